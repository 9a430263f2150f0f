/*
 * Holds a single lazily created object that ties pairs of a chart property class and a lower-case
 * function name to ChartCommand objects, and hands every lookup and call on to a CommandManager.
 * The private constructor runs initialize, which builds each ChartCommand once and registers it,
 * often under several property classes, before the instance is returned. isDefinition, invoke,
 * getCommand and getConvertDatas do no work themselves: each passes its arguments straight to the
 * manager held in mng. A function is known for a class only if initialize registers it for that
 * class.
 */
package jp.co.cybelio.formula;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.chart.property.DiskPlotAreaProperties;
import jp.co.cybelio.chart.property.LegendProperties;
import jp.co.cybelio.chart.property.RectItemAxisProperties;
import jp.co.cybelio.chart.property.RectPlotAreaProperties;
import jp.co.cybelio.chart.property.RectValueAxisProperties;

public class AttrFunctionsInvoker4Chart {
	/**
	 * Set inside initialize, which the constructor calls, so it is non-null on any instance
	 * returned by getInstance.
	 */
	private CommandManager mng;
	private static AttrFunctionsInvoker4Chart instance;

	/**
	 * Synchronized so two threads calling at once cannot both see null and each build an instance
	 * that runs initialize; after the first call every call returns the same object.
	 */
	public synchronized static AttrFunctionsInvoker4Chart getInstance() {
		if (instance == null){
			instance = new AttrFunctionsInvoker4Chart();
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to get an instance, and registration runs once for
	 * that one instance.
	 */
	private AttrFunctionsInvoker4Chart(){
		initialize();
	}
	
	/**
	 * The manager is asked about the runtime class of sourceObject, not a declared type, so a null
	 * sourceObject throws NullPointerException here. For example, "gridline_type" on a
	 * RectPlotAreaProperties object is checked against the commands registered for
	 * RectPlotAreaProperties below.
	 */
	public boolean isDefinition(Object sourceObject, String functionName, Operand[] arg, String encoding) {
		return mng.isRegister(sourceObject.getClass(), functionName, arg);
	}

	/**
	 * The checked reflection exceptions declared here come from the manager's invoke and are not
	 * caught, so the caller must handle them.
	 */
	public Object invoke(Object sourceObject, String functionName, Operand[] operand, String encoding)
		throws IllegalArgumentException, IllegalAccessException,	InvocationTargetException, NoSuchMethodException{
		return mng.invoke(sourceObject, functionName, operand);
	}

	/**
	 * key is the property class, and functionName is one of the lower-case names registered in
	 * initialize, such as "label_bold".
	 */
	public Command getCommand(Class<?> key, String functionName) {
		return mng.getCommand(key, functionName);
	}

	/**
	 * Varargs, so callers may pass the operands one by one or as an array.
	 */
	public Object[] getConvertDatas(Method m, Operand... operandList){
		return mng.getConvertDatas(m, operandList);
	}


	/**
	 * Builds every command first, then takes the manager and registers the commands grouped by
	 * property class. Setters are built with a method name, their parameter types and an int array
	 * of the same length; getters are built from the name alone.
	 */
	private void initialize(){
		ChartCommand getRefValue = new ChartCommand("getRefValue");

		// The int array has one entry per parameter type, and the same value goes with the same
		// kind of setter throughout: every visible, bold and italic setter passes 1, every colour
		// setter 3, every stroke width setter 8 and every size setter 4. Keep this pairing when
		// adding a setter of an existing kind.
		ChartCommand setLabelVisible = new ChartCommand("setLabelVisible", new Class[]{int.class}, new int[]{1});
		ChartCommand setLabelColor = new ChartCommand("setLabelColor", new Class[]{int.class}, new int[]{3});
		ChartCommand setLabelBold = new ChartCommand("setLabelBold", new Class[]{int.class}, new int[]{1});
		ChartCommand setLabelItalic = new ChartCommand("setLabelItalic", new Class[]{int.class}, new int[]{1});
		ChartCommand setLabelSize = new ChartCommand("setLabelSize", new Class[]{double.class}, new int[]{4});


		ChartCommand setStrokeWidth = new ChartCommand("setStrokeWidth", new Class[]{int.class}, new int[]{8});
		ChartCommand setStrokeColor = new ChartCommand("setStrokeColor", new Class[]{int.class}, new int[]{3});
		ChartCommand setSecondaryMarkerType = new ChartCommand("setSecondaryMarkerType", new Class[]{int.class}, new int[]{7});
		ChartCommand setSecondaryMarkerStrokeWidth = new ChartCommand("setSecondaryMarkerStrokeWidth", new Class[]{int.class}, new int[]{8});
		ChartCommand setSecondaryMarkerStrokeColor = new ChartCommand("setSecondaryMarkerStrokeColor", new Class[]{int.class}, new int[]{3});
		ChartCommand setSecondaryMarkerFillColor = new ChartCommand("setSecondaryMarkerFillColor", new Class[]{int.class}, new int[]{3});

		// Two parameter types, so two ints matched by position: 2 for the int and 0 for the
		// double.
		ChartCommand addGridline = new ChartCommand("addGridline", new Class[]{int.class, double.class}, new int[]{2, 0});
		ChartCommand getGridlineType = new ChartCommand("getGridlineType");	
		ChartCommand getGridlineValue = new ChartCommand("getGridlineValue");
		ChartCommand getAxisLabelValue = new ChartCommand("getAxisLabelValue");
		ChartCommand setValueLabelVisible = new ChartCommand("setValueLabelVisible", new Class[]{int.class}, new int[]{1});
		ChartCommand setValueLabelColor = new ChartCommand("setValueLabelColor", new Class[]{int.class}, new int[]{3});
		ChartCommand setValueLabelBold = new ChartCommand("setValueLabelBold", new Class[]{int.class}, new int[]{1});
		ChartCommand setValueLabelItalic = new ChartCommand("setValueLabelItalic", new Class[]{int.class}, new int[]{1});
		ChartCommand setValueLabelSize = new ChartCommand("setValueLabelSize", new Class[]{double.class}, new int[]{4});

		ChartCommand setAxisLabelVisible = new ChartCommand("setAxisLabelVisible", new Class[]{int.class}, new int[]{1});
		ChartCommand setAxisLabelColor = new ChartCommand("setAxisLabelColor", new Class[]{int.class}, new int[]{3});
		ChartCommand setAxisLabelBold = new ChartCommand("setAxisLabelBold", new Class[]{int.class}, new int[]{1});
		ChartCommand setAxisLabelItalic = new ChartCommand("setAxisLabelItalic", new Class[]{int.class}, new int[]{1});
		ChartCommand setAxisLabelSize = new ChartCommand("setAxisLabelSize", new Class[]{double.class}, new int[]{4});

		ChartCommand setGridlineVisible = new ChartCommand("setGridlineVisible", new Class[]{int.class}, new int[]{1});
		ChartCommand setGridlineUnit = new ChartCommand("setGridlineUnit", new Class[]{int.class}, new int[]{9});
		// Unlike the other setters, these two pass only the double parameter type and no int
		// array.
		ChartCommand setGridlineMaxValue = new ChartCommand("setGridlineMaxValue", new Class[]{double.class});
		ChartCommand setGridlineMinValue = new ChartCommand("setGridlineMinValue", new Class[]{double.class});
		ChartCommand setGridlineStrokeWidth = new ChartCommand("setGridlineStrokeWidth", new Class[]{int.class}, new int[]{8});
		ChartCommand setGridlineStrokeColor = new ChartCommand("setGridlineStrokeColor", new Class[]{int.class}, new int[]{3});

		ChartCommand setAuxGridlineDivision = new ChartCommand("setAuxGridlineDivision", new Class[]{int.class}, new int[]{6});
		// Three parameter types with 2, 5 and 0 matched position by position.
		ChartCommand addValueGridline = new ChartCommand("addValueGridline", new Class[]{int.class, int.class, double.class}, new int[]{2, 5, 0});

		ChartCommand getGridlineIndex = new ChartCommand("getGridlineIndex");
		ChartCommand getItemGridlineValue = new ChartCommand("getItemGridlineValue");
		ChartCommand getValueGridlineValue = new ChartCommand("getValueGridlineValue");
		ChartCommand setItemGridlineVisible = new ChartCommand("setItemGridlineVisible", new Class[]{int.class}, new int[]{1});
		ChartCommand setValueGridlineVisible = new ChartCommand("setValueGridlineVisible", new Class[]{int.class}, new int[]{1});

		ChartCommand setItemGridlineStrokeWidth = new ChartCommand("setItemGridlineStrokeWidth", new Class[]{int.class}, new int[]{8});
		ChartCommand setValueGridlineStrokeWidth = new ChartCommand("setValueGridlineStrokeWidth", new Class[]{int.class}, new int[]{8});
		ChartCommand setItemGridlineStrokeColor = new ChartCommand("setItemGridlineStrokeColor", new Class[]{int.class}, new int[]{3});
		ChartCommand setValueGridlineStrokeColor = new ChartCommand("setValueGridlineStrokeColor", new Class[]{int.class}, new int[]{3});

		// Built from the name alone like the other getters, and registered only for
		// LegendProperties.
		ChartCommand getDataseriesValue = new ChartCommand("getDataseriesValue");


		// Taken only after every command exists, so all the registrations below go to this one
		// manager.
		mng = CommandManager.getInstance();
		
		//DataseriesProperties
		mng.registerCommand(DataSeriesProperties.class, "label_bold", setLabelBold);
		// Each call ties one class and one name to one command; these names are the functionName
		// values that isDefinition, invoke and getCommand later pass with a class. The same
		// ChartCommand object is reused under several classes, e.g. setLabelBold serves
		// DataSeriesProperties, LegendProperties, RectItemAxisProperties and
		// RectValueAxisProperties, so changing its construction changes all of them.
		mng.registerCommand(DataSeriesProperties.class, "label_color", setLabelColor);
		mng.registerCommand(DataSeriesProperties.class, "label_italic", setLabelItalic);
		mng.registerCommand(DataSeriesProperties.class, "label_size", setLabelSize);
		mng.registerCommand(DataSeriesProperties.class, "label_visible", setLabelVisible);
		mng.registerCommand(DataSeriesProperties.class, "ref_value", getRefValue);
		mng.registerCommand(DataSeriesProperties.class, "secondary_marker_fill_color", setSecondaryMarkerFillColor);
		mng.registerCommand(DataSeriesProperties.class, "secondary_marker_stroke_color", setSecondaryMarkerStrokeColor);
		mng.registerCommand(DataSeriesProperties.class, "secondary_marker_stroke_width", setSecondaryMarkerStrokeWidth);
		mng.registerCommand(DataSeriesProperties.class, "secondary_marker_type", setSecondaryMarkerType);
		mng.registerCommand(DataSeriesProperties.class, "stroke_color", setStrokeColor);
		mng.registerCommand(DataSeriesProperties.class, "stroke_width", setStrokeWidth);
		
		//DiskAxesProperties
		mng.registerCommand(DiskAxesProperties.class, "add_gridline", addGridline);
		// Disk axes reuse the gridline commands of the rectangular value axis, including
		// gridline_max_value and gridline_min_value, but register the label setters twice, under
		// axislabel_ and valuelabel_ names, where the rectangular axes use label_.
		mng.registerCommand(DiskAxesProperties.class, "aux_gridline_division", setAuxGridlineDivision);
		mng.registerCommand(DiskAxesProperties.class, "axislabel_bold", setAxisLabelBold);
		mng.registerCommand(DiskAxesProperties.class, "axislabel_color", setAxisLabelColor);
		mng.registerCommand(DiskAxesProperties.class, "axislabel_italic", setAxisLabelItalic);
		mng.registerCommand(DiskAxesProperties.class, "axislabel_size", setAxisLabelSize);
		mng.registerCommand(DiskAxesProperties.class, "axislabel_value", getAxisLabelValue);
		mng.registerCommand(DiskAxesProperties.class, "axislabel_visible", setAxisLabelVisible);
		mng.registerCommand(DiskAxesProperties.class, "gridline_max_value", setGridlineMaxValue);
		mng.registerCommand(DiskAxesProperties.class, "gridline_min_value", setGridlineMinValue);
		mng.registerCommand(DiskAxesProperties.class, "gridline_stroke_color", setGridlineStrokeColor);
		mng.registerCommand(DiskAxesProperties.class, "gridline_stroke_width", setGridlineStrokeWidth);
		mng.registerCommand(DiskAxesProperties.class, "gridline_type", getGridlineType);
		mng.registerCommand(DiskAxesProperties.class, "gridline_unit", setGridlineUnit);
		mng.registerCommand(DiskAxesProperties.class, "gridline_value", getGridlineValue);
		mng.registerCommand(DiskAxesProperties.class, "gridline_visible", setGridlineVisible);
		mng.registerCommand(DiskAxesProperties.class, "valuelabel_bold", setValueLabelBold);
		mng.registerCommand(DiskAxesProperties.class, "valuelabel_color", setValueLabelColor);
		mng.registerCommand(DiskAxesProperties.class, "valuelabel_italic", setValueLabelItalic);
		mng.registerCommand(DiskAxesProperties.class, "valuelabel_size", setValueLabelSize);
		mng.registerCommand(DiskAxesProperties.class, "valuelabel_visible", setValueLabelVisible);

		//DiskPlotAreaProperties
		mng.registerCommand(DiskPlotAreaProperties.class, "add_value_gridline", addValueGridline);
		// The disk and rectangular plot areas register the same eleven names bound to the same
		// command objects.
		mng.registerCommand(DiskPlotAreaProperties.class, "gridline_index", getGridlineIndex);
		mng.registerCommand(DiskPlotAreaProperties.class, "gridline_type", getGridlineType);
		mng.registerCommand(DiskPlotAreaProperties.class, "item_gridline_stroke_color", setItemGridlineStrokeColor);
		mng.registerCommand(DiskPlotAreaProperties.class, "item_gridline_stroke_width", setItemGridlineStrokeWidth);
		mng.registerCommand(DiskPlotAreaProperties.class, "item_gridline_value", getItemGridlineValue);
		mng.registerCommand(DiskPlotAreaProperties.class, "item_gridline_visible", setItemGridlineVisible);
		mng.registerCommand(DiskPlotAreaProperties.class, "value_gridline_stroke_color", setValueGridlineStrokeColor);
		mng.registerCommand(DiskPlotAreaProperties.class, "value_gridline_stroke_width", setValueGridlineStrokeWidth);
		mng.registerCommand(DiskPlotAreaProperties.class, "value_gridline_value", getValueGridlineValue);
		mng.registerCommand(DiskPlotAreaProperties.class, "value_gridline_visible", setValueGridlineVisible);

		//LegendProperties
		mng.registerCommand(LegendProperties.class, "dataseries_value", getDataseriesValue);
		// The legend gets the five label_ setters plus dataseries_value; its label_ names map to
		// the same commands as for data series and the rectangular axes.
		mng.registerCommand(LegendProperties.class, "label_bold", setLabelBold);
		mng.registerCommand(LegendProperties.class, "label_color", setLabelColor);
		mng.registerCommand(LegendProperties.class, "label_italic", setLabelItalic);
		mng.registerCommand(LegendProperties.class, "label_size", setLabelSize);
		mng.registerCommand(LegendProperties.class, "label_visible", setLabelVisible);

		//RectItemAxisProperties
		mng.registerCommand(RectItemAxisProperties.class, "aux_gridline_division", setAuxGridlineDivision);
		// The item axis registers no add_gridline, gridline_max_value or gridline_min_value, which
		// the value axis does; the other gridline and label names are shared by both axes.
		mng.registerCommand(RectItemAxisProperties.class, "gridline_stroke_color", setGridlineStrokeColor);
		mng.registerCommand(RectItemAxisProperties.class, "gridline_stroke_width", setGridlineStrokeWidth);
		mng.registerCommand(RectItemAxisProperties.class, "gridline_type", getGridlineType);
		mng.registerCommand(RectItemAxisProperties.class, "gridline_unit", setGridlineUnit);
		mng.registerCommand(RectItemAxisProperties.class, "gridline_value", getGridlineValue);
		mng.registerCommand(RectItemAxisProperties.class, "gridline_visible", setGridlineVisible);

		mng.registerCommand(RectItemAxisProperties.class, "label_bold", setLabelBold);
		mng.registerCommand(RectItemAxisProperties.class, "label_color", setLabelColor);
		mng.registerCommand(RectItemAxisProperties.class, "label_italic", setLabelItalic);
		mng.registerCommand(RectItemAxisProperties.class, "label_size", setLabelSize);
		mng.registerCommand(RectItemAxisProperties.class, "label_visible", setLabelVisible);

		//RectPlotAreaProperties
		mng.registerCommand(RectPlotAreaProperties.class, "add_value_gridline", addValueGridline);
		mng.registerCommand(RectPlotAreaProperties.class, "gridline_index", getGridlineIndex);
		mng.registerCommand(RectPlotAreaProperties.class, "gridline_type", getGridlineType);
		mng.registerCommand(RectPlotAreaProperties.class, "item_gridline_stroke_color", setItemGridlineStrokeColor);
		mng.registerCommand(RectPlotAreaProperties.class, "item_gridline_stroke_width", setItemGridlineStrokeWidth);
		mng.registerCommand(RectPlotAreaProperties.class, "item_gridline_value", getItemGridlineValue);
		mng.registerCommand(RectPlotAreaProperties.class, "item_gridline_visible", setItemGridlineVisible);
		mng.registerCommand(RectPlotAreaProperties.class, "value_gridline_stroke_color", setValueGridlineStrokeColor);
		mng.registerCommand(RectPlotAreaProperties.class, "value_gridline_stroke_width", setValueGridlineStrokeWidth);
		mng.registerCommand(RectPlotAreaProperties.class, "value_gridline_value", getValueGridlineValue);
		mng.registerCommand(RectPlotAreaProperties.class, "value_gridline_visible", setValueGridlineVisible);

		//RectValueAxisProperties
		mng.registerCommand(RectValueAxisProperties.class, "add_gridline", addGridline);
		mng.registerCommand(RectValueAxisProperties.class, "aux_gridline_division", setAuxGridlineDivision);
		mng.registerCommand(RectValueAxisProperties.class, "gridline_max_value", setGridlineMaxValue);
		mng.registerCommand(RectValueAxisProperties.class, "gridline_min_value", setGridlineMinValue);
		mng.registerCommand(RectValueAxisProperties.class, "gridline_stroke_color", setGridlineStrokeColor);
		mng.registerCommand(RectValueAxisProperties.class, "gridline_stroke_width", setGridlineStrokeWidth);
		// gridline_type is bound to the one getGridlineType command under five classes:
		// DiskAxesProperties, DiskPlotAreaProperties, RectItemAxisProperties,
		// RectPlotAreaProperties and RectValueAxisProperties.
		mng.registerCommand(RectValueAxisProperties.class, "gridline_type", getGridlineType);
		mng.registerCommand(RectValueAxisProperties.class, "gridline_unit", setGridlineUnit);
		mng.registerCommand(RectValueAxisProperties.class, "gridline_value", getGridlineValue);
		mng.registerCommand(RectValueAxisProperties.class, "gridline_visible", setGridlineVisible);

		mng.registerCommand(RectValueAxisProperties.class, "label_bold", setLabelBold);
		mng.registerCommand(RectValueAxisProperties.class, "label_color", setLabelColor);
		mng.registerCommand(RectValueAxisProperties.class, "label_italic", setLabelItalic);
		mng.registerCommand(RectValueAxisProperties.class, "label_size", setLabelSize);
		mng.registerCommand(RectValueAxisProperties.class, "label_visible", setLabelVisible);
	}
}
