/*
 * Holds the properties loaded for a print job and a grayscale multiplier, which defaults to 1.
 */
package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.FileProperties;

/**
 * 印刷ジョブ全体で共有する設定.
 */
public class GlobalVariable {
	/** vfreport.properties の内容 */
	public FileProperties props;

	/** グレースケール変換の倍率(1 なら値のまま) */
	public int grayScaleMultiplyer = 1;

	public GlobalVariable(FileProperties props) {
		this.props = props;
	}
}
