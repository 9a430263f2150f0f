/*
 * Converts between an AttrFormula's list of formula strings and child "Formula" elements of a JDOM
 * element, each holding one string in its "statement" attribute. fromElement appends to the list
 * of the object it is given, and toElement adds children to the element it is given. toElement
 * returns null, not the element, when the list is empty or the converter manager is in test print
 * mode.
 */
package jp.co.cybelio.chart.util.converter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.chart.misc.AttrFormula;
import jp.co.cybelio.util.converter.JDOMElementConverter;
import jp.co.cybelio.util.converter.JDOMElementConverterManager;

import org.jdom.Element;

/**
 * 数式エレメントを扱うコンバータ.
 */
public class AttrFormulaElementConverter implements JDOMElementConverter<AttrFormula> {

    @Override
    public AttrFormula fromElement(Element element, AttrFormula object) {
        // 数式リスト構築
        List<Element> formulaList = element.getChildren("Formula");
        if (formulaList != null) {
            for (int i = 0; i < formulaList.size(); i++) {
                Element formulaElement = formulaList.get(i);
                // Appends rather than replacing, so strings already in the list are kept; a
                // Formula element with no statement attribute adds a null entry, since JDOM
                // returns null for a missing attribute.
                object.getFormula().add(formulaElement.getAttributeValue("statement"));
            }
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Element toElement(Element element, AttrFormula object) {
        // 数式リストがある場合
        ArrayList<String> formulas = object.getFormula();
        if (!JDOMElementConverterManager.isTestPrintMode() && !formulas.isEmpty()) {
            for (String statement : formulas) {
                Element formulaElement = new Element("Formula");
                formulaElement.setAttribute("statement", statement);
                element.addContent(formulaElement);
            }
        } else {
            // The caller gets null instead of an empty element here, even in test print mode when
            // formulas exist.
            element = null;
        }
        // 数式を追加したエレメントを返す
        return element;
    }

}
