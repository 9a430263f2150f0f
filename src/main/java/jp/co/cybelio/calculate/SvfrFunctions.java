package jp.co.cybelio.calculate;

import java.util.Hashtable;

import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.util.FileProperties;

/**
 * 計算式の組み込み関数セットです。
 * <br>
 * invoke(id, false, args) checks the arguments while compiling and returns the type marker
 * (NULL, NUMBER, STRING, BOOLEAN), or null when the arguments do not fit; invoke(id, true, args)
 * computes the value. Subclasses add functions in createScriptMethods and handle their own ids
 * before passing the rest to super.invoke.
 */
public class SvfrFunctions {

	private static final String TODO = "SvfrFunctions: Attribute-formula expressions: the calculate package";

	// 組み込み演算子の関数ＩＤ（formula.AttrFunctions4Chart が同じ値を使います）
	public static final int SCRIPT_EQ = 1;
	public static final int SCRIPT_NE = 2;
	public static final int SCRIPT_LE = 3;
	public static final int SCRIPT_LT = 4;
	public static final int SCRIPT_GE = 5;
	public static final int SCRIPT_GT = 6;
	public static final int SCRIPT_IF = 22;

	// 型を表す被演算子
	public static final Operand NULL = new Operand();
	public static final Operand NUMBER = new Operand();
	public static final Operand STRING = new Operand();
	public static final Operand BOOLEAN = new Operand();

	/** 設定ファイル（formula.AttrFuncRegister が参照します） */
	public FileProperties props;

	/** 文字列生成 */
	protected ClusteredStringBuilder builder;

	/** 関数名（小文字）→ 関数定義 */
	private Hashtable<String, ScriptMethod> scripts;

	public SvfrFunctions(FileProperties props, ClusteredStringBuilder builder) {
		this.props = props;
		this.builder = builder;
	}

	/**
	 * 関数表を作ります。サブクラスは super の表に追加します。
	 */
	protected Hashtable<String, ScriptMethod> createScriptMethods() {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 関数表を返します。初回に createScriptMethods で作ります。
	 */
	public Hashtable<String, ScriptMethod> getScripts() {
		if (scripts == null) {
			scripts = createScriptMethods();
		}
		return scripts;
	}

	/**
	 * 関数を実行します（nExists が false の場合は型の判定）。
	 */
	public Operand invoke(int id, boolean nExists, Operand[] args) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 外部データリゾルバ付きで関数を実行します。
	 */
	public Operand invoke(ExternalDataResolver resolver, int id, boolean nExists, Operand[] args) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * ops[from]..ops[to] の型が同じ場合 true。
	 */
	protected boolean isSameTypes(Operand[] ops, int from, int to) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * ops[from]..ops[to] の型がすべて type の場合 true。
	 */
	protected boolean isSameTypes(Operand[] ops, int from, int to, Operand type) {
		throw new UnsupportedOperationException(TODO);
	}

	/**
	 * 被演算子の型に対応する返値の型（対応しない場合は null）。
	 */
	protected Operand getReturnType(Operand o) {
		throw new UnsupportedOperationException(TODO);
	}
}
