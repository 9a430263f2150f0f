/*
 * Abstract property bean for a graphic object, linked to a parent bean. Shared context such as
 * graphic info, config, resources, text renderer, formatter action, page and chart properties and
 * the formula manager is found by asking the parent in turn. The search ends at the first bean
 * whose parent is not a GraphicProperties, which returns null unless a subclass overrides the
 * getter to return its own value. The setters here do nothing. The parent link is transient, so it
 * is not serialized.
 */
package jp.co.cybelio.object;

import java.io.Serializable;

import jp.co.cybelio.chart.interfaces.ChartAttrFormulaManager;
import jp.co.cybelio.chart.interfaces.ChartCommonPageProperties;
import jp.co.cybelio.chart.interfaces.ChartTextRenderable;
import jp.co.cybelio.chart.interfaces.SVFFormatterAction;
import jp.co.cybelio.chart.property.ChartProperties;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.util.ResourceInfo;
import jp.co.cybelio.util.SVFConfigInfo;

/**
 * propertyBean of GraphicObject
 * 
 */
public abstract class GraphicProperties implements SVFPropertyBean, Serializable {

	/**
	 * Because it is transient, a deserialized bean has no parent and its context lookups return
	 * null until setParentBean is called.
	 */
	protected transient SVFPropertyBean parent = null;

	/**
	 * The parent is copied only after the subclass copy succeeds; on failure this bean keeps its
	 * own parent.
	 */
	public boolean copyEx(GraphicProperties properties) {

		boolean ret = this.copy(properties);
		if (ret == false) { return false; }
		parent = properties.parent;
		return true;
	}

	public abstract boolean copy(GraphicProperties properties);

	/**
	 * Climbs through GraphicProperties parents only, so a chain whose top parent is another kind
	 * of bean stops at the last GraphicProperties.
	 */
	public GraphicProperties getAncestor() {

		GraphicProperties ret = this;
		while (ret.parent instanceof GraphicProperties) {
			ret = (GraphicProperties) ret.parent;
		}
		return ret;
	}

	public abstract GraphicObject getGraphicObject();

	/**
	 * Delegates up the parent chain; each getter below resolves its value the same way.
	 */
	public GraphicInfo getGraphicInfo() {

		if (parent != null && parent instanceof GraphicProperties) {
			return ((GraphicProperties) parent).getGraphicInfo();
		} else {
			return null;
		}
	}

	/**
	 * Does nothing at this level; the value comes from the parent chain.
	 */
	public void setGraphicInfo(GraphicInfo graphicInfo) {

	}

	public SVFConfigInfo getSVFConfigInfo() {

		if (parent != null && parent instanceof GraphicProperties) {
			return ((GraphicProperties) parent).getSVFConfigInfo();
		} else {
			return null;
		}
	}

	public void setSVFConfigInfo(SVFConfigInfo config) {

	}

	public ResourceInfo getResourceInfo() {

		if (parent != null && parent instanceof GraphicProperties) {
			return ((GraphicProperties) parent).getResourceInfo();
		} else {
			return null;
		}
	}

	public void setResourceInfo(ResourceInfo resourceInfo) {

	}

	public ChartTextRenderable getChartTextRenderer() {

		if (parent != null && parent instanceof GraphicProperties) {
			return ((GraphicProperties) parent).getChartTextRenderer();
		} else {
			return null;
		}
	}

	public void setChartTextRenderer(ChartTextRenderable renderer) {
	}

	public SVFFormatterAction getSVFFormatterAction() {

		if (parent != null && parent instanceof GraphicProperties) {
			return ((GraphicProperties) parent).getSVFFormatterAction();
		} else {
			return null;
		}
	}

	public void setSVFFormatterAction(SVFFormatterAction fa) {

	}

	public ChartCommonPageProperties getChartCommonPageProperties() {

		if (parent != null && parent instanceof GraphicProperties) {
			return ((GraphicProperties) parent).getChartCommonPageProperties();
		} else {
			return null;
		}
	}

	public ChartProperties getChartProperties() {

		if (parent != null && parent instanceof GraphicProperties) {
			return ((GraphicProperties) parent).getChartProperties();
		} else {
			return null;
		}
	}

	public ChartAttrFormulaManager getAttrFormulaManager() {

		if (parent != null && parent instanceof GraphicProperties) {
			return ((GraphicProperties) parent).getAttrFormulaManager();
		} else {
			return null;
		}
	}
	
	/**
	 * Returns 0 when no formula manager is reachable; otherwise returns the manager's result for
	 * this bean and mode.
	 */
	public int executeAttrFormula(int mode) {

		ChartAttrFormulaManager fm = getAttrFormulaManager();
		if (fm != null) {
			return fm.execute(this, mode);
		}
		return 0;
	}

	public boolean hasAttrFormulaManager() {
		return (getAttrFormulaManager() != null);
	}

	public abstract boolean setGraphicObject(GraphicObject object);

	/**
	 * Rejects the style at this level by returning false.
	 */
	public boolean setLineStyle(LineStyle style) {
		return false;
	}

	public abstract void magnify(float mx, float my, float mag);

	public abstract void translate(float x, float y);

	public SVFPropertyBean getParentBean() {
		
		return parent;
	}
	/**
	 * Accepts any bean, including null, and always returns true.
	 */
	public boolean setParentBean(SVFPropertyBean parent) {
		
		this.parent = parent;
		return true;
	}
	/**
	 * No location bean at this level.
	 */
	public SVFPropertyBean getLocationBean() {
		
		return null;
	}
	/**
	 * Returns 0 by default; the result carries no information here.
	 */
	public int propertyChangedForChild(SVFPropertyBean childBean, String propertyName) {
		return 0;
	}
	
}
