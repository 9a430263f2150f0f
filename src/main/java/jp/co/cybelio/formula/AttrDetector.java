package jp.co.cybelio.formula;

/**
 * Answers layout questions about items and forms for formula checks; item and form are passed as
 * Object so implementations decide the concrete types.
 */
public interface AttrDetector {
	public static final String cvsid = "$Revision: 8.0 $";
	
	
	/** 指定項目名の項目が、父系に指定子系を持っているか判定します。<br>
	 * 親系譜からコレクションを渡すと正しく判定されません。
	 * @param itemName 項目名
	 * @param parentName コレクション名
	 * @return 判定結果 true:親系譜に一致する子系がある false:ない
	 */
	public boolean isFamily(String itemName, String parentName);
	
	/** item指定の項目のXMLレベルの項目名を取得します。
	 * @param item 項目界情報
	 * @return XMLレベルの項目名(COMOUT属性用)
	 */
	public String getItemName(Object item);
	
	/** item指定の項目がFRM互換かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:FRM互換 false:FRM互換ではない
	 */
	public boolean isFrmCompatible(Object item);
	
	/** item指定の項目がFRM変換項目かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:FRM変換項目 false:FRM変換項目ではない
	 */
	public boolean isFrmConvertible(Object item);
		
	

	/** item指定の項目が採録処理対象かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:該当あり false:該当なし
	 */
	public boolean isCharactors(Object item);
	
	/** item指定項目のフォントが、プロポーショナルフォントかを判定します。<br>
	 * 当メソッドは、指定項目が文字列のfield、textの場合のみ、動作をします。
	 * @param item 項目界情報
	 * @return 判定結果 true:該当あり false:該当なし
	 */
	public boolean isUsingProportionalFont(Object item);
	
	
	
	/** item指定の項目が図形項目かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:FIGDATA属性を設定可能な項目 false:対象外の項目
	 */
	public boolean isFigure(Object item);
	

	
	/** item指定の項目がatrlstを使用可能かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:該当あり false:該当なし
	 */
	public boolean isLinkField(Object item);
	
	
	/** item指定の項目がautoatrlを使用可能かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:該当あり false:該当なし
	 */
	public boolean isAutoLinkField(Object item);
	
	
	/** item指定の項目がTEXTかを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:TEXTの項目 false:TEXTの項目以外
	 */
	public boolean isText(Object item);
	
	
	
	/** item指定の項目が外板項目かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:外板項目 false:外板項目以外
	 */
	public boolean isBO(Object item);
	
	
	/** item指定の項目が罫線かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:罫線項目 false:罫線項目以外
	 */
	public boolean isBox(Object item);
	
	
	
	/** item指定の項目が明細行かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:明細行 false:明細行以外
	 */
	public boolean isSubfRec(Object item);

	
	/** item指定の項目が(繰り返し項目|帳票)かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:繰り返し項目 false:繰り返し項目以外
	 */
	public boolean isRepeat(Object item);

	/** item指定の項目が繰り返し印字項目かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:繰り返し印字項目 false:繰り返し印字項目以外
	 */
	public boolean isRepeatField(Object item);
	/** item指定の項目が子系を持っている項目かを判定します。
	 * @param item 項目界情報
	 * @return 判定結果 true:子系を持っている false:持っていない
	 */
	public boolean hasNode(Object item);
	
	
	/** 項目oが、角度0度かを判定します。 0[D]以外はfalse
	 * @param item 項目界情報
	 * @return 判定結果 true:TRUE false:FALSE
	 */
	public boolean isNoRotateItem(Object item);
	

	
	/** 使用可能な全角フォントIDの最大値を取得します。
	 * @param form 帳票情報
	 * @return 使用可能なフォント番号の最大のIDです。
	 */
	public int getMaxFontId(Object form);
	
	
	/** 使用可能な半角フォントIDの最大値を取得します。
	 * @param form 帳票情報
	 * @return 使用可能な半角フォント番号の最大のIDです。
	 */
	public int getMaxHalfFontId(Object form);

	
	
	
	
	/** 帳票の綴り数を取得します。(最大値)
	 * @param form 帳票
	 * @return 綴り数
	 */
	public int getMaxTuzuriNum(Object form);
	
	
	
	
	/** 帳票の解像度を取得します。
	 * @param form 帳票
	 * @return 解像度ID
	 */
	public int getResolution(Object form);
	
	
	/** 帳票のカラーモードを取得します。
	 * @param form 帳票
	 * @return カラーモード false:モノクロモード true:カラーモード
	 */
	public boolean isColorMode(Object form);
	
	
	/** 帳票の国設定が全角文字を使用可能かを判定します。
	 * @param form 帳票
	 * @return 判定結果 true:全角文字使用可能 false:全角文字使用不可
	 */
	public boolean isFullWidthUsableCountry(Object form);
	
	/** 項目が画像出力対象項目かを判定します。
	 * @param item 項目
	 * @return 判定結果 true:画像出力対象項目 false:画像出力対象項目以外
	 */
	public boolean isImage(Object item);
	
	/** 直系項目かを判定します
	 * @param item 対象項目
	 * @param parent 親項目
	 * @return true:直系項目である false:直系項目ではない
	 */
	public boolean isLineal(Object item, Object parent);
}
