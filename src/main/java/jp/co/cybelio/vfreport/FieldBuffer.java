package jp.co.cybelio.vfreport;

import jp.co.cybelio.util.ClusteredString;

/**
 * Output data of one field (one buffer per repeat).
 */
public class FieldBuffer implements Cloneable {
	public ClusteredString strImage;

	public FieldBuffer clone() {
		try {
			// The clone shares the same strImage object.
			return (FieldBuffer) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
