package jp.co.cybelio.vfreport;

/**
 * Read access to the form-level settings of a form.
 */
public interface MainFormAccess {
	/** Number of copies printed per page. */
	public int getPrintCnt();

	/** Horizontal print adjustment, in dots. */
	public int getAdjustX();

	/** Vertical print adjustment, in dots. */
	public int getAdjustY();
}
