/*
 * Wraps the form being printed together with the global settings and the merge mode, and serves
 * its resolution and two field-drawing settings. formInfo and global must be set before any getter
 * runs, because each getter dereferences them.
 */
package jp.co.cybelio.vfreport;

/**
 * 印刷中のフォーム情報のラッパー(ページごとの状態を持つ)
 */
public abstract class FormInfoWrapper {
	/** 包んでいるフォーム */
	protected FormInfo formInfo;
	/** 設定 */
	protected GlobalVariable global;
	/** フォームの合成の仕方(0 は合成しない) */
	protected int addFormMode;

	public FormInfo getFormInfo() {
		return formInfo;
	}

	public int getAddFormMode() {
		return addFormMode;
	}

	/**
	 * フォームの解像度(dpi)
	 */
	public int getResolution() {
		return formInfo.nResolution;
	}

	/**
	 * 取消線の位置の率(文字の大きさに対する上、左、右): 設定 Field.CancelLineRates(コンマ区切り)、
	 * 既定は文字の高さの半分で左右には伸ばさない
	 */
	public double[] getCancelLineRates() {
		double[] rates = { 0.5, 0.0, 0.0 };
		String value = global.props.getProperty("Field.CancelLineRates", (String) null);
		if (value != null) {
			String[] s = value.split(",");
			// Example: "0.4, 0.1" gives {0.4, 0.1, 0.0}. Values past the third are ignored, and a
			// non-number throws NumberFormatException.
			for (int i = 0; i < s.length && i < rates.length; i++) {
				rates[i] = Double.parseDouble(s[i].trim());
			}
		}
		return rates;
	}

	/**
	 * 下線の色の決め方(設定 Field.UnderLineColor、既定 0)
	 */
	public int getUnderLineColor() {
		return global.props.getProperty("Field.UnderLineColor", 0);
	}
}
