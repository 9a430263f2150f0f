package jp.co.cybelio.graphics.emfplus.object;

import jp.co.cybelio.graphics.emfplus.EUtil;

/**  
 *  $Revision: 8.0 $
 * 
 * <p>
 * <b>GraphicsObject</b> is the base class of primitive GDI+ Objects.
 * </p>
 * 
 */
public abstract class GraphicsObject {
  /**
   * Version tag compared by CVS tooling; it carries no format meaning and is never written into
   * records.
   */
  public static final String cvsid = "$Revision: 8.0 $";

  /**
   * Four bytes copied verbatim into the Version field at the start of each brush object built
   * here.
   */
  public static final byte[] GraphicsVersion = new byte[]{
      0x02, 0x10, (byte) 0xC0, (byte) 0xDB};

  /**
   * Object identification which is put in the header of incolved EMF+ record
   */
  protected byte objectID = (byte) 0xFF;

  /**
   * Object identification which is put in the header of incolved EMF+ record.
   * 
   * @return the object identification
   */
  public byte objId() {
    return objectID;
  }

  /**
   * Get Object Data 
   * @return Object Data
   */
  public abstract byte[] buildObjectData32bitAligned();

  /**
   * Always empty; padBytes(int) computes padding on each call and never assigns this field.
   */
  private byte[] padBytes = new byte[] {};

  public byte[] getPadBytes() {
    return padBytes;
  }

  /**
   * Returns 0 to 3 bytes that round len up to a multiple of 4, e.g. len 10 gives r 2 and 2 pad
   * bytes.
   */
  public byte[] padBytes(int len) {
    // if len is already 32-bit aligned then return nothing
    int r = len % 4;
    if (r == 0) {
      return new byte[] {};
    }

    // length is not 32-bit aligned, so return the padding needed to reach 32-bit alignment
    return EUtil.PadBytes[4 - r];
  }
}
