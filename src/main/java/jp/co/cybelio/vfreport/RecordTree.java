package jp.co.cybelio.vfreport;

/**
 * A record with its fields.
 */
public class RecordTree {
	/**
	 * These are plain public fields, and nothing keeps nFieldCnt in step with Fields.
	 */
	public RecordData RecInfo;
	public FieldData[] Fields;
	public int nFieldCnt;
}
