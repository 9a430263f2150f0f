/*
 * Puts output values into the fields of an XmlFormInfo and turns them into page content for a
 * VfrPrintDriver. setFormInfo must come first, because every other method reads the form, and
 * setLinked must run before setFieldValue for text to overflow into linked fields. addFieldTexts
 * turns stored values into TextData. For each form copy, endFormCopy saves the copy's texts,
 * fields, items and properties under its copy number and clears its values so the next copy can be
 * filled. addFormCopyTexts, getFormCopyItems, hasFormCopyData and addChartRowData read those saved
 * copies, and clearValues drops both values and copies for the next page.
 */
package jp.co.cybelio.vfreport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.UnicodeCharacter;

/**
 * 帳票のレイアウトを行うライタ<br>
 * 出力データを項目に割り付けてページを組み、ドライバに渡す。
 */
public class ReportWriter {
	/** 文字幅の判定 */
	public UnicodeCharacter unicodeCharacter = new UnicodeCharacter();

	/** 出力先のドライバとレイアウトするフォーム */
	private VfrPrintDriver driver;
	private XmlFormInfo form;
	/** 連結項目: 項目からあふれた文字の続きを出す項目 */
	private HashMap<FieldData, FieldData> links = new HashMap<FieldData, FieldData>();
	/** 終えたフォーム複写の数と、その出力データの文字(formCopyNo が複写番号) */
	private int formCopiesKept;
	private ArrayList<TextData> formCopyTexts = new ArrayList<TextData>();
	/** 終えたフォーム複写の部品の複製: 旧形式の部品と、旧形式にしない部品(部品の formCopyNo が複写番号) */
	private ArrayList<ItemData> formCopyItems = new ArrayList<ItemData>();
	private ArrayList<AbstractBasicProperties> formCopyProps = new ArrayList<AbstractBasicProperties>();

	public ReportWriter(VfrPrintDriver driver) {
		this.driver = driver;
	}

	/**
	 * レイアウトするフォームを設定する
	 */
	public void setFormInfo(XmlFormInfo form) {
		this.form = form;
		// The form uses the driver as its search path and the writer's width checker.
		form.searchPath = driver;
		form.unicodeCharacter = unicodeCharacter;
	}

	public VfrPrintDriver getPrintDriver() {
		return driver;
	}

	/** レイアウトするフォーム */
	XmlFormInfo getFormInfo() {
		return form;
	}

	/**
	 * フォームの項目の親子関係を結ぶ: 連結先の項目名(strLnkFldName)を持つ項目を、その名前の項目に結ぶ
	 */
	public void setLinked() {
		// The map is rebuilt from scratch, so links from an earlier form do not survive.
		links.clear();
		for (int i = 0; i < form.nFieldCnt; i++) {
			FieldData fd = form.Fields[i];
			String name = fd.Base.strLnkFldName;
			if (name != null && name.length() > 0) {
				// The name lookup ignores case and takes the first match. A field naming itself is
				// skipped.
				FieldData next = findField(name);
				if (next != null && next != fd) {
					links.put(fd, next);
				}
			}
		}
	}

	/**
	 * child が parent(サブフォーム、レコード、フォーム複写)に含まれるか: child の親をたどって parent に着くか
	 */
	public boolean IsSubItem(ItemData parent, ItemData child) {
		// The walk starts at the child's parent, so an item never counts as its own sub-item, and
		// it climbs through every ancestor.
		for (ItemData p = child.parent; p != null; p = p.parent) {
			if (p == parent) {
				return true;
			}
		}
		return false;
	}

	public void prohibitLayer(int layer, String flg) {
		driver.prohibitLayer(layer, flg);
	}

	/**
	 * 名前の項目(大文字小文字を区別しない)
	 *
	 * @return 項目、なければ null
	 */
	FieldData findField(String name) {
		for (int i = 0; i < form.nFieldCnt; i++) {
			FieldData fd = form.Fields[i];
			// Fields without a name are skipped. When names differ only in case, the earlier field
			// in form order wins.
			if (fd.Base.strFieldName != null && fd.Base.strFieldName.equalsIgnoreCase(name)) {
				return fd;
			}
		}
		return null;
	}

	/**
	 * 項目に値を出す。項目の桁数(半角 1、全角 2 で数える)に入らない文字は、連結項目があればそこへ続け、
	 * なければ捨てる。空の値は項目を空にする。
	 *
	 * @param name 項目名(大文字小文字を区別しない)
	 * @param value 値
	 * @return 項目がなければ false
	 */
	public boolean setFieldValue(String name, String value) {
		FieldData fd = findField(name);
		if (fd == null) {
			return false;
		}
		while (fd != null) {
			// 画像項目の値はファイル名で、桁数で切らない
			int keta = fd.original instanceof BasicPropBitmap ? 0 : fd.Base.nKeta;
			int end = value.length();
			if (keta > 0) {
				int bytes = 0;
				end = 0;
				// Width counting example: with keta 5 and "AB漢字C", where A and B are half width
				// and the kanji are full width, 漢 brings the total to 4 and 字 would make 6. So
				// "AB漢" is stored and "字C" goes to the linked field.
				while (end < value.length()) {
					int cp = value.codePointAt(end);
					int w = unicodeCharacter.isHalfWidth(cp) ? 1 : 2;
					if (bytes + w > keta) {
						break;
					}
					bytes += w;
					// Advancing by charCount keeps a surrogate pair whole.
					end += Character.charCount(cp);
				}
			}
			// Only buffer 0 is written; an empty slice stores null and so clears the field.
			fd.Buff[0].strImage = end == 0 ? null : new ClusteredString(value.substring(0, end));
			value = value.substring(end);
			// The rest goes to the linked field. Without a link the rest is dropped, and when
			// nothing is left the loop stops.
			fd = value.length() > 0 ? links.get(fd) : null;
		}
		return true;
	}

	/**
	 * 出力データがあるか
	 */
	boolean hasData() {
		// Only buffer 0 of each field is checked.
		for (int i = 0; i < form.nFieldCnt; i++) {
			if (form.Fields[i].Buff != null && form.Fields[i].Buff[0].strImage != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ページの出力データを文字(TextData)にしてフォームに加える。値のある項目ごとに、項目の位置と文字の属性で
	 * 値を出す文字を作る(restorePage で外れる)。
	 */
	void addFieldTexts() {
		int count = form.nFieldCnt;
		for (int j = 0; j < count; j++) {
			// 繰り返しの項目は繰り返しごとに、その繰り返しのバッファの値を出す
			for (int k = 0; k < Math.max(1, form.Fields[j].nRpCnt); k++) {
				addFieldText(form.Fields[j], k);
			}
		}
	}

	private void addFieldText(FieldData field, int k) {
		// Fields inside records are left out here.
		if (field.Buff == null || field.Buff[k].strImage == null || field.parent instanceof RecordData) {
			return;
		}
		// バーコードと画像項目はその描画部品が値を描く
		if (field.original instanceof BasicPropBarcode || field.original instanceof BasicPropGS1DataBar
				|| field.original instanceof BasicPropBitmap) {
			return;
		}
		// The repeat's item supplies the position and attributes, while the value comes from
		// buffer k of the field itself.
		FieldData fd = (FieldData) form.getRepeatItem(field, k);
		// Makes room for one more text before it is stored at nTextCnt.
		form.TextDataAlloc4Append(1);
		TextData td = new TextData(form, true);
		td.Base.strImage = field.Buff[k].strImage;
		td.Base.strCpy = fd.Base.strCpy;
		// Attributes are cloned so later changes to the field leave this text as it is.
		td.Base.Attr = fd.Base.Attr.clone();
		td.pos.nX = fd.pos.nX;
		td.pos.nY = fd.pos.nY;
		td.nEndPos = fd.nEndPos;
		td.parent = fd.parent;
		td.original = fd.original;
		td.layerNumber = fd.layerNumber;
		td.visible = fd.visible;
		td.isField = true;
		td.fType = 1;
		td.fValid = 1;
		td.fCopyReason = 0;
		if (fd.Extend != null) {
			FieldExtendData fe = fd.Extend;
			TextExtendData te = new TextExtendData();
			te.name = fd.Base.strFieldName;
			te.x = fe.x;
			te.point = fe.point;
			te.pitch = fe.pitch;
			te.horzRatio = fe.horzRatio;
			te.vertRatio = fe.vertRatio;
			te.rotation = fe.rotation;
			te.fractionX = fe.fractionX;
			te.fractionY = fe.fractionY;
			te.preferredWidth = fe.preferredWidth;
			te.preferredHeight = fe.preferredHeight;
			te.outlineWidth = fe.outlineWidth;
			te.colorIndex = fe.colorIndex;
			te.colorIndexes = fe.colorIndexes;
			te.commonPage = fe.commonPage;
			te.pageFlags = fe.pageFlags;
			te.useGradientPaint = fe.useGradientPaint;
			te.gradientKind = fe.gradientKind;
			te.colorGradient1 = fe.colorGradient1;
			te.colorGradient2 = fe.colorGradient2;
			// A missing image path becomes an empty ClusteredString.
			te.strImagePath = fe.strImagePath != null ? fe.strImagePath : new ClusteredString("");
			td.Extend = te;
			td.fMakeExtendData = true;
		}
		form.Texts[form.nTextCnt++] = td;
	}

	/**
	 * フォーム複写を 1 つ終える: 複写の中の項目の出力データを、その時の属性で複写 copyNo の文字にして取っておき、
	 * 項目から消す。複写の中の部品も、その時の属性(属性式と VrAttribute の変更)のまま複製して取っておき、項目の
	 * 値は複写ごとの項目(FrmCpyFields)に残す(バーコード、2次元バーコード、画像項目、テキストフレーム、チャートの値)
	 */
	void endFormCopy(int copyNo) {
		// Texts from start onward are the ones added for this copy. All of them leave form.Texts,
		// and only those inside the first form copy are kept.
		int start = form.nTextCnt;
		addFieldTexts();
		for (int i = start; i < form.nTextCnt; i++) {
			if (IsSubItem(form.FormCopies[0], form.Texts[i])) {
				form.Texts[i].formCopyNo = copyNo;
				formCopyTexts.add(form.Texts[i]);
			}
			form.Texts[i] = null;
		}
		form.nTextCnt = start;
		// The arrays are sized by the copy count on the first call and reset by clearValues.
		if (form.FrmCpyFields == null) {
			form.FrmCpyFields = new FieldData[form.FormCopies[0].nCount][];
			form.nFormCountsField = new int[form.FormCopies[0].nCount];
		}
		form.FrmCpyFields[copyNo] = new FieldData[form.nFieldCnt];
		form.nFormCountsField[copyNo] = form.nFieldCnt;
		for (int i = 0; i < form.nFieldCnt; i++) {
			// Every field is copied with its current value, not only the fields inside the copy,
			// so the index of a copied field matches its index in form.Fields.
			form.FrmCpyFields[copyNo][i] = (FieldData) copyOf(form.Fields[i], copyNo);
		}
		// The counts are read after nTextCnt was reset, so the texts generated above are not
		// copied again.
		ItemData[][] items = { form.FormTexts, form.Texts, form.FormLines, form.Lines, form.FormBoxes, form.Boxes, form.Bitmaps,
				form.Fields, form.QRCodes, form.MaxiCodes, form.PDF417Codes, form.DataMatrixCodes, form.TextFrames };
		int[] counts = { form.nFormTextCnt, form.nTextCnt, form.nFormLineCnt, form.nLineCnt, form.nFormBoxCnt, form.nBoxCnt,
				form.nBitmapCnt, form.nFieldCnt, form.nQRCodeCnt, form.nMaxiCodeCnt, form.nPDF417CodeCnt,
				form.nDataMatrixCodeCnt, form.nTextFrameCnt };
		for (int k = 0; k < items.length; k++) {
			for (int i = 0; i < counts[k]; i++) {
				if (IsSubItem(form.FormCopies[0], items[k][i])) {
					formCopyItems.add(copyOf(items[k][i], copyNo));
				}
			}
		}
		for (int i = 0; i < form.props.size(); i++) {
			AbstractBasicProperties p = (AbstractBasicProperties) form.props.get(i);
			// Properties that are not turned into old-style items are picked by
			// VfrPrintOperator.isInFormCopy.
			if (VfrPrintOperator.isInFormCopy(p)) {
				formCopyProps.add(copyOf(p, null, copyNo));
			}
		}
		// With the snapshot taken, the fields inside the copy are emptied for the next copy, while
		// fields outside keep their values.
		for (int i = 0; i < form.nFieldCnt; i++) {
			if (form.Fields[i].Buff != null && IsSubItem(form.FormCopies[0], form.Fields[i])) {
				form.Fields[i].Buff[0].strImage = null;
			}
		}
		// Copies are counted, not numbered, so hasFormCopyData and addChartRowData rely on copies
		// being ended in order 0, 1, 2 and so on.
		formCopiesKept++;
	}

	/**
	 * 部品 item の複写 copyNo のための複製: 部品(original)も複製して、元の部品(formCopyBase)と複写番号を持たせる。
	 * 複製した部品は複製した項目を描く(バーコードの値)。
	 */
	private ItemData copyOf(ItemData item, int copyNo) {
		// The item's own clone rules give the deep copy; the copy then gets a copied property that
		// points back at it.
		ItemData copy = (ItemData) item.clone();
		if (item.original != null) {
			copy.original = copyOf(item.original, copy, copyNo);
		}
		return copy;
	}

	private static AbstractBasicProperties copyOf(AbstractBasicProperties prop, ItemData converted, int copyNo) {
		AbstractBasicProperties copy = prop.getClone(false);
		// The copy keeps its source as formCopyBase. converted is null for properties taken
		// without an item.
		copy.formCopyBase = prop;
		copy.formCopyNo = copyNo;
		copy.converted = converted;
		return copy;
	}

	/**
	 * 終えたフォーム複写の文字と、旧形式にしない部品をフォームに加える(restorePage で外れる)
	 */
	void addFormCopyTexts() {
		// Makes room for all kept texts before they are appended.
		form.TextDataAlloc4Append(formCopyTexts.size());
		for (TextData td : formCopyTexts) {
			form.Texts[form.nTextCnt++] = td;
		}
		form.props.addAll(formCopyProps);
	}

	/**
	 * 終えたフォーム複写の旧形式の部品の複製(部品の formCopyNo が複写番号)
	 */
	ArrayList<ItemData> getFormCopyItems() {
		return formCopyItems;
	}

	/**
	 * フォーム複写 copyNo に出力データがあるか: 終えた複写はその文字、まだ終えていない複写は複写の中の項目の値
	 */
	boolean hasFormCopyData(int copyNo) {
		// An ended copy is checked through its saved texts, and an unended copy through the live
		// field values.
		if (copyNo < formCopiesKept) {
			for (TextData td : formCopyTexts) {
				if (td.formCopyNo == copyNo) {
					return true;
				}
			}
			return false;
		}
		for (int i = 0; i < form.nFieldCnt; i++) {
			if (form.Fields[i].Buff != null && form.Fields[i].Buff[0].strImage != null
					&& IsSubItem(form.FormCopies[0], form.Fields[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * チャートが参照する項目(FormTree.ChartFields)の出力データを、チャートの行データ(項目名と値)にする。
	 * 繰り返しのない項目の値は 1 行(行番号 0)に入る。値のある項目がなければ何もしない。
	 * 終えたフォーム複写があれば、先に複写ごとの値の行データを複写の順に取っておく(複写の中のチャートの値)。
	 */
	void addChartRowData(XmlFormInfoWrapper wrapper) {
		// One row set per ended copy is saved, in copy order, before the live fields fill the
		// current row.
		for (int c = 0; c < formCopiesKept; c++) {
			addChartRowData(wrapper, form.FrmCpyFields[c]);
			wrapper.saveChartRowDatas4FormCopy();
		}
		addChartRowData(wrapper, form.Fields);
	}

	private void addChartRowData(XmlFormInfoWrapper wrapper, FieldData[] fields) {
		Hashtable data = new Hashtable();
		for (int i = 0; i < form.FormTreeInfo.nChartFieldCnt; i++) {
			// The chart field is found by identity in form.Fields, and the same index is used in
			// the copy's array because endFormCopy keeps the field order.
			FieldData fd = fields[Arrays.asList(form.Fields).indexOf(form.FormTreeInfo.ChartFields[i])];
			if (fd.Buff != null && fd.Buff[0].strImage != null) {
				data.put(fd.Base.strFieldName, fd.Buff[0].strImage.getFullString());
			}
		}
		if (!data.isEmpty()) {
			wrapper.setChartRowData(0, data);
		}
	}

	/**
	 * ページの出力データ(終えたフォーム複写のものも)を消す
	 */
	void clearValues() {
		// Resets the copy count, and with it every saved copy, before the field buffers are
		// emptied.
		formCopiesKept = 0;
		formCopyTexts.clear();
		formCopyItems.clear();
		formCopyProps.clear();
		form.FrmCpyFields = null;
		form.nFormCountsField = null;
		for (int i = 0; i < form.nFieldCnt; i++) {
			if (form.Fields[i].Buff != null) {
				for (int j = 0; j < form.Fields[i].Buff.length; j++) {
					form.Fields[i].Buff[j].strImage = null;
				}
			}
		}
	}
}
