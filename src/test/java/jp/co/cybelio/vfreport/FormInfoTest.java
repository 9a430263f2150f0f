/*
 * Tests FormInfo's table growth, FieldData cloning and field rectangles, building each object in
 * memory without reading a form file. The growth tests fill the tables by hand and advance the
 * count fields themselves, because the append-allocation call sizes the table from the count of
 * slots in use plus the number requested.
 */
package jp.co.cybelio.vfreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FormInfoTest {
	@Test
	public void appendDoublesTheTableAndKeepsItsItems() {
		FormInfo form = new FormInfo();
		// On an empty form, the first request for one slot gives eight slots.
		form.BoxDataAlloc4Append(1);
		assertEquals(8, form.Boxes.length);
		// The loop advances nBoxCnt itself, since the next allocation reads it as the number of
		// slots in use.
		for (; form.nBoxCnt < 8; form.nBoxCnt++) {
			form.Boxes[form.nBoxCnt] = new BoxData(form, true);
		}
		BoxData last = form.Boxes[7];
		// 8 slots in use plus 3 requested needs 11, which fits in the doubled size of 16, so
		// doubling is used and the last element must survive the copy.
		form.BoxDataAlloc4Append(3);
		assertEquals(16, form.Boxes.length);
		assertSame(last, form.Boxes[7]);
	}

	@Test
	public void appendGrowsToTheNeededSizeWhenDoublingIsShort() {
		FormInfo form = new FormInfo();
		form.MaskDataAlloc4Append(1);
		MaskData mask = form.MaskDatas[0] = new MaskData(form, true);
		form.nMaskCnt = 1;
		// 1 slot in use plus 20 requested needs 21, more than doubling gives, so the table grows
		// to exactly 21.
		form.MaskDataAlloc4Append(20);
		assertEquals(21, form.MaskDatas.length);
		assertSame(mask, form.MaskDatas[0]);
	}

	@Test
	public void cloneOwnsItsPartsButSharesItsParent() {
		FieldData field = new FieldData(null, true);
		field.parent = new RecordData(null, false);
		field.Base.Attr.nColor = new byte[] {1};
		field.Extend = new FieldExtendData();
		field.Buff = new FieldBuffer[] {new FieldBuffer()};
		field.MskNoR = new int[][] {{3}};
		field.pos.nX = 5;

		// Every change below is made on the copy and checked on the original, so any part shared
		// by the clone would fail an assertion, except parent, which must stay the same reference.
		FieldData copy = (FieldData) field.clone();
		copy.Base.nNo = 9;
		copy.Base.Attr.nColor[0] = 2;
		copy.Extend.point = 12;
		copy.Buff[0].strImage = null;
		copy.MskNoR[0][0] = 4;
		copy.pos.nX = 6;

		assertEquals(0, field.Base.nNo);
		assertEquals(1, field.Base.Attr.nColor[0]);
		assertEquals(0, field.Extend.point, 0);
		assertNotSame(field.Buff[0], copy.Buff[0]);
		assertEquals(3, field.MskNoR[0][0]);
		assertEquals(5, field.pos.nX);
		assertSame(field.parent, copy.parent);
	}

	@Test
	public void fieldRectSpansToTheEndAndOneScaledCharacterAcross() {
		FormInfo form = new FormInfo();
		form.nResolution = 720;
		FieldData field = new FieldData(form, true);
		TextAttribute attr = field.Base.Attr;
		attr.nPoint = 100;
		attr.nHSizeU = 2;
		attr.nHSizeD = 1;
		attr.nWSizeU = 1;
		attr.nWSizeD = 2;
		field.pos.nX = 10;
		field.pos.nY = 20;
		field.nEndPos = 300;

		// 10 pt at 720 dpi is 100 dots, twice as high
		RectPoint rect = form.getFieldRect(field);
		// Horizontal: right is nEndPos (300), and bottom is top 20 plus 100 dots times the height
		// ratio nHSizeU/nHSizeD = 2/1, giving 220.
		assertEquals(10, rect.left);
		assertEquals(20, rect.top);
		assertEquals(300, rect.right);
		assertEquals(220, rect.bottom);

		// vertical: the end is on Y, half as wide
		attr.nDir = 1;
		rect = form.getFieldRect(field);
		// Vertical: right is left 10 plus 100 dots times the width ratio nWSizeU/nWSizeD = 1/2,
		// giving 60, and bottom becomes nEndPos.
		assertEquals(60, rect.right);
		assertEquals(300, rect.bottom);
	}
}
