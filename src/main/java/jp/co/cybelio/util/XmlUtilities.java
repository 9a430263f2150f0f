package jp.co.cybelio.util;

import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;

import org.jdom.Element;

/**
 * XML要素からプロパティオブジェクトを組み立てるユーティリティ。
 * <br>
 * Property names and element values pass through the converter registries of
 * jp.co.cybelio.util.converter.
 */
public class XmlUtilities {

	/**
	 * 要素が表すオブジェクトを読み込む。
	 *
	 * @param element 要素
	 * @param fontManager 文書のフォントマネージャ
	 * @param graphicInfo 描画情報
	 * @return 読み込んだオブジェクト
	 */
	public static Object readObject(Element element, FontManager fontManager, GraphicInfo graphicInfo) {
		throw new UnsupportedOperationException("XmlUtilities: Charts in printed forms: the chart engine and its painter");
	}
}
