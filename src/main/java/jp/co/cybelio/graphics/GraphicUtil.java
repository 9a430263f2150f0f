/*
 * Provides shared helpers for the graphics code: copying a colour, mapping an arbitrary colour to
 * the nearest palette entry as an IndexColor, and loading an image file. The static block runs
 * once when the class loads. On a runtime below version 9 it looks up the JAI classes by
 * reflection and keeps handles to their constructor and methods. getBufferedImage uses those
 * handles when they were all found, and otherwise, or when JAI decoding yields nothing, falls back
 * to ImageIO.
 */
package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import jp.co.cybelio.graphics.style.IndexColor;

/**
 * 図形処理で使う補助関数群
 */
public class GraphicUtil {
	
	/*JAVA1.8以下でJAIのメソッドを利用するための準備*/
	private static Class<?> classJAI;
	private static Constructor<?> constructorFileSeekableStream;
	private static Method closeMethod;
	private static Method createMethod;
	private static Method getAsBufferedImageMethod;

	static {
		/*JAVA1.8以下では、JAI利用可能*/
		String versionStr = System.getProperty("java.version");
		// Only the part before the second dot is kept so that it parses as a float; for example
		// "1.8.0_292" becomes "1.8" (below 9), "11.0.2" becomes "11.0", and "17" has no dot and
		// stays "17".
		int idx1 = versionStr.indexOf(".");
		if (idx1 >= 0) {
			int idx2 = versionStr.indexOf(".", idx1 + 1);
			if (idx2 >= 0) {
				versionStr = versionStr.substring(0, idx2);
			}
		}
		if (Float.valueOf(Float.parseFloat(versionStr)) < 9) {
			// If any JAI class or method is missing, the exception is swallowed and the handles
			// not yet assigned stay null, which disables the JAI path.
			try {
				Class<?> classSeekableStream = Class.forName("com.sun.media.jai.codec.FileSeekableStream");
				constructorFileSeekableStream = classSeekableStream.getConstructor(File.class);
				closeMethod = classSeekableStream.getDeclaredMethod("close");
				
				Class<?>[] allType = {String.class, classSeekableStream};
				classJAI = Class.forName("javax.media.jai.JAI");
				createMethod = classJAI.getDeclaredMethod("create", allType);
				
				Class<?> classPlannerImage = Class.forName("javax.media.jai.PlanarImage");
				getAsBufferedImageMethod = classPlannerImage.getDeclaredMethod("getAsBufferedImage");
			} catch (Exception e) {
				// JAIが無い場合はImageIOのみを使う
			}
		}
	}

	/**
	 * Colorをコピー
	 * @param org コピー元のColor
	 * @return 新規に生成されたColor
	 */
	public static Color copyColor(Color org) {
		// Alpha is copied along with the RGB components, so the copy keeps the original
		// transparency.
		return new Color(org.getRed(), org.getGreen(), org.getBlue(), org.getAlpha());
	}

	/**
	 * 最も近いカラーをパレットから抽出
	 * @param color 検索するカラー
	 * @param info パレットを持つ図形情報
	 * @return 抽出されたカラー
	 */
	public static IndexColor searchIndexColor(Color color, GraphicInfo info) {
		// Index 0 is returned when info is null, its palette is null, or the palette is empty.
		IndexColor searched = new IndexColor(0);
		if (color instanceof IndexColor) {
			searched = IndexColor.copyIndexColor((IndexColor) color);
		} else {
			if (info != null) {
				Color[] proletArray = info.getPaletteColors();
				if (proletArray != null) {
					double minDist = Double.MAX_VALUE;
					int minIndex = 0;
					// The loop walks from the last entry to the first and uses <=, so on a tie the
					// lowest position wins. minIndex is one-based: for a palette of {black, white}
					// and colour (10,10,10), black at array slot 0 gives distance 300 and yields
					// IndexColor(1). Alpha is ignored.
					for (int i = proletArray.length; 1 <= i; i--) {
						Color target = proletArray[i - 1];
						double dist = Math.pow(target.getRed() - color.getRed(), 2)
							+ Math.pow(target.getGreen() - color.getGreen(), 2)
							+ Math.pow(target.getBlue() - color.getBlue(), 2);
						if (dist <= minDist) {
							minIndex = i;
							minDist = dist;
						}
					}
					searched = new IndexColor(minIndex);
				}
			}
		}
		
		return searched;
	}
	
	/**
	 * BufferdImageを取得する
	 * @param fileName ファイル名
	 * @return BufferdImage
	 */
	public static BufferedImage getBufferedImage(String fileName) {
		BufferedImage result = null;
		// getAsBufferedImageMethod is the last handle assigned in the static block, so when it is
		// non-null every other JAI handle used here is also set.
		if (getAsBufferedImageMethod != null) {
			Object stream = null;
			try {
				Object[] streamParameters = {new File(fileName)};
				stream = constructorFileSeekableStream.newInstance(streamParameters);
				Object[] parameter = {"stream", stream};
				// JAI.create is static, so the receiver passed to invoke is ignored.
				Object img = createMethod.invoke(classJAI, parameter);
				parameter = new Object[0];
				result = (BufferedImage)getAsBufferedImageMethod.invoke(img, parameter);
			} catch (Exception e) {
				
			} finally {
				// Closing is attempted whenever the stream was opened, even if decoding failed.
				if (stream != null && closeMethod != null) {
					try {
						Object[] parameter = {};
						closeMethod.invoke(stream, parameter);
					} catch (Exception e) {
						// 失敗しても何もしない
					}
				}
			}
		}
		
		/*ImageIOを使って画像の読み込みを試みる*/
		if (result == null) {
			// Read failures are swallowed, so the method returns null when neither JAI nor ImageIO
			// can decode the file.
			try {
				result = ImageIO.read(new File(fileName));
			} catch (Exception e) {
			}
		}
		
		return result;
	}
}
