/*
 * Snapshot of three disk chart display settings: the value axis pattern, the donut series count
 * and the legend flag. They are taken from two property objects and a count at construction, and
 * copy transfers all three.
 */
package jp.co.cybelio.chart.misc;

import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.chart.property.DiskChartAreaProperties;

/**
 * 円グラフ系の値軸パターン・ドーナツ系列数・凡例表示の設定を扱うクラス
 */

public class DiskAxesLegendDisplay {

    /** 値軸パターン */
    public int valueAxesPattern;

    /** ドーナツ系列数 */
    public int donutSeriesNum;

    /** 凡例の表示 */
    public boolean showLegend = false;

    /**
     * Both property objects must be non-null; only these three values are read from them.
     */
    public DiskAxesLegendDisplay(DiskAxesProperties diskAxes, int donutSeriesNum, DiskChartAreaProperties diskChartArea) {

        this.valueAxesPattern = diskAxes.valueAxesPattern;

        this.donutSeriesNum = donutSeriesNum;

        this.showLegend = diskChartArea.showLegend;
    }

    /**
     * 現在のインスタンス内容に srcOption のコピーを行う。
     * 
     * @param srcOption
     */
    public void copy(DiskAxesLegendDisplay srcOption) {
        this.valueAxesPattern = srcOption.valueAxesPattern;
        this.donutSeriesNum = srcOption.donutSeriesNum;
        this.showLegend = srcOption.showLegend;
    }

    /**
     * 現在のインスタンス内容と、srcOption と同一化する。
     * 
     * @param srcOption
     */
    public void copyEx(DiskAxesLegendDisplay srcOption) {
        // No parent is held, so copyEx does the same as copy.
        copy(srcOption);
    }
}
