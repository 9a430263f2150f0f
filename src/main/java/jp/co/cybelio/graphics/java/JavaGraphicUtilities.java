/*
 * Converts style descriptions into java.awt Paint objects: line pattern tiles, image textures, and
 * linear, rectangular, cross and radial gradients. Each method reads one style object and, where
 * given, the shape's rectangle, and returns a new paint. The cross and radial cases delegate to
 * this package's own Paint classes.
 */
package jp.co.cybelio.graphics.java;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import jp.co.cybelio.graphics.GraphicUtil;
import jp.co.cybelio.graphics.style.CrossGradient;
import jp.co.cybelio.graphics.style.ImageTexture;
import jp.co.cybelio.graphics.style.IndexColor;
import jp.co.cybelio.graphics.style.LineGradient;
import jp.co.cybelio.graphics.style.LinePattern;
import jp.co.cybelio.graphics.style.RadialGradient;
import jp.co.cybelio.graphics.style.RectGradient;
import jp.co.cybelio.graphics.style.SimpleGradient;

/**
 * Java依存のグラフィック関係ユーティリティメソッド群
 * 
 *
 */
public class JavaGraphicUtilities  {

	/**
	 * 表示時の基本倍率
	 */
	public static float BASIC_DISPLAY_RATIO = 4f;
	
	/**
	 * ドット線を生成する。
	 * @return
	 */
	public static TexturePaint getLineTexture(LinePattern linePattern ){
		java.awt.image.BufferedImage lineTexture;
		Graphics2D texG;
		Stroke stroke;
		// Block size rounds half up, so 5.4 gives 5, which the next step makes 6 so half_point
		// lands on a whole pixel.
		int textureWidth = (int)(linePattern.blockSize + 0.5F);			//四捨五入
		int textureHeight = textureWidth;
		
		// 要素の幅が奇数の場合は偶数にする
		if (textureWidth % 2 == 1) {
			textureWidth++;
			textureHeight++;
		}

		// テクスチャの幅が0以下の場合は2にする
		if (textureWidth <= 0) {
			textureWidth = 2;
			textureHeight = textureWidth;
		}

		int half_point = textureWidth / 2;

		// The image type has no alpha and is first filled white, so gaps between lines paint
		// opaque white, not transparent.
		lineTexture = new BufferedImage( textureWidth, textureHeight ,BufferedImage.TYPE_3BYTE_BGR );
		texG = (Graphics2D)lineTexture.getGraphics();

			
		int wlw;
		float	wlen;
		
		// Line width rounds half up, a negative result becomes 1, and zero is kept as the thinnest
		// stroke.
		wlw = (int)(linePattern.lineWidth + 0.5);
		if( wlw < 0 )
			wlw = 1;

		texG.setColor(Color.WHITE);
		texG.fillRect( 0, 0, textureWidth, textureHeight );
		stroke = new BasicStroke( wlw, BasicStroke.CAP_SQUARE,
				   BasicStroke.JOIN_BEVEL );
		
		texG.setStroke(stroke);
		texG.setColor(linePattern.fgColor );
		
	    // Types 0 to 6 draw lines running edge to edge so neighbouring tiles join, and any other
	    // type leaves a plain white tile.
	    switch (linePattern.type) {
	      case 0x0000:		//Horiz
	    	  	texG.drawLine( 0, half_point, textureWidth, half_point );
	          	break;

	      case 0x0001:		//Vert
	    	  	texG.drawLine( half_point, 0, half_point, textureHeight );
	          	break;

	      case 0x0002:		//Left
	    	  	texG.drawLine( 0, 0, textureWidth, textureHeight );
	    	  	// Short segments across the top-right and bottom-left corners add stroke where the
	    	  	// main diagonal ends at the tile's edges.
	    	  	texG.drawLine( textureWidth-1,  -1, textureWidth+1, 1 );
	    	  	texG.drawLine( -1, textureHeight-1,  1, textureHeight+1 );
	          	break;
	          
	      case 0x0003:		//Right
	    	  	texG.drawLine( 0, textureHeight, textureWidth, 0 );
	    	  	texG.drawLine( -1, 1, 1, -1 );
	    	  	texG.drawLine( textureWidth-1,  textureHeight+1, textureWidth+1, textureHeight-1 );
	          	break;

	          
	      case 0x0004:		//Dot
	    	  	texG.drawLine( 0, half_point, textureWidth, half_point );
	    	  	texG.drawLine( half_point, 0, half_point, textureHeight );
	          break;
	          
	      case 0x0005:		//Ladder
	    	  	texG.drawLine( 0, 0, textureWidth, textureHeight );
	    	  	texG.drawLine( 0, textureHeight, textureWidth, 0 );
	          	break;
	          
	      case 0x0006:		//Cancel
		    	texG.drawLine( 0, half_point, textureWidth, half_point );
		    	texG.drawLine( half_point, 0, half_point, textureHeight );
		    	texG.drawLine( 0, 0, textureWidth, textureHeight );
		    	texG.drawLine( 0, textureHeight, textureWidth, 0 );
	          	break;
	          
	    }
			
	    wlen = textureWidth;  
	    // The anchor rectangle starts at 0,0 with the tile's size, so the pattern lines up with
	    // the user-space origin, not the shape.
	    return new TexturePaint(lineTexture, new Rectangle2D.Float( 0,0,wlen,wlen ) );
	}

	
	/**
	 * 画像テクスチャからペイントのインスタンス生成
	 * 
	 * @param texture
	 * @return
	 */
	public static TexturePaint getImageTexturePaint(ImageTexture texture, Rectangle2D.Float rect){
		TexturePaint paint = null;
		BufferedImage image = GraphicUtil.getBufferedImage(texture.imageFilePath);
		float imageWidth;
		float imageHeight;
		float imageWidthInWPS;
		float imageHeightInWPS;
		float shapeWidth;
		float shapeHeight;
		float basicDisplayRatio = 4f;
		// Returns null when no image is obtained or it has a zero side, so callers must handle a
		// null paint.
		if(image == null)
			return null;
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		imageWidthInWPS = imageWidth;
		imageHeightInWPS = imageHeight;
		shapeWidth = rect.width;
		shapeHeight = rect.height;
		
		if(imageWidth==0||imageHeight==0)
			return null;

		
		// fittingType 0 tiles at four times the image's pixel size, 1 stretches one copy over the
		// shape rectangle, and 2 scales to the shape's width or height keeping the aspect ratio.
		// Any other value returns null.
		switch(texture.fittingType){
		case 0:{
			float rectX = 0;
			float rectY = 0;
			float rectWidth = imageWidthInWPS * basicDisplayRatio;
			float rectHeight = imageHeightInWPS * basicDisplayRatio;;

			//headerCoordinate(X)->docCoordinate(XCenter)
			if( texture.fittingAlign != 0 ){
				// Non-zero alignment centers a tile on the shape: a 10 by 10 image becomes 40 by
				// 40, and a 100-wide shape at x 0 gives rectX 30. Alignment 0 anchors tiles at the
				// origin.
				rectX = rect.x + (shapeWidth / 2f  - rectWidth / 2f );
				rectY = rect.y + (shapeHeight /2f  - rectHeight / 2f );
			}

			paint = new TexturePaint(image, new Rectangle2D.Float( rectX, rectY, rectWidth, rectHeight ) );
		} break;
		case 1:{
			paint = new TexturePaint(image, rect );
		} break;
		case 2:{
			float rectWidth;
			float rectHeight;

			// Alignments 2 and 3 fit the height and the others fit the width: a 200 by 100 image
			// in a 50-wide shape gives a 50 by 25 tile.
			if( (texture.fittingAlign!=2) && (texture.fittingAlign!=3) ){
				rectWidth = rect.width;
				rectHeight = (rect.width * imageHeight) / imageWidth; 
			}
			else{
				rectWidth = (rect.height * imageWidth) / imageHeight;;
				rectHeight = rect.height;
			}

			// Alignment 3 pins the tile to the shape's right edge, 5 to its bottom edge, and any
			// other value to its top-left corner.
			if( texture.fittingAlign == 3 ){
				paint = new TexturePaint(image, new Rectangle2D.Float( rect.x+rect.width-rectWidth, rect.y, rectWidth, rectHeight ) );
			}
			else if( texture.fittingAlign == 5 ){
				paint = new TexturePaint(image, new Rectangle2D.Float( rect.x, rect.y+rect.height-rectHeight, rectWidth, rectHeight ) );
			}
			else{
				paint = new TexturePaint(image, new Rectangle2D.Float( rect.x, rect.y, rectWidth, rectHeight ) );
			}
		} break;
		}
		return paint;
	}
	
	/**
	 * 線形グラデーションのペイント生成
	 * 
	 * @param gradient
	 * @return
	 */
	public static GradientPaint getGradientPaint(LineGradient gradient) {

		GradientPaint paint = null;
		
		Point2D.Float startPoint = gradient.getStart();
		Point2D.Float endPoint = gradient.getEnd();
		
		// Acyclic, so points before the start or past the end keep the end colors.
		paint = new GradientPaint(startPoint.x, startPoint.y, gradient.color1, endPoint.x, endPoint.y, gradient.color2, false);

		return paint;
	}
	
	/**
	 * 配置、回転における２点の都合による、簡易グラデーションのペイント生成
	 * 
	 * @param gradient
	 * @return
	 */
	public static GradientPaint getGradientPaint(SimpleGradient gradient) {
		// Unlike the other linear cases, the cyclic flag comes from the style object.
		return new GradientPaint(gradient.x1, gradient.y1, gradient.color1, gradient.x2, gradient.y2, gradient.color2, gradient.cyclic);
	}

	/**
	 * 四角形グラデーションのペイント生成
	 * 
	 * @param gradient
	 * @param rect
	 * @return
	 */
	public static GradientPaint getGradientPaint(RectGradient gradient, Rectangle2D.Float rect ) {

		GradientPaint paint = null;
		float x1 = rect.x;
		float y1 = rect.y;
		float x2 = rect.x + rect.width;
		float y2 = rect.y + rect.height;
		
		IndexColor color1 = gradient.color1;
		IndexColor color2 = gradient.color2;
		
		// Direction picks the end points: 0 runs left to right, 1 right to left, 2 top to bottom,
		// 3 bottom to top, and 4 to 7 are diagonals. Any other value returns null.
		switch(gradient.direction){
		case 0 :
			paint = new GradientPaint( x1 , y1 , color1 , x2 , y1 ,  color2  , false);
			break;
		case 1 :
			paint = new GradientPaint( x2 , y1 , color1 , x1 , y1 ,  color2  , false);				
			break;
		case 2 :
			paint = new GradientPaint( x1 , y1 , color1 , x1 , y2 , color2, false );
			break;
		case 3 :
			paint = new GradientPaint( x1 , y2 , color1 , x1 , y1 , color2, false );
			break;
		case 4 :
			paint = new GradientPaint( x1 , y2 , color1 , x2 , y1  , color2 , false );
			break;
		case 5 :
			paint = new GradientPaint( x2 , y2 , color1 , x1 , y1 , color2, false );
			break;
		case 6 :
			paint = new GradientPaint( x2 , y1 , color1 , x1 , y2 , color2 , false );
			break;
		case 7 :
			paint = new GradientPaint( x1 , y1 , color1 , x2 , y2 , color2 , false );
			break;
		}

		return paint;
	}

	/**
	 * クロス型グラデーションのペイント生成
	 * 
	 * @param gradient
	 * @param rect
	 * @return
	 */
	public static Paint getGradientPaint(CrossGradient gradient, Rectangle2D.Float rect) {
		
		// The paint keeps this rectangle and maps it to device space only when a context is
		// created.
		Paint paint = new CrossGradientPaint(gradient.type, rect, gradient.color1, gradient.color2);
		
		return paint;
	}

	/**
	 * 放射型グラデーションのペイント生成
	 * 
	 * @param gradient
	 * @param rect
	 * @return
	 */
	public static Paint getGradientPaint(RadialGradient gradient, Rectangle2D.Float rect) {

		Paint paint = null;
		
		// Centering ignores the style's own cx and cy and uses the rectangle's center, so x 10 and
		// width 40 give 30.
		if (gradient.centering) {
			float x = rect.x + ((float)rect.width / 2F);
			float y = rect.y + ((float)rect.height / 2F);
			paint = new RadialGradientPaint(x, y, gradient.radius, gradient.centerColor, gradient.edgeColor);
		} else {
			paint = new RadialGradientPaint(gradient.cx, gradient.cy, gradient.radius, gradient.centerColor, gradient.edgeColor);
		}
		
		return paint;
	}
}
