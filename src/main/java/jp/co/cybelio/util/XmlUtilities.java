/*
 * Builds objects from JDOM elements by reflection. readObject takes the root class from the CLASS
 * attribute, then readValue recurses: a VALUE attribute, an array, a collection, a type with an
 * element converter, or a plain object whose attributes and children readFields maps onto fields
 * located by findField and set by setField. A field value of the exact class is reused, so fields
 * the element leaves out keep their values. Names pass through PropertyNameConverterManager before
 * field lookup.
 */
package jp.co.cybelio.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.co.cybelio.chart.util.converter.ChartConverterUtilities;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.util.converter.JDOMElementConverterManager;
import jp.co.cybelio.util.converter.PropertyNameConverterManager;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * XML要素からプロパティオブジェクトを組み立てるユーティリティ。
 * <br>
 * Property names and element values pass through the converter registries of
 * jp.co.cybelio.util.converter.
 * <pre>
 * 要素の形:
 *   属性 CLASS    作るオブジェクトのクラス名（なければ親のフィールドの型）
 *   属性 VALUE    値そのもの（数値、文字列など: その型の String コンストラクタで作る）
 *   その他の属性  同名のフィールドの単純な値
 *   子要素        同名のフィールドのオブジェクト。配列と Collection の子要素は ITEM0, ITEM1, ... の順
 * </pre>
 * 既にフィールドにある同じクラスのオブジェクトへは上書きで読み込み、親子のつながりを保つ。
 */
public class XmlUtilities {

	/** クラス名の属性 */
	static final String CLASS = "CLASS";

	/** 値の属性 */
	static final String VALUE = "VALUE";

	/**
	 * 要素が表すオブジェクトを読み込む。描画情報があれば、読み込んだグラフィック属性に設定する。
	 *
	 * @param element 要素
	 * @param fontManager 文書のフォントマネージャ
	 * @param graphicInfo 描画情報
	 * @return 読み込んだオブジェクト
	 */
	public static Object readObject(Element element, FontManager fontManager, GraphicInfo graphicInfo) {
		ChartConverterUtilities.initConverters();
		try {
			Object obj = readValue(classOf(element, Object.class), element, null);
			if (graphicInfo != null && obj instanceof GraphicProperties) {
				((GraphicProperties) obj).setGraphicInfo(graphicInfo);
			}
			return obj;
		} catch (ReflectiveOperationException e) {
			// Reflection failures, such as an unknown class name or a missing constructor, come
			// out as an unchecked exception naming the element.
			throw new IllegalArgumentException("cannot read element " + element.getName() + ": " + e, e);
		}
	}

	/**
	 * 要素の CLASS 属性のクラス、なければ既定の型。
	 */
	static Class classOf(Element element, Class type) throws ClassNotFoundException {
		String name = element.getAttributeValue(CLASS);
		// An empty CLASS attribute counts as missing.
		return name != null && name.length() > 0 ? Class.forName(name) : type;
	}

	/**
	 * 型と要素から値を作る。current は今フィールドにある値（上書きで読み込むため）。
	 */
	static Object readValue(Class type, Element element, Object current) throws ReflectiveOperationException {
		String value = element.getAttributeValue(VALUE);
		if (value != null) {
			// VALUE takes priority, so such an element is read as a simple value and its children
			// are ignored.
			return fromString(type, value);
		}
		if (type.isArray()) {
			List items = element.getChildren();
			Class componentType = type.getComponentType();
			// The current array is kept only when its length equals the child count.
			Object array = current != null && Array.getLength(current) == items.size()
					? current : Array.newInstance(componentType, items.size());
			for (int i = 0; i < items.size(); i++) {
				// Children are taken by the names ITEM0 to ITEMn-1, not by document order.
				Element item = element.getChild("ITEM" + i);
				Array.set(array, i, readValue(classOf(item, componentType), item, Array.get(array, i)));
			}
			return array;
		}
		if (Collection.class.isAssignableFrom(type)) {
			// Interface types get an ArrayList; a concrete collection needs a no-argument
			// constructor. The collection is built anew each time.
			Collection collection = (Collection) (type.isInterface() ? new ArrayList() : newInstance(type));
			int n = element.getChildren().size();
			for (int i = 0; i < n; i++) {
				Element item = element.getChild("ITEM" + i);
				// Without CLASS an item is read as Object, so a VALUE item becomes a String.
				collection.add(readValue(classOf(item, Object.class), item, null));
			}
			return collection;
		}
		// Only an exact class match is reused; a subclass instance is replaced.
		Object obj = current != null && current.getClass() == type ? current : newInstance(type);
		if (JDOMElementConverterManager.hasElementConverter(type)) {
			// A registered converter fills the reused or new instance in place of readFields.
			return JDOMElementConverterManager.convertFromElement(type, element, obj);
		}
		readFields(obj, element);
		return obj;
	}

	/**
	 * 属性と子要素を同名のフィールドに読み込む。知らない名前は読み飛ばす。
	 */
	static void readFields(Object obj, Element element) throws ReflectiveOperationException {
		Class cls = obj.getClass();
		for (Object o : element.getAttributes()) {
			Attribute attr = (Attribute) o;
			if (CLASS.equals(attr.getName()) || VALUE.equals(attr.getName())) {
				continue;
			}
			Field f = findField(cls, PropertyNameConverterManager.convertToPropertyName(cls, attr.getName()));
			if (f != null) {
				// Attribute text is converted to the field's declared type.
				setField(obj, f, fromString(f.getType(), attr.getValue()));
			}
		}
		for (Object o : element.getChildren()) {
			Element child = (Element) o;
			Field f = findField(cls, PropertyNameConverterManager.convertToPropertyName(cls, child.getName()));
			if (f != null) {
				// The current field value is passed down so nested objects are filled in place;
				// CLASS may name a subtype of the field type.
				setField(obj, f, readValue(classOf(child, f.getType()), child, f.get(obj)));
			}
		}
	}

	/**
	 * フィールドに値を入れる。新しい部品には親を設定する。
	 */
	static void setField(Object obj, Field f, Object value) throws IllegalAccessException {
		// Only a bean this field does not already hold gets its parent set.
		if (value instanceof SVFPropertyBean && obj instanceof SVFPropertyBean && f.get(obj) != value) {
			((SVFPropertyBean) value).setParentBean((SVFPropertyBean) obj);
		}
		f.set(obj, value);
	}

	/**
	 * クラスとその親クラスから、static でも final でもないフィールドを探す。
	 */
	static Field findField(Class cls, String name) {
		for (Class c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				// A static or final match ends the search with null, so the name is skipped even
				// if a superclass has a writable field of that name.
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) {
					return null;
				}
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/**
	 * 文字列から値を作る: 基本型はそのラッパー型、それ以外は String コンストラクタで作る。
	 */
	static Object fromString(Class type, String value) throws ReflectiveOperationException {
		if (type == String.class || type == Object.class) {
			return value;
		}
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		}
		if (type == char.class || type == Character.class) {
			// Only the first char is used; an empty value throws.
			return Character.valueOf(value.charAt(0));
		}
		if (type.isPrimitive()) {
			// Element 0 of a one-element primitive array is a boxed default, so int becomes
			// Integer, whose String constructor is then used.
			type = Array.get(Array.newInstance(type, 1), 0).getClass();
		}
		Constructor c = type.getConstructor(String.class);
		// The text is trimmed here, unlike String results, so " 12" gives 12.
		return c.newInstance(value.trim());
	}

	static Object newInstance(Class type) throws ReflectiveOperationException {
		// setAccessible lets a private no-argument constructor be used.
		Constructor c = type.getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}
}
