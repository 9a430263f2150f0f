package jp.co.cybelio.vfreport;

/**
 * Colour indices of one page (one entry per page in the form's page colour table).
 */
public class PageColorInfo {
	/**
	 * Indices are signed bytes; mask with 0xFF to read values above 127.
	 */
	public byte nField;
	public byte nLine;
	public byte nBox;
	public byte nBoxLine;
	public byte nText;
	public byte nBarcode;
	public byte nRecord;
	public byte nRecordLine;
	public byte nSubLine;
	public byte nBitmap;
}
