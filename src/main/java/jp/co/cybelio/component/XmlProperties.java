/*
 * A raw Vector of element properties that is searched recursively through each element's
 * subProperties. getCompProperty finds an element by name and record number, optionally inside one
 * named parent. createItemMap builds an index keyed by the upper-cased name.
 */
package jp.co.cybelio.component;

import java.util.Map;
import java.util.Vector;

import jp.co.cybelio.util.UnicodeCharacter;

/**
 * XmlPropertiesクラス。
 * 要素プロパティ（AbstractBasicProperties）の並びです。フォームや子要素の一覧を表します。
 */
public class XmlProperties extends Vector {

	private static final long serialVersionUID = 1L;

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
	 * 名前とレコード番号（-1 は番号なし）で要素を子要素まで含めて探します。
	 * 番号の一致する要素がなければ、最初に見つかった同名の要素を返します。
	 * parentNameの要素がこの並びにあれば、その要素と子要素の中だけを探します。
	 */
	public AbstractBasicProperties getCompProperty(String name, int recno, String parentName) {
		XmlProperties scope = this;
		// When parentName is null, equals name, or is not found at the top level, the whole list
		// is searched.
		if (parentName != null && !parentName.equals(name)) {
			for (int i = 0; i < size(); i++) {
				AbstractBasicProperties p = (AbstractBasicProperties) get(i);
				if (p != null && parentName.equals(p.getXmlName())) {
					// A one-element list limits the search to that element and its subtree.
					scope = new XmlProperties();
					scope.add(p);
					break;
				}
			}
		}
		AbstractBasicProperties[] found = new AbstractBasicProperties[2];
		scope.findCompProperty(name, recno, found);
		// With two elements named "A" with record numbers 1 and 2, recno 2 returns the second and
		// recno 5 returns the first.
		return found[1] != null ? found[1] : found[0];
	}

	/**
	 * found[0] に最初の同名の要素、found[1] にレコード番号も一致する要素を入れます。
	 */
	private void findCompProperty(String name, int recno, AbstractBasicProperties[] found) {
		// The loop stops as soon as found[1] is set, including when a recursive call set it.
		for (int i = 0; i < size() && found[1] == null; i++) {
			AbstractBasicProperties p = (AbstractBasicProperties) get(i);
			if (p == null) {
				continue;
			}
			if (name.equals(p.getXmlName())) {
				if (found[0] == null) {
					found[0] = p;
				}
				if (p.getRecordNumber() == recno) {
					found[1] = p;
					return;
				}
			}
			if (p.subProperties != null) {
				// The search is depth-first, so "first" means children come before later siblings.
				p.subProperties.findCompProperty(name, recno, found);
			}
		}
	}

	/**
	 * 名前（大文字）から要素への表を子要素まで含めて作ります。同じ名前では先の要素を残します。
	 */
	public void createItemMap(Map items) {
		for (int i = 0; i < size(); i++) {
			AbstractBasicProperties p = (AbstractBasicProperties) get(i);
			if (p == null) {
				continue;
			}
			String name = p.getXmlName();
			if (name != null && name.length() > 0) {
				String key = UnicodeCharacter.toUpperCase(name);
				// Names that differ only in case, such as "abc" and "ABC", share a key, and the
				// earlier element wins.
				if (!items.containsKey(key)) {
					items.put(key, p);
				}
			}
			if (p.subProperties != null) {
				p.subProperties.createItemMap(items);
			}
		}
	}
}
