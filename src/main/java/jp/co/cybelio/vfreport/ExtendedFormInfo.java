package jp.co.cybelio.vfreport;

/**
 * A form read from a form file.
 */
public class ExtendedFormInfo extends FormInfo {
	/** Per copy: true when the copy prints the default items. */
	public boolean[] defaultCopy;

	/**
	 * gv is not kept. Only the file name and encoding are set.
	 */
	public ExtendedFormInfo(String strFormFileName, String strFormEncoding, GlobalVariable gv) {
		this.strFormFileName = strFormFileName;
		this.strFormEncoding = strFormEncoding;
	}
}
