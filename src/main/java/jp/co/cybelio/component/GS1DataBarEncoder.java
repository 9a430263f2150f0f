/*
 * Turns a barcode value into rows of modules, each row a boolean array where true is a bar. encode
 * dispatches by kind: kinds 0 to 3 check the GTIN with gtin, split its first 13 digits into four
 * character values, turn each into element widths through outside or inside and widths, pick
 * finders from a checksum and lay everything out with modules and separator. Kind 4 goes through
 * limited; kinds 5 and 6 go from elementString to generalPurpose bits, then character and
 * expandedBlocks, and for 6 expandedStacked. Every method is static and the tables are constants,
 * so calls are independent of each other.
 */
package jp.co.cybelio.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * GS1 DataBarの符号化です(ISO/IEC 24724)。
 * 
 * 種類(BasicPropGS1DataBar.nKind):
 *   0:標準型(Omnidirectional)  1:短縮型(Truncated)  2:二段型(Stacked)
 *   3:標準二段型(Stacked Omnidirectional)
 * どれもGTINの13桁(14桁目のチェックデジットは計算する)を4つのデータキャラクタと
 * 2つのファインダパターンにします。
 *   4:限定型(Limited) 先頭が0か1のGTINを2つの14要素のデータキャラクタと89種のチェックキャラクタにします。
 *   5:拡張型(Expanded) GS1の要素列((01)...(10)...)を汎用の数字・英数字・ISO646の各方式で
 *   12ビットのデータキャラクタ(3から21個)にし、チェックキャラクタとファインダパターンを挟みます。
 *   6:拡張二段型(Expanded Stacked) 拡張型のキャラクタを1段にsegmentCount個ずつ並べます。
 * 段はモジュールの列(trueがバー)で、二段型の間にはセパレータの段を入れます。
 * </pre>
 */
final class GS1DataBarEncoder {

	/** 外側キャラクタのグループ(値の始まり、奇数要素の和、奇数要素の最大幅、偶数の組合せ数) */
	private static final int[] OUTSIDE_GSUM = { 0, 161, 961, 2015, 2715, 2841 };
	private static final int[] OUTSIDE_ODD_WIDEST = { 8, 6, 4, 3, 1 };
	private static final int[] OUTSIDE_EVEN_TOTAL = { 1, 10, 34, 70, 126 };
	/** 内側キャラクタのグループ(値の始まり、奇数要素の最大幅、奇数の組合せ数) */
	private static final int[] INSIDE_GSUM = { 0, 336, 1036, 1516, 1597 };
	private static final int[] INSIDE_ODD_WIDEST = { 2, 4, 6, 8 };
	private static final int[] INSIDE_ODD_TOTAL = { 4, 20, 48, 81 };

	/** ファインダパターン(5要素、15モジュール) */
	private static final int[][] FINDERS = {
		{ 3, 8, 2, 1, 1 }, { 3, 5, 5, 1, 1 }, { 3, 3, 7, 1, 1 }, { 3, 1, 9, 1, 1 }, { 2, 7, 4, 1, 1 },
		{ 2, 5, 6, 1, 1 }, { 2, 3, 8, 1, 1 }, { 1, 5, 7, 1, 1 }, { 1, 3, 9, 1, 1 }
	};

	/**
	 * 値を符号化して段の列を返す。1段の種類は1行、二段型は上段、セパレータ、下段の3行、
	 * 標準二段型は上段、セパレータ3行、下段の5行、拡張二段型は段ごとに間にセパレータ3行を入れます。
	 * segmentsは拡張二段型の1段のキャラクタ数です。
	 *
	 * @throws IllegalArgumentException 13桁か14桁の数字でないとき、チェックデジットが違うとき、符号化できない種類のとき
	 */
	static boolean[][] encode(int kind, int segments, String value) {
		// Limited and Expanded take their own routes before the 0 to 3 range check; kind 6 is the
		// only one that uses segments.
		if (kind == 4) {
			return new boolean[][] { limited(value) };
		}
		if (kind == 5) {
			return new boolean[][] { expanded(value) };
		}
		if (kind == 6) {
			return expandedStacked(value, segments);
		}
		if (kind < 0 || kind > 3) {
			throw new IllegalArgumentException("GS1 DataBar kind " + kind + " is not supported");
		}
		String gtin = gtin(value);
		// Only the first 13 digits are encoded; the check digit that gtin verified or added is not
		// part of the value.
		long v = Long.parseLong(gtin.substring(0, 13));
		int[][] chars = new int[4][];
		// 4537077 is 1597 × 2841, the last INSIDE_GSUM and OUTSIDE_GSUM entries, so each pair is
		// below 4537077 and splits into an outside value below 2841 (pair / 1597) and an inside
		// value below 1597 (pair % 1597), the ranges outside and inside accept.
		int leftPair = (int) (v / 4537077L);
		int rightPair = (int) (v % 4537077L);
		chars[0] = outside(leftPair / 1597);
		chars[1] = inside(leftPair % 1597);
		chars[2] = outside(rightPair / 1597);
		chars[3] = inside(rightPair % 1597);
		// checksum over the four characters picks the two finder patterns
		int c = (checksumPortion(chars[0]) + 4 * checksumPortion(chars[1])
				+ 16 * (checksumPortion(chars[2]) + 4 * checksumPortion(chars[3]))) % 79;
		// The sum mod 79 is 0 to 78; skipping 8 and 72 spreads it over 0 to 80 without the values
		// whose c / 9 and c % 9 would be (0, 8) or (8, 0). For example 8 becomes 9, giving left
		// FINDERS[1] and right FINDERS[0], and 78 ends at 80, giving (8, 8).
		if (c >= 8) {
			c++;
		}
		if (c >= 72) {
			c++;
		}
		int[] leftFinder = FINDERS[c / 9];
		// The right finder's widths are reversed because the right half is read from the right.
		int[] rightFinder = reverse(FINDERS[c % 9]);
		// The left half is read forward, the right half backward: the inner left and outer right
		// characters are written reversed.
		int[][] leftHalf = { chars[0], leftFinder, reverse(chars[1]) };
		int[][] rightHalf = { chars[3], rightFinder, reverse(chars[2]) };
		// Kinds 0 and 1 produce the same single row here: guard, left half, right half, guard.
		if (kind <= 1) {
			return new boolean[][] { modules(false, new int[] { 1, 1 }, leftHalf, rightHalf, new int[] { 1, 1 }) };
		}
		// Each row of a stacked symbol keeps guards of its own; the lower row starts with a bar.
		boolean[] upper = modules(false, new int[] { 1, 1 }, leftHalf, new int[][] {}, new int[] { 1, 1 });
		boolean[] lower = modules(true, new int[] { 1, 1 }, rightHalf, new int[][] {}, new int[] { 1, 1 });
		if (kind == 2) {
			return new boolean[][] { upper, separator(upper, lower), lower };
		}
		// Kind 3's middle separator alternates space and bar with bars on odd indices, keeping
		// four spaces at each end.
		boolean[] middle = new boolean[upper.length];
		for (int i = 4; i < middle.length - 4; i++) {
			middle[i] = (i & 1) == 1;
		}
		// Each outer separator starts as the complement of its own row, then the part opposite the
		// finder is redone by finderSeparator. In the upper row the finder follows the 2-module
		// guard and the 16-module outside character, at 18; in the lower row it follows the guard
		// and the 15-module inside character, at 17, and being reversed it begins with its two
		// 1-wide elements, so its 13 wide modules start at 19.
		boolean[] top = separator(upper, upper);
		boolean[] bottom = separator(lower, lower);
		finderSeparator(top, upper, 18);
		finderSeparator(bottom, lower, 19);
		return new boolean[][] { upper, top, middle, bottom, lower };
	}

	/**
	 * 人が読む文字: 拡張型と拡張二段型は値そのもの、他は(01)とチェックデジットを含む14桁
	 */
	static String humanText(int kind, String value) {
		return kind == 5 || kind == 6 ? value : "(01)" + gtin(value);
	}

	/**
	 * 14桁のGTIN。13桁にはチェックデジットを付け、14桁はチェックデジットを確かめる。
	 */
	static String gtin(String value) {
		// Only 13 or 14 digits are accepted; the 14th digit is always recomputed by
		// BarcodeEncoder.checkDigit from the first 13, and a supplied 14th must equal it.
		if (!value.matches("[0-9]{13,14}")) {
			throw new IllegalArgumentException("GS1 DataBar needs 13 or 14 digits: " + value);
		}
		String gtin = value.substring(0, 13) + BarcodeEncoder.checkDigit(value.substring(0, 13));
		if (value.length() == 14 && !gtin.equals(value)) {
			throw new IllegalArgumentException("wrong check digit: " + value);
		}
		return gtin;
	}

	/**
	 * 外側のデータキャラクタ(16モジュール)の8要素の幅
	 */
	static int[] outside(int value) {
		// The group is the last g whose OUTSIDE_GSUM start is not above the value; values below
		// 2841 stop the loop by g = 4. For 200, g is 1 and v is 39: the odd elements share 10
		// modules, widest 6, at index 39 / 10 = 3, and the even ones 6 modules, widest 3, at index
		// 39 % 10 = 9.
		int g = 0;
		while (value >= OUTSIDE_GSUM[g + 1]) {
			g++;
		}
		int v = value - OUTSIDE_GSUM[g];
		int oddSum = 12 - 2 * g;
		int[] odd = widths(v / OUTSIDE_EVEN_TOTAL[g], oddSum, 4, OUTSIDE_ODD_WIDEST[g], false);
		int[] even = widths(v % OUTSIDE_EVEN_TOTAL[g], 16 - oddSum, 4, 9 - OUTSIDE_ODD_WIDEST[g], true);
		return interleave(odd, even);
	}

	/**
	 * 内側のデータキャラクタ(15モジュール)の8要素の幅
	 */
	static int[] inside(int value) {
		// Unlike outside, the odd index is the remainder and the even index the quotient, and
		// noNarrow applies to the odd elements; even elements get 10 − 2g modules and odd ones the
		// rest of 15.
		int g = 0;
		while (value >= INSIDE_GSUM[g + 1]) {
			g++;
		}
		int v = value - INSIDE_GSUM[g];
		int evenSum = 10 - 2 * g;
		int[] odd = widths(v % INSIDE_ODD_TOTAL[g], 15 - evenSum, 4, INSIDE_ODD_WIDEST[g], true);
		int[] even = widths(v / INSIDE_ODD_TOTAL[g], evenSum, 4, 9 - INSIDE_ODD_WIDEST[g], false);
		return interleave(odd, even);
	}

	private static int[] interleave(int[] odd, int[] even) {
		// Odd widths go to indices 0, 2, 4, 6 and even widths to 1, 3, 5, 7.
		int[] w = new int[8];
		for (int i = 0; i < 4; i++) {
			w[2 * i] = odd[i];
			w[2 * i + 1] = even[i];
		}
		return w;
	}

	/**
	 * キャラクタのチェックサムの重み: 奇数要素と偶数要素をそれぞれ9進数に読み、偶数を3倍して足す
	 */
	private static int checksumPortion(int[] w) {
		int odd = 0;
		int even = 0;
		// Going from the last pair to the first makes w[0] and w[1] the least significant base-9
		// digits: odd is ((w6 × 9 + w4) × 9 + w2) × 9 + w0, and even is built the same way from
		// the odd indices.
		for (int i = 3; i >= 0; i--) {
			odd = odd * 9 + w[2 * i];
			even = even * 9 + w[2 * i + 1];
		}
		return odd + 3 * even;
	}

	/**
	 * 値からelements個の要素の幅を求める(n モジュール、最大幅 maxWidth、noNarrow のときは幅1の要素を必ず含む)。
	 * 幅の組合せを小さい順に数えた番号が値です。
	 */
	static int[] widths(int val, int n, int elements, int maxWidth, boolean noNarrow) {
		// Each element but the last takes the smallest width at which val is below the count of
		// width lists still possible with that choice; those counts are subtracted from val as
		// wider widths are tried, and the last element gets the remaining modules. With n = 5,
		// four elements, maxWidth 2 and noNarrow false, val 0 gives {1, 1, 1, 2} and val 3 gives
		// {2, 1, 1, 1}.
		int[] widths = new int[elements];
		int narrowMask = 0;
		int bar;
		for (bar = 0; bar < elements - 1; bar++) {
			// The current element's bit stays set only while its width is 1, so narrowMask is 0
			// just when this element and all earlier ones are wider than 1.
			narrowMask |= 1 << bar;
			int elmWidth = 1;
			int subVal;
			while (true) {
				// subVal starts as the number of ways to split the remaining modules over the
				// remaining elements, each at least 1 wide.
				subVal = combins(n - elmWidth - 1, elements - bar - 2);
				// With noNarrow and no narrow element so far, lists in which no later element is 1
				// wide are taken out of the count.
				if (noNarrow && narrowMask == 0 && n - elmWidth - (elements - bar - 1) >= elements - bar - 1) {
					subVal -= combins(n - elmWidth - (elements - bar), elements - bar - 2);
				}
				// Lists with an element wider than maxWidth are removed; with one element left,
				// the single list is removed exactly when that element alone would exceed
				// maxWidth.
				if (elements - bar - 1 > 1) {
					int lessVal = 0;
					for (int mxw = n - elmWidth - (elements - bar - 2); mxw > maxWidth; mxw--) {
						lessVal += combins(n - elmWidth - mxw - 1, elements - bar - 3);
					}
					subVal -= lessVal * (elements - 1 - bar);
				}
				else if (n - elmWidth > maxWidth) {
					subVal--;
				}
				if (val - subVal < 0) {
					break;
				}
				val -= subVal;
				elmWidth++;
				narrowMask &= ~(1 << bar);
			}
			n -= elmWidth;
			widths[bar] = elmWidth;
		}
		widths[bar] = n;
		return widths;
	}

	private static int combins(int n, int r) {
		// Each intermediate product equals a binomial coefficient, so every division is exact; r =
		// 0 gives 1, and long holds the products before the cast.
		long val = 1;
		for (int i = 1; i <= r; i++) {
			val = val * (n - r + i) / i;
		}
		return (int) val;
	}

	private static int[] reverse(int[] a) {
		int[] r = new int[a.length];
		for (int i = 0; i < a.length; i++) {
			r[i] = a[a.length - 1 - i];
		}
		return r;
	}

	/**
	 * 要素の幅の列をモジュールにする(要素はスペースとバーが交互、barFirstならバーから)
	 */
	private static boolean[] modules(boolean barFirst, int[] start, int[][] a, int[][] b, int[] end) {
		// Every element flips between space and bar, across part boundaries too, so the element
		// count of each part decides the colour the next part starts with; the start guard {1, 1}
		// with barFirst false is a space then a bar.
		StringBuilder sb = new StringBuilder();
		boolean bar = barFirst;
		int[][][] parts = { { start }, a, b, { end } };
		for (int[][] part : parts) {
			for (int[] element : part) {
				for (int w : element) {
					for (int i = 0; i < w; i++) {
						sb.append(bar ? '1' : '0');
					}
					bar = !bar;
				}
			}
		}
		boolean[] m = new boolean[sb.length()];
		for (int i = 0; i < m.length; i++) {
			m[i] = sb.charAt(i) == '1';
		}
		return m;
	}

	/**
	 * セパレータの段: 上下の段がともにスペースの所はバー、上下で違う所は左隣の逆。
	 * 両端の4モジュールはスペースです。
	 */
	private static boolean[] separator(boolean[] upper, boolean[] lower) {
		boolean[] sep = new boolean[upper.length];
		// Index 0 is never set by the loop, and the first and last four are forced to space
		// afterwards. Where both rows agree the separator takes the opposite colour; where they
		// differ it flips its left neighbour.
		for (int i = 1; i < sep.length; i++) {
			sep[i] = upper[i] == lower[i] ? !upper[i] : !sep[i - 1];
		}
		for (int i = 0; i < 4; i++) {
			sep[i] = false;
			sep[sep.length - 1 - i] = false;
		}
		return sep;
	}

	/**
	 * ファインダパターンの広い要素(13モジュール)の向かいのセパレータ: 段のスペースの所でバーから交互にし、
	 * 段のバーの後で始め直す。
	 */
	private static void finderSeparator(boolean[] sep, boolean[] row, int start) {
		// Opposite a row bar the separator is a space, and the next opposite space starts again
		// with a bar; a row of space, space, space, bar, space gives bar, space, bar, space, bar.
		boolean bar = true;
		for (int j = start; j < start + 13; j++) {
			sep[j] = !row[j] && bar;
			bar = row[j] || !bar;
		}
	}

	/** 拡張型のキャラクタのグループ(値の始まり、奇数要素の最大幅、偶数の組合せ数) */
	private static final int[] EXPANDED_GSUM = { 0, 348, 1388, 2948, 3988 };
	private static final int[] EXPANDED_ODD_WIDEST = { 7, 5, 4, 3, 1 };
	private static final int[] EXPANDED_EVEN_TOTAL = { 4, 20, 52, 104, 204 };

	/** 拡張型のファインダパターンAからF(最後の幅1の要素を含む) */
	private static final int[][] EXPANDED_FINDERS = {
		{ 1, 8, 4, 1, 1 }, { 3, 6, 4, 1, 1 }, { 3, 4, 6, 1, 1 }, { 3, 2, 8, 1, 1 }, { 2, 6, 5, 1, 1 },
		{ 2, 2, 9, 1, 1 }
	};

	/** 組の数(2から11)ごとのファインダパターンの並び(0:A から 5:F) */
	private static final int[][] EXPANDED_SEQUENCES = {
		{ 0, 0 }, { 0, 1, 1 }, { 0, 2, 1, 3 }, { 0, 4, 1, 3, 2 }, { 0, 4, 1, 3, 3, 5 }, { 0, 4, 1, 3, 4, 5, 5 },
		{ 0, 0, 1, 1, 2, 2, 3, 3 }, { 0, 0, 1, 1, 2, 2, 3, 4, 4 }, { 0, 0, 1, 1, 2, 2, 3, 4, 5, 5 },
		{ 0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5 }
	};

	/** 要素列のAIで長さが決まっているもの(先頭2桁)。他はFNC1で終える。 */
	private static final String FIXED_AI = ",00,01,02,03,04,11,12,13,14,15,16,17,18,19,20,31,32,33,34,35,36,41,";

	/** FNC1を表す文字 */
	private static final char FNC1 = '\u001D';

	/**
	 * 拡張型: 値を符号化して1段のモジュールにする。
	 */
	static boolean[] expanded(String value) {
		// A single row of guards around all blocks in order; segments 0 means no adjustment of the
		// character count for rows.
		return modules(false, new int[] { 1, 1 }, expandedBlocks(value, 0).toArray(new int[0][]), new int[][] {},
				new int[] { 1, 1 });
	}

	/**
	 * 拡張型の組: チェックキャラクタとデータキャラクタを2つずつ、間にファインダパターンを置き、
	 * 2つ目は逆向きにした要素の幅(最後の組はキャラクタが1つのこともある)。segmentsは二段型の1段の
	 * キャラクタ数(1段なら0)で、最後の段にキャラクタが1つだけ残るときはデータキャラクタを1つ増やします。
	 */
	private static List<int[]> expandedBlocks(String value, int segments) {
		// The five header bits stay zero except bits 3 and 4, which are filled in once the
		// character count is known.
		StringBuilder bits = new StringBuilder("00000");
		boolean numericEnd = generalPurpose(bits, elementString(value));
		// n is the data character count: the bits rounded up to whole 12-bit characters, at least
		// 3, so 40 bits give (40 + 11) / 12 = 4. The symbol also holds one check character, hence
		// n + 1 below.
		int n = Math.max(3, (bits.length() + 11) / 12);
		if (n > 21) {
			throw new IllegalArgumentException("GS1 DataBar Expanded value too long: " + value);
		}
		// For stacked output, if the last row would hold a single character one more data
		// character is added; with segments 4 and n = 8, 9 % 4 = 1, so n becomes 9 and the last
		// row gets two.
		if (segments > 0 && (n + 1) % segments == 1) {
			n++;
		}
		// variable length field: whether the symbol characters (n + 1) are odd, and more than 14
		bits.setCharAt(3, (n + 1) % 2 == 1 ? '1' : '0');
		bits.setCharAt(4, n + 1 > 14 ? '1' : '0');
		// padding: the latch 0000 out of numeric mode, then 00100 ..., cut at the last character
		if (numericEnd) {
			bits.append("0000");
		}
		while (bits.length() < 12 * n) {
			bits.append("00100");
		}
		bits.setLength(12 * n);
		// pairs counts blocks of two characters, rounded up: n = 3 gives 2 and n = 21 gives 11,
		// and pairs − 2 indexes EXPANDED_SEQUENCES.
		int pairs = (n + 2) / 2;
		int[] finders = EXPANDED_SEQUENCES[pairs - 2];
		int[][] odd = new int[n + 1][];
		int[][] even = new int[n + 1][];
		int checksum = 0;
		for (int k = 1; k <= n; k++) {
			// Data characters are stored from index 1, keeping index 0 for the check character;
			// each width is weighted by 3 raised to its position in the chosen row, mod 211,
			// recomputed by power3.
			character(Integer.parseInt(bits.substring(12 * (k - 1), 12 * k), 2), k, odd, even);
			// weights 3^i mod 211, 8 to a row; the row follows the pair's finder, its parity and the side
			int row = 4 * finders[k / 2] + (k / 2 % 2 == 0 ? 0 : 2) + k % 2 - 1;
			for (int i = 0; i < 4; i++) {
				checksum += odd[k][i] * power3(row * 8 + 2 * i, 211) + even[k][i] * power3(row * 8 + 2 * i + 1, 211);
			}
		}
		// The check value is 211 × (n + 1 − 4) plus the checksum mod 211, so with n = 3 it is just
		// the remainder and each further character adds 211.
		character(211 * (n + 1 - 4) + checksum % 211, 0, odd, even);
		// the check character and the data characters two by two, each pair around its finder
		List<int[]> blocks = new ArrayList<>();
		// Blocks are the check character with data character 1, then 2 with 3, and so on: first
		// character, finder (reversed on odd blocks), second character reversed. When n is even
		// the last block has one character and its finder. A full block is 17 + 15 + 17 = 49
		// modules.
		for (int k = 0; k <= n; k += 2) {
			int[] f = EXPANDED_FINDERS[finders[k / 2]];
			int[] second = k < n ? reverse(interleave(odd[k + 1], even[k + 1])) : new int[0];
			blocks.add(concat(interleave(odd[k], even[k]), k / 2 % 2 == 0 ? f : reverse(f), second));
		}
		return blocks;
	}

	private static int[] concat(int[]... parts) {
		int length = 0;
		for (int[] p : parts) {
			length += p.length;
		}
		int[] r = new int[length];
		int i = 0;
		for (int[] p : parts) {
			System.arraycopy(p, 0, r, i, p.length);
			i += p.length;
		}
		return r;
	}

	/**
	 * 拡張二段型: 組を1段に segments / 2 組ずつ並べる(segmentsが2未満なら4)。1段に入れば拡張型と同じ1段です。
	 * 組の数が偶数のとき偶数段目は右から左へ鏡に映して並べます。ただしその段が最後で組の数が奇数なら
	 * 左から右へ、左のガードを1モジュール広げて並べます。段の間には、上の段の補色、バーとスペースの交互、
	 * 下の段の補色のセパレータ3段を入れます。段の幅は最初の段に揃えます。
	 */
	static boolean[][] expandedStacked(String value, int segments) {
		// A row holds pairs blocks; segments below 2 mean 2 blocks, and odd segments round down, 5
		// giving 2. Passing 2 × pairs to expandedBlocks keeps the last row from ending with a lone
		// character.
		int pairs = segments < 2 ? 2 : segments / 2;
		List<int[]> blocks = expandedBlocks(value, 2 * pairs);
		// Rows sit at 4r with three separator rows between neighbours, so three rows take 4 × 3 −
		// 3 = 9 entries.
		int rowCount = (blocks.size() + pairs - 1) / pairs;
		boolean[][] symbol = new boolean[4 * rowCount - 3][];
		int width = 0;
		for (int r = 0; r < rowCount; r++) {
			int first = r * pairs;
			int count = Math.min(pairs, blocks.size() - first);
			// A row runs right to left only when pairs is even and r is odd; if such a row holds
			// an odd number of blocks it stays left to right with a 2-wide leading space instead.
			boolean reversed = pairs % 2 == 0 && r % 2 == 1;
			boolean special = reversed && count % 2 == 1;
			int[] lead = special ? new int[] { 2, 1 } : new int[] { 1, 1 };
			int[][] row = new int[count][];
			for (int i = 0; i < count; i++) {
				row[i] = blocks.get(first + i);
			}
			// in the row's reading order: a row that starts with an odd pair starts with a bar
			boolean[] m = modules(first % 2 == 1, lead, row, new int[][] {}, new int[] { 1, 1 });
			boolean[] sep = new boolean[m.length];
			// The separator is the row's complement except for the first four modules (five after
			// a 2-wide lead) and the last four, which stay spaces.
			for (int j = 4 + lead[0] - 1; j < m.length - 4; j++) {
				sep[j] = !m[j];
			}
			// Opposite the wide elements of a finder (13 modules), the separator alternates from a bar where
			// the row has spaces, starting again after each bar of the row.
			for (int i = 0; i < count; i++) {
				// Each block's finder begins after its 17-module first character, at lead[0] +
				// lead[1] + 49i + 17; odd blocks carry a reversed finder whose two 1-wide elements
				// come first, so their 13 wide modules start at 19.
				finderSeparator(sep, m, lead[0] + lead[1] + 49 * i + ((first + i) % 2 == 0 ? 17 : 19));
			}
			// Right-to-left rows are mirrored together with their separator only after the finder
			// separators were laid out in reading order.
			if (reversed && !special) {
				m = flip(m);
				sep = flip(sep);
			}
			// Later rows are cut or padded with spaces to the first row's width by Arrays.copyOf.
			if (r == 0) {
				width = m.length;
			}
			else {
				boolean[] middle = new boolean[width];
				// The middle separator has bars at odd positions from 5, stopping before the last
				// four modules.
				for (int j = 5; j < width - 4; j += 2) {
					middle[j] = true;
				}
				symbol[4 * r - 2] = middle;
				symbol[4 * r - 1] = Arrays.copyOf(sep, width);
			}
			symbol[4 * r] = Arrays.copyOf(m, width);
			// A row's separator goes below it unless it is the last row, and above it at 4r − 1
			// for every row after the first.
			if (r + 1 < rowCount) {
				symbol[4 * r + 1] = Arrays.copyOf(sep, width);
			}
		}
		return symbol;
	}

	private static boolean[] flip(boolean[] a) {
		boolean[] r = new boolean[a.length];
		for (int i = 0; i < a.length; i++) {
			r[i] = a[a.length - 1 - i];
		}
		return r;
	}

	/** 3^i mod m */
	private static int power3(int i, int m) {
		int w = 1;
		for (int j = 0; j < i; j++) {
			w = w * 3 % m;
		}
		return w;
	}

	/**
	 * 拡張型のキャラクタ(17モジュール)の奇数要素と偶数要素の幅
	 */
	private static void character(int value, int k, int[][] odd, int[][] even) {
		int g = 0;
		// The g < 4 guard caps the group at 4, so any value from 3988 up uses the last group. Odd
		// widths take the quotient with 12 − 2g modules and noNarrow, even widths the remainder
		// with 5 + 2g, 17 modules in all.
		while (g < 4 && value >= EXPANDED_GSUM[g + 1]) {
			g++;
		}
		int v = value - EXPANDED_GSUM[g];
		odd[k] = widths(v / EXPANDED_EVEN_TOTAL[g], 12 - 2 * g, 4, EXPANDED_ODD_WIDEST[g], true);
		even[k] = widths(v % EXPANDED_EVEN_TOTAL[g], 5 + 2 * g, 4, 9 - EXPANDED_ODD_WIDEST[g], false);
	}

	/**
	 * 要素列: "(AI)データ"を並べた値から括弧を除き、長さの決まっていないAIのデータの後に
	 * (最後を除き)FNC1を置く。括弧のない値はそのまま使う。
	 */
	static String elementString(String value) {
		// A value not starting with '(' is taken as an element string already; otherwise it is
		// split at each '(' and every part needs a ')' at index 2 or later, an AI of at least two
		// characters.
		if (!value.startsWith("(")) {
			return value;
		}
		StringBuilder sb = new StringBuilder();
		String[] parts = value.substring(1).split("\\(");
		for (int i = 0; i < parts.length; i++) {
			int close = parts[i].indexOf(')');
			if (close < 2) {
				throw new IllegalArgumentException("GS1 element string: " + value);
			}
			String ai = parts[i].substring(0, close);
			sb.append(ai).append(parts[i].substring(close + 1));
			// FNC1 follows the data of an AI whose first two digits are not listed in FIXED_AI,
			// except after the last element; the commas around each entry stop a match spanning
			// two entries.
			if (i + 1 < parts.length && FIXED_AI.indexOf("," + ai.substring(0, 2) + ",") < 0) {
				sb.append(FNC1);
			}
		}
		return sb.toString();
	}

	/**
	 * 汎用の符号化: 数字の方式で始め、数字の組(7ビット)が続かなければ英数字へ(0000)、
	 * 英数字にない文字ではISO646へ(00100)、4文字以上数字が続けば数字へ(000)移る。
	 *
	 * @return 数字の方式で終わったとき true
	 */
	private static boolean generalPurpose(StringBuilder bits, String data) {
		// 0: numeric, 1: alphanumeric, 2: ISO/IEC 646
		int mode = 0;
		int i = 0;
		while (i < data.length()) {
			// Numeric mode packs two digits, FNC1 counting as 10, into 7 bits as 11 × d1 + d2 + 8,
			// so "12" becomes 21, 0010101. Without two such characters it latches to alphanumeric
			// with 0000 and encodes the current character there.
			if (mode == 0) {
				if (i + 1 < data.length() && numeric(data.charAt(i)) && numeric(data.charAt(i + 1))) {
					append(bits, 11 * digit(data.charAt(i)) + digit(data.charAt(i + 1)) + 8, 7);
					i += 2;
					continue;
				}
				bits.append("0000");
				mode = 1;
			}
			// In alphanumeric or ISO/IEC 646 mode, four or more numerics ahead switch back to
			// numeric with 000 without consuming a character.
			if (numericRun(data, i)) {
				bits.append("000");
				mode = 0;
				continue;
			}
			char c = data.charAt(i);
			// Digits and FNC1 take 5 bits as value + 5 in either of these modes, so FNC1 becomes
			// 15.
			if (numeric(c)) {
				append(bits, digit(c) + 5, 5);
			}
			else if (mode == 1 && (c >= 'A' && c <= 'Z' || "*,-./".indexOf(c) >= 0)) {
				// Alphanumeric maps 'A' to 'Z' to 32 to 57 in 6 bits and "*,-./" to 58 to 62; any
				// other character latches to ISO/IEC 646 with 00100 and is retried there. That
				// mode is left only for a numeric run.
				append(bits, c >= 'A' && c <= 'Z' ? c - 33 : 58 + "*,-./".indexOf(c), 6);
			}
			else if (mode == 1) {
				bits.append("00100");
				mode = 2;
				continue;
			}
			else if (c >= 'A' && c <= 'Z') {
				// ISO/IEC 646 maps 'A' to 64 and 'a' to 90 in 7 bits, the listed punctuation and
				// space take 8 bits from 232, and any other character cannot be encoded.
				append(bits, c - 1, 7);
			}
			else if (c >= 'a' && c <= 'z') {
				append(bits, c - 7, 7);
			}
			else if ("!\"%&'()*+,-./:;<=>?_ ".indexOf(c) >= 0) {
				append(bits, 232 + "!\"%&'()*+,-./:;<=>?_ ".indexOf(c), 8);
			}
			else {
				throw new IllegalArgumentException("GS1 DataBar Expanded cannot hold: " + c);
			}
			i++;
		}
		// The result tells expandedBlocks whether the 0000 latch must precede the padding.
		return mode == 0;
	}

	/** 数字とFNC1 */
	private static boolean numeric(char c) {
		return c >= '0' && c <= '9' || c == FNC1;
	}

	private static int digit(char c) {
		return c == FNC1 ? 10 : c - '0';
	}

	/** 英数字とISO646の方式で、この先4文字以上が数字(またはFNC1)か */
	private static boolean numericRun(String data, int i) {
		// Fewer than four characters left from i never count as a run.
		if (i + 4 > data.length()) {
			return false;
		}
		for (int j = i; j < i + 4; j++) {
			if (!numeric(data.charAt(j))) {
				return false;
			}
		}
		return true;
	}

	private static void append(StringBuilder bits, int value, int length) {
		// Writes the low length bits of value, most significant first.
		for (int i = length - 1; i >= 0; i--) {
			bits.append((value >> i & 1) == 1 ? '1' : '0');
		}
	}

	/** 限定型のキャラクタのグループ(値の始まり、奇数要素の和、奇数要素の最大幅、偶数の組合せ数) */
	private static final int[] LIMITED_GSUM = { 0, 183064, 820064, 1000776, 1491021, 1979845, 1996939, 2013571 };
	private static final int[] LIMITED_ODD_SUM = { 17, 13, 9, 15, 11, 19, 7 };
	private static final int[] LIMITED_ODD_WIDEST = { 6, 5, 3, 5, 4, 8, 1 };
	private static final int[] LIMITED_EVEN_TOTAL = { 28, 728, 6454, 203, 2408, 1, 16632 };

	/** 限定型のチェックキャラクタ(値0から88、14要素18モジュールの幅) */
	private static final String[] LIMITED_CHECK = {
		"11111111113311", "11111111123211", "11111111133111", "11111112113211", "11111112123111", "11111113113111",
		"11111211113211", "11111211123111", "11111212113111", "11111311113111", "11121111113211", "11121111123111",
		"11121112113111", "11121211113111", "11131111113111", "12111111113211", "12111111123111", "12111112113111",
		"12111211113111", "12121111113111", "13111111113111", "11111111212311", "11111111222211", "11111111232111",
		"11111112212211", "11111112222111", "11111113212111", "11111211212211", "11111211222111", "11111212212111",
		"11111311212111", "11121111212211", "11121111222111", "11121112212111", "11121211212111", "11131111212111",
		"12111111212211", "12111111222111", "12111112212111", "12111211212111", "12121111212111", "13111111212111",
		"11111111311311", "11111111321211", "11111112311211", "11121111311211", "12111111311211", "11111121112311",
		"11111121122211", "11111121132111", "11111122112211", "11121121112211", "11121121122111", "11121122112111",
		"11121221112111", "11131121112111", "12111121112211", "12111121122111", "12121121112111", "11112111112311",
		"11112111122211", "11112111132111", "11112112112211", "11112112122111", "11112211112211", "12112111112211",
		"12112111122111", "12112112112111", "12112211112111", "12122111112111", "13112111112111", "11211111112311",
		"11211111122211", "11211111132111", "11211112112211", "11211112122111", "11211113112111", "11211211112211",
		"11211211122111", "11221111112211", "21111111122211", "21111111132111", "21111112112211", "21111112122111",
		"21111113112111", "21111211122111", "21111212112111", "21121111122111", "21111111221211"
	};

	/**
	 * 限定型: GTINの先頭13桁(先頭は0か1)を2013571で割った商と余りを左右のデータキャラクタにし、
	 * 28要素の幅に3^i mod 89の重みを掛けた和の89の余りをチェックキャラクタにして、ガードの間に並べる(74モジュール)。
	 */
	static boolean[] limited(String value) {
		String gtin = gtin(value);
		// Only GTINs starting with 0 or 1 are accepted, so the 13-digit value is below 2 × 10^12
		// and both v / 2013571 and v % 2013571 stay below 2013571, the last LIMITED_GSUM entry, as
		// limitedCharacter requires.
		if (gtin.charAt(0) > '1') {
			throw new IllegalArgumentException("GS1 DataBar Limited needs 0 or 1 as the first digit: " + value);
		}
		long v = Long.parseLong(gtin.substring(0, 13));
		int[] left = limitedCharacter((int) (v / 2013571L));
		int[] right = limitedCharacter((int) (v % 2013571L));
		int checksum = 0;
		// The 28 weights are 3^i mod 89, the left character's 14 widths at i = 0 to 13 and the
		// right's at 14 to 27; the sum mod 89 picks a LIMITED_CHECK row, each digit of which is
		// one element width.
		for (int i = 0; i < 14; i++) {
			checksum += power3(i, 89) * left[i] + power3(i + 14, 89) * right[i];
		}
		String pattern = LIMITED_CHECK[checksum % 89];
		int[] check = new int[14];
		for (int i = 0; i < 14; i++) {
			check[i] = pattern.charAt(i) - '0';
		}
		// Guard, left, check, right, guard give 2 + 26 + 18 + 26 + 2 = 74 modules, starting with a
		// space.
		return modules(false, new int[] { 1, 1 }, new int[][] { left, check, right }, new int[][] {},
				new int[] { 1, 1 });
	}

	/**
	 * 限定型のデータキャラクタ(26モジュール)の14要素の幅: 奇数要素と偶数要素が7つずつ
	 */
	private static int[] limitedCharacter(int value) {
		int g = 0;
		// For values below 2013571 the group search stops by g = 6; odd widths use the quotient
		// and LIMITED_ODD_SUM modules, even widths the remainder, the rest of 26 modules and the
		// noNarrow rule.
		while (value >= LIMITED_GSUM[g + 1]) {
			g++;
		}
		int v = value - LIMITED_GSUM[g];
		int[] odd = widths(v / LIMITED_EVEN_TOTAL[g], LIMITED_ODD_SUM[g], 7, LIMITED_ODD_WIDEST[g], false);
		int[] even = widths(v % LIMITED_EVEN_TOTAL[g], 26 - LIMITED_ODD_SUM[g], 7, 9 - LIMITED_ODD_WIDEST[g], true);
		int[] w = new int[14];
		for (int i = 0; i < 7; i++) {
			w[2 * i] = odd[i];
			w[2 * i + 1] = even[i];
		}
		return w;
	}
}
