package jp.co.cybelio.calculate;

/**
 * 演算（関数呼び出し、演算子）の被演算子です。getName() と getArguments() で中身を返します。
 */
public class Operation extends Operand {
}
