/*
 * Base for error handles that keep a target string and an optional parameter. withParam records
 * which constructor ran, so a null param passed on purpose still counts as present.
 */
package jp.co.cybelio.forme2.formeHandler;

abstract class AbstractErrorHandle {

	protected final String target;
	protected final Object param;
	protected final boolean withParam;
	
	protected AbstractErrorHandle(String target, Object param){
		this.target = target;
		this.param = param;
		this.withParam = true;
	}
	
	protected AbstractErrorHandle(String target){
		this.target = target;
		this.param = null;
		this.withParam = false;
	}
 
}
