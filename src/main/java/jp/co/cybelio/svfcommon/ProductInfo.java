package jp.co.cybelio.svfcommon;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * 現在利用している共通ライブラリ自身の情報を格納したクラスです。
 */
public class ProductInfo
{
	/**
	 * 製品名の文字列。<P>
	 * Product name.
	 */
	public static final String PRODUCT_NAME = "SVF Common Library";

	/**
	 * 著作権の文字列。<P>
	 * Copyright.
	 */
	public static final String COPYRIGHT = "(c) 1995 Example Corp. All rights reserved.";

	/**
	 * バージョン番号。<P>
	 * Version number.
	 */
	public static final String VERSION_NO = "9.2";

	/**
	 * ビルド番号。<P>
	 * Build number.
	 */
	public static final String BUILD_NO = getBuildNumber();

	// 以下はる情報を持つプロパティファイルの情報、及び
	// 要求されたらbuild番号を返す内部関数。
	private static final String PACKAGE_NAME  = "jp/co/cybelio/svfcommon/";

	/**
	 * Joined with PACKAGE_NAME to form the resource path looked up in loadProductProperties.
	 */
	private static final String PROPERTY_FILE = "productinfo.properties";


	public static void main( String[] args )
	{
		System.out.println( PRODUCT_NAME );
		System.out.println( COPYRIGHT );
		System.out.println( VERSION_NO + " " + BUILD_NO );
	}

	//
	// build番号を返す内部関数。
	// property fileから読み込む。
	//
	private static String getBuildNumber()
	{
		// An unreadable or missing file gives an empty Properties, so this returns "Build unknown"
		// rather than failing.
		final Properties props = loadProductProperties();
		final String bnum = props.getProperty("BuildNumber");
		if ( bnum == null ) {
			return "Build unknown";
		} else {
			return "Build " + bnum;
		}
	}

	//
	// クラスインスタンスとなるJARのバージョン情報ファイルを読み込み、
	// Propertiesとして返す関数
	//
	private static Properties loadProductProperties()
	{
		final Properties props = new Properties();

		InputStream isr = null;
		try
		{
			// Only the system class loader is searched, so the file is found only on its
			// classpath.
			final ClassLoader cldr = ClassLoader.getSystemClassLoader();
			final StringBuffer strBuf = new StringBuffer();
			strBuf.append( PACKAGE_NAME );
			strBuf.append( PROPERTY_FILE );
			final URL url = cldr.getResource(
				strBuf.toString() );
			// A missing resource leaves props empty instead of throwing.
			if ( url != null ) {
				isr = url.openStream();
				props.load(isr);
			}
		}
		catch (IOException ioe) {}
		finally
		{
			// Closes the stream in finally so it is released even when load fails; close errors
			// are ignored.
			if( isr != null ) {
				try { isr.close(); } catch ( IOException ioe ) {}
			}
		}

		return props;
	}
}
