package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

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
public class BasicCompBarcode extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** バーコードのプロパティ */
	BasicPropBarcode prop = null;

	/** 文字の位置(バーの下端、バーコードの座標系) */
	private double textTop;

	/** 人が読む文字(なければnull) */
	private String text;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompBarcode() {
		super();
		prop = new BasicPropBarcode();
		prop.component = this;
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop バーコードのプロパティ
	 */
	public BasicCompBarcode(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropBarcode) {
			this.prop = (BasicPropBarcode) prop;
			this.prop.component = this;
		}
	}

	@Override
	public AbstractBasicProperties getProperties() {
		return prop;
	}

	@Override
	public boolean setProperties(AbstractBasicProperties prop) {
		if (prop instanceof BasicPropBarcode) {
			this.prop = (BasicPropBarcode) prop;
			this.prop.component = this;
			return true;
		}
		return false;
	}

	@Override
	public String getName() {
		return prop.name;
	}

	@Override
	public boolean isValidData() {
		return prop.width > 0.0 && prop.height > 0.0;
	}

	/**
	 * 値を符号化してバーのパスを作ります。値がないとき、受け付けない値のときはnullです。
	 */
	@Override
	public void setGraphicData() {
		totalPath = null;
		text = null;
		String value = BarcodeEncoder.valueOf(prop);
		if (value.length() == 0) {
			return;
		}
		try {
			if (prop.nKind == BarcodeEncoder.CUSTOMER) {
				totalPath = customerPath(BarcodeEncoder.customerBars(value));
			}
			else {
				totalPath = barPath(BarcodeEncoder.encode(prop.nKind, value));
				if (prop.humanChar) {
					text = BarcodeEncoder.humanText(prop.nKind, value);
				}
			}
		}
		catch (IllegalArgumentException e) {
			prop.printDriver.warningPrint("Barcode " + prop.name + ": value refused: " + e.getMessage());
			return;
		}
		// 縦方向(nDir 1)は左上を軸に時計回りに90度回す
		AffineTransform at = AffineTransform.getTranslateInstance(prop.x, prop.y);
		if (prop.nDir != 0) {
			at.translate(prop.height, 0.0);
			at.rotate(Math.PI / 2.0);
		}
		totalPath.transform(at);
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
		textTop = barHeight;
		double mw = prop.width / modules.length;
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < modules.length; i++) {
			if (!modules[i]) {
				continue;
			}
			int start = i;
			while (i + 1 < modules.length && modules[i + 1]) {
				i++;
			}
			path.append(new Rectangle2D.Double(start * mw, 0.0, (i + 1 - start) * mw, barHeight), false);
		}
		return path;
	}

	/**
	 * カスタマバーコードのバー。大きさはポイント数で決まり、10ポイントでバー幅0.6mm、
	 * ピッチ1.2mm、ロングバー3.6mmです。
	 */
	private GeneralPath customerPath(String bars) {
		double unit = 0.6 * prop.point / 10.0 * prop.formInfo.nResolution / 25.4;
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < bars.length(); i++) {
			double top;
			double bottom;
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

	@Override
	public void paint(CommonGraphics g) {
		paintCode(g, false);
	}

	@Override
	public void paintMask(CommonGraphics g) {
		paintCode(g, true);
	}

	/**
	 * バーを塗り、文字を描く。maskのときは黒で描く。
	 */
	private void paintCode(CommonGraphics g, boolean mask) {
		setGraphicData();
		if (totalPath == null) {
			return;
		}
		String rgb = prop.color == null ? "0,0,0" : prop.color;
		g.setColor(mask ? Color.BLACK : GraphicUtility.rgbStringToColor(prop.formInfo, rgb), CommonGraphics.FILL);
		g.fill(totalPath);
		if (text == null) {
			return;
		}
		BasicPropText textprop = new BasicPropText();
		textprop.formInfo = prop.formInfo;
		textprop.setPrintDriver(prop.printDriver);
		textprop.strText = prop.printDriver.getClusteredString(text);
		textprop.point = prop.point;
		textprop.textColor = rgb;
		if (prop.nDir == 0) {
			textprop.x = prop.x;
			textprop.y = prop.y + textTop;
		}
		else {
			// The text turns with the bars.
			textprop.x = prop.x + prop.height - textTop;
			textprop.y = prop.y;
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

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		if (prop.nDir == 0) {
			return new Rectangle2D.Double(prop.x, prop.y, prop.width, prop.height);
		}
		return new Rectangle2D.Double(prop.x, prop.y, prop.height, prop.width);
	}

	@Override
	public void translate(double dx, double dy) {
		prop.translate(dx, dy);
	}
}
