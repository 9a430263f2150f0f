/*
 * Maps the property name "attrFormula" to the element name "AttrFormula" by handing a one-entry
 * map to the MapPropertyNameConverter base class.
 */
package jp.co.cybelio.chart.util.converter;

import java.util.HashMap;

import jp.co.cybelio.util.converter.MapPropertyNameConverter;

/**
 * 数式の属性名コンバータ.
 */
public final class AttrFormulaPropertyNameConverter extends MapPropertyNameConverter {
    public AttrFormulaPropertyNameConverter() {
        // 属性名、要素名対応表
        HashMap<String, String> nameMap = new HashMap<String, String>();

        // 数式
        nameMap.put("attrFormula", "AttrFormula");

        setNameMap(nameMap);
    }

}
