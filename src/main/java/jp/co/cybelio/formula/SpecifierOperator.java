/*
 * Turns width-specification strings into validated strings, checks and screen rectangles. Each
 * character is one cell: 0 means no width, and 1–9 then A–G give widths 1 to 16.
 * createSpecifyWidth builds such a string from a text by giving each occurrence of a specifier
 * substring a fixed width. It numbers those occurrences forward, backward or all at once,
 * depending on the SpecifyNumInfo list that SpecifyNumOperator.parse returns. createParts then
 * lays a width string over a field's rectangle and merges runs of equal width into XY12d4Part
 * boxes. All methods are static and keep no state.
 */
package jp.co.cybelio.formula;

import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.util.UnicodeCharacter;

public class SpecifierOperator {

	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 桁幅指定文字列を検証し、使用できない文字を「0」に置き換える
	 * @param str 桁幅指定（各文字の桁幅を指定する文字列（0～G））
	 * @param ignoreZero trueの場合は使用できない文字を「0」で置き換える、falseの場合はnullを返す
	 * @return 検証後の桁幅指定文字列、空または問題があればnull
	 */
	public static String parseWidth( String str, boolean ignoreZero) {

		StringBuilder sb = new StringBuilder();

		// A null str is treated as empty, so the loop is skipped, isHeader stays false and null is
		// returned.
		int len = str != null ? str.length() : 0;
		boolean isHeader = false;
		try {

			// Steps by code point, so a surrogate pair counts as one character and is replaced by
			// a single "0".
			for( int i = 0; i < len; i += Character.charCount( Character.codePointAt( str, i))) {
				if( i == 0) {
					isHeader = true;
				}
				int	code = Character.codePointAt( str, i);
				// Only digits and upper-case A to G pass, and lower-case letters count as invalid;
				// for "12x4", ignoreZero true gives "1204" and false gives null.
				int find = "0123456789ABCDEFG".indexOf( code);
				if( find < 0) {
					if( !ignoreZero) {
						return null;
					} else {
						sb.append( "0");
					}
				} else {
					sb.appendCodePoint( code);
				}
			}
			// isHeader is set only once a character has been read, so empty input yields null
			// rather than an empty string.
			return isHeader ? sb.toString() : null;
		} catch( Exception e) {
			// Any runtime exception during the scan gives the same null as invalid input.
			return null;
		}
	}
	/**
	 * 引数の文字列に指定された桁指定情報が存在するか判断する
	 * @param str チェック対象
	 * @param byteStr 長さの上限とする文字列
	 * @param direction 方向
	 * @param uniChar UnicodeCharacter
	 * @return true:存在する
	 */
	public static boolean hasValidWidth( String str, String byteStr, int direction, UnicodeCharacter uniChar) {

		// The scan is capped by byteStr (its code point count for direction 1, otherwise its
		// uniChar.getBytesLength) and never goes past str's own length; a null byteStr keeps str's
		// full length.
		int len = str != null ? str.length() : 0;
		if( byteStr != null) {
			len = direction == 1 ? 
					Math.min( len, Character.codePointCount( byteStr, 0, byteStr.length())) :
							Math.min( len, uniChar.getBytesLength( byteStr));
		}
		for( int i = 0; i < len; i += Character.charCount( Character.codePointAt( str, i))) {
			int	code = Character.codePointAt( str, i);
			// '0' is left out of this table, so only a non-zero width counts: "000" gives false,
			// and "0030" gives true when the cap reaches the '3'.
			int find = "123456789ABCDEFG".indexOf( code);
			if( find >= 0) {
				return true;
			}
		}

		return false;
	}
	/**
	 * 桁幅指定文字列から、同じ桁幅が連続する範囲ごとの座標情報を作成する
	 * @param pos 対象に対するX1,Y1,X2,Y2
	 * @param numstr 桁幅指定文字列（「0」以外の文字が対象）
	 * @param ptrn 対象文字列（長さと配置の計算に使用）
	 * @param prop フィールド座標情報
	 * @param uniChar UnicodeCharacter
	 * @return 作成した座標情報、ない場合はnull
	 */
	public static List<XY12d4Part> createParts( double[] pos, String numstr, String ptrn, BasicPropField prop, UnicodeCharacter uniChar) {
		List<XY12d4Part>	parts = new ArrayList<XY12d4Part>();

		// prop is read first, so it must be non-null; direction 1 lays cells top to bottom, and
		// any other value lays them left to right.
		int direction = prop.direction;
		int len = numstr != null ? numstr.length() : 0;
		// With ptrn given, the cell count is the smaller of numstr and ptrn, measured in code
		// points for direction 1 and in uniChar byte lengths otherwise; a null ptrn keeps numstr's
		// char length.
		if( ptrn != null) {
			len = direction == 1 ? 
					Math.min( numstr != null ? Character.codePointCount( numstr, 0, numstr.length()) : 0, Character.codePointCount( ptrn, 0, ptrn.length())) :
						Math.min( numstr != null ? uniChar.getBytesLength( numstr) : 0, uniChar.getBytesLength( ptrn));
		}
		// pos holds X1, Y1, X2, Y2, so these are the field's extents.
		double width = pos[2] - pos[0];
		double height = pos[3] - pos[1];

		double dw = 0;
		double dh = 0;

		// Vertically each cell is a row of height / (half-width + full-width characters in ptrn);
		// horizontally each cell is a column of width / byte length of ptrn.
		if( direction == 1) {
			dw = width;
			int[] counts = uniChar.getHalfWidthFullWidthCharCounts( ptrn);
			dh = height / (counts[0] + counts[1]);

		} else {
			dw = width / uniChar.getBytesLength( ptrn);
			dh = height;
		}

		//連続していたらマージする
		int	s = 0;
		int line = 0;
		XY12d4Part part = null;
		// i is the char index in numstr and is also used as the cell index when placing
		// rectangles.
		for( int i = 0; i < len; i += Character.charCount( Character.codePointAt( numstr, i))) {

			int	cp = Character.codePointAt( numstr, i);
			int find = "123456789ABCDEFG".indexOf( cp);
			// s is the width value: '1' gives 1, '9' gives 9, 'A' gives 10 and 'G' gives 16, while
			// '0' or any other character gives 0.
			s = find >= 0 ? find + 1 : 0;

			// A zero width closes the current part and resets line, so the next non-zero cell
			// starts a new one.
			if( s == 0) {
				line = 0;
				if( part != null) {
					parts.add( part);
					part = null;
				}
			} else if( line == 0) {
				// line holds the width of the run in progress, and the new part covers exactly
				// cell i.
				line = s;
				//create new
				part = new XY12d4Part();
				part.setWidth( s);
				if( direction == 1) {
					part.setX1( pos[0]);
					part.setY1( pos[1] + i * dh);
					part.setX2( pos[2]);
					part.setY2( pos[1] + (i + 1) * dh);

				} else {
					part.setX1( pos[0] + i * dw);
					part.setY1( pos[1]);
					part.setX2( pos[0] + (i + 1) * dw);
					part.setY2( pos[3]);
				}
			} else if( line != s) {
				if( part != null ) {
					parts.add( part);
				}
				line = s;
				//create new
				part = new XY12d4Part();
				part.setWidth( s);
				if( direction == 1) {
					part.setX1( pos[0]);
					part.setY1( pos[1] + i * dh);
					part.setX2( pos[2]);
					part.setY2( pos[1] + (i + 1) * dh);

				} else {
					part.setX1( pos[0] + i * dw);
					part.setY1( pos[1]);
					part.setX2( pos[0] + (i + 1) * dw);
					part.setY2( pos[3]);
				}
			} else {
				// The same width as the current run only moves the part's far edge to cell i + 1.
				// Example: horizontal pos {0,0,40,10} with a 4-byte ptrn gives dw 10; for numstr
				// "0022", cell 2 starts a part at X 20 to 30 and cell 3 extends X2 to 40, giving
				// one width-2 part {20,0,40,10}.
				if( part != null ) {
					if( direction == 1) {
						part.setX2( pos[2]);
						part.setY2( pos[1] + (i + 1) * dh);
					} else {
						part.setX2( pos[0] + (i + 1) * dw);
						part.setY2( pos[3]);
					}
				}
			}
		}

		// The last run has no zero after it, so it is flushed here.
		if( part != null) {
			parts.add( part);
			part = null;
		}

		// Input with no non-zero width yields null instead of an empty list.
		return parts.size() > 0 ? parts : null;
	}
	/**
	 * 検索文字列の出現位置を取得する
	 * @param inStr 検索対象
	 * @param findStr 見つける文字列
	 * @return 出現位置インデックスリスト
	 */
	private static List<Integer> createIndexOfResults( String inStr, String findStr) {
		List<Integer> list = new ArrayList<Integer>();
		int inStrLen = inStr.length();
		int findLen = findStr.length();
		int ret;
		// Each search resumes after the previous match, so matches never overlap: "a::b::" with
		// "::" gives [1, 4], and "aaa" with "aa" gives only [0].
		for( int start = 0; start < inStrLen; start = ret + findLen) {
			ret = inStr.indexOf( findStr, start);
			if( ret < 0 ) {
				break;
			}
			list.add( ret);
		}
		return list;
	}
	/**
	 * 指定子の出現位置に桁幅を割り当てた桁幅指定文字列を作成する
	 * @param numstr 編集対象
	 * @param specifier 番号検出文字
	 * @param specInfo フィルタ情報
	 * @param period 指定子に割り当てる桁幅
	 * @param colonMode 1の場合は全ての文字を1桁として扱う
	 * @param _uniChar UnicodeCharacter
	 * @return 桁幅指定文字列
	 */
	public static String createSpecifyWidth( String numstr, String specifier, List<SpecifyNumInfo> specInfo, int period, int colonMode, UnicodeCharacter _uniChar) {
		// decideSearchType returns only 1, -1 or 0, so the default branch is never taken.
		switch( decideSearchType( specInfo)) {
		case 1:		//正
			return createSpecifyWidthForward( numstr, specifier, specInfo, period, colonMode, _uniChar);
		case -1:	//負
			return createSpecifyWidthBack( numstr, specifier, specInfo, period, colonMode, _uniChar);
		case 0:		//both
			return createSpecifyWidthAll( numstr, specifier, period, colonMode, _uniChar);
		default:
			return null;
		}
	}
	/**
	 * 検索方向を決定する
	 * @param specInfos フィルタ情報
	 * @return -1:負の値のみ、0:正負両方、1:正の値のみ
	 */
	private static int decideSearchType( List<SpecifyNumInfo> specInfos) {
		int retSign = 0;
		// A null list or parse's default list leaves 0, which selects every occurrence.
		if( specInfos != null && !SpecifyNumOperator.isDefaultInfo( specInfos)) {
			int len = specInfos.size();
			for( int i = 0; i < len; i++) {
				SpecifyNumInfo info = specInfos.get( i);
				int size = info.thresnum;
				for( int m = 0; m < size; m++) {
					// A zero threshold returns at once; otherwise the first sign seen is kept,
					// because 1 is not overwritten by a later negative nor -1 by a later positive.
					if( info.thresholds[m] == 0) {
						return 0;	//境界値が0の場合は全て対象とし、正負両方検出
					} else if( info.thresholds[m] > 0) {
						//min->max
						if( retSign != -1) {
							retSign = 1;
						}
					} else if( info.thresholds[m] < 0) {
						//max<-min
						if( retSign != 1) {
							retSign = -1;
						}
					}
				}
			}
		}
		return retSign;
	}

	/**
	 * Builds a width string cell by cell along str: characters outside the specifier become '0',
	 * and each character of every occurrence becomes the digit for period.
	 */
	private static String createSpecifyWidthAll( String str, String specifier, int period, int _colonMode, UnicodeCharacter _uniChar) {
		StringBuilder sb = new StringBuilder();
		int len = str.length();
		int specLen = specifier.length();
		int colonMode = _colonMode;
		String git = "";
		int s = 0;
		int start = 0;
		// Each pass consumes the text up to and including the next occurrence, or the rest of str
		// when none is left.
		while( start < len) {
			int last = start;
			int next = str.indexOf( specifier, start);
			if( next < 0) {
				//終端文字がない場合
				String tmpStr = str.substring( start, len);

				int tmpLen = tmpStr.length();
				for( int r = 0; r < tmpLen; r += Character.charCount( Character.codePointAt( tmpStr, r))) {
					int	code2 = Character.codePointAt( tmpStr, r);

					// With colonMode 1 every code point is one cell; otherwise a character uniChar
					// does not report as half-width takes two cells.
					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code2)) {
						sb.append( "0");	//半角
					} else {
						sb.append( "00");	//全角
					}
				}
				start = len;//終端
			} else {
				String tmpStr = str.substring( start, next);
				int tmpLen = tmpStr.length();
				for( int r = 0; r < tmpLen; r += Character.charCount( Character.codePointAt( tmpStr, r))) {
					int	code1 = Character.codePointAt( tmpStr, r);

					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code1)) {
						sb.append( "0");	//半角
					} else {
						sb.append( "00");	//全角
					}
				}
				for( int i2 = 0; i2 < specLen; i2 += Character.charCount( Character.codePointAt( specifier, i2) )) {
					int	code2 = Character.codePointAt( specifier, i2);
					if( colonMode == 1) {
						// period indexes the digit table, so it must be 0 to 16 (3 gives '3', 16
						// gives 'G'); for example, "12:34" with ":", period 3 and colonMode 1
						// gives "00300".
						sb.append( "0123456789ABCDEFG".charAt( period));
					} else if( _uniChar.isHalfWidth( code2)) {
						sb.append( "0123456789ABCDEFG".charAt( period));	//半角
					} else {
						//全角
						sb.append( "0123456789ABCDEFG".charAt( period));
						sb.append( "0123456789ABCDEFG".charAt( period));
					}
				}
				last = next + specLen;
				start = last;
			}
		}
		return sb.toString();
	}
	/**
	 * 先頭から数えた番号で対象となる指定子に桁幅を割り当てる
	 */
	private static String createSpecifyWidthForward( String numstr, String specifier, List<SpecifyNumInfo> infos, int _period, int _colonMode, UnicodeCharacter _uniChar) {
		StringBuilder sb = new StringBuilder();
		int len = numstr.length();
		int specLen = specifier.length();
		int colonMode = _colonMode;
		int period = _period;
		String git = "";
		int s = 0;
		int start = 0;
		// findIndex counts the occurrences already passed, so findIndex + 1 is the 1-based number,
		// from the start, of the occurrence that ends the current segment.
		int findIndex = 0;
		while( start < len) {
			int last = start;
			int next = numstr.indexOf( specifier, start);
			if( next < 0) {
				//終端文字がない場合
				String tmpStr = numstr.substring( start, len);

				int tmpLen = tmpStr.length();
				for( int r = 0; r < tmpLen; r += Character.charCount( Character.codePointAt( tmpStr, r))) {
					int	code2 = Character.codePointAt( tmpStr, r);

					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code2)) {
						sb.append( "0");	//半角
					} else {
						sb.append( "00");	//全角
					}
				}
				start = len;//終端
			} else if( SpecifyNumOperator.isForwardInclude( infos, findIndex + 1)) {
				//前から数えた番号で判定
				String tmpStr = numstr.substring( start, next);
				int tmpLen = tmpStr.length();
				for( int r = 0; r < tmpLen; r += Character.charCount( Character.codePointAt( tmpStr, r))) {
					int	code1 = Character.codePointAt( tmpStr, r);

					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code1)) {
						sb.append( "0");	//半角
					} else {
						sb.append( "00");	//全角
					}
				}
				for( int i2 = 0; i2 < specLen; i2 += Character.charCount( Character.codePointAt( specifier, i2) )) {
					int	code2 = Character.codePointAt( specifier, i2);
					if( colonMode == 1) {
						sb.append( "0123456789ABCDEFG".charAt( period));
					} else if( _uniChar.isHalfWidth( code2)) {
						sb.append( "0123456789ABCDEFG".charAt( period));	//半角
					} else {
						//全角
						sb.append( "0123456789ABCDEFG".charAt( period));
						sb.append( "0123456789ABCDEFG".charAt( period));
					}
				}
				last = next + specLen;
				start = last;
			} else {
				//対象外の指定子は0で埋める
				String tmpStr = numstr.substring( start, next);
				int tmpLen = tmpStr.length();
				for( int r = 0; r < tmpLen; r += Character.charCount( Character.codePointAt( tmpStr, r))) {
					int	code1 = Character.codePointAt( tmpStr, r);

					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code1)) {
						sb.append( "0");	//半角
					} else {
						sb.append( "00");	//全角
					}
				}
				for( int i2 = 0; i2 < specLen; i2 += Character.charCount( Character.codePointAt( specifier, i2) )) {
					int	code2 = Character.codePointAt( specifier, i2);
					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code2)) {
						sb.append( "0");	//半角
					} else {
						//全角
						sb.append( "0");
						sb.append( "0");
					}
				}

				last = next + specLen;
				start = last;
			}
			// Also increments after the final tail segment, but the loop ends there.
			findIndex++;
		}
		return sb.toString();
	}
	/**
	 * 末尾から数えた番号で対象となる指定子に桁幅を割り当てる
	 */
	private static String createSpecifyWidthBack( String numstr, String specifier, List<SpecifyNumInfo> infos, int _period, int _colonMode, UnicodeCharacter _uniChar) {
		StringBuilder sb = new StringBuilder();
		int len = numstr.length();
		int specLen = specifier.length();
		int colonMode = _colonMode;
		int period = _period;
		String git = "";
		int s = 0;
		int start = 0;
		// The total count is needed first because numbering runs from the end: in "a:b:c" with
		// ":", the first ':' is number 2 and the second is number 1.
		List<Integer> list = createIndexOfResults( numstr, specifier);
		int findIndex = list != null ? list.size() : 0;
		// With no occurrence, the method returns an empty string rather than a zero-filled one.
		if(findIndex == 0) {
			return sb.toString();
		}
		// Starting one above the count and testing findIndex - 1 gives the first occurrence the
		// count itself, then one less each pass, down to 1 for the last.
		findIndex++;
		while( start < len) {
			int last = start;
			int next = numstr.indexOf( specifier, start);
			if( next < 0) {
				//終端文字がない場合
				String tmpStr = numstr.substring( start, len);

				int tmpLen = tmpStr.length();
				for( int r = 0; r < tmpLen; r += Character.charCount( Character.codePointAt( tmpStr, r))) {
					int	code2 = Character.codePointAt( tmpStr, r);

					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code2)) {
						sb.append( "0");	//半角
					} else {
						sb.append( "00");	//全角
					}
				}
				start = len;//終端
			} else if( SpecifyNumOperator.isBackInclude( infos, findIndex - 1)) {
				//後ろから数えた番号で判定
				String tmpStr = numstr.substring( start, next);
				int tmpLen = tmpStr.length();
				for( int r = 0; r < tmpLen; r += Character.charCount( Character.codePointAt( tmpStr, r))) {
					int	code1 = Character.codePointAt( tmpStr, r);

					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code1)) {
						sb.append( "0");	//半角
					} else {
						sb.append( "00");	//全角
					}
				}
				for( int i2 = 0; i2 < specLen; i2 += Character.charCount( Character.codePointAt( specifier, i2) )) {
					int	code2 = Character.codePointAt( specifier, i2);
					if( colonMode == 1) {
						sb.append( "0123456789ABCDEFG".charAt( period));
					} else if( _uniChar.isHalfWidth( code2)) {
						sb.append( "0123456789ABCDEFG".charAt( period));	//半角
					} else {
						//全角
						sb.append( "0123456789ABCDEFG".charAt( period));
						sb.append( "0123456789ABCDEFG".charAt( period));
					}
				}
				last = next + specLen;
				start = last;
			} else {
				//対象外の指定子は0で埋める
				String tmpStr = numstr.substring( start, next);
				int tmpLen = tmpStr.length();
				for( int r = 0; r < tmpLen; r += Character.charCount( Character.codePointAt( tmpStr, r))) {
					int	code1 = Character.codePointAt( tmpStr, r);

					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code1)) {
						sb.append( "0");	//半角
					} else {
						sb.append( "00");	//全角
					}
				}
				for( int i2 = 0; i2 < specLen; i2 += Character.charCount( Character.codePointAt( specifier, i2) )) {
					int	code2 = Character.codePointAt( specifier, i2);
					if( colonMode == 1) {
						sb.append( "0");
					} else if( _uniChar.isHalfWidth( code2)) {
						sb.append( "0");	//半角
					} else {
						//全角
						sb.append( "0");
						sb.append( "0");
					}
				}

				last = next + specLen;
				start = last;
			}
			findIndex--;
		}
		return sb.toString();
	}
}
