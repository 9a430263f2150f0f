/*
 * Holds one text style: full-width and half-width font indices, size, bold and italic bits,
 * colour, alignment, a transient alignment mode and an auto-fitting setting. Its parent bean chain
 * is walked up to the nearest GraphicProperties to reach the document's font manager and
 * configuration. Those are used to validate indices in checkFontIndex and to resolve font names.
 * copy mirrors another style and then validates against this object's parent, so the parent should
 * be set before copying. The mode setters keep alignment consistent with the chosen mode.
 */
package jp.co.cybelio.text;

import jp.co.cybelio.font.FontData;
import jp.co.cybelio.font.FontManager;
import jp.co.cybelio.graphics.GraphicInfo;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.object.SVFPropertyBean;
import jp.co.cybelio.util.SVFConfigInfo;

/**
 * SVF で扱う簡易テキストのスタイル情報。
 * 文字に関する表示スタイルの一式を扱います。
 * また文字配置、オートフィッティングに関する設定も含んでいます。
 */
public class SimpleTextStyle
	implements
		SVFPropertyBean,
		java.io.Serializable
{
	/**
	 * ITALIC and BOLD are separate bits, so fontStyle 3 means both; DEFAULT_FONT_SIZE works out to
	 * 10.8.
	 */
	private static class FontStyle{
		/**
		 * Font Style.
		 */
		public final static int PLAIN  = 0;
		/**
		 * Font Style.
		 */
		public final static int ITALIC = 1;
		/**
		 * Font Style.
		 */
		public final static int BOLD   = 2;

		/**
		 * Font Size.
		 */
		public final static float DEFAULT_FONT_SIZE = 0.15f * 72.0f;
	}

	/**
	 * 未定義のフォントインデクス
	 */
	public static final int UNDEFINED_INDEX = -1;

	/**
	 * 全角用フォントインデクス
	 */
	public int fontIndex = -1;

	/**
	 * 半角用フォントインデクス
	 */
	public int fontIndexHan = -1;

	/**
	 * 文字サイズ
	 */
	public float fontSize = 0;

	/**
	 * 文字スタイル
	 */
	public int fontStyle = 0;

	/**
	 * 文字色
	 */
	public jp.co.cybelio.graphics.style.IndexColor color = null;

	/**
	 * 文字配置モードを表す定数。
	 * 全体。
	 */
	public static final int ALL          = 0;

	/**
	 * 文字配置モードを表す定数。
	 * 中央のみ。
	 */
	public static final int CENTER_ONLY  = 1;

	/**
	 * 文字配置モードを表す定数。
	 * 左右のみ。
	 */
	public static final int LEFT_RIGHT_ONLY  = 2;

	/**
	 * 文字配置モードを表す定数。
	 * 自動。
	 */
	public static final int AUTO         = 3;

	/**
	 * 文字配置モードを表す定数。
	 * 固定。
	 */
	public static final int FIXED   = 4;

	/**
	 * 文字配置。
	 * @value 0
	 */
	public int alignment = 0;

	/**
	 * 文字配置モード。
	 * @exclude
	 */
	private transient int alignMode = ALL;

	/**
	 * オートフィッティングの設定
	 */
	public int autoFitting = 0;

	/**
	 * Entry point for the upward walk in getGraphicInfo and getSVFConfigInfo; transient, so it
	 * must be set again after deserialization.
	 */
	private transient jp.co.cybelio.object.SVFPropertyBean parent = null;

	/** 空のインスタンスを生成します。設定されている値はデフォルト値と同じです。<br>
	 */
	public SimpleTextStyle() {

		// Font indices stay at UNDEFINED_INDEX (-1) until set or converted.
		this.fontStyle = FontStyle.PLAIN;
		this.fontSize  = FontStyle.DEFAULT_FONT_SIZE;

		color = new jp.co.cybelio.graphics.style.IndexColor(1);
		color.setParentBean(this);

		this.alignment = ALL;
	}

	/**
	 * フォントインデクスを指定してスタイルを作成します。
	 * @param fontIndex 全角用フォントインデクス
	 * @param fontIndexHan 半角用フォントインデクス
	 */
	public SimpleTextStyle(
		int fontIndex,int fontIndexHan)
	{
		this.fontIndex		= fontIndex;
		this.fontIndexHan	= fontIndexHan;

		this.fontStyle		= FontStyle.PLAIN;
		this.fontSize		= FontStyle.DEFAULT_FONT_SIZE;

		color	= new jp.co.cybelio.graphics.style.IndexColor(1);
		color.setParentBean(this);

		this.alignment	= ALL;
	}

	/**
	 * 自身initialize
	 */
	public void initialize()
	{
		// Re-registers this style as its colour's parent before validating indices against the
		// document's fonts.
		this.color.setParentBean( this );

		checkFontIndex();
	}


	/**
	 * 存在しないインデクスの場合初期に戻す。
	 */
	protected void checkFontIndex(){

		// Does nothing without a GraphicInfo on the parent chain. Only indices at or beyond the
		// registered count are reset; -1 is left as is. Example: with 3 fonts registered, a
		// fontIndex of 5 becomes 0.
		GraphicInfo ginfo = getGraphicInfo();
		FontManager fm;
		int fontNum;

		if(ginfo != null){
			fm = ginfo.getDocumentFontManager();
			fontNum = fm.getRegisteredFontSize(false);

			if(fontIndex >= fontNum){
				fontIndex = 0;
			}

			fontNum = fm.getRegisteredFontSize(true);
			boolean enable = true;
			SVFConfigInfo svfConfigInfo = getSVFConfigInfo();

			if(svfConfigInfo != null) enable = svfConfigInfo.isZenkakuFontEnabled();

			// The half-width fallback is 0 when full-width fonts are enabled, or when no
			// configuration is found; otherwise it is 1.
			int zen = ( enable ? 0 : 1 );

			if(fontIndexHan >= fontNum){
				fontIndexHan = zen;
			}
		}
	}

	/**
	 * 同じタイプで同様の状態にミラーします。
	 * テキスト以外の情報（特に「片寄せ」に関しての情報）もシンクロされます。
	 * @param style ミラー元のスタイル
	 */
	public void copy(SimpleTextStyle style)
	{
		// alignMode is copied along with alignment so the two stay consistent; parent is not
		// copied.
		this.fontIndex   = style.fontIndex;
		this.fontIndexHan= style.fontIndexHan;
		this.fontSize     = style.fontSize;
		this.fontStyle    = style.fontStyle;
		// The colour is copied into a new instance and re-parented, so later colour edits on
		// either style do not reach the other.
		this.color =
			jp.co.cybelio.graphics.style.IndexColor.copyIndexColor(style.color);
		this.color.setParentBean( this );
		this.alignment     = style.alignment;
		this.alignMode     = style.alignMode;
		this.autoFitting = style.autoFitting;

		checkFontIndex();
	}

	/**
	 * parentも含めたミラー。
	 * @param style コピー元のスタイル
	 */
	public void copyEx(SimpleTextStyle style)
	{
		// Parent is taken only after copy, so the index check inside copy still uses this object's
		// previous parent.
		this.copy(style);
		this.parent = style.parent;
	}

    /**
     * インスタンスの alignMode が CENTER_ONLY であるかどうかをチェックします。
     * @return 真偽値。
     */
	public boolean isCenterOnly()
	{
		return ( alignMode == CENTER_ONLY );
	}

    /**
     * インスタンスの alignMode が LEFT_RIGHT_ONLY であるかどうかをチェックします。
     * @return 真偽値。
     */
	public boolean isLeftRightOnly()
	{
		return ( alignMode == LEFT_RIGHT_ONLY );
	}

    /**
     * インスタンスの alignMode が AUTO であるかどうかをチェックします。
     * @return 真偽値。
     */
	public boolean isAutoAlign()
	{
		return ( alignMode == AUTO );
	}

    /**
     * インスタンスの alignMode が FIXED であるかどうかをチェックします。
     * @return 真偽値。
     */
	public boolean isFixedAlign()
	{
		return ( alignMode == FIXED );
	}

    /**
     * 文字配置を全体型に設定します。
     * 他のモードから変わる場合、alignmentは初期値に戻ります。<br>
     */
	public void setAllAlign(){
		// Re-selecting ALL keeps the current alignment; switching from another mode resets it to
		// 0.
		if ( alignMode != ALL )
		{
			this.alignment = ALL;
			alignMode      = ALL;
		}
	}

    /**
     * 文字配置を中央型に設定します。<br>
     */
	public void setCenterOnly(){
		// Centre-only mode forces alignment 2.
		alignment = 2;
		alignMode = CENTER_ONLY;
	}

    /**
     * 文字配置を左右型に設定します。
     * alignmentが左右以外の場合は初期値に戻ります。<br>
     */
	public void setLeftRightOnly(){
		// Alignment values 0 and 1 are kept; anything else, e.g. 2, falls back to 0.
		if ( alignment != ALL && alignment != CENTER_ONLY )
		{
			alignment = ALL;
		}

		alignMode = LEFT_RIGHT_ONLY;
	}

    /**
     * 文字配置を自動設定に設定します。
     * alignmentは変化しません。<br>
     */
	public void setAutoAlign(){
		alignMode = AUTO;
	}

    /**
     * 左、中央、右の左右の位置を指定します。<br>
     * @param fx 文字配置
     */
	public void setFixedAlign( int fx ){
		alignment = fx;
		alignMode = FIXED;
	}

    /**
     * 渡された数値に応じた文字配置モードのsetterを呼び出します。<br>
     * @param mode 文字配置モード
     */
	public void setAlignMode( int mode ){
		// FIXED starts with alignment 0; unknown modes are ignored and change nothing.
		switch( mode ){
			case ALL:
				setAllAlign();
				break;
			case CENTER_ONLY:
				setCenterOnly();
				break;
			case LEFT_RIGHT_ONLY:
				setLeftRightOnly();
				break;
			case AUTO:
				setAutoAlign();
				break;
			case FIXED:
				setFixedAlign( 0 );
				break;
			default:
				break;
		}
	}

   /** この文字の太字であるか否かを返します。<br>
    * @return 太字であるか
    */
   public boolean isBold(){
		// Bit test, so a fontStyle with both bits set counts as bold and italic.
		return ( this.fontStyle & FontStyle.BOLD ) != 0;
	}

   /** 斜体であるか否かを返します。<br>
    * @return 斜体であるか否かを表す真偽値
    */
   public boolean isItalic(){
		return ( this.fontStyle & FontStyle.ITALIC ) != 0;
	}

    /**
     * 全ての属性が同一であるかどうかを判定します。<br>
     * @param o 比較対象オブジェクト
     * @return 全属性が同じならtrue,
     * 一つでも違うプロパティがあればfalse
     */
	public boolean equalsTo( Object o )
	{
		if ( !( o instanceof SimpleTextStyle ) || o == null ) return false;

		SimpleTextStyle s = (SimpleTextStyle)o;

		// alignMode and parent are not compared, so styles differing only in mode count as equal.
		return fontIndex == s.fontIndex
			&& fontIndexHan == s.fontIndexHan
			&& fontSize  == s.fontSize
			&& fontStyle    == s.fontStyle
			&& color.equals( s.color )
			&& alignment     == s.alignment
			&& autoFitting == s.autoFitting;
	}

    public SVFPropertyBean getParentBean()
    {
        return this.parent;
    }

    public boolean setParentBean( SVFPropertyBean parent )
    {
        this.parent = parent;
        return true;
    }

    public SVFPropertyBean getLocationBean()
    {
        return null;
    }

    /**
     * 子供のプロパティが変更された時に呼ばれます。何もしません。
     * @return 0
     */
    public int propertyChangedForChild(SVFPropertyBean child, String propertyName)
    {
        return 0;
    }


    public void magnify (
        float xg,
        float yg,
        float ratio
    ) {
        // Only the size scales; the centre point is ignored because a style holds no position.
        this.fontSize *= ratio;
    }

    public void translate( float dx, float dy )
    {
        // A style holds no coordinates, so moving leaves it unchanged.
        return ;
    }

	/**
	 * 全角フォント名の設定。
	 * @param s 設定するフォント名
	 * @return フォントが見つかれば0、見つからなければ-1
	 */
	public int setFontNameZenkaku(String s)
	{
		// The index is reset first, so it stays -1 when no GraphicInfo is reachable.
		fontIndex = -1;

		FontData fd = null;

		GraphicInfo ginfo = getGraphicInfo();

		if(ginfo != null){
			FontManager fm = ginfo.getDocumentFontManager();
			fd = fm.getFontData(s);
			fontIndex =
				fm.getFontDataIndex(fd, false);
		}

		// Returns 0 only when the font manager found data for the name; any index set above stays
		// in place either way.
		return fd != null ? 0 : -1 ;
	}

	/**
	 * 半角フォント名の設定。
	 * @param s 設定するフォント名
	 * @return フォントが見つかれば0、見つからなければ-1
	 */
	public int setFontNameHankaku(String s){

		// Same as setFontNameZenkaku, but looks up the half-width index.
		fontIndexHan = -1;

		FontData fd = null;

		GraphicInfo ginfo = getGraphicInfo();

		if(ginfo != null){
			FontManager fm = ginfo.getDocumentFontManager();
			fd = fm.getFontData(s);
			fontIndexHan =
				fm.getFontDataIndex(fd, true);
		}

		return fd != null ? 0 : -1 ;
	}

	/**
	 * フォントサイズの設定。
	 * @param f 設定するフォントサイズ
	 * @return 0
	 */
	public int setFontSize(float f){
		fontSize = f;
		return 0;
	}

	/**
	 * ボールドの設定。
	 * @param b ボールド指定ならtrue
	 * @return 0
	 */
	public int setBold(boolean b){

		// OR and AND-NOT change only the bold bit: fontStyle 1 becomes 3 with true, and stays 1
		// with false.
		if( b ){
			fontStyle |= FontStyle.BOLD;
		} else {
			fontStyle &= ~FontStyle.BOLD;
		}
		return 0;
	}

	/**
	 * イタリックの設定。
	 * @param b イタリック指定ならtrue
	 * @return 0
	 */
	public int setItalic(boolean b){

		if( b ){
			fontStyle |= FontStyle.ITALIC;
		} else {
			fontStyle &= ~FontStyle.ITALIC;
		}
		return 0;
	}

	/**
	 * 文字色の設定。
	 * @param ic 設定するカラー
	 * @return 0
	 */
	public int setColor(jp.co.cybelio.graphics.style.IndexColor ic){

		// The given colour is stored as is, not copied, and must be non-null since this style
		// becomes its parent.
		color = ic;
		color.setParentBean( this );

		return 0;
	}

	/**
	 * 文字配置の設定。
	 * @param al 文字配置
	 * @return 0
	 */
	public int setAlignment(int al){

		alignment = al;

		return 0;
	}
	/**
	 * @exclude
	 */
    protected SVFConfigInfo getSVFConfigInfo() {
        // Walks up parent beans and asks the first GraphicProperties met; null when the chain has
        // none.
        jp.co.cybelio.object.SVFPropertyBean bean = parent;
        while (bean != null) {
            if (bean instanceof GraphicProperties) {
                return ((GraphicProperties)bean).getSVFConfigInfo();
            }
            bean = bean.getParentBean();
        }
        return null;
    }
	/**
	 * @exclude
	 */
    protected GraphicInfo getGraphicInfo() {
        // Same walk as getSVFConfigInfo; checkFontIndex and the font-name setters rely on it.
        jp.co.cybelio.object.SVFPropertyBean bean = parent;
        while (bean != null) {
            if (bean instanceof GraphicProperties) {
                return ((GraphicProperties)bean).getGraphicInfo();
            }
            bean = bean.getParentBean();
        }
        return null;
    }
	/**
	 * @exclude
	 */
	public void convertFontIndex(
		int[] cv,
		boolean isHankaku)
	{

		// cv maps old indices to new ones. Example: cv = {2, -1, 0} turns index 0 into 2, and
		// index 1 into -1, which then becomes 0.
		int fIndex =
			isHankaku ? fontIndexHan : fontIndex ;

		int converted = -1;

		if 	(	fIndex  >= 0
			&&	fIndex  <	cv.length	)
		{
			converted = cv[ fIndex  ];
		}
		// Indices out of range, negative, or mapped to -1 fall back to font 0.
		if ( converted == -1 )
		{
			converted = 0;
		}

		if ( isHankaku )
		{
			fontIndexHan = converted;
		}
		else
		{
			fontIndex = converted;
		}
	}

	/**
	 * @exclude
	 * @param han 半角フォントのBitSetに追加する場合ならtrue
	 * @param bs 追加先のset。nullなら新しく作られる
	 * @return フォントインデクスを追加したset
	 */
	public java.util.BitSet getFontIndexSet(
		boolean han,
		java.util.BitSet bs)
	{
		if(bs == null)bs = new java.util.BitSet();

		// BitSet.set throws IndexOutOfBoundsException for -1, so the index used must already be
		// resolved.
		bs.set(han ? fontIndexHan : fontIndex);
		return bs;
	}

	/**
	 * @exclude
	 * @param intSet 追加先のset。nullなら新しく作られる
	 * @return 文字色のRGB値を追加したset
	 */
	public java.util.Set getColorSet(java.util.Set intSet){

		if(intSet == null) intSet = new java.util.HashSet();
		// A null colour adds nothing; duplicate RGB values collapse in the set.
		if(color != null) intSet.add(new Integer(color.getRGB()));

		return intSet;
	}

}
