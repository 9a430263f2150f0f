/*
 * Holds a chart's reference settings in public fields, plus three name lists sized from width and
 * height. setSize is the only place the lists are rebuilt: the constructor calls it with 2×2 and
 * initializeData calls it with the current width and height, which wipes every name. copy makes
 * this instance match another while keeping its own list objects. equalsTo compares sizes,
 * orientation, row settings, the column title type and every name.
 */
package jp.co.cybelio.chart;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * チャートが参照するクラスの各種設定値を持つクラス。
 */
public class ChartReference implements Serializable {
	
	/**
	 * Values for seriesOrientation; new instances start at SERIES_BY_REPEAT.
	 */
	public static final int SERIES_BY_REPEAT = 0;
	public static final int SERIES_BY_RECORD = 1;
	public static final int TITLE_IN_RECORD = 0;
	public static final int TITLE_BY_FIELD_OR_TEXT = 1;

	/**
	 * These defaults of 1 are replaced by the constructor's 2×2; width sizes cellNames and
	 * columnTitleNames, height sizes rowTitleNames.
	 */
	public int width			  = 1;
	public int height		  = 1;
	
	public int seriesOrientation = SERIES_BY_REPEAT;
	
	public boolean oneRandomSeries = false;
	
	public boolean useSampleFlg = false;
	
	public int rowType 			= 0;
	public String rowPropName	= "";
	/**
	 * Raw list whose elements must be Strings, because equalsTo casts each element to String.
	 */
	public ArrayList cellNames	= new ArrayList();
	public boolean rowTitleInRowProp = true;

	public String rowTitle			= "";
	public ArrayList rowTitleNames	= new ArrayList();
	public boolean rowTitleFixed = false;
	
	public int columnTitleType 	= 0;
	public String columnTitlePropName= "";
	public ArrayList columnTitleNames = new ArrayList();
	public boolean columnTitleFixed = false;
	
	public int randomLow = 0;
	public int randomHeight = 0;
	
	public int digits = 0;
	
	/**
	 * コンストラクタ。
	 */
	public ChartReference() {
		width = 2;
		height = 2;
		// The size fields alone leave the lists empty; setSize fills cellNames and
		// columnTitleNames with two empty strings each, and rowTitleNames with two.
		setSize(2, 2);
	}
	
	/**
	 * 引数で渡されるChartReferenceの各種データを複製。<br>
	 *
	 * @param source 複製元のChartReference
	 * @return 常にtrue
	 */
	public boolean copy(ChartReference source) {

		this.width = source.width;
		this.height = source.height;
		
		this.seriesOrientation = source.seriesOrientation;
		
		this.oneRandomSeries = source.oneRandomSeries;

		this.useSampleFlg = source.useSampleFlg;
		
		this.rowTitleFixed = source.rowTitleFixed;
		this.columnTitleFixed = source.columnTitleFixed;

		this.rowTitleInRowProp = source.rowTitleInRowProp;
		this.rowType 		= source.rowType;
		// new String throws NullPointerException if the source field is null.
		this.rowPropName 	= new String(source.rowPropName);
		this.rowTitle	= new String(source.rowTitle);
		// Clearing first drops this instance's old entries, so a 2-cell target copied from a
		// 3-cell source ends with exactly 3; the list object stays the same and its elements are
		// shared with the source.
		this.cellNames.clear();
		for(int i = 0; i < source.cellNames.size(); i++) {
			this.cellNames.add(source.cellNames.get(i));
		}

		this.columnTitleType 	= source.columnTitleType;
		this.columnTitlePropName= source.columnTitlePropName;
		this.rowTitleNames.clear();
		for(int i = 0; i < source.rowTitleNames.size(); i++) {
			this.rowTitleNames.add(source.rowTitleNames.get(i));
		}
		this.columnTitleNames.clear();
		for(int i = 0; i < source.columnTitleNames.size(); i++) {
			this.columnTitleNames.add(source.columnTitleNames.get(i));
		}
		
		this.randomLow = source.randomLow;
		this.randomHeight = source.randomHeight;
		
		this.digits = source.digits;
		
		// Every path that returns ends here, so the result is always true.
		return true;

	}
	
	/**
	 * レポート参照の各種データを初期化する。
	 * 参照のサイズに係る<br>
	 * width, height の値をもとにサイズを再設定。
	 * この時レコード、見出し値、系列名はすべて初期化される。
	 */
	public void initializeData() {
		//テーブルの情報確保
		setSize(width, height);
	}
	
	/**
	 * ChartReferenceのサイズを設定する。<br>
	 * サイズのすべてのデータはここで初期化される。
	 *
	 * @param width 設定後のサイズの幅
	 * @param height 設定後のサイズの高さ
	 */
	public void setSize(int width,int height) {
		// Every name is discarded; for example, setSize(3, 2) gives three empty cell names, three
		// empty column titles and two empty row titles, and a width or height of zero or less
		// gives empty lists.
		this.width = width;
		this.height = height;
		cellNames.clear();
		for(int i = 0; i < width; i++) {
			cellNames.add("");
		}
	
		columnTitleNames.clear();
		for(int i = 0; i < width; i++) {
			columnTitleNames.add("");
		}

		rowTitleNames.clear();
		for(int i = 0; i < height; i++) {
			rowTitleNames.add("");
		}
	}
	
	/**
	 * 引数で渡されたオブジェクトと同じ内容か?
	 *
	 * @param o 比較対象のオブジェクト
	 * @return このインスタンスが比較対象と同じ内容のインスタンスである場合true
	 */
	public boolean equalsTo(Object o) {
		// instanceof is already false for null, so null returns false here.
		if(!(o instanceof ChartReference) || o == null) {
			return false;
		}
		
		ChartReference source = (ChartReference) o;
		// oneRandomSeries, useSampleFlg, the two Fixed flags, columnTitlePropName, the random
		// bounds and digits are not compared, so references that differ only in these count as
		// equal.
		if(this.width != source.width || this.height != source.height) {
			return false;
		}
		//系列の向き
		if(this.seriesOrientation != source.seriesOrientation) {
			return false;
		}

		//行タイトル設定
		if(this.rowTitleInRowProp != source.rowTitleInRowProp) {
			return false;
		}else if(this.rowType != source.rowType || 
		   		 !this.rowPropName.equals(source.rowPropName) ||
		   		 !this.rowTitle.equals(source.rowTitle) ){
			return false;
		}
		//列タイトル設定
		if(this.columnTitleType != source.columnTitleType)
			return false;
				
		//行列数
		if(this.cellNames.size() != source.cellNames.size()){
			return false;
		}
		if(this.rowTitleNames.size() != source.rowTitleNames.size()){
			return false;
		}
		if(this.columnTitleNames.size() != source.columnTitleNames.size()){
			return false;
		}
		
		// The size checks above keep source.get(i) in range in all three loops.
		int size = this.cellNames.size();
		for(int i=0; i<size; i++){
			String value = (String)this.cellNames.get(i);
			if(!value.equals((String)source.cellNames.get(i))){
				return false;
			}
		}
		
		size = this.rowTitleNames.size();
		for(int j=0; j<size; j++){
			String value = (String)this.rowTitleNames.get(j);
			if(!value.equals((String)source.rowTitleNames.get(j))){
				return false;
			}
		}

		size = this.columnTitleNames.size();
		for(int k=0; k<size; k++){
			String value = (String)this.columnTitleNames.get(k);
			if(!value.equals((String)source.columnTitleNames.get(k))){
				return false;
			}
		}
		
		return true;
		

	}

}
