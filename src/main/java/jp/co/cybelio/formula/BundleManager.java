/*
 * Holds bundle fields for formula reference in two lazily created maps. One is keyed by bundle
 * name and then bundle number; the other is keyed by a combined name-and-number string and holds
 * the current referenced field. Both maps start null and go back to null on reset(true). Readers
 * return null while a map is absent, while confirmBundleFieldMap and getBdFldRstCurrents(false)
 * create a map on demand. identifyCurrent reads the current-field map with the key built by
 * decideCurRstKey.
 */
package jp.co.cybelio.formula;

import java.util.HashMap;
import java.util.Map;

import jp.co.cybelio.vfreport.BundleField;

/**
 * ［属性値式］<Br>
 * 概要：BundleField・BundleRecordの算式参照を制御するためのクラス
 */
public class BundleManager {
	/** 関連メジャーレベルID */
	public static final String cvsid = "$Revision: 8.1 $";

	/** BundleField名をキーとするBundleFieldMap */
	private Map<String, Map<Integer, BundleField>> bundleFieldMap;

	/** 現在の算式参照BundleFieldを格納するMap */
	private Map<String, BundleField> bdFldRstCurrents;

	/**
	 * コンストラクタ。
	 */
	public BundleManager() {
		reset();
	}

	/**
	 * 全クリアする。
	 */
	public void reset() {
		reset(true);
	}

	/**
	 * 全クリアする。
	 * 
	 * @param isInit
	 *            true...初期化開始時のクリア
	 */
	public void reset(boolean isInit) {
		// reset(false) clears nothing; only the initialization reset drops both maps.
		if (isInit) {
			// 初期化開始時のクリア
			bundleFieldMap = null;
			bdFldRstCurrents = null;
		}
	}

	/**
	 * BundleFieldMapを返す。
	 */
	public Map<String, Map<Integer, BundleField>> getBundleFieldMap() {
		return bundleFieldMap;
	}

	/**
	 * BundleFieldを設定するためにBundleFieldMapが設定されていなければ設定する。
	 */
	public Map<String, Map<Integer, BundleField>> confirmBundleFieldMap() {
		if (bundleFieldMap == null) {
			// 保存用のHashMapを生成する。
			bundleFieldMap = new HashMap<String, Map<Integer, BundleField>>();
		}
		return bundleFieldMap;
	}

	/**
	 * BundleFieldの名前を指定してそれに対応したBundleFieldMapを返す。
	 * 
	 * @param bdName
	 *            BundleField名
	 */
	public Map<Integer, BundleField> getBundleFieldNameMap(String bdName) {
		if (bdName == null) {
			return null;
		}

		if (bundleFieldMap == null) {
			return null;
		}
		return bundleFieldMap.get(bdName);
	}

	/**
	 * 名前と番号を指定してBundleFieldを返す。
	 * 
	 * @param bdName
	 *            BundleField名
	 * @param btNo
	 *            Bundle番号
	 */
	public BundleField getBundleField(String bdName, Integer btNo) {
		if ((bdName == null) || (btNo == null)) {
			return null;
		}

		Map<Integer, BundleField> btFldNo = getBundleFieldNameMap(bdName);
		if (btFldNo == null) {
			return null;
		}

		return btFldNo.get(btNo);
	}

	/**
	 * 算式参照を行うBundleを格納するためのMapを返す。
	 * 
	 * @param isRefer
	 *            true...参照時
	 */
	public Map<String, BundleField> getBdFldRstCurrents(boolean isRefer) {
		// Reading callers pass true so a lookup never allocates the map; only a caller passing
		// false creates it.
		if ((bdFldRstCurrents == null) && (!isRefer)) {
			// 保存用のHashMapを生成
			bdFldRstCurrents = new HashMap<String, BundleField>();
		}
		return bdFldRstCurrents;
	}

	/**
	 * 現在データを格納するためのキーを割り出す。
	 * 
	 * @param refBdFld
	 *            参照BundleField
	 * @return BundleField名;Bundle番号
	 */
	public String decideCurRstKey(BundleField refBdFld) {
		String sep = FormulaDef.SEPS_REFCURRENTS_KEY;
		String bdName = null;
		Integer btNo = null;

		StringBuilder rstKeyBuf = new StringBuilder();

		if (refBdFld != null) {
			bdName = refBdFld.getName();
			btNo = refBdFld.getNumber();
			rstKeyBuf.append(bdName);
			rstKeyBuf.append(sep);
			rstKeyBuf.append(btNo);
		}
		return rstKeyBuf.toString();
	}

	/**
	 * 現在データを取得する。
	 * 
	 * @param refBdFld
	 *            参照BundleField
	 * @return 現在の参照BundleField
	 */
	public BundleField identifyCurrent(BundleField refBdFld) {
		BundleField bdFld = null;

		// Passing true creates nothing, so with no stored current fields the result is null.
		Map<String, BundleField> bdFlds = getBdFldRstCurrents(true);

		if (bdFlds != null) {
			bdFld = bdFlds.get(decideCurRstKey(refBdFld));
		}

		return bdFld;
	}

}
