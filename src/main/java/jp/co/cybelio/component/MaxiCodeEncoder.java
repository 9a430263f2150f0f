package jp.co.cybelio.component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

/**
 * <pre>
 * MaxiCodeの符号化です(ISO/IEC 16023)。
 * 
 * モード2(数字の郵便番号)、3(英数字の郵便番号)は郵便番号・国コード・サービスクラスを
 * 一次メッセージに、メッセージを二次メッセージに置きます。モード4(標準誤り訂正)と
 * 5(拡張誤り訂正)はメッセージを一次と二次に続けて置きます。
 * 文字はコードセットAからEで表し、AとBの間はシフトかラッチ、C、D、Eへはシフトで移ります。
 * 結果は33行30列のモジュール(trueが黒)で、奇数行は半モジュール右にずれ、29列です。
 * </pre>
 */
final class MaxiCodeEncoder {

	/** 行と列の並び */
	static final int ROWS = 33;
	static final int COLUMNS = 30;

	/** 文字でない符号語(シフト、ラッチ、パッドなど) */
	private static final char NONE = '\uFFFF';

	/** パッド(コードセットAとBで33) */
	private static final int PAD = 33;

	/** コードセットAからE: 位置が符号語の値 */
	private static final String[] SETS = {
		codeSet("\rABCDEFGHIJKLMNOPQRSTUVWXYZ", 0, "\u001C\u001D\u001E", 28, " ", 32,
				"\"#$%&'()*+,-./0123456789:", 34),
		codeSet("`abcdefghijklmnopqrstuvwxyz", 0, "\u001C\u001D\u001E", 28, "{", 32,
				"}~\u007F;<=>?[\\]^_ ,./:@!|", 34),
		codeSet("\u00C0\u00C1\u00C2\u00C3\u00C4\u00C5\u00C6\u00C7\u00C8\u00C9\u00CA\u00CB\u00CC\u00CD"
				+ "\u00CE\u00CF\u00D0\u00D1\u00D2\u00D3\u00D4\u00D5\u00D6\u00D7\u00D8\u00D9\u00DA", 0,
				"\u001C\u001D\u001E", 28,
				"\u00DB\u00DC\u00DD\u00DE\u00DF\u00AA\u00AC\u00B1\u00B2\u00B3\u00B5\u00B9\u00BA\u00BC"
				+ "\u00BD\u00BE\u0080\u0081\u0082\u0083\u0084\u0085\u0086\u0087\u0088\u0089", 32, " ", 59),
		codeSet("\u00E0\u00E1\u00E2\u00E3\u00E4\u00E5\u00E6\u00E7\u00E8\u00E9\u00EA\u00EB\u00EC\u00ED"
				+ "\u00EE\u00EF\u00F0\u00F1\u00F2\u00F3\u00F4\u00F5\u00F6\u00F7\u00F8\u00F9\u00FA", 0,
				"\u001C\u001D\u001E", 28,
				"\u00FB\u00FC\u00FD\u00FE\u00FF\u00A1\u00A8\u00AB\u00AF\u00B0\u00B4\u00B7\u00B8\u00BB"
				+ "\u00BF\u008A\u008B\u008C\u008D\u008E\u008F\u0090\u0091\u0092\u0093\u0094", 32, " ", 59),
		codeSet("\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\n\u000B\u000C\r\u000E"
				+ "\u000F\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001A", 0,
				"\u001B", 30, "\u001C\u001D\u001E", 32,
				"\u001F\u009F\u00A0\u00A2\u00A3\u00A4\u00A5\u00A6\u00A7\u00A9\u00AD\u00AE\u00B6\u0095"
				+ "\u0096\u0097\u0098\u0099\u009A\u009B\u009C\u009D\u009E", 35, " ", 59),
	};

	/** AとBでの符号語: 他方へのシフト、C・D・Eへのシフト(60から62)、他方へのラッチ */
	private static final int SHIFT_OTHER = 59;
	private static final int SHIFT_C = 60;
	private static final int LATCH_OTHER = 63;

	/**
	 * モジュールごとのビット番号(符号語の番号×6+上位からのビット位置)。
	 * -1は白、-2は黒の方向パターン、-3はファインダ(ブルズアイ)と行末の空きです。
	 */
	private static final int[][] BITNR = {
		{121,120,127,126,133,132,139,138,145,144,151,150,157,156,163,162,169,168,175,174,181,180,187,186,193,192,199,198, -2, -2},
		{123,122,129,128,135,134,141,140,147,146,153,152,159,158,165,164,171,170,177,176,183,182,189,188,195,194,201,200,816, -3},
		{125,124,131,130,137,136,143,142,149,148,155,154,161,160,167,166,173,172,179,178,185,184,191,190,197,196,203,202,818,817},
		{283,282,277,276,271,270,265,264,259,258,253,252,247,246,241,240,235,234,229,228,223,222,217,216,211,210,205,204,819, -3},
		{285,284,279,278,273,272,267,266,261,260,255,254,249,248,243,242,237,236,231,230,225,224,219,218,213,212,207,206,821,820},
		{287,286,281,280,275,274,269,268,263,262,257,256,251,250,245,244,239,238,233,232,227,226,221,220,215,214,209,208,822, -3},
		{289,288,295,294,301,300,307,306,313,312,319,318,325,324,331,330,337,336,343,342,349,348,355,354,361,360,367,366,824,823},
		{291,290,297,296,303,302,309,308,315,314,321,320,327,326,333,332,339,338,345,344,351,350,357,356,363,362,369,368,825, -3},
		{293,292,299,298,305,304,311,310,317,316,323,322,329,328,335,334,341,340,347,346,353,352,359,358,365,364,371,370,827,826},
		{409,408,403,402,397,396,391,390, 79, 78, -2, -2, 13, 12, 37, 36,  2, -1, 44, 43,109,108,385,384,379,378,373,372,828, -3},
		{411,410,405,404,399,398,393,392, 81, 80, 40, -2, 15, 14, 39, 38,  3, -1, -1, 45,111,110,387,386,381,380,375,374,830,829},
		{413,412,407,406,401,400,395,394, 83, 82, 41, -3, -3, -3, -3, -3,  5,  4, 47, 46,113,112,389,388,383,382,377,376,831, -3},
		{415,414,421,420,427,426,103,102, 55, 54, 16, -3, -3, -3, -3, -3, -3, -3, 20, 19, 85, 84,433,432,439,438,445,444,833,832},
		{417,416,423,422,429,428,105,104, 57, 56, -3, -3, -3, -3, -3, -3, -3, -3, 22, 21, 87, 86,435,434,441,440,447,446,834, -3},
		{419,418,425,424,431,430,107,106, 59, 58, -3, -3, -3, -3, -3, -3, -3, -3, -3, 23, 89, 88,437,436,443,442,449,448,836,835},
		{481,480,475,474,469,468, 48, -2, 30, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,  0, 53, 52,463,462,457,456,451,450,837, -3},
		{483,482,477,476,471,470, 49, -1, -2, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -2, -1,465,464,459,458,453,452,839,838},
		{485,484,479,478,473,472, 51, 50, 31, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3,  1, -2, 42,467,466,461,460,455,454,840, -3},
		{487,486,493,492,499,498, 97, 96, 61, 60, -3, -3, -3, -3, -3, -3, -3, -3, -3, 26, 91, 90,505,504,511,510,517,516,842,841},
		{489,488,495,494,501,500, 99, 98, 63, 62, -3, -3, -3, -3, -3, -3, -3, -3, 28, 27, 93, 92,507,506,513,512,519,518,843, -3},
		{491,490,497,496,503,502,101,100, 65, 64, 17, -3, -3, -3, -3, -3, -3, -3, 18, 29, 95, 94,509,508,515,514,521,520,845,844},
		{559,558,553,552,547,546,541,540, 73, 72, 32, -3, -3, -3, -3, -3, -3, 10, 67, 66,115,114,535,534,529,528,523,522,846, -3},
		{561,560,555,554,549,548,543,542, 75, 74, -2, -1,  7,  6, 35, 34, 11, -2, 69, 68,117,116,537,536,531,530,525,524,848,847},
		{563,562,557,556,551,550,545,544, 77, 76, -2, 33,  9,  8, 25, 24, -1, -2, 71, 70,119,118,539,538,533,532,527,526,849, -3},
		{565,564,571,570,577,576,583,582,589,588,595,594,601,600,607,606,613,612,619,618,625,624,631,630,637,636,643,642,851,850},
		{567,566,573,572,579,578,585,584,591,590,597,596,603,602,609,608,615,614,621,620,627,626,633,632,639,638,645,644,852, -3},
		{569,568,575,574,581,580,587,586,593,592,599,598,605,604,611,610,617,616,623,622,629,628,635,634,641,640,647,646,854,853},
		{727,726,721,720,715,714,709,708,703,702,697,696,691,690,685,684,679,678,673,672,667,666,661,660,655,654,649,648,855, -3},
		{729,728,723,722,717,716,711,710,705,704,699,698,693,692,687,686,681,680,675,674,669,668,663,662,657,656,651,650,857,856},
		{731,730,725,724,719,718,713,712,707,706,701,700,695,694,689,688,683,682,677,676,671,670,665,664,659,658,653,652,858, -3},
		{733,732,739,738,745,744,751,750,757,756,763,762,769,768,775,774,781,780,787,786,793,792,799,798,805,804,811,810,860,859},
		{735,734,741,740,747,746,753,752,759,758,765,764,771,770,777,776,783,782,789,788,795,794,801,800,807,806,813,812,861, -3},
		{737,736,743,742,749,748,755,754,761,760,767,766,773,772,779,778,785,784,791,790,797,796,803,802,809,808,815,814,863,862}
	};

	/**
	 * 64符号語のコードセット: 文字列と位置の組を並べ、残りは文字でない符号語
	 */
	private static String codeSet(Object... parts) {
		char[] set = new char[64];
		Arrays.fill(set, NONE);
		for (int i = 0; i < parts.length; i += 2) {
			String s = (String) parts[i];
			s.getChars(0, s.length(), set, (Integer) parts[i + 1]);
		}
		return new String(set);
	}

	/**
	 * 郵便番号なし(モード4、enhancedならモード5)で符号化する。
	 *
	 * @throws IllegalArgumentException 表せない文字があるとき、長すぎるとき
	 */
	static boolean[][] encode(String message, boolean enhanced) {
		int mode = enhanced ? 5 : 4;
		int[] data = codewords(message, enhanced ? 77 : 93);
		int[] primary = new int[10];
		primary[0] = mode;
		System.arraycopy(data, 0, primary, 1, 9);
		int[] secondary = new int[data.length - 9];
		System.arraycopy(data, 9, secondary, 0, secondary.length);
		return modules(primary, secondary, enhanced ? 56 : 40);
	}

	/**
	 * 郵便番号・国コード・サービスクラス付き(数字9桁までの郵便番号はモード2、他はモード3)で符号化する。
	 *
	 * @throws IllegalArgumentException 郵便番号、国コード、サービスクラスが表せないとき、メッセージが表せないとき
	 */
	static boolean[][] encode(String message, String postal, String country, String service) {
		// The 60 primary bits, low first: mode 4, postal code 30 (mode 2, with its length in 6 more)
		// or 36 (mode 3, six code set A characters), country 10, service class 10.
		long bits;
		if (postal.matches("[0-9]{1,9}")) {
			bits = 2L | Long.parseLong(postal) << 4 | (long) postal.length() << 34;
		}
		else {
			if (postal.length() > 6) {
				throw new IllegalArgumentException("MaxiCode postal code longer than 6: " + postal);
			}
			// padded with spaces to six characters
			String code = (postal + "      ").substring(0, 6);
			bits = 3L;
			for (int i = 0; i < 6; i++) {
				int v = SETS[0].indexOf(code.charAt(i));
				if (v < 0) {
					throw new IllegalArgumentException("MaxiCode postal code: " + postal);
				}
				bits |= (long) v << (34 - 6 * i);
			}
		}
		bits |= (long) number(country) << 40 | (long) number(service) << 50;
		int[] primary = new int[10];
		for (int i = 0; i < 10; i++) {
			primary[i] = (int) (bits >> (6 * i)) & 0x3F;
		}
		return modules(primary, codewords(message, 84), 40);
	}

	/**
	 * 国コードとサービスクラス: 3桁までの数字
	 */
	private static int number(String value) {
		if (!value.matches("[0-9]{1,3}")) {
			throw new IllegalArgumentException("MaxiCode country code or service class: " + value);
		}
		return Integer.parseInt(value);
	}

	/**
	 * メッセージを符号語にしてパッドでcapacity個に揃える。
	 */
	static int[] codewords(String message, int capacity) {
		List<Integer> cw = new ArrayList<>();
		int set = 0;
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			int v = SETS[set].indexOf(c);
			if (v >= 0) {
				cw.add(v);
				continue;
			}
			int other = 1 - set;
			v = SETS[other].indexOf(c);
			if (v >= 0) {
				// Latch when the next character stays in the other set too, else shift one.
				if (i + 1 < message.length() && SETS[set].indexOf(message.charAt(i + 1)) < 0
						&& SETS[other].indexOf(message.charAt(i + 1)) >= 0) {
					cw.add(LATCH_OTHER);
					set = other;
				}
				else {
					cw.add(SHIFT_OTHER);
				}
				cw.add(v);
				continue;
			}
			for (int s = 2; s < 5 && v < 0; s++) {
				v = SETS[s].indexOf(c);
				if (v >= 0) {
					cw.add(SHIFT_C + s - 2);
					cw.add(v);
				}
			}
			if (v < 0) {
				throw new IllegalArgumentException("MaxiCode cannot hold character U+"
						+ Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		if (cw.size() > capacity) {
			throw new IllegalArgumentException("MaxiCode message too long: " + cw.size() + " > " + capacity);
		}
		int[] result = new int[capacity];
		for (int i = 0; i < capacity; i++) {
			result[i] = i < cw.size() ? cw.get(i) : PAD;
		}
		return result;
	}

	/**
	 * 誤り訂正符号語を付けてモジュールに並べる。一次メッセージは10+10、
	 * 二次メッセージは偶数番目と奇数番目のそれぞれに ecCount/2 個の誤り訂正符号語が付きます。
	 */
	private static boolean[][] modules(int[] primary, int[] secondary, int ecCount) {
		ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
		int[] all = new int[144];
		int[] block = new int[20];
		System.arraycopy(primary, 0, block, 0, 10);
		rs.encode(block, 10);
		System.arraycopy(block, 0, all, 0, 20);
		int half = secondary.length / 2;
		for (int parity = 0; parity < 2; parity++) {
			block = new int[half + ecCount / 2];
			for (int i = 0; i < half; i++) {
				block[i] = secondary[2 * i + parity];
			}
			rs.encode(block, ecCount / 2);
			for (int i = 0; i < block.length; i++) {
				all[20 + 2 * i + parity] = block[i];
			}
		}
		boolean[][] m = new boolean[ROWS][COLUMNS];
		for (int y = 0; y < ROWS; y++) {
			for (int x = 0; x < COLUMNS; x++) {
				int bit = BITNR[y][x];
				m[y][x] = bit == -2 || bit >= 0 && (all[bit / 6] & 0x20 >> bit % 6) != 0;
			}
		}
		return m;
	}
}
