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

	public void initialize1Form(int itemCount) {
		throw new UnsupportedOperationException("attribute operator set-up: Attribute formulas and VrAttribute at print time");
	}

	public void initialize1Mode() {
		throw new UnsupportedOperationException("attribute operator set-up: Attribute formulas and VrAttribute at print time");
	}

	public ItemData convertToItem(Object item, boolean useExecMgr) {
		throw new UnsupportedOperationException("item of a property: Attribute formulas and VrAttribute at print time");
	}

	public void setRepeatInfoToBase(ItemData item) {
		throw new UnsupportedOperationException("repeat information: Attribute formulas and VrAttribute at print time");
	}

	public boolean apply(Object obj, BeforeChangeItem item) {
		throw new UnsupportedOperationException("applying an attribute change: Attribute formulas and VrAttribute at print time");
	}

	public BeforeChangeItem confirmOriginal(int cmdIdx, AbstractBasicProperties prop) {
		throw new UnsupportedOperationException("original attribute values: Attribute formulas and VrAttribute at print time");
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
		throw new UnsupportedOperationException("current item: Attribute formulas and VrAttribute at print time");
	}

	public Object findCurrent(String itemName, String ownerRecName, Integer ownerRecNo) {
		throw new UnsupportedOperationException("current item: Attribute formulas and VrAttribute at print time");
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
