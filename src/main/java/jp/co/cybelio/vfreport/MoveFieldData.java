package jp.co.cybelio.vfreport;

/**
 * An old-style move field: a field whose data is moved in from other fields.
 */
public class MoveFieldData {
	public MoveFieldBase Base;
	public ItemData parent;
	public FieldBuffer[] Buff;
	public Point pos = new Point();
	public int nEndPos;
	public int layerNumber;
	public int fValid;
	/** Repeat settings: id, count, direction (0 = X) and pitch. */
	public int nRpID;
	public int nRpCnt;
	public byte nRpDir;
	public int nRpPitch;

	/** makeBase: create the base settings. */
	public MoveFieldData(FormInfo form, boolean makeBase) {
		if (makeBase) {
			Base = new MoveFieldBase();
		}
	}
}
