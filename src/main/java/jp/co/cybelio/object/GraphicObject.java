/*
 * Abstract base for a drawable shape that holds a GeneralPath, its cached float bounds, optional
 * line and area styles, a selection flag and a selected subobject. Subclasses build the path in
 * setShape and report bounds through getExactBound. Painting builds the path lazily when it is
 * null, then fills and strokes it with the styles. setPath and setGraphicData keep the path and
 * cached bound together. Hit tests use path containment or a distance tolerance, and context-menu
 * data is read from the resource table reached through the properties bean.
 */
package jp.co.cybelio.object;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.Geometry;

/**
 * GraphicObject is an object which has shape or area.
 * 
 */
public abstract class GraphicObject {

	/**
	 * Null until setShape or setPath supplies a path; the paint methods call setShape while it is
	 * null, and contains and isOnBoundary return false.
	 */
	protected GeneralPath shapePath = null;
	//exactBound is null at first. After GraphicObject#getExactBound() is called, exactBound is set.
	protected Rectangle2D.Float exactBound = null;

	protected LineStyle lineStyle;
	protected AreaStyle areaStyle;

	protected boolean selected = false;

	/**
	 * Returned by getSelectedSubobject and, by default, by selectSubobject whatever coordinates
	 * are given.
	 */
	protected GraphicObject subobject = null;

	/**
	 * Each style is initialized only when present, so an object with no line or area style is left
	 * as is.
	 */
	public void initialize() {
		if (lineStyle != null) {
			lineStyle.initialize();
		}
		if (areaStyle != null) {
			areaStyle.initialize();
		}
	}

	public abstract GraphicProperties getGraphicProperties();

	/**
	 * Returns the same bean as getGraphicProperties, typed as the interface it implements.
	 */
	public SVFPropertyBean getProperties() {
		return getGraphicProperties();
	}

	public int getDimension() {
		return 2;
	}
	public GeneralPath getPath() {
		return shapePath;
	}

	/**
	 * Replaces the style without checks and always reports success; a null style makes
	 * paintShapeStroke draw nothing.
	 */
	public boolean setLineStyle(LineStyle style) {
		lineStyle = style;
		return true;
	}
	
	/**
	 * A null path clears the shape but leaves the previously cached exactBound in place.
	 */
	public void setPath(GeneralPath path) {
		shapePath = path;
		if (path == null) {
			return;
		}

		Rectangle2D rect = path.getBounds2D();
		// getBounds2D may return a double-precision rectangle, which is narrowed to floats; for
		// example bounds (0.5, 1.25, 10, 20) become the same values as a Float rectangle.
		if (rect instanceof Rectangle2D.Float) {
			exactBound = (Rectangle2D.Float) rect;
		} else {
			exactBound = new Rectangle2D.Float((float) rect.getX(), (float) rect.getY(), (float) rect
					.getWidth(), (float) rect.getHeight());
		}
	}

	/**
	 * Paints the fill and then the stroke of the shape. Overriding methods
	 * should call paintShapeFill and paintShapeStroke.
	 * 
	 * @param graphics
	 */
	public void paint(FGraphics graphics) {
		// Fill comes first so the stroke is drawn over the edge of the fill.
		paintShapeFill(graphics);
		paintShapeStroke(graphics);
	}

	public void paintMask(FGraphics graphics) {
		paint(graphics);
	}

	public void paintShapeFill(FGraphics graphics) {

		if (shapePath == null) setShape();

		// A style value of 0 means no fill; the fill is drawn only if setPaint accepts the area
		// style for this path and bound.
		if (areaStyle != null && areaStyle.style != 0) {
			if (graphics.setPaint(areaStyle, shapePath, this.getExactBound())) {
				graphics.fill(shapePath);
			}
		}
	}

	public void paintShapeStroke(FGraphics graphics) {

		if (shapePath == null) setShape();

		if (lineStyle != null && lineStyle.style != 0) {
			graphics.setStroke(lineStyle);
			// Passes the cached exactBound field as it stands, without calling getExactBound.
			graphics.setPaint(lineStyle, exactBound);
			graphics.draw(shapePath);
		}
	}

	public void paintHint(FGraphics graphics) {
		// The current colour is saved so the red hint colour does not stay on the graphics after
		// the rectangle is drawn.
		Color old_color = graphics.getColor();
		setHintPaint(graphics);
		graphics.drawRectangle(getExactBound());
		// Only the stroke colour is restored; the width and dash set by setHintPaint remain on the
		// graphics.
		graphics.setColor(old_color, FGraphics.STROKE);
	}

	public void setHintPaint(FGraphics graphics) {
		graphics.setColor(Color.RED, FGraphics.STROKE);
		// Width 4 with a dash pattern of 10 units on and 10 off.
		graphics.setStroke(4.0F, 1, 1, 0.0F, new float[] {10, 10}, 0);
	}

	/**
	 * When this object contains other objects, the selected one can be
	 * obtained by this method.
	 * 
	 * @return the selected subobject
	 */
	public GraphicObject getSelectedSubobject() {
		return subobject;
	}

	public boolean isSelected() {
		return selected;
	}

	public GraphicObject selectSubobject(float x, float y) {
		return subobject;
	}

	public void setSelected(boolean flag) {
		selected = flag;
	}

	/**
	 * Marks the new subobject selected; the flag of any previously selected subobject is not
	 * cleared here.
	 */
	public void setSelectedSubobject(GraphicObject subobject) {
		this.subobject = subobject;
		subobject.setSelected(true);
	}

	public boolean contains(float x, float y) {
		if (shapePath == null) return false;
		return shapePath.contains(x, y);
	}

	/**
	 * Distances are compared in squared form, so with a tolerance of 3 a point counts as on the
	 * boundary when distance2 is below 9.
	 */
	public boolean isOnBoundary(float x, float y) {

		if (shapePath == null) return false;

		float tolerance = getGraphicProperties().getGraphicInfo().getTolerance();
		return Geometry.distance2(x, y, shapePath) < tolerance * tolerance;
	}

	public abstract Rectangle2D.Float getExactBound();

	/**
	 * The exact bound widened by the line width.
	 */
	public Rectangle2D.Float getBound() {
		// Holds the full line width, and half of it is added on each side; exact bound (10, 20,
		// 100, 50) with width 4 gives (8, 18, 104, 54).
		float hlw = 0.0F;
		if (lineStyle != null) {
			hlw = lineStyle.width;
		}
		Rectangle2D.Float ret = getExactBound();
		return new Rectangle2D.Float(ret.x - hlw / 2, ret.y - hlw / 2, ret.width + hlw, ret.height
				+ hlw);
	}

	public void resetBounds() {
		exactBound = null;
	}

	/**
	 * Null means the object offers no drag handles.
	 */
	public MouseHandle[] getMouseHandles() {
		return null;
	}

	public boolean handleDragged(int index, float x, float y, int modifiers) {
		return false;
	}
	
	public void afterHandleDragged() {
	}

	public abstract boolean translate(float dx, float dy);
	
	public void afterTranslation() {
	}

	/**
	 * The path is built first and the cached bound cleared before getExactBound runs, so the new
	 * bound matches the new path.
	 */
	public void setGraphicData() {
		setShape(); //shapePath is set.
		exactBound = null;
		getExactBound(); //this makes exactBound.
	}

	public abstract void setShape();

	/**
	 * -1 means no action index for the given name.
	 */
	public int getActionIndex(String action) {
		return -1;
	}

	/**
	 * Reads comma-separated values under "RightMenu.<menuName>." with keys menuitem, method and
	 * icon. Each icon name is prefixed with the Image.package value. An icon that is empty or
	 * beyond the icon list gives null. With menuitem "Cut,Copy" and icon "cut.png", the icon paths
	 * are the package plus "cut.png", then null.
	 */
	public RightMouseMenuData getRightMouseMenuData(String menuName) {

		Hashtable table = getGraphicProperties().getResourceInfo().getResourceDataTable();
		String prefix = "RightMenu." + menuName + ".";

		String menuitem = (String) table.get(prefix + "menuitem");
		String[] menuitems = menuitem.split(",");
		String method = (String) table.get(prefix + "method");
		String[] methods = method.split(",");
		String icon = (String) table.get(prefix + "icon");
		String[] icons = icon.split(",");

		int len = menuitems.length;
		int len2 = icons.length;
		String image_package = (String) table.get("Image.package");
		// Sized by the number of menu items, so icon paths line up with item names; the method
		// array is passed on at its own length.
		String[] iconURLs = new String[len];
		for (int i = 0; i < len; i++) {
			if (i < len2 && icons[i].length() > 0) {
				iconURLs[i] = image_package + icons[i];
			} else {
				iconURLs[i] = null;
			}
		}
		return new RightMouseMenuData(menuitems, methods, iconURLs);
	}

	/**
	 * Inner class that keeps the three arrays it is given, in the same order as the menu items.
	 */
	public class RightMouseMenuData {
		String[] itemNames;
		String[] methodNames; //methodNames are intended invoked action's names.
		String[] iconPaths;

		public RightMouseMenuData(String[] itemNames, String[] methodNames, String[] iconPaths) {
			this.itemNames = itemNames;
			this.methodNames = methodNames;
			this.iconPaths = iconPaths;
		}

		public String[] getItemNames() {
			return itemNames;
		}

		public String[] getMethodNames() {
			return methodNames;
		}

		public String[] getIconPaths() {
			return iconPaths;
		}
	}
}
