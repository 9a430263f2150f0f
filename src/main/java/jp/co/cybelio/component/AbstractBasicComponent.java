package jp.co.cybelio.component;

import java.awt.Component;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.graphics.CommonGraphics;

/**
 * <pre>
 * 要素を描画するコンポーネントの基底クラスです。
 * 
 * 各サブクラスはプロパティクラスの持つデータを元に描画を行います。
 * </pre>
 */
public abstract class AbstractBasicComponent extends Component {

	private static final long serialVersionUID = 1L;

	public static final String cvsid = "$Revision: 8.0 $";

	/** The placeholder message for the bodies written by the form-items issue. */
	private static final String FORM_ITEMS = "Form items: AbstractBasicProperties and the property and painter bases, for real";

	/** 描画するパス */
	protected GeneralPath totalPath;

	/** 子要素の描画コンポーネント */
	protected Vector<AbstractBasicComponent> subComponents;

	/**
	 * プロパティ情報の取得
	 * @return プロパティ
	 */
	public abstract AbstractBasicProperties getProperties();

	/**
	 * プロパティ情報の設定
	 * @return 設定に失敗したとき false
	 */
	public boolean setProperties(AbstractBasicProperties prop) {
		throw new UnsupportedOperationException("setProperties: " + FORM_ITEMS);
	}

	/**
	 * プロパティから描画データを作ります。
	 */
	public void setGraphicData() {
		throw new UnsupportedOperationException("setGraphicData: " + FORM_ITEMS);
	}

	/**
	 * 描画します。
	 */
	public void paint(CommonGraphics g) {
		paint(g, false);
	}

	/**
	 * 描画します。maskがtrueのときはマスクとして描画します。
	 */
	public void paint(CommonGraphics g, boolean mask) {
		if (mask) {
			paintMask(g);
		} else {
			paint(g);
		}
	}

	/**
	 * マスクとして描画します。
	 */
	public void paintMask(CommonGraphics g) {
		throw new UnsupportedOperationException("paintMask: " + FORM_ITEMS);
	}

	/**
	 * 線幅などを含めた描画範囲。
	 */
	public Rectangle2D.Double getExactBoundsDouble() {
		throw new UnsupportedOperationException("getExactBoundsDouble: " + FORM_ITEMS);
	}

	/**
	 * 描画範囲。
	 */
	public Rectangle2D.Double getBoundsDouble() {
		throw new UnsupportedOperationException("getBoundsDouble: " + FORM_ITEMS);
	}

	public void translate(double dx, double dy) {
		throw new UnsupportedOperationException("translate: " + FORM_ITEMS);
	}

	/**
	 * 表示領域が妥当かどうか
	 */
	public boolean isValidData() {
		throw new UnsupportedOperationException("isValidData: " + FORM_ITEMS);
	}
}
