package jp.co.cybelio.vfreport;

/**
 * EMF 出力ドライバ
 */
public class EMF extends VfrPrintDriver {

	public GIDFontManager getGIDFontManager() {
		throw new UnsupportedOperationException("GID fonts: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
