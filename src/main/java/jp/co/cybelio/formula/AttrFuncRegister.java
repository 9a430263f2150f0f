package jp.co.cybelio.formula;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropArc;
import jp.co.cybelio.component.BasicPropBA1;
import jp.co.cybelio.component.BasicPropBAC;
import jp.co.cybelio.component.BasicPropBAL;
import jp.co.cybelio.component.BasicPropBAU;
import jp.co.cybelio.component.BasicPropBOBox;
import jp.co.cybelio.component.BasicPropBOCloud;
import jp.co.cybelio.component.BasicPropBOOval;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropCircle;
import jp.co.cybelio.component.BasicPropCircularArc;
import jp.co.cybelio.component.BasicPropComposition;
import jp.co.cybelio.component.BasicPropCubic;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGMClock;
import jp.co.cybelio.component.BasicPropGMMemo;
import jp.co.cybelio.component.BasicPropGMStar;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropOval;
import jp.co.cybelio.component.BasicPropPaper;
import jp.co.cybelio.component.BasicPropPolygon;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropRegPolygon;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropSpline;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.chart.BasicPropChart;

/**
 * Collects the underscore-prefixed public methods of each property class into one map, so
 * AttrFunctions can reach them by reflection under a composite key.
 */
public class AttrFuncRegister {
	/**CVSファイルID*/
	public static final String cvsid = "$Revision: 8.0 $";

	private AttrFunctions parent;

	private Map<String, Method> methodMap;

	/**
	 * Set to true only after registMethodsAll has run to the end, so an exception part way through
	 * leaves it false and a later call starts over.
	 */
	private boolean registed = false;
	
	/**
	 * 親AttrFunctionsを設定します。<br>
	 * @param parent parentに設定するAttrFunctions
	 */
	public void setParent(AttrFunctions parent) {
		// The field is assigned before the null check, so a null argument is stored and then the
		// exception is thrown.
		this.parent = parent;
		if(parent == null) {
			throw new FormulaException(-737, "AttrFunctions==null : set at [AttrFuncRegister].");
		}
	}
	
	/**
	 * 登録済みかどうかを返却します。<br>
	 * 
	 * @return 登録済みはtrue
	 */
	protected boolean isRegisted() {
		return registed;
	}

	/**
	 * 登録したメソッドリストを返却します。<br>
	 * 
	 * @return methodMap;
	 */
	public Map<String, Method> getMethodMap() {
		return methodMap;
	}
	
	/**
	 * コンストラクタです。<br>
	 * 
	 * @param parent 親のAttrFunctions実装クラス
	 */
	public AttrFuncRegister(AttrFunctions parent) {
		setParent(parent);
		methodMap = new HashMap<String, Method>();
	}
	
	/**
	 * すべてのAttr関数を登録します。<br>
	 * 
	 * @exception SecurityException セキュリティマネージャがあり、
	 * 呼び出し　元への　Class.getClassLoader　アクセス　許可がない場合
	 */
	public void registMethodsAll() throws SecurityException {
		// Registration happens once per instance, and later calls return at once without reading
		// the avoidPartial setting again.
		if (registed) {
			return;
		}
		
		registed = false;
		//冗長性のある関数は登録しない
		//ユーザ設定で切り替えられる→デフォルトは登録しない
		boolean avoidPartial = parent.props.getProperty("Formula", "avoidPartial", true);
		
		//直線・弧・ベジェ曲線
		registAttrFuncMethod(BasicPropArc.class);
		
		//バーコードB1
		registAttrFuncMethod(BasicPropBA1.class);
		
		//バーコードC
		registAttrFuncMethod(BasicPropBAC.class);

		//バーコードL
		registAttrFuncMethod(BasicPropBAL.class);

		//バーコード
		registAttrFuncMethod(BasicPropBarcode.class);

		//バーコードU
		registAttrFuncMethod(BasicPropBAU.class);

		//ビットマップ画像
		registAttrFuncMethod(BasicPropBitmap.class);

		//OBOXテキストオブジェクト
		registAttrFuncMethod(BasicPropBOBox.class);

		//OBOXふきだしテキストオブジェクト
		registAttrFuncMethod(BasicPropBOCloud.class);

		//OBOX楕円形テキストオブジェクト
		registAttrFuncMethod(BasicPropBOOval.class);

		//四角形
		registAttrFuncMethod(BasicPropBox.class);

		//チャート
		registAttrFuncMethod(BasicPropChart.class);

		//円形
		registAttrFuncMethod(BasicPropCircle.class);

		//円弧
		registAttrFuncMethod(BasicPropCircularArc.class);

		//合成オブジェクト
		registAttrFuncMethod(BasicPropComposition.class);

		//立方
		registAttrFuncMethod(BasicPropCubic.class);

		//項目
		registAttrFuncMethod(BasicPropField.class);

		//複写オブジェクト
		registAttrFuncMethod(BasicPropFormCopy.class);

		//時計オブジェクト
		registAttrFuncMethod(BasicPropGMClock.class);

		//メモオブジェクト
		registAttrFuncMethod(BasicPropGMMemo.class);

		//☆型オブジェクト
		registAttrFuncMethod(BasicPropGMStar.class);

		//GS1DataBar
		registAttrFuncMethod(BasicPropGS1DataBar.class);

		//直線
		registAttrFuncMethod(BasicPropLine.class);

		//マスクオブジェクト
		if(!avoidPartial) {
			// Registered only when avoidPartial is false, so by default formulas cannot reach the
			// functions of this class.
			registAttrFuncMethod(BasicPropMask.class);
		}

		//楕円
		registAttrFuncMethod(BasicPropOval.class);
		
		//用紙
		if(!avoidPartial) {
			registAttrFuncMethod(BasicPropPaper.class);
		}
		
		//多角形
		registAttrFuncMethod(BasicPropPolygon.class);
		
		//QRコード
		String[] ignoredMethods = null;
		// With avoidPartial on, the QR code class is registered but its _ROTATE method is left
		// out; with it off, ignoredMethods stays null and every method is kept.
		if(avoidPartial) {
			//回転はそもそも受け付けられないように
			ignoredMethods = new String[]{"_ROTATE"};//一応、小文字は変換されるので大文字
		}
		registAttrFuncMethod(BasicPropQRCode.class, ignoredMethods);
		
		//レコード
		registAttrFuncMethod(BasicPropRecord.class);
		
		//正多角形
		registAttrFuncMethod(BasicPropRegPolygon.class);
		
		//繰り返しオブジェクト
		if(!avoidPartial) {
			registAttrFuncMethod(BasicPropRepeat.class);
		}
		
		//スプライン
		registAttrFuncMethod(BasicPropSpline.class);
		
		//帳票埋め込み
		registAttrFuncMethod(BasicPropSubForm.class);
		
		//テキスト
		registAttrFuncMethod(BasicPropText.class);
		
		//テキストフレーム
		registAttrFuncMethod(BasicPropTextFrame.class);
		
		// Reached only when every registration above has finished without throwing.
		registed = true;
	}
	
	/**
	 * 対象Clsのメソッドを登録マップに登録します。<br>
	 * このClsのメソッドは、AttrFunctions経由で実行されます。<br>
	 * 
	 * @param clazz 登録元Class
	 * @throws SecurityException セキュリティマネージャがあり、
	 * 呼び出し　元への　Class.getClassLoader　アクセス　許可がない場合
	 */
	private void registAttrFuncMethod(Class<? extends AbstractBasicProperties> clazz)
	throws SecurityException {
		registAttrFuncMethod(clazz, null);
	}
	
	/**
	 * 対象Clsのメソッドを登録マップに登録します。<br>
	 * このClsのメソッドは、AttrFunctions経由で実行されます。<br>
	 * 
	 * @param clazz 登録元Class
	 * @param ignoredMethods 登録しないメソッド
	 * @throws SecurityException セキュリティマネージャがあり、
	 * 呼び出し　元への　Class.getClassLoader　アクセス　許可がない場合
	 */
	private void registAttrFuncMethod(Class<? extends AbstractBasicProperties> clazz, String[] ignoredMethods)
	throws SecurityException {
		// A null class registers nothing and is not treated as an error.
		if (clazz == null) {
			return;
		}

		Method[] m = null;
		try {
			// getMethods returns public methods only, including inherited ones, so underscore
			// methods declared on AbstractBasicProperties are registered once under each subclass
			// name.
			m = clazz.getMethods();
		} catch (SecurityException e1) {
			throw e1;
		}
		
		if (m == null) {
			return;
		}

		final int mLength = m.length;
		for (int i = 0; i < mLength; i++) {
			String mName = m[i].getName();
			int args = m[i].getParameterTypes().length;
			// The key is the class name, the method name and the argument count. For example, a
			// method _ROTATE with one parameter on jp.co.cybelio.component.BasicPropText gets the key
			// "jp.co.cybelio.component.BasicPropText_ROTATE_1". Overloads with the same count share a
			// key, and the last one put wins.
			String funcName = clazz.getName() + mName + "_" + args;
			
			//アンダーバーで始まる関数のみ登録する
			if (mName.startsWith("_")) {
				//除外関数でなければ登録
				if(!isExcludeMethod(mName, ignoredMethods)) {
					methodMap.put(funcName, m[i]);
				}
			}
		}
	}

	/**
	 * メソッド名が除外対象かどうかを調べます。<br>
	 * 文字は大文字でも小文字でもまとめて小文字に変換して比較する。<br>
	 * 
	 * @param methodName メソッド名（先頭のアンダーバーはあり）
	 * @param ignoredMethods 除外配列
	 * @return 除外対象ならtrue
	 */
	private boolean isExcludeMethod(String methodName, String[] ignoredMethods) {
		// A null or empty exclusion array excludes nothing, and null entries inside it are
		// skipped.
		int numberOfMethods = 0;
		if(ignoredMethods != null) {
			numberOfMethods = ignoredMethods.length;
		}
		for(int i = 0; i < numberOfMethods; i++) {
			String incName = ignoredMethods[i];
			if(incName == null) {
				continue;
			}
			// The comparison ignores case, so "_ROTATE" in the list also excludes a method named
			// "_rotate".
			if(incName.toLowerCase().equals(methodName.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	
}
