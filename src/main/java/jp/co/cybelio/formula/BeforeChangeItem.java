package jp.co.cybelio.formula;

/**
 * [算式][属性公式]<Br>
 * 概要：更新前の内容を退避するオブジェクトクラス
 */
public class BeforeChangeItem implements Cloneable {
	public static final String cvsid = "$Revision: 8.0 $";

	/** 書き替えられる前の内容 */
	private Object before;

	/** 領域ID */
	private int zone;

	/** 型 */
	private int type;

	/** true...本体内 */
	private boolean isInBase;

	/** 識別index 1 */
	private int idx1;

	/** 識別index 2 */
	private int idx2;

	/** フォームコピー内の位置 */
	private int fcIdx;

	/** 繰り返し内の位置 */
	private int rpIdx;

	/** サブアドレス番号（未設定時は-1） */
	private int sideIdx;

	/** インスタンス番号 */
	private int id = ++lastid;

	/** 番号採番用カウンタ */
	private static int lastid = 0;

	/** インスタンス個数確認用カウンタ */
	private static int insCount = 0;

	/** インスタンス番号を取得するメソッド（デバッグ用） */
	protected int getId() {
		return id;
	}

	/**
	 * インスタンス数を返す（for Debug）。
	 * 
	 * @return インスタンス数
	 */
	protected static int getInstanceCount() {
		return insCount;
	}

	/**
	 * 更新前の内容を返す。
	 * 
	 * @return 更新前の内容
	 */
	public Object getBefore() {
		return before;
	}

	/**
	 * 領域IDを返す。
	 * 
	 * @return 領域ID
	 */
	public int getZone() {
		return zone;
	}

	/**
	 * 型を返す。
	 * 
	 * @return 型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 本体内かどうかを返す。
	 * 
	 * @return true...本体内
	 */
	public boolean isInBase() {
		return isInBase;
	}

	/**
	 * 識別indexを返す。
	 * 
	 * @return 識別index1
	 */
	public int getIdx1() {
		return idx1;
	}

	/**
	 * 識別indexを返す。
	 * 
	 * @return 識別index2
	 */
	public int getIdx2() {
		return idx2;
	}

	/**
	 * フォームコピー内の位置を返す。
	 * 
	 * @return フォームコピー内の位置
	 */
	public int getFcIdx() {
		return fcIdx;
	}

	/**
	 * 繰り返し内の位置を返す。
	 * 
	 * @return 繰り返し内の位置
	 */
	public int getRpIdx() {
		return rpIdx;
	}

	/**
	 * サブアドレス番号を返す。
	 * 
	 * @return サブアドレス番号
	 */
	public int getSideIdx() {
		return sideIdx;
	}

	/**
	 * サブアドレス番号を設定する。
	 * 
	 * @param sdx
	 *            サブアドレス番号
	 */
	public void setSideIdx(int sdx) {
		sideIdx = sdx;
	}

	/**
	 * 属性値を更新する。
	 * 
	 * @param newValue
	 *            新しい属性値
	 */
	public void setBefore(Object newValue) {
		before = newValue;
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param before
	 *            書き替えられる前の内容
	 * @param zone
	 *            領域ID
	 * @param type
	 *            型
	 * @param isInBase
	 *            本体内
	 * @param idx1
	 *            識別index1
	 * @param idx2
	 *            識別index2
	 * @param fcIdx
	 *            フォームコピー内の位置
	 * @param rpIdx
	 *            繰り返し内の位置
	 */
	public BeforeChangeItem(Object before, int zone, int type, boolean isInBase, int idx1, int idx2, int fcIdx, int rpIdx) {
		insCount++; // only for debug
		this.before = before;
		this.zone = zone;
		this.type = type;
		this.isInBase = isInBase;
		this.idx1 = idx1;
		this.idx2 = idx2;
		this.fcIdx = fcIdx;
		this.rpIdx = rpIdx;

		// -1 marks "no sub-address" until setSideIdx is called.
		sideIdx = -1;
	}

	/**
	 * implements as Clonable
	 */
	@Override
	public BeforeChangeItem clone() {
		try {
			// This is a shallow copy: the clone shares the before object and gets the same id, and
			// insCount is not increased.
			return (BeforeChangeItem) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; it is wrapped as -721 only to
			// meet the checked signature.
			throw new FormulaException(-721, e.toString());
		}
	}

}
