package jp.co.cybelio.util;

import java.util.Hashtable;

/**
 * コンフィグテーブルのベース．
 */
public class ConfigTable implements ConfigTableInfo {
	
	/** 設定値テーブル */
	protected Hashtable configTable = new Hashtable();
    
    /* (非 Javadoc)
     * @see jp.co.cybelio.util.ConfigTableInfo#getBooleanProperty(java.lang.String)
     */
    public boolean getBooleanProperty(String key) {
        // Values are stored as strings; a missing key gives null, which Boolean.valueOf reads as
        // false.
        return Boolean.valueOf((String)configTable.get(key)).booleanValue();
    }
    /* (非 Javadoc)
     * @see jp.co.cybelio.util.ConfigTableInfo#getIntegerProperty(java.lang.String)
     */
    public int getIntegerProperty(String key) {    	
        // A missing key passes null, so parseInt throws NumberFormatException, as does any
        // non-integer value.
        return Integer.parseInt((String)configTable.get(key));
    }
    /* (非 Javadoc)
     * @see jp.co.cybelio.util.ConfigTableInfo#getFloatProperty(java.lang.String)
     */
    public float getFloatProperty(String key) {
        // A missing key passes null, so parseFloat throws NullPointerException rather than
        // returning a default.
        return Float.parseFloat((String)configTable.get(key));
    }
    /* (非 Javadoc)
     * @see jp.co.cybelio.util.ConfigTableInfo#getStringProperty(java.lang.String)
     */
    public String getStringProperty(String key) {
        // A key stored by another setter comes back as its string form, for example true gives
        // "true".
        return (String)configTable.get(key);
    }
    /* (非 Javadoc)
     * @see jp.co.cybelio.util.ConfigTableInfo#setProperty(java.lang.String, boolean)
     */
    public void setProperty(String key, boolean value) {
        configTable.put(key, String.valueOf(value));
    }
    
    /* (非 Javadoc)
     * @see jp.co.cybelio.util.ConfigTableInfo#setProperty(java.lang.String, int)
     */
    public void setProperty(String key, int value) {
        configTable.put(key, String.valueOf(value));
    }
    
    /* (非 Javadoc)
     * @see jp.co.cybelio.util.ConfigTableInfo#setProperty(java.lang.String, float)
     */
    public void setProperty(String key, float value) {
        configTable.put(key, String.valueOf(value));
    }
    
    /* (非 Javadoc)
     * @see jp.co.cybelio.util.ConfigTableInfo#setProperty(java.lang.String, java.lang.String)
     */
    public void setProperty(String key, String value) {
        // Hashtable rejects null, so a null key or value throws NullPointerException.
        configTable.put(key, value );
    }

    
}
