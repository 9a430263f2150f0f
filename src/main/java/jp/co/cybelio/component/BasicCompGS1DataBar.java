package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/**
 * <pre>
 * GS1 DataBarを描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropGS1DataBar} の持つデータを元に描画を行います。
 * 値はVrsOutで設定したフィールドの値で、{@link GS1DataBarEncoder} で符号化したバーを
 * 塗り潰した矩形として幅widthと高さheightに描きます。humanCharのときはバーの下に
 * (01)から始まる文字(拡張型と拡張二段型は値そのもの)をhumanCharSizeポイントで描きます。
 * 拡張二段型の1段のキャラクタ数はsegmentCountです。
 * 受け付けない値と符号化できない種類はドライバの警告にして、何も描きません。
 * </pre>
 */
public class BasicCompGS1DataBar extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** GS1 DataBarのプロパティ */
	BasicPropGS1DataBar prop = null;

	/** 文字の位置(バーの下端、バーコードの座標系) */
	private double textTop;

	/** 人が読む文字(なければnull) */
	private String text;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompGS1DataBar() {
		super();
		prop = new BasicPropGS1DataBar();
		prop.component = this;
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop GS1 DataBarのプロパティ
	 */
	public BasicCompGS1DataBar(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropGS1DataBar) {
			this.prop = (BasicPropGS1DataBar) prop;
			this.prop.component = this;
		}
	}

	@Override
	public AbstractBasicProperties getProperties() {
		return prop;
	}

	@Override
	public boolean setProperties(AbstractBasicProperties prop) {
		if (prop instanceof BasicPropGS1DataBar) {
			this.prop = (BasicPropGS1DataBar) prop;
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
		boolean[][] rows;
		try {
			rows = GS1DataBarEncoder.encode(prop.nKind, prop.segmentCount, value);
			if (prop.humanChar) {
				text = GS1DataBarEncoder.humanText(prop.nKind, value);
			}
		}
		catch (IllegalArgumentException e) {
			prop.printDriver.warningPrint("GS1DataBar " + prop.name + ": value refused: " + e.getMessage());
			return;
		}
		totalPath = barPath(rows);
		// 縦方向(nDir 1)は左上を軸に時計回りに90度回す
		AffineTransform at = AffineTransform.getTranslateInstance(prop.x, prop.y);
		if (prop.nDir != 0) {
			at.translate(prop.height, 0.0);
			at.rotate(Math.PI / 2.0);
		}
		totalPath.transform(at);
	}

	/**
	 * 段のバー(原点が左上、長さwidth、高さheight)。二段型の段の高さは5:1:7、
	 * 標準二段型は33:1:1:1:33、拡張二段型は段が34でセパレータが1です。
	 */
	private GeneralPath barPath(boolean[][] rows) {
		double barHeight = prop.height;
		if (prop.humanChar) {
			// The text takes its point size off the bar height.
			barHeight -= point() * prop.formInfo.nResolution / 72.0;
		}
		textTop = barHeight;
		int[] units = new int[rows.length];
		for (int r = 0; r < rows.length; r++) {
			// every fourth row holds bars, the rows between are separators
			units[r] = rows.length == 3 ? new int[] { 5, 1, 7 }[r] : r % 4 != 0 ? 1 : prop.nKind == 6 ? 34 : 33;
		}
		int total = 0;
		for (int u : units) {
			total += u;
		}
		double mw = prop.width / rows[0].length;
		double top = 0.0;
		GeneralPath path = new GeneralPath();
		for (int r = 0; r < rows.length; r++) {
			double h = barHeight * units[r] / total;
			boolean[] modules = rows[r];
			for (int i = 0; i < modules.length; i++) {
				if (!modules[i]) {
					continue;
				}
				int start = i;
				while (i + 1 < modules.length && modules[i + 1]) {
					i++;
				}
				path.append(new Rectangle2D.Double(start * mw, top, (i + 1 - start) * mw, h), false);
			}
			top += h;
		}
		return path;
	}

	/**
	 * 文字のポイント数(humanCharSize、0なら8ポイント)
	 */
	private double point() {
		return prop.humanCharSize > 0.0 ? prop.humanCharSize : 8.0;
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
		textprop.point = point();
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
