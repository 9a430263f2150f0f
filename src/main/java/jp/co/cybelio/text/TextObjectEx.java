/*
 * Lays out and draws one string in a text style through the chart text renderer of the
 * GraphicProperties given at creation. Callers set text and style with setSimpleText, give a
 * region with setTextRegion, and then call setGraphicData. That step measures the text and fixes
 * compositedRect from the region and alignment. paint, getExactBound, translate and the size
 * getters use compositedRect, so layout must run first. The style is a private copy whose parent
 * is that same GraphicProperties.
 */
package jp.co.cybelio.text;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.chart.interfaces.ChartTextRenderable;
import jp.co.cybelio.chart.object.ChartObject;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.object.GraphicProperties;

public class TextObjectEx{

	/**
	 * Values compared with style.alignment when the region has a fixed width.
	 */
	public static final int HEAD_ALIGN   = 0;
	public static final int TAIL_ALIGN   = 1;
	public static final int CENTER_ALIGN = 2;

	/**
	 * Region given by the caller; a width of 0 goes with widthFree.
	 */
	private Rectangle2D.Float areaRect = new Rectangle2D.Float( 0, 0, 0, 0 );
	/**
	 * 描画位置はここから計算されます（composite時に各種値から計算される）
	 */
	private Rectangle2D.Float compositedRect = null;

	/**
	 * True after the two-argument setTextRegion; the text then starts at the region's x whatever
	 * the alignment.
	 */
	private boolean widthFree = true;

	private String	string 	= null;
	private SimpleTextStyle	style   = null;

	private GraphicProperties	somethingProp	= null;

	/**
	 * Private; instances come from createInstance.
	 */
	private TextObjectEx( GraphicProperties somethingProp ) {
		super();
		this.somethingProp	= somethingProp;
	}

	public void initialize(){
	}

    public void paint( FGraphics g ){

		if ( ChartObject.debugMode ) {
			if ( areaRect != null ) {
				g.setStroke( 8.0f );
				g.setColor( Color.GREEN, FGraphics.STROKE );
                g.drawRectangle ( areaRect );
			}
			if ( compositedRect != null ) {
				g.setStroke( 4.0f );
				g.setColor( Color.BLUE, FGraphics.STROKE );
				g.drawRectangle ( compositedRect );
			}
		}

		// Nothing is drawn without a renderer or before layout has run.
		ChartTextRenderable r
			   = somethingProp.getChartTextRenderer();

		if ( r != null ) {
			// Draws from the laid-out top-left point with the style's font, size, bold and italic
			// flags and colour; the other arguments are fixed plain values.
			if ( isComposited() ) {
				r.renderText ( g,
					  compositedRect.x /* point_x */,
					  compositedRect.y /* point_y */,
					  style.fontSize
						/* body_point_size */,
					  0f /* body_chars_size */,
					  style.fontIndex
						/* body_family */,
					  style.fontIndexHan
						/* body_family_hankaku */,
					  style.isBold() /* body_isBold */,
					  style.isItalic()/* body_isItalic */,
					  false/* is_frame */,
					  0f /* frame_width(mm) */,
					  false/* frame_dotted */,
					  false/* frame_thick */,
					  string
						/* s */,
					  1.0f
						/* italic_ratio */,
					  1.0f
						/* spacing_ratio */,
					  0f /* spacing */,
					  0/* spacing_size */,
					  style.color.getIndex()
						/* color_index */,
					  "" /* face_string */,
					  false/* justified */,
					  0  /* start */,
					  0  /* end */,
					  0/* auto_fitting */
				);
			}
		}
	}

	public Rectangle2D.Float getExactBound(){
		return compositedRect;
	}

	public boolean contains( float x, float y )
	{
		// Needs layout first, since getExactBound returns compositedRect.
		return getExactBound().contains( x, y );
	}

	private void composite()
	{
		// Height comes from the measurement and y from the region; the region height is not used.
		Point2D.Float textSize = measureText();

		float width  = textSize.x;
		float height = textSize.y;

		float y = areaRect.y;
		float x = 0;
		if(widthFree){
			x = areaRect.x;
		}else{
			switch( style.alignment )
			{
			 case HEAD_ALIGN:
				x = areaRect.x;
				break;
			case TAIL_ALIGN:
				// Example: region x=10, width=100, text width 40 gives x=70 here and x=40 for
				// centre alignment; text wider than the region starts left of it.
				x = areaRect.x + ( areaRect.width - width );
				break;
			case CENTER_ALIGN:
				x = areaRect.x + ( areaRect.width - width ) * 0.5f;
				break;
			// Only alignment values 0, 1 and 2 are valid for a fixed-width region.
			default:
				throw new IllegalStateException(
					"wrong alignment: " + style.alignment );
			}
		}

		compositedRect = new Rectangle2D.Float( x, y, width, height );
	}

	private boolean isComposited()
	{
		return ( compositedRect != null );
	}

	private Point2D.Float measureText()
	{
		float width = 0;
        float height = 0;
        // The same renderer source as paint, so measurement and drawing use matching fonts.
        ChartTextRenderable r
            = somethingProp.getChartTextRenderer();

		Rectangle2D nativeRect = null;
        if ( r != null ) {
			nativeRect = r.measureText
				( style.fontSize,
				  0f /* body_chars_size */,
				  style.fontIndex,
				  style.fontIndexHan,
				  style.isBold(),
				  style.isItalic(),
				  string,
				  1f /* italic_ratio */,
				  1f /* spacing_ratio */,
				  0  /* spacing_size */,
				  0f /* italicPoint2Render   */,
				  0f /* spacingPoint2Render  */,
				  false/* fit_to_frame        */,
				            false/* userTextBBoxSwitch */,
				            0f /* displayMagRate    */ );

			if ( nativeRect != null ) {
				width = (float)nativeRect.getWidth();
				height = (float)nativeRect.getHeight();
			}
		}

		// Also reached when the renderer is missing, so layout fails loudly rather than giving a
		// zero size.
		if ( nativeRect == null ) {
			throw new IllegalStateException( "no renderer?" );
		}
		return new Point2D.Float( width, height );
	}

    public void setGraphicData(){
		this.composite();
	}

    public void setLocation( float dx, float dy ){
		// Converts an absolute target into a shift: region x 10 and setLocation(25, y) move both
		// rectangles by 15.
		translate( dx - areaRect.x, dy - areaRect.y );
	}

    /**
     * Moves the region and the laid-out rectangle together, so no new layout is needed;
     * compositedRect must already exist.
     */
    public boolean translate( float dx, float dy ){
		areaRect.x += dx;
		areaRect.y += dy;

		compositedRect.x += dx;
		compositedRect.y += dy;

		return false;
	}

	public void setTextRegion( float topX, float topY ){
		areaRect = new Rectangle2D.Float( topX, topY, 0, 0 );
		widthFree = true;
	}

	public void setTextRegion( float topX, float topY, float w, float h ){
		areaRect = new Rectangle2D.Float( topX, topY, w, h );
		widthFree = false;
	}

	public void setTextRegion( float topX, float topY, float w ){
		areaRect = new Rectangle2D.Float( topX, topY, w, 0 );
		widthFree = false;
	}

    public void setSimpleText( SimpleTextStyle someStyle, String someText ){

        this.string = someText;

        // The style is created once and parented before copying, so the font check inside copy can
        // reach the document through somethingProp.
        if ( this.style == null ){
            this.style =
                new SimpleTextStyle();
			this.style.setParentBean( this.somethingProp );
        }

        // Copies values, so later changes to someStyle do not affect this text until it is passed
        // in again.
        this.style.copy( someStyle );

    }

    public String getSimpleText(){
        return this.string;
    }

	public void updateSimpleStyle( SimpleTextStyle someStyle ){
        // Keeps the current text and applies only the new style.
        this.setSimpleText( someStyle, this.string );
    }

    public void setAlign( int someAlign ){
        // Needs a style from setSimpleText; it takes effect at the next setGraphicData.
        this.style.alignment = someAlign;
    }

	public static TextObjectEx
		createInstance(GraphicProperties prop){

		TextObjectEx itr = null;

		itr = new TextObjectEx( prop );

		return itr;
	}

    public float getPreferredWidth(){
		return compositedRect.width;
	}

    public float getWidth(){
		// With a free width this is the measured text width; otherwise it is the region width.
		return widthFree ? compositedRect.width : areaRect.width;
	}

    public float getHeight(){
		return compositedRect.height;
	}

	/**
	 * Region origin, which can differ from the laid-out x under tail or centre alignment.
	 */
	public float getX(){
		return areaRect.x;
	}

	public float getY(){
		return areaRect.y;
	}

}
