package jp.co.cybelio.fontfile.com.param;

/**
 * グリフの位置合わせ情報 (フォント単位).
 * For mark placement a pair is used: the first entry gives the anchor on the base (or previous
 * mark) glyph as the next position, the second gives the anchor on the mark glyph as the adjust
 * value. The mark moves by next position minus adjust.
 */
public class GlyphAdjust {

	/** 調整量 X */
	private final int adjustX;

	/** 調整量 Y */
	private final int adjustY;

	/** 次の位置 X */
	private final int nextPositionX;

	/** 次の位置 Y */
	private final int nextPositionY;

	/**
	 * @param adjustX 調整量 X
	 * @param adjustY 調整量 Y
	 * @param nextPositionX 次の位置 X
	 * @param nextPositionY 次の位置 Y
	 */
	public GlyphAdjust(int adjustX, int adjustY, int nextPositionX, int nextPositionY) {
		// Order is adjust X, adjust Y, then next position X, Y. Example: a next position of (500,
		// 700) with an adjust of (250, 0) moves the mark by (250, 700).
		this.adjustX = adjustX;
		this.adjustY = adjustY;
		this.nextPositionX = nextPositionX;
		this.nextPositionY = nextPositionY;
	}

	public int getAdjustX() {
		return adjustX;
	}

	public int getAdjustY() {
		return adjustY;
	}

	public int getNextPositionX() {
		return nextPositionX;
	}

	public int getNextPositionY() {
		return nextPositionY;
	}
}
