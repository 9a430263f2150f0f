/*
 * Script error tied to an item condition. The code and message go to FormulaException, while the
 * item name and function name stay null until a caller sets them.
 */
package jp.co.cybelio.formula;

/**
 * Formula(Script)実行で発生したエラーを通知する例外
 *
 */
public class FormulaItemCondException extends FormulaException {
    public static final String cvsid = "$Revision: 8.0 $";
    
    private static final long serialVersionUID = 8028862157204733729L;
    
    private String itemName;
    private String func;
    
    /**
     * Takes only a code and a message; setItemName and setFunc must be called afterwards to record
     * the context.
     */
    public FormulaItemCondException(int errCode, String msg) {
        super (errCode, msg);
    }

    /**
     * @param f セットする func。
     */
    public void setFunc(String f) {
        func = f;
    }
    /**
     * @return func を戻します。
     */
    public String getFunc() {
        return func;
    }
    /**
     * @param name セットする itemName。
     */
    public void setItemName(String name) {
        itemName = name;
    }
    /**
     * @return itemName を戻します。
     */
    public Object getItemName() {
        return itemName;
    }
}
