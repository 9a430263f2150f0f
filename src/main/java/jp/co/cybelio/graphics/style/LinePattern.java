/*
 * Describes a patterned line: a pattern type, a line width, a block size, a transparency flag and
 * a foreground IndexColor. The color's parent is kept pointing at this pattern, so its palette
 * lookup climbs through here. magnify scales the width and block size, and getStroke builds a
 * round stroke from the width. getColorSet reports the foreground's resolved RGB.
 */
package jp.co.cybelio.graphics.style;

import java.awt.BasicStroke;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * 線のパターンクラスです。<br>
 */
public class LinePattern implements SVFPropertyBean,  Serializable{

	/**
	 * Package-visible and not final, so assigning it changes the block size of patterns built
	 * afterwards.
	 */
	static float DEFAULT_BLOCK_SIZE = 64f;
	public int type = 0;
	public float lineWidth;
	public float blockSize;
	public boolean transparent = true;

	public IndexColor fgColor = null;


	private transient SVFPropertyBean parent;



	//////////////////////////////////
	//コンストラクタ
	//////////////////////////////////
	/**
	 * コンストラクタです。<br>
	 */
	public LinePattern(){
		// The starting width is read from LineStyle's shared default.
		lineWidth = LineStyle.DEFAULT_LINE_WIDTH;
		blockSize = DEFAULT_BLOCK_SIZE;
		// Index 1 is the default foreground; the parent link lets the color find its palette
		// through this pattern.
		fgColor = new IndexColor(1);
		fgColor.setParentBean(this);
	};
	//////////////////////////////////
	//メソッド
	//////////////////////////////////
	/**
	 * コピー処理
	 * @param  target コピー元
	 */
	public void copy(LinePattern target){
		this.type = target.type;
		this.lineWidth = target.lineWidth;
		this.blockSize = target.blockSize;
		this.transparent = target.transparent;

		// The source's fgColor must be non-null; the copy is given this pattern as parent so it
		// resolves through this pattern's chain.
		this.fgColor = IndexColor.copyIndexColor(target.fgColor);
		fgColor.setParentBean(this);
	}
	/**
	 * 拡張コピー処理
	 * @param  target コピー元
	 */
	public void copyEx(LinePattern target){
		copy(target);
		this.parent = target.parent;
	}

	public BasicStroke getStroke(){
		// A new stroke is built on each call from the current lineWidth, with round caps and
		// joins.
		return new BasicStroke(lineWidth,
								BasicStroke.CAP_ROUND,
								BasicStroke.JOIN_ROUND,
								1.4142135f);
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#equalsTo(java.lang.Object)
	 */
	public boolean equalsTo(Object obj) {
		if(obj instanceof LinePattern && obj != null){
			LinePattern target = (LinePattern) obj;
			// fgColor is compared by palette index through IndexColor.equals and must be non-null.
			if(type != target.type
					|| lineWidth != target.lineWidth
					|| blockSize != target.blockSize
					|| transparent != target.transparent
					|| !fgColor.equals(target.fgColor)){
				return false;
			}
			return true;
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
		return 0;
	}
	/**
	 * Only the ratio is used; the origin arguments are ignored. Example: width 4 and block size 64
	 * with ratio 0.5 become 2 and 32.
	 */
	public void magnify(float oPtX, float oPtY, float mRatio) {

		lineWidth *= mRatio;
		blockSize *= mRatio;
	}

	public int setFgColor(IndexColor option){
		// The argument must be non-null; it is given this pattern as parent.
		fgColor = option;
		fgColor.setParentBean(this);
		return 0;
	}

	public void initialize(){
		if(fgColor != null){
			fgColor.setParentBean(this);
		}
	}

	/**
	 * @param set 色セット(nullの場合は新規作成)
	 * @return 前景色を追加した色セット
	 */
	public Set getColorSet(Set set) {
		if(set == null) {
			set = new HashSet();
		}
		if(fgColor != null) {
			set.add(new Integer(fgColor.getRGB()));
		}
		return set;
	}

}
