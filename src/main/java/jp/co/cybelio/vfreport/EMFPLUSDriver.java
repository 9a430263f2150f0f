/*
 * Helpers for EMF+ output: reading an image file either decoded or as raw bytes (null on an I/O
 * failure), encoding an image, and working out the rotation and origin offset of each character in
 * vertical text. The three offset methods share hosei4DrawChar; the variants change either the
 * angle it gets or the point it returns. There is no state apart from one constant.
 */
package jp.co.cybelio.vfreport;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * EMF+ 出力の画像と文字位置の補助
 */
public class EMFPLUSDriver {

	/** 縦書きで 90 度回して描く記号(長音、波ダッシュ、括弧など) */
	static final String ROTATED_SYMBOLS = "ー－～〜…‥—―‐（）「」『』【】〔〕［］｛｝〈〉《》＝→←";

	/**
	 * 画像ファイルを読む。読めなければ null
	 */
	public BufferedImage createBufImage(String fileName) {
		try {
			// ImageIO.read also returns null when no reader knows the format, so a null result can
			// mean either case.
			return ImageIO.read(new File(fileName));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 画像ファイルのバイト列(EMF+ の圧縮画像にそのまま入れる)。読めなければ null
	 */
	public byte[] getByteFromImage(String fileName) {
		try {
			return Files.readAllBytes(new File(fileName).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 画像を形式 format(png など)のバイト列にする
	 */
	public byte[] createImageBytes(BufferedImage image, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// If no writer exists for format, ImageIO.write returns false and nothing is written,
			// so the result is an empty array.
			ImageIO.write(image, format, out);
		} catch (IOException e) {
			// Unlike the readers, an encoding failure is thrown as an unchecked exception.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/**
	 * 縦書きの記号の回転: 長音や括弧などは 90 度足す
	 */
	public int getAngle4Symbol(String text, int angle) {
		// Only the first character is checked. Adding 90 wraps modulo 360: 270 becomes 0. Empty
		// text keeps its angle.
		if (text.length() > 0 && ROTATED_SYMBOLS.indexOf(text.charAt(0)) >= 0) {
			return (angle + 90) % 360;
		}
		return angle;
	}

	/**
	 * angle 度回して描く文字の原点の補正: 高さ y、幅 w(半角は半分)の文字の枠の角に原点を移す。
	 * 0 度は左上のまま、90 度は左下、180 度は右下、270 度は右上。dw は文字の枠の外の間隔で使わない
	 */
	public Point2D.Float hosei4DrawChar(float y, float dw, float w, int angle, boolean isHankaku, boolean isSpecialKana, int textDir) {
		// Example: y 20, w 20, half-width so width 10. Angle 90 gives (0, 10), 180 gives (10, 20)
		// and 270 gives (20, 0). Every other angle, negative ones included, gives (0, 0).
		// isSpecialKana and textDir are not used.
		float width = isHankaku ? w / 2 : w;
		switch (angle) {
		case 90:
			return new Point2D.Float(0, width);
		case 180:
			return new Point2D.Float(width, y);
		case 270:
			return new Point2D.Float(y, 0);
		default:
			return new Point2D.Float(0, 0);
		}
	}

	/**
	 * 半角カナを補正する方式: 縦書きの半角カナは枠の中央に寄せる(幅の 1/4 ずらす)
	 */
	public Point2D.Float hosei4DrawCharHanKana(float y, float dw, float w, int angle, boolean isHankaku, boolean isSpecialKana, boolean flag, int textDir) {
		Point2D.Float p = hosei4DrawChar(y, dw, w, angle, isHankaku, isSpecialKana, textDir);
		// Only half-width characters in vertical text (textDir ≠ 0) move, by a quarter of the full
		// width: w 20 adds 5 to x. flag is not used.
		if (isHankaku && textDir != 0) {
			p.x += w / 4;
		}
		return p;
	}

	/**
	 * 新しい回転の方式: 縦書きでは文字を逆向き(360 - angle 度)に回すので、その角で補正する
	 */
	public Point2D.Float hosei4DrawCharNew(float y, float dw, float w, int angle, boolean isHankaku, boolean isSpecialKana, boolean flag, int textDir) {
		// In vertical text, 90 becomes 270 and 0 stays 0. Horizontal text keeps its angle.
		int a = textDir != 0 ? (360 - angle) % 360 : angle;
		return hosei4DrawChar(y, dw, w, a, isHankaku, isSpecialKana, textDir);
	}
}
