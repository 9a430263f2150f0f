/*
 * Holds the page-level settings of a form as public fields, such as paper size, direction, trays,
 * copies, duplex options, country and number formats. setSpecificItem adds one side effect for
 * printCount: it builds the form's defaultCopy flags. copyProperties4Cache copies most settings
 * from another paper, and getMetaDataEx writes a small metadata element. Rotation is reported from
 * direction, while translate, magnify and copyProperties leave the object unchanged.
 */
package jp.co.cybelio.component;

import java.io.Serializable;

import jp.co.cybelio.vfreport.ExtendedFormInfo;
import jp.co.cybelio.vfreport.MetaXMLElement;

public class BasicPropPaper extends AbstractBasicProperties implements Serializable {
    private static final long serialVersionUID = -3574623850593123328L;
    public static final String cvsid = "$Revision: 8.4 $";
    public int outputKind;
    public int size;
    public double direction;
    public int scale;
    public byte bin;
    public double adjustX;
    public double adjustY;
    public int copyCount;
    public int printCount;
    public String strFormTitle;
    public String strFormTitleKana;
    public byte stackMode;
    public int zenPitch;
    public int renLength;
    public String strLinkFormName;
    public boolean pagingMode;
    public int barDensity;
    public int renWidth;
    public boolean fBarAdjust;
    public boolean fBarUseElement;
    public boolean fUseColor;
    public String strPaperCode;
    public byte duplexMode;
    public int duplexMargin;
    public byte outputBin;
    public boolean staple;
    public boolean sort;
    public boolean punch;
    /**
     * Comma-separated colour string with an initial value, unlike most fields here;
     * copyProperties4Cache carries it over.
     */
    public String paperColor = "255,255,255";
    public double freeWidth;
    public double freeHeight;
    public int resolution;
    public int sizeUnit;
    /**
     * This class declares the field as well as inheriting one, so code in this class, including
     * the constructor and copyProperties4Cache, uses this field, while superclass code uses its
     * own.
     */
    public boolean frmCompatible;
    public String strCountry;
    public int countryIndex;
    public int countryIndexReal;
    public int paperType;
    public String currencyPrefixChars;
    public String decimalPoints;
    public String delimiter;

    /**
     * Clears forPaint and sets isSearchField, the same pair of flag values the
     * BasicPropSearchField constructor sets.
     */
    public BasicPropPaper() {
        enableAttrFormula = true;
        this.frmCompatible = true;
        this.frmComvertible = true;
        this.forPaint = false;

        this.isSearchField = true;
    }

    public void initializeOtherItems() {
    }

    public void copyProperties(AbstractBasicProperties obj) {
    }

    /**
     * Casts value to BasicPropPaper, so another type throws ClassCastException. Strings are shared
     * rather than duplicated, which is enough because String is immutable. paperType,
     * currencyPrefixChars, decimalPoints and delimiter are not copied and keep their current
     * values.
     */
    public void copyProperties4Cache(AbstractBasicProperties value) {
        BasicPropPaper data = (BasicPropPaper) value;

        outputKind = data.outputKind;
        size = data.size;
        direction = data.direction;
        scale = data.scale;
        bin = data.bin;
        adjustX = data.adjustX;
        adjustY = data.adjustY;
        copyCount = data.copyCount;
        printCount = data.printCount;
        strFormTitle = data.strFormTitle;
        strFormTitleKana = data.strFormTitleKana;
        stackMode = data.stackMode;
        zenPitch = data.zenPitch;
        renLength = data.renLength;
        strLinkFormName = data.strLinkFormName;
        pagingMode = data.pagingMode;
        barDensity = data.barDensity;
        renWidth = data.renWidth;
        fBarAdjust = data.fBarAdjust;
        fBarUseElement = data.fBarUseElement;
        fUseColor = data.fUseColor;
        strPaperCode = data.strPaperCode;
        duplexMode = data.duplexMode;
        duplexMargin = data.duplexMargin;
        outputBin = data.outputBin;
        staple = data.staple;
        sort = data.sort;
        punch = data.punch;
        freeWidth = data.freeWidth;
        freeHeight = data.freeHeight;
        resolution = data.resolution;
        sizeUnit = data.sizeUnit;
        paperColor = data.paperColor;
        frmCompatible = data.frmCompatible;
        strCountry = data.strCountry;
        countryIndex = data.countryIndex;
        countryIndexReal = data.countryIndexReal;

    }

    public void translate(double dx, double dy) {
    }

    public void magnify(double ox, double oy, double scx, double scy) {
    }

    public String getName() {
        return "Paper";
    }

    public String toString() {
        return "Rectangle";
    }

    public boolean isTextComponent() {
        return false;
    }

    public boolean isImageComponent() {
        return false;
    }

    public boolean isGraphicComponent() {
        return true;
    }

    /**
     * Returns true when direction is not 0.
     */
    public boolean isRotated() {
        return direction != 0;
    }

    public boolean isColorsUsed() {
        return true;
    }
    public boolean isPaintColorsUsed() {
        return true;
    }
    /**
     * Returns the same value that isRotated tests; e.g. direction 90 makes isRotated true and this
     * method return 90.
     */
    public double getRotationAngle() {
        return direction;
    }

    /**
     * The superclass handler runs first, and its result is returned unchanged. For printCount, the
     * value also sizes the form's defaultCopy array with every entry true, e.g. "3" gives {true,
     * true, true}. formInfo must be an ExtendedFormInfo or the cast throws. A non-numeric count
     * throws NumberFormatException, and a negative one throws NegativeArraySizeException.
     */
    protected boolean setSpecificItem(final String propName, final String strVal) throws IllegalAccessException {
        boolean retValue = super.setSpecificItem(propName, strVal);
        if ("printCount".equals(propName)) {
            int cnt = Integer.parseInt(strVal);
            ((ExtendedFormInfo)this.formInfo).defaultCopy = new boolean[cnt];
            for (int i=0;i<cnt;i++) {
                ((ExtendedFormInfo)this.formInfo).defaultCopy[i] = true;
            }
        }
        return retValue;
    }
    protected void setFormGraphicMode(final ExtendedFormInfo fi) {
    }
    public String getXmlName() {
        return this.getClass().getName();
    }
    public void setXmlName(String name) {
    }
    /**
     * Does not call the superclass version. It adds a child named by getCategory() under parent,
     * writes only resolution, strFormTitle and countryIndex, and returns that child.
     */
    protected MetaXMLElement getMetaDataEx(MetaXMLElement parent) {
        MetaXMLElement element = parent.addSubElement(getCategory());
        element.addAttribute("resolution", Integer.toString(resolution));
        element.addAttribute("strFormTitle", strFormTitle);
        element.addAttribute("countryIndex", Integer.toString(countryIndex));
        return element;
    }
}
