package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.Record;

/**
 * SVF の emfplus のページ・ヘッダー・レコードクラスです。
 * 
 */
public class SvfPageHeaderRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * Record の recBytes変数。 100固定
	 */
	final int recBytes = 100;

	/**
	 * Version。4 byte
	 */
	int fileVer;

	/**
	 * Emf Output Resolution。4 byte
	 */
	int resolution;

	/**
	 * Paper Size Index。4 byte
	 */
	int paperSizeIdx;

	/**
	 * Paper Direction。4 byte
	 */
	int paperDirection;

	/**
	 * Rendering Choord Width。4 byte。ドロワーの横幅
	 */
	int renChoWidth;

	/**
	 * Rendering Choord Height。4 byte。ドロワーの縦幅
	 */
	int renChoHeight;

	/**
	 * Scale Mode。4 byte
	 */
	int scaleMode;

	/**
	 * Tray No。4 byte
	 */
	int trayNo;

	/**
	 * 両面印刷モード。4 byte
	 */
	int doubleSideMode;

	/**
	 * 両面印刷マージン。4 byte
	 */
	int doubleSideMargin;

	/**
	 * Output Bin。4 byte
	 */
	int outputBin;

	/**
	 * ステープル・モード。4 byte
	 */
	int stapleMode;

	/**
	 * ソート・モード。4 byte
	 */
	int sortMode;

	/**
	 * パンチ・モード。4 byte
	 */
	int punchMode;

	/**
	 * 印刷物 Physical Paper Width。4 byte
	 */
	int paperWidth;

	/**
	 * 予約項目1。4 byte
	 */
	int Reserved1;

	/**
	 * 印刷物 Physical Paper Height。4 byte
	 */
	int paperHeight;

	/**
	 * 予約項目2。4 byte
	 */
	int Reserved2;

	/**
	 * 予約項目3。4 byte
	 */
	int Reserved3;

	/**
	 * 予約項目4。4 byte
	 */
	int Reserved4;

	/**
	 * 予約項目5。4 byte
	 */
	int Reserved5;

	/**
	 * 予約項目6。4 byte
	 */
	int Reserved6;

	/**
	 * 予約項目7。4 byte
	 */
	int Reserved7;

	/**
	 * 予約項目8。4 byte
	 */
	int Reserved8;

	/**
	 * 当ページの EMF データ・サイズ
	 */
	int emfDataSize;

	/**
	 * コンストラクタです。
	 * 
	 * @param fileVer バージョン
	 * @param resolution 解像度
	 * @param paperSizeIdx 用紙サイズ・インデックス
	 * @param paperWidth 用紙の幅
	 * @param paperHeight 用紙の高さ
	 * @param paperDirection 用紙の向き
	 * @param scaleMode スケール・モード
	 * @param trayNo トレイ番号
	 * @param doubleSideMode 両面印刷モード
	 * @param doubleSideMargin 両面印刷マージン
	 * @param outputBin 出力ビン
	 * @param stapleMode ステープル・モード
	 * @param sortMode ソート・モード
	 * @param punchMode パンチ・モード
	 * @param renChoWidth ドロワーの横幅
	 * @param renChoHeight ドロワーの縦幅
	 */
	public SvfPageHeaderRec( int fileVer, int resolution, int paperSizeIdx, int paperWidth, int paperHeight,
			int paperDirection, int scaleMode, int trayNo, int doubleSideMode, int doubleSideMargin, int outputBin,
			int stapleMode, int sortMode, int punchMode, int renChoWidth, int renChoHeight ) {
		this.fileVer = fileVer;
		this.resolution = resolution;
		this.paperSizeIdx = paperSizeIdx;
		this.paperDirection = paperDirection;
		this.paperWidth = paperWidth;
		this.paperHeight = paperHeight;
		this.scaleMode = scaleMode;
		this.trayNo = trayNo;
		this.doubleSideMode = doubleSideMode;
		this.doubleSideMargin = doubleSideMargin;
		this.outputBin = outputBin;
		this.stapleMode = stapleMode;
		this.sortMode = sortMode;
		this.punchMode = punchMode;
		this.renChoWidth = renChoWidth;
		this.renChoHeight = renChoHeight;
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
		// 事前処理は無し
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#writeRecord(java.io.OutputStream)
	 */
	public void writeRecord( OutputStream os ) throws IOException {
		// 25 four-byte fields make up the 100 bytes of recBytes. The write order, not the
		// constructor order, defines the layout. paperWidth and paperHeight sit around Reserved1
		// and Reserved2, and renChoWidth and renChoHeight come straight after paperDirection.
		os.write( EUtil.int2Bytes( this.fileVer ) );
		os.write( EUtil.int2Bytes( this.resolution ) );
		os.write( EUtil.int2Bytes( this.paperSizeIdx ) );
		os.write( EUtil.int2Bytes( this.paperDirection ) );
		os.write( EUtil.int2Bytes( this.renChoWidth ) );
		os.write( EUtil.int2Bytes( this.renChoHeight ) );
		os.write( EUtil.int2Bytes( this.scaleMode ) );
		os.write( EUtil.int2Bytes( this.trayNo ) );
		os.write( EUtil.int2Bytes( this.doubleSideMode ) );
		os.write( EUtil.int2Bytes( this.doubleSideMargin ) );
		os.write( EUtil.int2Bytes( this.outputBin ) );
		os.write( EUtil.int2Bytes( this.stapleMode ) );
		os.write( EUtil.int2Bytes( this.sortMode ) );
		os.write( EUtil.int2Bytes( this.punchMode ) );
		os.write( EUtil.int2Bytes( this.paperWidth ) );
		os.write( EUtil.int2Bytes( this.Reserved1 ) );
		os.write( EUtil.int2Bytes( this.paperHeight ) );
		os.write( EUtil.int2Bytes( this.Reserved2 ) );
		os.write( EUtil.int2Bytes( this.Reserved3 ) );
		os.write( EUtil.int2Bytes( this.Reserved4 ) );
		os.write( EUtil.int2Bytes( this.Reserved5 ) );
		os.write( EUtil.int2Bytes( this.Reserved6 ) );
		os.write( EUtil.int2Bytes( this.Reserved7 ) );
		os.write( EUtil.int2Bytes( this.Reserved8 ) );
		// Written last. It stays 0 unless setEmfDataSize was called before writing.
		os.write( EUtil.int2Bytes( this.emfDataSize ) );
	}

	/**
	 * セット・EMF・データ・サイズ
	 * 
	 * @param size EMF データ・サイズ
	 */
	public void setEmfDataSize( int size ) {
		// Set once the page's EMF data size is known, which must happen before writeRecord.
		this.emfDataSize = size;
	}

	/**
	 * ペーパー・幅を取得します。
	 * 
	 * @return 印刷用紙サイズ幅
	 */
	public int getPaperWidth() {
		return paperWidth;
	}

	/**
	 * ペーパー・高さを取得します。
	 * 
	 * @return 印刷用紙サイズ高さ
	 */
	public int getPaperHeight() {
		return paperHeight;
	}
}
