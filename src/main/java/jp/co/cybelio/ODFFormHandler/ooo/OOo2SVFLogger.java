/*
 * Sets up optional debug logging through reflection. It builds a properties object from fixed
 * settings, builds a Debug logger from that object, stores the logger in the inherited log field,
 * and caches the logger's two debugPrint methods. isOutLog must be set, through setOutputCondition
 * or by a subclass, before initLogger runs, since initLogger does nothing while isOutLog is false.
 */
package jp.co.cybelio.ODFFormHandler.ooo;

import java.lang.reflect.Constructor;
import java.util.Properties;

import jp.co.cybelio.ODFFormHandler.AbstractRequestHandler;

public class OOo2SVFLogger extends AbstractRequestHandler {
	/**
	 * One class loader used for every reflective lookup here and in OOo2SVFPrint.
	 */
	protected final static transient ClassLoader cl = OOo2SVFLogger.class.getClassLoader();
	/**
	 * debug用のダミープロパティ生成
	 */
	private Properties createDummyProperty(String logDir) {
		Properties prop=new Properties();
		prop.setProperty("Debug.Debug", "ON");
		prop.setProperty("Debug.Level", "5651");
		prop.setProperty("Debug.FileEncoding", "UTF-8");
		prop.setProperty("Debug.WithTime", "True");
		// Without a spool directory, the Debug.LogDir key is left unset.
		if (null != logDir) {//スプールDIRが指定されている場合はロギング先に使用する
			prop.setProperty("Debug.LogDir",logDir);
		}
		return prop;
	}

	/**
	 * debug用logger生成
	 * @param logDir ログ出力ディレクトリ
	 * @throws Exception リフレクション例外
	 */
	protected final void initLogger(String logDir) throws Exception{
		if (true == this.isOutLog) {// ログ記録機能が有効の場合
			// Passing true to Class.forName runs the class's static initializers; setAccessible
			// lets non-public constructors be used.
			Class clsProp = Class.forName("jp.co.cybelio.util.FileProperties",true,cl);
			Class[] args={Properties.class};
			Constructor constructor=clsProp.getDeclaredConstructor(args);
			constructor.setAccessible(true);
			Object[] params={createDummyProperty(logDir)};
			Object property= constructor.newInstance(params);
			
			// Reusing the one-slot arrays makes the Debug constructor take a single argument of
			// the FileProperties type.
			args[0]=clsProp;
			Class clsDebug = Class.forName("jp.co.cybelio.vfreport.Debug",true,cl);
			Constructor debugConstructor=clsDebug.getDeclaredConstructor(args);
			debugConstructor.setAccessible(true);
			params[0]=property;
			super.log = debugConstructor.newInstance(params);
			
			Object foo=null;
			Object bar=null;
			Class[] signatures={String.class,int.class};
			try
			{
				// The same signature array is reused: first (String, int), then (Throwable, int).
				debugPrintWithString = clsDebug.getDeclaredMethod("debugPrint",signatures);
				signatures[0]=Throwable.class;
				debugPrintWithThrowable = clsDebug.getDeclaredMethod("debugPrint",signatures);
				debugPrintParam = new Object[]{null, Integer.valueOf(
						13)};
			}catch(NullPointerException e){
				e.printStackTrace();
				throw new UnsupportedOperationException(e);
			}
		}
	}
	/**
	 * ログを記録するかを設定する。
	 * @param isOutLog ログ出力の有無
	 */
	public void setOutputCondition(boolean isOutLog){
		this.isOutLog = isOutLog;
	}
}
