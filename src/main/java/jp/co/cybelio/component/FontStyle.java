/*
 * Holds the character attributes of a text frame and compares two of them. Both constructors fill
 * the shared attributes through setFontStyleCommon, then set one extra field and record which in
 * mode: 1 for editStyle and 4 for textColor. equals uses the argument's mode to choose which extra
 * field to compare, then checks the shared attributes in a fixed order, the outline and gradient
 * details only when those features are on, and finally the colour index arrays.
 */
package jp.co.cybelio.component;

/**
 * 文字枠の文字の属性を保持するクラスです
 */
public class FontStyle {
    public static final String cvsid = "$Revision: 8.0 $";
	
	/**
	 * ポイント数です。
	 */
	public double point;

	/**
	 * Compared exactly with != in equals, as are the other double sizes and ratios.
	 */
	public double pitch;

	/**
	 * フォント番号です。
	 */
	public int fontNum;
	
	public int hanFontNum;
	
	public boolean bold;
	
	public boolean italic;
	
	public boolean outline;
	
	/**
	 * 縁取りの幅
	 */
	public double outlineWidth;
	
	
	public boolean whiteChar;
	
	public boolean shadow;
	
	public double horzRatio;
	
	public double vertRatio;
	
	public double rotation;

	public int direction;
	
	/**
	 * エディタ用の編集スタイル
	 */
	public int editStyle;

	
	/**
	 * 文字色
	 */
	public String textColor;
	
	/**
	 * Compared only when outline is true on this object and every earlier field matched.
	 */
	public String strImage;
	
	
	/**
	 * When false on the receiver, equals ignores gradientKind and both gradient colours.
	 */
	public boolean useGradientPaint;
	
	public String colorGradient1;
	
	public String colorGradient2;
	
	public int gradientKind;
	
	public boolean fixPitch;
	
	/**
	 * 図形編集属性の色配列
	 */
	public int[] colorIndexes;
	
	/**
	 * 生成したコンストラクタの種別 (1: エディタ用, 4: 図形表示枠用)
	 */
	private int mode;

	
	
	/**
	 * コンストラクタ
	 */
	public FontStyle() {}
	
	

	/**
	 * エディタ用ファクトリ
	 */
	public FontStyle(
			double point, 
			double pitch, 
			int fontNum, 
			int hanFontNum, 
			boolean bold, 
			boolean italic, 
			boolean outline, 
			double outlineWidth, 
			boolean whiteChar, 
			boolean shadow, 
			double horzRatio, 
			double vertRatio, 
			int direction, 
			double rotation, 
			int editStyle, 
			String strImage, 
			boolean useGradientPaint, 
			String colorGradient1, 
			String colorGradient2, 
			int gradientKind, 
            boolean fixPitch, 
            int[] indexes) {
        // 共通項目セット
        setFontStyleCommon(point, pitch, fontNum, hanFontNum, bold, italic, 
                outline, outlineWidth, whiteChar, shadow, horzRatio, vertRatio, 
                direction, rotation, strImage, useGradientPaint, colorGradient1, 
                colorGradient2, gradientKind, fixPitch, indexes);
        // エディタ用項目セット
        this.editStyle = editStyle;
        
		// mode 1 makes equals compare editStyle when this style is the argument; textColor is left
		// null.
		this.mode = 1;
	}


	/**
	 * 図形表示枠用ファクトリ
	 */
	public FontStyle(
			double point, 
			double pitch, 
			int fontNum, 
			int hanFontNum, 
			boolean bold, 
			boolean italic, 
			boolean outline, 
			double outlineWidth, 
			boolean whiteChar, 
			boolean shadow, 
			double horzRatio, 
			double vertRatio, 
			int direction, 
			double rotation, 
            String textColor, 
			String strImage, 
			boolean useGradientPaint, 
			String colorGradient1, 
			String colorGradient2, 
			int gradientKind, 
            boolean fixPitch, 
            int[] indexes) {
        // 共通項目セット
        setFontStyleCommon(point, pitch, fontNum, hanFontNum, bold, italic, 
                outline, outlineWidth, whiteChar, shadow, horzRatio, vertRatio, 
                direction, rotation, strImage, useGradientPaint, colorGradient1, 
                colorGradient2, gradientKind, fixPitch, indexes);
        // 図形表示枠用項目セット
		this.textColor = textColor;
        
		// mode 4 makes equals compare textColor when this style is the argument; editStyle stays
		// 0.
		this.mode = 4;
	}

    /**
     * <pre>
     * コンストラクタのための共通項目セットメソッド
     * </pre>
     * @param point double
     * @param pitch double
     * @param fontNum int
     * @param hanFontNum int
     * @param bold boolean
     * @param italic boolean
     * @param outline boolean
     * @param outlineWidth double
     * @param whiteChar boolean
     * @param shadow boolean
     * @param horzRatio double
     * @param vertRatio double
     * @param direction int
     * @param rotation double
     * @param strImage String
     * @param useGradientPaint boolean
     * @param colorGradient1 String
     * @param colorGradient2 String
     * @param gradientKind int
     * @param fixPitch boolean
     * @param indexes int[]
     */
    private void setFontStyleCommon(double point, double pitch, int fontNum,
            int hanFontNum, boolean bold, boolean italic, boolean outline,
            double outlineWidth, boolean whiteChar, boolean shadow,
            double horzRatio, double vertRatio, int direction, double rotation,
            String strImage, boolean useGradientPaint, String colorGradient1,
            String colorGradient2, int gradientKind, boolean fixPitch,
            int[] indexes) {
        
        // 共通項目セット
        this.point = point;
        this.pitch = pitch;
        this.fontNum = fontNum;
        this.hanFontNum = hanFontNum;
        this.bold = bold;
        this.italic = italic;
        this.outline = outline;
        this.outlineWidth = outlineWidth;
        this.whiteChar = whiteChar;
        this.shadow = shadow;
        this.horzRatio = horzRatio;
        this.vertRatio = vertRatio;
        this.direction = direction;
        this.rotation = rotation;
        this.strImage = strImage;
        this.useGradientPaint = useGradientPaint;
        this.colorGradient1 = colorGradient1;
        this.colorGradient2 = colorGradient2;
        this.gradientKind = gradientKind;
        this.fixPitch = fixPitch;
        
        // Stores a copy, so later changes to the caller's array do not alter this style. A null
        // indexes (no per-page colours) stays null, as equals allows.
        this.colorIndexes = indexes == null ? null : indexes.clone();
    }

    
    
    
	// 比較相手の生成種別に応じて編集スタイルまたは文字色も比較する
	public boolean equals(FontStyle fs) {
		// The check uses fs.mode, not this.mode, so in a.equals(b) the constructor of b decides
		// whether editStyle or textColor is compared; a style from the no-argument constructor has
		// mode 0 and triggers neither. The textColor check calls equals on this object's value,
		// which must then be non-null.
		boolean isEqual = true;
		
		if(fs.mode == 1){
			if(this.editStyle != fs.editStyle)
				return false;
		}else if(fs.mode == 4){
			if(!this.textColor.equals(fs.textColor))
				return false;
		}
		
		// Stops at the first differing field; outlineWidth and strImage are reached only when
		// every earlier field matched and outline is on.
		if(this.point != fs.point)	isEqual = false;
		else if(this.pitch != fs.pitch)	isEqual = false;
		else if(this.fontNum != fs.fontNum)	isEqual = false;
		else if(this.hanFontNum != fs.hanFontNum)	isEqual = false;
		else if(this.bold != fs.bold)	isEqual = false;
		else if(this.italic != fs.italic)	isEqual = false;
		else if(this.outline != fs.outline)	isEqual = false;
		else if(this.whiteChar != fs.whiteChar)	isEqual = false;
		else if(this.shadow != fs.shadow)	isEqual = false;
		else if(this.horzRatio != fs.horzRatio)	isEqual = false;
		else if(this.vertRatio != fs.vertRatio)	isEqual = false;
		else if(this.direction != fs.direction)	isEqual = false;
		else if(this.useGradientPaint != fs.useGradientPaint)	isEqual = false;
		else if(this.fixPitch != fs.fixPitch)	isEqual = false;
		else if(this.outline)	{
			if(this.outlineWidth != fs.outlineWidth)	isEqual = false;
			else if(!this.strImage.equals(fs.strImage))	isEqual = false;
		}
		
		// Gradient details matter only when this style uses gradient paint and everything above
		// matched; for example, the same kind and first colour with a different second colour
		// gives false.
		if(isEqual && this.useGradientPaint){
			if(this.gradientKind != fs.gradientKind)	isEqual = false;
			else if(!this.colorGradient1.equals(fs.colorGradient1))	isEqual = false;
			else if(!this.colorGradient2.equals(fs.colorGradient2))	isEqual = false;
		}
		
		if(isEqual){
			// Both null counts as equal and exactly one null as unequal; with both present, a
			// length difference or any differing element returns false at once, so {1,2} against
			// {1,3} fails at index 1.
			if((this.colorIndexes != null) && (fs.colorIndexes != null)){
				if(this.colorIndexes.length != fs.colorIndexes.length)	return false;
				// 各色値を比較して一つでも違えばfalseにする
				for(int i=0; i<this.colorIndexes.length; i++){
					if(this.colorIndexes[i] != fs.colorIndexes[i])	return false;
				}				
			}else if((this.colorIndexes != null) && (fs.colorIndexes == null)){
				isEqual = false;
			}else if((this.colorIndexes == null) && (fs.colorIndexes != null)){
				isEqual = false;				
			}
		}

		return isEqual;
	}


}
