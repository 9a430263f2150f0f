package jp.co.cybelio.component;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jp.co.cybelio.vfreport.FormInfo;

/**
 * The figure painters: what each draws (fill, then outline) and the geometry rules of polygons
 * and arcs.
 */
public class FigurePaintersTest {

	/** The points of a path, as x,y pairs, and "Z" for a close. */
	private static List<String> points(java.awt.geom.GeneralPath path) {
		// Each entry is the rounded end point of one segment, or "Z" for a close, so assertions
		// compare whole-unit text.
		List<String> ret = new ArrayList<>();
		// currentSegment writes up to three points (six coordinates) for a cubic, so the buffer
		// must hold six.
		double[] c = new double[6];
		for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			// the end point of the segment
			int e = type == PathIterator.SEG_CUBICTO ? 4 : type == PathIterator.SEG_QUADTO ? 2 : 0;
			// Rounding keeps curve ends that land a hair off a whole number comparable as text.
			ret.add(type == PathIterator.SEG_CLOSE ? "Z" : Math.round(c[e]) + "," + Math.round(c[e + 1]));
		}
		return ret;
	}

	@Test
	public void ovalIsFilledThenOutlined() {
		BasicPropOval oval = new BasicPropOval();
		oval.formInfo = new FormInfo();
		oval.cx = 100;
		oval.cy = 50;
		oval.width = 80;
		oval.height = 40;
		oval.initializeOtherItems();
		oval.fillingType = 2;
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompOval(oval).paint(g);
		assertEquals(Arrays.asList("fill", "draw"), g.ops);
		// The bounds come from the outline, index 1: centre 100,50 less half of 80 by 40 gives the
		// corner 60,30.
		assertEquals(new Rectangle2D.Double(60, 30, 80, 40), g.paths.get(1).getBounds2D());
	}

	@Test
	public void polygonRunsThroughItsNodes() {
		BasicPropPolygon polygon = new BasicPropPolygon();
		polygon.formInfo = new FormInfo();
		polygon.closed = true;
		polygon.subProperties = new XmlProperties();
		double[][] xy = { { 10, 10 }, { 90, 10 }, { 50, 70 } };
		for (double[] p : xy) {
			BasicPropVectornodes node = new BasicPropVectornodes();
			node.x = p[0];
			node.y = p[1];
			polygon.subProperties.add(node);
		}
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompPolygon(polygon).paint(g);
		// With no filling type set, only the outline is drawn; the three nodes are followed by "Z"
		// because closed is true.
		assertEquals(Arrays.asList("draw"), g.ops);
		assertEquals(Arrays.asList("10,10", "90,10", "50,70", "Z"), points(g.paths.get(0)));
	}

	@Test
	public void circularArcRunsFromStartToEndAngle() {
		BasicPropCircularArc arc = new BasicPropCircularArc();
		arc.formInfo = new FormInfo();
		arc.cx = 100;
		arc.cy = 100;
		arc.radius = 50;
		// 450 degrees is 90: the arc runs counter-clockwise from 3 o'clock to 12 o'clock.
		arc.angle_start = 0;
		arc.angle_end = 450;
		arc.arcType = Arc2D.OPEN;
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompCircularArc(arc).paint(g);
		List<String> pts = points(g.paths.get(0));
		// The start at angle 0 is cx + radius, cy = 150,100; 90 degrees on the y-down page is cx,
		// cy - radius = 100,50.
		assertEquals("150,100", pts.get(0));
		assertEquals("100,50", pts.get(pts.size() - 1));
	}

	@Test
	public void clockPaintsFrameMarksAndHands() {
		BasicPropGMClock clock = new BasicPropGMClock();
		clock.formInfo = new FormInfo();
		clock.x = 100;
		clock.y = 100;
		clock.size = 80;
		clock.hourShape = 0;
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompGMClock(clock).paint(g);
		// frame filled and outlined, hour dots filled, two hands drawn
		assertEquals(Arrays.asList("fill", "draw", "fill", "draw", "draw"), g.ops);
	}

	@Test
	public void transparentBalloonArrowIsOnlyOutlined() {
		BasicPropBA1 arrow = new BasicPropBA1();
		arrow.formInfo = new FormInfo();
		arrow.x1 = 10;
		arrow.y1 = 50;
		arrow.x2 = 200;
		arrow.y2 = 50;
		arrow.transparency = true;
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompBA1(arrow).paint(g);
		assertEquals(Arrays.asList("draw"), g.ops);
	}

	@Test
	public void cubicWithArrowsIsCutOnItsOwnCurve() {
		BasicPropCubic cubic = new BasicPropCubic();
		cubic.formInfo = new FormInfo();
		cubic.x1 = 1000;
		cubic.y1 = 1000;
		cubic.x2 = 1300;
		cubic.y2 = 1000;
		// control points are offsets from their end points: the curve bulges up to y 775
		cubic.ctrly1 = -300;
		cubic.ctrly2 = -300;
		cubic.arrowPos = 3;
		RecordingGraphics g = new RecordingGraphics();
		new BasicCompCubic(cubic).paint(g);
		// the stroked curve, shortened under the two arrows, stays within the curve's hull
		Rectangle2D b = g.paths.get(g.ops.indexOf("draw")).getBounds2D();
		// The curve lies inside the hull of its end and control points: x 1000 to 1300, y from
		// 1000 - 300 = 700 to 1000.
		assertEquals(b.toString(), true, b.getMinX() >= 1000 && b.getMaxX() <= 1300 && b.getMinY() >= 700 && b.getMaxY() <= 1000);
	}
}
