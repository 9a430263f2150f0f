/*
 * Shared drawing for barcode components built on a property object P. setBars turns the field
 * value into the bar path totalPath with a caller-supplied builder, places it and rotates it when
 * nDir is nonzero. fillCode calls setGraphicData and fills the resulting path, and paintText draws
 * the optional text through a temporary BasicPropText. Since the path is rebuilt at every paint,
 * translate moves only the properties.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.function.Function;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/**
 * <pre>
 * バーコードと2次元バーコードのコンポーネントに共通の基底クラスです。
 * 
 * 描画データは描くときに値から作り、色(colorがなければ黒)で塗ります。
 * 1次元のバーを置く、文字を描く、範囲を求める部分も受け持ちます。
 * </pre>
 *
 * @param <P> 受け付けるプロパティの型
 */
abstract class CodeComponent<P extends AbstractBasicProperties> extends FigureComponent<P> {

	private static final long serialVersionUID = 1L;

	/** 1次元バーコードの文字の位置(バーの下端、バーコードの座標系) */
	double textTop;

	/** 1次元バーコードの人が読む文字(なければnull) */
	String text;

	/**
	 * @param type 受け付けるプロパティのクラス
	 */
	CodeComponent(Class<P> type) {
		super(type);
	}

	/**
	 * 色の "R,G,B"(colorがなければ黒)
	 */
	String rgb() {
		// A null color falls back to black.
		return prop.color == null ? "0,0,0" : prop.color;
	}

	/**
	 * 描画データを作り、バー(モジュール)を塗る。maskのときは黒で塗る。
	 *
	 * @return 描くものがないとき false
	 */
	boolean fillCode(CommonGraphics g, boolean mask) {
		setGraphicData();
		// When no path was built, nothing is filled and the graphics color is left alone.
		if (totalPath == null) {
			return false;
		}
		g.setColor(mask ? Color.BLACK : GraphicUtility.rgbStringToColor(prop.formInfo, rgb()), CommonGraphics.FILL);
		g.fill(totalPath);
		return true;
	}

	/**
	 * 人が読む文字textがあれば、バーの下端textTopに描く。縦方向(nDir 1)はバーと一緒に回す。maskのときは黒で描く。
	 */
	void paintText(CommonGraphics g, boolean mask, double point, double x, double y, double height, int nDir) {
		if (text == null) {
			return;
		}
		BasicPropText textprop = new BasicPropText();
		textprop.formInfo = prop.formInfo;
		textprop.setPrintDriver(prop.printDriver);
		textprop.strText = prop.printDriver.getClusteredString(text);
		textprop.point = point;
		textprop.textColor = rgb();
		if (nDir == 0) {
			textprop.x = x;
			textprop.y = y + textTop;
		}
		else {
			// The text turns with the bars.
			textprop.x = x + height - textTop;
			textprop.y = y;
			textprop.rotation = 270.0;
		}
		BasicCompText comp = new BasicCompText(textprop);
		if (mask) {
			comp.paintMask(g);
		}
		else {
			comp.paint(g);
		}
	}

	/**
	 * 1次元バーコードの描画データ: フィールドの値をbarsで原点が左上のバーにして(x, y)に置く。
	 * 縦方向(nDir 1)は左上を軸に時計回りに90度回す。値がないとき、受け付けない値のとき(ドライバの警告)はnull。
	 */
	void setBars(Function<String, GeneralPath> bars, String label, double x, double y, double height, int nDir) {
		totalPath = null;
		// text is cleared here, so a subclass must set it after calling setBars.
		text = null;
		String value = BarcodeEncoder.valueOf(prop);
		// An empty value leaves totalPath null, so fillCode then draws nothing.
		if (value.length() == 0) {
			return;
		}
		try {
			totalPath = bars.apply(value);
		}
		catch (IllegalArgumentException e) {
			prop.printDriver.warningPrint(label + " " + prop.getXmlName() + ": value refused: " + e.getMessage());
			return;
		}
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		// Any nonzero nDir rotates; after the quarter turn and height shift the bar's top-left
		// corner lands at (x + height, y).
		if (nDir != 0) {
			at.translate(height, 0.0);
			at.rotate(Math.PI / 2.0);
		}
		totalPath.transform(at);
	}

	/**
	 * バーの範囲。縦方向(nDir 1)は幅と高さが入れ替わる。
	 */
	static Rectangle2D.Double bounds(double x, double y, double width, double height, int nDir) {
		// A vertical code swaps the sides: a 100 by 20 code becomes 20 wide and 100 high.
		if (nDir == 0) {
			return new Rectangle2D.Double(x, y, width, height);
		}
		return new Rectangle2D.Double(x, y, height, width);
	}

	/**
	 * 1行のモジュールの続く黒を1つの矩形(左端left、上端top、モジュール幅mw、高さh)にしてパスに加える。
	 */
	static void appendRuns(GeneralPath path, boolean[] modules, double left, double top, double mw, double h) {
		for (int i = 0; i < modules.length; i++) {
			if (!modules[i]) {
				continue;
			}
			int start = i;
			// Extends the run while the next module is also dark; i ends on the run's last module,
			// so the outer loop resumes after it. For [dark, dark, light, dark], left 0 and mw 2,
			// the result is rectangles at x 0 width 4 and x 6 width 2.
			while (i + 1 < modules.length && modules[i + 1]) {
				i++;
			}
			path.append(new Rectangle2D.Double(left + start * mw, top, (i + 1 - start) * mw, h), false);
		}
	}

	/**
	 * 位置だけを移す。描画データは描くときに作る。
	 */
	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
	}
}
