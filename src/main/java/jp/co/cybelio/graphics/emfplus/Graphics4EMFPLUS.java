/*
 * Turns drawing requests (images, brushes, pens, paths, clip regions and text) into EMF+ records
 * appended through the document manager fMgr. The create* methods build a pen or brush and leave
 * it in fPen or fBrush. drawPath, fillPath and drawHatchLine then write those objects, the draw or
 * fill record that refers to their ids, and release the ids with delObjID. Text output computes a
 * world transform for each string or character on the shared fMatrix and writes it before the
 * string record. Output coordinates are shifted by fAdjustX/fAdjustY, and fFlatM is a scratch
 * matrix buffer that each transform export overwrites.
 */
package jp.co.cybelio.graphics.emfplus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import jp.co.cybelio.character.MultiByteCharacter;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.graphics.EMFPLUSGraphics;
import jp.co.cybelio.graphics.SpecialVerticalCharDimension;
import jp.co.cybelio.graphics.TextUtility;
import jp.co.cybelio.graphics.emfplus.object.TransformMatrix;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.brush.LinearGradientBrushData;
import jp.co.cybelio.graphics.emfplus.object.brush.PathGradientBrushData;
import jp.co.cybelio.graphics.emfplus.object.brush.SolidBrushData;
import jp.co.cybelio.graphics.emfplus.object.brush.TextureBrushData;
import jp.co.cybelio.graphics.emfplus.object.image.CompressedImageData;
import jp.co.cybelio.graphics.emfplus.object.image.ImageObj;
import jp.co.cybelio.graphics.emfplus.object.path.PathObj;
import jp.co.cybelio.graphics.emfplus.object.pen.PenData;
import jp.co.cybelio.graphics.emfplus.object.pen.PenObj;
import jp.co.cybelio.graphics.emfplus.object.pen.PenOptionalData;
import jp.co.cybelio.graphics.emfplus.object.string.FontObj;
import jp.co.cybelio.graphics.emfplus.object.string.StringFormatObj;
import jp.co.cybelio.graphics.emfplus.record.DrawPathRec;
import jp.co.cybelio.graphics.emfplus.record.FillPathRec;
import jp.co.cybelio.graphics.emfplus.record.ReSetClipRec;
import jp.co.cybelio.graphics.emfplus.record.ResetWorldTransformRec;
import jp.co.cybelio.graphics.emfplus.record.SetClipPathRec;
import jp.co.cybelio.graphics.emfplus.record.SetWorldTransformRec;
import jp.co.cybelio.image.BitmapImage;
import jp.co.cybelio.util.ThaiFormatConverter;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.EMFPLUS;
import jp.co.cybelio.vfreport.EMFPLUSDriver;
import jp.co.cybelio.vfreport.MultiByteCharacterHandler;

/**
 * The MultiByteCharacter given to the constructor goes to the superclass; the text methods below
 * classify characters through fUnicodeCharacter instead.
 */
public class Graphics4EMFPLUS extends MultiByteCharacterHandler
{
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * Assigned in the constructor, which also reads the unicode-character helper from it.
	 */
	CommonGraphics fCommonGraphics;
	// 文字の全角・半角判定に使用
	UnicodeCharacter fUnicodeCharacter = null;

	/**
	 * Source of the document manager and driver, and the target of the image, bitmap, string and
	 * font record helpers.
	 */
	EMFPLUS fEmfplus;
	/**
	 * Encodes BufferedImages and image files into the byte arrays that texture and image objects
	 * embed.
	 */
	EMFPLUSDriver fDriver;
	/**
	 * Issues and releases object ids and receives every record this class writes, in call order.
	 */
	EmfPlusManager fMgr;

	/**
	 * Current pen, replaced by each createPen call and used by drawPath and drawHatchLine, which
	 * attach fBrush to it.
	 */
	PenObj fPen = null;
	/**
	 * Current brush, replaced by every brush-building method and by createSolidBrush; it carries
	 * an id issued at creation that the drawing method releases.
	 */
	BrushObj fBrush = null;

	/**
	 * Multiplies AWT font metrics, measured at emSize, so they match the EMF+ font size emSize *
	 * fDpiRatio; it also sets the tile scale in createTileBrush.
	 */
	double fDpiRatio;
	/**
	 * Offsets added to page coordinates before they are written, either directly or through the
	 * PathObj constructor.
	 */
	float fAdjustX, fAdjustY;

	// ワールド変換行列の生成に使用
	TransformMatrix fMatrix = new TransformMatrix();

	/**
	 * Six-entry buffer that AffineTransform.getMatrix fills as m00, m10, m01, m11, m02, m12; every
	 * transform export here writes into this one array.
	 */
	double[] fFlatM = new double[6];

	//文字列のタイプ
	final int AllHanText = 0;
	final int AllZenText = 1;
	final int MixedText = 2;

	///////////////
	//constructor//
	///////////////
	public Graphics4EMFPLUS( EMFPLUSGraphics commonGraphics, EMFPLUS emfplus,
			MultiByteCharacter character, double dpiRatio,
			double adjustX, double adjustY )
	{
		// The handler superclass is built from the same character object the caller supplies.
		super( character );
		fCommonGraphics = commonGraphics;
		fEmfplus = emfplus;

		// Manager and driver are looked up once here and reused by every method.
		fMgr = fEmfplus.getDocManager();
		fDriver = fEmfplus.getEmfplusDriver();

		// The double is cast to float before storage, so the ratio keeps only float precision.
		fDpiRatio = ( float )dpiRatio;
		fAdjustX = ( float )adjustX;
		fAdjustY = ( float )adjustY;

		// Half-width tests in the text methods and in checkTextType all go through this object.
		fUnicodeCharacter = commonGraphics.getUnicodeCharacter();
	}

	/**
	 * 画像ファイルを描画します。
	 *
	 * @param x1 中心のx座標
	 * @param y1 中心のy座標
	 * @param width 画像の幅
	 * @param height 画像の高さ
	 * @param angle 回転角度（度、符号を反転して使用）
	 * @param color カラーモードの時の画像の色
	 * @param fileName 画像のファイル名
	 */
	public void drawImageFile( float x1, float y1, float width, float height,
			float angle, Color color, String fileName )
			throws Exception
	{
		// The caller's angle is negated here, and the corner rotation and the world transform both
		// use the negated value.
		angle = -angle;

		// 回転を加味した。
		Point2D.Float startPoint =
				new Point2D.Float(
						x1 - width/2,
						y1 - height/2);
		// append angle
		if( angle != 0 )
			startPoint = EMFPLUS.rotatedPt( x1, y1, angle,
					x1 - width/2,
					y1 - height/2 );
		// Top-left corner after rotating about the centre, plus the output offset; for example
		// centre (100,50), size 40x20 and angle 0 give (80,40) before the offset.
		float x = startPoint.x + fAdjustX;
		float y = startPoint.y + fAdjustY;

		// worldtransformでつかう行列
		AffineTransform at =
				AffineTransform.getRotateInstance( Math.toRadians( angle ), x, y );
		// The rotation pivots on the shifted corner, so the image, whose destRect starts at that
		// corner, turns about its own top-left rather than about the origin.
		at.getMatrix( fFlatM );

		// The transform record must come before the image record; it is not reset here, so it
		// stays in force for records written after it.
		fMgr.addEmfplusRec( new SetWorldTransformRec( fFlatM ) );
		// Destination rectangle as x, y, width, height in page units, already offset.
		float[] destRect = {
				x,          y,
				width, height };
		// The colour is handed on with the file name; fEmfplus decides how it applies.
		fEmfplus.drawImageFile( destRect, fileName, color );
	}

	/**
	 * needsId false builds a path with no object id, to be embedded inside another object such as
	 * a path gradient brush; true issues a fresh id that the caller must release.
	 */
	public PathObj createPathObj( GeneralPath path, boolean needsId )
	{
		PathObj pathObj;
		if( needsId )
		{
			// The id-issuing overload is used, so fMgr.delObjID must later be called with this
			// path's id.
			pathObj = createPathObj( path );
		}
		else
		{
			// Same offset as the id-carrying paths, so embedded and stand-alone paths line up.
			pathObj = new PathObj( fAdjustX, fAdjustY );
			fEmfplus.generalPath2PathObj( path, pathObj );
		}
		return pathObj;
	}

	public PathObj createPathObj( GeneralPath path )
	{
		// Each call takes a new id from fMgr; fillPath, fillRoundGradient and createSetClip
		// release it after writing the record that uses it.
		PathObj pathObj = new PathObj( fAdjustX, fAdjustY, fMgr.issueObjID() );
		fEmfplus.generalPath2PathObj( path, pathObj );
		return pathObj;
	}

	public PathObj createPathObj( GeneralPath path, int objid )
	{
		// The caller picks the id; drawPath and drawHatchLine pass 0x1e. The cast keeps only the
		// low 8 bits of objid.
		PathObj pathObj = new PathObj( fAdjustX, fAdjustY, ( byte )objid );
		fEmfplus.generalPath2PathObj( path, pathObj );
		return pathObj;
	}

	///////////
	//public //
	///////////
	public void setBuffer( boolean isBufferd )
	{
	}

	/**
	 * 直線柄タイルブラシを生成します。
	 * タイルはタイルサイズ×タイルサイズの正方形とし、背景を背景色で塗った後、
	 * 中央に模様色の線を引きます。
	 *
	 * @param direction 方向 0 = 水平
	 *                       1 = 垂直
	 *                       2 = 右上がり
	 *                       3 = 右下がり
	 * @param penWidth ペン幅
	 * @param tileSize タイルサイズ
	 * @param x 基準点（x）
	 * @param y 基準点（y）
	 * @param backgroundColor 背景色
	 * @param patternColor 模様色
	 * @param patternNo 模様番号
	 */
	public void createLineTileBrush(
			int direction, double penWidth, double tileSize, double x, double y,
			Color backgroundColor, Color patternColor, int patternNo )
	{
		// The tile is square and truncated, so a size of 7.9 gives a 7x7 image.
		int w = ( int )( tileSize );
		int h = ( int )( tileSize );

		// Pen width is also truncated, so a width below 1 becomes a 0-width stroke.
		BasicStroke stroke = new BasicStroke(
				( int )penWidth,
				BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );

		// A three-byte BGR image has no alpha, so the background colour fills the tile opaquely.
		BufferedImage bufimg = new BufferedImage( w, h, BufferedImage.TYPE_3BYTE_BGR );
		Graphics2D sg2d = ( Graphics2D )bufimg.getGraphics();
		sg2d.setStroke( stroke );
		sg2d.setColor( backgroundColor );
		sg2d.fillRect( 0, 0, w, h );
		sg2d.setColor( patternColor );
		// The tile always holds one horizontal line through its middle; the direction is produced
		// afterwards by rotating the brush transform.
		sg2d.drawLine( 0, 0 + h / 2, w, 0 + h / 2 );

        /* direction = 0:水平 1:垂直 2:右上がり 3:右下がり*/

		byte[] imgbytes = fDriver.createImageBytes( bufimg, "png" );

		// Brush transform: translate to the reference point, then for directions 1 to 3 rotate the
		// horizontal tile line.
		AffineTransform at = new AffineTransform();

		if( direction == 0 ) //水平
		{
			// Shifting down by half a tile (integer division, so 3 for a 7-pixel tile) puts the
			// tile's centre line on y.
			at.translate( x, y + ( h / 2 ) );
		}
		else if( direction == 1 ) //垂直
		{
			at.translate( x + ( w / 2 ), y );
			// A 90 degree rotation turns the horizontal line vertical; the shift of half a tile in
			// x places it on x.
			at.rotate( Math.toRadians( 90 ) );
		}
		else if( direction == 2 )//右上がり
		{
			// Rotating 45 degrees gives the rising diagonal; w * 0.75 is a double, so this offset
			// is not truncated.
			at.translate( x + ( w * 0.75 ), y );
			at.rotate( Math.toRadians( 45 ) );
		}
		else if( direction == 3 )//右下がり
		{
			at.translate( x, y );
			// Any direction other than 0 to 3 leaves the identity transform, so the tile is
			// anchored at the page origin.
			at.rotate( Math.toRadians( -45 ) );
		}

		// The matrix goes into the shared buffer and is read from there by the texture brush
		// constructor.
		at.getMatrix( fFlatM );
		ImageObj texImage = new ImageObj( new CompressedImageData( imgbytes ) );

		// WrapModeTile
		TextureBrushData brush = new TextureBrushData( texImage, 0, fFlatM );

		// The new brush replaces fBrush and takes a fresh id, released later by the method that
		// draws with it.
		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	public void createLineTileBrushLikePDF(
			int direction, double lineWidth, double cellSizeDouble, double x, double y,
			Color backgroundColor, Color patternColor )
	{
		// Width is rounded to nearest and raised to at least 1, so 0.4 becomes 1 and 2.6 becomes
		// 3.
		int lineWidthInt = ( int )( lineWidth + 0.5 );
		if(  lineWidthInt == 0 )
		{
			lineWidthInt = 1;
		}

		// Cell size is rounded and made even so halfCellSize is exact: 7.6 rounds to 8, and 6.6
		// rounds to 7 and is bumped to 8.
		int cellSize = ( int )( cellSizeDouble + 0.5 );
		if( cellSize % 2 == 1 )
		{
			cellSize += 1;
		}
		// Zero or negative sizes fall back to a 2-pixel cell; a negative odd size is not bumped
		// above, because -3 % 2 is -1, but it still ends here.
		if( cellSize <= 0 )
		{
			cellSize = 2;
		}
		int halfCellSize = cellSize / 2;

		// Square caps carry each line past its end points, which the corner strokes in cases 2 and
		// 3 rely on.
		BasicStroke stroke = new BasicStroke(
				lineWidthInt, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.0f, null, 10.0f );

		BufferedImage bufimg = new BufferedImage( cellSize, cellSize, BufferedImage.TYPE_3BYTE_BGR );
		Graphics2D sg2d = ( Graphics2D )bufimg.getGraphics();
		sg2d.setStroke( stroke );
		sg2d.setColor( backgroundColor );
		sg2d.fillRect( 0, 0, cellSize, cellSize );
		sg2d.setColor( patternColor );

		// direction = 0:水平 1:垂直 2:右上がり 3:右下がり
		// 4: 十字, 5: バッテン, 6: 米印

		switch( direction )
		{
		case 0:
			// Unlike createLineTileBrush, every pattern here is drawn in its final orientation, so
			// no rotation is needed later.
			sg2d.drawLine( 0, halfCellSize, cellSize, halfCellSize );
			break;

		case 1:
			sg2d.drawLine( halfCellSize, 0, halfCellSize, cellSize );
			break;

		case 2:
			// The two short strokes across the top-right and bottom-left corners continue the
			// diagonal past the cell edges, so neighbouring tiles' diagonals meet without a gap.
			sg2d.drawLine( 0, 0, cellSize, cellSize );
			sg2d.drawLine( cellSize - 1, -1, cellSize + 1, 1 );
			sg2d.drawLine( -1, cellSize - 1, 1, cellSize + 1 );
			break;

		case 3:
			// Mirror of case 2 for the falling diagonal, with corner strokes at top-left and
			// bottom-right.
			sg2d.drawLine( 0, cellSize, cellSize, 0 );
			sg2d.drawLine( -1, 1, 1, -1 );
			sg2d.drawLine( cellSize - 1, cellSize + 1, cellSize + 1, cellSize - 1 );
			break;

		case 4:
			// Cases 4 to 6 combine the single patterns: cross, X, and both together.
			sg2d.drawLine( 0, halfCellSize, cellSize, halfCellSize );
			sg2d.drawLine( halfCellSize, 0, halfCellSize, cellSize );
			break;

		case 5:
			sg2d.drawLine( 0, 0, cellSize, cellSize );
			sg2d.drawLine( 0, cellSize, cellSize, 0 );
			break;

		case 6:
			sg2d.drawLine( 0, halfCellSize, cellSize, halfCellSize );
			sg2d.drawLine( halfCellSize, 0, halfCellSize, cellSize );
			sg2d.drawLine( 0, 0, cellSize, cellSize );
			sg2d.drawLine( 0, cellSize, cellSize, 0 );
			break;

		// Any other direction leaves a plain background tile.
		default:
			break;
		}

		// The tile is encoded as PNG bytes, which the compressed image object embeds.
		byte[] imgbytes = fDriver.createImageBytes( bufimg, "png" );

		AffineTransform at = new AffineTransform();
		// Only the origin moves; directions 0 and 1 shift by half a cell so the line falls on the
		// reference point, and directions 4 to 6 keep the identity transform.
		if( direction == 0 )//水平
		{
			at.translate( x, y + ( cellSize / 2 ) );
		}
		else if( direction == 1 )//垂直
		{
			at.translate( x + ( cellSize / 2 ), y );
		}
		else if( direction == 2 )//右上がり
		{
			at.translate( x, y );
		}
		else if( direction == 3 )//右下がり
		{
			at.translate( x, y );
		}

		at.getMatrix( fFlatM );
		ImageObj texImage = new ImageObj( new CompressedImageData( imgbytes ) );

		// WrapModeTile
		TextureBrushData brush = new TextureBrushData( texImage, 0, fFlatM );

		// The new brush replaces fBrush with a fresh id.
		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	/**
	 * 巡回グラデーションブラシをつくります。
	 *
	 * @param x1 始点のx
	 * @param y1 始点のy
	 * @param color1 始点の色
	 * @param x2 終点のx
	 * @param y2 終点のy
	 * @param color2 終点の色
	 * @param ovalRect 未使用
	 */
	public void createCyclicBrush(
			float x1, float y1, Color color1, float x2, float y2, Color color2,
			Rectangle2D.Double ovalRect )
	{
		// In debug mode the first stack frame, this method's own call site, is printed.
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );
		}

		// Gradient length and direction from start to end; for example (0,0) to (30,40) gives w =
		// 50 and an angle of about 53.13 degrees.
		float w = ( float )Math.sqrt( Math.pow( ( y2 - y1 ), 2 ) + Math.pow( ( x2 - x1 ), 2 ) );
		double angle = ( Math.atan2( ( y2 - y1 ), ( x2 - x1 ) ) );

		float x1f = x1 + fAdjustX;
		float y1f = y1 + fAdjustY;

		// A w by w square starting at the offset start point defines one gradient span; the brush
		// repeats it along the rotated x axis.
		float[] rect = { x1f, y1f, w, w };
		// Degrees go to fMatrix with the start point as origin, so the unrotated gradient
		// rectangle is turned to point from start to end.
		fMatrix.angle( Math.toDegrees( angle ) );
		fMatrix.start( x1f, y1f );
		LinearGradientBrushData brush = new LinearGradientBrushData(
				rect, color1, color2, fMatrix.transform() );
		// The new brush replaces fBrush with a fresh id.
		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	/**
	 * 非巡回グラデーションブラシをつくります。
	 *
	 * @param x1 始点のx
	 * @param y1 始点のy
	 * @param color1 始点の色
	 * @param x2 終点のx
	 * @param y2 終点のy
	 * @param color2 終点の色
	 * @param rect グラデーションの領域
	 * */
	public void createNonCyclicBrush(
			final float x1, final float y1, final Color color1,
			final float x2, final float y2, final Color color2,
			final Rectangle2D.Double rect )
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );
		}

		// 画像を1/4で作成し、描画時に拡大する
		int dpiRatio = 4;
		// The integer width is divided by 4 and clamped to at least 1, because BufferedImage
		// rejects a zero size; a 203x10 rectangle gives a 50x2 image.
		int w = Math.max( 1, ( int )rect.width / dpiRatio );
		int h = Math.max( 1, ( int )rect.height / dpiRatio );

		BufferedImage bufimg = new BufferedImage(
				w, h, BufferedImage.TYPE_3BYTE_BGR );

		Graphics2D sg2d = ( Graphics2D )bufimg.getGraphics();
		// End points are made relative to the rectangle and divided by the same factor, so they
		// land on the matching pixels of the small image.
		float sx = ( x1 - ( float )rect.x ) / dpiRatio;
		float sy = ( y1 - ( float )rect.y ) / dpiRatio;
		float ex = ( x2 - ( float )rect.x ) / dpiRatio;
		float ey = ( y2 - ( float )rect.y ) / dpiRatio;
		// The last argument false makes the gradient acyclic, so pixels beyond either end take
		// that end's colour.
		sg2d.setPaint( new GradientPaint( sx, sy, color1, ex, ey, color2, false ) );
		sg2d.fillRect( 0, 0, w, h );

		byte[] imgbytes = fDriver.createImageBytes( bufimg, "png" );

		// Translate to the offset rectangle corner, then scale by 4 so one image pixel covers 4x4
		// page units.
		AffineTransform af =
				AffineTransform.getTranslateInstance(
						rect.x + fAdjustX, rect.y + fAdjustY );

		// Example: a 200-wide rectangle makes a 50-pixel image, and 50 * 4 restores 200.
		af.scale( dpiRatio, dpiRatio );
		af.getMatrix( fFlatM );

		ImageObj texImage = new ImageObj( new CompressedImageData( imgbytes ) );

		// WrapModeTileFlipXY
		TextureBrushData brush = new TextureBrushData( texImage, 3, fFlatM );

		// The new brush replaces fBrush with a fresh id.
		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	public void createDirectionalBrush( Rectangle2D.Double rect, Color color1, Color color2, int no, int temp )
	{
		// The rectangle corner is offset here; the gradient rectangle and the fMatrix origin below
		// both use it.
		float x1 = ( float )rect.x + fAdjustX;
		float y1 = ( float )rect.y + fAdjustY;
		float w = ( float )rect.width;
		float h = ( float )rect.height;
		// Diagonal length, used as the gradient span for the diagonal cases; a 40x30 rectangle
		// gives 50.
		float d = ( float )Math.sqrt( Math.pow( h, 2 ) + Math.pow( w, 2 ) );
		float[] emfplusrect = null;

		//lgb使う
		Color c1 = color1;
		Color c2 = color2;

		// Cases 0 to 3 run along an edge and 4 to 7 along a diagonal; odd-looking pairs differ
		// only in swapped colours or start corner.
		switch( no )
		{
		// Cases 0 and 1 set only the start point on fMatrix, not its angle, so the gradient runs
		// along x from color1 to color2 (case 0) or reversed (case 1).
		case 0:
			fMatrix.start( x1, y1 );
			emfplusrect = new float[] { x1, y1, w, h };
			break;

		case 1:
			// 色を反転
			fMatrix.start( x1, y1 );
			c1 = color2;
			c2 = color1;
			emfplusrect = new float[] { x1, y1, w, h };
			break;

		case 2:
			fMatrix.start( x1, y1 );
			fMatrix.angle( 90 );
			emfplusrect = new float[] { x1, y1, h, w };
			break;

		// Rotating -90 degrees with colours swapped runs the same vertical span as case 2 from the
		// other side; width and height are swapped because the span now lies along the rotated x
		// axis.
		case 3:
			// 色を反転
			fMatrix.start( x1, y1 );
			c1 = color2;
			c2 = color1;
			fMatrix.angle( -90 );
			emfplusrect = new float[] { x1, y1, h, w };
			break;

		// Start at the bottom-left and tilt up by atan(h/w): for w=40 and h=30 that is -36.87
		// degrees, spanning d=50 toward the top-right corner.
		case 4:
			fMatrix.start( x1, y1 + h );
			fMatrix.angle( -Math.toDegrees( Math.atan( h / w ) ) );
			emfplusrect = new float[] { x1, y1, d, d };
			break;

		// Start at the top-left and tilt down toward the bottom-right, with colours swapped.
		case 5:
			fMatrix.start( x1, y1 );
			c1 = color2;
			c2 = color1;
			fMatrix.angle( Math.toDegrees( Math.atan( h / w ) ) );
			emfplusrect = new float[] { x1, y1, d, d };
			break;

		// Same geometry as case 4 with colours swapped.
		case 6:
			fMatrix.start( x1, y1 + h );
			c1 = color2;
			c2 = color1;
			fMatrix.angle( -Math.toDegrees( Math.atan( h / w ) ) );
			emfplusrect = new float[] { x1, y1, d, d };
			break;

		// Same geometry as case 5 without the colour swap.
		case 7:
			fMatrix.start( x1, y1 );
			fMatrix.angle( Math.toDegrees( Math.atan( h / w ) ) );
			emfplusrect = new float[] { x1, y1, d, d };
			break;

		// For any other number emfplusrect stays null and fMatrix is left as it was, and both are
		// passed on as they are.
		default:
			break;
		}

		// With w of 0, h/w is infinite in float arithmetic, so the diagonal cases get an angle of
		// 90 degrees (or -90); with both zero it is NaN.
		LinearGradientBrushData brush = new LinearGradientBrushData(
				emfplusrect, c1, c2, fMatrix.transform() );

		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	/**
	 * 円のブラシとそのパスをつくります。
	 *
	 * @param cx 円の中心のx
	 * @param cy 円の中心のy
	 * @param r 半径
	 * @param insideColor 内側の色
	 * @param outSideColor 外側の色
	 * @return 円のパス
	 */
	public GeneralPath createRoundBrush(
			float cx, float cy, float r, Color insideColor, Color outSideColor )
	{
		// Circle as the ellipse inside the square of side 2r centred on (cx, cy).
		Ellipse2D.Double ell = new Ellipse2D.Double(
				( cx - r ), ( cy - r ), r * 2, r * 2 );

		GeneralPath gpath = new GeneralPath( ell );
		// The path carries no id because it lives inside the brush record, not as a stand-alone
		// object.
		PathObj pathObj = createPathObj( gpath, false );
		// The centre is offset explicitly to match the path, which receives the same offset
		// through its constructor.
		float[] centerPoint = { cx + fAdjustX, cy + fAdjustY };
		PathGradientBrushData brush =
				new PathGradientBrushData(
						insideColor, centerPoint, new Color[] { outSideColor }, pathObj );

		fBrush = new BrushObj( brush, fMgr.issueObjID() );
		// The unoffset path goes back to the caller, who fills it with the new fBrush, for example
		// through fillPath.
		return gpath;
	}

	/**
	 * 何もしません（デバッグ時に呼び出しを出力するのみ）。
	 *
	 * @param rect
	 * @param c1
	 * @param c2
	 * @param NWOrSerialIdx
	 * @param isXWide
	 */
	public void setXGradient(
			Rectangle2D.Double rect, Color c1, Color c2, int NWOrSerialIdx,
			boolean isXWide )
	{
		// Apart from this debug print the method writes nothing.
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println(
					( new Exception() ).getStackTrace()[ 0 ] + " no call?" );
		}
	}

	public void drawPath( GeneralPath outline )
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );
		}

		// Requires createPen and a brush method to have run; the brush travels inside the pen
		// record rather than as a separate record.
		fPen.setBrushObj( fBrush );
		// The pen record has to precede the draw record that refers to its id.
		fMgr.addEmfplusRec( fPen );

		// The path gets the fixed id 0x1e instead of an issued one.
		PathObj path = createPathObj( outline, 0x1e );
		fMgr.addEmfplusRec( path );

		fMgr.addEmfplusRec(
				new DrawPathRec( path.objId(), fPen.objId() ) );

		// Path, brush and pen ids are all released after the draw record, so fMgr can reissue
		// them; fPen and fBrush still point to objects whose ids are free.
		fMgr.delObjID( path.objId() );
		fMgr.delObjID( fBrush.objId() );
		fMgr.delObjID( fPen.objId() );
	}

	public void fillPath( GeneralPath outline )
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );
		}
		// The brush record is written first because the fill record refers to its id.
		fMgr.addEmfplusRec( fBrush );

		// A new id is issued for the path and released after the fill.
		PathObj path = createPathObj( outline );
		fMgr.addEmfplusRec( path );

		// Fills the path's interior with fBrush, using the ids just written.
		fMgr.addEmfplusRec( new FillPathRec( path.objId(), fBrush.objId() ) );

		fMgr.delObjID( path.objId() );
		fMgr.delObjID( fBrush.objId() );
	}

	public void fillSplineOrPolygon( GeneralPath spl )
	{
		// Integer bounding box of the spline; it encloses the whole shape, so intersecting with it
		// does not cut anything off.
		Area splBound = new Area( spl.getBounds() );
		Area inArea = new Area( spl );
		// Area resolves the path's winding rule and self-overlaps into plain outlines before
		// fillPath turns them into an EMF+ path.
		splBound.intersect( inArea );
		GeneralPath outline = new GeneralPath( splBound );
		fillPath( outline );
	}

	public void fillRoundGradient(
			GeneralPath inShape, GeneralPath outShape, Color color )
	{
		// The inner shape is filled first with a solid colour so that the outer fill drawn
		// afterwards by fillPath sits on top of it.
		PathObj inPath = createPathObj( inShape );
		fMgr.addEmfplusRec( inPath );

		// A local solid brush with its own id, so fBrush stays free for the outer fill.
		BrushObj inBrush = new BrushObj( new SolidBrushData( color ), fMgr.issueObjID() );
		fMgr.addEmfplusRec( inBrush );

		fMgr.addEmfplusRec(
				new FillPathRec( inPath.objId(), inBrush.objId() ) );

		// Both ids are released before fillPath issues new ones, so they can be reused there.
		fMgr.delObjID( inBrush.objId() );
		fMgr.delObjID( inPath.objId() );

		// Expects fBrush to have been built beforehand, for example by createRoundBrush.
		fillPath( outShape );
	}

	public void createResetClip()
	{
		// Undoes any clip set by createSetClip for records that follow.
		fMgr.addEmfplusRec( new ReSetClipRec() );
	}

	//solidbrush
	public BrushObj createSolidBrush( java.awt.Color inColor )
	{
		// Sets fBrush as well as returning it; the caller must release the returned id with
		// delObjID.
		fBrush = new BrushObj( new SolidBrushData( inColor ), fMgr.issueObjID() );
		return fBrush;
	}

	public void createPen(
			float penWidth, int capStyle, int joinStyle, float miterLimit, float temp2, int lineStyle )
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );
		}

		// Start and end of each line get the same cap.
		PenOptionalData penOption = new PenOptionalData();
		// AWT CAP_BUTT maps to 0, CAP_ROUND to 2, and anything else, including CAP_SQUARE, to 1.
		int lineCapNo = toEmfplusLineCap( capStyle );
		penOption.setStartCap( lineCapNo );
		penOption.setEndCap( lineCapNo );

		// AWT JOIN_BEVEL maps to 1, JOIN_ROUND to 2, and anything else, including JOIN_MITER, to
		// 0.
		int lineJoinNo = toEmfPlusLineJoin( joinStyle );

		penOption.setLineJoin( lineJoinNo );

		//点線
		if( lineStyle != 0 )
		{
			// A non-zero lineStyle asks fEmfplus for dash lengths scaled to the pen width; style 0
			// leaves the pen solid.
			float[] dashedLineData =
					fEmfplus.getDashedLineData( penWidth, lineStyle );
			//dashedlinedatasize
			penOption.setDashedLineDataSize( dashedLineData.length );
			penOption.setDashedLineData( dashedLineData );
		}

		//penData
		PenData penData = new PenData( penWidth, penOption );

		// The new pen replaces fPen with a fresh id, released by the drawing method that uses it.
		fPen = new PenObj( penData, fMgr.issueObjID() );
	}

	/**
	 * AWTの線端の種類をEMF+の線端の種類に変換します。
	 */
	private int toEmfplusLineCap( int lineCap )
	{
		// The else branch catches every value that is neither butt nor round.
		if( lineCap == BasicStroke.CAP_BUTT )
			return 0x00000000;
		else if( lineCap == BasicStroke.CAP_ROUND )
			return 0x00000002;
		else
			return 0x00000001;

	}

	private int toEmfPlusLineJoin( int lineJoin )
	{
		// As above, unknown values fall to the default code 0.
		if( lineJoin == BasicStroke.JOIN_BEVEL )
			return 0x00000001;
		else if( lineJoin == BasicStroke.JOIN_ROUND )
			return 0x00000002;
		else
			return 0x00000000;

	}

	// clippath
	public void createSetClip( GeneralPath gpath )
	{
		// The clip path needs its own record with an id, because the clip record only refers to
		// it.
		PathObj clipPath = createPathObj( gpath );
		fMgr.addEmfplusRec( clipPath );

		// The clip stays in effect for following records until createResetClip writes a reset
		// record.
		fMgr.addEmfplusRec( new SetClipPathRec( clipPath.objId() ) );
		// The path id is released once the clip record has used it.
		fMgr.delObjID(  clipPath.objId() );
	}

	public void drawHatchLine(
			double startx, double starty, double endx, double endy )
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );
		}

		// Without a pen the call writes nothing.
		if( fPen == null )
		{
			return;
		}

		// Same record order as drawPath: the pen carrying the brush, then the path, then the draw
		// record.
		fPen.setBrushObj( fBrush );

		fMgr.addEmfplusRec( fPen );

		Line2D.Double line = new Line2D.Double( startx, starty, endx, endy );

		GeneralPath awtLine = new GeneralPath( line );
		PathObj path = createPathObj( awtLine, 0x1e );
		fMgr.addEmfplusRec( path );

		// A single segment from start to end in the current pen.
		fMgr.addEmfplusRec( new DrawPathRec( path.objId(), fPen.objId() ) );

		// All three ids are released so fMgr can reissue them.
		fMgr.delObjID( fBrush.objId() );
		fMgr.delObjID( path.objId() );
		fMgr.delObjID( fPen.objId() );
	}

	public void drawSoftFont(
			float x, float y, float w, float h, float angle, Color forColor,
			BitmapImage img )
			throws IOException
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );
		}

		// The bitmap is reduced to 1-bit pixel data, and the colour is supplied separately to the
		// bitmap record.
		byte[] bys = img.get1bitImageBits( true, false, false );
		// Negated as in drawImageFile, so both methods rotate the same way for the same input.
		angle = -angle;
		// (x, y) is the glyph centre; the top-left corner is rotated about it, here even when the
		// angle is 0.
		Point2D.Float startPoint =
				EMFPLUS.rotatedPt( x, y, angle, x - w / 2, y - h / 2 );

		// The offset is added after the rotation, so the centre math stays in page coordinates.
		float x1 = startPoint.x + fAdjustX;
		float y1 = startPoint.y + fAdjustY;

		//angleを入れる for drawbitmap
		fMatrix.start( x1, y1 );
		// The transform pivots on the corner, matching the destination rectangle that starts
		// there.
		fMatrix.angle( angle );

		// This world transform stays in force after the method returns; nothing here resets it.
		fMgr.addEmfplusRec( new SetWorldTransformRec( fMatrix.transform() ) );

		// The whole bitmap is the source rectangle and is stretched to w by h.
		float[] srcRect = new float[] { 0, 0, img.getWidth(), img.getHeight() };
		float[] dstRect = new float[] { x1, y1, w, h };

		// The 1-bit data and the colour are handed over together to write the bitmap record.
		fEmfplus.createDrawBitmapRec( srcRect, dstRect, bys, forColor );
	}

	/**
	 * タイルブラシを生成します。
	 * 画像が読めない場合は白のソリッドブラシを生成します。
	 *
	 * @param bounding 矩形
	 * @param fileName 画像ファイル名
	 * @param alpha 0: タイル, 1: 矩形に合わせて拡大
	 *
	 * */
	public BrushObj createTileBrush(
			Rectangle2D.Double bounding, String fileName, int alpha )
	{
		if( EMFPLUS.PropDebugMode )
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );

		// A null, empty or nonexistent file name gives a plain white brush, and createSolidBrush
		// has already stored it in fBrush.
		if( fileName == null || fileName.equals( "" ) ||
				( new File( fileName ) ).exists() == false )
		{
			fBrush = createSolidBrush( Color.WHITE );
			return fBrush;
		}

		BufferedImage bfloadedimg = null;

		try
		{
			// The image is decoded only to learn its pixel size for alpha 1; a decode failure is
			// reported as a warning and also gives the white brush.
			bfloadedimg = fDriver.createBufImage( fileName );
		}
		catch( Exception e )
		{
			// 画像が読めない時のエラー対策
			fEmfplus.warningPrint( e );
			fBrush = createSolidBrush( Color.WHITE );
			return fBrush;
		}

		// The file's bytes are embedded as they are, not re-encoded from the decoded image.
		byte[] imageBytes =
				fDriver.getByteFromImage( fileName );

		ImageObj image = new ImageObj( new CompressedImageData( imageBytes ) );

		TextureBrushData brush = null;

		// Tile scale; for example a ratio of 0.25 gives 1.0, so one image pixel becomes one page
		// unit.
		double rate = fDpiRatio * 4.0;

		// WrapModeTile
		int wrapMode = 0;

		//モードをみて、バウンディングつかうのなら拡大する
		if( alpha == 0 )
		{
			//tile
			double tx = 0.0 + fAdjustX;
			// Tiles are anchored at the page origin plus the offset, not at the bounding
			// rectangle.
			double ty = 0.0 + fAdjustY;
			AffineTransform at = new AffineTransform();
			at.translate( tx, ty );
			// Uniform scale by rate keeps the image's aspect ratio.
			at.scale( rate, rate );
			at.getMatrix( fFlatM );

			brush = new TextureBrushData( image, wrapMode, fFlatM );
		}
		else if( alpha == 1 )
		{
			//allocate, bound
			double tx = bounding.x + fAdjustX;
			// alpha 1 places one copy of the image over the bounding rectangle.
			double ty = bounding.y + fAdjustY;

			double tw = bounding.width;
			double th = bounding.height;

			AffineTransform at = new AffineTransform();
			at.translate( tx, ty );
			// Independent scales stretch the image to fill the rectangle: a 200x100 image into
			// 400x150 gives 2.0 and 1.5.
			at.scale( tw / bfloadedimg.getWidth(), th / bfloadedimg.getHeight() );
			at.getMatrix( fFlatM );

			brush = new TextureBrushData( image, wrapMode, fFlatM );
		}

		// For any other alpha the brush data stays null and is wrapped as it is.
		fBrush = new BrushObj( brush, fMgr.issueObjID() );
		return fBrush;
	}

	/**
	 * X状グラデーションブラシをつくります。
	 * グラデーションを描いたタイル画像を反転しながら敷き詰めます。
	 *
	 * @param bounding 矩形
	 * @param insideColor 内側色
	 * @param outsideColor 外側色
	 * */
	public void createXBrushType1(
			Rectangle2D.Double bounding, Color insideColor, Color outsideColor )
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] );
		}
		//画像化
		int w = ( int )( bounding.width / 2 );
		int h = ( int )( bounding.height / 2 );

		BufferedImage bufimg = null;

		// A fixed 100x100 gradient image is used whatever the rectangle size.
		bufimg = new BufferedImage( 100, 100, BufferedImage.TYPE_3BYTE_BGR );
		Graphics2D sg2d = ( Graphics2D )bufimg.getGraphics();

		// The gradient runs from outsideColor at (-50,-50) to insideColor at the bottom-right
		// corner, so the tile darkens or lightens toward that corner.
		sg2d.setPaint(
				new GradientPaint( 0 - ( 100 / 2 ),
						0 - ( 100 / 2 ),
						outsideColor, 100, 100, insideColor ) );
		sg2d.fillRect( 0, 0, 100, 100 );

		byte[] imageBytes =
				fDriver.createImageBytes( bufimg, "png" );

		AffineTransform at =
				AffineTransform.getTranslateInstance(
						bounding.x + fAdjustX,
						bounding.y + fAdjustY );

		// Scales the 100-pixel tile to w by h; a 200x120 rectangle gives w=100, h=60, and scale
		// factors 1.0 and 0.6.
		at.scale( ( float )w / 100, ( float )h / 100 );
		at.getMatrix( fFlatM );

		ImageObj image = new ImageObj( new CompressedImageData( imageBytes ) );

		// WrapModeTileFlipXY
		TextureBrushData brush = new TextureBrushData( image, 3, fFlatM );

		// With mirrored tiling the four tiles' inside corners meet at the rectangle's centre,
		// which makes the X-shaped blend.
		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	/**
	 * X状グラデーションブラシをつくります。
	 * 矩形の周囲８点のパスに、内側色と外側色を交互に割り当てます。
	 *
	 * @param bounding 矩形
	 * @param insideColor 内側色
	 * @param outsideColor 外側色
	 * @param inOutSwitch 2のとき交互に割り当てる色を入れ替える
	 */
	public void createXBrushType0And2(
			Rectangle2D.Double bounding, Color insideColor, Color outsideColor, int inOutSwitch )
	{
		// Raw coordinates go into the path, whose constructor adds the offset; only the centre
		// point needs it added explicitly.
		float bounding_x = ( float )bounding.x;
		float bounding_y = ( float )bounding.y;
		float bounding_w = ( float )bounding.width;
		float bounding_h = ( float )bounding.height;

		// The path gradient's centre colour is insideColor at the offset rectangle centre.
		float centerX = ( float )bounding.getCenterX() + fAdjustX;
		float centerY = ( float )bounding.getCenterY() + fAdjustY;

		float[] centerPoint = { centerX, centerY };

		//交互に色をかぶせていく
		Color cn = insideColor;
		Color cd = outsideColor;
		// With inOutSwitch 2, corners take outsideColor and edge midpoints take insideColor;
		// otherwise the reverse.
		if( inOutSwitch == 2 )
		{
			cn = outsideColor;
			cd = insideColor;
		}

		// Eight boundary points clockwise from the top-left: each corner followed by the next edge
		// midpoint.
		PathObj pathObj = new PathObj( fAdjustX, fAdjustY );
		pathObj.lineTo( bounding_x, bounding_y );
		pathObj.lineTo( bounding_x + bounding_w / 2, bounding_y );
		pathObj.lineTo( bounding_x + bounding_w, bounding_y );
		pathObj.lineTo( bounding_x + bounding_w, bounding_y + bounding_h / 2 );
		pathObj.lineTo( bounding_x + bounding_w, bounding_y + bounding_h );
		pathObj.lineTo( bounding_x + bounding_w / 2, bounding_y + bounding_h );
		pathObj.lineTo( bounding_x, bounding_y + bounding_h );
		pathObj.lineTo( bounding_x, bounding_y + bounding_h / 2 );

		// Each colour matches the boundary point with the same index, so corners get cn and
		// midpoints get cd.
		Color[] surroundColors = { cn, cd, cn, cd, cn, cd, cn, cd };

		// The centre colour is insideColor whatever inOutSwitch is.
		PathGradientBrushData brush = new PathGradientBrushData(
				insideColor, centerPoint,
				surroundColors, pathObj );

		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	/**
	 * X状グラデーションブラシをつくります。
	 * 矩形のパスを使い、中心から外側へのパスグラデーションにします。
	 *
	 * @param bounding 矩形
	 * @param insideColor 内側色
	 * @param outsideColor 外側色
	 */
	public void createXBrushType3(
			Rectangle2D.Double bounding, Color insideColor, Color outsideColor )
	{
		// The rectangle becomes a four-corner path embedded in the brush without an id.
		GeneralPath pathObj = new GeneralPath( bounding );
		PathObj nPathObj = createPathObj( pathObj, false );

		// The centre is offset here because the embedded path gets its offset from the PathObj
		// constructor.
		float centerX = ( float )bounding.getCenterX() + fAdjustX;
		float centerY = ( float )bounding.getCenterY() + fAdjustY;

		float[] centerPoint = { centerX, centerY };
		PathGradientBrushData brush = new PathGradientBrushData(
				insideColor, centerPoint,
				new Color[] { outsideColor }, nPathObj );

		// A single surround colour shades the whole boundary toward outsideColor.
		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	/**
	 * 水平グラデーションブラシ。
	 * @param start_x
	 * @param start_y
	 * @param start_color
	 * @param end_x
	 * @param end_y
	 * @param end_color
	 */
	public void createHorizontalLinearBrush(
			final float start_x, final float start_y, final Color start_color,
			final float end_x, final float end_y, final Color end_color )
	{
		// Absolute extents, so reversed end points still give a positive size.
		final float wi = Math.abs( end_x - start_x );
		final float hi = Math.abs( end_y - start_y );
		// The extra 1 in height keeps a purely horizontal span from having zero height: (10,5) to
		// (110,5) gives 100 by 1.
		float[] rect = { start_x + fAdjustX, start_y + fAdjustY, wi, hi + 1 };
		// fMatrix is used as it currently stands; this method sets neither its start nor its
		// angle.
		LinearGradientBrushData brush =
				new LinearGradientBrushData( rect, start_color, end_color, fMatrix.transform() );
		fBrush = new BrushObj( brush, fMgr.issueObjID() );
	}

	public void drawText(
			String text, float x, float y, float fontSize, float wRatio, float hRatio,
			String fontName, String standardFontName, boolean isUnicode,
			boolean isTTF, float charSpacing, boolean isBold, boolean isItalic,
			int drawDirection, float angle, Color fontColor, Shadow4Emfplus shadow,
			Gradient4Emfplus gradient, Outline4Emfplus outline,
			String proportionalFontName, String fixedPitchFontName )
	{
		// The type decides the font for all-half-width text and whether a font height correction
		// is needed.
		int type = checkTextType( text );

		// When the two names match, one font serves every character and no correction is applied.
		boolean isEqualFont = fontName.equals( standardFontName );
		int textStyle = fEmfplus.createFontStyle( isBold, isItalic );

		// emSize in pixels is used for AWT metrics; textSize, scaled by fDpiRatio, is used for the
		// EMF+ font objects.
		float emSize = ( float )fEmfplus.pointToPixel( fontSize );
		float textSize = ( float )( emSize * fDpiRatio );
		// Both fonts get ids, released at the end of this method.
		FontObj textFont1 = fEmfplus.createFontObjRec( textSize, textStyle, fontName );
		FontObj textFont2 = fEmfplus.createFontObjRec( textSize, textStyle, standardFontName );

		// The AWT font size is truncated to int, so metrics come from a whole-pixel size.
		FontMetrics orig_metrics1 =
				FontManager.getFontMetrics( new Font( fontName, textStyle, ( int )emSize ) );
		// With equal names the same metrics object serves both fonts.
		FontMetrics orig_metrics2 = orig_metrics1;
		if( isEqualFont == false )
		{
			orig_metrics2 =
					FontManager.getFontMetrics( new Font( standardFontName, textStyle, ( int )emSize ) );
		}

		// 横書きで半角・全角が混在しない場合、タイ文字を含むか文字間隔が0なら
		// 文字列をまとめて描画する
		boolean forcedDrawString = false;
		// The whole string is drawn as one record only when the driver allows it, the text is
		// horizontal and not mixed, and it contains Thai characters or has zero spacing.
		if( fEmfplus.getForcedDrawString()  &&
				drawDirection == 0 && type != MixedText )
		{
			// Either condition is enough.
			if( ThaiFormatConverter.isContainThaiCharacter( text ) )
			{
				forcedDrawString = true;
			}
			else if( charSpacing == 0 )
			{
				forcedDrawString = true;
			}
		}

		BrushObj inBrush = null;
		if( outline != null )
		{
			// The outline brush record is written up front so the string records can refer to it.
			inBrush = outline.createOutlineBrush( x, y );
			fMgr.addEmfplusRec( inBrush );
		}

		BrushObj shadowBrush = null;
		if( shadow != null )
		{
			// Written up front, like the outline brush.
			shadowBrush = shadow.createShadowBrush();
			fMgr.addEmfplusRec( shadowBrush );
		}

		// One string format object, with flags 0, serves the horizontal and whole-string paths.
		StringFormatObj obj =
				new StringFormatObj(
						fMgr.issueObjID(),
						0,
						fEmfplus.getLanguageIdentifier(),
						fEmfplus.getDigitLanguage() );
		fMgr.addEmfplusRec( obj );

		// The names are swapped after the metrics above were taken, so measuring still uses
		// fontName and standardFontName.
		if( fEmfplus.getUseDesignFontName() )
		{
			if( outline == null )
			{
				textFont1.changeFontName( proportionalFontName );
				textFont2.changeFontName( fixedPitchFontName );
			}
		}

		// Forced whole-string drawing comes first, then horizontal character-by-character, and
		// anything else is drawn vertically.
		if( forcedDrawString )
		{
			drawString(
					text, x, y, emSize, type, textFont1, orig_metrics1,
					textFont2, orig_metrics2, wRatio, hRatio, angle,
					fontColor, gradient, outline, shadow, obj );
		}
		else if( drawDirection == 0 )
		{
			drawHorizontalChar(
					text, x, y, emSize, type, isEqualFont,
					textFont1, orig_metrics1, textFont2, orig_metrics2,
					wRatio, hRatio, angle, isUnicode, isTTF,
					charSpacing, fontColor, gradient, outline, shadow, obj );
		}

		else
		{
			// The vertical path does not receive the string format object.
			drawVerticalChar(
					text, x, y, emSize, type, isEqualFont,
					textFont1, orig_metrics1, textFont2, orig_metrics2,
					wRatio, hRatio, angle, isUnicode, isTTF,
					charSpacing, fontColor, gradient, outline, shadow );
		}

		// Every id issued in this method or handed to it by the brush helpers is released.
		fMgr.delObjID( textFont1.objId() );
		fMgr.delObjID( textFont2.objId() );
		fMgr.delObjID( obj.objId() );
		if( inBrush != null )
			fMgr.delObjID( inBrush.objId() );
		if( shadowBrush != null )
			fMgr.delObjID( shadowBrush.objId() );

		// Each path above leaves its last world transform in place, so it is reset here.
		fMgr.addEmfplusRec( new ResetWorldTransformRec() );
	}

	/**
	 * draw any string
	 * @param str
	 * @param x
	 * @param y
	 * @param textSize
	 * @param type
	 * @param textFont1
	 * @param orig_metrics1
	 * @param textFont2
	 * @param orig_metrics2
	 * @param wRatio
	 * @param hRatio
	 * @param angle
	 * @param fontColor
	 * @param gradient
	 * @param outline
	 * @param shadow
	 * @param stringFormatObj
	 */
	private void drawString(
			String str, float x, float y, float textSize, int type,
			FontObj textFont1, FontMetrics orig_metrics1,
			FontObj textFont2, FontMetrics orig_metrics2,
			float wRatio, float hRatio, float angle,
			Color fontColor, Gradient4Emfplus gradient,
			Outline4Emfplus outline, Shadow4Emfplus shadow,
			StringFormatObj stringFormatObj )
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] + str );
		}

		// Default font; it is switched to the standard font when the text is all half-width.
		FontObj textFont = textFont1;

		// Metrics are scaled the same way as the EMF+ font and then by the vertical stretch.
		float ascent = ( float )( orig_metrics1.getAscent() * fDpiRatio * hRatio );
		float descent = ( float )( orig_metrics1.getDescent() * fDpiRatio * hRatio );
		float height = ascent + descent;
		float maxWidth = ( float )( orig_metrics1.getMaxAdvance() * fDpiRatio * wRatio );

		float y_hken = 0.0f;
		// All-half-width text is drawn in the standard font, so its height and width come from
		// that font's metrics.
		if( type == AllHanText )
		{
			textFont = textFont2;
			float ascent2 = ( float )( orig_metrics2.getAscent() * fDpiRatio * hRatio );
			float height2 = ascent2 + ( float )( orig_metrics2.getDescent() * fDpiRatio * hRatio );
			height = height2;
			maxWidth = ( float )( orig_metrics2.getMaxAdvance() * fDpiRatio * wRatio );

			// The first font's ascent and descent are passed so the shift covers the difference
			// between the two fonts.
			y_hken = adjustFontHeight(
					outline, ascent, descent,
					ascent2, height2, orig_metrics2, true );
		}

		// The shift moves the start point down before rotation.
		Point2D.Float ttt = new Point2D.Float( x, y + y_hken );
		if( angle != 0.0 )
		{
			// Rotated about (x, y), the same pivot as the string's angle.
			ttt = EMFPLUS.rotatedPt( x, y, angle, ttt.x, ttt.y );
		}
		// The offset is applied after rotation.
		ttt.x = ttt.x + fAdjustX;
		ttt.y = ttt.y + fAdjustY;

		//scale, angle, start
		fMatrix.angle( angle );
		fMatrix.scale( wRatio, hRatio );
		// Angle, stretch and origin together form the record's world transform, so the string is
		// drawn at the local origin.
		fMatrix.start( ttt.x, ttt.y );

		fMgr.addEmfplusRec(
				new SetWorldTransformRec( fMatrix.transform() ) );

		// Solid colour unless a gradient supplies a brush positioned at the string start.
		BrushObj textBrush = null;
		if( gradient == null )
		{
			textBrush = createSolidBrush( fontColor );
		}
		else
		{
			textBrush = gradient.createStringBrush(
					fMgr.issueObjID(), ttt.x, ttt.y );
		}
		// Brush record before any string record that refers to it.
		fMgr.addEmfplusRec( textBrush );

		// 影を先に描く
		if( shadow != null )
			shadow.createGraphicShadowStringRec(
					str, textFont, stringFormatObj.objId(), ttt,
					maxWidth, height, false );

		// The shadow is drawn first so the text covers it.
		if( outline == null )
		{
			// The layout box is far larger than the text (maxWidth 12 over 5 characters gives 6000
			// wide).
			fEmfplus.createDrawStringRec(
					str, textFont.objId(), textBrush.objId(), stringFormatObj.objId(),
					ttt, maxWidth * str.length() * 100, height * 100 );
		}
		else
		{
			// The outline path draws glyph outlines with the outline brush and width instead of a
			// string record.
			fEmfplus.createOutlineTextRec(
					str, textFont, textBrush, outline.fOutlineBrush,
					ttt, 0, outline.fLineWidth );
		}

		// Only the text brush id is released here; fonts and format are released by drawText.
		fMgr.delObjID( textBrush.objId() );
	}

	/**
	 * draw horizontal string
	 *
	 * @param text
	 * @param x
	 * @param y
	 * @param textSize
	 * @param type
	 * @param isEqualFontName
	 * @param textFont1
	 * @param orig_metrics1
	 * @param textFont2
	 * @param orig_metrics2
	 * @param wRatio
	 * @param hRatio
	 * @param angle
	 * @param isUnicode
	 * @param isTTF
	 * @param charSpacing
	 * @param fontColor
	 * @param gradient
	 * @param outline
	 * @param shadow
	 * @param stringFormatObj
	 */
	private void drawHorizontalChar(
			String text, float x, float y, float textSize, int type,
			boolean isEqualFontName, FontObj textFont1,
			FontMetrics orig_metrics1, FontObj textFont2,
			FontMetrics orig_metrics2, float wRatio, float hRatio,
			float angle, boolean isUnicode, boolean isTTF,
			float charSpacing, Color fontColor, Gradient4Emfplus gradient,
			Outline4Emfplus outline, Shadow4Emfplus shadow, StringFormatObj stringFormatObj )
	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] + text );
		}

		// Line metrics for the whole text, for both fonts, scaled like the font.
		LineMetrics met1 = orig_metrics1.getLineMetrics( text, null );
		float ascent1 = ( float )( met1.getAscent() * fDpiRatio * hRatio );
		float descent1 = ( float )( met1.getDescent() * fDpiRatio * hRatio );
		float height1 = ascent1 + descent1;

		LineMetrics met2 = orig_metrics2.getLineMetrics( text, null );
		float ascent2 = ( float )( met2.getAscent() * fDpiRatio * hRatio );
		float height2 = ascent2 + ( float )( met2.getDescent() * fDpiRatio * hRatio );

		// -1 marks a width not yet measured; without Unicode or TTF the first measured width is
		// reused for every later character of that class.
		float fullWidthCharWidth = -1;
		float halfWidthCharWidth = -1;
		float charAdvance = 0;

		// Running position of the current character before rotation.
		Point2D.Float ttt = new Point2D.Float();
		ttt.setLocation( x, y );

		int idx = 0;
		int actualCharIdx = 0;
		// actualCharIdx advances by the same amount as i, so the substring picks up the full
		// surrogate pair that starts at i.
		for( int i = 0; i < text.length(); i += idx )
		{
			String str = null;

			// Walks code points; a surrogate pair advances i by 2 and is drawn as one string.
			int c1 = Character.codePointAt( text, i );
			idx = Character.charCount( c1 );

			// A BMP character is rebuilt from the code point.
			if( idx == 1 )
			{
				str = String.valueOf( ( char )c1 );
				actualCharIdx++;
			}
			else
			{
				// Picks up both surrogate units starting at the current index.
				str = text.substring( actualCharIdx, actualCharIdx + idx );
				actualCharIdx += idx;
			}

			// CJK special half-width characters stay in the main font even though they are
			// half-width.
			boolean isHankaku = fUnicodeCharacter.isHalfWidth( c1 );
			boolean isCJKsp = TextUtility.isCJKSpecialHalfWidth( c1 );

			// 半角文字でフォントが異なる場合は標準フォントで描画する
			FontObj textFont;
			FontMetrics orig_metrics;
			float charHeight;
			// Only half-width characters go to the standard font, and only when the two fonts
			// differ.
			if( isHankaku && !isEqualFontName && !isCJKsp )
			{
				textFont = textFont2;
				orig_metrics = orig_metrics2;
				charHeight = height2;
			}
			else
			{
				textFont = textFont1;
				orig_metrics = orig_metrics1;
				charHeight = height1;
			}

			// Full-width characters get double spacing when the text is not Unicode and one font
			// is used: charSpacing 1.5 becomes 3.
			float spacing = charSpacing;
			if( !isHankaku && !isUnicode && isEqualFontName )
			{
				spacing *= 2;
			}

			float charWidth;
			// Width of the single character in pixels, scaled like the font and by the horizontal
			// stretch.
			if( !isHankaku )
			{
				// Non-Unicode full-width characters share the first measured width.
				if( isUnicode || fullWidthCharWidth == -1 )
				{
					fullWidthCharWidth =
							( float )( orig_metrics.stringWidth( str ) * fDpiRatio * wRatio );
				}
				charWidth = fullWidthCharWidth;
			}
			else
			{
				// Non-TTF half-width characters share the first measured width.
				if( isTTF || halfWidthCharWidth == -1 )
				{
					halfWidthCharWidth =
							( float )( orig_metrics.stringWidth( str ) * fDpiRatio * wRatio );
				}
				charWidth = halfWidthCharWidth;
			}

			//ずらす
			ttt.setLocation( ttt.x + charAdvance,
					ttt.y );

			// The previous character's advance was added just above, so the first character sits
			// at x; widths 10 and 6 with spacing 1 put characters at x, x+11 and x+18.
			charAdvance = charWidth + spacing;

			float y_hken = 0;
			// The height correction applies only when two fonts are in play and some text is
			// half-width.
			if( !isEqualFontName && type != AllZenText )
			{
				y_hken = adjustFontHeight(
						outline, ascent1, descent1,
						ascent2, height2, orig_metrics, isHankaku );
			}

			// The shift is added downward before rotation.
			Point2D.Float ttt2 = new Point2D.Float(
					ttt.x, ttt.y + y_hken );

			// 回転処理　rotate
			if( angle != 0f )
				ttt2 = EMFPLUS.rotatedPt( x, y, angle, ttt2.x, ttt2.y );

			// Rotation pivots on (x, y) for every character, so the whole line turns rigidly; the
			// offset is added afterwards.
			ttt2.x = ttt2.x + fAdjustX;
			ttt2.y = ttt2.y + fAdjustY;

			//scaling and angle, start
			fMatrix.angle( angle );
			fMatrix.scale( wRatio, hRatio );
			fMatrix.start( ttt2.x, ttt2.y );

			fMgr.addEmfplusRec(
					new SetWorldTransformRec( fMatrix.transform() ) );

			BrushObj textBrush = null;
			// A gradient brush is made per character, positioned with its width and spacing so the
			// gradient spans the line.
			if( gradient == null )
			{
				textBrush = createSolidBrush( fontColor );
			}
			else
			{
				// Each gradient brush takes a new id, released at the end of the loop body.
				textBrush = gradient.createHorizBrush(
						fMgr.issueObjID(), ttt2.x, ttt2.y,
						charWidth, spacing );
			}
			fMgr.addEmfplusRec( textBrush );

			if( shadow != null )
			{
				shadow.createGraphicShadowStringRec(
						str, textFont, stringFormatObj.objId(),
						ttt2, charWidth, charHeight, false );
			}

			if( outline == null )
			{
				// A box ten times the character's size keeps the glyph from wrapping or clipping.
				fEmfplus.createDrawStringRec(
						str, textFont.objId(), textBrush.objId(), stringFormatObj.objId(),
						ttt2, charWidth * 10, charHeight * 10 );
			}
			else
			{
				fEmfplus.createOutlineTextRec(
						str, textFont, textBrush, outline.fOutlineBrush,
						ttt2, 0, outline.fLineWidth );
			}

			// Each character's brush id is released inside the loop, so ids do not pile up over
			// long strings.
			fMgr.delObjID( textBrush.objId() );
		}
	}

	/**
	 * draw vertical string
	 *
	 * @param text
	 * @param x
	 * @param y
	 * @param textSize
	 * @param type
	 * @param isEqualFontName
	 * @param textFont1
	 * @param orig_metrics1
	 * @param textFont2
	 * @param orig_metrics2
	 * @param wRatio
	 * @param hRatio
	 * @param angle
	 * @param isUnicode
	 * @param isTTF
	 * @param charSpacing
	 * @param fontColor
	 * @param gradient
	 * @param outline
	 * @param shadow
	 */
	private void drawVerticalChar(
			String text, float x, float y, float textSize, int type,
			boolean isEqualFontName, FontObj textFont1,
			FontMetrics orig_metrics1, FontObj textFont2,
			FontMetrics orig_metrics2, float wRatio, float hRatio,
			float angle, boolean isUnicode, boolean isTTF,
			float charSpacing, Color fontColor, Gradient4Emfplus gradient,
			Outline4Emfplus outline, Shadow4Emfplus shadow )

	{
		if( EMFPLUS.PropDebugMode )
		{
			System.out.println( ( new Exception() ).getStackTrace()[ 0 ] + text );
		}

		// Reset to angle for each character; sideways characters add 90 degrees.
		float rotatedAngle;
		// The first font's size sets the 1/6 shift, and it is the font measured for small kana and
		// punctuation.
		Font font1 = orig_metrics1.getFont();
		LineMetrics met1 = orig_metrics1.getLineMetrics( text, null );
		float ascent1 = ( float )( met1.getAscent() * fDpiRatio * hRatio );
		float descent1 = ( float )( met1.getDescent() * fDpiRatio * hRatio );
		float height1 = ascent1 + descent1;

		// Widest advance of the first font, used as the column width for the x corrections below.
		float maxHankakuFontWidth =
				( float )( orig_metrics1.getMaxAdvance() * fDpiRatio * wRatio );

		LineMetrics met2 = orig_metrics2.getLineMetrics( text, null );
		float ascent2 = ( float )( met2.getAscent() * fDpiRatio * hRatio );
		float height2 = ascent2 + ( float )( met2.getDescent() * fDpiRatio * hRatio );

		// Built on the first character that needs them and reused for the rest of the string.
		SpecialVerticalCharDimension smallKanaSizeGetter = null;
		SpecialVerticalCharDimension commaPeriodSizeGetter = null;

		float fullWidthCharWidth = -1;
		float halfWidthCharWidth = -1;
		float charAdvance = 0;
		Point2D.Float ttt = new Point2D.Float();
		ttt.setLocation( x, y );
		Point2D.Float ptt = new Point2D.Float();
		int idx = 0;
		int actualCharIdx = 0;
		for( int i = 0; i < text.length(); i += idx )
		{
			// Each character restarts from the caller's angle.
			rotatedAngle = angle;

			String str = null;
			int c1 = Character.codePointAt( text, i );

			idx = Character.charCount( c1 );
			if( idx == 1 )
			{
				str = String.valueOf( ( char )c1 );
				actualCharIdx++;
			}
			else
			{
				str = text.substring( actualCharIdx, actualCharIdx + idx );
				actualCharIdx += idx;
			}

			boolean isHankaku = fUnicodeCharacter.isHalfWidth( c1 );
			boolean isCJKsp = TextUtility.isCJKSpecialHalfWidth( c1 );
			// Characters listed in strRotateChars are drawn sideways even if full-width.
			boolean isRotateChar = TextUtility.strRotateChars.indexOf( c1 ) != -1;
			// True unless the character is half-width and not in the rotate list.
			boolean isZenkakuLike = !( isHankaku && !isRotateChar );

			// Index into the small-kana table, or -1; the same index selects that character's
			// measured height, width and ascent.
			int idxSmall = TextUtility.strSmallKanas.indexOf( str );
			boolean isHaveSpecialSizeKana = ( idxSmall >= 0 );

			// Same lookup for commas and periods.
			int idxComma = TextUtility.strCommaPeriods.indexOf( str );
			boolean isHaveCommaPeriodSize = ( idxComma >= 0 );

			// 横向きに回転して描く文字
			boolean isVertRotate = ( isHankaku || isRotateChar || isCJKsp );

			// Half-width upright-class characters use the standard font only when the fonts differ
			// and the character is not CJK special.
			FontObj textFont;
			boolean isProportional;
			FontMetrics orig_metrics;
			if( !isZenkakuLike && !isEqualFontName && !isCJKsp )
			{
				textFont = textFont2;
				// Proportional handling follows isTTF for the standard font and isUnicode for the
				// main font.
				isProportional = isTTF;
				orig_metrics = orig_metrics2;
			}
			else
			{
				textFont = textFont1;
				isProportional = isUnicode;
				orig_metrics = orig_metrics1;
			}

			// The same doubling rule as horizontal text.
			float spacing = charSpacing;
			if( !isHankaku && !isUnicode && isEqualFontName )
			{
				spacing *= 2;
			}

			// Widths are scaled by fDpiRatio only; the stretch is applied next according to
			// orientation.
			float charWidth;
			if( isZenkakuLike )
			{
				if( isUnicode || fullWidthCharWidth == -1 )
				{
					fullWidthCharWidth = ( float )( orig_metrics.stringWidth( str ) * fDpiRatio );
				}
				charWidth = fullWidthCharWidth;
			}
			else
			{
				if( isTTF || halfWidthCharWidth == -1 )
				{
					halfWidthCharWidth = ( float )( orig_metrics.stringWidth( str ) * fDpiRatio );
				}
				charWidth = halfWidthCharWidth;
			}

			// A sideways character's width lies along the column, so it takes the vertical
			// stretch.
			float currentCharWidth;
			if( isVertRotate )
			{
				currentCharWidth = charWidth * hRatio;
			}
			else
			{
				currentCharWidth = charWidth * wRatio;
			}

			// Upright characters advance by the first font's line height unless a special size
			// applies.
			float currentCharHeight = height1;
			// Small kana in a proportional font use their measured height, raised by 10% of the
			// line height when under 90%: height1 20 and pure height 12 give 14.
			if( isHaveSpecialSizeKana )
			{
				if( smallKanaSizeGetter == null )
				{
					smallKanaSizeGetter = new SpecialVerticalCharDimension(
							font1, TextUtility.strSmallKanas, true, isProportional, fDpiRatio );
				}

				if( isVertRotate == false && isProportional )
				{
					currentCharHeight =
							( float )( smallKanaSizeGetter.pureHeights[ idxSmall ] ) * hRatio;

					// The 0.9 threshold is compared against height1, the unmodified line height.
					if( currentCharHeight < height1 * 0.9 )
					{
						currentCharHeight = ( float )( currentCharHeight + height1 * 0.1 );
					}
				}
			}

			// If a character is in both tables, the comma values written here override the kana
			// values.
			if( isHaveCommaPeriodSize )
			{
				isHaveCommaPeriodSize = true;
				if( commaPeriodSizeGetter == null )
				{
					commaPeriodSizeGetter = new SpecialVerticalCharDimension(
							font1, TextUtility.strCommaPeriods, true, isProportional, fDpiRatio );
				}

				if( isVertRotate == false && isProportional )
				{
					currentCharHeight = ( float )( commaPeriodSizeGetter.pureHeights[ idxComma ] ) * hRatio;

					if( currentCharHeight < height1 * 0.9 )
					{
						currentCharHeight = ( float )( currentCharHeight + height1 * 0.1 );
					}
				}
			}
			// Moves down by the previous character's advance, so the first character sits at y.
			ttt.setLocation(
					ttt.x, ttt.y + charAdvance );

			// Upright characters advance by their height and sideways ones by their stretched
			// width, plus spacing.
			if( isVertRotate == false )
			{
				charAdvance = currentCharHeight + spacing;
			}
			else
			{
				charAdvance = currentCharWidth + spacing;
			}

			// Horizontal placement within the column depends on the character class, from
			// adjustX4VertChar.
			float adjustX = adjustX4VertChar(
					wRatio, maxHankakuFontWidth, smallKanaSizeGetter, commaPeriodSizeGetter,
					isRotateChar, idxSmall, isHaveSpecialSizeKana, idxComma,
					isHaveCommaPeriodSize, isVertRotate, isProportional, currentCharWidth );

			// Vertical placement within the character cell, from adjustY4VertChar.
			float adjustY = adjustY4VertChar(
					hRatio, ascent1, descent1, smallKanaSizeGetter,
					commaPeriodSizeGetter, isRotateChar, idxSmall, isHaveSpecialSizeKana,
					idxComma, isHaveCommaPeriodSize, isVertRotate, isProportional );

			// Position before the 1/6 shift, the font correction and rotation.
			ptt.x = ttt.x + adjustX;
			ptt.y = ttt.y + adjustY;

			// In vertical text the font correction is subtracted from x, because the baseline runs
			// down the column.
			float y_hken = 0.0f;
			if( !isEqualFontName && type != AllZenText )
			{
				if( !isHankaku )
				{
					y_hken = adjustFontHeight(
							outline, ascent1, descent1,
							ascent2, height2, orig_metrics, isHankaku );
				}
				else
				{
					y_hken = adjustFontHeight(
							outline, ascent1, descent1,
							ascent2, height2, orig_metrics, isHankaku );
				}
			}

			// フォントサイズの1/6だけ位置をずらす
			float ovflBase = ( float )( font1.getSize2D() * 0.16666667f * fDpiRatio );
			// Shift of one sixth of the first font's size, scaled by the stretch that lies across
			// the column.
			float ovfl;
			Point2D.Float startPoint = new Point2D.Float();
			// With rotation the larger stretch is used, and the point is rotated about (x, y) like
			// horizontal text.
			if( angle != 0f )
			{
				// For example font size 12 and fDpiRatio 1 give ovflBase 2, and wRatio 1.5 with
				// hRatio 1 gives 3.
				ovfl = ovflBase * Math.max( wRatio, hRatio );
				startPoint = EMFPLUS.rotatedPt( x, y, angle, ( ptt.x - ovfl - y_hken ), ptt.y );
			}
			else
			{
				// Sideways characters are turned, so their across-column stretch is wRatio;
				// upright ones use hRatio.
				if( isVertRotate )
					ovfl = ovflBase * wRatio;
				else
					ovfl = ovflBase * hRatio;
				startPoint = new Point2D.Float( ( ptt.x - ovfl - y_hken ), ptt.y );
			}
			// Offset applied after rotation.
			startPoint.x = startPoint.x + fAdjustX;
			startPoint.y = startPoint.y + fAdjustY;

			//縦書きなので
			if( !isVertRotate )
			{
				// Sideways glyphs are turned 90 degrees, so the two stretch factors swap axes.
				fMatrix.scale( wRatio, hRatio );
			}
			else
			{
				fMatrix.scale( hRatio, wRatio );
			}

			// Quarter turn for half-width, listed rotate and CJK special characters.
			if( isVertRotate )
				rotatedAngle += 90;

			//angle, start
			fMatrix.angle( rotatedAngle );
			fMatrix.start( startPoint.x, startPoint.y );

			// One transform record per character.
			fMgr.addEmfplusRec(
					new SetWorldTransformRec( fMatrix.transform() ) );

			// Gradient brushes get the column geometry so the gradient runs down the column.
			BrushObj textBrush = null;
			if( gradient == null )
			{
				textBrush = createSolidBrush( fontColor );
			}
			else
			{
				textBrush =
						gradient.createVertBrush(
								fMgr.issueObjID(), startPoint.x, startPoint.y, ovfl, maxHankakuFontWidth,
								charAdvance, spacing, isVertRotate, idxComma );
			}
			fMgr.addEmfplusRec( textBrush );
			// Vertical shadows and strings use the fixed format id 99, not the StringFormatObj
			// made in drawText.
			if( shadow != null )
				shadow.createGraphicShadowStringRec(
						str, textFont, ( byte )99,
						startPoint, maxHankakuFontWidth * 10, height1 * 10,
						isVertRotate );

			if( outline == null )
			{
				// The layout box is ten times the character's stretched width and height.
				fEmfplus.createDrawStringRec(
						str, textFont.objId(), textBrush.objId(), ( byte )99,
						startPoint, currentCharWidth * 10, currentCharHeight * 10 );
			}
			else
			{
				// Outlined vertical text passes the 1/6 shift to the outline record.
				float outlineOvfl = ( float )( font1.getSize2D() * 0.16666667f * fDpiRatio );
				fEmfplus.createOutlineTextRec(
						str, textFont, textBrush, outline.fOutlineBrush,
						startPoint, outlineOvfl, outline.fLineWidth );
			}

			// Released per character, as in the horizontal loop.
			fMgr.delObjID( textBrush.objId() );
		}
	}

	/**
	 * 縦書き文字のx方向の補正量を求めます。
	 *
	 * @param wRatio
	 * @param maxHankakuFontWidth
	 * @param smallKanaSizeGetter
	 * @param commaPeriodSizeGetter
	 * @param isRotateChar
	 * @param idxSmall
	 * @param isSmallKana
	 * @param idxComma
	 * @param isCommaPeriod
	 * @param isVertRotate
	 * @param isProportional
	 * @param currentCharWidth
	 *
	 * @return
	 */
	private float adjustX4VertChar(
			float wRatio, float maxHankakuFontWidth,
			SpecialVerticalCharDimension smallKanaSizeGetter, SpecialVerticalCharDimension commaPeriodSizeGetter,
			boolean isRotateChar, int idxSmall, boolean isSmallKana, int idxComma, boolean isCommaPeriod,
			boolean isVertRotate, boolean isProportional, float currentCharWidth )
	{
		// Upright characters shift left by about one column width; sideways ones shift right by a
		// fraction of it.
		float adjustX;
		// Upright characters pick by kind: small kana, comma/period, proportional, or fixed.
		if( isVertRotate == false )
		{
			if( isSmallKana )
			{
				if( isProportional )
				{
					// Example: column 20, kana width 10, wRatio 1 gives -20 + 10/1.3, about
					// -12.31.
					adjustX = -maxHankakuFontWidth +
							( maxHankakuFontWidth -
									( float )smallKanaSizeGetter.widths[ idxSmall ] * wRatio ) / 1.3f;
				}
				else
				{
					// Fixed-pitch small kana: 0.92 of the column, -18.4 for a column of 20.
					adjustX = -maxHankakuFontWidth * 0.92f;
				}
			}
			else if( isCommaPeriod )
			{
				if( isProportional )
				{
					// Reduces to minus the stretched punctuation width times 1.1: width 5 gives
					// -5.5.
					adjustX = ( float )( -maxHankakuFontWidth +
							( maxHankakuFontWidth - commaPeriodSizeGetter.widths[ idxComma ] * wRatio * 1.1f ) );
				}
				else
				{
					// Fixed pitch uses the table's single width instead of the per-character one.
					adjustX = ( float )( -maxHankakuFontWidth +
							( maxHankakuFontWidth - commaPeriodSizeGetter.width * wRatio ) );
				}
			}
			else if( isProportional )
			{
				// Centres the glyph: column 20 and width 14 give -20 + 3 = -17.
				adjustX = -maxHankakuFontWidth +
						( maxHankakuFontWidth - currentCharWidth ) / 2;
			}
			else
			{
				// Fixed-pitch upright characters move left by the full column.
				adjustX = -maxHankakuFontWidth;
			}
		}
		else if( isRotateChar )
		{
			if( isProportional )
			{
				// Sideways listed rotate characters move right by 19% of the column when
				// proportional and 18% otherwise.
				adjustX = maxHankakuFontWidth * 0.19f;
			}
			else
			{
				adjustX = maxHankakuFontWidth * 0.18f;
			}
		}
		else if( isProportional )
		{
			// Other sideways characters move right by 18% whether proportional or not.
			adjustX = maxHankakuFontWidth * 0.18f;
		}
		else
		{
			adjustX = maxHankakuFontWidth * 0.18f;
		}
		// Added to the character's x by the caller before the 1/6 shift.
		return adjustX;
	}

	/**
	 * 縦書き文字のy方向の補正量を求めます。
	 *
	 * @param hRatio
	 * @param ascent
	 * @param descent
	 * @param smallKanaSizeGetter
	 * @param commaPeriodSizeGetter
	 * @param isRotateChar
	 * @param idxSmall
	 * @param isSmallKana
	 * @param idxComma
	 * @param isCommaPeriod
	 * @param isVertRotate
	 * @param isProportional
	 *
	 * @return
	 */
	private float adjustY4VertChar(
			float hRatio, float ascent, float descent,
			SpecialVerticalCharDimension smallKanaSizeGetter, SpecialVerticalCharDimension commaPeriodSizeGetter,
			boolean isRotateChar, int idxSmall, boolean isSmallKana, int idxComma,
			boolean isCommaPeriod, boolean isVertRotate, boolean isProportional )
	{
		// Upright characters with no special size keep 0.
		float adjustY = 0.0f;
		if( isVertRotate == false )
		{
			if( isSmallKana )
			{
				if( isProportional )
				{
					// The kana's own ascent minus the line ascent, so a shorter kana moves up
					// relative to the line.
					adjustY = ( float )( smallKanaSizeGetter.ascents[ idxSmall ] ) * hRatio - ascent;
				}
				else
				{
					// Fixed pitch raises small kana by 40% of the descent.
					adjustY = -descent * 0.4f;
				}
			}
			else if( isCommaPeriod )
			{
				if( isProportional )
				{
					// The same ascent difference for commas and periods.
					adjustY = ( float )( commaPeriodSizeGetter.ascents[ idxComma ] ) * hRatio - ascent;
				}
				else
				{
					// Fixed pitch raises punctuation by 70% of the ascent.
					adjustY = -ascent * 0.7f;
				}
			}
		}
		else if( isRotateChar )
		{
			if( isProportional )
			{
				// Every sideways character is raised by 1.1 times the descent, whatever its kind.
				adjustY = -descent * 1.1f;
			}
			else
			{
				adjustY = -descent * 1.1f;
			}
		}
		else if( isProportional )
		{
			// Descent 4 gives -4.4.
			adjustY = -descent * 1.1f;
		}
		else
		{
			adjustY = -descent * 1.1f;
		}
		return adjustY;
	}

	/**
	 * フォントの違いによる高さの補正量を求めます。
	 *
	 * @param outline
	 * @param ascent1
	 * @param descent1
	 * @param ascent2
	 * @param height2
	 * @param orig_metrics
	 * @param isHankaku
	 *
	 * @return
	 */
	private float adjustFontHeight(
			Outline4Emfplus outline,
			float ascent1, float descent1,
			float ascent2, float height2, FontMetrics orig_metrics, boolean isHankaku )
	{

		// Absolute difference, so the shift is positive whichever font is taller: ascents 16 and
		// 14 give 2.
		float fontAdjustY = Math.abs( ascent1 - ascent2 );

		if( isHankaku )
		{
			// The extra term applies only to half-width characters whose chosen metrics report a
			// negative descent.
			if( orig_metrics.getDescent() < 0 )
			{
				if( outline == null )
				{
					// Adds the gap between the first font's ascent minus descent and the second
					// font's height.
					fontAdjustY += Math.abs( ascent1 - descent1 - height2 );
				}
				else
				{
					// With an outline this case gives no shift at all, discarding the ascent
					// difference too.
					fontAdjustY = 0;
				}
			}
		}
		return fontAdjustY;
	}

	/**
	 * 文字の種類を確認します。
	 *
	 * @param text テキスト文字列
	 *
	 * @return 文字の種類番号
	 *         すべて半角の文字列は AllHanText、半角文字を含まない文字列は
	 *         AllZenText、それ以外は MixedText
	 */
	public int checkTextType( String text )
	{
		// Counts half-width and other characters, and the total in UTF-16 units.
		int countOfSingleByteChar = 0;
		int countOfActualMultiByteChar = 0;
		int countOfMultiByteChars = 0;

		boolean isHankaku;
		int idx = 0;
		for( int i = 0; i < text.length(); i += idx )
		{
			int c1 = Character.codePointAt( text, i );
			idx = Character.charCount( c1 );
			if( idx == 1 )
			{
				// A BMP character adds one unit and counts as half-width or not.
				countOfMultiByteChars++;

				isHankaku = fUnicodeCharacter.isHalfWidth( c1 );

				if( isHankaku )
				{
					countOfSingleByteChar++;
				}
				else
				{
					countOfActualMultiByteChar++;
				}
			}
			else
			{
				// A surrogate pair adds two units and never counts as half-width.
				countOfMultiByteChars += 2;
				countOfActualMultiByteChar++;
			}
		}

		// Example: "Aあ" has 1 half-width out of 2 units, so it stays MixedText.
		int type = MixedText;
		// An empty string has both counts at 0 and is reported as AllHanText; any surrogate pair
		// rules this result out.
		if( countOfSingleByteChar == countOfMultiByteChars )
		{
			type = AllHanText;
		}
		else if( countOfSingleByteChar == 0 )
		{
			type = AllZenText;
		}

		return type;
	}

	/**
	 * 文字列の長さを返す
	 *
	 * 基本的にtextの長さと同じだが、サロゲートペアは２として数える
	 */
	public int stringLength( String text )
	{
		// Counts one per BMP character and two per surrogate pair; an empty string gives 0.
		int length = 0;
		int idx = 0;
		for( int i = 0; i < text.length(); i += idx )
		{
			int c1 = Character.codePointAt( text, i );
			idx = Character.charCount( c1 );
			if( idx == 1 )
			{
				// A lone surrogate also lands here, because charCount gives 1 for it.
				length++;
			}
			else
			{
				// One BMP character plus one surrogate pair gives 3.
				length += 2;
			}
		}

		// The result equals text.length() for any input.
		return length;
	}
}
