/*
 * Option object for the plain number format, which has no format settings of its own, so copying
 * and comparing only check the type. It also keeps a back-link to its StandardFormatter and a link
 * to its parent bean. Both links are transient, so after deserialization they stay null until
 * setFormatter and setParentBean are called again.
 */
package jp.co.cybelio.textformat;

import java.io.Serializable;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 標準モードでのテキスト書式クラス
 */
public class StandardFormatOption implements TextFormatOption, Serializable {
    /**
     * 数値フォーマットオブジェクト
     */
    transient TextFormatter formatter = null;
    /** 親のSVFPropertyBean保持用 */
    private transient SVFPropertyBean parent;

    /**
     * 他のテキスト書式オプションのプロパティをコピーする
     *
     * @param textFormatOption 元のテキスト書式オプション
     * @return true オプション全てコピー成功の場合
     */

    public boolean copy(TextFormatOption textFormatOption) {
        // There are no fields to copy, so any StandardFormatOption source succeeds and any other
        // type, or null, fails.
        if (!(textFormatOption instanceof StandardFormatOption))
            return false;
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
        // copy has just confirmed the type, so the cast holds; the parent reference is shared, not
        // duplicated.
        parent = ((StandardFormatOption) textFormatOption).parent;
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
        // Only a StandardFormatter is accepted; the formatter's constructor and setOption call
        // this to link the pair both ways.
        if (!(formatter instanceof StandardFormatter)) {
            return false;
        }
        this.formatter = formatter;
        return true;
    }

    /**
     * Optionsの内容を比較する
     *
     * @param obj 比較対象
     * @return true 等しい場合
     */

    public boolean equalsTo(Object obj) {
        // Any two StandardFormatOption objects compare equal, since there is no state to compare;
        // null already fails the instanceof test.
        if (!(obj instanceof StandardFormatOption))
            return false;
        else if (obj == null)
            return false;
        else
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
    		// Always accepts, including null, which detaches the option from its parent.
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
}
