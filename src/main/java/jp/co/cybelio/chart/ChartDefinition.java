/*
 * Collects integer codes and float settings for chart drawing: chart kind, rotation, directions,
 * series direction, gradients, positions, sort order, marker kinds, stacking and value type. Each
 * group numbers its codes from 0, so the same number recurs across groups and has meaning only
 * within its group. ROW and COLUMN match the 0 and 1 that ChartDataTable uses for its orientation.
 * The marker counts are tied to the codes: RECT_MARKER_TYPE_NUM is 3 for codes 0 to 2 and
 * DISK_MARKER_TYPE_NUM is 2 for codes 0 and 1, so adding a marker code means raising its count.
 */
package jp.co.cybelio.chart;

/**
 * チャート情報を定義する定数を持つクラスです。
 */
public class ChartDefinition {

    //グラフ種類
    /** 長方形グラフ */
    public static final int RECT_CHART	= 0;
    /** 円形グラフ */
    public static final int DISK_CHART	= 1;

    //回転方向
    /** 時計回り */
    public static final int CLOCKWISE			= 0;
    /** 反時計回り */
    public static final int ANTICLOCKWISE	= 1;

    //方向, 向き
    /** 中心から外向き */
    public static final int RADIAL		= 0;
    /** 軸と平行に表示 */
    public static final int CIRCULAR	= 1;

    /** 外向き */
    public static final int OUTWARDS	= 0;
    /** 内向き */
    public static final int INWARDS		= 1;

    /** 系列方向が行方向 */
    public static final int ROW		= 0;
    /** 系列方向が列方向 */
    public static final int COLUMN	= 1;

    /** 横 */
    public static final int HORIZONTAL	= 0;
    /** 縦 */
    public static final int VERTICAL	= 1;

    /** 対データ側でグラデーションする */
    public static final int GRAD_INSIDE		= 0;
    /** データから対側でグラデーションする */
    public static final int GRAD_OUTSIDE	= 1;
    /** 中心を軸に交わるようグラデーションする */
    public static final int GRAD_CROSSING	= 2;

    /** 左 */
    public static final int LEFT		= 0;
    /** 右 */
    public static final int RIGHT		= 1;
    /** 上 */
    public static final int UP			= 2;
    /** 下 */
    public static final int DOWN		= 3;
    /** 交差 */
    public static final int CROSSING	= 4;

    /** 昇順 */
    public static final int ASCENDING	= 0;
    /** 降順 */
    public static final int DESCENDING	= 1;

    //マーカ種類
    /** 長方形グラフのマーカ種類数 */
    public static final int RECT_MARKER_TYPE_NUM	= 3;
    /** 棒 */
    public static final int MARKER_POLE				= 0;
    /** 面 */
    public static final int MARKER_AREA				= 1;
    /** 折れ線 */
    public static final int MARKER_POLY				= 2;
    /** 円形グラフのマーカ種類数 */
    public static final int DISK_MARKER_TYPE_NUM	= 2;
    /** ドーナッツ.(もしくはパイ) */
    public static final int MARKER_DONUT			= 0;
    /** レーダー */
    public static final int MARKER_RADAR			= 1;

    //積み重ね方法
    /** そのままの大きさ*/
    public static final int MARKER_LINED		= 0;
    /** 積み重ね*/
    public static final int MARKER_PILED		= 1;
    /** 系列間をそろえて点に対する合計値を1とする*/
    public static final int MARKER_PERCENTAGE	= 2;

    //値の型
    /** 整数 */
    public static final int VALUE_INT		= 0;
    /** 小数 */
    public static final int VALUE_FLOAT		= 1;

    public static final float STAR_INNER_RATIO	= 0.381966f;

    /** 軸グラデーション幅 */
    public static final float AXIS_GRAD_LENGTH	= 24f;

    /** テキスト描画の有無を判断する際の比率 */
    public static final float TEXT_LABEL_CHECK_RATIO = 0.9f;
}
