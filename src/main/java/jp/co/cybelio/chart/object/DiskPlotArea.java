/*
 * Models the circular plot area of a disk or radar chart as a circle shape, plus a regular polygon
 * with one vertex per item when the chart has no series and polygon graduation lines are chosen;
 * both share the same center and radius. setGradLines turns the axis graduation (min, max, unit,
 * auxiliary division) and attribute-formula values into concentric circle or polygon paths held in
 * four lists, which paintGrad later strokes. Dragging and handle resizing snapshot the shapes from
 * before the drag. Each step keeps the disk inside the chart area rectangle or rolls back to the
 * last accepted center and radius, and the after-methods commit the result. initialize must run
 * first, because the polygon, graduation and drag code cast and use the chart it stores.
 */
package jp.co.cybelio.chart.object;

import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.chart.attribute.GraduationType;
import jp.co.cybelio.chart.interfaces.ChartObjectUpdater;
import jp.co.cybelio.chart.interfaces.DiskChart;
import jp.co.cybelio.chart.misc.AxisGraduation;
import jp.co.cybelio.chart.property.DiskAxesProperties;
import jp.co.cybelio.chart.property.DiskPlotAreaProperties;
import jp.co.cybelio.graphics.FGraphics;
import jp.co.cybelio.graphics.event.MouseHandle;
import jp.co.cybelio.graphics.style.LineStyle;
import jp.co.cybelio.math.MathUtilities;
import jp.co.cybelio.math.NumericalConstants;
import jp.co.cybelio.object.GraphicObject;
import jp.co.cybelio.object.basic.CircleObject;
import jp.co.cybelio.object.basic.CircleProperties;
import jp.co.cybelio.object.basic.RectangleObject;
import jp.co.cybelio.object.basic.RegularPolygonObject;
import jp.co.cybelio.object.basic.RegularPolygonProperties;
import jp.co.cybelio.util.SVFConfigInfo;

/**
 * 円盤グラフ描画領域クラス
 */
public class DiskPlotArea extends ChartPlotAreaObject {

	/** 目盛り線パスのリスト */
	List<ValueGradLineInfo> gradPaths;

	/** 補助目盛り線パスのリスト */
	List<ValueGradLineInfo> auxGradPaths;

	/** 属性による目盛り線パスのリスト */
	List<ValueGradLineInfo> attrGradPaths;

	/** 属性による補助目盛り線パスのリスト */
	List<ValueGradLineInfo> attrAuxGradPaths;

	/** 図形の本体となる円盤図形 */
	CircleObject areaDisk;

	/** 多角形図形 */
	RegularPolygonObject areaPoly = null;

	/** 移動中の一時的な円盤図形 */
	CircleObject oldAreaDisk = null;

	/** 移動中の一時的な多角形図形 */
	RegularPolygonObject oldAreaPoly = null;

	/** 保存したグラフ円盤中心x座標 */
	float cx;

	/** 保存したグラフ円盤中心y座標 */
	float cy;

	/** 保存したグラフ円盤半径 */
	float radius;

	/**
	 * コンストラクタ
	 *
	 * @param prop 円盤描画領域プロパティ
	 */
	public DiskPlotArea(DiskPlotAreaProperties prop) {
		// Registers this object with its properties and builds the disk from the properties'
		// circle settings; the four path lists start empty and are filled only by setGradLines.
		super();
		this.prop = prop;
		prop.setGraphicObject(this);

		areaDisk = new CircleObject(prop.areaDiskProp);
		gradPaths = new ArrayList<ValueGradLineInfo>();
		auxGradPaths = new ArrayList<ValueGradLineInfo>();

		attrGradPaths = new ArrayList<ValueGradLineInfo>();
		attrAuxGradPaths = new ArrayList<ValueGradLineInfo>();
	}

	/**
	 * Must precede initializePlotPolygon, setGradLines and updatePlotPolygon, which cast the
	 * stored chart to DiskRadarChart and read its axes.
	 */
	public void initialize(DiskChart chart) {
		this.chart = (ChartObject)chart;
		areaDisk.initialize();
	}

	/**
	 * 多角形グラフの場合の描画領域プロパティ初期化。
	 * 多角形図形を生成する。
	 */
	public void initializePlotPolygon() {
		DiskAxes diskAxes = ((DiskRadarChart)chart).getChartAxes();
		DiskPlotAreaProperties prop = (DiskPlotAreaProperties)this.prop;
		// The polygon is used only when seriesNums[0] is zero and gradLineShape is exactly 1; any
		// other case drops it, so getAreaObject falls back to the disk.
		if (diskAxes.seriesNums[0] != 0 || prop.gradLineShape != 1) {
			// シリーズがある場合、または目盛り線が多角形でない場合は
			// 多角形図形は使わない
			areaPoly = null;
			return;
		}
		// An existing polygon is kept and only relocated; a new one takes the disk's line and area
		// style objects so both shapes paint alike.
		if (areaPoly == null) {
			RegularPolygonProperties prop2 = new RegularPolygonProperties();
			prop2.setParentBean(this.prop);
			prop2.lineStyle = prop.areaDiskProp.lineStyle;
			prop2.areaStyle = prop.areaDiskProp.areaStyle;
			areaPoly = new RegularPolygonObject(prop2);
		}
		DiskAxesProperties diskAxesProp = (DiskAxesProperties)diskAxes.getProperties();
		// The polygon gets itemNums[1] vertices placed from the disk's center and radius, starting
		// at the axes' angularStart, and its path is rebuilt right away.
		int itemNum = diskAxes.itemNums[1];
		CircleProperties circleProp = (CircleProperties)areaDisk.getProperties();
		areaPoly.setLocation(circleProp.cx, circleProp.cy, circleProp.radius, diskAxesProp.angularStart, itemNum);
		areaPoly.setGraphicData();
	}

	/**
	 * Tests the disk's bounding square, not the circle itself, so a point near a corner outside
	 * the circle still counts as inside.
	 */
	public boolean atPlotArea(float x, float y) {
		CircleProperties circleProp = (CircleProperties)areaDisk.getProperties();
		return (x >= circleProp.getX1Value() && x <= circleProp.getX2Value()
			&& y >= circleProp.getY1Value() && y <= circleProp.getY2Value());
	}

	/**
	 * 使用すべき描画図形を取得する
	 *
	 * @return 多角形図形または円盤図形
	 */
	private GraphicObject getAreaObject() {
		// areaPoly is non-null only while initializePlotPolygon has chosen polygon mode, so hit
		// tests, hints and painting follow the polygon then.
		return (areaPoly != null ? areaPoly : areaDisk);
	}

	/**
	 * 使用すべき移動前の描画図形を取得する。
	 *
	 * @return 移動前の多角形図形または移動前の円盤図形
	 */
	private GraphicObject getOldAreaObject() {
		// Both snapshots are null outside a move or resize; oldAreaPoly exists only if a polygon
		// existed when the drag began.
		return (oldAreaPoly != null ? oldAreaPoly : oldAreaDisk);
	}

	/**
	 * 移動前の円盤図形があればそれを、無ければ現在の円盤図形を取得する
	 *
	 * @return 円盤図形
	 */
	public CircleObject getTrueAreaDisk() {
		return (oldAreaDisk != null ? oldAreaDisk : areaDisk);
	}

	@Override
	public GraphicObject selectSubobject(float cx, float cy) {
		// Remembers the hit in subobject; translate sets the painting offset only when this object
		// is the selected subobject.
		subobject = (atPlotArea(cx, cy) ? this : null);
		return subobject;
	}

	@Override
	public void setGradLines() {
		DiskPlotAreaProperties prop = (DiskPlotAreaProperties)this.prop;
		CircleProperties circle = prop.areaDiskProp;
		// The formula runs once in non-repeat mode on cleared results; the explicit value and
		// auxiliary value line lists read further down come from this evaluation.
		DiskPlotAreaProperties.AttrFormulaResult attrFormulaResult = prop.getAttrFormulaResult();
		attrFormulaResult.setRepeat(false);
		attrFormulaResult.clear();
		prop.executeAttrFormula(2);

		// With graduation lines hidden all four lists are emptied, so paintGrad and later reuse
		// find nothing.
		if (!prop.showValueGradLine) {
			gradPaths.clear();
			auxGradPaths.clear();
			attrGradPaths.clear();
			attrAuxGradPaths.clear();

			return;
		}

		// 既存パスの再利用のために登録済みのパスを一時的に保持する
		ValueGradLineInfo[] paths = new ValueGradLineInfo[gradPaths.size()];
		if (paths.length > 0) gradPaths.toArray(paths);
		gradPaths.clear();

		ValueGradLineInfo[] auxPaths = new ValueGradLineInfo[auxGradPaths.size()];
		if (auxPaths.length > 0) auxGradPaths.toArray(auxPaths);
		auxGradPaths.clear();

		ValueGradLineInfo[] attrPaths = new ValueGradLineInfo[attrGradPaths.size()];
		if (attrPaths.length > 0) attrGradPaths.toArray(attrPaths);
		attrGradPaths.clear();

		ValueGradLineInfo[] attrAuxPaths = new ValueGradLineInfo[attrAuxGradPaths.size()];
		if (attrAuxPaths.length > 0) attrAuxGradPaths.toArray(attrAuxPaths);
		attrAuxGradPaths.clear();

		DiskAxes diskAxes = ((DiskRadarChart)chart).getChartAxes();
		DiskAxesProperties diskAxesProp = (DiskAxesProperties)diskAxes.getProperties();
		int itemNum = diskAxes.itemNums[1];
		// Without items there is no direction to draw along, so all lists stay empty.
		if (itemNum == 0) {
			return;
		}
		AxisGraduation grad = diskAxesProp.graduation;
		BigDecimal min = grad.min;
		BigDecimal max = grad.max;
		BigDecimal unit = grad.unit;
		// max must differ from min, or the BigDecimal divisions by range below throw
		// ArithmeticException.
		BigDecimal range = max.subtract(min);
		int num;
		BigDecimal start;
		// Counts candidate lines from min: with min 0, max 90 and unit 20, gradNum is floor(4.5 +
		// 0.0001) = 4 and num is 5; since 0 + 4*20 = 80 is below 90, one more is added, giving 6.
		// The 0.0001 keeps a quotient like 4.9999999 from flooring to 4.
		if (grad.minBase) {
			BigDecimal gradNum = MathUtilities.floor(max.subtract(min).divide(
					unit,
					16,
					BigDecimal.ROUND_HALF_EVEN
			).add(NumericalConstants.VALUE_0_0001D));
			num = gradNum.add(NumericalConstants.VALUE_1D).intValue();
			start = min;
			if (min.add(gradNum.multiply(unit)).compareTo(max) < 0)
				num += 1;
		} else {
			// Otherwise lines sit on multiples of unit: min 10, max 90 and unit 20 give maxFactor
			// floor(4.5001) = 4, minFactor ceil(0.4999) = 1, num 4 and start 20; since 4*20 = 80 <
			// 90, num becomes 5.
			BigDecimal maxFactor = MathUtilities.floor(max.divide(
					unit,
					16,
					BigDecimal.ROUND_HALF_EVEN
			).add(NumericalConstants.VALUE_0_0001D));
			BigDecimal minFactor = MathUtilities.ceil(min.divide(
					unit,
					16,
					BigDecimal.ROUND_HALF_EVEN
			).subtract(NumericalConstants.VALUE_0_0001D));

			num = maxFactor.subtract(minFactor).add(NumericalConstants.VALUE_1D).intValue();
			start = minFactor.multiply(unit);
			if (maxFactor.multiply(unit).compareTo(max) < 0)
				num += 1;
		}

		// 値の指定による目盛り線の算出
		BigDecimal[] valuePositions = null;
		float[] valuePoss = null;
		// Explicit values are mapped to distances from the center by (value - min) / range *
		// radius; with min 0, max 100 and radius 200, the value 25 lands at 50.
		List valuePoslist = attrFormulaResult.getValueLineList();
		if (!valuePoslist.isEmpty()) {
			valuePositions = new BigDecimal[valuePoslist.size()];
			valuePoslist.toArray(valuePositions);
			// あらかじめ中心からの距離に変換
			valuePoss = new float[valuePositions.length];
			for (int i = 0; i < valuePositions.length; i++) {
				BigDecimal bvalue = valuePositions[i];
				float value = bvalue.subtract(min).divide(range, 16, BigDecimal.ROUND_HALF_EVEN).floatValue();
				valuePoss[i] = value * circle.radius;
			}
		}

		BigDecimal[] valueAuxPositions = null;
		float[] valueAuxPoss = null;
		// Explicit auxiliary values use the same mapping to distances.
		List valueAuxPoslist = attrFormulaResult.getValueAuxLineList();
		if (!valueAuxPoslist.isEmpty()) {
			valueAuxPositions = new BigDecimal[valueAuxPoslist.size()];
			valueAuxPoslist.toArray(valueAuxPositions);
			// あらかじめ中心からの距離に変換
			valueAuxPoss = new float[valueAuxPositions.length];
			for (int i = 0; i < valueAuxPositions.length; i++) {
				BigDecimal bvalue = valueAuxPositions[i];
				float value = bvalue.subtract(min).divide(range, 16, BigDecimal.ROUND_HALF_EVEN).floatValue();
				valueAuxPoss[i] = value * circle.radius;
			}
		}

		// 各項目方向の余弦・正弦の計算
		float diffAngle = 360f / itemNum;
		float[] cosines = new float[itemNum];
		float[] sines = new float[itemNum];
		for (int i = 0; i < itemNum; i++) {
			float angle = -(float)Math.toRadians(diskAxesProp.angularStart + diffAngle * i);
			cosines[i] = (float)Math.cos(angle);
			sines[i] = (float)Math.sin(angle);
		}
		// These locals shadow the saved cx and cy fields; graduation paths use the disk
		// properties' current center.
		float cx = circle.cx;
		float cy = circle.cy;

		// 目盛り間隔の半径上の長さと最初の目盛り線の位置を求める
		float range2 = circle.radius;
		BigDecimal diffWidth = new BigDecimal(range2).multiply(unit);
		float diff = diffWidth.divide(
				max.subtract(min),
				16,
				BigDecimal.ROUND_HALF_EVEN
		).floatValue();
		float auxDiff = diff / grad.auxDivision;
		// start1 is min measured in units, and its fraction places the first line. With min 10 and
		// unit 20, start1 is 0.5 and start2 = (0 - 0.5 + 1) * 20 = 10, which is where value 20
		// falls.
		float start1 = 0f;
		if (!grad.minBase) {
			start1 = min.divide(
					unit,
					16,
					BigDecimal.ROUND_HALF_EVEN
			).floatValue();
		}
		// When min is a whole number of units, as it always is when counting from min, the line at
		// min would sit on the center. It is skipped: start moves up one unit and start2 is one
		// full diff.
		if (Math.floor(start1) - start1 == 0.0) {
			start = start.add(unit);
		}
		float start2 = (float)(Math.floor(start1) - start1 + 1.0) * diff;

		// From here each candidate line runs the formula in repeat mode with its own value and
		// type; the result decides visibility and may supply a style.
		attrFormulaResult.setRepeat(true);
		for (int i = 0; i < num; i++) {
			// 最初の目盛り線から描画
			if (inRangeRevice(start2, 0, circle.radius)) {
				attrFormulaResult.clear();
				attrFormulaResult.setValue(start);
				attrFormulaResult.setLineType(GraduationType.GRADUATION);
				prop.executeAttrFormula(9);
				// 属性式による表示判定
				boolean show = attrFormulaResult.isValueLineVisible();
				if (show) {
					int pathIndex = gradPaths.size();
					ValueGradLineInfo line = (pathIndex < paths.length ? paths[pathIndex] : new ValueGradLineInfo());
					// 目盛り線の形状が円の場合
					if (prop.gradLineShape == 0) {
						// Circles always get a fresh GeneralPath; only the polygon branch reuses
						// the previous path object.
						float width = start2 * 2;
						Ellipse2D.Float ellipse = new Ellipse2D.Float(cx - start2, cy - start2, width, width);
						line.setPath(new GeneralPath(ellipse));
					} else { // 多角形の場合
						// A reused path may hold an earlier circle or polygon; reset empties it
						// before the vertices are added.
						GeneralPath path = line.getPath();
						// 既存のPathを再利用する
						if (path != null) {
							path.reset();
						} else {
							path = new GeneralPath();
						}
						for (int j = 0; j < itemNum; j++) {
							float x = cx + start2 * cosines[j];
							float y = cy + start2 * sines[j];
							if (j == 0) {
								path.moveTo(x, y);
							} else {
								path.lineTo(x, y);
							}
						}
						path.closePath();
						line.setPath(path);
					}
					line.setType(GraduationType.GRADUATION);
					// 属性式による線スタイルがあれば優先
					LineStyle landPropstyle = attrFormulaResult.getValueLineStyle();
					if (landPropstyle != null) {
						line.setLineStyle(landPropstyle);
					} else {
						line.setLineStyle(prop.valueGradLineStyle);
					}
					gradPaths.add(line);
				}
			}
			// 補助目盛り線の設定
			if (prop.showValueAuxGradLine) {
				// 補助目盛りの基準値。前の目盛り値が負になる場合は現在の目盛り値から逆算する
				BigDecimal auxBaseValue = start.subtract(unit);
				// If the previous value is negative, values are counted back from start instead.
				// For start 10, unit 20 and auxDivision 4, n = 1 gives 10 - 3*20/4 = -5, the same
				// as -10 + 5.
				boolean isMinus = auxBaseValue.signum() < 0;
				if (isMinus) auxBaseValue = start;
				// Aux lines fill the gap below the current line, starting one aux step above the
				// previous line: with diff 20, auxDivision 4 and start2 30, they fall at 15, 20
				// and 25 for n = 1 to 3.
				float auxBase = start2 - diff + auxDiff;
				for (int n = 1; n < grad.auxDivision; n++) {
					// Unlike main lines, aux lines need 0 < auxBase < radius with no slack, so one
					// on the center or the rim is skipped, though auxBase still advances.
					if (auxBase > 0 && auxBase < circle.radius) {
						BigDecimal bauxValue = auxBaseValue.add(
								unit.multiply(
										BigDecimal.valueOf(!isMinus ? n: -(grad.auxDivision - n))
								).divide(BigDecimal.valueOf(grad.auxDivision), 16, BigDecimal.ROUND_HALF_EVEN)
						);
						attrFormulaResult.clear();
						attrFormulaResult.setValue(bauxValue);
						attrFormulaResult.setLineType(GraduationType.AUX_GRADUATION);
						prop.executeAttrFormula(9);
						// 属性式による表示判定
						boolean show = attrFormulaResult.isValueLineVisible();
						if (show) {
							int pathIndex = auxGradPaths.size();
							ValueGradLineInfo auxLine = (
									pathIndex < auxPaths.length ? auxPaths[pathIndex] : new ValueGradLineInfo()
							);
							if (prop.gradLineShape == 0) {
								float width = auxBase * 2;
								Ellipse2D.Float ellipse = new Ellipse2D.Float(cx - auxBase, cy - auxBase, width, width);
								auxLine.setPath(new GeneralPath(ellipse));
							} else {
								GeneralPath path = auxLine.getPath();
								if (path != null) {
									path.reset();
								} else {
									path = new GeneralPath();
								}
								for (int j = 0; j < itemNum; j++) {
									float x = cx + auxBase * cosines[j];
									float y = cy + auxBase * sines[j];
									if (j == 0) {
										path.moveTo(x, y);
									} else {
										path.lineTo(x, y);
									}
								}
								path.closePath();
								auxLine.setPath(path);
							}
							auxLine.setType(GraduationType.AUX_GRADUATION);
							// 属性式による線スタイルがあれば優先
							LineStyle landPropstyle = attrFormulaResult.getValueLineStyle();
							if (landPropstyle != null) {
								auxLine.setLineStyle(landPropstyle);
							} else {
								auxLine.setLineStyle(prop.valueAuxGradLineStyle);
							}
							auxGradPaths.add(auxLine);
						}
					}
					auxBase += auxDiff;
				}
			}
			if (start2 == start2 + diff) {
				// 誤差などの理由で座標値が進まなくなると計算不能になるので処理打ち切り
				break;
			}
			// start2 and start advance together, so each radius stays paired with the value handed
			// to the formula.
			start2 += diff;
			start = start.add(unit);
		}

		// 値の指定による目盛の設定
		if (valuePositions != null) {
			for (int i = 0; i < valuePositions.length; i++) {
				BigDecimal value = valuePositions[i];
				float y = valuePoss[i];
				if (inRangeRevice(y, 0, circle.radius)) {
					attrFormulaResult.clear();
					attrFormulaResult.setValue(value);
					attrFormulaResult.setLineType(GraduationType.GRADUATION);
					prop.executeAttrFormula(9);
					// 属性式による表示判定
					boolean show = attrFormulaResult.isValueLineVisible();
					if (show) {
						int pathIndex = attrGradPaths.size();
						ValueGradLineInfo line = (pathIndex < attrPaths.length ? attrPaths[pathIndex] : new ValueGradLineInfo());
						// 目盛り線の形状が円の場合
						if (prop.gradLineShape == 0) {
							float width = y * 2;
							Ellipse2D.Float ellipse = new Ellipse2D.Float(cx - y, cy - y, width, width);
							line.setPath(new GeneralPath(ellipse));
						} else { // 多角形の場合
							GeneralPath path = line.getPath();
							// 既存のPathを再利用する
							if (path != null) {
								path.reset();
							} else {
								path = new GeneralPath();
							}
							for (int j = 0; j < itemNum; j++) {
								float x = cx + y * cosines[j];
								float yy = cy + y * sines[j];
								if (j == 0) {
									path.moveTo(x, yy);
								} else {
									path.lineTo(x, yy);
								}
							}
							path.closePath();
							line.setPath(path);
						}
						line.setType(GraduationType.GRADUATION);
						// 属性式による線スタイルがあれば優先
						LineStyle landPropstyle = attrFormulaResult.getValueLineStyle();
						if (landPropstyle != null) {
							line.setLineStyle(landPropstyle);
						} else {
							line.setLineStyle(prop.valueGradLineStyle);
						}
						attrGradPaths.add(line);
					}
				}
			}
		}

		// 値の指定による補助目盛の設定
		if (prop.showValueAuxGradLine && valueAuxPositions != null) {
			for (int i = 0; i < valueAuxPositions.length; i++) {
				BigDecimal value = valueAuxPositions[i];
				float y = valueAuxPoss[i];
				if (y > 0 && y < circle.radius) {
					attrFormulaResult.clear();
					attrFormulaResult.setValue(value);
					attrFormulaResult.setLineType(GraduationType.AUX_GRADUATION);
					prop.executeAttrFormula(9);
					// 属性式による表示判定
					boolean show = attrFormulaResult.isValueLineVisible();
					if (show) {
						int pathIndex = attrAuxGradPaths.size();
						ValueGradLineInfo line = (pathIndex < attrAuxPaths.length ? attrAuxPaths[pathIndex] : new ValueGradLineInfo());
						// 目盛り線の形状が円の場合
						if (prop.gradLineShape == 0) {
							float width = y * 2;
							Ellipse2D.Float ellipse = new Ellipse2D.Float(cx - y, cy - y, width, width);
							line.setPath(new GeneralPath(ellipse));
						} else { // 多角形の場合
							GeneralPath path = line.getPath();
							// 既存のPathを再利用する
							if (path != null) {
								path.reset();
							} else {
								path = new GeneralPath();
							}
							for (int j = 0; j < itemNum; j++) {
								float x = cx + y * cosines[j];
								float yy = cy + y * sines[j];
								if (j == 0) {
									path.moveTo(x, yy);
								} else {
									path.lineTo(x, yy);
								}
							}
							path.closePath();
							line.setPath(path);
						}
						line.setType(GraduationType.AUX_GRADUATION);
						// 属性式による線スタイルがあれば優先
						LineStyle landPropstyle = attrFormulaResult.getValueLineStyle();
						if (landPropstyle != null) {
							line.setLineStyle(landPropstyle);
						} else {
							line.setLineStyle(prop.valueAuxGradLineStyle);
						}
						attrAuxGradPaths.add(line);
					}
				}
			}
		}
	}

	@Override
	public void paintShapeFill(FGraphics g) {
		// While moving, the snapshot from before the drag is painted inside the transformer's
		// begin/end pair, whose offset translate sets.
		paintTransformer.beginTransformPaint(g);

		GraphicObject areaObject = (isMoving() ? getOldAreaObject() : getAreaObject());
		if (areaObject != null) areaObject.paintShapeFill(g);

		paintTransformer.endTransformPaint(g);
	}

	@Override
	public void paintShapeStroke(FGraphics g) {
		paintTransformer.beginTransformPaint(g);

		GraphicObject areaObject = (isMoving() ? getOldAreaObject() : getAreaObject());
		if (areaObject != null) areaObject.paintShapeStroke(g);

		paintTransformer.endTransformPaint(g);
	}

	@Override
	public void paintGrad(FGraphics g) {
		// Strokes regular lines, then explicit ones, then, if enabled, regular and explicit aux
		// lines; a line whose stored style is null is skipped. Both flags are checked again here,
		// not only in setGradLines.
		paintTransformer.beginTransformPaint(g);

		DiskPlotAreaProperties prop = (DiskPlotAreaProperties)this.prop;

		if (prop.showValueGradLine) {
			for (ValueGradLineInfo grad : gradPaths) {
				LineStyle style = grad.getLineStyle();
				if (style != null) {
					g.setStroke(style);
					g.setPaint(style, null);
					g.draw(grad.getPath());
				}
			}
			if (!attrGradPaths.isEmpty()) {
				for (ValueGradLineInfo grad : attrGradPaths) {
					LineStyle style = grad.getLineStyle();
					if (style != null) {
						g.setStroke(style);
						g.setPaint(style, null);
						g.draw(grad.getPath());
					}
				}
			}

			if (prop.showValueAuxGradLine) {
				for (ValueGradLineInfo grad : auxGradPaths) {
					LineStyle style = grad.getLineStyle();
					if (style != null) {
						g.setStroke(style);
						g.setPaint(style, null);
						g.draw(grad.getPath());
					}
				}

				if (!attrAuxGradPaths.isEmpty()) {
					for (ValueGradLineInfo grad : attrAuxGradPaths) {
						LineStyle style = grad.getLineStyle();
						if (style != null) {
							g.setStroke(style);
							g.setPaint(style, null);
							g.draw(grad.getPath());
						}
					}
				}
			}
		}

		paintTransformer.endTransformPaint(g);
	}

	@Override
	public void paintHint(FGraphics g) {
		// Only a selected area shows a hint: the disk or polygon outline plus the disk's bounding
		// square; the previous color is put back for strokes afterwards.
		if (selected) {
			Color color = g.getColor();
			setHintPaint(g);

			// 描画領域の形状を表示
			g.draw(getAreaObject().getPath());
			CircleProperties circleProp = (CircleProperties)areaDisk.getProperties();
			// 外接矩形を表示
			g.drawRectangle(new Rectangle2D.Float(
					circleProp.getX1Value(),
					circleProp.getY1Value(),
					circleProp.radius * 2,
					circleProp.radius * 2
			));

			g.setColor(color, FGraphics.STROKE);
		}
	}

	@Override
	public Rectangle2D.Float getExactBound() {
		// Taken from the disk on first use and cached in exactBound; setFrameLocation calls
		// resetBounds after each relocation.
		if (exactBound == null) {
			exactBound = areaDisk.getExactBound();
		}
		return exactBound;
	}

	@Override
	public Rectangle2D.Float getBound() {
		// Bounds come from the disk even in polygon mode, while the boundary and containment tests
		// below follow the polygon when present.
		return areaDisk.getBound();
	}

	@Override
	public boolean isOnBoundary(float x, float y) {
		return getAreaObject().isOnBoundary(x, y);
	}

	@Override
	public boolean contains(float x, float y) {
		return getAreaObject().contains(x, y);
	}

	@Override
	public void setShape() {
		// The polygon is updated after the disk because updatePlotPolygon reads the disk's center
		// and radius.
		areaDisk.setGraphicData();
		updatePlotPolygon();
	}

	/**
	 * 現在の円盤の座標を保存する
	 */
	private void saveFrameLocation() {
		// Records the accepted center and radius so restoreFrameLocation can roll back a rejected
		// drag step.
		DiskPlotAreaProperties prop = (DiskPlotAreaProperties)this.prop;
		cx = prop.areaDiskProp.cx;
		cy = prop.areaDiskProp.cy;
		radius = prop.areaDiskProp.radius;
	}

	/**
	 * 保存した座標に戻す
	 */
	private void restoreFrameLocation() {
		setFrameLocation(cx, cy, radius);
	}

	/**
	 * グラフ円盤の座標値を円盤図形と多角形図形に反映
	 *
	 * @param cx グラフ円盤の中心x座標
	 * @param cy グラフ円盤の中心y座標
	 * @param radius グラフ円盤半径
	 */
	public void setFrameLocation(float cx, float cy, float radius) {
		// 描画領域調整
		this.cx = cx;
		this.cy = cy;
		this.radius = radius;

		// The disk moves first, because updatePlotPolygon reads the new center and radius back
		// from the disk properties.
		areaDisk.setLocation(cx, cy, radius);
		updatePlotPolygon();
		resetBounds();
	}

	/**
	 * グラフ円盤の座標値を元に多角形図形の座標値を更新
	 */
	public void updatePlotPolygon() {
		// Does nothing outside polygon mode; the vertex count is read again each time, so it
		// follows changes in the item count.
		if (areaPoly == null) return;
		DiskAxes diskAxes = ((DiskRadarChart)chart).getChartAxes();
		DiskAxesProperties diskAxesProp = (DiskAxesProperties)diskAxes.getProperties();
		int itemNum = diskAxes.itemNums[1];
		CircleProperties circleProp = (CircleProperties)areaDisk.getProperties();
		areaPoly.setLocation(circleProp.cx, circleProp.cy, circleProp.radius, diskAxesProp.angularStart, itemNum);
		areaPoly.setGraphicData();
	}

	/**
	 * 描画領域周囲の余白をセットする。軸ラベル・値ラベルによる余白の設定。
	 *
	 * @see #checkExtraSpaces(Rectangle2D.Float)
	 */
	public void setExtraSpaces() {
		// Margins restart at zero on each call; then each axis label and value label widens them
		// to cover how far it sticks out of the disk's bounding square.
		bottomExtra = 0;
		topExtra = 0;
		rightExtra = 0;
		leftExtra = 0;
		DiskAxes axes = ((DiskRadarChart)chart).getChartAxes();
		for (int i = 0; i < axes.axisLabelTexts.size(); i++) {
			checkExtraSpaces(axes.axisLabelTexts.get(i).getText().getExactBound());
		}
		for (int i = 0; i < axes.valueLabelTexts.size(); i++) {
			checkExtraSpaces(axes.valueLabelTexts.get(i).getText().getExactBound());
		}
	}

	/**
	 * ラベルの矩形が円盤からはみ出す分を余白に反映する。
	 *
	 * @param r ラベルの矩形
	 */
	private void checkExtraSpaces(Rectangle2D.Float r) {
		CircleProperties circleProp = ((DiskPlotAreaProperties)prop).areaDiskProp;
		float x1 = circleProp.getX1Value();
		float y1 = circleProp.getY1Value();
		float x2 = circleProp.getX2Value();
		float y2 = circleProp.getY2Value();
		// Each margin only grows: a disk with x1 = 100 and a label at x = 80 gives leftExtra 20,
		// while a label wholly inside yields negative overhangs that max discards.
		leftExtra = Math.max(leftExtra, x1 - r.x);
		rightExtra = Math.max(rightExtra, r.x + r.width - x2);
		topExtra = Math.max(topExtra, y1 - r.y);
		bottomExtra = Math.max(bottomExtra, r.y + r.height - y2);
	}

	/**
	 * 移動前の一時的な円盤図形・多角形図形を保存する
	 */
	private void saveOldAreaObject() {
		// Snapshots are taken only on the first call of a move or resize, so later steps keep the
		// shape from before the drag began; the after-methods clear them.
		if (oldAreaDisk == null) {
			DiskPlotAreaProperties prop = (DiskPlotAreaProperties)this.prop;
			CircleProperties circleProp = new CircleProperties();
			circleProp.setParentBean(this.prop);
			circleProp.copy(prop.areaDiskProp);
			oldAreaDisk = new CircleObject(circleProp);
		}
		if (oldAreaPoly == null && areaPoly != null) {
			RegularPolygonProperties prop = new RegularPolygonProperties();
			prop.setParentBean(this.prop);
			prop.copy((RegularPolygonProperties)areaPoly.getProperties());
			oldAreaPoly = new RegularPolygonObject(prop);
		}
	}

	@Override
	public boolean translate(float tx, float ty) {
		// A step is accepted if the moved disk lies inside the chart area rectangle, either
		// directly or after adjustLocationForContains shifts it and reports the shift in offset.
		// An accepted position is saved and the polygon follows; a rejected step restores the last
		// saved center and radius.
		saveOldAreaObject();
		translated = true;

		boolean shiftable = areaDisk.translate(tx, ty);
		if (shiftable) {
			RectangleObject chartArea = ((DiskRadarChart)chart).getChartAreaRect();
			boolean contained = chartArea.contains(areaDisk);
			Point2D.Float offset = new Point2D.Float();
			if (!contained) {
				// 収まる位置へ調整を試みる
				contained = areaDisk.adjustLocationForContains(chartArea, offset);
			}
			if (contained) {
				saveFrameLocation();
				updatePlotPolygon();
				if (subobject == this) {
					// The painting offset includes the adjustment, so the snapshot is drawn where
					// the disk actually went.
					paintTransformer.setTranslate(tx + offset.x, ty + offset.y);
				}
			} else {
				restoreFrameLocation();
			}
		} else {
			restoreFrameLocation();
		}
		// Returns the disk's own result, which is true even when containment then failed and the
		// location was restored.
		return shiftable;
	}

	@Override
	public void freeTranslate(float tx, float ty) {
		// Unlike translate, there is no containment check or rollback: both shapes move by the
		// offset, and the result becomes the saved location.
		saveOldAreaObject();
		translated = true;
		areaDisk.translate(tx, ty);
		if (areaPoly != null) {
			areaPoly.translate(tx, ty);
		}
		saveFrameLocation();
	}

	@Override
	public void afterTranslation() {
		((DiskRadarChart)chart).savePlotLocation();
		// Ends a move once the chart has saved the plot location. It clears the snapshots so the
		// next move takes fresh ones, and resets the painting offset.
		translated = false;
		oldAreaDisk = null;
		oldAreaPoly = null;
		paintTransformer.reset();
	}

	@Override
	public MouseHandle[] getMouseHandles() {
		return areaDisk.getMouseHandles();
	}

	@Override
	public boolean handleDragged(int handle, float dx, float dy, int modifiers) {
		// Same accept-or-restore scheme as translate, but the fit-in adjustment uses the pre-drag
		// snapshot and the dragged handle, and no painting offset is set.
		saveOldAreaObject();
		handleDragged = true;
		boolean sized = areaDisk.handleDragged(handle, dx, dy, modifiers);
		if (sized) {
			RectangleObject chartArea = ((DiskRadarChart)chart).getChartAreaRect();
			boolean contained = chartArea.contains(areaDisk);
			if (!contained) {
				contained = areaDisk.adjustRectangleForHandleDrag(chartArea, oldAreaDisk, handle, modifiers);
			}
			if (contained) {
				saveFrameLocation();
				updatePlotPolygon();
			} else {
				restoreFrameLocation();
			}
		} else {
			restoreFrameLocation();
		}
		return sized;
	}

	@Override
	public void afterHandleDragged() {
		((DiskRadarChart)chart).savePlotLocation();
		// Ends a resize like afterTranslation, except that the painting transformer is left as it
		// is.
		handleDragged = false;
		oldAreaDisk = null;
		oldAreaPoly = null;
	}

	@Override
	public int getActionIndex(String actionClass) {
		// Reports -1 for the axis action when there are no items; every other case gives 0. The
		// action name is compared ignoring case.
		if (actionClass != null && actionClass.equalsIgnoreCase("axis")) {
			DiskRadarChart c = (DiskRadarChart)getChart();
			DiskAxes axes = c.getChartAxes();
			if (axes.itemNums[1] == 0) {
				// 項目が無い場合は軸の設定不可
				return -1;
			}
		}
		return 0;
	}

	/**
	 * 円盤描画領域を設定する
	 *
	 * @return 変更の有無
	 */
	public boolean configDiskPlotArea() {
		SVFConfigInfo info = prop.getSVFConfigInfo();
		// The series count is passed to the dialog along with the properties and the chart area
		// rectangle properties.
		int seriesNum = ((DiskRadarChart)chart).getChartAxes().seriesNums[0];
		// The updater applies interim property sets while the dialog is open; a null interim set
		// is ignored.
		ChartObjectUpdater updater = new ChartObjectUpdater() {
			@Override
			public void update(Object momentEdit) {
				if (momentEdit != null) {
					DiskPlotAreaProperties prop = (DiskPlotAreaProperties)momentEdit;
					updateDiskPlotArea(prop);
				}
			}
		};
		// 設定ダイアログを表示し、結果のプロパティを取得する
		DiskPlotAreaProperties result = (DiskPlotAreaProperties)prop.getSVFConfigInfo().showConfigDialog(
				"jp.co.cybelio.designer.dialog.dialogjfd.DiskPlotAreaDialog",
				new Object[] {
						info,
						prop.getGraphicInfo(),
						prop,
						new Integer(seriesNum),
						chart.getChartAreaRect().getProperties(),
						updater
				}
		);
		// A non-null result is applied the same way as interim edits and reported as a change;
		// null leaves the area as it is.
		if (result != null) {
			updateDiskPlotArea(result);
			return true;
		}
		return false;
	}

	/**
	 * 円盤描画領域をプロパティで置き換える。
	 *
	 * @param momentEdit 円盤描画領域プロパティ
	 */
	public void updateDiskPlotArea(DiskPlotAreaProperties momentEdit) {
		// The old shape, flags and location are read before prop.copy overwrites them; reading
		// them after the copy would hide every change.
		CircleProperties circleProp = ((DiskPlotAreaProperties)prop).areaDiskProp;
		float cx = circleProp.cx;
		float cy = circleProp.cy;
		float radius = circleProp.radius;
		int type = ((DiskPlotAreaProperties)prop).gradLineShape;
		boolean showGrad = ((DiskPlotAreaProperties)prop).showValueGradLine;
		boolean showAux = ((DiskPlotAreaProperties)prop).showValueAuxGradLine;
		if (momentEdit != null) {
			// Only a change of line shape or of either visibility flag rebuilds the polygon and
			// the graduation lines.
			boolean propChanged = (type != momentEdit.gradLineShape
				|| showGrad != momentEdit.showValueGradLine
				|| showAux != momentEdit.showValueAuxGradLine);
			circleProp = momentEdit.areaDiskProp;
			boolean locationChanged = (cx != circleProp.cx || cy != circleProp.cy || radius != circleProp.radius);
			// プロパティを反映する
			prop.copy(momentEdit);
			if (propChanged) {
				initializePlotPolygon();
				setGradLines();
			}
			// A changed center or radius is handed to the chart through setPlotGraphicData rather
			// than applied here.
			if (locationChanged) {
				((DiskRadarChart)chart).setPlotGraphicData();
			}
		}
	}

	@Override
	public boolean configPlotArea() {
		return configDiskPlotArea();
	}

	/**
	 * 誤差を考慮して値が範囲内にあるかを判定する
	 * @param dValue 値
	 * @param dStartValue 最初値
	 * @param dEndValue 最後値
	 * @return true:範囲内、false:範囲外
	 */
	private static boolean inRangeRevice(float dValue, float dStartValue, float dEndValue) {
		// Closed range with 0.1 slack at both ends: for 0 to 80, values from about -0.1 to 80.1
		// pass.
		return (graterEqualRevice(dValue, dStartValue) && graterEqualRevice(dEndValue, dValue));
	}

	/**
	 * 誤差を考慮して比較値が比較先値以上かを判定する
	 *
	 * @param dFirstValue 比較値
	 * @param dSecondValue 比較先値
	 * @return true:比較値が比較先値以上、false:比較値が比較先値より小さい
	 */
	private static boolean graterEqualRevice(float dFirstValue, float dSecondValue) {
		// 差が0.1未満なら等しいとみなす
		if (Math.abs(dFirstValue - dSecondValue) < 0.1f) {
			return true;
		} else {
			// Outside the slack a strict comparison decides; values within 0.1 of each other count
			// as equal and pass.
			return (dFirstValue > dSecondValue);
		}
	}

	/**
	 * 目盛値線の情報クラス
	 */
	public class ValueGradLineInfo {

		/** 目盛値線 */
		private GeneralPath path;

		/** 目盛り種類 */
		private GraduationType type;

		/** 目盛値線スタイル */
		private LineStyle lineStyle;

		/**
		 * コンストラクタ
		 */
		public ValueGradLineInfo() {
			// All fields start null; setGradLines fills in path, type and style before adding the
			// line to a list.
			this(null, null, null);
		}

		/**
		 * コンストラクタ
		 * @param path 目盛値線
		 * @param type 目盛り種類
		 * @param lineStyle 目盛値線スタイル
		 */
		public ValueGradLineInfo(GeneralPath path, GraduationType type, LineStyle lineStyle) {
			super();
			this.path = path;
			this.type = type;
			this.lineStyle = lineStyle;
		}

		/**
		 * 目盛値線を取得します。
		 * @return path 目盛値線
		 */
		public GeneralPath getPath() {
			return path;
		}

		/**
		 * 目盛値線を設定します。
		 * @param path 目盛値線
		 */
		public void setPath(GeneralPath path) {
			// The path is stored as given; setGradLines later resets it in place when it reuses
			// this line for a polygon.
			this.path = path;
		}

		/**
		 * 目盛り種類を取得します。
		 * @return type 目盛り種類
		 */
		public GraduationType getType() {
			return type;
		}

		/**
		 * 目盛り種類を設定します。
		 * @param type 目盛り種類
		 */
		public void setType(GraduationType type) {
			this.type = type;
		}

		/**
		 * 目盛値線スタイルを取得します。
		 * @return lineStyle 目盛値線スタイル
		 */
		public LineStyle getLineStyle() {
			return lineStyle;
		}

		/**
		 * 目盛値線スタイルを設定します。
		 * @param lineStyle 目盛値線スタイル
		 */
		public void setLineStyle(LineStyle lineStyle) {
			this.lineStyle = lineStyle;
		}

	}
}
