package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * アンチ・エイリアス・モード・レコードクラスです。
 * 
 */
public class SetAntiAliasModeRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record .recBytes 変数。デフォルトは決め打ち
	 */
	final int recBytes = 12;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeSetAntiAliasMode;

	/**
	 * Record .Flags 変数
	 */
	byte[] Flags = new byte[2];

	/**
	 * スムージング・モード。デフォルト値は 2。Flags設定でも使う
	 */
	byte SmoothingMode = 2;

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
	 */
	public SetAntiAliasModeRec() {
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
		byte smoothingSpecFlags = 1;
		// Bit 0 is set as the smoothing flag and the mode sits above it. The default mode 2 gives
		// Flags[0] = 5.
		this.Flags[0] = (byte)( this.SmoothingMode << 1 | smoothingSpecFlags );
		this.Flags[1] = 0;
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
		// No payload, so Size stays at 12 whatever the flags are.
		os.write( this.DataSize );
	}
}
