/*
 * Holds the attributes common to every form element and the machinery that changes them.
 * changeFieldValue sets an attribute from a name and a string: it tries the fixed table in
 * setSpecificItem first, then a public field of the same name found by reflection. changeAttribute
 * also records which attribute bits each change set, and checkAttrConsistency later replays those
 * records in id order through checkAttrConsistent. The underscore methods back the attribute
 * formula functions: each validates its argument with checker, writes only when the value differs,
 * and sets bFormulaChanged. getClone and copyProperties copy elements, and strict decides whether
 * links to originals, conversions and repeats are copied too.
 */
package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.AttrFuncChecker;
import jp.co.cybelio.formula.AttrFunctions;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.vfreport.ExtendedFormInfo;
import jp.co.cybelio.vfreport.FormInfo;
import jp.co.cybelio.vfreport.ItemData;
import jp.co.cybelio.vfreport.MetaXMLElement;
import jp.co.cybelio.vfreport.RectPoint;
import jp.co.cybelio.vfreport.SubForm;
import jp.co.cybelio.vfreport.VfrPrintDriver;
import jp.co.cybelio.vfreport.XmlAttributeManager;

/**
 * AbstractBasicPropertiesクラス。
 * 全ての要素プロパティの基底クラスです。
 * フォームXMLから読み込まれた属性を保持し、属性変更関数の共通処理を提供します。
 */
public abstract class AbstractBasicProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 属性計算式で変更されたか */
	public boolean bFormulaChanged = false;
	/** 属性計算式の変更が枠に関係するか */
	public boolean bConcernFrame = false;
	/** 属性関数の引数チェッカ */
	public AttrFuncChecker checker;
	/** 属性計算式の実行管理 */
	public AttrFormulaManager execMgr;
	/** 属性計算式が使える要素か */
	public boolean enableAttrFormula = false;
	/** 互換モード */
	public boolean frmCompatible = false;
	/** 互換変換可能か */
	public boolean frmComvertible = false;
	/** 可視 */
	public boolean visible = true;
	/** 全ページ共通 */
	public boolean commonPage = false;
	/** 共通部品をまだ描画するか */
	public boolean forPaint = true;
	/** サブプロパティ（子要素）か */
	public boolean isSubProperty = false;
	/** 検索フィールドか */
	public boolean isSearchField = false;
	/** フィールド由来の要素か */
	public boolean isField = false;
	/** ２次元バーコードまたはテキストブロックか */
	public boolean isDim2OrTxFr = false;
	/** 縦横比固定 */
	public boolean whRatioFixed = false;
	/** ページごとの出力フラグ */
	public boolean[] pageFlags;
	/** 色番号 */
	public int colorIndex;
	/** 塗り色番号 */
	public int paintColorIndex;
	/** ページごとの色番号 */
	public int[] colorIndexes;
	/** ページごとの塗り色番号 */
	public int[] paintColorIndexes;
	/** 色 "r,g,b" */
	public String color;
	/** 塗り色 "r,g,b" */
	public String paintColor;
	/** レイヤ番号 */
	public int layerNumber;
	/** レイヤ内の順序 */
	public int layerOrder;
	/** 複写理由（0 = 元の要素） */
	public int copyReason = 0;
	/** フォーム複写番号 */
	public int formCopyNo;
	/** 繰返し番号 */
	public int rpIdx;
	/** フォーム複写元 */
	public AbstractBasicProperties formCopyBase;
	/** 変更前の元プロパティ */
	public AbstractBasicProperties org;
	/** 親要素 */
	public AbstractBasicProperties parentProp;
	/** 繰返し指定（BasicPropRepeat） */
	public AbstractBasicProperties repeatprop;
	/** 繰返し展開された要素 */
	public AbstractBasicProperties[] repeat;
	/** 旧形式の要素データ */
	public Object converted;
	/** 繰返し展開された旧形式の要素データ */
	public Object[] convertedArray;
	/** 子要素 */
	public XmlProperties subProperties = new XmlProperties();
	/** 所属するフォーム */
	public FormInfo formInfo;
	/** 印刷ドライバ */
	public VfrPrintDriver printDriver;
	/** 描画コンポーネント */
	public AbstractBasicComponent component;

	/** 明示された属性のビット */
	private long attrFlags = 0L;
	/** 属性計算式 */
	private List<String> attrFormulas = new ArrayList<String>();
	/** 記録された属性変更（AttrChangeInfo） */
	private List<AttrChangeInfo> attrChanges = new ArrayList<AttrChangeInfo>();
	/** 要素の通し番号 */
	private int id;
	/** レコード番号（-1 = レコードの外、または宣言された要素） */
	private int recordNumber = -1;
	/** レコードの出力番号（-1 = 複写されていない） */
	private int recordItemNumber = -1;
	/** 繰返しで既に移動した量 */
	private double rpShiftX = 0.0;
	/**
	 * rpShiftX and rpShiftY hold the shift that adjustRepeatCoordinate last applied, so a later
	 * call moves the element only by the difference.
	 */
	private double rpShiftY = 0.0;

	/** 通し番号の採番 */
	private static int lastId = 0;

	/** 共通属性の表 */
	private static BasicAttributes fieldTable = new BasicAttributes();

	/** 線幅 0～5 の太さ（ポイント）。6 以上はドット数（lineWidthDot）で指定します。 */
	private static final double[] LINE_WIDTH_POINTS = { 0.25, 0.5, 1.0, 1.5, 2.25, 3.0 };

	/**
	 * Constructor.
	 */
	public AbstractBasicProperties() {
		super();
		// The class lock keeps the counter consistent when elements are built on several threads;
		// the first id handed out is 1.
		synchronized (AbstractBasicProperties.class) {
			id = ++lastId;
		}
		// 変更前の元プロパティは、複製されるまで自分自身
		org = this;
	}

	public abstract String getName();

	public String toString() {
		return getName();
	}

	public abstract String getXmlName();

	public abstract void setXmlName(String name);

	public abstract void initializeOtherItems();

	public abstract void translate(double dx, double dy);

	public abstract void magnify(double ox, double oy, double sx, double sy);

	/**
	 * 要素固有のプロパティをコピーします。
	 */
	protected abstract void copyProperties(AbstractBasicProperties prop);

	public abstract boolean isTextComponent();

	public abstract boolean isGraphicComponent();

	public abstract boolean isImageComponent();

	/**
	 * 共通属性を名前で設定します。処理しなかった名前ではfalseを返します。
	 * horzRatioN, vertRatioN, locked, graphicFontNum, graphichanFontNum はデザイナ用で、受け取って捨てます。
	 */
	protected boolean setSpecificItem(String key, String value) throws IllegalAccessException {
		// Names outside the table return false, so changeFieldValue falls back to a public field
		// by reflection.
		Integer code = fieldTable.get(key);
		if (code == null) {
			return false;
		}
		switch (code.intValue()) {
		case BasicAttributes.colorIndexes:
			colorIndexes = toIntArray(value);
			break;
		case BasicAttributes.commonPage:
			commonPage = toBoolean(value);
			break;
		case BasicAttributes.forPaint:
			forPaint = toBoolean(value);
			break;
		case BasicAttributes.frmCompatible:
			frmCompatible = toBoolean(value);
			break;
		case BasicAttributes.layerNumber:
			// A value that is not a number throws NumberFormatException.
			layerNumber = Integer.parseInt(value.trim());
			break;
		case BasicAttributes.pageFlags:
			pageFlags = toBooleanArray(value);
			break;
		case BasicAttributes.visible:
			visible = toBoolean(value);
			break;
		case BasicAttributes.graphicMode:
			// graphicMode は互換モードの否定
			frmCompatible = !toBoolean(value);
			break;
		default:
			// デザイナだけが使う属性
			break;
		}
		// Returning true for designer-only names stops changeFieldValue from looking for a field
		// of that name and failing.
		return true;
	}

	/**
	 * 不整合属性値のチェック
	 * @return 整合していれば0、それ以外はチェック結果
	 */
	public int checkAttrConsistent() {
		return 0;
	}

	public boolean isRotated() {
		return getRotationAngle() != 0.0;
	}

	public double getRotationAngle() {
		return 0.0;
	}

	/**
	 * 要素の形。形を持たない要素では null。
	 */
	public GeneralPath toGeneralPath() {
		return null;
	}

	/**
	 * 属性間整合性を調整する。
	 */
	protected void maintainConsistency() {
		initializeOtherItems();
	}

	/**
	 * 検索フィールド用メタデータの要素を追加します。
	 */
	protected MetaXMLElement getMetaDataEx(MetaXMLElement parent) {
		return parent.addSubElement(getCategory());
	}

	protected String getCategory() {
		return getName();
	}

	/**
	 * フォームのグラフィックモードに合わせます（Bitmap、Paper が上書きします）。
	 */
	protected void setFormGraphicMode(ExtendedFormInfo extendInfo) {
	}

	protected StrokeStyle getStrokeStyle() {
		return null;
	}

	protected void setStrokeStyle(StrokeStyle style) {
		// The base class accepts no stroke style, so _stroke_style_common ends here with an
		// exception unless the class overrides this setter; the fill, arrow and font setters below
		// behave the same way.
		throw new FormulaException(-728, "Illegal stroke_style for " + toPropName());
	}

	protected FillStyle getFillStyle() {
		return null;
	}

	protected void setFillStyle(FillStyle style) {
		throw new FormulaException(-728, "Illegal fill_style for " + toPropName());
	}

	protected ArrowStyle getArrowStyle() {
		return null;
	}

	protected void setArrowStyle(ArrowStyle style) {
		throw new FormulaException(-728, "Illegal arrow_style for " + toPropName());
	}

	protected FontStyle getFontStyle() {
		return null;
	}

	protected void setFontStyle(FontStyle style) {
		throw new FormulaException(-728, "Illegal font_style for " + toPropName());
	}

	/**
	 * 描画する線幅（フォームの座標単位）。
	 * 公開フィールド lineWidth（0～5 は名前付きの太さ、6 以上はドット指定）と lineWidthDot から求めます。
	 */
	protected double getLineWidth() {
		// A field that is missing or unreadable as an int gives 0 and 1, so such an element gets
		// the thinnest named width.
		int width = intFieldValue("lineWidth", 0);
		return lineWidthOf(width, intFieldValue("lineWidthDot", 1));
	}

	/**
	 * 線幅の指定（0～5 は名前付きの太さ、6 以上はドット数 dot）から描画する線幅を求めます。
	 */
	protected double lineWidthOf(int width, int dot) {
		// Widths of 6 and above are dot counts used without scaling; for example, lineWidth 7 with
		// lineWidthDot 3 gives 3.
		if (width >= LINE_WIDTH_POINTS.length) {
			return dot;
		}
		if (width < 0) {
			return 0.0;
		}
		// Points are scaled by the form resolution, which defaults to 72 so that a point is one
		// unit; for example, width 2 at resolution 144 gives 1.0 * 144 / 72 = 2.0.
		double resolution = formInfo != null && formInfo.nResolution > 0 ? formInfo.nResolution : 72.0;
		return LINE_WIDTH_POINTS[width] * resolution / 72.0;
	}

	/**
	 * 明示的に指定された属性のビットを記録します。
	 */
	public void setFlag(long bits) {
		// Bits are OR-ed in, so marking one attribute never clears the bit of another.
		attrFlags |= bits;
	}

	/**
	 * 指定ビットの属性がすべて明示されているか。
	 */
	public boolean isSet(long bits) {
		// True only when all of the given bits are set, whereas isSetAny needs just one; a mask of
		// 0 always gives true.
		return (attrFlags & bits) == bits;
	}

	/**
	 * 同じクラスの新しいインスタンスにコピーします。
	 * @param strict trueなら元プロパティ、変換結果、繰返しなどのつながりもコピーする
	 */
	public AbstractBasicProperties getClone(boolean strict) {
		AbstractBasicProperties result;
		try {
			// The concrete class needs an accessible no-argument constructor; otherwise the
			// reflection error is wrapped in IllegalStateException.
			result = getClass().newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// The constructor already gave the new instance its own id, and copyProperties never
		// copies id.
		result.copyProperties(this, strict);
		return result;
	}

	public AbstractBasicProperties getClone() {
		return getClone(true);
	}

	/**
	 * 共通プロパティと要素固有のプロパティをコピーします。
	 * 配列は複製し、strictのときだけ org、converted、repeat などのつながりもコピーします。
	 */
	public void copyProperties(AbstractBasicProperties src, boolean strict) {
		enableAttrFormula = src.enableAttrFormula;
		frmCompatible = src.frmCompatible;
		frmComvertible = src.frmComvertible;
		visible = src.visible;
		commonPage = src.commonPage;
		forPaint = src.forPaint;
		isSubProperty = src.isSubProperty;
		isSearchField = src.isSearchField;
		isField = src.isField;
		isDim2OrTxFr = src.isDim2OrTxFr;
		whRatioFixed = src.whRatioFixed;
		// Arrays are cloned, so changing the page flags or colors of the copy leaves the source
		// unchanged.
		pageFlags = src.pageFlags == null ? null : src.pageFlags.clone();
		colorIndex = src.colorIndex;
		paintColorIndex = src.paintColorIndex;
		colorIndexes = src.colorIndexes == null ? null : src.colorIndexes.clone();
		paintColorIndexes = src.paintColorIndexes == null ? null : src.paintColorIndexes.clone();
		color = src.color;
		paintColor = src.paintColor;
		layerNumber = src.layerNumber;
		layerOrder = src.layerOrder;
		formCopyNo = src.formCopyNo;
		rpIdx = src.rpIdx;
		rpShiftX = src.rpShiftX;
		rpShiftY = src.rpShiftY;
		// formInfo, printDriver, parentProp, execMgr and checker are shared references, not
		// copies.
		formInfo = src.formInfo;
		printDriver = src.printDriver;
		parentProp = src.parentProp;
		execMgr = src.execMgr;
		checker = src.checker;
		attrFlags = src.attrFlags;
		attrFormulas = src.attrFormulas == null ? null : new ArrayList<String>(src.attrFormulas);
		// Without strict, a copy from getClone keeps its constructor values: org is itself,
		// copyReason is 0, the record numbers are -1, and there are no repeats or conversion.
		if (strict) {
			copyReason = src.copyReason;
			formCopyBase = src.formCopyBase;
			org = src.org;
			repeat = src.repeat;
			repeatprop = src.repeatprop;
			converted = src.converted;
			convertedArray = src.convertedArray;
			recordNumber = src.recordNumber;
			recordItemNumber = src.recordItemNumber;
		}
		// The element-specific fields are copied last, after the common ones.
		copyProperties(src);
	}

	/**
	 * プロパティを引き継ぎます。全てをコピーし、引継ぎ元を元プロパティ（org）にします。
	 * 子要素は呼び出し側が複製します。
	 */
	public void succeedProperties(AbstractBasicProperties src) {
		copyProperties(src, true);
		// org is set after copyProperties because the strict copy would otherwise take the
		// source's own org.
		org = src;
		bFormulaChanged = src.bFormulaChanged;
		bConcernFrame = src.bConcernFrame;
		// The change records go into a new list, so checking and clearing them on one element
		// leaves the other's untouched.
		attrChanges = new ArrayList<AttrChangeInfo>(src.attrChanges);
	}

	/**
	 * 子要素を複製してコピーします。
	 */
	protected void copySubProperties(AbstractBasicProperties src) {
		if (src.subProperties == null) {
			subProperties = null;
			return;
		}
		XmlProperties list = new XmlProperties();
		list.setName(src.subProperties.getName());
		for (int i = 0; i < src.subProperties.size(); i++) {
			AbstractBasicProperties child = (AbstractBasicProperties) src.subProperties.get(i);
			if (child == null) {
				continue;
			}
			// Children are cloned without strict, so each gets a new id and this element as its
			// parent; null entries are dropped, so indexes can shift.
			AbstractBasicProperties copy = child.getClone(false);
			copy.parentProp = this;
			list.add(copy);
		}
		subProperties = list;
	}

	protected void translateSubProperties(double dx, double dy) {
		if (subProperties == null) {
			return;
		}
		for (int i = 0; i < subProperties.size(); i++) {
			AbstractBasicProperties child = (AbstractBasicProperties) subProperties.get(i);
			if (child != null) {
				child.translate(dx, dy);
			}
		}
	}

	protected void magnifySubProperties(double ox, double oy, double sx, double sy) {
		if (subProperties == null) {
			return;
		}
		for (int i = 0; i < subProperties.size(); i++) {
			AbstractBasicProperties child = (AbstractBasicProperties) subProperties.get(i);
			if (child != null) {
				child.magnify(ox, oy, sx, sy);
			}
		}
	}

	public XmlProperties getSubProperties() {
		return subProperties;
	}

	/**
	 * 子要素をまだ持っていなければ追加します。
	 */
	public void addChildIfYet(AbstractBasicProperties child) {
		if (subProperties == null) {
			subProperties = new XmlProperties();
		}
		if (!subProperties.contains(child)) {
			subProperties.add(child);
		}
	}

	/**
	 * 属性名で値を設定します。
	 * setSpecificItem が処理しなかった名前は、同名の公開フィールドに型に合わせて設定します。
	 * @throws IllegalAccessException どちらでも設定できない名前のとき
	 */
	public void changeFieldValue(String field, String value) throws IllegalAccessException {
		if (setSpecificItem(field, value)) {
			return;
		}
		Field f;
		try {
			f = getClass().getField(field);
		} catch (NoSuchFieldException e) {
			throw new IllegalAccessException("Unknown attribute: " + toPropName() + "." + field);
		}
		// Static and final fields are refused, so class constants cannot be set by name.
		if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
			throw new IllegalAccessException("Unknown attribute: " + toPropName() + "." + field);
		}
		Class<?> type = f.getType();
		// Numbers, flags and list items are trimmed before parsing, but String and ClusteredString
		// fields keep the raw text; an unparsable number throws NumberFormatException rather than
		// IllegalAccessException.
		String v = value.trim();
		if (type == String.class) {
			f.set(this, value);
		} else if (type == int.class) {
			f.setInt(this, Integer.parseInt(v));
		} else if (type == double.class) {
			f.setDouble(this, Double.parseDouble(v));
		} else if (type == boolean.class) {
			f.setBoolean(this, toBoolean(v));
		} else if (type == byte.class) {
			f.setByte(this, Byte.parseByte(v));
		} else if (type == short.class) {
			f.setShort(this, Short.parseShort(v));
		} else if (type == long.class) {
			f.setLong(this, Long.parseLong(v));
		} else if (type == float.class) {
			f.setFloat(this, Float.parseFloat(v));
		} else if (type == int[].class) {
			f.set(this, toIntArray(v));
		} else if (type == boolean[].class) {
			f.set(this, toBooleanArray(v));
		} else if (type == double[].class) {
			// Example: "1.5, 2" gives {1.5, 2.0}, and a blank value gives an empty array.
			String[] parts = splitList(v);
			double[] d = new double[parts.length];
			for (int i = 0; i < parts.length; i++) {
				d[i] = Double.parseDouble(parts[i]);
			}
			f.set(this, d);
		} else if (type == String[].class) {
			f.set(this, splitList(value));
		} else if (type == ClusteredString.class) {
			f.set(this, new ClusteredString(value));
		} else {
			throw new IllegalAccessException("Unsupported attribute type: " + toPropName() + "." + field);
		}
	}

	/**
	 * 属性を変更し、変更情報を記録します。記録には、この変更で明示された属性のビットを残します。
	 */
	public void changeAttribute(String field, String value, String attrName, int index, String recName,
			int recno, int copyno, Integer id, XmlAttributeManager mgr) throws IllegalAccessException {
		// attrFlags is zeroed during the change so that afterwards it holds only the bits this
		// change set, and those bits are stored in info.flag; the finally block merges them back
		// with the earlier bits even when the change throws.
		long saved = attrFlags;
		attrFlags = 0L;
		long bits;
		try {
			changeFieldValue(field, value);
		} finally {
			bits = attrFlags;
			attrFlags = saved | bits;
		}
		AttrChangeInfo info = new AttrChangeInfo();
		// A null id is recorded as 0, which sorts before every positive id in
		// checkAttrConsistency.
		info.id = id == null ? 0 : id.intValue();
		info.info = attrName;
		info.index = index;
		info.recno = recno;
		info.fcno = copyno;
		info.flag = bits;
		info.recname = recName;
		attrChanges.add(info);
	}

	/**
	 * 記録した属性変更を変更順に調べて報告し、記録を消します。
	 * 各変更は、その変更で明示された属性だけを明示されたものとして checkAttrConsistent で調べます。
	 */
	public void checkAttrConsistency(XmlAttributeManager mgr) {
		if (attrChanges.isEmpty()) {
			return;
		}
		// Sorted by ascending id; Collections.sort is stable, so changes with the same id keep the
		// order in which they were recorded.
		Collections.sort(attrChanges, new AttrChangeComparator());
		long saved = attrFlags;
		try {
			for (int i = 0; i < attrChanges.size(); i++) {
				AttrChangeInfo info = attrChanges.get(i);
				// Each check sees only the bits its own change set, so an inconsistency is
				// reported against the change that caused it.
				attrFlags = info.flag;
				int result = checkAttrConsistent();
				mgr.reportAttributeChange(info.info, result, info.index, info.recname, info.recno, info.fcno, this);
			}
		} finally {
			// The flags are restored and the records dropped even when reporting throws, so each
			// change is reported at most once.
			attrFlags = saved;
			attrChanges.clear();
		}
	}

	/**
	 * 記録された属性変更を、指定プロパティからこのプロパティへ移します。
	 */
	public void moveAttrChanges(AbstractBasicProperties src) {
		// Moving from itself would add the list to itself and then clear it, which would lose
		// every record, so that case is skipped.
		if (src == null || src == this) {
			return;
		}
		attrChanges.addAll(src.attrChanges);
		src.attrChanges.clear();
	}

	public int getId() {
		return id;
	}

	public int getRecordNumber() {
		return recordNumber;
	}

	public int getRecordItemNumber() {
		return recordItemNumber;
	}

	/**
	 * レコードに複写された要素の番号を設定します。
	 * @param recno レコード番号
	 * @param depth レコードの出力番号
	 */
	public void setRecordNumber(int recno, int depth) {
		recordNumber = recno;
		recordItemNumber = depth;
	}

	/**
	 * 繰返し展開された要素（repeat[k]）を、repeatprop の方向（0 = X、それ以外 = Y）へピッチの k 倍だけ
	 * ずらした位置に置きます。何度呼んでも同じ位置になります。
	 */
	public void adjustRepeatCoordinate() {
		// Only a BasicPropRepeat setting positions the copies; any other setting leaves them where
		// they are.
		if (repeat == null || !(repeatprop instanceof BasicPropRepeat)) {
			return;
		}
		BasicPropRepeat rp = (BasicPropRepeat) repeatprop;
		for (int k = 0; k < repeat.length; k++) {
			AbstractBasicProperties p = repeat[k];
			if (p == null) {
				continue;
			}
			// Example: with pitch 10 and direction 1, copy k = 3 is shifted to (0, 30); if it
			// already sits at (0, 30), dx and dy are 0 and translate is not called.
			double offset = rp.pitch * k;
			double sx = rp.direction == 0 ? offset : 0.0;
			double sy = rp.direction == 0 ? 0.0 : offset;
			double dx = sx - p.rpShiftX;
			double dy = sy - p.rpShiftY;
			if (dx != 0.0 || dy != 0.0) {
				p.translate(dx, dy);
			}
			p.rpShiftX = sx;
			p.rpShiftY = sy;
			p.rpIdx = k;
		}
	}

	public List getAttrFormulas() {
		return attrFormulas;
	}

	public void setAttrFormulas(List<String> formulas) {
		attrFormulas = formulas;
	}

	public boolean hasAttrFormula() {
		return attrFormulas != null && !attrFormulas.isEmpty();
	}

	public boolean isFrmCompatible() {
		return frmCompatible;
	}

	/**
	 * 属性計算式の実行管理と、その関数の引数チェッカを設定します。
	 */
	public void setExecMgr(AttrFormulaManager mgr) {
		execMgr = mgr;
		// The compiler's function set is cast to AttrFunctions, so any other function set throws
		// ClassCastException here.
		checker = ((AttrFunctions) mgr.getCompiler().getFunctions()).getChecker();
	}

	public void setPrintDriver(VfrPrintDriver driver) {
		printDriver = driver;
		// 子要素(吹き出しの文字など)は親の描画部品が描く
		for (int i = 0; subProperties != null && i < subProperties.size(); i++) {
			((AbstractBasicProperties) subProperties.get(i)).setPrintDriver(driver);
		}
	}

	/**
	 * ログ用の要素種別名。
	 */
	public String toPropName() {
		return getName();
	}

	/**
	 * 要素名から描画コンポーネントのクラス名を返します。
	 * クラスは (AbstractBasicProperties) のコンストラクタを持ちます。
	 */
	public static String getComponentClassName(String compName) {
		// "Chart" maps to a class in the chart subpackage; every other name becomes BasicComp plus
		// the name in this package, so "Box" gives jp.co.cybelio.component.BasicCompBox.
		if ("Chart".equals(compName)) {
			return "jp.co.cybelio.component.chart.BasicCompChart";
		}
		return "jp.co.cybelio.component.BasicComp" + compName;
	}

	/**
	 * 枠に関係する変更の印を戻します。itemはプロパティか、変換後の旧形式の要素です。
	 */
	public static void resetConcernFrame(Object item) {
		AbstractBasicProperties prop = null;
		if (item instanceof AbstractBasicProperties) {
			prop = (AbstractBasicProperties) item;
		} else if (item instanceof ItemData) {
			// Old-form items lead back to their properties through original; any other object, or
			// null, is ignored.
			prop = ((ItemData) item).original;
		}
		if (prop != null) {
			prop.bConcernFrame = false;
		}
	}

	protected boolean evalByteToBoolean(byte value) {
		return value != 0;
	}

	protected void _visible_common(int flag) {
		// checker is set by setExecMgr, which must run before any formula function.
		if (!checker.isValidBoolean(flag)) {
			throw new FormulaException(-728, "Illegal visible flag:" + flag);
		}
		boolean on = flag != 0;
		// Setting the current value again returns early, so bFormulaChanged marks only real
		// changes; the other underscore methods follow the same rule.
		if (visible == on) {
			return;
		}
		visible = on;
		bFormulaChanged = true;
	}

	/**
	 * 表示を指定ページ（1 から）だけで切り替えます。式の引数は (表示, ページ) の順(AttrFunctions._page_visible)。
	 */
	protected void _page_visible_common(int flag, int page) {
		// The page is checked before the flag, so a bad page is reported first.
		checkPage(page, "page_visible");
		if (!checker.isValidBoolean(flag)) {
			throw new FormulaException(-728, "Illegal page_visible flag:" + flag);
		}
		boolean on = flag != 0;
		int count = pageCount();
		// Switches to per-page flags the first time: a common or unflagged element becomes visible
		// on every page, and a short array is padded with false. For example, {true} with 3 pages
		// becomes {true, false, false}. commonPage is cleared because the element now varies by
		// page.
		if (commonPage || pageFlags == null || pageFlags.length < count) {
			boolean[] flags = new boolean[Math.max(count, page)];
			for (int i = 0; i < flags.length; i++) {
				flags[i] = commonPage || pageFlags == null || (i < pageFlags.length && pageFlags[i]);
			}
			pageFlags = flags;
			commonPage = false;
		}
		// page starts at 1; after checkPage and the expansion, page - 1 is within the array.
		if (pageFlags[page - 1] == on) {
			return;
		}
		pageFlags[page - 1] = on;
		bFormulaChanged = true;
	}

	/**
	 * 色番号（1 から、パレットの番号）を全ページに設定します。
	 * @param kind "stroke"、"text"、"mono"（メッセージ用）
	 * @return 変更したとき true
	 */
	protected boolean _color_common(int color, String kind) {
		if (!checker.isValidColorIndex(color, !frmCompatible, frmComvertible)) {
			throw new FormulaException(-728, "Illegal " + kind + "_color index:" + color);
		}
		// There is no change only when the index is the same and there are no per-page colors;
		// otherwise the per-page colors are dropped so the single index applies to every page.
		if (colorIndex == color && colorIndexes == null) {
			return false;
		}
		colorIndex = color;
		colorIndexes = null;
		// The palette starts at 1, so index 3 takes colorPalette[2]; index 0, or an index past the
		// end of the palette, leaves the color string as it was.
		if (color > 0 && formInfo != null && formInfo.colorPalette != null && color <= formInfo.colorPalette.length) {
			this.color = formInfo.colorPalette[color - 1];
		}
		bFormulaChanged = true;
		return true;
	}

	/**
	 * 色番号を指定ページ（1 から）だけに設定します。式の引数は (色, ページ) の順(AttrFunctions.common_page_color)。
	 */
	protected void _page_color_common(int color, int page, String kind) {
		if (!checker.isValidColorIndex(color, !frmCompatible, frmComvertible)) {
			throw new FormulaException(-728, "Illegal " + kind + "_page_color index:" + color);
		}
		checkPage(page, kind + "_page_color");
		// The per-page array grows to the page count, and new pages copy the existing entries or
		// colorIndex; for example, colorIndex 4 with 3 pages gives {4, 4, 4} before the chosen
		// page is set.
		int count = Math.max(pageCount(), page);
		if (colorIndexes == null || colorIndexes.length < count) {
			int[] colors = new int[count];
			for (int i = 0; i < count; i++) {
				colors[i] = colorIndexes != null && i < colorIndexes.length ? colorIndexes[i] : colorIndex;
			}
			colorIndexes = colors;
		}
		if (colorIndexes[page - 1] == color) {
			return;
		}
		colorIndexes[page - 1] = color;
		bFormulaChanged = true;
	}

	/**
	 * スタイルに含まれるページごとの色番号を設定します。
	 */
	protected void _color_common_style(int[] colors) {
		// A null argument removes the per-page colors; otherwise the array is cloned, so later
		// changes to the style do not reach this element.
		colorIndexes = colors == null ? null : colors.clone();
	}

	protected void _stroke_style_common(Object ref) {
		// The argument must already be a properties object, because it is not resolved through
		// confirmRefProp here.
		StrokeStyle style = refProp(ref, "stroke_style").getStrokeStyle();
		if (style == null) {
			throw new FormulaException(-728, "Illegal stroke_style object:" + ref);
		}
		StrokeStyle mine = getStrokeStyle();
		// A missing current style always counts as different, so the setter is called.
		if (mine != null && mine.equals(style)) {
			return;
		}
		setStrokeStyle(style);
		bFormulaChanged = true;
	}

	protected void _fill_style_common(Object ref) {
		FillStyle style = refProp(ref, "fill_style").getFillStyle();
		if (style == null) {
			throw new FormulaException(-728, "Illegal fill_style object:" + ref);
		}
		FillStyle mine = getFillStyle();
		if (mine != null && mine.equals(style)) {
			return;
		}
		setFillStyle(style);
		bFormulaChanged = true;
	}

	protected void _arrow_style_common(Object ref) {
		ArrowStyle style = refProp(ref, "arrow_style").getArrowStyle();
		if (style == null) {
			throw new FormulaException(-728, "Illegal arrow_style object:" + ref);
		}
		ArrowStyle mine = getArrowStyle();
		if (mine != null && mine.equals(style)) {
			return;
		}
		setArrowStyle(style);
		bFormulaChanged = true;
	}

	protected void _font_style_common(Object ref) {
		FontStyle style = refProp(ref, "font_style").getFontStyle();
		if (style == null) {
			throw new FormulaException(-728, "Illegal font_style object:" + ref);
		}
		FontStyle mine = getFontStyle();
		if (mine != null && mine.equals(style)) {
			return;
		}
		setFontStyle(style);
		bFormulaChanged = true;
	}

	/**
	 * 属性関数の引数を参照先のプロパティに解決します。旧形式の要素は、現在の値を持つプロパティにします。
	 * 式の実行では引数は項目名なので、その項目の現在の要素にします。
	 */
	protected Object confirmRefProp(Object obj) {
		// A string is looked up by item name first, and the result may be an old-form item that is
		// then converted; without execMgr the argument is returned as it is.
		if (obj instanceof String && execMgr != null) {
			obj = execMgr.getResolver().findCurrent((String) obj);
		}
		if (obj instanceof ItemData && execMgr != null && ((ItemData) obj).original != null) {
			return execMgr.convertToProp(obj);
		}
		return obj;
	}

	/**
	 * 属性関数の引数を要素（旧形式の要素があればそれ）に解決します。
	 */
	protected Object confirmRefItem(Object obj) {
		// Returns the old-form item made from the properties when one exists.
		if (obj instanceof AbstractBasicProperties && ((AbstractBasicProperties) obj).converted != null) {
			return ((AbstractBasicProperties) obj).converted;
		}
		return obj;
	}

	/**
	 * まだ使えない関数。
	 */
	protected double _common_under_developD(String fn) {
		throw new FormulaException(-720, "Can't call [" + toPropName() + "." + fn + "]: not supported");
	}

	protected void _bold_common_subText(int flag) {
		BasicPropText text = subText();
		// subText is fetched before the flag is checked, so an element without a text child fails
		// with that error even when the flag is also bad.
		if (!checker.isValidBoolean(flag)) {
			throw new FormulaException(-728, "Illegal bold flag:" + flag);
		}
		if (text.bold == (flag != 0)) {
			return;
		}
		text.bold = flag != 0;
		bFormulaChanged = true;
	}

	protected void _italic_common_subText(int flag) {
		BasicPropText text = subText();
		if (!checker.isValidBoolean(flag)) {
			throw new FormulaException(-728, "Illegal italic flag:" + flag);
		}
		if (text.italic == (flag != 0)) {
			return;
		}
		text.italic = flag != 0;
		bFormulaChanged = true;
	}

	protected void _font_id_common_subText(int id) {
		BasicPropText text = subText();
		if (!checker.isValidFontID(id)) {
			throw new FormulaException(-728, "Illegal font_id:" + id);
		}
		if (text.fontNum == id) {
			return;
		}
		text.fontNum = id;
		bFormulaChanged = true;
	}

	protected void _half_font_id_common_subText(int id) {
		BasicPropText text = subText();
		if (!checker.isValidHalfFontID(id)) {
			throw new FormulaException(-728, "Illegal half_font_id:" + id);
		}
		if (text.hanFontNum == id) {
			return;
		}
		text.hanFontNum = id;
		bFormulaChanged = true;
	}

	protected void _text_color_common_subText(int color) {
		BasicPropText text = subText();
		// The text child receives this element's checker and manager so that _color_common can
		// validate on it.
		text.checker = checker;
		text.execMgr = execMgr;
		if (text._color_common(color, "text")) {
			// textColor takes the palette color only when _color_common found one.
			if (text.color != null) {
				text.textColor = text.color;
			}
			bFormulaChanged = true;
		}
	}

	protected void _font_size_common_subText(double size) {
		BasicPropText text = subText();
		if (!checker.isValidFontSize(size)) {
			throw new FormulaException(-728, "Illegal font_size pt:" + size);
		}
		if (text.point == size) {
			return;
		}
		text.point = size;
		bFormulaChanged = true;
	}

	protected void _font_style_common_subText(Object ref) {
		BasicPropText text = subText();
		// Unlike the other style functions, the argument first goes through confirmRefProp, so an
		// item name or an old-form item is also accepted.
		FontStyle style = refProp(confirmRefProp(ref), "font_style").getFontStyle();
		if (style == null) {
			throw new FormulaException(-728, "Illegal font_style object:" + ref);
		}
		if (text.getFontStyle().equals(style)) {
			return;
		}
		text.setFontStyle(style);
		bFormulaChanged = true;
	}

	protected void _text_common_subText(String str) {
		BasicPropText text = subText();
		// Compared with the base string of the clustered text; a missing text is always replaced.
		if (text.strText != null && text.strText.getBaseString().equals(str)) {
			return;
		}
		text.strText = new ClusteredString(str);
		bFormulaChanged = true;
	}

	/**
	 * 線の属性の整合性。輪郭を描かないのに線の属性を変えた、線の模様と合わない属性を変えたとき -22。
	 */
	protected int checkLineConsistent(boolean outline, int curvePattern, int lineWidth) {
		// Any stroke bit set while the outline is off is inconsistent; the mask also includes the
		// tile, gradient and second-color bits that are checked one by one below.
		if (!outline && isSetAny(ATTR_STROKE_BITS)) {
			return -22;
		}
		// Curve pattern 1 goes with the tile bit and 2 with the gradient bit, and the second color
		// needs any pattern other than 0.
		if (isSet(ATTR_CURVE_TILE) && curvePattern != 1) {
			return -22;
		}
		if (isSet(ATTR_CURVE_GRADIENT) && curvePattern != 2) {
			return -22;
		}
		if (isSet(ATTR_CURVE_COLOR2) && curvePattern == 0) {
			return -22;
		}
		return 0;
	}

	/**
	 * 塗りの属性の整合性。塗りの種類（fillingType）と合わない属性を変えたとき -22。
	 * 1 = グレースケール、2 = 色、3 = 線のタイル、4 = 画像のタイル、5～9 = グラデーション。
	 */
	protected int checkFillingConsistent(int fillingType) {
		if (isSet(ATTR_NO_OUTLINE) && fillingType == 0) {
			return -22;
		}
		// Example: filling type 4 with the interior color bit set returns -22, while types 1 to 3
		// accept that bit.
		if (isSet(ATTR_INTERIOR_COLOR) && (fillingType < 1 || fillingType > 3)) {
			return -22;
		}
		if (isSet(ATTR_GRAY) && fillingType != 1) {
			return -22;
		}
		if (isSet(ATTR_LINE_TILE) && fillingType != 3) {
			return -22;
		}
		if (isSet(ATTR_TILE_IMAGE) && fillingType != 4) {
			return -22;
		}
		// The gradient bits narrow step by step: any gradient needs a type from 5 to 9, linear
		// needs 5, the X bit needs 7, center needs 8, and radius needs 8 or 9.
		if (isSet(ATTR_GRADIENT) && (fillingType < 5 || fillingType > 9)) {
			return -22;
		}
		if (isSet(ATTR_GRADIENT_LINEAR) && fillingType != 5) {
			return -22;
		}
		if (isSet(ATTR_GRADIENT_X) && fillingType != 7) {
			return -22;
		}
		if (isSet(ATTR_GRADIENT_CENTER) && fillingType != 8) {
			return -22;
		}
		if (isSet(ATTR_GRADIENT_RADIUS) && fillingType != 8 && fillingType != 9) {
			return -22;
		}
		return 0;
	}

	/**
	 * 矢印の属性の整合性。矢印がないのに矢印の属性を変えたとき -22。
	 */
	protected int checkArrowConsistent(int pos, double size) {
		// A position or size of 0 is treated as having no arrow, so any arrow bit conflicts with
		// it.
		if (isSet(ATTR_ARROW) && (pos == 0 || size == 0.0)) {
			return -22;
		}
		return 0;
	}

	/**
	 * 文字の属性の整合性。グラデーションでない文字にグラデーションの属性、袋文字でない文字に袋文字の属性を変えたとき -22。
	 */
	protected int checkTextConsistent(boolean gradient, boolean outline) {
		if (isSet(ATTR_CURVE_GRADIENT) && !gradient) {
			return -22;
		}
		if (isSet(ATTR_TEXT_OUTLINE) && !outline) {
			return -22;
		}
		return 0;
	}

	/**
	 * 塗りの種類が変わったとき、グラデーションの位置を要素の範囲に合わせて初期化します。
	 * 線形（5）は左端から右端、放射（8）は中心から範囲の対角まで。
	 */
	protected void initializeGradientLocation(int fillingType) {
		GeneralPath path = toGeneralPath();
		// An element without a shape keeps its gradient fields unchanged.
		if (path == null) {
			return;
		}
		Rectangle2D r = path.getBounds2D();
		try {
			// Filling types other than 5 and 8 leave the fields unchanged.
			if (fillingType == 5) {
				setDoubleField("gradientX1", r.getMinX());
				setDoubleField("gradientY1", r.getCenterY());
				setDoubleField("gradientX2", r.getMaxX());
				setDoubleField("gradientY2", r.getCenterY());
			} else if (fillingType == 8) {
				setDoubleField("roundGradientX", r.getCenterX());
				setDoubleField("roundGradientY", r.getCenterY());
				// The radius is half the diagonal; for example, a 60 x 80 box gives hypot(60, 80)
				// / 2 = 50.
				setDoubleField("roundGradientRadius", Math.hypot(r.getWidth(), r.getHeight()) / 2.0);
			}
		} catch (IllegalAccessException e) {
			throw new FormulaException(-728, "Illegal gradient for " + toPropName());
		}
	}

	protected StrokeStyle getFrameStrokeStyle(String name, Object ref) {
		throw new UnsupportedOperationException("getFrameStrokeStyle: the call API never ends a subform");
	}

	protected void setFrameStyle(String name, int kind, SubForm subForm, RectPoint rect, BasicPropBox box) {
		throw new UnsupportedOperationException("setFrameStyle: the call API never ends a subform");
	}

	protected void applyFrameStrokeColorChange(String name, int page, int[] colors, int value, int kind) {
		throw new UnsupportedOperationException("applyFrameStrokeColorChange: the call API never ends a subform");
	}

	/** 線の属性のビット（細線、線のタイル、線のグラデーション、2番目の線の色） */
	private static final long ATTR_STROKE_BITS = 4096L | 16L | 4L | 131072L;
	/**
	 * Each constant is a single bit of attrFlags, tested with isSet in the consistency checks
	 * above.
	 */
	private static final long ATTR_CURVE_GRADIENT = 4L;
	private static final long ATTR_GRADIENT = 8L;
	private static final long ATTR_CURVE_TILE = 16L;
	private static final long ATTR_LINE_TILE = 32L;
	private static final long ATTR_GRAY = 64L;
	private static final long ATTR_GRADIENT_LINEAR = 128L;
	private static final long ATTR_GRADIENT_X = 512L;
	private static final long ATTR_GRADIENT_CENTER = 1024L;
	private static final long ATTR_GRADIENT_RADIUS = 2048L;
	private static final long ATTR_ARROW = 8192L;
	private static final long ATTR_TEXT_OUTLINE = 16384L;
	private static final long ATTR_TILE_IMAGE = 65536L;
	private static final long ATTR_CURVE_COLOR2 = 131072L;
	private static final long ATTR_INTERIOR_COLOR = 262144L;
	private static final long ATTR_NO_OUTLINE = 524288L;

	private boolean isSetAny(long bits) {
		return (attrFlags & bits) != 0;
	}

	/**
	 * 式の引数をプロパティにします。
	 */
	private AbstractBasicProperties refProp(Object ref, String fn) {
		if (ref instanceof AbstractBasicProperties) {
			return (AbstractBasicProperties) ref;
		}
		// A null argument is named in the message instead of being dereferenced.
		throw new FormulaException(-728, "Illegal " + fn + " object:" + (ref == null ? "null" : ref.getClass().getName()));
	}

	/**
	 * 子要素の文字（吹き出しなどの文字）。
	 */
	private BasicPropText subText() {
		if (subProperties != null) {
			for (int i = 0; i < subProperties.size(); i++) {
				// The first text child is used; an element with none cannot use the text
				// functions.
				if (subProperties.get(i) instanceof BasicPropText) {
					return (BasicPropText) subProperties.get(i);
				}
			}
		}
		throw new FormulaException(-728, "No text in " + toPropName());
	}

	/**
	 * 式のページ番号（1 から）を調べます。
	 */
	private void checkPage(int page, String fn) {
		if (page < 1 || page > pageCount()) {
			throw new FormulaException(-728, "Illegal " + fn + " page:" + page);
		}
	}

	/**
	 * 1 枚の帳票のページ数（綴り数）。
	 */
	private int pageCount() {
		// The operator's page count takes precedence over the form's print count, and with neither
		// the element has a single page.
		if (execMgr != null && execMgr.getOperator() != null) {
			return execMgr.getOperator().getTuzuriCnt();
		}
		return formInfo != null ? formInfo.nPrintCnt : 1;
	}

	private int intFieldValue(String name, int none) {
		try {
			// getField finds only public fields, inherited ones included; a field that cannot be
			// read as an int throws IllegalArgumentException and gives the default.
			return getClass().getField(name).getInt(this);
		} catch (NoSuchFieldException e) {
			return none;
		} catch (IllegalAccessException e) {
			return none;
		} catch (IllegalArgumentException e) {
			return none;
		}
	}

	private void setDoubleField(String name, double value) throws IllegalAccessException {
		try {
			// A missing field is skipped without error, so gradient setup changes only the
			// elements that declare those fields.
			getClass().getField(name).setDouble(this, value);
		} catch (NoSuchFieldException e) {
			// この要素にはない属性
		}
	}

	private static boolean toBoolean(String value) {
		String v = value.trim();
		// Only "true" in any case, or "1", counts as true; "yes" and "2" give false.
		return "true".equalsIgnoreCase(v) || "1".equals(v);
	}

	private static String[] splitList(String value) {
		if (value.trim().length() == 0) {
			return new String[0];
		}
		// Example: " a, b " gives {"a", "b"}; an empty item between two commas stays as an empty
		// string, which toIntArray then cannot parse.
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	private static int[] toIntArray(String value) {
		String[] parts = splitList(value);
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.parseInt(parts[i]);
		}
		return result;
	}

	/**
	 * "true,false" または "1,0" の並び。区切りのない "1011" も 1 文字 1 ページとして読みます。
	 */
	private static boolean[] toBooleanArray(String value) {
		String v = value.trim();
		// Without a comma, t or f, each character is one page, so "1011" gives {true, false, true,
		// true}; any t or f means a comma list such as "true,false".
		String[] parts = v.indexOf(',') >= 0 || v.indexOf('t') >= 0 || v.indexOf('f') >= 0 ? splitList(v) : v.split("");
		// A blank value gives no pages, because split("") on an empty string would still return
		// one empty part.
		if (v.length() == 0) {
			parts = new String[0];
		}
		boolean[] result = new boolean[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = toBoolean(parts[i]);
		}
		return result;
	}

	/**
	 * 共通属性名から固定のコードへの表。
	 */
	static class BasicAttributes extends HashMap<String, Integer> {
	    static final long serialVersionUID = 00000000000000000L;

	    static final int colorIndexes = 1;
	    static final int commonPage = 2;
	    static final int forPaint = 3;
	    static final int frmCompatible = 4;
	    static final int layerNumber = 5;
	    static final int pageFlags = 6;
	    static final int visible = 7;
	    static final int horzRatioN = 8;
	    static final int vertRatioN = 9;
	    static final int graphicMode = 10;
	    static final int locked = 11;
	    static final int graphicFontNum = 12;
	    static final int graphichanFontNum = 13;

	    BasicAttributes() {
	        // These codes must match the case labels in setSpecificItem; a name whose code has no
	        // case there is accepted and ignored.
	        put("colorIndexes", new Integer(colorIndexes));
	        put("commonPage", new Integer(commonPage));
	        put("forPaint", new Integer(forPaint));
	        put("frmCompatible", new Integer(frmCompatible));
	        put("layerNumber", new Integer(layerNumber));
	        put("pageFlags", new Integer(pageFlags));
	        put("visible", new Integer(visible));
	        put("horzRatioN", new Integer(horzRatioN));
	        put("vertRatioN", new Integer(vertRatioN));
	        put("graphicMode", new Integer(graphicMode));
	        put("locked", new Integer(locked));
	        put("graphicFontNum", new Integer(graphicFontNum));
	        put("graphichanFontNum", new Integer(graphichanFontNum));
	    }

	}

	/**
	 * One recorded change: the id, the attribute name and index, the record name and number, the
	 * copy number, and the attrFlags bits the change set.
	 */
	static class AttrChangeInfo {
	    int id;
	    String info;
	    int index;
	    int recno;
	    int fcno;
	    long flag;

	    String recname;

	    private AttrChangeInfo() {}
	}

	static class AttrChangeComparator implements Comparator {
	    public int compare(Object p, Object q) {
	        AbstractBasicProperties.AttrChangeInfo o1 = (AbstractBasicProperties.AttrChangeInfo) p;
	        AbstractBasicProperties.AttrChangeInfo o2 = (AbstractBasicProperties.AttrChangeInfo) q;
	        int retVal = 0;
	        // Orders by ascending id, with null entries sorted first.
	        if (o1 == null) {
	            retVal = (o2 == null ? 0 : -1);
	        }
	        else if (o2 == null) {
	            return 1;
	        }
	        else {
	            retVal = o1.id - o2.id;
	        }
	        return retVal;
	    }
	}
}
