/*
 * Two static helpers for the secondary value marker. One decides whether a chart type allows a
 * given marker type. The other builds the sample stroke shape for a marker from its type,
 * complexity and direction, around the point (x, y) with the given radius.
 */
package jp.co.cybelio.chart;

import java.awt.geom.GeneralPath;

import jp.co.cybelio.chart.interfaces.DiskChart;
import jp.co.cybelio.chart.interfaces.RectChart;
import jp.co.cybelio.chart.misc.DiskValueMarkerOption;
import jp.co.cybelio.chart.object.ChartObject;
import jp.co.cybelio.chart.property.SecondaryValueMarkerProperties;
import jp.co.cybelio.object.basic.CircleObject;
import jp.co.cybelio.object.basic.RegularPolygonObject;
import jp.co.cybelio.object.misc.StarObject;

public class ChartUtilities {
	
	/**
	 * 現在のチャートオブジェクトが補助値マーカー機能をサポートするかどうかを確認する
	 * @param chart 対象のチャートオブジェクト
	 * @param secondaryMarkerType 補助値マーカーの種別
	 * @return 補助値マーカーをサポートする
	 */
	public static boolean isSecondaryMarkerPossible(ChartObject chart, int secondaryMarkerType) {
		// Type 2 is allowed only on RectChart, and type 1 only on DiskChart when the radar marker
		// is not interior filled; every other combination returns false.
		if(chart instanceof RectChart && secondaryMarkerType == 2) {
			return true;
		} else if(chart instanceof DiskChart && secondaryMarkerType == 1) {
			//内部を塗り潰すレーダーでは不可
			DiskValueMarkerOption option = ((DiskChart)chart).getValueMarkerOption();
			return !option.radarMarkerOption.interiorFilling;
		} else {
			return false;
		}
	}
	

	/**
	 * サンプルの折れ線形状を生成する。
	 * <br><br>
	 * 用いた場所は主に補助値マーカーのサンプルスタイル表示
	 * @param x サンプル折れ線のx基準座標
	 * @param y サンプル折れ線のy基準座標
	 * @param radius サンプル折れ線のマーカー半径
	 * @param prop 作成に必要なプロパティまとめ
	 * @param shape 再利用する形状。nullの場合は新規作成
	 * @return サンプル折れ線マーカー補助線線の形状
	 */
	public static GeneralPath createSampleSecondaryMarker(float x, float y, float radius, SecondaryValueMarkerProperties prop, GeneralPath shape) {
		
		// For types 6 to 8 the shape is replaced by a new shape from createShape, so callers must
		// use the return value and not the argument they passed.
		if (shape != null) {
			shape.reset();
		} else {
			//destの指定がない場合は新規作成
			shape = new GeneralPath();
		}
		
		// Types 1 to 5 draw line strokes 2×radius long centred on (x, y); an unknown type returns
		// an empty path.
		switch(prop.type) {
		case 1:
			//横線
			shape.moveTo(x - radius, y);
			shape.lineTo(x + radius, y);
			break;
		case 2:
			//縦線
			shape.moveTo(x, y - radius);
			shape.lineTo(x, y + radius);
			break;
		case 3:
			//十字
			shape.moveTo(x - radius, y);
			shape.lineTo(x + radius, y);
			shape.moveTo(x, y - radius);
			shape.lineTo(x, y + radius);
			break;
		case 4: {
			//斜め十字
			float slant = radius * 0.707f;
			shape.moveTo(x - slant, y - slant);
			shape.lineTo(x + slant, y + slant);
			shape.moveTo(x - slant, y + slant);
			shape.lineTo(x + slant, y - slant);
			break;
		}
		case 5: {
			//縦線と斜め線2本
			float slantX = radius * 0.866f;
			float slantY = radius * 0.5f;
			shape.moveTo(x, y - radius);
			shape.lineTo(x, y + radius);
			shape.moveTo(x - slantX, y - slantY);
			shape.lineTo(x + slantX, y + slantY);
			shape.moveTo(x - slantX, y + slantY);
			shape.lineTo(x + slantX, y - slantY);
			break;
		}
		case 6: {
			//正多角形
			float relDegree = 90f;
			// Complexity 3 or 6 turns by 90×direction, and 4 by 45×(1−direction), so direction 0
			// gives 45° and direction 1 gives 0°; other complexities stay at 90°.
			if(prop.complexity == 3 || prop.complexity == 6) {
				relDegree = 90f * prop.direction; //対応する角度の係数は90度ベース
			} else if(prop.complexity == 4) {
				relDegree = 45f * (1 - prop.direction); //対応する角度の係数は45度ベース
			}
			shape = RegularPolygonObject.createShape(x, y, radius, relDegree, prop.complexity);
			break;
		}
		case 7:
			//円
			shape =  CircleObject.createShape(x, y, radius);
			break;
		case 8: {
			//星形
			float innerRadius = (radius * 0.381966f);
			//5角未満の場合は内部半径を小さくする
			if(prop.complexity < 5) {
				// With radius 10, the inner radius of 3.82 drops to about 2.67 for stars with
				// fewer than five points.
				innerRadius *= 0.7f;
			}
			float relDegree2 = 90f;
			if(prop.complexity == 3 || prop.complexity == 6) {
				relDegree2 = 90f * prop.direction; //対応する角度の係数は90度ベース
				
			} else if(prop.complexity == 4) {
				relDegree2 = 45f * (1 - prop.direction); //対応する角度の係数は45度ベース
			}
			shape = StarObject.createShape(x, y, innerRadius, radius, relDegree2, prop.complexity);
			break;
		}
		default:
			break;
		}
		
		return shape;
	}
	
}
