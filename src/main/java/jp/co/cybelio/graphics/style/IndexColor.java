/*
 * Represents a color by a 1-based palette index instead of a fixed RGB value. The real color is
 * resolved on demand. The bean climbs its parent chain to the first GraphicProperties, takes its
 * palette and picks entry index-1. getRGB and createContext use that entry, and fall back to the
 * base color when there is no entry or the lookup throws. IndexColor-to-IndexColor equality goes
 * by index alone, so equal indexes match even under different palettes.
 */
package jp.co.cybelio.graphics.style;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.io.Serializable;

import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;

/**
 * インデックスカラーの色クラス
 */
@SuppressWarnings("serial")

public class IndexColor extends Color implements SVFPropertyBean, Serializable{

	private int index;

	public int getIndex() {
		return index;
	}

	/**
	 * The base color is built from RGB 0, which Color makes opaque black; it is the fallback
	 * whenever no palette entry is resolved.
	 */
	public IndexColor(int index){
		super(0);
		this.index = index;
	}

	/**
	 * A name that is not a decimal integer falls back to index 1, while "3" gives index 3.
	 */
	public IndexColor(String name){
		super(0);
		int tmpId = 1;
		try {
			tmpId = Integer.parseInt(name);
		} catch (NumberFormatException e) {
			// 数値でない場合は既定のインデックス1を使う
		}
		finally {
			this.index = tmpId;
		}
	}
	protected GraphicInfo getGraphicInfo(){
		// Climbs parent links until a GraphicProperties is found; returns null if the chain ends
		// first, for example when no parent was ever set.
		SVFPropertyBean bean = parent;
		while(bean != null){
			if(bean instanceof GraphicProperties){
				return ((GraphicProperties)bean).getGraphicInfo();
			}
			bean = bean.getParentBean();
		}

		return null;
	}

	protected Color getPaletteColor(){
		// With no graphic info this dereference throws, and getRGB and createContext catch that.
		// Only 1..length is valid, so index 1 maps to colors[0]; 0, negatives or indexes past the
		// end give null.
		Color[] colors = getGraphicInfo().getPaletteColors();
		if(colors != null){
			if(index >=1 && index <= colors.length){
				return colors[index-1];
			}
		}
		return null;
	}

	/* (非 Javadoc)
	 * @see java.awt.Color#createContext(
	 * java.awt.image.ColorModel, java.awt.Rectangle, java.awt.geom.Rectangle2D,
	 * java.awt.geom.AffineTransform, java.awt.RenderingHints)
	 */
	public synchronized PaintContext createContext(ColorModel cm, Rectangle r,
			Rectangle2D r2d, AffineTransform xform, RenderingHints hints) {
		// Any exception while resolving is printed and treated as having no palette color.
		Color pColor = null;
		try{
		pColor = getPaletteColor();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(pColor != null){
			return pColor.createContext(cm, r, r2d, xform, hints);
		}else{
			return super.createContext(cm, r, r2d, xform, hints);
		}
	}

	/* (非 Javadoc)
	 * @see java.awt.Color#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Between IndexColors only the index counts; for any other object Color.equals compares
		// RGB, which uses this color's resolved getRGB.
		if(obj instanceof IndexColor){
			return ((IndexColor)obj).getIndex() == index;
		}
		return super.equals(obj);
	}

	/* (非 Javadoc)
	 * @see java.awt.Color#toString()
	 */
	public String toString() {
		String superStr = super.toString();
		return superStr + ",index=" + index;
	}

	/* (非 Javadoc)
	 * @see java.awt.Color#getRGB()
	 */
	public int getRGB() {
		// The result follows the palette and the parent chain, so the same object can return
		// different values over time.
		Color pColor = null;
		try{
			pColor = getPaletteColor();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(pColor != null){
			return pColor.getRGB();
		}else{
			return super.getRGB();
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.cybelio.object.SVFPropertyBean#equalsTo(java.lang.Object)
	 */
	public boolean equalsTo(Object o) {
		return equals(o);
	}
	/**
	 * Owning bean. It is not serialized. The palette lookup in getGraphicInfo starts from it.
	 */
	private transient SVFPropertyBean parent;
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
	 * @see jp.co.cybelio.object.SVFPropertyBean#
	 * propertyChangedForChild(jp.co.cybelio.object.SVFPropertyBean, java.lang.String)
	 */
	public int propertyChangedForChild(SVFPropertyBean source, String propName) {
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
	 * A null source gives null. The copy keeps the index and shares the original's parent, so it
	 * resolves to the same palette until it is given a new parent.
	 */
	public static IndexColor copyIndexColor(IndexColor original) {
		IndexColor newColor = null;
		if(original != null) {
			newColor = new IndexColor(original.getIndex());
			newColor.setParentBean(original.getParentBean());
		}
		return newColor;
	}

}
