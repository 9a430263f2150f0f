/*
 * Option object for formatting through an expression string. It stores the expression, a transient
 * back-link to its SvfFormatter and a transient parent bean, and it walks the parent chain up to
 * the first GraphicProperties to obtain the SVFFormatterAction that evaluates the expression. Only
 * the expression survives serialization; until the parent is set again, getSVFFormatterAction
 * returns null.
 */
package jp.co.cybelio.textformat;

import java.io.Serializable;

import jp.co.cybelio.chart.interfaces.SVFFormatterAction;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 書式文字列で指定したSVFの書式ライブラリを使用した書式
 */
public class SvfFormatOption implements TextFormatOption,Serializable {
    /**
     * 数値フォーマットオブジェクト
     */
    transient TextFormatter formatter = null;
    /** 親のSVFPropertyBean保持用 */
    private transient SVFPropertyBean parent;
    /**
     * 書式文字列
     */
    public String expression = new String();

    /**
     * 他のテキスト書式オプションのプロパティをコピーする
     *
     * @param textFormatOption　元のテキスト書式オプション
     * @return true オプション全てコピー成功の場合
     */

    public boolean copy(TextFormatOption textFormatOption) {
        if (!(textFormatOption instanceof SvfFormatOption))
            return false;
        SvfFormatOption op = (SvfFormatOption) textFormatOption;
        // Only the expression is copied; the parent and formatter stay as they were, and copyEx
        // adds the parent.
        expression = op.expression;
        return true;
    }
    /**
     * 他のテキスト書式オプションのプロパティをコピーする．
     * 親オブジェクトもコピーする
     *
     * @param textFormatOption　元のテキスト書式オプション
     * @return true コピー成功の場合
     */
    public boolean copyEx(TextFormatOption textFormatOption) {
        if (!copy(textFormatOption))
            return false;
        // copy has already rejected other types, so this cast cannot fail.
        parent = ((SvfFormatOption) textFormatOption).parent;
        return true;
    }

    /**
     * @return formatter
     */

    public TextFormatter getFormatter() {
        return formatter;
    }
    /**
     * @param formatter 設定する formatter
     * @return 設定の成否
     */

    public boolean setFormatter(TextFormatter formatter) {
        // Rejects any formatter that is not an SvfFormatter and leaves the current one in place.
        if (!(formatter instanceof SvfFormatter)) {
            return false;
        }
        this.formatter = formatter;
        return true;
    }
    /**
     * @return expression
     */
    public String getExpression() {
        return expression;
    }
    /**
     * @param formatFunction expression を設定。
     */
    public void setExpression(String formatFunction) {
        this.expression = formatFunction;
    }
    /**
     * Optionsの内容を比較する
     *
     * @param obj 比較対象
     * @return true 等しい場合
     */

    public boolean equalsTo(Object obj) {
        if (!(obj instanceof SvfFormatOption))
            return false;
        else if (obj == null)
            return false;
        // Equality rests on the expression text alone; parent and formatter are ignored, so two
        // options under different parents with the same expression compare equal.
        SvfFormatOption op = (SvfFormatOption) obj;
        // 書式文字列が等しいか判定
        if (!expression.equals(op.expression))
            return false;
        return true;
    }
    /**
     * @return parent
     */
    public SVFPropertyBean getParentBean() {
        return parent;
    }
    /* (non-Javadoc)
     * @see jp.co.cybelio.object.SVFPropertyBean#setParentBean(jp.co.cybelio.object.SVFPropertyBean)
     */
    public boolean setParentBean(SVFPropertyBean newParent) {
        parent = newParent;
        return true;
    }
    /* (non-Javadoc)
     * @see jp.co.cybelio.object.SVFPropertyBean#getLocationBean()
     */
    public SVFPropertyBean getLocationBean() {
        // テキストの場所に依存しない。
        return null;
    }
    /* (non-Javadoc)
     * @see jp.co.cybelio.object.SVFPropertyBean#propertyChangedForChild(jp.co.cybelio.object.SVFPropertyBean, java.lang.String)
     */
    public int propertyChangedForChild(SVFPropertyBean child, String propertyID) {
        // この書式はchild持たない。
        return 0;
    }
    /**
     * 親オブジェクトをたどり、GraphicPropertiesからSVFFormatterActionを取得する。
     * 
     * @return SVFFormatterAction、見つからない場合はnull
     */
    public SVFFormatterAction getSVFFormatterAction() {
        // Starts at the direct parent, not at this option, and climbs through getParentBean until
        // a GraphicProperties bean is found. For option → intermediate bean → GraphicProperties,
        // that bean's action is returned. A null parent, or a chain that ends without a
        // GraphicProperties bean, gives null.
        SVFPropertyBean tmp = parent;
        while (tmp != null) {
            if (tmp instanceof GraphicProperties) {
                return ((GraphicProperties) tmp).getSVFFormatterAction();
            }
            tmp = tmp.getParentBean();
        }
        return null;
    }
    
}
