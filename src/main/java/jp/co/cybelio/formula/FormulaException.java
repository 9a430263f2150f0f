/*
 * Unchecked base exception for script errors that holds an error code and a target throwable. The
 * message always ends with " =[code]". With a cause, the cause's message is used and the cause
 * becomes the target; with a text message, the exception is its own target.
 */
package jp.co.cybelio.formula;

/**
 * Formula(Script)実行で発生したエラーを通知する例外
 *
 */
public class FormulaException extends RuntimeException {
    public static final String cvsid = "$Revision: 8.0 $";
    
    private static final long serialVersionUID = 8803724497201985569L;
    
    private int errCode;
    private Throwable exception;
    
    public FormulaException(int errCode, Throwable exception) {
        // A null exception argument throws NullPointerException here.
        super(exception.getMessage() + " =[" + errCode + "]");
        this.errCode = errCode;
        this.exception = exception;
    }
    
    public FormulaException(int errCode, String msg) {
	    super(msg + " =[" + errCode + "]");
	    this.errCode = errCode;
	    this.exception = this;
	}
    public int getErrorCode() {
        return errCode;
    }

    public Throwable getTargetException() {
        return exception;
    }
}
