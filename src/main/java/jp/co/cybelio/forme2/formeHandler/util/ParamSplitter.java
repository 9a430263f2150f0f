/*
 * Splits a string on one separator character and returns one token per call. index is -1 when only
 * the last token remains and -2 once everything has been returned. For example, "a,,b" gives "a",
 * "", "b", and text with no separator is returned whole, once.
 */
package jp.co.cybelio.forme2.formeHandler.util;

public final class ParamSplitter {
	public ParamSplitter(final String text, final char needle){
		this.param=text;
		this.separator = needle;
		this.nextIndex=text.indexOf(needle);
		if(0>this.nextIndex) {
			this.index=-1;
		}
	}
	private final char separator;
	private String param;
	private int index;
	private int nextIndex;
	public boolean hasMoreTokens() {
		return -2<this.index;
	}
	/**
	 * Calling this after hasMoreTokens returns false throws NullPointerException, because param
	 * has been set to null.
	 */
	public String nextToken() {
		final String param = this.param;
		final String token;
		final int elementIndex;
		switch(elementIndex=this.index) {
		case -1:
			this.index=-2;
			token=param;
			this.param=null;

			break;
		default:
			token=param.substring(elementIndex,this.nextIndex);
			this.param=param.substring(
					this.nextIndex+1
					);
			if(0>(this.nextIndex=this.param.indexOf(this.separator))) {
				this.index=-1;
			}
			break;
		}
		return token;
	}
}
