package jp.co.cybelio.vfreport;

/**
 * A subform with its own fields and its records.
 */
public class SubFormTree {
	public SubForm SubFormInfo;
	public FieldData[] Fields;
	/**
	 * Entry counts kept alongside the arrays Fields and Records.
	 */
	public int nFieldCnt;
	public RecordTree[] Records;
	public int nRecordCnt;
}
