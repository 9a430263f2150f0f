/*
 * One static call supplies the class loader for loading implementations.
 */
package jp.co.cybelio.forme2.util.svf;

/**
 * 様式の読み込み、書き出し処理の実装を読み込みます。
 */
public class SVFXUtility {

	/**
	 * 実装を読み込むクラスローダーを返します。実装はこのライブラリと同じクラスパスから読みます。
	 *
	 * @return クラスローダー
	 */
	public static ClassLoader launchImpl() {
		// Null when the bootstrap loader loaded this class.
		return SVFXUtility.class.getClassLoader();
	}
}
