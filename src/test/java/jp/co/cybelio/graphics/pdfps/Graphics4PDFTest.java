/*
 * Builds a PdfGraphics whose content stream is a byte buffer, drives it with drawing calls, and
 * checks the PDF operators written: the page's opening q and cm matrix, stroke state and path
 * operators, clip paths closed by Q, text runs in a Courier and a CID font, and diagonal hatch
 * lines.
 */
package jp.co.cybelio.graphics.pdfps;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;

import jp.co.cybelio.character.MultiByteCharacter;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.PdfGraphics;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LinePattern;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.PDF;

/**
 * PdfGraphics から Graphics4PDF が書く内容ストリームの演算子
 */
public class Graphics4PDFTest {

	/**
	 * JUnit 4 creates a new instance for each test method, so every test starts with an empty
	 * content stream.
	 */
	ByteArrayOutputStream contents = new ByteArrayOutputStream();

	PdfGraphics page() {
		// The anonymous PDF overrides only three methods, returning a new UnicodeCharacter or
		// null.
		PDF pdf = new PDF() {
			public UnicodeCharacter getUnicodeCharacter() {
				return new UnicodeCharacter();
			}

			public MultiByteCharacter getDoubleByteCharacter() {
				return null;
			}

			public Object getChartGraphicDriver() {
				return null;
			}
		};
		PdfGraphics g = new PdfGraphics();
		// The first stream passed after the page size is contents, which text() reads back as the
		// page's operators.
		g.setGraphics(pdf, "MS932", 1.0, 0, 0, 595, 842, contents, new ByteArrayOutputStream(),
				new ArrayList(), new ArrayList(), new ArrayList(), 0, 0, 0);
		g.initStrokePattern(pdf);
		return g;
	}

	String text() {
		return new String(contents.toByteArray());
	}

	@Test
	public void strokedDashedPath() {
		PdfGraphics g = page();
		g.setColor(Color.red, CommonGraphics.STROKE);
		g.setStroke(2f, 0, 1, 10f, 0f, 1);
		g.draw(new GeneralPath(new Line2D.Double(10, 20, 30, 40)));
		g.dispose();
		String s = text();
		// The cm matrix scales by 0.18, negates y and moves it down by 842, so drawing coordinates
		// grow downward on the page.
		assertTrue(s, s.startsWith("q\n0.18 0 0 -0.18 0 842 cm\n"));
		// The colour, width, cap, join, miter limit and dash are all written before the path's m
		// and l, and S strokes it.
		assertTrue(s, s.contains("1 0 0 RG\n2 w 0 J 1 j 10 M [40 20] 0 d\n10 20 m\n30 40 l\nS\n"));
		assertTrue(s, s.endsWith("Q\n"));
	}

	@Test
	public void clippedFillIsClosedByResetClip() {
		PdfGraphics g = page();
		g.clip(new Rectangle2D.Double(0, 0, 50, 50));
		g.setColor(Color.blue, CommonGraphics.FILL);
		g.fill(new GeneralPath(new Rectangle2D.Double(10, 10, 100, 100)));
		g.resetClip(null);
		String s = text();
		// The clip path is written inside its own q and ends with W n, so the fill that follows is
		// drawn within it.
		assertTrue(s, s.contains("q\n0 0 m\n50 0 l\n50 50 l\n0 50 l\n0 0 l\nh\nW n\n0 0 1 rg\n10 10 m\n"));
		// resetClip writes the Q that pairs with the clip's q, after the fill's f.
		assertTrue(s, s.endsWith("h\nf\nQ\n"));
	}

	@Test
	public void textRunInCourierAndTheCidFont() {
		PdfGraphics g = page();
		Font f = new Font(Font.MONOSPACED, Font.PLAIN, 10);
		FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(f);
		g.drawText(100, 200, 0, 9, 1, 1, "Gothic", "Gothic", "Mono", "Mono", f, f, f, f, fm, fm, fm, fm,
				false, false, 1, 0, 0, false, false, false, 0, false, 0, 0, null,
				new ClusteredString("A\u65e5"), Color.black, false, 0, 0, 0, null, Color.black, Color.black,
				null, "MS932", false, "t", false, null);
		String s = text();
		// 固定ピッチのフォームフォントの半角の枠には Courier(送り 0.6 em)を枠の幅まで横に伸縮して置く
		String cell = Graphics4PDF.num(fm.charWidth('A') / Graphics4PDF.UNIT_RATIO / Graphics4PDF.COURIER_WIDTH);
		assertTrue(s, s.contains("BT\n/F7 1 Tf\n0 Tr\n" + cell + " 0 0 -50 100 "));
		// After the half-width "A", the run switches to F5 for the next character.
		assertTrue(s, s.contains(" Tm (A) Tj\n/F5 1 Tf\n"));
		// In the CID font the character is written as a hex string of its code point.
		assertTrue(s, s.contains(" Tm <65E5> Tj\nET\n"));
	}

	@Test
	public void diagonalHatchCoversTheBottomLeftCorner() {
		PdfGraphics g = page();
		AreaStyle a = new AreaStyle(AreaStyle.PATTERN);
		LinePattern lp = (LinePattern)a.option;
		lp.type = 2;
		lp.blockSize = 16f;
		lp.lineWidth = 1f;
		Rectangle2D.Float r = new Rectangle2D.Float(0, 0, 100, 40);
		g.setPaint(a, new GeneralPath(r), r);
		String s = text();
		// 左下の角 (0,40) の近くを通る斜線も引く
		assertTrue(s, s.contains("-34 0 m 6 40 l S\n"));
	}
}
