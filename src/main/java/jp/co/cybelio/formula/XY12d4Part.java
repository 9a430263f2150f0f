/*
 * Extends XY12d4FF with a separate integer width property, and each constructor forwards its
 * coordinates to the parent.
 */
package jp.co.cybelio.formula;

import jp.co.cybelio.component.XY12d4FF;

/**
 * XY座標に値を持つ、部分要素の親。
 * 
 */
public class XY12d4Part extends XY12d4FF {

    private int width;
    public int getWidth() { return this.width; }
    public void setWidth(int width) { this.width = width; }

    public XY12d4Part() {
        super();
        // Every constructor leaves this class's width at 0, so a value must be set with setWidth.
        setWidth(0);
    }

    public XY12d4Part(double x, double y) {
        super(x, y);
        setWidth(0);
    }

    public XY12d4Part(double x, double y, double w, double h) {
        super(x, y, w, h);
        setWidth(0);
    }

    public XY12d4Part(double x, double y, double w, double h, int width) {
        super(x, y, w, h, width);
        setWidth(0);
    }
}
