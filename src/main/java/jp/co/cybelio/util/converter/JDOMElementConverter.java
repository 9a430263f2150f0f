package jp.co.cybelio.util.converter;

import org.jdom.Element;

/**
 * 値変換Converter{@link JDOMElementConverter}。
 * Elementからのオブジェクト復元、オブジェクトからのElement作成をサポートする。
 * プロパティーの付加情報の追加、実装クラス名の変更等の必要がある場合に利用する。
 * <br>
 * 
 * 
 * @param <T> 変換対象のオブジェクト型
 */
public interface JDOMElementConverter<T> {
    
    /**
     * Elementからのオブジェクト復元
     * 
     * @param element セット前に生成されている要素。余分な情報を保持している
     *      場合にコピーする。
     * @param value 変換元要素
     * @return 新たに作成されたオブジェクト
     */
    public T fromElement(Element element, T value);
    
    /**
     * オブジェクトからのElement作成
     * 
     * @param element セット前に生成されている要素。余分な情報を保持している
     *      場合にコピーする。
     * @param value 変換元オブジェクト
     * @return 作成された要素
     */
    public Element toElement(Element element, T value);
}
