/*
 * Chart-side formula error that adds no state of its own; both constructors hand the error code
 * and the cause or message straight to FormulaException, which builds the final text.
 */
package jp.co.cybelio.formula;

/**
 * Formula(Script)で発生したエラーを通知する例外
 *
 */
public class ChartFormulaException extends FormulaException {
  public static final String cvsid = "$Revision: 8.0 $";
  private static final long serialVersionUID = 1518257633675600387L;

  /**
   * コンストラクタ
   * 
   * @param errCode 例外コード
   * @param throwable 例外
   */
  public ChartFormulaException(int errCode, Throwable throwable) {
    super(errCode, throwable);
  }

  public ChartFormulaException(int errCode, String msg) {
    super(errCode, msg);
  }
}
