/*
 * Holds the settings of a secondary marker drawn for a data series: shape type, size, bar
 * direction, vertex count, a line style and a colour-only fill. Types 1 to 5 count as line markers
 * and types 6 to 8 as area markers, and the type decides whether fill colours are collected. The
 * rendered SecondaryValueMarker is linked through setGraphicObject, and getColorSet needs that
 * link for polygon, circle and star types. Changes to either style rebuild and reposition the
 * owning chart's legend.
 */
package jp.co.cybelio.chart.property;

import java.util.HashSet;
import java.util.Set;

import jp.co.cybelio.chart.object.Legend;
import jp.co.cybelio.chart.object.SecondaryValueMarker;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;

public class SecondaryValueMarkerProperties extends GraphicProperties {

	public static final int NONE = 0;
	public static final int HORZ_BAR = 1;
	public static final int VERT_BAR = 2;
	public static final int PLUS_CROSS = 3;
	public static final int X_CROSS = 4;
	public static final int ASTERISQUE = 5;
	public static final int POLYGON = 6;
	public static final int CIRCLE = 7;
	public static final int STAR = 8;

	public int type = NONE;			//種類
	public float size = 48.0F;		//サイズ。バーの場合は長さ。
	public int direction = 1;	//バーの場合の向き
	public int complexity = 3;		//マーカーの頂点数又は矢じり/直方体の頂点数
	public LineStyle lineStyle;		//直線の線種
	public AreaStyle areaStyle;		//塗りつぶしの線種

	transient SecondaryValueMarker secondaryMarker;

	public SecondaryValueMarkerProperties() {
		
		this.lineStyle = new LineStyle();
		this.areaStyle = new AreaStyle(2);
		lineStyle.setParentBean(this);
		areaStyle.setParentBean(this);
		// The fill is restricted to colour only.
		areaStyle.setColorOnly(true);
		if (type >= POLYGON) {
			this.lineStyle.style = 0;
			this.lineStyle.setVisible(false);
			this.lineStyle.option = null;
		}
	}

	/**
	 * Copies into the existing line and area style objects. The transient marker link is not
	 * copied.
	 */
	public boolean copy(GraphicProperties obj) {

		if (!(obj instanceof SecondaryValueMarkerProperties)) {
			return false;
		}
		SecondaryValueMarkerProperties src = (SecondaryValueMarkerProperties)obj;

		this.type = src.type;
		this.size = src.size;
		this.direction = src.direction;
		this.complexity = src.complexity;

		this.lineStyle.copy(src.lineStyle);

		this.areaStyle.copy(src.areaStyle);

		return true;
	}

	public GraphicObject getGraphicObject() {
		return this.secondaryMarker;
	}

	public boolean setGraphicObject(GraphicObject graphicObject) {
		if (!(graphicObject instanceof SecondaryValueMarker)) {
			return false;
		}
		this.secondaryMarker = (SecondaryValueMarker)graphicObject;
		return true;
	}

	public void setInteriorColor(IndexColor color) {
		this.areaStyle.setInteriorColor(color);
	}

	/**
	 * Polygon resets to direction 1 with 3 vertices, and star to direction 1 with 5. Other types
	 * keep their current direction and complexity.
	 */
	public void initializeType(int type) {
		this.type = type;
		if (this.type == POLYGON) {
			direction = 1;
			complexity = 3;
		} else if (this.type == STAR) {
			direction = 1;
			complexity = 5;
		}
	}

	/**
	 * Example: PLUS_CROSS (3) gives true, while NONE (0) and POLYGON (6) give false.
	 */
	public boolean isLineMarker() {
		return type < POLYGON && type != NONE;
	}

	public boolean isAreaMarker() {
		return type >= POLYGON;
	}

	/**
	 * Only size and the area style scale. The line style is left unchanged.
	 */
	public void magnify(float rateX, float rateY, float rate) {
		this.size *= rate;
		this.areaStyle.magnify(rateX, rateY, rate);
	}

	public void translate(float xDist, float yDist) {
		this.areaStyle.translate(xDist, yDist);
	}

	public boolean equalsTo(Object obj) {

		if (obj instanceof SecondaryValueMarkerProperties && obj != null) {
			SecondaryValueMarkerProperties prop = (SecondaryValueMarkerProperties)obj;

			if (this.type != prop.type) {
				return false;
			}
			if (this.size != prop.size) {
				return false;
			}
			if (this.direction != prop.direction) {
				return false;
			}
			if (this.complexity != prop.complexity) {
				return false;
			}
			if (!this.lineStyle.equalsTo(prop.lineStyle)) {
				return false;
			}
			if (!this.areaStyle.equalsTo(prop.areaStyle)) {
				return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * Assumes the parent is a ValueMarkerProperties whose parent is a DataSeriesProperties. Only
	 * line or area style changes reach the legend, and nothing happens when the chart has no
	 * legend. Always returns 0.
	 */
	public int propertyChangedForChild(SVFPropertyBean bean, String fieldName) {

		if (bean instanceof LineStyle || bean instanceof AreaStyle) {
			Legend legend = ((DataSeriesProperties)((ValueMarkerProperties)getParentBean()).getParentBean())
				.dataSeries.chart.getLegend();
			if (legend != null) {
				legend.setLegend();
				legend.setLocation();
			}
		}
		return 0;
	}

	/**
	 * A null input gets a fresh set. Any type but NONE adds line colours. Fill colours are added
	 * only for polygon, circle and star, and only when the marker does not use distinct item
	 * colours.
	 */
	public Set getColorSet(Set outSet) {

		if (outSet == null) {
			outSet = new HashSet();
		}
		if (type != NONE) {
			outSet = this.lineStyle.getColorSet(outSet);
			switch (type) {
			case POLYGON:
			case CIRCLE:
			case STAR:
				if (!this.secondaryMarker.useDistinctItemColor()) {
					outSet = this.areaStyle.getColorSet(outSet);
				}
				break;
			}
		}
		return outSet;
	}
}
