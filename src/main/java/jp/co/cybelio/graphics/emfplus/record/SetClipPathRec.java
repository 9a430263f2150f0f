package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * セット・クリップ・レコードクラスです。
 * 
 */
public class SetClipPathRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record.recBytes 変数
	 */
	final int recBytes = 12;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeSetClipPath;

	/**
	 * Record.Flag 変数
	 */
	byte[] Flags = new byte[2];

	/**
	 * 結合モード。0 (リプレイス) 固定。
	 */
	final byte combineMode = 0;

	/**
	 * パスオブジェクトID
	 */
	byte pathObjId;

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
	 * @param pathObjId パスオブジェクトID
	 */
	public SetClipPathRec( byte pathObjId ) {
		this.pathObjId = pathObjId;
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
		// The path object ID goes in the low Flags byte. combineMode is not written, so the high
		// byte stays 0.
		this.Flags[0] = this.pathObjId;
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
		os.write( this.DataSize );
	}
}
