/*
 * Holds one typeset character. The package-private constructor fixes the code point, IVS selector,
 * line number and paragraph number. Font, colours, position, width, gap and the background and
 * underline rectangles are written straight into the protected fields, since there are no setters.
 * The public methods only read them.
 */
package jp.co.cybelio.forme2.core.item;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 組版済みの一文字の情報です。値は組版処理が設定します。
 */
public class CharInfo {

	/** フォント */
	protected Font font;
	/** 日本語フォント名 */
	protected String jName;
	/** 欧文フォント名 */
	protected String eName;
	/** 文字色 */
	protected Color typeColor;
	/** 背景色 */
	protected Color backgroundColor;
	/** 下線位置 */
	protected String underlinePosition;
	/** 下線位置オフセット */
	protected String underlinePositionOffset;
	/** 下線種別 */
	protected String underlineType;
	/** 下線太さ種別 */
	protected String underlineWidthType;
	/** 下線太さ */
	protected String underlineWidth;
	/** 下線色 */
	protected Color underlineColor;
	/** 文字コード（コードポイント） */
	protected int charCode;
	/** 位置 */
	protected Point2D.Double position;
	/** 文字幅 */
	protected double charWidth;
	/** 行番号 */
	protected int lineNo;
	/** IVS 選択子（0 はなし） */
	protected int ivsSelector;
	/** 段落番号 */
	protected int paragraphNo;
	/** 文字間隔 */
	protected double charGap;
	/** 背景矩形 */
	protected Rectangle2D.Float backgroundRect;
	/** 下線矩形（null は下線なし） */
	protected Rectangle2D.Float underlineRect;

	/**
	 * 組版処理が一文字ごとに作ります。位置、幅、下線などは組版処理が続けて設定します。
	 */
	CharInfo(int charCode, int ivsSelector, int lineNo, int paragraphNo) {
		// The fields not set here stay null or 0 until they are assigned, so font(), position()
		// and the rectangle getters can return null.
		this.charCode = charCode;
		this.ivsSelector = ivsSelector;
		this.lineNo = lineNo;
		this.paragraphNo = paragraphNo;
	}

	public Font font() {
		return font;
	}

	public String getJName() {
		return jName;
	}

	public String getEName() {
		return eName;
	}

	public Color typeColor() {
		return typeColor;
	}

	public Color backgroundColor() {
		return backgroundColor;
	}

	public String getUnderlinePosition() {
		return underlinePosition;
	}

	public String getUnderlinePositionOffset() {
		return underlinePositionOffset;
	}

	public String getUnderlineType() {
		return underlineType;
	}

	public String getUnderlineWidthType() {
		return underlineWidthType;
	}

	public String getUnderlineWidth() {
		return underlineWidth;
	}

	public Color getUnderlineColor() {
		return underlineColor;
	}

	public int charCode() {
		return charCode;
	}

	/**
	 * The mutable point itself is returned, so a caller that changes it changes this character's
	 * position.
	 */
	public Point2D.Double position() {
		return position;
	}

	public double getCharWidth() {
		return charWidth;
	}

	public int getLineNo() {
		return lineNo;
	}

	public int ivsSelector() {
		return ivsSelector;
	}

	public int getParagraphNo() {
		return paragraphNo;
	}

	public double getCharGap() {
		return charGap;
	}

	/**
	 * The rectangle itself is returned, so a caller that changes it changes this character's
	 * background rectangle.
	 */
	public Rectangle2D.Float getBackgroundRect() {
		return backgroundRect;
	}

	/**
	 * The rectangle itself is returned, and null means there is no underline.
	 */
	public Rectangle2D.Float getUnderlineRect() {
		return underlineRect;
	}
}
