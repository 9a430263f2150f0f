package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * セット・ワールド・トランスフォーム・レコードクラスです。
 * 
 */
public class SetWorldTransformRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record .recBytes 変数。ここは決め打ち
	 */
	final int recBytes = 36;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeSetWorldTransform;

	/**
	 * Record .Flags 変数
	 */
	final byte[] Flags = { 0, 0 };

	/**
	 * Record .Size 変数
	 */
	final byte[] Size = { 36, 0, 0, 0 };

	/**
	 * Record .DataSize 変数
	 */
	final byte[] DataSize = { 24, 0, 0, 0 };

	/**
	 * MatrixData。変換行列のバイト列
	 */
	byte[] MatrixData;

	/**
	 * コンストラクタです。
	 * 
	 * @param matrixData マトリクス・データ
	 */
	public SetWorldTransformRec( byte[] matrixData ) {
		// The array is stored as given. Size and DataSize assume it is exactly 24 bytes.
		this.MatrixData = matrixData;
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param matrixValues 変換行列の値
	 */
	public SetWorldTransformRec( double[] matrixValues ) {
		// Six values are needed for the 24 bytes that DataSize declares.
		this.MatrixData = EUtil.doubles2Bytes( matrixValues );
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
		os.write( this.Type );
		os.write( this.Flags );
		os.write( this.Size );
		os.write( this.DataSize );
		// The matrix bytes follow the 12-byte header, giving 36 in total.
		os.write( this.MatrixData );
	}
}
