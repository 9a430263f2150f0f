/*
 * Gives chart attribute-formula processing its context: reference field data, the target chart,
 * and an overall return code with its access flag. It also decides by reflection whether a graphic
 * part carries a formula. execute returns 0 for parts without a formula and throws
 * UnsupportedOperationException for any part that has one. Debug output goes to standard output.
 */
package jp.co.cybelio.vfreport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.chart.interfaces.BasicChartProperties;
import jp.co.cybelio.chart.interfaces.ChartAttrFormulaManager;
import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.formula.ChartAttrDataTable;
import jp.co.cybelio.object.GraphicProperties;

/**
 * チャートの属性式を扱う
 * <br>
 * 参照フィールドのデータと対象のチャートを覚え、属性式（各プロパティの attrFormula）を持つ部品だけを実行の対象とする。
 */
public class AttrFormulaManager4Chart implements ChartAttrFormulaManager {

	/** 参照フィールドのデータ */
	List<ChartAttrDataTable> refFieldDatas = new ArrayList<ChartAttrDataTable>();

	/** 対象のチャート */
	BasicChartProperties targetChart;

	/** 全体の戻り値 */
	int globalReturnCode;

	/** 戻り値を参照できるか */
	boolean globalReturnAccessable;

	public void setRefFieldDatas(ChartAttrDataTable data) {
		// Replaces the list with a new one holding only data, so earlier entries are dropped.
		refFieldDatas = new ArrayList<ChartAttrDataTable>();
		refFieldDatas.add(data);
	}

	public void setRefFieldDatas(List<ChartAttrDataTable> data) {
		// Keeps the caller's list itself, so later changes the caller makes to it show here.
		refFieldDatas = data;
	}

	/**
	 * 属性式を持たない部品では何もせず0を返す。
	 */
	public int execute(GraphicProperties target, int type) {
		if (!isExecutionTargetItem(target)) {
			return 0;
		}
		throw new UnsupportedOperationException("chart attribute formulas: no chart is given this manager");
	}

	/**
	 * 部品のプロパティが属性式（attrFormula）を1つ以上持つか
	 */
	public boolean isExecutionTargetItem(GraphicProperties target) {
		try {
			// getField finds only public fields, inherited ones included, so a part without a
			// public attrFormula is never a target.
			Field f = target.getClass().getField("attrFormula");
			AttrFormula formula = (AttrFormula) f.get(target);
			// A target needs a non-null formula whose text is not empty.
			return formula != null && !formula.getFormula().isEmpty();
		} catch (NoSuchFieldException e) {
			return false;
		} catch (IllegalAccessException e) {
			return false;
		}
	}

	public void setTargetChart(BasicChartProperties props) {
		targetChart = props;
	}

	public void setGlobalReturnCode(int result, boolean accessable) {
		globalReturnCode = result;
		globalReturnAccessable = accessable;
	}

	public void debugPrint(String buff, Object[] param) {
		// With param null the text is printed as is; otherwise MessageFormat fills the
		// placeholders, so "row {0}" with {5} prints "row 5".
		System.out.println(param == null ? buff : java.text.MessageFormat.format(buff, param));
	}

	public void debugPrint(Throwable buff) {
		buff.printStackTrace(System.out);
	}
}
