package jp.co.cybelio.util.converter;

import java.util.Hashtable;
import java.util.Map;

/**
 * プロパティーエレメント名を変更するコンバーターの管理。
 *
 */
public class PropertyNameConverterManager {
    
    /**
     * Hashtable gives synchronized access and forbids null keys and null converters. The map is
     * static, so registrations are shared by every caller in the JVM.
     */
    private static final Map<Class<?>, PropertyNameConverter> converterMap =
        new Hashtable<Class<?>, PropertyNameConverter>();
    
    
    
    static Map<Class<?>, PropertyNameConverter> getConvertMap() {
        return converterMap;
    }
    /**
     * このクラスのプロパティのエレメント名変換を行う{@link PropertyNameConverter}を登録する。
     * 
     * @param type 変換対象クラス
     * @param converter コンバーター
     * @return 同じクラスに登録していたコンバーター
     */
    public static PropertyNameConverter registerPropertyElementNameConverter(
            Class<?> type, PropertyNameConverter converter) {
        // put returns the converter this one replaced, or null if the class had none.
        return getConvertMap().put(type, converter);
    }
    /**
     * {@link PropertyNameConverter}を削除する。
     * 
     * @param type 変換対象クラス
     * @return 同じクラスから登録削除されたコンバーター
     */
    public static PropertyNameConverter unregisterPropertyElementNameConverter(
            Class<?> type) {
        return getConvertMap().remove(type);
    }
    /**
     * このクラスの{@link PropertyNameConverter}を取得する。
     * 
     * @param type 変換対象クラス
     * @return 同じクラスに登録していたコンバーター
     */
    public static PropertyNameConverter
        getPropertyElementNameConverter(Class<?> type) {
        return getConvertMap().get(type);
    }
    /**
     * このクラスおよびプロパティ名の情報をもとに、エレメント名を取得する。
     * オブジェクトの情報をXMLのElementに変換する際に利用する。
     * 
     * @param type 変換対象クラス
     * @param propertyName プロパティ名
     * @return エレメント名
     */
    public static String convertToElementName(
            Class<?> type, String propertyName) {
        PropertyNameConverter converter =
                getPropertyElementNameConverter(type);
        // The lookup matches the exact class only; a superclass's converter is not inherited.
        if (converter != null) {
            return converter.toElementName(propertyName);
        } else {
            // With no converter the name maps to itself, so element name and property name are the
            // same.
            return propertyName;
        }
    }
    /**
     * このクラスおよびエレメント名の情報をもとに、プロパティ名を取得する。
     * XMLのElementからオブジェクトの情報に変換する際に利用する。
     * 
     * @param type 変換対象クラス
     * @param elementName エレメント名
     * @return プロパティー名
     */
    public static String convertToPropertyName(
            Class<?> type, String elementName) {
        PropertyNameConverter converter =
                getPropertyElementNameConverter(type);
        if (converter != null) {
            return converter.toProprtyName(elementName);
        } else {
            // Identity fallback mirrors convertToElementName, so a round trip without a converter
            // keeps the name unchanged.
            return elementName;
        }
        
    }
}
