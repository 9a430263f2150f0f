/*
 * Adapts a print driver to the string, graphic and chart information interfaces used when drawing
 * charts. The constructor maps a designer language name to a country index, creates a font manager
 * and registers the document's full-width and half-width fonts in it. The country index decides
 * the font category and which registered font becomes the Latin and locale font. Ratios,
 * line-break forbidden characters and properties come from the print driver. The colour palette is
 * parsed from the driver once and then cached, and several interface methods return fixed values
 * or do nothing.
 */
package jp.co.cybelio.graphics;

import java.awt.Color;
import java.util.Locale;
import java.util.StringTokenizer;

import jp.co.cybelio.chart.ChartInfo;
import jp.co.cybelio.font.FontData;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.util.FileProperties;
import jp.co.cybelio.util.SVFConfigInfo;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
* チャート描画に使う文字列・図形情報を提供するドライバ
*
*/
public class ChartGraphicDriver implements GraphicInfo, ChartInfo, SVFConfigInfo
{
	/** cvs revision */
	public static final String cvsid = "$Revision: 8.0 $";

	/** VFreportデータ用PrintDriver */
	VfrPrintDriver vfrPrintDriver;

	/** フォントマネージャ */
	FontManager fontManager;

	/** システム依存言語 */
	static String localeLanguage = Locale.getDefault().getLanguage();

	/** パレット */
	Color[] paletteColors;

	/** 国コード */
	private int countryIndex;

	/**
	* 文字・グラフィック共通のドキュメント描画単位といえるデバイス
	* (X,YはShapePosDriverに適した単位で指定)
	* @param aX 描画x
	* @param aY 描画y
	* @param aWidth 描画幅
	* @param aHeight 描画高さ
	*/
	public void repaintDocument( int aX, int aY, int aWidth, int aHeight ) {
		//nop
	}

	/**
	* UNDO要素を保持するデータ
	*/
	public void addUndoUpdateData( ) {
		//nop
	}

	/**
	* アンチエイリアス描画用Graphics2Dを取得
	* @return
	*/
	public FGraphicsIF getCommonGraphics() {
		return null;
	}

	/**
	* polyline, polygon用のトレランス
	* @return float 誤差
	*/
	public float getTolerance() {
		return 0.0f;
	}

	/**
	* 点線バターンの取得
	* @param index pattern
	* @return dash配列
	*/
	public float[] getDash(int index) {
		return null;
	}

	/**
	* フォントマネージャの取得
	* @return
	*/
	public FontManager getDocumentFontManager() {
		return fontManager;
	}

	/**
	* 図形座標に適用される倍率
	* @return
	*/
	public float getGraphicMetricRatio() {
		// The print driver's text metrics ratio, narrowed from double to float.
		return (float)vfrPrintDriver.getMetricsRatioForText();
	}

	/**
	* 置換ポイントにかける倍率
	* @return
	*/
	public float getPointRatio() {
		return (float)vfrPrintDriver.getPointRatioForText();
	}

	/**
	* グラフ編集用データ
	*/
	public Color getDefaultSeriesColor(int aIndex) {
		return Color.black;
	}

	/**
	* 行頭禁則処理を行う文字種の取得
	*/
	public String getCharactersForbiddenAtLineStart() {
		return vfrPrintDriver.getCharactersForbiddenAtLineStart();
	}

	/**
	* 行末禁則処理を行う文字種の取得
	*/
	public String getCharactersForbiddenAtLineEnd() {
		return vfrPrintDriver.getCharactersForbiddenAtLineEnd();
	}

	/**
	* SVF用のコンフィグ画面を開く
	* @param aKind SVFConfigInfo内のコンフィグ画面種類(enum)
	* @param aObj 可変引数(コンフィグ画面種類によって、中身が異なる)
	* @return 可変復帰値(コンフィグ画面種類によって、中身が異なる)
	*/
	public Object showConfigDialog( String aKind, Object[] aObj ) {
		return null;
	}

	/**
	*
	* @return
	*/
	public String getLocaleChar() {
		return null;
	}

	/**
	* 各ドライバ種の文字列/ 図形情報IFの取得
	* @return
	*/
	public GraphicInfo getGraphicInfo() {
		// Returns itself, because this class implements both GraphicInfo and ChartInfo.
		return this;
	}

	/**
	* 各ドライバ種のChart情報IFの取得
	* @return
	*/
	public ChartInfo getChartInfo() {
		return this;
	}

	/**
	* ドキュメントのADD FONT, ADD HANFONTで指定されたフォントをフォントテーブルに登録する
	*/
	public void initFontManager(int aCountryIndex) {
		int hanfontcount = 0;
		int zenfontcount = 0;

		// For JA, ZHS, ZHT and KO documents the first full-width font becomes both the locale and
		// the Latin font; otherwise half-width slot 1 supplies the Latin font.
		boolean useZenkakuCharacter = useZenkakuCharacter( aCountryIndex );
		FontData zenFontData = null;
		FontData hanFontData = null;

		// Full-width fonts use the country's category, while half-width fonts always use LATIN0.
		String fontCharCategory = getDocumentFontCategory( aCountryIndex );
		String han_charcategory = "LATIN0";

		//------- ZENFONT 初期化
		for (int i = 0; true; i++) {
			// Full-width slots are read from index 0 upward, and the first null or empty name ends
			// the scan, so fonts after a gap are never registered.
			String fontname = vfrPrintDriver.getDesignerZenFontName( i );
			if (fontname != null && fontname.length()!= 0) {
				// A trailing "/P" marks the font as bold and is stripped, so "Name/P" becomes
				// "Name" with isBold true.
				boolean isBold = fontname.endsWith("/P");
				if ( isBold )
					fontname = fontname.substring(0, fontname.length() - 2);

				// Falls back to the designer name when the driver reports no available font.
				String exfontname = vfrPrintDriver.getAvailableFontName(fontname, false);
				if (exfontname == null || "".equals(exfontname)) {
					exfontname = fontname;
				}
				// This can still fail when the designer name was just "/P", since stripping it
				// leaves an empty string; such a slot is skipped and not counted.
				if (exfontname != null && exfontname.length() > 0) {
					FontData fd = fontManager.addFont(exfontname,
									 fontCharCategory,
									 isBold, false);
					// zenfontcount only grows for registered fonts, so this picks the first
					// full-width font actually added.
					if (zenfontcount == 0 && useZenkakuCharacter) {
						fontManager.setLocaleFont(fd);
						fontManager.setLatinFont(fd);
					}
					zenfontcount++;
				}
			} else {
				break;
			}
		}

		//------- HANFONT 初期化
		// 配置されたドキュメント固有の配置フォント番号
		fontManager.setRegisteredFontOffset( true, 1 );

		// Half-width slots start at 1, unlike full-width slots, and the scan stops at the first
		// null or empty name.
		for (int i = 1; true; i++) {
			String fontname = vfrPrintDriver.getDesignerHanFontName( i );
			if (fontname != null && fontname.length() != 0) {
				boolean isBold = fontname.endsWith("/P");
				if ( isBold )
					fontname = fontname.substring(0, fontname.length() - 2);

				String exfontname = vfrPrintDriver.getAvailableFontName(fontname, false);
				if (exfontname == null || "".equals(exfontname)) {
					exfontname = fontname;
				}

				if (exfontname != null && exfontname.length() > 0) {
					FontData fd = fontManager.addFont(exfontname,
									 han_charcategory,
									 isBold, true);

					// Only slot 1 can set the Latin font, and only for non-CJK countries; if slot
					// 1 is skipped as empty, no Latin font is set by this loop.
					if (i == 1) {
						if (!useZenkakuCharacter) {
							fontManager.setLatinFont(fd);
						}
					}
				}
			}
			else {
				break;
			}
		}
	}

	/**
	* 半角文字を含むすべての文字列をFontCategory="JA"的なメトリクスで取得するかどうかの返却
	* @return true : 半角文字をZENMETRICSで取得する false : 半角文字をHANMETRICSで取得する
	*/
	public boolean useZenkakuCharacter( int aCountryIndex ) {
		// Index 0 is also the fallback for unknown designer names, so unrecognised languages are
		// treated as full-width.
		return ( aCountryIndex == 0 // JA
				|| aCountryIndex == 1 // ZHS
				|| aCountryIndex == 2 // ZHT
				|| aCountryIndex == 6 // KO
				);

	}

	/**
	* 国コードからフォントカテゴリを割り出す
	*/
	private String getDocumentFontCategory(int aCountryCode) {
		String defaultRet = "LATIN0";

		// Indices with no case here, such as 7 for Thai, keep the LATIN0 default.
		switch (aCountryCode) {
		case 0: // Japanese
			defaultRet = "JA"; // 2 byte
			break;
		case 1: // Chinese
			defaultRet = "ZHS"; // 2 byte
			break;
		case 2: // Taiwan
			defaultRet = "ZHT"; // 2 byte
			break;
		case 3: // English
			defaultRet = "LATIN0";
			break;
		case 4: // Czech
			defaultRet = "LATINA";
			break;
		case 5: // French
			defaultRet = "LATIN1";
			break;
		case 6: // Korean
			defaultRet = "KO"; // 2 byte
			break;
		}
		return defaultRet;
	}

	/**
	* パレットカラーの取得
	*/
	public Color[] getPaletteColors() {
		// Built on the first call only; later calls return the same cached array, including any
		// changes callers made to it.
		if ( paletteColors == null ) {
			String[] pallet = vfrPrintDriver.getColorPalette();
			paletteColors = new Color[ pallet.length ];
			for ( int i = 0; i < pallet.length; i++ ) {
				try {
					// Each entry is expected as "r,g,b", for example "255,0,0" gives red.
					StringTokenizer st = new StringTokenizer( pallet[ i ], "," );
					int r = Integer.parseInt( st.nextToken() );
					int g = Integer.parseInt( st.nextToken() );
					int b = Integer.parseInt( st.nextToken() );
					paletteColors[ i ] = new Color( r, g, b );
				}
				catch( Exception e ) {
					// A missing token, a non-numeric token, or a component outside 0 to 255 (which
					// the Color constructor rejects) makes only this slot black.
					paletteColors[ i ] = Color.black;
				}
			}

			// 256色未満の場合、足りない色はblackで補完
			if ( paletteColors.length < 256 ) {
				Color[] tempColor = paletteColors;
				paletteColors = new Color[ 256 ];
				System.arraycopy( tempColor, 0, paletteColors, 0, tempColor.length );
				for ( int i = tempColor.length; i < paletteColors.length; i ++ ) {
					paletteColors[ i ] = Color.black;
				}
			}
		}

		return paletteColors;
	}

	/**
	* プロパティ設定値の取得
	* @return
	*/
	public FileProperties getMainProperties() {
		return vfrPrintDriver.getMainProperties();
	}

	/* (非 Javadoc)
 * @see jp.co.cybelio.chart.ChartInfo#isZenkakuFontEnabled()
 */
	public boolean isZenkakuFontEnabled() {
		// Uses the index fixed in the constructor, so it matches the choice made in
		// initFontManager.
		return useZenkakuCharacter(countryIndex);
	}

	/**
	 * countryIndexを取得します。
	 *
	 * @param aCCDesignerInfo
	 * @return countryIndex
	 */
	private int getCountryIndex(String aCCDesignerInfo) {
		// Matching ignores case, and "Korea" is the accepted spelling; any other name, including
		// Japanese, gives 0, and a null name throws NullPointerException.
		if ( aCCDesignerInfo.equalsIgnoreCase("Chinese") ) {
			return 1;
		} else if ( aCCDesignerInfo.equalsIgnoreCase("Taiwan") ) {
			return 2;
		}else if ( aCCDesignerInfo.equalsIgnoreCase("English") ) {
			return 3;
		} else if ( aCCDesignerInfo.equalsIgnoreCase("Czech") ) {
			return 4;
		} else if ( aCCDesignerInfo.equalsIgnoreCase("French") ) {
			return 5;
		} else if ( aCCDesignerInfo.equalsIgnoreCase("Korea") ) {
			return 6;
		} else if ( aCCDesignerInfo.equalsIgnoreCase("Thai")) {
			return 7;
		}else {
			return 0;
		}
	}

	/**
	 * 本クラスを構築します。
	 *
	 * @param aPrintdriver
	 * @param aCCDesignerInfo
	 */
	public ChartGraphicDriver( VfrPrintDriver aPrintdriver, String aCCDesignerInfo) {
		// The driver must be set before initFontManager, which reads font names from it;
		// countryIndex is kept for isZenkakuFontEnabled.
		vfrPrintDriver = aPrintdriver;
		fontManager = new FontManager();
		countryIndex = getCountryIndex(aCCDesignerInfo);
		initFontManager( countryIndex );
	}
}
