package jp.co.cybelio.forme2.core.item.field;

import java.util.ArrayList;
import java.util.List;

/**
 * テキストエリア内のユーザーフィールドのマークアップを扱います。
 * <br>
 * New style: the element {@code <Field name="NAME"/>} of the TextFrame XML. Old style: the text
 * {@code &NAME;} (written {@code &amp;NAME;} in the XML), which is a field only when NAME is one
 * of the known field names.
 */
public class UserField {

	/** 新しい形式の前半 */
	private static final String NEW_START = "<Field name=\"";
	/** 新しい形式の後半 */
	private static final String NEW_END = "\"/>";

	/**
	 * 書式からフィールドのマークアップを探します。
	 *
	 * @param format 書式
	 * @param computeStatus 探し始める位置
	 * @param userFields 既知のフィールド名、null は名前を限らない
	 * @param preferences 1 のビットが立っていれば名前の大文字小文字を区別しない
	 * @return マークアップごとに {フィールド名(String、userFields にある綴り), 開始位置(Integer), 終了位置(Integer、含まない)}
	 */
	public static Object[][] recognizeMarkup(String format, int computeStatus, String[] userFields, int preferences) {
		final List<Object[]> found = new ArrayList<Object[]>();
		// Only bit 1 is read. Typesetter passes 0, so names match case-sensitively there.
		final boolean ignoreCase = 0 != (preferences & 1);
		int i = computeStatus;
		final int length = format.length();
		while (length > i) {
			final char c = format.charAt(i);
			int nameStart = -1;
			int nameEnd = -1;
			int end = -1;
			if ('&' == c) {
				final int semi = format.indexOf(';', i + 1);
				// The name runs to the first ';' and must be non-empty and contain only letters,
				// digits, '_', '-' or '.', so "& x;" is skipped.
				if (0 < semi && isName(format, i + 1, semi)) {
					nameStart = i + 1;
					nameEnd = semi;
					end = semi + 1;
				}
			} else if ('<' == c && format.startsWith(NEW_START, i)) {
				// The name runs up to the first closing quote-slash-bracket and is not checked by
				// isName.
				final int close = format.indexOf(NEW_END, i + NEW_START.length());
				if (0 < close) {
					nameStart = i + NEW_START.length();
					nameEnd = close;
					end = close + NEW_END.length();
				}
			}
			if (-1 != end) {
				final String name = known(format.substring(nameStart, nameEnd), userFields, ignoreCase);
				if (null != name) {
					found.add(new Object[] { name, Integer.valueOf(i), Integer.valueOf(end) });
					// Scanning resumes after the markup, otherwise one char on, so in "&&x;" the
					// field is found at index 1. Example: "A&x;B" with {"x"} gives {"x", 1, 4}.
					i = end;
					continue;
				}
			}
			i++;
		}
		return found.toArray(new Object[found.size()][]);
	}

	/**
	 * フィールドのマークアップを作ります。
	 *
	 * @param name フィールド名
	 * @param newStyle true は要素の形式、false は &amp;NAME; の形式
	 * @return マークアップ
	 */
	public static String createUserFieldMarkup(String name, boolean newStyle) {
		return newStyle ? NEW_START + name + NEW_END : '&' + name + ';';
	}

	/** 名前に使える文字だけか */
	private static boolean isName(String s, int from, int to) {
		if (from >= to) {
			return false;
		}
		for (int i = from; to > i; i++) {
			final char c = s.charAt(i);
			if (!Character.isLetterOrDigit(c) && '_' != c && '-' != c && '.' != c) {
				return false;
			}
		}
		return true;
	}

	private static String known(String name, String[] userFields, boolean ignoreCase) {
		if (null == userFields) {
			// Null means any well-formed name counts as a field, so "&amp;" is then a field named
			// amp.
			return name;
		}
		for (String field : userFields) {
			if (ignoreCase ? field.equalsIgnoreCase(name) : field.equals(name)) {
				// Returns the listed spelling, so with ignoreCase "&X;" yields "x" when "x" is
				// listed.
				return field;
			}
		}
		return null;
	}
}
