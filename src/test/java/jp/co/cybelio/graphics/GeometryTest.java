package jp.co.cybelio.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * Geometry と Arrow の規則: 回転の向き、円弧の切り詰め、矢印の切り詰め長と配置
 */
public class GeometryTest {

	@Test
	public void rotateAgreesWithAffineTransform() {
		// Rotating 40,5 about 10,20 by 0.7 rad must match AffineTransform, where positive angles
		// turn x toward y.
		Point2D.Double p = Geometry.rotate(10, 20, 0.7, 40, 5);
		Point2D q = AffineTransform.getRotateInstance(0.7, 10, 20).transform(new Point2D.Double(40, 5), null);
		assertEquals(q.getX(), p.x, 1e-9);
		assertEquals(q.getY(), p.y, 1e-9);
		Point2D.Double v = Geometry.rotate(Math.PI / 2, 1, 0);
		assertEquals(0.0, v.x, 1e-9);
		assertEquals(1.0, v.y, 1e-9);
	}

	@Test
	public void arcCutIsTheAngleOfTheChord() {
		// circle of radius 100: a chord of 100 spans 60 degrees
		assertEquals(60.0, Geometry.cutArcEnd(100, 0, 200, 200, 100), 1e-6);
		assertEquals(0.0, Geometry.cutArcEnd(100, 0, 200, 200, 0), 0.0);
		// longer than the diameter: the whole half turn
		assertEquals(180.0, Geometry.cutArcEnd(0, -100, 200, 200, 500), 0.0);
	}

	@Test
	public void arrowCutOffAndPlacement() {
		assertEquals(80.0, Arrow.getCutOffSize(1, 80, 30, 4), 0.0);
		assertEquals(2.0, Arrow.getCutOffSize(0, 80, 30, 4), 0.0);
		assertEquals(40.0, Arrow.getCutOffSize(2, 80, 30, 4), 0.0);
		assertTrue(Arrow.isSolid(1));
		assertFalse(Arrow.isSolid(0));
		// tip at the line end, head pointing along (0,1): the base lies 80 above it, 80 wide each side at 45 degrees
		GeneralPath path = Arrow.createArrowPath(1, 0, 80f, 45.0, 1f);
		Geometry.setArrow(path, 100, 200, 0, 1, true, true, null);
		Rectangle2D b = path.getBounds2D();
		assertEquals(200.0, b.getMaxY(), 1e-3);
		assertEquals(120.0, b.getMinY(), 1e-3);
		assertEquals(20.0, b.getMinX(), 1e-3);
		assertEquals(180.0, b.getMaxX(), 1e-3);
	}
}
