/*
 * Reads a series' default colour from the inherited configuration under a key ending in the series
 * index, returning black when that lookup yields null.
 */
package jp.co.cybelio.chart;

import java.awt.Color;

import jp.co.cybelio.util.ConfigTable;
import jp.co.cybelio.util.DataConvertor;

public class ChartConfig extends ConfigTable implements ChartInfo{
    /**
     * インデックスで指定された系列のデフォルトカラーを返す.
     */
    public Color getDefaultSeriesColor(int index){
        String colorCode;
        // デフォルトの設定色の検索
        colorCode = getStringProperty("Default.SeriesColor.color" + index);
        if(colorCode != null){
            return DataConvertor.getColor(colorCode);
        }

        // 見つからない場合、デフォルト値を返す
        return Color.BLACK;
    }
}
