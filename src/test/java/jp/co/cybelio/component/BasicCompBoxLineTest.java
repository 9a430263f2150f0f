/*
 * Checks the order and arguments of the drawing calls BasicCompBox and BasicCompLine make. They
 * paint onto Recorder, which logs colour, stroke, draw and fill as short strings and keeps every
 * path given to draw or fill. All other CommonGraphics methods do nothing, so only those four
 * kinds of call reach the log. One test reads BasicPropBox.toGeneralPath directly to check which
 * corners are rounded.
 */
package jp.co.cybelio.component;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.vfreport.Header;

/**
 * 矩形と直線の描画呼び出し。
 */
public class BasicCompBoxLineTest {

	/** 描画の呼び出しを記録する CommonGraphics（テスト用） */
	static class Recorder extends CommonGraphics {
		/**
		 * Entries read "color r,g,b" (alpha is dropped), "stroke w dash", "draw" or "fill".
		 */
		final List<String> calls = new ArrayList<String>();
		final List<GeneralPath> paths = new ArrayList<GeneralPath>();

		public void setColor(Color c, int model) { calls.add("color " + c.getRed() + "," + c.getGreen() + "," + c.getBlue()); }
		/**
		 * The width is cut to an int, so a width of 2.5 would be logged as "stroke 2 …".
		 */
		public void setStroke(float w, int endCap, int lineJoin, float miter, float phase, int dash) { calls.add("stroke " + (int) w + " " + dash); }
		/**
		 * paths grows only on draw and fill, so its indexes count those calls alone: paths.get(2)
		 * is the third draw or fill, not calls.get(2).
		 */
		public void draw(GeneralPath p) { calls.add("draw"); paths.add(p); }
		public void fill(GeneralPath p) { calls.add("fill"); paths.add(p); }
		public void dispose() {}
		public void clip(Shape s) {}
		public void resetClip(Shape s) {}
		public void setGraphics2D(Graphics2D g) {}
		public void setGraphics2D(Graphics2D g, double ratio) {}
		public void setBuffer(boolean b) {}
		public void drawLine(double x1, double y1, double x2, double y2) {}
		public void drawImage(double x, double y, double w, double h, double r, Color t, String f) {}
		public void setLineTiling(int type, double w, double h, double cw, double ch, Color c, Color b, int n) {}
		public boolean setImageTiling(Rectangle2D.Double r, String n, boolean e, boolean a) { return false; }
		public boolean setImageTiling(Rectangle2D.Double r, String n, int o, int q, boolean a) { return false; }
		public void setLinearGradient(double x0, double y0, Color c0, double x1, double y1, Color c1,
				Rectangle2D.Double r, boolean rep, int steps) {}
		public void setLinearGradient(Rectangle2D.Double r, Color c0, Color c1, int d, int steps) {}
		public void setXGradient(Rectangle2D.Double r, Color c1, Color c2, int d, int steps) {}
		public void setXGradient(Rectangle2D.Double r, Color c1, Color c2, int steps, boolean v) {}
		public void setRoundGradient(double x, double y, double rad, Color s, Color e, boolean rep, Rectangle2D.Double r) {}
		public void initTilePaint() {}
		public TilePaintIF getTilePaint() { return null; }
		public void seth(Header h) {}
		public byte[] getcmd() { return null; }
		public void drawText(double aX, double aY, int aSurround, double aAngle, double mx, double my,
				String fv, String df, String zn, String hn, Font zf, Font zfs, Font hf, Font hfs,
				FontMetrics zm, FontMetrics zms, FontMetrics hm, FontMetrics hms, boolean v, boolean fv2,
				double li, int sm, double sp, boolean bz, boolean bh, boolean ef, double ol, boolean sh,
				int ov, double bl, String pt, String ns, Color c, boolean sc, int st, double xv, double yv,
				Rectangle2D.Double cb, Color c2, Color shc, Color olc, String olv, boolean db) {}
	}

	/**
	 * Top and bottom edges only (left and right are off). The expected log shows the logged stroke
	 * widths are 4 and 2, the lineWidthDot values, not lineWidthUP 7 or lineWidthDN 8. The bottom
	 * edge also carries lineTypeDN 3 as its dash.
	 */
	@Test
	public void boxFillsThenStrokesEachEdge() throws Exception {
		BasicPropBox box = new BasicPropBox();
		box.setBoxCornerPos(10, 10, 110, 60);
		box.initializeOtherItems();
		box.fillingType = 2;
		box.interiorBgColor = "255,0,0";
		box.frameKind = 1;
		box.leftEdge = false;
		box.rightEdge = false;
		box.lineWidthUP = 7;
		box.lineWidthDotUP = 4;
		box.lineWidthDN = 8;
		box.lineWidthDotDN = 2;
		box.lineTypeDN = 3;
		Recorder g = new Recorder();
		new BasicCompBox(box).paint(g);
		assertEquals("[color 255,0,0, fill, stroke 4 0, color 0,0,0, draw, stroke 2 3, color 0,0,0, draw]",
				g.calls.toString());
		// Path 0 is the fill over the whole box, (10,10) to (110,60), giving width 100 and height
		// 50. Path 2 is the bottom edge: a zero-height run at y = 60 across the same width.
		assertEquals(new Rectangle2D.Double(10, 10, 100, 50), g.paths.get(0).getBounds2D());
		assertEquals(new Rectangle2D.Double(10, 60, 100, 0), g.paths.get(2).getBounds2D());
	}

	@Test
	public void roundCornersOnlyWhereAsked() throws Exception {
		BasicPropBox box = new BasicPropBox();
		box.setBoxCornerPos(0, 0, 100, 100);
		box.initializeOtherItems();
		box.cornerType = 1;
		box.cornerRadius = 20;
		box.rightUpperCorner = false;
		box.leftLowerCorner = false;
		box.rightLowerCorner = false;
		GeneralPath path = box.toGeneralPath();
		assertEquals(false, path.contains(1, 1));
		assertEquals(true, path.contains(99, 1));
	}

	@Test
	public void lineWithEndArrowIsShortenedAndArrowFilled() throws Exception {
		BasicPropLine line = new BasicPropLine();
		line.x2 = 1000;
		line.lineWidth = 7;
		line.lineWidthDot = 3;
		line.arrowPos = 1;
		line.arrowType = 1;
		Recorder g = new Recorder();
		BasicCompLine comp = new BasicCompLine(line);
		comp.paint(g);
		assertEquals("stroke 3 0", g.calls.get(0));
		assertEquals("[stroke 3 0, color 0,0,0, draw, fill]", g.calls.toString());
		// Path 0 is the shaft. It stops short of x = 1000 so that the filled head reaches the end
		// point, while the component's exact bounds still extend to about 999 or more.
		Rectangle2D drawn = g.paths.get(0).getBounds2D();
		assertEquals(0.0, drawn.getMinX(), 0.0);
		assertEquals(true, drawn.getMaxX() < 1000);
		assertEquals(true, comp.getExactBoundsDouble().getMaxX() >= 999);
	}
}
