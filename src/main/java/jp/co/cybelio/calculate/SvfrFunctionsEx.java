package jp.co.cybelio.calculate;

import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.util.FileProperties;

/**
 * 拡張された組み込み関数セットです（属性関数セットの基底）。
 * <br>
 * Attribute functions have the NULL type; here a NULL-typed operand may be the result of if and
 * select, so that if(cond, set_function(...)[, other_function(...)]) compiles to NULL.
 */
public class SvfrFunctionsEx extends SvfrFunctions {

	public SvfrFunctionsEx(FileProperties props, ClusteredStringBuilder builder) {
		super(props, builder);
	}

	@Override
	protected Operand getReturnType(Operand o) {
		Operand type = super.getReturnType(o);
		// Only when the base class finds no return type and the operand is NULL-typed does the
		// result become NULL; other results pass through unchanged.
		if (type == null && o.isNull()) {
			type = NULL;
		}
		return type;
	}
}
