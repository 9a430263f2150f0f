/*
 * Groups a text area's per-character records into runs of neighbouring characters that share font,
 * colours and underline settings, and returns them as FormeTextComponent entries in a
 * FormeTextComponentList. getTextFrameSetting merges only on those attributes plus the two name
 * strings, and gives each run fixed-size lists of empty slots. getTextFrameResult also splits runs
 * at tabs and line changes, fills each run with the characters' real points, gaps and rectangles,
 * and returns EMPTY_LIST if any character runs past the area. toAwtDrawString takes such a result
 * and shifts every point down by its font's ascent. Empty input and overflow both return the
 * single shared EMPTY_LIST instance.
 */
package jp.co.cybelio.forme2.formeHandler.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.cybelio.forme2.core.item.CharInfo;
import jp.co.cybelio.forme2.core.item.TextArea;
import jp.co.cybelio.forme2.core.item.paragraphProp.ParagraphProperty;
import jp.co.cybelio.forme2.core.item.paragraphProp.util.ParagraphPropertyUtil;
import jp.co.cybelio.forme2.core.item.textProp.TextProperty;
import jp.co.cybelio.forme2.core.item.util.TextAreaContentGetter;
import jp.co.cybelio.forme2.core.kumihan.font.CharMetrix;
import jp.co.cybelio.forme2.core.kumihan.util.CharHalfTypeJudgement;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess;

/**
 * <p>formeTextAreaSetting関数、formeTextArealBounds System関数で使用される共通関数群を保持するクラスです。</p>
 *
 */
public final class Utility {

	/** 文字情報が0件の場合に返す空のリスト */
	private static final List<TextAreaAccess.TextAreaComponent> EMPTY_LIST = new FormeTextComponentList();

	/**
	 * <p>formeTextAreaSetting System関数のテキストボックス情報生成処理です。</p>
	 *
	 * @param judge 文字種別判定クラス
	 * @param textArea テキストエリア情報
	 * @return 文字情報が格納された配列(文字列情報ハンドラ)
	 * @throws NullPointerException {@code textArea} が {@code null} の場合
	 */
	public static List<? extends TextAreaAccess.TextAreaComponent> getTextFrameSetting(
			CharHalfTypeJudgement judge, TextArea textArea) {

		// Only neighbouring entries of this list are compared below, so runs follow the list's
		// order and never join characters that are apart.
		TextAreaContentGetter.CharInfoList charInfos =
			TextAreaContentGetter.getTextSetting(judge, textArea);

		int charinfoCount = charInfos.size();
		// An empty text area returns the shared EMPTY_LIST instance, not a new list, so every
		// empty result is the same object.
		if (charinfoCount < 1) {
			return EMPTY_LIST;
		}

		// 文字情報の返値を生成
		FormeTextComponentList component =
			new FormeTextComponentList();
		// 同じスタイルを持つ文字列を一つの文字列再入クラスとして扱い、
		// 文字列再入クラスに対する情報をグループ化する
		CharInfo[] charinfos = charInfos.getRawArray();
		// 表示する文字列を作成するビルダー
		StringBuilder textBuf = new StringBuilder(charinfoCount);
		// 同属性の文字数を保持する
		int charCount = 0;
		// 背景方形値の総数を保持する
		int backgroundCount = 0;
		// 下線方形値の総数を保持する
		int underlineRectCount = 0;
		// 文字情報(前要素)のフォント情報
		// 初期化
		Font prevFont = null;
		// 文字情報(前要素)のカラー情報
		// 初期化
		Color prevColor = null;
		// Background colour of the open run; null is allowed, and IsEqualsColor treats two nulls
		// as a match.
		Color prevBackgroundColor = null;
		// 文字情報(前要素)の下線情報
		// 下線位置
		String prevUnderlinePosition = null;
		// 下線位置オフセット
		String prevUnderlinePositionOffset = null;
		// 下線種別
		String prevUnderlineType = null;
		// 下線太さ種別
		String prevUnderlineWidthType = null;
		// 下線太さ
		String prevUnderlineWidth = null;
		// 下線のカラー情報
		Color prevUnderlineColor = null;
		// Name strings of the open run; a change in either one starts a new run here, while
		// getTextFrameResult does not compare them.
		String prevJSlide = null;
		String prevESlide = null;
		String jSlide;
		String eSlide;

		// 文字情報を再入クラスでグループ化しながらリストに登録する
		for (int index = 0; index < charinfoCount; index++) {
			CharInfo currInfo = charinfos[index];
			// Fonts are compared by reference (==), so two equal but distinct Font objects still
			// split a run.
			Font currFont = currInfo.font();
			jSlide = currInfo.getJName();
			eSlide = currInfo.getEName();
			Color currColor = currInfo.typeColor();
			Color currBackgroundColor = currInfo.backgroundColor();
			// 下線情報
			// 下線位置
			String currUnderlinePosition = currInfo.getUnderlinePosition();
			// 下線オフセット
			String currUnderlinePositionOffset = currInfo.getUnderlinePositionOffset();
			// 下線種別
			String currUnderlineType = currInfo.getUnderlineType();
			// 下線太さ種別
			String currUnderlineWidthType = currInfo.getUnderlineWidthType();
			// 下線太さ
			String currUnderlineWidth = currInfo.getUnderlineWidth();
			// 下線カラー
			Color currUnderlineColor = currInfo.getUnderlineColor();
			// On the first character prevColor is null and Color.equals(null) is false, so the
			// first character always takes the else branch; currColor must be non-null because
			// equals is called on it.
			if (currFont == prevFont
				&& true == currColor.equals(prevColor)
				&& true == IsEqualsColor(
					currBackgroundColor, prevBackgroundColor)// NOPMD
				&& true == IsEqualsString(eSlide, prevESlide)
				&& true == IsEqualsString(jSlide, prevJSlide)
				// 下線位置
				&& true == IsEqualsString(currUnderlinePosition, prevUnderlinePosition)
				// 下線位置オフセット
				&& true == IsEqualsString(currUnderlinePositionOffset, prevUnderlinePositionOffset)
				// 下線種別
				&& true == IsEqualsString(currUnderlineType, prevUnderlineType)
				// 下線太さ種別
				&& true == IsEqualsString(currUnderlineWidthType, prevUnderlineWidthType)
				// 下線太さ
				&& true == IsEqualsString(currUnderlineWidth, prevUnderlineWidth)
				// 下線カラー
				&& true == IsEqualsColor(currUnderlineColor, prevUnderlineColor)) {
				// 処理対象文字情報とリスト内の前要素の属性情報が一致する場合、表示文字に連結する
				textBuf.appendCodePoint(currInfo.charCode());
				// charCount counts the characters in the open run and later sets the size of the
				// position list.
				charCount++;
			} else {
				// 処理対象文字情報とリスト内の前要素の属性情報が一致しない場合、
				// 前要素までの文字列及び属性情報をリストに登録し、次の同属性文字列登録に備える一方、
				// 処理対象文字列をまとめ始める
				if (null != prevFont) {
					// テキストオブジェクト情報を生成
					FormeTextComponent tmpComp =
						new FormeTextComponent(true);
					// prevFont is non-null only after some character has opened a run, so this
					// emits that finished run with the previous character's attributes before the
					// current one begins a new run.
					tmpComp.text = textBuf.toString();
					tmpComp.font = prevFont;
					// テキストの構成を反映
					tmpComp.color = prevColor;
					tmpComp.backgroundColor = prevBackgroundColor;
					// Arrays.asList over a new array gives a fixed-size list of null entries: set
					// works, but add and remove throw UnsupportedOperationException;
					// backgroundCount is only ever reset in this method, so this list has length
					// zero.
					tmpComp.background = Arrays.asList(
												new Rectangle2D.Float[backgroundCount]); // 背景
					// 下線位置を追加
					tmpComp.underlinePosition = null != prevUnderlinePosition
													? prevUnderlinePosition :
													TextProperty.TextPropertyValue.UNDERLINE_POSITION_NONE.toString();
					// 下線位置オフセットを追加
					tmpComp.underlinePositionOffset = prevUnderlinePositionOffset;
					// 下線種別を追加
					tmpComp.underlineType = prevUnderlineType;
					// 下線太さ種別を追加
					tmpComp.underlineWidthType = prevUnderlineWidthType;
					// 下線太さを追加
					tmpComp.underlineWidth = prevUnderlineWidth;
					// 下線カラーを追加
					tmpComp.underlineColor = prevUnderlineColor;
					// 下線を追加
					tmpComp.underlineRect = Arrays.asList(
												new Rectangle2D.Float[underlineRectCount]);
					// 文字数分の座標枠を確保する
					tmpComp.position = Arrays.asList(
										new Point2D.Double[charCount]);
					// 日本語名
					tmpComp.jName = prevJSlide;
					// 英語名
					tmpComp.eName = prevESlide;
					// 内部リストに登録
					component.addComponent(tmpComp);

					// リストを初期化
					textBuf.setLength(0);
					// 背景方形値の総数を保持する変数もリセットする
					backgroundCount = 0;
					// 下線方形値の総数を保持する変数もリセットする
					underlineRectCount = 0;
				}

				// The current character always opens the new run, including the very first
				// character of the text.
				textBuf.appendCodePoint(currInfo.charCode());

				// 同属性の文字数をリセット
				charCount = 1;

				// The previous-attribute snapshots are replaced only at a run break; inside a run
				// they already equal the current values.
				prevFont = currFont;
				prevJSlide = jSlide;
				prevESlide = eSlide;
				prevColor = currColor;
				prevBackgroundColor = currBackgroundColor;
				// 下線位置を更新
				prevUnderlinePosition = currUnderlinePosition;
				// 下線位置オフセットを更新
				prevUnderlinePositionOffset = currUnderlinePositionOffset;
				// 下線種別を更新
				prevUnderlineType = currUnderlineType;
				// 下線太さ種別を更新
				prevUnderlineWidthType = currUnderlineWidthType;
				// 下線太さを更新
				prevUnderlineWidth = currUnderlineWidth;
				// 下線カラーを更新
				prevUnderlineColor = currUnderlineColor;
			}
		}
		// ここまで残った文字列を処理する
		// 表示文字列の長さが0より大きい場合、残った文字列にはまだ処理されていないものが存在する
		if (0 < textBuf.length()) {
			// テキストオブジェクト情報を生成
			FormeTextComponent tmpComp =
				new FormeTextComponent(true);
			// Final flush: the loop emits a run only when a later character differs, so the last
			// run is still in the buffer and is built the same way as inside the loop.
			tmpComp.text = textBuf.toString();
			tmpComp.font = prevFont;
			// テキストの構成を反映
			tmpComp.color = prevColor;
			tmpComp.backgroundColor = prevBackgroundColor;
			// As in the loop, a null underline position is replaced by the none value here, which
			// getTextFrameResult does not do.
			tmpComp.background = Arrays.asList(
										new Rectangle2D.Float[backgroundCount]); // 背景
			// 下線位置を追加
			tmpComp.underlinePosition = null != prevUnderlinePosition
											? prevUnderlinePosition :
											TextProperty.TextPropertyValue.UNDERLINE_POSITION_NONE.toString();
			// 下線位置オフセットを追加
			tmpComp.underlinePositionOffset = prevUnderlinePositionOffset;
			// 下線種別を追加
			tmpComp.underlineType = prevUnderlineType;
			// 下線太さ種別を追加
			tmpComp.underlineWidthType = prevUnderlineWidthType;
			// 下線太さを追加
			tmpComp.underlineWidth = prevUnderlineWidth;
			// 下線カラーを追加
			tmpComp.underlineColor = prevUnderlineColor;
			// 下線を追加
			tmpComp.underlineRect = Arrays.asList(
										new Rectangle2D.Float[underlineRectCount]);
			// 文字数分の座標枠を確保する
			tmpComp.position = Arrays.asList(
								new Point2D.Double[charCount]);
			// 日本語名
			tmpComp.jName = prevJSlide;
			// 英語名
			tmpComp.eName = prevESlide;
			// 内部リストに登録
			component.addComponent(tmpComp);
		}

		return component;
	}

	/**
	 * <p>formeTextAreaBounds System関数のテキストボックス配置情報設定処理です。</p>
	 *
	 * @param charInfos 出力対象の全文字情報
	 * @param textArea 出力対象のテキストエリア情報
	 * @param isLineSpace 行内追従の場合{@code true}(レイアウト矩形を対象とする場合)
	 * @return 文字情報が格納された配列(文字列情報ハンドラ)
	 * @throws NullPointerException {@code charInfos} または
	 *             {@code textArea} が {@code null} の場合
	 */
	public static List<TextAreaAccess.TextAreaComponent> getTextFrameResult(
			TextAreaContentGetter.CharInfoList charInfos,
			TextArea textArea, boolean isLineSpace) {

		// Empty input and the overflow checks below both return the same EMPTY_LIST object, so the
		// result does not show which case occurred.
		int charinfoCount = charInfos.size();
		if (charinfoCount < 1) {
			return EMPTY_LIST;
		}

		// 文字情報の返値を生成
		FormeTextComponentList component =
			new FormeTextComponentList();
		// 同じスタイルを持つ文字列を一つの文字列再入クラス（タイプシートスタイル、タイプサイズ、カラー）として扱い、
		// 文字列再入クラスに対する情報（表示文字、X座標、Y座標、タブ終了X座標）をグループ化する
		// 全文字情報の配列
		CharInfo[] charinfos = charInfos.getRawArray();
		// 表示する文字列を作成するビルダー
		StringBuilder textBuf = new StringBuilder(charinfoCount);
		// Working buffers for the open run; position and charGap gain one entry for each non-tab
		// character, while textBuf gains two code points when an IVS selector follows, so text
		// length and position count can differ.
		List<Point2D.Double> position = new ArrayList<Point2D.Double>(); // X,Y座標
		List<Double> charGap = new ArrayList<Double>();
		// 背景
		List<Rectangle2D.Float> background = new ArrayList<Rectangle2D.Float>();
		// 下線
		List<Rectangle2D.Float> underlineRect = new ArrayList<Rectangle2D.Float>();
		// 文字情報(前要素)のフォント情報
		// 初期化
		Font prevFont = null;
		// 文字情報(前要素)のカラー情報
		// 初期化
		Color prevColor = null;
		Color prevBackgroundColor = null;
		// 文字情報(前要素)の下線情報
		// 下線位置
		String prevUnderlinePosition = null;
		// 下線位置オフセット
		String prevUnderlinePositionOffset = null;
		// 下線種別
		String prevUnderlineType = null;
		// 下線太さ種別
		String prevUnderlineWidthType = null;
		// 下線太さ
		String prevUnderlineWidth = null;
		// 下線のカラー情報
		Color prevUnderlineColor = null;
		// Line number of the previous character; a change of line always ends the run, even when
		// every attribute matches.
		int prevLineNo = -1;
		// Starts at paragraph 0, so the first textAutoSpace value comes from the first paragraph
		// before any character is read.
		int prevParagraphNo = 0;
		// 文字情報(前要素)の文字コード
		int prevCharCode = 9; // 初期化
		// prevCharCode starts at 9, the code of '\t', so the first character acts as if it
		// followed a tab: it skips the flush and opens the first run; textAutoSpace is true unless
		// the paragraph's auto-space property has the none value.
		boolean textAutoSpace = ParagraphProperty.PropertyValue.TEXT_SPACE_NONE.isValue(
								textArea.paragraph(prevParagraphNo).getParagraphProperty(
								ParagraphPropertyUtil.ParagraphPropertyKey.KEY_TEXT_AUTO_SPACE))
								!= true;
		// 文字情報(前要素)の欧文間隔調整
		boolean prevTextAutoSpace = textAutoSpace;

		// 文字情報を再入クラスでグループ化しながらリストに登録する
		// 全行が格納された配列幅
		double areaWidth = textArea.getAreaRectWidth();
		// 配列幅に1を加えた許容幅
		double areaWidth2 = areaWidth + 1;
		// 全行が格納された配列左上点のX座標に許容幅を加えた右端
		double areaRight = textArea.getAreaRectX() + areaWidth2;
		// Bounds example: area X 20 and width 100 give areaWidth2 101 and areaRight 121; a
		// character at x 95 with width 10 ends at 105, which passes the areaRight check but fails
		// the isLineSpace check because 105 > 101.
		for (int index = 0; index < charinfoCount; index++) {
			CharInfo currInfo = charinfos[index];
			// 処理対象文字列
			Point2D.Double currPoint = currInfo.position();
			// 処理対象文字の右端
			double currRight = currPoint.x + currInfo.getCharWidth();
			// With isLineSpace the right edge is compared with the width alone, not with
			// areaRight; any overflow drops every run built so far.
			if (isLineSpace && areaWidth2 < currRight) {
				// 行内追従の配置サイズに収まらない場合は空の結果を返す
				return EMPTY_LIST;
			}

			// Applies in both modes and allows one unit past the area's right edge.
			if (areaRight < currRight) {
				return EMPTY_LIST;
			}

			// 処理対象のフォントを取得
			Font currFont = currInfo.font();
			// 処理対象のカラーを取得
			Color currColor = currInfo.typeColor();
			Color currBackgroundColor = currInfo.backgroundColor();
			// 処理対象の下線情報を取得
			// 下線位置
			String currUnderlinePosition = currInfo.getUnderlinePosition();
			// 下線オフセット
			String currUnderlinePositionOffset = currInfo.getUnderlinePositionOffset();
			// 下線種別
			String currUnderlineType = currInfo.getUnderlineType();
			// 下線太さ種別
			String currUnderlineWidthType = currInfo.getUnderlineWidthType();
			// 下線太さ
			String currUnderlineWidth = currInfo.getUnderlineWidth();
			// 下線カラー
			Color currUnderlineColor = currInfo.getUnderlineColor();
			// A tab never joins a run, and the character after a tab always starts a new one,
			// because both the current and the previous code are tested against '\t' below.
			int charCode = currInfo.charCode();
			int lineNo = currInfo.getLineNo();

			// 処理対象文字情報のIVSフォント選択子
			int ivsSelect = currInfo.ivsSelector();

			int paragraphNo = currInfo.getParagraphNo();

			// The paragraph setting is re-read only when the paragraph number changes. A run
			// carries the setting of the paragraph its first character belongs to.
			if (prevParagraphNo != paragraphNo) {
				// 段落番号が変わったら現在の段落情報を更新
				prevParagraphNo = paragraphNo;
				// 欧文間隔調整が有効かどうかを取得
				textAutoSpace = ParagraphProperty.PropertyValue.TEXT_SPACE_NONE.isValue(
								textArea.paragraph(paragraphNo).getParagraphProperty(
								ParagraphPropertyUtil.ParagraphPropertyKey.KEY_TEXT_AUTO_SPACE))
								!= true;
			}

			// 現時点の属性情報(フォント情報、カラー情報、下線情報)を基準に、
			// 処理対象文字情報とリスト内の前要素の属性情報を比較し、
			// 処理対象文字情報をリストに追加する
			// 但し、文字情報または属性変化の前がタブの場合、処理対象文字情報をタブの次の要素とする
			// タブ変換後に同属性の文字列をまとめる
			if (prevCharCode != '\t'
					&& currFont == prevFont
					&& true == currColor.equals(prevColor)
					&& true == IsEqualsColor(
							currBackgroundColor, prevBackgroundColor)// NOPMD
					// 下線位置
					&& true == IsEqualsString(currUnderlinePosition, prevUnderlinePosition)
					// 下線位置オフセット
					&& true == IsEqualsString(currUnderlinePositionOffset, prevUnderlinePositionOffset)
					// 下線種別
					&& true == IsEqualsString(currUnderlineType, prevUnderlineType)
					// 下線太さ種別
					&& true == IsEqualsString(currUnderlineWidthType, prevUnderlineWidthType)
					// 下線太さ
					&& true == IsEqualsString(currUnderlineWidth, prevUnderlineWidth)
					// 下線カラー
					&& true == IsEqualsColor(currUnderlineColor, prevUnderlineColor)
					&& prevLineNo == currInfo.getLineNo()
					&& charCode != '\t') {
				// 処理対象文字情報とリスト内の前要素の属性情報が一致する場合、
				// 表示文字に連結する
				textBuf.appendCodePoint(charCode);
				// かつ処理対象文字がIVS字体情報が存在する文字の場合、
				// 字体セレクタを表示文字に連結する
				if (0 != ivsSelect) {
					// The selector is written right after its base character but adds no position
					// or gap entry.
					textBuf.appendCodePoint(ivsSelect);
				}

				// X,Yを追加する
				position.add(currPoint);
				// 文字間スペースを追加する
				charGap.add(currInfo.getCharGap());

				// 処理対象が背景を保持している場合、背景情報を追加する
				Rectangle2D.Float currBackground = currInfo.getBackgroundRect();
				// Background and underline rectangles are optional for each character, so these
				// lists can be shorter than position.
				if (null != currBackground) {
					background.add(currBackground);
				}
				// 処理対象が下線を保持している場合、
				// 下線情報を追加する
				Rectangle2D.Float currUnderline = currInfo.getUnderlineRect();
				if (null != currUnderline) {
					underlineRect.add(currUnderline);
				}

			} else {
				// 処理対象文字情報とリスト内の前要素の属性情報が一致しない場合、
				// 前要素までの文字列及び属性情報をリストに登録し、次の同属性文字列登録に備える一方、
				// 処理対象文字列をまとめ始める
				if ('\t' != prevCharCode) {
					// 表示文字が存在する場合のみ追加処理を行う
					if (0 < textBuf.length()) {
						// テキストオブジェクト情報を生成
						FormeTextComponent tmpComp =
							new FormeTextComponent(false);
						// Emits the finished run with the previous character's attributes; the
						// reset below then empties every buffer so the current character starts a
						// new run.
						tmpComp.text = textBuf.toString();
						tmpComp.font = prevFont;
						// テキストの構成を反映
						tmpComp.color = prevColor;
						tmpComp.backgroundColor = prevBackgroundColor;
						// 背景の方形値を保持しているか否かで
						// 方形値情報の設定方法を切り替える
						if (0 < background.size()) {
							// 背景を追加する
							tmpComp.background =
								new ArrayList<Rectangle2D.Float>(
										background);
						} else {
							// Collections.emptyList() is immutable, so a run without backgrounds
							// cannot have rectangles added to it later.
							tmpComp.background =
								Collections.emptyList();
						}

						// 下線位置を追加
						tmpComp.underlinePosition = prevUnderlinePosition;
						// 下線位置オフセットを追加
						tmpComp.underlinePositionOffset = prevUnderlinePositionOffset;
						// 下線種別を追加
						tmpComp.underlineType = prevUnderlineType;
						// 下線太さ種別を追加
						tmpComp.underlineWidthType = prevUnderlineWidthType;
						// 下線太さを追加
						tmpComp.underlineWidth = prevUnderlineWidth;
						// 下線カラーを追加
						tmpComp.underlineColor = prevUnderlineColor;
						// 作業用バッファは後でリセットするため、複製して保持させる
						int underlineSize = underlineRect.size();
						// When the current character is a tab, this flush still closes the run
						// before it, so a tab always ends the run.
						if (0 < underlineSize) {
							// 下線を保持している場合のみ
							// 下線を追加する
							tmpComp.underlineRect =
								new ArrayList<Rectangle2D.Float>(
										underlineRect);
						} else {
							tmpComp.underlineRect =
								Collections.emptyList();
						}

						// 同じ属性の文字列をまとめ、設定用のリストに登録する
						tmpComp.position =
							new ArrayList<Point2D.Double>(
									position);
						// charGap stays parallel to position, with one gap for each non-tab
						// character of the run.
						tmpComp.charGap =
							new ArrayList<Double>(
									charGap);
						// 欧文間隔調整かどうかを設定文字列に渡す
						tmpComp.textAutoSpace = prevTextAutoSpace;

						// リストに文字情報を追加する
						component.addComponent(tmpComp);
					}

					// 次の同属性文字列登録に備え、文字列及び関連情報をリセットし、
					// 表示する文字列のまとめ作業に戻る
					// 文字列用ビルダーをリセット
					textBuf.setLength(0);
					// 属性文字列以外の文字情報をリセット
					position.clear();
					charGap.clear();
					// Clearing the snapshots to null makes the next non-tab character fail the
					// match and open a new run.
					background.clear();
					// 文字情報(前要素)のフォント情報をリセット
					// 初期化
					prevFont = null;
					// 文字情報(前要素)のカラー情報をリセット
					// 初期化
					prevColor = null;
					prevBackgroundColor = null;
					// 下線位置
					prevUnderlinePosition = null;
					// 下線位置オフセット
					prevUnderlinePositionOffset = null;
					// 下線種別
					prevUnderlineType = null;
					// 下線太さ種別
					prevUnderlineWidthType = null;
					// 下線太さ
					prevUnderlineWidth = null;
					// 下線カラー
					prevUnderlineColor = null;
					// 保持した下線方形値をリセット
					underlineRect.clear();
				}

				// 処理対象文字がタブ文字の時は表示文字に連結しない
				if ('\t' != charCode) {
					// 処理対象文字情報とリスト内の前要素の属性情報が一致しない場合、
					// 処理対象文字列をまとめる作業に入り、
					// 次カウントの前要素と比較対象となるように参照値を設定する

					// 表示文字列に文字を追加する
					textBuf.appendCodePoint(charCode);
					// かつ処理対象文字がIVS字体情報が存在する文字の場合、
					// 字体セレクタを表示文字に連結する
					if (0 != ivsSelect) {
						textBuf.appendCodePoint(ivsSelect);
					}

					// X,Yを追加する
					position.add(currPoint);
					// 文字間スペースを追加する
					charGap.add(currInfo.getCharGap());

					// 処理対象が背景を保持している場合、
					// 背景を追加する
					Rectangle2D.Float currBackground = currInfo.getBackgroundRect();
					if (null != currBackground) {
						background.add(currBackground);
					}
					// 処理対象が下線を保持している場合、
					// 下線情報を追加する
					Rectangle2D.Float currUnderline = currInfo.getUnderlineRect();
					if (null != currUnderline) {
						underlineRect.add(currUnderline);
					}
					// 前要素の属性に流用する文字情報を参照値に設定する
					prevFont = currFont;
					prevColor = currColor;
					prevBackgroundColor = currBackgroundColor;
					// 下線位置を追加
					prevUnderlinePosition = currUnderlinePosition;
					// 下線位置オフセットを追加
					prevUnderlinePositionOffset = currUnderlinePositionOffset;
					// 下線種別を追加
					prevUnderlineType = currUnderlineType;
					// 下線太さ種別を追加
					prevUnderlineWidthType = currUnderlineWidthType;
					// 下線太さを追加
					prevUnderlineWidth = currUnderlineWidth;
					// 下線カラーを追加
					prevUnderlineColor = currUnderlineColor;
					// prevTextAutoSpace is not cleared in the reset above, so it keeps the value
					// of the last run started until another run begins; a tab reaches none of
					// these assignments and only updates the line and code below.
					prevTextAutoSpace = textAutoSpace;
				}
			}

			// 改行情報を保持する。
			prevLineNo = lineNo;
			// 文字情報(前要素)の文字コードを更新
			prevCharCode = charCode;
		}
		// ここまで残った文字列を処理する
		// 表示文字列の長さが0より大きい場合、残った文字列にはまだ処理されていないものが存在する
		if (0 < textBuf.length()) {
			// テキストオブジェクト情報を生成
			FormeTextComponent tmpComp =
				new FormeTextComponent(false);
			// The final flush hands over the working lists themselves rather than copies, since
			// the loop no longer reuses them; empty background or underline lists here are mutable
			// ArrayLists, not Collections.emptyList().
			tmpComp.text = textBuf.toString();
			tmpComp.font = prevFont;
			// テキストの構成を反映
			tmpComp.color = prevColor;
			tmpComp.backgroundColor = prevBackgroundColor;
			// 背景を追加する
			tmpComp.background = background;

			// 下線位置を追加
			tmpComp.underlinePosition = prevUnderlinePosition;
			// 下線位置オフセットを追加
			tmpComp.underlinePositionOffset = prevUnderlinePositionOffset;
			// 下線種別を追加
			tmpComp.underlineType = prevUnderlineType;
			// 下線太さ種別を追加
			tmpComp.underlineWidthType = prevUnderlineWidthType;
			// 下線太さを追加
			tmpComp.underlineWidth = prevUnderlineWidth;
			// 下線カラーを追加
			tmpComp.underlineColor = prevUnderlineColor;
			// 下線を追加する
			tmpComp.underlineRect = underlineRect;

			// 同じ属性の文字列をまとめ、設定用のリストに登録する
			tmpComp.position = position;
			tmpComp.charGap = charGap;
			// 欧文間隔調整かどうかを設定文字列に渡す
			tmpComp.textAutoSpace = prevTextAutoSpace;

			// リストに文字情報を追加する
			component.addComponent(tmpComp);
		}

		// Runs come back in the order of the character list, and their points hold the Y values
		// from CharInfo.position() until toAwtDrawString shifts them.
		return component;
	}

	/**
	 * <p>{@code List}の要素「{@link FormeTextComponent}」のY座標を実際の座標にします。</p>
	 *
	 * @param charMetrix 文字メトリクス
	 * @param components 文字情報が格納された配列
	 * @throws NullPointerException {@code charMetrix} または {@code components} が
	 *             {@code null} の場合
	 */
	public static void toAwtDrawString(CharMetrix charMetrix,
			List<? extends TextAreaAccess.TextAreaComponent> components) {

		// The cast needs a FormeTextComponentList such as the two methods above return; any other
		// List implementation throws ClassCastException.
		FormeTextComponentList setting = (FormeTextComponentList)components;
		// 上位32ビットに要素数が格納されている
		int listSize = (int)(setting.componentsManage >>> 32);

		if (0 < listSize) {
			// Reads the backing array directly and uses only its first listSize slots.
			FormeTextComponent[] theTextComponent = setting.components;

			// lineDy is kept across components and recomputed only when the Font reference
			// changes, so neighbouring runs in one font query CharMetrix once.
			double lineDy = 0.0d;
			Font prevFont = null;
			for (int i = 0; i < listSize; i++) {

				FormeTextComponent component =
					theTextComponent[i];
				Font currFont = component.font;

				if (currFont != prevFont) {
					// Y座標補正量
					lineDy = charMetrix.getAscent(
							currFont.getName(),
							currFont.getStyle(),
							currFont.getSize2D()); // 現在のタイプサイズのOffset値
					prevFont = currFont;
				}

				// Each point is moved in place and must be a real Point2D; example: an ascent of
				// 8.5 turns (12, 30) into (12, 38.5), and a second call on the same list would add
				// it again.
				for (Point2D.Double theY
						: component.position) {
					// Y座標に補正量を加算する
					theY.setLocation(theY.x, (theY.y + lineDy));
				}
			}
		}

		// フォント展開処理のエラーログ出力を実行する
		charMetrix.flushFontReadErrorLog(true);
	}

	/**
	 * 2つの {@link Color} 値が一致するか否かを判定します。
	 *
	 * @param color1 色
	 * @param color2 色
	 * @return 2値が一致する場合は {@code true} 、しない場合は {@code false} を返します。
	 */
	private static boolean IsEqualsColor(final Color color1, final Color color2) {
		// Null-safe equality: two nulls match, exactly one null does not, and otherwise
		// Color.equals decides.
		if (null == color1 && null == color2) {
			return true;
		} else if (null != color1 && null != color2) {
			return color1.equals(color2);
		} else {
			return false;
		}
	}

	/**
	 * 2つの文字列が一致するか否かを判定します。
	 *
	 * @param str1 文字列
	 * @param str2 文字列
	 * @return 2つの文字列が一致する場合は {@code true} 、しない場合は {@code false} を返します。
	 */
	private static boolean IsEqualsString(final String str1, final String str2) {
		// Null-safe equality: a null string matches only another null.
		if (null != str1) {
			return str1.equals(str2);
		} else {
			return null == str2;
		}
	}

}
