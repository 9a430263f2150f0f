/*
 * Connects the attribute-formula manager to the form being printed. It reads the current form,
 * repeat number and command from the manager, converts parts to old-style output items, and writes
 * formula results back into those items and parts. It also measures item values, areas and
 * surrounding rulings for size adjustment. Methods that need the form call form() afresh, so they
 * see whichever form the manager reports at that moment. String lengths are counted in bytes
 * (half-width 1, full-width 2) and areas are in dots.
 */
package jp.co.cybelio.vfreport;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicCompText;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.BeforeChangeItem;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * 属性式の実行結果を印刷中のフォームに適用する
 */
public class AttrOperator {
	/** フォームがフォーム複写を持つか */
	public boolean hasFormCopy;
	/** フォームがサブフォームを持つか */
	public boolean hasSubForm;

	/**
	 * Source of the current form, repeat number, command, resolver and print centre for every
	 * method here; set only by the constructor.
	 */
	protected AttrFormulaManager manager;

	public AttrOperator(AttrFormulaManager manager) {
		this.manager = manager;
	}

	/** 出力中のフォーム */
	private XmlFormInfo form() {
		// Casts the manager's current form, so the manager must be printing an XmlFormInfo; a null
		// form is tolerated only by initialize1Mode.
		return (XmlFormInfo) manager.getCurForm();
	}

	/**
	 * フォームの準備: フォーム複写とサブフォームの有無
	 */
	public void initialize1Form(int itemCount) {
		// itemCount does not affect the result; the flags come from the current form as in
		// initialize1Mode.
		initialize1Mode();
	}

	/**
	 * 実行の準備: 出力中のフォームのフォーム複写とサブフォームの有無
	 */
	public void initialize1Mode() {
		XmlFormInfo form = form();
		// A null form leaves both flags false; otherwise each flag is set when the form's count of
		// form copies or subforms is above zero.
		hasFormCopy = form != null && form.nFormCopyCnt > 0;
		hasSubForm = form != null && form.nSubFormCnt > 0;
	}

	/**
	 * 部品の属性を持つ出力項目: 部品の出力項目の複製に部品の属性を移したもの
	 */
	public ItemData convertToItem(Object item, boolean useExecMgr) {
		// An item that is already an ItemData is returned itself, not copied.
		if (item instanceof ItemData) {
			return (ItemData) item;
		}
		AbstractBasicProperties prop = (AbstractBasicProperties) item;
		// Any other item must be a part whose converted item is an ItemData; working on a clone
		// keeps recoverItem from writing the part's attributes into the item object the form
		// holds.
		ItemData data = (ItemData) ((ItemData) prop.converted).clone();
		form().recoverItem(data, prop, false);
		return data;
	}

	/**
	 * 繰り返しの項目の繰り返しの設定を項目の基本設定に移す(項目だけが持つ)
	 */
	public void setRepeatInfoToBase(ItemData item) {
		// Other item kinds are left as they are.
		if (item instanceof FieldData) {
			form().setRepeatInfoToBase((FieldData) item);
		}
	}

	/**
	 * 属性式で変わった部品(obj)の属性を、変更前の出力項目(item.getBefore())に移す。旧形式にしない部品は
	 * フォームの部品に、部品のまま描く項目(バーコード、2次元バーコードなど)はその部品にも移す。
	 * ページの終わりに項目は元に戻る(XmlFormInfo.resetGraphicObjects)。
	 *
	 * @return 移せたか
	 */
	public boolean apply(Object obj, BeforeChangeItem item) {
		Object before = item.getBefore();
		AbstractBasicProperties prop = manager.takeItemProp(obj);
		// Returns false without changing anything when the saved item is neither an old-style item
		// nor a part, or when the manager yields no part for obj.
		if (!(before instanceof ItemData || before instanceof AbstractBasicProperties) || prop == null) {
			return false;
		}
		XmlFormInfo form = form();
		// The part the old-style item was made from, or the saved part itself.
		AbstractBasicProperties original = before instanceof ItemData ? ((ItemData) before).original : (AbstractBasicProperties) before;
		// Writes the changed part's attributes into the saved old-style item.
		if (before instanceof ItemData) {
			form.recoverItem((ItemData) before, prop, false);
		}
		// Also copies them onto the original part, skipped when there is none or when it is the
		// same object as prop.
		if (original != null && original != prop) {
			original.copyProperties(prop, false);
		}
		// Marks the form as changed by attribute formulas.
		form.attrChanged = true;
		return true;
	}

	/**
	 * 変更前の出力項目: 部品の出力項目(フォーム本体)、繰り返しの中ならその繰り返しの出力項目
	 */
	public BeforeChangeItem confirmOriginal(int cmdIdx, AbstractBasicProperties prop) {
		int rpNo = manager.getCurRpNo();
		// Repeat numbers start at 1, and 0 means outside a repeat; with per-repeat items, rpNo 3
		// takes convertedArray[2].
		if (rpNo > 0 && prop.convertedArray != null) {
			return new BeforeChangeItem(prop.convertedArray[rpNo - 1], 0, 0, true, 0, 0, 0, rpNo);
		}
		// A part kept as a part is its own item, or its repeat copy when rpNo is positive and
		// repeat copies exist.
		if (!prop.frmComvertible) {
			return new BeforeChangeItem(rpNo > 0 && prop.repeat != null ? prop.repeat[rpNo - 1] : prop, 0, 0, true, 0, 0, 0, rpNo);
		}
		// Otherwise the form-body item, recorded with repeat number 0.
		return new BeforeChangeItem(prop.converted, 0, 0, true, 0, 0, 0, 0);
	}

	/**
	 * This method and each method below whose body is a single throw end every call with
	 * UnsupportedOperationException.
	 */
	public boolean restore(String itemName, Integer formCopyIndex, Object restore) {
		throw new UnsupportedOperationException("restoring an item: nothing records items to restore after a form copy (VrEndPage resets a copy's changes)");
	}

	public boolean checkSpaceVsData(String[] params) {
		throw new UnsupportedOperationException("record space check: the call API has no record output");
	}

	public void updateDataOutputedSubForms(FieldData data) {
		throw new UnsupportedOperationException("subforms with output: nothing records them");
	}

	public String getLinkStartSubFormName(String name) {
		throw new UnsupportedOperationException("linked subforms: the call API never ends a subform");
	}

	public boolean isLastFormCopyProcessed() {
		throw new UnsupportedOperationException("form copy state: asked only when items are to be restored, and nothing records any");
	}

	public Integer getSubFormNo() {
		throw new UnsupportedOperationException("subform number: subforms are not numbered here");
	}

	public Object findCurrent(String name) {
		return findCurrent(name, null, null);
	}

	/**
	 * 項目の出力中のもの: 部品の出力項目(レコードの外の項目)、旧形式にしない部品(図形など)はフォームの部品
	 *
	 * @return 出力項目、部品がなければ null
	 */
	public Object findCurrent(String itemName, String ownerRecName, Integer ownerRecNo) {
		// The resolver finds the part by item name alone; the owner record arguments do not change
		// the result.
		Object prop = manager.getResolver().findItem(itemName);
		// A missing name, or a match that is not a part, gives null.
		if (!(prop instanceof AbstractBasicProperties)) {
			return null;
		}
		AbstractBasicProperties p = (AbstractBasicProperties) prop;
		// Convertible parts answer with their old-style item, others with the part itself.
		return p.frmComvertible ? p.converted : p;
	}

	public RectPoint getSubFormRect(SubForm form) {
		throw new UnsupportedOperationException("subform rectangle: the call API never ends a subform");
	}

	public RectPoint getSubFormRect(SubForm form, boolean flag) {
		throw new UnsupportedOperationException("subform rectangle: the call API never ends a subform");
	}

	/**
	 * フォーム複写のあるフォームでのサブフォームの範囲: 記録された範囲(putSubfRects4fc)
	 *
	 * @return 範囲、記録がなければ null(サブフォームの座標を使う)
	 */
	public RectPoint getFormCopySubfRect(String name) {
		// A null map of recorded rectangles gives null.
		Map<String, RectPoint> rects = manager.getSubfRects4fc(true);
		// The key is built from the subform name and current repeat number and upper-cased before
		// lookup; a missing key also gives null.
		return rects == null ? null : rects.get(manager.decideFormCopySubfRectKey(name, manager.getCurRpNo()).toUpperCase());
	}

	public int[] copyColorIndexes(int index) {
		throw new UnsupportedOperationException("colour indexes: the call API never ends a subform");
	}

	public int[] copyColorIndexes(int[] colorIndexes, int index, int pos) {
		throw new UnsupportedOperationException("colour indexes: the call API never ends a subform");
	}

	/**
	 * 文字列を先頭から charCount バイト(半角 1、全角 2)までに切る。全角がはみ出すならその文字の前で切る。
	 */
	public String setByteLength(String strImage, int charCount, BasicPropField prop) {
		UnicodeCharacter unicode = manager.getAttrController().getUnicodeCharacter();
		int bytes = 0;
		int pos = 0;
		// Walks by code point so a surrogate pair counts once; the code point that would push the
		// count past charCount stops the walk before it is taken.
		while (pos < strImage.length()) {
			int cp = strImage.codePointAt(pos);
			// Secondary code points add no bytes and are kept with the character before them.
			if (!ClusteredString.isSecondaryCodePoint(cp)) {
				bytes += unicode.isHalfWidth(cp) ? 1 : 2;
				if (bytes > charCount) {
					break;
				}
			}
			pos += Character.charCount(cp);
		}
		// Example: charCount 5 with "ab" and two full-width characters counts 1, 2, 4, then 6, so
		// the result is "ab" plus the first full-width character. charCount 0 gives an empty
		// string unless the text starts with secondary code points.
		return strImage.substring(0, pos);
	}

	/**
	 * 文字列を項目の桁数(prop.charCount バイト)までに切る
	 */
	public String adjustStrLength(String strText, BasicPropField prop) {
		UnicodeCharacter unicode = manager.getAttrController().getUnicodeCharacter();
		// Cuts only when the byte length exceeds prop.charCount; a string that fits is returned
		// unchanged.
		return unicode.getBytesLength(strText) > prop.charCount ? setByteLength(strText, prop.charCount, prop) : strText;
	}

	/**
	 * 前後の空白(全角の空白も)を除く
	 */
	public String trimBoth(String text) {
		int start = 0;
		// UnicodeCharacter.isWhitespace is used so full-width spaces are removed too; an all-space
		// string becomes empty.
		while (start < text.length() && UnicodeCharacter.isWhitespace(text.codePointAt(start))) {
			start += Character.charCount(text.codePointAt(start));
		}
		return trimRight(text.substring(start));
	}

	/**
	 * 後ろの空白(全角の空白も)を除く
	 */
	public String trimRight(String text) {
		int end = text.length();
		// Steps back one code point at a time with codePointBefore, so a trailing surrogate pair
		// is removed whole.
		while (end > 0 && UnicodeCharacter.isWhitespace(text.codePointBefore(end))) {
			end -= Character.charCount(text.codePointBefore(end));
		}
		return text.substring(0, end);
	}

	/**
	 * 項目の値(area の選んだ大きさと比率の、項目のフォントで測る)を領域の幅(縦書きは高さ)に収める倍率
	 *
	 * @return {倍率, 幅(高さ)}、収まるなら null
	 */
	public double[] getAreaAdjustRatio(BasicPropField prop, int[] charCount, double[] sizeDot, int resolution, double width, double height) {
		VfrPrintDriver driver = manager.getCenter().getPrintDriver();
		// prop.name must resolve to a convertible field whose item is a FieldData, because the
		// result is cast and read.
		FieldData data = (FieldData) findCurrent(prop.name);
		// Measures the current repeat's value, trimmed at both ends and cut to the item's byte
		// length.
		String value = adjustStrLength(trimBoth(getFieldStrImage(data, manager.getCurRpNo())), prop);
		// A throwaway text part copies the field's font, size, ratios and direction so
		// BasicCompText measures the value as the field would draw it.
		BasicPropText text = new BasicPropText();
		text.formInfo = prop.formInfo;
		text.setPrintDriver(driver);
		text.strText = driver.getClusteredString(value);
		text.point = prop.point;
		text.fontNum = prop.fontNum;
		text.hanFontNum = prop.hanFontNum;
		text.bold = prop.bold;
		text.italic = prop.italic;
		text.horzRatio = prop.horzRatio;
		text.vertRatio = prop.vertRatio;
		text.direction = prop.direction;
		Rectangle2D.Double r = new BasicCompText(text).getExactBoundsDouble();
		// 測った大きさはポイント
		double size = (prop.direction == 0 ? r.width : r.height) * resolution / 72;
		// Direction 0 compares widths, any other direction heights. Example: a value 144 points
		// wide at resolution 400 is 800 dots, so a width of 600 gives {0.75, 600} and a width of
		// 800 or more gives null.
		double room = prop.direction == 0 ? width : height;
		return size > room ? new double[] { room / size, room } : null;
	}

	/**
	 * 項目の領域(繰り返しの項目はその繰り返しの位置にある)
	 *
	 * @return {左, 上, 右, 下}(ドット)
	 */
	public double[] getFieldArea(FieldData data) {
		// The array is new on each call, so callers may change it.
		RectPoint r = form().getFieldRect(data);
		return new double[] { r.left, r.top, r.right, r.bottom };
	}

	/**
	 * 項目の値が占める領域: 項目の始めから、値のバイト数(半角 1、全角 2)だけ桁の幅を進めたところまで
	 */
	public double[] getFieldBufferArea(FieldData data, BasicPropField prop) {
		return getFieldBufferArea(data, prop, null);
	}

	/**
	 * @param text 領域を求める文字列、null なら項目の値の後ろの空白を除いたもの
	 */
	public double[] getFieldBufferArea(FieldData data, BasicPropField prop, String text) {
		double[] area = getFieldArea(data);
		if (text == null) {
			text = trimRight(getFieldStrImage(data, manager.getCurRpNo()));
		}
		// Byte length of the text, half-width 1 and full-width 2.
		int bytes = manager.getAttrController().getUnicodeCharacter().getBytesLength(text);
		// Horizontal items (direction 0) shorten the right edge (index 2), vertical ones the
		// bottom (index 3).
		int axis = prop.direction == 0 ? 0 : 1;
		// One byte's pitch is the item length over charCount; a charCount of 0 or less divides by
		// 1.
		double pitch = (area[axis + 2] - area[axis]) / Math.max(1, prop.charCount);
		// The length is capped at charCount. Example: left 100, right 400 and charCount 10 give
		// pitch 30, so 4 bytes end at 220 and 15 bytes end at 400.
		area[axis + 2] = area[axis] + pitch * Math.min(bytes, prop.charCount);
		return area;
	}

	public double[] getFieldBufferArea(FieldData data, BasicPropField prop, String text, boolean flag) {
		return getFieldBufferArea(data, prop, text);
	}

	/**
	 * 項目を囲む枠: ページの線と、枠線のある箱の辺のうち、項目の領域の左、上、右、下でいちばん近いもの。
	 * 1 つの箱が 4 辺を閉じるなら、その箱の角も。
	 *
	 * @return {x1, y1, x2, y2, 見つかった左、上(なければ -1)、右、下(なければ 29999),
	 *         角(1 左上、2 右上、4 左下、8 右下), 角の半径, 角の形(0 内丸、1 丸、2 その他), レイヤ}
	 */
	public int[] getFieldBoundingRect(FieldData data, FormInfoWrapper form, int page) {
		// Boxes and lines come from the form passed in, while the field area still comes from the
		// manager's current form.
		XmlFormInfo f = (XmlFormInfo) form.getFormInfo();
		double[] area = getFieldArea(data);
		// Sentinels of -1 for left and top and 29999 for right and bottom are kept on any side
		// where no ruling is found.
		double[] found = { -1, -1, 29999, 29999 };
		// Box that supplied each side; a line records null, which rules out corner data.
		BasicPropBox[] owner = new BasicPropBox[4];
		for (int i = 0; i < f.nBoxCnt; i++) {
			BasicPropBox b = new BasicPropBox();
			// Each box is read into a fresh new-style part so its flags and coordinates can be
			// checked; page must be a valid index into pageFlags.
			f.setBoxAsOldStyle(b, f.Boxes[i]);
			// Only visible boxes on this page count, and only when fillingType is 0 or
			// fillingOutline is set.
			if (b.visible && b.pageFlags[page] && (b.fillingType == 0 || b.fillingOutline)) {
				// Normalises corners so that x1,y1 is top-left whatever order the box was drawn
				// in.
				double x1 = Math.min(b.x1, b.x2), y1 = Math.min(b.y1, b.y2), x2 = Math.max(b.x1, b.x2), y2 = Math.max(b.y1, b.y2);
				// frameKind 0 counts all four edges; otherwise only the edges whose flags are set.
				boolean all = b.frameKind == 0;
				nearestRuling(area, found, owner, b, all || b.leftEdge, x1, y1, x1, y2);
				nearestRuling(area, found, owner, b, all || b.topEdge, x1, y1, x2, y1);
				nearestRuling(area, found, owner, b, all || b.rightEdge, x2, y1, x2, y2);
				nearestRuling(area, found, owner, b, all || b.bottomEdge, x1, y2, x2, y2);
			}
		}
		for (int i = 0; i < f.nLineCnt; i++) {
			BasicPropLine l = new BasicPropLine();
			f.setLineAsOldStyle(l, f.Lines[i]);
			// Lines count when visible on this page; nearestRuling skips diagonal ones.
			nearestRuling(area, found, owner, null, l.visible && l.pageFlags[page], l.x1, l.y1, l.x2, l.y2);
		}
		int[] rect = new int[12];
		for (int i = 0; i < 4; i++) {
			// The found values fill both slots 0-3 and 4-7.
			rect[i] = rect[i + 4] = (int) found[i];
		}
		BasicPropBox b = owner[0];
		// Corner data is set only when one box supplied all four sides; otherwise slots 8-11 stay
		// 0.
		if (b != null && owner[1] == b && owner[2] == b && owner[3] == b) {
			rect[8] = (b.leftUpperCorner ? 1 : 0) | (b.rightUpperCorner ? 2 : 0) | (b.leftLowerCorner ? 4 : 0)
					| (b.rightLowerCorner ? 8 : 0);
			rect[9] = (int) b.cornerRadius;
			// cornerType 2 maps to 0 and 1 to 1; any other value gives 2.
			rect[10] = b.cornerType == 2 ? 0 : b.cornerType == 1 ? 1 : 2;
			rect[11] = b.layerNumber;
		}
		return rect;
	}

	/**
	 * 領域の外で領域の中心線と交わる縦か横の罫線は、それまでのものより近ければ、その側の罫線になる
	 */
	private static void nearestRuling(double[] area, double[] found, BasicPropBox[] owner, BasicPropBox box, boolean ruled,
			double x1, double y1, double x2, double y2) {
		if (!ruled) {
			return;
		}
		// 縦の罫線は左と右(0, 2)、横の罫線は上と下(1, 3)
		int axis = x1 == x2 ? 0 : y1 == y2 ? 1 : -1;
		if (axis < 0) {
			return;
		}
		double pos = axis == 0 ? x1 : y1;
		// Midline of the area across the segment: for a vertical ruling, the area's vertical
		// centre.
		double mid = (area[1 - axis] + area[3 - axis]) / 2;
		double from = axis == 0 ? Math.min(y1, y2) : Math.min(x1, x2), to = axis == 0 ? Math.max(y1, y2) : Math.max(x1, x2);
		// The segment must span that midline, ends included.
		if (mid < from || mid > to) {
			return;
		}
		// A ruling at or before the near edge wins when closer. Example: area left 100 with
		// vertical centre 65; a line at x 90 spanning y 0 to 200 beats -1, then one at x 95
		// replaces it.
		if (pos <= area[axis] && pos > found[axis]) {
			found[axis] = pos;
			owner[axis] = box;
		}
		// Likewise a ruling at or beyond the far edge wins when nearer than the current right or
		// bottom.
		if (pos >= area[axis + 2] && pos < found[axis + 2]) {
			found[axis + 2] = pos;
			owner[axis + 2] = box;
		}
	}

	/**
	 * 属性式の塗り(paint)の箱を項目と同じ親の箱としてフォームに加える
	 */
	public void paintRegist(FieldData data, List<BasicPropBox> boxes, int size) {
		XmlFormInfo form = form();
		for (int i = 0; i < size; i++) {
			// Each new box becomes an old-style box under the field's parent that keeps the new
			// box as its original; size must not exceed the list's length.
			form.convertBoxToOldBox(boxes.get(i), data.parent).original = boxes.get(i);
		}
		form.attrChanged = true;
	}

	/**
	 * 属性式の下線(underline)の線を項目と同じ親の線としてフォームに加える
	 */
	public void underlineRegist(FieldData data, List<BasicPropLine> lines, int size) {
		XmlFormInfo form = form();
		for (int i = 0; i < size; i++) {
			// As paintRegist does, but for lines.
			form.convertLineToOldLine(lines.get(i), data.parent).original = lines.get(i);
		}
		form.attrChanged = true;
	}

	/**
	 * 項目の出力中の値
	 *
	 * @param repeat 繰り返し番号(1 から、0 は繰り返しなし)
	 * @return 値、値がなければ ""
	 */
	public String getFieldStrImage(FieldData data, int repeat) {
		// Repeat numbers 0 and 1 both read slot 0; repeat n reads slot n-1.
		int index = repeat > 0 ? repeat - 1 : 0;
		// A missing buffer, slot or string, or a repeat beyond the buffer, yields "" instead of
		// failing.
		if (data.Buff == null || index >= data.Buff.length || data.Buff[index] == null || data.Buff[index].strImage == null) {
			return "";
		}
		return data.Buff[index].strImage.getFullString();
	}

	/**
	 * 塗りの箱のレイヤ: 項目のレイヤ、順序 0
	 *
	 * @return {レイヤ番号, レイヤの中の順序}
	 */
	public int[] getPaintLayer(int layerNumber) {
		// Always order 0 within the given layer.
		return new int[] { layerNumber, 0 };
	}

	/**
	 * 出力中のフォーム複写の領域: 複写の終わり(EOFC)では複写番号はもう進んでいるので、終えたばかりの複写
	 */
	public RectPoint getCurFormCopyRect() {
		XmlFormInfo form = form();
		// Example: at EOFC with nFormCopyIdx 3, copy 2 is used; at any other command, copy 3.
		int copyNo = "EOFC".equals(manager.getCurCmd()) ? form.nFormCopyIdx - 1 : form.nFormCopyIdx;
		// Rectangles come from the first form-copy definition, so the form must have at least one.
		return form.FormCopies[0].getCopyRect(copyNo);
	}

	/** 綴り数(部数) */
	public int getTuzuriCnt() {
		return form().FormInfo.getPrintCnt();
	}
}
