/*
 * Orders two-dimensional barcodes so that each follows the code its link names, using a
 * depth-first topological sort over fields read by reflection. tsort gathers names and links, then
 * visit places each code after the ones it depends on, writing into a copy of the array through a
 * shared counter.
 */
package jp.co.cybelio.vfreport;

import java.util.Arrays;

/**
 * 二次元バーコード(QRCode, MaxiCode, PDF417, DataMatrix)の処理
 */
public class Dim2BarcodeHandler {

	/**
	 * 二次元バーコードを参照関係の順(トポロジカル順)に並べる: 連結先(Base.strLinkQRCode)の名前を持つ
	 * バーコードは、その名前(name)のバーコードの後に置く。関係のないものは元の順のまま。
	 * 
	 * @param codes バーコード(QRCodeData、MaxiCodeData、PDF417Data、DataMatrixData の配列)
	 * @param count 件数
	 * @param kind 種別名
	 * @return 並べた配列(codes と同じ型)
	 * @throws VfrException 参照が循環している
	 */
	public static Object[] tsort(Object[] codes, int count, String kind) throws VfrException {
		if (codes == null || count < 2) {
			// Null or fewer than two codes returns the same array unchanged.
			return codes;
		}
		String[] names = new String[count];
		String[] links = new String[count];
		try {
			for (int i = 0; i < count; i++) {
				// Each code needs public fields Base and name, and Base needs a public
				// strLinkQRCode; any reflection failure becomes a VfrException prefixed with kind.
				Object base = codes[i].getClass().getField("Base").get(codes[i]);
				names[i] = (String) codes[i].getClass().getField("name").get(codes[i]);
				links[i] = (String) base.getClass().getField("strLinkQRCode").get(base);
			}
		} catch (Exception e) {
			throw new VfrException(kind + ": " + e);
		}
		// Only the first count slots are reordered; any slots past count keep the input's entries.
		Object[] sorted = Arrays.copyOf(codes, codes.length);
		int[] state = new int[count];
		// One-element array so recursive calls share the next free slot.
		int[] next = { 0 };
		for (int i = 0; i < count; i++) {
			visit(i, codes, names, links, state, sorted, next, kind);
		}
		return sorted;
	}

	/** state: 0 未訪問、1 訪問中、2 済み */
	private static void visit(int i, Object[] codes, String[] names, String[] links, int[] state,
			Object[] sorted, int[] next, String kind) throws VfrException {
		if (state[i] == 2) {
			return;
		}
		if (state[i] == 1) {
			// Reaching a code still on the current path means a cycle, so A linking B and B
			// linking A throws.
			throw new VfrException(kind + ": circular link at " + names[i]);
		}
		state[i] = 1;
		if (links[i] != null && links[i].length() > 0) {
			for (int j = 0; j < names.length; j++) {
				// Every code with the linked name is placed first; a link to the code's own slot
				// is ignored.
				if (j != i && links[i].equals(names[j])) {
					visit(j, codes, names, links, state, sorted, next, kind);
				}
			}
		}
		state[i] = 2;
		// Placed after its dependencies: A linking B, with B unlinked, gives B then A.
		sorted[next[0]++] = codes[i];
	}
}
