/*
 * Keeps one shared registry that maps each request handler to the number of font paths registered
 * for it. A WeakHashMap holds the handlers, so an entry disappears once its handler is no longer
 * otherwise reachable. regist overwrites any earlier count.
 */
package jp.co.cybelio.forme2.formeHandler;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * リクエスタごとのフォントパス登録数を管理するクラスです。
 * このクラスはシングルトンになっています。
 */
final class FormeRequestedFontPathRegistManager {
	
	/**
	 * シングルトンのインスタンスを提供します
	 */
	static final FormeRequestedFontPathRegistManager FontPathRegister = new FormeRequestedFontPathRegistManager();
	
	/** リクエスタに対して登録した数 */
	private final Map<FormeRequestHandler2<?, ?, ?, ?>, Integer> fontPathRegister;
	
	private FormeRequestedFontPathRegistManager(){
		this.fontPathRegister = new WeakHashMap<FormeRequestHandler2<?,?,?,?>, Integer>();
	}
	
	/**
	 * 指定されたリクエスタに、指定された数を登録します。
	 * 
	 * @param requester リクエスタ
	 * @param registNum 指定の数
	 */
	void regist(FormeRequestHandler2<?, ?, ?, ?> requester, int registNum){
		fontPathRegister.put(requester, registNum);
	}
	
	/**
	 * 指定されたリクエスタに登録されている数を返します。
	 * 
	 * @param requester リクエスタ
	 * @return 指定されたリクエスタに登録されている数、未登録の場合-1
	 */
	int getCount(FormeRequestHandler2<?, ?, ?, ?> requester){
		try {
			// For a missing entry get returns null and intValue throws NullPointerException, which
			// the catch turns into -1.
			return fontPathRegister.get(requester).intValue();
		}catch (Exception e) {
			return -1;
		}
	}
	

}
