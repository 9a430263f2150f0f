/*
 * Holds the properties of a form-copy element: a rectangle from (x1,y1) to (x2,y2), horizontal and
 * vertical copy counts, a direction, copy-line settings and a name string. Attribute key/value
 * strings arrive through setSpecificItem, and the superclass gets the first chance at each key.
 * copyProperties duplicates these fields from another instance of the same class, and
 * getMetaDataEx exports direction and the counts as XML attributes. The _start/_end accessors do
 * not read x1..x2; they ask the execution manager's operator for the current copy rectangle, so
 * they need execMgr to be set.
 */
package jp.co.cybelio.component;

import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.MetaXMLElement;

/**
 * FormCopy
 */
public class BasicPropFormCopy extends AbstractBasicProperties implements Serializable {
	private static final long serialVersionUID = 4575616399038782524L;
	public static final String cvsid = "$Revision: 8.4 $";

	//BEGIN: turned item
	public String name;	//コピー先の帳票名
	public double x1;	//始点
	public double y1;	//始点
	public double x2;	//終点
	public double y2;	//終点
	/**
	 * Both counts start at 1 here and again in the constructor; setSpecificItem never assigns
	 * them, so they change only through copyProperties or direct field access.
	 */
	public int countHorz=1;			//横方向の複写数
	public int countVert=1;			//縦方向の複写数

	public int direction;			//複写の方向
	public boolean outputLine;		//複写線の有無
	public int lineType;			//複写線の種類
	public int lineWidth=1;			//複写線の太さ

	/**
	 * Set only through the "lineWidthDot" key, which also raises flag bit 4096.
	 */
	public int lineWidthDot;		//複写線の太さ(ドット)
	public boolean noPrintOnEmptyField;	// 値のないフィールドは印字しない

	//END
	public BasicPropFormCopy() {
		super();
		//ベースのクラス(親)のフィールドの初期化代入
		name = "";
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		countHorz = 1;
		countVert = 1;

		direction = 0;
		lineType = 0;
		lineWidth = 1;
		noPrintOnEmptyField = false;
		// These inherited flags are set true for every new instance.
		frmCompatible = true;
		frmComvertible = true;
	}

	/**
	 * プロパティコピー<br>
	 * 引数のプロパティを自身にコピーする<br>
	 * @param o コピー元
	 */
	public void copyProperties(AbstractBasicProperties o) {
		// The cast throws ClassCastException for any other property type, and new String throws
		// NullPointerException if the source name is null.
		BasicPropFormCopy wk = (BasicPropFormCopy)o;
		name = new String(wk.name);
		x1 = wk.x1;
		y1 = wk.y1;
		x2 = wk.x2;
		y2 = wk.y2;
		countHorz = wk.countHorz;
		countVert = wk.countVert;

		direction = wk.direction;
		lineType = wk.lineType;
		lineWidth = wk.lineWidth;
		lineWidthDot = wk.lineWidthDot;
		noPrintOnEmptyField = wk.noPrintOnEmptyField;
		outputLine = wk.outputLine;
	}

	/**
	 * 残項目初期化に関する抽象メソッド<br>
	 */
	public void initializeOtherItems() {
		return;
	}

	//
	// 使い捨て写し図形を変形する為のメソッド群
	//
	public void translate(double dx, double dy) {
		// Both corners shift by the same delta, so the size is kept; (10,20)-(50,60) moved by
		// (5,-5) becomes (15,15)-(55,55).
		x1 += dx;
		y1 += dy;
		x2 += dx;
		y2 += dy;
	}
	public void magnify(double cx, double cy, double magX, double magY) {
		// Scaling leaves the coordinates unchanged; only translate moves this element.
		return;
	}
	//
	// 各種プロパティ情報取得のためのメソッド群
	//
	public String getName() {
		return "FormCopy";
	}
	public String toString() {
		return "FormCopy";
	}

	/**
	 * 図形部品種類取得<br>
	 * 図形部品であればtrue、それ以外ではfalseを返す。<br>
	 * @return ture:図形の場合/false:図形以外の場合
	 */
	public boolean isGraphicComponent() {
		return false;
	}
	/**
	 * イメージ部品種類取得<br>
	 * 印刷によって文字や帳票上の背景画像等の"絵"がずれる可能性ないコンポーネントであればtrue、それ以外ではfalseを返す。<br>
	 * @return ture:イメージの場合/false:イメージ以外の場合
	 */
	public boolean isImageComponent() {
		return false;
	}
	/**
	 * 文字種類取得<br>
	 * 文字であればtrue、それ以外ではfalseを返す。<br>
	 * @return ture:文字の場合/false:文字以外の場合
	 */
	public boolean isTextComponent() {
		return false;
	}

	/**
	 * 回転図形種類取得<br>
	 * 回転図形であればtrue、それ以外ではfalseを返す。<br>
	 * @return ture:回転図形の場合/false:回転図形以外の場合
	 */
	public boolean isRotated() {
		return false;
	}

	/**
	 * 個別属性項目設定<br>
	 * 個別に設定項目を拡張するメソッド。<br>
	 * @param key 属性名
	 * @param val 属性値
	 * @return boolean 処理の有無(true:処理した false:処理しない)
	 * @exception IllegalAccessException プロパティの組合せミスが起った場合
	 */
	protected boolean setSpecificItem(String key, String val) throws IllegalAccessException {
		// Keys the superclass accepts are not looked at here; an unmatched key returns false, and
		// malformed numbers throw NumberFormatException.
		boolean result = super.setSpecificItem(key, val);

		if(result == false) {
			if("name".equals(key)) {
				name = val;
				result = true;
			}
			else if("direction".equals(key)) {
				direction = Integer.parseInt(val);
				result = true;
			}
			else if("lineType".equals(key)) {
				lineType = Integer.parseInt(val);
				result = true;
			}
			else if("lineWidth".equals(key)) {
				lineWidth = Integer.parseInt(val);
				result = true;
			}
			else if("lineWidthDot".equals(key)) {
				lineWidthDot = Integer.parseInt(val);
				// Marks that the dot width was given explicitly.
				setFlag(4096L);
				result = true;
			}
			else if("x1".equals(key)) {
				x1 = Double.parseDouble(val);
				result = true;
			}
			else if("y1".equals(key)) {
				y1 = Double.parseDouble(val);
				result = true;
			}
			else if("x2".equals(key)) {
				x2 = Double.parseDouble(val);
				result = true;
			}
			else if("y2".equals(key)) {
				y2 = Double.parseDouble(val);
				result = true;
			}
		}

		return result;
	}
	/**
	 * 属性一貫性チェック
	 * @return int エラーコード(0:正常)
	 */
	public int checkAttrConsistent(){
		int err = super.checkAttrConsistent();

		if(err == 0){
			// Runs only if the superclass check returned 0, so the first nonzero error code is the
			// one reported.
			err = checkLineConsistent(outputLine, 0, lineWidth);
		}
		return err;
	}

	/**
	 * global名取得
	 * @return String
	 */
	public String getXmlName() {
		return name;
	}
	/**
	 * global名設定
	 * @param val
	 */
	public void setXmlName(String val) {
		name = val;
	}

	//
	// 各メソッド
	//

	/**
	 * 現在の帳票上の複写図領域の右端を返す。<br>
	 */
	public double _end_xval() {
		// Without an execution manager there is no current rectangle, so error -736 is raised.
		if(execMgr == null)
			throw new FormulaException(-736, "execMgr==null : at [FormCopy#_end_xval].");
		// The value comes from the operator's current copy rectangle, not from x2.
		return execMgr.getOperator().getCurFormCopyRect().getRight();

	}
	public double _end_xval(Object obj) {
		// Delegates to the given object's own accessor; other types throw -728, and a null obj
		// reaches the else branch, where getClass() throws NullPointerException.
		if(obj instanceof BasicPropFormCopy) {
			return (((BasicPropFormCopy)obj)._end_xval());
		}
		else {
			throw new FormulaException(-728,
									   "Illegal FormCopy._end_xval object:" + obj.getClass().getName());
		}
	}

	/**
	 * 現在の帳票上の複写図領域の下端を返す。<br>
	 */
	public double _end_yval() {
		if(execMgr == null)
			throw new FormulaException(-736, "execMgr==null : at [FormCopy#_end_yval].");
		return execMgr.getOperator().getCurFormCopyRect().getBottom();

	}
	public double _end_yval(Object obj) {
		if(obj instanceof BasicPropFormCopy) {
			return (((BasicPropFormCopy)obj)._end_yval());
		}
		else {
			throw new FormulaException(-728,
									   "Illegal FormCopy._end_yval object:" + obj.getClass().getName());
		}
	}

	/**
	 * 現在の帳票上の複写図領域の左端を返す。<br>
	 */
	public double _start_xval() {
		if(execMgr == null)
			throw new FormulaException(-736, "execMgr==null : at [FormCopy#_start_xval].");
		return execMgr.getOperator().getCurFormCopyRect().getLeft();

	}
	public double _start_xval(Object obj) {
		if(obj instanceof BasicPropFormCopy) {
			return (((BasicPropFormCopy)obj)._start_xval());
		}
		else {
			throw new FormulaException(-728,
									   "Illegal FormCopy._start_xval object:" + obj.getClass().getName());
		}
	}

	/**
	 * 現在の帳票上の複写図領域の上端を返す。<br>
	 */
	public double _start_yval() {
		if(execMgr == null)
			throw new FormulaException(-736, "execMgr==null : at [FormCopy#_start_yval].");
		return execMgr.getOperator().getCurFormCopyRect().getTop();

	}
	public double _start_yval(Object obj) {
		if(obj instanceof BasicPropFormCopy) {
			return (((BasicPropFormCopy)obj)._start_yval());
		}
		else {
			throw new FormulaException(-728,
									   "Illegal FormCopy._start_yval object:" + obj.getClass().getName());
		}
	}

	/**
	 * 属性値取得<br>
	 * 図形属性を取得するメソッド。<br>
	 * @param propName 属性名
	 * @return String 属性値
	 */
	public String _attrval(String propName) {
		// Returns null for every property name.
		return null;
	}

	//
	// エクスポート関係
	//

	/**
	 * メタデータ書出<br>
	 * 複写の方向と複写数をサブ要素に書き出します<br>
	 * @param meta_parent MetaXMLElement
	 * @return 生成したMetaXMLElement(MetaXMLElement)
	 */
	protected MetaXMLElement getMetaDataEx(MetaXMLElement meta_parent) {
		// The sub-element is named by getCategory(); integers are written as decimal strings
		// before subProperties are attached.
		MetaXMLElement xml_ele = meta_parent.addSubElement(getCategory());
		xml_ele.addAttribute("direction", Integer.toString(direction));
		xml_ele.addAttribute("countHorz", Integer.toString(countHorz));
		xml_ele.addAttribute("countVert", Integer.toString(countVert));
		xml_ele.addSubProps(subProperties);

		return xml_ele;
	}

}
