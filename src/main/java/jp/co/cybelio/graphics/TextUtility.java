/*
 * Measures and draws one line of mixed full-width and half-width text on a Graphics2D, either
 * horizontally (direction 0) or as a vertical column (direction 1), and adds small helpers for
 * fonts, width counting and number formatting. getTextDimension and drawText walk the text with
 * the same pen loop. For each cluster they pick one of four FontMetrics (full or half width,
 * upright or rotated), take its width from FontMetrics or from a per-call cache, and move the pen
 * by that width plus spacing. getTextDimension turns the pen travel and extents into a
 * TextDimension, while drawText paints each glyph with optional shadow, outline, gradient or
 * texture. If a width comes back negative, both rebuild the fonts at half height and call
 * themselves again. Every plain glyph goes through the private drawString under one static lock,
 * and the public static character strings steer vertical layout in both loops.
 */
package jp.co.cybelio.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.BreakIterator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import jp.co.cybelio.graphics.java.TilePaintIF;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.ThaiFormatConverter;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * Has only static members; the three public static strings are not final, so any caller can
 * replace them and change vertical layout for every later call.
 */
public class TextUtility {
    public static final String cvsid = "$Revision: 8.9 $";

    // 文字列描画を排他するためのロックオブジェクト
    private static final Object java_awt_Graphics_Lock = new Object();

    /**
     * In vertical layout, any cluster whose first code point occurs in this string is drawn with
     * the rotated font and metrics, and moves the pen down by its width instead of its height;
     * half-width characters are rotated too, whether or not they are listed here.
     */
    public static String strRotateChars = "\uffe3\uff3f\u30fc\u2015\u2014\u2010\uff5e\u301c\u2225\u2016\uff5c\u2026\u2025\uff08\uff09\u3014\u3015\uff3b\uff3d\uff5b\uff5d\u3008\u3009\u300a\u300b\u300c\u300d\u300e\u300f\u3010\u3011\uff1d\u2192\u2190\u2191\u2193\u3013\u2500\u2502\u250c\u2510\u2518\u2514\u251c\u252c\u2524\u2534\u253c\u2501\u2503\u250f\u2513\u251b\u2517\u2523\u2533\u252b\u253b\u254b\u2520\u252f\u2528\u2537\u253f\u251d\u2530\u2525\u2538\u2542";
    /**
     * The position of a code point in this string is the index used into the per-character arrays
     * of the SpecialVerticalCharDimension built from this same string, so reordering it changes
     * which measured values each character gets.
     */
    public static String strSmallKanas = "\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308e\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6";
    /**
     * Used like strSmallKanas: a character's index here selects its ascent and height from the
     * SpecialVerticalCharDimension built from this string in vertical layout.
     */
    public static String strCommaPeriods = "\u3001\uff0c\uff0e\u3002";

    // スレッド毎の DecimalFormat キャッシュ
    private static final ThreadLocal<DecimalFormat> decimalFormatRef = new ThreadLocal<DecimalFormat>();

    /**
     *	TextDimension の取得.
     *
     *	@param x 描画開始位置の X 座標
     *	@param y 描画開始位置の Y 座標
     *	@param spacing 文字間隔
     *	@param spacingMode 文字間隔モード (0: キャッシュ使用時に全角文字の間隔を 2 倍にする)
     *	@param metrics 全角用の FontMetrics
     *	@param altMetrics 半角用の FontMetrics
     *	@param rotatedMetrics 回転させる全角文字用の FontMetrics
     *	@param altRotatedMetrics 回転させる半角文字用の FontMetrics
     *	@param noCache 常に文字毎の Width を求めるモード
     *	@param noCacheAlt 常に文字毎の半角 Width を求めるモード
     *	@param scale FontMetrics の値を割る倍率
     *	@param bold
     *	@param italic
     *	@param direction 移動方向 (0: 横書き, 1: 縦書き)
     *	@param text 出力文字列
     *	@param unicodeCharacter 
     *	@param component FontMetrics 取得の為の Component オブジェクト
     *	@param trimWhitespace 行頭と行末の空白を詰めるか
     *	@param specialCharWidth 私用領域の文字の文字幅
     *
     *	@return TextDimension
     */
    public static TextDimension getTextDimension(double x, double y,
            double spacing, int spacingMode,
            FontMetrics metrics, FontMetrics altMetrics, FontMetrics rotatedMetrics,
            FontMetrics altRotatedMetrics,
            boolean noCache, boolean noCacheAlt,
            double scale,
            boolean bold, boolean italic,
            int direction, ClusteredString text,
            UnicodeCharacter unicodeCharacter,
            Component component,
            boolean trimWhitespace,
            double specialCharWidth) {
        // FontMetrics values are integer pixels of the given fonts; dividing by scale turns them
        // into layout units, e.g. an ascent of 24 with scale 2.0 becomes 12.0.
        double ascent = metrics.getAscent() / scale;
        double descent = metrics.getDescent() / scale;
        double leading = metrics.getLeading() / scale;
        double maxAdvance = metrics.getMaxAdvance() / scale;
        double altAscent = altMetrics.getAscent() / scale;
        double altDescent = altMetrics.getDescent() / scale;
        double altLeading = altMetrics.getLeading() / scale;

        // Horizontal lines need room for the taller of the two fonts, but a vertical column aligns
        // upright glyphs by the full-width ascent alone.
        double maxAscent = Math.max(ascent, altAscent);
        if (direction == 1) {
            maxAscent = ascent;
        }
        // Descent below the baseline includes leading, taken from whichever font needs more.
        double maxDescent = Math.max((descent + leading), (altDescent + altLeading));
        double altRotatedAscent = 0.0;
        double altRotatedDescent = 0.0;
        double rotatedSpan = 0.0;
        // A vertical column must be as wide as the widest upright glyph and as wide as a sideways
        // half-width glyph, which covers the full-width descent plus its rotated ascent; e.g.
        // maxAdvance 20, descent 4 and altRotatedAscent 14 give max(20, 18) = 20.
        if (direction == 1) {
            altRotatedAscent = altRotatedMetrics.getAscent() / scale;
            altRotatedDescent = altRotatedMetrics.getDescent() / scale;
            rotatedSpan = Math.max(maxAdvance, (descent + altRotatedAscent));
        }

        double cursorX = x;
        double cursorY = y;
        // Vertical columns are laid out to the left of x, so the pen starts one column width left
        // of the given point.
        if (direction == 1) {
            cursorX -= rotatedSpan;
        }
        // These extents record how far glyphs reach beyond the start point; only the untrimmed
        // result uses them, to report overhang.
        double minX = x;
        double minY = y;
        double maxX = x;
        double maxY = y;
        double textHeight = ascent + descent;
        double charWidth = 0.0;
        double charHeight = textHeight;
        double textSpacing = 0.0;

        int charType = 0;
        char[] chars = null;
        int index;
        int length = text.length();
        int kanaGroupIndex = 0;
        int commaGroupIndex = 0;
        SpecialVerticalCharDimension kanaDimension = null;
        SpecialVerticalCharDimension commaDimension = null;
        boolean rotateChar = false;
        boolean halfWidthJIS = false;
        int lastGroupIndex = -1;

        // A negative value marks an empty cache. Once one character of a category (full or half
        // width, upright or rotated) is measured, every later character of that category reuses
        // the width unless the matching noCache flag is set.
        double cachedWidth = -1.0;
        double cachedAltWidth = -1.0;
        double cachedRotatedWidth = -1.0;
        double cachedAltRotatedWidth = -1.0;

        //  空白のみの場合は trimWhitespace を無視
        boolean allWhiteSpace = false;
        // A line made only of whitespace is not trimmed, so it keeps its full measured size
        // instead of shrinking to nothing.
        if (trimWhitespace && (length > 0)) {
            int len = text.length();
            allWhiteSpace = true;
            for (int pos = 0; pos < len; pos += Character.charCount(Character.codePointAt(text, pos))) {
                int c = Character.codePointAt(text, pos);
                if (!UnicodeCharacter.isWhitespace(c)) {
                    allWhiteSpace = false;
                    break;
                }
            }
        }

        //  行末の空白を取り除いた文字列長の計算
        if (trimWhitespace && !allWhiteSpace) {
            // Moves length back over trailing whitespace one code point at a time, so the loop
            // below never measures those characters; an empty or fully trimmed text simply skips
            // the loop.
            for (; length > 0; length -= Character.charCount(Character.codePointBefore(text, length))) {
                int c = Character.codePointBefore(text, length);
                if (!Character.isWhitespace(c)) {
                    break;
                }
            }
        }

        //  実際に文字列が格納される領域のみの大きさを取得するためのすきま量
        boolean contentStarted = false;
        // xGap and yGap keep the pen start after the column shift, and startX and startY default
        // to it until the first non-whitespace cluster moves them.
        double xGap = cursorX;
        double yGap = cursorY;
        double startX = cursorX;
        double startY = cursorY;

        index = 0;
        // Each step handles one cluster from getStringClusterAt and advances index by one.
        while (index < length) {
            String thisCluster = text.getStringClusterAt(index);

            chars = thisCluster.toCharArray();
            int c = thisCluster.codePointAt(0);
            //  行頭の空白を取り除くためのすきま量を先頭文字の位置から取得
            if (trimWhitespace && !allWhiteSpace && !ClusteredString.isWhiteSpace(chars) && !contentStarted) {
                startX = cursorX;
                startY = cursorY;
                contentStarted = true;
            }
            boolean cjkSpecialHalfWidth = isCJKSpecialHalfWidth(c);
            charType = Character.getType(c);
            // Private-use characters are never half-width or rotated here; they take the fixed
            // specialCharWidth instead of a measured width.
            halfWidthJIS = (charType == Character.PRIVATE_USE) ? false : text.isHalfWidth(index);
            // Rotation only happens in vertical layout, for listed characters and for half-width
            // characters.
            rotateChar = (direction == 1 && (strRotateChars.indexOf(c) != -1 || halfWidthJIS)) ? true : false;
            if (charType == Character.PRIVATE_USE) {
                rotateChar = false;
            }
            boolean hasThai2ndWithWidth = text.hasThai2ndWithWidth(index);
            // A cluster counts as half width only when it is half width outside the
            // isCJKSpecialHalfWidth ranges, or when it carries a Thai secondary with width; the
            // special half-width forms go through the full-width path and get half the cached full
            // width.
            boolean fullWidth = ((halfWidthJIS && !cjkSpecialHalfWidth) || hasThai2ndWithWidth) ? false : true;
            FontMetrics fontMetrics;
            boolean cacheFlag;
            if (fullWidth) {
                fontMetrics = rotateChar ? rotatedMetrics : metrics;
                cacheFlag = noCache;
                textSpacing = spacing;
                // With caching on and spacingMode 0, full-width characters get double spacing to
                // match two half-width pitches, while special half-width forms keep single
                // spacing; e.g. spacing 1.5 gives 3.0 after a kanji but 1.5 after a half-width
                // katakana.
                if (!noCache && spacingMode == 0 && !cjkSpecialHalfWidth) {
                    textSpacing *= 2.0;
                }
            } else {
                fontMetrics = rotateChar ? altRotatedMetrics : altMetrics;
                cacheFlag = noCacheAlt;
                textSpacing = spacing;
            }
            if (charType == Character.PRIVATE_USE) {
                charWidth = specialCharWidth;
            } else if (fullWidth) {
                // The full-width caches always hold a full-width value, so a special half-width
                // form takes half of it; e.g. a cached 24.0 gives 12.0.
                if (!noCache && rotateChar && (cachedRotatedWidth >= 0.0)) {
                    charWidth = cachedRotatedWidth;
                    if (cjkSpecialHalfWidth) {
                        charWidth /= 2.0;
                    }
                } else if (!noCache && !rotateChar && (cachedWidth >= 0.0)) {
                    charWidth = cachedWidth;
                    if (cjkSpecialHalfWidth) {
                        charWidth /= 2.0;
                    }
                } else {
                    // A one-char cluster is measured by its code point. Longer clusters measure
                    // both chars of a surrogate pair, every char of a Thai cluster, and only the
                    // first char of anything else.
                    if (thisCluster.length() == 1) {
                        charWidth = fontMetrics.charWidth(c) / scale;
                    } else {
                        int charInCluster = chars.length;
                        if (Character.isHighSurrogate(chars[0])) {
                            charInCluster = 2;
                        } else if (!ClusteredString.isThai(chars[0])) {
                            charInCluster = 1;
                        }
                        charWidth = fontMetrics.charsWidth(chars, 0, charInCluster)
                                / scale;
                    }
                    // When the measured character is a special half-width form, its width is
                    // doubled before caching, so the cache keeps its full-width meaning for later
                    // characters.
                    if (!noCache) {
                        if (rotateChar) {
                            cachedRotatedWidth = charWidth;
                            if (cjkSpecialHalfWidth) {
                                cachedRotatedWidth *= 2.0;
                            }
                        } else {
                            cachedWidth = charWidth;
                            if (cjkSpecialHalfWidth) {
                                cachedWidth *= 2.0;
                            }
                        }
                    }
                }
            } else {
                // Half-width caches store and return widths as measured, with no halving or
                // doubling.
                if (!noCacheAlt && rotateChar && (cachedAltRotatedWidth >= 0.0)) {
                    charWidth = cachedAltRotatedWidth;
                } else if (!noCacheAlt && !rotateChar && (cachedAltWidth >= 0.0)) {
                    charWidth = cachedAltWidth;
                } else {
                    if (thisCluster.length() == 1) {
                        charWidth = fontMetrics.charWidth(c) / scale;
                    } else {
                        int charInCluster = chars.length;
                        if (Character.isHighSurrogate(chars[0])) {
                            charInCluster = 2;
                        } else if (!ClusteredString.isThai(chars[0])) {
                            charInCluster = 1;
                        }
                        charWidth = fontMetrics.charsWidth(chars, 0, charInCluster)
                                / scale;
                    }
                    if (!noCacheAlt) {
                        if (rotateChar) {
                            cachedAltRotatedWidth = charWidth;
                        } else {
                            cachedAltWidth = charWidth;
                        }
                    }
                }
            }
            // The whole measurement restarts from x and y. Metrics are derived at half the pixel
            // height, and scale is halved with them, so metrics divided by the new scale stay near
            // the same layout units; each further failure halves again.
            if (charWidth < 0.0) {
                //  文字幅が取得できない場合はフォントサイズを半分にして計算し直す
                double height = metrics.getHeight();
                Font newFont = metrics.getFont();
                Font altNewFont = altMetrics.getFont();
                double htmlHeight = metrics.getHeight();
                String fontFamily = newFont.getName();
                String altFontFamily = altNewFont.getName();
                AffineTransform transformMatrix = newFont.getTransform();
                double vscale = transformMatrix.getScaleY();
                double hscale = transformMatrix.getScaleX();

                height /= 2;
                scale /= 2;

                // The new point size is half of the full-width metrics' line height; the font
                // keeps its family, style and transform.
                Font newNewFont = newFont.deriveFont((float) height);
                metrics = component.getFontMetrics(newNewFont);
                // For vertical text, the rotated metrics are rebuilt from a font with the original
                // size, style and scale factors, resized to the halved height.
                if (direction == 1) {
                    boolean isBoldFont = newFont.isBold();
                    boolean isItalicFont = newFont.isItalic();
                    double originalFontSize = newFont.getSize();
                    newFont = getFont(fontFamily, originalFontSize, isBoldFont, isItalicFont, vscale, hscale, false);
                    newNewFont = newFont.deriveFont((float) height);
                    rotatedMetrics = component.getFontMetrics(newNewFont);
                    getFont(fontFamily, originalFontSize, isBoldFont, isItalicFont, hscale, vscale, true);
                }
                // A half-width font of another family is halved the same way; when both families
                // match, the half-width metrics simply alias the full-width ones.
                if (!altFontFamily.equals(fontFamily)) {
                    newFont = altNewFont;
                    Font newNewNewFont = newFont.deriveFont((float) height);
                    altMetrics = component.getFontMetrics(newNewNewFont);
                    if (direction == 1) {
                        boolean isBoldFont = newFont.isBold();
                        boolean isItalicFont = newFont.isItalic();
                        double originalFontSize = newFont.getSize();
                        newFont = getFont(altFontFamily, originalFontSize, isBoldFont, isItalicFont, vscale, hscale, false);
                        newNewNewFont = newFont.deriveFont((float) height);
                        altRotatedMetrics = component.getFontMetrics(newNewNewFont);
                        getFont(altFontFamily, originalFontSize, isBoldFont, isItalicFont, hscale, vscale, true);
                    }
                } else {
                    altMetrics = metrics;
                    altRotatedMetrics = rotatedMetrics;
                }
                // Only the metrics and scale differ from the first call, so all cached widths and
                // extents are computed again from the start.
                return getTextDimension(x, y, spacing, spacingMode,
                        metrics, altMetrics, rotatedMetrics, altRotatedMetrics,
                        noCache, noCacheAlt, scale, bold, italic, direction, text,
                        unicodeCharacter,
                        component,
                        trimWhitespace,
                        specialCharWidth);
            }

            // Characters other than small kana and commas, and all horizontal ones, advance by the
            // full line height.
            charHeight = textHeight;
            if (direction == 1) {
                double ratio = 1.0 / scale;
                kanaGroupIndex = strSmallKanas.indexOf(c);
                boolean isSmallKanaChar = (kanaGroupIndex >= 0) ? true : false;
                if (isSmallKanaChar) {
                    lastGroupIndex = kanaGroupIndex;
                }
                // Each dimension object is built at most once per call, from the current
                // full-width font, and only when a matching character first appears.
                if (isSmallKanaChar && kanaDimension == null) {
                    kanaDimension = new SpecialVerticalCharDimension(metrics.getFont(),
                            strSmallKanas, true, cacheFlag, ratio);
                }
                commaGroupIndex = strCommaPeriods.indexOf(c);
                boolean isCommaChar = (commaGroupIndex >= 0) ? true : false;
                if (isCommaChar) {
                    lastGroupIndex = commaGroupIndex;
                }
                if (isCommaChar && commaDimension == null) {
                    commaDimension = new SpecialVerticalCharDimension(metrics.getFont(),
                            strCommaPeriods, true, cacheFlag, ratio);
                }
                // With the cache flag set, these characters advance by their measured pure height,
                // padded by 10% of the line height when below 90% of it; e.g. textHeight 20 and
                // pure height 8 give 10. Without the flag they keep textHeight.
                if (isSmallKanaChar || isCommaChar) {
                    if (cacheFlag) {
                        if (isSmallKanaChar) {
                            charHeight = kanaDimension.pureHeights[lastGroupIndex];
                        } else {
                            charHeight = commaDimension.pureHeights[lastGroupIndex];
                        }
                        if (charHeight < (textHeight * 0.9)) {
                            charHeight += textHeight * 0.10;
                        }
                    }
                }
            }

            // Horizontal extents follow the glyph's left and right edges; vertical extents follow
            // its top and bottom.
            if (direction == 0) {
                minX = Math.min(minX, cursorX);
                maxX = Math.max(maxX, cursorX + charWidth);
            } else {
                minY = Math.min(minY, cursorY);
                // Rotated characters lie sideways, so they fill the column by their width rather
                // than their height.
                if (!rotateChar) {
                    maxY = Math.max(maxY, cursorY + charHeight);
                } else {
                    maxY = Math.max(maxY, cursorY + charWidth);
                }
            }

            // The pen moves by the glyph's extent plus this character's spacing; negative spacing
            // can move it back over earlier glyphs.
            if (direction == 0) {
                cursorX += charWidth + textSpacing;
            } else if (!rotateChar) {
                cursorY += charHeight + textSpacing;
            } else {
                cursorY += charWidth + textSpacing;
            }
            index++;
        }   //  while(index < length)

        // Trimmed size runs from the first non-whitespace pen position to the end. textSpacing
        // still holds the last character's spacing, so the gap after the final glyph is removed,
        // and it is 0 when no character was processed.
        if (trimWhitespace) {
            double tempWidth = 0.0;
            double tempHeight = 0.0;

            if (direction == 0) {
                tempWidth = (cursorX - startX - textSpacing);
                tempHeight = (maxAscent + maxDescent);
            } else {
                tempWidth = Math.max(rotatedSpan, (altRotatedAscent + altRotatedDescent));
                tempHeight = (cursorY - startY - textSpacing);
            }
            // The xGap terms cancel, so leftBelow is startX - x; e.g. in horizontal text, two
            // leading spaces of width 5 with no spacing give 10.
            double leftBelow = startX - xGap + (xGap - x);
            double rightBelow = 0.0;
            double upBelow = startY - yGap + (yGap - y);
            double downBelow = 0.0;
            return new TextDimension(
                    tempWidth, tempHeight,
                    leftBelow,
                    rightBelow,
                    upBelow,
                    downBelow);
        } else {
            // Untrimmed overhang is nonzero only when negative spacing moves glyphs outside the
            // advance span; e.g. two glyphs of width 10 with spacing -15 give width 5, leftBelow 5
            // and rightBelow 5.
            if (direction == 0) {
                double tempWidth = (cursorX - x - textSpacing);
                double tempHeight = (maxAscent + maxDescent);
                double leftBelow = 0.0;
                leftBelow = Math.max(x - minX, 0.0);
                double rightBelow = 0.0;
                rightBelow = Math.max(maxX - x - tempWidth, 0.0);
                double upBelow = 0.0;
                double downBelow = 0.0;

                return new TextDimension(
                        tempWidth, tempHeight, leftBelow, rightBelow,
                        upBelow, downBelow);
            } else {
                // The column width covers both the upright column and a sideways half-width glyph.
                double tempWidth = Math.max(rotatedSpan, (altRotatedAscent + altRotatedDescent));
                double tempHeight = (cursorY - y - textSpacing);
                double leftBelow = 0.0;
                double rightBelow = 0.0;
                double upBelow = 0.0;
                upBelow = Math.max(y - minY, 0.0);
                double downBelow = 0.0;
                downBelow = Math.max(maxY - y - tempHeight, 0.0);

                return new TextDimension(
                        tempWidth, tempHeight, leftBelow, rightBelow,
                        upBelow, downBelow);
            }
        }
    }	// getTextDimension(...)

    /**
     * テキストの描画
     *
     * @param graphics 描画に用いるグラフィックスコンテキスト
     * @param x 描画開始位置の X 座標
     * @param y 描画開始位置の Y 座標
     * @param width 描画エリアの幅
     * @param height 描画エリアの高さ
     * @param pointSize ポイントサイズ (影の幅の計算に使用)
     * @param spacingMode 文字間隔モード (0: キャッシュ使用時に全角文字の間隔を 2 倍にする)
     * @param font 全角用の Font
     * @param altFont 半角用の Font
     * @param rotatedFont 回転させる全角文字用の Font
     * @param altRotatedFont 回転させる半角文字用の Font
     * @param metrics 全角用の FontMetrics
     * @param altMetrics 半角用の FontMetrics
     * @param rotatedMetrics 回転させる全角文字用の FontMetrics
     * @param altRotatedMetrics 回転させる半角文字用の FontMetrics
     * @param noCache 常に文字毎の Width を求めるモード
     * @param noCacheAlt 常に文字毎の半角 Width を求めるモード
     * @param scale FontMetrics の値を割る倍率
     * @param mode
     * @param spacing 文字間隔
     * @param bold ボールドフラグ
     * @param italic イタリックフラグ
     * @param outlined 輪郭線で描画するか
     * @param strokeWidth 輪郭線描画時のストロークサイズ
     * @param shadowed 影付きで描画するか
     * @param direction 移動方向 (0: 横書き, 1: 縦書き)
     * @param angle 行の角度 
     * @param textureFileName テクスチャのファイル名
     * @param text 描画する文字列
     * @param color テキストの表示色
     * @param gradient グラデーションで描画するか
     * @param gradientType グラデーションの方向: 0:左->右, 1:右->左, 2:上->下, その他:下->上
     * @param gradientWidth グラデーションの描画の幅
     * @param gradientHeight グラデーションの描画の高さ
     * @param textureBounds テクスチャの Bounds
     * @param gradientColor1
     * @param gradientColor2
     * @param shadowColor 影の表示色
     * @param textureRes
     * @param maskTexture マスクパターンでテクスチャ描画する
     */
    public static void drawText(CommonGraphics graphics, double x, double y,
            double width, double height, double pointSize,
            int spacingMode,
            Font font, Font altFont, Font rotatedFont, Font altRotatedFont,
            FontMetrics metrics, FontMetrics altMetrics, FontMetrics rotatedMetrics,
            FontMetrics altRotatedMetrics,
            boolean noCache, boolean noCacheAlt,
            double scale, int mode, double spacing,
            boolean bold, boolean italic,
            boolean outlined, double strokeWidth,
            boolean shadowed, int direction, double angle,
            String textureFileName, ClusteredString text,
            Color color,
            boolean gradient, int gradientType,
            double gradientWidth, double gradientHeight,
            Rectangle2D.Double textureBounds,
            Color gradientColor1, Color gradientColor2,
            Color shadowColor, String textureRes, boolean maskTexture) {
        // Set only when a texture paint is obtained; it moves line rotation from the Graphics2D
        // transform onto each outline path.
        boolean texturePainted = false;
        Graphics2D g2d = graphics.g2;
        double cursorX;
        double cursorY;
        // Metrics are scaled to layout units as in getTextDimension; rotatedDescent is just the
        // full-width descent.
        double ascent = metrics.getAscent() / scale;
        double descent = metrics.getDescent() / scale;

        double maxAdvance = metrics.getMaxAdvance() / scale;
        double maxAscent = Math.max(ascent, altMetrics.getAscent() / scale);
        if (direction == 1) {
            maxAscent = ascent;
        }
        double rotatedAscent = 0.0;
        double rotatedDescent = 0.0;
        double altRotatedAscent = 0.0;
        double rotatedSpan = 0.0;
        // The column width is computed exactly as in getTextDimension, so drawing and measuring
        // start at the same pen position.
        if (direction == 1) {
            rotatedAscent = rotatedMetrics.getAscent() / scale;
            altRotatedAscent = altRotatedMetrics.getAscent() / scale;
            rotatedDescent = descent;
            rotatedSpan = Math.max(maxAdvance, (rotatedDescent + altRotatedAscent));
        }
        double fontAngle = 0.0;

        // タイ文字を含む場合は行ではなく各文字のフォントを回転させる
        if (angle != 0 && ThaiFormatConverter.isContainThaiCharacter(text.getFullString())) {
            fontAngle = angle;
            angle = 0;
        }
        cursorX = x;
        cursorY = y;

        double textHeight = ascent + descent;
        double charWidth = 0.0;
        double charHeight = textHeight;
        double textSpacing = spacing;
        if (direction == 1) {
            cursorX -= rotatedSpan;
        }
        double drawX = cursorX;
        double drawY = cursorY;
        char[] chars = null;
        int index;
        int length;
        int kanaGroupIndex = 0;
        int commaGroupIndex = 0;
        SpecialVerticalCharDimension kanaDimension = null;
        SpecialVerticalCharDimension commaDimension = null;
        boolean rotateChar = false;
        boolean halfWidthJIS = false;
        boolean isSmallKanaChar = false;
        boolean isCommaChar = false;

        // The shadow is shadowWidthCount - 1 copies, each shifted a further 0.5 units; e.g.
        // pointSize 10 and pointRatio 2 give (int)(2.0 + 0.5) = 2, so one copy at offset 0.5.
        int shadowWidthCount = 0;
        if (shadowed) {
            shadowWidthCount = (int) ((pointSize * graphics.pointRatio * 0.1) + 0.5);
        }

        double shadowMoveX = 0.5;
        double shadowMoveY = 0.5;

        // Per-call width caches, empty while negative, with the same category meaning as in
        // getTextDimension.
        double cachedWidth = -1.0;
        double cachedAltWidth = -1.0;
        double cachedRotatedWidth = -1.0;
        double cachedAltRotatedWidth = -1.0;
        FontRenderContext frc = null;
        Shape outline = null;
        Shape shearedShape = null;
        GeneralPath path = null;
        BasicStroke stroke = null;
        // Outline strokes use square caps and miter joins at the requested width.
        if (outlined) {
            frc = g2d.getFontRenderContext();
            stroke = new BasicStroke((float) strokeWidth,
                    BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
        }
        // グラデーションまたはテクスチャのペイントを作成
        Paint gradientPaint = null;
        // A gradient takes priority; a texture is used only for outlined text with a non-empty
        // file name.
        if (gradient || (outlined && (textureFileName != null)
                && !textureFileName.equals(""))) {
            if (gradient) {
                double lengthX1 = 0.0;
                double lengthY1 = 0.0;
                double lengthX2 = 0.0;
                double lengthY2 = 0.0;
                // Types 0 and 1 run horizontally through the middle of the gradient box, starting
                // at x in horizontal text and ending at x in vertical text, because columns grow
                // leftward. Other types run down from y, and types 1, 3 and above swap the two
                // colors to reverse direction.
                if (((gradientType == 0) || (gradientType == 1))) {
                    if (direction == 0) {
                        lengthX1 = x;
                        lengthX2 = x + gradientWidth;
                    } else {
                        lengthX1 = x - gradientWidth;
                        lengthX2 = x;
                    }
                    lengthY1 = y + gradientHeight / 2;
                    lengthY2 = lengthY1;
                } else {
                    lengthX1 = x;
                    lengthX2 = x;
                    lengthY1 = y;
                    lengthY2 = y + gradientHeight;
                }
                if (((gradientType == 0) || (gradientType == 2))) {
                    gradientPaint = new GradientPaint((int) lengthX1,
                            (int) lengthY1,
                            gradientColor1,
                            (int) lengthX2,
                            (int) lengthY2,
                            gradientColor2,
                            false);
                } else {
                    gradientPaint = new GradientPaint((int) lengthX1,
                            (int) lengthY1,
                            gradientColor2,
                            (int) lengthX2,
                            (int) lengthY2,
                            gradientColor1,
                            false);
                }
            } else if (outlined && (textureFileName != null)
                    && !textureFileName.equals("")) {
                // Plain textures come from the tile paint. A mask texture falls back to solid
                // black when none is returned, so texturePainted is always set on the mask path.
                TilePaintIF tiles = graphics.getTilePaint();
                if (!maskTexture) {
                    gradientPaint = tiles.getImageFileTexture(textureFileName,
                            textureBounds.x, textureBounds.y, textureBounds.width,
                            textureBounds.height, width, height, true);
                } else {
                    gradientPaint = tiles.getMaskImageFileTexture(textureFileName,
                            textureBounds.x, textureBounds.y, textureBounds.width,
                            textureBounds.height, width, height, true);
                    if (gradientPaint == null) {
                        gradientPaint = Color.BLACK;
                    }
                }
                if (gradientPaint != null) {
                    texturePainted = true;
                }
            }
        }
        // 色の変更

        if (gradientPaint != null) {
            g2d.setPaint(gradientPaint);
        } else {
            g2d.setColor(color);
        }

        if (outlined) {
            g2d.setStroke(stroke);
        }
        // The angle is negated into radians around (x, y); in Java2D's y-down space this turns a
        // positive angle counterclockwise on screen. rtransform is the inverse and restores the
        // Graphics2D after drawing.
        double rotation = 0.0;
        AffineTransform transform = null;
        AffineTransform rtransform = null;
        if (angle != 0) {
            rotation = -(Math.toRadians(angle));
            transform = AffineTransform.getRotateInstance(rotation, x, y);
            rtransform = AffineTransform.getRotateInstance(-rotation, x, y);
        } else {
            transform = new AffineTransform();
            rtransform = transform;
        }

        // テクスチャ描画時は文字の形状ごとに回転させる
        if (!texturePainted) {
            g2d.transform(transform);
        }
        UnicodeCharacter unicodeCharacter = graphics.getUnicodeCharacter();
        length = text.length();
        index = 0;

        // Pen moves in drawX and drawY follow the same rules as cursorX and cursorY in
        // getTextDimension, so drawn glyphs line up with the measured size.
        while (index < length) {
            String thisCluster = text.getStringClusterAt(index);
            FontMetrics fontMetrics;
            Font charFont;
            boolean cacheFlag;
            chars = thisCluster.toCharArray();
            int c = thisCluster.codePointAt(0);
            // タイ文字以外のクラスタは先頭の文字のみ描画する
            if (chars.length > 1) {
                if (!ThaiFormatConverter.isThaiCharacter(c)) {
                    StringBuilder builder = new StringBuilder();
                    builder.appendCodePoint(c);
                    thisCluster = builder.toString();
                    chars = thisCluster.toCharArray();
                }
            }
            boolean cjkSpecialHalfWidth = isCJKSpecialHalfWidth(c);

            halfWidthJIS = text.isHalfWidth(index);
            rotateChar = (direction == 1 && (strRotateChars.indexOf(c) != -1 || halfWidthJIS) ? true : false);
            boolean hasThai2ndWithWidth = text.hasThai2ndWithWidth(index);
            boolean fullWidth = ((halfWidthJIS && !cjkSpecialHalfWidth) || hasThai2ndWithWidth) ? false : true;
            if (fullWidth) {
                fontMetrics = rotateChar ? rotatedMetrics : metrics;
                charFont = rotateChar ? rotatedFont : font;
                cacheFlag = noCache;
                textSpacing = spacing;
                // Spacing is doubled for full-width characters under the same conditions as in
                // getTextDimension.
                if (!noCache && (spacingMode == 0) && !cjkSpecialHalfWidth) {
                    textSpacing *= 2.0;
                }
            } else {
                fontMetrics = rotateChar ? altRotatedMetrics : altMetrics;
                charFont = rotateChar ? altRotatedFont : altFont;
                cacheFlag = noCacheAlt;
                textSpacing = spacing;
            }
            // Under a Thai line angle, the rotation by the negated angle is composed on top of the
            // font's own transform (scaling or vertical rotation), so that transform is applied
            // first.
            if (fontAngle != 0.0) {
                AffineTransform transform2 = AffineTransform.getRotateInstance(-(Math.toRadians(fontAngle)));
                transform2.concatenate(charFont.getTransform());
                charFont = charFont.deriveFont(charFont.getStyle(), transform2);
            }
            g2d.setFont(charFont);
            // The cache rules match getTextDimension: a cached full-width value is halved for
            // special half-width forms and doubled when stored from one.
            if (fullWidth) {
                if (!noCache && rotateChar && (cachedAltRotatedWidth >= 0.0)) {
                    charWidth = cachedAltRotatedWidth;
                    if (cjkSpecialHalfWidth) {
                        charWidth /= 2.0;
                    }
                } else if (!noCache && !rotateChar && (cachedAltWidth >= 0.0)) {
                    charWidth = cachedAltWidth;
                    if (cjkSpecialHalfWidth) {
                        charWidth /= 2.0;
                    }
                } else {
                    if (thisCluster.length() == 1) {
                        charWidth = (double) fontMetrics.charWidth(c) / scale;
                    } else {
                        // Chars are dropped from the end until the last one is a Thai secondary or
                        // a low surrogate, so only those trailing kinds add width; the first char
                        // always remains.
                        int charInCluster = chars.length;
                        while (charInCluster > 1 && !ClusteredString.isThaiSecondary(chars[charInCluster - 1])
                                && !Character.isLowSurrogate(chars[charInCluster - 1])) {
                            --charInCluster;
                        }
                        charWidth = (double) fontMetrics.charsWidth(chars,
                                0, charInCluster) / scale;
                    }
                    if (!noCache) {
                        if (rotateChar) {
                            cachedAltRotatedWidth = charWidth;
                            if (cjkSpecialHalfWidth) {
                                cachedAltRotatedWidth *= 2.0;
                            }
                        } else {
                            cachedAltWidth = charWidth;
                            if (cjkSpecialHalfWidth) {
                                cachedAltWidth *= 2.0;
                            }
                        }
                    }
                }
            } else {
                if (!noCacheAlt && rotateChar && (cachedRotatedWidth >= 0.0)) {
                    charWidth = cachedRotatedWidth;
                } else if (!noCacheAlt && !rotateChar && (cachedWidth >= 0.0)) {
                    charWidth = cachedWidth;
                } else {
                    if (thisCluster.length() == 1) {
                        charWidth = (double) fontMetrics.charWidth(c) / scale;
                    } else {
                        int charInCluster = chars.length;
                        while (charInCluster > 1 && !ClusteredString.isThaiSecondary(chars[charInCluster - 1])
                                && !Character.isLowSurrogate(chars[charInCluster - 1])) {
                            --charInCluster;
                        }
                        charWidth = (double) fontMetrics.charsWidth(chars, 0, charInCluster) / scale;
                    }
                    if (!noCacheAlt) {
                        if (rotateChar) {
                            cachedRotatedWidth = charWidth;
                        } else {
                            cachedWidth = charWidth;
                        }
                    }
                }
            }
            // The family, style flags and scale factors are read so that fonts of half the height
            // can be rebuilt; scale is halved with the height so metrics divided by it keep
            // roughly the same layout units.
            if (charWidth < 0.0d) {

                //  文字幅が取得できない場合はフォントサイズを半分にして残りの文字列を描画し直す
                double fontHeight = metrics.getHeight();
                Font newFont = font;
                Font altNewFont = altFont;
                String fontFamily = newFont.getName();
                String altFontFamily = altNewFont.getName();
                AffineTransform transformMatrix = newFont.getTransform();
                double vscale = transformMatrix.getScaleY();
                double hscale = transformMatrix.getScaleX();

                fontHeight /= 2;
                scale /= 2;

                Font newNewFont = newFont.deriveFont((float) fontHeight);
                metrics = graphics.g2.getFontMetrics(newNewFont);
                // The rotated font is rebuilt with the scale factors swapped and rotateText set.
                // The nested call will again subtract its column width from the start x, so drawX
                // first moves right by this call's column width.
                if (direction == 1) {
                    double originalFontSize = newFont.getSize();
                    newFont = getFont(fontFamily, originalFontSize, bold, italic, vscale, hscale, false);
                    newNewFont = newFont.deriveFont((float) fontHeight);
                    rotatedMetrics = graphics.g2.getFontMetrics(newNewFont);
                    rotatedFont = getFont(fontFamily, originalFontSize, bold, italic, hscale, vscale, true);
                    drawX += rotatedSpan;
                }

                // A separate half-width family is rebuilt the same way; otherwise every half-width
                // font and metric aliases the new full-width ones.
                if (!altFontFamily.equals(fontFamily)) {
                    newFont = altNewFont;
                    Font newNewNewFont = newFont.deriveFont((float) fontHeight);
                    altMetrics = graphics.g2.getFontMetrics(newNewNewFont);
                    if (direction == 1) {
                        double originalFontSize = newFont.getSize();
                        newFont = getFont(altFontFamily, originalFontSize, bold, italic, vscale, hscale, false);
                        newNewNewFont = newFont.deriveFont((float) fontHeight);
                        altRotatedMetrics = graphics.g2.getFontMetrics(newNewNewFont);
                        altRotatedFont = getFont(altFontFamily, originalFontSize, bold, italic, hscale, vscale, true);
                    }
                } else {
                    altFont = font;
                    altRotatedFont = rotatedFont;
                    altMetrics = metrics;
                    altRotatedMetrics = rotatedMetrics;
                }

                // The shorter text starts at the current pen position, so glyphs already drawn stay
                // where they are. This call's rotation is undone first and the start point is passed
                // in rotated form, so the nested call rotates only once.
                Point2D restart = transform.transform(new Point2D.Double(drawX, drawY), null);
                if (!texturePainted) {
                    g2d.transform(rtransform);
                }
                drawText(graphics, restart.getX(), restart.getY(), width, height, pointSize, spacingMode,
                        font, altFont, rotatedFont, altRotatedFont,
                        metrics, altMetrics, rotatedMetrics, altRotatedMetrics,
                        noCache, noCacheAlt, scale, mode, spacing, bold, italic,
                        outlined, strokeWidth, shadowed, direction, angle,
                        textureFileName,
                        ((text != null) ? text.subSequence(index) : null),
                        color, gradient, gradientType, gradientWidth, gradientHeight,
                        textureBounds, gradientColor1, gradientColor2,
                        shadowColor, textureRes, maskTexture);
                return;
            } else {
                // This branch draws one glyph; the pen then advances below the branch.
                charHeight = textHeight;
                double vert = 0.0;
                // vert is the extra downward shift for small kana and commas. With the cache flag
                // it is the character's own ascent minus the font ascent, and maxAscent is added
                // later; without it, kana use half of ascent plus the group's pure height, and
                // commas use their group's pure height.
                if (direction == 1) {
                    double ratio = 1.0 / scale;
                    kanaGroupIndex = strSmallKanas.indexOf(c);
                    isSmallKanaChar = (kanaGroupIndex >= 0) ? true : false;
                    if (isSmallKanaChar && kanaDimension == null) {
                        kanaDimension = new SpecialVerticalCharDimension(metrics.getFont(),
                                strSmallKanas, true, cacheFlag, ratio);
                    }
                    commaGroupIndex = strCommaPeriods.indexOf(c);
                    isCommaChar = (commaGroupIndex >= 0) ? true : false;
                    if (isCommaChar && commaDimension == null) {
                        commaDimension = new SpecialVerticalCharDimension(metrics.getFont(),
                                strCommaPeriods, true, cacheFlag, ratio);
                    }
                    if (isSmallKanaChar || isCommaChar) {
                        double tempMaxAscent = 0.0;
                        if (isSmallKanaChar) {
                            tempMaxAscent = kanaDimension.ascents[kanaGroupIndex];
                        } else {
                            tempMaxAscent = commaDimension.ascents[commaGroupIndex];
                        }
                        if (cacheFlag) {
                            if (isSmallKanaChar) {
                                charHeight = kanaDimension.pureHeights[kanaGroupIndex];
                            } else {
                                charHeight = commaDimension.pureHeights[commaGroupIndex];
                            }
                            // Padding matches getTextDimension, so measured and drawn columns
                            // advance by the same heights.
                            if (charHeight < (textHeight * 0.9)) {
                                charHeight += textHeight * 0.10;
                            }
                            vert = tempMaxAscent - ascent;
                        } else if (isSmallKanaChar) {
                            vert = (ascent + kanaDimension.pureHeight) / 2;
                        } else {
                            vert = commaDimension.pureHeight;
                        }
                    }
                }
                // horiz places the glyph across a column of width max(maxAdvance, rotatedSpan -
                // rotatedDescent). Ordinary upright glyphs are centred, e.g. column 20 and width
                // 16 give 2. Small kana and commas move right by the column minus their width
                // (three quarters of that for cached kana). Rotated glyphs are offset by the
                // column minus their rotated ascent.
                double horiz = 0.0;
                if (direction == 1) {
                    if (!rotateChar) {
                        if (isSmallKanaChar) {
                            if (cacheFlag) {
                                horiz = (Math.max(maxAdvance, rotatedSpan - rotatedDescent) - kanaDimension.widths[kanaGroupIndex]);
                                horiz *= 3;
                                horiz /= 4;
                            } else {
                                horiz = Math.max(maxAdvance, rotatedSpan - rotatedDescent) - kanaDimension.width;
                            }
                        } else if (isCommaChar) {
                            if (cacheFlag) {
                                horiz = Math.max(maxAdvance, rotatedSpan - rotatedDescent) - commaDimension.width;
                            } else {
                                horiz = Math.max(maxAdvance, rotatedSpan - rotatedDescent) - commaDimension.width;
                            }
                        } else {
                            horiz = (Math.max(maxAdvance, rotatedSpan - rotatedDescent) - charWidth) / 2;
                        }
                    } else if (!halfWidthJIS) {
                        horiz = Math.max(maxAdvance, rotatedSpan - rotatedDescent) - rotatedAscent;
                    } else {
                        horiz = rotatedSpan - altRotatedAscent;
                    }
                }

                double charX = drawX + horiz;
                double charY = drawY;
                // 回転させない文字はベースラインの位置まで下げる
                if (rotateChar == false) {
                    if (((!isSmallKanaChar) && (!isCommaChar))) {
                        charY += maxAscent;
                    } else {
                        charY += vert;
                        if (cacheFlag) {
                            charY += maxAscent;
                        }
                    }
                }
                double shearToCalculate = 0.0;
                // Under a Thai line angle, the glyph position is passed with the line origin (x,
                // y) and the negated angle to Geometry.rotate, so each glyph follows the tilted
                // line.
                if (fontAngle != 0.0) {
                    shearToCalculate = -(Math.toRadians(fontAngle));
                    Point2D.Double point = Geometry.rotate(x, y, shearToCalculate, charX, charY);
                    charX = point.x;
                    charY = point.y;
                }
                // The outline is built at the origin with the glyph's own font, then translated to
                // the glyph position.
                if (outlined) {
                    outline = new TextLayout(thisCluster, charFont, frc).getOutline(new AffineTransform());
                    shearedShape = AffineTransform.getTranslateInstance(charX, charY).createTransformedShape(outline);
                }

                int i;

                // Shadow copies are drawn before the glyph, so the glyph paints over them. Each
                // copy shifts i × (0.5, 0.5); the x shift is mirrored in vertical text and rotated
                // with the glyph under a Thai angle.
                if (shadowed) {
                    g2d.setColor(shadowColor);

                    double thisShadowX = shadowMoveX;
                    double thisShadowY = shadowMoveY;
                    // シャドウの描画
                    if (direction == 1) {
                        thisShadowX = -thisShadowX;
                    }
                    if (fontAngle != 0.0) {
                        Point2D.Double point = Geometry.rotate(shearToCalculate, thisShadowX, thisShadowY);
                        thisShadowX = point.x;
                        thisShadowY = point.y;
                    }
                    for (i = 1; i < shadowWidthCount; i++) {
                        if (outlined == false) {
                            synchronized (java_awt_Graphics_Lock) {
                                drawString(g2d, thisCluster, (int) (charX + (thisShadowX * i)), (int) (charY + (thisShadowY * i)));
                            }
                        } else {
                            path = new GeneralPath(shearedShape);
                            AffineTransform shadowTransform = new AffineTransform();
                            // With a texture the Graphics2D is not rotated, so each shadow path
                            // gets the shadow shift and is then rotated around (x, y).
                            if (texturePainted && angle != 0) {
                                shadowTransform.rotate(rotation, x, y);
                            }
                            shadowTransform.translate(thisShadowX * i, thisShadowY * i);
                            path.transform(shadowTransform);
                            g2d.draw(path);
                        }
                    }
                }

                // 影の描画後に文字の描画色へ戻す
                if (gradientPaint != null) {
                    g2d.setPaint(gradientPaint);
                } else {
                    g2d.setColor(color);
                }
                if (outlined == false) {
                    synchronized (java_awt_Graphics_Lock) {
                        drawString(g2d, thisCluster, (int) charX, (int) charY);
                    }
                } else {
                    // Textured outlines are filled with the texture, rotated around (x, y) when
                    // there is an angle, and then stroked. Without a gradient the stroke uses the
                    // plain color, so textured text gets a colored outline, while gradient
                    // outlines are stroked with the gradient and not filled.
                    if (gradientPaint != null && texturePainted) {
                        path = new GeneralPath(shearedShape);
                        if (angle != 0) {
                            path.transform(AffineTransform.getRotateInstance(rotation, x, y));
                        }
                        g2d.fill(path);
                    }
                    if (!gradient) {
                        g2d.setColor(color);
                    }
                    if (texturePainted) {
                        g2d.draw(path);
                    } else {
                        g2d.draw(shearedShape);
                    }
                }
            }	// if(charWidth < 0.0d) 
            // The advance happens for every drawn glyph; the halving branch returns before
            // reaching it.
            if (direction == 0) {
                drawX += charWidth + textSpacing;
            } else if (!rotateChar) {
                drawY += charHeight + textSpacing;
            } else {
                drawY += charWidth + textSpacing;
            }
            ++index;
        }
        // Undoes the line rotation so the caller's Graphics2D transform is as it was before
        // drawing.
        if (!texturePainted) {
            g2d.transform(rtransform);
        }
    }	// drawText(...)

    /**
     * 1 文字の文字列を描画する. 行の角度はフォントの回転で表現する.
     */
    public static void drawTextForcedDrawStringGraphics(CommonGraphics graphics, double x, double y,
            double width, double height, double pointSize,
            int spacingMode,
            Font font, Font altFont, Font rotatedFont, Font altRotatedFont,
            FontMetrics metrics, FontMetrics altMetrics, FontMetrics rotatedMetrics,
            FontMetrics altRotatedMetrics,
            boolean noCache, boolean noCacheAlt,
            double scale, int mode, double spacing,
            boolean bold, boolean italic,
            boolean outlined, double strokeWidth,
            boolean shadowed, int direction, double angle,
            String textureFileName, String text,
            Color color,
            boolean gradient, int gradientType,
            double gradientWidth, double gradientHeight,
            Rectangle2D.Double textureBounds,
            Color gradientColor1, Color gradientColor2,
            Color shadowColor, String textureRes, boolean maskTexture) {
        boolean texturePainted = false;
        Graphics2D g2d = graphics.g2;
        // This method always takes the taller ascent of both fonts and ignores direction when
        // placing the baseline.
        double maxAscent = Math.max(metrics.getAscent() / scale, altMetrics.getAscent() / scale);
        double drawX = x;
        double drawY = y;

        double shadowMoveX = 0.5;
        double shadowMoveY = 0.5;

        FontRenderContext frc = null;
        Shape outline = null;
        Shape shearedShape = null;
        GeneralPath path = null;
        Paint gradientPaint = null;
        // Only the first code point picks the font, so text must hold at least one char.
        int c = text.codePointAt(0);

        UnicodeCharacter unicodeCharacter = graphics.getUnicodeCharacter();
        Font newFont = null;
        boolean cjkSpecialHalfWidth = isCJKSpecialHalfWidth(c);
        // Full width unless half width outside the isCJKSpecialHalfWidth ranges, the same rule as
        // the layout loops.
        boolean halfWidthJIS = unicodeCharacter.isHalfWidth(c);
        boolean region = (halfWidthJIS && !cjkSpecialHalfWidth) ? false : true;

        if (region) {	// 全角
            newFont = font;
        } else {
            newFont = altFont;
        }
        // The line angle is carried by the font: its own transform is applied first, then the
        // rotation by the negated angle.
        if (angle != 0.0) {
            AffineTransform fontTransform = AffineTransform.getRotateInstance(-(Math.toRadians(angle)));
            fontTransform.concatenate(newFont.getTransform());
            newFont = newFont.deriveFont(newFont.getStyle(), fontTransform);
        }

        // The baseline is lowered by maxAscent first, and that point is then turned around (x, y)
        // so the glyph sits on the tilted line.
        drawY += maxAscent;
        double shearToCalculate = 0;
        if (angle != 0.0) {
            shearToCalculate = -(Math.toRadians(angle));
            Point2D.Double point = Geometry.rotate(x, y, shearToCalculate, drawX, drawY);
            drawX = point.x;
            drawY = point.y;
        }

        // グラデーションまたはテクスチャのペイントを作成
        if ((gradient) || ((outlined) && (textureFileName != null) && (!textureFileName.equals("")))) {
            if (gradient) {
                double lengthX1 = 0.0;
                double lengthY1 = 0.0;
                double lengthX2 = 0.0;
                double lengthY2 = 0.0;
                // Horizontal gradient types always start at x here, whatever the direction.
                if (((gradientType == 0) || (gradientType == 1))) {
                    lengthX1 = x;
                    lengthX2 = x + gradientWidth;
                    lengthY1 = y + gradientHeight / 2;
                    lengthY2 = lengthY1;
                } else {
                    lengthX1 = x;
                    lengthX2 = x;
                    lengthY1 = y;
                    lengthY2 = y + gradientHeight;
                }
                // グラデーションの終点を行の角度に合わせて回転
                if (angle != 0.0) {
                    Point2D.Double point = Geometry.rotate(x, lengthY1, shearToCalculate, lengthX2, lengthY2);
                    lengthX2 = point.x;
                    lengthY2 = point.y;
                }
                if (((gradientType == 0) || (gradientType == 2))) {
                    gradientPaint = new GradientPaint((int) lengthX1,
                            (int) lengthY1,
                            gradientColor1,
                            (int) lengthX2,
                            (int) lengthY2,
                            gradientColor2,
                            false);
                } else {
                    gradientPaint = new GradientPaint((int) lengthX1,
                            (int) lengthY1,
                            gradientColor2,
                            (int) lengthX2,
                            (int) lengthY2,
                            gradientColor1,
                            false);
                }
            } else if (outlined && (textureFileName != null)
                    && !textureFileName.equals("")) {
                TilePaintIF tiles = graphics.getTilePaint();
                if (!maskTexture) {
                    gradientPaint = tiles.getImageFileTexture(textureFileName,
                            textureBounds.x, textureBounds.y, textureBounds.width,
                            textureBounds.height, width, height, true);
                } else {
                    gradientPaint = tiles.getMaskImageFileTexture(textureFileName,
                            textureBounds.x, textureBounds.y, textureBounds.width,
                            textureBounds.height, width, height, true);
                    if (gradientPaint == null) {
                        gradientPaint = Color.BLACK;
                    }
                }
                if (gradientPaint != null) {
                    texturePainted = true;
                }
            }
        }
        if (gradientPaint != null) {
            g2d.setPaint(gradientPaint);
        } else {
            g2d.setColor(color);
        }
        g2d.setFont(newFont);

        // The stroke and the translated outline are prepared only for outlined drawing; the shadow
        // and outline steps below depend on them.
        if (outlined == true) {
            frc = g2d.getFontRenderContext();
            g2d.setStroke(new BasicStroke((float) strokeWidth,
                    BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
            outline = new TextLayout(text, newFont, frc).getOutline(new AffineTransform());
            shearedShape = AffineTransform.getTranslateInstance(drawX, drawY).createTransformedShape(outline);
        }
        // The copy count follows drawText's formula, but the shift is not mirrored for vertical
        // text; it is rotated only by the line angle.
        if (shadowed) {
            int shadowWidthCount = (int) ((pointSize * graphics.pointRatio * 0.1) + 0.5);
            g2d.setColor(shadowColor);

            double thisShadowX = shadowMoveX;
            double thisShadowY = shadowMoveY;
            // シャドウの描画
            if (angle != 0.0) {
                Point2D.Double point = Geometry.rotate(shearToCalculate, thisShadowX, thisShadowY);
                thisShadowX = point.x;
                thisShadowY = point.y;
            }
            for (int i = 1; i < shadowWidthCount; i++) {
                if (outlined == false) {
                    synchronized (java_awt_Graphics_Lock) {
                        drawString(g2d, text, (int) (drawX + (thisShadowX * i)), (int) (drawY + (thisShadowY * i)));
                    }
                } else {
                    path = new GeneralPath(shearedShape);
                    path.transform(new AffineTransform(1, 0, 0, 1, thisShadowX * i, thisShadowY * i));
                    g2d.draw(path);
                }
            }
        }

        // 影の描画後に文字の描画色へ戻す
        if (gradientPaint != null) {
            g2d.setPaint(gradientPaint);
        } else {
            g2d.setColor(color);
        }

        // Plain text goes through drawString under the shared lock; outlined text is filled only
        // with a texture, then stroked, with null checks guarding paths that were never built.
        if (outlined == false) {
            synchronized (java_awt_Graphics_Lock) {
                drawString(g2d, text, (int) drawX, (int) drawY);
            }
        } else {
            if (gradientPaint != null && texturePainted && shearedShape != null) {
                path = new GeneralPath(shearedShape);
                g2d.fill(path);
            }
            if (!gradient) {
                g2d.setColor(color);
            }
            if (texturePainted) {
                if (path != null) {
                    g2d.draw(path);
                }
            } else if (shearedShape != null) {
                g2d.draw(shearedShape);
            }
        }
    }	// drawTextForcedDrawStringGraphics()

    /**
     * フォントの実効サイズが 100 を超える場合は TextLayout のアウトラインを
     * fill して描画する drawString(String s, int x, int y).
     */
    private static void drawString(Graphics2D g2d, String s, int x, int y) {
        // The effective size is the longer of the font-size vectors along x and y after the font
        // transform, rounded; e.g. size 60 scaled by 2 in x gives 120. Untransformed fonts use the
        // integer size.
        Font f = g2d.getFont();
        int bigSize = f.getSize();
        if (f.isTransformed()) {
            AffineTransform tx = f.getTransform();
            // 変形後の横方向と縦方向のサイズの大きい方を実効サイズとする
            Point2D.Double lhs = new Point2D.Double(f.getSize2D(), 0.0d);
            tx.deltaTransform(lhs, lhs);
            Point2D.Double rhs = new Point2D.Double(0.0d, f.getSize2D());
            tx.deltaTransform(rhs, rhs);
            Point2D.Double opos = new Point2D.Double(0.0d, 0.0d);
            bigSize = (int) (Math.max(
                    Math.abs(lhs.distance(opos)),
                    Math.abs(rhs.distance(opos))
            ) + 0.5d);
        }
        // Sizes up to 100 use plain drawString; larger ones fill the TextLayout outline, which
        // uses the current paint, so gradients and textures still apply.
        if (bigSize <= 100) {
            g2d.drawString(s, x, y);
        } else {
            TextLayout tLay = new TextLayout(s, g2d.getFont(), g2d.getFontRenderContext());
            Shape outlineShape = tLay.getOutline(new AffineTransform());
            g2d.fill(AffineTransform.getTranslateInstance(x, y).createTransformedShape(outlineShape));
        }
    }    // private static void drawString(Graphics2D g2d, String s, int x, int y)

    /**
     * スタイルと変形を施した Font を取得する.
     *
     *	@param fontFamily	フォントファミリ
     *	@param size	フォントサイズ
     *	@param bold	ボールドか
     *	@param italic	イタリックか
     *	@param vscale	変形行列の 1 番目の倍率
     *	@param hscale	変形行列の 2 番目の倍率
     *	@param rotateText	テキストを回転させるか
     *	@return	Font
     */
    public static Font getFont(String fontFamily, double size, boolean bold, boolean italic, double vscale, double hscale, boolean rotateText) {
        Font font = null;
        // The font is created at the truncated integer size and then re-derived at the exact size
        // as a float, so fractional sizes such as 10.5 survive.
        font = new Font(fontFamily, Font.PLAIN, (int) size);
        font = font.deriveFont((float) size);
        int style = Font.PLAIN;
        if (bold) {
            style |= Font.BOLD;
        }
        if (italic) {
            style |= Font.ITALIC;
        }
        // With unit scales and no rotation only the style is applied, and the font stays
        // untransformed.
        if (vscale == 1.0 && hscale == 1.0 && !rotateText) {
            font = font.deriveFont(style);
        } else {
            AffineTransform transformMatrix = null;
            if (!rotateText) {
                // getScaleInstance scales x by its first argument, so vscale stretches
                // horizontally and hscale vertically.
                transformMatrix = AffineTransform.getScaleInstance(vscale, hscale);
            } else {
                // This matrix maps the glyph x axis to +y and y to -x, scaled by hscale and
                // vscale, so the baseline runs down the page: a 90° clockwise turn in y-down
                // space.
                transformMatrix = new AffineTransform(0.0, hscale, -vscale, 0.0, 0.0, 0.0);
            }
            font = font.deriveFont(style, transformMatrix);
        }
        return font;
    }

    /**
     *	半角/全角存在チェック (EUDC フラグ付き).
     *	サロゲートペア文字にも対応.
     *
     *	@param str	判定対象文字列.
     *	@param uc	UnicodeCharacter instance.
     *	@return	int	存在フラグ (全角のみ: 1, 半角のみ: 0, 混在: 2, 私用領域の文字があれば 4 を付加する).
     *
     *	@see jp.co.cybelio.graphics.TextUtility#getHanZenExistence
     */
    public static int getHanZenEudcExistence(String str, UnicodeCharacter uc) {
        // The flag bits combine: half-width only is 0, so an empty string and a half-width-only
        // string both give 0, and a mixed string with a private-use character gives 2 | 4 = 6.
        final int HAN_ONLY = 0x0000;
        final int ZEN_ONLY = 0x0001;
        final int HAN_ZEN_MIXED = 0x0002;
        final int EUDC_EXIST = 0x0004;
        int result = 0x0;
        boolean zenExist = false;
        boolean hanExist = false;
        UnicodeCharacter unicodeCharacter = uc;
        int i = 0;
        for (i = 0; i < str.length();
                i += Character.charCount(Character.codePointAt(str, i))) {
            int c = Character.codePointAt(str, i);
            // Private-use characters only set the EUDC bit and count as neither width, so a string
            // made only of them yields 4.
            if (Character.getType(c) == Character.PRIVATE_USE) {
                result |= EUDC_EXIST;
            } else if (unicodeCharacter.isHalfWidth(c)) {
                hanExist = true;
            } else { // 全角の場合
                zenExist = true;
            }
        }
        // Exactly one width bit is added, and only when at least one non-private-use character was
        // seen.
        if (zenExist && !hanExist) {
            result |= ZEN_ONLY;
        } else if (hanExist && !zenExist) {
            result |= HAN_ONLY;
        } else if (hanExist && zenExist) {
            result |= HAN_ZEN_MIXED;
        }
        return result;
    }

    /**
     *	半角/全角存在チェック.
     *	サロゲートペア文字にも対応.
     *
     *	@param str	判定対象文字列.
     *	@param uc	UnicodeCharacter instance.
     *	@return	int	存在フラグ (全角のみ: 1, 半角のみ: 0, 混在: 2).
     *
     *	@see jp.co.cybelio.graphics.TextUtility#getHanZenEudcExistence
     */
    public static int getHanZenExistence(String str, UnicodeCharacter uc) {
        final int ZEN_ONLY = 0x0001;
        final int HAN_ZEN_MIXED = 0x0002;

        int result = getHanZenEudcExistence(str, uc);

        // Masking drops the EUDC bit, leaving 1 for full-width only, 2 for mixed, and 0 for
        // half-width only, empty, or private-use only.
        result = result & (ZEN_ONLY | HAN_ZEN_MIXED);

        return result;
    }

    /**
     * 指定された文字列の文字間のピッチ数 (全角 2, 半角 1) を取得する.
     * 最後の文字の幅は含まない.
     *
     *	@param	text	文字列
     *	@param	uc UnicodeCharacter instance.
     *	@return ピッチ数
     */
    public static int getPitchNum(String text, UnicodeCharacter uc) {
        // Each counted code point adds the width of the previous counted one, so the last
        // character's width is never included; e.g. full, half, full gives 2 + 1 = 3, and empty
        // text gives 0.
        int count = 0;
        int prevWidth = 0;
        int totalWidth = 0;

        // コードポイント単位の文字数
        int length = Character.codePointCount(text, 0, text.length());

        int index = 0;
        // count steps over code points while index moves by one or two chars, so surrogate pairs
        // count once.
        for (count = 1; count <= length; index += Character.charCount(Character.codePointAt(text, index)), count++) {
            int c = Character.codePointAt(text, index);

            // Combining code points are skipped entirely and neither add width nor replace
            // prevWidth.
            if (ClusteredString.isSecondaryCodePoint(c)) {
                // 結合文字は幅を持たない
                continue;
            }

            // 前文字の幅を合計に加える
            totalWidth += prevWidth;

            // 文字半角/全角の判定
            if (!uc.isHalfWidth(c)) {
                // 全角の場合
                prevWidth = 2;
            } else {
                // 半角の場合
                prevWidth = 1;
            }
        }
        return totalWidth;
    }

    /**
     * @return String の文字数.
     * @param str	文字列.
     * @param loc	Locale.
     */
    public static int getTextCharNum(String str, Locale loc) {
        int result = 0;
        // Counts user-perceived characters using the locale's character boundaries, so a base
        // letter with a combining mark counts as one; an empty string gives 0.
        BreakIterator iterator = BreakIterator.getCharacterInstance(loc);
        iterator.setText(str);
        iterator.first();
        while (iterator.next() != BreakIterator.DONE) {
            result++;
        }
        return result;
    }

    /**
     * 半角形および全角形ブロックの半角系文字かどうかを判定する.
     *
     * @param c
     * @return 半角カナ等または半角記号なら true.
     * @see jp.co.cybelio.util.UnicodeCharacter#isHalfWidth
     */
    public static boolean isCJKSpecialHalfWidth(int c) {
        // In the layout loops, characters in these ranges go through the full-width font and cache
        // but take half the cached full width and single spacing.
        return ((c >= 0xFF61) && (c <= 0xFFDC)) // 半角カナ等
                || ((c >= 0xFFE8) && (c <= 0xFFEE)); // 半角記号
    }

    /**
     * 桁区切りなし, 小数点以下最大 4 桁の US 形式の Decimal 文字列を返す.
     * フォーマットはスレッド毎にキャッシュする.
     *
     * @param value	数値.
     * @return 数字文字列.
     */
    public static String toOrdinaryDecimalString(double value) {
        DecimalFormat format = decimalFormatRef.get();
        if (format == null) {
            // Locale.US gives '.' as the decimal separator. The output has no grouping, up to 4
            // fraction digits with trailing zeros dropped, and DecimalFormat's default HALF_EVEN
            // rounding; e.g. 1234567.123456 becomes "1234567.1235" and 2.50 becomes "2.5".
            format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            format.setMaximumIntegerDigits(40);
            format.setMaximumFractionDigits(4);
            format.setGroupingUsed(false);
            decimalFormatRef.set(format);
        }
        return format.format(value);
    }
}   // public class TextUtility
