package jp.co.cybelio.graphics.emfplus.object.brush;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * <b>Brush</b> is for Brush drawing
 * </p>
 * 
 */
public class BrushObj extends GraphicsObject {
  public static final String cvsid = "$Revision: 8.0 $";

  final byte[] Version = GraphicsVersion;

  int Type;

  byte[] BrushData;

  StructureObject brushData;

  /**
   * Constructor of GDI+ brush object
   * @param _brushData brush data
   * @param _obId Object identification, a value used to refer to the defined object in subsequent records 
   */
  public BrushObj(StructureObject _brushData, byte _obId) {
    this.objectID = _obId;
    this.brushData = _brushData;
  }

  public BrushObj(StructureObject _brushData) {
    this.brushData = _brushData;
  }

  @Override
  public byte[] buildObjectData32bitAligned() {
    // The type is recomputed on every build, so it tracks whatever brushData currently holds.
    setObjectType(brushData);
    BrushData = brushData.buildData();
    // An 8-byte header of version and type, then the brush data unpadded.
    byte[] result = new byte[8 + BrushData.length];
    EUtil.buildBytes(Version, result, 0);
    EUtil.buildInt(Type, result, 4);
    EUtil.buildBytes(BrushData, result, 8);

    return result;
  }

  /**
   * Types follow declaration order except that linear gradient is 4 and path gradient is 3.
   */
  public void setObjectType(StructureObject _brushData) {
    if (_brushData instanceof SolidBrushData) {
      Type = 0;
    } else if (_brushData instanceof HatchBrushData) {
      Type = 1;
    } else if (_brushData instanceof TextureBrushData) {
      Type = 2;
    } else if (_brushData instanceof LinearGradientBrushData) {
      Type = 4;
    } else if (_brushData instanceof PathGradientBrushData) {
      Type = 3;
    } else {
      // The exception is created but not thrown; Type keeps its previous value, 0 on first use.
      new Exception("brushData type is incorrect");
    }
  }
}
