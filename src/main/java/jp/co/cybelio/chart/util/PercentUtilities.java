/*
 * Turns chart values into percentages of their group sums for value-marker labels.
 * calcuRectPercentValues groups a rectangle chart's series per item by value axis and marker type.
 * calcuDonutValueSums builds donut sums per item or per series, depending on the donut series
 * orientation, and calcuDonutPercentValues divides by chartAxes.donutValueSums in that same
 * layout. When every series of a group has labelType 4 and equal formatter options,
 * adjustPercentCore rounds the group by largest remainders so the shown units fill up to 100
 * percent. All arrays start filled with zero, so sums can be added into them directly.
 */
package jp.co.cybelio.chart.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.misc.DonutMarkerOption;
import jp.co.cybelio.chart.object.DataSeries;
import jp.co.cybelio.chart.object.DiskAxes;
import jp.co.cybelio.chart.object.DiskRadarChart;
import jp.co.cybelio.chart.object.RectAxes;
import jp.co.cybelio.chart.object.RectValueAxis;
import jp.co.cybelio.chart.object.RectangleChart;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.DiskRadarChartProperties;
import jp.co.cybelio.math.MathUtilities;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.textformat.TextFormatter;

/**
 * チャートの値からパーセント値
 * を算出するクラス
 */
public class PercentUtilities{
    
    /**
     * Returns a series by item array of percents for the series on the given value axis; series on
     * other axes stay zero. Each marker type 0 to 2 is its own group, divided by
     * valueAxis.valueSums for that type and item.
     */
    public static BigDecimal[][] calcuRectPercentValues(RectangleChart chart, int valueAxisIndex){
        ArrayList dataSeriesList = chart.getDataSeriesList();
        ChartData chartData = chart.getChartData();        
        RectAxes chartAxes = chart.getChartAxes();
        
        int seriesCount = dataSeriesList.size();
        RectValueAxis valueAxis = chartAxes.valueAxes[valueAxisIndex];        
        int itemAxisIndex = chart.getItemAxisIndex(valueAxisIndex);
        int itemCount = chart.getItemNum(itemAxisIndex);

        BigDecimal[][] percentValues = createArray(seriesCount, itemCount);
        for(int markerType = 0; markerType < 3; markerType++){        
            for(int iItem = 0; iItem < itemCount; iItem++){
                BigDecimal[] values = createArray(seriesCount);
                // Adjustment starts enabled. It is turned off for the rest of the item by the
                // first included series whose labelType is not 4, or whose label formatter option
                // differs from the first one seen; series skipped by the filters take no part.
                boolean needAdjusting = true;
                TextFormatter textFormatter = null;
                for(int iSeries = 0; iSeries < seriesCount; iSeries++){
                    DataSeries dataSeries = (DataSeries)dataSeriesList.get(iSeries);
                    DataSeriesProperties dataSeriesProp = ((DataSeriesProperties)dataSeries.getGraphicProperties());
                    if(dataSeriesProp.valueAxisIndex != valueAxisIndex)continue;
                    if(dataSeriesProp.getValueMarkerType() != markerType)continue;
                    if(dataSeriesProp.valueMarkerProp.labelType != 4){
                        needAdjusting = false;
                        textFormatter = null;
                    }
                    
                    BigDecimal value = chartData.getDecimalValue(iSeries, iItem);
                    // Example: values 1, 1 and 1 in one group with a sum of 3 give about 33.33
                    // each.
                    values[iSeries] = calcuPercentVal(value, valueAxis.valueSums[markerType][iItem]);
                    
                    if(needAdjusting){
                        TextFormatter textFormatter2 = 
                            ((DataSeries)dataSeriesList.get(iSeries)).valueMarker.getLabelFormatter();
                        if(textFormatter == null){
                            textFormatter = textFormatter2;
                        }else if(!textFormatter.option.equalsTo(textFormatter2.option)){
                            needAdjusting = false;
                            textFormatter = null;
                        }
                    }
                }
                
                if(needAdjusting && textFormatter != null){
                    // The rounding precision is the decimal size the shared formatter reports for
                    // percents.
                    values = adjustPercentCore(values, textFormatter.getValidDecimalSize4Percent());
                }
                
                for(int iSeries = 0; iSeries < seriesCount; iSeries++){
                    // Only non-zero results are written. A later marker-type pass holds zero for
                    // this series in its values array, so without this check it would erase a
                    // percent set by an earlier pass; a true zero simply stays at the initial
                    // zero.
                    if(!isZero(values[iSeries])){
                        percentValues[iSeries][iItem] = values[iSeries];
                    }
                }    
            }
        }
       
        return percentValues;
    }
    
    /**
     * Returns the donut sums and stores running totals in each type-0 series' value array,
     * reallocating it when it is missing or has the wrong length. With orientation 0 the sums are
     * per item across series: A [2, 3] then B [1, 4] give sums [3, 7], with A.value [2, 3] and
     * B.value [3, 7]. Otherwise each type-0 series gets one sum over its items: A [2, 3] gives 5,
     * with A.value [2, 5].
     */
    public static BigDecimal[] calcuDonutValueSums(DiskRadarChart chart){
        ArrayList dataSeriesList = chart.getDataSeriesList();
        DiskAxes chartAxes = chart.getChartAxes();
        ChartData chartData = chart.getChartData();
        
        DonutMarkerOption option = ((DiskRadarChartProperties)chart.getGraphicProperties()).
            valueMarkerOption.donutMarkerOption;
        
        int itemCount = chartAxes.itemNums[0];
        int seriesCount = dataSeriesList.size(); 
        
        BigDecimal[] donutValueSums = null;
        if(option.seriesOrientation == 0){
            donutValueSums = createArray(itemCount);
            for(int iSeries = 0; iSeries < seriesCount; iSeries++){
               DataSeries dataSeries = (DataSeries)dataSeriesList.get(iSeries);
               DataSeriesProperties dataSeriesProp = ((DataSeriesProperties)dataSeries.getGraphicProperties());
               if(dataSeriesProp.getValueMarkerType() != 0) continue;
               if(dataSeries.value == null || dataSeries.value.length != itemCount){
                   dataSeries.value = new BigDecimal[itemCount];
               }
               
               for(int iItem = 0; iItem < itemCount; iItem++){
                   donutValueSums[iItem] = 
                       donutValueSums[iItem].add(chartData.getDecimalValue(iSeries, iItem));
                   dataSeries.value[iItem] = donutValueSums[iItem];
               }
           }
        }else{
            // Sized from chartAxes.seriesNums[0], which must leave room for every type-0 series
            // counted by donutSeriesIndex.
            donutValueSums = createArray(chartAxes.seriesNums[0]);
            int donutSeriesIndex = 0;
            for(int iSeries = 0; iSeries < seriesCount; iSeries++){
                DataSeries dataSeries = (DataSeries)dataSeriesList.get(iSeries);
                DataSeriesProperties dataSeriesProp = ((DataSeriesProperties)dataSeries.getGraphicProperties());
                if(dataSeriesProp.getValueMarkerType() != 0) continue;
                if(dataSeries.value == null || dataSeries.value.length != itemCount){
                    dataSeries.value = new BigDecimal[itemCount];
                }
                
                for(int iItem = 0; iItem < itemCount; iItem++){
                    donutValueSums[donutSeriesIndex] = 
                        donutValueSums[donutSeriesIndex].add(chartData.getDecimalValue(iSeries, iItem));
                    dataSeries.value[iItem] = donutValueSums[donutSeriesIndex];
                }
                
                donutSeriesIndex++;
            }
            
        }
        
        return donutValueSums;
    }    
    
    /**
     * Returns a series by item array of percents for type-0 series: per item for orientation 0,
     * otherwise per donut series.
     */
    public static BigDecimal[][] calcuDonutPercentValues(DiskRadarChart chart){
        ArrayList dataSeriesList = chart.getDataSeriesList();
        DiskAxes chartAxes = chart.getChartAxes();
        ChartData chartData = chart.getChartData();
        
        DonutMarkerOption option = ((DiskRadarChartProperties)chart.getGraphicProperties()).
            valueMarkerOption.donutMarkerOption;
        
        int itemCount = chartAxes.itemNums[0];
        int seriesCount = dataSeriesList.size();
        
        BigDecimal[][] percentValues = createArray(seriesCount, itemCount);
        if(option.seriesOrientation == 0){
            for(int iItem = 0; iItem < itemCount; iItem++){
                BigDecimal[] values = createArray(seriesCount);
                boolean needAdjusting = true;
                TextFormatter textFormatter = null;
                
                for(int iSeries = 0; iSeries < seriesCount; iSeries++){
                    DataSeries dataSeries = (DataSeries)dataSeriesList.get(iSeries);
                    
                    DataSeriesProperties dataSeriesProp = ((DataSeriesProperties)dataSeries.getGraphicProperties());
                    if(dataSeriesProp.getValueMarkerType() != 0) continue;
                    if(dataSeriesProp.valueMarkerProp.labelType != 4){
                        needAdjusting = false;
                        textFormatter = null;
                    }
                    
                    BigDecimal value = chartData.getDecimalValue(iSeries, iItem);
                    values[iSeries] = calcuPercentVal(value, chartAxes.donutValueSums[iItem]);
                    
                    if(needAdjusting){
                        TextFormatter textFormatter2 = 
                            ((DataSeries)dataSeriesList.get(iSeries)).valueMarker.getLabelFormatter();
                        if(textFormatter == null){
                            textFormatter = textFormatter2;
                        }else if(!textFormatter.option.equalsTo(textFormatter2.option)){
                            needAdjusting = false;
                            textFormatter = null;
                        }
                    }
                }
                
                if(needAdjusting && textFormatter != null){
                    values = adjustPercentCore(values, textFormatter.getValidDecimalSize4Percent());
                }
                
                // Every row is written here, so series of other marker types get the zeros left in
                // values.
                for(int iSeries = 0; iSeries < seriesCount; iSeries++){
                    percentValues[iSeries][iItem] = values[iSeries];
                }                
            }
        }else{
            // Starts at -1 so the first type-0 series gets index 0. It advances for every type-0
            // series, including ones skipped just below, so the indexes match the order of the
            // per-series sums.
            int donutSeriesIndex = -1;
            for(int iSeries = 0; iSeries < seriesCount; iSeries++){
                BigDecimal[] values = createArray(itemCount);
                
                DataSeries dataSeries = (DataSeries)dataSeriesList.get(iSeries);
                DataSeriesProperties dataSeriesProp = ((DataSeriesProperties)dataSeries.getGraphicProperties());
                if(dataSeriesProp.getValueMarkerType() != 0){
                    continue;
                }
                donutSeriesIndex++;
                // In this orientation only series with labelType 4 get percents; the rows of other
                // series stay zero.
                if(dataSeriesProp.valueMarkerProp.labelType != 4){
                    continue;
                }
                
                boolean needAdjusting = true;
                TextFormatter textFormatter = null;
                                
                for(int iItem = 0; iItem < itemCount; iItem++){                    
                    BigDecimal value = chartData.getDecimalValue(iSeries, iItem);
                    // This divides by the sum at the type-0 series index, the same index by which
                    // calcuDonutValueSums fills that array.
                    values[iItem] = calcuPercentVal(value, chartAxes.donutValueSums[donutSeriesIndex]);
                    
                    if(needAdjusting){
                        TextFormatter textFormatter2 = 
                            ((DataSeries)dataSeriesList.get(iSeries)).valueMarker.getLabelFormatter();
                        if(textFormatter == null){
                            textFormatter = textFormatter2;
                        }else if(!textFormatter.option.equalsTo(textFormatter2.option)){
                            needAdjusting = false;
                            textFormatter = null;
                        }
                    }
                }
                
                if(needAdjusting && textFormatter != null){
                    // Each series is rounded as its own group over its items, at the precision of
                    // its own label formatter.
                    values = adjustPercentCore(values, dataSeries.valueMarker.getLabelFormatter().getValidDecimalSize4Percent());
                }   
                
                for(int iItem = 0; iItem < itemCount; iItem++ ){
                    percentValues[iSeries][iItem] = values[iItem];
                }        
            }
        }
        
        return percentValues;
    }
    
    /**
     * Truncates each value to precision decimals, then adds one unit of the last decimal to the
     * entries with the largest dropped fractions until the units reach 100 percent. Example at
     * precision 0: 33.33, 33.33 and 33.34 truncate to 33 each, a sum of 99, so the single unit
     * goes to 33.34, giving 33, 33 and 34. Any exception prints its stack trace and returns src
     * unchanged.
     */
    private static BigDecimal[] adjustPercentCore(BigDecimal[] src, int precision){
        BigDecimal[] percentValues = null;
        
        try{
            int size = src.length;
            BigDecimal[] intParts = new BigDecimal[size];
            BigDecimal[] decParts = new BigDecimal[size];
            percentValues = new BigDecimal[size];
            for(int i = 0; i < size; i++){
                // Shifting right by precision places first makes the integer part count units of
                // the last shown decimal; at precision 1, 33.33 becomes 333.3, split into 333 and
                // the fraction .3.
                String percentStr = 
                	MathUtilities.convertToString(src[i].movePointRight(precision), true, false);
                int intSize = percentStr.indexOf(".");
                if(intSize < 0){
                    intParts[i] = new BigDecimal(percentStr);
                    decParts[i] = NumericalConstants.VALUE_0D;
                }else if (intSize == 0){
                    intParts[i] = NumericalConstants.VALUE_0D;
                    decParts[i] = new BigDecimal(percentStr.substring(0));
                }else if (intSize > 0){
                    intParts[i] = new BigDecimal(percentStr.substring(0, intSize));
                    decParts[i] = new BigDecimal(percentStr.substring(intSize));
                }
                // The truncated count moved back, so 333 at precision 1 gives 33.3.
                percentValues[i] = intParts[i].movePointLeft(precision);
            }
            Object[] indexes = new Object[size];
            for(int i = 0; i < size; i++){
                indexes[i] = new Integer(i);
            }
            
            // 端数の大きい順に並べる
            Arrays.sort(indexes, new Comparator(){
                public int compare(Object o1, Object o2){
                    int index1 = ((Integer)o1).intValue();
                    int index2 = ((Integer)o2).intValue();    
                    // Arrays.sort on objects is stable, so equal fractions keep index order and
                    // earlier entries get the extra units first.
                    return -decParts[index1].compareTo(decParts[index2]);
                }
                
            });
            
            BigDecimal percentSum = NumericalConstants.VALUE_0D;
            for(int i = 0; i < size; i++){
                percentSum = percentSum.add(intParts[i]);
            }
            
            // The target in units is 100 times ten to the precision, for example 1000 at precision
            // 1.
            int maxPercent = 100;
            for(int i = 0; i < precision; i++){
                maxPercent = maxPercent * 10;
            }
            // The shortfall is clamped between 0 and size, so a sum at or above the target changes
            // nothing, and each entry gets at most one unit.
            int adjustedCnt = Math.min(size, Math.max(0, maxPercent - percentSum.intValue()));    
            // One unit of the last decimal, for example 0.1 at precision 1.
            BigDecimal rate = new BigDecimal(1).movePointLeft(precision);
            
            for(int iAdjusted = 0; iAdjusted < adjustedCnt; iAdjusted++){
                int index = ((Integer)indexes[iAdjusted]).intValue();
                percentValues[index] = percentValues[index].add(rate);
            }
            
        }catch(Exception e){
            e.printStackTrace();
            percentValues = src;
        }
        
        return  percentValues;
    }    
    
    /**
     * A zero sum yields 0 without dividing. Otherwise the value is divided to 16 decimal places
     * with half-even rounding and then scaled by 100, so 1 of 3 gives 33.33333333333333300.
     */
    private static BigDecimal calcuPercentVal(BigDecimal value, BigDecimal sum){
        if(isZero(sum)){
            return NumericalConstants.VALUE_0D;
        }else{
            return value.divide(sum, 16, 
                    BigDecimal.ROUND_HALF_EVEN).multiply(new BigDecimal(100));
        }        
    }
    
    private static boolean isZero(BigDecimal bigd){
        // compareTo ignores scale, so 0.00 also counts as zero.
        return bigd.compareTo(NumericalConstants.VALUE_0D) == 0;
    }
    
    private static BigDecimal[] createArray(int size){
    	BigDecimal[] array = new BigDecimal[size];
    	// Entries are filled with zero rather than left null, so callers can add into them and
    	// untouched entries read as zero.
    	Arrays.fill(array, NumericalConstants.VALUE_0D);
    	return array; 
    }
    
    private static BigDecimal[][] createArray(int size1, int size2){
    	BigDecimal[][] array = new BigDecimal[size1][size2];
    	for(int i = 0; i < size1; i++){
    		Arrays.fill(array[i], NumericalConstants.VALUE_0D);
    	}
    	return array; 
    }
}
