/*
 * Command-line tool that fills a report form through a Vrw32 class loaded by reflection, then
 * prints the resulting PDF path. main parses the arguments, builds the instance, starts logging
 * and calls testPrint. The first instance in a JVM loads Vrw32 and its methods into static fields,
 * and later instances reuse them. testPrint drives one fresh Vrw32 object in a fixed order:
 * VrInit, VrSetSpoolFileName2 and VrSetForm, then VrsOut for each key/value pair with VrEndPage
 * after each row, and VrQuit last.
 */
package jp.co.cybelio.ODFFormHandler.ooo;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class OOo2SVFPrint extends OOo2SVFLogger implements FilenameFilter {
	private static transient Class svfClass;

	private static transient Method VrInit;//初期化
	private static transient Method VrSetPrinter;//印刷設定
	private static transient Method VrSetSpoolFileName2;//スプール設定
	private static transient Method VrSetForm;//フォーム設定
	private static transient Method VrAttribute;//アトリビュート設定
	private static transient Method VrsOut;//文字列印字
	private static transient Method VrEndPage;//１ページ終了
	private static transient Method VrQuit;//印刷終了

	/** ForMe4Handlerライブラリ印字制御クラス・コンストラクタ */
	public OOo2SVFPrint(String jarPath,boolean isOutLog) throws Exception {
		// Logging is on when either the inherited showLog flag or the argument is true.
		super.isOutLog = super.showLog | isOutLog;
		if(null==svfClass){
			svfClass = this.initVrw32(jarPath);
		}
	}

	/**
	 * ODF形式をSVF帳票形式に変換した印字処理
	 * @param formNam,SVF帳票フォーム名
	 * @param spoolDir スプールDIR
	 * @param mapping 設定情報
	 * @return PDFファイルのパス
	 */
	public String testPrint(String formNam, String spoolDir,List mapping)throws Exception {
		Object result=null;
		Object param[] = new Object[1];
		//{VrInit}//初期化
		Object svf = svfClass.newInstance();
		// VrInit receives the JVM's file.encoding, or MS932 when that property is unset.
		param[0] = System.getProperty("file.encoding","MS932");//encod
		VrInit.invoke(svf, param);
		//{VrSetSpoolFileName2}
		File pdf=new File(null!=spoolDir ? spoolDir : System.getProperty("java.io.tmpdir"),
				new StringBuilder("odf_")
					.append(String.valueOf(System.currentTimeMillis()+".pdf")).toString());//テスト用途につき動的生成
		// The spool file is odf_<currentTimeMillis>.pdf, e.g. odf_12345.pdf, under spoolDir, or
		// under java.io.tmpdir when spoolDir is null; the same path is returned.
		param[0] = pdf.getPath();
		result = VrSetSpoolFileName2.invoke(svf, param);
		//{VrSetForm}
		param = new Object[] { formNam, Integer.valueOf(1) };
		// This two-slot array is reused below for every VrsOut key/value call.
		result = VrSetForm.invoke(svf, param);

		//{VrsOut}
		int count=null!=mapping ? mapping.size() : 0;
		result = null;
		// Element 0 is the key list, and each later element is a value row matched to it by
		// position; each row ends one page. E.g. [[a,b],[1,2],[3,4]] writes a=1,b=2 on page one
		// and a=3,b=4 on page two. A row shorter than the key list throws
		// IndexOutOfBoundsException.
		if(1<count){
			List keyList =(List)mapping.get(0);//キーリスト
			int size=keyList.size();
			for(int index=1;count>index;index++){//0はキーリストのため、1から
				List valueList=(List)mapping.get(index);
				for(int innerIndex =0;size>innerIndex;innerIndex++){
					param[0] = keyList.get(innerIndex);
					param[1] = valueList.get(innerIndex);
					if(true==this.isOutLog){
						this.debugPrint(getClass().getName());
						this.debugPrint(Thread.currentThread().getStackTrace()[1].getMethodName());
						// Capacity is the key length plus the value length plus 2 for ": ", e.g.
						// qty and 3 give 6 for "qty: 3".
						this.debugPrint(new StringBuilder(param[0].toString().length()+param[1].toString().length()+2)
								.append(param[0]).append(": ").append(param[1]).toString());
					}
					result = VrsOut.invoke(svf, param);
				}
				result = VrEndPage.invoke(svf, new Object[] { });
			}
		}else{
			// A null or empty mapping, or one holding only a key list, still ends one page with no
			// fields written.
			result = VrEndPage.invoke(svf, new Object[] { });
		}
		result = VrQuit.invoke(svf, new Object[] { });
		return pdf.toString();
	}

	/** Vrw32クラスのメソッドをリフレクションで取得する */
	private Class initVrw32(String jarPath) throws Exception {
		// getMethod finds only public methods and throws NoSuchMethodException if any signature is
		// absent, which fails the constructor.
		Class vrClass = Class.forName("jp.co.cybelio.vfreport.Vrw32",true,cl);
		//初期化
		VrInit = vrClass.getMethod("VrInit", String.class);
		//印刷設定
		VrSetPrinter = vrClass.getMethod("VrSetPrinter", String.class,String.class); 
		//スプールファイル名
		VrSetSpoolFileName2 = vrClass.getMethod("VrSetSpoolFileName2", String.class);
		//フォーム設定
		VrSetForm = vrClass.getMethod("VrSetForm", String.class,int.class); 
		//アトリビュート設定
		VrAttribute = vrClass.getMethod("VrAttribute", String.class,String.class); 
		//文字列印字
		VrsOut = vrClass.getMethod("VrsOut", String.class,String.class); 
		//１ページ終了
		VrEndPage =  vrClass.getMethod("VrEndPage");
		//印刷終了
		VrQuit = vrClass.getMethod("VrQuit");
		return vrClass;
	}

	/**
	 * jarライブラリディレクトリフィルター
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name) {
		return name.endsWith(".jar");
	}

	/**
	 * メイン処理
	 * @param String[] args(VFreportライブラリ名,ログ検知, フォーム名, スプールディレクトリ, 対象データ文字列「キー=値」)
	 */
	public static void main(final String[] args) {
		final int argLength = null != args ? args.length : 0;
		// Fewer than three arguments, with a null array counting as none, prints "null" and
		// returns without running anything.
		if (3 > argLength) {
			System.out.println((Object) null);
			return;
		}
		try {
			String jarPath=args[0];
			// Only "true", in any letter case, turns logging on.
			boolean isOutLog = Boolean.parseBoolean(args[1]);
			OOo2SVFPrint instance = new OOo2SVFPrint(jarPath,isOutLog);
			String formName=args[2];
			String spoolDirName=3 < argLength ? args[3]:null;
			// Runs after the constructor, so isOutLog is already set; the spool directory, when
			// given, also serves as the log directory.
			instance.initLogger(spoolDirName);
			List[] mapping=null;
			// All key=value arguments go into one key list and one value list, so together they
			// fill a single page.
			if((4<argLength)&&null!=args[4]){
				List keyList = new ArrayList(argLength);
				List valueList = new ArrayList(argLength);
				mapping=new List[]{keyList,valueList};
				for(int index=4;argLength>index;index++){
					// Splits at the first '=', so a=b=c gives key a and value b=c; with no '=',
					// point is -1, substring throws, and the exception reaches the catch below.
					int point=args[index].indexOf('=');
					keyList.add(args[index].substring(0,point));//キー
					valueList.add(args[index].substring(point+1));//値
				}
			}
			String dstPDFPath=instance.testPrint(formName,
								spoolDirName,
								(4 < argLength) ? Arrays.asList(mapping) : null);
			// Logged after printing: the sorted environment and system properties, with
			// trimCollectionStr turning e.g. {a=1, b=2} into a=1 and b=2 on separate lines, then
			// the arguments and the result path.
			if (true == instance.isOutLog) {
				instance.debugPrint("logging for Forme4Handler library.");
				instance.debugPrint("OOo2SVFPrint run...");
				instance.debugPrint("◆◆◆◆current system environment◆◆◆◆");
				instance.debugPrint(trimCollectionStr(new TreeMap(System.getenv()).toString()));
				instance.debugPrint("◆◆◆◆java vm environment◆◆◆◆");
				instance.debugPrint(trimCollectionStr(new TreeMap(System.getProperties()).toString()));
				instance.debugPrint("◆◆◆◆OOo2SVFPrint operation arguments◆◆◆◆");
				instance.debugPrint(Arrays.asList(args).toString());
				instance.debugPrint("◆◆◆◆OOo2SVFPrint operation result◆◆◆◆");
				instance.debugPrint(dstPDFPath);
			}
			// The PDF path on standard output is the program's result; on an exception only the
			// stack trace is printed.
			System.out.println(dstPDFPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** コレクションtoString文字列のいらない文字列を削除する */
	private static String trimCollectionStr(String srcStr) {
		// 先頭と末尾の{,}を取り除く
		return srcStr.substring(1, srcStr.length() - 1)
					 .replaceAll(", ", System.getProperty("line.separator"));
	}
}
