package jp.co.cybelio.calculate;

/**
 * 計算式から呼び出せる関数の定義です。
 * <br>
 * The category is a bit set: ATTR_SET (16) marks an attribute setter, ATTR_GET (32) an attribute
 * getter and ATTR_POS (64) a function that depends on the item position; 80 and 96 combine them.
 */
public class ScriptMethod {

	/** 属性設定関数 */
	public static final int ATTR_SET = 16;
	/** 属性取得関数 */
	public static final int ATTR_GET = 32;
	/** 位置依存の関数 */
	public static final int ATTR_POS = 64;

	/** 関数名 */
	private final String name;
	/** 付加情報（呼び出し元はすべて null） */
	private final Object extra;
	/** 関数を実行する関数セット */
	private final SvfrFunctions owner;
	/** 関数ＩＤ */
	private final int id;
	/** 分類（ATTR_SET、ATTR_GET、ATTR_POS のビット集合） */
	private final int cid;
	/** 付加値（呼び出し元はすべて 0） */
	private final int extraValue;
	/** 関数の種類（FormulaDef.OPEN_FUNC、CLOSE_FUNC） */
	private final int kind;
	/** 対象項目を省略したときの引数の数（-1 は省略不可） */
	private final int orig;

	public ScriptMethod(String name, Object extra, SvfrFunctions owner,
			int id, int cid, int extraValue, int kind, int orig) {
		this.name = name;
		this.extra = extra;
		this.owner = owner;
		this.id = id;
		this.cid = cid;
		this.extraValue = extraValue;
		this.kind = kind;
		this.orig = orig;
	}

	/**
	 * 種類なし、対象項目の省略不可で作ります。
	 */
	public ScriptMethod(String name, SvfrFunctions owner, int id, int cid) {
		// Defaults: extra null, extraValue 0, kind 0, orig -1.
		this(name, null, owner, id, cid, 0, 0, -1);
	}

	/** 属性の設定または取得関数の場合 true */
	public boolean isAttr() {
		// True for categories 16, 32, 80 and 96; ATTR_POS (64) alone is not an attribute function.
		return isAttrSet() || isAttrGet();
	}

	public boolean isAttrSet() {
		return (cid & ATTR_SET) != 0;
	}

	public boolean isAttrGet() {
		return (cid & ATTR_GET) != 0;
	}

	public boolean isAttrPos() {
		return (cid & ATTR_POS) != 0;
	}

	/** 対象項目を省略したときの引数の数（-1 は省略不可） */
	public int getCutArgNum() {
		return orig;
	}

	/** 関数名 */
	String getName() {
		return name;
	}

	/** 関数ＩＤ */
	int getId() {
		return id;
	}

	/** 関数を実行する関数セット */
	SvfrFunctions getOwner() {
		return owner;
	}
}
