package jp.co.cybelio.component;

/**
 * <pre>
 * GS1 DataBarの符号化です(ISO/IEC 24724)。
 * 
 * 種類(BasicPropGS1DataBar.nKind):
 *   0:標準型(Omnidirectional)  1:短縮型(Truncated)  2:二段型(Stacked)
 *   3:標準二段型(Stacked Omnidirectional)
 * どれもGTINの13桁(14桁目のチェックデジットは計算する)を4つのデータキャラクタと
 * 2つのファインダパターンにします。限定型(Limited)と拡張型(Expanded)は符号化できません。
 * 段はモジュールの列(trueがバー)で、二段型の間にはセパレータの段を入れます。
 * </pre>
 */
final class GS1DataBarEncoder {

	public static final String cvsid = "$Revision: 8.0 $";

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

	private GS1DataBarEncoder() {
	}

	/**
	 * 値を符号化して段の列を返す。1段の種類は1行、二段型は上段、セパレータ、下段の3行、
	 * 標準二段型は上段、セパレータ3行、下段の5行です。
	 *
	 * @throws IllegalArgumentException 13桁か14桁の数字でないとき、チェックデジットが違うとき、符号化できない種類のとき
	 */
	static boolean[][] encode(int kind, String value) {
		if (kind < 0 || kind > 3) {
			throw new IllegalArgumentException("GS1 DataBar kind " + kind + " is not supported");
		}
		String gtin = gtin(value);
		long v = Long.parseLong(gtin.substring(0, 13));
		int[][] chars = new int[4][];
		int leftPair = (int) (v / 4537077L);
		int rightPair = (int) (v % 4537077L);
		chars[0] = outside(leftPair / 1597);
		chars[1] = inside(leftPair % 1597);
		chars[2] = outside(rightPair / 1597);
		chars[3] = inside(rightPair % 1597);
		// checksum over the four characters picks the two finder patterns
		int c = (checksumPortion(chars[0]) + 4 * checksumPortion(chars[1])
				+ 16 * (checksumPortion(chars[2]) + 4 * checksumPortion(chars[3]))) % 79;
		if (c >= 8) {
			c++;
		}
		if (c >= 72) {
			c++;
		}
		int[] leftFinder = FINDERS[c / 9];
		int[] rightFinder = reverse(FINDERS[c % 9]);
		// The left half is read forward, the right half backward: the inner left and outer right
		// characters are written reversed.
		int[][] leftHalf = { chars[0], leftFinder, reverse(chars[1]) };
		int[][] rightHalf = { chars[3], rightFinder, reverse(chars[2]) };
		if (kind <= 1) {
			return new boolean[][] { modules(false, new int[] { 1, 1 }, leftHalf, rightHalf, new int[] { 1, 1 }) };
		}
		// Each row of a stacked symbol keeps guards of its own; the lower row starts with a bar.
		boolean[] upper = modules(false, new int[] { 1, 1 }, leftHalf, new int[][] {}, new int[] { 1, 1 });
		boolean[] lower = modules(true, new int[] { 1, 1 }, rightHalf, new int[][] {}, new int[] { 1, 1 });
		if (kind == 2) {
			return new boolean[][] { upper, separator(upper, lower), lower };
		}
		boolean[] middle = new boolean[upper.length];
		for (int i = 4; i < middle.length - 4; i++) {
			middle[i] = (i & 1) == 1;
		}
		return new boolean[][] { upper, separator(upper, upper), middle, separator(lower, lower), lower };
	}

	/**
	 * 人が読む文字: (01)とチェックデジットを含む14桁
	 */
	static String humanText(String value) {
		return "(01)" + gtin(value);
	}

	/**
	 * 14桁のGTIN。13桁にはチェックデジットを付け、14桁はチェックデジットを確かめる。
	 */
	static String gtin(String value) {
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
		int g = 0;
		while (value >= OUTSIDE_GSUM[g + 1]) {
			g++;
		}
		int v = value - OUTSIDE_GSUM[g];
		int oddSum = 12 - 2 * g;
		int[] odd = widths(v / OUTSIDE_EVEN_TOTAL[g], oddSum, OUTSIDE_ODD_WIDEST[g], false);
		int[] even = widths(v % OUTSIDE_EVEN_TOTAL[g], 16 - oddSum, 9 - OUTSIDE_ODD_WIDEST[g], true);
		return interleave(odd, even);
	}

	/**
	 * 内側のデータキャラクタ(15モジュール)の8要素の幅
	 */
	static int[] inside(int value) {
		int g = 0;
		while (value >= INSIDE_GSUM[g + 1]) {
			g++;
		}
		int v = value - INSIDE_GSUM[g];
		int evenSum = 10 - 2 * g;
		int[] odd = widths(v % INSIDE_ODD_TOTAL[g], 15 - evenSum, INSIDE_ODD_WIDEST[g], true);
		int[] even = widths(v / INSIDE_ODD_TOTAL[g], evenSum, 9 - INSIDE_ODD_WIDEST[g], false);
		return interleave(odd, even);
	}

	private static int[] interleave(int[] odd, int[] even) {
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
		for (int i = 3; i >= 0; i--) {
			odd = odd * 9 + w[2 * i];
			even = even * 9 + w[2 * i + 1];
		}
		return odd + 3 * even;
	}

	/**
	 * 値から4要素の幅を求める(n モジュール、最大幅 maxWidth、noNarrow のときは幅1の要素を必ず含む)。
	 * 幅の組合せを小さい順に数えた番号が値です。
	 */
	static int[] widths(int val, int n, int maxWidth, boolean noNarrow) {
		int elements = 4;
		int[] widths = new int[elements];
		int narrowMask = 0;
		int bar;
		for (bar = 0; bar < elements - 1; bar++) {
			narrowMask |= 1 << bar;
			int elmWidth = 1;
			int subVal;
			while (true) {
				subVal = combins(n - elmWidth - 1, elements - bar - 2);
				if (noNarrow && narrowMask == 0 && n - elmWidth - (elements - bar - 1) >= elements - bar - 1) {
					subVal -= combins(n - elmWidth - (elements - bar), elements - bar - 2);
				}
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
		for (int i = 1; i < sep.length; i++) {
			sep[i] = upper[i] == lower[i] ? !upper[i] : !sep[i - 1];
		}
		for (int i = 0; i < 4; i++) {
			sep[i] = false;
			sep[sep.length - 1 - i] = false;
		}
		return sep;
	}
}
