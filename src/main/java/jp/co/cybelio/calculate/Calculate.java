package jp.co.cybelio.calculate;

/**
 * 計算式のコンパイラです。
 * <br>
 * compile parses a formula into an Operand tree, resolving names through the resolver and
 * functions through the function set; getValue() on the result evaluates it.
 */
public class Calculate {

	/** 関数セット */
	private final SvfrFunctions functions;

	public Calculate(SvfrFunctions functions) {
		this.functions = functions;
	}

	/**
	 * 計算式をコンパイルします。
	 *
	 * @param formula 計算式
	 * @param resolver 外部データリゾルバ
	 * @return 式の木
	 */
	public Operand compile(String formula, ExternalDataResolver resolver) throws Exception {
		throw new UnsupportedOperationException("Calculate: Attribute-formula expressions: the calculate package");
	}

	public SvfrFunctions getFunctions() {
		return functions;
	}
}
