/*
 * Turns the FormeType characters that TmpUtility lays out for a TextArea into runs of characters
 * with identical formatting, each packed as a FormeTextComponent in the TEXT_COMP list.
 * creatFormeComponentListForSetting builds runs without positions but with item names and
 * underline properties, while creatFormeComponentList adds positions, background rectangles and
 * underline segments and gives up with an empty list when a character overflows the area.
 * adjustResolution and awtDrawStringAdjust then walk such components through a FormeIterator and
 * rewrite their positions and fonts in place, so each should run only once per list.
 */
package jp.co.cybelio.forme2.formeHandler.textAreaAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.co.cybelio.forme.util.text.CharMetrix;
import jp.co.cybelio.forme.util.text.awt.AWTModeUtility;
import jp.co.cybelio.forme2.function.struct.interspace.gap2.TmpUtility;
import jp.co.cybelio.forme2.item.letter.FormeType;
import jp.co.cybelio.forme2.item.region.TextArea;

/**
<p>文字区間ユーティリティ</p>
文字分配置の為の出力文字ユーティリティクラスです。<br>
リバースは考慮していませんので、警告対象為、<br>
PrintObjectのリバースプロパティが利用されていないことが前提です。<br>
 */
public class Utility {

    /**
     * プレビューセットアップ用TextAreaComponent生成
     * @param textArea TextArea
     * @return FormeIterator
     */
    public static FormeIterator creatFormeComponentListForSetting(TextArea textArea) {


        // Only the TEXT_COMP list is filled here, and only its iterator is returned.
        FormeComponentList formeComponentList = new FormeComponentList();

        // Each element is a LinkedList of FormeType, cast below; a run never spans two of these
        // inner lists because each one is flushed at its end.
        List tmpList = TmpUtility.creatFomeTypeListForSetting(textArea);


        //FormeTypeListList
        Iterator it = tmpList.iterator();

        // tmpSd collects the characters of the current run, and tmpPointList gets one entry per
        // character (null here, since this variant carries no positions) so its size matches the
        // text length.
        StringBuffer tmpSd = new StringBuffer();

        LinkedList tmpPointList = new LinkedList();
        Font tmpFont = null;
        Color tmpColor = null;
        Color tmpBgColor = null;
        // Nothing is ever added to tmpBgRect in this method, so every component gets
        // TmpUtility.getRectList of an empty list.
        LinkedList tmpBgRect = new LinkedList();
        String tmpJName = null;
        String tmpEName = null;
        String lineType = null;
        String lineStyle = null;
        String lineMode = null;
        String lineWidth = null;
        String lineColor = null;

        while(it.hasNext()) {

            LinkedList tmpFtList = (LinkedList)it.next();

            for(java.util.Iterator it2 = tmpFtList.iterator(); it2.hasNext();) {

                FormeType tmpFt = (FormeType)it2.next();

                // A character extends the current run only when its font, text color, background
                // color and all five underline properties equal the run's; at the start tmpFont is
                // null, and equals(null) is false, so the first character of each inner list
                // always opens a new run.
                if (tmpFt.font().equals(tmpFont)
                        && tmpFt.typeColor().equals(tmpColor)
                        && true == isEqual(tmpFt.backgroundColor(), tmpBgColor)
                        && true == isEqual((String) tmpFt.getLineProp("Type"), lineType)
                        && true == isEqual((String) tmpFt.getLineProp("Style"), lineStyle)
                        && true == isEqual((String) tmpFt.getLineProp("Mode"), lineMode)
                        && true == isEqual((String) tmpFt.getLineProp("Width"), lineWidth)
                        && true == isEqual((String) tmpFt.getLineProp("Color"), lineColor) ) {


                    // The null placeholder keeps tmpPointList the same length as tmpSd.
                    tmpSd.append(tmpFt.type());
                    tmpPointList.add(null);


                } else {

                    // tmpFont is null only before the first run or right after the end-of-list
                    // flush, so an empty run is never emitted.
                    if (null != tmpFont) {

                        // deriveFont at the same size hands the component its own Font instance
                        // with the same attributes.
                        FormeTextComponent ftc = new FormeTextComponent(tmpSd.toString(),
                                TmpUtility.getPointList(tmpPointList),
                                tmpFont.deriveFont(tmpFont.getSize2D()),
                                tmpColor, tmpBgColor,
                                TmpUtility.getRectList(tmpBgRect));
                        
                        // The names come from the first character of the run and are stored even
                        // when null, unlike the constructor, which skips null values.
                        ftc.put("jName", tmpJName);
                        ftc.put("eName", tmpEName);

                        // These five keys are always present on the component, possibly with null
                        // values.
                        ftc.put("underline-type", lineType);
                        ftc.put("underline-style", lineStyle);
                        ftc.put("underline-mode", lineMode);
                        ftc.put("underline-width", lineWidth);
                        ftc.put("underline-color", lineColor);
                        

                        formeComponentList.add(FormeComponentList.TEXT_COMP, ftc);
                        // Only the buffers are reset; font, colors and underline values are
                        // overwritten just below for the new run.
                        tmpSd.delete(0, tmpSd.length());
                        tmpPointList.clear();
                        tmpBgRect.clear();

                    }

                    // The character that broke the run becomes the first of the next one.
                    tmpSd.append(tmpFt.type());
                    tmpPointList.add(null);
                    tmpFont = tmpFt.font();
                    // 日本語項目名、英語項目名を取得する。
                    try {
                        // If getMethod throws for either name, the stack trace is printed and
                        // tmpJName and tmpEName keep the previous run's values, or null for the
                        // first run.
                        tmpFt.getClass().getMethod("getJName", new Class[0]);
                        tmpFt.getClass().getMethod("getEName", new Class[0]);
                        tmpJName = tmpFt.getJName();
                        tmpEName = tmpFt.getEName();
                    } catch (SecurityException se) {
                        se.printStackTrace();
                    } catch (NoSuchMethodException ne) {
                        ne.printStackTrace();
                    }
                    
                    tmpColor = tmpFt.typeColor();
                    tmpBgColor = tmpFt.backgroundColor();
                    lineType = (String) tmpFt.getLineProp("Type");
                    lineStyle = (String) tmpFt.getLineProp("Style");
                    lineMode = (String) tmpFt.getLineProp("Mode");
                    lineWidth = (String) tmpFt.getLineProp("Width");
                    lineColor = (String) tmpFt.getLineProp("Color");


                }

            }

            // Flushes the pending run at the end of each inner list and resets its formatting to
            // null; tmpJName and tmpEName are not reset and are replaced when the next run starts.
            if (0 < tmpSd.length() && 0 < tmpPointList.size()) {

                FormeTextComponent ftc = new FormeTextComponent(tmpSd.toString(),
                        TmpUtility.getPointList(tmpPointList),
                        tmpFont.deriveFont(tmpFont.getSize2D()),
                        tmpColor, tmpBgColor,
                        TmpUtility.getRectList(tmpBgRect));

                ftc.put("jName", tmpJName);
                ftc.put("eName", tmpEName);
                
                ftc.put("underline-type", lineType);
                ftc.put("underline-style", lineStyle);
                ftc.put("underline-mode", lineMode);
                ftc.put("underline-width", lineWidth);
                ftc.put("underline-color", lineColor);

                formeComponentList.add(FormeComponentList.TEXT_COMP, ftc);
                tmpSd.delete(0, tmpSd.length());
                tmpPointList.clear();
                tmpFont = null;
                tmpColor = null;
                tmpBgColor = null;
                lineType = null;
                lineStyle = null;
                lineMode = null;
                lineWidth = null;
                lineColor = null;
                tmpBgRect.clear();

            }

        }

        // Callers get an iterator, not the list, unlike creatFormeComponentList.
        return formeComponentList.getIterator(FormeComponentList.TEXT_COMP);

    }

    /**
     * プレビューセットアップ用TextAreaComponent生成
     * @param textArea TextArea
     * @param resolution 解像度
     * @param baseResolution 解像度
     * @param b  タブ量取得/ AWTモード
     * @param fontAdjust フォントAdjust
     * @return FormeComponentList
     * @throws Exception E
     */
    public static FormeComponentList creatFormeComponentList
                        (TextArea textArea, int resolution, int baseResolution, boolean b, boolean fontAdjust) throws Exception {

        FormeComponentList formeComponentList = new FormeComponentList();

        List tmpList = null;

        // b selects the TmpUtility overload and also the overflow test below: with b true the
        // limit is the area width alone, otherwise the area x plus its width.
        if (true == b) {
            tmpList = TmpUtility.creatFormeTypeList(textArea, 0f, 0f, fontAdjust);
        } else {
            tmpList = TmpUtility.creatFormeTypeList(textArea, fontAdjust);
        }

        //FormeTypeListList
        Iterator it = tmpList.iterator();

        StringBuffer tmpSd = new StringBuffer();

        LinkedList tmpPointList = new LinkedList();
        Font tmpFont = null;
        Color tmpColor = null;
        Color tmpBgColor = null;
        LinkedList tmpBgRect = new LinkedList();
        List lines = new LinkedList();
        List lineColors = new LinkedList();
        String lineType = null;
        String lineStyle = null;
        String lineMode = null;
        String lineWidth = null;

        while(it.hasNext()) {

            LinkedList tmpFtList = (LinkedList)it.next();

            for(java.util.Iterator it2 = tmpFtList.iterator(); it2.hasNext();) {

                FormeType tmpFt = (FormeType)it2.next();

                // 文字がエリアの幅からはみ出す場合は空のリストを返す
                if (true == b) {

                    // Character x plus its CharMetrix width must not exceed the area width by more
                    // than 1; for example x 95 and width 8 in a 100-wide area gives 103 > 101, and
                    // the whole method returns an empty list, dropping runs already built.
                    // getChild must return a Point2D.Double or the cast throws.
                    if (      ((Point2D.Double)tmpFt.getChild()).x
                            + CharMetrix.charWidth(
                                    tmpFt.font().getName(),
                                    tmpFt.font().getStyle(),
                                    tmpFt.font().getSize2D(),
                                    tmpFt.type())
                            > textArea.areaSize().width + 1d) {

                        return new FormeComponentList();

                    }

                } else {

                    // Same test shifted by the area x, e.g. area x 10 and width 100 allow a right
                    // edge up to 111.
                    if (      ((Point2D.Double)tmpFt.getChild()).x
                            + CharMetrix.charWidth(
                                    tmpFt.font().getName(),
                                    tmpFt.font().getStyle(),
                                    tmpFt.font().getSize2D(),
                                    tmpFt.type())
                            > textArea.areaSize().x + textArea.areaSize().width + 1d) {

                        return new FormeComponentList();

                    }

                }

                // Underline type, style and width are compared, so every character of a run shares
                // them.
                if (tmpFt.font().equals(tmpFont)
                        && tmpFt.typeColor().equals(tmpColor)
                        && true == isEqual(tmpFt.backgroundColor(), tmpBgColor)
                        && true == isEqual((String) tmpFt.getLineProp("Type"), lineType)
                        && true == isEqual((String) tmpFt.getLineProp("Style"), lineStyle)
                        && true == isEqual((String) tmpFt.getLineProp("Width"), lineWidth)) {

                    // changePointToDot returns the same point object it is given, so the
                    // component's positions are the FormeType's own child objects.
                    tmpSd.append(tmpFt.type());
                    tmpPointList.add(changePointToDot((Object) tmpFt.getChild(), resolution, baseResolution));

                    // A rectangle is added only when the character has a background, so tmpBgRect
                    // can hold fewer entries than the run has characters.
                    if (null != tmpFt.getBackground()) {

                        tmpBgRect.add(changePointToDot(tmpFt.getBackground(), resolution, baseResolution));

                    }
                    

                    // Only the first segment of getLines() is kept, and only when Type is set and
                    // not "none"; its color is added at the same moment, keeping lines and
                    // lineColors index-aligned.
                    if (0 < tmpFt.getLines().size()
                            && null != tmpFt.getLineProp("Type")
                            && false == "none".equals((String) tmpFt.getLineProp("Type"))) {

                        lines.add(tmpFt.getLines().get(0));
                        lineColors.add(tmpFt.getLineProp("Color"));

                    }


                } else {
                    
                    // Emits the finished run; Mode and Color are not part of the run test, so a
                    // run may mix colors, which is why colors are collected per segment.
                    if (null != tmpFont) {

                        FormeTextComponent ftc = new FormeTextComponent(tmpSd.toString(),
                                TmpUtility.getPointList(tmpPointList),
                                tmpFont.deriveFont(tmpFont.getSize2D()),
                                tmpColor, tmpBgColor,
                                TmpUtility.getRectList(tmpBgRect));

                        // LINE_INDEX always gets "0", because toLineIndex returns "0" whatever its
                        // arguments; line-style and line-type may be null.
                        ftc.put("line",
                                TmpUtility.getLineList(lines));
                        ftc.put("line-color", lineColors.toArray());
                        ftc.put("line-style", lineStyle);
                        ftc.put("line-type", lineType);
                        ftc.put(TextAreaAccess.TextAreaComponent.LINE_INDEX, toLineIndex(lineType, lineStyle));
                        ftc.put(TextAreaAccess.TextAreaComponent.LINE_WIDTH, lineWidth);

                        formeComponentList.add(FormeComponentList.TEXT_COMP, ftc);
                        // Line lists and underline values are cleared here, while font and colors
                        // are overwritten for the new run just below.
                        tmpSd.delete(0, tmpSd.length());
                        tmpPointList.clear();
                        tmpBgRect.clear();
                        lines.clear();
                        lineColors.clear();
                        lineType = null;
                        lineStyle = null;
                        lineMode = null;
                        lineWidth = null;
                        
                    }

                    // The character that broke the run starts the next one, with its own position
                    // and formatting.
                    tmpSd.append(tmpFt.type());
                    tmpPointList.add(changePointToDot((Object) tmpFt.getChild(), resolution, baseResolution));
                    tmpFont = tmpFt.font();
                    tmpColor = tmpFt.typeColor();
                    tmpBgColor = tmpFt.backgroundColor();

                    if (null != tmpFt.getBackground()) {

                        tmpBgRect.add(changePointToDot(tmpFt.getBackground(), resolution, baseResolution));

                    }
                    

                    // Underline values of the new run's first character become the values later
                    // characters are compared against.
                    lineType = (String) tmpFt.getLineProp("Type");
                    lineStyle = (String) tmpFt.getLineProp("Style");
                    lineMode = (String) tmpFt.getLineProp("Mode");
                    lineWidth = (String) tmpFt.getLineProp("Width");

                    // Same rule as for a continuing character, so the first character's segment is
                    // collected too.
                    if (0 < tmpFt.getLines().size()
                            && null != tmpFt.getLineProp("Type")
                            && false == "none".equals((String) tmpFt.getLineProp("Type"))) {
                        
                      lines.add(tmpFt.getLines().get(0));
                      lineColors.add(tmpFt.getLineProp("Color"));
                        
                    }
                    
                    

                }

            }

            // End-of-list flush, then a full reset so the next inner list starts a fresh run.
            if (0 < tmpSd.length() && 0 < tmpPointList.size()) {
                
                FormeTextComponent ftc = new FormeTextComponent(tmpSd.toString(),
                        TmpUtility.getPointList(tmpPointList),
                        tmpFont.deriveFont(tmpFont.getSize2D()),
                        tmpColor, tmpBgColor,
                        TmpUtility.getRectList(tmpBgRect));

                ftc.put("line",
                        TmpUtility.getLineList(lines));
                ftc.put("line-color", lineColors.toArray());
                ftc.put("line-style", lineStyle);
                ftc.put("line-type", lineType);
                ftc.put(TextAreaAccess.TextAreaComponent.LINE_INDEX, toLineIndex(lineType, lineStyle));
                ftc.put(TextAreaAccess.TextAreaComponent.LINE_WIDTH, lineWidth);

                formeComponentList.add(FormeComponentList.TEXT_COMP, ftc);
                tmpSd.delete(0, tmpSd.length());
                tmpPointList.clear();
                tmpFont = null;
                tmpColor = null;
                tmpBgColor = null;
                lineType = null;
                lineStyle = null;
                lineMode = null;
                lineWidth = null;
                tmpBgRect.clear();
                lines.clear();
                lineColors.clear();

            }

        }

        // Returns the list itself, so the caller picks the type to iterate.
        return formeComponentList;

    }

    /**
     * 圧縮単位(周長)取得
     * @param lineType 線の形式
     * @param lineStyle 線のStyle
     * @return 周長
     */
    private static Object toLineIndex(String lineType, String lineStyle) {
        
        // TODO 破線の場合
        
        return "0";
    }

    /**
     * Color等価比較(null → 可)
     * @param color Color
     * @param color2 color2
     * @return true:同一,  false:不同一
     */
    private static boolean isEqual(Color color, Color color2) {

        // Null-safe comparison: two nulls match, one null against a color does not, e.g. (null,
        // Color.RED) gives false.
        if (null == color && null == color2) {

            return true;

        } else if (null != color && null != color2) {

            return color.equals(color2);

        } else {

            return false;

        }

    }

    /**
     * String等価比較(null → 可)
     * @param s String
     * @param s2 s2
     * @return true:同一,  false:不同一
     */
    private static boolean isEqual(String s, String s2) {

        // Same rule for strings: (null, null) is true, (null, "none") is false, otherwise
        // String.equals decides.
        if (null == s) {

            if (null == s2) {

                return true;

            } else {

                return false;

            }

        } else {

            return s.equals(s2);

        }

    }

    /**
     *
     * @param obj Rectangle2D
     * @param s resolution
     * @param d baseResolution
     * @return Object
     */
    private static Object changePointToDot(Rectangle2D obj, int s, int d) {

        // Rewrites the rectangle in place and returns the same object; since the double overload
        // returns its input, the values stay as they were.
        obj.setRect(changePointToDot(obj.getX(), s, d)
                    , changePointToDot(obj.getY(), s, d)
                    , changePointToDot(obj.getWidth(), s, d)
                    , changePointToDot(obj.getHeight(), s, d));

        return (obj);

    }

    /**
     *
     * @param src source
     * @param s resolution
     * @param d baseResolution
     * @return 出力用解像度
     */
    private static double changePointToDot(double src, int s, int d) {

        // s and d do not affect the result; every coordinate passes through unchanged.
        return src;

    }

    /**
     *
     * @param obj src
     * @param s resolution
     * @param d baseResolution
     * @return 出力用解像度
     */
    private static Object changePointToDot(Object obj, int s, int d) {

        // Returns the same instance; anything other than a Point2D.Double throws
        // ClassCastException.
        return (Point2D.Double)obj;

    }

    /**
     * 解像度を出力向けに調整する<br>
     * 座標情報の調整。<br>
     * フォントサイズの調整。<br>
     * @param fomeIt UIリサイズコンポーネントリスト
     * @param s Dpi
     * @param d Dpi
     */
    public static void adjustResolution(FormeIterator fomeIt, int s, int d) {

        // Each component must hold a Point2D[] under "position" and a Font under "font"; the
        // constructor skips null values, so a missing entry makes this loop throw
        // NullPointerException.
        Font tmpFont = null;

        while (fomeIt.hasMoreElements()) {

            // Components are updated in place, so running this twice on the same list scales the
            // fonts twice.
            TextAreaAccess.TextAreaComponent printText = fomeIt.getNextComponent();

            // 出力位置
            Point2D[] outputPoint = (Point2D[]) printText.getInfo("position");

            // フォント情報
            tmpFont = (Font) printText.getInfo("font");

            // TODO ディスプレイの解像度をキャッシュしておきたい
            int fontDpi = Toolkit.getDefaultToolkit().getScreenResolution();

            // 座標情報調整
            for (int index = 0; index < outputPoint.length; index ++) {

                // The font is replaced on every pass of the loop, but always from the font read
                // before it, so it does not compound: size 12 with a 96 dpi screen and s = 72
                // gives 12 * 96 / 72 = 16. With no positions, the font stays as it was.
                Point2D tmpPoint = (Point2D) outputPoint[index];

                // setLocation writes the unchanged coordinates back into the shared point object.
                tmpPoint.setLocation(changePointToDot(tmpPoint.getX(), s, d)
                                        , changePointToDot(tmpPoint.getY(), s, d));

                // フォントサイズ調整
                ((HashMap) printText).put("font"
                        , tmpFont.deriveFont(tmpFont.getSize2D() * fontDpi / s));

            }

        }

    }

    /**
     * AWTドローイング用の位置調整
     * @param fomeIt UIリサイズコンポーネントリスト
     * @throws Exception Exception
     */
    public static void awtDrawStringAdjust(FormeIterator fomeIt) throws Exception {

        // Adds the font ascent to the y of each character position, in place.
        Font tmpFont = null;

        while (fomeIt.hasMoreElements()) {

            // Repeated calls on the same list keep adding the ascent, so this should run once per
            // list.
            TextAreaAccess.TextAreaComponent printText = fomeIt.getNextComponent();

            // フォント情報
            tmpFont = (Font) printText.getInfo("font");

            // A component without "text" makes text.length() below throw NullPointerException.
            String text = (String) printText.getInfo("text");

            // 出力位置
            Point2D[] outputPoint = (Point2D[]) printText.getInfo("position");

            // ascent
            double ascent = AWTModeUtility.getAscent(tmpFont.getName()
                    , tmpFont.getStyle()
                    , tmpFont.getSize2D());

            // 座標情報調整
            for (int index = 0; index < text.length() && index < outputPoint.length; index ++) {

                // The loop stops at the shorter of the text and the position array, so extra
                // positions are left unshifted.
                Point2D tmpPoint = (Point2D) outputPoint[index];

                // For example y 100 with an ascent of 10.5 becomes 110.5; x is unchanged.
                tmpPoint.setLocation(tmpPoint.getX()
                        , tmpPoint.getY() + ascent);

            }

        }

    }

}
