package jp.co.cybelio.vfreport;
import java.util.Vector;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.XmlProperties;

public class XmlFormInfo extends ExtendedFormInfo {

	public int[]		PageColorSubForm	= new int[PAGE_NUM];
	public int[]		PageColorRecordLine	= new int[PAGE_NUM];
	public int[]		PageColorRecordPaint= new int[PAGE_NUM];
	public int[]		PageColorBitmap     = new int[PAGE_NUM];
	public int[]		PageColorBoxLine    = new int[PAGE_NUM];
	public int[]		PageColorBoxPaint	= new int[PAGE_NUM];
	public int[]		PageColorLine       = new int[PAGE_NUM];
	/** 現在のページ番号 */
	private int currentPage = 0;

    /**
     * When true, the convert loops convert every item regardless of whether it is old-style
     * compatible.
     */
    boolean forceNewStyle = true;


	private int grayScaleMultiplyer;


    /**
     * 線として利用する際の設定
     */
    public void setLineAsNewBox(LineData src, BasicPropBox ret, int layerNum) {

        // 一時的に親を固定座標に切り替える
        ItemData id = src.parent;
        // The parent is swapped to fixcoord only while the line data is converted, and the
        // original parent is put back at the end. This lets the conversion read coordinates
        // relative to fixcoord without permanently changing src.
        src.parent = fixcoord;

        BasicPropLine line = new BasicPropLine();
        setLineAsNewBox(line, ret, layerNum);
        setLineDataAsNewStyle(src, line, false);

        src.parent = id;
    }

	/** 罫線 */
    public void convertFormLineToNewLine(FormLine src, Vector dst) {
    	BasicPropLine ret = new BasicPropLine();
        setLineAsOldStyle(ret, src);
        dst.add(ret);
    }

	private void setLineAsOldStyle(BasicPropLine dst, FormLine src) {
		// Form lines and form boxes are common to every page, whereas boxes from Boxes and bitmaps
		// default to per-page.
		dst.commonPage = true;

		dst.lineType = src.Attr.nKind;

		// A thickness kind of 0 stores the width one lower (nWidth 3 gives lineWidth 2). Any other
		// kind uses the fixed width code 6 and keeps nWidth as an explicit dot width.
		if (src.Attr.nThickKind == 0) {
			dst.lineWidth = src.Attr.nWidth - 1;
		} else {
			dst.lineWidth = 6;
			dst.lineWidthDot = src.Attr.nWidth;
		}

		dst.x1 = src.Start.nX;
		dst.y1 = src.Start.nY;
		dst.x2 = src.End.nX;
		dst.y2 = src.End.nY;

		setXmlDoublePos4FF(dst, src);

		if (src.Extend != null) {
			dst.name = src.Extend.name;
			// Extend.lineWidthDot replaces the dot width set from nWidth above whenever Extend is
			// present.
			dst.lineWidthDot = src.Extend.lineWidthDot;
			dst.arrowPos = src.Extend.arrowPos;
			dst.arrowSide = src.Extend.arrowSide;
			dst.arrowType = src.Extend.arrowType;
			dst.arrowAngle = src.Extend.arrowAngle;
			dst.arrowSize = src.Extend.arrowSize;
			dst.curvePattern = src.Extend.curvePattern;
			dst.curveTileType = src.Extend.curveTileType;
			dst.curveTileLineDist = src.Extend.curveTileLineDist;
			dst.curveTileLineWidth = src.Extend.curveTileLineWidth;
			dst.colorIndex = src.Extend.colorIndex;
			dst.colorIndexes = src.Extend.colorIndexes;
			// The per-page line color is applied after colorIndex and colorIndexes are copied,
			// using the current page.
			setPageColor(dst, PageColorLine, currentPage);
			dst.curveColor2 = src.Extend.curveColor2;

			dst.layerOrder = src.original.layerOrder;
		}
		dst.layerNumber = src.layerNumber;
		dst.visible = src.visible;
		dst.formInfo = this;
		// When there is no original property, the item is treated as frm compatible.
		dst.frmCompatible = (src.original != null) ? ((AbstractBasicProperties) src.original).frmCompatible : true;
		dst.forPaint = true;

		// SVFX_FF固有の設定を値を変換しつつ引き当てる
		setLineAsOldStyle4FF(dst, src);
	}

	/**
	 * 罫線データをXML形式へ変換し、XML用に新規に作ったベクタに格納する
	 *
	 */
	public void convertBoxToNewBox(Vector dst) {
		for (int i = 0; i < nBoxCnt; i++) {
			// With forceNewStyle set, every box is converted. Otherwise only boxes that cannot be
			// kept in the old style are converted.
			if (forceNewStyle || (!Boxes[i].isOldStyleCompatible())) {
				convertBoxToNewBox(Boxes[i], dst);
			}
		}
	}

	public void convertBoxToNewBox(BoxData src, Vector dst) {
		BasicPropBox ret = new BasicPropBox();
		setBoxAsOldStyle(ret, src);
		dst.add(ret);
	}

	/**
	 * 罫線データをXML用のプロパティとして登録
	 */
	public void setBoxAsOldStyle(BasicPropBox dst, BoxData src) {
		dst.commonPage = false;

		dst.lineType = src.Base.Attr.nKind;
		if (src.Base.Attr.nThickKind == 0) {
			dst.lineWidth = src.Base.Attr.nWidth - 1;
		} else {
			dst.lineWidth = 6;
			dst.lineWidthDot = src.Base.Attr.nWidth;
		}

		dst.fillingOutline = evalByteToBoolean(src.Base.Attr.fOutline);

		dst.x1 = src.Start.nX;
		dst.y1 = src.Start.nY;
		dst.x2 = src.End.nX;
		dst.y2 = src.End.nY;

		setXmlDoublePos4FF(dst, src);

		restoreCornerMiter(dst, src.Base.Attr.fCorner);
		dst.cornerRadius = src.Base.Attr.nRadius;
		// A zero radius always means square corners. Otherwise the Extend value is used, or else 2
		// - nCornerKind (nCornerKind 1 gives 1, 0 gives 2). When Extend is present, this is
		// overwritten again by Extend.cornerType below.
		dst.cornerType = (dst.cornerRadius == 0)
			? 0
			: ((src.Extend != null)
				? src.Extend.cornerType
				: 2 - src.Base.Attr.nCornerKind);


		// nPaint 0 means no fill and 17 means gray fill. 2..7 map to tile types 0..5 (nPaint - 2),
		// and 18..23 map to tile types 6..11 (nPaint - 12). For example, nPaint 20 gives
		// lineTileType 8. Any other value keeps the defaults unless Extend supplies a fillingType.
		switch(src.Base.Attr.nPaint) {
		case 0: dst.fillingType = 0;break;
		case 17: 
			dst.fillingType = 1;
			// The gray level is scaled down by grayScaleMultiplyer with integer division, so any
			// remainder is dropped.
			dst.grayScaleType = src.Base.Attr.nGrayLevel / grayScaleMultiplyer;
			break;
		default:
			if (src.Base.Attr.nPaint >= 2 && src.Base.Attr.nPaint <= 7) {
				dst.fillingType = 3;
				dst.lineTileType = src.Base.Attr.nPaint - 2;
			}
			else if (src.Base.Attr.nPaint >= 18 && src.Base.Attr.nPaint <= 23) {
				dst.fillingType = 3;
				dst.lineTileType = src.Base.Attr.nPaint - 12;
			} else if (src.Extend != null) {
				dst.fillingType = src.Extend.fillingType;
				dst.grayScaleType = src.Base.Attr.nGrayLevel / grayScaleMultiplyer;
			}
			break;
		}

		if (src.Extend != null) {
			dst.frameKind = src.Extend.frameKind;
			dst.topEdge = src.Extend.topEdge;
			dst.bottomEdge = src.Extend.bottomEdge;
			dst.leftEdge = src.Extend.leftEdge;
			dst.rightEdge = src.Extend.rightEdge;
			dst.lineWidthDot = src.Extend.lineWidthDot;
			dst.lineWidthUP = src.Extend.lineWidthUP;
			dst.lineWidthDN = src.Extend.lineWidthDN;
			dst.lineWidthL = src.Extend.lineWidthL;
			dst.lineWidthR = src.Extend.lineWidthR;
			dst.lineWidthDotUP = src.Extend.lineWidthDotUP;
			dst.lineWidthDotDN = src.Extend.lineWidthDotDN;
			dst.lineWidthDotL = src.Extend.lineWidthDotL;
			dst.lineWidthDotR = src.Extend.lineWidthDotR;
			dst.lineTypeUP = src.Extend.lineTypeUP;
			dst.lineTypeDN = src.Extend.lineTypeDN;
			dst.lineTypeL = src.Extend.lineTypeL;
			dst.lineTypeR = src.Extend.lineTypeR;
			dst.leftUpperCorner = src.Extend.leftUpperCorner;
			dst.leftLowerCorner = src.Extend.leftLowerCorner;
			dst.rightUpperCorner = src.Extend.rightUpperCorner;
			dst.rightLowerCorner = src.Extend.rightLowerCorner;
			dst.cornerType = src.Extend.cornerType;
			dst.cornerRadius = src.Extend.cornerRadius;

			dst.direction = src.Extend.direction;
			dst.forSubFormOrRecord = src.Extend.forSubFormOrRecord;
			dst.name = src.Extend.name;
			dst.curvePattern = src.Extend.curvePattern;
			dst.curveTileType = src.Extend.curveTileType;
			dst.curveTileLineWidth = src.Extend.curveTileLineWidth;
			dst.curveGradientI = src.Extend.curveGradientI;
			dst.curveColor1 = src.Extend.curveColor1;
			dst.curveColor2 = src.Extend.curveColor2;
			dst.curveTileLineDist = src.Extend.curveTileLineDist;
			// Extend.lineTileType replaces the tile type derived from nPaint above, so for
			// extended boxes the Extend value wins.
			dst.lineTileType = src.Extend.lineTileType;
			dst.tileLineWidth = src.Extend.tileLineWidth;
			dst.tileLineDistance = src.Extend.tileLineDistance;
			dst.tileImageFilePath = src.Extend.tileImageFilePath;
			dst.tileImageFitting = src.Extend.tileImageFitting;
			dst.gradientX1 = src.Extend.gradientX1;
			dst.gradientY1 = src.Extend.gradientY1;
			dst.gradientX2 = src.Extend.gradientX2;
			dst.gradientY2 = src.Extend.gradientY2;
			dst.gradientCyclic = src.Extend.gradientCyclic;
			dst.gradientI = src.Extend.gradientI;
			dst.gradientX = src.Extend.gradientX;
			dst.roundGradientX = src.Extend.roundGradientX;
			dst.roundGradientY = src.Extend.roundGradientY;
			dst.gradientColor1 = src.Extend.gradientColor1;
			dst.gradientColor2 = src.Extend.gradientColor2;
			dst.roundGradientRadius = src.Extend.roundGradientRadius;
			dst.parentType = src.Extend.parentType;
			dst.pageFlags = src.Extend.pageFlags;
			dst.colorIndex = src.Extend.colorIndex;
			dst.colorIndexes = src.Extend.colorIndexes;
			dst.paintColorIndex = src.Extend.paintColorIndex;
			dst.paintColorIndexes = src.Extend.paintColorIndexes;

			// 表示設定の変更をプロパティに
			dst.layerOrder = src.original.layerOrder;

			// Boxes inside a record take both line and paint page colors from the record arrays.
			// Boxes inside a SubForm take only the line color from the SubForm array.
			if (src.Extend.forSubFormOrRecord) {

				//RecordData,SubFormに含まれるBOX
				if (src.parent instanceof RecordData) {
					setPageColor(dst, PageColorRecordLine, currentPage);
					setPagePaintColor(dst, PageColorRecordPaint, currentPage);
				}else if (src.parent instanceof SubForm) {
					setPageColor(dst, PageColorSubForm, currentPage);
				}
			} else {
				//親がTFDの場合
				if(src.parent instanceof TextFrameData) {
					setPageColor(dst, PageColorBoxLine, currentPage);
					setPagePaintColor(dst, PageColorBoxPaint, currentPage);
				}else {
					setPageColor(dst, PageColorBoxLine, currentPage);
					setPagePaintColor(dst, PageColorBoxPaint, currentPage);
				}
			}
		} else {
			if(src.parent instanceof TextFrameData) {

			}else {
				setPageColor(dst, PageColorBoxLine, currentPage);
				setPagePaintColor(dst, PageColorBoxPaint, currentPage);
			}
		}

		//OverlapNumの対応
		dst.pageFlags = getCopyFlagArray(src.Base.strCpy);
		//既存のアイテムをレイヤーに配置
		dst.layerNumber = src.layerNumber;
		dst.visible = src.visible;
		dst.formInfo = this;
		dst.frmCompatible = (src.original != null) ? ((AbstractBasicProperties) src.original).frmCompatible : true;

		// This is called after all fields are copied, so the extra items are derived from the
		// final values.
		dst.initializeOtherItems();
		dst.forPaint = true;

		// SVFX_FF固有の設定を値を変換しつつ引き当てる
		setBoxAsOldStyle4FF(dst, src);
	}

	/**
	 * 罫線データをXML形式へ変換し、XML用に新規に作ったベクタに格納する(FormBox用)
	 *
	 */
	public void convertFormBoxToNewBox(Vector dst) {
		for (int i = 0; i < nFormBoxCnt; i++) {
			if (forceNewStyle || (!FormBoxes[i].isOldStyleCompatible())) {
				convertFormBoxToNewBox(FormBoxes[i], dst);
			}
		}
	}

	public void convertFormBoxToNewBox(FormBox src, Vector dst) {
		BasicPropBox ret = new BasicPropBox();
		setBoxAsOldStyle(ret, src);
		dst.add(ret);
	}
	/**
	 * 罫線データ(FormBox)をXML用のプロパティとして登録
	 */
	public void setBoxAsOldStyle(BasicPropBox dst, FormBox src) {
		dst.commonPage = true;

		dst.lineType = src.Attr.nKind;
		if (src.Attr.nThickKind == 0) {
			dst.lineWidth = src.Attr.nWidth - 1;
		} else {
			dst.lineWidth = 6;
			dst.lineWidthDot = src.Attr.nWidth;
		}

		dst.fillingOutline = evalByteToBoolean(src.Attr.fOutline);

		dst.x1 = src.Start.nX;
		dst.y1 = src.Start.nY;
		dst.x2 = src.End.nX;
		dst.y2 = src.End.nY;

		setXmlDoublePos4FF(dst, src);

		restoreCornerMiter(dst, src.Attr.fCorner);
		dst.cornerRadius = src.Attr.nRadius;
		dst.cornerType = (dst.cornerRadius == 0)
			? 0
			: ((src.Extend != null)
				? src.Extend.cornerType
				: 2 - src.Attr.nCornerKind);


		switch(src.Attr.nPaint) {
		case 0: dst.fillingType = 0;break;
		case 17: 
			dst.fillingType = 1;
			dst.grayScaleType = src.Attr.nGrayLevel / grayScaleMultiplyer;
			break;
		default:
			if (src.Attr.nPaint >= 2 && src.Attr.nPaint <= 7) {
				dst.fillingType = 3;
				dst.lineTileType = src.Attr.nPaint - 2;
			}
			else if (src.Attr.nPaint >= 18 && src.Attr.nPaint <= 23) {
				dst.fillingType = 3;
				dst.lineTileType = src.Attr.nPaint - 12;
			} else if (src.Extend != null) {
				dst.fillingType = src.Extend.fillingType;
			}
			break;
		}

		if (src.Extend != null) {
			dst.frameKind = src.Extend.frameKind;
			dst.topEdge = src.Extend.topEdge;
			dst.bottomEdge = src.Extend.bottomEdge;
			dst.leftEdge = src.Extend.leftEdge;
			dst.rightEdge = src.Extend.rightEdge;
			dst.lineWidthDot = src.Extend.lineWidthDot;
			dst.lineWidthUP = src.Extend.lineWidthUP;
			dst.lineWidthDN = src.Extend.lineWidthDN;
			dst.lineWidthL = src.Extend.lineWidthL;
			dst.lineWidthR = src.Extend.lineWidthR;
			dst.lineWidthDotUP = src.Extend.lineWidthDotUP;
			dst.lineWidthDotDN = src.Extend.lineWidthDotDN;
			dst.lineWidthDotL = src.Extend.lineWidthDotL;
			dst.lineWidthDotR = src.Extend.lineWidthDotR;
			dst.lineTypeUP = src.Extend.lineTypeUP;
			dst.lineTypeDN = src.Extend.lineTypeDN;
			dst.lineTypeL = src.Extend.lineTypeL;
			dst.lineTypeR = src.Extend.lineTypeR;
			dst.leftUpperCorner = src.Extend.leftUpperCorner;
			dst.leftLowerCorner = src.Extend.leftLowerCorner;
			dst.rightUpperCorner = src.Extend.rightUpperCorner;
			dst.rightLowerCorner = src.Extend.rightLowerCorner;
			dst.cornerType = src.Extend.cornerType;
			dst.cornerRadius = src.Extend.cornerRadius;
			dst.direction = src.Extend.direction;
			dst.forSubFormOrRecord = src.Extend.forSubFormOrRecord;
			dst.name = src.Extend.name;
			dst.curvePattern = src.Extend.curvePattern;
			dst.curveTileType = src.Extend.curveTileType;
			dst.curveTileLineWidth = src.Extend.curveTileLineWidth;
			dst.curveGradientI = src.Extend.curveGradientI;
			dst.curveColor1 = src.Extend.curveColor1;
			dst.curveColor2 = src.Extend.curveColor2;
			dst.curveTileLineDist = src.Extend.curveTileLineDist;
			dst.lineTileType = src.Extend.lineTileType;
			dst.tileLineWidth = src.Extend.tileLineWidth;
			dst.tileLineDistance = src.Extend.tileLineDistance;
			dst.tileImageFilePath = src.Extend.tileImageFilePath;
			dst.tileImageFitting = src.Extend.tileImageFitting;
			dst.gradientX1 = src.Extend.gradientX1;
			dst.gradientY1 = src.Extend.gradientY1;
			dst.gradientX2 = src.Extend.gradientX2;
			dst.gradientY2 = src.Extend.gradientY2;
			dst.gradientCyclic = src.Extend.gradientCyclic;
			dst.gradientI = src.Extend.gradientI;
			dst.gradientX = src.Extend.gradientX;
			dst.roundGradientX = src.Extend.roundGradientX;
			dst.roundGradientY = src.Extend.roundGradientY;
			dst.gradientColor1 = src.Extend.gradientColor1;
			dst.gradientColor2 = src.Extend.gradientColor2;
			dst.roundGradientRadius = src.Extend.roundGradientRadius;
			dst.colorIndex = src.Extend.colorIndex;
			dst.colorIndexes = src.Extend.colorIndexes;
			setPageColor(dst, PageColorBoxLine, currentPage);

			dst.paintColorIndex = src.Extend.paintColorIndex;
			dst.paintColorIndexes = src.Extend.paintColorIndexes;
			setPagePaintColor(dst, PageColorBoxPaint, currentPage);

			// 表示設定の変更をプロパティに
			dst.layerOrder = src.original.layerOrder;
		}
		//既存のアイテムをレイヤーに配置
		dst.layerNumber = src.layerNumber;
		dst.visible = src.visible;
		dst.formInfo = this;
		dst.frmCompatible = (src.original != null) ? ((AbstractBasicProperties) src.original).frmCompatible : true;

		dst.initializeOtherItems();
		dst.forPaint = true;

		// SVFX_FF固有の設定を値を変換しつつ引き当てる
		setBoxAsOldStyle4FF(dst, src);
	}

	
	/**
	 * 画像データをXML形式へ変換し、XML用に新規に作ったベクタに格納する
	 *
	 */
	public void convertBitmapToNewBitmap(Vector dst) {
		for (int i = 0; i < nBitmapCnt; i++) {
			if (forceNewStyle || (!Bitmaps[i].isOldStyleCompatible())) {
				convertBitmapToNewBitmap(Bitmaps[i], dst);
			}
		}
	}

	public void convertBitmapToNewBitmap(BmpData src, Vector dst) {
			BasicPropBitmap ret = new BasicPropBitmap();
			setBitmapAsOldStyle(ret, src);
			dst.add(ret);
	}

	/**
	 * The right and bottom edges are the position plus the image width and height. For example, nX
	 * 100 with nWidth 50 gives x2 150.
	 */
	public void setBitmapAsOldStyle(BasicPropBitmap dst, BmpData src) {
		dst.bmpKind = 0;
		dst.x1 = src.pos.nX;
		dst.x2 = src.pos.nX + src.Base.nWidth;
		dst.y1 = src.pos.nY;
		dst.y2 = src.pos.nY + src.Base.nHeight;

		setXmlDoublePos4FF(dst, src);

		dst.strFileName = src.Base.strName;
		dst.commonPage = false;
		dst.strHighlightFgColor = src.Base.strHighlightFgColor;
		dst.strHighlightBgColor = src.Base.strHighlightBgColor;

		//名前,回転角度,OverlapNumの対応
		if (src.Extend != null) {

			dst.name = src.Extend.name;
			dst.forDraftImage = src.Extend.forDraftImage;
			dst.rotation = src.Extend.rotation;
			// Extend may turn the default per-page bitmap into a common-page one.
			dst.commonPage = src.Extend.commonPage;
			dst.pageFlags = src.Extend.pageFlags;
			dst.colorIndex = src.Extend.colorIndex;
			dst.colorIndexes = src.Extend.colorIndexes;
			setPageColor(dst, PageColorBitmap, currentPage);

			dst.layerOrder = src.original.layerOrder;
		}
		// As with boxes, pageFlags from strCpy are applied last and override the value copied from
		// Extend.
		dst.pageFlags = getCopyFlagArray(src.Base.strCpy);
		//既存のアイテムをレイヤーに配置
		dst.layerNumber = src.layerNumber;
		dst.visible = src.visible;
		dst.formInfo = this;
		dst.frmCompatible = (src.original != null) ? ((AbstractBasicProperties) src.original).frmCompatible : true;

		dst.forPaint = true;
		dst.isField = src.isField;

		// SVFX_FF固有の設定を値を変換しつつ引き当てる
		setBitmapAsOldStyle4FF(dst, src);
	}
	/**
	 * 色設定
	 */
	private void setColor(AbstractBasicProperties dst, boolean forPaint) {

		// A colorIndex of zero or below falls back to the palette entry chosen for page 0 lines.
		// Otherwise the index is one-based, so colorIndex 1 reads colorPalette[0].
		if(dst.colorIndex <= 0) {
			dst.color = colorPalette[PageColorLine[0]];			
		} else {
			dst.color = colorPalette[dst.colorIndex - 1];
		}
		return;
	}

	/**
	 * アイテムのコピーを実行
	 */
	public void copyGraphicParts(ItemData src, ItemData dst, int mode, 
			int loopCount, int offsetX, int offsetY, int height, int x0, int y0,
			int page, ReportWriter writer, int recordNo, int depth, VfrPrintDriver driver) {
		XmlProperties props1 = (XmlProperties)(src.subProperties);
		XmlProperties props2 = (XmlProperties)(dst.subProperties);

		if(props1 != null){
			// The destination gets its own XmlProperties on demand, so copies are never added to
			// the source's list.
			if(props2 == null){
				dst.subProperties = new XmlProperties();
				props2 = (XmlProperties)(dst.subProperties);
			}
			RectPoint rpAreaSrc = new RectPoint();
			RectPoint rpAreaDst = new RectPoint();
			int size = props1.size();
			// 位置固定のレコードは移動しない
			boolean fixedPosition = false;
			if(src instanceof RecordData && ((RecordData)src).fixedPosition){
				fixedPosition = true;
			}
			for(int j = 0; j < size; j++){
				AbstractBasicProperties prop = (AbstractBasicProperties)(props1.get(j));
				// Shared-page and frm-convertible properties are never duplicated per record. When
				// mode is 0, properties whose copyReason is 1 or 4 are also skipped. Since a
				// copy's copyReason is mode + 1, a copy made in mode 0 (reason 1) or mode 3
				// (reason 4) is not copied again in mode 0.
				if(prop != null && !prop.commonPage && !prop.frmComvertible
						&& (mode != 0 || prop.copyReason != 1 && prop.copyReason != 4)){
					try {
						// Each property is cloned through its runtime class's no-argument
						// constructor plus copyProperties. A subclass without an accessible
						// no-argument constructor throws here, and that property is skipped
						// silently by the catch below.
						AbstractBasicProperties copy = (AbstractBasicProperties)prop.getClass().newInstance();
						copy.copyProperties(prop, true);
						// Records flagged fixedPosition keep their coordinates. Everything else is
						// shifted by (x0, y0). The same rule is applied to each repeat entry
						// below.
						if(!fixedPosition){
							copy.translate(x0, y0);
						}
						copy.commonPage = false;
						copy.layerNumber = prop.layerNumber;
						copy.visible = prop.visible;
						copy.pageFlags = prop.pageFlags;
						// The reason is stored offset by one, so 0 stays free for properties that
						// were never copied. For example, mode 2 gives copyReason 3.
						copy.copyReason = mode + 1;
						copy.setRecordNumber(recordNo, depth);
						// The repeat entries are cloned one by one, so translating the copy's
						// repeats does not move the source's repeats.
						if(prop.repeat != null){
							copy.repeat = new AbstractBasicProperties[prop.repeat.length];
							for(int k = 0; k < prop.repeat.length; k++){
								copy.repeat[k] = prop.repeat[k].getClone(false);
								if(!fixedPosition){
									copy.repeat[k].translate(x0, y0);
								}
							}
						}
						copy.formInfo = this;
						copy.setPrintDriver(driver);
						// In mode 1, items from a SubForm go to the form-wide list through
						// addProperties, and only while nFormCopyIdx is below 1. All other cases
						// append to the destination item's own XmlProperties.
						if(mode == 1 && src instanceof SubForm){
							if(nFormCopyIdx < 1){
								addProperties(copy);
							}
						}else{
							props2.add(copy);
						}
					} catch (IllegalAccessException | InstantiationException e) {
						// 複製できないプロパティはコピーしない
					}
				}
			}
		}
	}

	/**
	 * プロパティをコピーした結果ベクタに加える
	 *
	 */
	public void addProperties(AbstractBasicProperties p) {
		// update for add xml properties
		if(p.frmComvertible == false){
			// Frm-convertible properties are never added to the form-wide list.
			props.add(p);
		}
	}

	public void addProperties(AbstractBasicProperties p, Vector res1) {
		// A null target list is ignored, and the property is not added anywhere.
		if(res1 != null){
			res1.add(p);
		}
	}


}
