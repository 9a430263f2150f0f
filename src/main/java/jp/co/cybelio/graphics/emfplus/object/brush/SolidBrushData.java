/*
 * Holds a solid brush color as four bytes in blue, green, red, alpha order and returns that array
 * unchanged as the brush data.
 */
package jp.co.cybelio.graphics.emfplus.object.brush;

import java.awt.Color;

import jp.co.cybelio.graphics.emfplus.object.StructureObject;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * Refines a solid brush
 * </p>
 * 
 */
public class SolidBrushData implements StructureObject {
  public static final String cvsid = "$Revision: 8.0 $";

  byte[] SolidColor = new byte[4];

  public SolidBrushData(int red, int green, int blue) {
    // Each int is cast to a byte, which keeps only its low 8 bits, so 300 becomes 44; alpha is
    // fixed at 0xFF.
    SolidColor[0] = (byte) blue;
    SolidColor[1] = (byte) green;
    SolidColor[2] = (byte) red;
    SolidColor[3] = (byte) 0xFF;
  }

  public SolidBrushData(byte[] _SolidColor) {
    this.SolidColor = _SolidColor;
  }

  public SolidBrushData(Color col) {
    SolidColor[0] = (byte) col.getBlue();
    SolidColor[1] = (byte) col.getGreen();
    SolidColor[2] = (byte) col.getRed();
    SolidColor[3] = (byte) 0xFF; // always non alpha-blended
  }

  public byte[] buildData() {
    return SolidColor;
  }
}
