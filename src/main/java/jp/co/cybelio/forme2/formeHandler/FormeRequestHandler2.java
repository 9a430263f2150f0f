package jp.co.cybelio.forme2.formeHandler;

import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess;
import jp.co.cybelio.vfreport.FormeAccessConnection;

/**
 * テキストエリア組版エンジンの窓口です。
 * <br>
 * Requests are dot-separated paths ("init.general-svf.font-path", "&lt;area&gt;.region.rect", ...);
 * the access objects are the typed form of the same requests.
 *
 * @param <T> リクエストキー
 * @param <L> ロガー
 * @param <U> 文字サイズ
 * @param <C> クラスタ文字列
 */
public class FormeRequestHandler2<T, L, U, C> implements TextAreaAccess<T, L, U, C> {

	private static final String TODO = "FormeRequestHandler2: Text frames in printed forms: the forme2 text-area engine";

	/** バージョン */
	private int version;
	/** リビジョン */
	private int revision;
	/** デザイナーモード */
	private boolean uiMode;

	public FormeRequestHandler2() {
	}

	public FormeRequestHandler2(int version, int revision, boolean uiMode) {
		this.version = version;
		this.revision = revision;
		this.uiMode = uiMode;
	}

	public Object set(final T type, final Object params) {
		throw new UnsupportedOperationException(TODO);
	}

	public Object get(final T type) {
		throw new UnsupportedOperationException(TODO);
	}

	public Object run(final T type) {
		throw new UnsupportedOperationException(TODO);
	}

	public FormeAccessConnection.ExtendedInitAccess<L, U> getInitAccess() {
		throw new UnsupportedOperationException(TODO);
	}

	public FormeAccessConnection.ExtendedLoadAccess<C> getLoadAccess() {
		throw new UnsupportedOperationException(TODO);
	}

	public FormeAccessConnection.ExtendedDesignerAccess getDesignerAccess() {
		throw new UnsupportedOperationException(TODO);
	}
}
