package jp.co.cybelio.component;

import java.util.Map;
import java.util.Vector;

/**
 * XmlPropertiesクラス。
 * 要素プロパティ（AbstractBasicProperties）の並びです。フォームや子要素の一覧を表します。
 */
public class XmlProperties extends Vector {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** 一覧の名前 */
	private String name;

	public XmlProperties() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 名前とレコード番号（-1 は番号なし）で要素を探します。
	 */
	public AbstractBasicProperties getCompProperty(String name, int recno, String parentName) {
		throw new UnsupportedOperationException("getCompProperty: Form items: AbstractBasicProperties and the property and painter bases, for real");
	}

	/**
	 * 名前から要素への表を子要素まで含めて作ります。
	 */
	public void createItemMap(Map items) {
		throw new UnsupportedOperationException("createItemMap: Form items: AbstractBasicProperties and the property and painter bases, for real");
	}
}
