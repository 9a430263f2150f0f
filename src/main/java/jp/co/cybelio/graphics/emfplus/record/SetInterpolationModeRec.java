package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * セット補間モード・レコードクラスです。
 * 
 */
public class SetInterpolationModeRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record .recBytes 変数。デフォルトは決め打ち
	 */
	int recBytes = 12;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeSetInterpolationMode;

	/**
	 * Record .Flags 変数
	 */
	byte[] Flags = { 5, 0 };

	/**
	 * 補間モード。デフォルト値は 5。
	 * 
	 * Flags設定でも使う。
	 */
	byte interpolationMode = 5;

	/**
	 * 予約。0
	 */
	byte reserved = 0;

	/**
	 * Record .Size 変数
	 */
	final byte[] Size = { 12, 0, 0, 0 };

	/**
	 * Record .DataSize 変数
	 */
	final byte[] DataSize = EUtil.Zero4bytes;

	/**
	 * コンストラクタです。
	 * 
	 * @param interpolationMode 補間モード
	 */
	public SetInterpolationModeRec( int interpolationMode ) {
		// Narrowed to a byte; only the low 8 bits of the argument reach Flags.
		this.interpolationMode = (byte)interpolationMode;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#getRecBytes()
	 */
	public int getRecBytes() {
		return this.recBytes;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#preWork4Spool()
	 */
	public void preWork4Spool() {
		// Replaces the preset 5 in Flags with the constructor's mode.
		this.Flags[0] = this.interpolationMode;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#writeRecord(java.io.OutputStream)
	 */
	public void writeRecord( OutputStream os ) throws IOException {
		os.write( this.Type );
		os.write( this.Flags );
		os.write( this.Size );
		os.write( this.DataSize );
	}
}
