package jp.co.cybelio.chart.misc;

import java.io.Serializable;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * Line pattern and descending-line options for area markers, with a transient parent link that is
 * not serialized.
 */
public class AreaMarkerOption implements SVFPropertyBean, Serializable {
    
    /** 線のパターンの指定 */
    public int liningPattern;
    /** 下降線の表示 */
    public boolean showDescendingLine;
    
    /** 親オブジェクト */
    private transient SVFPropertyBean parent;
    
    
    /**
     * 現在のインスタンス内容に srcOption のコピーを行う。
     * parent から先のコピーは行わない(多くの場合、コピーメソッドを実装している
     * クラスのインスタンスは、自身の親インスタンスによるコピーによって内容更新をしたい場合が多いと思われるため)。
     * 
     * なお、このメソッドは equalsTo メソッドを補完するためのもので、java 標準の clone および
     * 自作の copyEx 系メソッドの代替メソッドではない事に注意 (例えば、標準 clone メソッドによるコピー後に continer 変数の内容
     * だけコピーしたい、といった用途には使用できない)。
     * @param srcOption
     */
    public void copy(AreaMarkerOption srcOption) {
        this.liningPattern = srcOption.liningPattern;
        this.showDescendingLine = srcOption.showDescendingLine;
    }
    
    /**
     * 現在のインスタンス内容と、srcOption と同一化する。
     * @param srcOption
     */
    public void copyEx(AreaMarkerOption srcOption) {
        copy(srcOption);
        // Only copyEx shares the parent, so copy keeps the current instance attached to its own
        // parent.
        this.parent = srcOption.parent;
    }
    
    /**
     * 現在のインスタンスと brother の内容が「同じ」かを判定する。このメソッドは標準の equals
     * とは異なり、同一性ではなく同等性を判定する事に注意。
     * @param brother nullでない事が保証される。
     * @return 同じ内容なら true
     */
    public boolean equalsTo(Object brother) {
        
        // instanceof is already false for null, so the null test after it never decides the
        // result.
        if (!(brother instanceof AreaMarkerOption) || brother == null)
            return false;

        AreaMarkerOption other = (AreaMarkerOption)brother;
        return (
                this.liningPattern == other.liningPattern &&
                this.showDescendingLine == other.showDescendingLine );
    }
    
    public SVFPropertyBean getParentBean() {
        return parent;
    }

    public boolean setParentBean(SVFPropertyBean aParent) {
        this.parent = aParent;
        return true;
    }

    public SVFPropertyBean getLocationBean() {
        // Has no location bean and ignores child change notices.
        return null;
    }
    
    public int propertyChangedForChild(SVFPropertyBean childBean, String propertyName) {
        return 0;
    }
}
