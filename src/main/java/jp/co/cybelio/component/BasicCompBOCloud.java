/*
 * Draws a cloud-shaped outline from a BasicPropBOCloud and carries one BasicCompText child for its
 * label. Each constructor links the property object back to this component and attaches the first
 * sub-property to the text child. It then calls setGraphicData, which caches the outline in
 * totalPath and places the text. paint, paintMask and the bounds reuse that cached path, so any
 * coordinate change must be followed by setGraphicData, as translate does.
 */
package jp.co.cybelio.component;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.GraphicUtility;

/**
 * 雲図面コンポーネント
 */
public class BasicCompBOCloud extends AbstractBasicComponent {
    public static final String cvsid = "$Revision: 8.0 $";

    BasicPropBOCloud prop = null;
    GeneralPath cloudPath = null;
    BasicCompText text = null;

    public BasicCompBOCloud() {
        prop = new BasicPropBOCloud();
        prop.component = this;
        this.text = new BasicCompText();
        text.setProperties((BasicPropText) prop.getSubProperties().get(0));
        subComponents = new Vector<>();
        subComponents.add(text);
        setGraphicData();
    }

    public BasicCompBOCloud(AbstractBasicProperties prop) {
        // When the argument is not a BasicPropBOCloud, nothing is assigned: prop, text and
        // subComponents stay null and no path is built.
        if (prop instanceof BasicPropBOCloud) {
            this.prop = (BasicPropBOCloud) prop;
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
        if (prop instanceof BasicPropBOCloud) {
            this.prop = (BasicPropBOCloud) prop;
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
        // The comparison is strict, so a cloud with zero width or height counts as invalid.
        return prop.x2 > prop.x1 && prop.y2 > prop.y1;
    }

    @Override
    public void setGraphicData() {
        // The outline is built once here and stored in totalPath; painting and bounds read it
        // without rebuilding it.
        totalPath = prop.toGeneralPath();
        setText();
    }

    public AbstractBasicComponent getSubComponent() {
        return text;
    }

    @Override
    public void paint(CommonGraphics g) {
        // A transparent cloud gets only its outline; otherwise the interior is filled first so the
        // stroke lies over it.
        if (!prop.transparency) {
            g.setColor(GraphicUtility.rgbStringToColor(prop.formInfo, prop.interiorBgColor), CommonGraphics.FILL);
            g.fill(totalPath);
        }
        g.setColor(GraphicUtility.rgbStringToColor(prop.formInfo, prop.curveColor), CommonGraphics.STROKE);
        double lineWidth = prop.getLineWidth();
        // Rounding to whole units would turn a positive width below 0.5, such as 0.3, into 0, so
        // it is raised to 1; a width of 1.5 rounds to 2.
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
        // Starting from a zero-size rectangle at the anchor (x, y) keeps that point inside the
        // result even when it lies outside the outline. Text bounds are added only when the child
        // returns some.
        Rectangle2D.Double ret = new Rectangle2D.Double(prop.x, prop.y, 0.0, 0.0);
        ret.add(totalPath.getBounds2D());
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
        // Corners and anchor move together, then the path and text position are rebuilt from the
        // moved values.
        setGraphicData();
    }

    public void setText() {
        // The label position comes from the cloud property, and rotation and direction are forced
        // to 0 so the label stays horizontal. The child's geometry is then rebuilt to match.
        BasicPropText textprop = (BasicPropText) prop.subProperties.get(0);
        textprop.x = prop.getTextX();
        textprop.y = prop.getTextY();
        textprop.rotation = 0.0;
        textprop.direction = 0;
        text.setGraphicData();
    }
}
