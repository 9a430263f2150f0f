/*
 * Translates names both ways with two maps built as inverses; setNameMap copies the given map and
 * derives the reverse.
 */
package jp.co.cybelio.util.converter;

import java.util.HashMap;
import java.util.Map;

/**
 * 対応表で属性名と要素名を変換するコンバーター. 表にない名前はそのまま返す.
 */
public class MapPropertyNameConverter implements PropertyNameConverter {
	private Map<String, String> toElement = new HashMap<String, String>();
	private Map<String, String> toProperty = new HashMap<String, String>();

	/**
	 * @param nameMap 属性名から要素名への対応表
	 */
	protected void setNameMap(Map<String, String> nameMap) {
		toElement = new HashMap<String, String>(nameMap);
		toProperty = new HashMap<String, String>();
		for (Map.Entry<String, String> e : nameMap.entrySet()) {
			// If two property names share an element name, the reverse lookup keeps whichever the
			// iteration reaches last.
			toProperty.put(e.getValue(), e.getKey());
		}
	}

	public String toElementName(String propertyName) {
		String name = toElement.get(propertyName);
		return name != null ? name : propertyName;
	}

	public String toProprtyName(String elementName) {
		String name = toProperty.get(elementName);
		return name != null ? name : elementName;
	}
}
