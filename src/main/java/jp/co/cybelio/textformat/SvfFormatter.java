/*
 * Formats values by building a FORMAT(value,"expression") call from its SvfFormatOption's
 * expression, passing it to the SVFFormatterAction the option finds through its parent beans, and
 * stripping leading whitespace from the answer. The constructor and setOption link option and
 * formatter both ways. The option needs a parent chain that reaches a GraphicProperties bean
 * before output differs from input, and any failure during evaluation returns the input unchanged.
 */
package jp.co.cybelio.textformat;

/**
 * SVFの書式ライブラリを使って表示を行う
 */
public class SvfFormatter extends TextFormatter {
	/**
	 * コンストラクタ
	 * 
	 * @param option 書式オプション
	 */
	public SvfFormatter(SvfFormatOption option) {
		super();
		this.option = option;
		option.setFormatter(this);
		initFormatter();
	}

	/**
	 * OptionがSvfFormatOptionの場合のみ設定する
	 * 
	 * @param option 書式オプション
	 */
	public boolean setOption(TextFormatOption option) {
		if (option instanceof SvfFormatOption) {
			this.option = option;
			option.setFormatter(this);
			initFormatter();
			return true;
		}
		return false;
	}

	public boolean initFormatter() {
		return true;
	}

	/**
	 * 数値を整形する
	 */
	public String format(double d) {
		return format(Double.toString(d));
	}
	/**
	 * s はNumeric型文字列
	 * ignoreStart trueの場合は s を引用符で囲まない。
	 */
	private String formatCore(String s,boolean ignoreStart) {
		// The cast relies on the constructor and setOption only ever storing an SvfFormatOption.
		SvfFormatOption op = (SvfFormatOption) option;
		// With ignoreStart false the value is quoted, e.g. s "12.5" and expression "ZZ9.99" give
		// FORMAT("12.5","ZZ9.99"); both public callers pass false.
		String start = (ignoreStart) ? "" : "\"";
		String formatterMethod = createFormatMethod(start + s + start,
				op.getExpression());
		String res = s;
		try {
			// A missing action, null from getSVFFormatterAction, raises NullPointerException here;
			// the catch prints it and s is returned unformatted.
			String result = op.getSVFFormatterAction().format(formatterMethod);
			// 先頭の余計な空白をカット
			if (result != null) {
				res = trimStartString(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * テキストを整形する
	 */
	public String format(String s) {
		return formatCore(s,false);
	}

	/**
	 * Same path as format, so the expression alone decides the percent layout, and no '%' is
	 * appended here, unlike StandardFormatter.
	 */
	public String format4Percent(String s) {
		return formatCore(s,false);
	}

	/**
	 * "FORMAT(s,"expression")"という文字列を返す
	 *
	 * @param s
	 *            フォーマット対象
	 * @param expression
	 *            フォーマット定数
	 * @return フォーマットメソッド
	 */
	public static String createFormatMethod(String s, String expression) {
		StringBuffer sb = new StringBuffer();
		// s is inserted as given, so the caller supplies any quotes around it.
		sb.append("FORMAT(").append(s).append(",\"").append(expression).append(
				"\")");
		return sb.toString();
	}

	/**
	 * String頭にある空白を削除
	 *
	 * @param s
	 *            元のString
	 * @return 空白を削除したもの
	 */
	public static String trimStartString(String s) {
		if (s == null)
			return s;
		// Returns the suffix from the first non-whitespace char; an empty or all-whitespace string
		// comes back unchanged rather than as "".
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return s.substring(i);
			}
		}
		return s;
	}

	public String format4Sample(double d) {
		return format(d);
	}
	/* (非 Javadoc)
     * @see jp.co.cybelio.textformat.TextFormatter#getValidDecimalSize4Percent()
     */
    public int getValidDecimalSize4Percent() {
        String expression = ((SvfFormatOption)option).expression.toUpperCase();
        int ret = 0;
        // 小数点位置検索
        int point1 = expression.indexOf('.');
        if (point1 < 0) point1 = expression.indexOf('V');
        if (point1 < 0) point1 = expression.indexOf('P');
        if (point1 >= 0) {
        	point1++;
        	// 小数点から後がZまたは9続きの場合、指定桁数
        	while(expression.length() > point1) {
        		char c = expression.charAt(point1);
        		if (c == 'Z' || c == '9') {
        			ret++;
        			point1++;
        		} else break;
        	}
        }
        return ret;
    }

}
