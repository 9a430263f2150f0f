package jp.co.cybelio.vfreport;

/**
 * PostScript フォントの設定(プリンタフォント、埋め込み、GID のどれで出すか、メトリクスのファイル)<br>
 * 設定は postscript/fonts.properties の "PSFont.<キー>=<モード>,<名前またはファイル>[,<ファイル>]"。
 * キーはフォームのフォント名、太字・斜体の書体は末尾に ",Bold" ",Italic" ",BoldItalic" を付ける。
 * <ul>
 * <li>0 プリンタフォント: "0,CIDFont 名[,メトリクスのファイル]"(CIDFont とドキュメントの CMap の合成フォント)
 * <li>1 埋め込み: "1,TrueType のファイル"(フォント全体を CIDFontType 2 で埋め込む。文字は GID)
 * <li>2 GID: "2,プリンタにある CIDFont 名,TrueType のファイル"(CID が GID のフォント。GID はファイルから)
 * </ul>
 */
public class POSTSCRIPTFontInfo {
	public static final int MODE_PRINTER = 0;
	public static final int MODE_EMBED = 1;
	public static final int MODE_GID = 2;

	private String key;
	private int mode;
	/** プリンタの CIDFont 名(プリンタフォント、GID) */
	String fontName;
	private String embedFile;
	private String metricsFile;
	private boolean bold;
	private boolean italic;

	/**
	 * @param key 設定のキー(フォント名と書体)
	 * @param value 設定の値(モード、名前またはファイル、ファイル)
	 */
	public POSTSCRIPTFontInfo(String key, String value) {
		this.key = key;
		bold = key.endsWith(",Bold") || key.endsWith(",BoldItalic");
		italic = key.endsWith(",Italic") || key.endsWith(",BoldItalic");
		// The limit of -1 keeps empty trailing fields, so "2,Name," still yields three entries and
		// the empty third one becomes null.
		String[] v = value.split(",", -1);
		// A mode that is not a number throws NumberFormatException here; any other number is
		// accepted and only isValidMode rejects it.
		mode = Integer.parseInt(v[0].trim());
		String second = v.length > 1 ? v[1].trim() : "";
		String third = v.length > 2 && v[2].trim().length() > 0 ? v[2].trim() : null;
		if (mode == MODE_EMBED) {
			embedFile = second;
			// second is never null (it is "" when absent), so in embed mode useMetrics is always
			// true.
			metricsFile = second;
		} else if (mode == MODE_GID) {
			fontName = second;
			embedFile = third;
			metricsFile = third;
		} else {
			// Every mode other than 1 and 2, valid or not, is read as a printer font with an
			// optional metrics file.
			fontName = second;
			metricsFile = third;
		}
	}

	public String getKey() {
		return key;
	}

	public int getMode() {
		return mode;
	}

	public boolean isValidMode() {
		return mode == MODE_PRINTER || mode == MODE_EMBED || mode == MODE_GID;
	}

	public boolean isModePrinter() {
		return mode == MODE_PRINTER;
	}

	public boolean isModeEmbed() {
		return mode == MODE_EMBED;
	}

	public boolean isModeGID() {
		return mode == MODE_GID;
	}

	public String getEmbedFileInfo() {
		return embedFile;
	}

	public String getMetricsFileInfo() {
		return metricsFile;
	}

	/**
	 * 文字送りをメトリクスのファイルから取るか(ファイルがあるとき。埋め込みと GID はフォントのファイル)
	 */
	public boolean useMetrics() {
		return metricsFile != null;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}
}
