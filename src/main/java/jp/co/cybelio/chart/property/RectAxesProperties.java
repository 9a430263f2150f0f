/*
 * Holds the axis settings of a rectangular chart: orientation, visibility flags and two item-axis
 * and two value-axis beans, with slot 0 for the first axis and slot 1 for the second. The
 * constructor hides every axis line and makes this bean each axis's parent. Most methods loop over
 * both slots to delegate copying, scaling, moving, comparing and font conversion. Font and colour
 * queries include slot 1 only when the parent RectangleChartProperties reports that second axis in
 * use, so the parent must be of that type before these calls.
 */
package jp.co.cybelio.chart.property;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.misc.RectAxesLegendDisplay;
import jp.co.cybelio.chart.object.RectAxes;
import jp.co.cybelio.chart.object.RectItemAxis;
import jp.co.cybelio.chart.object.RectValueAxis;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.text.SimpleTextStyle;

public class RectAxesProperties extends GraphicProperties {

	public static int MINIMUM = 0;
	public static int MAXIMUM = 1;
	public static int BY_VALUE = 2;
	
	/**
	 * updateOrientation treats 0 as one layout and any other value as the alternate one.
	 */
	public int orientation = 0;
	public boolean showItemAxes = true;
	public boolean showValueAxes = true;
	public boolean useSecondItemAxis = false;
	/**
	 * Always two entries, each created in the constructor and told its own slot through index.
	 */
	public RectItemAxisProperties[] itemAxisProps =
		new RectItemAxisProperties[2];
	public RectValueAxisProperties[] valueAxisProps =
		new RectValueAxisProperties[2];

	public transient RectAxes chartAxes;

	public RectAxesProperties() {
		for (int i = 0; i < 2; i++) {
			itemAxisProps[i] = new RectItemAxisProperties();
			itemAxisProps[i].index = i;
			valueAxisProps[i] = new RectValueAxisProperties();
			valueAxisProps[i].index = i;
			valueAxisProps[i].axisLineStyle.setVisible(false);
			itemAxisProps[i].axisLineStyle.setVisible(false);
			itemAxisProps[i].setParentBean(this);
			valueAxisProps[i].setParentBean(this);

		}
	}

	public boolean copy(GraphicProperties sourceP) {
		if (!(sourceP instanceof RectAxesProperties))
			return false;
		RectAxesProperties dsProp = (RectAxesProperties)sourceP;
		this.orientation = dsProp.orientation;
		this.showItemAxes = dsProp.showItemAxes;
		this.showValueAxes = dsProp.showValueAxes;
        this.useSecondItemAxis = dsProp.useSecondItemAxis;
		for (int i = 0; i < 2; i++) {
			itemAxisProps[i].copy(dsProp.itemAxisProps[i]);
			valueAxisProps[i].copy(dsProp.valueAxisProps[i]);
		}

		return true;
	}

	/**
	 * Takes only the four flags; the axis beans are left as they are.
	 */
	public void copy(RectAxesLegendDisplay rald) {
		this.orientation = rald.orientation;
		this.showItemAxes = rald.showItemAxes;
		this.showValueAxes = rald.showValueAxes;
		this.useSecondItemAxis = rald.useSecondItemAxis;
	}

	public GraphicObject getGraphicObject() {
		return chartAxes;
	}

	/**
	 * The object is stored only when it is a RectAxes.
	 */
	public boolean setGraphicObject(GraphicObject object) {
		if (!(object instanceof RectAxes))
			return false;
		chartAxes = (RectAxes)object;
		return false;
	}


	// Fills in fonts only where the label style has none (-1)
	public void setDefaultFont(int index, int indexHan) {
		// Every one of the four axis label styles is filled in, used or not. With index 3, a
		// fontIndex of -1 becomes 3 while a fontIndex of 5 stays 5; the Han index is handled the
		// same way.
		for (int i = 0; i < 2; i++) {
			SimpleTextStyle iLTS = itemAxisProps[i].labelTextStyle;
			if (iLTS.fontIndex == -1)
				iLTS.fontIndex = index;
			if (iLTS.fontIndexHan == -1)
				iLTS.fontIndexHan = indexHan;
			SimpleTextStyle vLTS = valueAxisProps[i].labelTextStyle;
			if (vLTS.fontIndex == -1)
				vLTS.fontIndex = index;
			if (vLTS.fontIndexHan == -1)
				vLTS.fontIndexHan = indexHan;
		}
	}

	/**
	 * Slots whose axis object is not yet built are skipped.
	 */
	public void resetItemAxisBounds() {
		for (int i = 0; i < 2; i++) {
			RectItemAxis ita = itemAxisProps[i].rectItemAxis;
			if (ita != null)
				ita.resetBounds();
		}
	}

	public void resetValueAxisBounds() {
		for (int i = 0; i < 2; i++) {
			RectValueAxis vas = valueAxisProps[i].rectValueAxis;
			if (vas != null)
				vas.resetBounds();
		}
	}

	/**
	 * direction is shifted by 2 to match the orientation. With orientation 0, an item direction of
	 * 3 becomes 1 and a value direction of 1 becomes 3; otherwise the shifts are reversed. Value
	 * axes also rebuild their label style after the alignment is restricted.
	 */
	public void updateOrientation() {
		if (orientation == 0) {
			for (int i = 0; i < 2; i++) {
				itemAxisProps[i].labelTextStyle.setCenterOnly();
				if (itemAxisProps[i].direction > 1)
					itemAxisProps[i].direction -= 2;

				valueAxisProps[i].labelTextStyle.setLeftRightOnly();
				valueAxisProps[i].updateLabelTextStyle();

				if (valueAxisProps[i].direction < 2)
					valueAxisProps[i].direction += 2;
			}
		}
		else {
			for (int i = 0; i < 2; i++) {
				itemAxisProps[i].labelTextStyle.setAllAlign();
				if (itemAxisProps[i].direction < 2)
					itemAxisProps[i].direction += 2;

				valueAxisProps[i].labelTextStyle.setCenterOnly();
				valueAxisProps[i].updateLabelTextStyle();

				if (valueAxisProps[i].direction > 1)
					valueAxisProps[i].direction -= 2;
			}
		}
	}

	/**
	 * The second axis of each kind is checked only when the parent chart uses it. The first axes
	 * are checked even when hidden, unlike getFontIndexSet.
	 */
	public boolean isFontUsed(String fontName) {
		RectangleChartProperties rcProp =
			(RectangleChartProperties)getParentBean();

		if (this.itemAxisProps[0].isFontUsed(fontName))
			return true;
		if (rcProp.isSecondItemAxisUsed())
			if (this.itemAxisProps[1].isFontUsed(fontName))
				return true;
		if (this.valueAxisProps[0].isFontUsed(fontName))
			return true;
		if (rcProp.isSecondValueAxisUsed())
			if (this.valueAxisProps[1].isFontUsed(fontName))
				return true;

		return false;
	}

	public void magnify(float x, float y, float ratio) {
		for (int i = 0; i < 2; i++) {
			this.itemAxisProps[i].magnify(x, y, ratio);
			this.valueAxisProps[i].magnify(x, y, ratio);
		}
	}

	public void translate(float x, float y) {
		for (int i = 0; i < 2; i++) {
			this.itemAxisProps[i].translate(x, y);
			this.valueAxisProps[i].translate(x, y);
		}
	}

	public boolean equalsTo(Object dst) {
		if (!(dst instanceof RectAxesProperties) || dst == null) {
			return false;
		}
		RectAxesProperties dstProp = (RectAxesProperties)dst;
		if (this.orientation != dstProp.orientation) {
			return false;
		}
		if (this.showItemAxes != dstProp.showItemAxes) {
			return false;
		}
		if (this.showValueAxes != dstProp.showValueAxes) {
			return false;
		}
        if (useSecondItemAxis != dstProp.useSecondItemAxis) {
            return false;
        }
		for (int i = 0; i < 2; i++) {
			if (!itemAxisProps[i].equalsTo(dstProp.itemAxisProps[i])) {
				return false;
			}
			if (!valueAxisProps[i].equalsTo(dstProp.valueAxisProps[i])) {
				return false;
			}
		}

		return true;
	}
	
	public void convertFontIndex(int[] dividedFontIndex,
			boolean isHanFontIndex) {
		for (int i = 0; i < 2; i++) {
			itemAxisProps[i].convertFontIndex(dividedFontIndex, isHanFontIndex);
			valueAxisProps[i].convertFontIndex(dividedFontIndex, isHanFontIndex);
		}
	}
	
	/**
	 * Hidden axis kinds add nothing. The same BitSet, created when null, is passed through each
	 * axis, which adds its indexes.
	 */
	public BitSet getFontIndexSet(boolean hanOnly,
			BitSet cellsFontIndexBitSet) {
        RectangleChartProperties rcProp =
			(RectangleChartProperties)getParentBean();

		if (cellsFontIndexBitSet == null) {
			cellsFontIndexBitSet = new BitSet();
		}

		if (showItemAxes) {
			cellsFontIndexBitSet = itemAxisProps[0].
					getFontIndexSet(hanOnly, cellsFontIndexBitSet);
			if (rcProp.isSecondItemAxisUsed()) {
				cellsFontIndexBitSet = itemAxisProps[1].
						getFontIndexSet(hanOnly, cellsFontIndexBitSet);
			}
		}
		if (showValueAxes) {
			cellsFontIndexBitSet = valueAxisProps[0].
					getFontIndexSet(hanOnly, cellsFontIndexBitSet);
			if (rcProp.isSecondValueAxisUsed()) {
				cellsFontIndexBitSet = valueAxisProps[1].
						getFontIndexSet(hanOnly, cellsFontIndexBitSet);
			}
		}
		
		return cellsFontIndexBitSet;
	}

	/**
	 * The same axis filtering applies as in getFontIndexSet, with a HashSet created when objSet is
	 * null.
	 */
	public java.util.Set getColorSet(java.util.Set objSet) {
        RectangleChartProperties rcProp =
			(RectangleChartProperties)getParentBean();

		if (objSet == null) {
			objSet = new HashSet();
		}
		
		if (showItemAxes) {
			objSet = itemAxisProps[0].getColorSet(objSet);
			if (rcProp.isSecondItemAxisUsed()) {
				objSet = itemAxisProps[1].getColorSet(objSet);
			}
		}
		if (showValueAxes) {
			objSet = valueAxisProps[0].getColorSet(objSet);
			if (rcProp.isSecondValueAxisUsed()) {
				objSet = valueAxisProps[1].getColorSet(objSet);
			}
		}
		
		return objSet;
	}
	
	/**
	 * Clears formulas on all four axes, whether or not they are shown or used.
	 */
	public void clearAttrFormula() {
        for (RectItemAxisProperties iaProp : itemAxisProps) {
            iaProp.clearAttrFormula();
        }
        for (RectValueAxisProperties vaProp : valueAxisProps) {
            vaProp.clearAttrFormula();
        }
    }

}
