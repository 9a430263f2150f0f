/*
 * Carries a string's drawn width and height and how far it reaches past its drawing box on the
 * left, right, top and bottom; all six fields are public, and the getters cover only width and
 * height.
 */
package jp.co.cybelio.graphics;

/**
 * 文字列の描画サイズと、描画枠からのはみ出し量
 */
public class TextDimension {

	public double width;
	public double height;
	public double leftOverflow;
	public double rightOverflow;
	public double topOverflow;
	public double bottomOverflow;

	public TextDimension(double width, double height, double leftOverflow,
			double rightOverflow, double topOverflow, double bottomOverflow) {
		this.width = width;
		this.height = height;
		this.leftOverflow = leftOverflow;
		this.rightOverflow = rightOverflow;
		this.topOverflow = topOverflow;
		this.bottomOverflow = bottomOverflow;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
