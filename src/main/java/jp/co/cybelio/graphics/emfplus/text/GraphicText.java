/*
 * Turns one run of text into EMF+ records: full-width and half-width glyphs get separate font
 * objects, metrics, baseline fixes and, in vertical text, column offsets. The constructor only
 * stores layout values. readyFonts must run before drawText because it builds the font objects and
 * the Java metrics that every layout step reads. readyBrushes may add gradient, shadow or outline
 * brushes, and changeDesignFont renames the font objects and sets the design names that drawText
 * and the GID route read. drawText picks one of three output routes: one string record, one record
 * per cluster, or raw glyph outlines by GID. For each piece it emits a world transform, a brush,
 * then string or path records through createRecs, and frees the brush ID.
 * delObjIdsAndResetTransform then frees the fonts and the shadow and outline brushes and resets
 * the world transform.
 */
package jp.co.cybelio.graphics.emfplus.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.c2software.documentparser.fonts.opentype.type.Tag;
import jp.c2software.documentparser.fonts.opentype.type.table.head;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.SpecialVerticalCharDimension;
import jp.co.cybelio.graphics.TextUtility;
import jp.co.cybelio.graphics.emfplus.EmfPlusManager;
import jp.co.cybelio.graphics.emfplus.Gradient4Emfplus;
import jp.co.cybelio.graphics.emfplus.Graphics4EMFPLUS;
import jp.co.cybelio.graphics.emfplus.object.TransformMatrix;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.path.PathObj;
import jp.co.cybelio.graphics.emfplus.object.pen.PenData;
import jp.co.cybelio.graphics.emfplus.object.pen.PenObj;
import jp.co.cybelio.graphics.emfplus.object.pen.PenOptionalData;
import jp.co.cybelio.graphics.emfplus.object.string.FontObj;
import jp.co.cybelio.graphics.emfplus.record.DrawPathRec;
import jp.co.cybelio.graphics.emfplus.record.FillPathRec;
import jp.co.cybelio.graphics.emfplus.record.ResetWorldTransformRec;
import jp.co.cybelio.graphics.emfplus.record.SetWorldTransformRec;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.ThaiFormatConverter;
import jp.co.cybelio.vfreport.EMFPLUS;
import jp.co.cybelio.vfreport.GIDFontManager;

public class GraphicText {
    public static final String cvsid = "$Revision: 8.7 $";

    private EMFPLUS fEmfplus;
    private EmfPlusManager fMgr;
    private Graphics4EMFPLUS fG4Emfp;
    /**
     * Turns Java font metrics into output units; readyBrushes also divides the outline tile bounds
     * by it.
     */
    private double fDpiRatio;

    /**
     * Reused for every SetWorldTransformRec this object emits; each use sets scale, angle and
     * start again before transform() is read.
     */
    private TransformMatrix fMatrix = new TransformMatrix();
    /**
     * Scratch point shared by both shadow methods; it is overwritten for every shadow copy.
     */
    private Point2D.Float fPt = new Point2D.Float();

    /**
     * Base string of the clustered text; used for the text-type check, for line metrics and for
     * the whole-string width.
     */
    private String fOrgStr;
    private double fOrgFontSize;
    private double fOrgX;
    private double fOrgY;
    private double fOrgWidth;
    private double fOrgHeight;

    private double fHorizScale;
    private double fVertScale;
    private int fTextDir;
    /**
     * Holds the negated constructor angle; rotatedPt, the matrix and the gradient all receive this
     * negated value.
     */
    private float fAngle;
    /**
     * Extra gap added after each character; drawChar doubles it for monospaced full-width glyphs
     * when both fonts match.
     */
    private double fCharSpacing;

    private Color fTextColor;

    /**
     * Whether the zen and han fonts are proportional; the flag that matches the font chosen for
     * each character changes its spacing, height and vertical offsets.
     */
    private boolean fPropZen;
    private boolean fPropHan;

    /**
     * Non-null only when readyBrushes was asked for a gradient fill; it then replaces the solid
     * colour brush for every piece.
     */
    private Gradient4Emfplus fGrad4Emfp;
    /**
     * Number of shadow steps; the string route draws depth + 1 copies and the path route draws
     * depth copies.
     */
    private int fShadowDepth;
    private double fShadowShift;
    private BrushObj fShadowBrush;
    private BrushObj fOutlineBrush;
    private float fOutlineWidth;
    /**
     * Only drawText sets this, and only to true; it selects path output in createRecs and turns
     * off some OCRB offsets.
     */
    private boolean fDrawTextUsingPath;
    /**
     * Built on the first outlined path and reused for every later pen, so a later change of
     * fOutlineWidth does not reach it.
     */
    private PenData fPenData;

    // type of fOrgStr: 0:half, 1:full, 2:mixed
    private int fTextType;

    // attribute of flowing string to draw
    private boolean fIsHorizText;
    /**
     * True when checkTextType returned 1; the horizontal Y adjustments then return 0.
     */
    private boolean fIsAllZenText;
    /**
     * True when both font names match; han fields then alias zen ones and half-width characters
     * keep the zen font object.
     */
    private boolean fIsSameFont;

    // TODO: extend font for Han and Zen
    private FontObj fZenFontObj;
    private FontObj fHanFontObj;
    private Font fZenFont;
    private FontMetrics fZenMetrics;
    private Font fHanFont;
    /**
     * Han font and metrics; they are the same instances as the zen ones when fIsSameFont is set.
     */
    private FontMetrics fHanMetrics;

    // font metrics
    private double fZenAscent;
    private double fZenDescent;
    private double fZenHeight;
    private double fZenWidth;
    private double fHanAscent;
    private double fHanDescent;
    private double fHanHeight;
    /**
     * Maximum advance of the han font in output units, used as the per-character cell width by
     * drawString.
     */
    private double fHanWidth;

    /**
     * Column width for vertical text, set by init4VertText; drawChar starts its pen this far left
     * of the origin.
     */
    private double fCharWidth;
    /**
     * Larger of the zen cell width and the rotated han ascent (when descent is non-negative);
     * upright glyphs are centred inside it.
     */
    private double fMaxWidth;
    private double fHanAscentRotated;
    /**
     * Ascents converted into the horizontal scale, for glyphs turned sideways in vertical text.
     */
    private double fZenAscentRotated;

    private SpecialVerticalCharDimension fSmallKanaDim;
    /**
     * Measured sizes of small kana and comma or period glyphs, built by init4VertText for vertical
     * layout.
     */
    private SpecialVerticalCharDimension fCommaPeriodDim;

    private ClusteredString fClusterStr;
    private String fDesignZenFontName;
    private String fDesignHanFontName;

    /**
     * Read from the driver properties in each drawText call; chooses adjY4HorizText over
     * adjY4OCRBHorizText.
     */
    private boolean fNewAdjustHankakuY;

    /**
     * Only stores arguments and reads the document manager; no records are emitted until
     * readyBrushes or drawText.
     */
    public GraphicText(Graphics4EMFPLUS g4Emfp,
                       EMFPLUS emfplus,
                       double dpiRatio,
                       ClusteredString str,
                       double fontSize,
                       Color textColor,
                       double x, double y,
                       double width, double height,
                       double horizScale, double vertScale,
                       int textDir, double angle, double charSpacing,
                       boolean propZen, boolean propHan) {

        fG4Emfp = g4Emfp;
        fEmfplus = emfplus;
        fMgr = emfplus.getDocManager();
        fDpiRatio = dpiRatio;

        fOrgStr = str.getBaseString();
        fClusterStr = str;
        fOrgFontSize = fontSize;
        fTextColor = textColor;

        fOrgX = x;
        fOrgY = y;
        fOrgWidth = width;
        fOrgHeight = height;

        fHorizScale = horizScale;
        fVertScale = vertScale;
        fTextDir = textDir;
        // Only textDir 0 is horizontal; any other value takes the vertical layout branches.
        fIsHorizText = (textDir == 0);

        fAngle = (float)(-angle);
        fCharSpacing = charSpacing;
        fPropZen = propZen;
        fPropHan = propHan;
    }

    /**
     * Builds the two EMF+ font objects and the matching Java metrics; call it before readyBrushes'
     * outline step is drawn and before drawText.
     */
    public void readyFonts(String zenFontName, String hanFontName,
                           boolean isItalic, boolean isBold) {

        // zenFontName must be non-null because equals is called on it.
        fIsSameFont = zenFontName.equals(hanFontName);

        double pointSize = fEmfplus.pointToPixel(fOrgFontSize);
        // pointToPixel's result stays unscaled for the Java Font and is multiplied by fDpiRatio
        // for the EMF+ fonts; e.g. 16 with ratio 2 gives FontObj size 32 and Java size 16, and
        // createFontMetrics applies the ratio to the metrics later.
        double pixelSize = pointSize * fDpiRatio;
        int style = fEmfplus.createFontStyle(isItalic, isBold);

        fZenFontObj = fEmfplus.createFontObjRec((float)pixelSize, style, zenFontName);
        // Both objects are created even for equal names, so delObjIdsAndResetTransform always
        // frees two font IDs.
        fHanFontObj = fEmfplus.createFontObjRec((float)pixelSize, style, hanFontName);
        createFontMetrics(pointSize, zenFontName, hanFontName, style);
    }

    public void readyBrushes(boolean fillGradient,
                             boolean drawShadow,
                             boolean drawOutline, // for text contour
                             int gradientType,
                             Rectangle2D.Double gradientBounds,
                             Color color1,
                             Color color2,
                             Color shadowColor,
                             String hatchChar,
                             double outlineWidth) {
        if (fillGradient) {
            // The gradient receives the box size, scales and the negated angle, so its brushes can
            // follow the text's transform.
            fGrad4Emfp = new Gradient4Emfplus(gradientType,
                                              fOrgWidth, fOrgHeight, gradientBounds,
                                              color1, color2,
                                              fHorizScale, fVertScale, fAngle,
                                              fDpiRatio, fTextDir);
        }

        if (drawShadow) {
            // Two percent of the pixel font size times the vertical scale, truncated; e.g. 100
            // pixels at scale 1 gives depth 2, and under 50 pixels gives 0.
            fShadowDepth = (int)(fEmfplus.pointToPixel(fOrgFontSize) * fVertScale * 0.02);
            // Per-step offset in transformed units; dividing by fVertScale keeps the visible shift
            // near 2 × fDpiRatio, e.g. ratio 1 and scale 2 gives 1.0.
            fShadowShift = 2.0 * fDpiRatio / fVertScale;
            fShadowBrush = fG4Emfp.createSolidBrush(shadowColor);
            // The shadow brush is registered once and keeps its ID until
            // delObjIdsAndResetTransform.
            fMgr.addEmfplusRec(fShadowBrush);
        }

        if (drawOutline) {
            fOutlineWidth = (float)outlineWidth;

            // extend text area to fill the char with tile pattern
            double width = fOrgWidth / fHorizScale / fDpiRatio;
            // Removes scale and DPI from the box so the tile covers the unscaled glyphs; e.g.
            // width 200, horizScale 2, ratio 1 gives 100.
            double height = fOrgHeight / fVertScale / fDpiRatio;
            Rectangle2D.Double bounds = new Rectangle2D.Double(fOrgX, fOrgY,
                                                               width, height);
            // TODO: to consider, color1, color2 is ignored.
            try {
                fOutlineBrush = fG4Emfp.createTileBrush(bounds, hatchChar, 1);
            } catch (Exception e) {
                // A tile brush failure is reported as a warning rather than thrown to the caller.
                fEmfplus.warningPrint(e);
            }
            fMgr.addEmfplusRec(fOutlineBrush);
        }
    }

	// TODO
	// fontObj may be different and fMetrics must be generated for it.
    public void createFontMetrics(
        double pointSize,
		String zenFontName,
		String hanFontName,
		int style) {
	    // The integer size is only for the constructor; deriveFont restores a fractional size such
	    // as 10.5.
	    fZenFont = new Font(zenFontName, style, (int) pointSize).deriveFont((float) pointSize);
		fZenMetrics = FontManager.getFontMetrics(fZenFont);

        // Ascent and descent come from line metrics of the whole base string, scaled to output
        // units with the vertical scale.
        LineMetrics lm = fZenMetrics.getLineMetrics(fOrgStr, null);
        fZenAscent = lm.getAscent() * fDpiRatio * fVertScale;
        fZenDescent = lm.getDescent() * fDpiRatio * fVertScale;
        fZenHeight = fZenAscent + fZenDescent;

        // The cell width is the font's maximum advance, not a per-character width, scaled
        // horizontally.
        fZenWidth = fZenMetrics.getMaxAdvance() * fDpiRatio * fHorizScale;

		fHanFont = fZenFont;
		fHanMetrics = fZenMetrics;

		if(!fIsSameFont){
			fHanFont = new Font(hanFontName, style, (int) pointSize).deriveFont((float) pointSize);
			fHanMetrics = FontManager.getFontMetrics(fHanFont);
		}
        // Computed even when the fonts match, so the han values then equal the zen ones.
        LineMetrics lm2 = fHanMetrics.getLineMetrics(fOrgStr, null);
        fHanAscent = lm2.getAscent() * fDpiRatio * fVertScale;
        fHanDescent = lm2.getDescent() * fDpiRatio * fVertScale;
        fHanHeight = fHanAscent + fHanDescent;

        fHanWidth = fHanMetrics.getMaxAdvance() * fDpiRatio * fHorizScale;
    }

    /**
     * Renames only the EMF+ font objects made by readyFonts, so it must follow readyFonts; the
     * Java fonts and metrics keep the earlier names.
     */
    public void changeDesignFont(String zenFontName, String hanFontName) {
        fDesignZenFontName = zenFontName;
        fDesignHanFontName = hanFontName;
        fZenFontObj.changeFontName(zenFontName);
        fHanFontObj.changeFontName(hanFontName);
    }

    /**
     * Called at the start of each vertical drawChar or drawCharWithGID, after createFontMetrics
     * has filled the zen and han values.
     */
    public void init4VertText() {
        fSmallKanaDim =  new SpecialVerticalCharDimension(fZenFont, TextUtility.strSmallKanas,
                                                         true, fPropZen, fDpiRatio);
        fCommaPeriodDim = new SpecialVerticalCharDimension(fZenFont, TextUtility.strCommaPeriods,
                                                         true, fPropZen, fDpiRatio);

        // Dividing by vert/horiz swaps the vertical scale for the horizontal one; e.g. ascent 20
        // with vertScale 2 and horizScale 1 gives 10.
        fZenAscentRotated = fZenAscent / (fVertScale / fHorizScale);
        fHanAscentRotated = fHanAscent / (fVertScale / fHorizScale);
        // Column width; e.g. zen width 24, descent 5 and rotated han ascent 18 gives 24, while a
        // rotated ascent of 22 gives 27.
        fCharWidth = Math.max(fZenWidth, fZenDescent + fHanAscentRotated);
        // Continuing that example, 27 − 5 = 22 is below 24, so fMaxWidth is 24.
        fMaxWidth = Math.max(fZenWidth, fCharWidth - fZenDescent);
    }

    public void drawText(double offsetX, double offsetY) {

        // Result 0, 1 or 2 for half-width, full-width or mixed text, as in the field note.
        fTextType = fG4Emfp.checkTextType(fOrgStr);
        fIsAllZenText = (fTextType == 1);

		fNewAdjustHankakuY = fEmfplus.getDriverProperties().getProperty("NewAdjustHankakuY", false);

        // Gradient text at any angle other than 0, 90, 180, 270 or 360 goes out as paths when the
        // document allows it; the test uses the negated stored angle.
        if (fEmfplus.isDrawTextUsingPath() && fGrad4Emfp != null &&
            fAngle != 0 && fAngle != 90 && fAngle != 180 && fAngle != 270 && fAngle != 360) {
            fDrawTextUsingPath = true;
        }

        // An outline wider or narrower than the text metrics ratio needs paths; e.g. ratio 0.5
        // with width 0.5 keeps string records, but width 1 switches to paths.
        if (fOutlineBrush != null &&
		    fOutlineWidth / fEmfplus.getMetricsRatioForText() != 1) {
            fDrawTextUsingPath = true;
        }

        boolean drawAString = false;

        // One DrawString for the whole run only when forced, horizontal, not mixed and without
        // extra spacing, since per-character offsets are then unnecessary.
        if (fEmfplus.getForcedDrawString() &&
            fTextDir == 0 && fTextType != 2 &&
            fCharSpacing == 0) {
            drawAString = true;
        }

        Params4TextRec params = new Params4TextRec();
        params.strFormat = fEmfplus.getHorizStringFormat();
        // The GID route wins over both other routes whenever the document accepts the full string
        // with the design font names.
        if(fEmfplus.tryDrawTextWithGIDFonts(fClusterStr.getFullString(), fDesignZenFontName, fDesignHanFontName)){
            params.outputWithGID = true;
            drawCharWithGID(params, offsetX, offsetY);

        }else {
            // TODO: refactoring of some branch parts
            if (drawAString) {
                drawString(params, offsetX, offsetY);
            } else {
                drawChar(params, offsetX, offsetY);
            }
        }
    }

    private void drawString(Params4TextRec params,
                            double offsetX, double offsetY) {
        if (EMFPLUS.PropDebugMode) {
            System.out.println(new Exception().getStackTrace()[0] + fOrgStr);
        }

        // The Thai check runs on the base string, but the output string then comes from the
        // cluster data.
        if (ThaiFormatConverter.isContainThaiCharacter(fOrgStr)) {
            // タイ語表記を含む場合はクラスタ化された全体の文字列を出力
            params.str = fClusterStr.getFullString();

        }else {
            // タイ語表記を含まない場合
            params.str = fOrgStr;
        }

        FontMetrics metrics;
        // Any non-half-width type uses the zen font; the box width is cell width times length,
        // e.g. 24 × 5 characters = 120.
        if (fTextType != 0) {
            params.fontObj = fZenFontObj;
            params.width = (float)(fZenWidth * fOrgStr.length());
            params.height = (float)(fZenHeight);
            metrics = fZenMetrics;
        } else {
            params.fontObj = fHanFontObj;
            params.width = (float)(fHanWidth * fOrgStr.length());
            params.height = (float)(fHanHeight);
            metrics = fHanMetrics;
        }

        // The origin is rotated about itself, then the caller's offset is added; the world
        // transform carries the angle and scale.
        Point2D.Float p = EMFPLUS.rotatedPt(fOrgX, fOrgY,
                                            fAngle, fOrgX, fOrgY);
        params.x = (float)(p.x + offsetX);
        params.y = (float)(p.y + offsetY);

        // One transform covers the whole string, set before the brush and text records that depend
        // on it.
        fMatrix.angle(fAngle);
        fMatrix.scale(fHorizScale, fVertScale);
        fMatrix.start(params.x, params.y);
        fMgr.addEmfplusRec(new SetWorldTransformRec(fMatrix.transform()));
        if (fGrad4Emfp != null) {
            // A gradient brush gets a newly issued ID and is anchored at the string start.
            params.textBrush = fGrad4Emfp.createStringBrush(fMgr.issueObjID(),
															 params.x, params.y);
        } else {
            params.textBrush = fG4Emfp.createSolidBrush(fTextColor);
        }
        fMgr.addEmfplusRec(params.textBrush);

        // False here, so any shadow copies move right and down.
        createRecs(params, false, metrics.getFont());

        // The brush ID is released once its records exist; the next piece gets a new brush.
        fMgr.delObjID(params.textBrush.objId());
    }

    private void drawChar(Params4TextRec params,
                          double offsetX, double offsetY) {
        if (EMFPLUS.PropDebugMode) {
            System.out.println(new Exception().getStackTrace()[0] + fOrgStr);
        }

        double offsetPosX = 0;
        double offsetPosY = 0;
        // Pen position before rotation; each character is rotated about the text origin later with
        // rotatedPt.
        Point2D.Double p = new Point2D.Double(fOrgX, fOrgY);

        if (!fIsHorizText) {
            // TODO: save relative vert text info in gstate
            init4VertText();
            // Vertical text starts one column width left of the origin.
            p.setLocation(fOrgX - fCharWidth, fOrgY);
        }

        int size = fClusterStr.length();
        for (int i = 0; i < size; i++) {
            int codePoint = fClusterStr.codePointAt(i);
            int[] additional = fClusterStr.additionalCodePointsAt(i);
            // When the first extra code point is an ideographic variation selector, it is removed
            // so Java metrics and the font see the base character.
            if (additional != null && ClusteredString.isIVS(additional[0])) {
                params.str = GIDFontManager.removeVariationSelector(fClusterStr.getStringClusterAt(i));
            } else {
                params.str = fClusterStr.getStringClusterAt(i);                
            }
            int itemIndex = -1;
            int specialItemIndex = -1;

            // CJK special half-width characters are excluded from isHalfWidth, so they use the zen
            // font but have their own vertical adjustments.
            boolean isCJKSpecialHalfWidth = TextUtility.isCJKSpecialHalfWidth(codePoint);
            boolean isHalfWidth = fEmfplus.getUnicodeCharacter().isHalfWidth(codePoint) && !isCJKSpecialHalfWidth;

            boolean isRotatedChar = false;

            boolean isReleasedSmallKana = false;
            if (!fIsHorizText) {
                // In vertical text, characters in the rotate list are drawn sideways.
                isRotatedChar = (TextUtility.strRotateChars.indexOf(codePoint) != -1);

                // The flag marks every glyph drawn sideways in vertical text: half-width,
                // rotate-list or CJK special half-width characters.
                if (isHalfWidth || isRotatedChar || isCJKSpecialHalfWidth) {
                    isReleasedSmallKana = true;
                }

                // Look up the cluster in the small kana and comma/period strings; -1 means not
                // found, and the indexes select entries in the dimension tables.
                specialItemIndex = TextUtility.strSmallKanas.indexOf(params.str);
                itemIndex = TextUtility.strCommaPeriods.indexOf(params.str);
            }

            boolean propFont;
            FontMetrics localMetrics = null;
            // The han font is used only for half-width characters when the fonts differ.
            if (isHalfWidth && !fIsSameFont) {
                propFont = fPropHan;
                params.fontObj = fHanFontObj;
                localMetrics = fHanMetrics;
            } else {
                propFont = fPropZen;
                params.fontObj = fZenFontObj;
                localMetrics = fZenMetrics;
            }
            // 2 x char spacing
            double spacing = fCharSpacing;
            // Doubles the gap for monospaced full-width glyphs in a single font; e.g. spacing 1.5
            // becomes 3.0.
            if (!isHalfWidth && !propFont &&
                fIsSameFont && !isCJKSpecialHalfWidth) {
                spacing *= 2;
            }

            // calc size of a char
            double charWidth;
            // Width of this cluster alone, from Java metrics in output units.
            charWidth = (localMetrics.stringWidth(params.str)
                         * fDpiRatio * fHorizScale);

            // Sideways glyphs are measured with the vertical scale because their width runs down
            // the column after the 90° turn.
            if (isReleasedSmallKana) {
                charWidth = (localMetrics.stringWidth(params.str)
                             * fDpiRatio * fVertScale);
            }

            // Proportional small kana and commas use their measured heights, and any height under
            // 90% of the zen height gets 10% added; e.g. zen height 30 and pure height 12 gives
            // 15.
            double charHeight = fZenHeight;
            if (!fIsHorizText && propFont) {
                if (specialItemIndex >= 0) {
                    charHeight =
                        fSmallKanaDim.pureHeights[specialItemIndex] * fVertScale;
                }
                if (itemIndex >= 0) {
                    charHeight =
                        fCommaPeriodDim.pureHeights[itemIndex] * fVertScale;
                }
                if (charHeight < fZenHeight * 0.9) {
                    charHeight += fZenHeight * 0.1;
                }
            }

            double adjustX = 0;
            double adjustY = 0;

            if (fIsHorizText) {
                // offsetPosX still holds the previous character's advance, so the first character
                // lands at the origin and each later one after its predecessor.
                p.setLocation(p.x + offsetPosX, p.y);
                offsetPosX = charWidth + spacing;

                if(fNewAdjustHankakuY)
                    adjustY = adjY4HorizText(isHalfWidth, false);
                else
                    adjustY = adjY4OCRBHorizText(isHalfWidth);
            } else {
                // Same one-step lag as horizontal; sideways glyphs advance by their width, upright
                // ones by their height.
                p.setLocation(p.x, p.y + offsetPosY);

                if (!isReleasedSmallKana) {
                    offsetPosY = charHeight + spacing;
                } else {
                    offsetPosY = charWidth + spacing;
                }

                adjustX = adjX4VertText(isHalfWidth, isRotatedChar,
                                        specialItemIndex, itemIndex,
                                        isReleasedSmallKana, charWidth,
                                        isCJKSpecialHalfWidth, propFont);
                adjustY = adjY4VertText(specialItemIndex, itemIndex, propFont);
            }

            // Rotates the adjusted pen point about the text origin by the stored angle, then adds
            // the caller's offset.
            Point2D.Float baseP = EMFPLUS.rotatedPt(fOrgX, fOrgY, fAngle,
                                                    p.x + adjustX, p.y + adjustY);
            params.x = (float)(baseP.x + offsetX);
            params.y = (float)(baseP.y + offsetY);

            if (!isReleasedSmallKana) {
                fMatrix.scale(fHorizScale, fVertScale);
                fMatrix.angle(fAngle);
            } else {
                // Sideways glyphs swap the scales and add 90° so they lie along the column.
                fMatrix.scale(fVertScale, fHorizScale);
                fMatrix.angle(fAngle + 90);
            }
            fMatrix.start(params.x, params.y);
            fMgr.addEmfplusRec(new SetWorldTransformRec(fMatrix.transform()));

            if (fGrad4Emfp == null) {
                params.textBrush = fG4Emfp.createSolidBrush(fTextColor);
            } else {
                if (fIsHorizText) {
                    // Each horizontal gradient brush gets the character's position, width and
                    // spacing, so successive brushes can continue the gradient.
                    params.textBrush = fGrad4Emfp.createHorizBrush(fMgr.issueObjID(),
																   params.x, params.y,
																   (float)charWidth,
																   (float)spacing);
                } else {
                    params.textBrush = fGrad4Emfp.createVertBrush(fMgr.issueObjID(),
																  params.x, params.y,
																  0.0f, (float)fZenWidth,
																  (float)offsetPosY,
																  (float)spacing,
																  isReleasedSmallKana,
																  itemIndex);
                }
            }
            fMgr.addEmfplusRec(params.textBrush);
            // width: to execute DrawCharWithSpace better than DrawString
            params.width = (float)fZenWidth;
            params.height = (float)fZenHeight; 

            // The sideways flag is passed as isRotatedChar so their shadows shift like horizontal
            // text.
            createRecs(params, isReleasedSmallKana, localMetrics.getFont());

            fMgr.delObjID(params.textBrush.objId());
        }
    }

    /**
     * Emits the records for one piece whose transform and brush are already set: path fills when
     * fDrawTextUsingPath is set, otherwise string records. Shadows always come first so the text
     * covers them.
     */
    public void createRecs(Params4TextRec params, boolean isRotatedChar,
            Font localFont) {
        if (fDrawTextUsingPath) {
            if (fShadowBrush != null) {
                createShadowRecUsingPath(params, isRotatedChar, localFont);
            }
            createTextRecUsingPath(params, localFont);

        } else {
            if (fShadowBrush != null) {
                createShadowRec(params, isRotatedChar);
            }

            if (fOutlineBrush != null) {
                // With an outline brush, the document builds the outlined text from the brush and
                // both scales instead of a plain string.
                fEmfplus.createOutlineTextRec(params, fOutlineBrush, fHorizScale, fVertScale);
			} else {
                // Layout box order is x, y, width, height.
                float[] pos = {params.x, params.y, params.width, params.height};
                fEmfplus.createDrawStringRec(params, pos, params.textBrush);
            }
        }
    }

    private void createShadowRecUsingPath(Params4TextRec params, boolean isRotatedChar,
            Font localFont) {
        // Runs from 1 up to depth, so depth 0 draws no shadow; e.g. shift 1.5 and depth 3 gives
        // offsets 1.5, 3 and 4.5.
        for (int i = 1; i <= fShadowDepth; i++) {
            fPt.setLocation(params.x, params.y);
            // Horizontal and sideways glyphs cast shadows right and down; upright vertical glyphs
            // cast them left and down.
            if (fIsHorizText || isRotatedChar) {
                fPt.x += fShadowShift * i;
                fPt.y += fShadowShift * i;
            } else {
                fPt.x -= fShadowShift * i;
                fPt.y += fShadowShift * i;
            }
            GeneralPath path;
            // GID output reads glyph outlines from the GID font; otherwise Java's TextLayout
            // supplies them.
            if (params.outputWithGID) {
                path = getTextOutlineFromRawGlyph(params, fPt.x, fPt.y, params.fontObj, localFont);
            } else {
                Shape shape = getTextOutline(params.str, fPt.x, fPt.y, params.fontObj, localFont);
                path = new GeneralPath(shape);
            }
            // Each copy gets its own path object, freed right after its fill record.
            PathObj pathObj = new PathObj(0,0,this.fMgr.issueObjID());
            fEmfplus.generalPath2PathObj(path, pathObj);
            fMgr.addEmfplusRec(pathObj);
            fMgr.addEmfplusRec(new FillPathRec(
                    pathObj.objId(),
                    this.fShadowBrush.objId()));
            fMgr.delObjID(pathObj.objId());
        }
    }
    private void createTextRecUsingPath(Params4TextRec params, Font localFont) {
        if (EMFPLUS.PropDebugMode) {
            System.out.println(new Exception().getStackTrace()[0]);
        }

        GeneralPath path;
        if (params.outputWithGID) {
            path = getTextOutlineFromRawGlyph(params, params.x, params.y, params.fontObj, localFont);
        } else {
            Shape shape = getTextOutline(params.str, params.x, params.y, params.fontObj, localFont);
            path = new GeneralPath(shape);
        }


        PathObj pathObj = new PathObj(0,0,this.fMgr.issueObjID());
        fEmfplus.generalPath2PathObj(path, pathObj);
        fMgr.addEmfplusRec(pathObj);
        // Without an outline, the path is filled with the text brush; with one, it is filled with
        // the tile brush and then stroked with a pen carrying the text brush.
        if(this.fOutlineBrush == null){
            fMgr.addEmfplusRec(new FillPathRec(
                    pathObj.objId(),
                    params.textBrush.objId()));
        }else{
            fMgr.addEmfplusRec(new FillPathRec(
                    pathObj.objId(),
                    this.fOutlineBrush.objId()));
        }

        // TODO: draw edge
        if (this.fOutlineBrush != null) {
            // The first outlined path creates the pen data with line join 0 and the outline width;
            // later calls reuse it.
            if (fPenData == null) {
                PenOptionalData optionalData = new PenOptionalData();
                optionalData.setLineJoin(0);
                this.fPenData = new PenData(fOutlineWidth, optionalData);
            }

            PenObj penObj = new PenObj(this.fPenData, params.textBrush, fMgr.issueObjID());
            fMgr.addEmfplusRec(penObj);
            fMgr.addEmfplusRec(new DrawPathRec(pathObj.objId(), penObj.objId()));
            fMgr.delObjID(penObj.objId());
        }
        // The path ID is freed only after the fill and any stroke have used it.
        fMgr.delObjID(pathObj.objId());
    }

    public Shape getTextOutline(String str,
                                float x, float y,
                                FontObj fontObj,
                                Font localFont) {
        // Derives the Java font at the FontObj size, which includes the DPI ratio set in
        // readyFonts.
        Font font = localFont.deriveFont(fontObj.getFontSize());
        // No transform, antialiasing on, fractional metrics off.
        TextLayout layout = new TextLayout(str, font, new FontRenderContext(null, true, false));

        AffineTransform af = new AffineTransform();
        // Adding the ascent moves the baseline down so that (x, y) is the top of the line, as for
        // string records.
        af.translate(x, y + FontManager.getFontMetrics(font).getAscent());
        // Styles 2 and 3 get a -0.16 horizontal shear; a point 100 units above the baseline moves
        // 16 units right.
        if(fontObj.getFontStyle() == 3
                || fontObj.getFontStyle() == 2){
          af.shear(-0.16, 0);
        }
        return layout.getOutline(af);
    }

    public void createShadowRec(Params4TextRec params, boolean isRotatedChar) {
        // Counts down from depth to 0, giving depth + 1 records, farthest first; e.g. depth 2 and
        // shift 1 gives offsets 2, 1, then 0.
        for (int i = fShadowDepth; i >= 0; i--) {
            fPt.x = params.x;
            fPt.y = params.y;

            if (fIsHorizText || isRotatedChar) {
                fPt.x += fShadowShift * i;
                fPt.y += fShadowShift * i;
            } else {
                fPt.x -= fShadowShift * i;
                fPt.y += fShadowShift * i;
            }
            float[] pos = {fPt.x, fPt.y, params.width, params.height};
            fEmfplus.createDrawStringRec(params, pos, fShadowBrush);
        }
    }

    /**
     * Call once after drawText; it frees both font IDs and any shadow or outline brush, then
     * resets the world transform for later records.
     */
    public void delObjIdsAndResetTransform() {
        fMgr.delObjID(fZenFontObj.objId());
        fMgr.delObjID(fHanFontObj.objId());
        if (fShadowBrush != null) {
            fMgr.delObjID(fShadowBrush.objId());
        }

        if (fOutlineBrush != null) {
            fMgr.delObjID(fOutlineBrush.objId());
        }
	    fMgr.addEmfplusRec(new ResetWorldTransformRec());
    }

    public double adjX4VertText(boolean isHalfWidth,
                                boolean isRotatedChar,
                                int specialItemIndex,
                                int itemIndex,
                                boolean isReleasedSmallKana,
                                double charWidth,
                                boolean isCJKSpecialHalfWidth,
                                boolean propFont) {
        double adjustX;

        // Upright glyphs get an offset inside the column; sideways glyphs are placed by the column
        // width instead.
        if (!isReleasedSmallKana) {
            if (specialItemIndex >= 0) {
                if (propFont) {
                    // Proportional small kana move three quarters of the free space right; e.g.
                    // fMaxWidth 24 and width 8 gives 12.
                    adjustX = (fMaxWidth -
                               fSmallKanaDim.widths[specialItemIndex] * fHorizScale) * 3./ 4.;
                } else {
                    adjustX = fMaxWidth - fSmallKanaDim.width * fHorizScale;
                }
            } else {
                if (itemIndex >= 0) {
                    if (propFont) {
                        adjustX = (fMaxWidth - fCommaPeriodDim.width * fHorizScale);
                    } else {
                        adjustX = (fMaxWidth - fCommaPeriodDim.width * fHorizScale);
                    }
                } else {
                    // Other upright glyphs are centred; e.g. fMaxWidth 24 and charWidth 12 gives
                    // 6.
                    adjustX = (fMaxWidth - charWidth) / 2;
                }
            }
        } else {
            if (isRotatedChar) {
                // Rotate-list glyphs sit at fMaxWidth and other sideways glyphs at fCharWidth,
                // plus 1.2% of the zen width, e.g. 0.3 for width 25.
                adjustX = fMaxWidth + fZenWidth * 0.012;
            } else {
                adjustX = fCharWidth + fZenWidth * 0.012;
            }
        }

        // The OCRB and SUOCR-B correction is subtracted last, whichever branch ran.
        adjustX -= adjX4OCRBVertText(isHalfWidth, isCJKSpecialHalfWidth);

        return adjustX;
    }

    /**
     * Vertical baseline shift for small kana and comma/period glyphs; every other glyph gets 0.
     */
    public double adjY4VertText(int specialItemIndex,
                                int itemIndex,
                                boolean propFont) {
        double adjustY = 0;
        if (specialItemIndex >= 0) {
            if (propFont) {
                // Proportional: the glyph's own ascent minus the zen ascent; e.g. 10 at scale 1
                // against 24 gives -14.
                adjustY = fSmallKanaDim.ascents[specialItemIndex] * fVertScale
                          - fZenAscent;
            } else {
                // Monospaced small kana use half the gap between the shared pure height and the
                // zen ascent.
                adjustY = (fSmallKanaDim.pureHeight * fVertScale
                           - fZenAscent) / 2;
            }
        } else {
            if (itemIndex >= 0) {
                if (propFont) {
                    adjustY = fCommaPeriodDim.ascents[itemIndex] * fVertScale -
                              fZenAscent;
                } else {
                    adjustY = fCommaPeriodDim.pureHeight * fVertScale -
                              fZenAscent;
                }
            }
        }
        return adjustY;
    }

    // new method for horiz text
    public double adjY4OCRBHorizText(boolean isHalfWidth) {
        // No shift when one font serves both widths or every character is full-width.
        if (fIsSameFont || fIsAllZenText) {
            return 0;
        }
        // The ascent difference applies to every character here, full-width ones included.
        double adjustY = Math.abs(fZenAscent - fHanAscent);

        // For half-width OCRB, string output adds the gap between zen ascent minus descent and the
        // han height; path output drops the whole shift.
        if (isHalfWidth && fHanFont.getFamily().equals("OCRB")) {
            if (!fDrawTextUsingPath) {
		        //TODO: calculate right adjustY4OCRB
                adjustY += Math.abs(fZenAscent - fZenDescent - fHanHeight);
            } else {
                // Path output uses its own baselines, so the whole shift is dropped here.
                adjustY = 0;
            }
        }

	    //TODO: does SUOCRB needs same adjustment with OCRB?
		if(fHanFont.getFamily().equals("SUOCR-B") && isHalfWidth){
            // Half-width SUOCR-B adds the zen descent, including after the OCRB reset.
            adjustY += fZenDescent;
        }
        return adjustY;
    }

    // new method for horiz text
    private double adjY4HorizText(boolean isHalfWidth, boolean isDrawingRegionMode) {
        double adjustY;

        // Same early exit as adjY4OCRBHorizText.
        if (fIsSameFont || fIsAllZenText) {
            return 0.0;
        }

        // Full-width glyphs move by the ascent difference whatever the han font.
        if (!isHalfWidth) {
            adjustY = Math.abs(fZenAscent - fHanAscent);
            return adjustY;
        }
        
        // drawCharWithGID passes true, so half-width GID glyphs get no shift here.
        if(isDrawingRegionMode) {
            return 0.0;
        }
        
        if (!fHanFont.getFamily().equals("OCRB")) {
            return 0.0;
        }
        
        if (!fDrawTextUsingPath) {
            // The zen design name must be set by changeDesignFont before this compare; Courier New
            // gets a quarter of the han height.
            if (fDesignZenFontName.equals("Courier New")) {
                adjustY = fHanHeight / 4.;
            } else {
                // E.g. ascents 24 and 20, zen descent 6 and han height 26 gives 4 + 8 = 12.
                adjustY = Math.abs(fZenAscent - fHanAscent) +
                          Math.abs(fZenAscent - fZenDescent - fHanHeight);
            }
        } else {
            adjustY = 0;
        }

        return adjustY;
    }

    /**
     * Returns an X correction that adjX4VertText subtracts; it is non-zero only for OCRB and
     * SUOCR-B han fonts.
     */
    private double adjX4OCRBVertText(boolean isHalfWidth, boolean isCJKSpecialHalfWidth) {
        double adjustX = 0.0;

        if (fHanFont.getFamily().equals("OCRB")) {
            if (isCJKSpecialHalfWidth) {
                // CJK special half-width glyphs move by one rotated ascent difference, other
                // half-width glyphs by twice that in string output, and the rest not at all.
                adjustX = fHanAscentRotated - fZenAscentRotated;
            } else if (isHalfWidth && !fDrawTextUsingPath) {
                adjustX = (fHanAscentRotated - fZenAscentRotated) * 2;
            } else {
            	adjustX = 0;
            }
        }

        if (fHanFont.getFamily().equals("SUOCR-B") && isHalfWidth) {
        	// Half-width SUOCR-B adds the zen descent, as in the horizontal case.
        	adjustX += fZenDescent;
        }
        return adjustX;
    }
    
    /**
     * Builds a glyph outline from the GID font linked to the design family and this cluster,
     * placed at (x, y); returns an empty path when no such font is found.
     */
    public GeneralPath getTextOutlineFromRawGlyph(
    		Params4TextRec params,
            float x, float y,
            FontObj fontObj,
            Font localFont) {
    	
    	// TODO: how can I get RawGlyph by fontObj only?
    	// The target string is needed to find an appropriate GIDFont.
        GIDFontManager gidFontManager = getGIDFontManager();
        GIDFontManager.GIDFont gidFont = gidFontManager.findGIDFontLinkedWithDesignFontName(fontObj.getFamilyName(), params.str);
        if (gidFont == null)
    		return new GeneralPath();

        // TODO: check if the glyphData of Chi or Kana is available.
    	char gid = getGIDFontManager().glyphId(gidFont, params.str);
    	
        // Advance width of the glyph in font units, and units per em from the font's head table.
        double nominalWidth = getGIDFontManager().advancedWidth(gidFont, gid);
        float fontSize = (float) fontObj.getFontSize();
		float resizeRatio = ((head)gidFont.glyphData().getTable(Tag.head)).getUnitsPerEm();
        double proportional = nominalWidth / resizeRatio;
        
        AffineTransform af = new AffineTransform();
    	af.translate(x, y);
    	
        if(fontObj.getFontStyle() == 3
               || fontObj.getFontStyle() == 2){
          af.shear(-0.3, 0);
        }
    	
    	// The scale reduces to fontSize / unitsPerEm; e.g. size 24 and 1000 units per em gives
    	// 0.024. It is applied to glyph units before the shear and the translation.
    	af.scale(fontSize / nominalWidth * proportional, fontSize / nominalWidth * proportional);
    	return getGIDFontManager().toPathFromRawGlyph(af, gidFont, gid);
    }

    private GIDFontManager getGIDFontManager() {
        return fEmfplus.getGidFontManager();
    }

    // copy of the method drawChar in order not to affect to normal drawing.
    private void drawCharWithGID(Params4TextRec params,
                          double offsetX, double offsetY) {	
        // Works like drawChar, with three differences: params.str keeps any variation selector for
        // the glyph lookup but not for measuring, adjY4HorizText runs in region mode, and
        // positions are shifted by the Java ascent that getTextOutline would otherwise add itself.
        if (EMFPLUS.PropDebugMode) {
            System.out.println(new Exception().getStackTrace()[0] + fOrgStr);
        }

        double offsetPosX = 0;
        double offsetPosY = 0;
        Point2D.Double p = new Point2D.Double(fOrgX, fOrgY);

        if (!fIsHorizText) {
            // TODO: save relative vert text info in gstate
            init4VertText();
            p.setLocation(fOrgX - fCharWidth, fOrgY);
        }


        int maxGIDLoop = fClusterStr.length();
        for (int i = 0; i < maxGIDLoop; i++) {
            int itemIndex = -1;
            int specialItemIndex = -1;
            params.str = fClusterStr.getStringClusterAt(i);
            // The code point is the cluster's first one; the full cluster, selectors included,
            // stays in params.str.
            int codePoint = fClusterStr.getStringClusterAt(i).codePointAt(0);
            
            boolean isCJKSpecialHalfWidth = TextUtility.isCJKSpecialHalfWidth(codePoint);
            boolean isHalfWidth = fEmfplus.getUnicodeCharacter().isHalfWidth(codePoint) && !isCJKSpecialHalfWidth;

            boolean isRotatedChar = false;

            boolean isReleasedSmallKana = false;
            if (!fIsHorizText) {
                isRotatedChar = (TextUtility.strRotateChars.indexOf(codePoint) != -1);

                if (isHalfWidth || isRotatedChar || isCJKSpecialHalfWidth) {
                    isReleasedSmallKana = true;
                }

                specialItemIndex = TextUtility.strSmallKanas.indexOf(params.str);
                itemIndex = TextUtility.strCommaPeriods.indexOf(params.str);
            }


            boolean propFont;
            FontMetrics localMetrics = null;
            
            if (isHalfWidth && !fIsSameFont) {
                propFont = fPropHan;
                params.fontObj = fHanFontObj;
                localMetrics = fHanMetrics;
            } else {
                propFont = fPropZen;
                params.fontObj = fZenFontObj;
                localMetrics = fZenMetrics;
            }
            // 2 x char spacing
            double spacing = fCharSpacing;
            if (!isHalfWidth && !propFont &&
                fIsSameFont && !isCJKSpecialHalfWidth) {
                spacing *= 2;
            }

            // calc size of a char
            double charWidth;
            // Selectors are removed only for measuring, so Java metrics see the base character.
            charWidth = (localMetrics.stringWidth(GIDFontManager.removeVariationSelector(params.str)) * fDpiRatio * fHorizScale);

            if (isReleasedSmallKana) {
                charWidth = (localMetrics.stringWidth(GIDFontManager.removeVariationSelector(params.str)) * fDpiRatio * fVertScale);
            }

            double charHeight = fZenHeight;
            if (!fIsHorizText && propFont) {
                if (specialItemIndex >= 0) {
                    charHeight =
                        fSmallKanaDim.pureHeights[specialItemIndex] * fVertScale;
                }
                if (itemIndex >= 0) {
                    charHeight =
                        fCommaPeriodDim.pureHeights[itemIndex] * fVertScale;
                }
                if (charHeight < fZenHeight * 0.9) {
                    charHeight += fZenHeight * 0.1;
                }
            }

            double adjustX = 0;
            double adjustY = 0;

            if (fIsHorizText) {
                p.setLocation(p.x + offsetPosX, p.y);
                offsetPosX = charWidth + spacing;

                // Region mode gives half-width glyphs no OCRB shift; full-width ones still get the
                // ascent difference.
                if(fNewAdjustHankakuY)
                    adjustY = adjY4HorizText(isHalfWidth, true);
                else
                    adjustY = adjY4OCRBHorizText(isHalfWidth);
            } else {
                p.setLocation(p.x, p.y + offsetPosY);

                if (!isReleasedSmallKana) {
                    offsetPosY = charHeight + spacing;
                } else {
                    offsetPosY = charWidth + spacing;
                }

                adjustX = adjX4VertText(isHalfWidth, isRotatedChar,
                                        specialItemIndex, itemIndex,
                                        isReleasedSmallKana, charWidth,
                                        isCJKSpecialHalfWidth, propFont);
                adjustY = adjY4VertText(specialItemIndex, itemIndex, propFont);
            }

            
            // shift the position by the ascent
            if (fIsHorizText) {
            	// Horizontal and upright glyphs move down by the scaled ascent so their baseline
            	// sits below the top of the cell.
            	adjustY += localMetrics.getAscent() * fVertScale;
            } else {
	            if (isReleasedSmallKana) {	            
                	// Sideways glyphs take the shift along X instead, with the horizontal scale,
                	// since their baseline runs down the column.
                	adjustX -= localMetrics.getAscent() * fHorizScale;
            	} else {
        	        adjustY += localMetrics.getAscent() * fVertScale;
            	}
            }

            Point2D.Float baseP = EMFPLUS.rotatedPt(fOrgX, fOrgY, fAngle,
                                                    p.x + adjustX, p.y + adjustY);
            params.x = (float)(baseP.x + offsetX);
            params.y = (float)(baseP.y + offsetY);

            if(!isReleasedSmallKana) {
                fMatrix.scale(fHorizScale, fVertScale);
                fMatrix.angle(fAngle);
            } else {
                fMatrix.scale(fVertScale, fHorizScale);
                fMatrix.angle(fAngle + 90);
            }
            fMatrix.start(params.x, params.y);
            fMgr.addEmfplusRec(new SetWorldTransformRec(fMatrix.transform()));

            if (fGrad4Emfp == null) {
                params.textBrush = fG4Emfp.createSolidBrush(fTextColor);
            } else {
                if (fIsHorizText) {
                    params.textBrush = fGrad4Emfp.createHorizBrush(
                            fMgr.issueObjID(), params.x, params.y,
                                                                   (float)charWidth,
                                                                   (float)spacing);
                } else {
                    params.textBrush = fGrad4Emfp.createVertBrush(
                            fMgr.issueObjID(), params.x, params.y,
                                                                  0.0f, (float)fZenWidth,
                                                                  (float)offsetPosY,
                                                                  (float)spacing,
                                                                  isReleasedSmallKana,
                                                                  itemIndex);
                }
            }
            fMgr.addEmfplusRec(params.textBrush);
            // width: to execute DrawCharWithSpace better than DrawString
            params.width = (float)fZenWidth;
            params.height = (float)fZenHeight; 

	        createRecs(params, isReleasedSmallKana, localMetrics.getFont());

            fMgr.delObjID(params.textBrush.objId());
        }
    }
}
