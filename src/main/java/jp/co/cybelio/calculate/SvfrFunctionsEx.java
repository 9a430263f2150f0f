package jp.co.cybelio.calculate;

import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.util.FileProperties;

/**
 * 拡張された組み込み関数セットです（属性関数セットの基底）。
 */
public class SvfrFunctionsEx extends SvfrFunctions {

	public SvfrFunctionsEx(FileProperties props, ClusteredStringBuilder builder) {
		super(props, builder);
	}
}
