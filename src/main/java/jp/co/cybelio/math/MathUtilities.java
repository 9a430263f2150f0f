/*
 * Helpers for BigDecimal values: the power-of-ten unit of a value, integer floor and ceiling, and
 * string conversion. The static block looks up toPlainString and stripTrailingZeros by reflection
 * once. convertToString calls them only if the lookup worked and otherwise uses plain toString.
 */
package jp.co.cybelio.math;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;

public class MathUtilities {

	private static Method TO_PLAINSTRING_METHOD;

	private static Method STRIP_TRAILING_ZERO_METHOD;

	static {
		TO_PLAINSTRING_METHOD = null;
		STRIP_TRAILING_ZERO_METHOD = null;
		// A lookup that throws leaves its field null, and convertToString treats null as not
		// available.
		try {
			TO_PLAINSTRING_METHOD = BigDecimal.class.getMethod("toPlainString", new Class<?>[] {});
			STRIP_TRAILING_ZERO_METHOD = BigDecimal.class.getMethod("stripTrailingZeros", new Class<?>[] {});
		} catch (Throwable throwable) {
			// methods not available
		}
	}

	public static BigDecimal getValueUnit(BigDecimal bigDecimal) {
		// Null input keeps level 0, so the result is 1.
		int level = 0;
		if (bigDecimal != null) {
			double doubleValue = bigDecimal.doubleValue();
			if (doubleValue == Double.POSITIVE_INFINITY || doubleValue == Double.NEGATIVE_INFINITY) {
				// Values beyond double range count integer digits instead: unscaled 12345 with
				// scale 1 is 1234.5, and 5 minus 1 gives 4, so level is 3 and the unit is 1000.
				int scale = bigDecimal.scale();
				int length = bigDecimal.unscaledValue().toString().length();
				if (length - scale > 0)
					level = length - scale - 1;
				else
					level = length - scale;
			} else {
				// Power of ten nearest the value, rounded in log space: 450 gives 1000 and 0.04
				// gives 0.1; zero or negative input makes the log NaN or infinite.
				level = (int) Math.round((Math.log(doubleValue) / Math.log(10)));
			}
		}
		// Multiplies up to 10 to the absolute level; a negative level takes the reciprocal at 16
		// decimal places, so level -2 gives 0.01.
		BigDecimal unit = NumericalConstants.VALUE_1D;
		for (int i = 0; i < Math.abs(level); i++)
			unit = unit.multiply(NumericalConstants.VALUE_10L);
		if (level < 0)
			unit = NumericalConstants.VALUE_1D.divide(unit, 16, BigDecimal.ROUND_HALF_EVEN);
		return unit;
	}

	public static BigDecimal floor(BigDecimal pNum) {
		// Scale zero or less means no fractional digits, so the value is its own floor.
		if (pNum.scale() <= 0) {
			return pNum;
		} else {
			// ( ex: pNum=3.05 )
			BigInteger lBi = pNum.toBigInteger(); // = 3
			if (pNum.compareTo(new BigDecimal(lBi)) == 0) {
				return pNum;
			} else {
				// toBigInteger truncates toward zero, so only negative values move down by one.
				if (pNum.signum() < 0) {
					// pNum < 0
					lBi = lBi.subtract(BigInteger.ONE); // ex: -4 = -3 - 1
				}
				return new BigDecimal(lBi);
			}
		}
	}

	public static BigDecimal ceil(BigDecimal pNum) {
		if (pNum.scale() <= 0) {
			return pNum;
		} else {
			BigInteger lBi = pNum.toBigInteger();
			if (pNum.compareTo(new BigDecimal(lBi)) == 0) {
				return pNum;
			} else {
				// For negatives truncation already gives the ceiling, as -3.05 gives -3.
				if (pNum.signum() > 0) {
					// pNum > 0
					lBi = lBi.add(BigInteger.ONE); // ex: 4 = 3 + 1
				}
				return new BigDecimal(lBi);
			}
		}
	}

	public static String convertToString(BigDecimal val, boolean usePlainString, boolean stripTrailingZeros) {
		BigDecimal result = val;
		// Both reflective calls swallow their exceptions, so a failed strip keeps the original
		// value and a failed plain conversion falls through to toString.
		try {
			if (stripTrailingZeros && STRIP_TRAILING_ZERO_METHOD != null) {
				result = (BigDecimal) STRIP_TRAILING_ZERO_METHOD.invoke(result, new Object[] {});
			}
		} catch (InvocationTargetException invocationtargetexception) {
		} catch (IllegalAccessException illegalaccessexception) {
		} catch (Exception exception) {
		}
		try {
			if (usePlainString && TO_PLAINSTRING_METHOD != null)
				return TO_PLAINSTRING_METHOD.invoke(result, new Object[] {}).toString();
		} catch (InvocationTargetException invocationtargetexception) {
		} catch (IllegalAccessException illegalaccessexception) {
		} catch (Exception exception) {
		}
		return result.toString();
	}

}
