package jp.co.cybelio.chart.property;

import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.basic.RectangleProperties;

/**
 * 総合ﾁｬｰﾄ領域の属性
 */
public abstract class ChartAreaProperties extends GraphicProperties {
    
    /**
     * 総合ﾁｬｰﾄ領域の矩形の幅、高さのみに意味がある
     */
    public abstract RectangleProperties getChartAreaRectProp();
    
    /**
     * 凡例が表示されているかどうかを判断する
     */
    public abstract boolean isShowLegend();
    
    /**
     * グラデーションが使用されているかどうかを判断する
     */
    public abstract boolean isGradientUsed();
    
    /**
     * 指定されたフォントが使用されているかどうかを判断する
     * 
     * @param fontName フォント名称
     */
    public abstract boolean isFontUsed(String fontName);
    
}
