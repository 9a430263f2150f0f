/*
 * Holds a form's grid settings as public fields, with no visible shape: the constructor marks the
 * part invisible, and translate and magnify leave it unchanged. Spacing, unit, spacing
 * numerator/denominator and input spacing each come as one shared value plus separate X and Y
 * values, with gridSettingSeparateVH as a boolean beside them. copyProperties is the only logic:
 * it transfers every grid field from another instance of this class. The XML tag is derived from
 * the class itself, so setXmlName has nothing to store.
 */
package jp.co.cybelio.component;

/**
 * フォーム共通設定情報を保持するコンポーネントクラス
 */
public class BasicPropGridSetting extends AbstractBasicProperties
{
  static final public String cvsid = "$Revision: 8.1 $";

  public String getName() {
    return ("GridSetting");
  }

  public String toString() {
    return ("GridSetting");
  }

  public boolean isTextComponent() {
    return (false);
  }

  public boolean isGraphicComponent() {
    return (false);
  }

  public boolean isImageComponent() {
    return (false);
  }

  //===============================================================//
  public BasicPropGridSetting() {
    visible = false;

    frmCompatible = true;
    frmComvertible = true;
  }

  public void initializeOtherItems() {
  }

  public void translate(double xmove, double ymove) {
  }

  public void magnify(double x, double y, double xrate, double yrate) {
  }

  public void copyProperties(AbstractBasicProperties asrc) {
    // The cast throws ClassCastException for any other part type; only the grid fields declared
    // below are copied, so state held by AbstractBasicProperties is left as it was on this object.
    BasicPropGridSetting src = (BasicPropGridSetting)asrc;

    nGridStyle		 	= src.nGridStyle;
    dGridSpacing		= src.dGridSpacing;
    dGridSpacingX		= src.dGridSpacingX;
    dGridSpacingY		= src.dGridSpacingY;

    gridUnit		= src.gridUnit;
    gridUnitX		= src.gridUnitX;
    gridUnitY		= src.gridUnitY;

    gridSpacingMolecular	= src.gridSpacingMolecular;
    gridSpacingMolecularX	= src.gridSpacingMolecularX;
    gridSpacingMolecularY	= src.gridSpacingMolecularY;
    gridSpacingDenominator	= src.gridSpacingDenominator;
    gridSpacingDenominatorX	= src.gridSpacingDenominatorX;
    gridSpacingDenominatorY	= src.gridSpacingDenominatorY;

    gridSettingSeparateVH	= src.gridSettingSeparateVH;
    adjustCharPitchToGrid	= src.adjustCharPitchToGrid;

    gridAdjustPos4CharX		= src.gridAdjustPos4CharX;
    gridAdjustPos4CharY		= src.gridAdjustPos4CharY;

    nGridLocationMode		= src.nGridLocationMode;
    gridIsDisplayed		= src.gridIsDisplayed;

    dInputGridSpacing		= src.dInputGridSpacing;
    dInputGridSpacingX		= src.dInputGridSpacingX;
    dInputGridSpacingY		= src.dInputGridSpacingY;
  }

  /* --- public -------------------------------------------------- */
  public double dGridSpacing;
  public double dGridSpacingX;
  public double dGridSpacingY;

  public int nGridStyle;
  public int gridUnit;
  public int gridUnitX;
  public int gridUnitY;
  public int gridSpacingMolecular;
  public int gridSpacingMolecularX;
  public int gridSpacingMolecularY;
  public double gridSpacingDenominator;
  public double gridSpacingDenominatorX;
  public double gridSpacingDenominatorY;
  public boolean gridSettingSeparateVH;
  public boolean adjustCharPitchToGrid;
  public double gridAdjustPos4CharX;
  public double gridAdjustPos4CharY;
  public int nGridLocationMode;
  public boolean gridIsDisplayed;

  public double dInputGridSpacing;
  public double dInputGridSpacingX;
  public double dInputGridSpacingY;

  public String getXmlName() {
    // Returns the fully qualified class name, so every grid setting yields the same tag regardless
    // of any value passed to setXmlName.
    return (this.getClass().getName());
  }

  public void setXmlName(String xmlname) {
  }

}
