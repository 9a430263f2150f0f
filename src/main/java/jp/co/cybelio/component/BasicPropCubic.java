/*
 * Holds the geometry, stroke and arrow settings of one cubic Bézier shape and answers geometry and
 * formula requests on it. The start (x1,y1) and end (x2,y2) are absolute points. ctrlx1/ctrly1 is
 * an offset from the start and ctrlx2/ctrly2 an offset from the end, so any method that needs real
 * control points adds them back. data is a SegmentData built from those values by setBezierData,
 * and cx/cy is the centre of getBoundingRect; initializeOtherItems refreshes both after the
 * coordinate fields change. The underscore methods serve formulas: they check inputs with checker,
 * some try the change on a clone from getClone(false), and they throw FormulaException with -728
 * or -742 on rejection, otherwise changing this object and setting bFormulaChanged.
 */
package jp.co.cybelio.component;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.graphics.Arrow;
import jp.co.cybelio.graphics.Geometry;
import jp.co.cybelio.graphics.SegmentData;
import jp.co.cybelio.vfreport.FormInfo;

public class BasicPropCubic extends AbstractBasicProperties implements Serializable {
    private static final long serialVersionUID = 4274051574574022874L;

    public static final String cvsid = "$Revision: 8.2 $";

    protected static final long ATTR_GRADIENT = 4;
    /**
     * Passed to setFlag whenever curveTileLineDist, curveTileLineWidth or curveTileType is set
     * from an element in setSpecificItem.
     */
    protected static final long ATTR_PATTERN = 16;

    // 名前
    public String name;
    // 始点X座標
    public double x1;
    // 始点Y座標
    public double y1;
    // 終点X座標
    public double x2;
    // 終点Y座標
    public double y2;
    // 制御1X座標
    public double ctrlx1;
    // 制御1Y座標
    public double ctrly1;
    // 制御2X座標
    public double ctrlx2;
    // 制御2Y座標
    public double ctrly2;
    // 中心X座標
    public double cx;
    // 中心Y座標
    public double cy;
    // ベジエデータ
    public SegmentData data;
    // 線幅
    public int lineWidth;
    // DOT幅
    public int lineWidthDot;
    // 線種
    public int lineType;
    // 矢印位置
    public int arrowPos;
    // 矢印方向
    public int arrowSide;
    // 矢印タイプ
    public int arrowType;
    // 矢印角度
    public double arrowAngle;
    // 矢印サイズ
    public double arrowSize;
    // パターン
    public int curvePattern;
    // タイルタイプ
    public int curveTileType;
    // タイル巾
    public double curveTileLineWidth;
    // タイルピッチ
    public double curveTileLineDist;
    // グラデーションタイプ
    public int curveGradientI;
    // 色1
    public String curveColor1;
    // 色2
    public String curveColor2;


    /**
     * Starts as a zero-length curve at the origin with an empty SegmentData, so setBezierData or
     * initializeOtherItems must run once coordinates are loaded. With arrowPos 0, neither
     * getStartArrow nor getEndArrow draws anything.
     */
    public BasicPropCubic() {
        super();
        enableAttrFormula = true;
        name = "";
        x1 = 0.0;
        y1 = 0.0;
        x2 = 0.0;
        y2 = 0.0;
        ctrlx1 = 0.0;
        ctrly1 = 0.0;
        ctrlx2 = 0.0;
        ctrly2 = 0.0;
        cx = 0.0;
        cy = 0.0;
        data = new SegmentData();
        lineWidth = 0;
        lineWidthDot = 1;
        lineType = 0;
        arrowPos = 0;
        arrowSide = 0;
        arrowType = 0;
        arrowAngle = 30.0;
        arrowSize = 80.0;
        curvePattern = 0;
        curveTileType = 0;
        curveTileLineWidth = 4.0;
        curveTileLineDist = 64.0; 
        curveGradientI = 0;
        curveColor1 = "0,0,0";
        curveColor2 = "255,255,255";
    }

    /**
     * コピープロパティ
     * @param     src コピー元
     */
    public void copyProperties(AbstractBasicProperties src) {
        // Throws ClassCastException unless src is a BasicPropCubic, and new String(cubic.name)
        // throws NullPointerException if the source name is null. data is built with the
        // SegmentData copy constructor rather than shared by reference. The colour strings are
        // shared, which Java string immutability makes harmless.
        BasicPropCubic cubic = (BasicPropCubic) src;
        name = new String(cubic.name);
        x1 = cubic.x1;
        y1 = cubic.y1;
        x2 = cubic.x2;
        y2 = cubic.y2;
        ctrlx1 = cubic.ctrlx1;
        ctrly1 = cubic.ctrly1;
        ctrlx2 = cubic.ctrlx2;
        ctrly2 = cubic.ctrly2;
        cx = cubic.cx;
        cy = cubic.cy;
        data = new SegmentData(cubic.data);
        lineWidth = cubic.lineWidth;
        lineWidthDot = cubic.lineWidthDot;
        lineType = cubic.lineType;
        arrowPos = cubic.arrowPos;
        arrowSide = cubic.arrowSide;
        arrowType = cubic.arrowType;
        arrowAngle = cubic.arrowAngle;
        arrowSize = cubic.arrowSize;
        curvePattern = cubic.curvePattern;
        curveTileType = cubic.curveTileType;
        curveTileLineWidth = cubic.curveTileLineWidth;
        curveTileLineDist = cubic.curveTileLineDist; 
        curveGradientI = cubic.curveGradientI;
        curveColor1 = cubic.curveColor1; // this is string
        curveColor2 = cubic.curveColor2; // this is string
    }

    /**
     * 他の項目を初期化する(必要であればオーバーライドする)
     */
    public void initializeOtherItems() {
        // setCenter reads only the coordinate fields through getBoundingRect, not data, so these
        // two calls do not depend on each other.
        setBezierData();
        setCenter();
    }

    /**
     * 座標を平行移動する
     * @param     dx X移動量(pt)
     * @param     dy Y移動量(pt)
     */
    public void translate(double dx, double dy){
        // The control offsets are relative to their end points, so they stay as they are while the
        // absolute points and the centre move. data is shifted in place, which keeps it in step
        // without calling setBezierData.
        x1 = x1 + dx;
        y1 = y1 + dy;
        x2 = x2 + dx;
        y2 = y2 + dy;
        cx = cx + dx;
        cy = cy + dy;
        data.shift(dx,dy);
    }


    /**
     * ベジェ曲線名称
     * @return      "Cubic"
     */
    public String getName() {
        return "Cubic";
    }
    public int getCurvePattern()
    {
    	return curvePattern;
    }

    /**
     * ベジェ曲線名文字列
     */
    public String toString() {
        return "B\u00e9zier Curve";
    }

    public boolean isTextComponent() {
        return false;
    }

    public boolean isImageComponent() {
        return false;
    }

    public boolean isGraphicComponent() {
        return true;
    }

    public boolean isRotated() {
        return false;
    }

    /**
     * 外接矩形を求める
     * @return          外接矩形
     */
    public Rectangle2D.Double getBoundingRect() {
        // Bounds the control polygon: start, end and both absolute control points. A cubic Bézier
        // lies inside the convex hull of its four points, so this box always encloses the curve
        // but can be larger. Example: start (0,0), end (100,0), ctrl1 (10,20) and ctrl2 (-10,20)
        // add points (10,20) and (90,20), giving x 0 to 100 and y 0 to 20.
        Rectangle2D.Double ret = new Rectangle2D.Double(x1, y1, 0, 0 );
        ret.add(x2, y2);
        ret.add(x1+ctrlx1, y1+ctrly1);
        ret.add(x2+ctrlx2, y2+ctrly2);
        return(ret);
    }

    public void setBezierData(){
        // The four absolute points are passed in curve order: start, first control (start plus
        // offset), second control (end plus offset), end.
        data.set(x1, y1, x1+ctrlx1, y1+ctrly1, x2+ctrlx2, y2+ctrly2, x2, y2);
    }

    /**
     * 中点位置を設定する
     */
    public void setCenter() {
        // With the box from the getBoundingRect example, the centre is (0 + 100/2, 0 + 20/2) =
        // (50, 10). rotate turns the end points about this centre.
        Rectangle2D.Double r = getBoundingRect();
        cx = r.x + r.width / 2;
        cy = r.y + r.height / 2;
    }

    /**
     * ベジェ曲線を囲む全体形状を GeneralPath にて求める
     * @return     GeneralPath
     */
    public GeneralPath toGeneralPath() {
        // とりあえずベジェ曲線のかたちとしておく
        GeneralPath gp = new GeneralPath();
        // Coordinates are narrowed to float for GeneralPath, so very large or very precise values
        // lose precision here while the fields stay double.
        gp.moveTo((float)x1, (float)y1);
        gp.curveTo((float)(x1+ctrlx1), (float)(y1+ctrly1),
                   (float)(x2+ctrlx2), (float)(y2+ctrly2),
                   (float)x2,          (float)y2);
        return gp;
    }

    /**
     * ベジエ曲線の始点側の矢印形状を GeneralPath にて求める
     * @param refPoint 一般化矢印の際に矢の方向を決めるために使用される参照点
     * @return     矢印の GeneralPath
     */
    public GeneralPath getStartArrow(Point2D.Double refPoint) {
        // A start arrow is built only for arrowPos 2 or 3; any other value returns null.
        if ( arrowPos==2 ||
             arrowPos==3 ) {
        	// 矢印描画
            GeneralPath gp =
                Arrow.createArrowPath(arrowType, arrowSide,
                                       (float)arrowSize, arrowAngle,
                                       (float)getLineWidth());
            int initDegree  = 1;
            double dstart = 0.0;
            double dend   = 0.0;
            // fixed is false only for arrowSide 1 or 4. The end arrow uses 1 or 3 instead, so the
            // same side value can give a different fixed flag at each end.
            boolean fixed = arrowSide == 1 ||
                            arrowSide == 4
                          ?
                            false
                          :
                            true;

            // 線分の傾きを求める(とりあえずの向き)
            double dx, dy;
            // Types 0, 1 and lower follow the curve: the tangent at t=0 is negated so the
            // direction points outward, away from the curve body. Other types point from refPoint
            // to the start, so refPoint must be non-null for them.
            if ( arrowType<=1 ) {
            	// 通常のベジエ曲線では始点での接線ベクトルになる
                Point2D.Double vec=data.getTangent(0.0);
                dx = -vec.x;
                dy = -vec.y;
            } else {
            	// 参照点を用いて矢印向き方向を決定する
                dx = x1 - refPoint.x;
                dy = y1 - refPoint.y;
            }
        
            // The arrow is placed at the absolute start point with the chosen direction, and the
            // same gp object is returned after the call.
            Geometry.setArrow(gp, x1, y1, dx, dy,
                              Arrow.isSolid(arrowType), fixed, null);
            return(gp);
        }
        return(null);
    }

    /**
     * 	ベジエ曲線の終点側の矢印形状を GeneralPath にて求める
     * @param refPoint 一般化矢印の際に矢の方向を決めるために使用される参照点
     * @return     矢印の GeneralPath
     */
    public GeneralPath getEndArrow(Point2D.Double refPoint) {
        // An end arrow is built only for arrowPos 1 or 3, otherwise null is returned; together
        // with getStartArrow, arrowPos 3 gives arrows at both ends.
        if ( arrowPos==1 ||
             arrowPos==3) {
            // 矢印描画
            GeneralPath gp =
                Arrow.createArrowPath(arrowType, arrowSide,
                                       (float)arrowSize, arrowAngle,
                                       (float)getLineWidth());

            int initDegree = 1;
            double dstart = 0.0;
            double dend   = 0.0;
            // fixed is false only for arrowSide 1 or 3, unlike the 1 or 4 used at the start.
            boolean fixed = arrowSide == 1 ||
                            arrowSide == 3
                          ?
                            false
                          :
                            true;

            // 線分の傾きを求める(とりあえずの向き)
            double dx, dy;
            // The tangent at t=1 already points outward in the direction of travel, so unlike the
            // start arrow it is used unnegated. Other types point from refPoint to the end point
            // and need a non-null refPoint.
            if ( arrowType<=1 ) {
                // 通常のベジエ曲線では終点での接線ベクトルになる
                Point2D.Double vec=data.getTangent(1.0);
                dx = vec.x;
                dy = vec.y;
            } else {
                // 参照点を用いて矢印向き方向を決定する
                dx = x2 - refPoint.x;
                dy = y2 - refPoint.y;
            }

            Geometry.setArrow(gp, x2, y2, dx, dy,
                              Arrow.isSolid(arrowType), fixed, null);

            return gp;
        }
        return null;
    }

    /**
     * ベジエ曲線のサイズを変倍する
     * @param px 基準X座標点(pt)
     * @param py 基準Y座標点(pt)
     * @param hz 水平変倍率
     * @param vt 垂直変倍率
     */
    public void magnify(double px, double py, double hz, double vt )
    {
        // A zero factor on either axis returns before anything changes, including
        // initializeOtherItems, so this method never collapses the curve to a line or point.
        if ( hz==0 || vt==0 ) return;

        double dx, dy;

        // 始点 (相対位置に変換して、変倍し、再び絶対位置に戻す)
        dx = x1 - px;
        // The start is scaled about (px,py): with px 0, x1 10 and hz 2, dx is 10 and x1 becomes 0
        // + 10 * 2 = 20.
        dy = y1 - py;
        x1 = px + dx * hz;
        y1 = py + dy * vt;

        // 制御点1
        ctrlx1 = ctrlx1 * hz;
        // Offsets are vectors, so they scale without the anchor. Scaling both end points and their
        // offsets by the same factors also scales the absolute control points about (px,py).
        ctrly1 = ctrly1 * vt;

        // 制御点2
        ctrlx2 = ctrlx2 * hz;
        ctrly2 = ctrly2 * vt;

        // 終点 (相対位置に変換して、変倍し、再び絶対位置に戻す)
        dx = x2 - px;
        dy = y2 - py;
        x2 = px + dx * hz;
        y2 = py + dy * vt;

        // 他の項目を初期化する(ベジエデータや中心位置を再設定)
        initializeOtherItems();
    }

    /**
     * 回転処理
     *	@param rad 回転角度(ラジアン)
     */
    public void rotate( double rad ) {
        double absx,absy;
        // 回転角
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);

        // 始点座標
        // 中心点を(0, 0)とする
        // まず始点を回転
        absx = x1 - cx;
        // The start is rotated about (cx,cy) with the usual 2D rotation. Example: centre (50,10),
        // start (0,0), rad π/2: the offset (-50,-10) becomes (10,-50), so the start moves to
        // (60,-40). Only the eight coordinate fields change here; data, cx and cy keep their
        // values.
        absy = y1 - cy;
        x1 = ( absx * cos - absy * sin ) + cx;
        y1 = ( absx * sin + absy * cos ) + cy;

        // 制御点1座標
        // 初期点は(0, 0)なので直接回転
        absx = ctrlx1;
        // The offsets rotate about the origin because they are directions from an end point, not
        // positions.
        absy = ctrly1;
        ctrlx1 = ( absx * cos - absy * sin );
        ctrly1 = ( absx * sin + absy * cos );

        // 制御点2座標
        // 初期点は(0, 0)なので直接回転
        absx = ctrlx2;
        absy = ctrly2;
        ctrlx2 = ( absx * cos - absy * sin );
        ctrly2 = ( absx * sin + absy * cos );

        // 終点座標
        // 中心点を(0, 0)とする
        // まず終点を回転
        absx = x2 - cx;
        absy = y2 - cy;
        x2 = ( absx * cos - absy * sin ) + cx;
        y2 = ( absx * sin + absy * cos ) + cy;
    }

    /**
     * 矢印がある場合の、ベジエ曲線の当該部分を削除処理したもの
     * 返り値の他に、実際に削除処理で返されたベジエ曲線の始点(start), 終点(end)も返される
     * @param start ベジエ曲線の削除処理後に実際に返された始点もここの位置に返される
     * @param end   ベジエ曲線の削除処理後に実際に返された終点もここの位置に返される
     * @return      削除処理されたベジエ曲線(で、本来はこれに矢印をつけるようになる)
     *
     */
    public CubicCurve2D.Double modifyForArrow(Point2D.Double start,
                                              Point2D.Double end) {
        // tstart と tend は削除処理しない場合、或いは矢印が
        double tstart=0, tend=1.0;  // 無い場合は変化しない

        // One cut-off size, derived from the arrow type, size, angle and line width, serves both
        // ends.
        double size = Arrow.getCutOffSize( arrowType, arrowSize, 
                                           arrowAngle, lineWidth );

        if ( arrowPos==2 ||
             arrowPos==3 ) {
            // tstart becomes the curve parameter where the trimmed curve begins. It is used as a
            // value between 0 and 1 by getPoint and getCuttedCurve below.
            tstart = Geometry.cutBezierEnd(data,0.0,size, 1);
        }
        if ( arrowPos==1 ||
             arrowPos==3) {
            // The end-side result is measured back from t=1, so it is subtracted from 1 to get
            // tend.
            tend = 1.0 - Geometry.cutBezierEnd(data,1.0,size, -1);
        }

        // ベジエ曲線(位置)
        Point2D.Double pos;

        // When the cuts overlap, the curve shrinks to one point. If only the start was cut (tend
        // still 1), the point is t=1. If only the end was cut (tstart still 0, tend below it), it
        // is t=0. With both cut, it is t=0.5. Example: tstart 0.7 and tend 0.4 become 0.5 each.
        if(tstart>tend){
            if(tend==1.0)
                tstart=1.0;
            else if(tstart==0.0)
                tend=0.0;
            else
                tstart=tend=0.5;
            pos = data.getPoint(tstart);
            if(start!=null){
                start.setLocation(pos.x, pos.y);
            }
            if(end!=null){
                end.setLocation(pos.x, pos.y);
            }
            // All four points of the returned curve are the same, so the curve has zero length;
            // start and end, where non-null, both received that same point.
            return( new CubicCurve2D.Double(pos.x, pos.y, pos.x, pos.y,
            								pos.x, pos.y, pos.x, pos.y));
        }

        // ベジエ曲線(位置)
        if ( start!=null ) {
            // start and end are output parameters, and a null one is skipped, so a caller may ask
            // for either, both or neither.
            pos = data.getPoint(tstart);
            start.setLocation(pos.x, pos.y);
        }
        // ベジエ曲線(位置)
        if ( end!=null ) {
            pos = data.getPoint(tend);
            end.setLocation(pos.x, pos.y);
        }

        // 削除処理
        return( data.getCuttedCurve(tstart,tend) );
    }

    /**
     * BasicPropCubic クラス
     * エレメント Basicからの派生項目をコピーする
     * @param     name エレメント名
     * @param     value エレメント値
     * @return    true 有効エレメント
     */
    protected boolean setSpecificItem(String name, String value)
        throws IllegalAccessException {

        // The parent handles shared element names first, and this class looks at the name only
        // when the parent returns false. Values are read with Integer.parseInt or
        // Double.parseDouble, so a malformed number throws NumberFormatException. arrowPos and
        // arrowSize set their flag only when non-zero, while the other arrow names always set it.
        // Names not listed leave ret false.
        boolean ret = super.setSpecificItem(name, value);
        if (ret == false) {
            if ("name".equals(name))             { this.name=value; ret = true; }
            else if("arrowAngle".equals(name))   { arrowAngle=Double.parseDouble(value); setFlag(8192L); ret=true; }
            else if("arrowPos".equals(name))     { arrowPos=Integer.parseInt(value); if ( arrowPos!=0 ) setFlag(8192L); ret=true; }
            else if("arrowSide".equals(name))    { arrowSide=Integer.parseInt(value); setFlag(8192L); ret=true; }
            else if("arrowSize".equals(name))    { arrowSize=Double.parseDouble(value); if ( arrowSize!=0 ) setFlag(8192L); ret=true; }
            else if("arrowType".equals(name))    { arrowType=Integer.parseInt(value); setFlag(8192L); ret=true; }
            else if("curveColor1".equals(name))  { setFlag(2L); curveColor1=value; ret=true; }
            else if("curveColor2".equals(name))  { curveColor2=value; setFlag(131074L); ret=true; } // 色変更
            else if("curvePattern".equals(name)) { curvePattern=Integer.parseInt(value); setFlag(2L); ret=true; }
            else if("curveTileLineDist".equals(name)){ curveTileLineDist=Double.parseDouble(value); setFlag(ATTR_PATTERN); ret=true; }
            else if("curveTileLineWidth".equals(name)){ curveTileLineWidth=Double.parseDouble(value); setFlag(ATTR_PATTERN); ret=true; }
            else if("curveTileType".equals(name)){ curveTileType=Integer.parseInt(value);  setFlag(ATTR_PATTERN); ret=true; }
            else if("lineType".equals(name))     { lineType=Integer.parseInt(value); ret=true; }
            else if("lineWidth".equals(name))    { lineWidth=Integer.parseInt(value); ret=true; }
            else if("lineWidthDot".equals(name)) { lineWidthDot=Integer.parseInt(value); setFlag(4096L); ret=true; }
            else if("x1".equals(name))           { x1=Double.parseDouble(value); ret = true; }
            else if("y1".equals(name))           { y1=Double.parseDouble(value); ret = true; }
            else if("x2".equals(name))           { x2=Double.parseDouble(value); ret = true; }
            else if("y2".equals(name))           { y2=Double.parseDouble(value); ret = true; }
        }
        return (ret);
    }

    /**
     * コンポーネントの整合性チェック
     * @return      整合性結果(0:整合性あり, 以外:整合性無し)
     */
    public int checkAttrConsistent() {
        // Checks run in order and stop at the first non-zero result: the parent checks, then the
        // line check with curvePattern and lineWidth, then the arrow check with arrowPos and
        // arrowSize.
        int ret = super.checkAttrConsistent();
        if ( ret == 0 ) {
            ret = checkLineConsistent( true, curvePattern, lineWidth );
            if ( ret == 0 ) {
                // 矢印バリエーション設定
                ret = checkArrowConsistent(arrowPos, arrowSize);
            }
        }
        return (ret);
    }

    public String getXmlName() {
        return name;
    }

    public void setXmlName(String name) {
        this.name = name;
    }
    
    public void _visible(int bVisible)
    {
    	_visible_common(bVisible);
    }
    
    public void _arrow_style(Object objProp)
    {
    	// objProp goes through confirmRefProp before the shared handler, in the same order
    	// _stroke_style uses.
    	objProp = confirmRefProp(objProp);
    	_arrow_style_common(objProp);
    }
    
    public void _end_pos(double h, double v, int nRound)
    {
    }
    
    public void _end_pos(double h, double v)
    {
    	//文法チェック
    	if(!checker.isValidCoord(h)) //check horizontal range
    		throw new FormulaException (-728, "Illegal end_pos x:"+Double.toString(h));
    	if(!checker.isValidCoord(v)) //check vertical range
    		throw new FormulaException (-728, "Illegal end_pos y:"+Double.toString(v));

    	// Moves the end point by scaling about the start, with factors chosen so the end lands on
    	// (h,v). Example: start (0,0), end (50,20) and target (100,10) give hz 100/50 = 2 and vt
    	// 10/20 = 0.5. The control offsets scale with it, so the curve keeps its shape in
    	// proportion.
    	if((h != x2) || (v != y2)){
    		AbstractBasicProperties prop;
    		//形状変化 ベジエ曲線の全体形状を変形して、領域外に出た場合はエラー
    		prop = this.getClone(false);
    		prop.magnify(this.x1, this.y1, (h-this.x1)/(this.x2-this.x1), (v-this.y1)/(this.y2-this.y1));
    		Rectangle2D rect= prop.toGeneralPath().getBounds2D();
    		// Rejects any result that would collapse to a point or need a zero or undefined
    		// factor. That covers a target on the start's x or y, and a start and end that already
    		// share an x or y.
    		if(((rect.getMinX()==rect.getMaxX())&&(rect.getMinY()==rect.getMaxY())) ||
    			(h==this.x1) || (this.x2==this.x1) || (v==this.y1) || (this.y2==this.y1)  ){ //点に変形する場合
    					throw new FormulaException(-742, "Illegal change Shape: [end_pos] to Invalid data.");
    			}
    		
    		//形状変化 ベジエ曲線を変形する
    		this.magnify(x1,y1,(h-this.x1)/(this.x2-this.x1),(v-this.y1)/(this.y2-this.y1));

            // 他の項目を初期化する(ベジエデータや中心位置を再設定)
            this.initializeOtherItems();
            // フォーミュラによる変更を設定
            bFormulaChanged = true;
    	}else{
    		return;
    	}
    }
    
    public double _end_xval(){
    	return this.x2;
    }
    
    public double _end_xval(Object objProp){
    	// Reads the end x of another cubic; any other object type throws FormulaException -728.
    	if(objProp instanceof BasicPropCubic){
    		return ((BasicPropCubic)objProp)._end_xval();
    	}else{
    		throw new FormulaException (-728, "Illegal Cubic._end_xval object:"+objProp.getClass().getName());
    	}
    }
    
    public double _end_yval(){
    	return this.y2;
    }
    
    public double _end_yval(Object objProp){
    	if(objProp instanceof BasicPropCubic){
    		return ((BasicPropCubic)objProp)._end_yval();
    	}else{
    		throw new FormulaException (-728, "Illegal Cubic._end_yval object:"+objProp.getClass().getName());
    	}
    }
    
    public void _move(double h, double v)
    {
    	// 文法チェック
    	Rectangle2D rectTemp = this.toGeneralPath().getBounds2D();
    	if(!checker.isValidCoord(h+rectTemp.getMinX())) //check horizontal range
        	throw new FormulaException (-728, "Illegal move x:"+Double.toString(h)+" for x:"+Double.toString(h+rectTemp.getMinX()));
        if(!checker.isValidCoord(h+rectTemp.getMaxX())) //check horizontal range
           	throw new FormulaException (-728, "Illegal move x:"+Double.toString(h)+" for x:"+Double.toString(h+rectTemp.getMaxX()));
        if(!checker.isValidCoord(v+rectTemp.getMinY())) //check vertical range
           	throw new FormulaException (-728, "Illegal move y:"+Double.toString(v)+" for y:"+Double.toString(v+rectTemp.getMinY()));
        if(!checker.isValidCoord(v+rectTemp.getMaxY())) //check vertical range
           	throw new FormulaException (-728, "Illegal move y:"+Double.toString(v)+" for y:"+Double.toString(v+rectTemp.getMaxY()));

    	//形状変化なし、何もしない
        if((h!=0.0) || (v!=0.0)){
        	// 移動
        	this.translate(h, v);
            // フォーミュラによる変更を設定
            bFormulaChanged = true;
        }else{
        	return;
        }
    }
    
    public void _move(double h, double v, int nRound)
    {
    }
    
    public void _pos(double h, double v)
    {
    	//文法チェック
    	double tmpX = h - this.x1;
    	double tmpY = v - this.y1;
    	Rectangle2D rectTemp = this.getBoundingRect();
    	if(!checker.isValidCoord(tmpX+rectTemp.getMinX())){ //check left range
        	throw new FormulaException (-728, "Illegal pos x:"+Double.toString(h)+" for left:"+Double.toString(tmpX+rectTemp.getMinX()));
    	}
    	if(!checker.isValidCoord(tmpX+rectTemp.getMaxX())){ //check right range
        	throw new FormulaException (-728, "Illegal pos x:"+Double.toString(h)+" for right:"+Double.toString(tmpX+rectTemp.getMaxX()));
    	}
    	if(!checker.isValidCoord(tmpY+rectTemp.getMinY())){ //check top range
        	throw new FormulaException (-728, "Illegal pos y:"+Double.toString(v)+" for top:"+Double.toString(tmpY+rectTemp.getMinY()));
    	}
    	if(!checker.isValidCoord(tmpY+rectTemp.getMaxY())){ //check bottom range
        	throw new FormulaException (-728, "Illegal pos y:"+Double.toString(v)+" for bottom:"+Double.toString(tmpY+rectTemp.getMaxY()));
    	}
    
    	//形状変化 始点を現在の点から指定した点まで移動
    	if((h==this.x1) && (v==this.y1)){ //同じ点を指示
    		return;
    	}else{    //指定値と現在値と違うの場合、移動する
    		// translate keeps the control offsets and moves data and the centre, so
    		// initializeOtherItems is not needed.
    		this.translate(h-this.x1,v-this.y1);
            // フォーミュラによる変更を設定
            bFormulaChanged = true;
    	}
    }
    
    public void _pos(double h, double v, int nRound)
    {
    }
    
    public void _scale(double h, double v)
    {
    	//文法チェック(ゼロの拡大率もエラーとはならない)
    	if(!checker.isValidFigScale(h, (frmCompatible==false))){ //check horizontal scale
    		throw new FormulaException (-728, "Illegal horz scale:"+Double.toString(h));
    	}
    	if(!checker.isValidFigScale(v, (frmCompatible==false))){ //check vertical scale
    		throw new FormulaException (-728, "Illegal vert scale:"+Double.toString(v));
    	}
    	//形状変化 サイズ変更 領域外に出た場合はエラー
    	AbstractBasicProperties prop = this.getClone(false);
    	// Scales about the start point, so the start stays fixed. The clone's path bounds then
    	// show where the rest ends up, and all four edges must pass isValidCoord.
    	prop.magnify(this.x1, this.y1, h, v);
    	Rectangle2D rect= prop.toGeneralPath().getBounds2D();
    	//check x, y range
       	if(!checker.isValidCoord(rect.getMinX())){
    		throw new FormulaException (-728, "Illegal scale horz:"+Double.toString(h)+" for x:"+Double.toString(rect.getMinX()));
    	}
       	if(!checker.isValidCoord(rect.getMinY())){
    		throw new FormulaException (-728, "Illegal scale vert:"+Double.toString(v)+" for y:"+Double.toString(rect.getMinY()));
    	}
       	if(!checker.isValidCoord(rect.getMaxX())){
    		throw new FormulaException (-728, "Illegal scale horz:"+Double.toString(h)+" for x:"+Double.toString(rect.getMaxX()));
    	}
       	if(!checker.isValidCoord(rect.getMaxY())){
    		throw new FormulaException (-728, "Illegal scale vert:"+Double.toString(v)+" for y:"+Double.toString(rect.getMaxY()));
    	}
    
    	//形状変化なし(水平、垂直方向は変化なし)すれば何もしない
    	if((h==1.0)&&(v==1.0)){
    		return;
    	}else{
    		this.magnify(this.x1, this.y1, h, v);
    		// 他の項目を初期化する(ベジエデータや中心位置を再設定)
    		this.initializeOtherItems();
            // フォーミュラによる変更を設定
            bFormulaChanged = true;
    	}
    }
    
    public void _start_pos(double h, double v, int nRound)
    {
    }
    
    public void _start_pos(double h, double v)
    {
    	//文法チェック
    	if(!checker.isValidCoord(h)) //check horizontal range
    		throw new FormulaException (-728, "Illegal start_pos x:"+Double.toString(h));
    	if(!checker.isValidCoord(v)) //check vertical range
    		throw new FormulaException (-728, "Illegal start_pos y:"+Double.toString(v));

    	// Mirrors _end_pos with the end as the fixed anchor. Example: end (50,20), start (0,0) and
    	// target (-50,30) give hz (-50-50)/(0-50) = 2 and vt (30-20)/(0-20) = -0.5. A negative
    	// factor mirrors the curve across the anchor.
    	if((h != x1) || (v != y1)){
    		AbstractBasicProperties prop;
    		//形状変化 ベジエ曲線の全体形状を変形して、領域外に出た場合はエラー
    		prop = this.getClone(false);
    		prop.magnify(this.x2, this.y2, (h-this.x2)/(this.x1-this.x2), (v-this.y2)/(this.y1-this.y2));
    		Rectangle2D rect= prop.toGeneralPath().getBounds2D();
    		// Rejected with -742 when the trial collapses to a point, when the target shares the
    		// end's x or y, or when start and end already share an x or y.
    		if(((rect.getMinX()==rect.getMaxX())&&(rect.getMinY()==rect.getMaxY())) ||
    			(h==this.x2) || (this.x2==this.x1) || (v==this.y2) || (this.y2==this.y1)  ){ //点に変形する場合
    					throw new FormulaException(-742, "Illegal change Shape: [start_pos] to Invalid data.");
    			}
    		
    		//形状変化 ベジエ曲線を変形する
    		this.magnify(x2,y2,(h-this.x2)/(this.x1-this.x2),(v-this.y2)/(this.y1-this.y2));

            // 他の項目を初期化する(ベジエデータや中心位置を再設定)
            this.initializeOtherItems();
            // フォーミュラによる変更を設定
            bFormulaChanged = true;
    	}else{
    		return;
    	}
    }
    
    public double _start_xval(){
    	return this.x1;
    }
    
    public double _start_xval(Object objProp){
    	if(objProp instanceof BasicPropCubic){
    		return ((BasicPropCubic)objProp)._start_xval();
    	}else{
    		throw new FormulaException (-728, "Illegal Cubic._start_xval object:"+objProp.getClass().getName());
    	}
    }
    
    public double _start_yval(){
    	return this.y1;
    }
    
    public double _start_yval(Object objProp){
    	if(objProp instanceof BasicPropCubic){
    		return ((BasicPropCubic)objProp)._start_yval();
    	}else{
    		throw new FormulaException (-728, "Illegal Cubic._start_yval object:"+objProp.getClass().getName());
    	}
    }
    
    public void _stroke_color(int colorIndex) {
    	
    	//check
    	if (!checker.isValidColorIndex(colorIndex, (frmCompatible==false), true)){
    		throw new FormulaException (-728, "Illegal stroke_color index:"+Integer.toString(colorIndex));
    	}
    	
    	// colorIndex is 1-based: index 3 reads colorPalette[2] of the current form.
    	String curColorStr = ((FormInfo)execMgr.getCurForm()).colorPalette[colorIndex-1];
    	// A colour string equal to the current one means no change and no redraw flag. On a
    	// change, a non-zero curvePattern is reset to 0 before the new colour is stored.
    	if( this.curveColor1.equals(curColorStr)){	//色指定と同じ

    	}else{	//値設定
    		if(this.curvePattern!=0) this.curvePattern=0;
    		this.curveColor1 = new String(curColorStr);
    		// 再描画
    		bFormulaChanged = true;
    	}
    }
    
    public void _stroke_style(Object objProp)
    {
    	objProp = confirmRefProp(objProp);
    	_stroke_style_common(objProp);
    }
    
    public double _xval(){
    	// _xval and _yval report the start point, the same values as _start_xval and _start_yval.
    	return this.x1;
    }
    
    public double _xval(Object objProp){
    	if(objProp instanceof BasicPropCubic){
    		return ((BasicPropCubic)objProp)._xval();
    	}else{
    		throw new FormulaException (-728, "Illegal Cubic._xval object:"+objProp.getClass().getName());
    	}
    }
    
    public double _yval(){
    	return this.y1;
    }
    
    public double _yval(Object objProp){
    	if(objProp instanceof BasicPropCubic){
    		return ((BasicPropCubic)objProp)._yval();
    	}else{
    		throw new FormulaException (-728, "Illegal Cubic._yval object:"+objProp.getClass().getName());
    	}
    }
    
    public void _page_visible(int pageno, int bVisible){
    	_page_visible_common(pageno, bVisible);
    }
    
    public void _justify(Object objProp, int side){
    	// The two-argument form forwards with a distance of 0.
    	_justify(objProp, side, 0.00);
    }

    public void _justify(Object objProp, int side, double distance){
    }
    
    public void _justify(Object objProp, int side, double distance, int nRound){
    }
    
    public void _attr(String tagStr, String valStr)
    {
    }

    public String _attrval(String tagStr)
    {
    	return null;
    }

    // 共通処理メソッドオーバーライド==========start

    // 矢印の設定/取得
    protected ArrowStyle getArrowStyle()
    {
        // Packs the five arrow fields together with this object's runtime class; setArrowStyle
        // writes the same five fields back.
        return new ArrowStyle(arrowPos, arrowSide, arrowType, arrowAngle, arrowSize, this.getClass() );

    }
    protected void setArrowStyle(ArrowStyle arrowStyle)
    {
        arrowPos   = arrowStyle.arrowPos;
        arrowSide  = arrowStyle.arrowSide;
        arrowType  = arrowStyle.arrowType;
        arrowAngle = arrowStyle.arrowAngle;
        arrowSize  = arrowStyle.arrowSize;
    }
    
    // 線の設定/取得
    protected StrokeStyle getStrokeStyle()
    {
        // The stroke fields are passed in the order the StrokeStyle constructor takes them;
        // setStrokeStyle reads them back field by field.
        return new StrokeStyle(lineType, lineWidth, lineWidthDot, curvePattern, curveTileType, 
        					   curveTileLineWidth, curveTileLineDist, curveGradientI, curveColor1, curveColor2, this.getClass());
    }
    protected void setStrokeStyle(StrokeStyle strokeStyle)
    {
    	lineType = strokeStyle.lineType;
    	lineWidth= strokeStyle.lineWidth;
    	lineWidthDot= strokeStyle.lineWidthDot;
    	curvePattern= strokeStyle.curvePattern;
		curveTileType = strokeStyle.curveTileType; 
		curveTileLineWidth = strokeStyle.curveTileLineWidth;
		curveTileLineDist = strokeStyle.curveTileLineDist;
		curveGradientI = strokeStyle.curveGradientI;
		// The colours are copied with new String, so a null colour in strokeStyle throws
		// NullPointerException.
		curveColor1 = new String(strokeStyle.curveColor1); // this is string
		curveColor2 = new String(strokeStyle.curveColor2); // this is string
    }
}
