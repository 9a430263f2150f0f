package jp.co.cybelio.vfreport;
import java.util.Vector;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropGridSetting;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropText;

public class XmlFormInfo extends ExtendedFormInfo {

	public int[] PageColorSubForm = new int[PAGE_NUM];
	public int[] PageColorField = new int[PAGE_NUM];
	public int[] PageColorRecordLine = new int[PAGE_NUM];
	public int[] PageColorBarcode = new int[PAGE_NUM];
	public int[] PageColorText = new int[PAGE_NUM];
	public int[] PageColorLine = new int[PAGE_NUM];

	private int currentPage = 0;
	// Field/Text new style compatibility
	boolean forceNewStyle = true;

	protected VfrPrintDriver driver;

	public boolean forExternal = false;

	private boolean isProcessingSetXml4FF = false;

	private int fTextPosition;

	/**
	 * Rebuilds Editor from scratch, so every earlier grid setting on it is dropped. Each unit
	 * yields a grid count per inch and a display label with the spacing.
	 */
	public void convertGridSettingToOldStyle(BasicPropGridSetting prop, ItemData baseData)
	{
		Editor = new EditorInfo();

		Editor.nGridAlignment = 1;
		Editor.nGridShow = evalBooleanToByte(prop.gridIsDisplayed);

		// With one shared setting, width and height get the same values; otherwise each axis uses
		// its own unit and spacing.
		if (!prop.gridSettingSeparateVH)
		{
			switch (prop.gridUnit)
			{
			case 1: // mm
				// Per-inch count from a millimetre spacing: 25.4 / 5 mm gives "5.08", label
				// "5.00mm".
				Editor.strGridWidth = getGridDataString(25.4 / prop.dGridSpacing);
				Editor.strGridHeight = getGridDataString(25.4 / prop.dGridSpacing);

				Editor.strGridWidth2 = getGridDataString(prop.dGridSpacing) + "mm";
				Editor.strGridHeight2 = getGridDataString(prop.dGridSpacing) + "mm";
				break;

			case 2: // inch
				// Inch spacing is a fraction; the count per inch is its inverse, e.g. 1/4 inch
				// gives "4.00".
				Editor.strGridWidth = getGridDataString(prop.gridSpacingDenominator / prop.gridSpacingMolecular);
				Editor.strGridHeight = getGridDataString(prop.gridSpacingDenominator / prop.gridSpacingMolecular);

				Editor.strGridWidth2 = getGridDataString(prop.gridSpacingMolecular) + "/"
						+ getGridDataString(prop.gridSpacingDenominator) + "\uFF72\uFF9D\uFF81";
				Editor.strGridHeight2 = getGridDataString(prop.gridSpacingMolecular) + "/"
						+ getGridDataString(prop.gridSpacingDenominator) + "\uFF72\uFF9D\uFF81";
				break;

			case 3: // point
				// 72 points per inch, so a 6 pt spacing gives "12.00".
				Editor.strGridWidth = getGridDataString(72.0 / prop.dGridSpacing);
				Editor.strGridHeight = getGridDataString(72.0 / prop.dGridSpacing);

				Editor.strGridWidth2 = getGridDataString(prop.dGridSpacing) + "\uFF8E\uFF9F\uFF72\uFF9D\uFF84";
				Editor.strGridHeight2 = getGridDataString(prop.dGridSpacing) + "\uFF8E\uFF9F\uFF72\uFF9D\uFF84";
				break;

			case 4: // dot
				// Dot spacing is converted through the form resolution, e.g. 400 / 10 gives
				// "40.00".
				Editor.strGridWidth = getGridDataString(nResolution / prop.dGridSpacing);
				Editor.strGridHeight = getGridDataString(nResolution / prop.dGridSpacing);

				Editor.strGridWidth2 = getGridDataString(prop.dGridSpacing) + "\uFF84\uFF9E\uFF6F\uFF84";
				Editor.strGridHeight2 = getGridDataString(prop.dGridSpacing) + "\uFF84\uFF9E\uFF6F\uFF84";
				break;
			}

		}
		else
		{
			switch (prop.gridUnitX)
			{
			case 1: // mm
				Editor.strGridWidth = getGridDataString(25.4 / prop.dGridSpacingX);
				Editor.strGridWidth2 = getGridDataString(prop.dGridSpacingX) + "mm";
				break;

			case 2: // inch
				Editor.strGridWidth =
						getGridDataString(prop.gridSpacingDenominatorX / prop.gridSpacingMolecularX);
				Editor.strGridWidth2 = getGridDataString(prop.gridSpacingMolecularX) + "/"
						+ getGridDataString(prop.gridSpacingDenominatorX) + "\uFF72\uFF9D\uFF81";
				break;

			case 3: // point
				Editor.strGridWidth = getGridDataString(72.0 / prop.dGridSpacingX);
				Editor.strGridWidth2 = getGridDataString(prop.dGridSpacingX) + "\uFF8E\uFF9F\uFF72\uFF9D\uFF84";
				break;

			case 4: // dot
				Editor.strGridWidth = getGridDataString(nResolution / prop.dGridSpacingX);
				Editor.strGridWidth2 = getGridDataString(prop.dGridSpacingX) + "\uFF84\uFF9E\uFF6F\uFF84";
				break;
			}
			switch (prop.gridUnitY)
			{
			case 1: // mm
				Editor.strGridHeight = getGridDataString(25.4 / prop.dGridSpacingY);
				Editor.strGridHeight2 = getGridDataString(prop.dGridSpacingY) + "mm";
				break;

			case 2: // inch
				Editor.strGridHeight =
						getGridDataString(prop.gridSpacingDenominatorY / prop.gridSpacingMolecularY);
				Editor.strGridHeight2 = getGridDataString(prop.gridSpacingMolecularY) + "/"
						+ getGridDataString(prop.gridSpacingDenominatorY) + "\uFF72\uFF9D\uFF81";
				break;

			case 3: // point
				Editor.strGridHeight = getGridDataString(72.0 / prop.dGridSpacingY);
				Editor.strGridHeight2 = getGridDataString(prop.dGridSpacingY) + "\uFF8E\uFF9F\uFF72\uFF9D\uFF84";
				break;

			case 4: // dot
				Editor.strGridHeight = getGridDataString(nResolution / prop.dGridSpacingY);
				Editor.strGridHeight2 = getGridDataString(prop.dGridSpacingY) + "\uFF84\uFF9E\uFF6F\uFF84";
				break;
			}
		}

		Editor.nGridAlignment2 = prop.nGridLocationMode;
		Editor.nGridWidthIndex = 0;
		Editor.nGridHeightIndex = 0;
		Editor.strVersion = "";
		Editor.nMode = 1;

	}

	/**
	 * Grid values always carry exactly two decimal places.
	 */
	private String getGridDataString(double value)
	{
		return getNumString(value, 2);
	}

	// Formats the value with the given number of decimal places.
	private String getNumString(double orgDValue, int nRequiredDigitCnt)
	{
		// Shifts the decimal point right by nRequiredDigitCnt, then cuts the digit string back at
		// that position, so extra digits are truncated, not rounded. Example: 2.5 with 2 digits
		// gives 250.0, digits "2500", nRealDigit 3, result "2.50".
		double dValue = orgDValue;
		int nRealDigit = 0;
		int nDecimalPoint;
		int i;

		for (i = 0; i < nRequiredDigitCnt; i++)
		{
			// Stops scaling early so the value never overflows to infinity; fewer shifted digits
			// are then padded with zeros below.
			if (dValue * 10 > Double.MAX_VALUE)
			{
				break;
			}
			dValue *= 10;
			nRealDigit++;
		}

		String strNum;

		// With no shift, the value is rounded to a whole number first, so only the integer part
		// survives.
		if (nRealDigit == 0)
		{
			strNum = Double.toString(Math.round(dValue));
		}
		else
		{
			strNum = Double.toString(dValue);
		}

		nDecimalPoint = strNum.indexOf(".");
		if (nDecimalPoint >= 0)
		{
			// Digits after the point printed by Double.toString add to the count of digits that
			// belong to the fraction.
			nRealDigit += strNum.length() - nDecimalPoint - 1;
			strNum =
					strNum.substring(0, nDecimalPoint) + strNum.substring(nDecimalPoint + 1);
		}

		String strRet;

		if (nRealDigit > 0)
		{
			strRet = strNum.substring(0, strNum.length() - nRealDigit);

			if (nRequiredDigitCnt > 0)
			{
				strRet += ".";

				if (nRealDigit >= nRequiredDigitCnt)
				{
					strRet +=
							strNum.substring(strNum.length() - nRealDigit, strNum.length() - nRealDigit
									+ nRequiredDigitCnt);
				}
				else
				{
					strRet += strNum.substring(strNum.length() - nRealDigit);
					for (i = 0; i < nRequiredDigitCnt - nRealDigit; i++)
					{
						strRet += "0";
					}
				}
			}
		}
		else
		{
			// No fractional digits at all: the whole string is the integer part, padded with zeros
			// to the required width.
			if (nRequiredDigitCnt > 0)
			{
				strRet = strNum + ".";

				for (i = 0; i < nRequiredDigitCnt - nRealDigit; i++)
				{
					strRet += "0";
				}
			}
			else
			{
				strRet = strNum;
			}
		}
		return strRet;
	}


	/**
	 * Picks the stroke color for one page. A per-page index array wins when it is long enough to
	 * cover the page. An index of 0 or less falls back to the page's default for this kind of
	 * item. A positive index is 1-based into colorPalette, so 3 selects colorPalette[2].
	 */
	public void setPageColor(
			AbstractBasicProperties prop,
			int[] pageColorArray,
			int page)
	{
		if ((prop.colorIndexes != null) && (prop.colorIndexes.length > page))
		{
			if (prop.colorIndexes[page] <= 0)
			{
				prop.color = colorPalette[pageColorArray[page]];
			}
			else
			{
				prop.color = colorPalette[prop.colorIndexes[page] - 1];
			}
		}
		else
		{
			if (prop.colorIndex <= 0)
			{
				prop.color = colorPalette[pageColorArray[page]];
			}
			else
			{
				prop.color = colorPalette[prop.colorIndex - 1];
			}
		}
	}

	/**
	 * Same selection rule as setPageColor, applied to the fill color.
	 */
	public void setPagePaintColor(
			AbstractBasicProperties prop,
			int[] pageColorArray,
			int page)
	{
		if ((prop.paintColorIndexes != null) && (prop.paintColorIndexes.length > page))
		{
			if (prop.paintColorIndexes[page] <= 0)
			{
				prop.paintColor = colorPalette[pageColorArray[page]];
			}
			else
			{
				prop.paintColor = colorPalette[prop.paintColorIndexes[page] - 1];
			}
		}
		else
		{
			if (prop.paintColorIndex <= 0)
			{
				prop.paintColor = colorPalette[pageColorArray[page]];
			}
			else
			{
				prop.paintColor = colorPalette[prop.paintColorIndex - 1];
			}
		}
	}

	/**
	 * Only the first nFormTextCnt entries are used. While forceNewStyle is set, every text is
	 * converted, whatever its compatibility.
	 */
	public void convertFormTextToNewText(Vector list)
	{
		for (int i = 0; i < nFormTextCnt; i++)
		{
			if (forceNewStyle || !FormTexts[i].isOldStyleCompatible())
				convertFormTextToNewText(FormTexts[i], list);
		}
	}

	// Convert frm-style text to internal-style text.
	public void convertFormTextToNewText(FormText data, Vector list)
	{
		BasicPropText textProp = new BasicPropText();

		setTextAsOldStyle(textProp, data);

		list.add(textProp);

	}

	/**
	 * Form texts are always common to all pages. The Extend values are assigned after the base
	 * attributes, so they replace them when present.
	 */
	private void setTextAsOldStyle(BasicPropText textProp, FormText data) {
		textProp.formInfo = this;
		textProp.commonPage = true;

		// Sizes are stored as a numerator and denominator pair, e.g. 3/2 gives a ratio of 1.5.
		textProp.vertRatio = (float)data.Attr.nHSizeU / data.Attr.nHSizeD;
		textProp.horzRatio = (float)data.Attr.nWSizeU / data.Attr.nWSizeD;
		textProp.direction = data.Attr.nDir;

		textProp.x = data.pos.nX;
		textProp.y = data.pos.nY;
		setXmlDoublePos4FF(textProp, data);

		// Point size is stored in tenths: 105 becomes 10.5.
		textProp.point = ((double)data.Attr.nPoint) / 10;
		textProp.fontNum = data.Attr.nKind;

		textProp.hanFontNum = data.Attr.nHanKind;
		// Only the hundreds digit of the brightness decides white text.
		textProp.whiteChar = evalByteToBoolean((byte)(data.Attr.nBright / 100));
		textProp.bold = evalByteToBoolean(data.Attr.nBold);
		textProp.italic = evalByteToBoolean(data.Attr.nItalic);
		textProp.outline = evalByteToBoolean(data.Attr.nOutline);
		textProp.shadow = evalByteToBoolean(data.Attr.nShadow);
		textProp.strText = data.strImage;
		textProp.rotation = data.Attr.nRoll;

		textProp.pitch = data.Attr.nPitchDot;
		textProp.fixPitch = evalByteToBoolean(data.Attr.nPitchType);

		textProp.strHighlightFgColor = data.Attr.strHighlightFgColor;
		textProp.strHighlightBgColor = data.Attr.strHighlightBgColor;

		if (data.Extend != null)
		{
			textProp.name = data.Extend.name;
			textProp.point = data.Extend.point;
			textProp.pitch = data.Extend.pitch;
			textProp.horzRatio = data.Extend.horzRatio;
			textProp.vertRatio = data.Extend.vertRatio;
			textProp.outlineWidth = data.Extend.outlineWidth;
			textProp.rotation = data.Extend.rotation;

			textProp.strImage = data.Extend.strImagePath.getFullString();

			textProp.useGradientPaint = data.Extend.useGradientPaint;
			textProp.gradientKind = data.Extend.gradientKind;
			textProp.colorGradient1 = data.Extend.colorGradient1;
			textProp.colorGradient2 = data.Extend.colorGradient2;

			textProp.textColor = data.Extend.textColor;
			textProp.colorIndex = data.Extend.colorIndex;
			textProp.colorIndexes = data.Extend.colorIndexes;
			setPageColor(textProp, PageColorText, currentPage);

			textProp.layerOrder = data.original.layerOrder;

		}

		textProp.layerNumber = data.layerNumber;
		textProp.visible = data.visible;
		textProp.formInfo = this;

        textProp.frmCompatible = data.original != null ? ((AbstractBasicProperties)data.original).frmCompatible : true;

		// for paint.
		textProp.forPaint = true;

		setTextAsOldStyle4FF(textProp, data);
	}

	public void convertTextToNewText(Vector list)
	{
		for (int i = 0; i < nTextCnt; i++)
		{
			if (forceNewStyle || !Texts[i].isOldStyleCompatible())
				convertTextToNewText(Texts[i], list);
		}
	}

	// Convert frm-style text to internal-style text.
	public void convertTextToNewText(TextData data, Vector list)
	{
		BasicPropText textProp = new BasicPropText();

		setTextAsOldStyle(textProp, data);

		list.add(textProp);

	}
	
	/**
	 * Order matters: position, then fraction, then Extend offsets, then copy flags. Later steps
	 * overwrite the fields set by earlier ones.
	 */
	public void setTextAsOldStyle(BasicPropText textProp, TextData data) {
		
		textProp.formInfo = this;

		textProp.vertRatio = (double)data.Base.Attr.nHSizeU / data.Base.Attr.nHSizeD;
		textProp.horzRatio = (double)data.Base.Attr.nWSizeU / data.Base.Attr.nWSizeD;
		textProp.direction = data.Base.Attr.nDir;

		textProp.x = data.pos.nX;
		textProp.y = data.pos.nY;
		setXmlDoublePos4FF(textProp, data);
		
		// Fractional offsets are added only when fTextPosition is nonzero and output is not
		// printing, so printed positions stay on whole units.
		if (data.Extend != null && fTextPosition != 0 && !driver.isPrinting)
		{
			textProp.x += data.Extend.fractionX;
			textProp.y += data.Extend.fractionY;
		}

		textProp.point = ((double)data.Base.Attr.nPoint) / 10;
		textProp.fontNum = data.Base.Attr.nKind;

		textProp.hanFontNum = data.Base.Attr.nHanKind;
		textProp.whiteChar = evalByteToBoolean((byte)(data.Base.Attr.nBright / 100));
		textProp.bold = evalByteToBoolean(data.Base.Attr.nBold);
		textProp.italic = evalByteToBoolean(data.Base.Attr.nItalic);
		textProp.outline = evalByteToBoolean(data.Base.Attr.nOutline);
		textProp.shadow = evalByteToBoolean(data.Base.Attr.nShadow);
		textProp.strText = data.Base.strImage;
		textProp.rotation = data.Base.Attr.nRoll;

		textProp.pitch = data.Base.Attr.nPitchDot;
		textProp.fixPitch = evalByteToBoolean(data.Base.Attr.nPitchType);

		textProp.strHighlightFgColor = data.Base.Attr.strHighlightFgColor;
		textProp.strHighlightBgColor = data.Base.Attr.strHighlightBgColor;

		if (data.Extend != null)
		{
			textProp.name = data.Extend.name;
			textProp.point = data.Extend.point;
			textProp.pitch = data.Extend.pitch;
			textProp.horzRatio = data.Extend.horzRatio;
			textProp.vertRatio = data.Extend.vertRatio;
			textProp.outlineWidth = data.Extend.outlineWidth;
			textProp.rotation = data.Extend.rotation;

			textProp.strImage = data.Extend.strImagePath.getFullString();

			textProp.useGradientPaint = data.Extend.useGradientPaint;
			textProp.gradientKind = data.Extend.gradientKind;
			textProp.colorGradient1 = data.Extend.colorGradient1;
			textProp.colorGradient2 = data.Extend.colorGradient2;

			textProp.textColor = data.Extend.textColor;

			textProp.commonPage = data.Extend.commonPage;
			textProp.pageFlags = data.Extend.pageFlags;

			textProp.colorIndex = data.Extend.colorIndex;
			textProp.colorIndexes = data.Extend.colorIndexes;

			// fType selects which page default color applies; any other value leaves the color
			// unset here.
			switch (data.fType)
			{
				case 0:
					setPageColor(textProp, PageColorText, currentPage);
					break;
				case 1:
					setPageColor(textProp, PageColorField, currentPage);
					break;
				case 2:
					setPageColor(textProp, PageColorBarcode, currentPage);
					break;
			}

			textProp.preferredWidth = data.Extend.preferredWidth;
			textProp.preferredHeight = data.Extend.preferredHeight;
			// Extend offsets are subtracted after the fraction was added, so both adjust the same
			// position.
			textProp.x -= data.Extend.offsetX;
			textProp.y -= data.Extend.offsetY;
			textProp.alignment = data.Extend.alignment;

			if (data.original != null)
			{
				textProp.layerOrder = data.original.layerOrder;
			}
		}

		// Copy flags from strCpy replace any pageFlags taken from Extend above.
		textProp.pageFlags = getCopyFlagArray(data.Base.strCpy);
		textProp.layerNumber = data.layerNumber;
		textProp.visible = data.visible;

		// While setXml4FF runs for external output, the per-copy flags from strCpy are kept
		// instead of being expanded.
		if (forExternal && isProcessingSetXml4FF)
		{
			textProp.commonPage = false;
		}

		// a common-page text is printed on every copy
		if (textProp.commonPage)
		{
			textProp.commonPage = false;
			boolean[] arrCopyFlag = new boolean[FormInfo.nPrintCnt];
			for (int i = 0; i < FormInfo.nPrintCnt; i++)
			{
				arrCopyFlag[i] = true;
			}
			textProp.pageFlags = arrCopyFlag;
		}
		textProp.formInfo = this;
        textProp.frmCompatible = data.original != null ? ((AbstractBasicProperties)data.original).frmCompatible : true;

		// for paint.
		textProp.forPaint = true;
		textProp.isField = data.isField;

		if (data.original != null)
		{
			// Attribute changes recorded on the original are carried over last, after all
			// conversion.
			textProp.moveAttrChanges(data.original);
			textProp.repeatprop = data.original.repeatprop;
		}

		textProp.formCopyNo = data.formCopyNo;

		textProp.rpNo = data.rpNo;
		textProp.setRecordNumber(data);
		
		setTextAsOldStyle4FF(textProp, data);
	}

	public void convertLineToNewLine(LineData data, Vector list)
	{
		BasicPropLine lineProp = new BasicPropLine();

		setLineAsOldStyle(lineProp, data);

		if (data.original != null)
		{
			lineProp.moveAttrChanges(data.original);
		}

		list.add(lineProp);
	}

	public void setLineAsOldStyle(BasicPropLine lineProp, LineData data) {
		lineProp.commonPage = false;

		// 実線など
		lineProp.lineType = data.Base.Attr.nKind;
		// 線の太さ（ dot 単位 ）
		if (data.Base.Attr.nThickKind == 0)
		{
			lineProp.lineWidth = data.Base.Attr.nWidth - 1;
		}
		else
		{
			lineProp.lineWidth = 6;
			lineProp.lineWidthDot = data.Base.Attr.nWidth;
		}

		// 線を引く始点位置
		lineProp.x1 = (float)data.Start.nX;
		lineProp.y1 = (float)data.Start.nY;
		// 線を引く終点位置
		lineProp.x2 = (float)data.End.nX;
		lineProp.y2 = (float)data.End.nY;
		setXmlDoublePos4FF(lineProp, data);

		if (data.Extend != null)
		{
			lineProp.name = data.Extend.name;
			// An Extend dot width replaces the one set from nWidth above.
			lineProp.lineWidthDot = data.Extend.lineWidthDot;

			lineProp.arrowPos = data.Extend.arrowPos;
			lineProp.arrowSide = data.Extend.arrowSide;
			lineProp.arrowType = data.Extend.arrowType;
			lineProp.arrowAngle = data.Extend.arrowAngle;
			lineProp.arrowSize = data.Extend.arrowSize;

			lineProp.curvePattern = data.Extend.curvePattern;
			lineProp.curveTileType = data.Extend.curveTileType;
			lineProp.curveTileLineDist = data.Extend.curveTileLineDist;
			lineProp.curveTileLineWidth = data.Extend.curveTileLineWidth;

			lineProp.colorIndex = data.Extend.colorIndex;
			lineProp.colorIndexes = data.Extend.colorIndexes;

			lineProp.curveColor2 = data.Extend.curveColor2;

			// Lines of records and subforms take their own page colors. A line with Extend whose
			// parent is neither gets no page color from this branch.
			if (data.Extend.forSubFormOrRecord)
			{
				if (data.parent instanceof RecordData)
				{
					setPageColor(lineProp, PageColorRecordLine, currentPage);
				}
				else if (data.parent instanceof SubForm)
				{
					setPageColor(lineProp, PageColorSubForm, currentPage);
				}
			}
			else if (data.parent instanceof TextFrameData)
			{
				setPageColor(lineProp, PageColorLine, currentPage);
			}
			else
				setPageColor(lineProp, PageColorLine, currentPage);
		}
		else if (!(data.parent instanceof TextFrameData))
		{
			setPageColor(lineProp, PageColorLine, currentPage);
		}

		if (data.original != null)
		{
			lineProp.layerOrder = data.original.layerOrder;
		}

		lineProp.pageFlags = getCopyFlagArray(data.Base.strCpy);
		lineProp.layerNumber = data.layerNumber;
		lineProp.visible = data.visible;

		lineProp.formInfo = this;
        lineProp.frmCompatible = data.original != null ? ((AbstractBasicProperties)data.original).frmCompatible : true;
		lineProp.forPaint = true;

		setLineAsOldStyle4FF(lineProp, data);
	}

	/**
	 * data.original stays null when origProp is not a box, and then data is left unchanged.
	 */
	public void getNewLineFromNewBox(
		LineData data,
		AbstractBasicProperties origProp,
		int side
	)
	{
		data.original = generateNewLineFromNewBox(origProp, side);

		if (data.original != null)
		{
			setLineDataAsNewStyle(data, (BasicPropLine)data.original, true);

			if (data.Extend != null)
			{
				data.Extend.forSubFormOrRecord = ((BasicPropBox)origProp).forSubFormOrRecord;
			}
		}
	}

	protected AbstractBasicProperties generateNewLineFromNewBox(
		AbstractBasicProperties origProp,
		int side
	)
	{
		AbstractBasicProperties line = null;
		if (origProp instanceof BasicPropBox)
		{
			line = new BasicPropLine();
			setLineAsNewBox((BasicPropLine)line, (BasicPropBox)origProp, side);
		}
		return line;
	}

	// Builds one side of the box as a line: 0 top, 1 bottom, 2 left, 3 right.
	private void setLineAsNewBox(BasicPropLine line, BasicPropBox box, int side) {
		line.commonPage = box.commonPage;

		if (box.frameKind == 0)
		{
			line.lineType = box.lineType;
			line.lineWidth = box.lineWidth;
			line.lineWidthDot = box.lineWidthDot;
		}

		switch (side)
		{
			case 0:
				if (box.frameKind != 0)
				{
					line.lineType = box.lineTypeUP;
					line.lineWidth = box.lineWidthUP;
					line.lineWidthDot = box.lineWidthDotUP;
				}
				line.x1 = box.x1;
				line.x2 = box.x2;
				line.y1 = line.y2 = box.y1;
				break;
			case 1:
				if (box.frameKind != 0)
				{
					line.lineType = box.lineTypeDN;
					line.lineWidth = box.lineWidthDN;
					line.lineWidthDot = box.lineWidthDotDN;
				}
				line.x1 = box.x1;
				line.x2 = box.x2;
				line.y1 = line.y2 = box.y2;
				break;
			case 2:
				if (box.frameKind != 0)
				{
					line.lineType = box.lineTypeL;
					line.lineWidth = box.lineWidthL;
					line.lineWidthDot = box.lineWidthDotL;
				}
				line.x1 = line.x2 = box.x1;
				line.y1 = box.y1;
				line.y2 = box.y2;
				break;
			case 3:
				if (box.frameKind != 0)
				{
					line.lineType = box.lineTypeR;
					line.lineWidth = box.lineWidthR;
					line.lineWidthDot = box.lineWidthDotR;
				}
				line.x1 = line.x2 = box.x2;
				line.y1 = box.y1;
				line.y2 = box.y2;
				break;
			default:
				line.lineType = box.lineType;
				line.lineWidth = box.lineWidth;
				line.lineWidthDot = box.lineWidthDot;
		}

		line.curvePattern = box.curvePattern;
		line.curveTileType = box.curveTileType;
		line.curveTileLineDist = box.curveTileLineDist;
		line.curveTileLineWidth = box.curveTileLineWidth;
		line.curveColor1 = box.curveColor1;
		line.curveColor2 = box.curveColor2;

        // The line holds the same pageFlags array object as the box, so changing the entries of
        // one changes the other.
        line.pageFlags = box.pageFlags;

		line.name = box.name;
		line.colorIndexes = box.colorIndexes;
		line.color = box.color;
		line.layerNumber = box.layerNumber;
		line.visible = box.visible;
		line.formInfo = box.formInfo;
        line.frmCompatible = box.frmCompatible;
	}
}
