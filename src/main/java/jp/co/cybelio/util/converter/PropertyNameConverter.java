package jp.co.cybelio.util.converter;

/**
 * オブジェクトの情報を保持するElementの名称へのコンバーターのインターフェイス。
 * 親オブジェクトのクラスがわかるように変換を施す。
 * デフォルトはそのまま利用する。
 * 変更がある場合はこれで対応する。<br>
 *
 * 
 */
public interface PropertyNameConverter {
    /**
     * オブジェクトからの変換。<br>
     * Objectの情報をElementに付加する際の属性などの名称を取得する。
     * 親Elementのクラスがわかるように変更する。
     *
     * @param propertyName the property name before convert.
     * @return changed property element name for Object to JDOM.
     */
    public String toElementName(String propertyName);
    /**
     * JDOMのElementの情報を、Objectの情報に変換する。<br>
     * @param elementName the element name before convert.
     *      if elementName is "", method return String contain "".
     * @return changed property name for JDOM to Object.
     */
    public String toProprtyName(String elementName);
}
