/*
 * One row of a property tree table: item name, value, status code, editor code, position in the
 * row list and tree (index, level, child count, open state), the bean it presents, its parent row
 * and the tabs it belongs to. Each constructor sets the display name index and value plus an
 * optional status, editor or resource string; all other fields keep their defaults.
 */
package jp.co.cybelio.object;

import java.util.BitSet;

/**
 * Property data of a tree table row.
 * 
 */
public class PropertyItemData {

	/**
	 * Status codes stored in status; new rows start as ITEM_EDITABLE.
	 */
	public static final int ITEM_EDITABLE = 0;
	public static final int ITEM_READ_ONLY = 1;
	public static final int ITEM_INVALID = 2;
	public static final int ITEM_ERROR = 3;

	/**
	 * Editor codes stored in editor; the default 0 matches none of these.
	 */
	public static final int EDITOR_SPINNER_INTEGER = 1;
	public static final int EDITOR_COMBO_COLOR = 2;
	public static final int EDITOR_COMBO_FONT = 3;
	public static final int EDITOR_COMBO_TEXT_ICON = 4;
	public static final int EDITOR_DIALOG_IMAGE = 5;
	public static final int EDITOR_DIALOG_XML = 6;
	public static final int EDITOR_DIALOG = 7;

	public static final int UPDATE_ALL = 3;

	public String itemName;
	public String displayName;
	public Object value;
	public int status = ITEM_EDITABLE;
	public int editor = 0;
	public String strResource = null;
	public boolean alwaysUpdate = false;

	public int displayNameIndex = 0;

	public String familyName = null;
	public int index; //index of propertyItemDataList
	/**
	 * -1 means the row is not an element of an array.
	 */
	public int indexInArray = -1; //index of array
	public int level = 0;
	public int numberOfChildren = 0;
	public boolean opened = false; //open status of the item.
	public SVFPropertyBean property = null; //presented Bean
	public PropertyItemData parent = null; //parent data

	//tab indices this item belongs to.
	public BitSet tabIndices = null;

	/**
	 * Status stays ITEM_EDITABLE and editor stays 0.
	 */
	public PropertyItemData(int displayNameIndex, Object value) {
		this.displayNameIndex = displayNameIndex;
		this.value = value;
	}

	public PropertyItemData(int displayNameIndex, int status, Object value) {
		this.displayNameIndex = displayNameIndex;
		this.status = status;
		this.value = value;
	}

	public PropertyItemData(int displayNameIndex, Object value, String strResource) {
		this.displayNameIndex = displayNameIndex;
		this.value = value;
		this.strResource = strResource;
	}

	public PropertyItemData(int displayNameIndex, Object value, int editor) {
		this.displayNameIndex = displayNameIndex;
		this.value = value;
		this.editor = editor;
	}

	public PropertyItemData(int displayNameIndex, Object value, int editor, String strResource) {
		this.displayNameIndex = displayNameIndex;
		this.value = value;
		this.editor = editor;
		this.strResource = strResource;
	}

}
