/*
 * Holds the geometry of a composite drawing element that groups child property objects in the
 * parts vector and carries them along with its own bounds. Moves and scaling are applied first to
 * the box fields x, y, width and height and to the orgX/orgY point, and then passed to every part
 * in order, so the children stay aligned with the group. Copying rebuilds the part list from fresh
 * instances of each part's class. The formula entry points delegate or validate before changing
 * anything, and _move shifts the group only after all four edges pass the coordinate checker.
 */
package jp.co.cybelio.component;

import java.io.Serializable;
import java.util.Vector;

import jp.co.cybelio.formula.FormulaException;

public class BasicPropComposition extends AbstractBasicProperties implements Serializable {

    // シリアルバージョンUID
    private static final long serialVersionUID = 907691055376526794L;

    public static final String cvsid = "$Revision: 8.1 $";

    // 名前
    public String name;

    public String compositionName;

    public double x;

    public double y;

    public double width;

    public double height;

    /**
     * Holds the child property objects. Every element is cast to AbstractBasicProperties when it
     * is read, so any other object stored here fails at that cast in copyProperties, translate or
     * magnify.
     */
    public Vector parts;

    /**
     * A second reference point, shifted and scaled exactly like x and y, but not used by the edge
     * checks in _move.
     */
    public double orgX;

    public double orgY;

    // コンストラクタ
    public BasicPropComposition() {
        enableAttrFormula = true;
        name = "";
        compositionName = "";
        x = 0.0;
        y = 0.0;
        width = 0.0;
        height = 0.0;
        orgX = 0.0;
        orgY = 0.0;
        parts = new Vector();
    }

    // プロパティの複写
    public void copyProperties(AbstractBasicProperties bp) {
        // Throws ClassCastException when given the properties of another component type.
        BasicPropComposition bpc = (BasicPropComposition) bp;
        compositionName = new String(bpc.compositionName);
        name = new String(bpc.name);
        x = bpc.x;
        y = bpc.y;
        orgX = bpc.orgX;
        orgY = bpc.orgY;
        width = bpc.width;
        height = bpc.height;
        whRatioFixed = bpc.whRatioFixed;
        // partsの複写
        parts.removeAllElements();
        int max = bpc.parts.size();
        for (int i = 0; i < max; i++) {
            AbstractBasicProperties sbp = (AbstractBasicProperties) bpc.parts
                    .get(i);
            Class cls = sbp.getClass();
            try {
                // Each part is duplicated through its class's no-argument constructor and then
                // copyProperties, rather than shared, so later moves of the copy leave the source
                // untouched. If creation or copying throws, the stack trace is printed and that
                // part is skipped, leaving the copy with fewer parts than the source.
                AbstractBasicProperties nsbp = (AbstractBasicProperties) cls
                        .newInstance();
                nsbp.copyProperties(sbp);
                // The new part takes this object's print driver and form info, not the source's.
                nsbp.setPrintDriver(printDriver);
                nsbp.formInfo = formInfo;
                parts.add(nsbp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // プロパティの初期化
    @Override
    public void initializeOtherItems() {
    }

    // 並行移動
    public void translate(double dx, double dy) {
        this.x += dx;
        this.y += dy;
        // orgX and orgY move by the same delta as the box, so their offset from x and y is
        // unchanged.
        this.orgX += dx;
        this.orgY += dy;

        int max = parts.size();
        for (int i = 0; i < max; i++) {
            AbstractBasicProperties sbp = (AbstractBasicProperties) parts
                    .get(i);
            sbp.translate(dx, dy);
        }
    }

    // 拡大・縮小・反転
    public void magnify(double deviceTopX, double deviceTopY,
                        double ratioX, double ratioY) {

        // A zero ratio is ignored. Negative ratios pass and mirror positions around the given
        // point, which also makes width or height negative.
        if (ratioX == 0.0 || ratioY == 0.0) {
            return;
        }

        // Scales the distance from the fixed point: with deviceTopX 10, x 30 and ratioX 2, x
        // becomes 10 + 20 * 2 = 50.
        this.x = deviceTopX + (x - deviceTopX) * ratioX;
        this.y = deviceTopY + (y - deviceTopY) * ratioY;
        this.orgX = deviceTopX + (orgX - deviceTopX) * ratioX;
        this.orgY = deviceTopY + (orgY - deviceTopY) * ratioY;
        this.width = width * ratioX;
        this.height = height * ratioY;

        int max = parts.size();
        for (int i = 0; i < max; i++) {
            AbstractBasicProperties sbp = (AbstractBasicProperties) parts
                    .get(i);
            // Parts receive the same fixed point and ratios, so the whole group scales around one
            // origin.
            sbp.magnify(deviceTopX, deviceTopY, ratioX, ratioY);
        }
    }

    // コンポーネントのprefix名
    public String getName() {
        return "Composition";
    }

    // コンポーネントの種別文字列
    public String toString() {
        return "Composition";
    }

    // コンポーネントの種別判定
    public boolean isTextComponent() {
        return false;
    }

    public boolean isImageComponent() {
        return false;
    }

    public boolean isGraphicComponent() {
        return true;
    }

    // 回転フラグの判定
    public boolean isRotated() {
        return false;
    }

    public double getRotationAngle() {
        return 0.0;
    }

    // XML用名前の取得
    public String getXmlName() {
        return name;
    }

    // データセット：XMLエディタ用
    public void setXmlName(String s) {
        name = s;
    }

    /**
     * 関数名：_visible()
     * 機能　 ：コンポーネントの表示・非表示
     */
    public void _visible(int visible) {
        this._visible_common(visible);
    }

    /**
     *
     * 関数名：_move()
     * 機能　 ：コンポーネントの移動
     * パラメータ：double d_x,double d_y：ｘ,ｙ方向の移動量
     * 解説　　　：移動後の座標が有効範囲外の場合は FormulaException を投げる
     */
    public void _move(double d_x, double d_y) {
        double left;
        double right;
        double top;
        double bottom;    // 左上の頂点と右下の頂点の座標

        // All four edges are checked before anything changes, so a rejected move leaves the group
        // and its parts where they were. For example, x 100, width 50 and d_x 20 check left 120
        // and right 170.
        left = x + d_x;
        if (!checker.isValidCoord(left)) {
            throw new FormulaException(-728,
                    "Illegal move x:"+Double.toString(d_x)+
                            " for x:"+Double.toString(x));
        }

        top = y + d_y;
        if (!checker.isValidCoord(top)) {
            throw new FormulaException(-728,
                    "Illegal move y:"+Double.toString(d_y)+
                            " for y:"+Double.toString(y));
        }

        // The right and bottom checks reuse the error code and message format of the left and top
        // checks, reporting the delta and the current x or y.
        right = x + width + d_x;
        if (!checker.isValidCoord(right)) {
            throw new FormulaException(-728,
                    "Illegal move x:"+Double.toString(d_x)+
                            " for x:"+Double.toString(x));
        }

        bottom = y+height+d_y;
        if (!checker.isValidCoord(bottom)) {
            throw new FormulaException(-728,
                    "Illegal move y:"+Double.toString(d_y)+
                            " for y:"+Double.toString(y));
        }

        // This test comes after validation, so a zero move still throws when the current edges are
        // already out of range.
        if ((d_x == 0.0) && (d_y == 0.0)) { // 変更が無い場合は何もしない
            return;
        }
        translate(d_x,d_y);
        // Set only when the group actually moved.
        bFormulaChanged = true;
    }

    /*
     * 関数名：_page_visible()
     * 機能　 ：コンポーネントの頁単位の表示・非表示
     * パラメータ：1)int page_num　：頁番号
     * 　　　　　　2)int visible　：表示・非表示の指定
     */
    public void _page_visible(int page_num, int visible) {
        this._page_visible_common(page_num, visible);
    }

    /**
     * Accepts the page-specific move but changes nothing, so callers get no error.
     */
    public void _move(double d_x,double d_y, int page_num) {
    }    //コンポジットではサポート無し

}
