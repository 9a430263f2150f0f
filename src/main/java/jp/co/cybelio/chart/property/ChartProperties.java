/*
 * Abstract property root for a whole chart: subclasses expose the area, plot area, series list,
 * legend and misc options, and answer the font, color, gradient and attribute-formula queries. The
 * concrete members here resolve common page settings through a parent that is a
 * DesignerChartProperties, hold a formula manager that is not serialized, and keep the
 * suppress-blank-legend flag. getUsedColorCount is derived from the subclass's getUsedColorSet.
 */
package jp.co.cybelio.chart.property;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Set;
import java.util.Vector;

import jp.co.cybelio.chart.interfaces.ChartAttrFormulaManager;
import jp.co.cybelio.chart.interfaces.ChartCommonPageProperties;
import jp.co.cybelio.chart.interfaces.DesignerChartProperties;
import jp.co.cybelio.chart.misc.MiscChartOption;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.RectangleProperties;

/**
 * 総合ﾁｬｰﾄの属性を定義します。
 */
public abstract class ChartProperties extends GraphicProperties {

	/**
	 * 凡例を描画しないのか
	 */
	protected boolean suppressBlankLegend;

	/** 属性定義式を管理する */
	private transient ChartAttrFormulaManager attrFormulaManager = null;
    public Vector nullCutList = new Vector();
    public boolean nullCutFlg = false;

	/**
	 * 総合ﾁｬｰﾄ領域の属性を取得
	 */
	public abstract ChartAreaProperties getChartAreaProperties();

	/**
	 * 総合ﾁｬｰﾄ領域の矩形の幅、高さを取得
	 */
	public abstract RectangleProperties getChartAreaRectProperties();

	/**
	 * プロット領域の属性を取得
	 */
	public abstract ChartPlotAreaProperties getChartPlotAreaProperties();

	/**
	 * データ系列の属性を取得
	 */
	public abstract ArrayList<DataSeriesProperties> getChartDataSeriesProperties();

	/**
	 * 凡例の属性を取得
	 */
	public abstract LegendProperties getChartLegendProperties();

	/**
	 * 総合ﾁｬｰﾄの基本設定(文字設定)の属性を取得
	 */
	public abstract MiscChartOption getMiscOption();

	/**
	 * グラデーションが使用されているかどうかを判断する
	 */
	public abstract boolean isGradientUsed();

	/**
	 * 指定されたフォントが使用されているかどうかを判断する
	 * @param fontName フォント名称
	 */
	public abstract boolean isFontUsed(String fontName);

	/**
	 * チャートの中に、フォントのインデックスを変更する
	 * @param mapping マッピング関係スペースマップ
	 * @param usePage テンプレートページングモードのときに、
	 *                書き込むことは True
	 */
	public abstract void convertFontIndex(int[] mapping, boolean usePage);

	/**
	 * チャートの中に、使用されたフォントのインデックスを取得
	 * @param usePage テンプレートページングモードのときに、
	 *                書き込むことは True
	 * @return 使用されたフォントのインデックスのビットセット
	 */
	public abstract BitSet getFontIndexSet(boolean usePage);

	/**
	 * 使用されたカラーのカウント
	 * @return カラーのカウント
	 */
	public int getUsedColorCount() {
		// Counts the entries the subclass's Set holds; for example, a set holding three colors
		// gives 3.
		return getUsedColorSet().size();
	}

	/**
	 * 使用されたカラーセットの取得
	 * @return 使用されたカラーセット
	 */
	public abstract Set getUsedColorSet();

	/**
	 * 共通設定を取得
	 *
	 * @return 共通設定
	 */
	public ChartCommonPageProperties getChartCommonPageProperties() {
		// When the chart sits under a DesignerChartProperties parent, that parent's common page
		// settings are used in place of the inherited lookup.
		if (parent != null && parent instanceof DesignerChartProperties) {
			return ((DesignerChartProperties) parent)
					.getChartCommonPageProperties();
		}
		// Any other parent type, or no parent at all, falls back to the inherited lookup.
		return super.getChartCommonPageProperties();
	}

	/**
	 * DesignerChartProperties取得する
	 *
	 * @return 親はDesignerChartPropertiesであればDesignerChartPropertiesを取得する
	 */
	public DesignerChartProperties getDesignerChartProperties() {
		if (parent != null && parent instanceof DesignerChartProperties) {
			return (DesignerChartProperties) parent;
		}

		// Returns null rather than throwing when the parent is absent or of another type, so
		// callers must check the result.
		return null;
	}

	public ChartProperties getChartProperties() {
		// Returns itself, so a chart-level bean answers as its own chart properties.
		return this;
	}

	/**
	 * 属性定義式管理クラスを取得
	 * @return 属性定義式管理クラス
	 */
	public ChartAttrFormulaManager getAttrFormulaManager() {
		// This is null until setAttrFormulaManager runs, and null again after Java deserialization
		// because the field is transient.
		return attrFormulaManager;
	}

	/**
	 * 属性定義式管理クラスを設定
	 * @param attrFormulaManager 属性定義式管理クラス
	 */
	public void setAttrFormulaManager(ChartAttrFormulaManager attrFormulaManager) {
		this.attrFormulaManager = attrFormulaManager;
	}

	/**
	 * すべての属性定義式を削除する
	 */
	public abstract void clearAttrFormulaAll();

	/**
	 * 属性定義式を含むかどうかを判断する
	 * @return True：含む, False：含んではない
	 */
	public abstract boolean hasAttrFormula();

	/**
	 * 凡例を描画しないのを設定する
	 *
	 * @param suppressBlankLegend 凡例を描画しないか
	 */
	public void setSuppressBlankLegend(boolean suppressBlankLegend) {
		this.suppressBlankLegend = suppressBlankLegend;
	}

	/**
	 * 凡例を描画しないのか
	 * @return 凡例を描画しないか
	 */
    public boolean getSuppressBlankLegend(){
        return suppressBlankLegend;
    }
}
