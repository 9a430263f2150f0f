package jp.co.cybelio.graphics;

import java.awt.Color;

/**
 * 描画で使う定数の定義
 */
public class GraphicDefinition {
	/** 注釈線(dash番号6以上)の点線パターン */
	public static final float[] ANNOTATION_DASH = { 4.0f, 4.0f };

	/** 文字の影の色 */
	public static final Color SHADOW_COLOR = Color.GRAY;
}
