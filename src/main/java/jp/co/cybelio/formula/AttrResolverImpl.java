package jp.co.cybelio.formula;

import java.util.Locale;

import jp.co.cybelio.calculate.FieldOperand;
import jp.co.cybelio.calculate.ItemOperand;
import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * [属性値算式］<br>
 * 概要：属性値(component)を取得し、属性算式マネージャに値を提供する為のクラス
 */
public class AttrResolverImpl implements AttrResolver {
	public static final String cvsid = "$Revision: 8.1 $";

	/** 属性算式マネージャ */
	private AttrFormulaManager manager;

	/** 属性算式マネージャを設定する。 */
	public void setManager(AttrFormulaManager mgr) {
		manager = mgr;
	}

	/** 属性算式マネージャを取得する。 */
	public AttrFormulaManager getManager() {
		return manager;
	}

	/**
	 * コンストラクタ<br>
	 * 初期化する。
	 * 
	 * @param mgr
	 *            属性算式マネージャ
	 */
	public AttrResolverImpl(AttrFormulaManager mgr) {
		setManager(mgr);
	}

	/**
	 * カレント帳票を返す。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * 現在帳票を返す。
	 * 
	 * @return カレント帳票オブジェクト
	 */
	public Object getCurForm() {
		return getManager().getCurForm();
	}

	/**
	 * カレント要素を返す。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * 現在要素を返す。
	 * 
	 * @return カレント要素オブジェクト
	 */
	public Object getCurItem() {
		return getManager().getCurItem();
	}

	/**
	 * 要素を返す。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * 要素名（大文字化）に対応する要素を返す。
	 * 
	 * @param name
	 *            要素名
	 * @return 要素オブジェクト
	 */
	public Object findItem(String name) {
		Object obj = null;
		try {
			// Item names are looked up upper-cased, so the same name in any case finds the same
			// entry. Any non-FormulaException is wrapped as code -715 with the name in the
			// message.
			obj = getManager().getItems().get(UnicodeCharacter.toUpperCase(name));
		} catch (Exception e) {
			if (e instanceof FormulaException) {
				throw (FormulaException) e;
			} else {
				String aMsg = "Can't find [" + name + "] :msg=[" + e.getMessage() + "]";
				throw new FormulaException(-715, aMsg);
			}
		}
		return obj;
	}

	/**
	 * カレント要素を返す。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * カレント要素を返す。<br>
	 * 算式実行中でない場合、カレント繰り返し番号は0となる。<br>
	 * 
	 * @param itemName
	 *            要素名
	 * @return カレント要素オブジェクト
	 */
	public Object findCurrent(String itemName) {
		AttrFormulaManager mgr = getManager();
		String curProc = mgr.getCurProc();
		int rpno = 0;
		// Outside the "executing" phase the repeat number stays 0, which makes the three-argument
		// overload skip the repeat-item pick.
		if ((curProc != null) && (curProc.equals("executing"))) {
			rpno = mgr.getCurRpNo();
		}
		return findCurrent(itemName, rpno);
	}

	/**
	 * カレント要素を返す。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * カレント要素を返す。
	 * 
	 * @param itemName
	 *            要素名
	 * @param nRepeatNo
	 *            繰り返し番号
	 * @return カレント要素オブジェクト
	 */
	public Object findCurrent(String itemName, int nRepeatNo) {
		return findCurrent(itemName, nRepeatNo, null, null);
	}

	/**
	 * カレント要素を返す。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * カレント要素を返す。参照フィールドの属性算式時などに親SubFormを優先して探索する場合も本メソッドを使用する。
	 * 
	 * @param itemName
	 *            要素名
	 * @param nRepeatNo
	 *            繰り返し番号
	 * @param ownerRecName
	 *            所属するSubform名(null可)
	 * @param ownerRecNo
	 *            所属するSubform#(null可)
	 * @return カレント要素オブジェクト
	 */
	public Object findCurrent(String itemName, int nRepeatNo, String ownerRecName, Integer ownerRecNo) {
		Object aCurrent = null;
		try {
			// The operator's lookup runs first; a repeat slice is taken only when the result is
			// non-null, nRepeatNo is positive and the item is detected as repeating.
			aCurrent = getManager().getOperator().findCurrent(itemName, ownerRecName, ownerRecNo);
			// 繰り返し要素の場合、nRepeatNo番目の値をreturn
			AbstractBasicProperties aField = (AbstractBasicProperties) findItem(itemName);
			if ((aCurrent != null) && (nRepeatNo > 0) && (aField != null) && (getManager().getDetector().isRepeat(aField))) {
				aCurrent = getManager().takeRepeatItem(aCurrent, nRepeatNo);
			}
		} catch (Exception e) {
			// FormulaException passes through unchanged so the code set deeper down is kept; only
			// other exceptions get the -731 code.
			if (e instanceof FormulaException) {
				throw (FormulaException) e;
			} else {
				String aMsg = "Can't find [" + itemName + "](" + nRepeatNo + ") :msg=[" + e.getMessage() + "]";
				throw new FormulaException(-731, aMsg);
			}
		}
		return aCurrent;
	}

	/**
	 * 要素の元データを返す（参照要素の場合のみ）。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * 要素の元データを返す（参照要素の場合のみ）。
	 * 
	 * @param item
	 *            要素
	 * @return 参照要素の場合、元データ。非参照要素の場合、null。
	 */
	public Object getItemSource(Operand item) {
		Object aSource = null;
		// item-operandでない場合、メソッド終了
		if (!item.isItem()) {
			return aSource;
		}

		// Field operands carry the source themselves; other item operands keep it on the object
		// returned by getType().
		if (item.isField()) {
			// 要素の元データを取得する

			aSource = ((FieldOperand) item).getSource();
		} else {
			// 要素の元データを取得する

			aSource = ((ItemOperand) item.getType()).getSource();
		}
		return aSource;
	}

	/**
	 * 要素の現在データを返す（参照要素の場合のみ）。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * 要素のデータを返す。
	 * 
	 * @param item
	 *            要素
	 * @return 参照要素の場合、現在データ。非参照要素の場合、null。
	 */
	public Object getItemCurrent(Operand item) {
		Object aCurrent = null;
		// item-operandでない場合、メソッド終了
		if (!item.isItem()) {
			return aCurrent;
		}
		if (item.isField()) {
			// 要素の現在データを取得する

			aCurrent = ((FieldOperand) item).getCurrent();
		} else {
			// 要素の現在データを取得する

			aCurrent = ((ItemOperand) item.getType()).getCurrent();
		}
		return aCurrent;
	}

	/**
	 * 属性マネージャに外部データを返す。 [フォーム、フィールドの属性公式のための関数を提供する] <Br>
	 * 利用者はカスタムコマンドの記述を行う。
	 * 
	 * @param cmdName
	 *            コマンド名
	 * @param arguments
	 *            コマンド実引数。
	 * @return 外部の処理をもとに返された結果
	 */
	public Object getExternalFieldData(String cmdName, Operand[] arguments) {
		Object aData = null;
		try {
			// The leading true asks the invoker for the real value; the resolve methods below pass
			// false for the same command.
			aData = getManager().getInvoker().externalAttrFormulaRefer(true, cmdName, arguments);
		} catch (Exception e) {
			if (e instanceof FormulaException) {
				throw (FormulaException) e;
			}
			String aMsg = e.getMessage();
			throw new FormulaException(-725, "Can't get [" + cmdName + "] data. :msg=[" + aMsg + "]");
		}
		return aData;
	}

	/**
	 * 属性マネージャに外部データを返す。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * 利用者はカスタムコマンドの記述を行う。
	 * 
	 * @param cmdName
	 *            コマンド名
	 * @param arguments
	 *            コマンド実引数。
	 * @param returnType
	 *            コマンドの返値型
	 * @return 外部の処理をもとに返された結果
	 */
	public Object getExternalMethodData(String cmdName, Operand[] arguments, String returnType) {

		Object aData = null;
		try {
			aData = getManager().getInvoker().externalAttrFormulaMethod(true, cmdName, arguments, returnType);
		} catch (Exception e) {
			if (e instanceof FormulaException) {
				throw (FormulaException) e;
			}

			String aMsg = e.getMessage();
			throw new FormulaException(-726, "Can't get [" + cmdName + "] data. :msg=[" + aMsg + "]");
		}

		return aData;
	}

	/**
	 * 外部データの型をチェックする。 [フォーム、フィールドの属性公式のための関数を提供する] <br>
	 * 利用者はカスタムコマンドの記述を行う。<br>
	 * 
	 * @param cmdName
	 *            コマンド名
	 * @param arguments
	 *            コマンド実引数。
	 * @return 型の判定結果
	 */
	public Object resolveExternalField(String cmdName, Operand[] arguments) {
		Object aOK = null;
		try {
			// With false the invoker is asked only for the type, so the returned object is a type
			// answer, not data.
			aOK = getManager().getInvoker().externalAttrFormulaRefer(false, cmdName, arguments);

		} catch (Exception e) {
			if (e instanceof FormulaException) {
				throw (FormulaException) e;
			}
			String aMsg = e.getMessage();
			throw new FormulaException(-718, "Can't resolve [" + cmdName + "] type. :msg=[" + aMsg + "]");
		}
		return aOK;
	}

	/**
	 * 外部データの型をチェックする。 [フォーム、フィールドの属性公式のための関数を提供する]<br>
	 * 利用者はカスタムコマンドの記述を行う。<br>
	 * 
	 * @param cmdName
	 *            コマンド名
	 * @param arguments
	 *            コマンド実引数。
	 * @param returnType
	 *            コマンドの返値型
	 * @return OK/NG (true/false)
	 */
	public boolean resolveExternalMethod(String cmdName, Operand[] arguments, String returnType) {
		Object aOK = null;
		try {
			aOK = getManager().getInvoker().externalAttrFormulaMethod(false, cmdName, arguments, returnType);

		} catch (Exception e) {
			if (e instanceof FormulaException) {
				throw (FormulaException) e;
			}
			String aMsg = e.getMessage();
			throw new FormulaException(-719, "Can't resolve [" + cmdName + "] type. :msg=[" + aMsg + "]");
		}
		// 結果の有無でOK/NG を返す。
		if (aOK != null) {
			return true;
		} else {
			return false;
		}
	}

	/** 現在のエンコーディングを返す。 */
	public String getCurEncoding() {
		return getManager().getCenter().getEncoding();
	}

	/**
	 * localeを返す。<br>
	 * 英語の場合は言語のみ、それ以外は「言語_国」を返す。
	 */
	public String getCurLocale() {
		// The locale from the center is assumed to be a java.util.Locale; another type fails the
		// cast.
		Locale locale = ((Locale) getManager().getCenter().getLocale());

		// English
		if (locale.getLanguage().equals("en")) {
			return locale.getLanguage();
		} else {
			return locale.getLanguage() + '_' + locale.getCountry();
		}
	}

}
