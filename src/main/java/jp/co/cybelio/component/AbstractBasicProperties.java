package jp.co.cybelio.component;

import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.AttrFuncChecker;
import jp.co.cybelio.formula.AttrFunctions;
import jp.co.cybelio.vfreport.ExtendedFormInfo;
import jp.co.cybelio.vfreport.FormInfo;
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

	public static final String cvsid = "$Revision: 8.0 $";

	/** The placeholder message for the bodies written by the form-items issue. */
	private static final String FORM_ITEMS = "Form items: AbstractBasicProperties and the property and painter bases, for real";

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
	public XmlProperties subProperties;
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

	/**
	 * Constructor.
	 */
	public AbstractBasicProperties() {
		super();
	}

	public abstract String getName();

	public abstract String toString();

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
	 */
	protected boolean setSpecificItem(String key, String value) throws IllegalAccessException {
		throw new UnsupportedOperationException("setSpecificItem: " + FORM_ITEMS);
	}

	/**
	 * 不整合属性値のチェック
	 * @return 整合していれば0、それ以外はチェック結果
	 */
	public int checkAttrConsistent() {
		throw new UnsupportedOperationException("checkAttrConsistent: " + FORM_ITEMS);
	}

	public boolean isRotated() {
		throw new UnsupportedOperationException("isRotated: " + FORM_ITEMS);
	}

	public double getRotationAngle() {
		throw new UnsupportedOperationException("getRotationAngle: " + FORM_ITEMS);
	}

	public GeneralPath toGeneralPath() {
		throw new UnsupportedOperationException("toGeneralPath: " + FORM_ITEMS);
	}

	/**
	 * 属性間整合性を調整する。
	 */
	protected void maintainConsistency() {
		throw new UnsupportedOperationException("maintainConsistency: " + FORM_ITEMS);
	}

	/**
	 * 検索フィールド用メタデータの要素を追加します。
	 */
	protected MetaXMLElement getMetaDataEx(MetaXMLElement parent) {
		return parent.addSubElement(getCategory());
	}

	protected String getCategory() {
		throw new UnsupportedOperationException("getCategory: " + FORM_ITEMS);
	}

	protected void setFormGraphicMode(ExtendedFormInfo extendInfo) {
		throw new UnsupportedOperationException("setFormGraphicMode: " + FORM_ITEMS);
	}

	protected double getLineWidth() {
		throw new UnsupportedOperationException("getLineWidth: " + FORM_ITEMS);
	}

	/**
	 * 明示的に指定された属性のビットを記録します。
	 */
	public void setFlag(long bits) {
		attrFlags |= bits;
	}

	/**
	 * 指定ビットの属性がすべて明示されているか。
	 */
	public boolean isSet(long bits) {
		return (attrFlags & bits) == bits;
	}

	public AbstractBasicProperties getClone(boolean strict) {
		throw new UnsupportedOperationException("getClone: " + FORM_ITEMS);
	}

	public AbstractBasicProperties getClone() {
		throw new UnsupportedOperationException("getClone: " + FORM_ITEMS);
	}

	/**
	 * 共通プロパティと要素固有のプロパティをコピーします。
	 */
	public void copyProperties(AbstractBasicProperties src, boolean strict) {
		throw new UnsupportedOperationException("copyProperties: " + FORM_ITEMS);
	}

	/**
	 * プロパティを引き継ぎます（深いコピー）。
	 */
	public void succeedProperties(AbstractBasicProperties src) {
		throw new UnsupportedOperationException("succeedProperties: " + FORM_ITEMS);
	}

	protected void copySubProperties(AbstractBasicProperties src) {
		throw new UnsupportedOperationException("copySubProperties: " + FORM_ITEMS);
	}

	protected void translateSubProperties(double dx, double dy) {
		throw new UnsupportedOperationException("translateSubProperties: " + FORM_ITEMS);
	}

	protected void magnifySubProperties(double ox, double oy, double sx, double sy) {
		throw new UnsupportedOperationException("magnifySubProperties: " + FORM_ITEMS);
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
	 */
	public void changeFieldValue(String field, String value) throws IllegalAccessException {
		throw new UnsupportedOperationException("changeFieldValue: " + FORM_ITEMS);
	}

	/**
	 * 属性を変更し、変更情報を記録します。
	 */
	public void changeAttribute(String field, String value, String attrName, int index, String recName,
			int recno, int copyno, Integer id, XmlAttributeManager mgr) throws IllegalAccessException {
		throw new UnsupportedOperationException("changeAttribute: " + FORM_ITEMS);
	}

	/**
	 * 記録した属性変更の整合性を調べて報告します。
	 */
	public void checkAttrConsistency(XmlAttributeManager mgr) {
		throw new UnsupportedOperationException("checkAttrConsistency: " + FORM_ITEMS);
	}

	/**
	 * 記録された属性変更を、指定プロパティからこのプロパティへ移します。
	 */
	public void moveAttrChanges(AbstractBasicProperties src) {
		throw new UnsupportedOperationException("moveAttrChanges: " + FORM_ITEMS);
	}

	public int getId() {
		throw new UnsupportedOperationException("getId: " + FORM_ITEMS);
	}

	public int getRecordNumber() {
		throw new UnsupportedOperationException("getRecordNumber: " + FORM_ITEMS);
	}

	public int getRecordItemNumber() {
		throw new UnsupportedOperationException("getRecordItemNumber: " + FORM_ITEMS);
	}

	public void setRecordNumber(int recno, int depth) {
		throw new UnsupportedOperationException("setRecordNumber: " + FORM_ITEMS);
	}

	/**
	 * 繰返し展開された要素の座標を調整します。
	 */
	public void adjustRepeatCoordinate() {
		throw new UnsupportedOperationException("adjustRepeatCoordinate: " + FORM_ITEMS);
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
		checker = ((AttrFunctions) mgr.getCompiler().getFunctions()).getChecker();
	}

	public void setPrintDriver(VfrPrintDriver driver) {
		printDriver = driver;
	}

	/**
	 * ログ用の要素種別名。
	 */
	public String toPropName() {
		throw new UnsupportedOperationException("toPropName: " + FORM_ITEMS);
	}

	/**
	 * 要素名から描画コンポーネントのクラス名を返します。
	 * クラスは (AbstractBasicProperties) のコンストラクタを持ちます。
	 */
	public static String getComponentClassName(String compName) {
		if ("Chart".equals(compName)) {
			return "jp.co.cybelio.component.chart.BasicCompChart";
		}
		return "jp.co.cybelio.component.BasicComp" + compName;
	}

	/**
	 * 枠に関係する変更の印を戻します。
	 */
	public static void resetConcernFrame(Object item) {
		throw new UnsupportedOperationException("resetConcernFrame: " + FORM_ITEMS);
	}

	protected boolean evalByteToBoolean(byte value) {
		return value != 0;
	}

	protected void _visible_common(int flag) {
		throw new UnsupportedOperationException("_visible_common: " + FORM_ITEMS);
	}

	protected void _page_visible_common(int page, int flag) {
		throw new UnsupportedOperationException("_page_visible_common: " + FORM_ITEMS);
	}

	protected boolean _color_common(int color, String kind) {
		throw new UnsupportedOperationException("_color_common: " + FORM_ITEMS);
	}

	protected void _page_color_common(int page, int color, String kind) {
		throw new UnsupportedOperationException("_page_color_common: " + FORM_ITEMS);
	}

	protected void _color_common_style(int[] colors) {
		throw new UnsupportedOperationException("_color_common_style: " + FORM_ITEMS);
	}

	protected void _stroke_style_common(Object ref) {
		throw new UnsupportedOperationException("_stroke_style_common: " + FORM_ITEMS);
	}

	protected void _fill_style_common(Object ref) {
		throw new UnsupportedOperationException("_fill_style_common: " + FORM_ITEMS);
	}

	protected void _arrow_style_common(Object ref) {
		throw new UnsupportedOperationException("_arrow_style_common: " + FORM_ITEMS);
	}

	protected void _font_style_common(Object ref) {
		throw new UnsupportedOperationException("_font_style_common: " + FORM_ITEMS);
	}

	/**
	 * 属性関数の引数を参照先のプロパティに解決します。
	 */
	protected Object confirmRefProp(Object obj) {
		throw new UnsupportedOperationException("confirmRefProp: " + FORM_ITEMS);
	}

	protected Object confirmRefItem(Object obj) {
		throw new UnsupportedOperationException("confirmRefItem: " + FORM_ITEMS);
	}

	protected double _common_under_developD(String fn) {
		throw new UnsupportedOperationException("_common_under_developD: " + FORM_ITEMS);
	}

	protected void _bold_common_subText(int flag) {
		throw new UnsupportedOperationException("_bold_common_subText: " + FORM_ITEMS);
	}

	protected void _italic_common_subText(int flag) {
		throw new UnsupportedOperationException("_italic_common_subText: " + FORM_ITEMS);
	}

	protected void _font_id_common_subText(int id) {
		throw new UnsupportedOperationException("_font_id_common_subText: " + FORM_ITEMS);
	}

	protected void _half_font_id_common_subText(int id) {
		throw new UnsupportedOperationException("_half_font_id_common_subText: " + FORM_ITEMS);
	}

	protected void _text_color_common_subText(int color) {
		throw new UnsupportedOperationException("_text_color_common_subText: " + FORM_ITEMS);
	}

	protected void _font_size_common_subText(double size) {
		throw new UnsupportedOperationException("_font_size_common_subText: " + FORM_ITEMS);
	}

	protected void _font_style_common_subText(Object ref) {
		throw new UnsupportedOperationException("_font_style_common_subText: " + FORM_ITEMS);
	}

	protected void _text_common_subText(String text) {
		throw new UnsupportedOperationException("_text_common_subText: " + FORM_ITEMS);
	}

	protected int checkLineConsistent(boolean outline, int curvePattern, int lineWidth) {
		throw new UnsupportedOperationException("checkLineConsistent: " + FORM_ITEMS);
	}

	protected int checkFillingConsistent(int fillingType) {
		throw new UnsupportedOperationException("checkFillingConsistent: " + FORM_ITEMS);
	}

	protected int checkArrowConsistent(int pos, double size) {
		throw new UnsupportedOperationException("checkArrowConsistent: " + FORM_ITEMS);
	}

	protected int checkTextConsistent(boolean gradient, boolean outline) {
		throw new UnsupportedOperationException("checkTextConsistent: " + FORM_ITEMS);
	}

	protected void initializeGradientLocation(int fillingType) {
		throw new UnsupportedOperationException("initializeGradientLocation: " + FORM_ITEMS);
	}

	protected StrokeStyle getFrameStrokeStyle(String name, Object ref) {
		throw new UnsupportedOperationException("getFrameStrokeStyle: " + FORM_ITEMS);
	}

	protected void setFrameStyle(String name, int kind, SubForm subForm, RectPoint rect, BasicPropBox box) {
		throw new UnsupportedOperationException("setFrameStyle: " + FORM_ITEMS);
	}

	protected void applyFrameStrokeColorChange(String name, int page, int[] colors, int value, int kind) {
		throw new UnsupportedOperationException("applyFrameStrokeColorChange: " + FORM_ITEMS);
	}

	/**
	 * 共通属性名から固定のコードへの表。
	 */
	static class BasicAttributes extends HashMap<String, Integer> {
	    /**
	     * Value is zero.
	     */
	    static final long serialVersionUID = 00000000000000000L;

	    /**
	     * Each attribute name maps to a fixed code from 1 to 13; the constructor registers the key
	     * under the same spelling as the constant.
	     */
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

	    /**
	     * Every name and code must match the constant of the same name, so adding an attribute needs
	     * both a constant and a put call.
	     */
	    BasicAttributes() {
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
	 * Only the enclosing class can create instances because the constructor is private; the fields are
	 * filled in directly.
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

	/**
	 * Orders by ascending id with null sorting first; two nulls compare equal.
	 */
	static class AttrChangeComparator implements Comparator {
	    public int compare(Object p, Object q) {
	        AbstractBasicProperties.AttrChangeInfo o1 = (AbstractBasicProperties.AttrChangeInfo) p;
	        AbstractBasicProperties.AttrChangeInfo o2 = (AbstractBasicProperties.AttrChangeInfo) q;
	        int retVal = 0;
	        if (o1 == null) {
	            retVal = (o2 == null ? 0 : -1);
	        }
	        else if (o2 == null) {
	            return 1;
	        }
	        else {
	            // The id difference can overflow and flip the sign when the ids are far apart, for
	            // example a large positive id minus a large negative one.
	            retVal = o1.id - o2.id;
	        }
	        return retVal;
	    }
	}
}
