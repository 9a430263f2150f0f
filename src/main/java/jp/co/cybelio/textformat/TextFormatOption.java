package jp.co.cybelio.textformat;

import jp.co.cybelio.object.SVFPropertyBean;

/**
 * テキストの書式を指定するオプションのベースとなるインターフェース クラスを作るときは、
 * 必ずこのインターフェースを継承して作成されたい。
 */

public interface TextFormatOption extends SVFPropertyBean {

    /**
     * 他のOptionのプロパティをコピーする
     * 
     * @param option コピー元
     * @return true オプション全てコピー成功の場合
     */

    public boolean copy(TextFormatOption option);

    /**
     * このフォーマットオプションを用いるフォーマッターを設定する
     * 
     * @return 設定の成否
     */
    public boolean setFormatter(TextFormatter formatter);

    /**
     * Optionsの内容を比較する
     * 
     * @param obj 比較対象
     * @return true 等しい場合
     */

    public boolean equalsTo(Object obj);

}
