package jp.co.cybelio.vfreport;

/**
 * Read access to a form, as the print drivers see it.
 */
public interface FormInfoAccess {
	/**
	 * FormInfo answers this with its MainForm field FormInfo.
	 */
	public MainFormAccess getMainForm();
}
