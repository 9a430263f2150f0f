/*
 * Loads XML forms from strings through XmlFormInfo into XmlFormInfoWrapper objects, then checks
 * what merging one form into another and shifting a form do to their items. Each load writes the
 * XML to a temporary file and builds a fresh GlobalVariable from the given settings, so a setting
 * such as the merge compatibility switch reaches both the main form and the merged one. Merge
 * results are read from the wrapper's item lists, and shift results from the wrapped form's
 * arrays.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.co.cybelio.util.FileProperties;

/**
 * フォームのラッパー: フォームの合成と移動
 */
public class FormWrapperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 合成されるフォーム: フォーム共通の線、箱、文字(1 ページ) */
	private static final String COMMON = "<Form><Paper size=\"9\" printCount=\"1\"/>"
			+ "<Line name=\"l\" commonPage=\"true\" colorIndex=\"3\" x1=\"100\" y1=\"200\" x2=\"900\" y2=\"200\"/>"
			+ "<Box name=\"b\" commonPage=\"true\" x1=\"100\" y1=\"300\" x2=\"900\" y2=\"600\"/>"
			+ "<Text name=\"t\" commonPage=\"true\" x=\"120\" y=\"320\" point=\"10\" strText=\"merged\"/></Form>";

	/**
	 * The XML is written and read back as UTF-8, and the form gets a PDF ReportWriter; the wrapper
	 * is given null as its second argument.
	 */
	private XmlFormInfoWrapper load(String xml, Properties settings) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		GlobalVariable g = new GlobalVariable(new FileProperties(settings));
		XmlFormInfo form = new XmlFormInfo(f.getPath(), "UTF-8", g, new ReportWriter(new PDF()));
		return new XmlFormInfoWrapper(form, null, g);
	}

	/**
	 * The main form has two pages and no items, and COMMON has one page whose items are all marked
	 * commonPage; mergeForm merges the listed wrappers into the main form at index 0.
	 */
	private XmlFormInfoWrapper mergeCommonInto2Pages(Properties settings) throws Exception {
		XmlFormInfoWrapper main = load("<Form><Paper size=\"9\" printCount=\"2\"/></Form>", settings);
		ArrayList others = new ArrayList();
		others.add(load(COMMON, settings));
		main.mergeForm(0, others);
		return main;
	}

	@Test
	public void mergedCommonItemsPrintOnEveryPageWithTheirNewColor() throws Exception {
		XmlFormInfoWrapper main = mergeCommonInto2Pages(new Properties());
		LineData line = (LineData) main.lines.get(0);
		assertEquals(100, line.Start.nX);
		assertEquals(900, line.End.nX);
		// On the two-page main form, the merged line's copy string is "11", and colorIndexes below
		// also has two entries.
		assertEquals("11", line.Base.strCpy);
		// 旧形式の色番号(3 - 1)は新形式の 3 に戻る
		assertArrayEquals(new int[] { 3, 3 }, line.Extend.colorIndexes);
		assertEquals(600, ((BoxData) main.boxes.get(0)).End.nY);
		TextData text = (TextData) main.texts.get(0);
		assertEquals("merged", text.Base.strImage.getFullString());
		assertEquals(320, text.pos.nY);
	}

	@Test
	public void mergeCompatibilityKeepsOldColorIndexes() throws Exception {
		Properties p = new Properties();
		// With the compatibility switch set to "1", the old index 3 - 1 = 2 is kept and not
		// converted back to 3.
		p.setProperty("ReportWriter.MergeFormCompatibility", "1");
		LineData line = (LineData) mergeCommonInto2Pages(p).lines.get(0);
		assertArrayEquals(new int[] { 2, 2 }, line.Extend.colorIndexes);
	}

	@Test
	public void shiftMovesConvertedItems() throws Exception {
		// The sample form is read from a path relative to the working directory, so the test must
		// run from the project root.
		XmlFormInfoWrapper w = load(new String(Files.readAllBytes(new File("examples/print/sample.xml").toPath()), "UTF-8"),
				new Properties());
		XmlFormInfo form = (XmlFormInfo) w.getFormInfo();
		// The end position is read before shifting, because the shift moves it too.
		int endPos = form.Fields[0].nEndPos;
		w.shiftForm(10, 20);
		assertEquals(410, form.Texts[0].pos.nX);
		assertEquals(580, form.Lines[0].Start.nY);
		assertEquals(2960, form.Boxes[0].End.nX);
		assertEquals(820, form.Fields[0].pos.nY);
		// Field 0's end moves by the x offset of 10 only, so in this sample the field runs along
		// x.
		assertEquals(endPos + 10, form.Fields[0].nEndPos);
	}
}
