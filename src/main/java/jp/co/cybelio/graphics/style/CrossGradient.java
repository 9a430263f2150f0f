/*
 * Holds a gradient type code and two IndexColor endpoints, each with this object as its parent
 * bean. copy gives this object colors from copyIndexColor, and equalsTo compares the type and both
 * colors. getColorSet reports the colors' RGB values.
 */
package jp.co.cybelio.graphics.style;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 線形グラデーション/放射グラデーションのクラス
 *
 */

public class CrossGradient
	implements SVFPropertyBean, Serializable
{

    public int type = 0;
	public IndexColor color1 = new IndexColor(2);
	public IndexColor color2 = new IndexColor(6);
    transient private SVFPropertyBean parent;
    
    public CrossGradient() {
        super();
        color1.setParentBean(this);
        color2.setParentBean(this);
    }

	/**
	 * The colors come from copyIndexColor and are then reparented to this object; copy keeps the
	 * current parent, while copyEx also takes cg's.
	 */
	public void copy(CrossGradient cg) {
        type = cg.type;
        color1 = IndexColor.copyIndexColor(cg.color1);
        color2 = IndexColor.copyIndexColor(cg.color2);
        color1.setParentBean(this);
        color2.setParentBean(this);
	}

	public void copyEx(CrossGradient cg) {
        copy(cg);
        parent = cg.parent;
    }

    public boolean equalsTo(Object obj) {
        if (!(obj instanceof CrossGradient) || obj == null) {
            return false;
        }
        CrossGradient cg = (CrossGradient)obj;
        return (type == cg.type && color1.equals(cg.color1) && color2.equals(cg.color2));
    }

    public SVFPropertyBean getParentBean() { return parent; }
    public boolean setParentBean(SVFPropertyBean bean) {
        parent = bean;
        return true;
    }

    public SVFPropertyBean getLocationBean() { return null; }
    /**
     * Changes reported by the colors stop here and are not forwarded to this object's parent.
     */
    public int propertyChangedForChild(SVFPropertyBean bean, String name) {
        return 0;
    }

    public int setType(int ft) {
        type = ft;
        return 0;
    }

    /**
     * The argument is reparented at once, so a null color throws NullPointerException.
     */
    public int setColor1(IndexColor ic) {
        color1 = ic;
        color1.setParentBean(this);
        return 0;
    }

    public int setColor2(IndexColor ic) {
        color2 = ic;
        color2.setParentBean(this);
        return 0;
    }

    public void initialize() {
        if (color1 != null) {
            color1.setParentBean(this);
        }
        if (color2 != null) {
            color2.setParentBean(this);
        }
    }

    /**
     * Both colors are added as Integer RGB values; equal colors give one entry, since s is a set.
     */
    public Set getColorSet(Set s) {
        if (s == null) {
            s = new HashSet();
        }
        if (color1 != null) {
            s.add(new Integer(color1.getRGB()));
        }
        if (color2 != null) {
            s.add(new Integer(color2.getRGB()));
        }
        return s;
    }

}
