/*
 * Creates the DocumentBuilderFactory used for report XML; props is ignored, so each call returns a
 * new default JDK factory.
 */
package jp.co.cybelio.vfreport;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.co.cybelio.util.FileProperties;

/**
 * 帳票XMLを読むためのDocumentBuilderFactoryを作る.
 */
public class VfrDocumentBuilderFactory {
	/**
	 * 設定に依らず、JDK標準のファクトリを返す.
	 */
	public static DocumentBuilderFactory newInstance(FileProperties props) {
		return DocumentBuilderFactory.newInstance();
	}
}
