/*
 * Holds a record's layout: name, line selection, print flags and the corners (x1,y1)-(x2,y2).
 * copyProperties takes these from another record, and initializeOtherItems adopts a frame box from
 * the sub-properties when none is set. translate and magnify move the corners together with the
 * sub-properties and the frame box, and toGeneralPath turns the corners into a closed outline.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.io.Serializable;

/**
 * BasicPropRecordクラス。
 * レコード（明細行の並び）の要素です。
 */
public class BasicPropRecord extends AbstractBasicProperties implements Serializable {

	private static final long serialVersionUID = 1L;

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
		// Any other property type fails here with ClassCastException. framebox and
		// attrNoPrintCondition are assigned by reference, so both records then share the same
		// objects.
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

	/**
	 * 枠の矩形がまだなければ、子要素のうちレコードの枠の矩形を使います。
	 */
	public void initializeOtherItems() {
		// Runs only while framebox is unset. The first BasicPropBox in subProperties flagged
		// forSubFormOrRecord is taken and the search stops.
		if (framebox == null && subProperties != null) {
			for (int i = 0; i < subProperties.size(); i++) {
				Object p = subProperties.get(i);
				if (p instanceof BasicPropBox && ((BasicPropBox) p).forSubFormOrRecord) {
					framebox = (BasicPropBox) p;
					break;
				}
			}
		}
	}

	public void translate(double dx, double dy) {
		x1 += dx;
		y1 += dy;
		x2 += dx;
		y2 += dy;
		translateSubProperties(dx, dy);
		// Only a framebox outside subProperties is moved here; a box adopted from subProperties by
		// initializeOtherItems is not moved by this line.
		if (framebox != null && (subProperties == null || !subProperties.contains(framebox))) {
			framebox.translate(dx, dy);
		}
	}

	public void magnify(double ox, double oy, double sx, double sy) {
		// A zero factor on either axis leaves the record unchanged instead of collapsing it.
		if (sx == 0.0 || sy == 0.0) {
			return;
		}
		// Each corner is scaled about (ox, oy): for x1 = 10, ox = 4 and sx = 2, x1 becomes 4 + 6 *
		// 2 = 16.
		x1 = ox + (x1 - ox) * sx;
		y1 = oy + (y1 - oy) * sy;
		x2 = ox + (x2 - ox) * sx;
		y2 = oy + (y2 - oy) * sy;
		magnifySubProperties(ox, oy, sx, sy);
		if (framebox != null && (subProperties == null || !subProperties.contains(framebox))) {
			framebox.magnify(ox, oy, sx, sy);
		}
	}

	/**
	 * Returns the fixed kind name, while getXmlName returns the record's own name.
	 */
	public String getName() {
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

	/**
	 * レコードの範囲。
	 */
	public GeneralPath toGeneralPath() {
		GeneralPath path = new GeneralPath();
		// Corners are traced (x1,y1), (x2,y1), (x2,y2), (x1,y2) and then closed, narrowed to float
		// for GeneralPath.
		path.moveTo((float) x1, (float) y1);
		path.lineTo((float) x2, (float) y1);
		path.lineTo((float) x2, (float) y2);
		path.lineTo((float) x1, (float) y2);
		path.closePath();
		return path;
	}
}
