package jp.co.cybelio.forme2.formeHandler.textAreaAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.util.HashMap;

/**
 * 署名変換中間クラス
 */
public class FormeTextComponent extends HashMap implements
        TextAreaAccess.TextAreaComponent {

    /**
     *  シリアルバージョン
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ<br>
     * <br>
     * @throws ClassNotFoundException ClassNotFoundException
     */
    public FormeTextComponent() throws ClassNotFoundException {

        // The initial map capacity is the count of public fields reachable from this class,
        // including constants inherited from TextAreaComponent. It only sizes the map.
        super(FormeTextComponent.class.getFields().length);

    }

    /**
     * コンストラクタ<br>
     * @param text 出力文字
     * @param position 出力位置
     * @param font フォント情報
     * @param color カラー
     * @param bcolor BGカラー
     * @param background BGRect
     */
    public FormeTextComponent(String text, Point2D[] position, Font font, Color color,
            Color bcolor, Object[] background) {
        super(FormeTextComponent.class.getFields().length);
        // Null arguments are not stored, so getInfo returns null for them just as for absent keys.
        if (null != text) {
            put("text", text);
        }
        if (null != position) {
            put("position", position);
        }
        if (null != font) {
            put("font", font);
        }
        if (null != color) {
            put("color", color);
        }
        if (null != bcolor) {
            put("background-color", bcolor);
        }
        if (null != background) {
            put("background", background);
        }
    }

    /**
     * コンストラクタ<br>
     * @param text 出力文字
     * @param position 出力位置
     * @param fontName フォント名
     * @param style  スタイル
     * @param weight 書き込み幅
     * @param size   FONT Size
     * @param color  色
     * @param bcolor BG色
     * @param background BG
     */
    public FormeTextComponent(
            String text, Point2D[] position, String fontName,
            String style, String weight, String size,
            Color color, Color bcolor, Object[] background) {
        // This form stores font data as strings under "font-name", "size" and similar keys, not a
        // Font under "font". Code that reads "font", such as Utility.adjustResolution, needs the
        // Font-taking constructor.
        super(FormeTextComponent.class.getFields().length);
        if (null != text) {
            put("text", text);
        }
        if (null != position) {
            put("position", position);
        }
        if (null != fontName) {
            put("font-name", fontName);
        }
        if (null != style) {
            put("style", style);
        }
        if (null != weight) {
            put("weight", weight);
        }
        if (null != size) {
            put("size", size);
        }
        if (null != color) {
            put("color", color);
        }
        if (null != bcolor) {
            put("background-color", bcolor);
        }
        if (null != background) {
            put("background", background);
        }

    }

    /**
     * 指定キーのコンポーネント情報を取得します。<br>
     *
     * @param key 情報キー
     * @return Object 取得されたコンポーネント情報オブジェクト
     */
    public Object getInfo(Object key) {

        return get(key);
    }

    /**
     * キーの名前で格納したコンポーネント情報を取得します。<br>
     *
     * @param key 情報キー
     * @return 取得されたコンポーネント情報オブジェクト
     */
    @SuppressWarnings("unchecked")
    public <E> E getInfo(TextAreaAccess.TextAreaComponentAccessKey key) {

        return (E) get(key.toString());
    }

}
