/*
 * Holds one name and value pair for form capture, with a flag telling whether the value is the
 * initial one; nothing changes after construction.
 */
package jp.co.cybelio.component;

/**
 * フォーム取り込み（FormFramework）用の変数（名前と値）。
 */
public class Variable4FF {

	private String name;
	private String value;
	/** 初期値か */
	private boolean init;

	public Variable4FF(String name, String value, boolean init) {
		this.name = name;
		this.value = value;
		this.init = init;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public boolean isInit() {
		return init;
	}
}
