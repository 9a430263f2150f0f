package jp.co.cybelio.forme2.formeHandler;

import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import jp.co.cybelio.forme2.util.svf.SVFXUtility;

import org.w3c.dom.Document;

/**
 * forme SVF import/export modules access.
 */
public class FileAccess {

	private Method svf2odf;
	private Method htmlText2FormeText;
	private Method toFontName4Style;
	private Method toColor;
	/**
	 * Built once per JVM by the static block below, and every class lookup in the constructor goes
	 * through this loader.
	 */
	private static final transient ClassLoader formeCL;
	static {
		ClassLoader cl = FormeRequestHandler2.class.getClassLoader();
		try {
			cl = SVFXUtility.launchImpl();
		} catch (Throwable t) {
			// Any failure while launching becomes an Error, so class initialisation fails and
			// every later use of FileAccess throws NoClassDefFoundError.
			throw new Error(t);
		}
		formeCL = cl;
	}

	/**
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public FileAccess() throws ClassNotFoundException, SecurityException,
			NoSuchMethodException {

		//SVF import
		Class fileA = formeCL
				.loadClass("jp.co.cybelio.formeHandler.svf.impo.SVFImport");
		// getMethod needs the exact public parameter types in this order. If a target signature
		// changes, construction fails with NoSuchMethodException instead of failing at call time.
		svf2odf = fileA.getMethod("svf2odf",
				new Class[] { String.class, String.class, String.class, String.class,
						String[].class, String[].class, String[].class,
						Map.class, Writer.class });
		htmlText2FormeText = fileA.getMethod("htmlText2FormeText",
				new Class[] { String.class });

		//SVF export
		Class fileB = formeCL
		        .loadClass("jp.co.cybelio.formeHandler.svf.expo.SVFExport");
		
		toFontName4Style = fileB.getMethod("toFontName4Style",
				new Class[] { Document.class, String[].class, String[].class });
		toColor = fileB.getMethod("toColor", new Class[] { Document.class,
				String[].class });
	}

	/**
	 * SVF import
	 * @param workDir
	 * @param inputName
	 * @param outputName
	 * @param charset
	 * @param fontNames
	 * @param styles
	 * @param colors
	 * @param rects
	 * @param logWriter
	 * @return
	 * @throws Exception
	 */
	public Document svf2odf(String workDir, String inputName, String outputName, String charset,
			String[] fontNames, String[] styles, String[] colors, Map rects,
			StringWriter logWriter) throws Exception {
		// invoke with a null target works only for static methods. Exceptions thrown by the target
		// arrive wrapped in InvocationTargetException. The argument order must match the type
		// array given to getMethod.
		return (Document) svf2odf.invoke(null, new Object[] { workDir, inputName,
				outputName, charset, fontNames, styles, colors,
				rects, logWriter });
	}

	/**
	 * HTML-TEXT → FORME-TEXT
	 * @param str
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public String htmlText2FormeText(String str)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		return (String) htmlText2FormeText.invoke(null, new Object[] { str });
	}

	/**
	 * フォントとスタイルを結合したフォント名を設定する
	 * @param doc
	 * @param fontNames
	 * @param styles
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public void toFontName4Style(Document doc, String[] fontNames, String[] styles)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		toFontName4Style.invoke(null, new Object[] { doc, fontNames, styles });
	}

	/**
	 * カラーの設定
	 * @param doc
	 * @param colors
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public void toColor(Document doc, String[] colors)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		toColor.invoke(null, new Object[] { doc, colors });
	}

}
