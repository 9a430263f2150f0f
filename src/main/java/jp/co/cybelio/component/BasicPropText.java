/*
 * Holds a fixed text's drawing attributes and lets formulas change them at run time. Attributes
 * arrive as key/value strings through setSpecificItem, which maps each key to a code via the
 * shared TextAttributes table and parses the value into the matching field. Formula entry points
 * such as _bold, _font_size or _pos validate through checker and throw FormulaException on bad
 * input. They set bFormulaChanged only when a value really changes. translate and magnify keep x,
 * y and the aligned preferredX, preferredY in step, and getRatios reads the driver's size and
 * width ratios.
 */
package jp.co.cybelio.component;

import java.awt.Font;
import java.io.Serializable;
import java.util.HashMap;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.interfaces.Organizable;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.FieldData;
import jp.co.cybelio.vfreport.FormInfo;
import jp.co.cybelio.vfreport.MetaDataManager;
import jp.co.cybelio.vfreport.TextData;

/**
 * BasicPropTextクラス。
 * 固定文字（テキスト）の要素です。フィールドの描画にも使われます。
 */
public class BasicPropText extends AbstractBasicProperties implements Serializable, Organizable {

	private static final long serialVersionUID = 1L;

	/** 属性名の表 */
	private static TextAttributes fieldTable = new TextAttributes();

	public String name;
	public String textColor;
	public String strImage;
	public String colorGradient1;
	public String colorGradient2;
	public boolean bold;
	public boolean italic;
	public boolean outline;
	public boolean shadow;
	public boolean whiteChar;
	public boolean fixPitch;
	public boolean useGradientPaint;
	public double x;
	public double y;
	public double point;
	public double pitch;
	public double horzRatio;
	public double vertRatio;
	public double rotation;
	public double outlineWidth;
	public int direction;
	public int fontNum;
	public int hanFontNum;
	public int gradientKind;
	public ClusteredString strText;

	/** 描画位置（揃えを考慮した位置） */
	public double preferredX;
	public double preferredY;
	/** 揃えの領域 */
	public double preferredWidth;
	public double preferredHeight;
	/** マスク判定の補正 */
	public double offsetw;
	public double offseth;
	/** ドライバの文字サイズ比率 */
	public double driverPointRatio = 1.0;
	/** ドライバの文字幅比率 */
	public double driverMetricsRatio = 1.0;
	/** 揃え */
	public int alignment;
	/** 繰返し番号 */
	public int rpNo;
	/** テキストブロックの文字サイズ互換 */
	public boolean fFormeFontSizeCompatible;
	/** 強調表示の文字色、背景色 */
	public String strHighlightFgColor;
	public String strHighlightBgColor;
	/** 全角、半角フォント */
	public Font font;
	public Font hanFont;
	/** 描画元のフィールド */
	public FieldData field;
	/** 検索フィールドのメタデータ */
	public MetaDataManager meta;
	/** 繰返しごとのマスク番号 */
	public int[][] MskNo;

	/**
	 * Constructor.
	 */
	public BasicPropText() {
		// Defaults are 10.8 point, black text "0,0,0", ratios of 1.0 and no rotation. strText
		// starts as an empty ClusteredString rather than null.
		super();
		enableAttrFormula = true;
		name = "";
		x = 0.0;
		y = 0.0;
		point = 10.8;
		fontNum = 0;
		strText = new ClusteredString("");
		strImage = "";
		textColor = "0,0,0";
		rotation = 0;
		horzRatio = 1.0;
		vertRatio = 1.0;
		bold = false;
		italic = false;
		outline = false;
		whiteChar = false;
		shadow = false;
		frmCompatible = true;
		frmComvertible = true;
	}

	/**
	 * プロパティ群をコピーします。
	 * @param prop コピーしたいプロパティ群
	 */
	public void copyProperties(AbstractBasicProperties prop) {
		// Copies exactly the 25 attributes that setSpecificItem can parse; preferredX, fonts,
		// driver ratios, field and the other layout fields keep their current values. strText is
		// assigned by reference, so both texts share one ClusteredString.
		BasicPropText text = (BasicPropText) prop;
		name = text.name;
		textColor = text.textColor;
		strImage = text.strImage;
		colorGradient1 = text.colorGradient1;
		colorGradient2 = text.colorGradient2;
		bold = text.bold;
		italic = text.italic;
		outline = text.outline;
		shadow = text.shadow;
		whiteChar = text.whiteChar;
		fixPitch = text.fixPitch;
		useGradientPaint = text.useGradientPaint;
		x = text.x;
		y = text.y;
		point = text.point;
		pitch = text.pitch;
		horzRatio = text.horzRatio;
		vertRatio = text.vertRatio;
		rotation = text.rotation;
		outlineWidth = text.outlineWidth;
		direction = text.direction;
		fontNum = text.fontNum;
		hanFontNum = text.hanFontNum;
		gradientKind = text.gradientKind;
		strText = text.strText;
	}

	/**
	 * 揃えを考慮しない表示位置を初期値にします。
	 */
	public void initializeOtherItems() {
		// Call once x and y are set. translate and magnify then shift preferredX and preferredY
		// together with x and y, so the offset between them is kept.
		preferredX = x;
		preferredY = y;
	}

	public void translate(double dx, double dy) {
		x += dx;
		y += dy;
		preferredX += dx;
		preferredY += dy;
	}

	/**
	 * 位置を (ox,oy) を原点に拡大縮小し、文字の大きさは縦の倍率、ピッチと横の比率は横の倍率に合わせます。
	 */
	public void magnify(double ox, double oy, double sx, double sy) {
		if (sx == 0.0 || sy == 0.0) {
			return;
		}
		x = ox + (x - ox) * sx;
		y = oy + (y - oy) * sy;
		preferredX = ox + (preferredX - ox) * sx;
		preferredY = oy + (preferredY - oy) * sy;
		// Only sizes change: point follows sy, pitch follows sx, and horzRatio takes their
		// quotient. With sx = 2 and sy = 1, a 10.8 point text stays 10.8, pitch doubles and
		// horzRatio 1.0 becomes 2.0. Absolute values keep sizes positive under mirroring; rotation
		// and vertRatio are untouched.
		point *= Math.abs(sy);
		pitch *= Math.abs(sx);
		horzRatio *= Math.abs(sx) / Math.abs(sy);
	}

	public String getName() {
		return "Text";
	}

	public String getXmlName() {
		return name;
	}

	public void setXmlName(String name) {
		this.name = name;
	}

	public boolean isTextComponent() { return true; }
	public boolean isImageComponent() { return false; }
	public boolean isGraphicComponent() { return false; }

	public double getRotationAngle() {
		return rotation;
	}

	protected boolean setSpecificItem(String key, String value) throws IllegalAccessException {
		// The base class gets the first chance; a key it handles never reaches the text table.
		if (super.setSpecificItem(key, value)) {
			return true;
		}
		Integer code = fieldTable.get(key);
		// Unknown keys return false so the caller sees them as not handled here.
		if (code == null) {
			return false;
		}
		switch (code.intValue()) {
		case TextAttributes.name: name = value; break;
		// Boolean.valueOf gives true only for "true" in any letter case, so any other text turns
		// the flag off. Numeric keys instead throw NumberFormatException on bad input.
		case TextAttributes.bold: bold = Boolean.valueOf(value).booleanValue(); break;
		// The gradient, outline width and image keys also record a flag bit through setFlag next
		// to the value.
		case TextAttributes.colorGradient1: colorGradient1 = value; setFlag(6L); break;
		case TextAttributes.colorGradient2: colorGradient2 = value; setFlag(6L); break;
		case TextAttributes.direction: direction = Integer.parseInt(value); break;
		case TextAttributes.fixPitch: fixPitch = Boolean.valueOf(value).booleanValue(); break;
		case TextAttributes.fontNum: fontNum = Integer.parseInt(value); break;
		case TextAttributes.gradientKind: gradientKind = Integer.parseInt(value); setFlag(4L); break;
		case TextAttributes.hanFontNum: hanFontNum = Integer.parseInt(value); break;
		case TextAttributes.horzRatio: horzRatio = Double.parseDouble(value); break;
		case TextAttributes.italic: italic = Boolean.valueOf(value).booleanValue(); break;
		case TextAttributes.outline: outline = Boolean.valueOf(value).booleanValue(); break;
		case TextAttributes.outlineWidth: outlineWidth = Double.parseDouble(value); setFlag(16384L); break;
		case TextAttributes.pitch: pitch = Double.parseDouble(value); break;
		case TextAttributes.point: point = Double.parseDouble(value); break;
		case TextAttributes.rotation: rotation = Double.parseDouble(value); break;
		case TextAttributes.shadow: shadow = Boolean.valueOf(value).booleanValue(); break;
		case TextAttributes.strImage: strImage = value; setFlag(16384L); break;
		case TextAttributes.strText: strText = new ClusteredString(value); break;
		case TextAttributes.textColor: textColor = value; break;
		case TextAttributes.useGradientPaint: useGradientPaint = Boolean.valueOf(value).booleanValue(); break;
		case TextAttributes.vertRatio: vertRatio = Double.parseDouble(value); break;
		case TextAttributes.whiteChar: whiteChar = Boolean.valueOf(value).booleanValue(); break;
		case TextAttributes.x: x = Double.parseDouble(value); break;
		case TextAttributes.y: y = Double.parseDouble(value); break;
		default: return false;
		}
		return true;
	}

	public int checkAttrConsistent() {
		// The gradient/outline check runs only when the common check returns 0, so the first
		// nonzero code is the one reported.
		int rc = super.checkAttrConsistent();
		if (rc == 0) {
			rc = checkTextConsistent(useGradientPaint, outline);
		}
		return rc;
	}

	protected FontStyle getFontStyle() {
		// Packs the current font attributes and colorIndexes into one FontStyle, the counterpart
		// read back by setFontStyle.
		return new FontStyle(point, pitch, fontNum, hanFontNum, bold, italic, outline, outlineWidth,
				whiteChar, shadow, horzRatio, vertRatio, direction, rotation, textColor, strImage,
				useGradientPaint, colorGradient1, colorGradient2, gradientKind, fixPitch, colorIndexes);
	}

	protected void setFontStyle(FontStyle style) {
		// Color indexes go through _color_common_style first. A null textColor in the style keeps
		// the current color, while strImage and the gradient colors are taken as they are, null
		// included.
		_color_common_style(style.colorIndexes);
		point = style.point;
		pitch = style.pitch;
		fontNum = style.fontNum;
		hanFontNum = style.hanFontNum;
		bold = style.bold;
		italic = style.italic;
		outline = style.outline;
		outlineWidth = style.outlineWidth;
		whiteChar = style.whiteChar;
		shadow = style.shadow;
		horzRatio = style.horzRatio;
		vertRatio = style.vertRatio;
		direction = style.direction;
		if (style.textColor != null) {
			textColor = style.textColor;
		}
		strImage = style.strImage;
		useGradientPaint = style.useGradientPaint;
		colorGradient1 = style.colorGradient1;
		colorGradient2 = style.colorGradient2;
		gradientKind = style.gradientKind;
		fixPitch = style.fixPitch;
	}

	public void _visible(int flag) {
		_visible_common(flag);
	}

	public void _page_visible(int flag, int page) {
		_page_visible_common(flag, page);
	}

	/**
	 * 文字の色。旧形式の色番号（colorIndex）で描かれます。
	 */
	public void _text_color(int color) {
		_color_common(color, "text");
	}

	/**
	 * ページ（1 から）ごとの文字の色。引数は (色, ページ)。
	 */
	public void _text_page_color(int color, int page) {
		_page_color_common(color, page, "text");
	}

	public void _bold(int on) {
		// Only values the checker accepts pass; 1 means on and any other accepted value means off.
		// An unchanged state returns before bFormulaChanged is set, so repeating a call marks no
		// change.
		if (!checker.isValidBoolean(on)) {
			throw new FormulaException(-728, "Illegal bold flag:" + on);
		}
		if (bold == (on == 1)) {
			return;
		}
		bold = on == 1;
		bFormulaChanged = true;
	}

	public void _italic(int on) {
		if (!checker.isValidBoolean(on)) {
			throw new FormulaException(-728, "Illegal italic flag:" + on);
		}
		if (italic == (on == 1)) {
			return;
		}
		italic = on == 1;
		bFormulaChanged = true;
	}

	/**
	 * 全角のフォント。全角のフォントのない国では -742。
	 */
	public void _font_id(int id) {
		// The country check comes first, so on a form without full-width fonts the call fails with
		// -742 whatever the id.
		if (!checker.isFullWidthUsableCountry((FormInfo) execMgr.getCurForm())) {
			throw new FormulaException(-742,
					"Illegal status on execute: [font_id] under not exist full-width font country.");
		}
		if (!checker.isValidFontID(id)) {
			throw new FormulaException(-728, "Illegal font_id id:" + id);
		}
		if (id == fontNum) {
			return;
		}
		fontNum = id;
		bFormulaChanged = true;
	}

	public void _half_font_id(int id) {
		if (!checker.isValidHalfFontID(id)) {
			throw new FormulaException(-728, "Illegal half_font_id id:" + id);
		}
		if (id == hanFontNum) {
			return;
		}
		hanFontNum = id;
		bFormulaChanged = true;
	}

	public void _font_size(double size) {
		if (!checker.isValidFontSize(size)) {
			throw new FormulaException(-728, "Illegal font_size pt:" + size);
		}
		// Exact double comparison: only an identical size skips the update.
		if (size == point) {
			return;
		}
		point = size;
		bFormulaChanged = true;
	}

	public void _font_style(Object obj) {
		_font_style_common(confirmRefProp(obj));
	}

	public void _text(String str) {
		// Compares against the base string, so setting the same text marks no change; a null
		// strText is always replaced.
		if (strText != null && strText.getBaseString().equals(str)) {
			return;
		}
		strText = new ClusteredString(str);
		bFormulaChanged = true;
	}

	public void _move(double dx, double dy) {
		// Validates the resulting coordinates, not the deltas: for x = 10 and dx = 5 the checker
		// sees 15. Both checks run before the zero-move shortcut.
		if (!checker.isValidCoord(x + dx)) {
			throw new FormulaException(-728, "Illegal move x:" + dx + " for x:" + x);
		}
		if (!checker.isValidCoord(y + dy)) {
			throw new FormulaException(-728, "Illegal move y:" + dy + " for y:" + y);
		}
		if (dx == 0.0 && dy == 0.0) {
			return;
		}
		// Going through translate also moves preferredX and preferredY.
		translate(dx, dy);
		bFormulaChanged = true;
	}

	public void _pos(double px, double py) {
		if (!checker.isValidCoord(px)) {
			throw new FormulaException(-728, "Illegal absolute x-position:" + px);
		}
		if (!checker.isValidCoord(py)) {
			throw new FormulaException(-728, "Illegal absolute y-position:" + py);
		}
		if (px == x && py == y) {
			return;
		}
		// Turned into a relative move so preferredX and preferredY keep their offset: x = 10 and
		// px = 30 translate by 20.
		translate(px - x, py - y);
		bFormulaChanged = true;
	}

	public double _xval() {
		return x;
	}

	public double _yval() {
		return y;
	}

	/**
	 * 文字の横と縦の倍率。
	 */
	public void _scale(double horz, double vert) {
		// frmCompatible is true from the constructor, so the checker receives false here unless
		// the flag was cleared.
		if (!checker.isValidCharScale(horz, !frmCompatible)) {
			throw new FormulaException(-728, "Illegal horz scale:" + horz + "(org=" + horzRatio + ")");
		}
		if (!checker.isValidCharScale(vert, !frmCompatible)) {
			throw new FormulaException(-728, "Illegal vert scale:" + vert + "(org=" + vertRatio + ")");
		}
		if (horzRatio == horz && vertRatio == vert) {
			return;
		}
		horzRatio = horz;
		vertRatio = vert;
		bFormulaChanged = true;
	}

	/**
	 * ドライバの文字サイズ比率と文字幅比率を求めます。
	 */
	public void getRatios() {
		// A text made without a driver (BasicCompText()) keeps the ratios 1.0.
		if (printDriver == null) {
			return;
		}
		// Both ratios come from the text's own driver and replace the 1.0 values set by the field
		// initializers.
		driverPointRatio = printDriver.getPointRatioForText();
		driverMetricsRatio = printDriver.getMetricsRatioForText();
	}

	/**
	 * 描画先に合わせて文字サイズ比率と文字幅比率を求めます。
	 */
	public void getRatios(CommonGraphics graphics) {
		// The target graphics' driver is used when it has one, otherwise the text's own driver.
		// The width ratio comes from the graphics itself, not from a driver.
		driverPointRatio = (graphics.printDriver != null ? graphics.printDriver : printDriver).getPointRatioForText();
		driverMetricsRatio = graphics.metricsRatio;
	}

	/**
	 * この文字のフォントに合わせた文字判定を返します。
	 */
	public UnicodeCharacter getUnicodeCharacter() {
		// Needs a non-null printDriver. The character checker it returns is switched to this
		// text's fontNum before use.
		UnicodeCharacter uc = printDriver.getUnicodeCharacter();
		uc.setFontNum(fontNum);
		return uc;
	}

	/**
	 * 旧形式の固定文字から、その文字が出力されるレコードの番号を設定します。
	 */
	public void setRecordNumber(TextData data) {
		// The meisai number comes from data. The record item number comes from data.original when
		// present, otherwise from this text.
		setRecordNumber(data.getMeisaiNumber(),
				data.original != null ? data.original.getRecordItemNumber() : getRecordItemNumber());
	}

	/**
	 * テキストプロパティ保持Map。
	 */
	static class TextAttributes extends HashMap<String, Integer> {
		static final long serialVersionUID = 0;

		/**
		 * Codes 1 to 25 follow the field names; setSpecificItem qualifies each case with
		 * TextAttributes because BasicPropText has fields of the same names.
		 */
		static final int name = 1;

		static final int bold = 2;

		static final int colorGradient1 = 3;

		static final int colorGradient2 = 4;

		static final int direction = 5;

		static final int fixPitch = 6;

		static final int fontNum = 7;

		static final int gradientKind = 8;

		static final int hanFontNum = 9;

		static final int horzRatio = 10;

		static final int italic = 11;

		static final int outline = 12;

		static final int outlineWidth = 13;

		static final int pitch = 14;

		static final int point = 15;

		static final int rotation = 16;

		static final int shadow = 17;

		static final int strImage = 18;

		static final int strText = 19;

		static final int textColor = 20;

		static final int useGradientPaint = 21;

		static final int vertRatio = 22;

		static final int whiteChar = 23;

		static final int x = 24;

		static final int y = 25;

		TextAttributes() {
			// Each key string is the field name. A new attribute needs a constant, an entry in
			// this map, a case in setSpecificItem and a line in copyProperties to behave like the
			// others.
			put("name", new Integer(name));
			put("bold", new Integer(bold));
			put("colorGradient1", new Integer(colorGradient1));
			put("colorGradient2", new Integer(colorGradient2));
			put("direction", new Integer(direction));
			put("fixPitch", new Integer(fixPitch));
			put("fontNum", new Integer(fontNum));
			put("gradientKind", new Integer(gradientKind));
			put("hanFontNum", new Integer(hanFontNum));
			put("horzRatio", new Integer(horzRatio));
			put("italic", new Integer(italic));
			put("outline", new Integer(outline));
			put("outlineWidth", new Integer(outlineWidth));
			put("pitch", new Integer(pitch));
			put("point", new Integer(point));
			put("rotation", new Integer(rotation));
			put("shadow", new Integer(shadow));
			put("strImage", new Integer(strImage));
			put("strText", new Integer(strText));
			put("textColor", new Integer(textColor));
			put("useGradientPaint", new Integer(useGradientPaint));
			put("vertRatio", new Integer(vertRatio));
			put("whiteChar", new Integer(whiteChar));
			put("x", new Integer(x));
			put("y", new Integer(y));

		}


	}
}
