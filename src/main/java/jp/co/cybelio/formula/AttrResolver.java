package jp.co.cybelio.formula;

import jp.co.cybelio.calculate.ExternalDataResolver;
import jp.co.cybelio.calculate.Operand;

/**
 * 属性を使った計算対象のリゾルバです。<br>
 * <br>
 * 
 */
public interface AttrResolver extends ExternalDataResolver{
	/** CVSファイルID */
	public static final String cvsid = "$Revision: 8.0 $";
	/**
	 * 現在の帳票を返却します。<br>
	 * 設定されていない場合NULLを返します。 <br>
	 * <br>
	 * @return 現在の帳票
	 */		
	public abstract Object getCurForm();

	/**
	 * 現在の帳票項目を返却します。<br>
	 * 設定されていない場合NULLを返します。<br>
	 * <br>
	 * @return 現在の帳票項目
	 */		
	public abstract Object getCurItem();

	/**
	 * 帳票から項目を探します。<br>
	 * 設定されていない場合NULLを返します。<br>
	 * <br>
	 * @param name 項目名
	 * @return 見つかった帳票項目
	 */		
	public abstract Object findItem(String name);

	/**
	 * 帳票、派生元帳票項目から項目を探します。<br>
	 * 設定されていない場合NULLを返します。<br>
	 * <br>
	 * @param name 項目名
	 * @return 見つかった帳票項目
	 */		
	public abstract Object findCurrent(String name);

	/**
	 * 指定された帳票title、帳票項目itemIDから項目を探します。<br>
	 * 設定されていない場合NULLを返します。<br>
	 * <br>
	 * @param form 帳票名
	 * @param itemid 項目名
	 * @return 見つかった帳票項目
	 */		
	public abstract Object findCurrent(String form, int itemid);

	/**
	 * 指定されたOperand位置から派生元帳票項目を探します。<br>
	 * <br>
	 * Operandが派生元項目の場合のみ帳票項目を返却します。<br>
	 * <br>
	 * @param op 対象のOperand
	 * @return 見つかった帳票項目
	 */		
	public abstract Object getItemSource(Operand op);

	/**
	 * 指定されたOperand位置からカレント帳票項目を探します。<br>
	 * <br>
	 * Operandがカレント項目の場合のみ帳票項目を返却します。<br>
	 * <br>
	 * @param op 対象のOperand
	 * @return 見つかった帳票項目
	 */		
	public abstract Object getItemCurrent(Operand op);

	/**
	 * 現在の帳票文字コードを返却します。<br>
	 * 設定されていない場合NULLを返します。 <br>
	 * <br>
	 * @return 現在の帳票エンコーディング
	 */		
	public abstract String getCurEncoding();

	/**
	 * 現在の帳票ロケールを返却します。<br>
	 * 設定されていない場合NULLを返します。 <br>
	 * <br>
	 * @return 現在の帳票ロケール
	 */		
	public abstract String getCurLocale();

}
