/*
 * Renders a two-dimensional symbol as filled module shapes. setGraphicData joins named form field
 * values into a content string and encodes it with zxing or MaxiCodeEncoder. It turns the module
 * grid into a GeneralPath placed at prop.x, prop.y, rotates it by quarter turns and stores it in
 * totalPath for painting. Empty content leaves totalPath null. An encoding failure also leaves it
 * null and sends a warning to the print driver. Painting goes through fillCode.
 */
package jp.co.cybelio.component;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import jp.co.cybelio.graphics.CommonGraphics;
import jp.co.cybelio.vfreport.FieldData;

/**
 * <pre>
 * 2次元バーコードを描画するためのコンポーネントです。
 * 
 * プロパティクラス {@link BasicPropQRCode} の持つデータを元に描画を行います。
 * 種類(kind): 0:QRコード 1:MaxiCode 2:PDF417 3:DataMatrix。
 * 内容はstrFieldsに並べたフィールドの値を区切り文字で繋いだもので、
 * zxing(MaxiCodeは {@link MaxiCodeEncoder})で符号化したモジュールを塗り潰した矩形として
 * 幅width(PDF417は高さheight)に描きます。符号化できない内容はドライバの警告にして、何も描きません。
 * </pre>
 */
public class BasicCompQRCode extends CodeComponent<BasicPropQRCode> {

	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ付きコンストラクタ：プロパティを共有
	 *
	 * @param prop 2次元バーコードのプロパティ
	 */
	public BasicCompQRCode(AbstractBasicProperties prop) {
		super(BasicPropQRCode.class);
		// A properties object of another type leaves prop null.
		setProperties(prop);
	}

	@Override
	public boolean isValidData() {
		// Only width is checked, since height is used only by PDF417.
		return prop.width > 0.0;
	}

	/**
	 * 内容を符号化してモジュールのパスを作ります。内容がないとき、符号化できないときはnullです。
	 */
	@Override
	public void setGraphicData() {
		// Reset first so an empty or failed encode leaves no symbol from a previous call.
		totalPath = null;
		String contents = getContents();
		if (contents.length() == 0) {
			return;
		}
		GeneralPath path;
		try {
			// kind 1 builds the MaxiCode grid; every other value goes through encode, whose
			// default branch produces DataMatrix.
			path = prop.kind == 1 ? maxiCodePath(contents) : matrixPath(encode(contents));
		}
		catch (WriterException | IllegalArgumentException e) {
			// The failure is reported as a warning rather than thrown, and totalPath stays null,
			// so nothing is drawn for this symbol.
			prop.printDriver.warningPrint(prop.toString() + " " + prop.name + ": cannot encode: " + e.getMessage());
			return;
		}
		// rotation is in quarter turns, counter-clockwise about the centre of the symbol.
		Rectangle2D b = path.getBounds2D();
		// The pivot x is the middle of the set width, and the pivot y is the centre of the path's
		// bounds. For example, x 100 and width 200 pivot at x 200, and rotation 1 turns the path
		// by -90 degrees about that point.
		path.transform(AffineTransform.getRotateInstance(-Math.PI / 2.0 * prop.rotation,
				prop.x + prop.width / 2.0, b.getCenterY()));
		totalPath = path;
	}

	/**
	 * zxingのモジュールを横に繋いだ矩形のパス
	 */
	private GeneralPath matrixPath(BitMatrix matrix) {
		// PDF417 fills width x height; the square symbols use width on both sides.
		double w = prop.width;
		// Example: a 25 x 25 QR matrix at width 50 gives h 50 and 2 x 2 modules. A 100 x 30 PDF417
		// matrix at width 50 and height 15 gives mw 0.5 and mh 0.5.
		double h = prop.kind == 2 ? prop.height : prop.width * matrix.getHeight() / matrix.getWidth();
		double mw = w / matrix.getWidth();
		double mh = h / matrix.getHeight();
		GeneralPath path = new GeneralPath();
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (!matrix.get(x, y)) {
					continue;
				}
				// Set modules in a row are merged into one rectangle: x advances to the run's last
				// set module. A run over modules 3 to 6 therefore becomes one rectangle 4 * mw
				// wide, and the outer loop resumes after it.
				int start = x;
				while (x + 1 < matrix.getWidth() && matrix.get(x + 1, y)) {
					x++;
				}
				path.append(new Rectangle2D.Double(prop.x + start * mw, prop.y + y * mh,
						(x + 1 - start) * mw, mh), false);
			}
		}
		return path;
	}

	/**
	 * MaxiCodeのパス: 幅widthに30モジュール、行の間隔はその√3/2、奇数行は半モジュール右にずらす。
	 * 郵便番号のフィールド(strPostalField)があればモード2か3、なければerrorLevel 0でモード4、
	 * 1でモード5です。中心のファインダは6つの円で、偶奇規則で3つの黒い輪になります。
	 */
	private GeneralPath maxiCodePath(String contents) {
		// An empty strPostalField selects the two-argument overload; there, any errorLevel other
		// than 1 passes false.
		boolean[][] m = prop.strPostalField.length() > 0
				? MaxiCodeEncoder.encode(contents, fieldValue(prop.strPostalField),
						fieldValue(prop.strCountryField), fieldValue(prop.strServiceClassField))
				: MaxiCodeEncoder.encode(contents, prop.errorLevel == 1);
		double mw = prop.width / MaxiCodeEncoder.COLUMNS;
		double mh = mw * Math.sqrt(3.0) / 2.0;
		GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		for (int y = 0; y < MaxiCodeEncoder.ROWS; y++) {
			// Row y starts y * mh down, and odd rows shift right by half a module; for example,
			// row 3 starts at x + mw / 2, y + 3 * mh.
			appendRuns(path, m[y], prop.x + (y % 2) * mw / 2.0, prop.y + y * mh, mw, mh);
		}
		// The finder's radii are those of the nominal 28.14 mm wide symbol, centred on the
		// blank middle of the modules.
		double cx = prop.x + 14.5 * mw;
		double cy = prop.y + 16.5 * mh;
		for (double r : new double[] { 0.51, 1.18, 1.86, 2.53, 3.20, 3.87 }) {
			// Each radius scales with the drawn width: at width 56.28, radius 3.87 becomes 7.74.
			double d = r / 28.14 * prop.width;
			path.append(new Ellipse2D.Double(cx - d, cy - d, 2.0 * d, 2.0 * d), false);
		}
		return path;
	}

	/**
	 * 種類ごとにzxingで符号化する(余白なし、1モジュール1画素)。
	 */
	private BitMatrix encode(String contents) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		// With margin 0 and a requested size of 0 x 0, each matrix cell is one module, which
		// matrixPath relies on when dividing width by matrix width.
		hints.put(EncodeHintType.MARGIN, 0);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		switch (prop.kind) {
			case 0:
				// errorLevel 0-3 is L, M, Q, H; version 0 chooses the smallest.
				hints.put(EncodeHintType.ERROR_CORRECTION,
						ErrorCorrectionLevel.values()[prop.errorLevel]);
				// Version 0 or negative adds no version hint, leaving the choice to zxing.
				if (prop.version > 0) {
					hints.put(EncodeHintType.QR_VERSION, prop.version);
				}
				return new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 0, 0, hints);
			case 2:
				// errorLevel is the PDF417 security level 0-8.
				hints.put(EncodeHintType.ERROR_CORRECTION, prop.errorLevel);
				return new PDF417Writer().encode(contents, BarcodeFormat.PDF_417, 0, 0, hints);
			default:
				// 3: DataMatrix
				return new DataMatrixWriter().encode(contents, BarcodeFormat.DATA_MATRIX, 0, 0, hints);
		}
	}

	/**
	 * 内容: strFieldsのフィールドの値をstrEncloserで囲み、strDelimiterで繋ぐ。
	 * outputHeaderのときはフィールド名の行を先に置く。
	 */
	private String getContents() {
		// Example: strFields "A,,B", delimiter Comma and an encloser of a double quote give
		// "va","vb". With outputHeader, the header line "A","B" comes first, followed by CRLF.
		String delimiter = separator(prop.strDelimiter);
		String encloser = separator(prop.strEncloser);
		// An encloser that resolves to a comma is dropped, so values are never wrapped in commas.
		if (",".equals(encloser)) {
			encloser = "";
		}
		StringBuilder header = new StringBuilder();
		StringBuilder row = new StringBuilder();
		String[] names = prop.strFields.split(",");
		for (int i = 0; i < names.length; i++) {
			if (names[i].length() == 0) {
				continue;
			}
			// The delimiter goes before every field but the first. header is tested as well
			// because a first value can be empty while its name is not.
			if (row.length() > 0 || header.length() > 0) {
				header.append(delimiter);
				row.append(delimiter);
			}
			header.append(encloser).append(names[i]).append(encloser);
			row.append(encloser).append(fieldValue(names[i])).append(encloser);
		}
		if (prop.outputHeader) {
			// With no usable field names, the result is just CRLF, which is not empty, so encoding
			// is still attempted.
			return header + "\r\n" + row;
		}
		return row.toString();
	}

	/**
	 * 区切り文字の名前("なし"/"None", "カンマ"/"Comma", "TAB")を文字にする。他はそのまま。
	 */
	private static String separator(String name) {
		// null maps to empty; any unrecognised name, such as ";", is used literally as the
		// separator.
		if (name == null || name.equals("\u306a\u3057") || name.equals("None")) {
			return "";
		}
		if (name.equals("\u30ab\u30f3\u30de") || name.equals("Comma")) {
			return ",";
		}
		if (name.equals("TAB")) {
			return "\t";
		}
		return name;
	}

	/**
	 * 名前のフィールドに設定された値(なければ空文字列)。フォーム複写の複製(formCopyBaseがある)はその複写の値。
	 */
	private String fieldValue(String name) {
		// A form-copy duplicate reads its copy's own field array, selected by formCopyNo. Either
		// array is scanned only up to nFieldCnt.
		FieldData[] fields = prop.formCopyBase != null ? prop.formInfo.FrmCpyFields[prop.formCopyNo] : prop.formInfo.Fields;
		for (int i = 0; i < prop.formInfo.nFieldCnt; i++) {
			FieldData fd = fields[i];
			// The first field whose base name matches and whose first buffer has an image wins. A
			// matching field without a buffer is skipped, and the scan continues.
			if (fd.Base != null && name.equals(fd.Base.strFieldName) && fd.Buff != null
					&& fd.Buff.length > 0 && fd.Buff[0] != null && fd.Buff[0].strImage != null) {
				return fd.Buff[0].strImage.getFullString();
			}
		}
		return "";
	}

	/**
	 * モジュールを塗る。maskのときは黒で塗る。
	 */
	@Override
	void paintFigure(CommonGraphics g, boolean mask) {
		fillCode(g, mask);
	}

	@Override
	public Rectangle2D.Double getExactBoundsDouble() {
		// PDF417 uses its set height, while the other kinds report a width-by-width square; these
		// are the unrotated values.
		return new Rectangle2D.Double(prop.x, prop.y, prop.width, prop.kind == 2 ? prop.height : prop.width);
	}
}
