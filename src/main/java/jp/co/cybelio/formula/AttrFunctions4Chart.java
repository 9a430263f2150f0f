/*
 * Adds chart-attribute functions, the comparison operators and if to the formula engine inherited
 * from SvfrFunctions, registering each name in FUNCTION_DEFS as a ScriptMethod bound to this
 * object. Every call comes through invoke, which records the attribute method id for error
 * messages and then dispatches by id, handing unknown ids to the superclass. With calcMode false,
 * an attribute function checks operand count, operand kind, constant ranges and the current chart
 * context read from the AttrResolver4Chart, ORs formula-type flags into that resolver and returns
 * a type placeholder; with calcMode true it returns null, while the comparisons and if compute
 * values. The flags that build up on the resolver make later functions in the same formula reject
 * groups that do not mix, so setResolver must be called before any attribute function runs.
 */
package jp.co.cybelio.formula;

import java.util.Hashtable;

import jp.co.cybelio.calculate.ExternalDataResolver;
import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.calculate.ScriptMethod;
import jp.co.cybelio.calculate.SvfrFunctions;
import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.util.FileProperties;

public class AttrFunctions4Chart extends SvfrFunctions {

	protected Hashtable createScriptMethods() {
		// Starting from the superclass table keeps the inherited functions callable; Hashtable.put
		// then overwrites any inherited entry whose key matches a name in FUNCTION_DEFS.
		Hashtable smtable = super.createScriptMethods();

		for (int idx = 0; idx < FUNCTION_DEFS.length; idx++) {
			String name = (String) FUNCTION_DEFS[idx][0];
			// Each row's int array holds the id that invoke switches on, then a category id passed
			// to ScriptMethod. In FUNCTION_DEFS, the zero-operand functions that return a value
			// use 32 and the setters that return NULL use 16.
			int methodId = ((int[])FUNCTION_DEFS[idx][1])[0];
			int categoryId = ((int[])FUNCTION_DEFS[idx][1])[1];
			smtable.put(name, new ScriptMethod(name, this, methodId, categoryId));
		}

		return smtable;
	}

	public AttrFunctions4Chart(FileProperties fproperties,
								ClusteredStringBuilder cstringbuild) {
		// The resolver is not set here, so setResolver must follow before any attribute function
		// is invoked.
		super(fproperties, cstringbuild);
	}

	public void setResolver(AttrResolver4Chart resolver) {
		// Every context check and flag update reads this resolver for the current item type, chart
		// type, value marker type and formula-type flags; until this runs the field is null.
		this.resolver = resolver;
	}

	public Operand invoke(ExternalDataResolver dresolver,
				int methodId, boolean calcMode, Operand[] operands) {
		// The external data resolver is ignored; chart functions get all their context from the
		// resolver given to setResolver.
		return invoke(methodId, calcMode, operands);
	}

	public Operand invoke(int methodId, boolean calcMode, Operand[] operands) {

		// Only ids of ATTR_METHOD_MIN_ID and up are stored, so a comparison or if leaves curMethod
		// naming the last attribute function, which is the name getFuncName puts into error
		// messages.
		setCurAttrMethodId(methodId);

		Operand result;
		// A wrong operand count or an operand of the wrong kind makes the branch return null; an
		// out-of-range constant or an unsupported chart context throws instead of returning.
		switch (methodId) {
			case SCRIPT_EQ:	 // "=="
				result = _eq_ex(calcMode, operands);
				break;
			case SCRIPT_NE:	 // "!="
				result = _ne_ex(calcMode, operands);
				break;
			case SCRIPT_LT:	// "<"
				result = _lt_ex(calcMode, operands);
				break;
			case SCRIPT_LE:	// "<="
				result = _le_ex(calcMode, operands);
				break;
			case SCRIPT_GT:	// ">"
				result = _gt_ex(calcMode, operands);
				break;
			case SCRIPT_GE:	// ">="
				result = _ge_ex(calcMode, operands);
				break;
			case SCRIPT_IF:
				result = _if_ex(calcMode, operands);
				break;

			case ATTR_AXISLABEL_BOLD:
				result = _axislabel_bold(calcMode, operands);
				break;
			case ATTR_AXISLABEL_COLOR:
				result = _axislabel_color(calcMode, operands);
				break;
			case ATTR_AXISLABEL_ITALIC:
				result = _axislabel_italic(calcMode, operands);
				break;
			case ATTR_AXISLABEL_SIZE:
				result = _axislabel_size(calcMode, operands);
				break;
			case ATTR_AXISLABEL_VALUE:
				result = _axislabel_value(calcMode, operands);
				break;
			case ATTR_AXISLABEL_VISIBLE:
				result = _axislabel_visible(calcMode, operands);
				break;
			case ATTR_DATASERIES_VALUE:
				result = _dataseries_value(calcMode, operands);
				break;
			case ATTR_GRIDLINE_INDEX:
				result = _gridline_index(calcMode, operands);
				break;
			case ATTR_GRIDLINE_MAX_VALUE:
				result = _gridline_max_value(calcMode, operands);
				break;
			case ATTR_GRIDLINE_MIN_VALUE:
				result = _gridline_min_value(calcMode, operands);
				break;
			case ATTR_GRIDLINE_STROKE_COLOR:
				result = _gridline_stroke_color(calcMode, operands);
				break;
			case ATTR_GRIDLINE_STROKE_WIDTH:
				result = _gridline_stroke_width(calcMode, operands);
				break;
			case ATTR_GRIDLINE_TYPE:
				result = _gridline_type(calcMode, operands);
				break;
			case ATTR_GRIDLINE_UNIT:
				result = _gridline_unit(calcMode, operands);
				break;
			case ATTR_GRIDLINE_VALUE:
				result = _gridline_value(calcMode, operands);
				break;
			case ATTR_GRIDLINE_VISIBLE:
				result = _gridline_visible(calcMode, operands);
				break;
			case ATTR_ITEM_GRIDLINE_STROKE_COLOR:
				result = _item_gridline_stroke_color(calcMode, operands);
				break;
			case ATTR_ITEM_GRIDLINE_STROKE_WIDTH:
				result = _item_gridline_stroke_width(calcMode, operands);
				break;
			case ATTR_ITEM_GRIDLINE_VALUE:
				result = _item_gridline_value(calcMode, operands);
				break;
			case ATTR_ITEM_GRIDLINE_VISIBLE:
				result = _item_gridline_visible(calcMode, operands);
				break;
			case ATTR_LABEL_BOLD:
				result = _label_bold(calcMode, operands);
				break;
			case ATTR_LABEL_COLOR:
				result = _label_color(calcMode, operands);
				break;
			case ATTR_LABEL_ITALIC:
				result = _label_italic(calcMode, operands);
				break;
			case ATTR_LABEL_SIZE:
				result = _label_size(calcMode, operands);
				break;
			case ATTR_LABEL_VISIBLE:
				result = _label_visible(calcMode, operands);
				break;
			case ATTR_REF_VALUE:
				result = _ref_value(calcMode, operands);
				break;
			case ATTR_SECONDARY_MARKER_FILL_COLOR:
				result = _secondary_marker_fill_color(calcMode, operands);
				break;
			case ATTR_SECONDARY_MARKER_STROKE_COLOR:
				result = _secondary_marker_stroke_color(calcMode, operands);
				break;
			case ATTR_SECONDARY_MARKER_STROKE_WIDTH:
				result = _secondary_marker_stroke_width(calcMode, operands);
				break;
			case ATTR_SECONDARY_MARKER_TYPE:
				result = _secondary_marker_type(calcMode, operands);
				break;
			case ATTR_STROKE_COLOR:
				result = _stroke_color(calcMode, operands);
				break;
			case ATTR_STROKE_WIDTH:
				result = _stroke_width(calcMode, operands);
				break;
			case ATTR_VALUELABEL_BOLD:
				result = _valuelabel_bold(calcMode, operands);
				break;
			case ATTR_VALUELABEL_COLOR:
				result = _valuelabel_color(calcMode, operands);
				break;
			case ATTR_VALUELABEL_ITALIC:
				result = _valuelabel_italic(calcMode, operands);
				break;
			case ATTR_VALUELABEL_SIZE:
				result = _valuelabel_size(calcMode, operands);
				break;
			case ATTR_VALUELABEL_VISIBLE:
				result = _valuelabel_visible(calcMode, operands);
				break;
			case ATTR_AUX_GRIDLINE_DIVISION:
				result = _aux_gridline_division(calcMode, operands);
				break;
			case ATTR_ADD_GRIDLINE:
				result = _add_gridline(calcMode, operands);
				break;
			case ATTR_ADD_VALUE_GRIDLINE:
				result = _add_value_gridline(calcMode, operands);
				break;
			case ATTR_VALUE_GRIDLINE_STROKE_COLOR:
				result = _value_gridline_stroke_color(calcMode, operands);
				break;
			case ATTR_VALUE_GRIDLINE_STROKE_WIDTH:
				result = _value_gridline_stroke_width(calcMode, operands);
				break;
			case ATTR_VALUE_GRIDLINE_VALUE:
				result = _value_gridline_value(calcMode, operands);
				break;
			case ATTR_VALUE_GRIDLINE_VISIBLE:
				result = _value_gridline_visible(calcMode, operands);
				break;

			default:
				// Ids this class does not handle, including every inherited function, are
				// evaluated by SvfrFunctions and still pass through the summary check below.
				result = super.invoke(methodId, calcMode, operands);
		}

		// 集計項目を考慮
		if (result != null && result.isSummary()) {
			// Any result flagged as a summary is replaced by null, whichever branch produced it,
			// so callers never receive a summary operand from this dispatcher.
			result = null;
		}

		return result;
	}

	private Operand _if_ex(boolean calcMode, Operand[] operands) {

		// With two operands, the value operand at index 1 is checked by isSameTypes with NULL as
		// the extra argument; check mode then yields NULL, and calc mode yields operand 1's value
		// when operand 0 is true and NULL's value otherwise. With three operands, operands 1 and 2
		// must pass isSameTypes, the check-mode type comes from getReturnType of operand 1, and
		// the condition picks between the two values.
		switch (operands.length) {
			case 2:
					if (isSameTypes(operands, 1, 1, NULL)) {
						if (!calcMode) {
							return NULL;
						} else {
							return operands[0].booleanValue()?
								operands[1].getValue() : NULL.getValue();
						}
					}  else {
						// This break ends the two-operand case so a failed type check does not
						// fall through into the three-operand branch.
						break;
					}
			case 3:
				if (isSameTypes(operands, 1, 2)) {
					if (!calcMode) {
						return getReturnType(operands[1]);
					} else {
						return operands[0].booleanValue()?
								operands[1].getValue() : operands[2].getValue();
					}
				} else {
					break;
				}
			default: break;
		}

		// Reached for any operand count other than two or three, or when the type check fails.
		return null;
	}

	private Operand _add_gridline(boolean calcMode, Operand[] operands) {

		// Takes a grid type and a number. The item type must share a bit with mask 20 (4 | 16),
		// and the formula must not already hold the NOT_REPEAT_TYPE bit; check mode then ORs in
		// REPEAT_TYPE through setNotRepeatType.
		Operand result = null;
		switch (operands.length) {
			case 2:
				// Example: item type 4 gives 4 & 20 = 4 and passes, while item type 8 gives 8 & 20
				// = 0 and throws error -720.
				checkSupportedItemType(20);
				// Context checks come before the operand checks, so a formula in the wrong chart
				// context fails with a context error even when its operands are also wrong.
				checkValidNotRepeatType();

				// isGridTypeInt accepts a constant of 0 or 1; the second operand may be any number
				// with no range limit.
				if (isGridTypeInt(operands, 0) && operands[1].isNumber()) {
					if (!calcMode) {
						setNotRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _add_value_gridline(boolean calcMode, Operand[] operands) {

		// Needs three operands: a grid type, an axis index and a number. The plot-area check
		// requires item type exactly 2 and a chart type sharing a bit with mask 5, so chart types
		// 1 and 4 pass while chart type 2 gives 2 & 5 = 0 and throws.
		Operand result = null;
		switch (operands.length) {
			case 3:
				checkSupportedPlotAreaType(5);
				checkValidNotRepeatType();

				// Checks run left to right and stop at the first non-number, so an out-of-range
				// axis constant is only reported once the grid type is a number.
				if (isGridTypeInt(operands, 0) && isAxisIndexInt(operands, 1)
						&& operands[2].isNumber()) {
					if (!calcMode) {
						setNotRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _aux_gridline_division(boolean calcMode, Operand[]
					operands) {

		// Accepts one division count, an integer constant from 2 to 10, when the item type shares
		// a bit with mask 28 (4 | 8 | 16); it belongs to the group that sets REPEAT_TYPE.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(28);
				checkValidNotRepeatType();

				if (isGridLineDivisionInt(operands, 0)) {
					if (!calcMode) {
						setNotRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _axislabel_bold(boolean calcMode, Operand[] operands) {

		// Category-axis label setter: the item type must include bit 16, the formula must not
		// already hold VALUEAXIS_TYPE or REPEAT_TYPE, and check mode ORs in NOT_REPEAT_TYPE and
		// CATEGORYAXIS_TYPE. The operand must be 0 or 1 when constant.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndItemType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _axislabel_color(boolean calcMode, Operand[] operands) {

		// Same context rules as the other category-axis label setters; a constant colour must be a
		// whole number from 1 to 256, so 0 or 3.5 throw error -739.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (isColorIndexInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndItemType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _axislabel_italic(boolean calcMode, Operand[] operands) {

		// Same rules as the bold setter: one operand, 0 or 1 when constant, category-axis group.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndItemType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _axislabel_size(boolean calcMode, Operand[] operands) {

		// Font size accepts fractions, so 10.5 passes, but a constant below 1 or above 96 throws.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (isFontSizeNumber(operands, 0)) {
					if (!calcMode) {
						setRepeatAndItemType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _axislabel_value(boolean calcMode, Operand[] operands) {

		// Takes no operands and in check mode reports STRING as its type, after the same
		// category-axis and repeat-group checks as the label setters.
		Operand result = null;
		switch (operands.length) {
			case 0:
				checkSupportedItemType(16);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (!calcMode) {
					setRepeatAndItemType();
					result = STRING;
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _axislabel_visible(boolean calcMode,
					Operand[] operands) {

		// Visibility flag for the category-axis label: 0 or 1 when constant, with the same context
		// and flag rules as the other category-axis setters.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndItemType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _dataseries_value(boolean calcMode, Operand[] operands) {

		// No operands; the item type must include bit 32. It joins the NOT_REPEAT_TYPE group
		// without any axis flag and reports STRING.
		Operand result = null;
		switch (operands.length) {
			case 0:
				checkSupportedItemType(32);
				checkValidRepeatType();

				if (!calcMode) {
					setRepeatType();
					result = STRING;
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_index(boolean calcMode, Operand[] operands) {

		// Plot-area mask 1 means item type exactly 2 and a chart type with bit 1 set, e.g. chart
		// type 1 passes and chart type 4 throws. The result type is NUMBER.
		Operand result = null;
		switch (operands.length) {
			case 0:
				checkSupportedPlotAreaType(1);
				checkValidRepeatType();

				if (!calcMode) {
					setRepeatType();
					result = NUMBER;
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_max_value(boolean calcMode, Operand[] operands) {

		// Takes any numeric operand with no range check; mask 20 and the REPEAT_TYPE group match
		// add_gridline, so these can share a formula.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(20);
				checkValidNotRepeatType();

				if (operands[0].isNumber()) {
					if (!calcMode) {
						setNotRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_min_value(boolean calcMode, Operand[] operands) {

		// Same rules as gridline_max_value: one number, item type mask 20, REPEAT_TYPE group.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(20);
				checkValidNotRepeatType();

				if (operands[0].isNumber()) {
					if (!calcMode) {
						setNotRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_stroke_color(boolean calcMode, Operand[] operands) {

		// Mask 28 admits item types with bit 4, 8 or 16. Only an item type of exactly 16 also
		// joins the value-axis group; any other passing type, e.g. 8, only joins the
		// NOT_REPEAT_TYPE group.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(28);
				// An exact comparison, so an item type combining 16 with another bit takes the
				// else branch.
				if (resolver.getCurrentChartItemType() == 16) {
					checkValidValueAxisType();
					checkValidRepeatType();

					if (isColorIndexInt(operands, 0)) {
						if (!calcMode) {
							setRepeatAndValueType();
							result = NULL;
						}
					}
				} else {
					checkValidRepeatType();

					if (isColorIndexInt(operands, 0)) {
						if (!calcMode) {
							setRepeatType();
							result = NULL;
						}
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_stroke_width(boolean calcMode, Operand[] operands) {

		// Same branching as gridline_stroke_color; a constant width must be a whole number from 1
		// to 10000.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(28);
				if (resolver.getCurrentChartItemType() == 16) {
					checkValidValueAxisType();
					checkValidRepeatType();

					if (isStrokeWidthInt(operands, 0)) {
						if (!calcMode) {
							setRepeatAndValueType();
							result = NULL;
						}
					}
				} else {
					checkValidRepeatType();

					if (isStrokeWidthInt(operands, 0)) {
						if (!calcMode) {
							setRepeatType();
							result = NULL;
						}
					}
				}

				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_type(boolean calcMode, Operand[] operands) {

		// Zero operands, reporting NUMBER. Context passes if the item type shares a bit with 28 or
		// the plot-area check passes with mask 5, e.g. item type 2 on chart type 1 fails the first
		// test (2 & 28 = 0) but passes the second.
		Operand result = null;
		switch (operands.length) {
			case 0:
				checkSupportedItemType(5, 28);
				// Only an item type of exactly 16 joins the value-axis group; other passing
				// contexts, the plot area included, only take the NOT_REPEAT_TYPE flag.
				if (resolver.getCurrentChartItemType() == 16) {
					checkValidValueAxisType();
					checkValidRepeatType();

					if (!calcMode) {
						setRepeatAndValueType();
						result = NUMBER;
					}
				} else {
					checkValidRepeatType();

					if (!calcMode) {
						setRepeatType();
						result = NUMBER;
					}
				}

				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_unit(boolean calcMode, Operand[] operands) {

		// A constant unit must be greater than zero, e.g. 0.5 passes and 0 throws; this function
		// belongs to the REPEAT_TYPE group.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(28);
				checkValidNotRepeatType();

				if (isValidGridlineUnit(operands, 0)) {
					if (!calcMode) {
						setNotRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_value(boolean calcMode, Operand[] operands) {

		// Zero operands. Item type exactly 16 joins the value-axis group and reports NUMBER;
		// otherwise item type exactly 8 reports STRING and any other passing type reports NUMBER.
		Operand result = null;
		switch (operands.length) {
			case 0:
				checkSupportedItemType(28);
				if (resolver.getCurrentChartItemType() == 16) {
					checkValidValueAxisType();
					checkValidRepeatType();

					if (!calcMode) {
						setRepeatAndValueType();
						result = NUMBER;
					}
				} else {
					checkValidRepeatType();

					if (!calcMode) {
						setRepeatType();
						result = resolver.getCurrentChartItemType() == 8
										? STRING : NUMBER;
					}
				}

				break;
			default:
				break;
		}

		return result;
	}

	private Operand _gridline_visible(boolean calcMode, Operand[] operands) {

		// Same branching as gridline_stroke_color, with a constant operand limited to 0 or 1.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(28);
				if (resolver.getCurrentChartItemType() == 16) {
					checkValidValueAxisType();
					checkValidRepeatType();

					if (isBooleanInt(operands, 0)) {
						if (!calcMode) {
							setRepeatAndValueType();
							result = NULL;
						}
					}
				} else {
					checkValidRepeatType();

					if (isBooleanInt(operands, 0)) {
						if (!calcMode) {
							setRepeatType();
							result = NULL;
						}
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _item_gridline_stroke_color(boolean calcMode,
						Operand[] operands) {

		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedPlotAreaType(1);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (isColorIndexInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndItemType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _item_gridline_stroke_width(boolean calcMode,
							Operand[] operands) {

		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedPlotAreaType(1);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (isStrokeWidthInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndItemType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _item_gridline_value(boolean calcMode, Operand[] operands) {

		// Zero operands, reporting STRING, under the same plot-area and category-axis rules as the
		// other category gridline functions.
		Operand result = null;
		switch (operands.length) {
			case 0:
				checkSupportedPlotAreaType(1);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (!calcMode) {
					setRepeatAndItemType();
					result = STRING;
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _item_gridline_visible(boolean calcMode, Operand[] operands) {

		// Same context as the other category gridline functions; constant must be 0 or 1.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedPlotAreaType(1);
				checkValidItemAxisType();
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndItemType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _label_bold(boolean calcMode, Operand[] operands) {

		// Mask 108 is 4 | 8 | 32 | 64, so item types 4, 8, 32 and 64 pass while 16 gives 16 & 108
		// = 0 and throws. These label setters take only the NOT_REPEAT_TYPE flag and no axis flag.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(108);
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _label_color(boolean calcMode, Operand[] operands) {

		// Same context as label_bold; constant colour from 1 to 256.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(108);
				checkValidRepeatType();

				if (isColorIndexInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}


	private Operand _label_italic(boolean calcMode, Operand[] operands) {

		// Same context as label_bold; constant 0 or 1.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(108);
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _label_size(boolean calcMode, Operand[] operands) {

		// Same context as label_bold; constant size from 1 to 96, fractions allowed.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(108);
				checkValidRepeatType();

				if (isFontSizeNumber(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _label_visible(boolean calcMode, Operand[] operands) {

		// Same context as label_bold; constant 0 or 1.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(108);
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _ref_value(boolean calcMode, Operand[] operands) {

		// Zero operands; item type must include bit 64. Joins the NOT_REPEAT_TYPE group and
		// reports NUMBER.
		Operand result = null;
		switch (operands.length) {
			case 0:
				checkSupportedItemType(64);
				checkValidRepeatType();

				if (!calcMode) {
					setRepeatType();
					result = NUMBER;
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _secondary_marker_fill_color(boolean calcMode,
								Operand[] operands) {

		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedDataSeriesType(SERIES_MARKER);
				checkValidRepeatType();

				if (isColorIndexInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;

	}

	private Operand _secondary_marker_stroke_color(boolean calcMode,
							Operand[] operands) {

		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedDataSeriesType(SERIES_MARKER);
				checkValidRepeatType();

				if (isColorIndexInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _secondary_marker_stroke_width(boolean calcMode,
							Operand[] operands) {

		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedDataSeriesType(SERIES_MARKER);
				checkValidRepeatType();

				if (isStrokeWidthInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _secondary_marker_type(boolean calcMode, Operand[] operands) {

		// Same marker-series context; constant marker type a whole number from 0 to 8.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedDataSeriesType(SERIES_MARKER);
				checkValidRepeatType();

				// マーカーの種類として適切な値か判断
				if (isSecondaryMarkerTypeInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _stroke_color(boolean calcMode, Operand[] operands) {

		// Uses the SERIES_LINE context, which admits item type 64 on a type-1 chart with value
		// marker type 0 or on a type-2 chart; constant colour 1 to 256.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedDataSeriesType(SERIES_LINE);
				checkValidRepeatType();

				if (isColorIndexInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _stroke_width(boolean calcMode, Operand[] operands) {

		// Same line-series context as stroke_color; constant width a whole number from 1 to 10000.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedDataSeriesType(SERIES_LINE);
				checkValidRepeatType();

				if (isStrokeWidthInt(operands, 0)) {
					if (!calcMode) {
						setRepeatType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _valuelabel_bold(boolean calcMode, Operand[] operands) {

		// Value-axis label setter: item type must include bit 16, the formula must not hold
		// CATEGORYAXIS_TYPE or REPEAT_TYPE, and check mode ORs in NOT_REPEAT_TYPE and
		// VALUEAXIS_TYPE. So one formula cannot use both axislabel_* and valuelabel_* functions.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndValueType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _valuelabel_color(boolean calcMode, Operand[] operands) {

		// Same value-axis rules as valuelabel_bold; constant colour 1 to 256.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (isColorIndexInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndValueType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _valuelabel_italic(boolean calcMode, Operand[] operands) {

		// Same value-axis rules as valuelabel_bold; constant 0 or 1.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndValueType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _valuelabel_size(boolean calcMode, Operand[] operands) {

		// Same value-axis rules as valuelabel_bold; constant size 1 to 96, fractions allowed.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (isFontSizeNumber(operands, 0)) {
					if (!calcMode) {
						setRepeatAndValueType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _valuelabel_visible(boolean calcMode, Operand[] operands) {

		// Same value-axis rules as valuelabel_bold; constant 0 or 1.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedItemType(16);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndValueType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _value_gridline_stroke_color(boolean calcMode,
					Operand[] operands) {

		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedPlotAreaType(5);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (isColorIndexInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndValueType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _value_gridline_stroke_width(boolean calcMode,
						Operand[] operands) {

		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedPlotAreaType(5);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (isStrokeWidthInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndValueType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _value_gridline_value(boolean calcMode, Operand[] operands) {

		// Zero operands, reporting NUMBER, under the same plot-area mask 5 and value-axis rules.
		Operand result = null;
		switch (operands.length) {
			case 0:
				checkSupportedPlotAreaType(5);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (!calcMode) {
					setRepeatAndValueType();
					result = NUMBER;
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _value_gridline_visible(boolean calcMode, Operand[] operands) {

		// Same context as the other value gridline functions; constant 0 or 1.
		Operand result = null;
		switch (operands.length) {
			case 1:
				checkSupportedPlotAreaType(5);
				checkValidValueAxisType();
				checkValidRepeatType();

				if (isBooleanInt(operands, 0)) {
					if (!calcMode) {
						setRepeatAndValueType();
						result = NULL;
					}
				}
				break;
			default:
				break;
		}

		return result;
	}

	private Operand _eq_ex(boolean calcMode, Operand[] operands) {
		// Both operands must pass isSameTypes; check mode reports BOOLEAN and calc mode compares
		// them with compareTo.
		switch (operands.length) {
		case 2:
			if (isSameTypes(operands, 0, 1)) {
				if (!calcMode) {
					return BOOLEAN;
				} else {
					try {
						return BOOLEAN.valueOf(operands[0].compareTo(operands[1])
							== 0);
					} catch (IllegalArgumentException e) {
						// An IllegalArgumentException whose message is exactly "Illegal Argument"
						// turns into false; any other one propagates to the caller.
						if (e.getMessage().equals("Illegal Argument")) {
							return BOOLEAN.valueOf(false);
						} else {
							throw e;
						}
					}
				}
			} else {
				break;
			}
		default: break;
		}

		return null;
	}

	private Operand _ne_ex(boolean calcMode, Operand[] operands) {
		// Incomparable operands also yield false here, so for them both == and != are false rather
		// than opposites.
		switch (operands.length) {
		case 2:
			if (isSameTypes(operands, 0, 1)) {
				if (!calcMode) {
					return BOOLEAN;
				} else {
					try {
						return BOOLEAN.valueOf(operands[0].compareTo(operands[1])
								!= 0);
					} catch (IllegalArgumentException e) {
						if (e.getMessage().equals("Illegal Argument")) {
							return BOOLEAN.valueOf(false);
						} else {
							throw e;
						}
					}
				}
			} else {
				break;
			}
		default: break;
		}

		return null;
	}

	private Operand _le_ex(boolean calcMode, Operand[] operands) {
		// True when compareTo gives zero or less; same type check and exception handling as ==.
		switch (operands.length) {
			case 2:
				if (isSameTypes(operands, 0, 1)) {
					if (!calcMode) {
						return BOOLEAN;
					} else {
						try {
							return BOOLEAN.valueOf(operands[0].compareTo(operands[1])
									<= 0);
						} catch (IllegalArgumentException e) {
							if (e.getMessage().equals("Illegal Argument")) {
								return BOOLEAN.valueOf(false);
							} else {
								throw e;
							}
						}
					}
				} else {
					break;
				}
			default: break;
			}

		return null;
	}

	private Operand _lt_ex(boolean calcMode, Operand[] operands) {
		// True only when compareTo is negative, e.g. comparing 1 with 2.
		switch (operands.length) {
			case 2:
				if (isSameTypes(operands, 0, 1)) {
					if (!calcMode) {
						return BOOLEAN;
					} else {
						try {
							return BOOLEAN.valueOf(operands[0].compareTo(operands[1])
									< 0);
						} catch (IllegalArgumentException e) {
							if (e.getMessage().equals("Illegal Argument")) {
								return BOOLEAN.valueOf(false);
							} else {
								throw e;
							}
						}
					}
				} else {
					break;
				}
			default: break;
			}

		return null;
	}

	private Operand _ge_ex(boolean calcMode, Operand[] operands) {
		// True when compareTo gives zero or more; incomparable operands yield false.
		switch (operands.length) {
		case 2:
			if (isSameTypes(operands, 0, 1)) {
				if (!calcMode) {
					return BOOLEAN;
				} else {
					try {
					return BOOLEAN.valueOf(operands[0].compareTo(operands[1])
						>= 0);
					} catch (IllegalArgumentException e) {
						if (e.getMessage().equals("Illegal Argument")) {
							return BOOLEAN.valueOf(false);
						} else {
							throw e;
						}
					}
				}
			} else {
				break;
			}
		default: break;
		}

		return null;
	}

	private Operand _gt_ex(boolean calcMode, Operand[] operands) {
		// True only when compareTo is positive; incomparable operands yield false.
		switch (operands.length) {
			case 2:
				if (isSameTypes(operands, 0, 1)) {
					if (!calcMode) {
						return BOOLEAN;
					} else {
						try {
							return BOOLEAN.valueOf(operands[0].compareTo(operands[1])
									> 0);
						} catch (IllegalArgumentException e) {
							if (e.getMessage().equals("Illegal Argument")) {
								return BOOLEAN.valueOf(false);
							} else {
								throw e;
							}
						}
					}
				} else {
					break;
				}
		default: break;
		}

		return null;
	}

	private boolean isAxisIndexInt(Operand[] operands, int idx) {
		// Like every validator below, a non-number returns false so the caller returns null, while
		// a number that is not stable passes unchecked because its value is only known at
		// calculation time.
		Operand operand = operands[idx];
		if (!operand.isNumber()) {
			return false;
		}

		if (operand.isStabile()) {
			double value = operand.doubleValue();
			boolean isRadar = isRadarChart();
			// Value 1 always passes; value 2 passes only when the chart is not radar. Example: 2
			// on a radar chart throws with "1" as the allowed range, and 3 on any chart throws
			// with "1 | 2".
			if (value != 1 && (value != 2 || isRadar)) {
				callFunctionArgValueError(idx,
								operand, (isRadar?(String.valueOf(1))
								: "1 | 2"));
			}
		}
		return true;
	}


	private boolean isBooleanInt(Operand[] operands, int idx) {
		Operand operand = operands[idx];
		// Any value other than exactly 0 or 1, e.g. 0.5, makes a stable constant throw error -739.
		if (!operand.isNumber()) {
			return false;
		}
		// 定数の場合はさらに中身をチェック
		if (operand.isStabile()) {
			double value = operand.doubleValue();
			if (value != 0 && value != 1) {
				callFunctionArgValueError(idx,
								operand, "0 | 1");
			}
		}
		return true;
	}

	private boolean isGridTypeInt(Operand[] operands, int idx) {
		Operand operand = operands[idx];
		// Accepts the same two values as isBooleanInt, 0 or 1, for the grid type operand.
		if (!operand.isNumber()) {
			return false;
		}
		// 定数の場合はさらに中身をチェック
		if (operand.isStabile()) {
			double value = operand.doubleValue();
			if (value != 0 && value != 1) {
				callFunctionArgValueError(idx,
								operand, "0 | 1");
			}
		}
		return true;
	}

	private boolean isFontSizeNumber(Operand[] operands, int idx) {
		Operand operand = operands[idx];
		if (!operand.isNumber()) {
			return false;
		}
		// 定数の場合はさらに中身をチェック
		if (operand.isStabile()) {
			double value = operand.doubleValue();
			// The negated comparisons also reject NaN, since both NaN >= 1 and NaN <= 96 are
			// false; fractional sizes such as 10.5 are allowed.
			if (!(value >= 1) || !(value <= 96)) {
				callFunctionArgValueError(idx,
								operand, "1.0 - 96.0");
			}
		}
		return true;
	}

	private boolean isSecondaryMarkerTypeInt(Operand[] operands, int idx) {
		Operand operand = operands[idx];
		if (!operand.isNumber()) {
			return false;
		}
		// 定数の場合はさらに中身をチェック
		if (operand.isStabile()) {
			double value = operand.doubleValue();
			// value % 1 is nonzero for fractions, so 2.5 throws even though it lies between 0 and
			// 8.
			if (!(value >= 0 ) || !(value <= 8) || ((value % 1) != 0)) {

				callFunctionArgValueError(idx,
								operand, "0 - 8");
			}
		}
		return true;
	}

	private boolean isColorIndexInt(Operand[] operands, int idx) {
		Operand operand = operands[idx];
		if (!operand.isNumber()) {
			return false;
		}

		// 定数の場合はさらに中身をチェック
		if (operand.isStabile()) {
			double value = operand.doubleValue();
			// Example: 256 passes, while 257, 0 and 12.5 each throw.
			if (!(value >= 1) || !(value <= 256) || ((value % 1) != 0)) {

				callFunctionArgValueError(idx,
								operand, "1 - 256");
			}
		}
		return true;
	}


	private boolean isStrokeWidthInt(Operand[] operands, int idx) {
		Operand operand = operands[idx];
		if (!operand.isNumber()) {
			return false;
		}
		// 定数の場合はさらに中身をチェック
		if (operand.isStabile()) {
			double value = operand.doubleValue();
			// A whole number from 1 to 10000; 0 or 1.5 throw.
			if (!(value >= 1) || !(value <= 10000) || ((value % 1) != 0)) {
				callFunctionArgValueError(idx,
								operand, "1 - 10000");
			}
		}
		return true;
	}

	private boolean isValidGridlineUnit(Operand[] operands, int idx) {
		Operand operand = operands[idx];
		if (!operand.isNumber()) {
			return false;
		}

		// 定数の場合はさらに中身をチェック
		if (operand.isStabile()) {
			double value = operand.doubleValue();
			// Written as !(value > 0) so zero, negatives and NaN all throw; there is no upper
			// limit.
			if (!(value > 0)) {
				callFunctionArgValueError(idx,
								operand, "more than 0.0 - ");
			}
		}
		return true;
	}

	private boolean isGridLineDivisionInt(Operand[] operands, int idx) {
		Operand operand = operands[idx];
		if (!operand.isNumber()) {
			return false;
		}

		// 定数の場合はさらに中身をチェック
		if (operand.isStabile()) {
			double value = operand.doubleValue();
			// Whole numbers from 2 to 10 only, so 1, 11 and 2.5 throw.
			if (!(value >= 2) || !(value <= 10) || ((value % 1) != 0)) {
				callFunctionArgValueError(idx,
								operand, "2 - 10");
			}
		}
		return true;
	}

	private boolean isRadarChart() {
		// Compares the resolver's chart type with 4; isAxisIndexInt is the only caller.
		return resolver.getCurrentChartType() == 4;
	}

	private void callNotSupportedFunctionError() {
		// Error -720, naming the current function, is thrown whenever the chart context does not
		// support it.
		throw new ChartFormulaException(
				-720,
				"Cannot use [" + getFuncName()
				+ "] method at this formula.");
	}

	private void callFunctionArgValueError(int idx,
						Operand operand, String mess) {
		// Error -739 with the 1-based argument position (idx + 1), the operand's string form and
		// the allowed range text.
		throw new FormulaArgException(
				-739,
				getFuncName(), idx + 1,
				operand.stringValue(), mess);
	}

	private String getFuncName() {
		// Stays empty when curMethod matches no row, e.g. while it still holds its initial 0
		// before any attribute call.
		String message = "";

		// A linear scan of FUNCTION_DEFS; it runs only when an error is being built.
		for (int idx = 0; idx < FUNCTION_DEFS.length; idx++) {
			int methodId = ((int[])FUNCTION_DEFS[idx][1])[0];

			if (curMethod == methodId) {
				message = (String) FUNCTION_DEFS[idx][0];
				break;
			}
		}

		return message;
	}

	private void setCurAttrMethodId(int methodId) {

		// Ids below ATTR_METHOD_MIN_ID leave curMethod unchanged.
		if (methodId >= ATTR_METHOD_MIN_ID) {
			curMethod = methodId;
		}
	}

	protected Operand getReturnType(Operand operand) {
		// When the superclass finds no type and the operand is null, NULL is used, so a
		// three-operand if whose operand 1 is null still gets a type in check mode.
		Operand ret = super.getReturnType(operand);

		if (ret == null && operand.isNull()) {
			ret = NULL;
		}

		return ret;
	}

	private void checkSupportedItemType(int require) {
		if (!isSupportedItemType(require)) {
			callNotSupportedFunctionError();
		}
	}


	private boolean isSupportedItemType(int require) {
		// A bitwise AND, so any shared bit qualifies, e.g. item type 8 against mask 28 gives 8.
		return (resolver.getCurrentChartItemType() & require) != 0;
	}

	private void checkSupportedPlotAreaType(int require) {
		if (!isSupportedPlotAreaType(require)) {
			callNotSupportedFunctionError();
		}
	}

	private boolean isSupportedPlotAreaType(int require) {
		int curItem = resolver.getCurrentChartItemType();
		int curType = resolver.getCurrentChartType();

		// Requires item type exactly 2 and a chart type sharing a bit with the mask.
		if (curItem == 2 && (require & curType) != 0) {
			return true;
		} else {
			return false;
		}
	}

	private void checkSupportedItemType(int axis, int other) {

		// Throws only when both tests fail, so either an item-type match or a plot-area match is
		// enough.
		if (!isSupportedItemType(other)
				&& !isSupportedPlotAreaType(axis)) {
			callNotSupportedFunctionError();
		}
	}

	private void checkSupportedDataSeriesType(int kind) {
		int item = resolver.getCurrentChartItemType();
		int type = resolver.getCurrentChartType();
		int vmark = resolver.getValueMarkerType();

		// Only item type 64 can return normally; every other item type reaches the not-supported
		// error at the end.
		switch (item) {
			// どのセリエスか判断が必要なもの
		case 64:
			// Marker: a type-1 chart needs value marker type 2; a type-4 chart passes unless its
			// interior is filled, which throws error -730 instead; any other chart type falls
			// through to the error.
			if (kind == SERIES_MARKER) {

				if (type == 1) {
					if (vmark == 2) {
						return;
					}
				} else if (type == 4) {
					if (resolver.isRadarInteriorFilling()) {
						throw new ChartFormulaException(
								-730,
								"Cannot use [" + getFuncName()
								+ "] method because radar chart interior filling.");
					}
					return;
				}

			} else if (kind == SERIES_LINE) {
				// Line: a type-1 chart needs value marker type 0 and a type-2 chart always passes.
				if (type == 1) {
					if (vmark == 0) {
						return;
					}
				} else if (type == 2) {
					return;
				}
			}
			// Every unmatched combination inside item type 64 ends here and falls to the
			// not-supported error.
			break;
		}

		callNotSupportedFunctionError();
	}


	private void checkValidRepeatType() {

		// Rejects once the REPEAT_TYPE bit is present; setNotRepeatType sets that bit.
		if ((resolver.getCurrentFormulaType() & REPEAT_TYPE) != 0) {
			throw new ChartFormulaException(
					-729,
					"Cannot use [" + getFuncName()
					+ "] method because already no repeat type method specified.");
		}

	}

	private void checkValidNotRepeatType() {

		// Rejects once the NOT_REPEAT_TYPE bit is present; setRepeatType, setRepeatAndItemType and
		// setRepeatAndValueType set that bit.
		if ((resolver.getCurrentFormulaType() & NOT_REPEAT_TYPE) != 0) {
			throw new ChartFormulaException(
					-729,
					"Cannot use [" + getFuncName()
					+ "] method because already repeat type method specified.");
		}

	}

	private void checkValidItemAxisType() {

		// Category-axis functions refuse a formula that already holds VALUEAXIS_TYPE.
		if ((resolver.getCurrentFormulaType() & VALUEAXIS_TYPE) != 0) {
			throw new ChartFormulaException(
					-729,
					"Cannot use [" + getFuncName()
					+ "] method because already value axis type method specified.");
		}
	}

	private void checkValidValueAxisType() {

		// Value-axis functions refuse a formula that already holds CATEGORYAXIS_TYPE.
		if ((resolver.getCurrentFormulaType() & CATEGORYAXIS_TYPE) != 0) {
			throw new ChartFormulaException(
					-729,
					"Cannot use [" + getFuncName()
					+ "] method because already item axis type method specified.");
		}
	}

	private void setRepeatType() {

		int formula = resolver.getCurrentFormulaType();
		// ORs in the NOT_REPEAT_TYPE bit and keeps existing flags, e.g. 0x4 becomes 0x5.
		resolver.setCurrentFormulaType(formula | NOT_REPEAT_TYPE);
	}

	private void setNotRepeatType() {

		int formula = resolver.getCurrentFormulaType();
		// ORs in the REPEAT_TYPE bit, which blocks later calls that pass through
		// checkValidRepeatType.
		resolver.setCurrentFormulaType(formula | REPEAT_TYPE);
	}

	private void setRepeatAndItemType() {

		int formula = resolver.getCurrentFormulaType();
		// Adds NOT_REPEAT_TYPE and CATEGORYAXIS_TYPE together, e.g. 0x0 becomes 0x5.
		formula = formula | NOT_REPEAT_TYPE;
		formula = formula | CATEGORYAXIS_TYPE;
		resolver.setCurrentFormulaType(formula);
	}

	private void setRepeatAndValueType() {

		int formula = resolver.getCurrentFormulaType();
		// Adds NOT_REPEAT_TYPE and VALUEAXIS_TYPE together, e.g. 0x0 becomes 0x9.
		formula = formula | NOT_REPEAT_TYPE;
		formula = formula | VALUEAXIS_TYPE;
		resolver.setCurrentFormulaType(formula);
	}

	/**
	 * Set only through setResolver; package-private, so classes in this package can also read or
	 * replace it.
	 */
	AttrResolver4Chart resolver;

	/**
	 * Each flag is a separate bit so they combine by OR in the resolver's formula type and are
	 * tested with AND.
	 */
	private final static int NOT_REPEAT_TYPE = 0x0001;
	private final static int REPEAT_TYPE = 0x0002;
	private final static int CATEGORYAXIS_TYPE = 0x0004;
	private final static int VALUEAXIS_TYPE = 0x0008;

	/**
	 * Kinds passed to checkSupportedDataSeriesType; they are compared only with each other, not
	 * with item or chart types.
	 */
	private final static int SERIES_MARKER = 0;		// 線にマーカーあり
	private final static int SERIES_LINE = 1;		// 線

	/**
	 * Id of the last attribute function invoked, read by getFuncName for error text.
	 */
	int curMethod;

	/**
	 * Operator ids intercepted before super.invoke; all are below ATTR_METHOD_MIN_ID, so they
	 * never overwrite curMethod.
	 */
	private final static int SCRIPT_IF = 22;
	private final static int SCRIPT_EQ = 1;
	private final static int SCRIPT_NE = 2;
	private final static int SCRIPT_LE = 3;
	private final static int SCRIPT_LT = 4;
	private final static int SCRIPT_GE = 5;
	private final static int SCRIPT_GT = 6;

	/**
	 * Attribute ids run from 1000 to 1043 with no gaps; setCurAttrMethodId depends on this lower
	 * bound.
	 */
	private final static int ATTR_METHOD_MIN_ID = 1000;
	private final static int ATTR_ADD_GRIDLINE = 1000;
	private final static int ATTR_ADD_VALUE_GRIDLINE = 1001;
	private final static int ATTR_AUX_GRIDLINE_DIVISION = 1002;
	private final static int ATTR_AXISLABEL_BOLD = 1003;
	private final static int ATTR_AXISLABEL_COLOR = 1004;
	private final static int ATTR_AXISLABEL_ITALIC = 1005;
	private final static int ATTR_AXISLABEL_SIZE = 1006;
	private final static int ATTR_AXISLABEL_VALUE = 1007;
	private final static int ATTR_AXISLABEL_VISIBLE = 1008;
	private final static int ATTR_DATASERIES_VALUE = 1009;
	private final static int ATTR_GRIDLINE_INDEX = 1010;
	private final static int ATTR_GRIDLINE_MAX_VALUE = 1011;
	private final static int ATTR_GRIDLINE_MIN_VALUE = 1012;
	private final static int ATTR_GRIDLINE_STROKE_COLOR = 1013;
	private final static int ATTR_GRIDLINE_STROKE_WIDTH = 1014;
	private final static int ATTR_GRIDLINE_TYPE = 1015;
	private final static int ATTR_GRIDLINE_UNIT = 1016;
	private final static int ATTR_GRIDLINE_VALUE = 1017;
	private final static int ATTR_GRIDLINE_VISIBLE = 1018;
	private final static int ATTR_ITEM_GRIDLINE_STROKE_COLOR = 1019;
	private final static int ATTR_ITEM_GRIDLINE_STROKE_WIDTH = 1020;
	private final static int ATTR_ITEM_GRIDLINE_VALUE = 1021;
	private final static int ATTR_ITEM_GRIDLINE_VISIBLE = 1022;
	private final static int ATTR_LABEL_BOLD = 1023;
	private final static int ATTR_LABEL_COLOR = 1024;
	private final static int ATTR_LABEL_ITALIC = 1025;
	private final static int ATTR_LABEL_SIZE = 1026;
	private final static int ATTR_LABEL_VISIBLE = 1027;
	private final static int ATTR_REF_VALUE = 1028;
	private final static int ATTR_SECONDARY_MARKER_FILL_COLOR = 1029;
	private final static int ATTR_SECONDARY_MARKER_STROKE_COLOR = 1030;
	private final static int ATTR_SECONDARY_MARKER_STROKE_WIDTH = 1031;
	private final static int ATTR_SECONDARY_MARKER_TYPE = 1032;
	private final static int ATTR_STROKE_COLOR = 1033;
	private final static int ATTR_STROKE_WIDTH = 1034;
	private final static int ATTR_VALUELABEL_BOLD = 1035;
	private final static int ATTR_VALUELABEL_COLOR = 1036;
	private final static int ATTR_VALUELABEL_ITALIC = 1037;
	private final static int ATTR_VALUELABEL_SIZE = 1038;
	private final static int ATTR_VALUELABEL_VISIBLE = 1039;
	private final static int ATTR_VALUE_GRIDLINE_STROKE_COLOR = 1040;
	private final static int ATTR_VALUE_GRIDLINE_STROKE_WIDTH = 1041;
	private final static int ATTR_VALUE_GRIDLINE_VALUE = 1042;
	private final static int ATTR_VALUE_GRIDLINE_VISIBLE = 1043;

	/**
	 * Rows of name and {method id, category id}; createScriptMethods registers each row, and
	 * getFuncName searches the same rows to turn curMethod back into a name.
	 */
	private static final Object[][] FUNCTION_DEFS = {
		{"add_gridline", new int[] {
			ATTR_ADD_GRIDLINE,
			16}},
		{"add_value_gridline", new int[] {
			ATTR_ADD_VALUE_GRIDLINE,
			16}},
		{"aux_gridline_division", new int[] {
			ATTR_AUX_GRIDLINE_DIVISION,
			16}},
		{"axislabel_bold", new int[] {
			ATTR_AXISLABEL_BOLD,
			16}},
		{"axislabel_color", new int[] {
			ATTR_AXISLABEL_COLOR,
			16}},
		{"axislabel_italic", new int[] {
			ATTR_AXISLABEL_ITALIC,
			16}},
		{"axislabel_size", new int[] {
			ATTR_AXISLABEL_SIZE,
			16}},
		{"axislabel_value", new int[] {
			ATTR_AXISLABEL_VALUE, // パラメータの変化による
			32}},
		{"axislabel_visible", new int[] {
			ATTR_AXISLABEL_VISIBLE,
			16}},
		{"dataseries_value", new int[] {
			ATTR_DATASERIES_VALUE, // パラメータの変化による
			32}},
		{"gridline_index", new int[] {
			ATTR_GRIDLINE_INDEX, // パラメータの変化による
			32}},
		{"gridline_max_value", new int[] {
			ATTR_GRIDLINE_MAX_VALUE,
			16}},
		{"gridline_min_value", new int[] {
			ATTR_GRIDLINE_MIN_VALUE,
			16}},
		{"gridline_stroke_color", new int[] {
			ATTR_GRIDLINE_STROKE_COLOR,
			16}},
		{"gridline_stroke_width", new int[] {
			ATTR_GRIDLINE_STROKE_WIDTH,
			16}},
		{"gridline_type", new int[] {
			ATTR_GRIDLINE_TYPE, // パラメータの変化による
			32}},
		{"gridline_unit", new int[] {
			ATTR_GRIDLINE_UNIT,
			16}},
		{"gridline_value", new int[] {
			ATTR_GRIDLINE_VALUE, // パラメータの変化による
			32}},
		{"gridline_visible", new int[] {
			ATTR_GRIDLINE_VISIBLE,
			16}},
		{"item_gridline_stroke_color", new int[] {
			ATTR_ITEM_GRIDLINE_STROKE_COLOR,
			16}},
		{"item_gridline_stroke_width", new int[] {
			ATTR_ITEM_GRIDLINE_STROKE_WIDTH,
			16}},
		{"item_gridline_value", new int[] {
			ATTR_ITEM_GRIDLINE_VALUE, // パラメータの変化による
			32}},
		{"item_gridline_visible", new int[] {
			ATTR_ITEM_GRIDLINE_VISIBLE,
			16}},
		{"label_bold", new int[] {
			ATTR_LABEL_BOLD,
			16}},
		{"label_color", new int[] {
			ATTR_LABEL_COLOR,
			16}},
		{"label_italic", new int[] {
			ATTR_LABEL_ITALIC,
			16}},
		{"label_size", new int[] {
			ATTR_LABEL_SIZE,
			16}},
		{"label_visible", new int[] {
			ATTR_LABEL_VISIBLE,
			16}},
		{"ref_value", new int[] {
			ATTR_REF_VALUE,
			32}},
		{"secondary_marker_fill_color", new int[] {
			ATTR_SECONDARY_MARKER_FILL_COLOR,
			16}},
		{"secondary_marker_stroke_color", new int[] {
			ATTR_SECONDARY_MARKER_STROKE_COLOR,
			16}},
		{"secondary_marker_stroke_width", new int[] {
			ATTR_SECONDARY_MARKER_STROKE_WIDTH,
			16}},
		{"secondary_marker_type", new int[] {
			ATTR_SECONDARY_MARKER_TYPE,
			16}},
		{"stroke_color", new int[] {
			ATTR_STROKE_COLOR,
			16}},
		{"stroke_width", new int[] {
			ATTR_STROKE_WIDTH,
			16}},
		{"valuelabel_bold", new int[] {
			ATTR_VALUELABEL_BOLD,
			16}},
		{"valuelabel_color", new int[] {
			ATTR_VALUELABEL_COLOR,
			16}},
		{"valuelabel_italic", new int[] {
			ATTR_VALUELABEL_ITALIC,
			16}},
		{"valuelabel_size", new int[] {
			ATTR_VALUELABEL_SIZE,
			16}},
		{"valuelabel_visible", new int[] {
			ATTR_VALUELABEL_VISIBLE,
			16}},
		{"value_gridline_stroke_color", new int[] {
			ATTR_VALUE_GRIDLINE_STROKE_COLOR,
			16}},
		{"value_gridline_stroke_width", new int[] {
			ATTR_VALUE_GRIDLINE_STROKE_WIDTH,
			16}},
		{"value_gridline_value", new int[] {
			ATTR_VALUE_GRIDLINE_VALUE, // パラメータの変化による
			32}},
		{"value_gridline_visible",
			new int[] {
				ATTR_VALUE_GRIDLINE_VISIBLE,
				16}}
	};

}
