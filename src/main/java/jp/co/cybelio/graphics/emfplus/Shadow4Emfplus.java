/*
 * Draws drop shadows for text by emitting several copies of a string record or of a filled
 * glyph-outline path, each offset further from the text point. createShadowBrush must run before
 * either shadow method, since both read fShadowBrush's object ID. The copy count grows with font
 * size. The offset direction follows the writing direction in createGraphicShadowStringRec and the
 * rotation in createGokanShadowStringRec. In outline mode, createOutlineShadowStringRec turns the
 * text into a PathObj and queues it, with a fill record, on the document manager.
 */
package jp.co.cybelio.graphics.emfplus;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.brush.SolidBrushData;
import jp.co.cybelio.graphics.emfplus.object.path.PathObj;
import jp.co.cybelio.graphics.emfplus.object.string.FontObj;
import jp.co.cybelio.graphics.emfplus.record.FillPathRec;
import jp.co.cybelio.vfreport.EMFPLUS;

public class Shadow4Emfplus{
	public static final String cvsid = "$Revision: 8.0 $";

	Color fShadowColor;
	BrushObj fShadowBrush;
	double fShadowShift;

	EMFPLUS fEmfplus;
	EmfPlusManager fMgr;
	int fDirection;
	double fDpiRatio;
	float fRotation;
	boolean fIsOutline;

	Point2D.Float fShadowPt = new Point2D.Float();

	public Shadow4Emfplus(EMFPLUS emfplus, Color shadowColor, double dpiRatio, int direction, float rotation, boolean isOutline){
		fEmfplus = emfplus;
		fShadowColor = shadowColor;
		fDpiRatio = dpiRatio;
		fDirection = direction;
		fRotation = rotation;
		fIsOutline = isOutline;
		// One step of shadow offset; e.g. fDpiRatio 1.5 gives 3 units per copy.
		fShadowShift = 2.0 * fDpiRatio;
		fMgr = fEmfplus.getDocManager();
	}

	public BrushObj createShadowBrush(){
		fShadowBrush = new BrushObj(new SolidBrushData(fShadowColor), fMgr.issueObjID());
		return fShadowBrush;
	}

	public void createGraphicShadowStringRec(String text, FontObj fontObj, byte flags, Point2D.Float pt, float w, float h, boolean vertWordGlue){
		double bl =  fontObj.getFontSize() / fDpiRatio;
		// Font size 200 at ratio 2 gives bl 100 and maxLimit 2, so three copies are drawn at 2, 1
		// and 0 steps. Below bl 50, only the copy at pt itself is drawn.
		int maxLimit = (int)( bl * 0.02 );

		// Counting down records the farthest copy first, so nearer copies are painted over it.
		for(int vCntLimit = maxLimit ; vCntLimit >= 0 ; vCntLimit-- ){

			// fShadowPt is a shared field, so it is reset from pt on every pass; pt itself is left
			// unchanged.
			fShadowPt.x = pt.x;
			fShadowPt.y = pt.y;
			if( fDirection == 0 || vertWordGlue ){
				//横書 or ｯ等の字送り微調整が必要な縦書
				fShadowPt.x += fShadowShift * vCntLimit;
				fShadowPt.y += fShadowShift * vCntLimit;
			}else{
				//縦書
				fShadowPt.x -= fShadowShift * vCntLimit;
				fShadowPt.y += fShadowShift * vCntLimit;
			}
			if(!fIsOutline){
				fEmfplus.createDrawStringRec(text, fontObj.objId(), fShadowBrush.objId(), flags, fShadowPt, w, h);
			}else{
				//アウトライン縦書の場合
				if( fDirection == 1 ){
					// E.g. font size 60 moves each copy 10 units to the right.
					float fsb11Third = fontObj.getFontSize() * (1.0f/6.0f);
					fShadowPt.x += fsb11Third;
				}
				createOutlineShadowStringRec(text, fontObj, fShadowPt, w, h);
			}
		}
	}

	public void createGokanShadowStringRec(String text, FontObj fontObj, byte flags, Point2D.Float pt, float w, float h){
		double bl =  fontObj.getFontSize() / fDpiRatio;
		int maxLimit = (int)( bl * 0.02 );

		for(int vCntLimit = maxLimit ; vCntLimit >= 0 ; vCntLimit-- ){

			fShadowPt.x = pt.x;
			fShadowPt.y = pt.y;
			// Both branches offset by rotation in the same way: 0 goes +x+y, 90 goes −x+y, 180
			// goes −x−y and 270 goes +x−y. Any other rotation leaves every copy at pt.
			if( fDirection == 0){
				if( fRotation == 0){
					fShadowPt.x += fShadowShift * vCntLimit;
					fShadowPt.y += fShadowShift * vCntLimit;
				}else if( fRotation == 90 ){
					fShadowPt.x -= fShadowShift * vCntLimit;
					fShadowPt.y += fShadowShift * vCntLimit;
				}else if( fRotation == 180 ){
					fShadowPt.x -= fShadowShift * vCntLimit;
					fShadowPt.y -= fShadowShift * vCntLimit;
				}else if( fRotation == 270 ){
					fShadowPt.x += fShadowShift * vCntLimit;
					fShadowPt.y -= fShadowShift * vCntLimit;
				}
			}else{
				if( fRotation == 0){
					fShadowPt.x += fShadowShift * vCntLimit;
					fShadowPt.y += fShadowShift * vCntLimit;
				}else if( fRotation == 90 ){
					fShadowPt.x -= fShadowShift * vCntLimit;
					fShadowPt.y += fShadowShift * vCntLimit;
				}else if( fRotation == 180 ){
					fShadowPt.x -= fShadowShift * vCntLimit;
					fShadowPt.y -= fShadowShift * vCntLimit;
				}else if( fRotation == 270 ){
					fShadowPt.x += fShadowShift * vCntLimit;
					fShadowPt.y -= fShadowShift * vCntLimit;
				}
			}
			if(!fIsOutline){
				fEmfplus.createDrawStringRec(text, fontObj.objId(), fShadowBrush.objId(), flags, fShadowPt, w, h);
			}else{
				createOutlineShadowStringRec(text, fontObj, fShadowPt, w, h);
			}
		}
	}

	public void createOutlineShadowStringRec(String text, FontObj fontObj, Point2D.Float pt, float w, float h){

		//フォントの作成
		int fontKind = fontObj.getFontStyle();
		Font font = (new java.awt.Font( fontObj.getFamilyName(), fontKind, (int)fontObj.getFontSize() )).deriveFont( fontObj.getFontSize() );
		TextLayout layout = new TextLayout(text, font, (new FontRenderContext(null, true, false)));
		AffineTransform translationTransform = new AffineTransform();
		float ascent = FontManager.getFontMetrics(font).getAscent();
		// TextLayout outlines have their baseline at the origin, so adding the ascent puts the top
		// of the text at pt.y.
		translationTransform.translate( pt.x, pt.y + ascent );
		// Only the style values ITALIC and BOLD + ITALIC are slanted.
		if(fontKind == java.awt.Font.BOLD + java.awt.Font.ITALIC || fontKind == java.awt.Font.ITALIC){
			//斜体は shear で傾ける
			translationTransform.shear( -0.16, 0 );
		}
		Shape targetShape = layout.getOutline( translationTransform );
		//outlineのEmfPlusRecord化
		GeneralPath gp = new GeneralPath(targetShape);
		PathObj pathObj = new PathObj( 0, 0, fMgr.issueObjID() );
		fEmfplus.generalPath2PathObj(gp, pathObj);
		fMgr.addEmfplusRec(pathObj);

		FillPathRec outLineFillPathRec = new FillPathRec(pathObj.objId(),fShadowBrush.objId());
		fMgr.addEmfplusRec(outLineFillPathRec);
		// The path ID is deleted only after the fill record that refers to it has been queued.
		fMgr.delObjID(pathObj.objId());
	}

}
