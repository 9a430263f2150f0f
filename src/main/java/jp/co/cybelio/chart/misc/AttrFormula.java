package jp.co.cybelio.chart.misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 数式指定される属性の共通クラス
 */
public class AttrFormula implements SVFPropertyBean, Serializable {
	final static public String ELEMENT_NAME = "Formula";

	final static public String ATTRIBUTE_NAME = "statement";

	/**
	 * Formula statements kept in order; equalsTo compares them by order and content.
	 */
	ArrayList<String> formula = new ArrayList<String>();

	private transient SVFPropertyBean parent;

	/**
	 * 現在のインスタンス内容と、srcOption のコピーを行う。 parent から先のコピーは行わない
	 * (多くの場合、コピーメソッドを実装しているクラスのインスタンスは、 自身の親インスタンスによるコピーによって内容更新をしたい場合が多いと思われるため)。
	 * なお、このメソッドは equalsTo メソッドを補完するためのもので、java 標準の clone および 自作の copyEx
	 * 系メソッドの代替メソッドではない事に注意 (例えば、標準 clone メソッドによるコピー後に continer 変数の内容
	 * だけコピーしたい、といった用途には使用できない)。
	 * 
	 * @param srcOption
	 */
	public void copy(AttrFormula srcOption) {
		// Clearing first means a null source leaves the list empty rather than unchanged.
		formula.clear();
		if (srcOption != null) {
			// The strings are copied into this list, so later edits to the source list do not show
			// here.
			formula.addAll(srcOption.getFormula());
		}
	}

	/**
	 * 現在のインスタンス内容と、srcOption と同一化する。
	 * 
	 * @param srcOption
	 */
	public void copyEx(AttrFormula srcOption) {
		copy(srcOption);
		// With a null source the parent stays as it was while the formula is still cleared.
		if (srcOption != null) {
			this.parent = srcOption.parent;
		}
	}

	/**
	 * 現在のインスタンスと brother の内容が「同じ」かを判定する。
	 * このメソッドは標準の equals メソッドとは異なり、同一性ではなく同等性を判定する事に注意。
	 * 
	 * @param brother
	 *            nullでない事が保証される。
	 * @return 同じ内容なら true
	 */
	public boolean equalsTo(Object brother) {

		if (brother == null) {
			return false;
		}

		if (!(brother instanceof AttrFormula)) {
			return false;
		}

		AttrFormula other = (AttrFormula) brother;
		return (formula.equals(other.formula));

	}

	public SVFPropertyBean getLocationBean() {
		return null;
	}

	public SVFPropertyBean getParentBean() {
		return parent;
	}

	public int propertyChangedForChild(SVFPropertyBean childBean, String childPropertyName) {

		return 0;
	}

	public boolean setParentBean(SVFPropertyBean aParent) {
		this.parent = aParent;
		return true;
	}

	// Get/Set Method

	public ArrayList<String> getFormula() {
		// Returns the live list, so changes made by the caller change this object.
		return formula;
	}

	public String[] getFormulaArray() {
		String[] v = new String[formula.size()];
		formula.toArray(v);
		return v;
	}

	/**
	 * @param inF
	 *            formula をセットするINNER属性用
	 */
	public void setFormulaArray(String[] inF) {
		// A null array clears the formula list.
		formula.clear();
		if (inF != null) {
			formula.addAll(Arrays.asList(inF));
		}
	}

	public void clearFormula() {
		formula.clear();
	}

}
