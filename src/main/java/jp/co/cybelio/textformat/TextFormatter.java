package jp.co.cybelio.textformat;

import java.text.Format;

/**
 * TextOptionをもつオブジェクトはformatterオブジェクトを持つ。
 * 用途：フォーマットオブジェクトのスーパークラスとして使う。
 * formatterの設定および取得はoptionクラスで行う。
 */
public abstract class TextFormatter {
	
	/**
	 * フォーマットオプション
	 */
	public TextFormatOption option;
	/**
	 * フォーマットオプションが持っているフォーマットオブジェクト
	 */
	protected Format formatter;

	/**
	 * テキスト変換オプションを設定する
	 * 
	 * @param option 書式オプション
	 */
	public abstract boolean setOption(TextFormatOption option);

	/**
	 * フォーマッターを初期化（再取得）する。
	 */
	public abstract boolean initFormatter();
	
	/**
	 * 数値をフォーマットする
	 */
	public abstract String format(double d);
	
	/**
	 * テキストをフォーマットする
	 */
	public abstract String format(String s);

	/**
	 * 割合をフォーマットする
	 */
	public abstract String format4Percent(String s);
	
    /**
     * サンプルの文字列用フォーマット
     * @param d 数値
     * @return フォーマット結果
     */
    public abstract String format4Sample(double d);
    /**
     * 割合(%)に於ける有効小数桁数
     * @return 小数桁数
     */
    public abstract int getValidDecimalSize4Percent();
}
