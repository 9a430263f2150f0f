package jp.co.cybelio.chart.object;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.co.cybelio.chart.ChartUtilities;
import jp.co.cybelio.chart.interfaces.ChartData;
import jp.co.cybelio.chart.marker.MarkerLocation;
import jp.co.cybelio.chart.misc.MiscChartOption;
import jp.co.cybelio.chart.property.DataSeriesProperties;
import jp.co.cybelio.chart.property.RectangleChartProperties;
import jp.co.cybelio.chart.property.SecondaryValueMarkerProperties;
import jp.co.cybelio.chart.property.ValueMarkerProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.GraphicProperties;

/**
 * 2次的マーカー<br>
 * <BR>
 *
 */
public class SecondaryValueMarker extends GraphicObject {
	
	protected SecondaryValueMarkerProperties prop;
		
	/**
	 * 1次マーカー
	 */
	ValueMarker primaryValueMarker;
	
	public SecondaryMarkerPathInfo[] paths;
	
	/**
	 * NULLカットした座標を含むリスト
	 */
	Vector nullCutList;
	
	/**
	 * Nullカットの有無フラグ
	 */
	boolean nullCutFlg;
	
		
	public SecondaryValueMarker(SecondaryValueMarkerProperties prop) {
		this.prop = prop;
		prop.setGraphicObject(this);
		
		// The null-cut list is read only when the properties three levels up belong to a rectangle
		// chart; otherwise nullCutList stays null and no point is cut.
		Object rectangleChartProp = prop.getParentBean().getParentBean().getParentBean();
		
		if(rectangleChartProp instanceof RectangleChartProperties) {
			getNullCutList();
			
		}
	}
	
	
	/**
	 * 初期化<br>
	 */
	@Override
	public void initialize() {
		prop.lineStyle.initialize();
		prop.areaStyle.initialize();
	}
	
	public void initializeMarker() {
		int itemNum = primaryValueMarker.itemNum;
		
		// Type 0 means no secondary marker: paths stays null and setShape returns early.
		if (prop.type == 0) {
			paths = null;
		} else {
			// The path array is reused when its length already matches the item count, so cached
			// paths carry over between runs.
			if (paths == null || paths.length != itemNum) {
				paths = new SecondaryMarkerPathInfo[itemNum];
			}
		}
		
		prop.lineStyle.setParentBean(prop);
		prop.areaStyle.setParentBean(prop);
		
	}
	
	/**
	 * グラフィック属性を返す
	 */
	@Override
	public GraphicProperties getGraphicProperties() {
		return prop;
	}
	
	/**
	 * 項目色を個別設定するかの判断<br>
	 * <BR>
	 * 1次マーカーの設定に従う。1次マーカーが無い場合はfalse。
	 * 
	 * @return 項目によって異なる色で設定する場合はtrue、そうでない場合はfalse
	 */
	public boolean useDistinctItemColor() {
		
		if (primaryValueMarker != null) {
			return primaryValueMarker.useDistinctItemColor();
		} else {
			return false;
		}
		
	}

	
	
	/**
	 * オブジェクトを描く<br>
	 * <BR>
	 * 
	 * @param fg FGraphics
	 */
	@Override
	public void paint(FGraphics fg) {

		// Without a primary marker the count comes from paths, which gives -1 when paths is null,
		// so the loop does not run.
		int num = primaryValueMarker != null ?
				primaryValueMarker.getItemNum() : getMarkerPathSize();
		
		boolean distinctItemColor = useDistinctItemColor();

		// This dereference needs primaryValueMarker, unlike the null-guarded count above.
		ChartObject chart = primaryValueMarker.chart;
		MiscChartOption chartOption = chart.prop.getMiscOption();
		
		for (int i = 0; i < num; i++) {

			SecondaryMarkerPathInfo marker = getMarkerPathInfo(i);
			// 該当インデックスにマーカーが無い場合
			if(marker == null) {
				continue;
			};

			GeneralPath outlineMarker = marker.getPath();
			SecondaryValueMarkerProperties markerProp = marker.getProperties();

			// 種類6以上のマーカーは塗りつぶす
			if(markerProp.type >= 6) {
				if (distinctItemColor) {
					// Per-item colours take priority over the area style and are indexed by item
					// number, so the colour array must cover every item.
					fg.setColor(chartOption.getItemColors()[i],
							FGraphics.FILL);
					fg.fill(outlineMarker);
				} else if (markerProp.areaStyle.style != 0) {
					fg.setPaint(markerProp.areaStyle, outlineMarker, null);
					fg.fill(outlineMarker);
				}
			}
			
			if(markerProp.type < 6 ||
				markerProp.lineStyle.style != 0){

				fg.setStroke(markerProp.lineStyle);
				fg.setPaint(markerProp.lineStyle, null);
				fg.draw(outlineMarker);
			}

		}

	}

	/**
	 * オブジェクトの正確な外接長方形を取得<br>
	 * <BR>
	 * @return 常にnull
	 */
	@Override
	public Rectangle2D.Float getExactBound() {
		return null;
	}
	
	/**
	 * 形状を設定する<br>
	 */
	@Override
	public void setShape() {
		
		int num = primaryValueMarker.markerLocations.size();

		if (prop.type == 0) {
			return;
		}
		
		ChartObject chart = primaryValueMarker.chart;
		boolean isRectangleChart = chart instanceof RectangleChart;
		ChartData data = primaryValueMarker.chartData;
		
		ValueMarkerProperties markerProp = primaryValueMarker.prop;
		int seriesIndex = markerProp.seriesIndex;
		
		DataSeriesProperties seriesProp = primaryValueMarker.dataSeriesProp;
		DataSeriesProperties.AttrFormulaResult formulaResult = seriesProp.getAttrFormulaResult();

		// The formula result is reused for every item, so it is cleared at the start of each
		// iteration.
		formulaResult.setRepeat(true);

		for (int i = 0; i < num; i++) {

			formulaResult.clear();
			
			formulaResult.setValue(data.getDecimalValue(seriesIndex, i));
			boolean drawItem = true;

			// When empty data is skipped, a type-2 value marker in a rectangle chart does not run
			// the attribute formula, so that item falls back to this marker's own properties.
			if (chart.SkipEmptyData != 0 && data.getNullDataFlg() && isRectangleChart
					&& markerProp.valueMarkerType == 2){
				drawItem = false;
			}				
			if(drawItem){
				seriesProp.executeAttrFormula(1);			
			}

			SecondaryMarkerPathInfo markerInfo = paths[i];
			
			if (markerInfo == null) {
				markerInfo = new SecondaryMarkerPathInfo(null, null);
				paths[i] = markerInfo;
			}
			
			GeneralPath outlineMarker = markerInfo.getPath();
			
			SecondaryValueMarkerProperties markerProp2 = formulaResult.getSecondaryValueMarkerProperties();
			// A secondary marker set by the attribute formula replaces this marker's own
			// properties for that item.
			SecondaryValueMarkerProperties useProp = markerProp2 != null ? markerProp2 : this.prop;
			
			markerInfo.setPath(createSecondaryMarker(i, useProp, outlineMarker));
			markerInfo.setProperties(useProp);
									
		}
	}
	
	protected GeneralPath createSecondaryMarker(int i,
				SecondaryValueMarkerProperties prop, GeneralPath path) {

		MarkerLocation markerLocation = 
				(MarkerLocation)primaryValueMarker.markerLocations.get(i);
		
		float size = prop.size / 2f;
		
		// マーカーの形状を作成する

		if (path == null) {
			path = new GeneralPath();
		}
		
		path.reset();

		// Null-cut points keep a reset, empty path, so nothing is drawn there.
		if(!NullCut4SecndValueMarker(this.nullCutList, this.nullCutFlg, i)){
			path = 
				ChartUtilities.createSampleSecondaryMarker(
					// マーカーの座標を設定
					markerLocation.valueX,
					markerLocation.valueY,
					size, prop, path);
		}
		
		return path;

	}
	public SecondaryMarkerPathInfo getMarkerPathInfo(int index) {
		return paths != null ? paths[index] : null;
	}
	
	public int getMarkerPathSize() {
		// -1 indicates that no path array exists, as distinct from an empty one.
		return paths != null ? paths.length : -1;
	}
	
	/**
	 * オブジェクトを移動する(未実装)<br>
	 * <BR>
	 * @param offsetX X座標オフセット
	 * @param offsetY Y座標オフセット
	 * @return 常にfalse
	 */
	@Override
	public boolean translate(float offsetX, float offsetY) {
		return false;
	}
		
	
	/**
	 * マーカーのパスと属性の組<br>
	 * <BR>
	 */
	public static class SecondaryMarkerPathInfo {
		
		private GeneralPath path;
		private SecondaryValueMarkerProperties properties;

		public SecondaryMarkerPathInfo(GeneralPath path,
				SecondaryValueMarkerProperties properties) {
			super();
			
			this.path = path;
			this.properties = properties;
			
		}

		public GeneralPath getPath() {
			return path;
		}

		public void setPath(GeneralPath path) {
			this.path = path;
		}

		public SecondaryValueMarkerProperties getProperties() {
			return properties;
		}

		public void setProperties(SecondaryValueMarkerProperties properties) {
			this.properties = properties;
		}

	}
	
	
	/**
	 * NULLカットの座標を含むリストを取得<br>
	*/	
	private void getNullCutList(){
		DataSeriesProperties seriesPro = null;
		ValueMarkerProperties prop = null;
		RectangleChartProperties chartPro = null;
		
		prop = (ValueMarkerProperties) this.prop.getParentBean();
		seriesPro = (DataSeriesProperties) prop.getParentBean();
		chartPro = (RectangleChartProperties) seriesPro.getParentBean();		
		this.nullCutList = chartPro.nullCutList;
		this.nullCutFlg = chartPro.nullCutFlg;
		
	}

	private boolean NullCut4SecndValueMarker(Vector nullCutList,
							boolean nullCutFlg, int j) {

		if (nullCutList == null) {
			return false;
		}
		if (nullCutList.size() != 0) {
			int[] target = null;
			boolean flg = false;

			for (int i = 0; i < nullCutList.size(); i++) {

				target = (int[]) nullCutList.get(i);

				// Each entry is a pair: index 0 matches the primary marker's count and index 1 the
				// item index.
				if ((j == target[1]) && (this.primaryValueMarker.count == target[0])) {
					flg = true;
					break;
				}
			}

			if (flg) {
				return true;
			}
		}

		return false;
	}

}
