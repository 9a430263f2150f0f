/*
 * Request dispatcher: the constructor builds an ODFBuilder and three operators that share this
 * handler, and set, get and run forward the path, cast to String, to the setter, getter and
 * runner. The getter is given the runner so that it can read the result the runner stores.
 * Failures during initialization are reported on the enabled channels and rethrown as
 * UnsupportedOperationException.
 */
package jp.co.cybelio.ODFFormHandler;

import java.util.Map;

import jp.co.cybelio.forme4.odf.ODFBuilder;
import jp.co.cybelio.forme4.outfit.cadre.ODFOperator;
import jp.co.cybelio.forme4.util.misc.OwnInfo;

/**
 * 設定・取得・流し込みの各要求を、それぞれのオペレーターへ振り分ける。
 */
@SuppressWarnings("all")
class ODFFormRequestHandler extends AbstractRequestHandler implements ODFFormHandler {

	private transient OperationHandler setter;
	private transient OperationHandler getter;
	private transient SyncDataOperationHandler runner;
	protected transient ODFBuilder builder;
	protected transient ODFOperator odfOpr;
	protected transient String odfFileURI;
	protected transient String[] colorIndexTable;
	protected transient String[] fullFontIndexTable;
	protected transient String[] halfFontIndexTable;
	private transient String[] fieldNameList;
	private transient Map subFontTable;
	private transient String systemFontPath;

	public ODFFormRequestHandler() {
		this.init();
	}

	protected String getVersionInfo() {
		return new OwnInfo().getFullVersion();
	}

	private void init() {
		try {
			builder = ODFBuilder.builder((byte) 3);
			setter = new ODFFormRequestSetter(this);
			// The runner must exist before the getter, because the getter takes it as the
			// reference it reads sync data from.
			runner = new ODFFormRequestRunner(this);
			getter = new ODFFormRequestGetter(this, runner);
			colorIndexTable = null;
			fullFontIndexTable = null;
			halfFontIndexTable = null;
			fieldNameList = null;
			systemFontPath = null;
		} catch (Throwable t) {
			if (true == showLog) {
				t.printStackTrace();
			}
			// Inside the constructor isOutLog still has its default false, so only the console
			// channel can report here.
			if (true == isDebugPrint()) {
				debugPrint(t);
			}
			throw new UnsupportedOperationException(t);
		}
	}

	public Object run(Object str) {
		// A path that is not a String raises ClassCastException here; the same cast applies to set
		// and get.
		return runner.doOperation((String) str);
	}

	public Object set(Object str, Object set2) {
		return setter.doOperation((String) str, set2);
	}

	public Object get(Object str) {
		return getter.doOperation((String) str);
	}
}
