package jp.co.cybelio.vfreport;

/**
 * PostScript フォントの設定(プリンタフォント、埋め込み、GID のどれで出すか、メトリクスのファイル)
 */
public class POSTSCRIPTFontInfo {

	public String getKey() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public int getMode() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isValidMode() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isModePrinter() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isModeEmbed() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isModeGID() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getEmbedFileInfo() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public String getMetricsFileInfo() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean useMetrics() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isBold() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	public boolean isItalic() {
		throw new UnsupportedOperationException("PostScript font setting: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
