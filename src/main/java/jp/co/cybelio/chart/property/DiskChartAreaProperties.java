/*
 * Holds the chart-area settings of a disk radar chart: a rectangle bean for the area's frame and
 * fill, and a legend flag. Copying values in re-applies them to the attached DiskChartArea when
 * there is one. A change to the rectangle's corner coordinates makes the area reset its bounds,
 * then re-lay out and regenerate the plot and legend graphics. Fonts are never reported as used,
 * and colors come only from the rectangle.
 */
package jp.co.cybelio.chart.property;

import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.object.DiskChartArea;
import jp.co.cybelio.chart.object.DiskRadarChart;
import jp.co.cybelio.chart.object.Legend;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.object.basic.RectangleProperties;

public class DiskChartAreaProperties extends ChartAreaProperties {

    //矩形
    public RectangleProperties areaRectProp = null;
    /**
     * Default legend visibility; isShowLegend reports it and copy and equalsTo carry it.
     */
    public boolean showLegend = true;

    /**
     * Transient owner; it stays null until setGraphicObject accepts a DiskChartArea.
     */
    transient DiskChartArea diskChartArea;

    //コンストラクタ
    public DiskChartAreaProperties() {
        areaRectProp = new RectangleProperties();
        // The area's border line starts hidden.
        areaRectProp.lineStyle.setVisible(false);
        areaRectProp.setParentBean(this);
    }

    /**
     * コピー
     * 
     * @param prop GraphicProperties
     * @return boolean 成功したか
     */
    @Override
    public boolean copy(GraphicProperties prop) {
        if (!(prop instanceof DiskChartAreaProperties)) {
            return false;
        }
        DiskChartAreaProperties props = (DiskChartAreaProperties) prop;
        this.areaRectProp.copy(props.areaRectProp);
        this.showLegend = props.showLegend;
        // 自身のオブジェクトに再度プロパティを適用
        if (diskChartArea != null) {
            diskChartArea.initializeByProperties();
        }
        return true;
    }

    /**
     * プロパティを持つオブジェクトを取得
     *
     * @return GraphicObject
     */
    @Override
    public GraphicObject getGraphicObject() {
        return diskChartArea;
    }

    /**
     * プロパティを持つオブジェクトを設定
     *
     * @param obj GraphicObject
     * @return boolean 成功したかどうか
     */
    @Override
    public boolean setGraphicObject(GraphicObject obj) {
        if (!(obj instanceof DiskChartArea)) {
            return false;
        }
        diskChartArea = (DiskChartArea) obj;
        return true;
    }

    /**
	 * グランドグラディエーションがされているか
	 * 
	 * @return boolean
	 */
    @Override
    public boolean isGradientUsed() {
        // Gradient use is judged only by the rectangle's area style.
        return areaRectProp.areaStyle.isGradient();
    }

    /**
	 * フォント名が使用されているか調べる（常に使用されていない）
	 * 
	 * @param name
	 *            フォント名
	 * @return boolean 使用されているかどうか
	 */
    @Override
    public boolean isFontUsed(String name) {
        return false;
    }

    /**
	 * 拡大/縮小/スクリーンフォントへの変換
	 * 
	 * @param dx1
	 *            原寸のオリジナル図枠サイズに対する整数値の倍率(X方向)
	 * @param dy1
	 *            原寸のオリジナル図枠サイズに対する整数値の倍率(Y方向)
	 * @param dz1
	 *            スクリーンサイズ/プリント基準サイズ
	 */
    @Override
    public void magnify(float dx1 , float dy1, float dz1) {
        areaRectProp.magnify(dx1, dy1, dz1);
    }

    /**
     * x,y 方向に移動
     *
     * @param dx float
     * @param dy float
     */
    @Override
    public void translate(float dx, float dy) {
    	// Unlike the disk axes properties, this moves the area rectangle.
    	areaRectProp.translate(dx, dy);
    }

    /**
	 * 自分自身のプロパティとの比較を行う
	 * 
	 * @param obj Object
	 * @return boolean 同じかどうか
	 */
    public boolean equalsTo(Object obj) {
        if (!(obj instanceof DiskChartAreaProperties) || (obj == null)) {
            return false;
        }
        DiskChartAreaProperties dap = (DiskChartAreaProperties) obj;
        // Only the rectangle and the legend flag take part; the owner is ignored.
        return (areaRectProp.equalsTo(dap.areaRectProp) && showLegend == dap.showLegend);
    }

    /**
     * プロパティの変更をイベントとして受け取る
     * 
     * @param prop Object
     * @param propName 原因となったプロパティ名
     * @return int チャートタイプ対応時、再描画方法を返す
     */
    @Override
    public int propertyChangedForChild(SVFPropertyBean prop, String propName) {
        if (prop == areaRectProp) {
            // Only the four coordinate names trigger re-layout; other rectangle changes return 0
            // with no refresh. This path needs an owner whose chart is a DiskRadarChart.
            if (propName.equals("X1") || propName.equals("Y1")
                    || propName.equals("X2") || propName.equals("Y2")) {
                DiskRadarChart radarChart = (DiskRadarChart) diskChartArea.getChart();
                // Bounds are reset first so the plot and legend locations that follow are computed
                // from the new rectangle, before the graphic data is rebuilt.
                diskChartArea.resetBounds();
                radarChart.initializePlotLocation();
                radarChart.initializeLegendLocation();
                radarChart.setPlotGraphicData();
                Legend legend = radarChart.getLegend();
                // A chart may have no legend, in which case only the plot is regenerated.
                if (legend != null) {
                    legend.setGraphicData();
                }
            }
        }
        return 0;
    }

    /** 
     * チャートエリアの矩形プロパティを返す
     *
     * @return RectangleProperties
     */
    @Override
    public RectangleProperties getChartAreaRectProp() {
        return areaRectProp;
    }

    /**
     * Reports the stored flag directly.
     */
    @Override
    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * 使用されている色のセット
     */
    public Set getColorSet(Set colorSet) {
    	if( colorSet == null ) {
    	    colorSet = new HashSet();
    	}
        // Only the rectangle's colors are added; a null set starts a new one.
        colorSet = areaRectProp.getColorSet(colorSet);
        return colorSet;
    }

}
