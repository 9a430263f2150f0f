package jp.co.cybelio.vfreport;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.formula.AttrFormulaManager;

public class XmlFormInfo extends ExtendedFormInfo {

	public int PageColorSubForm[] = new int[PAGE_NUM];
	public int PageColorRecordLine[] = new int[PAGE_NUM];
	public int PageColorRecordPaint[] = new int[PAGE_NUM];
	public int PageColorBoxLine[] = new int[PAGE_NUM];
	public int PageColorBoxPaint[] = new int[PAGE_NUM];

	private int grayScaleMultiplyer;
	private int fBoxLineCompatibility;

	/**
	 * BasicPropBoxの罫線の設定を，帳票定義に適用する．
	 */
	private void setReportBoxDefAsNewStyle(ReportBoxDef def,
		BasicPropBox box)
	{

		//罫線の有無
		if (!box.fillingOutline) {
			// 罫線なし
			def.nBoxFlag = 0;
		} else if (box.frameKind == 0) {
			// 外枠を四辺に設定
			def.nBoxFlag = 1;
			def.nKind = new byte[4];
			for (int i = 0; i < 4; i++)
				def.nKind[i] = (byte) box.lineType;
		} else if (fBoxLineCompatibility == 0 
			&& box.topEdge 
			&& box.bottomEdge 
			&& box.leftEdge 
			&& box.rightEdge 
			&& box.lineTypeUP == box.lineTypeDN
			&& box.lineTypeUP == box.lineTypeL
			&& box.lineTypeUP == box.lineTypeR
			&& box.lineWidthUP == box.lineWidthDN
			&& box.lineWidthUP == box.lineWidthL
			&& box.lineWidthUP == box.lineWidthR
			&& (box.lineWidthUP < 6
				|| box.lineWidthDotUP == box.lineWidthDotDN
					&& box.lineWidthDotUP == box.lineWidthDotL
					&& box.lineWidthDotUP == box.lineWidthDotR))
		{
			//四辺が個別に設定可能な外枠だが，一辺の種類のみ設定されているとき
			//周囲四辺に同じものを設定
			def.nBoxFlag = 1;
			def.nKind = new byte[4];
			for (int i = 0; i < 4; i++)
				def.nKind[i] = (byte) box.lineTypeUP;
		} else if (!box.topEdge 
			&& !box.bottomEdge 
			&& !box.leftEdge 
			&& !box.rightEdge) 
		{
			//外枠のうち使われない辺がある場合に
			//すべて使用しないものの場合
			def.nBoxFlag = 0;
		} else {
			//使用する辺の種類が異なる場合
			def.nBoxFlag = 2;
			// With per-edge settings, index 0 is the top, 1 the bottom, 2 the left and 3 the right
			// edge. This order must match what readers of nKind, nWidth and nThickKind expect.
			def.nKind = new byte[4];
			applyBoxToReportBoxDef(0, def, box.topEdge, box, box.lineTypeUP,
					box.lineWidthUP, box.lineWidthDotUP);
			applyBoxToReportBoxDef(1, def, box.bottomEdge, box,
					box.lineTypeDN, box.lineWidthDN, box.lineWidthDotDN);
			applyBoxToReportBoxDef(2, def, box.leftEdge, box, box.lineTypeL,
					box.lineWidthL, box.lineWidthDotL);
			applyBoxToReportBoxDef(3, def, box.rightEdge, box, box.lineTypeR,
					box.lineWidthR, box.lineWidthDotR);
		}

		// 線の太さ
		if (def.nBoxFlag != 2) { // 外枠のとき
			if (box.lineWidth < 6) {
				def.nWidth[0] = (byte) (box.lineWidth + 1);
				def.nThickKind[0] = 0;
			} else {
				def.nWidth[0] = (byte) box.lineWidthDot;
				def.nThickKind[0] = 1;
			}
		}
		
		//角丸・角カットの情報
		def.fCorner = parseCornerMiter(box);
		//角の種類が指定されているときのみ半径を設定
		def.nCornerKind = (byte) ((box.cornerType == 1) ? 1 : 0);
		// Any cornerType above 0 keeps the radius, but only type 1 is stored as corner kind 1;
		// every other type is stored as 0.
		def.nRadius = (box.cornerType > 0) ? (int) box.cornerRadius : 0;
	}

	/**
	 * Boxの個別設定を，帳票定義に適用する．
	 * @param index 適用先の配列中の位置
	 * @param def 適用先の帳票定義
	 * @param useBoxEdge 使用するかどうか
	 * @param box BasicPropBoxから取った情報
	 * @param lineType 線種
	 * @param lineWidth 太さ(6未満ならライン)
	 * @param lineWidthDot ドット指定時の太さ
	 */
	private static void applyBoxToReportBoxDef(int index, ReportBoxDef def,
		boolean useBoxEdge, BasicPropBox box,
		int lineType, int lineWidth, int lineWidthDot)
	{
		if (useBoxEdge) {
			def.nKind[index] = (byte) lineType;
			if (lineWidth < 6) {
				// ライン
				def.nWidth[index] = (byte) (lineWidth + 1);
				def.nThickKind[index] = 0;
			} else {
				//ドット
				def.nWidth[index] = (byte) lineWidthDot;
				def.nThickKind[index] = 1;
			}
		} else
			def.nKind[index] = -1;
	}
	
	/**
	 * XML帳票定義で使っていたBasicPropBoxから従来の帳票定義のFormBoxオブジェクトを生成する．
	 * 
	 * @param box
	 *            XML帳票定義で使用しているBasicPropBoxオブジェクト
	 * @param parent
	 *            親
	 * @return 従来のFormBoxオブジェクト
	 */
	public FormBox convertBoxToOldFormBox(BasicPropBox box, ItemData parent) {

		// 座標を基準に変換

		FormBoxAlloc4Append(1);
		FormBoxes[nFormBoxCnt] = new FormBox(this);
		FormBoxes[nFormBoxCnt].parent = parent;

		setFormBoxAsNewStyle(FormBoxes[nFormBoxCnt], box, false);

		return FormBoxes[nFormBoxCnt++];

	}

	/**
	 * When fCreate is false, fb.Attr must already exist, because every attribute below is written
	 * into it.
	 */
	private void setFormBoxAsNewStyle(FormBox fb, BasicPropBox box, boolean fCreate)
	{
		if( fCreate )
		{
			fb.Attr = new BoxAttribute();
			
		}
		// 線種，太さはlineTypeとlineWidthを使う
		fb.Attr.nKind = (byte) box.lineType;
		if( box.lineWidth < 6 ) 
		{
			// ライン
			fb.Attr.nWidth = (byte)( box.lineWidth+1 );
			fb.Attr.nThickKind = 0;
		} 
		else 
		{
			//ドット
			fb.Attr.nWidth = (byte)box.lineWidthDot;
			fb.Attr.nThickKind = 1;
		}
		fb.Attr.fOutline = evalBooleanToByte( box.fillingOutline );
		fb.Start.nX = (int)box.x1;
		fb.Start.nY = (int)box.y1;
		fb.End.nX = (int)box.x2;
		fb.End.nY = (int)box.y2;
		fb.Attr.fCorner = parseCornerMiter(box);

		fb.Attr.nGrayLevel = 0;

		//角丸
		//角の種類が指定されているときのみ半径を設定
		fb.Attr.nCornerKind = (byte) ((box.cornerType == 1) ? 1 : 0);
		fb.Attr.nRadius = (box.cornerType > 0) ? (int) box.cornerRadius : 0;

		// Paint codes: 0 is transparent, 17 is solid, with a gray level only for type 1. Line
		// tiles 0..5 map to 2..7 and tiles 6..11 map to 18..23, so tile 3 becomes 5 and tile 8
		// becomes 20. Any other value falls through to 100.
		switch (box.fillingType) {
		case 0:
			fb.Attr.nPaint = 0;
			// 透明の場合は罫線を引く
			if( box.forSubFormOrRecord == false ) 
			{
				fb.Attr.fOutline = 1;
			}
			break;
			
		case 1:
			fb.Attr.nPaint = 17;
			// The product is cast to byte, so only its low 8 bits are kept.
			fb.Attr.nGrayLevel = (byte) (box.grayScaleType * grayScaleMultiplyer);
			break;
		case 2:
			fb.Attr.nPaint = 17;
			fb.Attr.nGrayLevel = 0;
			break;
		// A tile type outside 0..11 falls through into default on purpose.
		case 3:
			if( ( box.lineTileType >= 0 ) && ( box.lineTileType <= 5 ) )
			{ 
				fb.Attr.nPaint = (byte)( box.lineTileType + 2 );
				break;
			} 
			if ((box.lineTileType >= 6) && (box.lineTileType <= 11)) 
			{
				fb.Attr.nPaint = (byte) (box.lineTileType + 12);
				break;
			}
			// 範囲外のタイル種別は既定値とする
		default:
			fb.Attr.nPaint = 100;
			break;
		}
		//付加データをつくる
		fb.Extend = new BoxExtendData();
		fb.Extend.frameKind = box.frameKind;
		fb.Extend.topEdge = box.topEdge;
		fb.Extend.bottomEdge = box.bottomEdge;
		fb.Extend.leftEdge = box.leftEdge;
		fb.Extend.rightEdge = box.rightEdge;
		fb.Extend.lineWidthDot = box.lineWidthDot;
		fb.Extend.lineWidthUP = box.lineWidthUP;
		fb.Extend.lineWidthDN = box.lineWidthDN;
		fb.Extend.lineWidthL = box.lineWidthL;
		fb.Extend.lineWidthR = box.lineWidthR;
		fb.Extend.lineWidthDotUP = box.lineWidthDotUP;
		fb.Extend.lineWidthDotDN = box.lineWidthDotDN;
		fb.Extend.lineWidthDotL = box.lineWidthDotL;
		fb.Extend.lineWidthDotR = box.lineWidthDotR;
		fb.Extend.lineTypeUP = box.lineTypeUP;
		fb.Extend.lineTypeDN = box.lineTypeDN;
		fb.Extend.lineTypeL = box.lineTypeL;
		fb.Extend.lineTypeR = box.lineTypeR;
		//角丸、角カット
		fb.Extend.leftUpperCorner = box.leftUpperCorner;
		fb.Extend.leftLowerCorner = box.leftLowerCorner;
		fb.Extend.rightUpperCorner = box.rightUpperCorner;
		fb.Extend.rightLowerCorner = box.rightLowerCorner;
		fb.Extend.cornerType = box.cornerType;
		fb.Extend.cornerRadius = box.cornerRadius;
		fb.Extend.direction = box.direction;

		// 斜めの線があるときは新型式とする．
		if (box.direction != 0) {
			fb.Extend.newStyle = true;
		}
		if (box.topEdge == false || box.bottomEdge == false || box.leftEdge == false || box.rightEdge == false) {
			fb.Extend.newStyle = true;
		}
		//角丸
		if (box.leftUpperCorner || box.leftLowerCorner || box.rightUpperCorner || box.rightLowerCorner) {
			fb.Extend.newStyle = true;
		}
		//角カット
		if (box.cornerType > 2) {
			fb.Extend.newStyle = true;
		}
		//曲線属性があるときは新型式とする．
		if (box.curvePattern > 0) {
			fb.Extend.newStyle = true;
		}
		//塗りつぶしに何か設定がある場合
		if (box.fillingType > 0) {
			fb.Extend.newStyle = true;
		}

		//四角形の属性

		//図形名
		fb.Extend.name = box.name;
		//塗りつぶしのタイプ
		fb.Extend.fillingType = box.fillingType;
		//外枠を描くかどうか
		fb.Extend.fillingOutline = box.fillingOutline;

		//曲線設定
		fb.Extend.curvePattern = box.curvePattern;
		fb.Extend.curveTileType = box.curveTileType;
		fb.Extend.curveTileLineWidth = box.curveTileLineWidth;
		fb.Extend.curveGradientI = box.curveGradientI;
		fb.Extend.curveColor1 = box.curveColor1;
		fb.Extend.curveColor2 = box.curveColor2;
		fb.Extend.curveTileLineDist = box.curveTileLineDist;

		//直線タイリング設定
		fb.Extend.lineTileType = box.lineTileType;
		fb.Extend.tileLineWidth = box.tileLineWidth;
		fb.Extend.tileLineDistance = box.tileLineDistance;
		//イメージタイリング
		fb.Extend.tileImageFilePath = box.tileImageFilePath;
		fb.Extend.tileImageFitting = box.tileImageFitting;

		//直線グラデーション
		fb.Extend.gradientX1 = box.gradientX1;
		fb.Extend.gradientY1 = box.gradientY1;
		fb.Extend.gradientX2 = box.gradientX2;
		fb.Extend.gradientY2 = box.gradientY2;
		fb.Extend.gradientCyclic = box.gradientCyclic;
		fb.Extend.gradientI = box.gradientI;
		//グラデーション
		fb.Extend.gradientX = box.gradientX;
		//円型設定
		fb.Extend.roundGradientX = box.roundGradientX;
		fb.Extend.roundGradientY = box.roundGradientY;
		fb.Extend.gradientColor1 = box.gradientColor1;
		fb.Extend.gradientColor2 = box.gradientColor2;
		fb.Extend.roundGradientRadius = box.roundGradientRadius;
		//色指定
		fb.Extend.colorIndex = box.colorIndex;
		fb.Extend.colorIndexes = box.colorIndexes;
		fb.Extend.paintColorIndex = box.paintColorIndex;
		fb.Extend.paintColorIndexes = box.paintColorIndexes;

		fb.fMakeExtendData = true;

		//色のインデックスを実際の色のインデックスに変換する
		int[] pageColorLine,pageColorPaint;
		if( box.forSubFormOrRecord == false ) 
		{
			pageColorLine = this.PageColorBoxLine;
			pageColorPaint = this.PageColorBoxPaint;
		} else
		{
			if( box.parentProp instanceof BasicPropRecord ) 
			{
				pageColorLine = PageColorRecordLine;
				pageColorPaint = PageColorRecordPaint;
			} else 
			{
				pageColorLine = PageColorSubForm;
				pageColorPaint = PageColorBoxPaint;
			}
		}
		fb.Attr.nLineColor = getColorIndeces( box.colorIndex, box.colorIndexes, false, pageColorLine );
		fb.Attr.nPaintColor = getColorIndeces( box.paintColorIndex, box.paintColorIndexes, false, pageColorPaint );

		//レイヤ番号など
		fb.layerNumber = box.layerNumber;
		fb.visible = box.visible;
	}

	/**
	 * 四隅の角丸・角カットの有無をビットにまとめる．
	 * 左上->1 右上->2 左下->4 右下->8
	 * @param box 元のBasicPropBox
	 * @return 角の指定のビット
	 */
	protected static byte parseCornerMiter(BasicPropBox box)
	{
		byte corner = 0;
		if (box.leftUpperCorner) {
			corner |= 1;
		}
		if (box.rightUpperCorner) {
			corner |= 2;
		}
		if (box.leftLowerCorner) {
			corner |= 4;
		}
		if (box.rightLowerCorner) {
			corner |= 8;
		}
		return corner;
	}

	/**
	 * 角の指定のビットからBasicPropBoxの四隅の設定を戻す．
	 * @param box 設定先のBasicPropBox
	 * @param corner 角の指定のビット
	 */
	protected static void restoreCornerMiter(BasicPropBox box, byte corner)
	{
		box.leftUpperCorner = (corner & 1) != 0;
		box.rightUpperCorner = (corner & 2) != 0;
		box.rightLowerCorner = (corner & 4) != 0;
		box.leftLowerCorner = (corner & 8) != 0;
	}
	
	/**
	 * XML帳票定義で使っていたBasicPropBoxから従来の帳票定義のBoxDataオブジェクトを生成する．
	 * 
	 * @param box
	 *            XML帳票定義で使用しているBasicPropBoxオブジェクト
	 * @param parent
	 *            配置されている親
	 * @return 従来のBoxDataオブジェクト
	 */
	public BoxData convertBoxToOldBox(BasicPropBox box, ItemData parent) {

		// Room is reserved at index nBoxCnt, and nBoxCnt is only increased after the record or
		// subform link is made. Code that runs in between must not read the box count.
		BoxDataAlloc4Append(1);
		Boxes[nBoxCnt] = new BoxData( this, true );
		BoxData boxData = Boxes[nBoxCnt];
		boxData.parent = parent;

		// 座標を基準に変換
		boolean fCreate = AttrFormulaManager.isBitwiseON( 1, box.bits4Formula ); 
		setBoxDataAsNewStyle( boxData, box, fCreate );

		// Coordinates are written here for every box, after setBoxDataAsNewStyle has run.
		boxData.Start.nX = (int) box.x1;
		boxData.End.nX = (int) box.x2;
		boxData.Start.nY = (int) box.y1;
		boxData.End.nY = (int) box.y2;
		boxData.fCopyReason = (byte) box.copyReason;
		boxData.fValid = (byte) 1;

		// Linking needs both the parent class and the matching parentType: 1 for a record, 2 for a
		// subform. The box's corner bits are ORed into the parent's Box, so corners the parent
		// already had stay set.
		if ((parent instanceof RecordData) && (box.parentType == 1)) 
		{
			RecordData rd = (RecordData) parent;
			boxData.record = rd;
			rd.boxData = boxData;
			rd.Box.fCorner |= boxData.Base.Attr.fCorner;
		} else if ((parent instanceof SubForm) && (box.parentType == 2)) 
		{
			// The index assumes the parent subform is the most recently counted one, nSubFormCnt -
			// 1.
			boxData.nSubFormIdx = nSubFormCnt - 1;
			SubForm sf = (SubForm) parent;
			sf.boxData = boxData;
			sf.Box.fCorner |= boxData.Base.Attr.fCorner;
			sf.Box.nRadius = boxData.Base.Attr.nRadius;
			sf.Box.nCornerKind = boxData.Base.Attr.nCornerKind;
		}

		nBoxCnt++;

		return boxData;

	}

	/**
	 * BasicPropBoxの設定をBoxDataに反映する．
	 * 
	 * @param boxData 設定先のBoxData
	 * @param box 元のBasicPropBox
	 * @param fCreate 基本データを新しく作るかどうか
	 */
	protected void setBoxDataAsNewStyle(BoxData boxData, BasicPropBox box, boolean fCreate)
	{
		if( fCreate )
		{
			boxData.Base = new BoxBaseData();
			boxData.fMakeBaseData = true;
		}

		// For boxes placed on a subform or record, coordinates are not set here. For other boxes,
		// an axis that the parent's placement direction fixes is left as it was.
		if( !box.forSubFormOrRecord ) 
		{
			// 差込の親による違いを調べる
			int par = checkParentDirection( boxData.parent );
			// 差込の親によってはX方向は変更しない
			if( !fixedX( par ) )
			{
				boxData.Start.nX = (int)box.x1;
				boxData.End.nX = (int)box.x2;
			} 
			// 差込の親によってはY方向は変更しない
			if( !fixedY( par ) ) 
			{
				boxData.Start.nY = (int)box.y1;
				boxData.End.nY = (int)box.y2;
			}
		}

		// 上下左右線が同じなら1つにまとめる
		if ((box.frameKind == 1) && // 個別指定
				(box.lineTypeDN == box.lineTypeL) &&
				 (box.lineTypeR == box.lineTypeUP) &&
				  (box.lineTypeL == box.lineTypeUP) &&
				   (box.lineWidthDN == box.lineWidthL) &&
				    (box.lineWidthR == box.lineWidthUP) &&
				     (box.lineWidthL == box.lineWidthUP) &&
					  ((box.lineWidthDN != 6) ||
					   ((box.lineWidthDotDN == box.lineWidthDotL) &&
					    (box.lineWidthDotR == box.lineWidthDotUP) &&
					     (box.lineWidthDotL == box.lineWidthDotUP)))
					   ) 
		{
			boxData.Base.Attr.nKind = (byte)box.lineTypeDN;
			if (box.lineWidthDN < 6) 
			{
				// ライン
				boxData.Base.Attr.nWidth = (byte)(box.lineWidthDN + 1 );
				boxData.Base.Attr.nThickKind = 0;
			} 
			else 
			{
				//ドット
				boxData.Base.Attr.nWidth = (byte)box.lineWidthDotDN;
				boxData.Base.Attr.nThickKind = 1;
			}
		} 
		else 
		{ // 辺ごとに異なる場合はlineTypeを使う
			boxData.Base.Attr.nKind = (byte) box.lineType;
			if (box.lineWidth < 6) 
			{
				// ライン
				boxData.Base.Attr.nWidth = (byte)( box.lineWidth+1 );
				boxData.Base.Attr.nThickKind = 0;
			} 
			else 
			{
				//ドット
				boxData.Base.Attr.nWidth = (byte)box.lineWidthDot;
				boxData.Base.Attr.nThickKind = 1;
			}
		}

		boxData.Base.Attr.fOutline = evalBooleanToByte( box.fillingOutline );
		// 角丸・カットの設定
		boxData.Base.Attr.fCorner = parseCornerMiter(box);

		// An empty pageFlags array means the box is copied to all pages, using the shared
		// FormInfo.strCpy.
		if (box.pageFlags.length > 0) 
		{
			boxData.Base.strCpy = getCopyFlagString(box.pageFlags);
		} 
		else 
		{
			boxData.Base.strCpy = FormInfo.strCpy; //全ページ対象
		}

		//角丸
		//角の種類が指定されているときのみ半径を設定
		boxData.Base.Attr.nCornerKind = (byte) ((box.cornerType == 1) ? 1 : 0);
		boxData.Base.Attr.nRadius = (box.cornerType > 0) ? (int) box.cornerRadius : 0;

		// -9999 in SaveEnd marks that no end point has been saved yet.
		boxData.fFixDraw = (byte) 0;
		boxData.SaveEnd.nX = -9999;
		boxData.SaveEnd.nY = -9999;

		switch (box.fillingType) 
		{
		case 0:
			boxData.Base.Attr.nPaint = 0;
			// 透明の場合は罫線を引く
			if( box.forSubFormOrRecord == false )
			{
				boxData.Base.Attr.fOutline = 1;
			}
			break;
			
		case 1:
			boxData.Base.Attr.nPaint = 17;
			boxData.Base.Attr.nGrayLevel = (byte) ( box.grayScaleType * grayScaleMultiplyer );
			break;
		case 2:
			boxData.Base.Attr.nPaint = 17;
			boxData.Base.Attr.nGrayLevel = 0;
			break;

		case 3:		
			if( ( box.lineTileType >= 0 ) && ( box.lineTileType <= 5 ) ) 
			{
				boxData.Base.Attr.nPaint = (byte)(box.lineTileType + 2);
				break;
			} 
			if ((box.lineTileType >= 6) && (box.lineTileType <= 11)) {
				boxData.Base.Attr.nPaint = (byte) (box.lineTileType + 12);
				break;
			}
			// 範囲外のタイル種別は既定値とする

		default:
			boxData.Base.Attr.nPaint = (byte) 100;
			break;
		}
		// Extend is rebuilt from scratch on each call, so any earlier extend data is replaced.
		setBoxExtendData( boxData, box );

		int[] pageColorLine, pageColorPaint;

		if ( !box.forSubFormOrRecord) 
		{
			pageColorLine = this.PageColorBoxLine;
			pageColorPaint = this.PageColorBoxPaint;
		} 
		else 
		{
			if ( box.parentProp instanceof BasicPropRecord) 
			{
				pageColorLine = PageColorRecordLine;
				pageColorPaint = PageColorRecordPaint;
			} else 
			{
				pageColorLine = PageColorSubForm;
				pageColorPaint = PageColorBoxPaint;
			}
		}
		boxData.Base.Attr.nLineColor = getColorIndeces(box.colorIndex,
				box.colorIndexes, false, pageColorLine);
		boxData.Base.Attr.nPaintColor = getColorIndeces(box.paintColorIndex,
				box.paintColorIndexes, false, pageColorPaint);

		boxData.layerNumber = box.layerNumber;
		boxData.visible = box.visible;
	}

	/**
	 * Boxにおける拡張データの設定
	 * @param boxData 設定先のBoxData
	 * @param prop 元のプロパティ
	 */
	public void setBoxExtendData( BoxData boxData, AbstractBasicProperties prop )
	{
		if( prop instanceof BasicPropBox == false )
		{
			// BasicPropBox以外なら終了
			return;
		}

		BasicPropBox box = (BasicPropBox) prop;
		boxData.Extend = new BoxExtendData();
		boxData.Extend.frameKind = box.frameKind;
		boxData.Extend.topEdge = box.topEdge;
		boxData.Extend.bottomEdge = box.bottomEdge;
		boxData.Extend.leftEdge = box.leftEdge;
		boxData.Extend.rightEdge = box.rightEdge;
		//線の幅，個別指定
		boxData.Extend.lineWidthDot = box.lineWidthDot;
		boxData.Extend.lineWidthUP = box.lineWidthUP;
		boxData.Extend.lineWidthDN = box.lineWidthDN;
		boxData.Extend.lineWidthL = box.lineWidthL;
		boxData.Extend.lineWidthR = box.lineWidthR;
		//ドットの太さ
		boxData.Extend.lineWidthDotUP = box.lineWidthDotUP;
		boxData.Extend.lineWidthDotDN = box.lineWidthDotDN;
		boxData.Extend.lineWidthDotL = box.lineWidthDotL;
		boxData.Extend.lineWidthDotR = box.lineWidthDotR;
		//辺個別の線種
		boxData.Extend.lineTypeUP = box.lineTypeUP;
		boxData.Extend.lineTypeDN = box.lineTypeDN;
		boxData.Extend.lineTypeL = box.lineTypeL;
		boxData.Extend.lineTypeR = box.lineTypeR;
		//角丸，角カット
		boxData.Extend.leftUpperCorner = box.leftUpperCorner;
		boxData.Extend.leftLowerCorner = box.leftLowerCorner;
		boxData.Extend.rightUpperCorner = box.rightUpperCorner;
		boxData.Extend.rightLowerCorner = box.rightLowerCorner;
		//角丸の半径,角カットの距離
		boxData.Extend.cornerType = box.cornerType;
		boxData.Extend.cornerRadius = box.cornerRadius;
		//斜め線の場合の線の傾き
		boxData.Extend.direction = box.direction;
		//サブフォーム・レコードに配置されているかどうか
		boxData.Extend.forSubFormOrRecord = box.forSubFormOrRecord;

		// 斜めの線があるときは新型式とする．
		if( box.direction != 0 ) {
			boxData.Extend.newStyle = true;
		}
		if( box.topEdge == false || box.bottomEdge == false
				|| box.leftEdge == false || box.rightEdge == false ) {
			boxData.Extend.newStyle = true;
		}
		//角丸
		if( box.leftUpperCorner || box.leftLowerCorner
			|| box.rightUpperCorner || box.rightLowerCorner )
		{
			boxData.Extend.newStyle = true;
		}
		//角カット
		if( box.cornerType > 2 ) {
			boxData.Extend.newStyle = true;
		}
		//曲線属性があるときは新型式とする．
		if( box.curvePattern > 0 ) {
			boxData.Extend.newStyle = true;
		}
		//塗りつぶしに何か設定がある場合
		if( box.fillingType > 0 ) {
			boxData.Extend.newStyle = true;
		}

		//四角形の属性

		//図形名
		boxData.Extend.name = box.name;
		//塗りつぶしのタイプ
		boxData.Extend.fillingType = box.fillingType;
		//外枠を描くかどうか
		boxData.Extend.fillingOutline = box.fillingOutline;

		//曲線設定
		boxData.Extend.curvePattern = box.curvePattern;
		boxData.Extend.curveTileType = box.curveTileType;
		boxData.Extend.curveTileLineWidth = box.curveTileLineWidth;
		boxData.Extend.curveGradientI = box.curveGradientI;
		boxData.Extend.curveColor1 = box.curveColor1;
		boxData.Extend.curveColor2 = box.curveColor2;
		boxData.Extend.curveTileLineDist = box.curveTileLineDist;

		//直線タイリング設定
		boxData.Extend.lineTileType = box.lineTileType;
		boxData.Extend.tileLineWidth = box.tileLineWidth;
		boxData.Extend.tileLineDistance = box.tileLineDistance;
		//イメージタイリング
		boxData.Extend.tileImageFilePath = box.tileImageFilePath;
		boxData.Extend.tileImageFitting = box.tileImageFitting;

		//直線グラデーション
		boxData.Extend.gradientX1 = box.gradientX1;
		boxData.Extend.gradientY1 = box.gradientY1;
		boxData.Extend.gradientX2 = box.gradientX2;
		boxData.Extend.gradientY2 = box.gradientY2;
		boxData.Extend.gradientCyclic = box.gradientCyclic;
		boxData.Extend.gradientI = box.gradientI;
		//円型グラデーション
		boxData.Extend.gradientX = box.gradientX;
		boxData.Extend.roundGradientX = box.roundGradientX;
		boxData.Extend.roundGradientY = box.roundGradientY;
		boxData.Extend.gradientColor1 = box.gradientColor1;
		boxData.Extend.gradientColor2 = box.gradientColor2;
		boxData.Extend.roundGradientRadius = box.roundGradientRadius;
		//色指定
		boxData.Extend.colorIndexes = box.colorIndexes;
		boxData.Extend.paintColorIndexes = box.paintColorIndexes;

		//差込相手の種類と複写するページ
		boxData.Extend.parentType = box.parentType;
		boxData.Extend.pageFlags = box.pageFlags;

	}

}
