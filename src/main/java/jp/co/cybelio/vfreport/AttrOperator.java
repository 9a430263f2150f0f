package jp.co.cybelio.vfreport;

import java.util.List;
import java.util.Map;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropLine;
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

	protected AttrFormulaManager manager;

	public AttrOperator(AttrFormulaManager manager) {
		this.manager = manager;
	}

	/** 出力中のフォーム */
	private XmlFormInfo form() {
		return (XmlFormInfo) manager.getCurForm();
	}

	/**
	 * フォームの準備: フォーム複写とサブフォームの有無
	 */
	public void initialize1Form(int itemCount) {
		initialize1Mode();
	}

	/**
	 * 実行の準備: 出力中のフォームのフォーム複写とサブフォームの有無
	 */
	public void initialize1Mode() {
		XmlFormInfo form = form();
		hasFormCopy = form != null && form.nFormCopyCnt > 0;
		hasSubForm = form != null && form.nSubFormCnt > 0;
	}

	/**
	 * 部品の属性を持つ出力項目: 部品の出力項目の複製に部品の属性を移したもの
	 */
	public ItemData convertToItem(Object item, boolean useExecMgr) {
		if (item instanceof ItemData) {
			return (ItemData) item;
		}
		AbstractBasicProperties prop = (AbstractBasicProperties) item;
		ItemData data = (ItemData) ((ItemData) prop.converted).clone();
		form().recoverItem(data, prop, false);
		return data;
	}

	public void setRepeatInfoToBase(ItemData item) {
		throw new UnsupportedOperationException("repeat information: repeats with attribute formulas are not set up");
	}

	/**
	 * 属性式で変わった部品(obj)の属性を、変更前の出力項目(item.getBefore())に移す。
	 * ページの終わりに項目は元に戻る(XmlFormInfo.resetGraphicObjects)。
	 *
	 * @return 移せたか
	 */
	public boolean apply(Object obj, BeforeChangeItem item) {
		Object before = item.getBefore();
		AbstractBasicProperties prop = manager.takeItemProp(obj);
		if (!(before instanceof ItemData) || prop == null) {
			return false;
		}
		XmlFormInfo form = form();
		form.recoverItem((ItemData) before, prop, false);
		form.attrChanged = true;
		return true;
	}

	/**
	 * 変更前の出力項目: 部品の出力項目(フォーム本体、繰り返し番号 0)
	 */
	public BeforeChangeItem confirmOriginal(int cmdIdx, AbstractBasicProperties prop) {
		return new BeforeChangeItem(prop.converted, 0, 0, true, 0, 0, 0, 0);
	}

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
	 * 項目の出力中のもの: 部品の出力項目(レコードの外の項目)
	 *
	 * @return 出力項目、部品がなければ null
	 */
	public Object findCurrent(String itemName, String ownerRecName, Integer ownerRecNo) {
		Object prop = manager.getResolver().findItem(itemName);
		return prop instanceof AbstractBasicProperties ? ((AbstractBasicProperties) prop).converted : null;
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
		Map<String, RectPoint> rects = manager.getSubfRects4fc(true);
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
		while (pos < strImage.length()) {
			int cp = strImage.codePointAt(pos);
			if (!ClusteredString.isSecondaryCodePoint(cp)) {
				bytes += unicode.isHalfWidth(cp) ? 1 : 2;
				if (bytes > charCount) {
					break;
				}
			}
			pos += Character.charCount(cp);
		}
		return strImage.substring(0, pos);
	}

	/**
	 * 文字列を項目の桁数(prop.charCount バイト)までに切る
	 */
	public String adjustStrLength(String strText, BasicPropField prop) {
		UnicodeCharacter unicode = manager.getAttrController().getUnicodeCharacter();
		return unicode.getBytesLength(strText) > prop.charCount ? setByteLength(strText, prop.charCount, prop) : strText;
	}

	/**
	 * 前後の空白(全角の空白も)を除く
	 */
	public String trimBoth(String text) {
		int start = 0;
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
		while (end > 0 && UnicodeCharacter.isWhitespace(text.codePointBefore(end))) {
			end -= Character.charCount(text.codePointBefore(end));
		}
		return text.substring(0, end);
	}

	public double[] getAreaAdjustRatio(BasicPropField prop, int[] charCount, double[] sizeDot, int resolution, double width, double height) {
		throw new UnsupportedOperationException("field area ratio: area() in graphic mode is not done");
	}

	/**
	 * 項目の領域(出力中の繰り返しの位置)
	 *
	 * @return {左, 上, 右, 下}(ドット)
	 */
	public double[] getFieldArea(FieldData data) {
		RectPoint r = form().getFieldRect(data, manager.getCurRpNo());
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
		int bytes = manager.getAttrController().getUnicodeCharacter().getBytesLength(text);
		int axis = prop.direction == 0 ? 0 : 1;
		double pitch = (area[axis + 2] - area[axis]) / Math.max(1, prop.charCount);
		area[axis + 2] = area[axis] + pitch * Math.min(bytes, prop.charCount);
		return area;
	}

	public double[] getFieldBufferArea(FieldData data, BasicPropField prop, String text, boolean flag) {
		return getFieldBufferArea(data, prop, text);
	}

	public int[] getFieldBoundingRect(FieldData data, FormInfoWrapper form, int page) {
		throw new UnsupportedOperationException("field bounding rectangle: paint() rule 2 is not done");
	}

	/**
	 * 属性式の塗り(paint)の箱を項目と同じ親の箱としてフォームに加える
	 */
	public void paintRegist(FieldData data, List<BasicPropBox> boxes, int size) {
		XmlFormInfo form = form();
		for (int i = 0; i < size; i++) {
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
		int index = repeat > 0 ? repeat - 1 : 0;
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
		return new int[] { layerNumber, 0 };
	}

	/**
	 * 出力中のフォーム複写の領域: 複写の終わり(EOFC)では複写番号はもう進んでいるので、終えたばかりの複写
	 */
	public RectPoint getCurFormCopyRect() {
		XmlFormInfo form = form();
		int copyNo = "EOFC".equals(manager.getCurCmd()) ? form.nFormCopyIdx - 1 : form.nFormCopyIdx;
		return form.FormCopies[0].getCopyRect(copyNo);
	}

	/** 綴り数(部数) */
	public int getTuzuriCnt() {
		return form().FormInfo.getPrintCnt();
	}
}
