/*
 * Holds a hatch style and two colors and serializes them into a fixed 12-byte block for a hatch
 * brush.
 */
package jp.co.cybelio.graphics.emfplus.object.brush;

import java.awt.Color;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * Refines a HatchBrush object
 * </p>
 * 
 */
public class HatchBrushData implements StructureObject {
  public static final String cvsid = "$Revision: 8.0 $";

  //An enumeration that specifies the hatch pattern to use
  int HatchStyle;

  Color ForeColor;

  Color BackColor;

  public HatchBrushData(int _HatchStyle, Color _ForeColor, Color _BackColor) {
    this.HatchStyle = _HatchStyle;
    this.ForeColor = _ForeColor;
    this.BackColor = _BackColor;
  }

  /**
   * The hatch style int goes at offset 0, the foreground color at 4 and the background color at 8,
   * four bytes each.
   */
  public byte[] buildData() {
    byte[] result = new byte[12];
    EUtil.buildInt(HatchStyle, result, 0);
    EUtil.buildColor(ForeColor, result, 4);
    EUtil.buildColor(BackColor, result, 8);
    return result;
  }
}
