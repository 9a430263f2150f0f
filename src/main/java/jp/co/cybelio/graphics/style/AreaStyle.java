/*
 * Holds how an area is filled: a style code and an option object whose class follows it. Grayscale
 * takes a ScaledColor, color an IndexColor, and pattern, image and gradient a LinePattern,
 * ImageTexture or GradientPattern; transparent has none. The constructor, initialize and copy keep
 * option consistent with style and make this the option's parent bean. propertyChangedForChild
 * passes a Style change up to this object's own parent as areaStyle. The color-only mode bit makes
 * setStyle turn every non-transparent style into COLOR.
 */
package jp.co.cybelio.graphics.style;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 面のスタイルを表すためのクラス
 *
 */

public class AreaStyle
	implements SVFPropertyBean, Serializable
{

    /**
     * Bit in mode; when it is set, setStyle stores only TRANSPARENT or COLOR.
     */
    static final int MODE_COLOR_ONLY = 1;

    public static Color DEFAULT_AREA_COLOR = Color.CYAN;
    public static Color DEFAULT_BG_COLOR = Color.ORANGE;
    public static Color DEFAULT_FG_COLOR = Color.MAGENTA;
    public static Color DEFAULT_GRADIENT_COLOR1 = Color.BLUE;
    public static Color DEFAULT_GRADIENT_COLOR2 = Color.GREEN;

    public static final transient int TRANSPARENT = 0;
    public static final transient int GRAYSCALE = 1;
    public static final transient int COLOR = 2;
    public static final transient int PATTERN = 3;
    public static final transient int IMAGE = 4;
    public static final transient int GRADIENT = 5;

    public int style = TRANSPARENT;
    /**
     * Type-specific settings object; its class must match style, since the methods below cast it
     * to that class.
     */
    public Object option = null;
    public int mode = 0;

    /**
     * Transient, so a deserialized style has no parent until setParentBean or copyEx sets one.
     */
    transient private SVFPropertyBean parent;
    
	public AreaStyle(){
        this(TRANSPARENT);
    }

    public AreaStyle(int style) {
        this.style = style;
        // Only the COLOR option gets this as its parent here; the other kinds get it through
        // initialize or the setters.
        switch (style) {
        case TRANSPARENT: option = null; break;
        case GRAYSCALE: option = new ScaledColor(); break;
        case COLOR: option = new IndexColor(1); 
            ((IndexColor)option).setParentBean(this);
            break;
        case PATTERN: option = new LinePattern(); break;
        case IMAGE: option = new ImageTexture(); break;
        case GRADIENT: option = new GradientPattern(0); break;
        }
    }

    /**
     * Replaces option only when its class does not fit style, then resets it and reattaches this
     * as its parent; an IndexColor is reparented but not reset.
     */
    public void initialize() {
        switch (style) {
        case TRANSPARENT: option = null; break;
        case GRAYSCALE:
            if(!( option instanceof ScaledColor)){
                option = new ScaledColor();
            }
            ((ScaledColor)option).initialize();
            ((ScaledColor)option).setParentBean(this);
            break;
        case COLOR: 
            if(!( option instanceof IndexColor)){
                option = new IndexColor(1);
            }
            ((IndexColor)option).setParentBean(this);
            break;
        case PATTERN:
            if(!( option instanceof LinePattern)){
                option = new LinePattern();
            }
            ((LinePattern)option).initialize();
            ((LinePattern)option).setParentBean(this);
            break;
        case IMAGE:
            if(!( option instanceof ImageTexture)){
                option = new ImageTexture();
            }
            ((ImageTexture)option).initialize();
            ((ImageTexture)option).setParentBean(this);
            break;
        case GRADIENT:
            if(!( option instanceof GradientPattern)){
                option = new GradientPattern(0);
            }
            ((GradientPattern)option).initialize();
            ((GradientPattern)option).setParentBean(this);
            break;
        }
    }

    /**
     * COLOR takes a new option from copyIndexColor, or a new IndexColor(1) if the source holds
     * another type. The other kinds reuse the current option when its class fits and copy the
     * source's values into it. The parent is kept, unlike in copyEx.
     */
    public void copy(AreaStyle as) {
        style = as.style;
        switch (as.style) {
        case TRANSPARENT: option = null; break;
        case GRAYSCALE:
            if(!( option instanceof ScaledColor)){
                option = new ScaledColor();
                ((ScaledColor)option).setParentBean(this);
            }
            ((ScaledColor)option).copy((ScaledColor)as.option);
            break;
        case COLOR: 
            option = (as.option instanceof IndexColor) ? IndexColor.copyIndexColor((IndexColor)as.option) : new IndexColor(1);
            ((IndexColor)option).setParentBean(this);
            break;
        case PATTERN:
            if(!( option instanceof LinePattern)){
                option = new LinePattern();
                ((LinePattern)option).setParentBean(this);
            }
            ((LinePattern)option).copy((LinePattern)as.option);
            break;
        case IMAGE:
            if(!( option instanceof ImageTexture)){
                option = new ImageTexture();
                ((ImageTexture)option).setParentBean(this);
            }
            ((ImageTexture)option).copy((ImageTexture)as.option);
            break;
        case GRADIENT:
            if(!( option instanceof GradientPattern)){
                option = new GradientPattern();
                ((GradientPattern)option).setParentBean(this);
            }
            ((GradientPattern)option).copy((GradientPattern)as.option);
            break;
        }
    }

    public void copyEx(AreaStyle as) {
        copy(as);
        parent = as.parent;
    }

    public boolean isGradient() {
	    return (style == GRADIENT);
    }

    /**
     * Sets the color-only bit when the argument is true and clears it otherwise.
     */
    public void setColorOnly(boolean b) {
        // Example: mode 0 becomes 1 when the bit is set; clearing it leaves every other bit of
        // mode unchanged.
        if (b) {
            mode |= MODE_COLOR_ONLY;
        } else {
            mode &= (~MODE_COLOR_ONLY);
        }
    }

    public void setInteriorColor(IndexColor ic) {
        if (style == COLOR) {
            option = ic;
            ((IndexColor)option).setParentBean(this);
        }
    }

    /**
     * Only line patterns and gradients scale; other options are left as they are.
     */
    public void magnify(float ratio, float x, float y) {
        if (option != null) {
            if (option instanceof LinePattern) {
                ((LinePattern)option).magnify(ratio, x, y);
            } else if (option instanceof GradientPattern) {
                ((GradientPattern)option).magnify(ratio, x, y);
            }
        }
    }

    public void translate(float offset_x, float offset_y) {
        if (option != null) {
            if (option instanceof GradientPattern) {
                ((GradientPattern)option).translate(offset_x, offset_y);
            }
        }
    }

    public boolean equalsTo(Object obj) {
        if (!(obj instanceof AreaStyle) || obj == null) {
            return false;
        }
        AreaStyle as = (AreaStyle)obj;
        // Mode is part of equality, so two styles that differ only in the color-only bit are
        // unequal.
        if (style != as.style || mode != as.mode) {
            return false;
        }
        if (option == null) {
            return (as.option == null);
        } else {
            // An IndexColor is compared with equals, every other option with its equalsTo.
            if (option instanceof IndexColor) {
                return ((IndexColor)option).equals(as.option);
            }
            return ((SVFPropertyBean)option).equalsTo(as.option);
        }
    }

    public SVFPropertyBean getParentBean() { return parent; }
    public boolean setParentBean(SVFPropertyBean bean) {
        parent = bean;
        return true;
    }

    public SVFPropertyBean getLocationBean() { return null; }
    public int propertyChangedForChild(SVFPropertyBean bean, String name) {
        if (parent == null) {
            return 0;
        }
        // Only a Style change is passed up, renamed areaStyle; any other name stops here.
        if (name.equals("Style")) {
            parent.propertyChangedForChild(this, "areaStyle");
        }
        return 0;
    }

    // property
    public int setStyle(int i) {
        // Example: with the color-only bit set, setStyle(GRADIENT) stores COLOR, while setStyle(0)
        // still stores TRANSPARENT. initialize then builds or resets the matching option.
        if (i == 0 || (mode & MODE_COLOR_ONLY) == 0) {
	        style = i;
        } else {
            style = COLOR;
        }
        initialize();
        return 3;
    }
    public int setOption(IndexColor flg){
        // The setOption methods store their argument only when style already matches their kind;
        // otherwise the call is ignored, and each returns 0.
        if (style == COLOR) {
            option = flg;
            ((IndexColor)option).setParentBean(this);
        }
        return 0;
    }

    public int setOptionScaledColor(ScaledColor flg){
        if (style == GRAYSCALE) {
            option = flg;
            ((ScaledColor)option).setParentBean(this);
        }
        return 0;
    }

    public int setOptionScaledColor(IndexColor color, int scale){
        if (style == GRAYSCALE) {
            // Builds a ScaledColor from the color and scale and stores it through the setter
            // above, which applies the same style check.
            ScaledColor sc = new ScaledColor();
            sc.setParentBean(this);
            sc.setBasicColor(color);
            sc.setScale(scale);
            setOptionScaledColor(sc);
        }
        return 0;
    }

    public int setOptionLinePattern(LinePattern flg){
        if (style == PATTERN) {
            option = flg;
            ((LinePattern)option).setParentBean(this);
        }
        return 0;
    }

    public int setOptionImageTexture(ImageTexture flg){
        if (style == IMAGE) {
            option = flg;
            ((ImageTexture)option).setParentBean(this);
        }
        return 0;
    }

    public int setOptionGradientPattern(GradientPattern flg){
        if (style == GRADIENT) {
            option = flg;
            ((GradientPattern)option).setParentBean(this);
        }
        return 0;
    }

    public void setMode(int mode) {
	    this.mode = mode;
    }

    public Set getColorSet(Set s) {
        // A null set is replaced by a new HashSet, and callers must use the returned set, since
        // the option may return a different one. Colors go in as Integer RGB values; TRANSPARENT
        // adds nothing.
        if (s == null) {
            s = new HashSet();
        }
        switch (style) {
        case COLOR:
            if (option instanceof IndexColor) {
                s.add(new Integer(((IndexColor)option).getRGB()));
            }
            break;
        case GRAYSCALE:
            if (option instanceof ScaledColor) {
                s = ((ScaledColor)option).getColorSet(s);
            }
            break;
        case GRADIENT:
            if (option instanceof GradientPattern) {
                s = ((GradientPattern)option).getColorSet(s);
            }
            break;
        case IMAGE:
            if (option instanceof ImageTexture) {
                s = ((ImageTexture)option).getColorSet(s);
            }
            break;
        case PATTERN:
            if (option instanceof LinePattern) {
                s = ((LinePattern)option).getColorSet(s);
            }
            break;
        }
        return s;
    }
}
