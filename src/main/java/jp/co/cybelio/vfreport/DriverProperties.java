/*
 * Presents the given Properties as FileProperties for driver settings, adding nothing.
 */
package jp.co.cybelio.vfreport;

import java.util.Properties;

import jp.co.cybelio.util.FileProperties;

/**
 * 出力ドライバの設定.
 */
public class DriverProperties extends FileProperties {
	public DriverProperties(Properties props) {
		super(props);
	}
}
