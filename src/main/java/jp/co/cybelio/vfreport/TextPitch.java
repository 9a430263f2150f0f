package jp.co.cybelio.vfreport;

/**
 * Character pitch of a text and the output positions of its characters.
 */
public class TextPitch {
	/** Integer part of the pitch. */
	private float pitchSeisu;
	/** Fraction of the pitch, in units of 1/100000. */
	private float pitchSyosu;
	/** Width of a full-width character, in dots. */
	private float moji2XDot;
	/** Height of a character, in dots. */
	private float mojiYDot;
	/** Offsets of the characters from the text origin. */
	private Position[] offsets;

	/**
	 * offsets is kept as given, not copied, so later changes to the array show in getPositions.
	 */
	public TextPitch(float pitchSeisu, float pitchSyosu, float moji2XDot, float mojiYDot, Position[] offsets) {
		this.pitchSeisu = pitchSeisu;
		this.pitchSyosu = pitchSyosu;
		this.moji2XDot = moji2XDot;
		this.mojiYDot = mojiYDot;
		this.offsets = offsets;
	}

	public float getPitchSeisu() {
		return pitchSeisu;
	}

	public float getPitchSyosu() {
		return pitchSyosu;
	}

	public float getMoji2XDot() {
		return moji2XDot;
	}

	public float getMojiYDot() {
		return mojiYDot;
	}

	/** Character positions for a text whose origin is (x, y). */
	public Position[] getPositions(int x, int y) {
		// Offsets are relative, so one pitch places a text anywhere. With origin (100, 50) and
		// offset (24, 0), the character lands at (124, 50).
		Position[] result = new Position[offsets.length];
		for (int i = 0; i < offsets.length; i++) {
			result[i] = new Position(x + offsets[i].getX(), y + offsets[i].getY());
		}
		return result;
	}
}
