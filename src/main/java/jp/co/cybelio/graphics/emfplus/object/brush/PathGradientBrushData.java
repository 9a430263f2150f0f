package jp.co.cybelio.graphics.emfplus.object.brush;

import java.awt.Color;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;
import jp.co.cybelio.graphics.emfplus.object.path.PathObj;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * Refines a path gradient brush
 * </p>
 * 
 */
public class PathGradientBrushData implements StructureObject {
  public static final String cvsid = "$Revision: 8.0 $";

  /**
   * Value 1 is BrushDataPath, so the boundary is stored as an embedded path object.
   */
  final int BrushDataFlags = 0x00000001; //Specifies attributes of the gradient

  final int WrapMode = 0x00000004;

  Color CenterColor;

  float[] CenterPointF;

  int SurroundingColorCount = 1; //The number of elements in the SurroundingColors array

  Color[] SurroundingColor; //An array of color values that specifies the color at each point along the boundary of the gradient

  int BoundaryPathSize; //The size of BoundaryPathData

  byte[] BoundaryPathData; //A PathObj object that specifies the boundary path of the gradient

  PathObj pathObj;

  public PathGradientBrushData(Color _CenterColor, float[] _CenterPointF,
      Color[] _SurroundingColor, PathObj _pathobj) {
    this.CenterColor = _CenterColor;
    this.CenterPointF = _CenterPointF;
    this.SurroundingColor = _SurroundingColor;
    this.pathObj = _pathobj;
  }

  public byte[] buildData() {
    // The path object is built on every call, and its length is written as the size field.
    BoundaryPathData = pathObj.buildObjectData32bitAligned();
    BoundaryPathSize = BoundaryPathData.length;
    byte[] Colors = EUtil.colors2Bytes(SurroundingColor);
    // The count comes from the array, so the initial value 1 is always overwritten before writing.
    SurroundingColorCount = SurroundingColor.length;
    // Header is flags, wrap, center color, 8-byte center point, count; then colors, path size and
    // path.
    byte[] result = new byte[4 + 4 + 4 + 4 * 2 + 4 + Colors.length + 4
        + BoundaryPathData.length];
    EUtil.buildInt(BrushDataFlags, result, 0);
    EUtil.buildInt(WrapMode, result, 4);
    EUtil.buildColor(CenterColor, result, 8);
    // CenterPointF must hold exactly two floats, filling offsets 12 to 19.
    EUtil.buildFloats(CenterPointF, result, 12);
    EUtil.buildInt(SurroundingColorCount, result, 20);
    EUtil.buildBytes(Colors, result, 24);
    EUtil.buildInt(BoundaryPathSize, result, 24 + Colors.length);
    EUtil.buildBytes(BoundaryPathData, result, 28 + Colors.length);
    return result;
  }
}
