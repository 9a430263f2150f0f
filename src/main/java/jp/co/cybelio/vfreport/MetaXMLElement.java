/*
 * Each method of this search-metadata element throws UnsupportedOperationException, so
 * addSubElement never returns a child and no element tree can be built.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.component.XmlProperties;

/**
 * 検索用メタデータの XML 要素
 */
public class MetaXMLElement {

	/**
	 * 子要素を加える
	 * 
	 * @param name 要素名(部品の種別)
	 * @return 加えた子要素
	 */
	public MetaXMLElement addSubElement(String name) {
		throw new UnsupportedOperationException("meta data element: nothing makes one");
	}

	public void addName(String name) {
		throw new UnsupportedOperationException("meta data element: nothing makes one");
	}

	public void addAttribute(String name, String value) {
		throw new UnsupportedOperationException("meta data element: nothing makes one");
	}

	/**
	 * 子部品のメタデータを加える
	 */
	public void addSubProps(XmlProperties props) {
		throw new UnsupportedOperationException("meta data element: nothing makes one");
	}
}
