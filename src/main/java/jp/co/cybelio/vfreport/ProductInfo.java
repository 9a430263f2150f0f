/*
 * Gathers product and runtime facts and prints them as a report. While the class loads, it reads a
 * properties resource and derives the version strings, a coarse version type and the product name
 * from it. The resource is looked up through the class loader, then the system loader, then the
 * class itself, and a lookup that finds it inside a jar turns on later consistency checks. The
 * report joins the product fields, JVM system properties, memory figures and one line per library,
 * read by reflection from nested helper classes. Driver versions are added when a detail class can
 * be loaded by name. checkConsistency compares the build number with those in other property
 * resources.
 */
package jp.co.cybelio.vfreport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

import jp.co.cybelio.forme2.formeHandler.formeInterface.FormeInterface;
import jp.co.cybelio.io.CharacterEncoding;
import jp.co.cybelio.io.FileLocator;
import jp.co.cybelio.util.FileProperties;

/**
 * 実行環境の情報を保持するクラス.
 * プロダクトのバージョンなど動作環境の情報を保持する。
 * <br>
 */
public class ProductInfo {

    /** バージョン番号. */
    public static final String cvsid = "$Revision: 8.9 $";

    /**
     * Bit flags for checkConsistency that callers may combine, e.g. RUNTIME_CHECK_BASIC |
     * RUNTIME_CHECK_FORME gives 5, which runs the basic and the third check but skips the XML one.
     */
    public static final int RUNTIME_CHECK_BASIC  = 1;
    public static final int RUNTIME_CHECK_XML    = 2;
    public static final int RUNTIME_CHECK_FORME  = 4;
    
    /**
     * Assigned by findProductName while PRODUCT_NAME is initialized. This declaration with its
     * null initializer must stay above props and PRODUCT_NAME, because static initializers run in
     * textual order and a later one would reset the value.
     */
    private static Class detailClass = null;
    
    /**
     * Set to true by loadProperties whenever a resource URL starts with "jar:". Like detailClass,
     * it must be declared before props so that its false initializer runs first.
     */
    private static boolean needCheck = false;
    
    private static final Properties props = loadProperties();


    /** プロダクト名. */
    public static final String PRODUCT_NAME = findProductName();
    /** コピーライト表記. */
    public static final String PRODUCT_COPYRIGHT =
                                            "(c) 1995 Example Software Inc. All rights reserved.";
    /** バージョン番号. */
    public static String PRODUCT_VERSION_NO;
    /** ビルド番号. */
    public static String PRODUCT_BUILD_NO;
    /** バージョン番号とビルド番号. */
    public static String PRODUCT_VERSION;
    /** ビルドnote. */
    public static final String PRODUCT_NOTES = "";

    /**
     * Version types in ascending order, so isEarlierThan and isLaterThan compare them as numbers;
     * a version with no leading digit yields 0, below all three.
     */
    public static final int TYPE1 = 1;  // 6より前
    public static final int TYPE2 = 2;  // 6.0～6.2
    public static final int TYPE3 = 3;  // 6.3以降
    private static final int currentVersionType;

    // 内部定数
    private static final String PROPERTY_FILE = "productinfo.properties";
    /**
     * Further property resources whose BuildNumber is compared with PRODUCT_BUILD_NO in
     * checkConsistency, each looked up through the loader of a different class.
     */
    private static final String DUPLICATE1 = "productinfo1.properties";
    private static final String DUPLICATE2 = "productinfo2.properties";

    // デバッグ情報を表示するためクラス情報
    private static final String[] libnames = {
                "jp.co.cybelio.vfreport.ProductInfo$PdfParseInfo",
                "jp.co.cybelio.vfreport.ProductInfo$SvfCommonInfo",
                "jp.co.cybelio.vfreport.ProductInfo$FormeInfo",
    };

    /**
     * Empty parameter-type and argument arrays for the reflective no-argument calls in
     * getLibraryDescription.
     */
    private static final Class[] cparam = new Class[]{};
    private static final Object[] oparam = new Object[]{};

    static {
        // バージョン情報取得
        PRODUCT_VERSION_NO = props.getProperty("ProductVersion", "Unknown");
        PRODUCT_BUILD_NO = props.getProperty("BuildNumber", "(build unknown)");
        // Version and build are joined by one space, e.g. "8.1" and "1234" give "8.1 1234".
        PRODUCT_VERSION = PRODUCT_VERSION_NO+" "+PRODUCT_BUILD_NO;
        // With the "Unknown" default, getProductVersionType finds no leading digit and the type
        // becomes 0.
        currentVersionType = getProductVersionType(PRODUCT_VERSION_NO);
    }
    /**
     * メイン
     * @param args 引数
     */
    public static void main(String[] args) {
        // Prints the report to standard output when the class is run directly.
        showProductInformation(System.out);
    }

    /**
     * プロダクトバージョンとランタイム情報を指定したストリームに出力する.
     * @param out PrintStream 出力ストリーム
     */
    public static void showProductInformation(PrintStream out) {
        showEnvironment(out);
        // detailClass is non-null only if findProductName could load the detail class during class
        // initialization. An instance is needed because showDriverVersions and getHomeDirectory
        // are instance methods.
        if(null != detailClass) {
            new ProductInfo().showDriverVersions(detailClass, out);
        }
    }
    /**
     * ランタイムの環境情報をストリームに表示する.
     * @param out PrintStream 出力ストリーム
     */
    private static void showEnvironment(PrintStream out) {
        out.println(getEnvironmentDescription());
    }
    /**
     * 実行プロダクトと実行環境の情報を含む文字列を返す
     * @return 実行環境情報
     */
    public static final String getEnvironmentDescription() {

      	// The number pattern uses the default locale's grouping, so 1048576 free of 4194304 total
      	// might print as "1,048,576/4,194,304 bytes".
      	MessageFormat f = new MessageFormat("{0,number}/{1,number} bytes");
    	Object[] array = new Object[]{new Long(Runtime.getRuntime().freeMemory()),
    				new Long(Runtime.getRuntime().totalMemory())};
    	String freememory =  f.format(array);

        // バージョンなど情報を表示.
        String br = System.getProperty("line.separator", "");
        // Every line is preceded by the platform line separator, so the text starts with an empty
        // line. With PRODUCT_NOTES empty, the notes segment adds only a line break.
        return
            br + "Product Information's" +
            br + "  Product : " + PRODUCT_NAME +
            br + "            " + PRODUCT_COPYRIGHT +
            br + "  Version : " + PRODUCT_VERSION +
            br + (PRODUCT_NOTES.length()==0 ? "" : ("  Notes   : "+br)) + PRODUCT_NOTES +
            br + "Java Runtime Information's" +
            br + "  Operating system name            : " +
                                    System.getProperty("os.name") +
            br + "  Operating system version         : " +
                                    System.getProperty("os.version") +
            br + "  Operating system architecture    : " +
                                    System.getProperty("os.arch") +
            br + "  Java Runtime Environment version : " +
                                    System.getProperty("java.version") +
            br + "  Java Runtime Environment vendor  : " +
                                    System.getProperty("java.vendor") +
            br + "  Java vendor URL                  : " +
                                    System.getProperty("java.vendor.url") +
            br + "  Java class path                  : " +
                                    System.getProperty("java.class.path") +
            br + "  Java installation directory      : " +
                                    System.getProperty("java.home") +
            br + "  User's home directory            : " +
                                    System.getProperty("user.home") +
            br + "  User's current working directory : " +
                                    System.getProperty("user.dir") +
            br + "  Temporary directory              : -D" +
                                    "java.io.tmpdir"   + "=" +
                                    System.getProperty("java.io.tmpdir") +
            br + "  Package home directory           : -D" +
                                    "jp.co.cybelio.vfreport.home"   + "=" +
                                    System.getProperty("jp.co.cybelio.vfreport.home") +
            br + "  Temporary directory              : "    +
                                    System.getProperty("java.io.tmpdir") +
            br + "  Character encoding name          : "    +
                                    CharacterEncoding.getDefaultEncodingName() +
            br + "  Free/Total memory size           : "    +
                                    freememory +
            br + getLibraryDescription(br)
            ;
    }
    /**
     * ライブラリのバージョン情報を返す.
     * @param br String 改行文字列
     * @return String デバッグ情報
     */
    private static final String getLibraryDescription(String br) {
        StringBuilder sb = new StringBuilder();
        // Each nested class is handled on its own: an exception while loading it or calling its
        // methods skips the rest of that entry and moves on to the next.
        for(int i=0; i<libnames.length; i++) {
            try {
                String lname = null;
                Class clazz =  Class.forName(libnames[i]);
                try {
                    // getLibName is optional; when the method is absent, the line shows only the
                    // version.
                    lname=(String)clazz.getDeclaredMethod("getLibName", cparam).invoke(null, oparam);
                } catch (NoSuchMethodException e2) {
                }
                // getLibVersion is required: if it is missing, the exception skips this entry
                // before anything is appended.
                String lversion = (String)clazz.getDeclaredMethod("getLibVersion", cparam).invoke(null, oparam);
                // The heading is written once, just before the first library line, so the result
                // is an empty string when no entry succeeds.
                if(sb.length() == 0) {
                    sb.append("Library Information").append(br);
                }
                sb.append("  ");
                if(null != lname) {
                    sb.append(lname).append(" : ");
                }
                sb.append(lversion).append(br);
                
                // (補足情報)
                String option = (String)clazz.getDeclaredMethod("getLibSupplement", cparam).invoke(null, oparam);
                // A null or empty supplement adds no line. If getLibSupplement is missing, the
                // exception comes after the version line has been appended, so that line stays.
                if(null != option && option.length() > 0) {
                    sb.append("      ").append(option).append(br);
                }
            } catch(Exception e) {
            }
        }

        return sb.toString();
    }

    /**
     * プロダクト名を返す.
     */
    public static String getProductName() {
        return PRODUCT_NAME;
    }

    public static String getProductCopyright() {
        return PRODUCT_COPYRIGHT;
    }

    public static String getProductVersion() {
        return PRODUCT_VERSION;
    }

    public static String getProductNotes() {
        return PRODUCT_NOTES;
    }

    /**
     * Computed once in the static block from PRODUCT_VERSION_NO.
     */
    public static int getProductVersionType() {
        return currentVersionType;
    }
    /**
     * Reads the leading run of digits as the major number and, only when it equals 6, the digits
     * after the next character as the minor number. Traces: "5.1" gives 5 and TYPE1, "10.0" gives
     * 10 and TYPE3, "6.2" gives 6 then 2 and TYPE2, "6.3" gives TYPE3, and "Unknown" has no
     * leading digit and gives 0.
     */
    private static int getProductVersionType(String version) {
        // バージョン番号を解析し定数を返す。
        // バージョン番号は"n.nの形式、またはnnnn.nnn.の形式を扱う。
        int type = 0;
        // バージョン番号長さ分処理
        int i = 0;
        int len = version.length();
        for(i=0; i<len; i++) {
            if(Character.isDigit(version.charAt(i)) == false) break;
        }
        if(i == 0) {
            return type;
        }
        int hvs = Integer.parseInt(version.substring(0, i));
        if(hvs < 6) {   // 6より前
            type = TYPE1;

        } else if(hvs > 6 ) {   // 7以降
            type = TYPE3;
        } else {
            int hvs2 = 0;
            // The pre-increment skips the single separator after the major digits, e.g. the dot at
            // index 1 in "6.2", so the minor scan starts at index 2.
            int j = ++i;
            for(i=j; i<len; i++) {
                if(Character.isDigit(version.charAt(i)) == false) break;
            }
            hvs2 = Integer.parseInt(version.substring(j, i));
            if(hvs2 > 2) {  // 6.3以降
                type = TYPE3;
            } else {    // 6.0～6.2
                type = TYPE2;
            }
        }

        return type;
    }

    /**
     * 現在バージョンと指定バージョン番号の大小比較する.
     * @param type int 比較バージョン番号
     * @param bSame boolean 同じ場合true
     * @return boolean 現在のバージョンが指定バージョンより小さい場合true
     */
    public static final boolean isEarlierThan(int type, boolean bSame) {
        // With current type TYPE2, isEarlierThan(TYPE2, true) is true, isEarlierThan(TYPE2, false)
        // is false and isEarlierThan(TYPE3, false) is true. A type of 0 counts as earlier than
        // every defined type.
        if (bSame) {
            return currentVersionType <= type;
        }
        return currentVersionType < type;
    }
    /**
     * 現在バージョンと指定バージョン番号の大小比較する.
     * @param type int 比較バージョン番号
     * @param bSame boolean 同じ場合true
     * @return boolean 現在のバージョンが指定バージョンより大きい場合true
     */
    public static final boolean isLaterThan(int type, boolean bSame) {
        // The mirror of isEarlierThan: with current type TYPE3, isLaterThan(TYPE3, false) is false
        // and isLaterThan(TYPE2, false) is true.
        if (bSame) {
            return currentVersionType >= type;
        }
        return currentVersionType > type;
    }
    private static Properties loadProperties() {
        return loadProperties(PROPERTY_FILE, ProductInfo.class.getName());
    }

    /**
     * className is resolved to pick the class through which fname is found. A missing class,
     * missing resource or read error leaves the returned Properties empty, so callers fall back to
     * their getProperty defaults.
     */
    private static Properties loadProperties(String fname, String className) {
        // プロパティファイル読み込み
        Properties prop = new Properties();
        try {
            URL url = getResource(fname, Class.forName(className));
            if(null != url) {
                if(url.toString().startsWith("jar:")) {
                    // Any jar-hosted resource turns checking on, including ones read later through
                    // getBuildNumber.
                    needCheck = true;
                }
                InputStream is = url.openStream();
                try {
                    prop.load(is);
                } finally {
                    is.close();
                }
            }
        } catch(ClassNotFoundException e) {
        } catch(IOException e) {
        }
        return prop;
    }

    /**
     * プロダクトの種類判定.
     * jp.co.cybelio.vfreport.ProductInfoDetailが無い場合は、プロダクト名に" (for Graphic)"を付加する。
     *
     */
    private static String findProductName() {
        // プロダクト名
        String productName = props.getProperty("ProductName", "SVF for Java Print");

        // ProductInfoDetailクラス確認
        try{
            // ProductInfoDetailクラスがある場合：詳細情報クラスとして保持する
            Class clazz = Class.forName("jp.co.cybelio.vfreport.ProductInfoDetail");
			// Keeping the class lets showProductInformation call its showVersions method later.
			// When loading fails, the name gets a suffix instead and detailClass stays null.
			detailClass = clazz;
        } catch (ClassNotFoundException e) {
            // ProductInfoDetailが無い場合：SVF for Graphic
            productName += "  (for Graphic)";
        }

        // プロダクト名返す
        return productName;
    }

    /**
     * 同じクラスローダーのクラスに対してリソースを取得試行する。<br>
     * クラスローダーからの取得に失敗した場合、
     * システムリソース、クラスからの取得を順に試行する。
     * 名前からの特定のリソースコンテントのURLを返す。
     * @return URL
     */
    private static URL getResource(String name, Class clazz) {

        // A null loader skips straight to the system lookup, and any Throwable from the loader
        // lookup is ignored so that the next source is tried.
        ClassLoader clsLoader = clazz.getClassLoader();
        if (clsLoader != null) {
            try {
                URL result = null;
                if ((result = clsLoader.getResource(name)) != null) {
                    return result;
                }
            } catch (Throwable t) {
                // 基本はこのエラーを無視して、URLの取得を継続する。
            }
        }

        // Systemのリソース(通常クラスパス)を取得
        URL result = null;
        // Loader lookups treat the name as relative to the classpath root. The final
        // Class.getResource call resolves a name without a leading slash against the class's own
        // package.
        if ((result = ClassLoader.getSystemResource(name)) != null) {
            return result;
        }

        // Classから取得
        return clazz.getResource(name);
    }

    /**
     * jar内のバージョンとjarのバージョン情報がすべて一致しているか確認する.
     * @param flag int 確認箇所を指定. {@link ProductInfo#RUNTIME_CHECK_BASIC},{@link ProductInfo#RUNTIME_CHECK_XML}
     * , {@link ProductInfo#RUNTIME_CHECK_FORME}
     * @return boolean 一致する場合true
     */
    public static boolean checkConsistency(int flag) {

        // Starts as true, so a flag value with none of the three bits set reports consistency.
        boolean bResult = true;
        if((flag & RUNTIME_CHECK_BASIC) != 0) {
            // ベース製品のバージョンチェック
            String duplicate = getBuildNumber(DUPLICATE1, "jp.co.cybelio.vfreport.VR32MAIN");
            // When no jar-loaded resource was seen, the check passes outright. Otherwise the build
            // number read through that class's loader must equal PRODUCT_BUILD_NO exactly, and a
            // missing resource yields "(build unknown)", which fails unless this class's own build
            // is also unknown.
            bResult = (needCheck ? PRODUCT_BUILD_NO.equals(duplicate): true);
        }
        // Each later check runs only while the earlier ones have passed, so the first failure
        // decides the result.
        if(bResult && (flag & RUNTIME_CHECK_XML) != 0) {
            // XMLファイルリソースのバージョンチェック
            String duplicate = getBuildNumber(DUPLICATE2, "jp.co.cybelio.vfreport.XmlFormInfo");
            bResult = (needCheck ? PRODUCT_BUILD_NO.equals(duplicate): true);
        }
        if(bResult && (flag & RUNTIME_CHECK_FORME) != 0) {
            if(true == needCheck) {
                try {
                    // Loading the class by name first means an absent library ends as a caught
                    // Throwable, and any error raised by the version check also yields false.
                    Class.forName("jp.co.cybelio.forme2.formeHandler.formeInterface.FormeInterface");
                    bResult = FormeInterface.checkVersionInfo(9.28f);
                } catch(Throwable e) {
                    bResult = false;
                }
            } else {
                bResult = true;
            }
        }
        return bResult;
    }
    /**
     * 指定する情報の元となるファイル情報からバージョン番号等の情報を読み込んで返す.
     *
     * @param fname String ファイル名
     * @param className String クラス名
     * @return String バージョン情報
     */
    private static String getBuildNumber(String fname, String className) {
        Object obj = null;
        // This call can also set needCheck when the resource comes from a jar.
        String build = loadProperties(fname, className).getProperty("BuildNumber", "(build unknown)");
        return build;
    }

    /**
     * ドライバーのバージョン表示
     */
    private void showDriverVersions(Class detail, PrintStream out) {

        try {
            // The heading is printed before the lookup, so it appears even if the reflective call
            // fails afterwards.
            out.println("  Available Printer Drivers And Options");
            File homeDir = getHomeDirectory();
            if(null != homeDir) {
                // showVersions must take exactly a File and a PrintStream. Only a missing method
                // and access or invocation failures are caught here.
                Method m = detail.getDeclaredMethod("showVersions", File.class, PrintStream.class);
                m.invoke(detail, homeDir, out);
            }
        } catch(NoSuchMethodException e) {

        } catch(InvocationTargetException e) {
        } catch(IllegalAccessException e) {
        }
    }

    // ホームディレクトリー取得
    private File getHomeDirectory() {
        File homeDir = null;

        boolean fileExists = false;
        String resourceName = "vfreport.properties";
        String systemProp  = System.getProperty("jp.co.cybelio.vfreport.home");
        String resourceRef = "svf.jar";

        FileLocator vfreportProp = null;
        try {
            // The locator is built from the resource name, the home system property, a reference
            // jar name, this class and the default locale. If that constructor throws, a locator
            // built from the name alone is used instead.
            vfreportProp=new FileLocator(resourceName, systemProp, resourceRef,getClass(), Locale.getDefault());
        } catch(Exception e) { // 初期化に失敗した場合、情報なしで展開
            vfreportProp = new FileLocator(resourceName);
        }

        // For a local file, its string form is checked as a path. Otherwise the string is parsed
        // as a URL: only the file protocol can count as existing, and malformed URLs or path
        // errors count as absent.
        if (vfreportProp.isLocalFile()) {
            fileExists = new File(vfreportProp.toString()).exists();
        } else {
            // URLとして取得出来る場合
            try {
                URL url = new URL(vfreportProp.toString());
                if (url.getProtocol().equalsIgnoreCase("file")) {
                    File f = new File(url.getFile());
                    fileExists = new File(f.getCanonicalPath()).exists();
                } else {
                    fileExists = false;
                }
            } catch (IOException e) {
                fileExists = false;
            }
        }

        if(!fileExists) {
            // vfreport.propertiesが無い場合...とりあえずホーム=カレントにする
            homeDir = new File(".");
        } else {
            try {
                // vfreport.propertiesを指定のエンコーディングで読み直し、その親ディレクトリをホームとする
                FileProperties encs = FileProperties.getInstance(vfreportProp, "8859_1");
                String encode = encs.getProperty("encoding", Def.CHAR_ENCODING);
                FileProperties fp = FileProperties.getInstance(vfreportProp, encode);

                // The home directory is the parent of the path given by the reloaded file's string
                // form, and an IOException from either read falls back to the current directory.
                String indexFile = new File(fp.toString()).getParent();
                homeDir = new File(indexFile);
            } catch (IOException e) {
                // カレントにする
                homeDir = new File(".");
            }
        }
        return homeDir;
    }

    /**
     * 共通ライブラリの情報 (getLibraryDescription がリフレクションで読む).
     */
    static class SvfCommonInfo {
        /**
         * getLibraryDescription finds these methods by exact name with no parameters, so renaming
         * one silently drops it from the report.
         */
        static String getLibName() {
            return jp.co.cybelio.svfcommon.ProductInfo.PRODUCT_NAME;
        }
        static String getLibVersion() {
            return jp.co.cybelio.svfcommon.ProductInfo.VERSION_NO + " " + jp.co.cybelio.svfcommon.ProductInfo.BUILD_NO;
        }
        static String getLibSupplement() {
            return jp.co.cybelio.svfcommon.ProductInfo.COPYRIGHT;
        }
    }

    /**
     * テキストエンジンの情報 (getLibraryDescription がリフレクションで読む).
     */
    static class FormeInfo {
        /**
         * The name is a fixed string, while the version comes from a new object on each call.
         */
        static String getLibName() {
            return "Forme";
        }
        static String getLibVersion() {
            return new jp.co.cybelio.forme4.util.misc.OwnInfo().getFullVersion();
        }
        static String getLibSupplement() {
            // Returning null suppresses the supplement line for this library.
            return null;
        }
    }
}
