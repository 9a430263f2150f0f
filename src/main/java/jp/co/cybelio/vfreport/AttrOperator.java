package jp.co.cybelio.vfreport;

import java.util.List;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.BeforeChangeItem;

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
		throw new UnsupportedOperationException("repeat information: Attribute formulas and VrAttribute at print time");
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
		throw new UnsupportedOperationException("restoring an item: Attribute formulas and VrAttribute at print time");
	}

	public boolean checkSpaceVsData(String[] params) {
		throw new UnsupportedOperationException("record space check: Attribute formulas and VrAttribute at print time");
	}

	public void updateDataOutputedSubForms(FieldData data) {
		throw new UnsupportedOperationException("subforms with output: Attribute formulas and VrAttribute at print time");
	}

	public String getLinkStartSubFormName(String name) {
		throw new UnsupportedOperationException("linked subforms: Attribute formulas and VrAttribute at print time");
	}

	public boolean isLastFormCopyProcessed() {
		throw new UnsupportedOperationException("form copy state: Attribute formulas and VrAttribute at print time");
	}

	public Integer getSubFormNo() {
		throw new UnsupportedOperationException("subform number: Attribute formulas and VrAttribute at print time");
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
		throw new UnsupportedOperationException("subform rectangle: Attribute formulas and VrAttribute at print time");
	}

	public RectPoint getSubFormRect(SubForm form, boolean flag) {
		throw new UnsupportedOperationException("subform rectangle: Attribute formulas and VrAttribute at print time");
	}

	public RectPoint getFormCopySubfRect(String name) {
		throw new UnsupportedOperationException("subform rectangle in a form copy: Attribute formulas and VrAttribute at print time");
	}

	public int[] copyColorIndexes(int index) {
		throw new UnsupportedOperationException("colour indexes: Attribute formulas and VrAttribute at print time");
	}

	public int[] copyColorIndexes(int[] colorIndexes, int index, int pos) {
		throw new UnsupportedOperationException("colour indexes: Attribute formulas and VrAttribute at print time");
	}

	public String setByteLength(String strImage, int charCount, BasicPropField prop) {
		throw new UnsupportedOperationException("field byte length: Attribute formulas and VrAttribute at print time");
	}

	public String adjustStrLength(String strText, BasicPropField prop) {
		throw new UnsupportedOperationException("field string length: Attribute formulas and VrAttribute at print time");
	}

	public String trimBoth(String text) {
		throw new UnsupportedOperationException("field trimming: Attribute formulas and VrAttribute at print time");
	}

	public String trimRight(String text) {
		throw new UnsupportedOperationException("field trimming: Attribute formulas and VrAttribute at print time");
	}

	public double[] getAreaAdjustRatio(BasicPropField prop, int[] charCount, double[] sizeDot, int resolution, double width, double height) {
		throw new UnsupportedOperationException("field area ratio: Attribute formulas and VrAttribute at print time");
	}

	public double[] getFieldArea(FieldData data) {
		throw new UnsupportedOperationException("field area: Attribute formulas and VrAttribute at print time");
	}

	public double[] getFieldBufferArea(FieldData data, BasicPropField prop) {
		throw new UnsupportedOperationException("field buffer area: Attribute formulas and VrAttribute at print time");
	}

	public double[] getFieldBufferArea(FieldData data, BasicPropField prop, String text) {
		throw new UnsupportedOperationException("field buffer area: Attribute formulas and VrAttribute at print time");
	}

	public double[] getFieldBufferArea(FieldData data, BasicPropField prop, String text, boolean flag) {
		throw new UnsupportedOperationException("field buffer area: Attribute formulas and VrAttribute at print time");
	}

	public int[] getFieldBoundingRect(FieldData data, FormInfoWrapper form, int page) {
		throw new UnsupportedOperationException("field bounding rectangle: Attribute formulas and VrAttribute at print time");
	}

	public void paintRegist(FieldData data, List<BasicPropBox> boxes, int size) {
		throw new UnsupportedOperationException("field paint boxes: Attribute formulas and VrAttribute at print time");
	}

	public void underlineRegist(FieldData data, List<BasicPropLine> lines, int size) {
		throw new UnsupportedOperationException("field underlines: Attribute formulas and VrAttribute at print time");
	}

	public String getFieldStrImage(FieldData data, int repeat) {
		throw new UnsupportedOperationException("field string: Attribute formulas and VrAttribute at print time");
	}

	public int[] getPaintLayer(int layerNumber) {
		throw new UnsupportedOperationException("paint layer: Attribute formulas and VrAttribute at print time");
	}

	public RectPoint getCurFormCopyRect() {
		throw new UnsupportedOperationException("current form copy rectangle: Attribute formulas and VrAttribute at print time");
	}

	public int getTuzuriCnt() {
		throw new UnsupportedOperationException("binding count: Attribute formulas and VrAttribute at print time");
	}
}
