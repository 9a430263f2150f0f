package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * SVF の emfplus のフッターレコードクラスです。
 * 
 */
public class SvfFooterRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * Total Page Count。
	 */
	int TotalPageCnt;

	/**
	 * EMF File size。Legacy用
	 */
	int FileSize4Legacy;

	/**
	 * EMF File size。EmfPlus用
	 */
	long FileSize;

	/**
	 * LegacyEMFのHeaderを使うかどうか。true の場合はファイル・サイズを 4 byte で書き出す。
	 */
	boolean useLegacyEmfHeader;

	/**
	 * コンストラクタです。
	 * 
	 * @param totalPageCnt トータル・ページ件数
	 * @param useLegacyEmfHeader Legacy Emf Header を使うかどうか
	 */
	public SvfFooterRec( int totalPageCnt, boolean useLegacyEmfHeader ) {
		this.TotalPageCnt = totalPageCnt;
		this.useLegacyEmfHeader = useLegacyEmfHeader;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#getRecBytes()
	 */
	public int getRecBytes() {
		// Page count 4 bytes plus a 4-byte size in legacy mode, or an 8-byte size otherwise.
		if ( this.useLegacyEmfHeader ) {
			return 8;
		}
		return 12;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#preWork4Spool()
	 */
	public void preWork4Spool() {
		// 事前処理は無し
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#writeRecord(java.io.OutputStream)
	 */
	public void writeRecord( OutputStream os ) throws IOException {
		// setFileSize must be called before this, or the size field is written as 0.
		os.write( EUtil.int2Bytes( this.TotalPageCnt ) );
		if ( this.useLegacyEmfHeader ) {
			os.write( EUtil.int2Bytes( FileSize4Legacy ) );
		} else {
			os.write( EUtil.long2Bytes( FileSize ) );
		}
	}

	/**
	 * セット・ファイル・サイズ
	 * 
	 * @param fileSize ファイル・サイズ
	 */
	public void setFileSize( long fileSize ) {
		if ( this.useLegacyEmfHeader ) {
			// Legacy mode keeps only the low 32 bits of the size.
			this.FileSize4Legacy = (int)fileSize;
		} else {
			this.FileSize = fileSize;
		}
	}
}
