/*
 * Describes how a line is drawn: width, dash index, a style code, an option object and a bit mask
 * of display modes. initialize keeps the option in step with the style code: none for TRANSPARENT
 * and an IndexColor for COLOR, linked back here so palette lookup can climb through. copy can also
 * bring LinePattern, LineGradient or RectGradient options. Child changes are passed up to the
 * parent under the name lineStyle.
 */
package jp.co.cybelio.graphics.style;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 *  線の種類クラスです。<br>
 */
public class LineStyle implements SVFPropertyBean, Serializable{
	public static final transient int TRANSPARENT = 0;
	public static final transient int COLOR = 1;

	/**
	 * Flags combined in mode: 1 means visible, 2 means color only, 4 turns dashes off; the default
	 * mode is 3, visible and color only.
	 */
	static final int MODE_VISIBLE = 1;
	static final int MODE_COLOR_ONLY = 2;
	static final int MODE_NO_DASH = 4;

	/**
	 * Package-visible and not final; LinePattern reads it as its starting line width.
	 */
	static float DEFAULT_LINE_WIDTH = 4f;
	public float width = 4;
	public int dashIndex = 0;
	public int style;
	public Object option = null;
	public int mode = MODE_VISIBLE | MODE_COLOR_ONLY;

	private transient SVFPropertyBean parent;


	//////////////////////////////////
	//コンストラクタ
	//////////////////////////////////
	/**
	 * コンストラクタです。<br>
	 */
	public LineStyle(){ style = COLOR;
		mode = MODE_VISIBLE | MODE_COLOR_ONLY;
		option = new IndexColor(1);
		((IndexColor)option).setParentBean(this);
	}
	/**
	 * コンストラクタです。<br>
	 */
	public LineStyle(int style){
		// mode keeps its field default of 3, and initialize chooses the option for the given code.
		this.style = style;
		initialize();
	}
	//////////////////////////////////
	//メソッド
	//////////////////////////////////
	public void initialize(){
		// Codes other than TRANSPARENT and COLOR match no case and leave option as it was.
		switch(style){
		case TRANSPARENT:
			option = null;
			break;
		case COLOR:
			// An existing IndexColor is kept, so a repeat call does not reset the chosen index.
			if(!(option instanceof IndexColor)){
			option = new IndexColor(1);
			}
			((IndexColor)option).setParentBean(this);
			break;
		}
	}
	/**
	 * コピー処理
	 * @param  target コピー元
	 */
	public void copy(LineStyle target){
		// The plain fields are copied first; then the option follows the source's class. A null
		// source option clears ours, and an IndexColor is copied fresh and given this as parent.
		// The other three kinds reuse our option when its class matches, keeping its parent, and
		// copy values into it. An option of any other class leaves ours unchanged.
		width = target.width;
		dashIndex = target.dashIndex;
		style = target.style;
		mode = target.mode;
		if(target.option == null){
			option = null;
		}else if(target.option instanceof IndexColor){
			option = target.option instanceof IndexColor ?
				IndexColor.copyIndexColor((IndexColor)target.option): new IndexColor(1);
			((IndexColor)option).setParentBean(this);
		}else if(target.option instanceof LinePattern){
			if(!(option instanceof LinePattern)){
				option = new LinePattern();
				((LinePattern)option).setParentBean(this);
			}
			((LinePattern)option).copy((LinePattern)target.option);
		}else if (target.option instanceof LineGradient) {
			if(!(option instanceof LineGradient)){
				option = new LineGradient();
				((LineGradient)option).setParentBean(this);
			}
			((LineGradient)option).copy((LineGradient)target.option);

		}else if (target.option instanceof RectGradient) {
			if(!(option instanceof RectGradient)){
				option = new RectGradient();
				((RectGradient)option).setParentBean(this);
			}
			((RectGradient)option).copy((RectGradient)target.option);
		}
	}
	/**
	 * 拡張コピー処理
	 * @param  target コピー元
	 */
	public void copyEx(LineStyle target){
		copy(target);
		// copy leaves parent untouched; copyEx also takes the source's parent.
		this.parent = target.parent;
	}

	public IndexColor getColor(){
		if(option instanceof IndexColor){
			return (IndexColor)option;
		}else{
			return null;
		}
	}

	public boolean hasDash(){
		// Dashes are drawn unless bit 4 is set.
		return (mode & MODE_NO_DASH) == 0;
	}

	public boolean isVisible(){
		return (mode & MODE_VISIBLE) != 0;
	}
	public void setVisible(boolean b){
		if(b){
			mode |= MODE_VISIBLE;
		}else{
			// Clearing uses the complement so the other bits stay; mode 3 becomes 2.
			mode &= (~MODE_VISIBLE);
		}
	}

	public void setNoDash(boolean b){
		if(b){
			mode |= MODE_NO_DASH;
		}else{
			mode &= (~MODE_NO_DASH);
		}
	}

	public boolean equalsTo(Object obj) {
		if(obj instanceof LineStyle&& obj != null){
			LineStyle target = (LineStyle) obj;
			if(style != target.style){
				return false;
			}
			if(mode != target.mode){
				return false;
			}
			if(width != target.width){
				return false;
			}
			if(dashIndex != target.dashIndex){
				return false;
			}
			// A null option matches only a null one; an IndexColor is compared by palette index,
			// and other options through their own equalsTo.
			if(this.option == null){
				return target.option == null;
			}
			if(this.option instanceof IndexColor){
				return ((IndexColor)this.option).equals(target.option);
			}else{
				return ((SVFPropertyBean)this.option).equalsTo(target.option);
			}
		}else{
			return false;
		}
	}
	////////////////////////////////////////////
	public SVFPropertyBean getParentBean() {
		return parent;
	}

	public boolean setParentBean(SVFPropertyBean source) {
		parent = source;
		return true;
	}

	public SVFPropertyBean getLocationBean() {
		return null;
	}

	public int propertyChangedForChild(SVFPropertyBean propertyBean, String arg1) {
		// Any child change is passed upward as lineStyle, whatever part changed; without a parent
		// it stops here.
		if(parent != null){
			parent.propertyChangedForChild(this, "lineStyle");
		}
		return 0;
	}

	/**
	 * Has no effect, so the line width is not scaled.
	 */
	public void magnify(float xms, float yms, float rate) {
	}

	//////////////////////////////////
	//Setter
	//////////////////////////////////
	/**
	 * @param width 線幅
	 * @return int
	 */
	public int setWidth(float width){
		this.width = width;
		return 0;
	}
	/**
	 * @param dashIndex 破線のインデックス
	 * @return int
	 */
	public int setDashIndex(int dashIndex){
		this.dashIndex = dashIndex;
		return 0;
	}
	/**
	 * @param style 線の種類
	 * @return int
	 */
	public int setStyle(int style){
		// With the visible bit clear the code is stored as given; with it set the code is raised
		// by one, so under the default mode an argument of 0 becomes COLOR (1). initialize then
		// brings the option in line with the new code. Returns 3, where the other setters return
		// 0.
		if((mode & MODE_VISIBLE) == 0){
			this.style = style;
		}else{
			this.style = style + 1;
		}
		initialize();
		return 3;
	}
	/**
	 * @param option 線の色
	 * @return int
	 */
	public int setOption(IndexColor option){
		// Accepted only when style is COLOR; otherwise the color is ignored. The argument must be
		// non-null.
		if(style == 1){
			this.option = option;
			((IndexColor)this.option).setParentBean(this);
		}
		return 0;
	}
	/**
	 * @param mode 表示モード
	 * @return int
	 */
	public int setMode(int mode){
		// Replaces all mode bits at once, unlike setVisible and setNoDash, which touch one bit
		// each.
		this.mode = mode;
		return 0;
	}

	public Set getColorSet(Set set) {
		if(set == null) {
			set = new HashSet();
		}
		// Only a COLOR line with an IndexColor option adds a color, its resolved RGB; pattern and
		// gradient options add nothing here.
		if(style == COLOR && option instanceof IndexColor) {
			set.add(new Integer(((IndexColor)option).getRGB()));
		}
		return set;
	}
}
