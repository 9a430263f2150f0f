/*
 * Builds and paints a chart from the chart properties this component holds, using the page data of
 * the print driver. setGraphicData takes the driver's chart graphic driver, picks the data, reads
 * the empty-data setting, installs a formatter that evaluates FORMAT strings as expressions, and
 * hands everything to createChart. createChart chooses a rectangle chart or a disk/radar chart and
 * runs its set-up steps in a fixed order. paint rebuilds the chart on every call before drawing
 * it. TextRenderer draws chart text as filled glyph outlines, sized in drawing units.
 */
package jp.co.cybelio.component.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.calculate.Calculate;
import jp.co.cybelio.calculate.SvfrFunctions;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.interfaces.ChartTextRenderable;
import jp.co.cybelio.chart.interfaces.SVFFormatterAction;
import jp.co.cybelio.chart.object.ChartObject;
import jp.co.cybelio.chart.object.DiskRadarChart;
import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.chart.property.ChartProperties;
import jp.co.cybelio.chart.property.DiskRadarChartProperties;
import jp.co.cybelio.chart.property.RectangleChartProperties;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.PropertyComponent;
import jp.co.cybelio.font.FontData;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.ChartGraphicDriver;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.object.basic.RectangleProperties;
import jp.co.cybelio.util.ClusteredStringBuilder;

/**
 * <pre>
 * チャート を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropChart} の持つデータを元に描画を行います。
 * 印刷ドライバの ChartGraphicDriver をチャートのプロパティに渡し、ページのデータでチャートを組み立てて描きます。
 * </pre>
 */
public class BasicCompChart extends PropertyComponent<BasicPropChart> {

	private static final long serialVersionUID = 1L;

	/** サンプルデータの表 */
	public ChartData dataTable;

	/** 組み立てたチャート */
	ChartObject chart = null;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop チャートのプロパティ
	 */
	public BasicCompChart(AbstractBasicProperties prop) {
		super(BasicPropChart.class);
		// A properties object of another type leaves prop null.
		setProperties(prop);
	}

	/**
	 * チャート領域に幅と高さがあるか
	 */
	@Override
	public boolean isValidData() {
		// Without chart properties there is no area to read, and getChartAreaRectProperties would
		// be called on null.
		if (prop.chartProp == null) {
			return false;
		}
		RectangleProperties area = prop.chartProp.getChartAreaRectProperties();
		// A zero or negative width or height makes the data invalid.
		return area.width > 0 && area.height > 0;
	}

	/**
	 * 印刷ドライバのサービスを渡して、ページのデータでチャートを組み立てる。
	 * 文字の大きさ(ポイント)はフォームの解像度の描画単位にし、数値の書式(FORMAT)は計算式で評価する。
	 * 空のデータの扱いは設定 Chart.SkipEmptyData(ChartObject.EMPTY_*、既定 0)。
	 */
	@Override
	public void setGraphicData() {
		// The same driver object supplies the main properties and the point ratio here, and is the
		// GraphicInfo (fonts and palette) handed to createChart.
		ChartGraphicDriver driver = (ChartGraphicDriver) prop.printDriver.getChartGraphicDriver();
		// Data already on the properties wins, and dataTable is only the fallback, which may
		// itself be null.
		ChartData data = prop.getChartData() != null ? prop.getChartData() : dataTable;
		// Without main properties the empty-data handling falls back to EMPTY_ZERO.
		int emptyData = driver.getMainProperties() != null
				? driver.getMainProperties().getProperty("Chart.SkipEmptyData", ChartObject.EMPTY_ZERO) : ChartObject.EMPTY_ZERO;
		// One Calculate per build, captured by the formatter below, so every FORMAT string in this
		// chart shares its functions and the driver's main properties.
		final Calculate calc = new Calculate(new SvfrFunctions(driver.getMainProperties(), new ClusteredStringBuilder()));
		prop.chartProp.setSVFFormatterAction(new SVFFormatterAction() {
			public String format(String value) {
				try {
					// Compiles the string, evaluates it and returns the result as text. Any
					// failure is rethrown as IllegalArgumentException carrying the string and the
					// cause.
					return calc.compile(value, null).getValue().stringValue();
				}
				catch (Exception e) {
					throw new IllegalArgumentException(value + ": " + e, e);
				}
			}
		});
		// Converts points to drawing units: for example a driver ratio of 1 and a form resolution
		// of 720 give 1 × 720 / 72 = 10 units per point, so a 10 point font becomes 100 units.
		float pointRatio = driver.getPointRatio() * prop.printDriver.getFormResolution() / 72f;
		// The previous chart is replaced on every build.
		chart = createChart(prop.chartProp, data, driver, new TextRenderer(driver, pointRatio), emptyData);
	}

	/**
	 * チャートを組み立てる: サービスの注入、部品の初期化、系列の作成、データの集計、配置。
	 *
	 * @param chartProp チャートのプロパティ
	 * @param data チャートのデータ
	 * @param graphicInfo フォントとパレットの情報
	 * @param renderer 文字の測定と描画
	 * @param skipEmptyData 欠測データの扱い（ChartObject.EMPTY_*）
	 * @return 描画できるチャート
	 */
	public static ChartObject createChart(ChartProperties chartProp, ChartData data, GraphicInfo graphicInfo,
			ChartTextRenderable renderer, int skipEmptyData) {
		// The graphic info and the text renderer are stored on the properties before the chart
		// object is built from them.
		chartProp.setGraphicInfo(graphicInfo);
		chartProp.setChartTextRenderer(renderer);

		ChartObject chart;
		// Any properties that are not RectangleChartProperties are cast to
		// DiskRadarChartProperties, so any other type fails here with a ClassCastException.
		if (chartProp instanceof RectangleChartProperties) {
			chart = new RectangleChart((RectangleChartProperties) chartProp);
		}
		else {
			chart = new DiskRadarChart((DiskRadarChartProperties) chartProp);
		}
		// The empty-data mode is set before the data is attached and processed.
		chart.SkipEmptyData = skipEmptyData;
		chart.setChartData(data);
		// The steps run in this order: components, then data series (built from series 0 with no
		// extra argument), then data totals, then legend series, then layout.
		chart.initialize();
		chart.createDataSeries(0, null);
		chart.initializeData();
		chart.initializeLegendDataSeries();
		chart.setGraphicData();
		return chart;
	}

	@Override
	public void paint(CommonGraphics g) {
		// The chart is rebuilt before each paint, so it reflects the current data and area, and
		// chart stays null until the first build.
		setGraphicData();
		chart.paint(g);
	}

	/**
	 * マスクとしてチャート領域を黒で塗る
	 */
	@Override
	public void paintMask(CommonGraphics g) {
		g.setColor(Color.BLACK, CommonGraphics.FILL);
		// The mask covers exactly the chart area from getExactBoundsDouble.
		g.fillRectangle(getExactBoundsDouble());
	}

	/**
	 * チャート領域の矩形
	 */
	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		RectangleProperties area = prop.chartProp.getChartAreaRectProperties();
		// The rectangle is anchored at the area's first corner (x1, y1) and uses its width and
		// height.
		return new Rectangle2D.Double(area.getX1Value(), area.getY1Value(), area.width, area.height);
	}

	@Override
	public void translate(double dx, double dy) {
		// Only the properties move, and the next paint rebuilds the chart from the moved area.
		prop.translate(dx, dy);
	}

	/**
	 * チャートの文字を、フォントマネージャのフォントの輪郭として塗って描く。
	 * 輪郭の塗りはどの出力(FGraphics)でも使えるため、文字の描画機能を持たない出力にも描ける。
	 * <br>
	 * 呼び出し側(TextObjectEx)は、位置、文字の大きさ(ポイント)、フォント番号(全角・半角)、太字・斜体、
	 * 文字列、色番号をこの順の引数で渡す。
	 */
	public static class TextRenderer implements ChartTextRenderable {

		/**
		 * Identity transform with anti-aliasing and fractional metrics, shared by every
		 * measurement and drawing so both use the same glyph metrics.
		 */
		private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

		/** フォントとパレット */
		GraphicInfo graphicInfo;

		/** 1ポイントあたりの描画単位 */
		float pointRatio;

		/**
		 * @param graphicInfo フォントとパレットの情報
		 * @param pointRatio 1ポイントあたりの描画単位
		 */
		public TextRenderer(GraphicInfo graphicInfo, float pointRatio) {
			this.graphicInfo = graphicInfo;
			this.pointRatio = pointRatio;
		}

		public void renderText(FGraphics g, double x, double y, double fontSize, double charsSize,
				int fontIndex, int fontIndexHan, boolean bold, boolean italic, boolean frame, double frameWidth,
				boolean frameDotted, boolean frameThick, String text, double italicRatio, double spacingRatio,
				double spacing, int spacingSize, int colorIndex, String face, boolean justified,
				int start, int end, int autoFitting) {
			// Null or empty text draws nothing, and an empty string would also make the TextLayout
			// constructor throw.
			if (text == null || text.length() == 0) {
				return;
			}
			Font font = getFont(fontSize, fontIndex, fontIndexHan, bold, italic);
			TextLayout layout = new TextLayout(text, font, FRC);
			// (x, y) is the top left of the text box; the outline is placed on its baseline.
			GeneralPath outline = new GeneralPath(layout.getOutline(
					AffineTransform.getTranslateInstance(x, y + layout.getAscent())));
			Color[] palette = graphicInfo.getPaletteColors();
			// Palette indexes are 1-based: with a palette of black and red, index 2 gives red,
			// while 0, a negative index or one past the end gives black.
			Color color = colorIndex >= 1 && colorIndex <= palette.length ? palette[colorIndex - 1] : Color.black;
			g.setColor(color, FGraphics.FILL);
			// The glyph outline is filled as a shape instead of drawn as text.
			g.fill(outline);
		}

		public Rectangle2D measureText(double fontSize, double charsSize, int fontIndex, int fontIndexHan,
				boolean bold, boolean italic, String text, double italicRatio, double spacingRatio,
				int spacingSize, double italicPoint, double spacingPoint, boolean fitToFrame,
				boolean userTextBBox, double displayMagRate) {
			Font font = getFont(fontSize, fontIndex, fontIndexHan, bold, italic);
			if (text == null || text.length() == 0) {
				// Empty text measures zero wide but one font size high, so an empty line still
				// takes height.
				return new Rectangle2D.Double(0, 0, 0, font.getSize2D());
			}
			TextLayout layout = new TextLayout(text, font, FRC);
			// The box starts at the origin, is as wide as the advance and as high as ascent plus
			// descent, without leading.
			return new Rectangle2D.Double(0, 0, layout.getAdvance(), layout.getAscent() + layout.getDescent());
		}

		/**
		 * 全角フォント、なければ半角フォントの、描画単位の大きさのフォント。
		 */
		Font getFont(double fontSize, int fontIndex, int fontIndexHan, boolean bold, boolean italic) {
			FontManager fm = graphicInfo.getDocumentFontManager();
			FontData fd = null;
			// The full-width index is tried first, then the half-width one, each only if it lies
			// within that table's registered fonts, and otherwise the family falls back to
			// SansSerif.
			if (fontIndex >= 0 && fontIndex < fm.getRegisteredFonts().size()) {
				fd = fm.getFontData(fontIndex, false);
			}
			else if (fontIndexHan >= 0 && fontIndexHan < fm.getRegisteredFonts(true).size()) {
				fd = fm.getFontData(fontIndexHan, true);
			}
			String name = fd != null ? fd.getFamilyName() : Font.SANS_SERIF;
			// The point size is scaled to drawing units: 10 points at a ratio of 10 gives a 100
			// unit font.
			return FontManager.getFont(name, (float) fontSize * pointRatio, bold, italic, 1f);
		}
	}
}
