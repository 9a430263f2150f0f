package jp.co.cybelio.vfreport;

/**
 * Underline of a field: one kind for the whole field, or one kind per character when partial.
 */
public class UnderlineInfo implements Cloneable {
	public boolean partial;
	public int[] kind;

	/**
	 * Copies kind, so a clone's per-character kinds can change alone.
	 */
	public UnderlineInfo clone() {
		try {
			UnderlineInfo c = (UnderlineInfo) super.clone();
			if (kind != null) {
				c.kind = kind.clone();
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
