package jp.co.cybelio.vfreport;

/**
 * The form's items in tree order: fields outside subforms, chart fields, and the subforms.
 */
public class FormTree {
	public MainForm FormInfo;
	/**
	 * Each array comes with its count, like the FormInfo tables.
	 */
	public FieldData[] Fields;
	public int nFieldCnt;
	public FieldData[] ChartFields;
	public int nChartFieldCnt;
	public SubFormTree[] SubForms;
	public int nSubFormCnt;
}
