/*
 * Parses a comma-separated selection of specifier occurrence numbers into SpecifyNumInfo entries
 * and answers whether a given occurrence is selected. Positive numbers count from the start,
 * negative ones from the end, a min:max range selects its ends and everything between, and 0
 * selects all. Failures return a one-element list holding an error key, read through isErrInfo and
 * getErrStr. A selection with no effective number returns the one-element default list, which both
 * include checks treat as selecting everything.
 */
package jp.co.cybelio.formula;

import java.util.ArrayList;
import java.util.List;

public class SpecifyNumOperator {

	public static final String cvsid = "$Revision: 8.0 $";

	public static List<SpecifyNumInfo> parse( String str, boolean isIgnore) {

		List<SpecifyNumInfo> list = new ArrayList<SpecifyNumInfo>();
		int threms = 0;
		int mins = 0;
		int maxs = 0;

		int ret = 0;

		// Spaces are removed before splitting; a null or empty string becomes one empty token,
		// which fails Integer.parseInt and returns the NumberFormat error.
		str = str != null ? str.replace( " ", "") : "";
		String[] ss = str.split(",");
		int length = ss != null ? ss.length : 0;
		for ( int i = 0; i < length; i++ ) {

			SpecifyNumInfo info = new SpecifyNumInfo();

			int index = -1;

			String tmp = ss[i];
			int len = tmp.length();

			if( len > 0 ) {
				index = tmp.indexOf( ":");
			} else {
				// -2 marks an empty token, such as the middle of "1,,2", so it takes the
				// single-number branch and fails to parse.
				index = -2;
			}
			if ( index < 0 ) {
				//直指定
				try {
					ret = Integer.parseInt( tmp);
				} catch( NumberFormatException unsame) {
					return getErrInfo( "Arg7Err.NumberFormat");
				}
				//正負の混在はエラー
				if( ret > 0 ) {
					if( maxs != 0) {
						return getErrInfo( "Arg7Err.CoExistPlusMinus");
					}
					mins++;
					threms++;
				} else if( ret < 0 ) {
					if( mins != 0){
						return getErrInfo( "Arg7Err.CoExistPlusMinus");
					}
					maxs++;
					threms++;
				} else {
					//0＝全て
				}
				info.thresholds[info.thresnum++] = ret;
				list.add( info);
			} else {
				//範囲指定 min:max
				//先頭または末尾のコロンは無効
				if( tmp.charAt(0) == ':' || tmp.charAt(len-1) == ':') {
					return getErrInfo( "Arg7Err.MisUseColon");
				}
				int ind =  index + 1;
				if( ind < len) {
					if( tmp.indexOf( ":", ind) >= 0 ) {
						return getErrInfo( "Arg7Err.MisUseColon");
					}
				}
				String	min = "";
				String	max = "";
				if( index < 0) {
					//コロンがない場合は全体を最小値とする
					min = tmp;
				} else {
					min = tmp.substring( 0, index);
					max = tmp.substring( index + 1, len);
				}
				int minVal = 0;
				int maxVal = 0;
				try {
					minVal = min.length() > 0 ? Integer.parseInt( min) : 0;
					maxVal = max.length() > 0 ? Integer.parseInt( max) : 0;
				} catch( NumberFormatException unsame) {
					return getErrInfo( "Arg7Err.NumberFormat");
				}
				if( minVal > 0 ) {
					if( maxs != 0) {
						return getErrInfo( "Arg7Err.CoExistPlusMinus");
					}
					mins++;
					threms++;
				} else if( minVal < 0 ) {
					if( mins != 0) {
						return getErrInfo( "Arg7Err.CoExistPlusMinus");
					}
					maxs++;
					threms++;
				} else {
					//0=全て
				}
				info.thresholds[info.thresnum++] = minVal;
				//正負の混在はエラー
				if( maxVal > 0 ) {
					if( maxs != 0) {
						return getErrInfo( "Arg7Err.CoExistPlusMinus");
					}
					mins++;
					threms++;
				} else if( maxVal < 0 ) {
					if( mins != 0){
						return getErrInfo( "Arg7Err.CoExistPlusMinus");
					}
					maxs++;
					threms++;
				} else {
					//0＝全て
				}
				info.thresholds[info.thresnum++] = maxVal;
				info.hasColon = true;
				//範囲の一方が0の指定はエラー
				if( minVal == 0 || maxVal == 0) {
					if( isIgnore == false) {
						return getErrInfo( "Arg7Warn.ZeroBwColon");
					} else {
						info.ignore = true;
						threms -= ( minVal != 0 ? 1 : 0) + ( maxVal != 0 ? 1 : 0);
					}
					//無視フラグを立てて追加する
					list.add( info);
				} else {
					// "-5:-2" passes; "5:2" and "-2:-5" fail.
					if( minVal > maxVal) {
						return getErrInfo( "Arg7Err.ReverseOrder");
					}
					list.add( info);
				}
			}
		}

		// With no effective non-zero number, as in "0" or "0,0", the whole list becomes the
		// default list.
		if( threms == 0) {
			return getDefaultInfo();
		}

		return list;
	}
	private static List<SpecifyNumInfo> getDefaultInfo() {
		List<SpecifyNumInfo> list = new ArrayList<SpecifyNumInfo>();
		SpecifyNumInfo defInfo = new SpecifyNumInfo();
		defInfo.setDefault( true);
		list.add( defInfo);
		return list;
	}
	public static boolean isDefaultInfo( List<SpecifyNumInfo> list) {
		if( list != null) {
			int size = list.size();
			if( size == 1 && list.get(0).isDefault()) {
				return true;
			}
		}
		return false;
	}
	private static List<SpecifyNumInfo> getErrInfo( String msg) {
		List<SpecifyNumInfo> list = new ArrayList<SpecifyNumInfo>();
		SpecifyNumInfo errs = new SpecifyNumInfo();
		errs.setErr( msg);
		list.add( errs);
		return list;
	}
	public static boolean isErrInfo( List<SpecifyNumInfo> list) {
		if( list != null) {
			int size = list.size();
			if( size == 1 && list.get(0).getErr() != null) {
				return true;
			}
		}
		return false;
	}
	public static String getErrStr( List<SpecifyNumInfo> list) {
		String errTag = "?";
		if( isErrInfo( list)) {
			errTag = list.get( 0).getErr();
		}
		return errTag;
	}
	/**
	 * 前から数えた番号が対象項目であるか
	 * @param list 指定情報
	 * @param num 前から数えた番号
	 * @return true:対象
	 */
	public static boolean isForwardInclude( List<SpecifyNumInfo> list, int num) {
		// Ignored entries never match; a one-slot 0 matches any num, and a range matches
		// inclusively.
		if( list == null || isDefaultInfo( list)) {
			return true;
		}
		int len = list.size();
		for( int i = 0; i < len; i++) {
			SpecifyNumInfo info = list.get(i);
			if( info.ignore == true) {
				continue;
			}
			int size = info.thresnum;
			if( size == 1) {
				//==num
				if( info.thresholds[0] == num || info.thresholds[0] == 0 /* 0＝全て有効*/) {
					return true;
				}
			} else if( size == 2) {
				//min<=num<=max
				if( info.thresholds[0] <= num && num <= info.thresholds[1]) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * num counts from the end starting at 1, so thresholds are negated: -1 matches the last
	 * occurrence, and "-4:-2" matches the second to fourth from the end.
	 */
	public static boolean isBackInclude( List<SpecifyNumInfo> list, int num) {
		if( list == null || isDefaultInfo( list)) {
			return true;
		}
		int len = list.size();
		for( int i = 0; i < len; i++) {
			SpecifyNumInfo info = list.get(i);
			if( info.ignore == true) {
				continue;
			}
			int size = info.thresnum;
			if( size == 1) {
				//==num(符号変換)
				if( -1 * info.thresholds[0] == num || info.thresholds[0] == 0 /* 0＝全て有効*/) {
					return true;
				}
			} else if( size == 2) {
				//min<=num<=max(符号変換)
				if( -1 * info.thresholds[1] <= num && num <= -1 * info.thresholds[0]) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Prints "?" for null and "0" for the default list; otherwise entries are joined by ", " with
	 * "*" after ignored ones, as in "1, 2:4*", and an error entry prints nothing.
	 */
	public static String toString( List<SpecifyNumInfo> list) {

		StringBuilder sb = new StringBuilder();
		if( list == null) {
			sb.append( "?");
			return sb.toString();
		} else if( isDefaultInfo( list)){
			sb.append( "0");
			return sb.toString();
		}
		int len = list.size();
		for( int i = 0; i < len; i++) {
			SpecifyNumInfo info = list.get(i);
			int size = info.thresnum;
			if( size == 1) {
				//単一指定
				sb.append( info.thresholds[0]);
			} else if( size == 2) {
				//範囲指定 min:max
				sb.append( info.thresholds[0] + ":" + info.thresholds[1]);
			}
			if( info.ignore) {
				sb.append( "*");
			}
			if( i + 1 < len) {
				sb.append( ", ");
			}
		}
		return sb.toString();
	}
}
