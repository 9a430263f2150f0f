package jp.co.cybelio.graphics.emfplus.object.image;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;
import jp.co.cybelio.graphics.emfplus.object.StructureObject;

/**
 * The Image Type enumeration defines two type keys that determine whether an object in the
object buffer is a Bitmap object (section 2.2.1.9) or an EmfPlusCompressedImage object
(section 2.2.2.10).
* typedef struct {
* INT32 Version;
* INT32 Type;
* BYTE ImageData[];
* } ImageObject;
*
* Version (4 bytes): A 32-bit signed integer the value.
* Type (4 bytes): A 32-bit signed integer that identifies the type of image data for the Image object. The value MUST be from the ImageDataType enumeration (section 2.1.1.15).
* ImageData (variable): An array of bytes. If Type is set to ImageDataTypeBitmap, this field MUST contain a Bitmap object (section 2.2.1.9). If Type is set to ImageDataTypeCompressed, this field MUST contain an EmfPlusCompressedImage object (section 2.2.2.10).
 */
public class ImageObj extends GraphicsObject {
    public static final String cvsid = "$Revision: 8.0 $";
    final byte[] Version = GraphicsVersion;
    /**
     * Type is always 1, even when dataObj is a CompressedImageData, so the Type written does not
     * follow the data object's kind.
     */
    final int Type = 1;
    byte[] ImageData;
    StructureObject dataObj;

    public ImageObj(StructureObject dataObj, byte objectID) {
        this.dataObj = dataObj;
        this.objectID = objectID;
    }

    /**
     * objectID is not set here, so it keeps whatever default GraphicsObject gives it.
     */
    public ImageObj(StructureObject dataObj) {
        this.dataObj = dataObj;
    }

    @Override
    public byte[] buildObjectData32bitAligned() {
        // The data object is serialized again on every call, so changes made to it after
        // construction show up in the output.
        ImageData = dataObj.buildData();
        int imageSize = ImageData.length;
        // Padding is worked out from the image size alone; the 8-byte header already keeps 4-byte
        // alignment, e.g. 37 image bytes get 3 pad bytes.
        byte[] padData = super.padBytes(imageSize);
        byte[] buf = new byte[8 + imageSize + padData.length];

        EUtil.buildBytes(Version, buf, 0);
        EUtil.buildInt(Type, buf, 4);
        EUtil.buildBytes(ImageData, buf, 8);
        EUtil.buildBytes(padData, buf, 8 + ImageData.length);

        return buf;
    }
}
