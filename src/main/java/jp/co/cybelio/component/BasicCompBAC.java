package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 曲線の矢印 を描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropBAC} の持つデータを元に描画を行います。
 * </pre>
 */
public class BasicCompBAC extends AbstractBasicComponent {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** The placeholder message for the bodies written by the painting issue. */
	private static final String PAINTING = "Every form item painted: the painters that the engine loads by name";

	/** 曲線の矢印のプロパティ */
	BasicPropBAC prop = null;

	/** 矢の頭側のパス */
	public GeneralPath headPath;
	/** 矢の尾側のパス */
	public GeneralPath tailPath;

	/**
	 * デフォルトコンストラクタ.
	 */
	public BasicCompBAC() {
		super();
		prop = new BasicPropBAC();
		prop.component = this;
	}

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 曲線の矢印のプロパティ
	 */
	public BasicCompBAC(AbstractBasicProperties prop) {
		// A properties object of another type leaves prop null.
		if (prop instanceof BasicPropBAC) {
			this.prop = (BasicPropBAC) prop;
			this.prop.component = this;
		}
	}

	/**
	 * プロパティ情報の取得
	 *
	 * @return prop プロパティ
	 */
	@Override
	public AbstractBasicProperties getProperties() {
		return prop;
	}

	/**
	 * プロパティ情報の設定
	 *
	 * @return 設定に失敗したとき false
	 */
	@Override
	public boolean setProperties(AbstractBasicProperties prop) {
		if (prop instanceof BasicPropBAC) {
			this.prop = (BasicPropBAC) prop;
			this.prop.component = this;
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 部品名の取得
	 *
	 * @return name 部品名
	 */
	@Override
	public String getName() {
		return prop.getXmlName();
	}

	@Override
	public boolean isValidData() {
		throw new UnsupportedOperationException("isValidData: " + PAINTING);
	}

	@Override
	public void setGraphicData() {
		throw new UnsupportedOperationException("setGraphicData: " + PAINTING);
	}

	@Override
	public void paint(CommonGraphics g) {
		throw new UnsupportedOperationException("paint: " + PAINTING);
	}

	@Override
	public void paintMask(CommonGraphics g) {
		throw new UnsupportedOperationException("paintMask: " + PAINTING);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		throw new UnsupportedOperationException("getExactBoundsDouble: " + PAINTING);
	}

	@Override
	public void translate(double dx, double dy) {
		throw new UnsupportedOperationException("translate: " + PAINTING);
	}
}
