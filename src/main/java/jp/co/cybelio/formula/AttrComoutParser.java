/*
 * Reads and writes COMOUT attribute strings such as /{ATST (NAME) 0 ('_set_csv="a.csv"')}/. Their
 * space-separated parts are type, item name, repeat index and function block, then an optional
 * parent name and record number. parse(String, boolean) scans the text once and fills an
 * AttrComout, storing each function's arguments with their positions and quoting; createComout
 * builds the string back from that object. getFilePath and replaceFilePath use fileUseFuncs to
 * find which argument of a function holds the output file path, so a path is changed by calling
 * replaceFilePath and then createComout. The other parse overloads split delimited lists with
 * quote marks and backslash escapes.
 */
package jp.co.cybelio.formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttrComoutParser {	
	public static char SEPS_CHANGE_START_MARK = "(".charAt(0);
	public static char SEPS_CHANGE_END_MARK = ")".charAt(0);
	public static char SEPS_METHOD_NAME_PARAM = "=".charAt(0);
	public static char SEPS_STRING_START_MARK = "\"".charAt(0);
	public static char SEPS_ONE_CHANGE_START_MARK = "'".charAt(0);
	public static char SEPS_METHOD_PARAM_PARAM = ",".charAt(0);
	/**
	 * Maps a lower-case function name to the zero-based index of the argument that holds the
	 * output file path; _set_csv uses its first argument.
	 */
	public static Map<String, Integer> fileUseFuncs = getFileUseFunctions();
	
	/**
	 * Four-letter type codes accepted by isAttrComout; parse does not check the type against them.
	 */
	private static Set<String> attrComoutType = getAttrComoutTypes();
	
	private static Map<String, Integer> getFileUseFunctions() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		/* コレクションの引数に_set_csvを引数にもつ場合、第1引数目(n)が
		 * 出力するファイル名のパラメータになる。*/
		map.put("_set_csv",0);
		return map;
	}
	
	private static Set<String> getAttrComoutTypes() {
		Set<String> set = new HashSet<String>();
		set.add("ATST");
		set.add("ATSN");
		set.add("ATSF");
		set.add("ATSB");
		set.add("ATFN");
		set.add("ATBN");
		return set;
	}
	
	
	/** COMOUT属性か判定します。 <br>
	 * COMiNS,COMiNE等の記法には対応しません。
	 * @param str 対象文字列
	 * @return 判定結果 true:COMOUT属性、false:それ以外
	 */
	public static boolean isAttrComout(String str) {
		// str must not be null. In the prefixed form the type sits at indexes 2 to 5, index 6 must
		// be a space and at least one more character must follow it, e.g. "/{ATSN x" has length 8
		// and yields ATSN; a bare string must equal a type exactly.
		if(str.startsWith("/{")) {
			/* 「/{」と種別4文字の後に半角スペースがあるか判定 */
			if(str.length() > 7 && str.charAt(6) == ' ') {
				String typeName = str.substring(2, 6);
				return attrComoutType.contains(typeName);
			}
		} else {
			return attrComoutType.contains(str);
		}
		return false;
	}

	
	public static void replaceFilePath(AttrComout attrComout, String filePath) {
		// Function names are lower-cased before lookup; the first matching function whose argument
		// list is long enough is changed and the loop stops. comStartIdx and comEndIdx are left
		// unchanged, so the new text takes effect through createComout, and the kept delimiter
		// means a quoted argument stays quoted.
		for (String key : attrComout.functions.keySet()) {
			if(fileUseFuncs.containsKey(key.toLowerCase())) {
				List<AttrComoutArgData> argList = attrComout.functions.get(key);
				Integer idx = fileUseFuncs.get(key.toLowerCase());
				if (idx < argList.size()) {
					AttrComoutArgData argData = argList.get(idx);
					argData.arg = FormulaDef.escape(filePath);
					break;
				}
			}
		}
	}
	
	
	public static String getFilePath(String comout) {
		// Parses with escapes enabled, so backslashes are removed from the returned path.
		AttrComout attrComout = AttrComoutParser.parse(comout, true);
		return getFilePath(attrComout);
	}
	
	
	/**
	 * Returns the raw argument text of the first matching function whose list is long enough, or
	 * null when there is none.
	 */
	public static String getFilePath(AttrComout attrComout) {
		/* "_set_csv"が存在する場合、その第1引数が正しいファイルパスになります。
		 * 意味解析とかはしていないので、パラメータが正しくない場合も、そのまま返します*/
		for (String key : attrComout.functions.keySet()) {
			if(fileUseFuncs.containsKey(key.toLowerCase())) {
				List<AttrComoutArgData> argList = attrComout.functions.get(key);
				Integer idx = fileUseFuncs.get(key.toLowerCase());
				if (idx < argList.size()) {
					AttrComoutArgData argData = argList.get(idx);
					return argData.arg;
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Writes type, parenthesised item name, rpIdx and the functions in map order as 'key=arg,...'
	 * joined by commas; parentName and recNo are not written. An argument is wrapped in double
	 * quotes only when its delimiter is the double quote, e.g. _set_csv with quoted a.csv becomes
	 * '_set_csv="a.csv"'.
	 */
	public static String createComout(AttrComout attrComout) {
		StringBuilder sb = new StringBuilder();
		sb.append("/{")
			.append(attrComout.type)
			.append(" ")
			.append(SEPS_CHANGE_START_MARK)
			.append(attrComout.itemName)
			.append(SEPS_CHANGE_END_MARK)
			.append(" ")
			.append(attrComout.rpIdx)
			.append(" ")
			.append(SEPS_CHANGE_START_MARK);
		boolean isFirst = true;
		for (String key : attrComout.functions.keySet()) {
			if(!isFirst) {
				sb.append(SEPS_METHOD_PARAM_PARAM);
			}
			isFirst = false;
			sb.append(SEPS_ONE_CHANGE_START_MARK).append(key).append("=");
			boolean isFirst2 = true;
			for (AttrComoutArgData argData : attrComout.functions.get(key)) {
				if(!isFirst2) {
					sb.append(SEPS_METHOD_PARAM_PARAM);
				}
				isFirst2 = false;
				if(argData.delimiter == SEPS_STRING_START_MARK) {
					sb.append(argData.delimiter).append(argData.arg).append(argData.delimiter);
				} else {
					sb.append(argData.arg);
				}
			}
			sb.append(SEPS_ONE_CHANGE_START_MARK);
		}
		sb.append(SEPS_CHANGE_END_MARK);
		sb.append("}/");
		return sb.toString();
	}
	
	
	public static AttrComout parse(String str, boolean isEscaped) {
		AttrComout attrComout = new AttrComout();
		// With escapes enabled, the backslash before an escaped character is dropped from the
		// collected text; otherwise it is kept.
		int shift = (isEscaped ?  1 : 0);
		// The /{ and }/ wrappers are optional and are skipped when present.
		int start = (str.startsWith("/{")) ? 2 : 0;
		int end = (str.endsWith("}/")) ? str.length() - 2
				: str.length();
		int argStartPos = 0;
		int attrPartIdx = 0;
		boolean oneParams = false;
		boolean strParams = false;
		boolean funcsScope = false;
		boolean isEscapeChar = false;
		String argName = "";
		StringBuilder sb = new StringBuilder();
		int beginIdx = start;
		
		// One pass with flags for three scopes: oneParams between single quotes, strParams between
		// double quotes and funcsScope between parentheses. Text is copied into sb in slices
		// starting at beginIdx, so a branch that ends a token appends its slice before moving
		// beginIdx.
		for (int i = start; i < end; i++) {
			char c = str.charAt(i);
			if(isEscapeChar) {
				// Escape後の文字
				isEscapeChar = false;
				// i - shift cuts the slice just before the backslash when escapes are on; beginIdx
				// = i keeps the escaped character, which therefore never acts as a delimiter.
				sb.append(str.substring(beginIdx, i - shift));
				beginIdx = i;
			} else if(c == '\\') {
				// Escape文字
				isEscapeChar = true;
			} else if (c == ' ') {
				// Spaces split the top-level parts only outside all scopes, so spaces inside
				// quotes or parentheses stay part of the value.
				if(!(oneParams || strParams || funcsScope)) {
					sb.append(str.substring(beginIdx, i));
					// Part 3 is the function block, whose arguments the quote branches already
					// stored, so its text is dropped here; a non-numeric part 2 or 5 makes
					// parseInt or valueOf throw NumberFormatException.
					switch(attrPartIdx) {
						case 0:
							// 実行メソッド種別
							attrComout.type = sb.toString();
							break;
						case 1:
							// 印字項目名
							attrComout.itemName = sb.toString();
							break;
						case 2:
							// 繰り返しインデックス
							attrComout.rpIdx = Integer.parseInt(sb.toString());
							break;
						case 4:
							// 親項目名
							attrComout.parentName = sb.toString();
							break;
						case 5:
							// レコード順序番号
							attrComout.recNo = Integer.valueOf(sb.toString());
							break;
					}
					sb.setLength(0);
					beginIdx = i + 1;
					attrPartIdx++;
				}
			} else if (c == SEPS_METHOD_NAME_PARAM && !strParams){
				sb.append(str.substring(beginIdx, i));
				argName = sb.toString();
				attrComout.functions.put(argName, new ArrayList<AttrComoutArgData>());
				sb.setLength(0);
				argStartPos = i + 1;
				beginIdx = argStartPos;
			} else if (c == SEPS_ONE_CHANGE_START_MARK && !strParams) {
				// メソッド引数分の終了
				if(oneParams) {
					sb.append(str.substring(beginIdx, i));
					// Skipped when empty, e.g. right after a closing double quote, so a quoted
					// argument is not stored twice.
					if(sb.length() > 0) {
						putArgData(attrComout, sb, argStartPos, i, argName, c);
					}
				}
				// The toggle means quotes must pair; an unclosed single quote keeps later spaces
				// from splitting and stops the tail handling after the loop.
				oneParams = !oneParams;
				argStartPos = i + 1;
				beginIdx = argStartPos;
			} else if (c == SEPS_STRING_START_MARK) {
				// 文字列パラメータの終了
				if (strParams) {
					sb.append(str.substring(beginIdx, i));
					// A double-quoted argument is stored even when empty and records the quote as
					// its delimiter; comStartIdx is just past the opening quote and comEndIdx is
					// the closing quote.
					putArgData(attrComout, sb, argStartPos, i, argName, c);
				}
				strParams = !strParams;
				argStartPos = i + 1;
				beginIdx = argStartPos;
			} else if (c == SEPS_CHANGE_START_MARK) {
				// While a scope is already open a further ( is plain text, and the first ) below
				// closes the scope.
				if (!(oneParams || strParams) && !funcsScope) {
					argStartPos = i + 1;
					beginIdx = argStartPos;
					funcsScope = true;
				}
			} else if (c == SEPS_CHANGE_END_MARK && !(oneParams || strParams)) {
				// The pending slice is appended without the parenthesis, which is how the item
				// name loses its brackets before the next space stores it.
				sb.append(str.substring(beginIdx, i));
				beginIdx = i + 1;
				funcsScope = false;
			} else if (c == SEPS_METHOD_PARAM_PARAM && !strParams) {
				// メソッド引数パラメータの終了
				if(oneParams) {
					// An unquoted argument ends at a comma; outside single quotes a comma only
					// moves beginIdx, which skips the comma between two functions.
					sb.append(str.substring(beginIdx, i));
					if(sb.length() > 0) {
						putArgData(attrComout, sb, argStartPos, i, argName, c);
					}
				}
				argStartPos = i + 1;
				beginIdx = argStartPos;
			}
		}
		// The last part has no trailing space, so it is stored here; only parts 4 and 5 are kept,
		// so text ending at rpIdx or the function block leaves nothing more to store.
		if (!(oneParams || strParams || funcsScope) && beginIdx < end) {
			sb.append(str.substring(beginIdx, end));
			if (attrPartIdx == 4) {
				// 親項目名
				attrComout.parentName = sb.toString();
			} else if (attrPartIdx == 5) {
				// レコード順序番号
				attrComout.recNo = Integer.valueOf(sb.toString());
			}
		}
		return attrComout;
	}
	
	
	/**　Escapeを考慮したCSV形式引数分割処理
	 * 
	 * @param value 対象。先頭の「/{」、末尾の「}/」は除外して処理する。isEscapedがtrueの場合、エスケープ文字の\を除去する
	 * @param separator セパレータ
	 * @param mark クォーテーション記号
	 * @param isEscaped Escape有効ならtrue、無効ならfalse
	 * @return 分割結果
	 */
	public static String[] parse(String value, char separator, char mark, boolean isEscaped) {
		// Delegates with the same mark opening and closing a quoted section.
		return parse(value, separator, mark, mark, isEscaped);
	}
	
	
	/**　Escapeを考慮したCSV形式引数分割処理
	 * 
	 * @param value 対象。先頭の「/{」、末尾の「}/」は除外して処理する。isEscapedがtrueの場合、エスケープ文字の\を除去する
	 * @param separator セパレータ
	 * @param startMark クォーテーションの開始記号
	 * @param endMark クォーテーションの終了記号
	 * @param isEscaped Escape有効ならtrue、無効ならfalse
	 * @return 分割結果
	 */
	public static String[] parse(String value, char separator, char startMark, char endMark, boolean isEscaped) {
		// Example: "a,'b,c'" with separator ',' and mark '\'' yields [a, b,c], and "(a,b),c" with
		// marks ( and ) yields [a,b, c]. Marks are not copied, separators inside a quoted section
		// are kept, and a backslash protects the next character.
		List<String> list = new ArrayList<String>();
		int shift = (isEscaped ?  1 : 0);
		int start = (value.startsWith("/{") ? 2 : 0);
		int end = (value.endsWith("}/")) ? value.length() - 2
				: value.length();
		boolean inMark = false;
		boolean isEscapeChar = false;
		StringBuilder sb = new StringBuilder();
		int i = start;
		int beginIdx = start;
		
		for(; i < end; i++) {
			char c = value.charAt(i);
			if(isEscapeChar) {
				isEscapeChar = false;
				sb.append(value.substring(beginIdx, i - shift));
				beginIdx = i;
			} else if(c == '\\') {
				// Escape文字
				isEscapeChar = true;
			} else if(c == separator) {
				// セパレータ(カンマ)
				if(!inMark) {
					sb.append(value.substring(beginIdx, i));
					list.add(sb.toString());
					sb.setLength(0);
					beginIdx = i + 1;
				}
			} else if(c == startMark){
				// 開始マーク
				if(!inMark) {
					// Moving beginIdx past the mark keeps the mark out of the field.
					beginIdx = i + 1;
					inMark = !inMark;
				} else {
					// With distinct marks a second start mark inside a quote is plain text, so
					// only the end-mark branch below can close the section.
					if(startMark == endMark) {
						sb.append(value.substring(beginIdx, i));
						beginIdx = i + 1;
						inMark = !inMark;
					}
				}
			} else if(inMark && c == endMark) {
				// 終了マーク
				sb.append(value.substring(beginIdx, i));
				beginIdx = i + 1;
				inMark = !inMark;
			}
		}
		
		// Flushes the last field; an empty last field is not added, so "a," yields [a] and an
		// empty string yields an empty array.
		if (i > beginIdx) {
			sb.append(value.substring(beginIdx, i));
		}
		if (sb.length() > 0) {
			list.add(sb.toString());
		}
		return list.toArray(new String[0]);
	}
	
	
	/**
	 * Appends to the list created when the function name was read, so key must already be in the
	 * map. A delimiter is saved only for a double quote and otherwise keeps the char default; sb
	 * is cleared for the next argument.
	 */
	private static void putArgData(AttrComout attrComout, StringBuilder sb, int start, int end, String key, char c) {
		AttrComoutArgData data = new AttrComoutArgData();
		data.arg = sb.toString();
		data.comStartIdx = start;
		data.comEndIdx = end;
		if(c == SEPS_STRING_START_MARK) {
			/* 文字列の場合、DELIMITERとして囲うクォーテーション記号を保存する */
			data.delimiter = c;
		}
		attrComout.functions.get(key).add(data);
		sb.setLength(0);
	}

	
	
	
	
	
	public static void main(String[] args) {
	}
}
