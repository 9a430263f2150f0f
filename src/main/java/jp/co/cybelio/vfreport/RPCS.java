package jp.co.cybelio.vfreport;

import java.awt.Color;

import jp.co.cybelio.image.RGBQuad;

/**
 * RPCS 出力ドライバ
 */
public class RPCS extends VfrPrintDriver {

	/**
	 * RPCS のコマンド出力
	 */
	public static class DriverWrapper {

		public void outputROP3(byte rop) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputDirectColor(Color color) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputLineStyle(int width, int style) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputSetLineCap(byte cap) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputSelectDefaultBrush() {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputPolyLine(byte brush, byte closed, int size, int count, int[] xs, int[] ys) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputPolyBezier(byte brush, byte closed, int size, int count, double startX, double startY, byte[] types, double[] xs, double[] ys) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public int getFontId(boolean zenkaku, int direction, int rotation, boolean bold, boolean italic, int kind, int rotation1, int rotation2) {
			throw new UnsupportedOperationException("RPCS fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputSelectFont(int fontId) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputCharacter(int x, int y, int code) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputString(int x, int y, int[] codes) {
			throw new UnsupportedOperationException("RPCS commands: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}

		public void outputColorImage(int bitCount, int usePalette, int x, int y, int width, int height, int scaledWidth, int scaledHeight, int colorCount, RGBQuad[] colorTable, int size, byte[] bits, int offset, boolean useM9, int attribute) {
			throw new UnsupportedOperationException("RPCS images: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
		}
	}

	/** コマンド出力 */
	public DriverWrapper driver;

	public FormInfoAccess getFormInfoAccess() {
		throw new UnsupportedOperationException("RPCS form: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
