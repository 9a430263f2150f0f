/*
 * Lays out and draws one fixed print-text item from the values in its BasicPropText.
 * setGraphicData turns the alignment into preferredX/preferredY, for example by centring or
 * end-aligning the measured text, or by working out a pitch that spreads the text evenly.
 * getExactBoundsDouble measures the text, caches the unrotated rectangle and records the pure text
 * size, and getBoundsDouble and getBoundsDoubleEx rotate that rectangle about (x, y). paint
 * measures with the same font metrics and sends runs of ordinary characters to
 * CommonGraphics.drawText, breaking a run at each masked or soft-font character. Soft-font bitmaps
 * are queued and drawn by paintSoftFont after all text, and search-field areas are reported to
 * prop.meta. All state is shared through prop, which several steps also write back to.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.EMFGraphics;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.GraphicDefinition;
import jp.co.cybelio.graphics.GraphicUtility;
import jp.co.cybelio.graphics.TextDimension;
import jp.co.cybelio.graphics.TextUtility;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.DriverSoftFontManager;
import jp.co.cybelio.vfreport.EMFPLUS;
import jp.co.cybelio.vfreport.Position;
import jp.co.cybelio.vfreport.VfrFontException;

/**
 * プリントテキスト固定品目を実現するクラスです。
 *	<p>
 *	ＤＶＦ Ｄｅｓｉｇｎｅｒ上での属性に従って
 *	プリントテキスト固定品目を実現します。
 *	<br><br>
 *	<b>基品目固有の属性</b><br>
 *	<table border="1">
 *		<tr bgcolor="#88AAFF"><td>Key</td><td>DataType</td><td>Description</td></tr>
 *		<tr><td><code>strText</code></td><td>ClusteredString</td><td>印字文字</td></tr>
 *		<tr><td><code>fontNum</code></td><td>int</td><td>フォント番号（全角）</td></tr>
 *		<tr><td><code>pitch</code></td><td>double</td><td>ピッチ</td></tr>
 *		<tr><td><code>color</code></td><td>String</td><td>色（ＲＧＢ表現の文字列）</td></tr>
 *		<tr><td><code>vertRatio</code></td><td>double</td><td>縦倍率</td></tr>
 *		<tr><td><code>horzRatio</code></td><td>double</td><td>横倍率</td></tr>
 *		<tr><td><code>alignment</code></td><td>int</td><td>印字方向/表示位置</td></tr>
 *		<tr><td><code>italic</code></td><td>boolean</td><td>イタリック</td></tr>
 *		<tr><td><code>bold</code></td><td>boolean</td><td>ボールド</td></tr>
 *		<tr><td><code>shadow</code></td><td>boolean</td><td>影付き</td></tr>
 *		<tr><td><code>outline</code></td><td>boolean</td><td>縁取り</td></tr>
 *		<tr><td><code>whiteChar</code></td><td>boolean</td><td>白抜き</td></tr>
 *		<tr><td><code>strImage</code></td><td>String</td><td>背景画像名</td></tr>
 *	</table>
 *	</p>
 *
 * @see BasicPropText
 */
public class BasicCompText extends AbstractBasicComponent
{
	public static final String cvsid =
		"$Revision: " + "8.22" + " $";
	
	/**
	 * プロパティデータを表すオブジェクトです。
	 */
	BasicPropText prop = null;
	
	/**
	 * Width and height of the text without overflow margins, as measured by the last
	 * getExactBoundsDouble call. paint scales them by driverMetricsRatio to get the gradient or
	 * background-image area, so they must be measured before paint reads them.
	 */
	double pureWidth;
	double pureHeight;
	
	/**
	 * Cached unrotated bounds that getExactBoundsDouble returns without re-measuring.
	 * setGraphicData sets it to null so that the next bounds request measures again.
	 */
	Rectangle2D.Double exactBoundingRect;
	
	/**
	 * コンストラクタです。
	 */
	public BasicCompText()
	{
		// A new property set gets its ratios and a back-reference to this component before
		// setGraphicData reads them, so the preferred position is already computed when
		// construction ends.
		prop = new BasicPropText();
		prop.getRatios();
		prop.component = this;
		
		// 図形データの設定
		setGraphicData();
	}
	
	/**
	 * コンストラクタです。
	 * @param imp BasicPropText型のオブジェクトを対象とします。
	 */
	public BasicCompText(AbstractBasicProperties imp)
	{
		// Only BasicPropText is accepted. For any other type nothing is set, prop keeps its
		// initial null and setGraphicData is not called.
		if (imp instanceof BasicPropText)
		{
			prop = (BasicPropText)imp;
			prop.getRatios();
			prop.component = this;
				
			// 図形データの設定
			setGraphicData();
		}
	}
	 
	/**
	 * There is nothing to do here, because the constructors and setProperties already load ratios
	 * and compute the layout.
	 */
	public void initialize()
	{
		;
	}

	/** 
	 * このオブジェクトが持つプロパティ群を返します。<br>
	 * 
	 * @return BasicPropText型のプロパティ群
	 */
	public AbstractBasicProperties getProperties()
	{
		return prop;
	}

	/** 
	 * このオブジェクトが持つプロパティを設定します。
	 * 
	 * @param props 対応するＤＶＦオブジェクトのプロパティ群
	 */
	public boolean setProperties(AbstractBasicProperties props)
	{
		// A matching property set replaces the current one and the layout is computed again at
		// once. Any other type leaves the current properties unchanged and returns false.
		if (props instanceof BasicPropText)
		{
			prop = (BasicPropText) props;
			prop.getRatios();
			prop.component = this;
			setGraphicData();
			return true;
		}
		return false;
	}

	/**
	 * 部品名を返します。
	 * @return 部品名
	 */
	public String getName()
	{
		return prop.name;
	}
	  
	/**
	 * 有効なデータを保持しているかの判断を行います。
	 * @return	有効な場合は <b>true</b>、
	 * 			次に該当する場合は<b>false</b> を返します。
	 *			<ul>
	 *				<li> 文字列が空の場合
	 *			</ul>
	 */
	public boolean isValidData()
	{
		// Any non-empty string counts as valid, even one made only of control codes, which paint
		// later turns into spaces.
		if (prop.strText.length() > 0)
			return true;
		else
			return false;
	}

	/**
	 * 文字列を返します。
	 * @return 印字文字もしくはフィールドのデフォルト文字
	 */
	public String getText()
	{
		return prop.strText.getFullString();
	}

	/**
	 * 文字列を設定します。
	 * @param text	印字文字もしくはフィールドのデフォルト文字
	 */
	public void setText(String text)
	{
		// The string is clustered by the print driver. The preferred position is not recomputed
		// here, so an aligned text keeps its old offset until setGraphicData runs again.
		prop.strText = prop.printDriver.getClusteredString(text);
	}
	

	/**
	 * 図形データを設定します。
	 */
	public void setGraphicData()
	{
		// Passing null makes the sizing use prop.point and build the full-width font from its
		// name.
		setGraphicData(null);
	}
	
	/**
	 * 図形データを設定します。
	 */
	public void setGraphicData(Font font)
	{
		// Any layout change can change the text extent, so the cached bounds are dropped first.
		exactBoundingRect = null;
	
		// Alignments 0, 2 and 5 draw at the anchor itself. They return before any font is looked
		// up or the text is measured.
		if ((prop.alignment == 0) || (prop.alignment == 2) ||
			(prop.alignment == 5))
		{	
			// 位置調整を行わない表示位置
			prop.preferredX = prop.x;
			prop.preferredY = prop.y;
			return;
		}

		prop.getRatios();
		double realfontsize = 0;

		// A supplied font overrides prop.point. In size-compatible mode its integer size is used,
		// otherwise its fractional size, so a 10.5 pt font gives 10 or 10.5.
		if (font == null)
		{
			realfontsize = prop.point;
		}
		else
		{
			if (prop.fFormeFontSizeCompatible)
			{
				realfontsize = prop.point = font.getSize();
			}
			else
			{
				realfontsize = prop.point = font.getSize2D();
			}
		}
		
		// データ生成サイドとＤＲＶのポイント数の比
		double driverFontMag = prop.driverPointRatio;
		// The designer point size is scaled to the driver's point units before the font is built.
		double point = realfontsize * driverFontMag;
		
		// ＤＲＶのメトリクス取得用のサイズ
		double measureSize = prop.point * prop.driverPointRatio / prop.driverMetricsRatio;
		
		// EUDC (外字) の文字幅
		double eudcCharWidth = getEudcCharWidth(measureSize);
		
		// A factor of 1 leaves the metrics at their true scale. It becomes 32 when the size below
		// is enlarged, and it goes with the metrics into getTextDimension.
		double antialiasingRatio = 1.0;
		// Small text is measured at 32 times its size. For example, 10 pt with ratios 2 and 1
		// gives 20, which is at most 96, so measureSize is multiplied by 32.
		if (realfontsize * Math.max(prop.horzRatio, prop.vertRatio) <= 96.0)
		{
			// 小さい文字は倍率を上げてメトリクスを取得する
			measureSize *= 32.0;
			antialiasingRatio = 32.0;
		}
		
		boolean zenProportional = false;	// 全角　プロポーショナルフォント
		boolean hanProportional = false;	// 半角　プロポーショナルフォント

		// フォント取り出しー＞名前からフォントへ
		String fontname = prop.printDriver.getDesignerZenFontName(prop.fontNum);
		// A trailing "/P" on the designer name is removed and marks the full-width font as
		// proportional, for example "X/P" becomes "X".
		if (fontname.endsWith("/P"))
		{
			fontname = fontname.substring(0, fontname.length() - 2);
			zenProportional = true;
		}
		// When no installed font matches, the method returns and preferredX/preferredY keep
		// whatever values they held before.
		fontname = prop.printDriver.getAvailableFontName(fontname);
		if (fontname == null)
			return ;
		
		String hanfontname = null;
		// hanFontNum 0 means half-width characters use the full-width font and its proportional
		// flag.
		if (prop.hanFontNum == 0)
		{
			hanfontname = fontname;
			hanProportional = zenProportional;
		}
		else
		{
			hanfontname = prop.printDriver.getDesignerHanFontName(prop.hanFontNum);
			if (hanfontname.endsWith("/P"))
			{
				hanfontname = hanfontname.substring(0, hanfontname.length() - 2);
				hanProportional = true;
			}
			hanfontname = prop.printDriver.getAvailableFontName(hanfontname);
			if (hanfontname == null)
				return ;
		}

		FontMetrics fontMetrics = null;
		FontMetrics hanFontMetrics = null;
		FontMetrics vfontMetrics = null;
		FontMetrics hanVfontMetrics = null;

		if ( font == null )
		{			
			// A font is built from the name only when the caller passed none. The horizontal and
			// vertical ratios are part of the font.
			font = TextUtility.getFont(fontname, point,
									   prop.bold, prop.italic,
									   prop.horzRatio, prop.vertRatio, false);
		}
		
		double fontSize2 = measureSize;
		// Metrics are always taken from a copy of the font sized to measureSize, so small text is
		// measured at the enlarged size.
		fontMetrics = FontManager.getFontMetrics(font.deriveFont((float)fontSize2), zenProportional);
		
		// For vertical text a second metrics set is built with the two ratios swapped. This
		// reflects that characters are laid along the other axis.
		if (prop.direction == 1)
		{
			Font tatefont = TextUtility.getFont(fontname,
									   point,
									   prop.bold, prop.italic,
									   prop.vertRatio, prop.horzRatio, false);
			vfontMetrics = FontManager.getFontMetrics(tatefont.deriveFont((float)fontSize2), zenProportional);
		}
		
		// Getting hanFontMetrics
		if (hanfontname.equals(fontname) == false)
		{
			Font	hanFont = TextUtility.getFont(hanfontname, point, prop.bold, prop.italic, prop.horzRatio, prop.vertRatio, false);
			hanFontMetrics = FontManager.getFontMetrics(hanFont.deriveFont((float)fontSize2), hanProportional);
			if (prop.direction == 1)
			{
				Font tateHanFont =
					TextUtility.getFont(hanfontname,
						   point,
						   prop.bold, prop.italic,
						   prop.vertRatio, prop.horzRatio, false);
				hanVfontMetrics = FontManager.getFontMetrics(tateHanFont.deriveFont((float)fontSize2), hanProportional);
			}
		}
		else
		{
			hanFontMetrics = fontMetrics;
			hanVfontMetrics = vfontMetrics;
		}

		// Even distribution measures the text with pitch 0 and shares the leftover space among the
		// pitch gaps. For example, a width of 100 with text 80 wide and 4 gaps gives a pitch of 5.
		if (prop.alignment == 4)
		{
			// 均等割付：領域に合わせてピッチを求める
			TextDimension textDimension =
				TextUtility.getTextDimension(0, 0, 0,
					prop.hanFontNum,
					fontMetrics, hanFontMetrics,
					vfontMetrics, hanVfontMetrics,
					zenProportional, hanProportional,
					antialiasingRatio, prop.outline, prop.shadow, prop.direction,
					prop.strText, prop.getUnicodeCharacter(),
					this, false, eudcCharWidth);
					
			// With no gaps, for example for a single character, the pitch is set to 0 so that no
			// division by zero happens.
			int pitchnum = TextUtility.getPitchNum(prop.strText.getCompatibleString(), prop.printDriver.getUnicodeCharacter());
			if (pitchnum > 0)
			{
				if (prop.direction == 0)
					prop.pitch = ( (prop.preferredWidth - textDimension.getWidth()) / pitchnum );
				else
					prop.pitch = ( (prop.preferredHeight - textDimension.getHeight()) / pitchnum );
			}
			else
			{
				prop.pitch = 0;
			}
			prop.preferredX = prop.x;
			prop.preferredY = prop.y;
		}
		else
		{
			// The other alignments measure with the current pitch at the origin, so only the text
			// extent matters.
			TextDimension textDimension =
				TextUtility.getTextDimension(0, 0, prop.pitch,
					prop.hanFontNum,
					fontMetrics, hanFontMetrics,
					vfontMetrics, hanVfontMetrics,
					zenProportional, hanProportional,
					antialiasingRatio, prop.outline, prop.shadow, prop.direction,
					prop.strText, prop.getUnicodeCharacter(), this, false, eudcCharWidth);
		
			// Alignment 1 puts the far end of the text on the far edge of the area. For example,
			// with x 10, width 100 and text 60, preferredX becomes 50. Vertical text is moved
			// along y instead.
			if (prop.alignment == 1)
			{
				if (prop.direction == 0)
				{
					prop.preferredX = prop.x + prop.preferredWidth - textDimension.width;
					prop.preferredY = prop.y;
				}
				else
				{
					prop.preferredX = prop.x;
					prop.preferredY = prop.y + prop.preferredHeight - textDimension.height;
				}
			}
			else if (prop.alignment == 3)
			{
				// Centring splits the free space evenly. For example, with x 10, width 100 and
				// text 60, preferredX becomes 30.
				if (prop.direction == 0)
				{
					prop.preferredX = prop.x + ((prop.preferredWidth - textDimension.width) / 2);
					prop.preferredY = prop.y;
				}
				else
				{
					prop.preferredX = prop.x;
					prop.preferredY = prop.y + ((prop.preferredHeight - textDimension.height) / 2);
				}
			}
		}
	}
		
	
	/**
	 * 指定された CommonGraphics オブジェクトに対し、テキストを描画します。
	 *　<br>
	 * @param graphics 描画先
	 */
	public void paint(CommonGraphics graphics)
	{
		// Normal drawing uses the configured colours, gradient and background image.
		paint(graphics, false);
	}
	
	/**
	 * 指定された CommonGraphics オブジェクトに対し、マスク用のみの画像を描画します。
	 * @param graphics 描画先
	 */
	public void paintMask(CommonGraphics graphics)
	{
		// In mask mode the text, gradient colours and shadow all stay black, and the gradient or
		// image area is not computed.
		paint(graphics, true);
	}
	
	/**
	 * 指定された CommonGraphics オブジェクトに対し、テキストを描画します。
	 * @param graphics 描画先
	 * @param flag マスク用のみの画像描画の場合、<b>true</b>
	 * 			 通常のグラフィック描画の場合、<b>false</b>
	 */
	public void paint(CommonGraphics graphics, boolean flag)
	{
		// Fonts already stored in prop take the place of the lookups by font number below.
		Font font = prop.font;
		Font hanFont = prop.hanFont;
		
		// 文字なし、大きさなし、
		if (( prop.strText.length() == 0) || ( prop.point <= 0 ) ||
				( prop.horzRatio ) <= 0.0 ||
				( prop.vertRatio <= 0.0 ))
		{
			// Empty text or a non-positive size or ratio draws nothing. No graphics state has been
			// changed yet at this point.
			return;
		}
		
		// ローカル代替を持つ固定文字列は作り直す
		if (prop.strText.getLocalAlternative() != 0 && prop.isField == false)
		{
			// For a fixed string with a local alternative, the clustered text is rebuilt from its
			// full string. Field text keeps its current clustering.
			prop.strText = prop.printDriver.getClusteredString(prop.strText.getFullString());
		}
		
		// 制御文字は印刷しない
		prop.strText.decode(prop.printDriver.getCharConverter());
		// Decoding comes first, so control codes produced by the driver's converter are also
		// replaced with spaces. This may replace prop.strText.
		replaceControlCodes();
		
		// These resets are written back to prop, so the outline width and background image are
		// lost for later calls whenever outline is off.
		if(!prop.outline)
		{
			prop.outlineWidth = 0;
			prop.strImage = null;
		}
		// 倍率処理
		((BasicCompText) this).prop.getRatios(graphics);
		
		String encoding = prop.printDriver.getEncoding();
		graphics.pointRatio = prop.driverPointRatio;
		// イメージ描画時は元のAffineTransformを保持し、単位変換に置き換える
		AffineTransform saveAffine = null;
		// For image output the transform is swapped for the identity. The saved transform is put
		// back before the font-missing exits and before the soft fonts are drawn.
		if (graphics.type == CommonGraphics.IMAGE)
		{
			saveAffine = graphics.getTransform();
			AffineTransform save2 = new AffineTransform();
			graphics.setTransform(save2);
		}
		
		if ((prop.horzRatio / prop.vertRatio) <= 0)
		{
			return;
		}

		// The pitch passed to the measuring and drawing calls is in driver metrics units.
		// prop.pitch itself is added to positions that have been divided back into property units.
		double pitch = prop.pitch * prop.driverMetricsRatio;
		
		// Holds whether the previous character was half width. It starts false, so the first
		// character counts as following a full-width one.
		boolean fHalf = false;
		
		// 全角、半角混じっているか
		int chartype = TextUtility.getHanZenExistence(prop.strText.getBaseString(), prop.printDriver.getUnicodeCharacter());
		
		// Getting  point
		double point;
		// The size is taken the same way as in setGraphicData: a supplied font overwrites
		// prop.point, truncated in size-compatible mode.
		if (font == null)
		{
			point = prop.point;
		}
		else
		{
			if (prop.fFormeFontSizeCompatible)
			{
				point = prop.point = font.getSize();
			}
			else
			{
				point = prop.point = font.getSize2D();
			}
		}
		double fontPoint = point * prop.driverPointRatio;
		
		//fontMetricsの比較用サイズ
		double fontSize2 = fontPoint;
		double antialiasingRatio = 1.0;
		// The EUDC width is taken from fontPoint before the 32 times enlargement below, unlike
		// setGraphicData, which passes its metrics-ratio size.
		double eudcCharWidth = getEudcCharWidth(fontSize2);
		
		// Small text is measured at 32 times its size for antialiasing. For example, 10 pt with
		// ratio 1 gives 10, which is at most 96, so fontSize2 becomes 32 times fontPoint.
		if (point * Math.max(prop.horzRatio, prop.vertRatio) <= 96.0)
		{
			// バッファ上で小さい文字のアンチエイリアスをかけるために、
			// 倍率上げてバッファ上に文字を描く。
			fontSize2 *= 32.0;
			antialiasingRatio = 32.0;
		}

		// フォント取り出しー＞名前からフォントへ
		boolean zenProportional = false;
		boolean hanProportional = false;
		String designerFontname;
		String fontname;
		designerFontname = prop.printDriver.getDesignerZenFontName(prop.fontNum);
		if (designerFontname.endsWith("/P"))
		{
			designerFontname = designerFontname.substring(0, designerFontname.length()-2);
			zenProportional = true;
		}
		// The installed font is looked up by name only when prop supplies no font.
		if (font == null)
		{
			fontname = prop.printDriver.getAvailableFontName(designerFontname);
			if (fontname == null)
			{
				if (graphics.type == CommonGraphics.IMAGE)
					graphics.setTransform(saveAffine);
				// A missing font either raises VfrFontException carrying the designer name, after
				// a warning, or makes paint return without drawing. Which one depends on
				// fReportFontMissing.
				if(prop.printDriver.fReportFontMissing)
				{
					Throwable t = new Throwable("throw FontFormatException!!!");
					prop.printDriver.warningPrintForKanpo(t);
					throw new VfrFontException(designerFontname);
				}
				else
					return;		// フォントのオブジェクトが作れない。
									// フォントがマシンにインストールされていない。
			}
		}
		else
		{
			// With a supplied font, its own name stands for both the designer name and the
			// installed name.
			designerFontname = fontname = font.getName();
		}
		
		String designerHanfontname;
		String hanfontname = "";
		if (hanFont != null)
		{
			// A supplied half-width font is used as it is, without the proportional marker check.
			designerHanfontname = hanfontname = hanFont.getName();
		}
		else if (prop.hanFontNum == 0)
		{
			designerHanfontname = designerFontname;
			hanfontname = fontname;
			hanProportional = zenProportional;
		}
		else
		{
			designerHanfontname = prop.printDriver.getDesignerHanFontName(prop.hanFontNum);
			if (designerHanfontname.endsWith("/P"))
			{
				designerHanfontname = designerHanfontname.substring(0, designerHanfontname.length()-2);
				hanProportional = true;
			}
			// A missing half-width font is handled like a missing full-width font, and the
			// transform is restored first.
			hanfontname = prop.printDriver.getAvailableFontName(designerHanfontname);
			if (hanfontname == null)
			{
				if (graphics.type == CommonGraphics.IMAGE)
					graphics.setTransform(saveAffine);
				if(prop.printDriver.fReportFontMissing)
				{
					Throwable t = new Throwable("throw FontFormatException!!!");
					prop.printDriver.warningPrintForKanpo(t);
					throw new VfrFontException(designerHanfontname);
				}
				else
					return;	// フォントのオブジェクトが作れない。
							// フォントがマシンにインストールされていない。
			}
		}

		FontMetrics fontMetrics = null;
		FontMetrics hanFontMetrics = null;
		FontMetrics vfontMetrics = null;
		FontMetrics hanVfontMetrics = null;

		// -------------- 全角倍率先に付けとく Font ------------
		if ( font == null )
		{			
			font = TextUtility.getFont(fontname, fontPoint, prop.bold,
				   prop.italic, prop.horzRatio, prop.vertRatio, false);
		}
		
		// The full-width metrics always come from the font sized to fontSize2, whether the font
		// was supplied or built.
		fontMetrics = FontManager.getFontMetrics(font.deriveFont((float)fontSize2), zenProportional);
		
		Font outlinefont = null;
		Font hanOutlinefont = null;
		if (prop.direction == 1)
		{
			// Vertical text needs metrics with swapped ratios, and also an outline font built with
			// the final getFont argument true. That font is passed to drawText.
			Font tateft = TextUtility.getFont(fontname, fontPoint, prop.bold, prop.italic,
				prop.vertRatio, prop.horzRatio, false);	// 作る倍率 (縦⇔横入れ替え）
			vfontMetrics = FontManager.getFontMetrics(tateft.deriveFont((float)fontSize2), zenProportional);
			outlinefont = TextUtility.getFont(fontname, fontPoint, prop.bold, prop.italic,
				prop.horzRatio, prop.vertRatio, true);
		}

		// Getting hanFontMetrics
		if (hanfontname.equals(fontname) == false)
		{
			// A half-width font is built only when none was supplied and its name differs from the
			// full-width name.
			if( hanFont == null )
			{
				hanFont = TextUtility.getFont(hanfontname, fontPoint, prop.bold, prop.italic, prop.horzRatio, prop.vertRatio, false);
			}
			hanFontMetrics = FontManager.getFontMetrics(hanFont.deriveFont((float)fontSize2), hanProportional);
			if (prop.direction == 1)
			{
				Font htateft = TextUtility.getFont(hanfontname, fontPoint, prop.bold, prop.italic,
						prop.vertRatio, prop.horzRatio, false);
				hanVfontMetrics = FontManager.getFontMetrics(htateft.deriveFont((float)fontSize2), hanProportional);
				hanOutlinefont = TextUtility.getFont(hanfontname, fontPoint, prop.bold, prop.italic,
						prop.horzRatio, prop.vertRatio, true);
			}
		}
		else
		{
			// When both names match, every half-width role reuses the full-width objects,
			// including a supplied hanFont being replaced by font.
			hanFont = font;
			hanOutlinefont = outlinefont;
			hanFontMetrics = fontMetrics;
			hanVfontMetrics = vfontMetrics;
		}
		// ------------------------------------

		// 色
		Color color = Color.BLACK;
		// Black is the default for text and for both gradient colours. It stays so in mask mode,
		// where the shadow is black as well.
		Color color1 = color, color2 = color;
		Color shadowColor = flag ? color : GraphicDefinition.SHADOW_COLOR;
		if (flag == false)
		{
			// Sub-properties, and items with no colour, take textColor. This choice is written
			// back into prop.color.
			if (prop.isSubProperty || prop.color == null)
			{
				prop.color = prop.textColor;
			}
			color = GraphicUtility.rgbStringToColor(prop.formInfo, prop.color);
			// White-out text is always drawn white, whatever prop.color says.
			if(prop.whiteChar)
			{
				//白抜きの場合は常にColor.whiteとする
				color = Color.white;
			}
			if(prop.colorGradient1 != null)
			{
				color1 = GraphicUtility.rgbStringToColor(prop.formInfo, prop.colorGradient1);
			}
			if(prop.colorGradient2 != null)
			{
				color2 = GraphicUtility.rgbStringToColor(prop.formInfo, prop.colorGradient2);
			}
		}

		double areaWidth = 0, areaHeight = 0;
		boolean bgradpaint = prop.useGradientPaint;
		// A background image needs outline on and a non-empty name. The name is resolved through
		// the driver's search path and stored back in prop.
		boolean boolImage =
			( prop.outline &&
				(prop.strImage != null) &&
				(prop.strImage.equals("") == false) );
		if (boolImage == true)
		{
			prop.strImage = prop.printDriver.getSearchPath(prop.strImage);
		}
		Rectangle2D.Double rect = 
			new Rectangle2D.Double(prop.preferredX, prop.preferredY, 0, 0);

		// getBoundsDouble measures the text and fills pureWidth/pureHeight, so the area sizes must
		// be read after that call.
		if ( (flag == false) &&
			 (bgradpaint == true || boolImage == true) )
		{
			rect = getBoundsDouble();
			areaWidth = pureWidth * prop.driverMetricsRatio;
			areaHeight = pureHeight * prop.driverMetricsRatio;
		}
		// ハイライト指定（EMF出力時のみ）
		if(graphics instanceof EMFGraphics || graphics.printDriver instanceof EMFPLUS)
		{
			// Highlighting is drawn only for EMF output, either an EMFGraphics target or an
			// EMFPLUS driver.
			if(prop.strHighlightBgColor != null)
			{
				String highlightBgColor = prop.strHighlightBgColor ;
				// The colour is a comma list, optionally in parentheses. For example, "(255,0,0)"
				// becomes "255,0,0" and then red 255, green 0, blue 0.
				if( (highlightBgColor.charAt(0) == '(' ) &&
					(highlightBgColor.charAt(highlightBgColor.length()-1) == ')'))
					highlightBgColor = highlightBgColor.substring(1, highlightBgColor.length()-1);
				String detail[] = highlightBgColor.split(",");
				int iR = Integer.parseInt(detail[0]);
				int iG = Integer.parseInt(detail[1]);
				int iB = Integer.parseInt(detail[2]);
				Color c = new Color(iR, iG, iB);
				graphics.setColor(c,CommonGraphics.FILL);
		         
				// The text is measured at its real position in driver units so that the overflow
				// offsets place the rectangle around the drawn glyphs.
				TextDimension textDimension =
					TextUtility.getTextDimension(prop.preferredX * prop.driverMetricsRatio, 
						prop.preferredY * prop.driverMetricsRatio, pitch,
						prop.hanFontNum, fontMetrics, hanFontMetrics,
						vfontMetrics, hanVfontMetrics, zenProportional, hanProportional,
						antialiasingRatio, prop.outline, prop.shadow, prop.direction,
						prop.strText, graphics.getUnicodeCharacter(),
						this, true, eudcCharWidth);

				// 文字列の外接矩形を回転させて塗りつぶす
				double originX = prop.x * prop.driverMetricsRatio;
				double originY = prop.y * prop.driverMetricsRatio;
				double left = prop.preferredX * prop.driverMetricsRatio + textDimension.leftOverflow;
				double top = prop.preferredY * prop.driverMetricsRatio + textDimension.topOverflow;
				double right = left + textDimension.width;
				double bottom = top + textDimension.height;
				// The four corners of the text rectangle are rotated about the anchor (x, y) by
				// the negative rotation, and the resulting quadrilateral is filled.
				double angle = -Math.toRadians(prop.rotation);
				Point2D.Double a = Geometry.rotate(originX, originY, angle, left, top);
				Point2D.Double b = Geometry.rotate(originX, originY, angle, right, top);
				Point2D.Double d = Geometry.rotate(originX, originY, angle, right, bottom);
				Point2D.Double e = Geometry.rotate(originX, originY, angle, left, bottom);

				GeneralPath  line = new GeneralPath();
				line.moveTo((float)a.x,(float)a.y);
				line.lineTo((float)b.x,(float)b.y);
				line.lineTo((float)d.x,(float)d.y);
				line.lineTo((float)e.x,(float)e.y);
				line.closePath();
				graphics.fill(line);
			}
			
			if(prop.strHighlightFgColor != null)
			{
				// A foreground highlight replaces the text colour. Because this runs after the
				// white-out rule, it also overrides white-out text.
				String highlightForeColor = prop.strHighlightFgColor;
				if( (highlightForeColor.charAt(0) == '(' ) &&
						(highlightForeColor.charAt(highlightForeColor.length()-1) == ')'))
					highlightForeColor = highlightForeColor.substring(1, highlightForeColor.length()-1);

				String detail[] = highlightForeColor.split(",");

				int iR = Integer.parseInt(detail[0]);
				int iG = Integer.parseInt(detail[1]);
				int iB = Integer.parseInt(detail[2]);
				// 文字の色
				color = new Color(iR, iG, iB);
			}
		}
 
		java.util.List softfontlist = new ArrayList();
		DriverSoftFontManager sfm = prop.printDriver.getSoftFontManager();
		// The soft-font size is given in tenths of a point. For example, 10.5 pt gives 105.
		int r = prop.formInfo.nResolution;
		int point10 = (int)Math.round(point * 10);
		UnicodeCharacter unicodeMapper = graphics.getUnicodeCharacter();
		// The mapper's font number is set so that half-width checks and measuring below use this
		// item's font.
		unicodeMapper.setFontNum(prop.fontNum);
		
		// Collects a run of ordinary characters. The run is drawn in one drawText call when a
		// soft-font or masked character interrupts it, or when the loop ends.
		ClusteredString zenStr = prop.printDriver.getClusteredString("");
		BitmapImage image = null;
		double dStart = 0;
		double xpos = 0;
		TextDimension f = null;
		TextDimension t = null;

		// Block for softfont
		final double degree = prop.rotation;
		// The sine and cosine of the rotation are computed once and used by checkMask for every
		// character.
		final double radian = Math.toRadians(degree);
		final double sin = Math.sin(radian);
		final double cos = Math.cos(radian);
		// The soft-font size has to be set before useSoftFont and createFontImage are called for
		// each character.
		sfm.setTextSize(prop.fontNum, prop.hanFontNum, fontname, hanfontname,
			point10, prop.horzRatio, prop.vertRatio, r);

		// マスク処理
		boolean hasMaskNo = isContainMaskNo();

		double rp[] = null;
		double maxMetricsWidth = 0.0;
		int startPos = 0;
		double offsetX = 0;
		double offsetY = 0;
		// For an active search field, rp starts as a zero-size rectangle at the anchor plus the
		// field offset. startPos is the character count covered by that offset, and the offsets
		// are reset so the loop can measure them again.
		if (prop.isSearchField && prop.meta != null && prop.meta.isActive())
		{
			// 検索式指定
			prop.meta.setField(prop.field);
			if (prop.field.nRpCnt > 0)
			{
				prop.meta.setRpIndex(prop.rpNo);
			}
			if (prop.direction == 0)
			{
				// 横表示
				offsetX = prop.meta.getFieldOffsetLength();
			}
			else
			{
				// 縦表示
				offsetY = prop.meta.getFieldOffsetLength();
			}
			rp = new double[4];
			rp[0] = rp[2] = prop.x + offsetX;
			rp[1] = rp[3] = prop.y + offsetY;
			startPos = prop.meta.getFieldOffsetCount();
			offsetY = offsetX = 0;
		}

		// pos indexes UTF-16 chars in baseString while index counts positions in strText. A
		// surrogate pair moves pos by 2 and index by 1.
		int pos = 0;
		String baseString = prop.strText.getBaseString();
		int index = 0;
		while (index < prop.strText.length())
		{
			int utf32 = prop.strText.codePointAt(index);
			// 直前の文字の半角・全角情報
			boolean lastHanZen = fHalf;
			boolean draw = false;
			boolean bMasked = false;
			int version = 0;
			// マスク処理
			if (prop.isField && hasMaskNo || 
				(prop.isSearchField && prop.meta != null && prop.meta.isActive()))
			{
				// f is the extent of the text before the current character, and t the extent
				// through it. After the first character f reuses the previous t, so each character
				// is measured only once.
				if (index == 0)
				{
					f = TextUtility.getTextDimension(prop.preferredX, prop.preferredY, pitch,
						prop.hanFontNum,
						fontMetrics, hanFontMetrics,
						vfontMetrics, hanVfontMetrics,
						zenProportional, hanProportional,
						antialiasingRatio, prop.outline, prop.shadow, prop.direction,
						prop.strText.subSequence(0, index), unicodeMapper,
						this, false, eudcCharWidth);
					f.width /= prop.driverMetricsRatio;
					f.height /= prop.driverMetricsRatio;
				}
				else
				{
					f = t;
					//検索式指定による、文字列オフセットが設定されている場合、そのオフセット長さを別に取っておく
					if (prop.isSearchField && prop.meta != null && prop.meta.isActive() && index == startPos)
					{
						// When the loop reaches the field's offset count, the prefix extent
						// becomes the offset that is added to rp at the next flush.
						if (prop.direction == 0)
						{
							offsetX = f.width;
						}
						else
						{
							offsetY = f.height;
						}	
					}
				}

				t = TextUtility.getTextDimension(prop.preferredX, prop.preferredY, pitch,
					prop.hanFontNum,
					fontMetrics, hanFontMetrics,
					vfontMetrics, hanVfontMetrics,
					zenProportional, hanProportional,
					antialiasingRatio, prop.outline, prop.shadow, prop.direction,
					prop.strText.subSequence(0, index + 1), unicodeMapper,
					this, false, eudcCharWidth);
				t.width /= prop.driverMetricsRatio;
				t.height /= prop.driverMetricsRatio;
				if (prop.direction == 0)
				{
					dStart = f.width;
				}
				else
				{
					dStart = f.height;			
				}	
				// The cell of the current character is tested against the masks. A masked search
				// field is marked invalid in prop.meta.
				bMasked = checkMask(prop.preferredX, prop.preferredY, f, t, cos, sin);
				if (bMasked && 
					prop.isSearchField && prop.meta != null && prop.meta.isActive())
				{
					prop.meta.setFieldInvalid();
				}
			}

			// 今回文字の半角・全角情報
			fHalf = unicodeMapper.isHalfWidth(utf32);
			
			// useSoftFont fills result[0] with whether this character uses a soft font. result[1],
			// which defaults to true, decides whether a failed bitmap falls back to normal text.
			boolean result[] = {false, true};
			sfm.useSoftFont(baseString, pos,
				encoding, true, result);	// ソフトフォントの使用有無
			if (result[0])
			{
				// For half-width characters in vertical text, the two ratios passed to
				// createFontImage are swapped.
				double verticalRatio = prop.horzRatio;
				double parallelRatio = prop.vertRatio;
				if (prop.direction == 1 && fHalf)	// 縦表示時の半角
				{
					verticalRatio = prop.vertRatio;
					parallelRatio = prop.horzRatio;
				}
				try {
					// If the bitmap cannot be created, the character is either added to the normal
					// run or dropped as masked with a warning, depending on result[1].
					version = sfm.createFontImage(baseString, pos,
						encoding, prop.fontNum, prop.hanFontNum,
						fontname, hanfontname, point10, verticalRatio, parallelRatio, prop.direction,
						0,
						prop.bold, prop.italic, prop.outline, prop.shadow,
						prop.whiteChar, r);
					image = sfm.getBitmapImage();
					draw = true;
				} catch (Exception e) {
					if (result[1])	// 通常の文字として描画する
					{
						zenStr.append(prop.strText.getStringClusterAt(index));
					}
					else
					{
						bMasked = true;
						prop.printDriver.warningPrint(e);
					}
				}
			}
			else if (!bMasked)
			{
				// A masked character is not added to the run, but it still ends the current run at
				// the flush below.
				zenStr.append(prop.strText.getStringClusterAt(index));
			}

			// A position is needed for each soft-font character, and for the first character of a
			// new run, where zenStr has just reached length 1.
			if (draw || zenStr.length() == 1)
			{
				// Without active masks, f is measured here. With masks, the mask block above has
				// already set f and dStart.
				if (!prop.isField || !hasMaskNo)
				{	//	現時点での文字列を取得
					f = TextUtility.getTextDimension(prop.preferredX, prop.preferredY, pitch,
						prop.hanFontNum,
						fontMetrics, hanFontMetrics,
						vfontMetrics, hanVfontMetrics,
						zenProportional, hanProportional,
						antialiasingRatio, prop.outline, prop.shadow, prop.direction,
						prop.strText.subSequence(0, index), unicodeMapper,
						this, false, eudcCharWidth);
					f.width /= prop.driverMetricsRatio;
					f.height /= prop.driverMetricsRatio;
					dStart = prop.direction == 0 ? f.width : f.height;
				}
				if (index > 0)	// ピッチ
				{
					// For index > 0 the pitch is added once after a half-width character, for
					// proportional text or when there is a separate half-width font. Otherwise it
					// is added twice, so a pitch of 1.5 adds 3.0.
					if (lastHanZen || zenProportional || prop.hanFontNum > 0)
					{
						dStart += prop.pitch;
					}
					else
					{
						dStart += prop.pitch * 2.0;
					}
				}
				// xpos remembers where the pending run starts. Soft-font characters do not move
				// it.
				if (!draw) {
					xpos = dStart;
				}
			}

			// Soft-font characters are queued with a copy of their metrics and drawn after all
			// normal text.
			if (draw && !bMasked)
			{
				SoftFontCharacter c = new SoftFontCharacter(dStart, utf32,
					fHalf, image,
					sfm.getFontOffset(), sfm.getFontAscent(), sfm.getFontDescent(), sfm.getFontWidth(), version);
				softfontlist.add(c);
			}

			// The run collected so far is drawn when a soft-font or masked character ends it.
			if ((draw || bMasked) && zenStr.length() > 0)	// 溜めた文字列を描画
			{
				// 描画位置を求める
				double dx = prop.preferredX;
				double dy = prop.preferredY;
				if (prop.direction == 0)
				{
					dx += xpos;
				}
				else
				{
					dy += xpos;
				}	
				// The start point is rotated about the anchor (x, y) so that drawText gets the
				// already rotated position.
				if (prop.rotation != 0)
				{
					Point2D.Double startPt = new Point2D.Double(prop.x, prop.y);
					Point2D.Double endPt = new Point2D.Double(dx, dy);
					double angle = -Math.toRadians(prop.rotation);
					
					Point2D.Double txtPt = Geometry.rotate(startPt.x, startPt.y, angle, endPt.x, endPt.y);
				
					dx = txtPt.x;
					dy = txtPt.y;
				}
				// The search-field rectangle grows to the measured extent. The cross-axis edge is
				// taken from the largest extent seen, below the baseline for horizontal text and
				// to the left for vertical text.
				if (prop.isSearchField && prop.meta != null && prop.meta.isActive())
				{
					if (prop.direction == 0)
					{	//プリントされたので、現位置を更新してく
						rp[0] += offsetX;
						rp[2] += t.width;
						
						if (maxMetricsWidth < f.height)
						{
							rp[3] = dy + f.height;
							maxMetricsWidth = f.height;
						}		
					}
					else
					{	//プリントされたので、現位置を更新してく	
						if (maxMetricsWidth < f.width)
						{							
							rp[0] = dx - f.width;
							maxMetricsWidth = f.width;
						}	
						rp[1] += offsetY;
						rp[3] += t.height;
					}					
				}	
				graphics.drawText(dx, dy, prop.hanFontNum, point,
					prop.horzRatio, prop.vertRatio,
					designerFontname, designerHanfontname, fontname, hanfontname,
					font, hanFont, outlinefont, hanOutlinefont,
					fontMetrics, hanFontMetrics,
					vfontMetrics, hanVfontMetrics,
					zenProportional, hanProportional,
					antialiasingRatio, chartype, pitch,
					prop.bold, prop.italic, prop.outline, prop.outlineWidth,
					prop.shadow, prop.direction, prop.rotation, 
					prop.strImage, zenStr, color, bgradpaint, prop.gradientKind,
					areaWidth, areaHeight, rect, color1, color2, shadowColor, encoding, flag, prop.name, prop.isField, prop);
				// The run buffer is emptied so the next ordinary character starts a new run and
				// sets xpos again.
				zenStr.setString("");
			}
			index++;
			// pos advances by the UTF-16 length of the code point so it stays aligned with
			// baseString for useSoftFont and createFontImage.
			pos += Character.charCount(utf32);
		}
		
		// Any run still pending after the last character is drawn here, with the same positioning
		// and rotation as inside the loop.
		if (zenStr.length() > 0)
		{
			double dx = prop.preferredX;
			double dy = prop.preferredY;
			if (prop.direction == 0)
			{
				dx += xpos;
			}
			else
			{
				dy += xpos;					
			}
			if (prop.rotation != 0)
			{
				Point2D.Double startPt = new Point2D.Double(prop.x, prop.y);
				Point2D.Double endPt = new Point2D.Double(dx, dy);
				double angle = -Math.toRadians(prop.rotation);
				Point2D.Double txtPt = Geometry.rotate(startPt.x, startPt.y, angle, endPt.x, endPt.y);

				dx = txtPt.x;
				dy = txtPt.y;
			}
			if (prop.isSearchField && prop.meta != null && prop.meta.isActive())
			{
				//検索式指定による、文字列オフセットが設定されている場合、そのオフセット長さを別に取っておく
				if (prop.strText.length() == startPos)
				{
					// If the offset count equals the whole text length, the offset is the full
					// extent measured for the last character.
					if (prop.direction == 0)
					{
						offsetX = t.width;	
					}
					else
					{
						offsetY = t.height;	
					}
				}
			
				if (prop.direction == 0)
				{
					//プリントされたので、現位置を更新してく
					rp[0] += offsetX;
					rp[2] += t.width;
					
					if (maxMetricsWidth < f.height)
					{
						rp[3] = dy + f.height;
						maxMetricsWidth = f.height;
					}		
				}
				else
				{
					//プリントされたので、現位置を更新してく	
					if (maxMetricsWidth < f.width)
					{							
						rp[0] = dx - f.width;
						maxMetricsWidth = f.width;
					}
					rp[1] += offsetY;
					rp[3] += t.height;
				}
			}					

			graphics.drawText(dx, dy, prop.hanFontNum, point,
					prop.horzRatio, prop.vertRatio,
					designerFontname, designerHanfontname, fontname, hanfontname,
					font, hanFont, outlinefont, hanOutlinefont,
					fontMetrics, hanFontMetrics,
					vfontMetrics, hanVfontMetrics,
					zenProportional, hanProportional,
					antialiasingRatio, chartype, pitch,
					prop.bold, prop.italic, prop.outline, prop.outlineWidth,
					prop.shadow, prop.direction, prop.rotation, 
					prop.strImage, zenStr, color, bgradpaint, prop.gradientKind,
					areaWidth, areaHeight, rect, color1, color2, shadowColor, encoding, flag, prop.name, prop.isField, prop);
		}
		
		if (prop.isSearchField && prop.meta != null && prop.meta.isActive())
		{
			// The field area is rounded to the nearest integer by adding 0.5 and truncating. For
			// example, 12.4 gives 12 and 12.5 gives 13 for non-negative values.
			int[] result = new int[4];
			for (int lp = 0; lp < 4; lp++)
			{
				result[lp] = (int)(rp[lp] + 0.5);
			}
			
			prop.meta.setFieldArea(result); 
		}	
		
		// The transform is restored before the soft fonts are drawn, so the bitmaps use the
		// caller's transform.
		if (graphics.type == CommonGraphics.IMAGE)
			graphics.setTransform(saveAffine);
		if (!softfontlist.isEmpty())
		{
			// The baseline offset is converted back to property units. For example, an ascent of
			// 320 measured at 32 times with a metrics ratio of 1 gives 10.
			double base2 = fontMetrics.getAscent() / (antialiasingRatio * prop.driverMetricsRatio);
			int listsize = softfontlist.size();
			for(int xx = 0; xx < listsize; xx++)
			{
				SoftFontCharacter sf = (SoftFontCharacter)softfontlist.get(xx);
				paintSoftFont(graphics, sf, font, hanFont, fontSize2, antialiasingRatio,
					fontPoint, base2, fontMetrics, hanFontMetrics, vfontMetrics, hanVfontMetrics, color, eudcCharWidth, fontname, hanfontname);
			}
		}
	}
	
	
	/**
	 * SOFTFONTを描く。
	 */
	private void paintSoftFont(CommonGraphics graphics,
		SoftFontCharacter sf, Font font, Font hanFont, double measureSize, double ratio,
		double point, double base, FontMetrics fontMetrics, FontMetrics hanFontMetrics,
		FontMetrics vfontMetrics, FontMetrics hanVfontMetrics, Color color,
		double eudcCharWidth, String zenFontName, String hanFontName)
	{
		// Stops the halving recursion below once the measuring scale drops under 1. For example, a
		// start of 32 can retry at 16, 8, 4, 2 and 1 before 0.5 stops.
		if (ratio < 0.99)
			return;

		double cWidth = sf.charImage.getWidth();
		double cHeight = sf.charImage.getHeight();
		boolean anb = false;
		if (!sf.han && prop.direction == 1)
		{
			// In vertical text, full-width characters listed in strRotateChars are measured and
			// placed like rotated characters.
			anb = TextUtility.strRotateChars.indexOf(sf.codePoint) != -1;
		}
		
		// 文字幅を求める
		double f;
		// Private-use characters get the computed EUDC width instead of a value from the font
		// metrics.
		if (Character.getType(sf.codePoint) == Character.PRIVATE_USE)
		{
			f = eudcCharWidth / prop.driverMetricsRatio;
		}
		else if (sf.han && prop.hanFontNum > 0)
		{
			if (prop.direction == 0)
			{
				f = hanFontMetrics.charWidth(sf.codePoint) / ( ratio * prop.driverMetricsRatio );
			}
			else
			{
				f = hanVfontMetrics.charWidth(sf.codePoint) / ( ratio * prop.driverMetricsRatio );
			}
		}
		else
		{
			// フォントからサイズを得る
			if (prop.direction == 1 && (sf.han || anb))
				f = vfontMetrics.charWidth(sf.codePoint);
			else
				f = fontMetrics.charWidth(sf.codePoint);
			f /= ratio * prop.driverMetricsRatio;
		}
		// A zero or negative width makes the method rebuild the metrics at half the size and half
		// the ratio, and try again.
		if (f <= 0)
		{
			double fontSize2 = measureSize / 2.0;
			double ratio2 = ratio / 2.0;
			Font outlinefont = null;
			Font hanOutlinefont = null;
			fontMetrics = getFontMetrics(font.deriveFont((float)fontSize2));
			if (prop.direction == 1)
			{
				Font tatefont = TextUtility.getFont(zenFontName, point, prop.bold, prop.italic,
						prop.vertRatio, prop.horzRatio, false);	// 作る倍率 (縦⇔横入れ替え）
				vfontMetrics = getFontMetrics(tatefont.deriveFont((float)fontSize2));
				outlinefont = TextUtility.getFont(zenFontName, point, prop.bold, prop.italic,
						prop.horzRatio, prop.vertRatio, true);
			}
			
			if (hanFont != font)
			{
				hanFontMetrics = getFontMetrics(hanFont.deriveFont((float)fontSize2));
				if (prop.direction == 1)
				{
					Font htatefont = TextUtility.getFont(hanFontName, point, prop.bold, prop.italic,
							prop.vertRatio, prop.horzRatio, false);
					hanVfontMetrics = getFontMetrics(htatefont.deriveFont((float)fontSize2));
					hanOutlinefont = TextUtility.getFont(hanFontName, point, prop.bold, prop.italic,
							prop.horzRatio, prop.vertRatio, true);				
				}
			}
			else
			{
				hanFont = font;
				hanOutlinefont = outlinefont;
				hanFontMetrics = fontMetrics;
				hanVfontMetrics = vfontMetrics;
			}
			paintSoftFont(graphics, sf, font, hanFont, fontSize2, ratio2,
				point, base,
				fontMetrics, hanFontMetrics, vfontMetrics, hanVfontMetrics, color, eudcCharWidth,
				zenFontName, hanFontName);
			return;	// 半分のサイズで再帰処理
		}
		
		double xSize = 1.0;
		double posx;
		double posy;
		double angle = prop.rotation;
		if (prop.direction == 0)	// 横
		{
			// The bitmap is stretched to the metric width. For example, a metric width of 10 and a
			// soft-font width of 8 give xSize 1.25.
			xSize = f / sf.charWidth;
			// Version 0 bitmaps are centred on their cell. Other versions are scaled and placed on
			// the baseline at base minus one sixth of the image height.
			if (sf.version == 0)
			{
				posx = prop.preferredX + (sf.pos + cWidth / 2.0);
				posy = prop.preferredY + cHeight / 2.0;
			}
			else
			{
				posx = prop.preferredX + (sf.pos + cWidth * xSize / 2.0);
				posy = prop.preferredY + (base - cHeight / 6.0);
			}
		}
		else	// 縦
		{
			// The line width for vertical text is derived from the metrics: the larger of the
			// maximum advance and the descent plus the half-width vertical ascent.
			double maxWidth = fontMetrics.getMaxAdvance() / (ratio * prop.driverMetricsRatio);
			double maxDescent = fontMetrics.getDescent() / (ratio * prop.driverMetricsRatio);
			double vmaxAscent = vfontMetrics.getAscent() / (ratio * prop.driverMetricsRatio);
			double vAscent = hanVfontMetrics.getAscent() / (ratio * prop.driverMetricsRatio);
			double lineSize = Math.max( maxWidth,  ( maxDescent + vAscent) );
			double hex;
			// The shift across the line depends on the character kind: half-width characters sit
			// on the vertical ascent, rotated characters on the full-width ascent, and other
			// characters are centred.
			if (sf.han)
			{
				hex = lineSize - vAscent;
			}
			else if (anb)
			{
				hex = Math.max(maxWidth, lineSize - maxDescent) - vmaxAscent;
			}
			else
			{
				hex = (Math.max(maxWidth, lineSize - maxDescent) - f) / 2;
			}
			
			if (sf.version == 0)
			{
				posx = prop.preferredX - cWidth / 2.0;
				posy = prop.preferredY + (sf.pos + cHeight / 2.0);
			}
			else
			{
				double lineStart = prop.preferredX - lineSize;
				xSize = f / sf.charWidth;
				if (sf.han)
				{
					posx = lineStart + (hex + cHeight / 6.0);
					posy = prop.preferredY + (sf.pos + cWidth * xSize / 2.0);
					// Half-width soft-font characters in vertical text are drawn turned by another
					// 90 degrees, with their width along the line.
					angle -= 90.0;
				}
				else if (anb)
				{
					posx = lineStart + (hex - sf.descent + cWidth * xSize / 2.0);
					posy = prop.preferredY + (sf.pos + cHeight / 2.0);
				}
				else
				{
					posx = lineStart + (hex + cWidth * xSize / 2.0);
					posy = prop.preferredY + (sf.pos + base - cHeight / 6.0);
				}
			}
		}
		
		// The image centre is rotated about the anchor (x, y) in the same way as the text runs.
		if (prop.rotation != 0)
		{
			Point2D.Double startPt = new Point2D.Double(prop.x, prop.y);
			Point2D.Double endPt = new Point2D.Double(posx, posy);
			double angle2 = -Math.toRadians(prop.rotation);
			Point2D.Double txtPt = Geometry.rotate(startPt.x, startPt.y, angle2, endPt.x, endPt.y);

			posx = txtPt.x;
			posy = txtPt.y;
		}
		
		// The xSize scale is applied to the dimension that lies along the text. For rotated
		// characters in vertical text this is the height.
		if (prop.direction == 0)
		{
			cWidth *= xSize;
		}
		else
		{
			if (sf.han)
			{
				cWidth = cWidth * xSize;
			}
			else if (anb)
			{
				cHeight = cHeight * xSize;
			}
			else
			{
				cWidth = cWidth * xSize;					
			}
		}
		
		graphics.drawImage(posx, posy, cWidth ,cHeight, angle, Color.WHITE, color, sf.charImage);	
	}

	/**
	 * マスク印字処理
	 * @param sx 開始位置 ｘ
	 * @param sy 開始位置 ｙ
	 * @param two1 現在文字の直前までの文字列の寸法
	 * @param two2 現在文字までの文字列の寸法
	 * @param cos 回転角の余弦
	 * @param sin 回転角の正弦
	 * @return	判定結果（true: マスクにかかった false: かからなかった）
	 */
	private boolean checkMask(double sx, double sy, TextDimension two1, TextDimension two2, double cos, double sin)
	{
		boolean ret = false;

		// Only texts with a mask number for the current repeat are tested. Otherwise the result is
		// false.
		if (isContainMaskNo())
		{	// マスク No. ついてるテキスト ＊＊以下マスク処理＊＊
	
			double [][] pts = new double[4][];
			for(int ix = 0; ix < 4; ix++)
			{
				pts[ix] = new double[2];
			}

			//オフセットがかかっているなら引いておく
			two1.width -= prop.offsetw;
			// Together with the width adjustment above, the item's offsets are taken out while the
			// corners are built. They are added back afterwards because the caller reuses t as the
			// next f.
			two1.height -= prop.offseth;
			two2.width -= prop.offsetw;
			two2.height -= prop.offseth;

			//現在文字を囲む四角である
			if (prop.direction == 0)
			{
				// The corners are built clockwise from the leading edge. With rotation 0 the cell
				// spans x from sx + two1.width to sx + two2.width and y from sy to sy +
				// two2.height.
				pts[0][0] = sx + two1.width * cos;
				pts[0][1] = sy - two1.width * sin;
				pts[1][0] = sx + two2.width * cos;
				pts[1][1] = sy - two2.width * sin;
				pts[2][0] = sx + two2.width * cos + two2.height * sin;
				pts[2][1] = sy - two2.width * sin + two2.height * cos;				
				pts[3][0] = sx + two1.width * cos + two1.height * sin;
				pts[3][1] = sy - two1.width * sin + two1.height * cos;
			}
			else
			{
				// For vertical text the cell lies between the heights before and through the
				// character, and spans two1.width across the column.
				pts[0][0] = sx + two1.height * sin;
				pts[0][1] = sy + two1.height * cos;
				pts[1][0] = sx + two1.height * sin + two1.width * cos;
				pts[1][1] = sy + two1.height * cos - two1.width * sin;				
				pts[2][0] = sx + two2.height * sin + two2.width * cos;
				pts[2][1] = sy + two2.height * cos - two2.width * sin;
				pts[3][0] = sx + two2.height * sin;				
				pts[3][1] = sy + two2.height * cos;
			}
			int rpno = 0;
			
			// With per-repeat masking, the current repeat number chooses the mask set. Otherwise
			// set 0 is always used.
			if(prop.printDriver.getXmlFormInfo().maskRepeatEach())
			{
				// 繰り返しごとのマスク
				rpno = prop.rpNo;
			}
			ret = prop.printDriver.checkMask(pts, prop.MskNo[rpno]);

			two1.width += prop.offsetw;
			two1.height += prop.offseth;
			two2.width += prop.offsetw;
			two2.height += prop.offseth;
		}

		return ret;
	}

	/**
	 * 該当する繰り返しにマスク番号が設定されているかの判断をします。
	 * <br>
	 * @return	設定されている場合、<b>true</b>
	 * 			設定されていない場合、<b>false</b>
	 */
	private boolean isContainMaskNo()
	{
		int rpno = 0;
		
		// The mask set is chosen by the same repeat rule as in checkMask, so both methods look at
		// the same entry.
		if(prop.printDriver.getXmlFormInfo().maskRepeatEach())
		{
			// 繰り返しごとのマスク
			rpno = prop.rpNo;
		}
			
		// A missing array, an index past its end, a null entry or an empty entry all mean there is
		// no mask.
		if((prop.MskNo != null) &&
			(prop.MskNo.length > rpno) && (prop.MskNo[rpno] != null) && (prop.MskNo[rpno].length > 0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * EUDCの文字幅を取得する
	 * @param measureSize   メトリクス取得用のフォントサイズ
	 * @return EUDC 文字幅
	 */
	private double getEudcCharWidth(double measureSize)
	{
		// Bold widens the EUDC width by 5.5 percent before the horizontal ratio is applied. For
		// example, 10 in bold with ratio 2 gives 21.1.
		double eudcWidth = measureSize;
		if( prop.bold ) {
			eudcWidth *= 1.055; // ボールドは幅を広げる
		}		
		double width2 = eudcWidth * prop.horzRatio;
		return width2;
	}


	public Rectangle2D.Double getExactBoundsDouble()
	{
		// The mapper's font number is set on every call, including calls answered from the cache.
		prop.printDriver.getUnicodeCharacter().setFontNum(prop.fontNum);
		
		// Returns the cached rectangle until setGraphicData clears it.
		if (exactBoundingRect != null)
			return exactBoundingRect;

		if ((prop.strText.length() == 0) ||
			(prop.point <= 0.0) ||
			(prop.horzRatio <= 0.0) ||
			(prop.vertRatio <= 0.0))
		{
			// Empty text or a non-positive size or ratio gives a zero-size rectangle at the
			// preferred position, which is cached as well.
			exactBoundingRect = new Rectangle2D.Double(prop.preferredX, prop.preferredY, 0, 0);
			return exactBoundingRect;
		}
		
		// 倍率処理
		prop.getRatios();

		String fontname;
		String hanfontname;
		boolean zenProportional;
		boolean hanProportional;
		
		// プロポーショナルフォント用マーク
		zenProportional = false;
		hanProportional = false;

		
		// データ生成サイドとＤＲＶのポイント数の比
		double point = prop.point * prop.driverPointRatio;
		
		// ＤＲＶのメトリクス取得用のサイズ
		double measureSize = prop.point * prop.driverPointRatio / prop.driverMetricsRatio;
		double antialiasingRatio = 1.0;
		
		// EUDC (外字) の文字幅
		double eudcCharWidth = getEudcCharWidth(measureSize);
		
		// Uses the same 96-point threshold and 32 times enlargement as setGraphicData and paint,
		// so all three measure alike.
		if (prop.point * Math.max(prop.horzRatio, prop.vertRatio) <= 96.0)
		{	// バッファ上で小さい文字のアンチエイリアスをかけるために、
			// 倍率上げてバッファ上に文字を描く。
			measureSize *= 32;
			antialiasingRatio = 32.0;
		}

		// フォント取り出し→名前→フォント
		fontname = prop.printDriver.getDesignerZenFontName(prop.fontNum);

		if (fontname.endsWith("/P"))
		{
			fontname = fontname.substring(0, fontname.length() - 2);
			zenProportional = true;
		}

		fontname = prop.printDriver.getAvailableFontName(fontname);
		
		if (fontname == null)
		{
			exactBoundingRect = new Rectangle2D.Double(prop.preferredX, prop.preferredY, 0, 0);
			return exactBoundingRect;
		}

		if (prop.hanFontNum == 0)
		{
			hanfontname = fontname;
			hanProportional = zenProportional;
		}
		else
		{
			hanfontname = prop.printDriver.getDesignerHanFontName(prop.hanFontNum);			

			if (hanfontname.endsWith("/P"))
			{
				hanfontname = hanfontname.substring(0, hanfontname.length() - 2);
				hanProportional = true;
			}
			else if( prop.pitch == 0.0 && prop.direction == 0 && prop.printDriver.getEncoding().equals("MS874")){
				// Only in this method, unmarked half-width fonts in horizontal text with zero
				// pitch under the MS874 encoding are measured as proportional.
				hanProportional = true;
			}

			// A missing half-width font gives a cached zero-size rectangle, the same as a missing
			// full-width font.
			hanfontname = prop.printDriver.getAvailableFontName(hanfontname);
			if (hanfontname == null)
			{
				exactBoundingRect = new Rectangle2D.Double(prop.preferredX, prop.preferredY, 0, 0);
				return exactBoundingRect;
			}
		}

		// Getting fontMetrics
		FontMetrics fontMetrics = null;
		FontMetrics hanFontMetrics = null;
		FontMetrics vfontMetrics = null;
		FontMetrics hanVfontMetrics = null;
		Font font = null;
		Font hanFont = null;
		Font vFont = null;
		Font hanVFont = null;
		
		font = TextUtility.getFont(fontname, point,
				   prop.bold, prop.italic,
				   prop.horzRatio, prop.vertRatio, false);
		fontMetrics = FontManager.getFontMetrics(font.deriveFont((float)measureSize), zenProportional);
		
		if (prop.direction == 1)
		{
			vFont = TextUtility.getFont(fontname, point,
						   prop.bold, prop.italic,
						   prop.vertRatio, prop.horzRatio, false);
			vfontMetrics = FontManager.getFontMetrics(vFont.deriveFont((float)measureSize), zenProportional);
		}
		
		
		// Getting hanFontMetrics
		if (hanfontname.equals(fontname) == false)
		{
			hanFont = TextUtility.getFont(hanfontname, point,
										  prop.bold, prop.italic,
										  prop.horzRatio, prop.vertRatio, false);
			hanFontMetrics = FontManager.getFontMetrics(hanFont.deriveFont((float)measureSize), hanProportional);
			if (prop.direction == 1)	// 縦のとき
			{
				hanVFont = TextUtility.getFont(hanfontname, point,
								   prop.bold, prop.italic,
								   prop.vertRatio, prop.horzRatio, false);
				hanVfontMetrics = FontManager.getFontMetrics(hanVFont.deriveFont((float)measureSize), hanProportional);
			}
		}
		else
		{
			hanFontMetrics = fontMetrics;
			hanVfontMetrics = vfontMetrics;
		}

		TextDimension td = null;
		// The text is measured at the origin with the current pitch. The overflow values say how
		// far effects reach past the text on each side.
		td = TextUtility.getTextDimension(0, 0, prop.pitch,
							 prop.hanFontNum,
							 fontMetrics, hanFontMetrics,
							 vfontMetrics, hanVfontMetrics,
							 zenProportional, hanProportional,
							 antialiasingRatio, prop.outline,
							 prop.shadow, prop.direction,
							 prop.strText,  prop.getUnicodeCharacter(),
							 this, false, eudcCharWidth);
		double height;
		double width;
		width = td.getWidth();
		height = td.getHeight();
		double leftEx = td.leftOverflow;
		double rightEx = td.rightOverflow;
		double topEx = td.topOverflow;
		double bottomEx = td.bottomOverflow;
		double linewidth = 0;
		if (prop.outline)
			linewidth = prop.outlineWidth;
		// Vertical text grows to the left of preferredX, so its width is subtracted. With an
		// outline, the outline width widens the left and top edges and the size.
		double xStart = prop.preferredX - leftEx;
		if (prop.direction == 1)
			xStart -= width;
		Rectangle2D.Double bounds = new Rectangle2D.Double(xStart - linewidth, prop.preferredY - topEx - linewidth,
								width + leftEx + rightEx + linewidth, height + topEx + bottomEx + linewidth);
		exactBoundingRect = bounds;

		// The pure sizes are recorded only when measuring really runs, not on cached or empty
		// returns.
		pureWidth = width;
		pureHeight = height;
		
		return exactBoundingRect;
	}

	/** Javadoc参照 */
	public Rectangle2D.Double getBoundsDouble()
	{
		// The exact rectangle is rotated about (x, y) and its axis-aligned bounds are returned.
		// For example, 100 by 20 at 90 degrees becomes 20 by 100.
		Rectangle2D.Double bounds = getExactBoundsDouble();

		GeneralPath path = new GeneralPath(bounds);
		AffineTransform affineTransform =
		AffineTransform.getRotateInstance(
		-Math.toRadians(prop.rotation), prop.x, prop.y);
		path.transform(affineTransform);
		Rectangle2D rect = path.getBounds2D();

		return new Rectangle2D.Double(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight());
	}

	// 斜体・影付き等のはみ出し分を加えた、回転後の外接枠を取得する。
	public java.awt.geom.Rectangle2D.Double getBoundsDoubleEx(CommonGraphics graphics)
	{
		Rectangle2D.Double boundsEx2dof = getExactBoundsDouble();
		// Only the width is widened here, and dAvoidCharHeight stays 0. The extra width is added
		// before the rotation.
		double dAvoidCharWidth = 0;
		double dAvoidCharHeight = 0;
		if(prop.direction == 0){
			if(prop.printDriver.getEncoding().equals("MS874")){
				// For horizontal MS874 text, the extra width is the height scaled by horzRatio
				// over vertRatio. For example, a height of 20 with ratios 1 and 2 adds 10.
				dAvoidCharWidth = (boundsEx2dof.height * prop.horzRatio) / prop.vertRatio;			
			}else{
				if(prop.italic || prop.shadow){
					// Italic or shadowed text gets 15 percent more width. For example, 100 becomes
					// 115.
					dAvoidCharWidth = boundsEx2dof.width * 0.15;
				}
			}
		}else{
			if(prop.italic || prop.shadow){
				dAvoidCharWidth = boundsEx2dof.width * 0.15;
			}	
		}
		Rectangle2D.Double boundsEx2d = new Rectangle2D.Double(boundsEx2dof.x, boundsEx2dof.y, boundsEx2dof.width + dAvoidCharWidth, boundsEx2dof.height + dAvoidCharHeight);
		
		GeneralPath path = new GeneralPath(boundsEx2d);
		AffineTransform affineTransform =
		AffineTransform.getRotateInstance(
		-Math.toRadians(prop.rotation), prop.x, prop.y);
		path.transform(affineTransform);
		Rectangle2D rect = path.getBounds2D();

		return new Rectangle2D.Double(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight());
	}


	/**
	 * 制御文字を半角スペースに変換する
	 */
	private void replaceControlCodes()
	{
		// Each control code becomes one space while the runs between control codes keep their full
		// strings. For example, "A", tab, "B" becomes "A B". The text is rebuilt only if something
		// changed.
		boolean changed = false;
		StringBuilder sb = new StringBuilder();
		boolean inFullString = false;
		
		int length = prop.strText.length();
		int fromIndex = 0;
		int currentIndex = 0;
		for (; currentIndex < length; currentIndex++)
		{
			if (Character.isISOControl(prop.strText.codePointAt(currentIndex)))
			{
				if (inFullString)
				{
					sb.append(prop.strText.subSequence(fromIndex, currentIndex).getFullString());
				}
				sb.append(' ');
				inFullString = false;	// force to change
				changed = true;
			}
			else
			{
				if (!inFullString)
				{
					fromIndex = currentIndex;
					inFullString = true;
				}
			}	
		}
		
		if (changed)
		{
			if (inFullString)
			{
				sb.append(prop.strText.subSequence(fromIndex, currentIndex).getFullString());
			}
			prop.strText = prop.printDriver.getClusteredString(sb.toString());
		}
	}

	public void translate(double displacementX, double displacementY)
	{
		// Both the anchor and the aligned position move by the same amount, so the alignment
		// offset between them is kept.
		prop.x += displacementX;
		prop.y += displacementY;
		prop.preferredX += displacementX;
		prop.preferredY += displacementY;
	}


	/**
	 * Holds one queued soft-font character. It copies sfm's offset, ascent, descent and width
	 * right after createFontImage, so paintSoftFont can place the character after the drawing
	 * loop.
	 */
	class SoftFontCharacter
	{
		int version;	// SoftFontのバージョン
		int codePoint;	// Unicode
		boolean han;
		/**
		 * Start offset along the text direction in property units, including pitch, measured from
		 * preferredX or preferredY.
		 */
		double pos;
		BitmapImage charImage;
		double offsetX;
		double offsetY;
		double ascent;
		double descent;
		/**
		 * Width reported by the soft-font manager. paintSoftFont divides the font-metric width by
		 * it to get the horizontal scale.
		 */
		double charWidth;
		
		public SoftFontCharacter(
			double pos,
			int ucs, boolean han, BitmapImage test,
			Position offset, double ascent, double descent, double width, int version)
		{
			this.version = version;
			this.pos = pos;
			codePoint = ucs;
			this.han = han;
			charImage= test;
			this.offsetX = offset.getX();
			this.offsetY = offset.getY();
			this.ascent = ascent;
			this.descent = descent;
			charWidth = width;
		}
	}


}
