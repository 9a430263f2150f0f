package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.io.Serializable;

/**
 * BasicPropRecordクラス。
 * レコード（明細行の並び）の要素です。
 */
public class BasicPropRecord extends AbstractBasicProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** The placeholder message for the bodies written by the form-items issue. */
	private static final String FORM_ITEMS = "Form items: AbstractBasicProperties and the property and painter bases, for real";

	/** レコード名 */
	public String name;
	/** 出力する行の選択（"0"/"1" の並び） */
	public String strLineSelection;
	/** レコード種別（0 = 明細） */
	public int type;
	/** 最終行の出力選択 */
	public int paintLineSelection;
	/** 高さの単位 */
	public int heightUnit;
	/** 高さ（行数） */
	public int height;
	/** 自動リンクのピッチ */
	public double autoLinkPitch;
	/** 左上、右下の座標 */
	public double x1;
	public double y1;
	public double x2;
	public double y2;
	/** 強制出力 */
	public boolean forcePrint;
	public boolean topOfDetail;
	public boolean notPrintWhenDetailOne;
	public boolean notPrintOnEmpty;
	public boolean printOnTopOfPage;
	public boolean fixedPosition;
	/** 枠の矩形 */
	public BasicPropBox framebox;
	/** 非表示条件 */
	public Object attrNoPrintCondition;

	/**
	 * Constructor.
	 */
	public BasicPropRecord() {
		super();
		enableAttrFormula = true;
		name = "";
		strLineSelection = "";
		subProperties = new XmlProperties();
	}

	/**
	 * プロパティ群をコピーします。
	 * @param prop コピーしたいプロパティ群
	 */
	public void copyProperties(AbstractBasicProperties prop) {
		BasicPropRecord rec = (BasicPropRecord) prop;
		name = rec.name;
		strLineSelection = rec.strLineSelection;
		type = rec.type;
		paintLineSelection = rec.paintLineSelection;
		heightUnit = rec.heightUnit;
		height = rec.height;
		autoLinkPitch = rec.autoLinkPitch;
		x1 = rec.x1;
		y1 = rec.y1;
		x2 = rec.x2;
		y2 = rec.y2;
		forcePrint = rec.forcePrint;
		topOfDetail = rec.topOfDetail;
		notPrintWhenDetailOne = rec.notPrintWhenDetailOne;
		notPrintOnEmpty = rec.notPrintOnEmpty;
		printOnTopOfPage = rec.printOnTopOfPage;
		fixedPosition = rec.fixedPosition;
		framebox = rec.framebox;
		attrNoPrintCondition = rec.attrNoPrintCondition;
	}

	public void initializeOtherItems() {
		throw new UnsupportedOperationException("initializeOtherItems: " + FORM_ITEMS);
	}

	public void translate(double dx, double dy) {
		throw new UnsupportedOperationException("translate: " + FORM_ITEMS);
	}

	public void magnify(double ox, double oy, double sx, double sy) {
		throw new UnsupportedOperationException("magnify: " + FORM_ITEMS);
	}

	public String getName() {
		return "Record";
	}

	public String toString() {
		return "Record";
	}

	public String getXmlName() {
		return name;
	}

	public void setXmlName(String name) {
		this.name = name;
	}

	public boolean isTextComponent() { return false; }
	public boolean isImageComponent() { return false; }
	public boolean isGraphicComponent() { return false; }

	public GeneralPath toGeneralPath() {
		throw new UnsupportedOperationException("toGeneralPath: " + FORM_ITEMS);
	}

	protected boolean setSpecificItem(String key, String value) throws IllegalAccessException {
		throw new UnsupportedOperationException("setSpecificItem: " + FORM_ITEMS);
	}

	public int checkAttrConsistent() {
		throw new UnsupportedOperationException("checkAttrConsistent: " + FORM_ITEMS);
	}
}
