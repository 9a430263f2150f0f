/*
 * Queues attribute changes and holds global variables for one print job. The constructor registers
 * the manager with its form. setFieldAttribute queues an (attribute, record, copy number) entry.
 * processFormCopyAttribute applies the queued entries with form.setSingleAttrAt and keeps them in
 * formCopyDone. processAttribute puts those kept entries back ahead of the queue, applies
 * everything for the sheet, then forgets them. Failures are logged at level 7 and passed to
 * main.setGlobalReturnCode.
 */
package jp.co.cybelio.vfreport;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.cybelio.component.AbstractBasicProperties;

/**
 * 印刷中の属性変更(VrAttribute、グローバル変数、項目属性)を管理する
 * <p>
 * VrAttribute の属性は検査の後ここにたまり、次の出力(ページ)の前に processAttribute でフォームの部品に
 * 設定される。値は検査済みなので、設定では検査を省く(toSkipCheck)。
 */
public class XmlAttributeManager implements FieldObject {
	/** 属性ログのレベル */
	private static final int LOG_LEVEL = 7;

	private VR32MAIN main;
	private XmlFormInfo form;
	/** 次の出力で設定する属性(FieldAttribute、レコード番号、複写番号) */
	private List<Object[]> pending = new ArrayList<Object[]>();
	/** フォーム複写の終わりに設定した属性: 複写の外の部品のために、用紙の出力でもう一度設定する */
	private List<Object[]> formCopyDone = new ArrayList<Object[]>();
	/** グローバル変数("$" で始まる名前) */
	private HashMap<String, String> globals = new HashMap<String, String>();
	/** 最後に検査した部品の繰り返し数(-1 は繰り返しなし) */
	private int itemRepeatCount = -1;
	/** 属性を設定できた繰り返しの数 */
	private int repeatCount = -1;

	public XmlAttributeManager(VR32MAIN main, XmlFormInfo form) {
		this.main = main;
		this.form = form;
		// The manager registers itself on the form here, in the constructor, so the form can reach
		// it before any attribute is queued.
		form.setAttrManager(this);
	}

	/**
	 * 設定の前の検査を省くか: 値は VrAttribute で検査済み
	 */
	public boolean toSkipCheck() {
		return true;
	}

	/**
	 * 属性変更の結果を報告する: 0 以外(部品の属性が食い違う)はログに書く
	 */
	public void reportAttributeChange(String attrName, int kind, int index, String recName, int recno, int copyno,
			AbstractBasicProperties prop) {
		// Kind 0 means the component attributes agree. Any other kind is only logged and does not
		// change the job's return code.
		if (kind != 0) {
			debugPrint("attribute {0} of {1}: inconsistent ({2})", new Object[] { attrName, prop.getName(), new Integer(kind) });
		}
	}

	/**
	 * たまった属性をフォームの部品に設定する。設定できなかった属性は処理結果とログに残す。
	 * 用紙の出力では、その用紙のフォーム複写の終わりに設定した属性も設定し直す。
	 */
	public void processAttribute() {
		// Entries applied at the end of a form copy are inserted ahead of newer ones, so they are
		// applied first for the sheet, before later changes to the same attribute.
		pending.addAll(0, formCopyDone);
		processFormCopyAttribute();
		// processFormCopyAttribute has just copied every entry, these included, back into
		// formCopyDone. Without this clear, they would be replayed again on the next sheet.
		formCopyDone.clear();
	}

	/**
	 * フォーム複写の終わり: たまった属性をその複写のために設定し、用紙の出力のために取っておく
	 */
	public void processFormCopyAttribute() {
		// The batch is copied before pending is cleared, so the loop walks only this batch and
		// pending starts empty for the next output.
		List<Object[]> list = new ArrayList<Object[]>(pending);
		formCopyDone.addAll(pending);
		pending.clear();
		for (Object[] p : list) {
			FieldAttribute fa = (FieldAttribute) p[0];
			int rec = ((Integer) p[1]).intValue();
			int copyNo = ((Integer) p[2]).intValue();
			// The attribute is addressed as "field.attribute", so field "F1" with attribute "Font"
			// becomes "F1.Font". The record and copy numbers come from the queued entry.
			int rv = form.setSingleAttrAt(fa.field + "." + fa.attribute, 0, null, rec, copyNo, this);
			if (rv < 0) {
				debugPrint("attribute {0} of {1} not set ({2})", new Object[] { fa.attribute, fa.field, new Integer(rv) });
				// A failed entry is logged and its negative code passed on, and the loop goes on
				// with the remaining entries.
				main.setGlobalReturnCode(rv, false);
			}
		}
	}

	/**
	 * 属性を次の出力のためにためる
	 */
	public void setFieldAttribute(FieldAttribute attribute, int rec, int copyNo) {
		// The entry is boxed as Object[] { attribute, rec, copyNo }. processFormCopyAttribute
		// reads it back by these positions, so their order must match.
		pending.add(new Object[] { attribute, new Integer(rec), new Integer(copyNo) });
	}

	/**
	 * グローバル変数を設定する
	 * 
	 * @return 設定できたか
	 */
	public boolean setGlobalAttribute(String name, String value, boolean init) {
		// A later value for the same name replaces the earlier one, and the result is always true.
		globals.put(name, value);
		return true;
	}

	/**
	 * グローバル変数の設定の後: 変数をログに書く
	 */
	public void refreshGlobalVariables() {
		debugPrint("global variables {0}", new Object[] { globals });
	}

	/**
	 * グローバル変数の値
	 * 
	 * @return 値、なければ null
	 */
	public String getGlobalVariableValue(String name) {
		return globals.get(name);
	}

	/**
	 * 項目の出力中の値
	 * 
	 * @param repeat 繰り返し番号(0 から)
	 * @return 値、項目がなければ null、値がなければ ""
	 */
	public String getFieldValue(String name, int repeat) {
		// Fields are searched in form order by case-insensitive name, and the first match wins.
		for (int i = 0; i < form.nFieldCnt; i++) {
			FieldData fd = form.Fields[i];
			if (fd.Base.strFieldName != null && fd.Base.strFieldName.equalsIgnoreCase(name)) {
				// A matched field with no buffer, a repeat at or past the buffer length, or no
				// image gives "". For example, a buffer of length 3 gives "" for repeat 3.
				if (fd.Buff == null || repeat >= fd.Buff.length || fd.Buff[repeat].strImage == null) {
					return "";
				}
				return fd.Buff[repeat].strImage.getFullString();
			}
		}
		return null;
	}

	public int getRnoFieldValue(String recordName) {
		throw new UnsupportedOperationException("record number field: the call API has no record output");
	}

	/**
	 * 属性の部品をレコードの中から探すか: VrsOut だけの出力にはレコードの送りがない
	 */
	public boolean isRecordConcious() {
		return false;
	}

	public void setItemRepeatCount(int count) {
		itemRepeatCount = count;
	}

	public void setRepeatCount(int count) {
		repeatCount = count;
	}

	public void debugPrint(String text, Object[] args) {
		main.VrDebugPrint(text, LOG_LEVEL, args);
	}

	/**
	 * 番号のメッセージ(7 はレコード番号の設定: レコード名、値)をログに書く
	 */
	public void debugPrint(int message, Object[] args) {
		// The arguments are rendered as a list, so message 7 with { "REC", 5 } logs "attribute
		// message 7: [REC, 5]". Null arguments log an empty text.
		main.VrDebugPrint("attribute message " + message + ": {0}", LOG_LEVEL,
				new Object[] { args == null ? "" : java.util.Arrays.asList(args).toString() });
	}

	/** 最後に検査した部品が繰り返しを持つか */
	public boolean isArray() {
		// Both -1 (the initial value) and 0 answer false.
		return itemRepeatCount > 0;
	}

	public Object getParent() {
		return form;
	}

	public String getValueDef() {
		throw new UnsupportedOperationException("field object: values are read from FormObject");
	}

	public String getValueDefAt(int index) {
		throw new UnsupportedOperationException("field object: values are read from FormObject");
	}
}
