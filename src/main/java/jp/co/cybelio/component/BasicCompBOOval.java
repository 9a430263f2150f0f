/*
 * Draws a rounded rectangle from a BasicPropBOOval and owns one BasicCompText child for its label.
 * The constructors link the property object to this component and bind the first sub-property to
 * the text child. They then call setGraphicData, which stores the shape in totalPath and positions
 * the text. paint and paintMask draw that stored path, so changed coordinates need another
 * setGraphicData call, which translate makes.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/**
 * 角丸四角図面コンポーネント
 */
public class BasicCompBOOval extends AbstractBasicComponent {

    public static final String cvsid = "$Revision: 8.0 $";

    BasicPropBOOval prop = null;
    BasicCompText text = null;

    public BasicCompBOOval() {
        prop = new BasicPropBOOval();
        prop.component = this;
        this.text = new BasicCompText();
        text.setProperties((BasicPropText) prop.getSubProperties().get(0));
        subComponents = new Vector<>();
        subComponents.add(text);
        setGraphicData();
    }

    public BasicCompBOOval(AbstractBasicProperties prop) {
        // For any other property type, the fields stay null and no geometry is built.
        if (prop instanceof BasicPropBOOval) {
            this.prop = (BasicPropBOOval) prop;
            this.prop.component = this;
            this.text = new BasicCompText();
            text.setProperties((BasicPropText) this.prop.getSubProperties().get(0));
            subComponents = new Vector<>();
            subComponents.add(text);
            setGraphicData();
        }
    }

    public void initialize() {
    }

    @Override
    public AbstractBasicProperties getProperties() {
        return prop;
    }

    /**
     * The path is not rebuilt here and the text child is only rebound, so setGraphicData is needed
     * after a swap.
     */
    public boolean setProperties(AbstractBasicProperties prop) {
        if (prop instanceof BasicPropBOOval) {
            this.prop = (BasicPropBOOval) prop;
            this.prop.component = this;
            text.setProperties((BasicPropText) this.prop.getSubProperties().get(0));
        } else
            return false;
        return true;
    }

    @Override
    public String getName() {
        return prop.name;
    }

    public boolean isValidData() {
        // Zero or negative extent on either axis makes the data invalid.
        return prop.x2 > prop.x1 && prop.y2 > prop.y1;
    }

    @Override
    public void setGraphicData() {
        // totalPath is cached here for paint and paintMask, and setText then moves the label to
        // match the current properties.
        totalPath = prop.toGeneralPath();
        setText();
    }

    public AbstractBasicComponent getSubComponent() {
        return text;
    }

    @Override
    public void paint(CommonGraphics g) {
        // The fill is skipped for transparent shapes; when present it comes before the stroke so
        // the outline stays visible.
        if (!prop.transparency) {
            g.setColor(GraphicUtility.rgbStringToColor(prop.formInfo, prop.interiorBgColor), CommonGraphics.FILL);
            g.fill(totalPath);
        }
        g.setColor(GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor), CommonGraphics.STROKE);
        double lineWidth = prop.getLineWidth();
        // A positive width under 0.5 rounds to 0 and would draw nothing, so it is forced to 1; for
        // example, 0.2 becomes 1 and 2.6 becomes 3.
        int width = Math.round((float) lineWidth);
        if (width == 0 && lineWidth > 0) {
            width = 1;
        }
        g.setStroke(width, g.endCap, g.lineJoin, g.miterLimit, g.dashPhase, 0);
        g.draw(totalPath);
        text.paint(g);
    }

    @Override
    public void paintMask(CommonGraphics g) {
        if (!prop.transparency) {
            g.setColor(Color.BLACK, CommonGraphics.FILL);
            g.fill(totalPath);
        }
        g.setColor(Color.BLACK, CommonGraphics.STROKE);
        double lineWidth = prop.getLineWidth();
        int width = Math.round((float) lineWidth);
        if (width == 0 && lineWidth > 0) {
            width = 1;
        }
        g.setStroke(width, g.endCap, g.lineJoin, g.miterLimit, g.dashPhase, 0);
        g.draw(totalPath);
        text.paintMask(g);
    }

    @Override
    public Rectangle2D.Double getExactBoundsDouble() {
        // The bounds start from the corner rectangle rather than the path, then grow to include
        // the anchor (x, y) and, when present, the text bounds.
        Rectangle2D.Double ret = new Rectangle2D.Double(prop.x1, prop.y1, prop.x2 - prop.x1, prop.y2 - prop.y1);
        ret.add(prop.x, prop.y);
        Rectangle2D.Double bound2D = text.getBoundsDouble();
        if (bound2D != null)
            ret.add(bound2D);
        return ret;
    }

    @Override
    public void translate(double dx, double dy) {
        prop.x1 += dx;
        prop.y1 += dy;
        prop.x2 += dx;
        prop.y2 += dy;
        prop.x += dx;
        prop.y += dy;
        // Rebuilding after the shift keeps the cached path and label position in step with the
        // moved coordinates.
        setGraphicData();
    }

    public void setText() {
        // The label is placed at the property's text coordinates with rotation and direction reset
        // to 0, then its own geometry is recomputed.
        BasicPropText textprop = (BasicPropText) prop.subProperties.get(0);
        textprop.x = prop.getTextX();
        textprop.y = prop.getTextY();
        textprop.rotation = 0.0;
        textprop.direction = 0;
        text.setGraphicData();
    }
}
