/*
 * Holds a fill gradient as a pattern code plus one option object whose class must fit that code:
 * SimpleGradient for 0, RectGradient for 1, CrossGradient for 2, and RadialGradient for 3 and 4,
 * with centering set only for 4. The constructor, initialize and copy each build a new option when
 * the current one's class does not fit the code. initialize and the typed setters also register
 * this object as the option's parent, so the option can reach the owning bean tree. magnify and
 * translate act only on codes 0 and 3, and setDefaultGradationPointByExactBound likewise only on
 * those two. getColorSet gathers the option's colors into a caller's set.
 */
package jp.co.cybelio.graphics.style;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 塗りつぶしのグラデーションパターンクラスです。<br>
 */
public class GradientPattern implements SVFPropertyBean, Serializable{
	/**
	 * シンプル
	 */
	public static final transient int SIMPLE_GRADIENT = 0;
	/**
	 * 長方形
	 */
	public static final transient int RECT_GRADIENT = 1;
	/**
	 * 十文字
	 */
	public static final transient int CROSS_GRADIENT = 2;
	/**
	 * 放射状
	 */
	public static final transient int RADIAL_GRADIENT = 3;
	/**
	 * 中心
	 */
	public static final transient int CENTER_GRADIENT = 4;

	/**
	 * グラデーションパターンタイプ
	 * ※SIMPLE_GRADIENT(0)/RECT_GRADIENT(1)/CROSS_GRADIENT(2)/RADIAL_GRADIENT(3)/CENTER_GRADIENT(4)のどれか
	 */
	public int pattern = 0;
	/**
	 * グラデーションオプションクラス
	 */
	public Object option = null;
	/**
	 * Set through setRectOnly; when true the pattern code is forced to RECT_GRADIENT.
	 */
	private boolean rectOnly = false;

	/**
	 * Owning bean. It is not serialized. It is set by setParentBean or shared by copyEx, and
	 * returned by getParentBean.
	 */
	private transient SVFPropertyBean parent;

	//////////////////////////////////
	//コンストラクタ
	//////////////////////////////////
	/**
	 * コンストラクタです。<br>
	 */
	public GradientPattern(){};

	/**
	 * コンストラクタです。<br>
	 * @param pattern グラデーションパターンタイプ
	 */
	public GradientPattern(int pattern){
		this.pattern = pattern;
		// A code outside 0..4 matches no case and leaves option null. The option built here gets
		// no parent link; initialize adds one.
		switch(pattern){
		case SIMPLE_GRADIENT:
			option = new SimpleGradient();
			break;
		case RECT_GRADIENT:
			option = new RectGradient();
			break;
		case CROSS_GRADIENT:
			option = new CrossGradient();
			break;
		case RADIAL_GRADIENT:
			option = new RadialGradient();
			break;
		case CENTER_GRADIENT:
			// CENTER_GRADIENT reuses RadialGradient, and only the centering flag tells it apart
			// from code 3.
			option = new RadialGradient();
			((RadialGradient)option).centering = true;
			break;
		}
	}

	//////////////////////////////////
	//メソッド
	//////////////////////////////////
	/**
	 * 初期設定処理
	 */
	public void initialize(){
		// Replaces option only when its class does not fit the current code, so values in a
		// fitting option survive. The option is then initialized and linked back to this bean.
		switch(pattern){
		case SIMPLE_GRADIENT:
			if(!(option instanceof SimpleGradient)){
				option = new SimpleGradient();
			}
			((SimpleGradient)option).initialize();
			((SimpleGradient)option).setParentBean(this);
			break;
		case RECT_GRADIENT:
			if(!(option instanceof RectGradient)){
				option = new RectGradient();
			}
			((RectGradient)option).initialize();
			((RectGradient)option).setParentBean(this);
			break;
		case CROSS_GRADIENT:
			if(!(option instanceof CrossGradient)){
				option = new CrossGradient();
			}
			((CrossGradient)option).initialize();
			((CrossGradient)option).setParentBean(this);
			break;
		case RADIAL_GRADIENT:
		// Both radial codes share one option class, so the flag is reassigned on every call;
		// switching the code from 4 to 3 clears centering.
		case CENTER_GRADIENT:
			if(!(option instanceof RadialGradient)){
				option = new RadialGradient();
			}
			// CENTER_GRADIENTの時だけ中心配置にする
			((RadialGradient)option).centering = pattern == CENTER_GRADIENT; 
			((RadialGradient)option).initialize();
			((RadialGradient)option).setParentBean(this);
			break;
		}
	}
	/**
	 * コピー処理
	 * @param  target コピー元
	 */
	public void copy(GradientPattern target){
		// The code is taken first so the switch below picks the option class from the source
		// rather than from this object's old code.
		pattern = target.pattern;

		// target.option is cast to the class implied by the code, so the source's option must
		// already fit its own pattern. A newly made option gets this as parent, while a reused one
		// keeps the parent it already had.
		switch(pattern){
		case SIMPLE_GRADIENT:
			// 型が合えば既存のオプションインスタンスへ値をコピーする
			if(!(option instanceof SimpleGradient)){
			option = new SimpleGradient();
			((SimpleGradient)option).setParentBean(this);
			}
			((SimpleGradient)option).copy((SimpleGradient)target.option);
			break;
		case RECT_GRADIENT:
			if(!(option instanceof RectGradient)){
				option = new RectGradient();
				((RectGradient)option).setParentBean(this);
			}
			((RectGradient)option).copy((RectGradient)target.option);
			break;
		case CROSS_GRADIENT:
			if(!(option instanceof CrossGradient)){
				option = new CrossGradient();
				((CrossGradient)option).setParentBean(this);
			}
			((CrossGradient)option).copy((CrossGradient)target.option);
			break;
		case RADIAL_GRADIENT:
		case CENTER_GRADIENT:
			if(!(option instanceof RadialGradient)){
				option = new RadialGradient();
				((RadialGradient)option).setParentBean(this);
			}
			((RadialGradient)option).copy((RadialGradient)target.option);
			break;
		}
	}
	/**
	 * 拡張コピー処理
	 * @param  target コピー元
	 */
	public void copyEx(GradientPattern target){
		// copy leaves parent untouched; copyEx then also takes the source's parent, so the copy
		// reports to the same owner.
		copy(target);
		this.parent = target.parent;
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#equalsTo(java.lang.Object)
	 */
	public boolean equalsTo(Object obj) {
		// Two patterns match when their codes match and the options' own equalsTo agrees; the
		// option is cast to SVFPropertyBean, so it must be non-null here.
		if(obj instanceof GradientPattern && obj != null){
			GradientPattern target = (GradientPattern) obj;
			if(pattern != target.pattern ){
				return false;
			}
			return ((SVFPropertyBean)option).equalsTo(target.option);
		}else{
			return false;
		}
	}
	/**
	 * 長方形モードON<br>
	 * @param b
	 */
	public void setRectOnly(boolean b){
		// Turning the mode on forces code 1 and runs initialize, which swaps in a RectGradient if
		// needed; turning it off keeps the current code and option.
		rectOnly = b;
		if(rectOnly){
			this.pattern = RECT_GRADIENT;
			initialize();
		}
	}

	public void magnify(float xms, float yms, float rate) {
		// Only codes 0 and 3 are scaled; every other code, including CENTER_GRADIENT (4), is left
		// as it is.
		if(pattern == 0){
			((SimpleGradient)option).magnify(xms, yms, rate);
		}else if(pattern == 3){
			((RadialGradient)option).magnify(xms, yms, rate);
		}
	}

	/**
	 * Same dispatch as magnify: only options under codes 0 and 3 are moved.
	 */
	public void translate(float moveX, float moveY) {
		if(pattern == 0){
			((SimpleGradient)option).translate(moveX, moveY);
		}else if(pattern == 3){
			((RadialGradient)option).translate(moveX, moveY);
		}
	}

	////////////////////////////////////////////////////////////
	////////////下位層のPropertyChangeEventを受け渡すI/F
	////////////////////////////////////////////////////////////
	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#getLocationBean()
	 */
	public SVFPropertyBean getLocationBean() {
		return null;
	}
	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#getParentBean()
	 */
	public SVFPropertyBean getParentBean() {
		return parent;
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean
	 * #propertyChangedForChild(jp.co.cybelio.object.SVFPropertyBean, java.lang.String)
	 */
	public int propertyChangedForChild(SVFPropertyBean source, String propName) {
		// Child changes end here and are not passed on to the parent.
		return 0;
	}
	/**
	 * @param source 親Bean
	 * @return 常にtrue
	 */
	public boolean setParentBean(SVFPropertyBean source) {
		parent = source;
		return true;
	}

	/**
	 * Each typed setter installs the option only when the current code already expects that class,
	 * otherwise the call is ignored; every one returns 0.
	 */
	public int setOptionSimpleGradient(SimpleGradient option){
		if(pattern == SIMPLE_GRADIENT){
			this.option = option;
			((SimpleGradient)this.option).setParentBean(this);
		}
		return 0;
	}

	public int setOptionRectGradient(RectGradient option){
		if(pattern == RECT_GRADIENT){
			this.option = option;
			((RectGradient)this.option).setParentBean(this);
		}
		return 0;
	}

	public int setOptionCrossGradient(CrossGradient option){
		if(pattern == CROSS_GRADIENT){
			this.option = option;
			((CrossGradient)this.option).setParentBean(this);
		}
		return 0;
	}

	public int setOptionRadialGradient(RadialGradient option){
		// Accepts both radial codes without touching centering; setOptionCenterGradient relies on
		// this and sets the flag afterwards.
		if(pattern == RADIAL_GRADIENT || pattern == CENTER_GRADIENT){
			this.option = option;
			((RadialGradient)this.option).setParentBean(this);
		}
		return 0;
	}

	public int setOptionCenterGradient(RadialGradient option) {
		if(pattern == CENTER_GRADIENT){
			setOptionRadialGradient(option);

			((RadialGradient)this.option).centering = true;
		}
		return 0;
	}

	/**
	 * 指定した領域からグラデーションの既定位置を設定する
	 * @param rect 領域
	 */
	public void setDefaultGradationPointByExactBound(Rectangle2D.Float rect) {
		// Example with x=0, y=0, width=90, height=60: the radial case gets cx=30, cy=20 and
		// radius=max(90,60)/2=45, and the simple case runs from (30,30) to (60,30), across the
		// middle third. Other codes are unchanged.
		if(rect == null)return;

		switch(pattern){
		case RADIAL_GRADIENT:
			((RadialGradient)option).cx = rect.x + rect.width / 3;
			((RadialGradient)option).cy = rect.y + rect.height / 3;
			((RadialGradient)option).radius = Math.max(rect.width, rect.height) / 2;
			break;
		case SIMPLE_GRADIENT:
			((SimpleGradient)option).x1 = rect.x + rect.width / 3;
			((SimpleGradient)option).y1 = rect.y + rect.height / 2;
			((SimpleGradient)option).x2 = rect.x + rect.width * 2 / 3;
			((SimpleGradient)option).y2 = rect.y + rect.height / 2;
			break;
		}
		
	}

	/**
	 * パターンに応じたオプションの色をセットに追加して返す
	 * @param set 色セット(nullの場合は新規作成)
	 * @return 色セット
	 */
	public Set getColorSet(Set set) {
		// A null set starts a new HashSet. The option adds its colors and its returned set is
		// kept, so callers should use the return value. An option whose class does not fit the
		// code adds nothing.
		if(set == null) {
			set = new HashSet();
		}
		switch(pattern){
		case CENTER_GRADIENT:
		case RADIAL_GRADIENT:
			if(option instanceof RadialGradient) {
				set = ((RadialGradient)option).getColorSet(set);
			}
			break;
		case SIMPLE_GRADIENT:			
			if(option instanceof SimpleGradient) {
				set = ((SimpleGradient)option).getColorSet(set);
			}
			break;
		case CROSS_GRADIENT:
			if(option instanceof CrossGradient) {
				set = ((CrossGradient)option).getColorSet(set);
			}
			break;			
		case RECT_GRADIENT:
			if(option instanceof RectGradient) {
				set = ((RectGradient)option).getColorSet(set);
			}
			break;
		}

		return set;
	}
}
