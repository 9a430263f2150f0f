package jp.co.cybelio.vfreport;

/**
 * 二次元バーコード(QRCode, MaxiCode, PDF417, DataMatrix)の処理
 */
public class Dim2BarcodeHandler {

	/**
	 * 二次元バーコードを参照関係の順(トポロジカル順)に並べる
	 * 
	 * @param codes バーコード
	 * @param count 件数
	 * @param kind 種別名
	 * @return 並べた配列
	 * @throws VfrException 参照が循環している
	 */
	public static Object[] tsort(Object[] codes, int count, String kind) throws VfrException {
		throw new UnsupportedOperationException("sorting 2D barcodes: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}
}
