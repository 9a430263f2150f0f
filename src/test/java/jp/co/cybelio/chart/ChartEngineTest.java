package jp.co.cybelio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cybelio.chart.marker.DonutLocation;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.object.ChartObject;
import jp.co.cybelio.chart.object.DataSeries;
import jp.co.cybelio.chart.object.DiskRadarChart;
import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.chart.object.RectValueAxis;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.DiskRadarChartProperties;
import jp.co.cybelio.chart.property.RectangleChartProperties;
import jp.co.cybelio.component.chart.BasicCompChart;
import jp.co.cybelio.font.FontData;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.object.basic.RectangleProperties;

import org.junit.Test;

/**
 * The chart engine: a bar chart and a pie chart built from properties and a data table, laid
 * out and painted on a Java2D FGraphics, and the rules of ranges, sums, angles and the null cut.
 */
public class ChartEngineTest {

	/** Fonts and a palette: index 1 black, 2 red, 3 green, 4 blue, 5 white. */
	static final GraphicInfo INFO = new GraphicInfo() {
		FontManager fm;
		// IndexColor numbers start at 1: index i paints palette[i − 1].
		Color[] palette = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};

		public float[] getDash(int index) {
			return null;
		}

		public FontManager getDocumentFontManager() {
			if (fm == null) {
				fm = new FontManager();
				FontData zen = fm.addFont(java.awt.Font.SANS_SERIF, FontData.JAPANESE, true);
				FontData han = fm.addFont(java.awt.Font.SANS_SERIF, FontData.LATIN_BASIC, true, true);
				fm.setLocaleFont(zen);
				fm.setLatinFont(han);
			}
			return fm;
		}

		public Color[] getPaletteColors() {
			return palette;
		}

		public float getTolerance() {
			return 1;
		}
	};

	/** Rows are series: name then one value per item. */
	static ChartDataTable table(String[] items, String[]... rows) {
		ChartDataTable t = new ChartDataTable();
		t.columnTitles.addAll(Arrays.asList(items));
		for (String[] r : rows) {
			t.rows.add(new ArrayList<String>(Arrays.asList(r)));
		}
		// The column count is the number of items. Each row still holds its series name at
		// position 0.
		t.numberOfColumns = items.length;
		t.numberOfRows = rows.length;
		return t;
	}

	static void rect(RectangleProperties r, float x1, float y1, float x2, float y2) {
		// The rectangle is stored as centre and size: (0,0)-(400,300) gives cx 200, cy 150, width
		// 400, height 300.
		r.cx = (x1 + x2) / 2;
		r.cy = (y1 + y2) / 2;
		r.width = x2 - x1;
		r.height = y2 - y1;
	}

	/** A disk chart of 400 x 300 with its disk at (150, 150), radius 120, and the legend at the right. */
	static DiskRadarChartProperties disk() {
		DiskRadarChartProperties p = new DiskRadarChartProperties();
		rect(p.chartAreaProp.areaRectProp, 0, 0, 400, 300);
		p.plotAreaProp.areaDiskProp.cx = 150;
		p.plotAreaProp.areaDiskProp.cy = 150;
		p.plotAreaProp.areaDiskProp.radius = 120;
		rect(p.legendProp.areaRectProp, 320, 80, 395, 200);
		return p;
	}

	static DataSeriesProperties series(int index, int markerType, int color) {
		DataSeriesProperties ds = new DataSeriesProperties(index, 0, markerType, -1);
		IndexColor c = new IndexColor(color);
		c.setParentBean(ds.valueMarkerProp.areaStyle);
		ds.valueMarkerProp.areaStyle.option = c;
		return ds;
	}

	/** A bar chart of 3 series and 4 items in (0,0)-(400,300), plot (40,20)-(300,260). */
	static RectangleChart barChart(int lining, int skipEmpty, ChartDataTable data) {
		RectangleChartProperties p = new RectangleChartProperties();
		rect(p.chartAreaProp.areaRectProp, 0, 0, 400, 300);
		rect(p.plotAreaProp.areaRectProp, 40, 20, 300, 260);
		rect(p.legendProp.areaRectProp, 320, 80, 395, 200);
		for (int i = 0; i < 3; i++) {
			p.dataSeriesProps.add(series(i, 0, i + 2));
			p.dataSeriesProps.get(i).setParentObject(p);
		}
		// liningPattern 0, 1 and 2 give side-by-side, stacked and percentage poles in these tests.
		p.valueMarkerOptions[0].poleMarkerOption.liningPattern = lining;
		// skipEmpty is ChartObject.EMPTY_ZERO or EMPTY_SKIP.
		return (RectangleChart) BasicCompChart.createChart(p, data, INFO, new BasicCompChart.TextRenderer(INFO, 1f), skipEmpty);
	}

	static final ChartDataTable SALES = table(new String[] {"Q1", "Q2", "Q3", "Q4"},
			new String[] {"A", "10", "20", "30", "40"},
			new String[] {"B", "5", "15", "25", "35"},
			new String[] {"C", "2", "4", "6", "8"});

	static BufferedImage paint(ChartObject chart) {
		// The image is the chart area's size, so one unit is one pixel.
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, 400, 300);
		// Antialiasing is off so bar edges are pure red pixels that redHeight can count.
		g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		chart.paint(new Java2D(g2));
		g2.dispose();
		return img;
	}

	@Test
	public void barChartIsPaintedWithBarsInProportion() throws Exception {
		RectangleChart chart = barChart(0, ChartObject.EMPTY_ZERO, SALES);
		BufferedImage img = paint(chart);
		// Setting the chart.png system property saves the image for a look.
		if (System.getProperty("chart.png") != null) {
			javax.imageio.ImageIO.write(img, "png", new java.io.File(System.getProperty("chart.png")));
		}
		// Series A (red) item Q4 is 40 on a 0..50 axis (unit 10, one unit over the data); Q1 is 10: the Q4 bar is 4 times as tall.
		assertEquals(0, new BigDecimal("50").compareTo(chart.getChartAxesProperties().valueAxisProps[0].graduation.max));
		// Slots of 65 from x=40; the red pole is the first of three in 85% of the slot.
		int q1 = redHeight(img, 54), q4 = redHeight(img, 54 + 65 * 3);
		// Each red run loses a fixed 4 px to the outline, hence the tolerance.
		assertEquals(4.0, (double) q4 / q1, 0.3);
	}

	@Test
	public void stackedPolesSumAndPercentagePolesReachHundred() {
		RectangleChart stacked = barChart(1, ChartObject.EMPTY_ZERO, SALES);
		RectValueAxis axis = stacked.getChartAxes().valueAxes[0];
		DataSeries c = (DataSeries) stacked.getDataSeriesList().get(2);
		// Q4: 40 + 35 + 8 stacked; the axis covers the total.
		assertEquals(0, new BigDecimal("83").compareTo(c.value[3]));
		assertEquals(0, new BigDecimal("83").compareTo(axis.valueSums[0][3]));
		// All three series stack on axis 0.
		assertEquals(3, axis.seriesNums[0]);
		assertTrue(stacked.getChartAxesProperties().valueAxisProps[0].graduation.max.intValue() >= 83);

		RectangleChart percent = barChart(2, ChartObject.EMPTY_ZERO, SALES);
		DataSeries top = (DataSeries) percent.getDataSeriesList().get(2);
		// In percentage mode the top series of every item reaches 100.
		assertEquals(100.0, top.value[0].doubleValue(), 1e-9);
		assertEquals(100, percent.getChartAxesProperties().valueAxisProps[0].graduation.max.intValue());
	}

	@Test
	public void pieSlicesFollowTheShares() throws Exception {
		DiskRadarChartProperties p = disk();
		p.dataSeriesProps.add(series(0, 0, 2));
		p.dataSeriesProps.get(0).setParentObject(p);
		p.miscOption.distinctItemColor = true;
		p.miscOption.itemColors = new IndexColor[] {new IndexColor(2), new IndexColor(3), new IndexColor(4)};
		for (IndexColor c : p.miscOption.itemColors) {
			c.setParentBean(p.miscOption);
		}
		// The total is 4, so the shares are 1/4, 1/4 and 2/4.
		ChartDataTable data = table(new String[] {"a", "b", "c"}, new String[] {"S", "1", "1", "2"});
		DiskRadarChart chart = (DiskRadarChart) BasicCompChart.createChart(p, data, INFO,
				new BasicCompChart.TextRenderer(INFO, 1f), ChartObject.EMPTY_ZERO);
		BufferedImage img = paint(chart);
		if (System.getProperty("chart.png") != null) {
			javax.imageio.ImageIO.write(img, "png", new java.io.File(System.getProperty("chart.png") + ".pie.png"));
		}
		// From 90 degrees clockwise: a takes a quarter, b a quarter, c a half.
		ArrayList locations = ((DataSeries) chart.getDataSeriesList().get(0)).valueMarker.getMarkerLocations();
		assertEquals(0.25f, ((DonutLocation) locations.get(0)).rate, 1e-6);
		assertEquals(0.5f, ((DonutLocation) locations.get(2)).rate, 1e-6);
		// The bisector of a (45 degrees) lies up right of the centre, that of c (-90) straight left.
		DonutLocation a = (DonutLocation) locations.get(0), c = (DonutLocation) locations.get(2);
		// y grows downwards, so up means a smaller y.
		assertTrue(a.valueX > 150 && a.valueY < 150);
		// The bisector point lies at half the radius: 150 − 120 / 2 = 90.
		assertEquals(150 - 60, c.valueX, 0.01f);
		assertEquals(150, c.valueY, 0.01f);
	}

	@Test
	public void emptyCellIsCutAsTheSettingSays() {
		ChartDataTable data = table(new String[] {"Q1", "Q2", "Q3", "Q4"},
				new String[] {"A", "10", "", "30", "40"},
				new String[] {"B", "5", "15", "25", "35"},
				new String[] {"C", "2", "4", "6", "8"});
		DataSeries zero = (DataSeries) barChart(0, ChartObject.EMPTY_ZERO, data).getDataSeriesList().get(0);
		// Path 1 is Q2, the empty cell. EMPTY_ZERO still gives it a bar.
		assertTrue(zero.valueMarker.getMainPaths()[1] != null);
		RectangleChart skip = barChart(0, ChartObject.EMPTY_SKIP, data);
		DataSeries cut = (DataSeries) skip.getDataSeriesList().get(0);
		// EMPTY_SKIP leaves the empty cell without a path while Q3 is drawn, and records the cut
		// once.
		assertNull(cut.valueMarker.getMainPaths()[1]);
		assertTrue(cut.valueMarker.getMainPaths()[2] != null);
		assertTrue(skip.prop.nullCutFlg);
		assertEquals(1, skip.prop.nullCutList.size());
	}

	@Test
	public void chartPropertiesAreReadFromTheirElement() throws Exception {
		String xml = "<chartProp CLASS=\"jp.co.cybelio.chart.property.RectangleChartProperties\">"
				+ "<chartAxesProp orientation=\"1\"/>"
				+ "<valueMarkerOptions><ITEM0><poleMarkerOption liningPattern=\"1\"/></ITEM0><ITEM1/></valueMarkerOptions>"
				+ "<dataSeriesProps CLASS=\"java.util.ArrayList\"><ITEM0 CLASS=\"jp.co.cybelio.chart.property.DataSeriesProperties\""
				+ " valueAxisIndex=\"1\"><valueMarkerProp valueMarkerType=\"2\"><lineStyle width=\"2.5\"/></valueMarkerProp>"
				+ "<AttrFormula><Formula statement=\"a=1\"/></AttrFormula></ITEM0></dataSeriesProps></chartProp>";
		org.jdom.Element e = new org.jdom.input.SAXBuilder().build(new java.io.StringReader(xml)).getRootElement();
		RectangleChartProperties p = (RectangleChartProperties) jp.co.cybelio.util.XmlUtilities.readObject(e, null, null);
		assertEquals(1, p.chartAxesProp.orientation);
		assertEquals(1, p.valueMarkerOptions[0].poleMarkerOption.liningPattern);
		// Parts read in place keep their parent links.
		assertTrue(p.valueMarkerOptions[0].getParentBean() == p);
		DataSeriesProperties ds = p.dataSeriesProps.get(0);
		assertEquals(1, ds.valueAxisIndex);
		assertEquals(2, ds.valueMarkerProp.valueMarkerType);
		assertEquals(2.5f, ds.valueMarkerProp.lineStyle.width, 0f);
		assertEquals(Arrays.asList("a=1"), ds.attrFormula.getFormula());
	}

	/**
	 * A plain Java2D FGraphics for the test (JavaFGraphics asks the screen for its resolution,
	 * which a headless run has not): single colours only.
	 */
	static class Java2D extends FGraphics {
		Java2D(Graphics2D g2) {
			// g2 and graphicInfo are set directly. The setGraphics2D overloads do nothing.
			this.g2 = g2;
			this.graphicInfo = INFO;
		}

		public void dispose() {
		}

		public void setGraphics2D(Graphics2D g) {
		}

		public void setGraphics2D(Graphics2D g, float ratio) {
		}

		/**
		 * Clipping is ignored, so everything paints onto the whole image.
		 */
		public void clip(Shape shape) {
		}

		public void resetClip(Shape clip) {
		}

		public void setStroke(float width, int endCap, int lineJoin, float miterLimit, float dashPhase, int dashIdx) {
			g2.setStroke(new BasicStroke(width, endCap, lineJoin, miterLimit));
		}

		public void setColor(Color color, int type) {
			g2.setColor(color);
		}

		public boolean setPaint(LineStyle style, Rectangle2D.Float rect) {
			// Only options that are a Color paint. Anything else answers false.
			return style.option instanceof Color && set((Color) style.option);
		}

		public boolean setPaint(AreaStyle style, GeneralPath path, Rectangle2D.Float rect) {
			return style.option instanceof Color && set((Color) style.option);
		}

		boolean set(Color c) {
			// IndexColor is a Color too, so it is checked here and mapped through the palette:
			// IndexColor(2) is red.
			g2.setPaint(c instanceof IndexColor ? INFO.getPaletteColors()[((IndexColor) c).getIndex() - 1] : c);
			return true;
		}

		public void drawLine(float x1, float y1, float x2, float y2) {
			g2.draw(new Line2D.Float(x1, y1, x2, y2));
		}

		public void drawRectangle(Rectangle2D r) {
			g2.draw(r);
		}

		public void fillRectangle(Rectangle2D r) {
			g2.fill(r);
		}

		public void draw(GeneralPath path) {
			g2.draw(path);
		}

		public void fill(GeneralPath path) {
			g2.fill(path);
		}
	}

	/** Height in pixels of the red run in a column of the image. */
	static int redHeight(BufferedImage img, int x) {
		int n = 0;
		// Every red pixel in the column counts, so the column must cross only one red bar.
		for (int y = 0; y < img.getHeight(); y++) {
			if (img.getRGB(x, y) == Color.RED.getRGB()) {
				n++;
			}
		}
		return n;
	}

	/** A user tick unit of zero is replaced by 1, as the final guard does, instead of dividing by it. */
	@Test
	public void userUnitOfZeroFallsBackToOne() {
		AxisGraduation g = new AxisGraduation();
		g.autoUnit = false;
		g.unit = BigDecimal.ZERO;
		g.initialize(new BigDecimal("1"), new BigDecimal("5"));
		assertEquals(0, BigDecimal.ONE.compareTo(g.unit));
		// max is one unit over the data: 5 + 1 = 6, as 40 + 10 = 50 in the bar chart.
		assertEquals(0, new BigDecimal("6").compareTo(g.max));
	}

	@Test
	public void donutPercentagesFollowTheirOwnSeriesAfterARadarSeries() {
		DiskRadarChartProperties p = disk();
		// A radar series first, then a donut series with percentage labels, one ring per series.
		p.dataSeriesProps.add(new DataSeriesProperties(0, 0, 1, 0));
		p.dataSeriesProps.add(series(1, 0, 3));
		p.dataSeriesProps.get(1).valueMarkerProp.labelType = 4;
		for (DataSeriesProperties ds : p.dataSeriesProps) {
			ds.setParentObject(p);
		}
		p.valueMarkerOption.donutMarkerOption.seriesOrientation = 1;
		ChartDataTable data = table(new String[] {"a", "b"}, new String[] {"R", "5", "5"}, new String[] {"D", "1", "3"});
		DiskRadarChart chart = (DiskRadarChart) BasicCompChart.createChart(p, data, INFO,
				new BasicCompChart.TextRenderer(INFO, 1f), ChartObject.EMPTY_ZERO);
		// The donut's own total is 4: a is 25 %, b 75 %.
		BigDecimal[] percent = chart.getChartAxes().donutPercentValues[1];
		assertEquals(25.0, percent[0].doubleValue(), 1e-9);
		assertEquals(75.0, percent[1].doubleValue(), 1e-9);
	}
}
