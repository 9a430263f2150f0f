package jp.co.cybelio.graphics.pdfps;

import java.awt.Color;
import java.io.File;

import jp.co.cybelio.image.BitmapImage;

/**
 * PDF/PostScriptに出力するイメージ<br>
 * Graphics4PSがクラス名で生成する。
 */
public class ImageObject implements ImageObjectIF {

	public static final String cvsid = "$Revision: 8.0 $";

	public ImageObject() {
	}

	public void setImageObject(File f, int imageType, Color parseColor, boolean fTiling) {
		throw new UnsupportedOperationException("ImageObject.setImageObject(File): Drawing: the graphics base and PDF page drawing, for real");
	}

	public void setImageObject(BitmapImage bi, int imageType, Color parseColor, boolean fTiling) {
		throw new UnsupportedOperationException("ImageObject.setImageObject(BitmapImage): Drawing: the graphics base and PDF page drawing, for real");
	}

	public boolean isValidData() {
		throw new UnsupportedOperationException("ImageObject.isValidData: Drawing: the graphics base and PDF page drawing, for real");
	}

	public String getType() {
		throw new UnsupportedOperationException("ImageObject.getType: Drawing: the graphics base and PDF page drawing, for real");
	}

	public File getFile() {
		throw new UnsupportedOperationException("ImageObject.getFile: Drawing: the graphics base and PDF page drawing, for real");
	}

	public int getWidth() {
		throw new UnsupportedOperationException("ImageObject.getWidth: Drawing: the graphics base and PDF page drawing, for real");
	}

	public int getHeight() {
		throw new UnsupportedOperationException("ImageObject.getHeight: Drawing: the graphics base and PDF page drawing, for real");
	}

	public int getBitsPerComponent() {
		throw new UnsupportedOperationException("ImageObject.getBitsPerComponent: Drawing: the graphics base and PDF page drawing, for real");
	}

	public int getJpegImageColorType() {
		throw new UnsupportedOperationException("ImageObject.getJpegImageColorType: Drawing: the graphics base and PDF page drawing, for real");
	}

	public byte[] getImageBinary(boolean noSkin) {
		throw new UnsupportedOperationException("ImageObject.getImageBinary: Drawing: the graphics base and PDF page drawing, for real");
	}

	public int getIndex() {
		throw new UnsupportedOperationException("ImageObject.getIndex: Drawing: the graphics base and PDF page drawing, for real");
	}

	public String writeImageData() {
		throw new UnsupportedOperationException("ImageObject.writeImageData: Drawing: the graphics base and PDF page drawing, for real");
	}
}
