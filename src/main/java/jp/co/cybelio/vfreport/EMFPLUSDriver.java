package jp.co.cybelio.vfreport;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * EMF+ 出力の画像と文字位置の補助
 */
public class EMFPLUSDriver {

	public BufferedImage createBufImage(String fileName) {
		throw new UnsupportedOperationException("EMF+ images: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public byte[] getByteFromImage(String fileName) {
		throw new UnsupportedOperationException("EMF+ images: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public byte[] createImageBytes(BufferedImage image, String format) {
		throw new UnsupportedOperationException("EMF+ images: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getAngle4Symbol(String text, int angle) {
		throw new UnsupportedOperationException("EMF+ vertical symbols: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public Point2D.Float hosei4DrawChar(float y, float dw, float w, int angle, boolean isHankaku, boolean isSpecialKana, int textDir) {
		throw new UnsupportedOperationException("EMF+ character position: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public Point2D.Float hosei4DrawCharHanKana(float y, float dw, float w, int angle, boolean isHankaku, boolean isSpecialKana, boolean flag, int textDir) {
		throw new UnsupportedOperationException("EMF+ character position: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public Point2D.Float hosei4DrawCharNew(float y, float dw, float w, int angle, boolean isHankaku, boolean isSpecialKana, boolean flag, int textDir) {
		throw new UnsupportedOperationException("EMF+ character position: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
