package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * テキスト・レンダリング・ヒント・レコードクラスです。
 * 
 */
public class SetTextRenderingHintRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record .recBytes 変数。ここは決め打ち
	 */
	final int recBytes = 12;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeSetTextRenderingHint;

	/**
	 * Record .Flags 変数
	 */
	byte[] Flags = new byte[2];

	/**
	 * テキスト・レンダリング・ヒント。デフォルト値は 4
	 * 
	 * TextRenderingHintSystemDefault = 0;
	 * TextRenderingHintSingleBitPerPixelGridFit = 1; TextRenderingHintSingleBitPerPixel = 2;
	 * TextRenderingHintAntiAliasGridFit = 3; TextRenderingHintAntiAlias = 4;
	 * TextRenderingHintClearTypeGridFit = 5;
	 * 
	 * Flags設定でも使う。
	 */
	byte TextRenderingHint = 4;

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
	public SetTextRenderingHintRec() {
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
		// The hint is written in the low Flags byte. The default 4 is the anti-alias value listed
		// above.
		this.Flags[0] = this.TextRenderingHint;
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
		// A header-only record of 12 bytes.
		os.write( this.DataSize );
	}
}
