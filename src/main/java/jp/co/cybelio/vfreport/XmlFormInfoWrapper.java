/*
 * Wraps a form loaded from XML so that printing can handle charts, merged forms and size changes
 * on top of the inherited wrapper. Chart data arrives row by row through setChartRowData and
 * setChartRefFieldData and is kept per table, per form copy and per record. setupPrintPage builds
 * each chart's table from that data, and restorePrintPage and restorePage discard it again.
 * mergeForm pulls graphics from other forms into this one, stretching each page-flag string and
 * color array to this form's print count. restorePrintPage then takes those graphics back out. The
 * class also snapshots and scales component geometry, shifts unconverted graphics, writes adjust
 * offsets back into the XML file and decides lite-mode eligibility.
 */
package jp.co.cybelio.vfreport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.co.cybelio.chart.ChartDataTable;
import jp.co.cybelio.chart.ChartReference;
import jp.co.cybelio.chart.interfaces.BasicChartProperties;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropGridSetting;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropPaper;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.chart.BasicPropChart;
import jp.co.cybelio.formula.ChartAttrDataTable;
import jp.co.cybelio.io.FileLocator;
import jp.co.cybelio.io.TemporaryFile;
import jp.co.cybelio.util.HashedArray;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Most overridden hooks call the superclass first and then apply the same operation to the
 * XML-specific property objects; setupPage is the exception, because it must move record-held form
 * copies into form.props before the superclass sees the component list.
 */
public class XmlFormInfoWrapper extends ExtendedFormInfoWrapper {

	public static final String cvsid = "$Revision: 8.7 $";

	/**
	 * Key of the one combined row that gathers every field value set for the page;
	 * single-random-series charts read from it, while other tables are keyed by subform or repeat
	 * name.
	 */
	private static final String FIX_TABLE_NAME = "$FIX$";

	/**
	 * Same object handed to the superclass, held here under its XML type so the XML-only members
	 * (props, unconvertedProps, Records, SubForms) can be reached.
	 */
	private XmlFormInfo form;
	private GlobalVariable global;
	/**
	 * Exactly the properties that mergeForm appended to form.unconvertedProps, so restorePrintPage
	 * can remove those and nothing else; null while nothing is merged.
	 */
	private ArrayList mergedProps;
	/**
	 * Maps each live property object, including repeat elements, to a copy taken by saveFormSize;
	 * restoreFormSize writes the copies back and then drops the map.
	 */
	private Hashtable savedProps;
	/**
	 * -1 means nothing is saved; otherwise 1 or 0 records form.frmCompatible as it was before
	 * mergeForm forced it to false.
	 */
	private int savedFrmCompatible = -1;
	/**
	 * Table name to a Vector of row Hashtables for the current page or form copy; rows are matched
	 * by their "$INDEX$" entry, and the FIX_TABLE_NAME table holds a single row.
	 */
	private Hashtable chartRowDatas;
	private ChartAttrDataTable chartRefFieldDatas;
	/**
	 * One chartRowDatas map per finished form copy, appended in order so that position i serves
	 * charts whose formCopyNo is i.
	 */
	private Vector chartRowDatas4FormCopy;
	private List<ChartAttrDataTable> chartRefFieldDatas4FormCopy;
	/**
	 * Keyed by form.nRecordPutCount; each Vector holds at most one row, which also carries
	 * "$RECORDINDEX$" pointing into form.Records.
	 */
	private HashedArray chartRowDatas4Record;
	/**
	 * 0 hides and warns about a chart that has no rows; any other value prints it with blank rows.
	 */
	private int emptyChartOutputMode;
	/**
	 * 0 appends rows in arrival order; any other value stores each row at its own row index and
	 * fills gaps with empty rows.
	 */
	private int emptyRowOutputMode;
	private boolean debugChartData;
	/**
	 * When true, reduceFormSize also scales the original property of every text frame.
	 */
	private boolean fFormeReduceForm = true;
	
	public XmlFormInfoWrapper(XmlFormInfo f, DriverProperties p, GlobalVariable g) {
		super(f, p, g);
		form = f;
		global = g;

		// All four settings are read once here, so property changes after construction have no
		// effect on this wrapper.
		emptyChartOutputMode = g.props.getProperty("Chart.EmptyChartOutputMode", 0);
		emptyRowOutputMode = g.props.getProperty("Chart.EmptyRowOutputMode", 0);

		// 調査用プロパティ
		debugChartData = g.props.getProperty("Chart.DebugChartData", false);

		// Forme帳票控除条件セット
		fFormeReduceForm = g.props.getProperty("Forme.ReduceForm", true);

	}

	/**
	 * Reports the count kept on the form itself rather than one counted from props.
	 */
	public int getTextFrameCount() {
		return form.nTextFrameCnt;
	}

	/**
	 * Indexes form.props, which after setupPage also contains the form-copy properties moved out
	 * of records.
	 */
	public Object getGraphicComponent(int index) {
		return form.props.elementAt(index);
	}

	public int getGraphicComponentCount() {
		return form.props.size();
	}

	/**
	 * Every record's sub-properties with copyReason 1 are moved to the top-level list before
	 * super.setupPage, so the superclass lays them out as ordinary components. After that, the
	 * chart data saved per form copy is flattened and the last reference-field table is closed
	 * off.
	 */
	public void setupPage() {
		// レコードの中のフォーム複写を本体に移す
		for (int i = 0; i < form.nRecordCnt; ++i) {
			// The Vector is edited in place, so the record loses these entries for good.
			Vector v = form.Records[i].original.subProperties;
			int size = v.size();
			for (int j = 0; j < size; ++j) {
				AbstractBasicProperties bp = (AbstractBasicProperties)v.get(j);
				if (bp != null && bp.copyReason == 1) {
					// The first pass appends in list order, so the moved properties keep their
					// relative order in form.props.
					form.props.add(bp);
				}
			}
			// Removing from the end keeps unvisited indices valid; removing forwards would skip
			// the element that slides into slot j.
			for (int j = size - 1; j >= 0; --j) {
				AbstractBasicProperties bp = (AbstractBasicProperties)v.get(j);
				if (bp != null && bp.copyReason == 1) {
					v.remove(j);
				}
			}
		}

		super.setupPage();

		// Adds the in-progress copy, if any, and then rebuilds chartRowDatas as the union of every
		// copy, for charts that sit outside form copies.
		if (chartRowDatas4FormCopy != null) {
			mergeChartRowDatas4FormCopy();
		}

		// Appends the current copy's reference table so the list covers every copy;
		// chartRefFieldDatas becomes null afterwards.
		if (chartRefFieldDatas4FormCopy != null && chartRefFieldDatas != null) {
			saveChartRefFieldDatas4FormCopy();
		}
	}

	public void restorePage() {
		// Charts are cleared after the superclass restore, so no row from this page leaks into the
		// next.
		super.restorePage();

		// チャートデータクリア
		clearChartRowDatas();
		clearChartRefDatas();
	}

	/**
	 * Each chart takes its data from the source that matches where it sits. A fixed sample uses
	 * its CSV file or the data the chart already holds. A chart in a record uses the row saved for
	 * its record item number. A chart in a form copy uses the map saved at its formCopyNo, for
	 * example chartRowDatas4FormCopy.get(2) for copy 2. Any other chart uses the page-wide map.
	 * Any exception while doing this hides the chart instead of stopping the page.
	 */
	public void setupPrintPage(int pageNo, VfrPrintDriver driver, int copyNo, MetaDataManager meta) {
		super.setupPrintPage(pageNo, driver, copyNo, meta);

		// チャートにデータをセットする
		int size = getGraphicComponentCount();
		for (int i = 0; i < size; ++i) {
			AbstractBasicProperties bp = (AbstractBasicProperties)getGraphicComponent(i);
			if (bp instanceof BasicChartProperties) {
				BasicChartProperties bpChart = (BasicChartProperties)bp;
				ChartData cdata = null;
				try {
					if (bpChart.useFixedSampleData()) {
						// サンプルデータ使用
						String xmlFile = bpChart.getSampleDataName();
						// A null or empty sample name means the chart keeps the data it already
						// carries.
						if (xmlFile != null && xmlFile.length() > 0) {
							cdata = createChartData(bpChart, xmlFile);
						}
						else {
							cdata = bpChart.getChartData();
						}
					}
					else if (bp.parentProp instanceof BasicPropRecord) {
						// レコード内
						if (chartRowDatas4Record != null) {
							Integer itemNumber = new Integer(bp.getRecordItemNumber());
							// The entry may be null when no row was recorded for that item;
							// createChartData then treats it as an empty row set.
							Vector rowProp = (Vector)chartRowDatas4Record.get(itemNumber);
							cdata = createChartData(bpChart, rowProp, true);
						}
					}
					else if (bp.parentProp instanceof BasicPropFormCopy) {
						// フォーム複写内
						if (chartRowDatas4FormCopy != null) {
							// Vector.get throws when formCopyNo is past the saved copies; the
							// catch below turns that into a hidden chart.
							Hashtable rowProps = (Hashtable)chartRowDatas4FormCopy.get(bp.formCopyNo);
							cdata = createChartData(bpChart, rowProps, false);
						}
					}
					else {
						// その他
						cdata = createChartData(bpChart, chartRowDatas, false);
					}

					// 参照フィールド
					AttrFormulaManager4Chart chartAttr = (AttrFormulaManager4Chart)((BasicPropChart)bp).getChartAttrFormula();
					if (chartAttr != null) {
						// When per-copy tables exist, the whole list is passed, not only the
						// current copy's table.
						if (chartRefFieldDatas4FormCopy != null) {
							chartAttr.setRefFieldDatas(chartRefFieldDatas4FormCopy);
						}
						else {
							chartAttr.setRefFieldDatas(chartRefFieldDatas);
						}
					}

					// 非表示設定
					if (cdata == null && emptyChartOutputMode == 0) {
						// 値なしパターン
						driver.warningPrint("chart data is empty: " + bp.getXmlName());
						// Only mode 0 hides an empty chart; in other modes createChartData never
						// returns null for an empty row set.
						bp.visible = false;
					}
				}
				catch (Exception e) {
					driver.warningPrint("chart data setup error: " + bp.getXmlName());
					driver.warningPrint(e);
					// エラーが発生する場合は印刷対象外とする。
					bp.visible = false;
				}

				// In mode 0 this call also returns null, so a hidden chart keeps null data. In
				// other modes it gets a table of blank rows sized by the chart reference.
				if (cdata == null) cdata = createChartData(bpChart, (Hashtable)null, false);
				bpChart.setChartData(cdata);

				// 調査用出力
				if (debugChartData) debugChartData(bpChart);
			}
		}
	}

	public void restorePrintPage() {
		super.restorePrintPage();

		// マージしたものを戻す
		if (mergedProps != null) {
			int size = mergedProps.size();
			for (int i = 0; i < size; ++i) {
				AbstractBasicProperties bp = (AbstractBasicProperties)mergedProps.get(i);
				// Vector.removeElement drops the first equal element, which is the one mergeForm
				// appended for this property.
				form.unconvertedProps.removeElement(bp);
			}
			mergedProps.clear();
			mergedProps = null;
		}

		// 互換の復元。
		if (savedFrmCompatible != -1) {
			// Undoes the temporary false set by mergeForm; resetting to -1 keeps a second call
			// from restoring again.
			form.frmCompatible = (savedFrmCompatible != 0);
			savedFrmCompatible = -1;
		}

		// フォーム情報クリア
		int size = getGraphicComponentCount();
		for (int i = 0; i < size; ++i) {
			AbstractBasicProperties bp = (AbstractBasicProperties)getGraphicComponent(i);
			if (bp instanceof BasicChartProperties) {
				BasicChartProperties bpChart = (BasicChartProperties)bp;
				// Fixed-sample charts keep their data across pages; every other chart's computed
				// table is dropped.
				if (false == bpChart.useFixedSampleData()) {
					bpChart.setChartData(null);
				}
			}
		}
	}

	/**
	 * Runs in two passes over the forms to be merged. The first pass moves the usable unconverted
	 * properties of each XML form into this form. It also aligns their page flags and colors with
	 * form.FormInfo.nPrintCnt and matches color compatibility. Per the original comment, this must
	 * happen before any page state is set, or page ON/OFF goes wrong. The second pass moves form
	 * lines, boxes, fixed texts, lines, boxes, texts and bitmaps into the inherited lists,
	 * dropping prohibited layers and stretching each copy string and color array.
	 */
	protected void mergeForm(int index, ArrayList formWrapperList) {
		// True when merging is not compatible on old colors; in the second pass it forces color
		// indexes to be rebuilt even when array lengths already match.
		boolean isOldColor = ! isMergeFormCompatible(MERGE_OLD_COLOR_OR_GRAPHIC);
		// Saved before the first pass, which can switch frmCompatible off.
		savedFrmCompatible = (form.frmCompatible ? 1 : 0);

		// レイヤ番号。
		int layer = -1;
		// Layers are only reassigned when layer flags exist and the form is not compatible, has
		// more than 51 layers, or has Forme. The highest active layer that is not prohibited is
		// chosen. For example, flags [true,false,true] with layer 2 allowed give layer 2.
		// Otherwise every merged item gets -1.
		if (form.fActiveLayers != null && (!form.frmCompatible || form.fActiveLayers.length > 51 || form.hasForme)) {
			for (int i = form.fActiveLayers.length - 1; i >= 0; --i) {
				if (form.fActiveLayers[i] && ! isProhibitedLayer(i)) {
					layer = i;
					break;
				}
			}
		}

		int size = formWrapperList.size();

		// 旧式の性質値の移動。状態設定をする前に移動しないとページＯＮ／ＯＦＦ状態が
		// おかしなことになる。
		for (int i = 0; i < size; ++i) {
			FormInfoWrapper fw = (FormInfoWrapper)formWrapperList.get(i);
			FormInfo fi = fw.getFormInfo();

			// Only XML forms have unconvertedProps to move; other forms take part only in the
			// color-compatibility step below.
			if (fi instanceof XmlFormInfo) {
				XmlFormInfo xfi = (XmlFormInfo)fi;
				int addFormMode = fw.getAddFormMode();
				int n = xfi.unconvertedProps.size();
				for (int j = 0; j < n; ++j) {
					AbstractBasicProperties bp = (AbstractBasicProperties)xfi.unconvertedProps.elementAt(j);
					// 使用できないものは省く。
					if ((bp instanceof BasicPropField) ||
						(bp instanceof BasicPropBarcode) ||
						(bp instanceof BasicPropGS1DataBar) ||
						(bp instanceof BasicPropBitmap && ((BasicPropBitmap)bp).strFileName.length() == 0) ||
						(bp instanceof BasicPropQRCode) ||
						(bp instanceof BasicPropSubForm) ||
						(bp instanceof BasicPropRecord) ||
						(bp instanceof BasicPropRepeat) ||
						(bp instanceof BasicPropMask) ||
						(bp instanceof BasicPropFormCopy) ||
						(bp instanceof BasicPropPaper) ||
						(bp instanceof BasicPropGridSetting) ||
						(bp instanceof BasicPropChart) ||
						(bp instanceof BasicPropTextFrame)) {
						// These kinds are never moved, and neither is a bitmap with an empty file
						// name.
						continue;
					}

					// 元のフォームとの関係を設定。
					bp.formInfo = form;

					// 禁止されたレイヤならそのまま次へ。
					if (isProhibitedLayer(bp.layerNumber)) {
						// formInfo was already set to this form, so even a property skipped here
						// now points at it.
						continue;
					}

					// レイヤ番号設定。
					bp.layerNumber = layer;

					// 帳票共通を各ページＯＮに拡張。
					if (bp.commonPage) {
						bp.commonPage = false;
						// A property common to all pages becomes an explicit all-true array, e.g.
						// [true,true,true] when nPrintCnt is 3.
						bp.pageFlags = new boolean[form.FormInfo.nPrintCnt];
						for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
							bp.pageFlags[k] = true;
						}
					}

					// ＯＮ／ＯＦＦを連結先の帳票のものに加工。
					if (bp.pageFlags.length != form.FormInfo.nPrintCnt) {
						// Pads with false or truncates, so [true,false] stretched to 4 pages
						// becomes [true,false,false,false].
						boolean[] tmp = new boolean[form.FormInfo.nPrintCnt];
						for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
							tmp[k] = (k < bp.pageFlags.length ? bp.pageFlags[k] : false);
						}
						bp.pageFlags = tmp;
					}

					// 前景色を補正。
					if (bp.colorIndexes != null && bp.colorIndexes.length != form.FormInfo.nPrintCnt) {
						// Colors are padded with index 0 the same way; paint colors below follow
						// the same rule.
						int[] tmp = new int[form.FormInfo.nPrintCnt];
						for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
							tmp[k] = (k < bp.colorIndexes.length ? bp.colorIndexes[k] : 0);
						}
						bp.colorIndexes = tmp;
					}

					// 塗潰し色を補正。
					if (bp.paintColorIndexes != null && bp.paintColorIndexes.length != form.FormInfo.nPrintCnt) {
						int[] tmp = new int[form.FormInfo.nPrintCnt];
						for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
							tmp[k] = (k < bp.paintColorIndexes.length ? bp.paintColorIndexes[k] : 0);
						}
						bp.paintColorIndexes = tmp;
					}

					// ＯＮ／ＯＦＦ设定をＴＯＰページのものに合わせる。
					if (addFormMode == 1 && index > 0) {
						// Page index copies page 0's flag and colors, so index must be below
						// nPrintCnt.
						bp.pageFlags[index] = bp.pageFlags[0];
						if (bp.colorIndexes != null) {
							bp.colorIndexes[index] = bp.colorIndexes[0];
						}
						if (bp.paintColorIndexes != null) {
							bp.paintColorIndexes[index] = bp.paintColorIndexes[0];
						}
					}

					// 連結する帳票に追加。
					form.unconvertedProps.addElement(bp);

					// 取り除くリストに加える。
					if (mergedProps == null) mergedProps = new ArrayList();
					// Every moved property is recorded for removal, and frmCompatible is forced
					// off while merged content is present; restorePrintPage reverses both.
					mergedProps.add(bp);

					// 一時的に互換を倒す。
					form.frmCompatible = false;
				}
			}

			// 線色の処理に影響を与える互換が異なるなら本体の互換設定に合わせる。
			if (! isMergeFormCompatible(MERGE_OLD_COLOR_OR_GRAPHIC)) {
				// A merged form that is not compatible makes this form non-compatible too, and the
				// merged form adopts this form's color-info setting.
				if (! fi.frmCompatible) {
					form.frmCompatible = false;
				}
				fi.fUseColorInfo = form.fUseColorInfo;
				if (fi.FormInfo != null) {
					// The byte copy of the color-info flag is 1 for true and 0 for false.
					fi.FormInfo.nColorInfo = (byte)(form.fUseColorInfo ? 1 : 0);
				}
			}
		}

		// 全体を順番に移していく。
		for (int i = 0; i < size; ++i) {
			// Second pass, run after every form's properties and compatibility have been settled.
			FormInfoWrapper fw = (FormInfoWrapper)formWrapperList.get(i);
			FormInfo fi = fw.getFormInfo();
			int addFormMode = fw.getAddFormMode();

			// Holds 30 ones, so the substring succeeds only when nPrintCnt is 30 or less; the
			// result means printed on every page.
			StringBuilder defaultCpyBuff = new StringBuilder("111111111111111111111111111111");
			String defaultCpyStr = defaultCpyBuff.substring(0, form.FormInfo.nPrintCnt);

			// 線。
			for (int j = 0; j < fi.nFormLineCnt; ++j) {
				FormLine fl = fi.FormLines[j];
				// Form lines are converted into new LineData objects, so their page flags are
				// reset to all pages rather than taken from the source.
				LineData ld = toLineData(fl);

				// 禁止されたレイヤは除かれる。
				if (isProhibitedLayer(ld.layerNumber)) {
					continue;
				}

				// レイヤ番号設定。
				ld.layerNumber = layer;

				// 元の性質を引き継ぐ。
				ld.original = fl.original;

				// 拡張されているなら印刷状態と前景色を補正。
				ld.Extend = fl.Extend;
				if (ld.Extend != null) {
					// Every converted form line, box and text gets all-pages-on flags, whatever
					// its source copy string said.
					ld.Extend.pageFlags = toExtendPageFlags(defaultCpyStr);
					if (ld.Base.Attr.nColor != null) {
						ld.Extend.colorIndexes = toExtendColorIndexes(ld.Base.Attr.nColor);
					}
				}

				// 旧式互換の処理。
				form.setPropertyAsOldStyle(ld.original, ld);
				// The old-style handling is applied before the item joins the inherited list.
				lines.add(ld);
			}

			// ＢＯＸ。
			for (int j = 0; j < fi.nFormBoxCnt; ++j) {
				FormBox fb = fi.FormBoxes[j];
				BoxData bd = toBoxData(fb);

				// 禁止されたレイヤは除かれる。
				if (isProhibitedLayer(bd.layerNumber)) {
					continue;
				}

				// レイヤ番号設定。
				bd.layerNumber = layer;

				// 元の性質を引き継ぐ。
				bd.original = fb.original;

				// 拡張されているなら印刷状態と前景色を補正。
				bd.Extend = fb.Extend;
				if (bd.Extend != null) {
					bd.Extend.pageFlags = toExtendPageFlags(defaultCpyStr);
					if (bd.Base.Attr.nLineColor != null) {
						bd.Extend.colorIndexes = toExtendColorIndexes(bd.Base.Attr.nLineColor);
					}
					if (bd.Base.Attr.nPaintColor != null) {
						bd.Extend.paintColorIndexes = toExtendColorIndexes(bd.Base.Attr.nPaintColor);
					}
				}

				// 旧式互換の処理。
				form.setPropertyAsOldStyle(bd.original, bd);
				boxes.add(bd);
			}

			// フォーム固定文字。
			for (int j = 0; j < fi.nFormTextCnt; ++j) {
				FormText ft = fi.FormTexts[j];
				TextData td = toTextData(ft);

				// 禁止されたレイヤは除かれる。
				if (isProhibitedLayer(td.layerNumber)) {
					continue;
				}

				// レイヤ番号設定。
				td.layerNumber = layer;

				// 元の性質を引き継ぐ。
				td.original = ft.original;

				// 拡張されているなら印刷状態と前景色を補正。
				td.Extend = ft.Extend;
				if (td.Extend != null) {
					td.Extend.pageFlags = toExtendPageFlags(defaultCpyStr);
					if (td.Base.Attr.nColor != null) {
						td.Extend.colorIndexes = toExtendColorIndexes(td.Base.Attr.nColor);
					}
				}

				// 旧式互換の処理。
				form.setPropertyAsOldStyle(td.original, td);
				texts.add(td);
			}

			// 線。
			for (int j = 0; j < fi.nLineCnt; ++j) {
				// Unlike form lines, these LineData objects are reused and edited in place, so the
				// source form sees the new copy string, colors and layer.
				LineData ld = fi.Lines[j];

				// 禁止されたレイヤは除かれる。
				if (isProhibitedLayer(ld.layerNumber)) {
					continue;
				}

				// レイヤ番号設定。
				ld.layerNumber = layer;

				// 最大ページ数に印刷状態情報を合わせる。
				if (ld.Base.strCpy.length() != form.FormInfo.nPrintCnt) {
					// Pads with '0' and then truncates: "11" at 4 pages becomes "1100", and
					// "11111" at 3 pages becomes "111".
					StringBuilder buff = new StringBuilder(ld.Base.strCpy);
					for (int k = buff.length(); k < form.FormInfo.nPrintCnt; ++k) {
						buff.append('0');
					}
					buff.setLength(form.FormInfo.nPrintCnt);
					ld.Base.strCpy = buff.toString();

					if (ld.Extend != null) {
						ld.Extend.pageFlags = toExtendPageFlags(ld.Base.strCpy);
					}
				}
				// 前色を合わせる。
				if (ld.Base.Attr.nColor != null && ld.Base.Attr.nColor.length != form.FormInfo.nPrintCnt) {
					// Missing pages get color 0, and the Extend indexes are rebuilt from the new
					// array.
					byte[] np = new byte[form.FormInfo.nPrintCnt];
					for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
						np[k] = (k < ld.Base.Attr.nColor.length ? ld.Base.Attr.nColor[k] : 0);
					}
					ld.Base.Attr.nColor = np;
					if (ld.Extend != null) {
						ld.Extend.colorIndexes = toExtendColorIndexes(ld.Base.Attr.nColor);
					}
				}
				// 色引きのみ設定されている場合には生成し直し。
				else if (ld.Extend != null && isOldColor) {
					// Lengths already match here, but old-color mode still needs the +1 shift that
					// toExtendColorIndexes applies.
					ld.Extend.colorIndexes = toExtendColorIndexes(ld.Base.Attr.nColor);
				}

				// ＯＮ／ＯＦＦ设定をＴＯＰページのものに合わせる。
				if (addFormMode == 1 && index > 0) {
					// Page index copies page 0's flag character: "1000" with index 2 becomes
					// "1010".
					StringBuilder buff = new StringBuilder(ld.Base.strCpy);
					buff.setCharAt(index, ld.Base.strCpy.charAt(0));
					ld.Base.strCpy = buff.toString();

					if (ld.Extend != null) {
						ld.Extend.pageFlags = toExtendPageFlags(ld.Base.strCpy);
					}
					if (ld.Base.Attr.nColor != null) {
						ld.Base.Attr.nColor[index] = ld.Base.Attr.nColor[0];
						if (ld.Extend != null) {
							ld.Extend.colorIndexes = toExtendColorIndexes(ld.Base.Attr.nColor);
						}
					}
				}

				// Applied after the copy string and colors are final, so the old-style conversion
				// sees the stretched values.
				form.setPropertyAsOldStyle(ld.original, ld);
				lines.add(ld);
			}

			// ＢＯＸ。
			for (int j = 0; j < fi.nBoxCnt; ++j) {
				// Same steps as for lines, done separately for the line color and the paint color.
				BoxData bd = fi.Boxes[j];

				// 禁止されたレイヤは除かれる。
				if (isProhibitedLayer(bd.layerNumber)) {
					continue;
				}

				// レイヤ番号設定。
				bd.layerNumber = layer;

				// 最大ページ数に印刷状態情報を合わせる。
				if (bd.Base.strCpy.length() != form.FormInfo.nPrintCnt) {
					// Same padding rule as lines: missing pages are off, and extra pages are cut.
					StringBuilder buff = new StringBuilder(bd.Base.strCpy);
					for (int k = buff.length(); k < form.FormInfo.nPrintCnt; ++k) {
						buff.append('0');
					}
					buff.setLength(form.FormInfo.nPrintCnt);
					bd.Base.strCpy = buff.toString();

					if (bd.Extend != null) {
						bd.Extend.pageFlags = toExtendPageFlags(bd.Base.strCpy);
					}
				}
				// 線の前色を合わせる。
				if (bd.Base.Attr.nLineColor != null && bd.Base.Attr.nLineColor.length != form.FormInfo.nPrintCnt) {
					byte[] np = new byte[form.FormInfo.nPrintCnt];
					for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
						np[k] = (k < bd.Base.Attr.nLineColor.length ? bd.Base.Attr.nLineColor[k] : 0);
					}
					bd.Base.Attr.nLineColor = np;
					if (bd.Extend != null) {
						bd.Extend.colorIndexes = toExtendColorIndexes(bd.Base.Attr.nLineColor);
					}
				}
				// 色引きのみ設定されている場合には生成し直し。
				else if (bd.Extend != null && isOldColor) {
					// Rebuilt even though the length matches, so old-color offsets also apply to
					// box outlines.
					bd.Extend.colorIndexes = toExtendColorIndexes(bd.Base.Attr.nLineColor);
				}
				// 塗潰し色を合わせる。
				if (bd.Base.Attr.nPaintColor != null && bd.Base.Attr.nPaintColor.length != form.FormInfo.nPrintCnt) {
					byte[] np = new byte[form.FormInfo.nPrintCnt];
					for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
						np[k] = (k < bd.Base.Attr.nPaintColor.length ? bd.Base.Attr.nPaintColor[k] : 0);
					}
					bd.Base.Attr.nPaintColor = np;
					if (bd.Extend != null) {
						bd.Extend.paintColorIndexes = toExtendColorIndexes(bd.Base.Attr.nPaintColor);
					}
				}
				// 色引きのみ設定されている場合には生成し直し。
				else if (bd.Extend != null && isOldColor) {
					bd.Extend.paintColorIndexes = toExtendColorIndexes(bd.Base.Attr.nPaintColor);
				}

				// ＯＮ／ＯＦＦ设定をＴＯＰページのものに合わせる。
				if (addFormMode == 1 && index > 0) {
					// Both color arrays copy page 0 into page index, and their Extend indexes are
					// rebuilt to match.
					StringBuilder buff = new StringBuilder(bd.Base.strCpy);
					buff.setCharAt(index, bd.Base.strCpy.charAt(0));
					bd.Base.strCpy = buff.toString();

					if (bd.Extend != null) {
						bd.Extend.pageFlags = toExtendPageFlags(bd.Base.strCpy);
					}
					if (bd.Base.Attr.nLineColor != null) {
						bd.Base.Attr.nLineColor[index] = bd.Base.Attr.nLineColor[0];
						if (bd.Extend != null) {
							bd.Extend.colorIndexes = toExtendColorIndexes(bd.Base.Attr.nLineColor);
						}
					}
					if (bd.Base.Attr.nPaintColor != null) {
						bd.Base.Attr.nPaintColor[index] = bd.Base.Attr.nPaintColor[0];
						if (bd.Extend != null) {
							bd.Extend.paintColorIndexes = toExtendColorIndexes(bd.Base.Attr.nPaintColor);
						}
					}
				}

				form.setPropertyAsOldStyle(bd.original, bd);
				boxes.add(bd);
			}

			// 固定文字。
			for (int j = 0; j < fi.nTextCnt; ++j) {
				// Texts follow the same steps as lines, using the text color array.
				TextData td = fi.Texts[j];

				// 禁止されたレイヤは除かれる。
				if (isProhibitedLayer(td.layerNumber)) {
					continue;
				}

				// レイヤ番号設定。
				td.layerNumber = layer;

				// 最大ページ数に印刷状態情報を合わせる。
				if (td.Base.strCpy.length() != form.FormInfo.nPrintCnt) {
					StringBuilder buff = new StringBuilder(td.Base.strCpy);
					for (int k = buff.length(); k < form.FormInfo.nPrintCnt; ++k) {
						buff.append('0');
					}
					buff.setLength(form.FormInfo.nPrintCnt);
					// The new string must be written back before Extend.pageFlags is rebuilt from
					// it.
					td.Base.strCpy = buff.toString();

					if (td.Extend != null) {
						td.Extend.pageFlags = toExtendPageFlags(td.Base.strCpy);
					}
				}
				// 前色を合わせる。
				if (td.Base.Attr.nColor != null && td.Base.Attr.nColor.length != form.FormInfo.nPrintCnt) {
					byte[] np = new byte[form.FormInfo.nPrintCnt];
					for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
						np[k] = (k < td.Base.Attr.nColor.length ? td.Base.Attr.nColor[k] : 0);
					}
					td.Base.Attr.nColor = np;
					if (td.Extend != null) {
						td.Extend.colorIndexes = toExtendColorIndexes(td.Base.Attr.nColor);
					}
				}
				// 色引きのみ設定されている場合には生成し直し。
				else if (td.Extend != null && isOldColor) {
					td.Extend.colorIndexes = toExtendColorIndexes(td.Base.Attr.nColor);
				}

				// ＯＮ／ＯＦＦ设定をＴＯＰページのものに合わせる。
				if (addFormMode == 1 && index > 0) {
					StringBuilder buff = new StringBuilder(td.Base.strCpy);
					buff.setCharAt(index, td.Base.strCpy.charAt(0));
					td.Base.strCpy = buff.toString();

					if (td.Extend != null) {
						td.Extend.pageFlags = toExtendPageFlags(td.Base.strCpy);
					}
					if (td.Base.Attr.nColor != null) {
						td.Base.Attr.nColor[index] = td.Base.Attr.nColor[0];
						if (td.Extend != null) {
							td.Extend.colorIndexes = toExtendColorIndexes(td.Base.Attr.nColor);
						}
					}
				}

				form.setPropertyAsOldStyle(td.original, td);
				texts.add(td);
			}

			// 画像。
			for (int j = 0; j < fi.nBitmapCnt; ++j) {
				// Bitmaps carry their color array on Base rather than Base.Attr, and handle
				// commonPage before the layer check.
				BmpData bd = fi.Bitmaps[j];

				// 全ページが選択ならそれを無効にしてしまう。
				if (bd.Extend != null && bd.Extend.commonPage == true) {
					// A bitmap marked for all pages becomes an explicit all-on copy string, so the
					// stretching below works on it like any other item.
					bd.Extend.commonPage = false;

					bd.Extend.pageFlags = toExtendPageFlags(defaultCpyStr);
					bd.Base.strCpy = defaultCpyStr;
				}

				// 禁止されたレイヤは除かれる。
				if (isProhibitedLayer(bd.layerNumber)) {
					// Skipped bitmaps have already had commonPage rewritten.
					continue;
				}

				// レイヤ番号設定。
				bd.layerNumber = layer;

				// 最大ページ数に印刷状態情報を合わせる。
				if (bd.Base.strCpy.length() != form.FormInfo.nPrintCnt) {
					StringBuilder buff = new StringBuilder(bd.Base.strCpy);
					for (int k = buff.length(); k < form.FormInfo.nPrintCnt; ++k) {
						buff.append('0');
					}
					buff.setLength(form.FormInfo.nPrintCnt);
					bd.Base.strCpy = buff.toString();

					if (bd.Extend != null) {
						bd.Extend.pageFlags = toExtendPageFlags(bd.Base.strCpy);
					}
				}
				// 前色を合わせる。
				if (bd.Base.nColor != null && bd.Base.nColor.length != form.FormInfo.nPrintCnt) {
					byte[] np = new byte[form.FormInfo.nPrintCnt];
					for (int k = 0; k < form.FormInfo.nPrintCnt; ++k) {
						np[k] = (k < bd.Base.nColor.length ? bd.Base.nColor[k] : 0);
					}
					bd.Base.nColor = np;
					if (bd.Extend != null) {
						bd.Extend.colorIndexes = toExtendColorIndexes(bd.Base.nColor);
					}
				}
				// 色引きのみ設定されている場合には生成し直し。
				else if (bd.Extend != null && isOldColor) {
					bd.Extend.colorIndexes = toExtendColorIndexes(bd.Base.nColor);
				}

				// ＯＮ／ＯＦＦ设定をＴＯＰページのものに合わせる。
				if (addFormMode == 1 && index > 0) {
					StringBuilder buff = new StringBuilder(bd.Base.strCpy);
					buff.setCharAt(index, bd.Base.strCpy.charAt(0));
					bd.Base.strCpy = buff.toString();

					if (bd.Extend != null) {
						bd.Extend.pageFlags = toExtendPageFlags(bd.Base.strCpy);
					}
					if (bd.Base.nColor != null) {
						bd.Base.nColor[index] = bd.Base.nColor[0];
						if (bd.Extend != null) {
							bd.Extend.colorIndexes = toExtendColorIndexes(bd.Base.nColor);
						}
					}
				}

				form.setPropertyAsOldStyle(bd.original, bd);
				bitmaps.add(bd);
			}
		}
	}

	/**
	 * Any character other than '0' counts as on: "1020" gives [true,false,true,false].
	 */
	private static boolean[] toExtendPageFlags(String strCpy) {
		int size = strCpy.length();
		boolean[] dest = new boolean[size];
		for (int i = 0; i < size; ++i) {
			dest[i] = (strCpy.charAt(i) != '0');
		}
		return dest;
	}

	/**
	 * In compatible mode the byte values are kept; otherwise each is shifted by one. Bytes widen
	 * with sign, so 3 becomes 4 and -1 becomes 0.
	 */
	private int[] toExtendColorIndexes(byte[] old) {
		int[] dest = new int[old.length];
		if (isMergeFormCompatible(MERGE_OLD_COLOR_OR_GRAPHIC)) {
			for (int i = 0; i < old.length; ++i) {
				dest[i] = old[i];
			}
		}
		else {
			for (int i = 0; i < old.length; ++i) {
				dest[i] = old[i] + 1;
			}
		}
		return dest;
	}

	/**
	 * After the superclass scales its data, each non-frmComvertible property is scaled about the
	 * origin by xScale on both axes. So are its repeat elements, and Forme text frames when
	 * enabled. The list keeps an object shared by several properties from being scaled twice.
	 */
	public void reduceFormSize(double xScale, int method,
						int lprMaxSize, int pageWidth, double expectedX, double expectedY,
						double excessX, double excessY) {
		super.reduceFormSize(xScale, method, lprMaxSize, pageWidth, expectedX, expectedY, excessX, excessY);

		// The superclass has already run, so only the extra scaling is skipped when there is no
		// change.
		if (xScale == 1.0d) return;

		AbstractBasicProperties bp;
		ArrayList list = new ArrayList();
		int size = form.props.size();

		for (int i = 0; i < size; ++i) {
			bp = (AbstractBasicProperties)form.props.elementAt(i);
			if (bp.frmComvertible) continue;
			// Text properties are not scaled here, but the repeat elements attached to them still
			// are.
			if (! list.contains(bp) && ! (bp instanceof BasicPropText)) {
				bp.magnify(0.0, 0.0, xScale, xScale);
				list.add(bp);
			}
			if (bp.repeat != null) {
				for (int j = 0; j < bp.repeat.length; ++j) {
					if (! list.contains(bp.repeat[j])) {
						bp.repeat[j].magnify(0.0, 0.0, xScale, xScale);
						list.add(bp.repeat[j]);
					}
				}
			}
		}

		// Forme帳票の場合に本体情報の縮小を実施
		if (true == fFormeReduceForm) {
			// nTextFrameCnt is trusted as the number of filled TextFrames entries.
			int	nTFParts	= form.nTextFrameCnt;
			if (0 < nTFParts) {
				TextFrameData[] tFrame = form.TextFrames;

				for (int i = 0; i < nTFParts; i++) {
					tFrame[i].original.magnify(0.0, 0.0, xScale, xScale);
				}

			}

		}
	}

	/**
	 * Same as the single-scale version but with separate horizontal and vertical factors; it
	 * returns early only when both are 1.
	 */
	public void reduceFormSize(double xScale, double yScale, int method,
						int mediaSize, int pageWidth, double expectedX, double expectedY,
						double excessX, double excessY) {
		super.reduceFormSize(xScale, yScale, method, mediaSize, pageWidth, expectedX, expectedY, excessX, excessY);

		if (xScale == 1.0d && yScale == 1.0d) return;

		AbstractBasicProperties bp;
		ArrayList list = new ArrayList();
		int size = form.props.size();

		for (int i = 0; i < size; ++i) {
			bp = (AbstractBasicProperties)form.props.elementAt(i);
			// Properties flagged frmComvertible are left unscaled, matching the single-scale
			// version.
			if (bp.frmComvertible) continue;
			if (! list.contains(bp) && ! (bp instanceof BasicPropText)) {
				bp.magnify(0.0, 0.0, xScale, yScale);
				list.add(bp);
			}
			if (bp.repeat != null) {
				for (int j = 0; j < bp.repeat.length; ++j) {
					if (! list.contains(bp.repeat[j])) {
						bp.repeat[j].magnify(0.0, 0.0, xScale, yScale);
						list.add(bp.repeat[j]);
					}
				}
			}
		}


		// Forme帳票の場合に本体情報の縮小を実施
		if (true == fFormeReduceForm) {
			int	nTFParts	= form.nTextFrameCnt;
			if (0 < nTFParts) {
				TextFrameData[] tFrame = form.TextFrames;

				for (int i = 0; i < nTFParts; i++) {
					tFrame[i].original.magnify(0.0, 0.0, xScale, yScale);
				}

			}

		}
	}

	/**
	 * Snapshots each non-frmComvertible property and its repeat elements so that restoreFormSize
	 * can undo scaling. A property whose copy fails is reported and left without a snapshot.
	 */
	protected void saveFormSize() {
		super.saveFormSize();

		AbstractBasicProperties bp;
		int size = form.props.size();
		for (int i = 0; i < size; ++i) {
			bp = (AbstractBasicProperties)form.props.elementAt(i);
			if (bp.frmComvertible) continue;
			try {
				// Needs a no-argument constructor on the concrete class; otherwise the exception
				// is caught below and this property gets no snapshot.
				AbstractBasicProperties copy = (AbstractBasicProperties)bp.getClass().newInstance();
				copy.copyProperties(bp, true);
				if (savedProps == null) {
					savedProps = new Hashtable();
				}
				// The map is created lazily, so it stays null when every property is
				// frmComvertible.
				savedProps.put(bp, copy);

				if (bp.repeat != null) {
					for (int j = 0; j < bp.repeat.length; ++j) {
						AbstractBasicProperties c = (AbstractBasicProperties)bp.repeat[j].getClass().newInstance();
						c.copyProperties(bp.repeat[j], true);
						savedProps.put(bp.repeat[j], c);
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Copies each snapshot back onto its live object. Objects without a snapshot keep their
	 * current, possibly scaled, values.
	 */
	protected void restoreFormSize() {
		super.restoreFormSize();

		if (savedProps != null) {
			AbstractBasicProperties bp;
			int size = form.props.size();
			for (int i = 0; i < size; ++i) {
				bp = (AbstractBasicProperties)form.props.elementAt(i);
				if (bp.frmComvertible) continue;

				AbstractBasicProperties sp = (AbstractBasicProperties)savedProps.get(bp);
				if (sp != null) {
					bp.copyProperties(sp, true);
				}

				if (bp.repeat != null) {
					for (int j = 0; j < bp.repeat.length; ++j) {
						sp = (AbstractBasicProperties)savedProps.get(bp.repeat[j]);
						if (sp != null) {
							bp.repeat[j].copyProperties(sp, true);
						}
					}
				}
			}

			// The map is dropped so that the next saveFormSize starts empty.
			savedProps.clear();
			savedProps = null;
		}
	}

	/**
	 * オブジェクトの位置を調整します。<br>
	 * 未変換のグラフィックオブジェクトも併せて移動されます。
	 */
	protected void shiftForm(int x, int y) {
		// The superclass moves converted data, and unconverted properties are translated by the
		// same offset so the two stay aligned.
		super.shiftForm(x, y);

		int size = form.unconvertedProps.size();
		for (int i = 0; i < size; ++i) {
			AbstractBasicProperties bp = (AbstractBasicProperties)form.unconvertedProps.elementAt(i);
			bp.translate(x, y);
		}
	}

	/**
	 * Returns false without writing when the form file is not local. Otherwise it copies the file
	 * to a sibling file, parses the original and sets adjustX and adjustY on the first Paper
	 * element under the root. The document is then written back in UTF-8 and the copy deleted. Any
	 * failure after the copy becomes an IOException and leaves the copy on disk.
	 */
	public boolean writeAdjust(int adjustX, int adjustY) throws IOException {
		setAdjust(adjustX, adjustY);

		String name = form.strFormFileName;
		FileLocator fl = new FileLocator(name);
		// The adjust values are set in memory before this check, even when the file cannot be
		// written.
		if (! fl.isLocalFile()) return false;

		File in = new File(name);

		File tmp;
		// The suffix replaces the text after the last dot, or is appended when the name has no
		// dot.
		int pos = name.lastIndexOf('.');
		if (pos >= 0) {
			tmp = new File(name.substring(0, pos) + ".)#(");
		} else {
			tmp = new File(name + ".)#(");
		}

		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(in));
			try {
				int rc;
				byte[] buff = new byte[65536];
				// read returns -1 at end of stream; the loop also stops on a zero-length read.
				while ((rc = is.read(buff)) > 0) {
					os.write(buff, 0, rc);
				}
			}
			finally {
				try {
					is.close();
				}
				catch (IOException ignore) {
				}
			}
		} finally {
			try {
				os.close();
			} catch (IOException ignore) {
			}
		}

		try {
			Document doc = VfrDocumentBuilderFactory.newInstance(global.props).newDocumentBuilder()
					.parse(new InputSource(in.toURL().toString()));
			// Only direct children of the root element are searched.
			Node node = doc.getDocumentElement().getFirstChild();
			while (node != null) {
				if (node.getNodeName().equals("Paper")) {
					NamedNodeMap n = node.getAttributes();
					// A missing attribute makes getNamedItem return null, and the resulting
					// exception is rethrown below as IOException.
					n.getNamedItem("adjustX").setNodeValue(String.valueOf(form.FormInfo.nAdjustX));
					n.getNamedItem("adjustY").setNodeValue(String.valueOf(form.FormInfo.nAdjustY));
					// Only the first Paper element is updated.
					break;
				}
				node = node.getNextSibling();
			}

			Source source = new DOMSource(doc);
			// The whole document is already parsed in memory, so opening the original for writing,
			// which truncates it, is done only after parsing succeeds.
			OutputStreamWriter ofw = new OutputStreamWriter(new FileOutputStream(in), "UTF-8");
			try {
				Result result = new StreamResult(ofw);
				TransformerFactory transFactory = TransformerFactory.newInstance();
				Transformer transformer = transFactory.newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.transform(source, result);
			}
			finally {
				try {
					ofw.close();
				}
				catch (IOException ignore) {
				}
			}

			// Reached only after a successful transform; on any earlier failure the copy remains.
			tmp.delete();
		}
		catch (Exception e) {
			// Only the exception's text is kept, not the exception itself as a cause.
			throw new IOException(e.toString());
		}

		return true;
	}

	/**
	 * Lite mode is refused when the superclass refuses it or any form text, text or field is not
	 * old-style compatible. It is also refused when any unconverted property contains a
	 * BasicPropText at any depth.
	 */
	public boolean canExecuteLiteMode(VfrPrintDriver driver) {
		if (! super.canExecuteLiteMode(driver)) return false;

		int i = 0;
		while (i < form.nFormTextCnt && form.FormTexts[i].isOldStyleCompatible()) ++i;
		// Each loop stops at the first incompatible item, so i below the count means one was
		// found.
		if (i < form.nFormTextCnt) {
			return false;
		}

		i = 0;
		while (i < form.nTextCnt && form.Texts[i].isOldStyleCompatible()) ++i;
		if (i < form.nTextCnt) {
			return false;
		}

		i = 0;
		while (i < form.nFieldCnt && form.Fields[i].isOldStyleCompatible()) ++i;
		if (i < form.nFieldCnt) {
			return false;
		}

		i = 0;
		// Includes properties that mergeForm appended from other forms.
		for (int size = form.unconvertedProps.size(); i < size; ++i) {
			AbstractBasicProperties bp = (AbstractBasicProperties)form.unconvertedProps.elementAt(i);
			if (isBasicPropTextIncluded(bp)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Depth-first search through subProperties that stops at the first text found; a null
	 * subProperties list counts as none.
	 */
	private static boolean isBasicPropTextIncluded(AbstractBasicProperties bp) {
		boolean fRtn = false;

		if (bp instanceof BasicPropText) {
			fRtn	= true;
		} else if (null != bp.subProperties) {
			for (int i = 0, l = bp.subProperties.size(); i < l; i++) {
				fRtn  = isBasicPropTextIncluded((AbstractBasicProperties)bp.subProperties.elementAt(i));
				
				if (fRtn) {
					break;
				}
			}
		}

		return fRtn;
	}

	/**
	 * data maps field names to values for row rowIndex. Each key's field decides a table: the
	 * subform that holds its record, or else its repeat name. The row is merged into every such
	 * table. All values are also gathered into the single FIX_TABLE_NAME row, and, while a record
	 * is current, into that record's row. Always returns 0.
	 */
	public int setChartRowData(int rowIndex, Hashtable data) {
			if (chartRowDatas == null) {
				chartRowDatas = new Hashtable();
			}
			ArrayList tables = new ArrayList();
			Enumeration enums = data.keys();

			while (enums.hasMoreElements()) {
				String key = (String)enums.nextElement();
				String tableName = null;
				// Field names are matched case-insensitively against form.Fields, and the first
				// match wins.
				String recName = getParentRecordName(key);
				if (recName != null) {
					tableName = getParentSubFormName(recName);
				}
				else {
					tableName = getParentRepeatName(key);
				}
				// A key with no known field, or a field with no parent record or repeat, adds no
				// table, and each table is listed once.
				if (tableName != null && !tables.contains(tableName)) tables.add(tableName);
			}
			// The caller's map itself gets the "$INDEX$" entry, after the key scan so that it is
			// never looked up as a field.
			data.put("$INDEX$", new Integer(rowIndex));

			int size = tables.size();
			for (int i = 0; i < size; ++i) {
				String name = (String)tables.get(i);
				Vector rowSet = (Vector)chartRowDatas.get(name);
				if (rowSet == null) {
					rowSet = new Vector();
					chartRowDatas.put(name, rowSet);
				}

				Hashtable row = null;
				int n = rowSet.size();
				for (int j = 0; j < n; ++j) {
					Hashtable t = (Hashtable)rowSet.elementAt(j);
					Integer index = (Integer)t.get("$INDEX$");
					if (index != null && index.intValue() == rowIndex) {
						row = t;
						break;
					}
				}

				// No row with this index exists yet in the table.
				if (row == null) {
					// サブフォームは直前のレコードのフラグ(nFlag1 & 2)が立っているときのみ行を追加する
					if (isSubForm(name)) {
						// A subform row is added only when the record before the current one has
						// bit 2 of nFlag1 set; with nRecordIndex 0, or the bit clear, the data is
						// dropped for this table.
						int recIndex = form.nRecordIndex - 1;
						if (form.nRecordIndex > 0 && (form.Records[recIndex].nFlag1&2) != 0) {
							Hashtable row2 =  (Hashtable)data.clone();
							rowSet.addElement(row2);
						}
					}
					else {
						if (emptyRowOutputMode != 0) {
							// Rows are placed by index: rowIndex 3 on a one-row set grows it to
							// four, and slots 1 and 2 become empty Hashtables. A filler in slot 3
							// is replaced, and data is stored without cloning.
							if (rowIndex + 1 > rowSet.size()) rowSet.setSize(rowIndex + 1);
							rowSet.setElementAt(data, rowIndex); // 指定したインデックス位置に設定
							int rowSetSize = rowSet.size();
							for (int j = 0; j < rowSetSize; j++) { //	間のインデックスの行がない時
								if (rowSet.elementAt(j) == null) {
									rowSet.setElementAt(new Hashtable(), j); //initialize
								}
							}
						}
						else {
							// In this mode the clone is appended, so the position reflects arrival
							// order, not rowIndex.
							Hashtable row1 =  (Hashtable)data.clone();
							rowSet.addElement(row1);
						}
					}
				}
				else {
					// Later values for the same field overwrite earlier ones in the existing row.
					row.putAll(data);
				}
			}

			// 固定テーブルにも全データを入れる
			Vector rowSet = (Vector)chartRowDatas.get(FIX_TABLE_NAME);
			// The FIX table always holds one Hashtable that accumulates every key ever set,
			// including the latest "$INDEX$".
			if (rowSet == null) {
				rowSet = new Vector();
				chartRowDatas.put(FIX_TABLE_NAME, rowSet);
			}
			if (rowSet.size() == 0) {
				rowSet.add(new Hashtable());
			}
			Hashtable row2 = (Hashtable)rowSet.get(0);
			row2.putAll(data);

			// レコードのデータを入れる
			if (form.nRecordIndex > 0) {
				// The first call for a record put count stores a clone tagged with "$RECORDINDEX$"
				// as nRecordIndex - 1, and later calls merge into that same row.
				if (chartRowDatas4Record == null) {
					chartRowDatas4Record = new HashedArray();
				}
				Integer itemNumber = new Integer(form.nRecordPutCount);
				Vector rowProps = (Vector)chartRowDatas4Record.get(itemNumber);
				if (rowProps == null) {
					rowProps = new Vector();
					chartRowDatas4Record.add(itemNumber, rowProps);
				}
				if (rowProps.size() > 0) {
					Hashtable t = (Hashtable)rowProps.get(0);
					t.putAll(data);
				}
				else {
					Hashtable row1 = (Hashtable)data.clone();
					row1.put("$RECORDINDEX$", new Integer(form.nRecordIndex - 1));
					rowProps.add(row1);
				}
			}

		return 0;
	}

	public int setChartRefFieldData(int callID, String[] data) {
		if (chartRefFieldDatas == null) {
			chartRefFieldDatas = new ChartAttrDataTable();
		}
		// Entries are stored by call ID and the current form.nMeisaiPutCount.
		chartRefFieldDatas.add(callID, form.nMeisaiPutCount, data);
		return 0;
	}

	/**
	 * Returns null when no field matches case-insensitively or the matching field has no Extend.
	 */
	private String getParentRepeatName(String key) {
		String name = null;
		FieldData fData = null;
		for (int i = 0; i < form.nFieldCnt; ++i) {
			FieldData fData2 = form.Fields[i];
			if (fData2.Base.strFieldName.equalsIgnoreCase(key)) {
				fData = fData2;
				break;
			}
		}
		if (fData != null && fData.Extend != null) {
			name = fData.Extend.repeatName;
		}
		return name;
	}

	/**
	 * Returns null unless the first matching field's parent is a RecordData.
	 */
	private String getParentRecordName(String key) {
		String name = null;
		FieldData fData = null;
		for (int i = 0; i < form.nFieldCnt; ++i) {
			FieldData fData2 = form.Fields[i];
			if (fData2.Base.strFieldName.equalsIgnoreCase(key)) {
				fData = fData2;
				break;
			}
		}
		if (fData != null && fData.parent != null && fData.parent instanceof RecordData) {
			name = ((RecordData)fData.parent).strName;
		}
		return name;
	}

	/**
	 * Returns null unless the first matching record's parent is a SubForm.
	 */
	private String getParentSubFormName(String recName) {
		String name = null;
		RecordData rData2 = null;
		for (int i = 0; i < form.nRecordCnt; ++i) {
			RecordData rData = form.Records[i];
			if (rData.strName.equalsIgnoreCase(recName)) {
				rData2 = rData;
				break;
			}
		}
		if (rData2 != null && rData2.parent != null && rData2.parent instanceof SubForm) {
			name = ((SubForm)rData2.parent).strName;
		}
		return name;
	}

	/**
	 * Case-insensitive check against form.SubForms.
	 */
	private boolean isSubForm(String tableName) {
		SubForm subForm = null;
		for (int i = 0; i < form.nSubFormCnt; ++i) {
			SubForm subForm2 = form.SubForms[i];
			if (subForm2.strName.equalsIgnoreCase(tableName)) {
				subForm = subForm2;
				break;
			}
		}
		return subForm != null;
	}

	/**
	 * Closes the current form copy. An empty map is appended when nothing was set, so list
	 * positions stay aligned with formCopyNo.
	 */
	public void saveChartRowDatas4FormCopy() {
		if (chartRowDatas4FormCopy == null) {
			chartRowDatas4FormCopy = new Vector();
		}
		if (chartRowDatas != null) {
			chartRowDatas4FormCopy.add(chartRowDatas);
		}
		else {
			chartRowDatas4FormCopy.add(new Hashtable());
		}
		chartRowDatas = null;
	}

	/**
	 * Appends an empty table when nothing was set, so each copy keeps its own position in the
	 * list.
	 */
	public void saveChartRefFieldDatas4FormCopy() {
		if (chartRefFieldDatas4FormCopy == null) {
			chartRefFieldDatas4FormCopy = new ArrayList();
		}
		if (chartRefFieldDatas != null) {
			chartRefFieldDatas4FormCopy.add(chartRefFieldDatas);
		}
		else {
			chartRefFieldDatas4FormCopy.add(new ChartAttrDataTable());
		}
		chartRefFieldDatas = null;
	}

	/**
	 * Rebuilds chartRowDatas as the union of all saved copies. The FIX rows are merged key by key,
	 * with later copies overwriting earlier ones; rows of every other table are concatenated. For
	 * example, copy 0 with 2 rows in T and copy 1 with 3 rows give 5 rows. The per-copy maps are
	 * kept for charts inside form copies.
	 */
	private void mergeChartRowDatas4FormCopy() {
		if (chartRowDatas != null) {
			saveChartRowDatas4FormCopy();
		}
		// Any in-progress data was saved as a copy just above, so starting from an empty map loses
		// nothing.
		chartRowDatas = new Hashtable();

		int size = chartRowDatas4FormCopy.size();
		for (int i = 0; i < size; ++i) {
			Hashtable rowProps = (Hashtable)chartRowDatas4FormCopy.get(i);

			Enumeration enums = rowProps.keys();
			while (enums.hasMoreElements()) {
				String key = (String)enums.nextElement();
				Vector currentV = (Vector)chartRowDatas.get(key);
				if (currentV == null) {
					currentV = new Vector();
					chartRowDatas.put(key, currentV);
				}
				Vector newV = (Vector)rowProps.get(key);
				if (newV != null) {
					// The FIX table must stay a single row, so it is merged rather than
					// concatenated.
					if (key.equals(FIX_TABLE_NAME)) {
						if ((currentV.size() == 0) && (newV.size() > 0)) {
							// Cloned so that later putAll calls do not change the row saved for
							// the first copy.
							currentV.add( ((Hashtable)newV.get(0)).clone() );
						}
						else if ((currentV.size() > 0) && (newV.size() == 0)) {
							//要素なし
						}
						else if ((currentV.size() > 0) && (newV.size() > 0)) {
							Hashtable currentHW = (Hashtable)currentV.get(0);
							currentHW.putAll((Hashtable)newV.get(0));
						}
					}
					else {
						// The row Hashtables are shared with the saved copies, not cloned.
						currentV.addAll(newV);
					}
				}
			}
		}
	}

	/**
	 * Reads a CSV sample file, in the chart's encoding or else the form's, into a table. Trailing
	 * blank lines are dropped, and the data is then cut to the chart's height in rows and width in
	 * value columns. For example, height 3 and width 2 turn five rows of four cells into three
	 * rows of three, counting the title cell.
	 */
	private ChartData createChartData(BasicChartProperties bpChart, String xmlFile) throws Exception {
		ChartReference refDatas = bpChart.getChartReference();

		ChartDataTable cdata = new ChartDataTable();
		cdata.setSeriesDirection(refDatas.seriesOrientation);

		ArrayList strs = new ArrayList();
		String enc = bpChart.getSampleDataEncoding() == null ? form.strFormEncoding : bpChart.getSampleDataEncoding();

		// サンプルファイル読み込み
		BufferedReader bfr = new BufferedReader(new InputStreamReader(new FileInputStream(xmlFile), enc));
		try {
			String str;
			while ((str = bfr.readLine()) != null) {
				strs.add(str);
			}
		}
		finally {
			bfr.close();
		}

		// 空行削除
		int size = strs.size();
		// Only trailing blank lines are removed; blank lines between data rows stay.
		for (int i = size - 1;
					i >= 0 && ((String)strs.get(i)).trim().length() == 0; --i) {
			strs.remove(i);
		}

		String[] datas = new String[strs.size()];
		 size = strs.size();
		for (int i = 0; i < size; ++i) {
			datas[i] = (String)strs.get(i);
		}

		cdata.readCSVSampleData(datas);

		// サンプルファイルのサイズをチャートのプロパティ値に合わせる
		if (cdata.numberOfRows > refDatas.height) {
			for (int i = cdata.numberOfRows - 1; i >= refDatas.height; --i) {
				cdata.rows.remove(i);
			}
		}
		size = cdata.rows.size();
		for (int i = 0; i < size; ++i) {
			ArrayList row = (ArrayList)cdata.rows.get(i);
			// One extra cell is kept for the row title in the first column.
			int maxSize = refDatas.width + 1;	//項目名列分
			if (row.size() > maxSize) {
				for (int j = row.size() - 1; j >= maxSize; --j) {
					row.remove(j);
				}
			}
		}
		// Column titles have no title cell, so they are cut to width exactly.
		if (cdata.columnTitles.size() > refDatas.width) {
			for (int i = cdata.columnTitles.size() - 1; i >= refDatas.width; --i) {
				cdata.columnTitles.remove(i);
			}
		}

		cdata.updateRowColumnCounts();

		return cdata;
	}

	/**
	 * A single random series always reads the FIX table. Otherwise rowPropName is read as a
	 * record, and the subform that holds it names the table. If that record is not found in a
	 * subform, rowPropName itself, such as a repeat name, is the table. A null map gives a null
	 * row set.
	 */
	private ChartData createChartData(BasicChartProperties bpChart, Hashtable rowProps, boolean isRecord) {
		Vector rowSet = null;
		if (rowProps != null) {
			ChartReference refDatas = bpChart.getChartReference();

			String rowName;
			// ランダム１系列のとき
			if (refDatas.oneRandomSeries) {
				rowName = FIX_TABLE_NAME;
			}
			else {
				rowName = getParentSubFormName(refDatas.rowPropName);
				if (rowName == null) {
					rowName = refDatas.rowPropName;
				}
			}
			rowSet = (Vector)rowProps.get(rowName);
		}

		return createChartData(bpChart, rowSet, isRecord);
	}

	/**
	 * Builds one title cell plus width value cells for each row, and then the column titles. With
	 * rows present, the row count is the smaller of height and available rows: height 5 with 3
	 * rows gives 3. With none (non-zero mode), it is height rows of blanks.
	 */
	private ChartData createChartData(BasicChartProperties bpChart, Vector rowSet, boolean isRecord) {
		// チャートの参照キーが存在しない場合の処理：設定値によって処理を振り分け
		if (emptyChartOutputMode == 0
						&& (rowSet == null || rowSet.size() <= 0)) {
			// Mode 0 gives null for a missing or empty row set, which the caller treats as an
			// empty chart.
			return null;
		}

		ChartReference refDatas = bpChart.getChartReference();

		// チャートデータを作成する
		ChartDataTable cdata = new ChartDataTable();
		cdata.setSeriesDirection(refDatas.seriesOrientation);
		if (rowSet == null) rowSet = new Vector();
		ArrayList rows = cdata.getRows();

		// Zero rows fall back to the full height, so an empty set in non-zero mode yields that
		// many blank rows.
		int rowSize = Math.min(refDatas.height, rowSet.size());
		if (rowSize == 0) rowSize = refDatas.height;
		int columnSize = refDatas.width;

		// ランダム１系列、且つ行分割のとき
		if (refDatas.oneRandomSeries && refDatas.seriesOrientation == 1
						&& rowSet != null && rowSet.size() > 0) {
			// A single random series split by rows reuses the one FIX table row for every row up
			// to the configured height.
			Hashtable row = (Hashtable)rowSet.get(0);

			//指定の行数作りたい
			rowSet = new Vector();
			// Every row in the rebuilt set is the same Hashtable object.
			for (int i = 0; i < refDatas.height; i++) {
				rowSet.add(row);
			}
			rowSize = refDatas.height;
		}

		// 各行データ
		for (int i = 0; i < rowSize; ++i) {
			// Rows beyond the row set are empty maps, so all their cells become empty strings.
			ArrayList cols = new ArrayList();
			Hashtable row;
			if (rowSet != null && i < rowSet.size()) {
				row = (Hashtable)rowSet.get(i);
			}
			else {
				row = new Hashtable();
			}

			// 項目名
			String rowTitle = null;
			// 固定タイトルのとき
			if (refDatas.rowTitleFixed) {
				// Fixed titles require rowTitleNames to have at least rowSize entries.
				rowTitle = (String)refDatas.rowTitleNames.get(i);
			}
			else {
				if (refDatas.rowTitleInRowProp) {
					// The row title is the value of the field named by rowTitle in this row.
					rowTitle = (String)row.get(refDatas.rowTitle);
				}
				else {
					String t = (String)refDatas.rowTitleNames.get(i);
					// A title name that is a field is read from the row; otherwise it is the text
					// of the form text or text with that name.
					if (isField(t)) {
						rowTitle = (String)row.get(t);
					}
					else {
						rowTitle = getTextDataString(t);
					}
				}
			}
			cols.add((rowTitle == null ? "" : rowTitle));

			// 各列データ
			for (int j = 0; j < columnSize; ++j) {
				String key = (String)refDatas.cellNames.get(j);
				String v = (String)row.get(key);

				// 数値でなければ空文字か"0"にする
				try {
					// Only a value that BigDecimal can parse is kept as is: "12.5" stays, "abc"
					// becomes "0", and null or "" becomes "".
					new BigDecimal(v);
				}
				catch (Exception ex) {
					if (v != null) {
						if (v.equals("")) {
							v = "";
						} else {
							v = "0";
						}
					}
					else {
						v = "";
					}
				}
				cols.add(v);
			}

			rows.add(cols);
		}

		// 列項目名
		ArrayList names = cdata.getColumnTitles();
		// Titles are built the same way as row titles, but field values come from the first row,
		// or from record data when the field sits in a record.
		for (int i = 0; i < columnSize; ++i) {
			String name = null;
			// 固定タイトルのとき。
			if (refDatas.columnTitleFixed) {
				name = (String)refDatas.columnTitleNames.get(i);
			}
			else	{
				String t = (String)refDatas.columnTitleNames.get(i);

				if (isField(t)) {
					// レコード内のフィールドのとき
					String recName = getParentRecordName(t);
					if (recName != null) {
						// A chart inside a record takes the title from its own first row.
						if (isRecord) {
							// 親レコードのときは先頭だけのデータをセットする
							if (rowSet != null && rowSet.size() > 0) {
								Hashtable hash = (Hashtable)rowSet.get(0);
								name = (String)hash.get(t);
							}
						} else {
							// Other charts take the title from the first stored record row whose
							// record name matches the field's parent record.
							int n = chartRowDatas4Record.size();
							for (int j = 0; j < n; ++j) {
								Vector v = (Vector)chartRowDatas4Record.get(j);
								if (v != null && v.size() > 0) {
									Hashtable hash = (Hashtable)v.get(0);
									int recIndex = ((Integer)hash.get("$RECORDINDEX$")).intValue();
									RecordData rec = form.Records[recIndex];
									if (rec.strName.equalsIgnoreCase(recName)) {
										name = (String)hash.get(t);
										break;
									}
								}
							}
						}
					} else {
						if (rowSet != null && rowSet.size() > 0) {
							Hashtable hash = (Hashtable)rowSet.get(0); 
							name = (String)hash.get(t);
						}
					}
				}
				else {
					name = getTextDataString(t);
				}
			}
			names.add(name == null ? "" : name);
		}

		// 行、列のサイズを設定する
		boolean packEmptyData = global.props.getProperty("Chart.PackEmptyData", true);
		// Read on every call, with true as the default.
		cdata.updateRowColumnCounts(packEmptyData);

		return cdata;
	}

	/**
	 * Case-insensitive match against form.Fields.
	 */
	private boolean isField(String name) {
		FieldData fData = null;
		for (int i = 0; i < form.nFieldCnt; ++i) {

			FieldData fData2 = form.Fields[i];
			if (fData2.Base.strFieldName.equalsIgnoreCase(name)) {
				fData = fData2;
				break;
			}
		}
		return fData != null;
	}

	/**
	 * Searches form texts and then texts by Extend name. A valid text match replaces an earlier
	 * form-text match, and the result is null when neither matches.
	 */
	private String getTextDataString(String name) {
		String ret = null;
		for (int i = 0; i < form.nFormTextCnt; ++i) {
			FormText fText = form.FormTexts[i];
			if (fText.Extend != null && fText.Extend.name.equalsIgnoreCase(name)) {
				ret = fText.strImage.getFullString();
				break;
			}
		}
		for (int i = 0; i < form.nTextCnt; ++i) {
			TextData tData = form.Texts[i];
			if (tData.fValid != 0 && tData.Extend != null && tData.Extend.name.equalsIgnoreCase(name)) {
				ret = tData.Base.strImage.getFullString();
				break;
			}
		}
		return ret;
	}

	/**
	 * Drops the page map, the per-copy maps and the per-record rows, so the next page starts
	 * empty.
	 */
	private void clearChartRowDatas() {
		// チャートデータクリア
		if (chartRowDatas != null) {
			chartRowDatas.clear();
			chartRowDatas = null;
		}
		if (chartRowDatas4FormCopy != null) {
			chartRowDatas4FormCopy.clear();
			chartRowDatas4FormCopy = null;
		}
		if (chartRowDatas4Record != null) {
			chartRowDatas4Record.clear();
			chartRowDatas4Record = null;
		}
	}

	/**
	 * Drops both the current and the per-copy reference-field tables.
	 */
	private void clearChartRefDatas() {
		if (chartRefFieldDatas != null) {
			chartRefFieldDatas.clear();
			chartRefFieldDatas = null;
		}
		if (chartRefFieldDatas4FormCopy != null) {
			chartRefFieldDatas4FormCopy.clear();
			chartRefFieldDatas4FormCopy = null;
		}
	}

	/**
	 * Writes the chart's computed table to a new temporary text file as a short header followed by
	 * quoted CSV. Failures are only printed, and a chart with no data writes nothing.
	 */
	private void debugChartData(BasicChartProperties bpChart) {
		ChartDataTable cdata = (ChartDataTable)bpChart.getChartData();
		if (cdata != null) {
			try {
				File file = TemporaryFile.createTempFile("svf_chart_" + 
							((AbstractBasicProperties)bpChart).getXmlName() + "_", ".txt",
							TemporaryFile.getTempDir());
				BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), form.strFormEncoding));
				try {
					AbstractBasicProperties bp = (AbstractBasicProperties)bpChart;
					wr.write("name = " + bp.getXmlName() + " (formCopyNo=" + bp.formCopyNo + " recordNo=" + bp.getRecordItemNumber() + ")");
					wr.newLine();
					wr.write("rowPropName = " + bpChart.getChartReference().rowPropName);
					wr.newLine();
					wr.write("sampleName = " + bpChart.getSampleDataName());
					wr.newLine();
					wr.write("seriesDirection = " + cdata.getSeriesDirection());
					wr.newLine();
					wr.write("oneRandomSeries = " + bpChart.getChartReference().oneRandomSeries);
					wr.newLine();
					wr.newLine();
					ArrayList titles = cdata.getColumnTitles();
					int size = titles.size();
					for (int i = 0; i < size; ++i) {
						String v = (String)titles.get(i);
						if (i == 0) {
							// The leading empty cell lines the titles up over the data, whose
							// first cell is the row title.
							wr.write("\"\"");
						}
						wr.write(",");
						wr.write("\"" + v + "\"");
					}
					wr.newLine();
					ArrayList rows = cdata.getRows();
					size = rows.size();
					for (int i = 0; i < size; ++i) {
						ArrayList row = (ArrayList)rows.get(i);
						int size2 = row.size();
						for (int j = 0; j < size2; ++j) {
							Object v = row.get(j);
							if (j > 0) {
								wr.write(",");
							}
							wr.write("\"" + v + "\"");
						}
						wr.newLine();
					}
				}
				finally {
					wr.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public List<String> getEmbeddedForms() {
			// Returns the form's own list object, so changes through it reach the form.
			return form.embeddedForms;
	}
	
}
