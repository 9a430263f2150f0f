package jp.co.cybelio.vfreport;

/**
 * Output position of one character, in device dots.
 */
public class Position {
	/**
	 * There are no setters, so one instance can be shared between characters.
	 */
	private int x;
	private int y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
