package jp.co.cybelio.util;

/**
 * コンフィグテーブルのインターフェース．
 */
public interface ConfigTableInfo {
	
	/**
	 * ConfigTableのgetter．StringをBooleanに変換して返す．
	 * @param key キー（プロパティ名）
	 * @return プロパティ値
	 */
    public boolean getBooleanProperty(String key);
	
	/**
	 * ConfigTableのgetter．StringをIntegerに変換して返す．
	 * @param key キー（プロパティ名）
	 * @return プロパティ値
	 */
    public int getIntegerProperty(String key);
	
	/**
	 * ConfigTableのgetter．StringをFloatに変換して返す．
	 * @param key キー（プロパティ名）
	 * @return プロパティ値
	 */
    public float getFloatProperty(String key);
    
	/**
	 * ConfigTableのgetter．Stringをそのまま返す．
	 * @param key キー（プロパティ名）
	 * @return プロパティ値
	 */
    public String getStringProperty(String key);
	
	/**
	 * ConfigTableのsetter．値をBooleanからStringへ変換して格納する．
	 * @param key キー（プロパティ名）
	 * @param value プロパティ値
	 */
    public void setProperty(String key, boolean value);
	
	/**
	 * ConfigTableのsetter．値をIntegerからStringへ変換して格納する．
	 * @param key キー（プロパティ名）
	 * @param value プロパティ値
	 */
    public void setProperty(String key, int value);
	
	/**
	 * ConfigTableのsetter．値をFloatからStringへ変換して格納する．
	 * @param key キー（プロパティ名）
	 * @param value プロパティ値
	 */
    public void setProperty(String key, float value);
    
	/**
	 * ConfigTableのsetter．値をそのままStringとして格納する．
	 * @param key キー（プロパティ名）
	 * @param value プロパティ値
	 */
    public void setProperty(String key, String value);
    
}
