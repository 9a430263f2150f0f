package jp.co.cybelio.vfreport;

import java.util.List;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.XY12d4FF;
import jp.co.cybelio.component.XmlProperties;

/**
 * An item of an old-style form (field, text, line, box, record, subform, ...): what all items
 * share, namely the property it was converted from, its parent item, layer, visibility and
 * repeat settings.
 */
public class ItemData implements Cloneable {
	/** Item number. */
	public int id;
	/** The property this item was converted from. */
	public AbstractBasicProperties original;
	/** The record, subform or form copy that holds this item, or null. */
	public ItemData parent;
	public XmlProperties subProperties;
	public int layerNumber;
	public boolean visible = true;
	/** True for a box kept only for compatibility (a record or subform frame). */
	public boolean incompatibleonly;
	/** Repeat settings: id, count, direction (0 = X), pitch and its remainder. */
	public int nRpID;
	public int nRpCnt;
	public byte nRpDir;
	public int nRpPitch;
	public int nRpPitchAmari;
	/** Values of an imported form. */
	public String name4FF;
	public XY12d4FF xy12d;
	public List<String> attrFormulas4FF;
	/** Number of the record (meisai) the layout printed this item on; 0 when it is not a record item. */
	protected int meisaiNumber;

	/** Attribute formulas of an imported item, or null. */
	public List<String> getAttrFormulas4FF() {
		return attrFormulas4FF;
	}

	/**
	 * A copy whose parts (base, extend, attributes, positions, buffers) are its own; the
	 * references to the property, the parent and other items stay shared.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public static ItemData getClone(ItemData item) {
		return (ItemData) item.clone();
	}

	/**
	 * Moves a repeat copy of an item to repeat number index (0 is the item's own place): index
	 * times the pitch, whose remainder is in hundredths of a dot, along X (dir 0) or Y.
	 */
	public static ItemData adjustRepeatCoordinate(ItemData item, byte dir, int pitch, int pitchAmari, int index) {
		int offset = pitch * index + pitchAmari * index / 100;
		int dx = dir == 0 ? offset : 0;
		int dy = dir == 0 ? 0 : offset;
		Point start = position(item);
		Point end = null;
		if (item instanceof FormText) {
			start = ((FormText) item).pos;
		} else if (item instanceof FormLine) {
			start = ((FormLine) item).Start;
			end = ((FormLine) item).End;
		} else if (item instanceof FormBox) {
			start = ((FormBox) item).Start;
			end = ((FormBox) item).End;
		} else if (item instanceof LineData) {
			end = ((LineData) item).End;
		} else if (item instanceof BoxData) {
			end = ((BoxData) item).End;
		} else if (item instanceof FieldData) {
			((FieldData) item).nEndPos += ((FieldData) item).Base.Attr.nDir == 0 ? dx : dy;
		} else if (item instanceof TextData) {
			((TextData) item).nEndPos += ((TextData) item).Base.Attr.nDir == 0 ? dx : dy;
		}
		for (Point p : new Point[] { start, end }) {
			if (p != null) {
				p.nX += dx;
				p.nY += dy;
			}
		}
		return item;
	}

	/**
	 * Copies onto item what an item has beyond its property's attributes: its number, parent,
	 * children, repeat settings and imported values.
	 */
	public void copyAlmost(ItemData item) {
		item.id = id;
		item.parent = parent;
		item.subProperties = subProperties;
		item.nRpID = nRpID;
		item.nRpCnt = nRpCnt;
		item.nRpDir = nRpDir;
		item.nRpPitch = nRpPitch;
		item.nRpPitchAmari = nRpPitchAmari;
		item.name4FF = name4FF;
		item.xy12d = xy12d;
		item.attrFormulas4FF = attrFormulas4FF;
		item.meisaiNumber = meisaiNumber;
	}

	/** Number of the record (meisai) this item is printed on. */
	public int getMeisaiNumber() {
		return meisaiNumber;
	}

	/**
	 * Offset of this item from item, in form dots: how far a form copy's (or record's) item lies
	 * from the original item it was copied from, as the difference of their positions. Items
	 * without a position (and an item against itself) give 0.
	 */
	public double getOffsetX(ItemData item) {
		Point p = position(this);
		return p == null ? 0 : p.nX - position(item).nX;
	}

	public double getOffsetY(ItemData item) {
		Point p = position(this);
		return p == null ? 0 : p.nY - position(item).nY;
	}

	/** The position of a field, text, bitmap or 2-D code, the start of a line or box; null for other items. */
	private static Point position(ItemData item) {
		if (item instanceof FieldData) {
			return ((FieldData) item).pos;
		} else if (item instanceof TextData) {
			return ((TextData) item).pos;
		} else if (item instanceof BmpData) {
			return ((BmpData) item).pos;
		} else if (item instanceof LineData) {
			return ((LineData) item).Start;
		} else if (item instanceof BoxData) {
			return ((BoxData) item).Start;
		} else if (item instanceof QRCodeData) {
			return ((QRCodeData) item).pos;
		} else if (item instanceof MaxiCodeData) {
			return ((MaxiCodeData) item).pos;
		} else if (item instanceof PDF417Data) {
			return ((PDF417Data) item).pos;
		} else if (item instanceof DataMatrixData) {
			return ((DataMatrixData) item).pos;
		}
		return null;
	}

	/** True when this item is printed on record rec. */
	public boolean onTheMeisai(int rec) {
		return meisaiNumber == rec;
	}
}
