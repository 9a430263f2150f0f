package jp.co.cybelio.vfreport;

/**
 * An old-style field: position and end position, settings, output buffers (one per repeat) and
 * the masks that cover it.
 */
public class FieldData extends ItemData implements TextFieldAccess {
	public FieldBaseData Base;
	public FieldExtendData Extend;
	public FieldBuffer[] Buff;
	public Point pos = new Point();
	/** End of the field: X for a horizontal field, Y for a vertical one. */
	public int nEndPos;
	public boolean fMakeBaseData;
	public int fValid;
	public int fCopyReason;
	public int fOriginal;
	public int nRecordCount;
	public boolean modified;
	public boolean isSearchField;
	public BarElmOption barElment;
	/** Mask numbers, and per repeat when masks repeat each. */
	public int[] MskNo;
	public int[][] MskNoR;

	/** makeBase: create the base settings. */
	public FieldData(FormInfo form, boolean makeBase) {
		// Without makeBase, Base stays null. clone allows for that.
		if (makeBase) {
			Base = new FieldBaseData();
		}
	}

	/** The data buffers, shared with the item this field refers to. */
	public FieldBuffer[] getRefFieldBuffer() {
		// The array itself is returned, so writes through it are seen by the field.
		return Buff;
	}

	public void setRefFieldBuffer(FieldBuffer[] buff) {
		Buff = buff;
	}

	/** True when the field has no new-style settings. */
	public boolean isOldStyleCompatible() {
		return Extend == null;
	}

	public Object clone() {
		FieldData c = (FieldData) super.clone();
		if (Base != null) {
			c.Base = Base.clone();
		}
		if (Extend != null) {
			c.Extend = Extend.clone();
		}
		// Each buffer is cloned, but the strings inside are still shared, as FieldBuffer.clone
		// does.
		if (Buff != null) {
			c.Buff = new FieldBuffer[Buff.length];
			for (int i = 0; i < Buff.length; i++) {
				c.Buff[i] = Buff[i] == null ? null : Buff[i].clone();
			}
		}
		c.pos = pos.clone();
		if (MskNo != null) {
			c.MskNo = MskNo.clone();
		}
		if (MskNoR != null) {
			// Each row is copied on its own. Null rows stay null.
			c.MskNoR = new int[MskNoR.length][];
			for (int i = 0; i < MskNoR.length; i++) {
				c.MskNoR[i] = MskNoR[i] == null ? null : MskNoR[i].clone();
			}
		}
		return c;
	}
}
