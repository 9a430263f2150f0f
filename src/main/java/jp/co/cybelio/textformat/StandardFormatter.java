/*
 * Formats numbers with java.text.DecimalFormat instead of the SVF library: a numeric string is
 * rounded to at most four decimals, and a percentage to one decimal with a '%' suffix. A single
 * DecimalFormat instance is re-patterned on each call, so the pattern left set is the one from the
 * last call.
 */
package jp.co.cybelio.textformat;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * SVFチャートの書式機能を使わずにオリジナルな書式で表示を行う
 */
public class StandardFormatter extends TextFormatter {
    /**
     * Built with the default locale's symbols, so the decimal separator follows the JVM locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat();
    /**
     * コンストラクタ
     * @param option 書式オプション
     */
    public StandardFormatter(StandardFormatOption option) {
        super();
        this.option = option;
        // Registers this formatter on the option, so the option's getFormatter returns it.
        option.setFormatter(this);
        initFormatter();
    }
    /**
     * OptionがStandardFormatOptionの場合のみ設定する
     * @param option 書式オプション
     */
    public boolean setOption(TextFormatOption option) {
        if (option instanceof StandardFormatOption) {
            this.option = option;
            option.setFormatter(this);
            initFormatter();
            return true;
        }
        return false;
    }
    public boolean initFormatter() {
        // 特に初期化を行うことはない             
        return true;
    }

    /**
     * 数値を整形する
     */
    public String format(double d) {
        // Goes through the string path; Double.toString may give exponent form such as 1.0E10,
        // which BigDecimal accepts, giving "10000000000".
        return format(Double.toString(d));
    }
    /**
     * テキストを整形する
     */
    public String format(String s) {
        // '#0.####' has no grouping and keeps 0–4 decimals with HALF_EVEN rounding: "3.14159" →
        // "3.1416", "2.50" → "2.5", "0.00001" → "0".
        decimalFormat.applyPattern("#0.####");      
        decimalFormat.setMinimumIntegerDigits(1);   
        
        try { 
            BigDecimal num = new BigDecimal(s);
            return decimalFormat.format(num);
        } catch (NumberFormatException e){
            // A non-numeric string such as "abc" or "" is shown as "0".
            return "0";
        }
    }
    public String format4Percent(String s) {
        decimalFormat.applyPattern("#0.#");      
        decimalFormat.setMinimumIntegerDigits(1);   
        // There is no catch here, so a non-numeric string throws NumberFormatException to the
        // caller; "12.34" gives "12.3%".
        BigDecimal num = new BigDecimal(s);
        return decimalFormat.format(num) + "%";
    }
    /* (非 Javadoc)
     * @see jp.co.cybelio.textformat.TextFormatter#format4Sample(double)
     */
    public String format4Sample(double d) {
        return format(d);
    }
    /* (非 Javadoc)
     * @see jp.co.cybelio.textformat.TextFormatter#getValidDecimalSize4Percent()
     */
    public int getValidDecimalSize4Percent() {
        // Matches the single decimal of the '#0.#' pattern used by format4Percent.
        return 1;
    }

}
