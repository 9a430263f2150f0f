/*
 * Draws a one-dimensional barcode for a field value. setGraphicData encodes the value through
 * BarcodeEncoder into a bar path, either the customer layout or zxing modules. As side effects it
 * sets text and textTop, which paintText reads later. paintFigure fills the bars and draws the
 * text only after a successful fill, and the bounds come from the layout box, not the bars.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 1次元バーコードを描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropBarcode} の持つデータを元に描画を行います。
 * 値はVrsOutで設定したフィールドの値で、{@link BarcodeEncoder} で符号化したバーを
 * 塗り潰した矩形として描きます。humanCharのときはバーの下に文字を描きます。
 * 種類が受け付けない値はドライバの警告にして、何も描きません。
 * </pre>
 */
public class BasicCompBarcode extends CodeComponent<BasicPropBarcode> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop バーコードのプロパティ
	 */
	public BasicCompBarcode(AbstractBasicProperties prop) {
		super(BasicPropBarcode.class);
		// A properties object of another type leaves prop null.
		setProperties(prop);
	}

	@Override
	public boolean isValidData() {
		// Only the declared size is checked; the value is checked when encoding.
		return prop.width > 0.0 && prop.height > 0.0;
	}

	/**
	 * 値を符号化してバーのパスを作ります。値がないとき、受け付けない値のときはnullです。
	 */
	@Override
	public void setGraphicData() {
		setBars(value -> {
			// Customer barcodes skip zxing, and humanChar text is not set for them.
			if (prop.nKind == BarcodeEncoder.CUSTOMER) {
				return customerPath(BarcodeEncoder.customerBars(value));
			}
			GeneralPath path = barPath(BarcodeEncoder.encode(prop.nKind, value));
			if (prop.humanChar) {
				text = BarcodeEncoder.humanText(prop.nKind, value);
			}
			return path;
		}, "Barcode", prop.x, prop.y, prop.height, prop.nDir);
	}

	/**
	 * 1次元バーコードのバー(原点が左上、長さwidth、高さheight)
	 */
	private GeneralPath barPath(boolean[] modules) {
		double barHeight = prop.height;
		if (prop.humanChar) {
			// The text takes point size off the bar height.
			barHeight -= prop.point * prop.formInfo.nResolution / 72.0;
		}
		// The text baseline area starts just under the shortened bars.
		textTop = barHeight;
		// Every module gets the same width; for example an EAN-13 has 95 modules, so a width of
		// 950 gives 10 each.
		double mw = prop.width / modules.length;
		GeneralPath path = new GeneralPath();
		appendRuns(path, modules, 0.0, 0.0, mw, barHeight);
		return path;
	}

	/**
	 * カスタマバーコードのバー。大きさはポイント数で決まり、10ポイントでバー幅0.6mm、
	 * ピッチ1.2mm、ロングバー3.6mmです。
	 */
	private GeneralPath customerPath(String bars) {
		// One unit is 0.6 mm scaled by point / 10 and converted with resolution / 25.4; at 10 pt
		// and 400 dpi it is about 9.45 device units.
		double unit = 0.6 * prop.point / 10.0 * prop.formInfo.nResolution / 25.4;
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < bars.length(); i++) {
			double top;
			double bottom;
			// Bars sit on a six-unit-high grid: long spans 0–6, upward 0–4, downward 2–6 and
			// timing 2–4, with a two-unit pitch.
			switch (bars.charAt(i)) {
				case '1':
					top = 0.0;
					bottom = 6.0;
					break;
				case '2':
					top = 0.0;
					bottom = 4.0;
					break;
				case '3':
					top = 2.0;
					bottom = 6.0;
					break;
				default:
					top = 2.0;
					bottom = 4.0;
					break;
			}
			path.append(new Rectangle2D.Double(2 * i * unit, top * unit, unit, (bottom - top) * unit), false);
		}
		return path;
	}

	/**
	 * バーを塗り、文字を描く。maskのときは黒で描く。
	 */
	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// The text is drawn only when fillCode reports that bars were painted.
		if (fillCode(g, mask)) {
			paintText(g, mask, prop.point, prop.x, prop.y, prop.height, prop.nDir);
		}
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// The layout box from position, size and direction, not the bar path.
		return bounds(prop.x, prop.y, prop.width, prop.height, prop.nDir);
	}
}
