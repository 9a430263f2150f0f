/*
 * Loads the sample form XML through VR32MAIN and checks that every part becomes an old-style item
 * in XmlFormInfo, leaving none in the new-style list. It then converts the text, line and box back
 * into new-style parts and checks their names, text and geometry.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropText;

/**
 * 帳票 XML -> 部品の木 -> 旧形式の項目 -> 新形式の部品(エンジンの読み込みを通して)
 */
public class XmlFormInfoTest {
	/**
	 * Gives each run its own folder for the spool file.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void paperTextLineAndBoxGoToOldStyleAndBack() throws Exception {
		VR32MAIN main = new VR32MAIN();
		main.VrInit("UTF-8");
		main.VrSetSpoolFileName2(new File(tmp.getRoot(), "x.pdf").getPath());
		// A return of 0 from VrSetForm means the form loaded.
		assertEquals(0, main.VrSetForm("examples/print/sample.xml", 1));
		XmlFormInfo form = (XmlFormInfo) main.getFormInfo();
		// 用紙、文字、線、箱、項目はみな旧形式になり、新形式のまま残る部品はない
		assertEquals(0, form.props.size());
		assertTrue(((AbstractBasicProperties) form.originalProps.get(0)).converted instanceof MainForm);
		assertEquals(1, form.nTextCnt);
		assertEquals(1, form.nLineCnt);
		assertEquals(1, form.nBoxCnt);
		// Checked by identity: each converted item must keep its original part.
		assertSame(form.originalProps.get(1), form.Texts[0].original);
		assertSame(form.originalProps.get(3), form.Boxes[0].original);

		// 印刷時と同じく新形式に戻す
		Vector back = new Vector();
		// Each conversion appends to back, so text, line and box land at indexes 0, 1 and 2 in
		// call order.
		form.convertTextToNewText(form.Texts[0], back);
		form.convertLineToNewLine(form.Lines[0], back);
		form.convertBoxToNewBox(form.Boxes[0], back);
		BasicPropText text = (BasicPropText) back.get(0);
		assertEquals("title", text.name);
		assertEquals("Invoice 請求書", text.strText.getFullString());
		assertEquals(400, text.x, 0);
		assertEquals(400, text.y, 0);
		assertEquals(18, text.point, 0);
		BasicPropLine line = (BasicPropLine) back.get(1);
		assertEquals("rule", line.name);
		assertEquals(2900, line.x2, 0);
		assertEquals(4, line.lineWidth, 0);
		BasicPropBox box = (BasicPropBox) back.get(2);
		assertEquals("frame", box.name);
		assertEquals(350, box.x1, 0);
		assertEquals(700, box.y1, 0);
		assertEquals(2950, box.x2, 0);
		assertEquals(1150, box.y2, 0);
		// A full frame needs all four edges set.
		assertTrue(box.topEdge && box.bottomEdge && box.leftEdge && box.rightEdge);
		main.VrQuit();
	}
}
