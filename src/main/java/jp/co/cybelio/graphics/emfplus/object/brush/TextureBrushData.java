package jp.co.cybelio.graphics.emfplus.object.brush;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;
import jp.co.cybelio.graphics.emfplus.object.image.ImageObj;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * Refines a texture brush
 * </p>
 * 
 */
public class TextureBrushData implements StructureObject {
  public static final String cvsid = "$Revision: 8.0 $";

  /**
   * Value 0x82 sets the transform and gamma-corrected bits of BrushFlag.
   */
  final int BrushDataFlags = 0x00000082; //Specifies attributes of the texture brush

  int WrapMode = 0x00000004;

  /**
   * Never assigned or written; matrixData is what goes into the output.
   */
  byte[] OptionalData; //A MatrixData object that specifies the texture transformation matrix for the texture brush

  byte[] matrixData; //A byte array that contains a matrix transformation

  byte[] imgObjData;

  ImageObj imgObj;

  public TextureBrushData(ImageObj _imgObj, int _WrapMode, byte[] _MatrixData) {
    this.imgObj = _imgObj;
    this.WrapMode = _WrapMode;
    this.matrixData = _MatrixData;
  }

  public TextureBrushData(ImageObj _imgObj, int _WrapMode,
      double[] _MatrixData) {
    this.imgObj = _imgObj;
    this.WrapMode = _WrapMode;
    this.matrixData = EUtil.doubles2Bytes(_MatrixData);
  }

  /**
   * The image object is rebuilt on every call, and matrixData must be non-null since its length is
   * read.
   */
  public byte[] buildData() {
    imgObjData = imgObj.buildObjectData32bitAligned();
    // Flags and wrap mode, then the matrix bytes, then the image object directly after.
    byte[] result = new byte[4 + 4 + matrixData.length + imgObjData.length];
    EUtil.buildInt(BrushDataFlags, result, 0);
    EUtil.buildInt(WrapMode, result, 4);
    EUtil.buildBytes(matrixData, result, 8);
    EUtil.buildBytes(imgObjData, result, 8 + matrixData.length);
    return result;
  }
}
