package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * リセット・ワールド・トランスフォーム・レコードクラスです。
 * 
 */
public class ResetWorldTransformRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record .recBytes 変数
	 */
	final int recBytes = 12;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeResetWorldTransform;

	/**
	 * Record .Flags 変数
	 */
	final byte[] Flags = { 0, 0 };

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
	public ResetWorldTransformRec() {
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
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#writeRecord(java.io.OutputStream)
	 */
	public void writeRecord( OutputStream os ) throws IOException {
		// Header only: 12 bytes with DataSize 0. Any change to the written fields must also update
		// recBytes and Size.
		os.write( this.Type );
		os.write( this.Flags );
		os.write( this.Size );
		os.write( this.DataSize );
	}
}
