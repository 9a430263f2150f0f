package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * SVF の emfplus のヘッダーレコードクラスです。
 * 
 */
public class SvfHeaderRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * File Identifier。14 byte に満たない分は 0 で埋める
	 */
	String FileIdentifier;

	/**
	 * File Identifier。Legacy用
	 */
	final String FileIdentifier4Legacy = "#SVF_EMF#";

	/**
	 * Page Header Size。4 byte
	 */
	final int PageHeaderSize = 100;

	/**
	 * Reserved1。
	 */
	byte[] Reserved1 = EUtil.Zero4bytes;

	/**
	 * Reserved2。
	 */
	byte[] Reserved2 = EUtil.Zero4bytes;

	/**
	 * LegacyEMFのHeaderを使うかどうか。true の場合は Legacy用の File Identifier を書き出す。
	 */
	boolean useLegacyEmfHeader = false;

	/**
	 * コンストラクタです。
	 * 
	 * @param useLegacyEmfHeader Legacy EMF ヘッダを使う場合は true
	 * @param fileIdentifier ファイル識別子
	 */
	public SvfHeaderRec( boolean useLegacyEmfHeader, String fileIdentifier ) {
		this.FileIdentifier = fileIdentifier;
		this.useLegacyEmfHeader = useLegacyEmfHeader;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#getRecBytes()
	 */
	public int getRecBytes() {
		if ( this.useLegacyEmfHeader ) {
			// The legacy identifier is 9 characters, so the record is 17 bytes with the two
			// reserved fields.
			return this.FileIdentifier4Legacy.length() + this.Reserved1.length + this.Reserved2.length;
		}
		// 18 is the 14-byte identifier field plus the 4-byte PageHeaderSize.
		return 18 + this.Reserved1.length + this.Reserved2.length;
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
		if ( this.useLegacyEmfHeader ) {
			os.write( EUtil.str2Bytes8bit( this.FileIdentifier4Legacy ) );
		} else {
			// The identifier is written as one byte per character, so its length in characters
			// equals its bytes.
			os.write( EUtil.str2Bytes8bit( this.FileIdentifier ) );
			// ファイル識別子の後ろを 14 byte まで0埋めする
			os.write( new byte[14 - this.FileIdentifier.length()] );
			// HeaderSizeのみ入れる
			os.write( EUtil.int2Bytes( this.PageHeaderSize ) );
		}
		// The reserved fields are written in both modes.
		os.write( this.Reserved1 );
		os.write( this.Reserved2 );
	}
}
