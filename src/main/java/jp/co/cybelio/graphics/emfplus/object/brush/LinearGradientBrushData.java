/*
 * Serializes a linear gradient brush: flags, wrap mode, a bounding rectangle, start and end
 * colors, two reserved zero words, a transform matrix, and a two-color blend that BlendColors
 * builds from the same start and end colors. The matrix arrives either as ready bytes or as
 * doubles converted by EUtil.doubles2Bytes.
 */
package jp.co.cybelio.graphics.emfplus.object.brush;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;
import jp.co.cybelio.graphics.emfplus.object.TransformMatrix;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * Refines a linear gradient brush
 * </p>
 * 
 */
public class LinearGradientBrushData implements StructureObject {
  public static final String cvsid = "$Revision: 8.0 $";

  /**
   * 0x6 equals BrushDataTransform plus BrushDataPresetColors from BrushFlag.
   */
  final int BrushDataFlags = 0x0000006; //Specifies attributes of the gradient

  int WrapMode = 0x00000003;

  float[] RectF;

  Rectangle2D.Float rect;

  Color StartColor;

  Color EndColor;

  final byte[] Reserved1 = EUtil.Zero4bytes;

  final byte[] Reserved2 = EUtil.Zero4bytes;

  byte[] OptionalData = new byte[0];

  byte[] MatrixData;

  TransformMatrix matrix;

  /**
   * Constructor of LinearGradientBrushData
   * @param _RectF 
   * @param _StartColor 
   * @param _EndColor 
   * @param _MatrixData 
   */
  public LinearGradientBrushData(float[] _RectF, Color _StartColor,
      Color _EndColor, byte[] _MatrixData) {
    this.RectF = _RectF;
    this.StartColor = _StartColor;
    this.EndColor = _EndColor;
    MatrixData = _MatrixData;
  }

  public LinearGradientBrushData(float[] _RectF, Color _StartColor,
      Color _EndColor, double[] _MatrixData) {
    this.RectF = _RectF;
    this.StartColor = _StartColor;
    this.EndColor = _EndColor;
    this.MatrixData = EUtil.doubles2Bytes(_MatrixData);
  }

  public void setWrapMode(int _WrapMode) {
    this.WrapMode = _WrapMode;
  }

  public byte[] buildData() {
    byte[] blends = new BlendColors(StartColor, EndColor).reapData();
    // The fixed part is 40 bytes, with 16 of them reserved for RectF as four floats and nothing
    // for the empty OptionalData; e.g. a 24-byte matrix plus the 20-byte blend data gives 84
    // bytes.
    byte[] result = new byte[4 + 4 + 4 * 4 + 4 + 4 + OptionalData.length
        + Reserved2.length + Reserved1.length + MatrixData.length
        + blends.length];
    EUtil.buildInt(BrushDataFlags, result, 0);
    EUtil.buildInt(WrapMode, result, 4);
    EUtil.buildFloats(RectF, result, 8);
    EUtil.buildColor(StartColor, result, 8 + 4 * 4);
    EUtil.buildColor(EndColor, result, 12 + 4 * 4);
    EUtil.buildBytes(Reserved1, result, 16 + 4 * 4);
    EUtil.buildBytes(Reserved2, result, 20 + 4 * 4);
    // The matrix starts at offset 40, right after the reserved words, and the blend data follows
    // it.
    EUtil.buildBytes(MatrixData, result, 24 + 4 * 4);
    EUtil.buildBytes(blends, result, 24 + 4 * 4 + MatrixData.length);
    return result;
  }
}
