package jp.co.cybelio.util.converter;

import java.util.Hashtable;
import java.util.Map;

import org.jdom.Element;

/**
 * {@link JDOMElementConverter}の管理Manager。
 *
 * 
 */
public class JDOMElementConverterManager {
    
    /**
     * Hashtable is synchronized, so registrations made on one thread are visible on others. It
     * rejects null keys and null converters with a NullPointerException. The map is static, so one
     * registration applies to every caller in the JVM.
     */
    private static final Map<Class<?>, JDOMElementConverter<?>> converterMap =
        new Hashtable<Class<?>, JDOMElementConverter<?>>();
    
    
    
    private static boolean testPrintMode = false;
    
    /**
     * TestPrintMode取得
     * 
     * @return TestPrintMode
     */
    public static boolean isTestPrintMode() {
        return testPrintMode;
    }
    /**
     * TestPrintMode設定
     * 
     * @param testPrintMode TestPrintMode
     */
    public static void setTestPrintMode(boolean testPrintMode) {
        JDOMElementConverterManager.testPrintMode = testPrintMode;
    }

    static Map<Class<?>, JDOMElementConverter<?>> getConverterMap() {
        return converterMap;
    }
    /**
     * Converter登録
     * @param <T> 対象オブジェクト型
     * @param key 対象オブジェクトクラス
     * @param value 登録Converter
     * @return 重複Converter
     */
    public static  <T> JDOMElementConverter<T> registerElementConverter(
            Class<T> key, JDOMElementConverter<T> value) {
        // put returns the converter previously registered for the same class, or null if there was
        // none. The cast is unchecked and relies on registration pairing each Class<T> with a
        // converter for T.
        return (JDOMElementConverter<T>)getConverterMap().put(key, value);
    }
    /**
     * Converter削除
     * 
     * @param <T> 対象オブジェクト型
     * @param key 対象オブジェクトクラス
     * @return 削除Converter
     */
    public static <T> JDOMElementConverter<T> unregisterElementConverter(
            Class<T> key) {
        return (JDOMElementConverter<T>)getConverterMap().remove(key);
    }
    /**
     * Converter取得
     * 
     * @param <T> 取得対象クラス
     * @param key 対象オブジェクトクラス
     * @return Converter
     */
    public static  <T> JDOMElementConverter<T> getElementConverter(Class<T> key) {
        // Returns null when nothing is registered for the class. Callers that may hit an
        // unregistered type should check with hasElementConverter first.
        return (JDOMElementConverter<T>)getConverterMap().get(key);
    }
    /**
     * Converter所有確認<br>
     * 
     * @param key 対象オブジェクトクラス
     * @return true:Converter所有、false:非所有
     */
    public static boolean hasElementConverter(Class<?> key) {
        return getConverterMap().containsKey(key);
    }
    
    /**
     * JDOMの{@link Element}への値変換を行う。
     * <br>
     * @param <T> 対象オブジェクト型
     * @param type 保存対象クラス
     * @param element 要素(既にオブジェクトが生成されているものを利用)
     * @param value 保存対象オブジェクト値
     * @return JDOM{@link Element}
     */
    public static <T> Element convertToElement(
            Class<T> type, Element element, T value) {
        // Only an exact class match counts. A converter registered for a superclass or interface
        // is not used for subclasses.
        if(hasElementConverter(type)) {
            return getElementConverter(type).toElement(element, value);
        } else {
            // With no converter, the caller's element is returned untouched, so the caller's
            // default output stands.
            return element;
        }
    }
    
    /**
     * JDOMの{@link Element}からJavaのオブジェクトを作成する
     * 
     * @param <T> 対象オブジェクト型
     * @param type 復元対象クラス
     * @param element 変換対象要素
     * @param value 変換元要素
     * @return Javaのオブジェクト
     */
    public static <T> T convertFromElement(Class<T> type, Element element,
            T value) {
        // コンバータを所有していれば、変換する。
        // そうでなければ、同じものを返す。
        if(hasElementConverter(type)) {
            return getElementConverter(type).fromElement(element, value);
        } else {
            // With no converter, the value passed in is returned as is, so the element is ignored.
            return value;
        }
    }
}
