/*
 * One function argument: its text, source span in the parsed string, and quoting character.
 */
package jp.co.cybelio.formula;

public class AttrComoutArgData {
	String arg;
	int comStartIdx;
	int comEndIdx;
	char delimiter;
}
