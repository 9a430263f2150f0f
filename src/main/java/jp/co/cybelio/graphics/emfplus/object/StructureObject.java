package jp.co.cybelio.graphics.emfplus.object;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * <b>StructureObject</b> is the base class new GDI+ Objects.
 * </p>
 * 
 */
public abstract interface StructureObject {
  /**
   * Implemented by brush data blocks that BrushObj and the gradient brushes embed inside larger
   * records.
   */
  public static final String cvsid = "$Revision: 8.0 $";

  /**
   * Get Object Data 
   * @return Data of object which have builded
   */
  public abstract byte[] buildData();
}
