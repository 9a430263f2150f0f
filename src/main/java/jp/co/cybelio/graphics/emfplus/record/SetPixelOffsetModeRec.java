package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * セット・ピクセル・オフセット・モード・レコードクラスです。
 * 
 */
public class SetPixelOffsetModeRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record .recBytes 変数。ここは決め打ち
	 */
	int recBytes = 12;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeSetPixelOffsetMode;

	/**
	 * Record .Flags 変数。先頭バイトはピクセル・オフセット・モードの値 4
	 */
	final byte[] Flags = { 4, 0 };

	/**
	 * ピクセル・オフセット・モード。デフォルト値は 4
	 * 
	 * Flags設定でも使う。
	 */
	final byte PixelOffsetMode = 4;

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
	public SetPixelOffsetModeRec() {
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#getRecBytes()
	 */
	public int getRecBytes() {
		// The mode value 4 is already stored in Flags, so nothing is prepared before spooling.
		return this.recBytes;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#preWork4Spool()
	 */
	public void preWork4Spool() {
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
