/*
 * Reports a formula argument that needs correcting. It carries the offending value and, depending
 * on the constructor, the function name, the argument index and a corrected value. Every
 * constructor builds its message from errValue.toString(), so a null errValue throws
 * NullPointerException before the exception exists. FormulaException appends the code: with
 * errCode 5, func SUM, index 2, errValue x and correct y, the message becomes "[x](in SUM[2])
 * should be corrected to [y]. =[5]".
 */
package jp.co.cybelio.formula;

/**
 * Formula(Script)実行で発生したエラーを通知する例外
 *
 */
public class FormulaArgException extends FormulaException {
    public static final String cvsid = "$Revision: 8.0 $";
    
    private static final long serialVersionUID = 8803724497201985569L;
    
    /**
     * The two constructors without a function leave func null and index 0.
     */
    private String func;
    private int index;
    private Object errValue;
    /** 修正後の正しい値 */
    private String correct;
    
    public FormulaArgException(int errCode, Object errValue) {
      super (errCode, "[" + errValue.toString() + "] should be corrected.");
      setErrValue(errValue);
    }
    
    /**
     * The corrected value is stored only by the two constructors that take it; otherwise
     * getCorrect returns null.
     */
    public FormulaArgException(int errCode, Object errValue, String correct) {
      super (errCode, "[" + errValue.toString()
              + "] should be corrected to [" + correct + "].");
      setErrValue(errValue);
      setCorrect(correct);
    }
    
    /**
     * Records the function name and argument position so that callers can locate the bad argument
     * without parsing the message.
     */
    public FormulaArgException(int errCode, String func, int index, Object errValue) {
      super (errCode, "[" + errValue.toString() + "](in " + func 
              + "[" + index + "]) should be corrected.");
      setFunc(func);
      setIndex(index);
      setErrValue(errValue);
    }
    
    public FormulaArgException(int errCode, String func, int index, Object errValue, String correct) {
      super (errCode, "[" + errValue.toString() + "](in " + func 
              + "[" + index + "]) should be corrected to [" + correct + "].");
      setFunc(func);
      setIndex(index);
      setErrValue(errValue);
      setCorrect(correct);
    }

    /**
     * @param func セットする func。
     */
    public void setFunc(String func) {
        this.func = func;
    }
    /**
     * @return func を戻します。
     */
    public String getFunc() {
        return func;
    }
    /**
     * @param index セットする index。
     */
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * @return index を戻します。
     */
    public int getIndex() {
        return index;
    }
    /**
     * @param value セットする errValue。
     */
    public void setErrValue(Object value) {
        errValue = value;
    }
    /**
     * @return errValue を戻します。
     */
    public Object getErrValue() {
        return errValue;
    }

    /**
     * @param c セットする correct。
     */
    public void setCorrect(String c) {
        correct = c;
    }
    /**
     * @return correct を戻します。
     */
    public String getCorrect() {
        return correct;
    }
}
