/*
 * Keeps chart attribute values as a list of rows, each row a map from upper-cased attribute name
 * to value plus an extra detail-number entry. add turns a record number into a row index by
 * subtracting the first record number it saw, then reuses that row or appends a new one. The
 * getters read rows by index, or read the first or last row.
 */
package jp.co.cybelio.formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MChart用の属性値情報を保持する
 */
public class ChartAttrDataTable {

	// 行ごとに Key→属性値名、Value→属性値 のMapを保持する
	private List<Map<String, String>> recordDatas = null;
	private int adjustIndex = 0;
	private static final String DETAIL_KEY = "$$ATTR_DETAIL_NO$$";

	/**
	 * 基底のコンストラクタ
	 */
	public ChartAttrDataTable() {
		super();

		recordDatas = new ArrayList<Map<String, String>>();
	}

	/**
	 * 要素を追加する。detailNoは標準で追加される。 attrsにはKey(属性値名),Value(属性値)の順で記述すること。<br>
	 * 
	 * @param recNo
	 *            レコード番号（最初に追加した番号を0行目とする）
	 * @param detailNo
	 *            detailNo
	 * @param attrs
	 *            属性値名と属性値を交互に並べた配列
	 */
	public void add(int recNo, int detailNo, String[] attrs) {
		Map<String, String> data = null;
		if (recordDatas.size() == 0) {
			// The first record number becomes the base, so records 5, 6 and 7 fill rows 0, 1 and
			// 2.
			adjustIndex = recNo;
			data = new HashMap<String, String>();
			recordDatas.add(data);
		} else {
			int detailIndex = recNo - adjustIndex;
			// An index past the end appends just one row, so record 9 after records 5 to 7 lands
			// in row 3, not row 4.
			if (recordDatas.size() > detailIndex) {
				data = recordDatas.get(detailIndex);
			} else {
				data = new HashMap<String, String>();
				recordDatas.add(data);
			}
		}
		// attrs must hold name-value pairs; with an odd length, reading the value after the last
		// name throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < attrs.length; i = i + 2) {
			data.put(attrs[i].toUpperCase(), attrs[i + 1]);
		}
		// The most recent add to a row sets that row's detail number.
		data.put(DETAIL_KEY, String.valueOf(detailNo));
	}

	/**
	 * 保持している属性値より、指定した行の値を返す。
	 * 
	 * @param iNo
	 *            行番号(Detail単位の0～)
	 * @return Map　指定したキー（String)と値のオブジェクト（String）のMap
	 */
	public Map<String, String> get(int iNo) {
		return (iNo >= 0) && (recordDatas.size() > iNo) ? recordDatas.get(iNo) : null;
	}

	/**
	 * 属性値を保持するMap構造をクリアする。
	 */
	public void clear() {
		recordDatas.clear();
	}

	/**
	 * テーブルの行数(Detail数)を返す。
	 */
	public int getSize() {
		return recordDatas.size();
	}

	/**
	 * 最終行のdetailNoを返す。
	 * 
	 * @return 最終行のdetailNo
	 */
	public int getMaxDetailNo() {
		String data = getLastDetailData(DETAIL_KEY);
		// An empty table yields 0.
		return data == null ? 0 : Integer.parseInt(data);
	}

	/**
	 * 先頭行のdetailNoを返す。
	 * 
	 * @return 先頭行のdetailNo
	 */
	public int getMinDetailNo() {
		String data = getFirstDetailData(DETAIL_KEY);
		return data == null ? 0 : Integer.parseInt(data);
	}

	public String getFirstDetailData(String key) {
		return recordDatas.size() > 0 ? recordDatas.get(0).get(key) : null;
	}

	public String getLastDetailData(String key) {
		int size = recordDatas.size() - 1;
		return size >= 0 ? recordDatas.get(size).get(key) : null;
	}

	public String getDetailData(int idx, String key) {
		return (idx >= 0) && (recordDatas.size() > idx) ? recordDatas.get(idx).get(key) : null;
	}
}
