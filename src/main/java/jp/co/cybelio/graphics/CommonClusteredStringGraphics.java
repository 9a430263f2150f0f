package jp.co.cybelio.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Rectangle2D;

import jp.co.cybelio.interfaces.Organizable;
import jp.co.cybelio.util.ClusteredString;

/**
* 文字列単位でところどころ色変可能なドライバ用抽象クラス
* いずれEMFとJavaを共通化した場合、この実装クラスがJava部分に値する。
*
*/
public abstract class CommonClusteredStringGraphics extends CommonGraphics
{
    /** cvs revision */
    public static final String cvsid = "$Revision: 8.0 $";

    /**
     * @deprecated ClusteredString版のdrawTextを使用すること
     * 文字列描画コマンドを発行
     *
     * @param aX 描画文字列のx座標
     * @param aY 描画文字列のy座標
     * @param aSurround 文字列の位置と文字のサラウンドの取り方
     * @param aAngle 文字列描画角度
     * @param aMetricsRatioX 文字列のx座標に適用される倍率
     * @param aMetricsRatioY 文字列のY座標に適用される倍率
     * @param aFontVariation SVFに読み込まれたフォント(Javaフォント名)
     * @param aDesignFont ドキュメントデザインに書かれたフォント(設計名フォント)
     * @param aZenFontName 全角文字を表すフォント名
     * @param aHanFontName 半角文字を表すフォント名
     * @param aZenFont 全角文字の描画フォント
     * @param aZenFontStyle 全角文字のスタイル付きフォント
     * @param aHanFont 半角文字の描画フォント
     * @param aHanFontStyle 半角文字のスタイル付きフォント
     * @param aZenMetrics  全角文字のFontMetrics
     * @param aZenMetricsStyle 全角文字のスタイル付きMetrics
     * @param aHanMetrics 半角文字のFontMetrics
     * @param aHanMetricsStyle 半角文字のスタイル付きMetrics
     * @param aVertical 回転描画の場合要根
     * @param aFlipVertical 文字回転の場合(Y軸方向で回転)
     * @param aLineInterval 複数行描画時の行間隔
     * @param aSpacingMode スペーシング指定の場合0 SHRINK指定の場合1
     * @param aSpacing  スペーシング指定の場合の文字間隔
     * @param aBoldZen 全角文字をボールド描画するかどうか
     * @param aBoldHan 半角文字をボールド描画するかどうか
     * @param aEffect このコマンドで全体のエフェクトを使うかのFlag (アウトライン)
     * @param aOutline 文字のアウトラインの太さ
     * @param aShadow 影を付けるかどうか
     * @param aOldVer Java 初めは使わない(EMFPLUS)
     * @param aBaseline ベースライン ＥＭＦPLUS固有Javaでは必要ない
     * @param aPattern
     * @param aNoSplitLength
     * @param aColor この文字列のプライマリカラー
     */
    public final void drawText(
    	double aX,
    	double aY,
    	int aSurround,
    	double aAngle,
    	double aMetricsRatioX,
    	double aMetricsRatioY,
    	String aFontVariation,
    	String aDesignFont,
    	String aZenFontName,
    	String aHanFontName,
    	java.awt.Font aZenFont,
    	java.awt.Font aZenFontStyle,
    	java.awt.Font aHanFont,
    	java.awt.Font aHanFontStyle,
    	java.awt.FontMetrics aZenMetrics,
    	java.awt.FontMetrics aZenMetricsStyle,
    	java.awt.FontMetrics aHanMetrics,
    	java.awt.FontMetrics aHanMetricsStyle,
    	boolean aVertical,
    	boolean aFlipVertical,
    	double aLineInterval,
    	int aSpacingMode,
    	double aSpacing,
    	boolean aBoldZen,
    	boolean aBoldHan,
    	boolean aEffect,
    	double aOutline,
    	boolean aShadow,
    	int aOldVer,
    	double aBaseline,
    	String aPattern,
    	String aNoSplitLength,
    	Color aColor,
		boolean aSClip,
		int aStype,
		double aXVector,
		double aYVector,
		Rectangle2D.Double aClipbounds,
		Color aColor2,
		Color aShadowColor,
		Color aOutLineColor,
		String aOutLineColorVar,
    	boolean aDecoBorder
    ) {}

    /**
     * 文字列描画コマンドを発行
     *
     * @param aX 描画文字列のx座標
     * @param aY 描画文字列のy座標
     * @param aSurround 文字列の位置と文字のサラウンドの取り方
     * @param aAngle 文字列描画角度
     * @param aMetricsRatioX 文字列のx座標に適用される倍率
     * @param aMetricsRatioY 文字列のY座標に適用される倍率
     * @param aFontVariation SVFに読み込まれたフォント(Javaフォント名)
     * @param aDesignFont ドキュメントデザインに書かれたフォント(設計名フォント)
     * @param aZenFontName 全角文字を表すフォント名
     * @param aHanFontName 半角文字を表すフォント名
     * @param aZenFont 全角文字の描画フォント
     * @param aZenFontStyle 全角文字のスタイル付きフォント
     * @param aHanFont 半角文字の描画フォント
     * @param aHanFontStyle 半角文字のスタイル付きフォント
     * @param aZenMetrics  全角文字のFontMetrics
     * @param aZenMetricsStyle 全角文字のスタイル付きMetrics
     * @param aHanMetrics 半角文字のFontMetrics
     * @param aHanMetricsStyle 半角文字のスタイル付きMetrics
     * @param aVertical 回転描画の場合要根
     * @param aFlipVertical 文字回転の場合(Y軸方向で回転)
     * @param aLineInterval 複数行描画時の行間隔
     * @param aSpacingMode スペーシング指定の場合0 SHRINK指定の場合1
     * @param aSpacing  スペーシング指定の場合の文字間隔
     * @param aBoldZen 全角文字をボールド描画するかどうか
     * @param aBoldHan 半角文字をボールド描画するかどうか
     * @param aEffect このコマンドで全体のエフェクトを使うかのFlag (アウトライン)
     * @param aOutline 文字のアウトラインの太さ
     * @param aShadow 影を付けるかどうか
     * @param aOldVer Java 初めは使わない(EMFPLUS)
     * @param aBaseline ベースライン ＥＭＦPLUS固有Javaでは必要ない
     * @param aClusteredString 描画するのClusteredString ClusteredString版で動くならStringはいらない
     * @param aColor この文字列のプライマリカラー
     * @param aStype グラデーションタイプ
     * @param aXVector グラデーションの方向
     * @param aYVector グラデーションの強度
     * @param aClipbounds クリッピング
     * @param aColor2 グラデーション用の色
     * @param aSClip エフェクト付が必要かどうか
     * @param aPattern
     * @param aExtraString
     */
    public abstract void drawText( double aX, double aY, int aSurround,
	            double aAngle, double aMetricsRatioX,
	            double aMetricsRatioY, String aFontVariation, String aDesignFont,
	            String aZenFontName, String aHanFontName, Font aZenFont, Font aZenFontStyle,
	            Font aHanFont, Font aHanFontStyle,
	            FontMetrics aZenMetrics, FontMetrics aZenMetricsStyle, FontMetrics aHanMetrics,
	            FontMetrics aHanMetricsStyle, boolean aVertical, boolean aFlipVertical,
	            double aLineInterval, int aSpacingMode, double aSpacing,
	            boolean aBoldZen, boolean aBoldHan, boolean aEffect,
	            double aOutline, boolean aShadow, int aOldVer, double aBaseline,
	            String aPattern, ClusteredString aClusteredString, Color aColor, boolean aSClip,
    			int aStype, double aXVector, double aYVector, Rectangle2D.Double aClipbounds,
    			Color aColor2, Color aShadowColor, Color aOutLineColor,
    			String aOutLineColorVar, boolean aDecoBorder,
    			String aExtraString, boolean aUseJP3, Organizable aLengthO
    		);
}
