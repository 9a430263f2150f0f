/*
 * Abstract drawing surface that holds shared stroke settings, a six-slot dash table and two
 * scaling ratios, and leaves the device primitives (lines, rectangles, paths, clipping, colour,
 * stroke) to subclasses. Its concrete helpers turn a LineStyle into one call to the primitive
 * setStroke, and map line endpoints through an optional AffineTransform before drawing. They also
 * hatch a path by clipping to it and ruling evenly spaced lines across its bounding rectangle.
 * Patterned fill saves the current clip first, so g2 or the subclass clip support must be ready
 * before it runs.
 */
package jp.co.cybelio.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.style.AreaStyle;
import jp.co.cybelio.graphics.style.LinePattern;
import jp.co.cybelio.graphics.style.LineStyle;

public abstract class FGraphics implements FGraphicsIF {

    /**
     * JAVA and STROKE share the value 0, so a type of 0 makes patterned fill read its saved clip
     * straight from g2.
     */
    static public int JAVA = 0;
    static public int STROKE = 0;
    static public int FILL = 1;
    static public int STROKE_FILL = 2;

    public GraphicInfo graphicInfo = null;
    public double metricsRatio = 1.0;
    public double pointRatio = 1.0;
    public int type = 0;
    public boolean monochrome = false;

    public Graphics2D g2 = null;

    public int endCap = BasicStroke.CAP_ROUND;
    public int lineJoin = BasicStroke.JOIN_ROUND;
    public float miterLimit = 1.4142135f;
    public float dashPhase = 0.0f;
    /**
     * Each row stays null until setDashPattern supplies it.
     */
    public float [][]dashArray = new float[6][];

    public void setGraphics( GraphicInfo gI, float ml, float pr )
    {
        graphicInfo = gI;
        metricsRatio = ml;
        pointRatio = pr;
    }

    public int getType() { return type; }
    public float getMetricsRatio() { return (float)metricsRatio; }
    public float getPointRatio() { return (float)pointRatio; }

    public abstract void dispose();

    public abstract void setGraphics2D( Graphics2D g );
    
    public abstract void setGraphics2D( Graphics2D g, float ratio );

    public boolean canTransform() { return false; }
    public AffineTransform getTransform() { return null; }
    public void setTransform( AffineTransform trans ) { ; }
    public void resetTransform( AffineTransform oldTrans ) { setTransform( oldTrans ); }
    public void transform( AffineTransform trans ) { ; }

    public Shape getClip() { return null; }
    public abstract void clip( Shape shape );
    public void setClip( Shape clip ) { ; }
    public abstract void resetClip( Shape clip );

    public void initStrokePattern() { ; }
    /**
     * An array whose length is not exactly 6 is ignored; the row arrays are shared, not copied.
     */
    public void setDashPattern( float [][]dash ) {
        if ( dash.length == 6 ) {
            for ( int i = 0; i < 6; i++ ) this.dashArray[i] = dash[i];
        }
    }
    public void setStroke( LineStyle lineStyle )
    {
        // A positive dashIndex forces butt caps in place of the endCap field.
        int e = ( lineStyle.dashIndex > 0 ) ? BasicStroke.CAP_BUTT : endCap;
        setStroke( lineStyle, e );
    }
    public void setStroke( LineStyle lineStyle, int endCap )
    {
        // Dashed strokes also switch to bevel joins; the miterLimit and dashPhase fields pass
        // through unchanged.
        int j = ( lineStyle.dashIndex > 0 ) ? BasicStroke.JOIN_BEVEL : lineJoin;
        setStroke( lineStyle.width, endCap, j, miterLimit, dashPhase, lineStyle.dashIndex );
    }
    
    public void setStroke( float width ) {
        // Gives a solid stroke with phase 0 and dash index 0, keeping the current cap, join and
        // miter fields.
        setStroke( width, endCap, lineJoin, miterLimit, 0.0f, 0 );
    }
    
    public abstract void setStroke( float width, int endCap, int lineJoin, float miterLimit, float dashPhase, int dashIdx );
    
    public void setStroke( float width, int endCap, int lineJoin, float miterLimit, float[] dash, float dashPhase ) { ; }

    public Color getColor() { return null; }
    public abstract void setColor( Color color, int type );
    /**
     * Patterned fill sets its colour through this hook, which forwards to setColor by default, so
     * a subclass can treat pattern colours apart.
     */
    protected void setColorCM( Color color, int type )
    {
        setColor( color, type );
    }
    public void setXORMode( Color c1 ) { ; }
    public void setPaintMode() { ; }
    
    public abstract boolean setPaint( LineStyle lStyle, Rectangle2D.Float aRect );
    public abstract boolean setPaint( AreaStyle aStyle, GeneralPath path, Rectangle2D.Float aRect );

    public void drawLine(float x1, float y1, float x2, float y2, AffineTransform trans )
    {
        if ( trans == null ) {
            drawLine( x1, y1, x2, y2 );
            return;
        }
        // p2 is reused as the output for both endpoints, so each mapped pair is read out before
        // the next transform overwrites it.
        Point2D.Float p1 = new Point2D.Float();
        Point2D.Float p2 = new Point2D.Float();

        p1.setLocation( x1, y1 );
        trans.transform( p1, p2 );
        float tX1 = (float)p2.x;
        float tY1 = (float)p2.y;
        p1.setLocation( x2, y2 );
        trans.transform( p1, p2 );
        float tX2 = (float)p2.x;
        float tY2 = (float)p2.y;
        drawLine( tX1, tY1, tX2, tY2 );
    }
    
    public abstract void drawLine(float x1, float y1, float x2, float y2);
    
    public abstract void drawRectangle( Rectangle2D r );
    public abstract void fillRectangle( Rectangle2D r );

    public abstract void draw(GeneralPath path);

    public abstract void fill(GeneralPath path);
    public void fill( GeneralPath path, LinePattern lPattern, Rectangle2D.Float aRect ) {
        GeneralPath newPath = new GeneralPath( path );
        Shape oldClip = null;
        // The old clip is captured before clip() narrows it, so resetClip can restore it at the
        // end.
        if ( type == JAVA ) oldClip = g2.getClip();
        else oldClip = getClip();
        
        clip( newPath );
        setColorCM( lPattern.fgColor, STROKE );
        
        setStroke( lPattern.lineWidth );
        float w = aRect.width;
        float h = aRect.height;
        float x = aRect.x;
        float y = aRect.y;
        float cX = x + w/2.0f;
        float cY = y + h/2.0f;
        // From here this local shadows the type field; 4 combines horizontal and vertical lines, 5
        // both diagonals, 6 all four.
        int type = lPattern.type;
        float sp = lPattern.blockSize;
        float ml = 0.0f;
        float mt = 0.0f;
        float mr = 0.0f;
        float mb = 0.0f;
        float pos = 0.0f;

        // horizontal lines (types 0, 4, 6)
        if ( type == 0 || type == 4 || type == 6 ) {
            ml = x;
            mr = x + w;
            // IEEEremainder(a, sp) is a - sp*round(a/sp), so pos = cY + sp*round((y-cY)/sp), a
            // grid centred on the middle; e.g. y=0, h=10, sp=4 gives cY=5, round(-1.25)=-1, pos=1,
            // then lines at 1, 5 and 9.
            pos = y - (float)Math.IEEEremainder( y - cY, sp );
            if ( pos < y ) pos += sp;
            mb = y + h;
            while ( pos <= mb ) {
                drawLine( ml, pos, mr, pos );
                pos += sp;
            }
        }
        // vertical lines (types 1, 4, 6)
        if ( type == 1 || type == 4 || type == 6 ) {
            mt = y;
            mb = y + h;
            // Uses the same centring in x, so one vertical line passes through cX.
            pos = x - (float)Math.IEEEremainder( x - cX, sp );
            if ( pos < x ) pos += sp;
            mr = x + w;
            while ( pos <= mr ) {
                drawLine( pos, mt, pos, mb );
                pos += sp;
            }
        }
        // diagonal lines, top-left to bottom-right (types 2, 5, 6)
        if ( type == 2 || type == 5 || type == 6 ) {
            mt = y;
            mb = y + h;
            // pos is a grid point aligned to cX at or left of x - h/2; next = pos - h/2 starts a
            // 45-degree line whose midpoint crosses row cY at x = pos, and starting near x - h
            // lets lines entering from the left still cover the corner.
            pos = x - h/2.0f - (float)Math.IEEEremainder( ( x - h/2.0f ) - cX, sp );
            if ( pos > x - h/2.0f ) pos -= sp;
            float next = pos - ( cY - y );
            mr = x + w + h;
            while ( next <= mr ) {
                drawLine( next, mt, next + h, mb );
                next += sp;
            }
        }
        // diagonal lines, bottom-left to top-right (types 3, 5, 6)
        if ( type == 3 || type == 5 || type == 6 ) {
            mt = y;
            mb = y + h;
            // Uses the same start as the other diagonal but draws bottom to top, so these lines
            // also cross row cY at grid points.
            pos = x - h/2.0f - (float)Math.IEEEremainder( ( x - h/2.0f ) - cX, sp );
            if ( pos > x - h/2.0f ) pos -= sp;
            float next = pos - ( cY - y );
            mr = x + w + h;
            while ( next <= mr ) {
                drawLine( next, mb, next + h, mt );
                next += sp;
            }
        }
        resetClip( oldClip );
    }
}
