package jp.co.cybelio.graphics.emfplus.object.brush;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * Flag which specifies a BrushType field in a EmfPlusBrush object
 * </p>
 * 
 */
public interface BrushFlag {
  public static final String cvsid = "$Revision: 8.0 $";

  /**
   * Zero sets no bit, so it cannot be tested with a mask.
   */
  final int BrushDataPoints = 0x00000000;

  final int BrushDataPath = 0x00000001;

  final int BrushDataTransform = 0x00000002;

  final int BrushDataPresetColors = 0x00000004;

  final int BrushDataBlendFactors = 0x00000008;

  /**
   * The values skip 0x10 and 0x20; match them to bits the reader expects before adding more.
   */
  final int BrushDataFocusScales = 0x00000040;

  final int BrushDataIsGammaCorrected = 0x00000080;

  final int BrushDataDoNotTransform = 0x00000100;
}
