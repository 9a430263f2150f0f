package jp.co.cybelio.vfreport;

import java.util.List;

import jp.co.cybelio.chart.interfaces.BasicChartProperties;
import jp.co.cybelio.chart.interfaces.ChartAttrFormulaManager;
import jp.co.cybelio.formula.ChartAttrDataTable;
import jp.co.cybelio.object.GraphicProperties;

/**
 * チャートの属性式を扱う
 */
public class AttrFormulaManager4Chart implements ChartAttrFormulaManager {

	public void setRefFieldDatas(ChartAttrDataTable data) {
		throw new UnsupportedOperationException("chart reference field data: Charts in printed forms: the chart engine and its painter");
	}

	public void setRefFieldDatas(List<ChartAttrDataTable> data) {
		throw new UnsupportedOperationException("chart reference field data: Charts in printed forms: the chart engine and its painter");
	}

	public int execute(GraphicProperties target, int type) {
		throw new UnsupportedOperationException("chart attribute formulas: Charts in printed forms: the chart engine and its painter");
	}

	public boolean isExecutionTargetItem(GraphicProperties target) {
		throw new UnsupportedOperationException("chart attribute formulas: Charts in printed forms: the chart engine and its painter");
	}

	public void setTargetChart(BasicChartProperties props) {
		throw new UnsupportedOperationException("chart attribute formulas: Charts in printed forms: the chart engine and its painter");
	}

	public void setGlobalReturnCode(int result, boolean accessable) {
		throw new UnsupportedOperationException("chart attribute formulas: Charts in printed forms: the chart engine and its painter");
	}

	public void debugPrint(String buff, Object[] param) {
		throw new UnsupportedOperationException("chart attribute formulas: Charts in printed forms: the chart engine and its painter");
	}

	public void debugPrint(Throwable buff) {
		throw new UnsupportedOperationException("chart attribute formulas: Charts in printed forms: the chart engine and its painter");
	}
}
