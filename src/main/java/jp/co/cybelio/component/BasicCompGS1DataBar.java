package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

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
public class BasicCompGS1DataBar extends CodeComponent<BasicPropGS1DataBar> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop GS1 DataBarのプロパティ
	 */
	public BasicCompGS1DataBar(AbstractBasicProperties prop) {
		super(BasicPropGS1DataBar.class);
		// A properties object of another type leaves prop null.
		setProperties(prop);
	}

	@Override
	public boolean isValidData() {
		// Both width and height must be positive.
		return prop.width > 0.0 && prop.height > 0.0;
	}

	/**
	 * 値を符号化してバーのパスを作ります。値がないとき、受け付けない値のときはnullです。
	 */
	@Override
	public void setGraphicData() {
		setBars(value -> {
			boolean[][] rows = GS1DataBarEncoder.encode(prop.nKind, prop.segmentCount, value);
			if (prop.humanChar) {
				// The human-readable text is set only when humanChar is on; otherwise text keeps
				// its previous value.
				text = GS1DataBarEncoder.humanText(prop.nKind, value);
			}
			return barPath(rows);
		}, "GS1DataBar", prop.x, prop.y, prop.height, prop.nDir);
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
		// The text starts where the bars end.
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
		// The module width comes from the first row, so every row must have the same number of
		// modules.
		double mw = prop.width / rows[0].length;
		double top = 0.0;
		GeneralPath path = new GeneralPath();
		for (int r = 0; r < rows.length; r++) {
			// Each row takes its share of the bar height; with a bar height of 69 and a total of
			// 69, a 33-unit row is 33 high.
			double h = barHeight * units[r] / total;
			appendRuns(path, rows[r], 0.0, top, mw, h);
			top += h;
		}
		return path;
	}

	/**
	 * 文字のポイント数(humanCharSize、0なら8ポイント)
	 */
	private double point() {
		// A size of zero or less falls back to 8 points.
		return prop.humanCharSize > 0.0 ? prop.humanCharSize : 8.0;
	}

	/**
	 * バーを塗り、文字を描く。maskのときは黒で描く。
	 */
	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		// The text is drawn only when the bars could be filled.
		if (fillCode(g, mask)) {
			paintText(g, mask, point(), prop.x, prop.y, prop.height, prop.nDir);
		}
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		return bounds(prop.x, prop.y, prop.width, prop.height, prop.nDir);
	}
}
