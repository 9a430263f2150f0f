/*
 * Holds the fill settings shared by Bezier lines, image frames and text frames, and decides
 * whether two such settings match. Each non-default constructor fills one group of public fields
 * for one kind of model and sets the private code no, either to a fixed number or to the code
 * FormulaDef.getPropCodeXml returns for a class name. equals reads only this object's no to pick
 * its rules: some codes check winding rule or arc type first, others hand the whole decision to
 * equalsBACommon or equalsGMCommon, and the rest go on to a comparison keyed on fillingType.
 * Fields a constructor does not set keep Java defaults, and a style from the no-argument
 * constructor has no 0, which matches no case, so only the fillingType comparison applies.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.io.File;
import java.util.Objects;

import jp.co.cybelio.formula.FormulaDef;

/**
 * ベジェ線、画像枠、文字枠などに共通の塗り属性を保持するクラスです。
 */
public class FillStyle {
    public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 図形編集属性から角度、長さ、距離でパターン塗りをする場合の色の配列です。
	 */
	public int[] paintColorIndexes;

	/**
	 * 0:塗りなし 
	 * 1:モノカラー
	 * 2:2色市松
	 * 3:縞模様
	 * 4:絵模様
	 * 5:線形グラデーション
	 * 6:3点グラデーション
	 * 7:放射グラデーション
	 * 8:円弧線グラデーション
	 * 9:上下グラデーション
	 */
	public int fillingType;

	/**
	 * 0 から 255 の色コード
	 */
	public int grayScaleType;
	
	/**
	 * 0:塗りなし   
	 * 1:等角 
	 * 2:直角
	 */
	public int lineTileType;
	
	/**
	 * 縞模様の線幅
	 */
	public double tileLineWidth;
	
	/**
	 * 縞模様の線間隔
	 */
    public double tileLineDistance;

	/**
	 * 塗り画像のファイルパス
	 */
	public String tileImageFilePath;

	/**
	 * ベクターと絵を相似形にするならtrue
	 */
	public boolean tileImageFitting;

	/**
	 * ワインディングルール
	 */
	public int windingRule;
	
	/**
	 * 2点間グラデーション 始点のX座標
	 */
	public double gradientX1;
	
	/**
	 * 2点間グラデーション 始点のY座標
	 */
	public double gradientY1;
	
	/**
	 * 2点間グラデーション 終点のX座標
	 */
	public double gradientX2;
	
	/**
	 * 2点間グラデーション 終点のY座標
	 */
	public double gradientY2;
	
	/**
	 * 終点から始点へ繰り返すかどうか
	 */
	public boolean gradientCyclic;
	
	/**
	 * 右・左・上・下の順で0から3
	 */
	public int gradientI;
	
	/**
	 * Compared only when fillingType is 7; no other case of equals reads it.
	 */
	public int gradientX;

	// 放射グラデーション用のパラメータです。
	
	/**
	 * 中心点の X 位置、すなわち、内側の円の中心座標
	 */
	public double roundGradientX;

	/**
	 * 中心点の Y 位置、すなわち、内側の円の中心座標
	 */
	public double roundGradientY;

	/**
	 * 内側の円の半径
	 */
	public double roundGradientRadius;

	/**
	 * Set by the image-frame, text-frame and centre-gradient-circle constructors, and compared by
	 * equalsBACommon and by the non-46 branch of equalsGMCommon; the code-47 constructor leaves it
	 * false.
	 */
	public boolean transparency;
	
	/**
	 * Compared only when fillingType is 2, by content, so two nulls match.
	 */
	public String interiorBgColor;

	/**
	 * 始点側の色
	 */
	public String gradientColor1;
	
	/**
	 * 終点側の色
	 */
	public String gradientColor2;
	
	/**
	 * 円内の色
	 */
	public String insideColor;
	
	/**
	 * 円外の色
	 */
	public String outsideColor;

	/**
	 * 2色に分け字してハッチングする場合にtrue
	 */
	public boolean stripe;
	
	// メモリ色番号で保持します
	public String interiorColor;
	
	/**
	 * 2点間グラデーションの場合にtrue
	 */
	public boolean gradientFilling;

	// 表面
	public String frontColor;
	
	//裏面
	public String backColor;
	
	/**
	 * 中央グラデーションの場合にtrue
	 */
	public boolean gradient;
	/**中央グラデーションの中心色*/
	public String centerColor;
	/**中央グラデーションの頂点色*/
	public String vertexColor;
	/**中央グラデーションの外周色*/
	public String outerColor;
	
	/**
	 * The hand and hour fields are set only by the constructor that fixes no at 47 and are
	 * compared only in that branch of equalsGMCommon; the two widths count only when deepCopy is
	 * true on the receiver.
	 */
	public int hourShape;
	
	public String hourColor;
	
	public double hourWidth;
	
	public int handShape;
	
	public String handColor;
	
	public double handWidth;

	/**
	 * 比較方法を決めるモデルの種別番号
	 */
	private int no;

    protected GeneralPath path;
    
    protected double direction;
    
    protected double x1;
    
    protected double y1;
    
    protected double x2;
    
    protected double y2;

    protected double cx;
    
    protected double cy;
    
    /**
     * Checked in equals for codes 30, 36, 37 and 39, and only when at least one of the two styles
     * has fillingType above 0; none of the constructors here sets it, so it stays 0 unless
     * assigned directly.
     */
    public int arcType;
    
    public double angle_start;
    
	public double angle_end;

	/**
	 * 比較時に線幅もチェックするならtrue
	 */
	protected boolean deepCopy;


    /**
     * コンストラクタ
     */
    public FillStyle() {}


    // 画像枠の場合
    public FillStyle(boolean transparency, String insideColor, String outsideColor) {
        // Fixing no at 42 sends equals to equalsBACommon, which for this code compares only
        // transparency and the inside and outside colours; those colours are compared with
        // String.equals on this side, so they must be non-null there.
        this.transparency = transparency;
        this.insideColor = insideColor;
        this.outsideColor = outsideColor;
        this.no = 42;
    }


    // 文字枠の場合
    public FillStyle(boolean stripe, boolean transparency,
            String interiorColor, boolean gradientFilling, String gradientColor1,
            String gradientColor2, Class<?> myClass) {

        this.stripe = stripe;
        this.transparency = transparency;
        this.interiorColor = interiorColor;
        this.gradientFilling = gradientFilling;
        this.gradientColor1 = gradientColor1;
        this.gradientColor2 = gradientColor2;
        // The code comes from FormulaDef.getPropCodeXml on the class name, so equals applies
        // whatever rules that code selects; myClass must be non-null because getName is called on
        // it.
        this.no = FormulaDef.getPropCodeXml(myClass.getName());
    }


    // 両面モデルの場合
    public FillStyle(String frontColor, String backColor) {
        this.frontColor = frontColor;
        this.backColor = backColor;
        // Code 46 makes equals compare only the front and back colours, through equalsGMCommon.
        this.no = 46;
    }

    // 中央グラデーション円の場合
    public FillStyle(boolean transparency, String interiorColor, boolean gradient,
            String centerColor, String vertexColor) {
        this.transparency = transparency;
        this.interiorColor = interiorColor;
        this.gradient = gradient;
        this.centerColor = centerColor;
        this.vertexColor = vertexColor;
        // Code 48 compares transparency, interior colour, the gradient flag, centre colour and,
        // for this code only, vertexColor.
        this.no = 48;
    }
    
    /**
     * Builds a style with code 47, which equalsGMCommon compares on transparency, interior and
     * centre colours, outerColor and the hand and hour shapes and colours; transparency is not set
     * here, so it stays false.
     */
    public FillStyle(String interiorColor, boolean gradient, String centerColor,
            String outerColor, int handShape, String handColor, double handWidth,
            int hourShape, String hourColor, double hourWidth, boolean deepCopy) {
        
        this.interiorColor = interiorColor;
        this.gradient = gradient;
        this.centerColor = centerColor;
        this.outerColor = outerColor;
        this.handShape = handShape;
        this.handColor = handColor;
        this.handWidth = handWidth;
        this.hourShape = hourShape;
        this.hourColor = hourColor;
        this.hourWidth = hourWidth;
        // Read only from the object whose equals is called, so the receiver decides whether the
        // hand and hour widths are compared.
        this.deepCopy = deepCopy;
        this.no = 47;
    }
    

    public FillStyle(
    		String interiorBgColor, 
    		int windingRule, 
    		int fillingType, 
    		int grayScaleType, 
    		int lineTileType, 
            double tileLineWidth, 
            double tileLineDistance, 
    		String tileImageFilePath, 
    		boolean tileImageFitting, 
			boolean gradientCyclic, 
    		int gradientI, 
    		int gradientX, 
    		String gradientColor1, 
    		String gradientColor2, 
    		double gradientX1, 
    		double gradientY1, 
    		double gradientX2, 
    		double gradientY2, 
    		double roundGradientX, 
    		double roundGradientY, 
    		double roundGradientRadius, 
    		GeneralPath path, 
    		Class<?> myClass) {

        // This constructor takes no direction and passes 0.0 for it.
        initFillStyle(interiorBgColor, fillingType, grayScaleType, lineTileType, 
                tileLineWidth, tileLineDistance, tileImageFilePath, tileImageFitting, 
                gradientCyclic, gradientI, gradientX, gradientColor1, 
                gradientColor2, gradientX1, gradientY1, gradientX2, 
                gradientY2, roundGradientX, roundGradientY, roundGradientRadius, 
                path, myClass, 0.0);
        // initFillStyle has no winding-rule parameter, so the value is set here; the other two
        // long constructors leave it at 0, which equals still compares for codes 30 and 39.
        this.windingRule = windingRule;
    }

    public FillStyle(int[] paintColorIndexes, 
    		String interiorBgColor, 
    		int fillingType, 
    		int grayScaleType, 
    		int lineTileType, 
            double tileLineWidth, 
            double tileLineDistance, 
    		String tileImageFilePath, 
    		boolean tileImageFitting, 
			boolean gradientCyclic, 
    		int gradientI, 
    		int gradientX, 
    		String gradientColor1, 
    		String gradientColor2, 
    		double gradientX1, 
    		double gradientY1, 
    		double gradientX2, 
    		double gradientY2, 
    		double roundGradientX, 
    		double roundGradientY, 
    		double roundGradientRadius, 
            double x1, double y1, double x2, double y2,
            double direction) {
        
        // No path is stored, and the code no is the one FormulaDef.getPropCodeXml gives for
        // BasicPropBox rather than a class chosen by the caller.
        initFillStyle(interiorBgColor, fillingType, grayScaleType, lineTileType, 
                tileLineWidth, tileLineDistance, tileImageFilePath, 
                tileImageFitting, gradientCyclic, gradientI, gradientX, gradientColor1, 
                gradientColor2, gradientX1, gradientY1, gradientX2, gradientY2, 
                roundGradientX, roundGradientY, roundGradientRadius, null, BasicPropBox.class, 
                direction);
        // initFillStyle has no parameters for these, so they are assigned after it; the colour
        // array is kept by reference, so later changes the caller makes to that array show through
        // here.
        this.paintColorIndexes = paintColorIndexes;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }


    public FillStyle(String interiorBgColor, 
    		int fillingType, 
    		int grayScaleType, 
    		int lineTileType, 
            double tileLineWidth, 
            double tileLineDistance, 
    		String tileImageFilePath, 
    		boolean tileImageFitting, 
			boolean gradientCyclic, 
    		int gradientI, 
    		int gradientX, 
    		String gradientColor1, 
    		String gradientColor2, 
    		double gradientX1, 
    		double gradientY1, 
    		double gradientX2, 
    		double gradientY2, 
    		double roundGradientX, 
    		double roundGradientY, 
    		double roundGradientRadius, 
    		GeneralPath path, 
            Class<?> myClass,
            double direction) {

        // Same as the winding-rule constructor except that direction comes from the caller and
        // windingRule stays 0.
        initFillStyle(interiorBgColor, fillingType, grayScaleType, lineTileType, 
                tileLineWidth, tileLineDistance, tileImageFilePath, tileImageFitting, 
                gradientCyclic, gradientI, gradientX, gradientColor1, 
                gradientColor2, gradientX1, gradientY1, gradientX2, gradientY2, 
                roundGradientX, roundGradientY, roundGradientRadius, path, 
                myClass, direction);
    }


    /**
     * インスタンス初期化用メソッド。
     */
    private void initFillStyle(
    		String interiorBgColor, 
    		int fillingType, 
    		int grayScaleType, 
    		int lineTileType, 
            double tileLineWidth, 
            double tileLineDistance, 
    		String tileImageFilePath, 
    		boolean tileImageFitting, 
			boolean gradientCyclic, 
    		int gradientI, 
    		int gradientX, 
    		String gradientColor1, 
    		String gradientColor2, 
    		double gradientX1, 
    		double gradientY1, 
    		double gradientX2, 
    		double gradientY2, 
    		double roundGradientX, 
    		double roundGradientY, 
    		double roundGradientRadius, 
    		GeneralPath path, 
            Class<?> myClass, 
            double direction) {

        // Shared by the three long constructors; it sets neither windingRule, paintColorIndexes
        // nor x1 to y2, which the callers assign themselves.
        this.interiorBgColor = interiorBgColor;
        this.fillingType = fillingType;
        this.grayScaleType = grayScaleType;
        this.lineTileType = lineTileType;
        this.tileLineWidth = tileLineWidth;
        this.tileLineDistance = tileLineDistance;
        this.tileImageFilePath = tileImageFilePath;
        this.tileImageFitting = tileImageFitting;
        this.gradientCyclic = gradientCyclic;
        this.gradientI = gradientI;
        this.gradientX = gradientX;
        this.gradientColor1 = gradientColor1;
        this.gradientColor2 = gradientColor2;

        this.roundGradientRadius = roundGradientRadius;
        // myClass must be non-null here, since getName is called on it.
        this.no = FormulaDef.getPropCodeXml(myClass.getName());
        this.path = path;
        this.direction = direction;
        this.gradientX1 = gradientX1;
        this.gradientY1 = gradientY1;
        this.gradientX2 = gradientX2;
        this.gradientY2 = gradientY2;
        this.roundGradientX = roundGradientX;
        this.roundGradientY = roundGradientY;
    }


    /**
     * Returns false as soon as a code-specific check fails; otherwise the fill types must match,
     * types 1 to 4 compare their own tile fields, type 0 compares nothing more, and types 5 to 9
     * require both gradient colours to match before one type-specific field. For example, two
     * type-3 styles with the same tile type and distance but widths 0.5 and 1.0 are unequal.
     */
    public boolean equals(FillStyle ff) {
        boolean isEqual = true;

        // Only this object's no selects the rules; ff.no is never read, so a.equals(b) and
        // b.equals(a) can apply different checks.
        switch (this.no) {
            case 30:
            case 39:
                // ワインディングルールのチェック
                if (this.windingRule != ff.windingRule
                        && ((this.fillingType > 0) || (ff.fillingType > 0))) {
                    return false;
                }
            // 円弧種別のチェックへ続く
            case 36:
            case 37:
                // Codes 30 and 39 fall through to here after their winding check. A difference is
                // ignored when both styles are unfilled: arcType 1 against 2 with both fillingType
                // 0 passes on to the fillingType comparison.
                if (this.arcType != ff.arcType
                        && ((this.fillingType > 0) || (ff.fillingType > 0))) {
                    return false;
                }
                break;

            case 34:
            case 40:
            case 41:
            case 42:
                // These codes skip the fillingType comparison entirely; equalsBACommon decides
                // alone.
                return equalsBACommon(ff);

            case 46:
            case 47:
            case 48:
                // equalsGMCommon decides alone, so fill type, tile and gradient fields are not
                // compared for these codes.
                return equalsGMCommon(ff);

        }

        // 絵模様はファイルパスで比較する
        if (this.fillingType != ff.fillingType) {
            // Any difference in fillingType makes the styles unequal whatever the other fields
            // hold.
            isEqual = false;
        } else if (this.fillingType < 5) {
            // Type 0 has no case, so two unfilled styles are equal once their types match.
            switch (this.fillingType) {
                case 1:
                    if (this.grayScaleType != ff.grayScaleType)
                        isEqual = false;
                    break;
                case 2:
                    // Compares the color strings by content; null on both sides counts as equal.
                    if (!Objects.equals(this.interiorBgColor, ff.interiorBgColor))
                        isEqual = false;
                    break;
                case 3:
                    if (this.lineTileType != ff.lineTileType)
                        isEqual = false;

                    if (this.tileLineWidth != ff.tileLineWidth)
                        isEqual = false;

                    if (this.tileLineDistance != ff.tileLineDistance)
                        isEqual = false;

                    break;
                case 4:
                    if (this.tileImageFitting != ff.tileImageFitting)
                        isEqual = false;
                    // File.equals compares the abstract paths, so equal path strings match even
                    // when no such file exists; tileImageFilePath must be non-null for the File
                    // constructor.
                    File myFile = new File(this.tileImageFilePath);
                    File ffFile = new File(ff.tileImageFilePath);
                    if (!myFile.equals(ffFile))
                        isEqual = false;
                    break;
            }
        } else {
            // Both gradient colours are compared with String.equals on this object's values, so
            // those must be non-null here; the type-specific field is checked only when both
            // colours match.
            if (!this.gradientColor1.equals(ff.gradientColor1))
                isEqual = false;
            else {
                if (!this.gradientColor2.equals(ff.gradientColor2))
                    isEqual = false;
                else {
                    switch (this.fillingType) {
                        case 5:
                            if (this.gradientCyclic != ff.gradientCyclic)
                                isEqual = false;
                            break;
                        case 6:
                            if (this.gradientI != ff.gradientI)
                                isEqual = false;
                            break;
                        case 7:
                            if (this.gradientX != ff.gradientX)
                                isEqual = false;
                            break;
                        // Types 8 and 9 both compare only roundGradientRadius, not the centre
                        // coordinates.
                        case 8:
                            if (this.roundGradientRadius != ff.roundGradientRadius)
                                isEqual = false;
                            break;
                        case 9:
                            if (this.roundGradientRadius != ff.roundGradientRadius)
                                isEqual = false;
                            break;
                    }
                }
            }
        }

        return isEqual;
    }


    /**
     * <pre>
     * 背景付きモデルが多いのでプロパティの共通比較メソッド
     * </pre>
     * @param ff 塗りスタイル
     * @return boolean
     */
    private boolean equalsBACommon(FillStyle ff) {
        boolean isEqual = true;
        // Code 42 compares transparency, then insideColor, then outsideColor; the other codes that
        // reach here, 34, 40 and 41, compare stripe, transparency, interior colour, gradient flag
        // and both gradient colours. Each comparison runs only if the one before it matched, and
        // String.equals needs non-null values on this side.
        if (this.no == 42) {
            if (this.transparency != ff.transparency)
                isEqual = false;
            else if (!this.insideColor.equals(ff.insideColor))
                isEqual = false;
            else if (!this.outsideColor.equals(ff.outsideColor))
                isEqual = false;
        } else {
            if (this.stripe != ff.stripe)
                isEqual = false;
            else if (this.transparency != ff.transparency)
                isEqual = false;
            else if (!this.interiorColor.equals(ff.interiorColor))
                isEqual = false;
            else if (this.gradientFilling != ff.gradientFilling)
                isEqual = false;
            else if (!this.gradientColor1.equals(ff.gradientColor1))
                isEqual = false;
            else if (!this.gradientColor2.equals(ff.gradientColor2))
                isEqual = false;
        }
        return isEqual;
    }


    /**
     * <pre>
     *  図形モデルが多いのでプロパティの共通比較メソッド
     * </pre>
     * @param ff 塗りスタイル
     * @return boolean
     */
    private boolean equalsGMCommon(FillStyle ff) {
        boolean isEqual = true;
        if (this.no == 46) {
            // The colors in this method are compared by content with Objects.equals, which also
            // accepts null on both sides.
            if (!Objects.equals(this.frontColor, ff.frontColor))
                isEqual = false;
            else if (!Objects.equals(this.backColor, ff.backColor))
                isEqual = false;
        } else {
            // Codes 47 and 48 share these four checks; the code-specific checks below run even if
            // one of these failed, but they can only keep isEqual false.
            if (this.transparency != ff.transparency)
                isEqual = false;
            else if (!Objects.equals(this.interiorColor, ff.interiorColor))
                isEqual = false;
            else if (this.gradient != ff.gradient)
                isEqual = false;
            else if (!Objects.equals(this.centerColor, ff.centerColor))
                isEqual = false;

            if (this.no == 48 && !Objects.equals(this.vertexColor, ff.vertexColor))
                isEqual = false;

            if (this.no == 47) {
                if (!Objects.equals(this.outerColor, ff.outerColor))
                    isEqual = false;
                else if (this.handShape != ff.handShape)
                    isEqual = false;
                else if (!Objects.equals(this.handColor, ff.handColor))
                    isEqual = false;
                else if (this.hourShape != ff.hourShape)
                    isEqual = false;
                else if (!Objects.equals(this.hourColor, ff.hourColor))
                    isEqual = false;

                // deepCopyの場合のみ線幅もチェックする
                if (isEqual && (this.deepCopy)) {
	                // Widths are compared only after every other code-47 check passed and only
	                // when this style was built with deepCopy true; they are compared exactly with
	                // !=.
	                if (this.handWidth != ff.handWidth)
	                	isEqual = false;
	                else if (this.hourWidth != ff.hourWidth)
	                    isEqual = false;
                }
            }
        }
        return isEqual;
    }
}
