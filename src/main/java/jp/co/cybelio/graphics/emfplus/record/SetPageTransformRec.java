package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * セット・ページ・トランスフォーム・レコードクラスです。
 * 
 */
public class SetPageTransformRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record .recBytes 変数。デフォルトは決め打ち
	 */
	int recBytes = 16;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeSetPageTransform;

	/**
	 * Record.Flag 変数
	 */
	final byte[] Flags = new byte[2];

	/**
	 * ページ単位。ピクセル単位として 2 固定
	 */
	final byte PageUnit = 2;

	/**
	 * フラグ。0 固定
	 */
	final byte flag = 0;

	/**
	 * Record .Size 変数
	 */
	final byte[] Size = { 16, 0, 0, 0 };

	/**
	 * Record .DataSize 変数
	 */
	final byte[] DataSize = { 4, 0, 0, 0 };

	/**
	 * ページ・スケール。pageunitが pixcelである前提で、ppmmをかけた値をセットする事
	 */
	float PageScale = 1f;

	/**
	 * コンストラクタです。
	 * 
	 * @param pageScale ページ・スケール
	 */
	public SetPageTransformRec( double pageScale ) {
		this.PageScale = (float)pageScale;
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
		// The page unit is always 2 here, so the scale passed in must already be in that unit.
		this.Flags[0] = this.PageUnit;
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
		// The 4-byte float is the only payload, giving DataSize 4 and Size 16.
		os.write( EUtil.float2Bytes( this.PageScale ) );
	}
}
