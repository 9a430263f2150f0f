/*
 * Builds BasicProp trees from a small form XML in the way the form reader does: element name to
 * class, attributes through changeFieldValue, child elements into subProperties. The tests then
 * check how attributes land in fields, parent links and lookup by name. They also check that a
 * non-strict clone is independent of its source, that translate and magnify carry children along,
 * that repeats expand into shifted copies without drifting, and how the attribute consistency
 * check behaves.
 */
package jp.co.cybelio.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * 要素プロパティの組み立て、複製、移動と拡大、繰返しの展開。
 */
public class BasicPropertiesTest {

	/**
	 * B1 holds a nested Text BT to exercise children. adjustNothing is the one attribute the build
	 * is expected to have refused.
	 */
	private static final String FORM = "<Form>"
		+ "<Text name='T1' x='10' y='20' strText='Hello' visible='false' colorIndexes='1,2' alignment='2'/>"
		+ "<Line name='L1' x1='0' y1='0' x2='100' y2='0' arrowPos='1' lineWidth='2'/>"
		+ "<Box name='B1' x1='10' y1='10' x2='110' y2='60' fillingType='2' lineWidth='7' lineWidthDot='3'"
		+ " graphicMode='true' adjustNothing='x'>"
		+ "<Text name='BT' x='20' y='30' strText='in box'/></Box>"
		+ "</Form>";

	/**
	 * 要素名から BasicProp クラス、属性を changeFieldValue、子要素を subProperties へ（フォーム XML の読み方）。
	 * 知らない属性名は IllegalAccessException で、ここでは読み飛ばします。
	 */
	static XmlProperties build(Element parent, AbstractBasicProperties parentProp) throws Exception {
		// Recursive. Each child element becomes "jp.co.cybelio.component.BasicProp" + its element
		// name, so <Box> gives BasicPropBox, and its attributes are applied in document order.
		XmlProperties list = new XmlProperties();
		for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
			Element e = (Element) it.next();
			AbstractBasicProperties prop = (AbstractBasicProperties) Class
					.forName("jp.co.cybelio.component.BasicProp" + e.getName()).newInstance();
			for (Iterator at = e.getAttributes().iterator(); at.hasNext();) {
				Attribute a = (Attribute) at.next();
				try {
					prop.changeFieldValue(a.getName(), a.getValue());
				} catch (IllegalAccessException ex) {
					// Any refused attribute other than adjustNothing fails the test here instead
					// of being skipped.
					assertEquals("adjustNothing", a.getName());
				}
			}
			if (!e.getChildren().isEmpty()) {
				// Children are built first, with this prop as their parentProp, and then attached
				// through addChildIfYet.
				XmlProperties subs = build(e, prop);
				for (int i = 0; i < subs.size(); i++) {
					prop.addChildIfYet((AbstractBasicProperties) subs.get(i));
				}
			}
			prop.parentProp = parentProp;
			// Runs after the attributes and children are in place. The derived values asserted
			// later, such as cx 60 = (10 + 110) / 2 and height 50 = 60 − 10 for B1, depend on the
			// corners already being set.
			prop.initializeOtherItems();
			list.add(prop);
		}
		return list;
	}

	private static XmlProperties readForm() throws Exception {
		return build(new SAXBuilder().build(new StringReader(FORM)).getRootElement(), null);
	}

	@Test
	public void buildsPropertyTreeFromFormXml() throws Exception {
		XmlProperties props = readForm();
		BasicPropText text = (BasicPropText) props.get(0);
		BasicPropLine line = (BasicPropLine) props.get(1);
		BasicPropBox box = (BasicPropBox) props.get(2);
		// *Attributes の表で処理される名前
		assertEquals("Hello", text.strText.getBaseString());
		assertEquals(7, box.lineWidth);
		// The lineWidth field keeps the given 7, while getLineWidth() reports 3.0, the same as the
		// lineWidthDot attribute.
		assertEquals(3.0, box.getLineWidth(), 0.0);
		assertEquals(60.0, box.cx, 0.0);
		assertEquals(50.0, box.height, 0.0);
		// 共通属性の表
		assertFalse(text.visible);
		assertArrayEquals(new int[] { 1, 2 }, text.colorIndexes);
		// graphicMode='true' in the XML shows up as frmCompatible false.
		assertFalse(box.frmCompatible);
		// 表にない名前は公開フィールドへ
		assertEquals(2, text.alignment);
		assertEquals(1, line.arrowPos);
		// 子要素と名前での検索
		assertSame(box, ((AbstractBasicProperties) box.subProperties.get(0)).parentProp);
		// The lookup takes the child name "BT", −1 and the parent name "B1", and finds the nested
		// text.
		assertSame(box.subProperties.get(0), props.getCompProperty("BT", -1, "B1"));
	}

	@Test(expected = IllegalAccessException.class)
	public void unknownAttributeIsRefused() throws Exception {
		new BasicPropBox().changeFieldValue("noSuchAttribute", "1");
	}

	@Test
	public void cloneIsIndependent() throws Exception {
		BasicPropBox box = (BasicPropBox) readForm().get(2);
		// A non-strict copy. Moving it by 5 gives x1 15 and leaves the source at 10. Nulling its
		// colours or its child's text leaves the source's child text "in box".
		BasicPropBox copy = (BasicPropBox) box.getClone(false);
		copy.translate(5, 5);
		copy.colorIndexes = null;
		((BasicPropText) copy.subProperties.get(0)).strText = null;
		assertEquals(10.0, box.x1, 0.0);
		assertEquals(15.0, copy.x1, 0.0);
		assertEquals("in box", ((BasicPropText) box.subProperties.get(0)).strText.getBaseString());
		assertNotSame(box.subProperties, copy.subProperties);
		assertSame(copy, ((AbstractBasicProperties) copy.subProperties.get(0)).parentProp);
		// strict でないコピーは元プロパティとのつながりを持ち込まない
		assertSame(copy, copy.org);
		assertSame(box, box.getClone(true).org);
	}

	@Test
	public void translateAndMagnifyMoveChildren() throws Exception {
		BasicPropBox box = (BasicPropBox) readForm().get(2);
		BasicPropText child = (BasicPropText) box.subProperties.get(0);
		// Translate first, then scale by 2 about the origin. x1 becomes (10 + 10) × 2 = 40 and x2
		// (110 + 10) × 2 = 240, so width is 200. The child moves from (20,30) to ((20 + 10) × 2,
		// 30 × 2) = (60,60).
		box.translate(10, 0);
		box.magnify(0, 0, 2, 2);
		assertEquals(40.0, box.x1, 0.0);
		assertEquals(240.0, box.x2, 0.0);
		assertEquals(200.0, box.width, 0.0);
		assertEquals(60.0, child.x, 0.0);
		assertEquals(60.0, child.y, 0.0);
	}

	@Test
	public void repeatIsExpandedIntoShiftedCopies() throws Exception {
		BasicPropLine line = (BasicPropLine) readForm().get(1);
		BasicPropRepeat rp = new BasicPropRepeat();
		rp.count = 3;
		rp.pitch = 25;
		rp.direction = 1;
		line.repeatprop = rp;
		line.repeat = new AbstractBasicProperties[rp.count];
		// Each slot holds a clone of the line, and adjustRepeatCoordinate then places copy k at y1
		// = 0 + 25 × k for direction 1.
		for (int k = 0; k < rp.count; k++) {
			line.repeat[k] = line.getClone();
		}
		line.adjustRepeatCoordinate();
		// Called twice on purpose: the positions are derived from the base, not added to the
		// current ones, so repeat[2] stays at 50, not 100.
		line.adjustRepeatCoordinate();
		assertEquals(0.0, ((BasicPropLine) line.repeat[0]).y1, 0.0);
		assertEquals(50.0, ((BasicPropLine) line.repeat[2]).y1, 0.0);
		assertEquals(2, line.repeat[2].rpIdx);
		// 元の値から戻しても同じ位置になる
		line.repeat[2].copyProperties(line.repeat[2].getClone(false), false);
		line.adjustRepeatCoordinate();
		assertEquals(50.0, ((BasicPropLine) line.repeat[2]).y1, 0.0);
	}

	@Test
	public void consistencyCheckUsesOnlyTheChangedAttribute() throws Exception {
		BasicPropBox box = new BasicPropBox();
		box.changeFieldValue("grayScaleType", "1");
		// grayScaleType 1 on its own reports −22. Once fillingType is 1 the box is consistent and
		// reports 0.
		assertEquals(-22, box.checkAttrConsistent());
		box.fillingType = 1;
		assertEquals(0, box.checkAttrConsistent());
		try {
			// Changing tileLineWidth must not be refused. It stores 8.0 and sets the flag tested
			// as bit 32 in isSet.
			box.changeAttribute("tileLineWidth", "8", "tileLineWidth", 0, null, -1, -1, Integer.valueOf(1), null);
		} catch (IllegalAccessException e) {
			fail();
		}
		assertTrue(box.isSet(32L));
		assertEquals(8.0, box.tileLineWidth, 0.0);
	}
}
