/*
 * Contract for debug output: a mode query and a message printer.
 */
package jp.co.cybelio.vfreport;

/**
 * FORMEのデバック情報出力.
 * 
 *
 */
interface FormeDebugLogger {
	
	boolean mode();
	void debugPrint(String message);

}
