/*
 * Registers the chart formula converters with the shared converter managers. initConverters runs
 * the property-name step and then the element step. Each step is guarded by its own static flag,
 * so only the first call of each registers anything and later calls do nothing. The property-name
 * step registers one lazily created AttrFormulaPropertyNameConverter for seven property classes.
 * The element step registers an AttrFormulaElementConverter for AttrFormula.
 */
package jp.co.cybelio.chart.util.converter;

import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.chart.property.DiskPlotAreaProperties;
import jp.co.cybelio.chart.property.LegendProperties;
import jp.co.cybelio.chart.property.RectItemAxisProperties;
import jp.co.cybelio.chart.property.RectPlotAreaProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;
import jp.co.cybelio.util.converter.JDOMElementConverterManager;
import jp.co.cybelio.util.converter.PropertyNameConverter;
import jp.co.cybelio.util.converter.PropertyNameConverterManager;

/**
 * フォームXML用コンバータのユーティリティ.
 */
public class ChartConverterUtilities {
    /**
     * 属性名コンバータの初期化が済んでいるか.
     */
    private static boolean propertyNameConverterInitialized = false;
    /**
     * 数式用属性名コンバータ.
     */
    private static PropertyNameConverter attrFormulaPropertyNameConverter;

    /**
     * 要素コンバータの初期化が済んでいるか.
     */
    private static boolean elementConverterInitialized = false;

    /**
     * 数式用属性名コンバータを取得する.
     * @return 数式属性コンバータ
     */
    public static PropertyNameConverter getAttrFormulaPropertyNameConverter() {
        // 生成していない場合
        if (attrFormulaPropertyNameConverter == null) {
            // Created on the first request and kept in the static field, so every later call
            // returns this same instance.
            attrFormulaPropertyNameConverter = new AttrFormulaPropertyNameConverter();
        }
        return attrFormulaPropertyNameConverter;
    }

    /**
     * デフォルト属性名コンバータの初期化.
     */
    public static void initDefaultPropertyNameConverter() {
        // 未初期化の場合のみ
        if (!propertyNameConverterInitialized) {
            // 数式
            PropertyNameConverterManager.registerPropertyElementNameConverter(RectPlotAreaProperties.class, getAttrFormulaPropertyNameConverter());
            // Each registration passes the same shared converter instance, so all seven property
            // classes map "attrFormula" to "AttrFormula" through one object.
            PropertyNameConverterManager.registerPropertyElementNameConverter(DiskPlotAreaProperties.class, getAttrFormulaPropertyNameConverter());
            PropertyNameConverterManager.registerPropertyElementNameConverter(RectValueAxisProperties.class, getAttrFormulaPropertyNameConverter());
            PropertyNameConverterManager.registerPropertyElementNameConverter(RectItemAxisProperties.class, getAttrFormulaPropertyNameConverter());
            PropertyNameConverterManager.registerPropertyElementNameConverter(DiskAxesProperties.class, getAttrFormulaPropertyNameConverter());
            PropertyNameConverterManager.registerPropertyElementNameConverter(DataSeriesProperties.class, getAttrFormulaPropertyNameConverter());
            PropertyNameConverterManager.registerPropertyElementNameConverter(LegendProperties.class, getAttrFormulaPropertyNameConverter());
            // 初期化終了
            propertyNameConverterInitialized = true;
        }
    }

    /**
     * デフォルト要素コンバータの初期化.
     */
    public static void initDefaultElementConverter() {
        // 未初期化の場合のみ
        if (!elementConverterInitialized) {
            // 数式
            JDOMElementConverterManager.registerElementConverter(AttrFormula.class, new AttrFormulaElementConverter());
            // 初期化終了
            elementConverterInitialized = true;
        }
    }


    /**
     * チャートとして取り扱うコンバータの初期化を行う.
     */
    public static void initConverters() {
        // Both steps are idempotent because of their flags, so calling initConverters repeatedly
        // registers nothing twice.
        ChartConverterUtilities.initDefaultPropertyNameConverter();
        ChartConverterUtilities.initDefaultElementConverter();
    }

}
