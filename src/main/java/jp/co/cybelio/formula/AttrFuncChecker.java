/*
 * Checks formula arguments and item references for the attribute functions: numbers against ranges
 * or fixed sets, strings for type and syntax, and whether one item may borrow another item's
 * style. Most checks come in pairs: an Operand check returns false for a value of the wrong kind,
 * and only when the operand isStabile passes its number to the matching isValid method; otherwise
 * it accepts. Each isValid method returns false on failure, or throws a FormulaArgException
 * (usually code -739, with the allowed range as text) when throwException is set. Limits that
 * depend on context come from the resolver (current form, item, locale) and the detector, which
 * setParent takes from the parent AttrFunctions.
 */
package jp.co.cybelio.formula;

import java.util.List;

import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.component.BasicPropBitmap;

/**
 * Holds no per-call state: each check reads the resolver and detector at call time, so its result
 * follows the current form and item, and the throwException flag.
 */
public class AttrFuncChecker {
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * Owner of this checker; resolver and detector below are copied from it, so replacing it
	 * through setParent also replaces both helpers.
	 */
	private AttrFunctions parent;
	
	/**
	 * Supplies the current form, item and locale, and finds items by name; when it is an
	 * AttrResolverImpl its manager also caches parsed specifier strings.
	 */
	private AttrResolver resolver;
	
	/**
	 * Answers questions about forms and items (maximum numbers, compatibility, item kinds) used to
	 * derive limits and reference rules.
	 */
	private AttrDetector detector;
	
	/**
	 * When true, failing checks throw a FormulaArgException or FormulaItemCondException instead of
	 * returning false; package-visible and false by default.
	 */
	boolean throwException = false;
	
	
	/**
	 * Copies resolver and detector from the new parent. A null value throws code -737, but only
	 * after parent has been set to null; resolver and detector keep their earlier values.
	 */
	public void setParent(AttrFunctions value) {
		parent = value;
		
		if (parent != null) {
			resolver = parent.getResolver();
			detector = parent.getDetector();
		} else {
			throw new FormulaException(-737, "AttrFunctions==null : set at [AttrFuncChecker].");
		}
	}

	public void setThrowException(boolean value) {
		throwException = value;
	}
	
	public boolean isThrowException() {
		return throwException;
	}
	
	/**
	 * Delegates to setParent, so building a checker with a null parent fails with code -737.
	 */
	public AttrFuncChecker(AttrFunctions parent) {
		setParent(parent);
	}

	/**
	 * Non-number operands fail; a number that is not stabile passes unchecked, because its value
	 * is not examined here.
	 */
	public boolean isBooleanInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidBoolean(target.doubleValue());
		}
		return true;
	}
	
	/**
	 * Only exactly 0.0 or 1.0 pass; for example 0.5 and 2 both fail with expected text "0 | 1".
	 */
	public boolean isValidBoolean(double arg) {
		if (!((arg == 0. || arg == 1.) && (arg % 1 == 0))) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "0 | 1");
			}
			return false;
		}
		return true;
	}

	
	/**
	 * Accepts the same values as the boolean check: numbers that, when stabile, are 0 or 1.
	 */
	public boolean isConvertInt(Operand target) {
		return isBooleanInt(target);
	}

	/**
	 * The lower bound depends on the current item: if the resolver has one and the detector
	 * reports it as FrmConvertible, index 0 is also allowed. With no current item, the minimum
	 * stays 1.
	 */
	public boolean isColorInt(Operand target, boolean isExt) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			boolean isConv = false;
			Object vitem = resolver.getCurItem();
			if (vitem != null) {
				if (detector.isFrmConvertible(vitem)) {
					isConv = true;
				}
			}
			return isValidColorIndex(target.doubleValue(), isExt, isConv);
		}
		return true;
	}
	
	/**
	 * Range is min..max with whole numbers only: min is 0 when isConv, else 1; max is 256 when
	 * isExt, else 16. For example 0 with isConv false and isExt false fails with "1 - 16"; 200
	 * passes only when isExt.
	 */
	public boolean isValidColorIndex(double arg, boolean isExt, boolean isConv) {
		int min;
		if (isConv) {
			min = 0;
		} else {
			min = 1;
		}
		int max;
		if (isExt) {
			max = 256;
		} else {
			max = 16;
		}
		
		if (! (min <= arg && arg <= max && arg % 1 == 0)) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, min + " - " + max);
			}
			return false;
		}
		return true;
	}

	/**
	 * The int keyTimes is boxed to a non-null Integer, so the limit always comes from the caller
	 * here, never from the form.
	 */
	public boolean isTuzuriInt(Operand target, int keyTimes) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidTuzuriNo(target.doubleValue(), keyTimes);
		}
		return true;
	}
	
	public boolean isValidTuzuriNo(double arg) {
		return isValidTuzuriNo(arg, null);
	}
	
	/**
	 * The upper bound starts as the form's maximum from the detector, is replaced by keyTimes when
	 * given, and falls back to 30 when the result is zero or negative. The message lists "1" alone
	 * for a bound of 1, "1 | 2" for 2, and "1 - N" above that; for example 31 against a bound of
	 * 30 fails with "1 - 30".
	 */
	public boolean isValidTuzuriNo(double arg, Integer keyTimes) {
		int keyTuzuriNum = detector.getMaxTuzuriNum(resolver.getCurForm());
		
		if (keyTimes != null) {
			keyTuzuriNum = keyTimes.intValue();
		}
		
		if (keyTuzuriNum <= 0) {
			keyTuzuriNum = 30;
		}
		
		if (! (1 <= arg && arg <= keyTuzuriNum && arg % 1 == 0)) {
			if (throwException) {
				String op = String.valueOf(1);
				if (1 < keyTuzuriNum) {
					op += (2 == keyTuzuriNum ? " | " : " - ");
					op += keyTuzuriNum;
				}
				throw new FormulaArgException(-739, arg, op);
			}
			return false;
		}
		return true;
	}
	
	public boolean isUnitInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidUnitInt(target.doubleValue());
		}
		return true;
	}
	
	/**
	 * Accepts whole numbers 0 through 3 only; 1.5 fails on the fraction test even though it is in
	 * range.
	 */
	public boolean isValidUnitInt(double arg) {
		if (!(0 <= arg && arg <= 3 && arg % 1 == 0)) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "0 - 3");
			}
			return false;
		}
		return true;
	}
	
	public boolean isValidCoord(double arg) {
		return isValidCoord(arg, null);
	}
	
	/**
	 * Accepts -10000 to 100000 inclusive with fractions allowed; mag plays no part in the result.
	 */
	public boolean isValidCoord(double arg, Integer mag) {
		if (arg < -10000. || arg > 100000.) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "-10000.0 - 100000.0");
			}
			return false;
		}
		return true;
	}

	public boolean isValidCoord(int arg) {
		return isValidCoord(arg, null);
	}
	
	/**
	 * Same bounds as the double version; the int is widened for the comparison and passed as a
	 * double to the exception.
	 */
	public boolean isValidCoord(int arg, Integer mag) {
		if (arg < -10000. || arg > 100000.) {
			if (throwException) {
				throw new FormulaArgException(-739, (double) arg, "-10000.0 - 100000.0");
			}
			return false;
		}
		return true;
	}
	
	public boolean isItem(Operand target) {
		return (target.isItem());
	}
	
	public boolean isPositiveInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isPositiveInt(target.doubleValue());
		}
		return true;
	}

	/**
	 * Requires a whole number of at least 1; 0 and 2.5 both fail.
	 */
	public boolean isPositiveInt(double arg) {
		if (!((arg >= 1) && (arg % 1 == 0))) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "positive integer");
			}
			return false;
		}
		return true;
	}

	public boolean isInnerInteger(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isInnerInteger(target.doubleValue());
		}
		return true;
	}

	/**
	 * Passes any value inside the 32-bit int range, fractions included, so 3.7 passes and
	 * 2147483648 fails.
	 */
	public boolean isInnerInteger(double arg) {
		if (!((arg < -2.147483648E09) || (arg > 2.147483647E09))) {
			return true;
		} else {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "-2147483648 - 2147483647");
			}
			return false;
		}
	}
	
	public boolean isBrightNumber(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidBright(target.doubleValue());
		}
		return true;
	}
	
	/**
	 * Accepts 0 to 100 inclusive with fractions allowed.
	 */
	public boolean isValidBright(double arg) {
		if (arg < 0 || arg > 100) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "0 - 100");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * charOrfig picks the rule: 1 checks a character scale, 2 a figure scale, and any other value
	 * accepts a stabile number without a range check.
	 */
	public boolean isScaleNumber(Operand target, boolean useRange, int charOrfig) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			double value = target.doubleValue();
			if (charOrfig == 1) {
				return isValidCharScale(value, useRange);
			} else if (charOrfig == 2) {
				return isValidFigScale(value, useRange);
			}
		}
		return true;
	}
	
	/**
	 * Without useRange only the listed steps pass (3 passes, 5 fails); with useRange any value
	 * from 0.5 to 10.0 passes, including 5.
	 */
	public boolean isValidCharScale(double arg, boolean useRange) {
		if (!useRange) {
			if (arg != 0.5 && arg != 1 && arg != 2 && arg != 3 && arg != 4 && arg != 6 && arg != 8) {
				if (throwException) {
					throw new FormulaArgException(-739, arg, "0.5 | 1 | 2 | 3 | 4 | 6 | 8");
				}
				return false;
			}
		} else if (arg < 0.5 || arg > 10.0) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "0.5 - 10.0");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * The limits come out as 0.01 to 100 for either value of useRange; the message is built from
	 * min and max, giving "0.01 - 100.0".
	 */
	public boolean isValidFigScale(double arg, boolean useRange) {
		double min = 0;
		double max = 0;
		
		if (!useRange) {
			min = 0.01;
			max = 100;
		} else {
			min = 0.01;
			max = 100;
		}
		
		if (arg < min || arg > max) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, min + " - " + max);
			}
			return false;
		}
		return true;
	}
	
	
	/**
	 * Only the first operand is examined; target2 is not read.
	 */
	public boolean isMarginNumber(Operand target1, Operand target2) {
		if (!target1.isNumber()) {
			return false;
		}
		if (target1.isStabile()) {
			return isValidMargin(target1.doubleValue());
		}
		return true;
	}
	
	public boolean isValidMargin(double arg) {
		return isValidMargin(arg, null);
	}
	
	/**
	 * Accepts -1000 to 1000 inclusive; mag does not take part.
	 */
	public boolean isValidMargin(double arg, Integer mag) {
		if (arg < -1000 || arg > 1000) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "-1000.0 - 1000.0");
			}
			return false;
		}
		return true;
	}

	public boolean isAlignTypeInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidAlignTypeInt(target.doubleValue());
		}
		return true;
	}
	
	/**
	 * Only whole numbers 4, 5 and 6 pass, reported as "4 - 6".
	 */
	public boolean isValidAlignTypeInt(double arg) {
		int min;
		int max;
		
			min = 4;
			max = 6;
		
		if (! (min <= arg && arg <= max && arg % 1 == 0)) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, min + " - " + max);
			}
			return false;
			
		}
		return true;
	}

	/**
	 * As with isTuzuriInt, the int keyFont is boxed and always overrides the form's maximum.
	 */
	public boolean isFontIDInt(Operand target, int keyFont) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidFontID(target.doubleValue(), keyFont);
		}
		return true;
	}
	
	public boolean isValidFontID(double arg) {
		return isValidFontID(arg, null);
	}
	
	/**
	 * The maximum comes from the detector, then keyFont, then the compatibility rule, which runs
	 * last and therefore wins: a FrmCompatible current item allows only 0 or 1, and only 0 under
	 * locale zh_TW. A negative result becomes 100, while 0 stays 0. The message is "0", "0 | 1" or
	 * "0 - N"; for example 2 with a compatible item fails with "0 | 1".
	 */
	public boolean isValidFontID(double arg, Integer keyFont) {
		int MaxFontID = detector.getMaxFontId(resolver.getCurForm());
		
		if (keyFont != null) {
			MaxFontID = keyFont.intValue();
		}
		Object vitem = resolver.getCurItem();
		if (detector.isFrmCompatible(vitem)) {
			MaxFontID = 1;
			String locale = resolver.getCurLocale();
			if (locale != null && locale.equalsIgnoreCase("zh_TW")) {
				MaxFontID = 0;
			}
		}
		
		if (MaxFontID < 0) {
			MaxFontID = 100;
		}
		
		if (! (0 <= arg && arg <= MaxFontID && arg % 1 == 0)) {
			if (throwException) {
				String op = String.valueOf(0);
				if (0 < MaxFontID) {
					op += (1 == MaxFontID ? " | " : " - ");
					op += MaxFontID;
				}
				throw new FormulaArgException(-739, arg, op);
			}
			return false;
		}
		return true;
	}
	
	public boolean isHalfFontIDInt(Operand target, int kMaxFont) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidHalfFontID(target.doubleValue(), kMaxFont);
		}
		return true;
	}
	
	public boolean isValidHalfFontID(double arg) {
		return isValidHalfFontID(arg, null);
	}
	
	/**
	 * Same order as isValidFontID: detector maximum, then kMaxFont, then a FrmCompatible item
	 * forcing 2 (4 under locale th_TH). The minimum is 0 only when the detector says the current
	 * form can use full width, otherwise 1. A maximum of zero or less becomes 100. With minimum 1
	 * and maximum 2 the message is "1 | 2"; with minimum 0 and maximum 4 it is "0 - 4".
	 */
	public boolean isValidHalfFontID(double arg, Integer kMaxFont) {
		Object curForm = resolver.getCurForm();
		int MaxFontID = detector.getMaxHalfFontId(curForm);
		
		if (kMaxFont != null) {
			MaxFontID = kMaxFont.intValue();
		}
		Object vitem = resolver.getCurItem();
		if (detector.isFrmCompatible(vitem)) {
			MaxFontID = 2;
			String locale = resolver.getCurLocale();
			if (locale != null && locale.equalsIgnoreCase("th_TH")) {
				MaxFontID = 4;
			}
		}
		
		int Minimum = 0;
		if (!detector.isFullWidthUsableCountry(curForm)) {
			Minimum = 1;
		}
		
		if (MaxFontID <= 0) {
			MaxFontID = 100;
		}
		
		if (! (Minimum <= arg && arg <= MaxFontID && arg % 1 == 0)) {
			if (throwException) {
				String op = String.valueOf(Minimum);
				if (Minimum < MaxFontID) {
					op += (Minimum + 1 == MaxFontID ? " | " : " - ");
					op += MaxFontID;
				}
				throw new FormulaArgException(-739, arg, op);
			}
			return false;
		}
		return true;
	}


	/**
	 * checkY is built only when the flag operand is present and stabile; the size range itself
	 * does not depend on it.
	 */
	public boolean isFontSizeNumber(Operand target, Operand checkYFlag) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			double value = target.doubleValue();
			Integer checkY = null;
			if ((checkYFlag != null) && checkYFlag.isStabile()) {
				checkY = Integer.valueOf(checkYFlag.intValue());
			}
			return isValidFontSize(value, checkY);
		}
		return true;
	}
	
	public boolean isValidFontSize(double arg) {
		return isValidFontSize(arg, null);
	}
	
	/**
	 * Accepts 1 to 96 inclusive with fractions allowed; checkY is not used.
	 */
	public boolean isValidFontSize(double arg, Integer checkY) {
		if (arg < 1 || arg > 96) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "1.0 - 96.0");
			}
			return false;
		}
		return true;
	}
	
	
	public boolean isRangeInt(Operand target, boolean useRangeAll) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidRangeInt(target.doubleValue(), useRangeAll);
		}
		return true;
	}
	
	/**
	 * Whole numbers 0..1 without useRangeAll, reported as "0 | 1"; 0..3 with it, reported as "0 -
	 * 3".
	 */
	public boolean isValidRangeInt(double arg, boolean useRangeAll) {
		int max = 0;
		
		if (!useRangeAll) {
			max = 1;
		} else {
			max = 3;
		}
		
		if (!(0 <= arg && arg <= max && arg % 1 == 0)) {
			
			if (throwException) {
				String op = String.valueOf(0) + (useRangeAll ? " - " : " | ") + max;
				throw new FormulaArgException(-739, arg, op);
			}
			return false;
		}
		return true;
	}
	
	public boolean isUnderlineKindInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidUnderlineKindInt(target.doubleValue());
		}
		return true;
	}
	
	/**
	 * Accepts whole numbers 1 through 6.
	 */
	public boolean isValidUnderlineKindInt(double arg) {
		if (!(1 <= arg && arg <= 6 && arg % 1 == 0)) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "1 - 6");
			}
			return false;
		}
		return true;
	}
	
	public boolean isLineWidthInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidLineWidthInt(target.doubleValue());
		}
		return true;
	}
	
	/**
	 * Accepts whole numbers 1 through 16.
	 */
	public boolean isValidLineWidthInt(double arg) {
		if (! (1 <= arg && arg <= 16 && arg % 1 == 0)) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "1 - 16");
			}
			return false;
			
		}
		return true;
	}
	
	public boolean isLineTypeInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidLineTypeInt(target.doubleValue());
		}
		return true;
	}
	
	/**
	 * Accepts whole numbers 0 through 5.
	 */
	public boolean isValidLineTypeInt(double arg) {
		if (!(0 <= arg && arg <= 5 && arg % 1 == 0)) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "0 - 5");
			}
			return false;
		}
		return true;
	}
	
	public boolean isPaintRuleInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidPaintRuleInt(target.doubleValue());
		}
		return true;
	}
	
	/**
	 * Accepts only 1 or 2.
	 */
	public boolean isValidPaintRuleInt(double arg) {
		if (!(1 <= arg && arg <= 2 && arg % 1 == 0)) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "1 | 2");
			}
			return false;
		}
		return true;
	}
	
	public boolean isAspectTypeInt(Operand target) {
		return isBooleanInt(target);
	}
	
	public boolean isValidAspectTypeInt(double arg) {
		return isValidBoolean(arg);
	}
	
	/**
	 * Only target1's value is range-checked; target2 supplies checkY only when present and
	 * stabile.
	 */
	public boolean isAreaNumber(Operand target1, Operand target2) {
		if (!target1.isNumber()) {
			return false;
		}
		if (target1.isStabile()) {
			double value = target1.doubleValue();
			Integer checkY = null;
			if ((target2 != null) && target2.isStabile()) {
				checkY = Integer.valueOf(target2.intValue());
			}
			return isValidAreaDot(value, checkY);
		}
		return true;
	}
	
	public boolean isValidAreaDot(double arg) {
		return isValidAreaDot(arg, null);
	}
	
	/**
	 * Accepts 3 to 100000 inclusive; checkY does not change the bounds.
	 */
	public boolean isValidAreaDot(double arg, Integer checkY) {
		if (arg < 3 || arg > 100000) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "3 - 100000");
			}
			return false;
		}
		return true;
	}

	public boolean isRotateNumber(Operand target, boolean useRangeRotate) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidRotate(target.doubleValue(), useRangeRotate);
		}
		return true;
	}
	
	/**
	 * With useRangeRotate any angle from -3600 to 3600 passes. Without it the value must be 0 to
	 * 270 and leave no remainder when divided by 90, comparing the remainder with min, which is 0
	 * in that branch: 180 % 90 = 0 passes, 45 % 90 = 45 fails.
	 */
	public boolean isValidRotate(double target, boolean useRangeRotate) {
		double min = 0.0;
		double max = 270.0;
		double checkValue = target;
		
		if (useRangeRotate) {
			min = -3600.0;
			max = 3600.0;
		}
		
		if (useRangeRotate) {
			if (checkValue < min || checkValue > max) {
				if (throwException) {
					throw new FormulaArgException(-739, checkValue, min + " - " + max);
				}
				return false;
			}
		} else {
			if (checkValue < min || checkValue > max || checkValue % 90 != min) {
				if (throwException) {
					throw new FormulaArgException(-739, checkValue, "0 | 90 | 180 | 270");
				}
				return false;
				
			}
		}
		return true;
	}
	
	public boolean isTextStr(Operand target) {
		return target.isString();
	}
	
	
	public boolean isHyperlinkStr(Operand target) {
		return target.isString();
	}
	
	public boolean isEraseDirInt(Operand target) {
		if (!target.isNumber()) {
			return false;
		}
		if (target.isStabile()) {
			return isValidEraseDirInt(target.doubleValue());
		}
		return true;
	}
	
	public boolean isValidEraseDirInt(double arg) {
		if (!((arg % 1 == 0) || (arg % 2 == 0) || (arg % 4 == 0)
				|| (arg % 8 == 0) || (arg % 16 == 0))) {
			if (throwException) {
				throw new FormulaArgException(-739, arg, "1 | 2 | 4 | 8 | 16");
			}
			return false;
		}
		return true;
	}
	
	public boolean isSideInt(Operand target) {
		return isBooleanInt(target);
	}
	
	public boolean isValidSideInt(double arg) {
		return isValidBoolean(arg);
	}
	
	public boolean isAttrFunction(Operand value) {
		return (value.isNull());
	}

	public boolean isEncodingStr(Operand target) {
		return target.isString();
	}


	public boolean isFilePathStr(Operand target, boolean isOutFile) {
		
		if (!isOutFile) {
				return target.isString();
		} else {
				return target.isString();
		}
	}

	/**
	 * Naming the same item, ignoring case, fails first with -744. Both names are then looked up
	 * and dereferenced, so both must resolve to items. Items in the same mode (graphic, meaning
	 * not FrmCompatible, or basic) match when their classes are equal; in graphic mode a text item
	 * may also refer to a BO item. Mixed modes fail with -745, and every other mismatch falls
	 * through to -747.
	 */
	public boolean isEnableFontStyle(String curItem, String targetItem) {
		if (curItem.equalsIgnoreCase(targetItem)) {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-744, "Illegal item. Can't refer to oneself.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}

		Object vCurItem = resolver.findItem(curItem);
		Object vTargetItem = resolver.findItem(targetItem);

		boolean curIsGraPc = !detector.isFrmCompatible(vCurItem);
		boolean targetIsGraPc = !detector.isFrmCompatible(vTargetItem);

		
		boolean curIsText = detector.isText(vCurItem);
		boolean targetIsBvT = detector.isBO(vTargetItem);

		
		String curItemType = vCurItem.getClass().getName();
		String targetItemType = vTargetItem.getClass().getName();
		
					
		if (curIsGraPc && targetIsGraPc) {
			if (curItemType.equals(targetItemType)) {
				return true;
			}
			if (curIsText && targetIsBvT) {
				return true;
			}
		} else if (!curIsGraPc && !targetIsGraPc) {
			if (curItemType.equals(targetItemType)) {
				return true;
			}
		} else {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-745, "Illegal item. not same graphic/basic mode.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}

		if (throwException) {
			FormulaItemCondException tmpEx = new FormulaItemCondException(-747, "Illegal item. Can't refer to different type.");
			tmpEx.setItemName(curItem);
			throw tmpEx;
		}
		return false;
	}

	/**
	 * Same steps as isEnableFontStyle, but without the text-to-BO exception: only equal classes in
	 * the same mode are accepted.
	 */
	public boolean isEnableImageStyle(String curItem, String targetItem) {
		if (curItem.equalsIgnoreCase(targetItem)) {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-744, "Illegal item. Can't refer to oneself.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}

		Object vCurItem = resolver.findItem(curItem);
		Object vTargetItem = resolver.findItem(targetItem);

		boolean curIsGraPc = !detector.isFrmCompatible(vCurItem);
		boolean targetIsGraPc = !detector.isFrmCompatible(vTargetItem);

		String curItemType = vCurItem.getClass().getName();
		String targetItemType = vTargetItem.getClass().getName();

		if ((curIsGraPc && targetIsGraPc) || (!curIsGraPc && !targetIsGraPc)) {
			if (curItemType.equals(targetItemType)) {
				return true;
			}
		} else {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-745, "Illegal item. not same graphic/basic mode.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}

		if (throwException) {
			FormulaItemCondException tmpEx = new FormulaItemCondException(-747, "Illegal item. Can't refer to different type.");
			tmpEx.setItemName(curItem);
			throw tmpEx;
		}
		return false;
	}

	/**
	 * In the same mode, equal classes pass, and so does a box current item whose target isSubfRec
	 * when the current item itself is not SubfRec. Other pairs fail with -747; mixed modes fail
	 * with -745.
	 */
	public boolean isEnableStrokeStyle(String curItem, String targetItem) {
		if (curItem.equalsIgnoreCase(targetItem)) {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-744, "Illegal item. Can't refer to oneself.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}

		Object vCurItem = resolver.findItem(curItem);
		Object vTargetItem = resolver.findItem(targetItem);

		boolean curIsGraPc = !detector.isFrmCompatible(vCurItem);
		boolean targetIsGraPc = !detector.isFrmCompatible(vTargetItem);
		boolean isCurBox = detector.isBox(vCurItem);
		boolean isTargetMulti = detector.isSubfRec(vTargetItem);
		boolean isCurLine = detector.isSubfRec(vCurItem);

		String curItemType = vCurItem.getClass().getName();
		String targetItemType = vTargetItem.getClass().getName();

		if ((curIsGraPc && targetIsGraPc) || (!curIsGraPc && !targetIsGraPc)) {
			if (curItemType.equals(targetItemType)) {
				return true;
			} else if ((isCurBox) && (isTargetMulti) && !(isCurLine)) {
				return true;
			} else {
				if (throwException) {
					FormulaItemCondException tmpEx = new FormulaItemCondException(-747, "Illegal item. Can't refer to different type.");
					tmpEx.setItemName(curItem);
					throw tmpEx;
				}
				return false;
			}
		} else {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-745, "Illegal item. not same graphic/basic mode.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}
	}

	/**
	 * Same rule as isEnableStrokeStyle: same mode, and either equal classes or a non-SubfRec box
	 * referring to a SubfRec item.
	 */
	public boolean isEnableFillStyle(String curItem, String targetItem) {
		if (curItem.equalsIgnoreCase(targetItem)) {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-744, "Illegal item. Can't refer to oneself.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}

		Object vCurItem = resolver.findItem(curItem);
		Object vTargetItem = resolver.findItem(targetItem);

		boolean curIsGraPc = !detector.isFrmCompatible(vCurItem);
		boolean targetIsGraPc = !detector.isFrmCompatible(vTargetItem);
		boolean isCurBox = detector.isBox(vCurItem);
		boolean isTargetMulti = detector.isSubfRec(vTargetItem);
		boolean isCurLine = detector.isSubfRec(vCurItem);

		String curItemType = vCurItem.getClass().getName();
		String targetItemType = vTargetItem.getClass().getName();

		if ((curIsGraPc && targetIsGraPc) || (!curIsGraPc && !targetIsGraPc)) {
			if (curItemType.equals(targetItemType)) {
				return true;
			} else if ((isCurBox) && (isTargetMulti) && !(isCurLine)) {
				return true;
			} else {
				if (throwException) {
					FormulaItemCondException tmpEx = new FormulaItemCondException(-747, "Illegal item. Can't refer to different type.");
					tmpEx.setItemName(curItem);
					throw tmpEx;
				}
				return false;
			}
		} else {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-745, "Illegal item. not same graphic/basic mode.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}
	}

	/**
	 * Only pairs where both items are in graphic mode can pass, and then only with equal classes
	 * (-747 otherwise). If either item is basic the failure is -746, naming the current item when
	 * it is the basic one, else the target.
	 */
	public boolean isEnableArrowStyle(String curItem, String targetItem) {
		if (curItem.equalsIgnoreCase(targetItem)) {
			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-744, "Illegal item. Can't refer to oneself.");
				tmpEx.setItemName(curItem);
				throw tmpEx;
			}
			return false;
		}

		Object vCurItem = resolver.findItem(curItem);
		Object vTargetItem = resolver.findItem(targetItem);

		boolean curIsGraPc = !detector.isFrmCompatible(vCurItem);
		boolean targetIsGraPc = !detector.isFrmCompatible(vTargetItem);

			String curItemType = vCurItem.getClass().getName();
			String targetItemType = vTargetItem.getClass().getName();

			if (curIsGraPc && targetIsGraPc) {
				if (curItemType.equals(targetItemType)) {
					return true;
				}
				if (throwException) {
					FormulaItemCondException tmpEx = new FormulaItemCondException(-747, "Illegal item. Can't refer to different type.");
					tmpEx.setItemName(curItem);
					throw tmpEx;
				}
				return false;
			}

			if (throwException) {
				FormulaItemCondException tmpEx = new FormulaItemCondException(-746, "Illegal item. Can't refer basic mode.");
				if (!curIsGraPc) {
					tmpEx.setItemName(curItem);
				} else {
					tmpEx.setItemName(targetItem);
				}
				throw tmpEx;
			}
			return false;

	}

	/**
	 * Only the operand's type is checked; the item argument is not read.
	 */
	public boolean isVariableProp(Operand target1, Object vCurItem) {

		return target1.isString();
	}

	public boolean isVariableProp(Operand target1, Operand target2, Object vCurItem) {

		return target1.isString() && target2.isString();
	}

	/**
	 * Asks the detector about the resolver's current form at call time.
	 */
	public boolean isColorModeForm() {
		return detector.isColorMode(resolver.getCurForm());
	}

	/**
	 * A bitmap counts as stretchable exactly when its fixSize field is 0.
	 */
	public boolean isStretchableBitmap(BasicPropBitmap basicPropBitmap) {
		return (basicPropBitmap.fixSize == 0);
	}

	public boolean isNoRotateItem(Object item) {
		return detector.isNoRotateItem(item);
	}

	public boolean isUsingProportionalFont(Object item) {
		return detector.isUsingProportionalFont(item);
	}

	public boolean isFullWidthUsableCountry(Object hardware) {
		return detector.isFullWidthUsableCountry(hardware);
	}

	/**
	 * Only strings pass, and only stabile strings are parsed. A range type reaches
	 * isValidSpecifier only when target2 is a stabile number equal to 2; any other target2 leaves
	 * it null, so only the length is checked. A null result from isValidSpecifier means valid.
	 */
	public boolean isSpecifierStr(Operand target1, Operand target2) {
		if (!target1.isString()) {
			return false;
		}
		if (target1.isStabile()) {
			String value = target1.stringValue();
			Integer rangeTypeNum = null;
			if ((target2 != null) && target2.isStabile() && target2.isNumber()) {
				int rangeType = target2.intValue();
				if (rangeType == 2) {
					rangeTypeNum = Integer.valueOf(rangeType);
				}
			}
			return (isValidSpecifier(value, rangeTypeNum) == null);
		}
		return true;
	}
	
	/**
	 * Returns a message key on failure and null on success. The length is checked first for every
	 * range type, so an empty string reports its length error before the range type is considered.
	 * Range type 2 adds the width-character check, 3 adds nothing, and any other value returns
	 * "Arg5Err.IllegalRangeType".
	 */
	public String isValidSpecifier(String value, Integer rangeType) {
		String res = null;
		if (rangeType == null) {
			res = isSpecifierLengthOK(value);
			if (res != null) {
				return res;
			}
			return null;
		}

		res = isSpecifierLengthOK(value);
		if (res != null) {
			return res;
		}

		switch (rangeType) {
		case 2:
			if (!isSpecifierWidthCharOK(value)) {
				return "Arg6Warn.IncludeUnusableChar";
			}

			break;
		case 3:
			break;
		default:
			return "Arg5Err.IllegalRangeType";
		}
		return null;
	}

	/**
	 * Null or empty values fail with key "Arg6Err.EmptyString", thrown under code -753 when
	 * throwException is set.
	 */
	public String isSpecifierLengthOK(String value) {
		if ((value == null) || (value.length() <= 0)) {
			if (throwException) {
				throw new FormulaArgException(-753, value, "Arg6Err.EmptyString");
			}
			return "Arg6Err.EmptyString";
		}
		return null;
	}

	/**
	 * The value is upper-cased before both the cache lookup and the parse, so "a1" and "A1" share
	 * one cache entry. A null parse result means invalid (code -754 with the allowed characters).
	 * Only successful parses are registered, so a failing value is parsed again on each call.
	 */
	public boolean isSpecifierWidthCharOK(String value) {
		if (value != null) {
			value = value.toUpperCase();
		}
		boolean hasFormulaManager = resolver instanceof AttrResolverImpl;
		if (hasFormulaManager) {
			// reuse a previously parsed width
			AttrFormulaManager manager = ((AttrResolverImpl)resolver).getManager();
			if (manager.rstSpecifyWidthPick(value) != null) {
				return true;
			}
		}
		String checked = SpecifierOperator.parseWidth(value, hasFormulaManager);
		if (checked == null) {
			if (throwException) {
				throw new FormulaArgException(-754, value, "0123456789ABCDEFG");
			}
			return false;
		} else if (hasFormulaManager) {
			AttrFormulaManager manager = ((AttrResolverImpl)resolver).getManager();
			manager.rstSpecifyWidthRegister(value, checked);
		}
		return true;
	}

	/**
	 * Stabile strings are checked with no range type, which takes the same path as range type 3.
	 */
	public boolean isSpecifyNumStr(Operand target1) {
		if (!target1.isString()) {
			return false;
		}
		if (target1.isStabile()) {
			String value = target1.stringValue();
			return (isValidSpecifyNumStr(value, null) == null);
		}
		return true;
	}

	/**
	 * Range type null and 3 run the same check; any other type returns "Arg5Err.IllegalRangeType"
	 * without looking at the value.
	 */
	public String isValidSpecifyNumStr(String value, Integer rangeType) {
		String res = null;
		if (rangeType == null) {
			res = isSpecifyNumStrOK(value);
			if (res != null) {
				return res;
			}
			return null;
		}

		switch (rangeType) {
		case 3:
			res = isSpecifyNumStrOK(value);
			if (res != null) {
				return res;
			}
			break;
		default:
			return "Arg5Err.IllegalRangeType";
		}
		return null;

	}
	
	/**
	 * Null or empty strings are accepted here, unlike specifier strings. Otherwise the character
	 * scan runs before parsing, so a string with a bad character is never parsed.
	 */
	public String isSpecifyNumStrOK(String value) {
		String res = null;
		
		if ((value != null) && (value.length() > 0)) {
			res = isSpecifyNumStrCharOK(value);
			if (res != null) {
				return res;
			}
			res = isSpecifyNumOK(value);
			if (res != null) {
				return res;
			}
			return null;
		}
		
		return null;
	}

	/**
	 * Walks the string by code point, so a surrogate pair is tested as one character. For example
	 * "1-3, 5" passes, while "1;2" stops at ';' and returns "Arg7Err.IncludeUnusableChar". An
	 * exception during the scan gives the same key, and with throwException set the key is
	 * replaced by a -754 exception listing the valid characters.
	 */
	public String isSpecifyNumStrCharOK(String value) {
		String validCharacters = "0123456789-:, ";
		String res = null;
		int valueLen = value.length();
		int i = 0;
		
		try {
			int chk;
			for (; i < valueLen; i += Character.charCount(chk)) {
				chk = Character.codePointAt(value, i);
				if (validCharacters.indexOf(chk) < 0) {
					res = "Arg7Err.IncludeUnusableChar";
					break;
				}
			}
			if (res == null) {
				return null;
			}
		} catch (Exception e) {
			res = "Arg7Err.IncludeUnusableChar";
		}
		if (res != null) {
			if (throwException) {
				throw new FormulaArgException(-754, value, validCharacters);
			}
		}
		return res;
	}

	/**
	 * Cache keys drop all spaces, so "1, 2" and "1,2" share one entry; a hit skips parsing and
	 * reports success.
	 */
	public String isSpecifyNumOK(String value) {
		boolean hasFormulaManager = resolver instanceof AttrResolverImpl;
		if (hasFormulaManager) {
			// reuse a previously parsed result
			AttrFormulaManager manager = ((AttrResolverImpl)resolver).getManager();
			if (manager.rstSpecifyNumPick(value.replace(" ", "")) != null) {
				return null;
			}
		}

		// The parse result is one list that holds either error info or the parsed region.
		List region = SpecifyNumOperator.parse(value, hasFormulaManager);
		String errStr = null;

			// On error the message comes from the parse result and is returned, or thrown under
			// -753 when throwException is set; nothing is cached.
			if (SpecifyNumOperator.isErrInfo(region)) {
				errStr = SpecifyNumOperator.getErrStr(region);
				
				if (throwException) {
					throw new FormulaArgException(-753, value, errStr);
				}
				
			} else if (hasFormulaManager) {
				AttrFormulaManager manager = ((AttrResolverImpl)resolver).getManager();
				String key = value.replace(" ", "");
				
				// A result that SpecifyNumOperator reports as default info is stored under key "0"
				// instead of the space-free input.
				if (SpecifyNumOperator.isDefaultInfo(region)) {
					key = "0";
				}
				
				manager.rstSpecifyNumRegister(key, region);
			}
			
		// Null means the string parsed without error.
		return errStr;
	}
}
