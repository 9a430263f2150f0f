/*
 * Represents one chart series and hands painting, hit testing, selection and graphic data to the
 * ValueMarker it owns. Series are linked through prevSeries and nextSeries. updateDataSeries walks
 * that chain to pass on joint label and joint attribute-formula settings. configDataSeries opens a
 * dialog and applies its result through updateDataSeries, either from the dialog's return value or
 * through the updater callback. A marker-type change goes through updateSeriesMarkerType, which
 * replaces the marker and then reinitializes the marker and graphic data of every series in the
 * chart.
 */
package jp.co.cybelio.chart.object;

import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import jp.co.cybelio.chart.ChartUtilities;
import jp.co.cybelio.chart.interfaces.ChartObjectUpdater;
import jp.co.cybelio.chart.interfaces.DiskChart;
import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.misc.DiskMiscOption;
import jp.co.cybelio.chart.misc.MarkerLabelOption;
import jp.co.cybelio.chart.misc.MiscChartOption;
import jp.co.cybelio.chart.misc.RectMiscOption;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.DiskRadarChartProperties;
import jp.co.cybelio.chart.property.RectangleChartProperties;
import jp.co.cybelio.chart.property.SecondaryValueMarkerProperties;
import jp.co.cybelio.chart.property.ValueMarkerProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;
import jp.co.cybelio.util.SVFConfigInfo;

/**
 * Class For Series
 * as a logical class that has one relation to value marker
 */
public class DataSeries extends GraphicObject
{
    DataSeriesProperties prop;
    
    /** Referece to parent chart class */
    public ChartObject chart;
    
    /** Index for Data Series in the group */
    public int indexInGroup;
    
    /** Reference to another previous instance */
    public DataSeries prevSeries;
    /** Reference to another next instance */
    public DataSeries nextSeries;
    /** Reference to marker to draw value really */
    public ValueMarker valueMarker;
    
    /** A value used in a drawing graph */
    public BigDecimal value[];

    /**
     * Links the properties back to this series and builds the marker from the series' marker
     * properties; chart stays null until initialize runs, so getName and the update methods need
     * initialize first.
     */
    public DataSeries(DataSeriesProperties _prop) {
        prop = _prop;
        _prop.dataSeries = this;
        valueMarker = new ValueMarker(_prop.valueMarkerProp);
    }
    
    public void initialize(ChartObject _chart) {
        chart = _chart;
        // Every series initialization replaces the chart's null-cut list; when empty cells are
        // skipped, the marker's initialize lists those of all series again.
        chart.prop.nullCutList = new Vector<>();
        // The marker receives both the chart and this series, so it can reach the series'
        // neighbours and values.
        valueMarker.initialize(_chart, this);
    }
    
    public void initializeValueMarker() {
        valueMarker.initializeMarker();
    }
    
    /** Get Properties */
    public GraphicProperties getGraphicProperties(){
        return prop;
    }
    
    /**
     * Series name taken from the chart data
     */
    public String getName(){
        return chart.getChartData().getSeriesName(prop.seriesIndex);
    }

    /**
     * Paint Figure
     * @see jp.co.cybelio.object.GraphicObject#paintFigure(jp.co.cybelio.graphics.FGraphics)
     */
    public void paintFigure(FGraphics g2d){
        if (prop.visible) {
            valueMarker.paintFigure(g2d);
            valueMarker.paintAuxliliaryLines(g2d);
            valueMarker.paintSecondaryValueMarker(g2d);
        } else {
            // A hidden series still draws its auxiliary lines on a rectangle chart when its marker
            // type is 0 and the next series is visible.
            if (chart instanceof RectangleChart
                    && valueMarker.markerType == 0 
                    && nextSeries != null && nextSeries.prop.visible) {
                valueMarker.paintAuxliliaryLines(g2d);
            }
        }
    }
    /**
     * Paint Only Text in Series
     * @see jp.co.cybelio.object.GraphicObject#paintText(jp.co.cybelio.graphics.FGraphics)
     */
    public void paintText(FGraphics g2d){
        if (prop.visible) {
            valueMarker.paintText(g2d);
        }
    }
    /**
     * Paint hint of the value marker
     */
    public void paintHint(FGraphics g2d) {
        if (prop.visible) {
            valueMarker.paintHint(g2d);
        }
    }
    /**
     * A series has no exact bound of its own
     */
    public Rectangle2D.Float getExactBound() {
        return null;
    }
    /**
     * A series has no bound of its own
     */
    public Rectangle2D.Float getBound() {
        return null;
    }
    /**
     * on edge?
     * @see jp.co.cybelio.object.GraphicObject#isOnBoundary(float, float)
     */
    public boolean isOnBoundary(float x, float y){
        return false;
    }
    /**
     * Inner any part?
     * 指定座標がオブジェクトに含まれているかどうかを返す
     */
    public boolean contains(float x, float y){
        // Hit testing depends only on the marker's shapes, so any click inside the marker selects
        // the series.
        return valueMarker.contains(x, y);
    }
    /**
     * Selected
     * @see jp.co.cybelio.object.GraphicObject#setSelected(boolean)
     */
    public void setSelected(boolean opt){
        // Selection is set on the marker first and then on this object, so both report the same
        // state.
        valueMarker.setSelected(opt);
        selected = opt;
    }
    /**
     * Create Shape
     * @see jp.co.cybelio.object.GraphicObject#setShape()
     */
    public void setShape(){
    }
    /**
     * Create graphic data
     * @see jp.co.cybelio.object.GraphicObject#setGraphicData()
     */
    public void setGraphicData(){
        // The marker recomputes its graphic data; the cached exact bound is then cleared, and the
        // override above returns null.
        valueMarker.setGraphicData();
        exactBound = null;
        getExactBound();
    }
    /**
     * A series cannot be moved
     * @see jp.co.cybelio.object.GraphicObject#translate(float , float )
     */
    public boolean translate(float valueX, float valueY){
        return false;
    }

    /**
     * Index of multiple actions
     */
    public int getActionIndex(String command){
        return 0;
    }

    /**
     * Configuration of DataSeries
     */
    public boolean configDataSeries() {
        // The dialog class is named by a string and opened through showConfigDialog below,
        // together with the argument array.
        String dialogClass = 
            "jp.co.cybelio.designer.dialog.dialogjfd.DataSeriesDialog";
        SVFConfigInfo configInfo = prop.getSVFConfigInfo();
        int chartTypeForDialog = 0;
        // The callback goes in the last argument slot and sends a non-null result array through
        // the same updateDataSeries path as the dialog's return value.
        ChartObjectUpdater updator = new ChartObjectUpdater() {
            public void update(Object array) {
                if(array != null) {
                    updateDataSeries((Object[])array);
                }
            }
        };
        
        // The dialog receives type 0 for rectangle charts and 1 for every other chart.
        if (chart instanceof RectangleChart) {
            chartTypeForDialog = 0;
        } else {
            chartTypeForDialog = 1;
        }
        
        // Marker options come from the chart's properties; any chart that is not a RectangleChart
        // is cast to DiskRadarChartProperties.
        Object markerOption = null;
        if (chart instanceof RectangleChart) {
            RectangleChartProperties prop = 
                (RectangleChartProperties)chart.getProperties();
            markerOption = prop.valueMarkerOptions;
        } else {
            markerOption = ((DiskRadarChartProperties)
                    chart.getProperties()).valueMarkerOption;
        }
        // Argument slots: config info, graphic info, series properties, chart type, marker
        // options, three slots filled only for a single series, and the updater.
        Object[] args = {configInfo, prop.getGraphicInfo(),
                prop, new Integer(chartTypeForDialog), 
                markerOption, null,
                null, null, updator};
        // With zero or one series, slots 5 to 7 receive the marker's item count, the chart's misc
        // option and the series orientation, which is 0 except on a DiskRadarChart.
        if(chart.dataSeriesList.size() <= 1) {
            int seriesOrientation = 0;
            if(chart instanceof DiskRadarChart) {
                seriesOrientation = ((DiskRadarChartProperties)chart.prop).
                    valueMarkerOption.donutMarkerOption.seriesOrientation;
            }
            args[5] = new Integer(valueMarker.itemNum);
            args[6] = chart.prop.getMiscOption();
            args[7] = new Integer(seriesOrientation);
        }
        Object[] dialogList = 
            (Object[])prop.getSVFConfigInfo().showConfigDialog(dialogClass, args);
        // A null result means nothing is applied and false is returned.
        if (dialogList != null) {
            updateDataSeries(dialogList);
            return true;
        }
        return false;
    }
    
    /**
     * Applies the values returned by the series dialog
     * @param dialogList dialog results; [0] series properties, [1] misc option
     */
    public void updateDataSeries(Object[] dialogList) {
        // The old marker properties, the secondary-marker check and the label snapshot are all
        // taken before prop.copy, so they reflect the settings from before the dialog.
        ValueMarkerProperties beforeValueMarkerProp = 
            prop.valueMarkerProp;
        boolean beforeSecondaryType = ChartUtilities.isSecondaryMarkerPossible(
                chart, beforeValueMarkerProp.valueMarkerType);
        DataSeriesProperties seriesProperties = 
            (DataSeriesProperties)dialogList[0];
        ValueMarkerProperties afterValueMarkerProp = 
            seriesProperties.valueMarkerProp;
        boolean changeTypeFlag = 
            beforeValueMarkerProp.valueMarkerType 
            != afterValueMarkerProp.valueMarkerType;
        MarkerLabelOption labelOption;
        labelOption = new MarkerLabelOption(beforeValueMarkerProp);
        prop.copy(seriesProperties);
        // A type change rebuilds the marker completely; otherwise, if the old type allowed a
        // secondary marker, only that marker is reinitialized and reshaped.
        if(changeTypeFlag) {
            updateSeriesMarkerType();
        } else if(beforeSecondaryType) {
            SecondaryValueMarker smarker = valueMarker.secondaryValueMarker;
            smarker.initializeMarker();
            smarker.setShape();
        }
        // updateLabel receives the label option captured before the copy, so it can compare the
        // old settings with the new ones.
        valueMarker.updateLabel(labelOption);
        
        //Copy the chart-wide options returned by the dialog.
        if(dialogList.length > 1) {
            if(dialogList[1] instanceof RectMiscOption) {
                ((RectangleChartProperties)chart.prop).miscOption.copy(
                        (RectMiscOption)dialogList[1]);
            } else if(dialogList[1] instanceof DiskMiscOption) {
                ((DiskRadarChartProperties)chart.prop).miscOption.copy(
                        (DiskMiscOption)dialogList[1]);
            }
        }
        
        // This repeats the copy above when the result holds a second element.
        if(dialogList.length > 1 && dialogList[1] != null) {
            MiscChartOption miscOption = (MiscChartOption)dialogList[1];
            if(chart instanceof RectangleChart) {
                RectMiscOption rectMiscOption = (RectMiscOption)miscOption;
                ((RectangleChartProperties)chart.prop).miscOption.copy(
                        rectMiscOption);
            } else if(chart instanceof DiskRadarChart) {
                DiskMiscOption diskMiscOption = (DiskMiscOption)miscOption;
                ((DiskRadarChartProperties)chart.prop).miscOption.copy(
                        diskMiscOption);
            }
        }
        
        // Joint settings are passed on only when the marker type is unchanged. The walk covers the
        // whole chain in both directions and does not stop at a series without the joint flag.
        // Example: in chain A-B-C, editing B with labelJoint set where A has labelJoint and C does
        // not updates A only.
        if(!changeTypeFlag) {
            MarkerLabelOption newLabelOption = 
                new MarkerLabelOption(seriesProperties.valueMarkerProp);
            if(newLabelOption.labelJoint) {
                for(DataSeries s = prevSeries; s != null; s = s.prevSeries) {
                    ValueMarker m = s.valueMarker;
                    MarkerLabelOption old = 
                        new MarkerLabelOption(m.prop);
                    if(old.labelJoint) {

                        // Each joined neighbour receives the new label settings and is then given
                        // its own old option so it can refresh.
                        m.prop.copy(newLabelOption);
                        m.updateLabel(old);
                    }
                }
                for(DataSeries s = nextSeries; s != null; s = s.nextSeries) {
                    ValueMarker m = s.valueMarker;
                    MarkerLabelOption old = 
                        new MarkerLabelOption(m.prop);
                    if(old.labelJoint) {
                        m.prop.copy(newLabelOption);
                        m.updateLabel(old);
                    }
                }
            }
            // The local prop shadows the field inside the loops, so this.prop (already overwritten
            // by the copy) is the source of the formula.
            if(prop.jointAttrFormula) {
                for(DataSeries s = prevSeries; s != null; s = s.prevSeries) {
                    DataSeriesProperties prop = s.prop;
                    if(prop.jointAttrFormula) {
                        prop.attrFormula.
                            copy(this.prop.attrFormula);
                    }
                }
                for(DataSeries s = nextSeries; s != null; s = s.nextSeries) {
                    DataSeriesProperties prop = s.prop;
                    if(prop.jointAttrFormula) {
                        prop.attrFormula.
                            copy(this.prop.attrFormula);
                    }
                }
            }
        }
        
        // Disk and radar charts recompute their axes and data series before the legend is rebuilt.
        if (chart instanceof DiskRadarChart) {
            DiskRadarChart diskRadar = (DiskRadarChart)chart;
            diskRadar.initializeValueAxisAndDataSeries();
            diskRadar.setGraphicData();
        }
        // The legend is rebuilt and placed again for every chart type, because series names or
        // markers may have changed.
        Legend legend = chart.getLegend();
        legend.setLegend();
        legend.setLocation();
        
        // Rectangle charts reinitialize the marker, the secondary value axes, the data, the
        // graphic data and the plot graphic data, in that order.
        if (chart instanceof RectangleChart) {
            RectangleChart rectChart = (RectangleChart) chart;
            valueMarker.initialize(rectChart, this);
            rectChart.chartAxes.initializeSecondValueAxesLocation();
            rectChart.initializeData();
            rectChart.setGraphicData();
            rectChart.setPlotGraphicData();
        }
    }
    
    /**
     * Rebuilds the value marker and the axes after the marker type changed
     */
    public void updateSeriesMarkerType() {
        // The axis index is read before prop is shadowed by the local marker-properties variable.
        int valueAxisIndex = prop.valueAxisIndex;
        ValueMarkerProperties prop = this.prop.valueMarkerProp;
        int markerType = prop.valueMarkerType;
        SecondaryValueMarkerProperties secondaryProp = 
            prop.secondaryValueMarkerProp;
        // On a RectChart with marker type 0, a label location of 4 or above is reset to 0.
        if (chart instanceof RectChart && markerType == 0
                && prop.labelLocation >= 4) {
            prop.labelLocation = 0;
        }
        // When the new type allows a secondary marker and none exists, new properties are created,
        // given the marker properties as parent, and attached.
        if(ChartUtilities.isSecondaryMarkerPossible(chart, markerType)) {
            if(secondaryProp == null) {
                secondaryProp = new SecondaryValueMarkerProperties();
                secondaryProp.setParentBean(prop);
                prop.secondaryValueMarkerProp = secondaryProp;
            }
        } else {
            secondaryProp = null;
        }
        
        // colorOnly is false only for type 0 on charts that are not DiskCharts.
        if(!(chart instanceof DiskChart) && markerType == 0) {
            prop.areaStyle.setColorOnly(false);
        } else {
            prop.areaStyle.setColorOnly(true);
        }
        // A new marker replaces the old one, so its state is rebuilt only from the properties.
        valueMarker = new ValueMarker(prop);
        valueMarker.initialize(chart, this);
       
        // On a RectChart, the axis at the series' value-axis index refreshes its marker-type info
        // before the series are reinitialized and the polygon min/max values are reset.
        if(chart instanceof RectChart) {
            RectChart rectChart = (RectChart)chart;
            RectAxes ax = rectChart.getChartAxes();
            ax.itemAxes[valueAxisIndex].setMarkerTypeInfo();
            rectChart.initializeValueAxisAndDataSeries(valueAxisIndex);
            ax.resetPolyMinMax();
        } else {
            // Every chart that is not a RectChart is cast to DiskChart here.
            DiskChart diskChart = (DiskChart)chart;
            DiskAxes ax = diskChart.getChartAxes();
            // When seriesNums[1] is 0 and the new type is 1, the value grad lines, the labels and
            // their locations are also regenerated after reinitialization.
            if((ax.seriesNums[1] == 0) && markerType == 1) {
            	diskChart.initializeValueAxisAndDataSeries();
                ax.setValueGradLines();
                ax.setValueLabelTexts();
                ax.setValueLabelLocation();
                ax.setAxisLabelTexts();
                ax.setAxisLabelLocation();
            } else {
                diskChart.initializeValueAxisAndDataSeries();
            }
        }
        // Every series in the chart, not only this one, reinitializes its marker and graphic data,
        // because the axes they share may have changed.
        ArrayList list = chart.getDataSeriesList();
        for(int i = 0; i < list.size(); i++) {
            DataSeries s = (DataSeries)list.get(i);
            s.initializeValueMarker();
            s.setGraphicData();
        }
    }
}
