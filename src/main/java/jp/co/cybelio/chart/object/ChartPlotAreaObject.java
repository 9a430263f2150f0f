package jp.co.cybelio.chart.object;

import jp.co.cybelio.chart.property.ChartPlotAreaProperties;
import jp.co.cybelio.chart.util.PaintTransformer;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.event.MouseEditing;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * PlotArea Object Class
 */
public abstract class ChartPlotAreaObject extends GraphicObject implements MouseEditing
{
    /** Objects Properties */
    protected ChartPlotAreaProperties prop;
    
    /**
     * Delegates to the properties object, which must have been assigned before this is called.
     */
    public void initializeByProperties() {
        this.prop.initializeByProperties();
    }
    
    protected ChartObject chart;
    
    /**
     * Extra space on each side of the plot rectangle, read only through the package-private
     * getters below.
     */
    protected float leftExtra;
    protected float rightExtra;
    protected float topExtra;
    protected float bottomExtra;
    
    protected boolean handleDragged = false; //Drag flag for 8 handles
    protected boolean translated = false; //Drag flag for entire PlotRect and cut
    
    PaintTransformer paintTransformer = new PaintTransformer();
    /**
     * @return chart
     */
    public ChartObject getChart() {
        return chart;
    }
    /** Get Properties */
    public GraphicProperties getGraphicProperties() {
        return prop;
    }
    /**
     * @return leftExtra
     */
    float getLeftExtra() {
        return leftExtra;
    }
    /**
     * @return rightExtra
     */
    float getRightExtra() {
        return rightExtra;
    }
    /**
     * @return bottomExtra
     */
    float getBottomExtra() {
        return bottomExtra;
    }
    /**
     * @return topExtra
     */
    float getTopExtra() {
        return topExtra;
    }
    /** Selects this object if the point lies inside it */
    public GraphicObject selectSubobject(float x, float y) {
        // The hit result is stored in subobject as well as returned, so a miss clears any earlier
        // selection.
        if (contains(x, y)){
            subobject = this;
        }else{
            subobject = null;
        }
        return subobject;
    }

    /**
     * PlotArea drag judgement
     */
    public boolean isMoving() {
        // A drag is in progress while either a handle is being dragged or the whole plot rectangle
        // is being moved.
        return handleDragged || translated;
    }
    /**
     * PlotArea move(not size but position)
     */
    public abstract void freeTranslate(float offsetX, float offsetY);

    public abstract void paintShapeFill(FGraphics g2d);

    public abstract void paintShapeStroke(FGraphics g2d);

    public abstract void paintGrad(FGraphics g2d);

    public abstract boolean configPlotArea();

    public abstract void setGradLines();

}
