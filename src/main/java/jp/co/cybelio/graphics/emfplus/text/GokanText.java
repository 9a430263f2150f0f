/*
 * Turns one text item into EMF+ drawing records, either as a single string or as one record per
 * character or cluster, each drawn under its own world transform. The caller must call initFields,
 * then readyFonts, then readyBrushes, then drawText, then delObjIdsAndResetTransform, because each
 * step reads fields set by the one before it. For example, readyBrushes reads fZenFont's size, and
 * the cleanup step reads the font and brush IDs. initFields copies the settings into the fields
 * below. The ready methods create font and brush objects and register the brushes with the
 * manager. drawText picks one of three drawing paths, and each path funnels into createTextRecs,
 * which adds the optional shadow copies and then the outline or plain text record.
 */
package jp.co.cybelio.graphics.emfplus.text;

import java.awt.Color;
import java.awt.geom.Point2D;

import jp.co.cybelio.graphics.TextUtility;
import jp.co.cybelio.graphics.emfplus.EmfPlusManager;
import jp.co.cybelio.graphics.emfplus.object.TransformMatrix;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.brush.SolidBrushData;
import jp.co.cybelio.graphics.emfplus.object.string.FontObj;
import jp.co.cybelio.graphics.emfplus.object.string.StringFormatObj;
import jp.co.cybelio.graphics.emfplus.record.ResetWorldTransformRec;
import jp.co.cybelio.graphics.emfplus.record.SetWorldTransformRec;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.ThaiFormatConverter;
import jp.co.cybelio.vfreport.EMFPLUS;
import jp.co.cybelio.vfreport.EMFPLUSDriver;
import jp.co.cybelio.vfreport.Position;
import jp.co.cybelio.vfreport.TextDataAccess;
import jp.co.cybelio.vfreport.TextPitch;

/**
 * For Drawing EMF+ TXT_GOKAN.
 *
 */
public class GokanText
{
    /**
     * Version ID Tag.
     *
     */
    public static final String cvsid = "$Revision: 8.7 $";

    /** EMFPLUS instance. */
    EMFPLUS fEmfplus;
    
    /** EMFPLUSDriver instance. */
    private EMFPLUSDriver fEmfplusDriver;
    
    /** EmfPlusManager instance. */
    EmfPlusManager fMgr;
    
    /** TransformMatrix instance. */
    TransformMatrix fMatrix = new TransformMatrix();
    
    /** Point2D.Float instance. */
    private Point2D.Float fPt = new Point2D.Float();

    /** TextDataAccess instance. */
    private TextDataAccess fText;

    /** logical/physical size ratio. */
    double fDpiRatio;

    /** output Page No. */
    int fCurrentPage;

    /** Dpi from driver. */
    int fDriverDpi;

    //------------------------------------------------------
    // shadow field
    //------------------------------------------------------
    /** Original String. */
    private String fOrgStr;
    
    /** X position. */
    private float fOrgX;
    
    /** Y position. */
    private float fOrgY;
    
    /** Horizontal scaling. */
    private float fHorizScale;
    
    /** Vertical scaling. */
    private float fVertScale;
    
    /** Rotate angle. */
    private int fTextRotate ;
    
    /** Character Spacing. */
    private float fCharSpacing;
    
    /** TextPitch instance. */
    private TextPitch fTextPitch;
    
    /** Text Color. */
    private Color fTextColor;
    
    /** Font Point. */
    private float fOrgFontSize;
    
    /** Full-width font name. */
    private String fZenFontName; 
    
    /** Half-width font name. */
    private String fHanFontName;
    
    /** True if bold. */
    private boolean fIsBold;
    
    /** True if italic. */
    private boolean fIsItalic;
    
    /** True if shadow. */
    private boolean fIsShadow;
    
    /** True if outline. */
    private boolean fIsOutline;
    
    /** Text Direction. */
    private int fTextDir;
    
    /** True if horizontal. */
    private boolean fIsHorizText;
    
    /** True if same font. */
    private boolean fIsSameFont;
    
    /** Font Size (dpi). */
    private float fFontSizeDpi;
    
    /** Font Style. */
    private int fFontStyle;
    
    /** Full-width FontObj. */
    private FontObj fZenFont;
    
    /** Half-width FontObj. */
    private FontObj fHanFont;
    
    /** Text BrushObj. */
    private BrushObj fTextBrush;
    
    /** Shadow BrushObj. */
    private BrushObj fShadowBrush;
    
    /** Outline BrushObj. */
    private BrushObj fOutlineBrush;
    
    /** Output X Position. */
    private int fOutputOriginX;
    
    /** Output Y Position. */
    private int fOutputOriginY;
    
    /** Shadow Depth. */
    private int fShadowDepth;
    
    /** Shadow Shift. */
    private double fShadowShift;
    
    /** ClusteredString instance. */
    private ClusteredString fClusterStr;

    //------------------------------------------------------
    // shadow field end
    //------------------------------------------------------

    /**
     * Constructor.
     * @param emfplus EMFPLUS instance
     * @param text TextDataAccess instance
     * @param DpiRatio DPI ratio
     * @param currentPage Current page
     * @param driverDpi Driver DPI
     * @param outputOriginX Output X position
     * @param outputOriginY Output Y position
     */
    public GokanText(EMFPLUS emfplus,
                     TextDataAccess text,
                     double DpiRatio,
                     int currentPage,
                     int driverDpi,
                     int outputOriginX,
                     int outputOriginY)
    {
        //-- Emfplus
        fEmfplus = emfplus;
        
        //-- EMFPLUSDriver
        fEmfplusDriver = fEmfplus.getEmfplusDriver();
        
        //-- TextDataAccess
        fText = text;

        //-- DocManager
        fMgr = emfplus.getDocManager();
  
        //-- Dpi ratio
        fDpiRatio = DpiRatio;

        //-- output Page No.
        fCurrentPage = currentPage;

        //-- Dpi from Driver
        fDriverDpi = driverDpi;

        // These origins are added to every x and y that the drawing methods compute, so all
        // records for this text are shifted by the same amount.
        fOutputOriginX = outputOriginX;
        fOutputOriginY = outputOriginY;
    }

    /**
     * Initialize all Fields.
     *
     */
    public void initFields()
    {
        // The pitch is fetched at the driver DPI, and the per-character positions and cell sizes
        // used by drawChar and drawCharWithGID all come from this object.
        fTextPitch = fText.getPitch( fDriverDpi );
        // fOrgStr is the base string used for the single-draw decision and per-code-point drawing,
        // while fClusterStr keeps the clusters for the GID and Thai paths.
        fOrgStr    = fText.getClusteredString().getBaseString();
        fClusterStr = fText.getClusteredString();
        // The stored point value is tenths of a point, so a stored 105 becomes a 10.5 point font.
        fOrgFontSize = fText.getPoint() / 10.0f;
        fZenFontName = fText.getFontName() ;
        // A half-width font index of 0 means there is no separate half-width font, so both names
        // become the full-width name.
        fHanFontName = fText.getHanFontIndex() != 0 ? fText.getHanFontName() : fZenFontName;
        fIsBold      = fText.getBold() == 1 ;
        fIsItalic    = fText.getItalic() == 1 ;
        fIsShadow    = fText.getShadow() == 1 ;
        fIsOutline   = fText.getOutline() == 1 ;
        fOrgX        = fText.getPosX(fDriverDpi);
        fOrgY        = fText.getPosY(fDriverDpi);
        // The scale is the upper size over the lower size, computed in float, so 1 over 2 gives
        // 0.5 and a zero divisor yields infinity or NaN instead of throwing.
        fHorizScale  = (float)fText.getWSizeU()/fText.getWSizeD();
        fVertScale   = (float)fText.getHSizeU()/fText.getHSizeD();
        fTextDir     = fText.getDir();
        fIsHorizText = (fTextDir == 0);
        fTextRotate  = fText.getRoll();
        // The integer part is added to the fractional part, which is held in units of one
        // hundred-thousandth, so 2 and 50000 give a spacing of 2.5.
        fCharSpacing = fTextPitch.getPitchSeisu() + fTextPitch.getPitchSyosu() / 100000f;
        
        // The highlight colour takes priority over brightness and the page colour, and it is read
        // as "R,G,B" decimal text, so "255,0,0" gives pure red.
        if (fText.getHighlightFgColor() != null) {
            // If there are fewer than three comma-separated parts, the split throws an index
            // exception, and spaces around the numbers make parseInt throw.
            String[] colors = fText.getHighlightFgColor().split(",");
            int colorRed = Integer.parseInt(colors[0]);
            int colorGreen = Integer.parseInt(colors[1]);
            int colorBlue = Integer.parseInt(colors[2]);
            fTextColor = new Color(colorRed, colorGreen, colorBlue);
        } else if (fText.getBright() == 100) {
        	// A brightness of exactly 100 forces white text whenever no highlight colour is set.
        	fTextColor = Color.WHITE;
        } else {
            // Only the RGB parts of the page colour are copied, so any alpha in it is dropped.
            fTextColor = new Color(
                                   fText.getColor(fCurrentPage).getRed(),
                                   fText.getColor(fCurrentPage).getGreen(),
                                   fText.getColor(fCurrentPage).getBlue() );
        }
        
        fIsSameFont  = fZenFontName.equals(fHanFontName);

        // The font size is converted from points to pixels and then multiplied by the DPI ratio,
        // so the FontObj records are sized in the same units as the drawing coordinates.
        fFontSizeDpi = (float)(fEmfplus.pointToPixel( fOrgFontSize ) * fDpiRatio);
        fFontStyle   = fEmfplus.createFontStyle(fIsBold,fIsItalic);
    }

    /**
     * Done the work for the Fonts.
     *
     */
    public void readyFonts()
    {
        //-- FontObjRec
        fZenFont = fEmfplus.createFontObjRec( fFontSizeDpi,
                                              fFontStyle,
                                              fZenFontName );
        // Both font objects are always created, even when the two names are equal, because the
        // drawing methods choose between fZenFont and fHanFont per character.
        fHanFont = fEmfplus.createFontObjRec( fFontSizeDpi,
                                              fFontStyle,
                                              fHanFontName );

    }

    /**
     * Done the work for the Brushes.
     *
     */
    public void readyBrushes()
    {
        //-- Text Brushobj
        fTextBrush = new BrushObj(new SolidBrushData(fTextColor), fMgr.issueObjID());
        // The text brush is always created. delObjIdsAndResetTransform releases its ID without a
        // null check, so readyBrushes must run before cleanup.
        fMgr.addEmfplusRec(fTextBrush);

        // Shadow depth uses fZenFont, so readyFonts must already have run. With a font size of
        // 200, a ratio of 2 and a vertical scale of 1, the depth is (int)(200/2*1*0.02) = 2 and
        // the shift is 2*2/1 = 4.
        if (fIsShadow)
        {
            //-- Shadow Depth
            fShadowDepth = (int)(fZenFont.getFontSize() / fDpiRatio * fVertScale * 0.02);

            //-- Shadow Shift
            fShadowShift = 2 * fDpiRatio / fVertScale;

            //-- Shadow Brushobj
            fShadowBrush = new BrushObj(new SolidBrushData(
                                       new Color(192,192,192) ),
                                       fMgr.issueObjID() );
            // The shadow brush stays null when shadow is off, and that null is what createTextRecs
            // and the cleanup step test to skip the shadow.
            fMgr.addEmfplusRec(fShadowBrush);
        }

        // Like the shadow brush, the outline brush stays null unless outline is set, and
        // createTextRecs uses it instead of a plain draw when present.
        if (fIsOutline)
        {
            //-- Outline Brush
            fOutlineBrush = new BrushObj( new SolidBrushData(
                                          Color.WHITE),
                                          fMgr.issueObjID());
            fMgr.addEmfplusRec(fOutlineBrush);
        }
    }
    
    /**
     * Releases the IDs of both fonts and all brushes this object created, then appends a reset so
     * records added later do not inherit the last per-character transform. The fonts and the text
     * brush must exist, so readyFonts and readyBrushes must have run first.
     */
    public void delObjIdsAndResetTransform() {
        fMgr.delObjID(fZenFont.objId());
        fMgr.delObjID(fHanFont.objId());
        
        fMgr.delObjID(fTextBrush.objId());
        
        // The optional brushes exist only when shadow or outline was enabled in readyBrushes,
        // hence the null checks.
        if (fShadowBrush != null) fMgr.delObjID(fShadowBrush.objId());
        if (fOutlineBrush != null) fMgr.delObjID(fOutlineBrush.objId());
        
        // Reset Transform
        fMgr.addEmfplusRec(new ResetWorldTransformRec());
    }

    /**
     * Create a Text Record.
     * @param rec Text record parameters
     */
    public void createTextRecs(Params4TextRec rec)
    {
        // Shadow copies are emitted before the text, so the text record that follows is drawn on
        // top of them.
        if (fShadowBrush != null) {
            createShadowRec(rec);
        }

        // When outlining is on, the outline record is the only text record emitted, and the plain
        // draw with rec.textBrush is skipped.
        if (fOutlineBrush != null)
            fEmfplus.createOutlineTextRec(rec, fOutlineBrush, fHorizScale, fVertScale);
        else
        {
            // The layout rectangle is the already transformed origin plus the cell width and
            // height chosen by the calling draw method.
            float[] layout = new float[] {rec.x, rec.y, rec.width, rec.height};
            fEmfplus.createDrawStringRec(rec, layout, rec.textBrush);
        }
    }

    /**
     * Create a Shadow Record.
     * @param rec Text record parameters
     */
    private void createShadowRec(Params4TextRec rec)
    {
        // The copies are drawn from the deepest offset down to 0, so nearer copies overlap farther
        // ones. A depth of 2 with a shift of 4 draws copies at offsets 8, 4 and 0, which is three
        // records.
        int depth = fShadowDepth;
        while (depth >= 0)
        {
            // The scratch point is reset to the text origin on every pass, because the offset is
            // the shift times depth and is not accumulated.
            fPt.x = rec.x;
            fPt.y = rec.y;
            // The offset direction depends only on the shadow rotation. The same four cases appear
            // for horizontal and vertical text, and any rotation other than 0, 90, 180 or 270
            // leaves the copy at the text origin.
            if (fIsHorizText)
            {
                if (rec.shadowRotation == 0.0f)
                {
                    fPt.x += fShadowShift * depth;
                    fPt.y += fShadowShift * depth;
                }
                else if (rec.shadowRotation == 90.0f)
                {
                    fPt.x -= fShadowShift * depth;
                    fPt.y += fShadowShift * depth;
                }
                else if (rec.shadowRotation == 180.0f)
                {
                    fPt.x -= fShadowShift * depth;
                    fPt.y -= fShadowShift * depth;
                }
                else if (rec.shadowRotation == 270.0f)
                {
                    fPt.x += fShadowShift * depth;
                    fPt.y -= fShadowShift * depth;
                }
            }
            else
            {
                if (rec.shadowRotation == 0.0f)
                {
                    fPt.x += fShadowShift * depth;
                    fPt.y += fShadowShift * depth;
                }
                else if (rec.shadowRotation == 90.0f)
                {
                    fPt.x -= fShadowShift * depth;
                    fPt.y += fShadowShift * depth;
                }
                else if (rec.shadowRotation == 180.0f)
                {
                    fPt.x -= fShadowShift * depth;
                    fPt.y -= fShadowShift * depth;
                }
                else if (rec.shadowRotation == 270.0f)
                {
                     fPt.x += fShadowShift * depth;
                     fPt.y -= fShadowShift * depth;
                }
            }
            float[] layout = new float[] {fPt.x, fPt.y, rec.width, rec.height};
            
            // Each copy reuses the text, font and format of rec and only swaps in the grey shadow
            // brush and the shifted layout.
            fEmfplus.createDrawStringRec(rec, layout, fShadowBrush);
            depth--;
        }
    }

    /**
     * Draw String.
     * @param canBlend true(enable blend font)
     * @param strFormat String format
     */
    public void drawText(boolean canBlend,
                         StringFormatObj strFormat)
    {
        // By default the text is drawn per character. Single-string drawing is only considered for
        // non-empty text when blending is allowed, the rotation is 0 and the text is horizontal.
        boolean  isSingleDraw = false;
        int      cType        = 0;

        if (fOrgStr != null && fOrgStr.length() > 0)
        {
            if (canBlend && fTextRotate == 0 && fIsHorizText)
            {
                cType = fEmfplus.checkTextBlend(fOrgStr);
                if (cType == 2)
                    isSingleDraw = false;
                else {
                    int hanfonttype = fText.getHanFontIndex();
                  
                    // Text containing Thai is always drawn as a single string, so its clusters
                    // stay together.
                    if(ThaiFormatConverter.isContainThaiCharacter(fOrgStr)){
                    	isSingleDraw = true;
                    } else if(hanfonttype == 1 || hanfonttype == 2) {
                    	if (fCharSpacing == 0)
                    		isSingleDraw = true;
                    } else {
                    	isSingleDraw = true;
                    }
                }
            }
        }

        Params4TextRec rec = new Params4TextRec();
        rec.textBrush = fTextBrush;
        
        // The GID path is tried first on the full clustered string and takes precedence over the
        // single-draw decision. Vertical text also asks for vertical glyph IDs.
        if(fEmfplus.tryDrawTextWithGIDFonts(fClusterStr.getFullString(), fZenFontName, fHanFontName)){
        	rec.outputWithGID = true;
        	if(!fIsHorizText) rec.shouldUseTategakiGlyphID = true;
        	drawCharWithGID(rec, strFormat);
        }
        else if (isSingleDraw)
        {
            // A blend result of 0 draws the whole string with the half-width font, and any other
            // result uses the full-width font.
            if (cType == 0)
                rec.fontObj = fHanFont;
            else
                rec.fontObj = fZenFont;

            drawString(rec);
        }
        else
        	drawChar(rec, strFormat);

        return ;
    }
    
    

    /**
     * Draw String with GID.
     * @param rec Rec instance
     * @param strFormat String format
     */
    private void drawCharWithGID(Params4TextRec rec,
			   StringFormatObj strFormat)
    {
    	// The debug output prints the calling stack frame followed by the base string.
    	if(EMFPLUS.PropDebugMode)
      	      System.out.println( new Exception().getStackTrace()[0] + fOrgStr);
    	Position[] poss = fTextPitch.getPositions((int)fOrgX, (int)fOrgY);
        float y			= fTextPitch.getMojiYDot();
        float w			= fTextPitch.getMoji2XDot();
        // Half-width cells get half the full cell width, so a 40-unit full cell gives a 20-unit
        // half cell.
        float dw		= w / 2;
        int numChars        = fClusterStr.length();
        
        for (int clusterIndex = 0; clusterIndex < numChars; clusterIndex++)
        {
          int drawTextRotate = fTextRotate;
          
          rec.str = fClusterStr.getStringClusterAt(clusterIndex);
          
          int codePoint = rec.str.codePointAt(0);
          // Only the first code point of each cluster decides half-width status, so combining
          // marks that follow it do not change the font or width chosen.
          boolean isHankaku = fEmfplus.getUnicodeCharacter().isHalfWidth(codePoint);
          boolean isSpecialKana = TextUtility.isCJKSpecialHalfWidth(codePoint);
          
          // In the new-rotate mode, special kana use the full-width font but a half-width cell. In
          // the other mode, they are treated exactly like full-width characters.
          if (fEmfplus.getNewRotate())
          {
              if (isSpecialKana) {
            	  rec.fontObj = fZenFont;
                  rec.width = dw;
              } else if (!isHankaku) {
            	  rec.fontObj = fZenFont;
                  rec.width = w;
              } else {
            	  rec.fontObj = fHanFont;
                  rec.width = dw;
              }
          } else {
              if (isHankaku && !isSpecialKana)
              {
            	  rec.fontObj = fHanFont;
                  rec.width = dw;
              }
              else
              {
            	  rec.fontObj = fZenFont;
                  rec.width = w;
              }
          }
          
          rec.height = y;
          
          // Horizontal text and ordinary half-width characters use the horizontal format, and only
          // full-width or special characters in vertical text use the caller's format.
          if (fIsHorizText || (isHankaku && !isSpecialKana))
        	  rec.strFormat = fEmfplus.getHorizStringFormat();
          else
        	  rec.strFormat = strFormat;

          if (!fIsHorizText) {
          }

          Point2D.Float fPointDrawChar;
          // One of three driver corrections gives the offset of the glyph within its cell, chosen
          // by the new-rotate mode first and then by the half-width kana adjustment mode.
          if (fEmfplus.getNewRotate())
          {
              fPointDrawChar = fEmfplusDriver.hosei4DrawCharNew(
                                          y,dw,w,
                                          drawTextRotate,isHankaku,isSpecialKana,
                                          false,fTextDir);
          }
          else if(fEmfplus.getAdjHanKana())
          {
        	  fPointDrawChar = fEmfplusDriver.hosei4DrawCharHanKana(
                                          y,dw,w,
                                          drawTextRotate,isHankaku,isSpecialKana,
                                          false,fTextDir);
          }
          else
          {
        	  fPointDrawChar = fEmfplusDriver.hosei4DrawChar(
                                          y,dw,w,
                                          drawTextRotate,isHankaku,isSpecialKana,
                                          fTextDir);
          }
          // Special kana in vertical text replace the driver offset with their own. Outside
          // new-rotate mode, the angle is also turned by 270 first, so 0 becomes 270 and 90
          // becomes 0.
          if (!fIsHorizText && isSpecialKana)
          {
              if (!fEmfplus.getNewRotate()) drawTextRotate = ( (drawTextRotate + 270) % 360);
              fPointDrawChar = hosei4VerticalHankana(y,w,drawTextRotate);
          }

          // When vertical half-width scaling is enabled, this offset replaces every earlier one
          // for half-width characters in vertical text.
          boolean needSpecialVertScale = fEmfplus.adjustVerticalHankakuScale() && !fIsHorizText && isHankaku;
          if (needSpecialVertScale) {
        	  fPointDrawChar = hosei4AdjustVerticalHankakuScale(drawTextRotate, w, y, fText.getHanZen() == 1);
          }

          // The baseline offsets are 0.86 of the cell height or width, rounded up, so a 40-unit
          // cell gives ceil(34.4) = 35.
          double yOffset = Math.ceil(y * 0.86);
          double xOffset = Math.ceil(w * 0.86);
          if (fIsHorizText)
          {
              if (drawTextRotate == 0)
              {
                  fPointDrawChar.y += yOffset;
              }
              else if (drawTextRotate == 90)
              {
                  // In horizontal text, half-width characters at 90 or 270 degrees move by half
                  // the width offset, which is 17.5 for a 40-unit cell.
                  fPointDrawChar.x += (isHankaku ? (xOffset / 2) : xOffset);
              }
              else if (drawTextRotate == 180)
              {
                  fPointDrawChar.y -= yOffset;
              }
              else
              {
                  fPointDrawChar.x -= (isHankaku ? (xOffset / 2) : xOffset);
              }
          }
          else
          {
        	  if (drawTextRotate == 0)
              {
                  fPointDrawChar.y += yOffset;
              }
              else if (drawTextRotate == 90)
              {
                  // In vertical text, the half shift applies only when the special vertical
                  // scaling is active, not to every half-width character.
                  fPointDrawChar.x += needSpecialVertScale ? (xOffset / 2) : xOffset;
              }
              else if (drawTextRotate == 180)
              {
                  fPointDrawChar.y -= yOffset;
              }
              else
              {
                  fPointDrawChar.x -= needSpecialVertScale ? (xOffset / 2) : xOffset;
              }
          }

          // The final origin is the pitch position plus the glyph offset plus the output origin,
          // and it becomes the rotation and scale centre of the transform.
          rec.x = (float)poss[clusterIndex].getX() + fPointDrawChar.x + fOutputOriginX;
          rec.y = (float)poss[clusterIndex].getY() + fPointDrawChar.y + fOutputOriginY;
          // The shadow uses the same adjusted angle, so the shadow copies move in the direction
          // that matches the rotated glyph.
          rec.shadowRotation = drawTextRotate % 360;

          // The angle is negated before it goes into the matrix, and the matrix is shared, so
          // angle, start and scale are all set again for every cluster before the transform record
          // is written.
          fMatrix.angle( - drawTextRotate);
          fMatrix.start( rec.x, rec.y);

          if (isHankaku)
          {
              // Rotated half-width characters in horizontal text halve the second scale factor,
              // while those using the special vertical scale double the first factor and halve the
              // second.
              if (drawTextRotate == 90 || drawTextRotate == 270)
              {
                  if (fIsHorizText)
                  {
					fMatrix.scale( fVertScale, fHorizScale / 2.0);
                  }
                  else
                  {
                      if (needSpecialVertScale)
                      {
                    	  fMatrix.scale( fVertScale * 2.0,
                    			  fHorizScale / 2.0);
                      }
                      else
                      {
                    	  fMatrix.scale( fVertScale,
                    			  fHorizScale);
                      }
                  }
              }
              else
              {
            	  fMatrix.scale( fHorizScale, fVertScale);
              }
           }
           else
           {
               // At 90 or 270 degrees the two scale factors are swapped, so the stretch stays tied
               // to the text's own axes after rotation.
               if (drawTextRotate == 90 || drawTextRotate == 270)
               {
            	   fMatrix.scale(fVertScale, fHorizScale);
               }
               else
               {
            	   fMatrix.scale(fHorizScale, fVertScale);
               }
           }
           // Each cluster gets its own world transform record, immediately followed by its text
           // records, which are drawn under that transform.
           fMgr.addEmfplusRec(new SetWorldTransformRec(fMatrix.transform()));
           createTextRecs(rec);
       }
    }
    
    

    /**
     * Draw String.
     * @param rec Text record parameters
     */
    private void drawString(Params4TextRec rec)
    {
        if (EMFPLUS.PropDebugMode)
            System.out.println( new Exception().getStackTrace()[0] + fOrgStr);
        
        // Thai text is drawn from the full clustered string, and other text uses the base string.
        if(ThaiFormatConverter.isContainThaiCharacter(fOrgStr))
        	rec.str = fClusterStr.getFullString();
		else
			rec.str = fOrgStr;
        
        // The whole string is drawn at the text origin plus the output origin, and no pitch
        // positions are used.
        rec.x = fOrgX + fOutputOriginX;
        rec.y = fOrgY + fOutputOriginY;
        
        // Elements 2 and 3 of the text dimension array are used as the layout width and height.
        rec.width = fText.getTextDimension(fDriverDpi, false)[2];
        rec.height = fText.getTextDimension(fDriverDpi, false)[3];

        rec.strFormat = fEmfplus.getHorizStringFormat();

        // No angle is set here, so the matrix keeps its existing angle. This path is only reached
        // when the rotation is 0.
        fMatrix.scale( fHorizScale, fVertScale);
        fMatrix.start( rec.x, rec.y);

        fMgr.addEmfplusRec(new SetWorldTransformRec(fMatrix.transform()));

        createTextRecs(rec);
    }

    /**
     * Draw String.
     * @param rec Rec instance
     * @param strFormat String format
     */
    private void drawChar(Params4TextRec rec,
                          StringFormatObj strFormat)
    {
        if (EMFPLUS.PropDebugMode)
            System.out.println( new Exception().getStackTrace()[0] + fOrgStr);

        // Positions are consumed one per code point through posIndex, so surrogate pairs take one
        // position, not two.
        Position[] poss = fTextPitch.getPositions((int)fOrgX, (int)fOrgY);
        float y = fTextPitch.getMojiYDot();
        float w = fTextPitch.getMoji2XDot();
        float dw = w / 2;

        // strPosition advances by the same amount as charNo, so the substring for a surrogate pair
        // starts at the current code point.
        int posIndex = 0;
        int strPosition = 0;
        int charNo = 0;
        int drawTextRotate = 0;
        int codePoint;
        int chCount;
        boolean isHankaku;
        boolean isSpecialKana;

        while(charNo < fOrgStr.length())
        {
            drawTextRotate = fTextRotate;

            codePoint = fOrgStr.codePointAt(charNo);
            chCount = Character.charCount(codePoint);

            if (chCount == 1)
            {
                // A single-unit code point is wrapped directly, and a supplementary code point is
                // taken as its two-unit substring.
                rec.str = String.valueOf((char)codePoint);
                strPosition ++ ;
            }
            else
            {
                rec.str = fOrgStr.substring(strPosition, strPosition+chCount);
                strPosition += chCount;
            }

            isHankaku = fEmfplus.getUnicodeCharacter().isHalfWidth(codePoint);
            isSpecialKana = TextUtility.isCJKSpecialHalfWidth(codePoint);

            if (fEmfplus.getNewRotate())
            {
                if (isSpecialKana)
                {
                    rec.fontObj = fZenFont;
                    rec.width = dw;
                }
                else if (!isHankaku)
                {
                    rec.fontObj = fZenFont;
                    rec.width = w;
                }
                else
                {
                    rec.fontObj = fHanFont;
                    rec.width = dw;
                }
            }
            else
            {
                if (isHankaku && !isSpecialKana)
                {
                    rec.fontObj = fHanFont;
                    rec.width = dw;
                }
                else
                {
                    rec.fontObj = fZenFont;
                    rec.width = w;
                }
            }

            rec.height = y;

            if (fIsHorizText || (isHankaku && !isSpecialKana))
                rec.strFormat = fEmfplus.getHorizStringFormat();
            else
                rec.strFormat = strFormat;

            if (!fIsHorizText)
            {
                // In vertical text, the driver may change the rotation for individual symbols
                // before the offset is computed, so each character can have its own angle.
                drawTextRotate = fEmfplusDriver.getAngle4Symbol(rec.str, drawTextRotate);
            }

            Point2D.Float fPointDrawChar;
            if (fEmfplus.getNewRotate())
            {
                fPointDrawChar = fEmfplusDriver.hosei4DrawCharNew(
                                            y,dw,w,
                                            drawTextRotate,isHankaku,isSpecialKana,
                                            false,fTextDir);
            }
            else if(fEmfplus.getAdjHanKana())
            {
                fPointDrawChar = fEmfplusDriver.hosei4DrawCharHanKana(
                                            y,dw,w,
                                            drawTextRotate,isHankaku,isSpecialKana,
                                            false,fTextDir);
            }
            else
            {
                fPointDrawChar = fEmfplusDriver.hosei4DrawChar(
                                            y,dw,w,
                                            drawTextRotate,isHankaku,isSpecialKana,
                                            fTextDir);
            }

            // In new-rotate mode, special kana in vertical text turn by 90 after the offset is
            // computed, so 270 becomes 0.
            if (!fIsHorizText && isSpecialKana && fEmfplus.getNewRotate())
                drawTextRotate = ((drawTextRotate + 90) % 360);

            boolean needSpecialVertScale = fEmfplus.adjustVerticalHankakuScale() && !fIsHorizText && isHankaku;
            if (needSpecialVertScale) {
                fPointDrawChar = hosei4AdjustVerticalHankakuScale(drawTextRotate, w, y, fText.getHanZen() == 1);
            }

            // posIndex is separate from charNo because charNo counts UTF-16 units while positions
            // are per code point.
            rec.x = (float)poss[posIndex].getX() + fPointDrawChar.x + fOutputOriginX;
            rec.y = (float)poss[posIndex].getY() + fPointDrawChar.y + fOutputOriginY;
            posIndex++;
            rec.shadowRotation = drawTextRotate % 360;

            fMatrix.angle( - drawTextRotate);
            fMatrix.start( rec.x, rec.y);

            // Under the special vertical scaling, special kana at 0 or 180 degrees halve the
            // horizontal factor and double the vertical one, while other half-width characters do
            // this at 90 or 270 degrees.
            if (needSpecialVertScale) {
            	switch (drawTextRotate) {
            	case 0:
            	case 180:
				    if (isSpecialKana)
				    {
                        fMatrix.scale( fHorizScale / 2.0, fVertScale * 2.0);
				    } else {
				        fMatrix.scale( fHorizScale, fVertScale);
				    }
            		break;
            	case 90:
            	case 270:
                    if (isSpecialKana)
                    {
                        fMatrix.scale( fVertScale, fHorizScale);
                    }
                    else
                    {
                        fMatrix.scale( fVertScale * 2.0, fHorizScale / 2.0);
                    }
            		break;
            	}
            } else if (isHankaku)
            {
                if (drawTextRotate == 90 || drawTextRotate == 270)
                {
                    // Only horizontal text halves the scale for rotated half-width characters.
                    // Vertical text keeps the plain swapped scale.
                    if (fIsHorizText)
                    {
                        fMatrix.scale( fVertScale, fHorizScale / 2.0);
                    }
                    else
                    {
                        fMatrix.scale( fVertScale, fHorizScale);
                    }
                }
                else
                {
                    fMatrix.scale( fHorizScale, fVertScale);
                }
            }
            else
            {
                if (drawTextRotate == 90 || drawTextRotate == 270)
                {
                    fMatrix.scale( fVertScale, fHorizScale);
                }
                else
                {
                    fMatrix.scale( fHorizScale, fVertScale);
                }
            }

            // As in the GID path, each character's transform record comes right before its text
            // records.
            fMgr.addEmfplusRec(new SetWorldTransformRec(fMatrix.transform()));

            createTextRecs(rec);

            // The loop advances by the number of UTF-16 units of the code point, so surrogate
            // pairs are read as one character.
            charNo += chCount;
        }
    }

    /**
     * Position adjustment for vertical half-width scaling.
     * @param adjustAngle Angle
     * @param charWidth Char width
     * @param charHeight Char height
     * @param isZenkaku1Bai true if the HanZen setting is 1
     * @return Point for adjust vertical half width
     */
    public Point2D.Float hosei4AdjustVerticalHankakuScale(
            int adjustAngle, float charWidth, float charHeight,
            boolean isZenkaku1Bai) {
        // Angles other than 0, 90, 180 and 270 return (0, 0).
        Point2D.Float fPointHoseiValue = new Point2D.Float();
          
        switch (adjustAngle){
        case 0:
        	if (isZenkaku1Bai) {
        		// For a 40-unit width, the 1-times setting gives an x of 10 at 0 and 90 degrees,
        		// and 30 at 180 and 270 degrees. Without it, x is 0 at 0 and 90 degrees and 20 at
        		// 180 and 270 degrees.
        		fPointHoseiValue.x = charWidth / 4.0f;
        	} else {
        		fPointHoseiValue.x = 0.0f;
        	}
        	break;
        case 90:
    		// At 90 and 180 degrees, the offset also moves down by the full character height.
    		fPointHoseiValue.y = charHeight;
        	if (isZenkaku1Bai) {
        		fPointHoseiValue.x += charWidth / 4.0f;
        	} else {
        		fPointHoseiValue.x = 0.0f;
        	}
        	break;
        case 180:
    		fPointHoseiValue.x = charWidth;
    		fPointHoseiValue.y = charHeight;
        	if (isZenkaku1Bai) {
        		fPointHoseiValue.x -= charWidth / 4.0f;
        	} else {
        		fPointHoseiValue.x -= charWidth / 2.0f;
        	}
        	break;
        case 270:
    		fPointHoseiValue.x = charWidth;
        	if (isZenkaku1Bai) {
        		fPointHoseiValue.x -= charWidth / 4.0f;
        	} else {
        		fPointHoseiValue.x -= charWidth / 2.0f;
        	}
        	break;
        }
    
        return fPointHoseiValue;
      }

    /**
     * Vertical Hankana Low Position.
     * @param y Y position
     * @param x X position
     * @param adjustAngle Angle
     * @return Point for adjust vertical half-width Kana.
     */
    private Point2D.Float hosei4VerticalHankana(float y, float x,
                                                int adjustAngle)
    {
        // With x and y both 40, the offsets are (10, 0) at 0 degrees, (0, 30) at 90, (30, 40) at
        // 180 and (40, 10) at 270, and any other angle gives (0, 0).
        Point2D.Float fPointHoseiKomoji = new Point2D.Float();
        
        switch(adjustAngle)
        {
            case 0:
            	fPointHoseiKomoji.x = x * 0.25f;
            	fPointHoseiKomoji.y = 0.0f;
        		break;
            case 90:
            	fPointHoseiKomoji.x = 0.0f;
            	fPointHoseiKomoji.y = y * 0.75f;
        		break;
            case 180:
            	fPointHoseiKomoji.x = x * 0.75f;
            	fPointHoseiKomoji.y = y;
        		break;
            case 270:
            	fPointHoseiKomoji.x = x;
            	fPointHoseiKomoji.y = y * 0.25f;
        		break;
        }
        // A new point is returned on each call, so the caller may modify it, as the baseline
        // adjustment in drawCharWithGID does.
        return fPointHoseiKomoji;
    }
}
