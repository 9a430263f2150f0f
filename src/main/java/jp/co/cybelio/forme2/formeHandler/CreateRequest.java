/*
 * Joins the array elements with "." between them, sizing the buffer in advance to the exact result
 * length that getStringLength computes.
 */
package jp.co.cybelio.forme2.formeHandler;

/**
 * request文字列作成クラス
 */
public class CreateRequest {

    /**
     * request文字列取得
     * @param str 分割されたrequest
     * @return request文字列
     */
    public static String getRequest(String[] str) {
        final String separator = ".";

        StringBuffer result = new StringBuffer(getStringLength(str, separator));
        for (int i = 0; i < str.length - 1; i++) {
            result.append(str[i]);
            result.append(separator);
        }
        result.append(str[str.length-1]);

        return result.toString();
    }

    /**
     * 文字列長さ取得
     * @param str 文字列配列
     * @param seq 連結文字
     * @return 文字列合計長さ
     */
    private static int getStringLength(String[] str, String seq) {
        int stringLength = 0;
        for (int i = 0; i < str.length; i++) {
            stringLength += str[i].length();
        }
        // With n parts there are n-1 separators, so {"a","bc","d"} gives 4 + 2 = 6, the length of
        // "a.bc.d".
        stringLength += seq.length() * (str.length - 1);

        return stringLength;
    }

}
