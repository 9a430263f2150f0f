/*
 * Describes a chart command by its method name, parameter types and per-argument check codes,
 * finds the public method by reflection, and validates numeric arguments before a call. checkData
 * skips validation unless both params and checkTypes are set, and requires the argument count to
 * equal the parameter count. It then tests each argument against the range its code selects,
 * throwing IllegalArgumentException that states the allowed range.
 */
package jp.co.cybelio.formula;

import java.lang.reflect.Method;

import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.chart.property.DiskPlotAreaProperties;
import jp.co.cybelio.chart.property.DiskRadarChartProperties;

public class ChartCommand implements Command {

	String name;
	Class<?>[] params;
	int[] checkTypes;

	public ChartCommand(String name) {
		this(name, null, null);
	}

	public ChartCommand(String name, Class<?>[] params) {
		this(name, params, null);
	}

	public ChartCommand(String name, Class<?>[] params, int[] checkTypes) {
		this.name = name;
		this.params = params;
		this.checkTypes = checkTypes;
	}

	public String getName() {
		return name;
	}

	public Class<?>[] getParameters() {
		return params;
	}

	public int[] getCheckTypes() {
		return checkTypes;
	}

	public Method getMethod(Class<?> c) throws NoSuchMethodException {
		// Class.getMethod finds only public methods, inherited ones included, and throws
		// NoSuchMethodException when none matches the name and parameter types.
		return c.getMethod(getName(), getParameters());
	}

	public void checkData(Object chartObject, Operand[] args) {
		if (checkTypes == null || params == null)
			return;
		if (params.length != args.length)
			throw new IllegalArgumentException("Invalid argument length : " + name);
		// Only the first checkTypes.length arguments are checked, which may be fewer than the
		// parameters.
		int len = checkTypes.length;

		for (int i = 0; i < len; i++) {
			boolean ok = true;
			double value = args[i].doubleValue();
			String info = "";
			// A code with no case leaves ok true, so that argument is not checked.
			switch (checkTypes[i]) {
			case 1: // zero or one
				ok = (value == 0) || (value == 1);
				info = "0 | 1";
				break;
			case 2: // zero or one
				ok = (value == 0) || (value == 1);
				info = "0 | 1";
				break;
			case 3: // 1 -256
				// value % 1 == 0 requires a whole number, so 3.5 fails even though it lies in
				// range.
				ok = (value >= 1) && (value <= 256) && ((value % 1) == 0);
				info = "1 - 256";
				break;
			case 4: // 1.0 - 96.0
				ok = (value >= 1) && (value <= 96);
				info = "1.0 - 96.0";
				break;
			case 5: // 1 or 2 (radar chart: 1 only)
				boolean isRadar = false;
				// For a plot area whose parent is a radar chart only 1 is allowed; otherwise 1 or
				// 2 is allowed.
				if (chartObject instanceof DiskPlotAreaProperties) {
					isRadar = ((DiskRadarChartProperties) ((DiskPlotAreaProperties) chartObject).getParentBean())
							.isRadarChart();
				}
				ok = (value == 1) || (value == 2 && !isRadar);
				info = isRadar == true ? String.valueOf(1) : "1 | 2";
				break;
			case 6: // 2 - 10
				ok = (value >= 2) && (value <= 10) && ((value % 1) == 0);
				info = "2 - 10";
				break;
			case 7: // 0 - 8
				ok = (value >= 0) && (value <= 8) && ((value % 1) == 0);
				info = "0 - 8";
				break;
			case 8: // 1 - 10000
				ok = (value >= 1) && (value <= 10000);
				info = "1 - 10000";
				break;
			case 9: // more than 0.0
				ok = (value > 0);
				info = "more than 0.0 - ";
				break;
			}
			if (!ok) {
				throw new IllegalArgumentException("Invalid value [" + args[i].stringValue() + "]"
						+ ". valid value is (" + info + ")");
			}
		}
	}
}
