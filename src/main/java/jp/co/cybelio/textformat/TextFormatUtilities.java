/*
 * Maps a format option to its matching formatter and to a numeric kind. The standard path is the
 * fallback for any other option type, null included.
 */
package jp.co.cybelio.textformat;

/**
 * テキストOptionに対応したformatterを探す
 */
public class TextFormatUtilities {
    /**
     * テキストOptionからTextFormatterを作成する
     * 
     * @param textFormatOption 書式オプション
     * @return 作成したformatter
     */
    public static TextFormatter getTextFormatter(TextFormatOption textFormatOption) {
        TextFormatter formatter = null;
        if (textFormatOption instanceof StandardFormatOption) {
            // The formatter constructor links itself into the option, so the returned formatter
            // and the option refer to each other.
            formatter = new StandardFormatter((StandardFormatOption) textFormatOption);
        } else if (textFormatOption instanceof SvfFormatOption) {
            formatter = new SvfFormatter((SvfFormatOption) textFormatOption);
        } else {
            System.out.println("wrong formatter type!");
            // The fallback formatter gets a fresh option, so the option passed in stays unlinked.
            formatter = new StandardFormatter(new StandardFormatOption());
        }
        // Both constructors already call initFormatter, and both implementations only return true.
        formatter.initFormatter();
        return formatter;
    }
    /**
     * 書式オプションの種類を示す番号を返す
     * 
     * @param textFormatOption 書式オプション
     * @return 標準は0、SVF書式は1
     */
    public static int getFormatIndex(TextFormatOption textFormatOption) {
        // 0 means standard and 1 means SVF expression; unknown types and null report 0, the same
        // as standard.
        if (textFormatOption instanceof StandardFormatOption) {
            return 0; 
        } else if (textFormatOption instanceof SvfFormatOption) {
            return 1; 
        } else {
            System.out.println("wrong formatter type!!");
            return 0;
        }
    }
}
