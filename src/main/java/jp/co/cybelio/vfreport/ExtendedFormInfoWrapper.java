/*
 * Wraps a form for printing and undoes page-level changes afterwards. setupPage records the item
 * counts and restorePage drops anything added since. setupPrintPage stores the page, copy, driver
 * and metadata and colors new-format parts that have no color; restorePrintPage clears those
 * colors again. Each setup must be paired with its restore before the next page. The class also
 * turns shared form lines, boxes and texts into data for every page, shifts old-format items by an
 * offset, and answers merge-compatibility and layer queries; merging and size reduction throw.
 */
package jp.co.cybelio.vfreport;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cybelio.component.AbstractBasicProperties;

/**
 * 拡張フォーム情報のラッパー: ページの準備と後始末、フォームの合成と縮小
 */
public class ExtendedFormInfoWrapper extends FormInfoWrapper {
	/** 合成互換の種別: 旧式の色とグラフィック(isMergeFormCompatible の引数) */
	protected static final int MERGE_OLD_COLOR_OR_GRAPHIC = 1;

	/** 合成で加わった線、箱、文字、ビットマップ */
	protected ArrayList lines = new ArrayList();
	protected ArrayList boxes = new ArrayList();
	protected ArrayList texts = new ArrayList();
	protected ArrayList bitmaps = new ArrayList();

	/**
	 * Stored from the constructor.
	 */
	protected DriverProperties driverProperties;

	/** ページの準備の前の文字、線、箱、ビットマップ、新形式の部品の数(restorePage で戻す) */
	private int[] savedCounts;
	/** 印刷中のページ番号、複写番号、ドライバ、メタデータ */
	protected int printPageNo;
	protected int printCopyNo;
	protected VfrPrintDriver printDriver;
	protected MetaDataManager metaData;
	/** setupPrintPage が複写の色を与えた部品 */
	private ArrayList pageColored = new ArrayList();
	/** 印刷位置の調整(ドット) */
	protected int adjustX;
	/**
	 * Set only through setAdjust.
	 */
	protected int adjustY;

	public ExtendedFormInfoWrapper(ExtendedFormInfo f, DriverProperties p, GlobalVariable g) {
		// The wrapper changes this form in place; it is not copied.
		formInfo = f;
		driverProperties = p;
		global = g;
	}

	/**
	 * A second call before restorePage overwrites the saved counts, and the earlier baseline is
	 * lost.
	 */
	public void setupPage() {
		// ページで加わる項目(出力データの文字など)を後で外せるように数を覚える
		savedCounts = new int[] { formInfo.nTextCnt, formInfo.nLineCnt, formInfo.nBoxCnt, formInfo.nBitmapCnt, formInfo.props.size() };
	}

	public void restorePage() {
		// Without a prior setupPage nothing changes. savedCounts is cleared at the end, so a
		// second restore does nothing.
		if (savedCounts == null) {
			return;
		}
		// Slots above the saved counts are cleared before the counts are reset: with 5 texts saved
		// and 8 now, slots 5 to 7 become null and nTextCnt returns to 5.
		for (int i = savedCounts[0]; i < formInfo.nTextCnt; i++) {
			formInfo.Texts[i] = null;
		}
		for (int i = savedCounts[1]; i < formInfo.nLineCnt; i++) {
			formInfo.Lines[i] = null;
		}
		for (int i = savedCounts[2]; i < formInfo.nBoxCnt; i++) {
			formInfo.Boxes[i] = null;
		}
		for (int i = savedCounts[3]; i < formInfo.nBitmapCnt; i++) {
			formInfo.Bitmaps[i] = null;
		}
		formInfo.nTextCnt = savedCounts[0];
		formInfo.nLineCnt = savedCounts[1];
		formInfo.nBoxCnt = savedCounts[2];
		formInfo.nBitmapCnt = savedCounts[3];
		formInfo.props.setSize(savedCounts[4]);
		savedCounts = null;
	}

	public void setupPrintPage(int pageNo, VfrPrintDriver driver, int copyNo, MetaDataManager meta) {
		printPageNo = pageNo;
		printCopyNo = copyNo;
		printDriver = driver;
		metaData = meta;
		// 色の決まっていない新形式の部品は、複写の既定の色(種類ごとのページ色)で描く
		if (formInfo instanceof XmlFormInfo && formInfo.props != null) {
			XmlFormInfo xfi = (XmlFormInfo) formInfo;
			for (int i = 0; i < xfi.props.size(); i++) {
				AbstractBasicProperties prop = (AbstractBasicProperties) xfi.props.get(i);
				// Only parts without a color are changed. The part name picks the color table, and
				// any name other than Text, Box or Bitmap uses PageColorLine. Each changed part is
				// remembered so it can be reset.
				if (prop.color == null) {
					String name = prop.getName();
					int[] colors = "Text".equals(name) ? xfi.PageColorText
							: "Box".equals(name) ? xfi.PageColorBoxLine
							: "Bitmap".equals(name) ? xfi.PageColorBitmap : xfi.PageColorLine;
					xfi.setPageColor(prop, colors, copyNo);
					pageColored.add(prop);
				}
			}
		}
	}

	public void restorePrintPage() {
		printDriver = null;
		metaData = null;
		// Resetting to null lets the next setupPrintPage color the same parts for its own copy.
		// The page and copy numbers are left as they are.
		for (int i = 0; i < pageColored.size(); i++) {
			((AbstractBasicProperties) pageColored.get(i)).color = null;
		}
		pageColored.clear();
	}

	protected void mergeForm(int index, ArrayList formWrapperList) {
		throw new UnsupportedOperationException("form merge: XmlFormInfoWrapper has its own");
	}

	/**
	 * 合成の互換: 設定 ReportWriter.MergeFormCompatibility(互換の種別のビットの和、既定 0)に kind のビットがあるか。
	 * MERGE_OLD_COLOR_OR_GRAPHIC が立っていれば、合成するフォームの旧形式の色番号をそのまま使う。
	 */
	protected boolean isMergeFormCompatible(int kind) {
		// Example: a setting of 3 with kind 1 gives 3 & 1 = 1, so true; a setting of 2 gives
		// false. The default 0 is false for every kind.
		return (global.props.getProperty("ReportWriter", "MergeFormCompatibility", 0) & kind) != 0;
	}

	protected boolean isProhibitedLayer(int layer) {
		// False when no driver is set, that is outside setupPrintPage..restorePrintPage.
		return printDriver != null && printDriver.isProhibitedLayer(layer);
	}

	protected void setAdjust(int adjustX, int adjustY) {
		this.adjustX = adjustX;
		this.adjustY = adjustY;
	}

	/**
	 * フォーム共通の線を、このフォームの全ページに出る線にする(位置、属性、レイヤ)。
	 * 色はどのページもフォーム共通の線の色。
	 */
	protected LineData toLineData(FormLine line) {
		// The attribute is cloned so that setting the per-page colors does not change the shared
		// form line. The copy name is taken from this form.
		LineData ld = new LineData(formInfo, true);
		ld.Base.Attr = line.Attr.clone();
		ld.Base.Attr.nColor = toAllPages(line.Attr.nColor);
		ld.Base.strCpy = formInfo.FormInfo.strCpy;
		ld.Start = line.Start.clone();
		ld.End = line.End.clone();
		// 終点は保存されていない
		ld.SaveEnd.nX = -9999;
		ld.SaveEnd.nY = -9999;
		ld.fValid = 1;
		ld.layerNumber = line.layerNumber;
		ld.visible = line.visible;
		return ld;
	}

	/**
	 * フォーム共通の箱を、このフォームの全ページに出る箱にする(位置、枠と塗りの属性、レイヤ)。
	 */
	protected BoxData toBoxData(FormBox box) {
		// The line color and the paint color are both expanded to every page.
		BoxData bd = new BoxData(formInfo, true);
		bd.Base.Attr = box.Attr.clone();
		bd.Base.Attr.nLineColor = toAllPages(box.Attr.nLineColor);
		bd.Base.Attr.nPaintColor = toAllPages(box.Attr.nPaintColor);
		bd.Base.strCpy = formInfo.FormInfo.strCpy;
		bd.Start = box.Start.clone();
		bd.End = box.End.clone();
		bd.SaveEnd.nX = -9999;
		bd.SaveEnd.nY = -9999;
		bd.fValid = 1;
		bd.layerNumber = box.layerNumber;
		bd.visible = box.visible;
		return bd;
	}

	/**
	 * フォーム共通の文字を、このフォームの全ページに出る文字にする(文字列、位置、文字の属性、レイヤ)。
	 */
	protected TextData toTextData(FormText text) {
		// strImage is shared, not copied.
		TextData td = new TextData(formInfo, true);
		td.Base.strImage = text.strImage;
		td.Base.Attr = text.Attr.clone();
		td.Base.Attr.nColor = toAllPages(text.Attr.nColor);
		td.Base.strCpy = formInfo.FormInfo.strCpy;
		td.pos = text.pos.clone();
		td.nEndPos = text.nEndPos;
		td.fValid = 1;
		td.layerNumber = text.layerNumber;
		td.visible = text.visible;
		return td;
	}

	/**
	 * フォーム共通の色番号(どのページも同じ)を、このフォームのページ数分にする
	 */
	private byte[] toAllPages(byte[] colors) {
		// Only the first entry is used: with nPrintCnt 3 and colors {5, …} the result is {5, 5,
		// 5}. An empty array gives zeros and null stays null.
		if (colors == null) {
			return null;
		}
		byte[] dest = new byte[formInfo.FormInfo.nPrintCnt];
		Arrays.fill(dest, colors.length > 0 ? colors[0] : 0);
		return dest;
	}

	public void reduceFormSize(double xScale, int method,
						int lprMaxSize, int pageWidth, double expectedX, double expectedY,
						double excessX, double excessY) {
		throw new UnsupportedOperationException("form reduction: nothing reduces a form");
	}

	public void reduceFormSize(double xScale, double yScale, int method,
						int mediaSize, int pageWidth, double expectedX, double expectedY,
						double excessX, double excessY) {
		throw new UnsupportedOperationException("form reduction: nothing reduces a form");
	}

	protected void saveFormSize() {
		throw new UnsupportedOperationException("form size save: nothing reduces a form");
	}

	protected void restoreFormSize() {
		throw new UnsupportedOperationException("form size restore: nothing reduces a form");
	}

	/**
	 * 旧形式の項目(項目、文字、線、箱、ビットマップ、サブフォームの領域)を x, y ドット動かす。
	 * レコードの領域はサブフォームからの相対位置なので動かさない。
	 */
	protected void shiftForm(int x, int y) {
		// The end position moves along the writing direction: x when nDir is 0, y otherwise.
		// Example: a shift of (10, 20) on vertical text with end 300 gives 320. Extend moves only
		// in x.
		for (int i = 0; i < formInfo.nFieldCnt; i++) {
			FieldData fd = formInfo.Fields[i];
			shiftPoint(fd.pos, x, y);
			fd.nEndPos += fd.Base.Attr.nDir == 0 ? x : y;
			if (fd.Extend != null) {
				fd.Extend.x += x;
			}
		}
		for (int i = 0; i < formInfo.nTextCnt; i++) {
			TextData td = formInfo.Texts[i];
			shiftPoint(td.pos, x, y);
			td.nEndPos += td.Base.Attr.nDir == 0 ? x : y;
			if (td.Extend != null) {
				td.Extend.x += x;
			}
		}
		for (int i = 0; i < formInfo.nFormTextCnt; i++) {
			FormText ft = formInfo.FormTexts[i];
			shiftPoint(ft.pos, x, y);
			ft.nEndPos += ft.Attr.nDir == 0 ? x : y;
			if (ft.Extend != null) {
				ft.Extend.x += x;
			}
		}
		for (int i = 0; i < formInfo.nLineCnt; i++) {
			shiftPoints(formInfo.Lines[i].Start, formInfo.Lines[i].End, x, y);
		}
		for (int i = 0; i < formInfo.nFormLineCnt; i++) {
			shiftPoints(formInfo.FormLines[i].Start, formInfo.FormLines[i].End, x, y);
		}
		for (int i = 0; i < formInfo.nBoxCnt; i++) {
			shiftPoints(formInfo.Boxes[i].Start, formInfo.Boxes[i].End, x, y);
		}
		for (int i = 0; i < formInfo.nFormBoxCnt; i++) {
			shiftPoints(formInfo.FormBoxes[i].Start, formInfo.FormBoxes[i].End, x, y);
		}
		for (int i = 0; i < formInfo.nBitmapCnt; i++) {
			shiftPoint(formInfo.Bitmaps[i].pos, x, y);
		}
		for (int i = 0; i < formInfo.nSubFormCnt; i++) {
			// Subform areas move as rectangles by the same offset.
			RectPoint r = formInfo.SubForms[i].rcArea;
			r.setRect(r.left + x, r.top + y, r.right + x, r.bottom + y);
		}
	}

	private static void shiftPoint(Point pos, int x, int y) {
		pos.nX += x;
		pos.nY += y;
	}

	private static void shiftPoints(Point start, Point end, int x, int y) {
		start.nX += x;
		start.nY += y;
		end.nX += x;
		end.nY += y;
	}

	public boolean canExecuteLiteMode(VfrPrintDriver driver) {
		// The driver decides, based on this form.
		return driver.canExecuteLiteMode(formInfo);
	}
}
