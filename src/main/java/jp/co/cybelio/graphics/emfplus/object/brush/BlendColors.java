package jp.co.cybelio.graphics.emfplus.object.brush;

import java.awt.Color;

import jp.co.cybelio.graphics.emfplus.EUtil;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * Defines the blend colors of a two-color gradient.
 * </p>
 * 
 */
public class BlendColors {
  public static final String cvsid = "$Revision: 8.0 $";

  int PositionCount = 2; //Number of elements in the BlendPositions and BlendColors array

  /**
   * Positions and colors pair by index, so both arrays must keep length PositionCount.
   */
  final float[] BlendPositions = {0.0f, 1.0f}; //A sorted array that specifies the starting and ending positions of the gradient

  Color[] BlendColors = new Color[]{Color.BLACK, Color.BLACK}; //An array of color values

  public BlendColors(Color StartColor, Color EndColor) {
    BlendColors = new Color[] {StartColor, EndColor};
  }

  /**
   * Layout is count, positions, then colors; with two entries that is 4 + 8 + 8 = 20 bytes.
   */
  public byte[] reapData() {
    byte[] result = new byte[4 + 4 * BlendPositions.length + 4
        * BlendColors.length];
    EUtil.buildInt(PositionCount, result, 0);
    EUtil.buildFloats(BlendPositions, result, 4);
    EUtil.buildBytes(EUtil.colors2Bytes(BlendColors), result, 4 + 4
        * BlendPositions.length);
    return result;
  }
}
