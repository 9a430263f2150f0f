package jp.co.cybelio.vfreport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import jp.co.cybelio.chart.ChartReference;
import jp.co.cybelio.chart.interfaces.BasicChartProperties;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropComposition;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropGridSetting;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropPaper;
import jp.co.cybelio.component.BasicPropPolygon;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropRegPolygon;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropSpline;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.BasicPropVectornodes;
import jp.co.cybelio.component.Variable4FF;
import jp.co.cybelio.component.XY12d4FF;
import jp.co.cybelio.component.XmlProperties;
import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.util.ClusteredString;
import jp.co.cybelio.util.FileProperties;
import jp.co.cybelio.util.FormatParameters;

public class XmlFormInfo extends ExtendedFormInfo {
	/**
	 * Orders subforms by link: a subform whose name matches another's link name sorts after it,
	 * the reverse sorts before, anything else counts as equal. This is not a total order, so a
	 * general sort may not place every linked pair correctly when chains share no direct link.
	 */
	private static class SubFormComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			int rc = 0;
			// Non-SubForm arguments always compare as equal, so mixed lists keep those elements in
			// relative order under a stable sort.
			if ((o1 instanceof SubForm)&&(o2 instanceof SubForm)) {
				SubForm f1 = (SubForm)o1;
				SubForm f2 = (SubForm)o2;
				// strName must be non-null for both subforms, or this throws NullPointerException;
				// strLinkName may be null because it is only passed to equals.
				if (f1.strName.equals(f2.strLinkName)) {
					rc = 1;
				} else if (f2.strName.equals(f1.strLinkName)) {
					rc = -1;
				}
			}
			return rc;
		}
	}
	public static final String cvsid = "$Revision: 8.43 $";

	private static final boolean ucxcompatible = true;

	private static final int FIX_NONE	=	0;
	private static final int FIX_X		=	1;
	private static final int FIX_Y		=	2;
	private static final int FIX_BOTH	=	3;


	String filename="";
	public XmlProperties unconvertedProps=new XmlProperties();

	public XmlProperties originalProps = null;


	private XmlProperties savedProps = null;

	static Class thisClass = null;
	private static final AbstractBasicProperties virtualLayerComp=new BasicLayerProperties();

	private static final SubFormComparator subFormCompare = new SubFormComparator();
	int PAGE_NUM=30;

	public int[] PageColorSubForm = new int[PAGE_NUM];
	public int[] PageColorField = new int[PAGE_NUM];
	public int[] PageColorRecordLine = new int[PAGE_NUM];
	public int[] PageColorRecordPaint = new int[PAGE_NUM];
	public int[] PageColorBarcode = new int[PAGE_NUM];
	public int[] PageColorBitmap = new int[PAGE_NUM];
	public int[] PageColorText = new int[PAGE_NUM];
	public int[] PageColorBoxLine = new int[PAGE_NUM];
	public int[] PageColorBoxPaint = new int[PAGE_NUM];
	public int[] PageColorLine = new int[PAGE_NUM];
	public PageColorInfo[] pageColors = null;
	private int currentPage=0;

	int textSizeUnit = 0;

	boolean [] defaultCopy = {true};

	boolean forceNewStyle = true;

	private boolean graphicOK = false;

	protected ReportWriter rw;
	protected VfrPrintDriver driver;

	private byte[][] nColorNums;
	private int nColorInfoCnt = 0;
	private int nColorRefIdx = 0;

	public XmlAttributeManager attrManager = null;

	private int grayScaleMultiplyer;

	private Hashtable	globals = new Hashtable();

	public Vector repeatItems = new Vector();

	private int fAttrScope = 1;

	private int nPhase;


	private boolean fUseDynamicAttribute = true;


	private boolean debug = false;

	private int fVerticalCompatibility = 1;

	private boolean fMultiCentering;

	private int fHalfWidthCompatibility = 1;

	private int lastRpId = 0;
	private boolean embedError = false;

	protected boolean prepareDA;
	public boolean hasSearchField;
	public boolean forExternal = false;

	private boolean isProcessingSetXml4FF = false;
	private Map<String, BasicPropRepeat> repeatMap4FF;
	private boolean traceException4FF;
	private int depthOfPick4FF;
	private HashMap<String, Integer> itemOrderForFF;

	public List<String> embeddedForms;

	private int fBoxLineCompatibility;

	private FormatParameters formFormatParam;

	private int fTextPosition;

	private static final int TEXT_POS_COMPATIBLE = 0;
	private static final int TEXT_POS_STANDARD1 = 1;
	private static final int TEXT_POS_STANDARD2 = 2;

	private int seqMaskNo = 0;
	private boolean recFound;
	private String currentRecName;

	private int attrChangeId = 0;



	public XmlFormInfo(String strFormFileName,String strFormEncoding,
			GlobalVariable gv,ReportWriter rw) throws Exception{
		this(strFormFileName,strFormEncoding,gv,rw,false,null);
	}

	public XmlFormInfo(String strFormFileName,String strFormEncoding,
			GlobalVariable gv,ReportWriter rw,boolean failed,FormInfo fi) throws Exception{
		this(strFormFileName,strFormEncoding,gv,rw,failed,fi,null);
	}

	/**
	 * A non-null fi switches to external mode: the form file is not loaded, and items come from
	 * setXml4FormFramework instead. The failed flag skips both loading and building the structured
	 * tree, but conversion and counting still run.
	 */
	public XmlFormInfo(String strFormFileName,String strFormEncoding,
			GlobalVariable gv,ReportWriter rw,boolean failed,FormInfo fi, Iterator<String> itemOrder) throws Exception{

		super(strFormFileName,strFormEncoding,gv);

		if (fi != null) {
			forExternal = true;
		}

		this.props = new XmlProperties();
		grayScaleMultiplyer = gv.grayScaleMultiplyer;
		this.rw = rw;

		// Registers this form with the writer before the driver is taken from it, so the writer
		// can see the form during the remaining setup.
		rw.setFormInfo(this);

		this.driver = rw.getPrintDriver();
		if (XmlFormInfo.thisClass == null) {
			XmlFormInfo.thisClass = Class.forName("jp.co.cybelio.vfreport.XmlFormInfo");
		}
		fUseDynamicAttribute	= gv.props.getProperty("Attribute.DynamicChange", true);
		// With dynamic attributes off, the scope is forced to 0 whatever the configuration says.
		if (fUseDynamicAttribute) {
			fAttrScope = gv.props.getProperty("Attribute", "Scope", 1);
		}else {
			fAttrScope = 0;
		}
		fMultiCentering = gv.props.getProperty("ReportWriter", "CenteringMultiRow",false);

		this.strFormFileName = strFormFileName;
		this.strFormEncoding = strFormEncoding;

		fVerticalCompatibility = gv.props.getProperty("Field",
				"VerticalCompatibility", 1);
		fHalfWidthCompatibility = gv.props.getProperty("Text",
				"HalfWidthCompatibility", 1);
		fRepeatMaskCompatibility = gv.props.getProperty("Mask",
				"RepeatCompatibility", 1);
		fBoxLineCompatibility = gv.props.getProperty("ReportWriter",
				"BoxLineCompatibility", 0);
		traceException4FF = gv.props.getProperty("FFimport", "TraceException", false);
		depthOfPick4FF = gv.props.getProperty("FFimport", "PickDepth", 2);
		fReduceCorner = gv.props.getProperty("ReduceForm", "BoxCorner", false);
		fTextPosition = gv.props.getProperty("Text", "Position", 0);

		if (!failed) {
			if (!forExternal) {
				loadProperties(strFormFileName, gv);
			}
			if (forExternal) {
				if (itemOrder != null) {
					// The item order is stored before setXml4FormFramework runs and applied to
					// props only after it finishes, so the order map must be ready while the items
					// are built.
					storeItemOrder(itemOrder);
				}
				// The flag is set only for the duration of setXml4FormFramework. An exception
				// there leaves it true, because no finally block resets it.
				isProcessingSetXml4FF = true;
				setXml4FormFramework(fi);
				isProcessingSetXml4FF = false;
				if (itemOrder != null) {
					applyOrderForEachItem(props, itemOrderForFF);
				}
			}
		}
		// Font names must be set on the writer and driver before the properties are converted,
		// which happens on the next lines.
		rw.unicodeCharacter.setFontNames(zenFontNames);
		driver.setFontInfo(zenFontNames, hanFontNames);
		BarcodeOpt = new BarcodeOption(this, gv.props);

		this.convertProperties();

		rw.setLinked();

		// The barcode sort and the box pruning work on the converted item arrays, so they must
		// follow convertProperties.
		tsortDim2Barcodes();
		resetBoxForRef();

		if (!failed) {
			BuildStructuredFormTree();
		}
		saveInitialCounts();

		this.forceNewStyle = gv.props.getProperty("ForceNewStyle", false);

		this.readComplete = true;
		// A do-while is used under a count check. For example, with nTextFrameCnt 3 it sets frames
		// 0, 1 and 2, and with a count of 0 it touches nothing.
		int i = 0;
		if (0 < this.nTextFrameCnt) {
			byte comp = (byte)gv.props.getProperty("TextFrame", "Compatible", 1);
			do {
				this.TextFrames[i].Base.comatible = comp;
			} while (this.nTextFrameCnt > ++i);
		}

	}

	public boolean setGraphicAcceptable(boolean b) {
		this.graphicOK = b;

		// Graphics are accepted whenever the form is in compatible mode, whatever value is passed
		// in.
		if (frmCompatible || graphicOK) {
			return true;
		}else {
			return false;
		}
	}


	public void setCurrentPage(int index) {
		currentPage = index;
	}

	private void loadProperties(String strFormFileName, GlobalVariable gv)
		throws Exception {

		// Every one of the PAGE_NUM (30) slots is filled before parsing, presumably so the handler
		// can write page colours into any slot.
		pageColors = new PageColorInfo[PAGE_NUM];
		VfrXmlHandler handler = new VfrXmlHandler(this, gv);

		for (int i = 0; i < this.PAGE_NUM; i++){
			pageColors[i] = new PageColorInfo();
		}
		if (!gv.props.getProperty("XmlForm.UseCache", false)) {
			props = handler.doParse(strFormFileName, rw);
		}else {
			props = handler.getCacheData(strFormFileName, rw);
		}
		embedError = handler.hasEmbedError();
		// The items that a Repeat names get their repeat instances as an imported form's do.
		repeatMap4FF = createRepeatMap4FF(props);
		List<AbstractBasicProperties> repeated = new ArrayList<AbstractBasicProperties>();
		collectRepeated(props, repeated);
		for (AbstractBasicProperties p : repeated) {
			if (p.hasAttrFormula()) {
				setHasAttrFormulaInRepeat(true);
			}
		}
		for (AbstractBasicProperties p : repeated) {
			// The instances are not rebuilt from the converted item, so they take its copies now.
			p.pageFlags = getCopyFlagArray(getStrCpy(p));
			buildRepeatProps4FF(p, p.getXmlName());
		}

		// In compatible mode the palette and its RGB array are cut to the first 16 entries. The
		// source arrays must hold at least 16, or arraycopy throws.
		if (this.frmCompatible) {
			String[] ne3 = new String[16];
			System.arraycopy(colorPalette, 0, ne3, 0, 16);
			colorPalette = ne3;
			PaletteColorRGB[] rgbs = new PaletteColorRGB[16];
			System.arraycopy(PaletteRGBs, 0, rgbs, 0, 16);
			PaletteRGBs = rgbs;
		}

		this.fActiveLayers = handler.getLayerActiveList();
		// The parsed page colours are copied into per-kind arrays indexed by page, with the same
		// 30 slots.
		for (int i = 0; i < this.PAGE_NUM; i++){
			this.PageColorField[i] = pageColors[i].nField;
			this.PageColorLine[i] = pageColors[i].nLine;
			this.PageColorBoxPaint[i] = pageColors[i].nBox;
			this.PageColorBoxLine[i] = pageColors[i].nBoxLine;
			this.PageColorText[i] = pageColors[i].nText;
			this.PageColorBarcode[i] = pageColors[i].nBarcode;
			this.PageColorRecordPaint[i] = pageColors[i].nRecord;
			this.PageColorRecordLine[i] = pageColors[i].nRecordLine;
			this.PageColorSubForm[i] = pageColors[i].nSubLine;
			this.PageColorBitmap[i]= pageColors[i].nBitmap;
	}

		embeddedForms = handler.getEmbeddedForms();
		handler.initForme(gv);
		initChart();
		hasSearchField = handler.hasSearchField;
	}
	public boolean hasEmbedError() {
		return embedError;
	}

	private void initChart() {
		clearChartSampleData(props);
	}

	/**
	 * Walks the property tree depth-first. It clears every chart's sample-data name and drops its
	 * chart data unless fixed sample data is in use. Null entries are skipped, but each non-null
	 * entry must have a non-null subProperties vector, since the recursion calls size() on it.
	 */
	private static void clearChartSampleData(Vector props) {
		int size = props.size();
		for(int i=0;i<size;i++){
			AbstractBasicProperties basicProp =
				(AbstractBasicProperties) props.elementAt(i);
			if(basicProp == null){
				continue;
			}
			if(basicProp instanceof BasicChartProperties){
				BasicChartProperties bcProp =
					(BasicChartProperties) basicProp;
				bcProp.setSampleDataName("");
				if(!bcProp.useFixedSampleData()){
					bcProp.setChartData(null);
				}
			}
			clearChartSampleData(basicProp.subProperties);
		}
	}

	// Drops boxes inside records or subforms that exist only for the incompatible mode.
	private void resetBoxForRef() {
		// Removes matching boxes in place by shifting the tail left. The index steps back after a
		// removal so the element moved into slot i is checked too. For example, removing index 2
		// of 5 copies 2 elements and leaves nBoxCnt at 4.
		for (int i = 0; i < nBoxCnt; i++) {
	            if ((Boxes[i].parent instanceof RecordData || Boxes[i].parent instanceof SubForm)
	                    && Boxes[i].incompatibleonly) {
	                if (nBoxCnt - i - 1 > 0) {
	                    System.arraycopy(Boxes, i + 1, Boxes, i, nBoxCnt - i - 1);
	                }
	                i--;
	                nBoxCnt--;
	            }
		}
	}

	/**
	 * Deep-copies src into dist through each class's no-argument constructor and
	 * succeedProperties. BasicPropPaper entries are shared, not copied, and keep their old parent.
	 * An entry whose class has no reachable no-argument constructor is silently dropped.
	 */
	private void duplicateProperties(XmlProperties src, XmlProperties dist, AbstractBasicProperties parent) {
		dist.removeAllElements();
		dist.setName(src.getName());
		AbstractBasicProperties p = null;
		Constructor c = null;
		Class[] params = {};
		Object[] args = {};
		for (int i = 0, j = src.size(); i < j; i++){
			try {
				p = (AbstractBasicProperties)src.get(i);
				AbstractBasicProperties obj = null;
				if (p instanceof BasicPropPaper){
					obj = p;
				}else if (p != null){
					c = p.getClass().getConstructor(params);
					obj = (AbstractBasicProperties)c.newInstance(args);
					obj.succeedProperties(p);
					obj.parentProp = parent;
					if (p.subProperties != null){
						obj.subProperties = new XmlProperties();
						duplicateProperties((XmlProperties)p.subProperties, (XmlProperties)obj.subProperties, obj);
					}
				}

				if (obj != null){
					dist.add(obj);
				}
			}catch(NoSuchMethodException e) {
			}catch(InstantiationException e) {
			}catch(InvocationTargetException e) {
			}catch(IllegalAccessException e) {
			}
		}
	}

	public void checkConsistency(ItemData item,
			AbstractBasicProperties prop) {
		// For repeated items the parent is swapped for fixcoord during recovery and restored
		// afterwards, so coordinates are taken as fixed rather than relative. The restore is not
		// in a finally block, but recoverItem catches Exception itself.
		if (this.fUseDynamicAttribute) {
            ItemData tmp = item.parent;
		    if (item.nRpCnt > 0){
		        item.parent = fixcoord;
		    }
			recoverItem(item, prop);

		    item.parent = tmp;
		}
	}

	private void recoverItem(ItemData item, AbstractBasicProperties prop) {
		recoverItem(item, prop, false);
	}

	/**
	 * Dispatches on exact runtime classes, not instanceof, so subclasses of these item types are
	 * ignored here. Every exception is swallowed, so a failed copy leaves the item partly updated.
	 */
	protected void recoverItem(ItemData item, AbstractBasicProperties prop, boolean forList) {
		try {
            if (item == null || prop == null) {
                return;
            }
            Class cls1 = item.getClass();
            Class cls2 = prop.getClass();
            if (cls1 == FieldData.class) {
                if (cls2 == BasicPropField.class) {
    				setFieldDataAsNewStyle((FieldData)item, (BasicPropField)prop, forList);

                }else if (cls2 == BasicPropBarcode.class) {
    				setFieldDataAsNewStyle((FieldData)item, (BasicPropBarcode)prop, forList);
                }else if (cls2 == BasicPropBitmap.class) {
    				setFieldDataAsNewStyle((FieldData)item, (BasicPropBitmap)prop, forList);

                }else if (cls2 == BasicPropGS1DataBar.class) {
    				setFieldDataAsNewStyle((FieldData)item, (BasicPropGS1DataBar)prop, forList);
                }
            } else if (cls1 == TextData.class) {
                if (cls2 == BasicPropText.class) {
    				setTextDataAsNewStyle((TextData)item, (BasicPropText)prop, forList);
                }
            } else if (cls1 == FormText.class){
                if (cls2 == BasicPropText.class) {
    				setFormTextAsNewStyle((FormText)item, (BasicPropText)prop, forList);
                }
            } else if (cls1 == LineData.class) {
                if (cls2 == BasicPropLine.class) {
    				setLineDataAsNewStyle((LineData)item, (BasicPropLine)prop, forList);

                }else if (cls2 == BasicPropBox.class) {
    				setLineDataAsNewStyle((LineData)item, (BasicPropBox)prop, forList);

                }
            } else if (cls1 == FormLine.class) {
                if (cls2 == BasicPropLine.class) {
    				setFormLineAsNewStyle((FormLine)item, (BasicPropLine)prop, forList);
                }
            } else if (cls1 == BoxData.class) {
                if (cls2 == BasicPropBox.class) {
    				setBoxDataAsNewStyle((BoxData)item, (BasicPropBox)prop, forList);
                }
            } else if (cls1 == FormBox.class) {
                if (cls2 == BasicPropBox.class) {
    				setFormBoxAsNewStyle((FormBox)item, (BasicPropBox)prop, forList);
                }
            } else if (cls1 == RecordData.class) {
                if (cls2 == BasicPropRecord.class) {
    				setRecordDataAsNewStyle((RecordData)item, (BasicPropRecord)prop, forList);
                }
            } else if (cls1 == BmpData.class) {
                if (cls2 == BasicPropBitmap.class) {
    				setBmpDataAsNewStyle((BmpData)item, (BasicPropBitmap)prop, forList);
                }
            } else if (cls1 == QRCodeData.class) {
                if (cls2 == BasicPropQRCode.class) {
    				setQRCodeDataAsNewStyle((QRCodeData)item, (BasicPropQRCode)prop, forList);
                }
            } else if (cls1 == MaxiCodeData.class) {
                if (cls2 == BasicPropQRCode.class) {
    				setMaxiCodeDataAsNewStyle((MaxiCodeData)item, (BasicPropQRCode)prop, forList);
                }
            } else if (cls1 == PDF417Data.class) {
                if (cls2 == BasicPropQRCode.class) {
    				setPDF417DataAsNewStyle((PDF417Data)item, (BasicPropQRCode)prop, forList);
                }
            } else if (cls1 == DataMatrixData.class) {
                if (cls2 == BasicPropQRCode.class) {
    				setDataMatrixDataAsNewStyle((DataMatrixData)item, (BasicPropQRCode)prop, forList);
                }
            } else if (cls1 == TextFrameData.class) {
                if (cls2 == BasicPropTextFrame.class) {
    				setTextFrameDataAsNewStyle((TextFrameData)item, (BasicPropTextFrame)prop, forList);
                }
            }
            // These checks are separate ifs rather than part of the else-if chain. That is
            // harmless because the exact classes differ, but it means order does not matter here.
            if (cls1 == SubForm.class) {
                if (cls2 == BasicPropSubForm.class) {
    				setSubFormAsNewStyle((SubForm)item, (BasicPropSubForm)prop, forList);
                }
            }
            if (cls1 == FormCopyData.class) {
                if (cls2 == BasicPropFormCopy.class) {
    				setFormCopyDataAsNewStyle((FormCopyData)item, (BasicPropFormCopy)prop, forList);
                }
            }

            if (cls1 == MaskData.class) {
                if (cls2 == BasicPropMask.class) {
    				setMaskDataAsNewStyle((MaskData)item, (BasicPropMask)prop, forList);
                }
            } else if (cls1 == MoveFieldData.class) {
                if (cls2 == BasicPropField.class) {
    				setMoveFieldDataAsNewStyle((MoveFieldData)(Object)item, (BasicPropField)prop, forList);
                }
            }

            // The frame box is restored after the record or subform itself. A missing box on
            // either side ends recovery quietly.
            if ((item instanceof RecordData) && (prop instanceof BasicPropRecord)) {
                ReportBoxDef ref1 = ((RecordData)item).Box;
                BasicPropBox ref2 = ((BasicPropRecord)prop).framebox;
                if ((ref1 == null) || (ref2 == null)) {
                    return;
                }
	   			setReportBoxDefAsNewStyle(ref1, ref2);
	   			setRecordHatch(ref2, (RecordData)item);

            } else if ((item instanceof SubForm) && (prop instanceof BasicPropSubForm)) {
                ReportBoxDef ref1 = ((SubForm)item).Box;
                BasicPropBox ref2 = ((BasicPropSubForm)prop).framebox;
                if ((ref1 == null) || (ref2 == null)) {
                    return;
                }
	   			setReportBoxDefAsNewStyle(ref1, ref2);
            }
        } catch (Exception e) {

	    }
	}

	/**
	 * Restores each top-level property from its org snapshot, except record items and copies. Such
	 * excluded entries lose their children instead.
	 */
	private void recoverProperties(XmlProperties props) {
		for (int i = 0, j = props.size(); i < j; i++) {
			AbstractBasicProperties prop = (AbstractBasicProperties)props.get(i);

			if (prop != null) {
				if (prop != prop.org && prop.getRecordItemNumber() < 0 && prop.copyReason == 0) {
					prop.copyProperties(prop.org, false);
					if (prop.org.converted != null) {
					    recoverItem((ItemData)prop.org.converted,  prop);
					}
					if (prop.repeat != null) {
					    for (int k = 0; k < prop.repeat.length; k++) {
					        prop.repeat[k].copyProperties(prop.repeat[k].org, false);
					    }
					    
					    // Field repeats are repositioned only when repeat attribute formulas
					    // exist, while every other kind is always repositioned.
					    if (prop instanceof BasicPropField) {
					        if (hasAttrFormulaInRepeat()) {
					            prop.adjustRepeatCoordinate();
					        }
					    } else {
					    	prop.adjustRepeatCoordinate();
					    }
					}
					
				    if (prop.org.convertedArray != null) {
                        for (int k = 0; k < prop.org.convertedArray.length; k++) {
                            // Each element of convertedArray is paired with the same index in
                            // org.repeat, so both arrays must have at least the same length.
                            recoverItem((ItemData)prop.org.convertedArray[k], prop.org.repeat[k]);
                        }
                        
				    }
					
					if (prop.subProperties != null && prop.subProperties.size() > 0) {
						recoverProperties(prop.subProperties);
					}
				}else {
					if (prop.subProperties != null && prop.subProperties.size() > 0) {
						prop.subProperties.clear();
					}
				}
			}
		}
	}

	/**
	 * Walks the converted items and restores each from its original's org snapshot. The first
	 * itemCnt entries are visited, and null ones are skipped.
	 */
	private void recoverItems(ItemData[] items, int itemCnt) {
		for (int i = 0; i < itemCnt; i++) {
			ItemData item = (ItemData)items[i];

			if (item == null) {
				continue;
			}
			if (item.original != null) {
				AbstractBasicProperties org = item.original;
				if (org.org != null) {
					org.copyProperties(org.org, false);
				    recoverItem(item, org.org);
				}
				if (org.convertedArray != null) {
					for (int j = 0; j < org.convertedArray.length; j++) {
					    ItemData conv = (ItemData)org.convertedArray[j];
						if (conv != null) {
                            AbstractBasicProperties convorg = conv.original;
	                        if (hasAttrFormulaInRepeat()) {
                                if (conv instanceof FieldData) {
    						        // With repeat formulas, field repeats recover from the shared
    						        // org and relink repeat[j] to the item. Other kinds recover
    						        // from, and re-point original at, their own repeat[j].
    						        recoverItem(conv, convorg.org, convorg.hasAttrFormula());
    						        org.repeat[j].converted = conv;
                                } else {
                                    recoverItem(conv, convorg.repeat[j], convorg.hasAttrFormula());
                                    conv.original = convorg.repeat[j];
                                }
                            } else {
                                recoverItem(conv, convorg.org);
                            }
						}
					}

					if (item instanceof FieldData) {
					    if (item.nRpCnt > 0) {
                            setRepeatInfoToBase((FieldData)item);
					    }
					}

				}
			}
		}
	}


	protected void convertProperties() throws IllegalAccessException {
		// With scope 1 the current properties are moved aside and a duplicate is converted, so the
		// saved set is left as it was.
		if (this.fAttrScope == 1) {
			savedProps = (XmlProperties) props;
			props = new XmlProperties();
			duplicateProperties(savedProps, (XmlProperties) props, null);
		}
		// The size is read once, so properties added to props during conversion are not visited by
		// either phase.
		int nMax = props.size();
		AbstractBasicProperties bProp;

		// 旧コントロール変換
		nPhase = 0;
		for (int i = 0; i < nMax; i++) {
			bProp = (AbstractBasicProperties) props.get(i);
			try {
				// A property whose class cannot be resolved is skipped without stopping the
				// remaining conversions.
				convertProperty(bProp, null, unconvertedProps);
			}
			catch (ClassNotFoundException e) {}
		}

		// 新コントロール変換
		nPhase = 1;
		for (int i = 0; i < nMax; i++) {
			bProp = (AbstractBasicProperties) props.get(i);
			try {
				convertProperty(bProp, null, unconvertedProps);
			}
			catch (ClassNotFoundException e) {}
		}

		// Masks are matched after both control phases so every field already exists in Fields.
		nPhase = 2;
		// マスク変換
		for (int i = 0; i < nFieldCnt; i++) {
			findMask(Fields[i]);
			FieldData fd = Fields[i];
			// When masks repeat per element each repeat index gets its own lookup; otherwise every
			// repeat row shares the single mask array MskNo, with at least one row even when
			// nRpCnt is 0.
			if (maskRepeatEach()) {
				findMask(fd, 0);
				if (fd.nRpCnt > 1) {
					for (int n = 1; n < fd.nRpCnt; n++) {
						findMask(fd, n);
					}
				}
			} else {
				int dim = fd.nRpCnt > 0 ? fd.nRpCnt : 1;
				fd.MskNoR = new int[dim][];
				for (int k = 0; k < dim; k++) {
					fd.MskNoR[k] = fd.MskNo;
				}
			}
		}
		
		if (SubForms != null) {
			/*
			 * サブフォーム並び替え
			 */
			for(int i=0; i<nSubFormCnt; i++) {
				// Each subform's pre-sort position is stamped here so record and box indices,
				// which refer to the old order, can be translated after sorting.
				SubForms[i].nOrgIdx = i;
			}
			// The upper bound passed to Arrays.sort is exclusive, so this sorts indices
			// 0..nSubFormCnt-2; records and boxes are remapped against whatever order results,
			// using nOrgIdx saved just above.
			Arrays.sort(SubForms, 0, nSubFormCnt - 1, subFormCompare);
			// ソートに合わせて各レコードインデックスを変換
			for (int i = 0; i < nRecordCnt; i++) {
				for(int j=0; j<nSubFormCnt; j++) {
					// Records take the first match and stop; the new index j is the subform's
					// position after sorting.
					if(Records[i].nSubFormIdx == SubForms[j].nOrgIdx) {
						Records[i].nSubFormIdx = j;
						break;
					}
				}
			}
			// ソートに合わせて各サブフォームインデックスを変換
			for (int i = 0; i < nBoxCnt; i++) {
				for(int j=0; j<nSubFormCnt; j++) {
					if(Boxes[i].nSubFormIdx == SubForms[j].nOrgIdx) {
						Boxes[i].nSubFormIdx = j;
					}
				}
			}
			for(int i=0; i<nSubFormCnt; i++) {
				// nOrgIdx is only meaningful during the remap above and is reset so later code
				// never sees stale original positions.
				SubForms[i].nOrgIdx = 0;
			}
		}
		// Field indices for code and text-frame items are resolved only now, after all fields have
		// been created, from the field names kept on the original property.
		for (int i = 0; i < nQRCodeCnt; i++) {
			if (QRCodes[i].original != null)
				QRCodes[i].Base.nFieldIndex = getFieldIndices(((BasicPropQRCode) QRCodes[i].original).strFields);
		}
		for (int i = 0; i < nMaxiCodeCnt; i++) {
			if (MaxiCodes[i].original != null)
				MaxiCodes[i].Base.nFieldIndex = getFieldIndices(((BasicPropQRCode) MaxiCodes[i].original).strFields);
		}
		for (int i = 0; i < nPDF417CodeCnt; i++) {
			if (PDF417Codes[i].original != null)
				PDF417Codes[i].Base.nFieldIndex = getFieldIndices(((BasicPropQRCode) PDF417Codes[i].original).strFields);
		}
		for (int i = 0; i < nDataMatrixCodeCnt; i++) {
			if (DataMatrixCodes[i].original != null)
				DataMatrixCodes[i].Base.nFieldIndex = getFieldIndices(((BasicPropQRCode) DataMatrixCodes[i].original).strFields);
		}
		for (int i = 0; i < nTextFrameCnt; i++) {
			if (TextFrames[i].original != null)
				TextFrames[i].Base.nFieldIndex = getFieldIndices(((BasicPropTextFrame) TextFrames[i].original).fields);
		}
		// The converted properties are kept in originalProps, and props becomes a copy of the
		// properties that could not be converted.
		originalProps = (XmlProperties) props;
		props = (XmlProperties) unconvertedProps.clone();
	}

	/**
	 * Converts one property and, for container items, its sub-properties recursively; properties
	 * that cannot be converted in the current phase are collected into unConvProps and also into
	 * unconvertedProps.
	 */
	protected void convertProperty(AbstractBasicProperties parentProp, ItemData parentItem, XmlProperties unConvProps)
			throws ClassNotFoundException, IllegalAccessException {

		if (parentProp == null)
			return;

		Object item = null;
		if (parentProp.frmComvertible) {
			switch (this.nPhase) {
				case 0:
					if (parentProp instanceof BasicPropQRCode || parentProp instanceof BasicPropRepeat
							|| parentProp instanceof BasicPropTextFrame)
						parentProp = null;
					else
						item = convertSingleProperty(parentProp, parentItem);
					break;
				case 1:
					if (parentProp instanceof BasicPropQRCode || parentProp instanceof BasicPropRepeat
							|| parentProp instanceof BasicPropTextFrame)
						item = convertSingleProperty(parentProp, parentItem);
					else
						item = parentProp.converted;
					break;
				default:
					break;
			}
		}
		boolean unLink = false;
		if (item == null && parentProp != null)
			switch (this.nPhase) {
				case 0:
					// In phase 0 a convertible property that yields no item is set aside;
					// non-convertible ones wait for phase 1 to decide.
					if (parentProp instanceof BasicPropQRCode || parentProp instanceof BasicPropRepeat
							|| !parentProp.frmComvertible)
						;
					else
						unLink = true;
					break;
				case 1:
					// In phase 1 a property is set aside if it is a QR code or repeat that yielded
					// nothing, or is neither convertible nor a child of a text frame.
					if (!(parentProp instanceof BasicPropQRCode) && !(parentProp instanceof BasicPropRepeat)
							&& (parentProp.frmComvertible || parentProp.parentProp instanceof BasicPropTextFrame))
						;
					else
						unLink = true;
					break;
				default:
					break;
			}
		if (unLink) {
			if (parentProp.parentProp != null) {
				// A property set aside from inside a parent loses its common-page flag so it is
				// printed on every copy on its own.
				uncommonize(parentProp);
			}
			unConvProps.add(parentProp);
			if (unConvProps != this.unconvertedProps)
				this.unconvertedProps.add(parentProp);
			return;
		}

		if (!(item instanceof ItemData))
			return;

		XmlProperties subProp = parentProp.subProperties;
		XmlProperties newSubProp = new XmlProperties();
		int nSubCnt = subProp != null ? subProp.size() : 0;
		if (nSubCnt > 0) {
			for (int i = 0; i < nSubCnt; i++) {
				AbstractBasicProperties p = (AbstractBasicProperties) parentProp.subProperties.get(i);
				if (p != null) {
					p.parentProp = parentProp;
					// Children of a form copy are collected into the caller's list rather than
					// into a new sub-property list of the form copy.
					if (item instanceof FormCopyData)
						convertProperty(p, (ItemData) item, unConvProps);
					else
						convertProperty(p, (ItemData) item, newSubProp);
				}
			}
		}
		((ItemData) item).subProperties = parentProp instanceof BasicPropRecord ? subProp : newSubProp;
		((ItemData) item).original = parentProp;
	}

	private Object convertSingleProperty(AbstractBasicProperties prop, ItemData parent) {
		Object item = null;
		Class<?> type = prop.getClass();
		// A nested property is made per-page, and under a record it is also marked not to be
		// painted directly.
		if (parent != null) {
			uncommonize(prop);
			if (parent instanceof RecordData) {
				prop.forPaint = false;
			}
		}
		try {
			// Types are matched exactly, so a subclass of any of these property classes is not
			// converted and yields null.
			if (type == BasicPropField.class) {
				item = convertFieldToOldStyle((BasicPropField) prop, parent);
			} else if (type == BasicPropText.class) {
				item = convertTextToOldStyle((BasicPropText) prop, parent);
			} else if (type == BasicPropLine.class) {
				item = convertLineToOldStyle((BasicPropLine) prop, parent);
			} else if (type == BasicPropBox.class) {
				item = convertBoxToOldStyle((BasicPropBox) prop, parent);
			} else if (type == BasicPropRecord.class) {
				item = convertRecordToOldStyle((BasicPropRecord) prop, parent);
			} else if (type == BasicPropSubForm.class) {
				item = convertSubFormToOldStyle((BasicPropSubForm) prop, parent);
			} else if (type == BasicPropRepeat.class) {
				item = convertRepeatToOldStyle((BasicPropRepeat) prop, parent);
			} else if (type == BasicPropFormCopy.class) {
				item = convertFormCopyToOldStyle((BasicPropFormCopy) prop, parent);
			} else if (type == BasicPropPaper.class) {
				item = convertPaperToOldStyle((BasicPropPaper) prop, parent);
			} else if (type == BasicPropGridSetting.class) {
				// Grid settings only update form state and produce no item, so converted is set to
				// null for them.
				convertGridSettingToOldStyle((BasicPropGridSetting) prop, parent);
			} else if (type == BasicPropTextFrame.class) {
				item = convertTextFrameToOldStyle((BasicPropTextFrame) prop, parent);
			} else if (type == BasicPropBitmap.class) {
				item = convertBitmapToOldStyle((BasicPropBitmap) prop, parent);
			} else if (type == BasicPropBarcode.class) {
				item = convertBarcodeToOldStyle((BasicPropBarcode) prop, parent);
			} else if (type == BasicPropQRCode.class) {
				item = convertQRCodeToOldStyle((BasicPropQRCode) prop, parent);
            }else if (type == BasicPropGS1DataBar.class) {
                item = convertGS1DataBarToOldStyle((BasicPropGS1DataBar) prop, parent);
			} else if (type == BasicPropMask.class) {
				item = convertMaskToOldStyle((BasicPropMask) prop, parent);
			} else {
				return null;
			}

			prop.converted = item;
			if (item != null && (item instanceof ItemData)) {
				((ItemData) item).original = prop;
			}
		}
		catch (Exception e) {
			// A failure in one conversion is logged and yields whatever item was built so far,
			// usually null, without stopping the caller.
			driver.debugPrint(e);
		}
		return item;
	}

	private void uncommonize(AbstractBasicProperties prop) {
		if (prop.commonPage) {
			prop.commonPage = false;
			// Expands a common-page property into explicit flags, true for each of nPrintCnt
			// copies.
			prop.pageFlags = new boolean[FormInfo.nPrintCnt];
			for (int i = 0; i < FormInfo.nPrintCnt; i++)
				prop.pageFlags[i] = true;
		}
	}

	public MainForm convertPaperToOldStyle(BasicPropPaper prop, ItemData parent) {
		FormInfo = new MainForm();
		setMainFormAsNewStyle(FormInfo, prop, false);
		this.textSizeUnit = prop.sizeUnit;

		return FormInfo;
	}

	/**
	 * A property stays common only if it is not inside a record or subform and its resolved line
	 * colour is the same for every copy.
	 */
	private boolean isCommon(AbstractBasicProperties prop, int[] colors, ItemData dataItem) {
		boolean common = prop.commonPage;
		if (common) {
			if ((dataItem instanceof RecordData) || (dataItem instanceof SubForm)) {
				common = false;
			} else {
				int nPrintCnt = FormInfo.nPrintCnt;
				int colorIndex = getColorIndex(0, prop.colorIndexes, colors);
				for (int j = 1; common && j < nPrintCnt; j++)
					if (colorIndex != getColorIndex(j, prop.colorIndexes, colors))
						common = false;
			}
		}
		return common;
	}

	/**
	 * Same test as isCommon but on the paint (fill) colour indexes.
	 */
	private boolean isCommonF(AbstractBasicProperties prop, int[] colors, ItemData dataItem) {
		boolean common = prop.commonPage;
		if (common) {
			if ((dataItem instanceof RecordData) || (dataItem instanceof SubForm)) {
				common = false;
			} else {
				int nPrintCnt = FormInfo.nPrintCnt;
				int colorIndex = getColorIndex(0, prop.paintColorIndexes, colors);
				for (int j = 1; common && j < nPrintCnt; j++)
					if (colorIndex != getColorIndex(j, prop.paintColorIndexes, colors))
						common = false;
			}
		}
		return common;
	}

	/**
	 * A colour index of 0 means unset and falls back to colors[n]; out-of-range n gives 0.
	 */
	private int getColorIndex(int n, int[] colorIndexes, int[] colors) {
		int colorIndex = 0;
		if (colorIndexes != null) {
			if (n >= 0 && n < colorIndexes.length)
				colorIndex = colorIndexes[n];
			if (colorIndex == 0 && n >= 0 && n < colors.length)
				colorIndex = colors[n];
		} else if (n >= 0 && n < colors.length)
			colorIndex = colors[n];
		return colorIndex;
	}

	/**
	 * Returns one 0-based colour per copy, converting the stored 1-based index by subtracting 1,
	 * so index 3 becomes 2; 0 means take the copy's entry from colors. When common, copy 0's value
	 * is used for every copy.
	 */
	public byte[] getColorIndeces(int color, int[] colorIndexes, boolean common, int[] colors) {
		byte[] nLineColor = new byte[FormInfo.nPrintCnt];
		for (int i = 0; i < nLineColor.length; i++) {
			if (colorIndexes == null) {
				if (colors != null && color == 0 && !common) {
					nLineColor[i] = (byte) colors[i];
				} else {
					nLineColor[i] = (byte) (color - 1);
				}
			} else if (i < colorIndexes.length && !common) {
				if (colors != null && colorIndexes[i] == 0) {
					nLineColor[i] = (byte) colors[i];
				} else {
					nLineColor[i] = (byte) (colorIndexes[i] - 1);
				}
			} else {
				if (colors != null && colorIndexes[0] == 0) {
					if (!common)
						nLineColor[i] = (byte) colors[i];
					else
						nLineColor[i] = (byte) colors[0];
				} else {
					nLineColor[i] = (byte) (colorIndexes[0] - 1);
				}
			}
		}
		return nLineColor;
	}

	public void setItemDataAsNewStyle(ItemData dataItem, AbstractBasicProperties prop, boolean outOfBox) {
		if (dataItem instanceof LineData) {
			if (prop instanceof BasicPropLine) {
				setLineDataAsNewStyle((LineData) dataItem, (BasicPropLine) prop, outOfBox);
			} else {
				setLineDataAsNewStyle((LineData) dataItem, (BasicPropBox) prop, outOfBox);
			}
		} else if (dataItem instanceof FormLine) {
			setFormLineAsNewStyle((FormLine) dataItem, (BasicPropLine) prop, outOfBox);
		} else if (dataItem instanceof BoxData) {
			setBoxDataAsNewStyle((BoxData) dataItem, (BasicPropBox) prop, outOfBox);
		} else if (dataItem instanceof FormBox) {
			setFormBoxAsNewStyle((FormBox) dataItem, (BasicPropBox) prop, outOfBox);
		} else if (dataItem instanceof TextData) {
			setTextDataAsNewStyle((TextData) dataItem, (BasicPropText) prop, outOfBox);
		} else if (dataItem instanceof FormText) {
			setFormTextAsNewStyle((FormText) dataItem, (BasicPropText) prop, outOfBox);
		} else if (dataItem instanceof FieldData) {
			if (prop instanceof BasicPropField) {
				setFieldDataAsNewStyle((FieldData) dataItem, (BasicPropField) prop, outOfBox);
			} else if (prop instanceof BasicPropBitmap) {
				setFieldDataAsNewStyle((FieldData) dataItem, (BasicPropBitmap) prop, outOfBox);
			} else if (prop instanceof BasicPropBarcode) {
				setFieldDataAsNewStyle((FieldData) dataItem, (BasicPropBarcode) prop, outOfBox);
            } else if (prop instanceof BasicPropGS1DataBar) {
                setFieldDataAsNewStyle((FieldData) dataItem, (BasicPropGS1DataBar) prop, outOfBox);
			}

		} else if (dataItem instanceof BmpData) {
			setBmpDataAsNewStyle((BmpData) dataItem, (BasicPropBitmap) prop, outOfBox);
		} else if (dataItem instanceof QRCodeData) {
			setQRCodeDataAsNewStyle((QRCodeData) dataItem, (BasicPropQRCode) prop, outOfBox);
		} else if (dataItem instanceof MaxiCodeData) {
			setMaxiCodeDataAsNewStyle((MaxiCodeData) dataItem, (BasicPropQRCode) prop, outOfBox);
		} else if (dataItem instanceof PDF417Data) {
			setPDF417DataAsNewStyle((PDF417Data) dataItem, (BasicPropQRCode) prop, outOfBox);
		} else if (dataItem instanceof DataMatrixData) {
			setDataMatrixDataAsNewStyle((DataMatrixData) dataItem, (BasicPropQRCode) prop, outOfBox);
		} else if (dataItem instanceof TextFrameData) {
			setTextFrameDataAsNewStyle((TextFrameData) dataItem, (BasicPropTextFrame) prop, outOfBox);
		}
	}

	public void setPropertyAsOldStyle(AbstractBasicProperties prop, ItemData dataItem) {
		String strCountry;
		if (prop instanceof BasicPropLine) {
			if (dataItem instanceof LineData) {
				setLineAsOldStyle((BasicPropLine) prop, (LineData) dataItem);
			} else if (dataItem instanceof FormLine) {
				setLineAsOldStyle((BasicPropLine) prop, (FormLine) dataItem);
			}
		} else if (prop instanceof BasicPropBox) {
			if (dataItem instanceof BoxData) {
				setBoxAsOldStyle((BasicPropBox) prop, (BoxData) dataItem);
			} else if (dataItem instanceof FormBox) {
				setBoxAsOldStyle((BasicPropBox) prop, (FormBox) dataItem);
			}
		} else if (prop instanceof BasicPropText) {
			if (dataItem instanceof TextData) {
				setTextAsOldStyle((BasicPropText) prop, (TextData) dataItem);
			} else if (dataItem instanceof FormText) {
				setTextAsOldStyle((BasicPropText) prop, (FormText) dataItem);
			}
		} else if (prop instanceof BasicPropField) {
			if (dataItem instanceof FieldData) {
				setFieldAsOldStyle((BasicPropField) prop, (FieldData) dataItem);
			}
		} else if (prop instanceof BasicPropBitmap) {
			if (dataItem instanceof BmpData) {
				setBitmapAsOldStyle((BasicPropBitmap) prop, (BmpData) dataItem);
			} else if (dataItem instanceof FieldData) {
				setBitmapAsOldStyle((BasicPropBitmap) prop, (FieldData) dataItem);
			}
		} else if (prop instanceof BasicPropBarcode) {
			if (dataItem instanceof FieldData) {
				setBarcodeAsOldStyle((BasicPropBarcode) prop, (FieldData) dataItem);
			}
        }else if (prop instanceof BasicPropGS1DataBar) {
            if (dataItem instanceof FieldData) {
                setGS1DataBarAsOldStyle((BasicPropGS1DataBar) prop, (FieldData) dataItem);
            }
		} else if (prop instanceof BasicPropQRCode) {
			strCountry = FormInfo.strCountry;
			if (dataItem instanceof QRCodeData) {
				setQRCodeAsOldStyle((BasicPropQRCode) prop, (QRCodeData) dataItem, Fields, strCountry);
			} else if (dataItem instanceof MaxiCodeData) {
				setQRCodeAsOldStyle((BasicPropQRCode) prop, (MaxiCodeData) dataItem, Fields, strCountry);
			} else if (dataItem instanceof PDF417Data) {
				setQRCodeAsOldStyle((BasicPropQRCode) prop, (PDF417Data) dataItem, Fields, strCountry);
			} else if (dataItem instanceof DataMatrixData) {
				setQRCodeAsOldStyle((BasicPropQRCode) prop, (DataMatrixData) dataItem, Fields, strCountry);
			}
		} else if (prop instanceof BasicPropTextFrame) {
			setTextFrameAsOldStyle((BasicPropTextFrame) prop, (TextFrameData) dataItem, Fields);
		} else if (prop instanceof BasicPropSubForm) {
			setSubFormAsOldStyle((BasicPropSubForm) prop, (SubForm) dataItem);
		} else if (prop instanceof BasicPropRecord) {
			setRecordAsOldStyle((BasicPropRecord) prop, (RecordData) dataItem);
		}
	}

	private void setMainFormAsNewStyle(MainForm form, BasicPropPaper prop, boolean outOfBox) {
		nResolution = prop.resolution;
		form.nSize = (byte) prop.size;
		// Stored direction is inverted, so 0 becomes 1 and 1 becomes 0.
		form.nDir = (byte) (int) (1 - prop.direction);
		form.nMini = (byte) prop.scale;
		form.nHopper = prop.bin;
		form.nAdjustX = (int) prop.adjustX;
		form.nAdjustY = (int) prop.adjustY;
		form.nCopyCnt = prop.copyCount;
		form.nPrintCnt = prop.printCount;
		form.nZenPitch = (byte) prop.zenPitch;
		form.nStackMode = prop.stackMode;
		form.nRenLength = prop.renLength;
		// Scales by 254 and rounds to nearest, so a width of 0.1 becomes 25.
		form.nRenWidth = (int) (prop.renWidth * 254 + 0.5);
		form.nPagingMode = evalBooleanToByte(prop.pagingMode);
		form.nBarDensity = (byte) prop.barDensity;
		form.dFreeWidth = prop.freeWidth;
		form.dFreeHeight = prop.freeHeight;
		form.nBarAdjust = evalBooleanToByte(prop.fBarAdjust);
		form.nBarUseElement = evalBooleanToByte(prop.fBarUseElement);
		form.nDuplexMode = prop.duplexMode;
		form.nDuplexMargin = prop.duplexMargin;
		form.strFormTitle = prop.strFormTitle;
		form.strFormTitleKana = prop.strFormTitleKana;
		form.strLinkForm = replacePathSeparator(prop.strLinkFormName);
		form.strPaperCode = prop.strPaperCode;
		StringBuilder sb = new StringBuilder(0);
		// One "1" per print copy, so a form with 3 copies gets "111".
		for (int i = 0; i < form.nPrintCnt; i++)
			sb.append("1");
		form.strCpy = sb.toString();
		form.nOutputBin = -1;
		form.nStaple = -1;
		form.nSort = -1;
		form.nPunch = -1;
		form.nColorInfo = evalBooleanToByte(prop.fUseColor);
		fUseColorInfo = prop.fUseColor;
		if (!fUseColorInfo) {
		}
		form.paperColor = prop.paperColor;
		PaletteBlack = new PaletteColorRGB();
		PaletteBlack.nRed = 0;
		PaletteBlack.nGreen = 0;
		form.frmCompatible = prop.frmCompatible;
		form.nLiteMode = -1;
		form.strCountry = prop.strCountry;
		form.nPaperType = prop.paperType;
	}

	public FormCopyData convertFormCopyToOldStyle(BasicPropFormCopy prop, ItemData parent) {
		// Grows FormCopies by one slot before writing at index nFormCopyCnt; the count is
		// incremented only after the item is filled in.
		FormCopyInfoAlloc4Append(1);
		FormCopies[nFormCopyCnt] = new FormCopyData(this);
		FormCopies[nFormCopyCnt].parent = parent;
		setFormCopyDataAsNewStyle(FormCopies[nFormCopyCnt], prop, false);
		nFormCopyCnt++;
		return FormCopies[nFormCopyCnt - 1];
	}

	private void setFormCopyDataAsNewStyle(FormCopyData base, BasicPropFormCopy prop, boolean isCreate) {
		base.nDir = prop.direction;
		double wd = prop.x2 - prop.x1;
		double ht = prop.y2 - prop.y1;
		base.Pitch.nX = (int) wd;
		base.Pitch.nY = (int) ht;
		base.rcOrg.left = (int) prop.x1;
		base.rcOrg.top = (int) prop.y1;
		base.rcOrg.right = (int) prop.x2;
		base.rcOrg.bottom = (int) prop.y2;
		base.rcArea.left = (int) prop.x1;
		base.rcArea.top = (int) prop.y1;
		base.rcArea.right = (int) (prop.x1 + wd * prop.countHorz);
		base.rcArea.bottom = (int) (prop.y1 + ht * prop.countVert);
		base.nCountX = prop.countHorz;
		base.nCountY = prop.countVert;
		base.nCount = prop.countHorz * prop.countVert;
		base.nOption1 = prop.noPrintOnEmptyField ? 1 : 0;
		if (prop.outputLine) {
			int data = 0;
			if (prop.lineWidth == 6) {
				data = prop.lineWidthDot;
			} else {
				data = prop.lineWidth * 3 + 1;
			}
			base.nOption2 = data * 16 + prop.lineType;
		} else {
			base.nOption2 = -1;
		}
		base.layerNumber = prop.layerNumber;
		base.visible = prop.visible;
		base.isSearchField = prop.isSearchField;
	}

	public SubForm convertSubFormToOldStyle(BasicPropSubForm prop, ItemData parent) {
		SubFormDataAlloc4Append(1);
		SubForms[nSubFormCnt] = new SubForm(this, true);
		SubForm base = SubForms[nSubFormCnt];
		base.parent = parent;
		setSubFormAsNewStyle(base, prop, false);
		base.nOrgIdx = 0;
		nSubFormCnt++;
		return base;
	}

	private void setSubFormAsNewStyle(SubForm base, BasicPropSubForm prop, boolean isCreate) {
		if (isCreate) {
			base.rcArea = new RectPoint();
			base.Box = new ReportBoxDef();
		}
		base.strName = prop.name;
		base.rcArea.left = (int) (prop.x1);
		base.rcArea.top = (int) (prop.y1);
		base.rcArea.right = (int) (prop.x2);
		base.rcArea.bottom = (int) (prop.y2);
		base.nDir = (byte) prop.direction;
		base.fFirstIsInvalid = evalBooleanToByte(prop.noPrintOnEmpty);
		base.strLinkName = prop.linkName != null ? prop.linkName : "";
		base.nFlag1 &= ~3;
		base.nFlag1 |= prop.printMode;
		if (prop.keyDifferSuppress) {
			base.nFlag1 |= (1 << 1);
		}
		base.nLastOffset = -1;
		base.nLastHatch = -1;
		base.nPrevRecIdx = -1;
		double dispOffset = Integer.MAX_VALUE;
		int nRecCnt = 0;
		int size = prop.subProperties.size();
		for (int i = 0; i < size; i++) {
			AbstractBasicProperties sub = (AbstractBasicProperties) prop.subProperties.get(i);
			if (sub instanceof BasicPropRecord) {
				BasicPropRecord record = (BasicPropRecord) sub;
				if (prop.direction == 0) {
					dispOffset = Math.min(dispOffset, record.x1 - prop.x1);
				} else {
					dispOffset = Math.min(dispOffset, record.y1 - prop.y1);
				}
				nRecCnt++;
			}
		}
		if (nRecCnt == 0) {
			dispOffset = 0;
		}
		base.nOffset = (int) dispOffset;

		base.Box.nBoxFlag = 0;
		base.Box.fCorner = 0;
		base.Box.nRadius = 0;
		base.Box.nCornerKind = 0;
		base.Box.nFixDraw = prop.frameSizeFix ? (byte) 1 : (byte) 0;
		for (int i = 0, j = 15; i < 4; i++, j += 3) {
			base.Box.nKind[i] = 0;
			base.Box.nWidth[i] = 0;
			base.Box.nThickKind[i] = 1;
		}
		base.layerNumber = prop.layerNumber;
		base.visible = prop.visible;
		base.isSearchField = prop.isSearchField;
	}

	public RecordData convertRecordToOldStyle(BasicPropRecord prop, ItemData parent) {
		SubForm parentSubForm = (SubForm) parent;
		RecordDataAlloc4Append(1);
		Records[nRecordCnt] = new RecordData(this, true);
		RecordData base = Records[nRecordCnt];
		base.parent = parent;
		setRecordDataAsNewStyle(base, prop, false);

		base.rcArea.left = (int) prop.x1 - parentSubForm.rcArea.left;
		base.rcArea.top = (int) prop.y1 - parentSubForm.rcArea.top;
		base.rcArea.right = (int) prop.x2 - parentSubForm.rcArea.left;
		base.rcArea.bottom = (int) prop.y2 - parentSubForm.rcArea.top;
		base.layerNumber = prop.layerNumber;
		base.nSubFormIdx = nSubFormCnt - 1;
		base.nPercentage = 0;

		if (fUseDynamicAttribute) {
			setRnoField(base);
		}

		nRecordCnt++;
		return base;
	}

	/**
	 * セットするレコード番号を規定する。
	 */
	public void setDataRecordNumber(PrintDriverWrapper driver, int number) {
		if (driver != null && fUseDynamicAttribute) {
			FormObject form = driver.getFormObject();
			for (int i = 0; i < nRecordCnt; i++) {
				RecordData dat = Records[i];
				String strName = dat.strName;
				form.findRecordObjectAll(strName);
				String strFieldName = getRnoFieldName(strName);
				String strValue = Integer.toString(number);
				if (attrManager != null)
					attrManager.debugPrint(7, new Object[] { strName, strValue });
				driver.VrsOut(strFieldName, strValue);
			}
		}
	}

	private void setRecordDataAsNewStyle(RecordData base, BasicPropRecord prop, boolean isCreate) {
		if (isCreate) {
			base.rcArea = new RectPoint();
			base.Box = new ReportBoxDef();
		}
		base.strName = prop.name;
		int newflag1 = base.nFlag1 & ~0x2ff;
		if (prop.forcePrint) {
			newflag1 |= 1;
		}
		switch (prop.type) {
			case 0:
				newflag1 += 2;
				newflag1 &= ~1;
				break;
			case 1:
				newflag1 += 32;
				break;
			case 2:
				newflag1 += 16;
				break;
			case 3:
				newflag1 += 4;
				break;
		}
		if (prop.topOfDetail) {
			newflag1 += 8;
		}
		if (prop.notPrintWhenDetailOne) {
			newflag1 += 64;
		}
		if (prop.notPrintOnEmpty) {
			newflag1 += 128;
		}
		if (prop.printOnTopOfPage) {
			newflag1 += 512;
		}
		base.nFlag1 = newflag1;
		switch (prop.paintLineSelection) {
			case 0:// 常に最終行に出力
				base.nLineFlags = new byte[1];
				base.nLineFlags[0] = (byte) '1';
				break;
			case 1:// 最終行のみ出力しない
				base.nLineFlags = new byte[2];
				base.nLineFlags[0] = (byte) '1';
				base.nLineFlags[1] = (byte) '0';
				break;
			case 2:// 最終行のみ出力
				base.nLineFlags = new byte[2];
				base.nLineFlags[0] = (byte) '0';
				base.nLineFlags[1] = (byte) '1';
				break;
			case 3:// カスタマイズ選択
			{
				int length = prop.strLineSelection.length();
				base.nLineFlags = new byte[length];
				for (int i = 0; i < length; i++) {
					if (prop.strLineSelection.charAt(i) == '0') {
						base.nLineFlags[i] = (byte) '0';
					} else {
						base.nLineFlags[i] = (byte) '1';
					}
				}
			}
				break;
		}

		base.nFieldPitch = (int) (prop.autoLinkPitch * 10);
		if (prop.heightUnit == 0) {
			base.nBaseInch = 0;
		} else if (prop.heightUnit == 1) {
			base.nBaseInch = 6;
		} else {
			base.nBaseInch = 8;
		}
		base.nInchNum = prop.height;

		base.Box.nBoxFlag = 0;
		base.Box.fCorner = 0;
		base.Box.nRadius = 0;
		base.Box.nCornerKind = 0;
		base.Box.nFixDraw = 0;
		for (int i = 0, j = 16; i < 4; i++, j += 3) {
			base.Box.nKind[i] = 0;
			base.Box.nWidth[i] = 0;
			base.Box.nThickKind[i] = 1;
		}

		base.fixedPosition = prop.fixedPosition;
		base.layerNumber = prop.layerNumber;
		base.visible = prop.visible;
		base.isSearchField = prop.isSearchField;
	}

	/**
	 * 動的なレコード番号セット用仮想フィールド名を返す。
	 */
	public String getRnoFieldName(String recordName) {
		return "\u0007\u0007" + recordName + "\u0007\u0007";
	}

	public int getRnoFieldValue(String recordName) {
		return attrManager.getRnoFieldValue(recordName);
	}

	/**
	 * 文字列が動的なレコード番号セット用仮想フィールド名か判定する。
	 */
	public boolean isRnoField(String str) {
		return str != null && str.startsWith("\u0007\u0007") && str.endsWith("\u0007\u0007");
	}

	/**
	 * レコードに動的なセット用フィールドを作成する。
	 */
	private void setRnoField(RecordData rec) {
		FieldDataAlloc4Append(1);
		FieldData fldWk = Fields[nFieldCnt] = new FieldData(this, true);
		FieldBaseData baseWk = fldWk.Base;
		fldWk.Base = new FieldBaseData();
		fldWk.pos.nX = rec.rcArea.left + 1;
		fldWk.pos.nY = rec.rcArea.top + 1;
		fldWk.nEndPos = rec.rcArea.right - 1;
		fldWk.Base.Attr.nKind = 0;
		fldWk.Base.Attr.nHanKind = 0;
		fldWk.Base.Attr.nHSizeU = 1;
		fldWk.Base.Attr.nHSizeD = 1;
		fldWk.Base.Attr.nWSizeU = 1;
		fldWk.Base.Attr.nWSizeD = 1;
		fldWk.Base.Attr.nDir = 0;
		fldWk.Base.Attr.nPoint = debug ? 100 : 0;// 10*10
		fldWk.Base.Attr.nBright = 0;
		fldWk.Base.Attr.nBold = 0;
		fldWk.Base.Attr.nItalic = 0;
		fldWk.Base.Attr.nOutline = 0;
		fldWk.Base.Attr.nShadow = 0;
		fldWk.Base.Attr.nThreeD = 0;
		fldWk.Base.Attr.nRoll = 0;
		fldWk.Base.Attr.nPitchType = 0;
		fldWk.Base.Attr.nPitchDot = 1;
		fldWk.Base.Attr.nColor = new byte[FormInfo.nPrintCnt];
		for (int i = 0; i < nPrintCnt; i++) {
			fldWk.Base.Attr.nColor[i] = pageColors[i].nField;
		}
		fldWk.Base.strFieldName = getRnoFieldName(rec.strName);
		fldWk.Base.nKeta = 10;
		fldWk.Base.nEditStyle = 0;
		fldWk.Base.strEditFormula = "";
		fldWk.Base.strCalcFormula = "";
		StringBuilder str = new StringBuilder("");
		for (int i = 0; i < nPrintCnt; i++) {
			str.append("1");
		}
		fldWk.Base.strCpy = str.toString();
		fldWk.Base.nZenPitch = 1;
		fldWk.Base.nType = 0;
		fldWk.Base.strLnkFldName = "";
		fldWk.Base.strLinkDelim = "";
		fldWk.Base.nHanZen = 0;
		fldWk.Base.nRpPitchAmari = 0;
		fldWk.Base.nLockFlag = 0;
		fldWk.Base.nFlag1 = 1;
		fldWk.Base.nFlag2 = 0;
		fldWk.Base.nFlag3 = 1;
		fldWk.Base.nBuffLen = 30;
		fldWk.Base.strRecName = "";
		fldWk.Base.strHdrRecName = "";
		fldWk.Base.nBookmarkLevel = 0;
		fldWk.Base.nBanner = 0;
		fldWk.Base.nFFEject = 0;
		fldWk.Extend = new FieldExtendData();
		fldWk.visible = false;// 常に非表示
		fldWk.layerNumber = rec.layerNumber;
		fldWk.modified = true;
		fldWk.parent = rec;
		fldWk.nRpCnt = 0;
		allocateFieldBuffer(nFieldCnt);
		nFieldCnt++;
	}

	public FieldData convertFieldToOldStyle(BasicPropField prop, ItemData parent) {
		if (prop.forMoveField) {
			MFieldDataAlloc4Append(1);
			MoveFields[nMFieldCnt] = new MoveFieldData(this, true);
			MoveFieldData base = MoveFields[nMFieldCnt];
			base.parent = parent;
			setMoveFieldDataAsNewStyle(base, prop, false);
			base.Buff = new FieldBuffer[base.nRpCnt + 1];
			base.pos.nX = (int) prop.x;
			base.pos.nY = (int) prop.y;
			base.nEndPos = (int) (getFieldEndPos(prop.x, prop.y, prop.direction, prop.charCount, 0, prop.pitch,
					prop.point, prop.direction == 0 ? prop.horzRatio : prop.vertRatio,
					prop.charType));
			base.fValid = 1;
			for (int i = 0; i <= base.nRpCnt; i++) {
				base.Buff[i] = new FieldBuffer();
			}
			nMFieldCnt++;

			MoveDataAlloc4Append(1);
			MoveDatas[nMoveCnt] = new MoveData();
			setMoveDataAsNewStyle(MoveDatas[nMoveCnt], prop, false);
			nMoveCnt++;
		} else {
			FieldDataAlloc4Append(1);
			Fields[nFieldCnt] = new FieldData(this, true);
			FieldData base = Fields[nFieldCnt];
			base.parent = parent;
			setFieldDataAsNewStyle(base, prop, false);
			base.nRpID = 0;
			base.nRpCnt = 0;
			base.nRpDir = 0;
			base.nRpPitch = 0;
			base.nRpPitchAmari = 0;
			base.fValid = 1;
			base.fOriginal = 0;
			base.nRecordCount = 0;
			allocateFieldBuffer(nFieldCnt);
			base.pos.nX = (int) prop.x;
			base.pos.nY = (int) prop.y;
			if (fTextPosition != 2) {
				if (prop.direction == 0) {
					base.nEndPos = (int) (getFieldEndPos(prop.x, prop.y, prop.direction, prop.charCount, 0, prop.pitch,
							prop.point, prop.horzRatio, prop.charType));
				} else {
					base.nEndPos = (int) (getFieldEndPos(prop.x, prop.y, prop.direction, prop.charCountDisp, 1,
							prop.pitch, prop.point, prop.vertRatio, prop.charType));
				}
			} else {
				if (nFormCopyCnt > 0) {
					if (prop.direction == 0) {
						base.nEndPos = (int) (getFieldEndPos(base.pos.nX, base.pos.nY, prop.direction, prop.charCount, 0,
								prop.pitch, prop.point, prop.horzRatio, prop.charType));
					} else {
						base.nEndPos = (int) (getFieldEndPos(base.pos.nX, base.pos.nY, prop.direction, prop.charCountDisp,
								1, prop.pitch, prop.point, prop.vertRatio, prop.charType));
					}
				}
			}
			base.Base.strComment = prop.strComment;
			base.Base.nNo = nFieldCnt + 1;
			base.fCopyReason = 0;
			setFieldAttribute(base, (BasicPropField) prop.org);
			base.modified = false;
			if ((base.Base.nFlag1 & 0x82) != 0) {
				nSupressFieldCnt++;
			}
			nFieldCnt++;
		}
		return Fields[nFieldCnt - 1];
	}

	private void findMask(FieldData data) {
		ArrayList wkA = new ArrayList();
		// 斜め出力のフィールドの場合
		boolean fRotate = data.Base.Attr.nRoll % 90 != 0;
		for (int i = 0; i < nMaskCnt; i++) {
			MaskData dat = MaskDatas[i];

			if ((dat.parent == data.parent || fMaskCompatibility == 1) && (fRotate == false)) {
				RectPoint rect = getFieldRect(data);
				if (rect.right < dat.rcArea.left || rect.left > dat.rcArea.right || rect.top > dat.rcArea.bottom
						|| rect.bottom < dat.rcArea.top) {
					// フィールドとマスクの領域が重ならない場合
					continue;
				}
			}

			// フィールドとマスクの親が異なる場合は、マスクの指定は無効となる。
			if (fMaskCompatibility != 0 || dat.parent == null || rw.IsSubItem(dat.parent, data)) {
				wkA.add(new Integer(dat.Base.nNo));
			}
		}

		int length = wkA.size();
		data.MskNo = new int[length];
		for (int i = 0; i < length; i++) {
			data.MskNo[i] = ((Integer) wkA.get(i)).intValue();
		}
	}

	private void findMask(FieldData FldDat, int nFldCnt) {
		ArrayList wkA = new ArrayList();
		boolean fRotate = FldDat.Base.Attr.nRoll % 90 != 0;
		for (int i = 0; i < nMaskCnt; i++) {
			MaskData MskDat = MaskDatas[i];

			if ((MskDat.parent != FldDat.parent) && (fMaskCompatibility == 2)) {
				wkA.add(new Integer(MskDat.Base.nNo));
				continue;
			}

			// フィールドとマスクの親が異なる場合は、マスクの指定は無効となる。
			if (fMaskCompatibility == 0) {
				if (MskDat.parent != null && rw.IsSubItem(MskDat.parent, FldDat) == false) {
					// フィールドの親が異なる
					continue;
				}
				if (MskDat.parent == null && FldDat.parent != null) {
					// マスクは帳票に直属する
					wkA.add(new Integer(MskDat.Base.nNo));
					continue;
				}
			}

			int nLoopCnt = 1;// 繰り返し回数
			if ((maskRepeatEach()) && (MskDat.nRpCnt > 0)) {
				nLoopCnt = MskDat.nRpCnt;
			}
			for (int LoopCnt = 0; LoopCnt < nLoopCnt; LoopCnt++) {
				int nLeft = MskDat.rcArea.left, nRight = MskDat.rcArea.right;
				int nTop = MskDat.rcArea.top, nBottom = MskDat.rcArea.bottom;
				int nOffset = MskDat.nRpPitch * LoopCnt + MskDat.nRpPitchAmari * LoopCnt / 10000;
				if (MskDat.nRpDir == 0) // X方向
				{
					nLeft += nOffset;
					nRight += nOffset;
				} else {
					nTop += nOffset;
					nBottom += nOffset;
				}
				if (fRotate == false) {
					RectPoint rect = getFieldRect(FldDat, nFldCnt);
					if (rect.right < nLeft || rect.left > nRight || rect.top > nBottom || rect.bottom < nTop) {
						// フィールドとマスクの領域が重ならない場合
						continue;
					}
				}
				wkA.add(new Integer(MskDat.Base.nNo));
			}
		}

		int nCnt = wkA.size();
		if ((FldDat.MskNoR == null) || (FldDat.MskNoR.length == 0)) {
			// 繰り返し領域分Allocate
			FldDat.MskNoR = new int[(FldDat.nRpCnt > 0) ? FldDat.nRpCnt : 1][];
		}
		// 何回目の繰り返しか分の領域の取得
		FldDat.MskNoR[nFldCnt] = new int[nCnt];
		for (int i = 0; i < nCnt; i++) {
			FldDat.MskNoR[nFldCnt][i] = ((Integer) wkA.get(i)).intValue();
		}
	}

	public void setFieldDataAsNewStyle(FieldData base, AbstractBasicProperties prop, boolean isCreate) {
		if (prop instanceof BasicPropField) {
			setFieldDataAsNewStyle(base, (BasicPropField) prop, isCreate);
		} else if (prop instanceof BasicPropBitmap) {
			setFieldDataAsNewStyle(base, (BasicPropBitmap) prop, isCreate);
		} else if (prop instanceof BasicPropBarcode) {
			setFieldDataAsNewStyle(base, (BasicPropBarcode) prop, isCreate);
		} else if (prop instanceof BasicPropGS1DataBar) {
			setFieldDataAsNewStyle(base, (BasicPropGS1DataBar) prop, isCreate);
		}
	}

	private void setFieldDataAsNewStyle(FieldData df, BasicPropField f, boolean isModify){
		FieldBaseData old = df.Base;

		if(isModify){
			df.Base = new FieldBaseData();

			// 旧形式に変換後、ベース情報を設定する場合に変更
			df.fMakeBaseData = true;
		}

		if(df.nRpCnt > 0){
			setRepeatInfoToBase(df);
		}

		int parentDrc = this.checkParentDirection(df.parent);
		// 連結フィールド以外はXML上の座標を使用
		if(!this.fixedX(parentDrc))
			df.pos.nX = (int) f.x;

		if(!this.fixedY(parentDrc))
			df.pos.nY = (int) f.y;

		double xPos;
		double yPos;
		if(this.fTextPosition == 1){
			xPos = f.x;
			yPos = f.y;
		}else{
			xPos = df.pos.nX;
			yPos = df.pos.nY;
		}

		if(f.direction == 0) {
			// Horizontal fields measure charCount as half-width cells (nDrc 0); vertical fields
			// measure charCountDisp as full-width cells (nDrc 1) along the y axis.
			df.nEndPos = (int) getFieldEndPos(xPos, yPos, f.direction, f.charCount, 0, f.pitch, f.point, f.horzRatio, f.charType);
		} else {
			df.nEndPos = (int) getFieldEndPos(xPos, yPos, f.direction, f.charCountDisp, 1, f.pitch, f.point, f.vertRatio, f.charType);
		}
		df.Base.Attr.nKind = (byte) f.fontNum;
		df.Base.Attr.nHanKind = (byte) f.hanFontNum;
		// A ratio of 0.5 is stored as the fraction 1/2. Any other ratio is truncated to an integer
		// over 1, so 1.5 becomes 1; the exact ratio is kept in Extend.
		if(f.vertRatio == 0.5){
			df.Base.Attr.nHSizeU = 1;
			df.Base.Attr.nHSizeD = 2;
		} else {
			df.Base.Attr.nHSizeU = (byte) (f.vertRatio);
			df.Base.Attr.nHSizeD = 1;
		}

		if(f.horzRatio == 0.5){
			df.Base.Attr.nWSizeU = 1;
			df.Base.Attr.nWSizeD = 2;
		}else{
			df.Base.Attr.nWSizeU = (byte) (f.horzRatio);
			df.Base.Attr.nWSizeD = 1;
		}
		df.Base.Attr.nDir = (byte) f.direction;
		// Points are stored in tenths, rounded to the nearest tenth; for example 10.46 gives 105.
		// setFieldAsOldStyle divides by 10 with integer division, and later takes the exact value
		// from Extend when it is present.
		df.Base.Attr.nPoint = (int) ((f.point + 0.05) * 10);
		df.Base.Attr.nBright = (byte) (100 * evalBooleanToByte(f.whiteChar));
		df.Base.Attr.nBold = evalBooleanToByte(f.bold);
		df.Base.Attr.nItalic = evalBooleanToByte(f.italic);
		df.Base.Attr.nOutline = evalBooleanToByte(f.outline);
		df.Base.Attr.nShadow = evalBooleanToByte(f.shadow);
		df.Base.Attr.nThreeD = 0;
		df.Base.Attr.nRoll = (int) f.rotation;
		df.Base.Attr.nPitchType  = evalBooleanToByte(f.fixPitch);
		df.Base.Attr.nPitchDot = (int) (f.pitch + 0.5);
		// pageColors must be set before this call, or indexing it throws.
		df.Base.Attr.nColor = new byte[nPrintCnt];
		for (int i = 0; i < nPrintCnt; i++) {
			df.Base.Attr.nColor[i] = pageColors[i].nField;
		}
		df.Base.strFieldName = f.name;
		df.Base.nKeta = f.charCount;
		df.Base.nEditStyle = (byte) f.editStyle;
		df.Base.strEditFormula = f.strEditFormula;
		df.Base.strCalcFormula = f.strCalcFormula;

		checkExistOldAttrChange(f.strEditFormula);
		checkExistOldAttrChange(f.strCalcFormula);

		if (f.commonPage) {
			StringBuilder sb = new StringBuilder(0);
			for(int i = 0; i < nPrintCnt; i++) {
				sb.append("1");
			}
			df.Base.strCpy = sb.toString();
		} else {
			df.Base.strCpy = getCopyFlagString(f.pageFlags);
		}

		// strCpy is overwritten here by getStrCpy(f), so the commonPage and pageFlags result just
		// above is discarded; any change to the copy string must be made in getStrCpy.
		df.Base.strCpy = getStrCpy(f);
		df.Base.nZenPitch = (int) f.pitch;
		df.Base.nType = (byte) f.type;
		df.Base.strLnkFldName = f.strLinkFieldName != null ? f.strLinkFieldName : "";
		df.Base.strLinkDelim = "";
		df.Base.nHanZen = (byte) f.charType;
		df.Base.nLockFlag = evalBooleanToByte(f.lockFlag);

		// The bit layout of nFlag1 must match the decoding in setFieldAsOldStyle, bits 0 through
		// 10.
		int tmp = 0;
		if (f.maskFlag) {
			tmp |= 1;
		}
		if (f.suppressLineOnDuplicated) {
			tmp |= (1 << 1);
		}
		if (f.groupSuppressFree) {
			tmp |= (1 << 2);
		}
		if (f.pageFeed) {
			tmp |= (1 << 3);
		}
		if (f.onlyFirstPage) {
			tmp |= (1 << 4);
		}
		if(f.onlyLastPage) {
			tmp |= (1 << 5);
		}
		if(f.centeringOnDuplicated) {
			tmp |= (1 << 6);
		}
		if(f.groupSuppress) {
			tmp |= (1 << 7);
		}
		if(f.printLastOfGroup) {
			tmp |= (1 << 8);
		}
		if(f.clearAccumulateCount) {
			tmp |= (1 << 9);
		}
		if(f.clearPageCount) {
			tmp |= (1 << 10);
		}

		df.Base.nFlag1 = tmp;
		// nFlag2 carries the sort direction as its sign and the key number as its magnitude. When
		// keyNum is 0 the direction is lost, so isDescending reads back as false.
		df.Base.nFlag2 = f.isDescending ? -1 : 1;
		df.Base.nFlag2 *= f.keyNum;
		df.Base.nFlag3 = f.keyNum;
		df.Base.nBuffLen = f.bufferLen;
		df.Base.strRecName = f.strTotalRecName;
		df.Base.strHdrRecName = f.strHeaderRecName;
		df.Base.strComment = f.strComment;
		df.Base.nBookmarkLevel = f.annotationLevel;
		// 変更前のベース情報にもしおりの設定を反映する
		if(df.Base != old){
			old.nBookmarkLevel = df.Base.nBookmarkLevel;
		}
		df.Base.nBanner = evalBooleanToByte(f.banner);
		df.Base.nFFEject = evalBooleanToByte(f.ffeject);
		df.Base.strFitCmd = f.strFitCmd;
		df.Base.Attr.strHighlightFgColor = f.strHighlightFgColor;
		df.Base.Attr.strHighlightBgColor = f.strHighlightBgColor;
		df.Base.fCenteringByLine = isToCenteringByLine(f);

		df.Extend = new FieldExtendData();
		df.Extend.point = f.point;
		df.Extend.pitch = f.pitch;
		df.Extend.horzRatio = f.horzRatio;
		df.Extend.vertRatio = f.vertRatio;
		df.Extend.outlineWidth = f.outlineWidth;
		df.Extend.rotation = f.rotation;

		df.Extend.strImagePath = this.getClusteredString(f.strImage);

		df.Extend.useGradientPaint = f.useGradientPaint;
		df.Extend.colorGradient1 = f.colorGradient1;
		df.Extend.colorGradient2 = f.colorGradient2;
		df.Extend.gradientKind = f.gradientKind;
		df.Extend.commonPage = f.commonPage;
		df.Extend.pageFlags = f.pageFlags;
		df.Extend.colorIndex = f.colorIndex;
		df.Extend.colorIndexes = f.colorIndexes;
		df.Extend.preferredWidth = f.preferredWidth;
		df.Extend.preferredHeight = f.preferredHeight;
		df.Extend.x = f.x;
		// The fraction keeps the sub-unit part of the XML coordinate lost by the int cast above.
		// It is skipped for axes fixed by the parent direction, where nX or nY was not taken from
		// the XML.
		if(! this.fixedX(parentDrc)){
			df.Extend.fractionX = f.x - df.pos.nX;
		}
		if(! this.fixedY(parentDrc)){
			df.Extend.fractionY = f.y - df.pos.nY;
		}
		// This replaces the nColor array filled from pageColors above, so the loop there only
		// matters when getColorIndeces uses it. The loop requires pageColors to hold at least
		// nPrintCnt entries.
		df.Base.Attr.nColor = getColorIndeces(f.colorIndex, f.colorIndexes, false, PageColorField);
		df.visible = f.visible;
		df.layerNumber = f.layerNumber;
		if(f.repeatprop != null){
			df.Extend.repeatName = ((BasicPropRepeat) f.repeatprop).name;
		}
		df.modified = true;
		df.Base.isSearchField = df.isSearchField = f.isSearchField;
	}

	public void setFieldAsOldStyle(BasicPropField f, FieldData df){
		f.formInfo = this;
		f.x = df.pos.nX;
		f.y = df.pos.nY;

		// 座標微調整対応
		if(df.Extend != null && this.fTextPosition != 0 && ! driver.isPrinting){
			f.x += df.Extend.fractionX;
			f.y += df.Extend.fractionY;
		}
		setXmlDoublePos4FF(f, df);

		f.fontNum = df.Base.Attr.nKind;
		f.hanFontNum = df.Base.Attr.nHanKind;
		f.vertRatio = (double) df.Base.Attr.nHSizeU / (double) df.Base.Attr.nHSizeD;
		f.horzRatio = (double) df.Base.Attr.nWSizeU / (double) df.Base.Attr.nWSizeD;
		f.direction = df.Base.Attr.nDir;
		f.point = df.Base.Attr.nPoint / 10;
		f.whiteChar = evalByteToBoolean((byte) (df.Base.Attr.nBright / 100));
		f.bold = evalByteToBoolean(df.Base.Attr.nBold);
		f.italic = evalByteToBoolean(df.Base.Attr.nItalic);
		f.outline = evalByteToBoolean(df.Base.Attr.nOutline);
		f.shadow = evalByteToBoolean(df.Base.Attr.nShadow);
		f.rotation = df.Base.Attr.nRoll;
		f.pitch = df.Base.Attr.nPitchDot;
		f.fixPitch = evalByteToBoolean(df.Base.Attr.nPitchType);
		f.name = df.Base.strFieldName;
		f.charCount = df.Base.nKeta;
		f.type = df.Base.nType;
		f.charType = df.Base.nHanZen;

		if(df.Base.nHanZen == 0) {
			f.charCountDisp = f.charCount;
		} else {
			// For a non-zero nHanZen, the displayed count is half of charCount rounded up; for
			// example 5 gives 3.
			f.charCountDisp = (f.charCount + 1) / 2;
		}

		f.editStyle = df.Base.nEditStyle;
		f.strEditFormula = df.Base.strEditFormula;
		f.strCalcFormula = df.Base.strCalcFormula;
		// Pages are always read back per copy from strCpy, so commonPage is not restored here.
		f.commonPage = false;
		f.pageFlags = getCopyFlagArray(df.Base.strCpy);
		f.pitch = df.Base.nZenPitch;
		f.strLinkFieldName = df.Base.strLnkFldName;
		f.lockFlag = evalByteToBoolean(df.Base.nLockFlag);
		f.maskFlag = (df.Base.nFlag1 & 1) != 0;
		f.suppressLineOnDuplicated = (df.Base.nFlag1 & (1 << 1)) != 0;
		f.groupSuppressFree = (df.Base.nFlag1 & (1 << 2)) != 0;
		f.pageFeed = (df.Base.nFlag1 & (1 << 3)) != 0;
		f.onlyFirstPage = (df.Base.nFlag1 & (1 << 4)) != 0;
		f.onlyLastPage = (df.Base.nFlag1 & (1 << 5)) != 0;
		f.centeringOnDuplicated = (df.Base.nFlag1 & (1 << 6)) != 0;
		f.groupSuppress = (df.Base.nFlag1 & (1 << 7)) != 0;
		f.printLastOfGroup = (df.Base.nFlag1 & (1 << 8)) != 0;
		f.clearAccumulateCount = (df.Base.nFlag1 & (1 << 9)) != 0;
		f.clearPageCount = (df.Base.nFlag1 & (1 << 10)) != 0;
		f.keyNum = df.Base.nFlag3;
		f.isDescending = df.Base.nFlag2 < 0;
		f.bufferLen = df.Base.nBuffLen;
		f.strTotalRecName = df.Base.strRecName;
		f.strHeaderRecName = df.Base.strHdrRecName;
		f.annotationLevel = df.Base.nBookmarkLevel;
		f.banner = evalByteToBoolean(df.Base.nBanner);
		f.ffeject = evalByteToBoolean(df.Base.nFFEject);
		f.strFitCmd = df.Base.strFitCmd;
		f.strHighlightFgColor = df.Base.Attr.strHighlightFgColor;
		f.strHighlightBgColor = df.Base.Attr.strHighlightBgColor;

		if(df.Extend != null) {
			f.point = df.Extend.point;
			f.pitch = df.Extend.pitch;
			f.horzRatio = df.Extend.horzRatio;
			f.vertRatio = df.Extend.vertRatio;
			f.outlineWidth = df.Extend.outlineWidth;
			f.rotation = df.Extend.rotation;

			ClusteredString imgStr = df.Extend.strImagePath;

			f.strImage = imgStr != null ? imgStr.getFullString() : null;

			f.useGradientPaint = df.Extend.useGradientPaint;
			f.colorGradient1 = df.Extend.colorGradient1;
			f.colorGradient2 = df.Extend.colorGradient2;
			f.gradientKind = df.Extend.gradientKind;
			f.colorIndex = df.Extend.colorIndex;
			f.colorIndexes = df.Extend.colorIndexes;
			if(df.original != null) {
				f.layerOrder = df.original.layerOrder;
			}
		}

		setPageColor(f, PageColorField, currentPage);
		f.visible = df.visible;
		f.layerNumber = df.layerNumber;
		f.frmCompatible = df.original != null ? ((AbstractBasicProperties) df.original).frmCompatible : true;
		f.forPaint = true;

		if(df.original != null) {
			f.moveAttrChanges(df.original);
		}

		f.isSearchField = df.isSearchField;
		setFieldAsOldStyle4FF(f, df);
	}
	/**
	 *
	 * グループ内での行揃えを使用可能かを取得する<BR>
	 * ベース部に設定されるグループ内での行揃えとは異なり<BR>
	 * 通常帳票とFBでは、複数の条件の組み合わせで使用可能な状態が表わされる<BR>
	 *
	 */
	private boolean isToCenteringByLine(BasicPropField f) {
		if (! fMultiCentering)
			return false;

		if(! f.groupSuppress)
			return false;

		if(! f.centeringOnDuplicated)
			return false;

		if (! f.suppressLineOnDuplicated)
			return false;

		if (f.parentProp instanceof BasicPropRecord == false)
			return false;

		BasicPropRecord parent = (BasicPropRecord) f.parentProp;

		int size = parent.subProperties.size();

		BasicPropBox box = null;
		// Only the first child box of the record that is a sub-property is examined.
		for (int i = 0; box == null && i  < size; i++) {
			AbstractBasicProperties prop = (AbstractBasicProperties) parent.subProperties.get(i);
			if (prop.isSubProperty && prop instanceof BasicPropBox) {
				box = (BasicPropBox) prop;
			}
		}

		if (box == null || ! box.fillingOutline)
			return false;

		// For frameKind 1 the box must have both its top and bottom edges.
		if (box.frameKind == 1) {
			if (! box.topEdge)
				return false;

			if(! box.bottomEdge)
				return false;
		}

		return true;
	}

	private void allocateFieldBuffer(int i) {
		// The buffer holds nRpCnt + 1 entries, indices 0 through nRpCnt, so it is never empty.
		Fields[i].Buff = new FieldBuffer[Fields[i].nRpCnt + 1];

		for(int loop2 = 0; loop2 <= Fields[i].nRpCnt; loop2++) {
			Fields[i].Buff[loop2] = new FieldBuffer();
		}
	}

	protected double calculateEndPos(double startPos, double pitch,
									 double charWidth, int nChars,
									 int nHChars, double charHeight,
									 boolean lastIsFullwitdh, int nFhc) {

		// End position in device units: point size scaled by nResolution/72, times the ratio,
		// times full-width count plus half of half-width count, plus pitch gaps. For example, at
		// 720 dpi, 10pt, ratio 1, 3 full-width chars, 0 half-width, pitch 2, nFhc 2, last
		// full-width: 10*10*3 + 2*(6-1) = 310 added to startPos.
		return startPos + (this.nResolution / 72d * (charWidth * charHeight * (nChars + 0.5 * nHChars)) + pitch  * (nFhc * nChars + nHChars - (lastIsFullwitdh ? 1 : 2)));
	}

	/**
	 *
	 * 終点位置の取得<BR>
	 * fieldの場合<BR>
	 *
	 */
	protected double getFieldEndPos(double sp, double linepos, int nRoll,
								 int nCnts, int nDrc, double dPitch,
							     double dPoint,  double dRatio, int nHan) {
		double lnPos;
		if(nRoll == 0) {
			// 横
			lnPos = calculateEndPos(sp, dPitch, dPoint, nDrc == 0 ? 0 : nCnts, nDrc == 0 ? nCnts : 0, dRatio, nHan == 0, 2);
		} else {
			// 縦
			if(this.fVerticalCompatibility == 1) {
				// With vertical compatibility on, the last character always counts as full-width,
				// so the trailing pitch subtracted is 1 regardless of nHan.
				lnPos = calculateEndPos(linepos, dPitch, dPoint, nDrc == 0 ? 0 : nCnts, nDrc == 0 ? nCnts : 0, dRatio, true, 1);
			} else {
				// 半角・全角コードの考慮.
				lnPos = calculateEndPos(linepos, dPitch, dPoint, nDrc == 0 ? 0 : nCnts, nDrc == 0 ? nCnts : 0, dRatio, nHan == 0, 1);
			}
		}
		return lnPos;
	}

	/**
	 *
	 * 終点位置の取得<BR>
	 * Formtextの場合<BR>
	 *
	 */
	protected double getEndPos(double sp, double linepos, int nRoll,
			   				   String strValue, double dPitch,
			   				   double dPoint, double dRatio) {

		// 最終文字は半角文字か否か
		int nHan = 0, nZen = 0;
		boolean bTmp = true;

		// strValue must not be null; an empty string gives zero counts and the end position is
		// startPos plus the fixed pitch correction.
		int length = strValue.length();

		// Steps by code point, so surrogate pairs count as one character; bTmp ends up describing
		// the last character, which sets the trailing pitch in calculateEndPos.
		for(int ptr = 0 ; ptr < length; ptr += Character.charCount((int)strValue.codePointAt(ptr)) ) {
			int code = strValue.codePointAt(ptr);
			if(this.fHalfWidthCompatibility == 0) {
				Character.UnicodeBlock block = Character.UnicodeBlock.of(code);
				if(block == Character.UnicodeBlock.BASIC_LATIN) {
					nHan++;
					bTmp = true;
				} else if(block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
					// Only U+FF61 to U+FF9F in this block count as half-width; the rest of the
					// block, such as full-width ASCII variants, counts as full-width.
					if(code >= 0xFF61 && code <= 0xFF9F) {
						nHan++;
						bTmp = true;
					} else {
						// 半角記号を考慮.
						nZen++;
						bTmp = false;
					}
				} else {
					nZen++;
					bTmp = false;
				}
			} else {
				if(unicodeCharacter.isHalfWidth(code)) {
					nHan++;
					bTmp = true;
				} else {
					nZen++;
					bTmp = false;
				}
			}
		}
		double lnpos = 0.0;

		if(nRoll == 0) {
			// 横
			lnpos = calculateEndPos(sp, dPitch, dPoint, nZen, nHan, dRatio, bTmp, 2);
		} else {
			// 縦
			lnpos = calculateEndPos(linepos, dPitch, dPoint, nZen + nHan, 0, dRatio, true, 1);
		}
		return lnpos;
	}

	/**
	 *
	 * 帳票画面フレームワーク用<BR>
	 * formtextの変換<BR>
	 *
	 */
	public ItemData convertTextToOldStyle(BasicPropText f, ItemData lnRoot) {
		ItemData rItemData = null;
		// A text becomes form text only when it is common to all pages and isCommon agrees with
		// the page colors; otherwise it is per-page text.
		if(f.commonPage && isCommon(f, PageColorText, lnRoot)) {
			rItemData = convertTextToOldFormText(f, lnRoot);
		} else {
			rItemData = convertTextToOldText(f, lnRoot);
		}
		return rItemData;
	}

	public ItemData convertTextToOldStyle(AbstractBasicProperties prop) {
		ItemData rt = null;
		if(prop instanceof BasicPropText) {
			if(prop.commonPage && isCommon(prop, PageColorText, null)) {
				FormText fmTxt = convertTextToOldFormText((BasicPropText) prop, null);
				// The converters increment the count, so it is undone here; the created object is
				// returned without being kept in the array.
				nFormTextCnt--;
				rt = fmTxt;
			} else {
				TextData dt = convertTextToOldText((BasicPropText) prop, null);
				nTextCnt--;
				rt = dt;
			}
		}
		return rt;
	}

	/**
	 *
	 * 帳票画面フレームワーク用<BR>
	 * Formtext変換用<BR>
	 *
	 */
	public FormText convertTextToOldFormText(BasicPropText f, ItemData parent) {
		// Capacity is ensured first, so that index nFormTextCnt is valid before the store.
		FormTextAlloc4Append(1);
		FormTexts[nFormTextCnt] = new FormText(this);
		FormTexts[nFormTextCnt].parent = parent;

		setFormTextAsNewStyle(FormTexts[nFormTextCnt], f, false);
		FormText rt = FormTexts[nFormTextCnt];
		nFormTextCnt++;
		return rt;
	}
	/**
	 *
	 * FormTextの変更情報を適用<BR>
	 *
	 */
	private void setFormTextAsNewStyle(FormText ft, BasicPropText f, boolean isModify) {
		if(isModify) {
			ft.Attr = new TextAttribute();
		}
		ft.Attr.nKind = (byte) f.fontNum;
		if(f.vertRatio == 0.5){
			ft.Attr.nHSizeU = 1;
			ft.Attr.nHSizeD = 2;
		} else {
			ft.Attr.nHSizeU = (byte) (f.vertRatio);
			ft.Attr.nHSizeD = 1;
		}
		if(f.horzRatio == 0.5){
			ft.Attr.nWSizeU = 1;
			ft.Attr.nWSizeD = 2;
		}else{
			ft.Attr.nWSizeU = (byte) (f.horzRatio);
			ft.Attr.nWSizeD = 1;
		}
		ft.Attr.nDir = (byte) f.direction;
		ft.pos.nX = (int) f.x;
		ft.pos.nY = (int) f.y;
		// The end position uses the truncated integer position and the base string of strText, so
		// strText must not be null.
		ft.nEndPos = (int) getEndPos(ft.pos.nX, ft.pos.nY, f.direction, f.strText.getBaseString(), f.pitch, f.point, f.direction == 0 ? f.horzRatio : f.vertRatio);
		ft.Attr.nPoint = (int) ((f.point + 0.05) * 10);
		ft.Attr.nBright = (byte) (100 * evalBooleanToByte(f.whiteChar));
		ft.Attr.nBold = evalBooleanToByte(f.bold);
		ft.Attr.nItalic = evalBooleanToByte(f.italic);
		ft.Attr.nOutline = evalBooleanToByte(f.outline);
		ft.Attr.nShadow = evalBooleanToByte(f.shadow);
		ft.Attr.nThreeD = 0;
 		ft.strImage = f.strText;
		ft.Attr.nRoll = (int) f.rotation;
		ft.Attr.nHanKind = (byte) f.hanFontNum;
		ft.Attr.nPitchType = evalBooleanToByte(f.fixPitch);
		ft.Attr.nPitchDot = (int) (f.pitch + 0.5);
		ft.Attr.nColor = getColorIndeces(f.colorIndex, f.colorIndexes, true, PageColorText);
		ft.Attr.strHighlightFgColor = f.strHighlightFgColor;
		ft.Attr.strHighlightBgColor = f.strHighlightBgColor;
		ft.Extend = new TextExtendData();
		ft.Extend.point = f.point;
		ft.Extend.pitch = f.pitch;
		ft.Extend.horzRatio = f.horzRatio;
		ft.Extend.vertRatio = f.vertRatio;
		ft.Extend.outlineWidth = f.outlineWidth;
		ft.Extend.rotation = f.rotation;
		ft.Extend.strImagePath = this.getClusteredString(f.strImage);
		ft.Extend.textColor = f.textColor;
		ft.Extend.x = f.x;
		ft.Extend.name = f.name;
		ft.Extend.useGradientPaint = f.useGradientPaint;
		ft.Extend.colorGradient1 = f.colorGradient1;
		ft.Extend.colorGradient2 = f.colorGradient2;
		ft.Extend.gradientKind = f.gradientKind;
		ft.Extend.colorIndex = f.colorIndex;
		ft.Extend.colorIndexes = f.colorIndexes;
		ft.fMakeExtendData = true;
		ft.layerNumber = f.layerNumber;
		ft.visible = f.visible;
	}

	/**
	 * Adds a text item to Texts and returns it. The item is marked valid, with no copy reason.
	 */
	public TextData convertTextToOldText(BasicPropText prop, ItemData parent){
		TextData text;

		 // The slot at index nTextCnt is filled before the count is bumped, so
		 // TextDataAlloc4Append must leave room for at least one more entry there. The count is
		 // raised only at the end, after every field is set.
		 TextDataAlloc4Append(1);
		 Texts[nTextCnt] = new TextData(this,true);
		 text = Texts[nTextCnt];
		 text.parent = parent;
		 setTextDataAsNewStyle(text, prop, false);
		 text.pos.nX = (int)prop.x;
		 text.pos.nY = (int)prop.y;
		 // When fTextPosition is 2, the end position from setTextDataAsNewStyle is kept unless a
		 // copy already exists. In that case it is worked out again from the integer position set
		 // just above.
		 if (fTextPosition != 2)	/* 位置指定変換しない場合 */
		 {
		     text.nEndPos = (int)getEndPos(prop.x, prop.y, prop.direction,
		       prop.strText.getBaseString(),prop.pitch, prop.point,
		       (prop.direction == 0) ? prop.horzRatio: prop.vertRatio);
		 }
		 else
		 if (nFormCopyCnt > 0)	/* すでにCopyを持っている場合 */
		 {
		    text.nEndPos = (int)getEndPos(text.pos.nX, text.pos.nY,
		   		prop.direction, prop.strText.getBaseString(), prop.pitch,
		     	prop.point, (prop.direction == 0) ? prop.horzRatio : prop.vertRatio) ;
		 }
		 text.fCopyReason = 0;
		 text.fValid = 1;
		 nTextCnt++;
		 return text;


	}

	/*
	 *	TextDataに値をセットする
	 *		<引数>
	 *           text		テキスト
	 *           prop		BasicPropText構造体クラス
	 *           bStatic	trueならBaseDataを新しく作る
	 */
	private void setTextDataAsNewStyle(TextData text , BasicPropText prop, boolean bStatic){
		int parentDir;

	     if (bStatic == true)
	     {
	    	 	text.Base = new TextBaseData();
	        text.fMakeBaseData = true;
	     }
		 parentDir = checkParentDirection(text.parent);
	     if (fixedX(parentDir) == false)
	         text.pos.nX = (int)prop.x;
	     if (fixedY(parentDir) == false)
	         text.pos.nY = (int)prop.y;
	     text.Base.Attr.nKind = (byte) prop.fontNum;
	     // A ratio of 0.5 cannot be held as a whole byte, so it is written as the fraction 1/2.
	     // Any other ratio is cut to its integer part over 1, e.g. 2.7 becomes 2/1.
	     if (prop.vertRatio == 0.5)
	     {
	         text.Base.Attr.nHSizeU = 1;
	         text.Base.Attr.nHSizeD = 2;
	     }
	     else
	     {
	         text.Base.Attr.nHSizeU = (byte) (int)prop.vertRatio;
	         text.Base.Attr.nHSizeD = 1;
	     }
	     if (prop.horzRatio == 0.5)
	     {
	         text.Base.Attr.nWSizeU = 1;
	         text.Base.Attr.nWSizeD = 2;
	     }
	     else
	     {
	    	 text.Base.Attr.nWSizeU = (byte) (int)prop.horzRatio;
		 	 text.Base.Attr.nWSizeD = 1;
	     }
	     double testEndPos_X,  testEndPos_Y;
	     // With mode 1 the end position is measured from the unrounded source coordinates.
	     // Otherwise it uses the integer position, which may have been kept from the parent when
	     // an axis is fixed.
	     if(fTextPosition == 1)	/* 元の指定位置をそのまま配置開始位置とした場合 */
	     {
	    	 testEndPos_X = prop.x;
	         testEndPos_Y = prop.y;
	     }
	     else
	     {
	    	 testEndPos_X = text.pos.nX;
	         testEndPos_Y = text.pos.nY;
	     }
	     text.nEndPos = (int)getEndPos(testEndPos_X, testEndPos_Y, prop.direction,
	    		 prop.strText.getBaseString(), prop.pitch, prop.point,
	                   (prop.direction == 0) ? prop.horzRatio : prop.vertRatio) ;
	     text.Base.Attr.nDir = (byte) prop.direction;
	     // Point size is stored in tenths with a small round-up bias, e.g. 10.5 pt gives (10.55 *
	     // 10) cast to int = 105.
	     text.Base.Attr.nPoint = (int)((prop.point + 0.05) * 10.0);
	     text.Base.Attr.nBright = (byte) (100 *evalBooleanToByte(prop.whiteChar));
	     text.Base.Attr.nBold = evalBooleanToByte(prop.bold);
	     text.Base.Attr.nItalic = evalBooleanToByte(prop.italic);
	     text.Base.Attr.nOutline = evalBooleanToByte(prop.outline);
	     text.Base.Attr.nShadow = evalBooleanToByte(prop.shadow);
	     text.Base.Attr.nThreeD = 0;
	     text.Base.strImage = prop.strText;
	     text.Base.strCpy = getCopyFlagString(prop.pageFlags);
	     text.Base.Attr.nRoll = (int)prop.rotation;
	     text.Base.Attr.nHanKind = (byte) prop.hanFontNum;
	     text.Base.Attr.nPitchType = evalBooleanToByte(prop.fixPitch);
	     // Pitch is rounded to the nearest dot, e.g. 3.5 becomes 4 and 3.4 becomes 3.
	     text.Base.Attr.nPitchDot = (int)( prop.pitch + 0.5);
	     text.Base.Attr.nColor = getColorIndeces(prop.colorIndex, prop.colorIndexes, false, PageColorText);
	     text.Base.Attr.strHighlightFgColor = prop.strHighlightFgColor;
	     text.Base.Attr.strHighlightBgColor = prop.strHighlightBgColor;		 
	     //ここでモジュールを新しく作って入れる
	     text.Extend = new TextExtendData();
	     text.Extend.point = prop.point;
         text.Extend.pitch = prop.pitch;
         text.Extend.horzRatio = prop.horzRatio;
         text.Extend.vertRatio = prop.vertRatio;
         text.Extend.outlineWidth = prop.outlineWidth;
         text.Extend.rotation = prop.rotation;
         text.Extend.strImagePath = getClusteredString(prop.strImage);
         text.Extend.textColor = prop.textColor;
         text.Extend.pageFlags = prop.pageFlags;
         text.Extend.x = prop.x;
         // The fraction keeps the part lost by the int cast, e.g. x 12.75 leaves nX 12 and
         // fractionX 0.75. It is only set on an axis the parent does not fix, since a fixed
         // position is not taken from prop.
         if (fixedX(parentDir) == false)
             text.Extend.fractionX = prop.x - text.pos.nX;
         if (fixedY(parentDir) == false)
             text.Extend.fractionY = prop.y - text.pos.nY;
         text.Extend.name = prop.name;
         text.Extend.useGradientPaint = prop.useGradientPaint;
         text.Extend.colorGradient1 = prop.colorGradient1;
         text.Extend.colorGradient2 = prop.colorGradient2;
         text.Extend.gradientKind = prop.gradientKind;
         text.Extend.colorIndex = prop.colorIndex;
         text.Extend.colorIndexes = prop.colorIndexes;

         text.fMakeExtendData = true;
         text.layerNumber = prop.layerNumber;
         text.visible = prop.visible;
	}

	/*
	 *	ＢｉｔＭａｐを変換
	 *		<引数>
	 *           prop		BasicPropBitmap構造体クラス
	 *		   parent   親の情報
	 */
	public ItemData convertBitmapToOldStyle(BasicPropBitmap prop, ItemData parent){
		// Draft-only images are not converted, so callers must handle a null result.
		if (prop.forDraftImage)
			return null;
	     // bmpKind 0 becomes a plain bitmap, and any other value becomes an image field.
	     if (prop.bmpKind == 0)
	     {
	         return convertBitmapToOldBitmap(prop, parent);
	     }
	     else
	     {
	         return convertBitmapToOldField(prop, parent);
	     }
	}

	/*
	 *	ビットマップをビットマップに変換
	 *		<引数>
	 *           prop		BasicPropBitmap構造体クラス
	 *		   parent   親の情報
	 *		<戻り値>
	 *           追加したBmpData
	 */
	public ItemData convertBitmapToOldBitmap(BasicPropBitmap prop, ItemData parent){
		BmpData bmp;
		 BitmapDataAlloc4Append(1);
	     Bitmaps[nBitmapCnt] = new BmpData(this,true);
	     bmp = Bitmaps[nBitmapCnt];
	     bmp.parent = parent;

	     setBmpDataAsNewStyle(bmp,prop, false);
	     // Set after setBmpDataAsNewStyle so that the position is always taken from prop, even on
	     // an axis the parent fixes.
	     bmp.pos.nX = (int)prop.x1;
	     bmp.pos.nY = (int)prop.y1;
	     bmp.fCopyReason = 0;
	     bmp.fValid = 1;
	     nBitmapCnt++;
	     return bmp;
	}

	/*
	 *	BmpDataに値をセットする
	 *		<引数>
	 *           bmp		ビットマップ
	 *           prop		BasicPropBitmap構造体クラス
	 *           bStatic	trueならBaseDataを新しく作る
	 */
	private void setBmpDataAsNewStyle(BmpData bmp , BasicPropBitmap prop , boolean bStatic){
 	    if (bStatic == true)
	     {
	    	 	bmp.Base = new BmpBaseData();
	        bmp.fMakeBaseData = true;
	     }
	     int parentDir = checkParentDirection(bmp.parent);
	     if (fixedX(parentDir) == false)
	         bmp.pos.nX = (int)prop.x1;
	     if (fixedY(parentDir) == false)
	         bmp.pos.nY = (int)prop.y1;
	     // Width and height come from the corner difference, cut toward zero, e.g. x1 10.2 and x2
	     // 50.9 give 40.
	     bmp.Base.nWidth = (int)(prop.x2 - prop.x1);
	     bmp.Base.nHeight = (int)(prop.y2 - prop.y1);
	     bmp.Base.strName = replacePathSeparator(prop.strFileName);
	     bmp.Base.strCpy = getStrCpy(prop);
	     bmp.Base.nColor = getColorIndeces(prop.colorIndex, prop.colorIndexes, false, PageColorBitmap);
		 bmp.Base.strHighlightFgColor = prop.strHighlightFgColor;
		 bmp.Base.strHighlightBgColor = prop.strHighlightBgColor;      	     

	     /* BmpExtendData */
	     bmp.Extend = new BmpExtendData();
	     bmp.Extend.name = prop.name;
	     bmp.Extend.width = prop.x2 - prop.x1;
	     bmp.Extend.height= prop.y2 - prop.y1;
	     bmp.Extend.commonPage = prop.commonPage;
	     bmp.Extend.forDraftImage = prop.forDraftImage;
	     bmp.Extend.rotation = prop.rotation;
	     bmp.Extend.pageFlags = prop.pageFlags;
	     bmp.Extend.colorIndex = prop.colorIndex;
	     bmp.Extend.colorIndexes = prop.colorIndexes;
	     bmp.layerNumber = prop.layerNumber;
	     bmp.visible = prop.visible;
	}

	/*
	 *	ＢｉｔＭａｐをフィールドに変換
	 *		<引数>
	 *           prop		BasicPropBitmap構造体クラス
	 *		   parent   親の情報
	 *		<戻り値>
	 *           追加したFieldData
	 */
	public FieldData convertBitmapToOldField(BasicPropBitmap prop, ItemData parent){
		FieldData field;

		FieldDataAlloc4Append(1);
	     Fields[nFieldCnt] = new FieldData(this,true);
	     field = Fields[nFieldCnt];
	     field.parent = parent;

	     //共通部分をセット
	     setFieldDataAsNewStyle(field,prop,false);

	     //  繰り返し
	     field.nRpID = 0;
	     field.nRpCnt = 0;
	     field.nRpDir = 0;
	     field.nRpPitch = 0;
	     field.nRpPitchAmari = 0;
	     // These assignments override whatever setFieldDataAsNewStyle kept for a fixed parent
	     // axis. For an image field the end position is the right edge x2.
	     field.pos.nX = (int)prop.x1;
	     field.nEndPos = (int)prop.x2;
	     field.pos.nY = (int)prop.y1;

	     field.Extend.iWidth = prop.x2 - prop.x1;
	     field.Extend.iHeight = prop.y2 - prop.y1;
	     field.Extend.iFileName = prop.strFileName;
	     // The buffer must be allocated before Buff[0] is written. The image path is stored only
	     // when a file name is given and not empty.
	     allocateFieldBuffer(nFieldCnt);
	     if(prop.strFileName != null && prop.strFileName.equals("") == false)
	     {
	    	 field.Buff[0].strImage = getClusteredString(prop.strFileName);
	     }
	     field.fCopyReason = 0;
	     field.fValid = 1;
	     nFieldCnt++;
	     return field;

	 }

	private void setFieldDataAsNewStyle(FieldData field,
			BasicPropBitmap prop, boolean bStatic) {
		    if (bStatic == true)
		    {
		    		field.Base = new FieldBaseData();
		    		field.fMakeBaseData = true;
		    }
		    // Repeat data is copied into the base only when the field already has a repeat count.
		    // The callers here reset nRpCnt to 0 afterwards.
		    if (field.nRpCnt > 0)
		        setRepeatInfoToBase(field);
		    int parentDir = checkParentDirection(field.parent);
		    if (fixedX(parentDir) == false)
		    {
		        field.pos.nX = (int)prop.x1;
		        field.nEndPos = (int)prop.x2;
		    }
		    if (fixedY(parentDir) == false)
		        field.pos.nY = (int)prop.y1;
		    field.Base.Attr.nKind = (byte) prop.fixSize;
		    field.Base.Attr.nHanKind = 0;		    //	HandFontなし
		    field.Base.Attr.nHSizeU = 1;
		    field.Base.Attr.nHSizeD = 1;
		    field.Base.Attr.nWSizeU = 1;
		    field.Base.Attr.nWSizeD = 1;
		    // The point value of an image field is its height in coordinate units.
		    field.Base.Attr.nPoint = (int)(prop.y2 - prop.y1);			//	ポイントは縦方向で決まる
		    field.Base.Attr.nThreeD = 0;
		    field.Base.Attr.nRoll = (int)prop.rotation;
		    field.Base.Attr.nPitchType = 0;
		    field.Base.Attr.nPitchDot = 0;
		    field.Base.Attr.nColor = getColorIndeces(prop.colorIndex, prop.colorIndexes, false, PageColorBitmap);
		    // Field numbers start at 1, so the field at index nFieldCnt gets nFieldCnt + 1.
		    field.Base.nNo = nFieldCnt + 1;
		    field.Base.strFieldName = prop.name;
		    field.Base.nKeta = 1;
		    field.Base.nEditStyle = 0;
		    field.Base.strEditFormula = "";
		    field.Base.strCalcFormula = "";
		    field.Base.strStr = "";
		    field.Base.strCpy = getStrCpy(prop);
		    field.Base.nZenPitch = -1;
		    field.Base.nType = 3;
		    field.Base.strLnkFldName = "";
		    field.Base.strLinkDelim = "";
		    field.Base.nHanZen = 0;
		    // Empty mask arrays stand in for "no masks" so that readers find arrays of length zero
		    // rather than null.
		    field.MskNo = new int[0];
		    field.MskNoR = new int[0][0];
		    field.Base.nLockFlag = 0;
		    field.Base.nFlag1 = 0;
		    field.Base.nFlag2 = 0;
		    field.Base.nFlag3 = 0;
		    field.Base.nBuffLen = 0;
		    field.Base.strRecName = "";
		    field.Base.strHdrRecName = "";
		    field.Base.strComment = "";
		    field.Base.nBookmarkLevel = 0;//しおりは不要
		    field.fOriginal = 0;	//ビットマップではフィールドを複数保持しない
		    field.nRecordCount = 0;

		    /* 拡張部に値を入れる */
		    field.Extend = new FieldExtendData();
		    field.Extend.iWidth = prop.x2 - prop.x1;
		    field.Extend.iHeight = prop.y2 - prop.y1;
		    field.Extend.iFileName = prop.strFileName;
		    field.Extend.forDraftImage = prop.forDraftImage;
		    field.Extend.commonPage = prop.commonPage;
		    field.Extend.pageFlags = prop.pageFlags;
		    field.Extend.colorIndex = prop.colorIndex;
		    field.Extend.colorIndexes = prop.colorIndexes;
		    field.Extend.strImagePath = getClusteredString(prop.strFileName);
		    field.Extend.rotation = prop.rotation;
		    field.layerNumber = prop.layerNumber;
		    field.visible = prop.visible;
			field.Base.isSearchField = field.isSearchField = prop.isSearchField;

}




	/**
	 * BasicPropBarcodeをFieldDataに変換してFieldに格納。
	 */
	public FieldData convertBarcodeToOldStyle(BasicPropBarcode prop, ItemData parent){
		FieldDataAlloc4Append(1);
	     Fields[nFieldCnt] = new FieldData(this,true);
	     FieldData field = Fields[nFieldCnt];
	     field.parent = parent;

	     //共通部分をセット
	     setFieldDataAsNewStyle(field,prop,false);

	     //  繰り返し
	     field.nRpID = 0;
	     field.nRpCnt = 0;
	     field.nRpDir = 0;
	     field.nRpPitch = 0;
	     field.nRpPitchAmari = 0;
	     // The end position is the start plus the width along the bar direction: x for horizontal
	     // (0), y otherwise.
	     field.pos.nX = (int)prop.x;
	     field.pos.nY = (int)prop.y;
	     if (prop.nDir == 0)	/* 横 */
	         field.nEndPos = (int)(prop.x + prop.width);
	     else
	         field.nEndPos = (int)(prop.y + prop.width);
	     // The buffer is set up for this field's index before the count is raised, so both refer
	     // to the same slot.
	     allocateFieldBuffer(nFieldCnt);
	     field.fCopyReason = 0;
	     field.fValid = 1;
	     nFieldCnt++;
	     return field;
	}

	private void setFieldDataAsNewStyle(FieldData field,
			BasicPropBarcode prop, boolean bStatic) {
		if (bStatic == true)
	    {
	    		field.Base = new FieldBaseData();
	    		field.fMakeBaseData = true;
	    }
	    if (field.nRpCnt > 0)
	        setRepeatInfoToBase(field);
	    int parentDir = checkParentDirection(field.parent);
	    if (fixedX(parentDir) == false)
	        field.pos.nX = (int)prop.x;
	    if (fixedY(parentDir) == false)
	        field.pos.nY = (int)prop.y;
	    // Measured from the position as set above, which for a fixed parent axis is the parent's
	    // value, not prop's.
	    if (prop.nDir == 0)	/* 横 */
	        field.nEndPos = (int)(field.pos.nX + prop.width);
	    else
	        field.nEndPos = (int)(field.pos.nY + prop.width);

	    /* Kind */
	    if (prop.nKind <= 6)
	        field.Base.Attr.nKind = (byte) (10 + prop.nKind);
	    else
	    {
	        switch (prop.nKind)
	        {
	        case 7:
	            field.Base.Attr.nKind = 19;
	            break;
	        case 8:
	            field.Base.Attr.nKind = 20;
	            break;
	        case 9:
	            field.Base.Attr.nKind = 21;
	            break;
	        case 10:
	            field.Base.Attr.nKind = 22;
	            break;
	        case 11:
	            field.Base.Attr.nKind = 23;
	            break;
	        }
	    }
	    if (prop.humanChar)
	        field.Base.Attr.nHanKind = 1;
	    else
	        field.Base.Attr.nHanKind = 0;
	    field.Base.Attr.nHSizeU = 1;
	    field.Base.Attr.nHSizeD = 1;
	    field.Base.Attr.nWSizeU = 1;
	    field.Base.Attr.nWSizeD = 1;
	    field.Base.Attr.nDir = (byte) prop.nDir;
	    field.Base.Attr.nPoint = (int)prop.height;	/* 縦方向は分解能に依存 */
	    // Kind 7 takes its size from the point value in tenths instead of the bar height.
	    if (prop.nKind == 7)
	        field.Base.Attr.nPoint = (int)(prop.point * 10);

	    field.Base.Attr.nThreeD = 0;	/* ここから対応なし */
	    field.Base.Attr.nRoll = 0;
	    field.Base.Attr.nPitchType = 0;
	    field.Base.Attr.nPitchDot = prop.nZenPitch;
	    field.Base.Attr.nColor = getColorIndeces(prop.colorIndex, prop.colorIndexes, false, PageColorBarcode);
	    field.Base.Attr.strHighlightFgColor = prop.strHighlightFgColor;
	    field.Base.Attr.strHighlightBgColor = prop.strHighlightBgColor;
	    field.Base.nNo = nFieldCnt + 1;

	    field.Base.strFieldName = prop.name;
	    field.Base.nKeta = prop.nKeta;
	    field.Base.nEditStyle = 0;
	    field.Base.strEditFormula = prop.strEditFormula;
	    field.Base.strCalcFormula = prop.strCalcFormula;
	    checkExistOldAttrChange(prop.strEditFormula);
	    checkExistOldAttrChange(prop.strCalcFormula);
	    /* バーコードは固定文字列を持たない */
	    field.Base.strStr = "";
	    if (prop.commonPage)
	    {
	        StringBuilder flagString = new StringBuilder(0);
	        // On a common page there is one "1" flag for each of the nPrintCnt print copies.
	        for (int i = 0; i < nPrintCnt; i++)
	            flagString.append("1");
	        field.Base.strCpy = flagString.toString();
	    }
	    else
	        field.Base.strCpy = getCopyFlagString(prop.pageFlags);
	    field.Base.strCpy = getStrCpy(prop);
	    // nZenPitch is stored one lower than the value copied into nPitchDot above.
	    field.Base.nZenPitch = prop.nZenPitch - 1;
	    field.Base.nType = 2;
	    field.Base.strLnkFldName = "";
	    field.Base.nHanZen = 0;
	    field.MskNo = new int [0];
	    field.MskNoR = new int [0][0];
	    field.Base.nLockFlag = 0;
	    field.Base.strLinkDelim = "";
	    int flag1 = 0;
	    // Each option sets its own bit in nFlag1, from 0x0001 for maskFlag up to 0x0400 for
	    // clearPageCount.
	    if (prop.maskFlag)
	        flag1 |= 0x0001;
	    if (prop.suppressLineOnDuplicated)
	        flag1 |= 0x0002;
	    if (prop.groupSuppressFree)
	        flag1 |= 0x0004;
	    if (prop.pageFeed)
	        flag1 |= 0x0008;
	    if (prop.onlyFirstPage)
	        flag1 |= 0x0010;
	    if (prop.onlyLastPage)
	        flag1 |= 0x0020;
	    if (prop.centeringOnDuplicated)
	        flag1 |= 0x0040;
	    if (prop.groupSuppress)
	        flag1 |= 0x0080;
	    if (prop.printLastOfGroup)
	        flag1 |= 0x0100;
	    if (prop.clearAccumulateCount)
	        flag1 |= 0x0200;
	    if (prop.clearPageCount)
	        flag1 |= 0x0400;
	    field.Base.nFlag1 = flag1;
	    // The sign of nFlag2 carries the sort order, e.g. key 3 descending gives -3. nFlag3 keeps
	    // the plain key number.
	    field.Base.nFlag2 = (prop.isDescending ? -1 : 1) * prop.keyNum;
	    field.Base.nFlag3 = prop.keyNum;
	    field.Base.strRecName = prop.strTotalRecName;
	    field.Base.strHdrRecName = prop.strHeaderRecName;
	    field.Base.strComment = prop.strComment;
	    field.Base.nBookmarkLevel = 0;
	    field.Base.nBuffLen = 0;
	    field.fOriginal = 0;	//バーコードではフィールドを複数保持しない
	    field.nRecordCount = 0;

	    field.layerNumber = prop.layerNumber;
	    field.visible = prop.visible;
	    field.barElment = prop.barElment;
		field.isSearchField = prop.isSearchField;
		field.Base.isSearchField = field.isSearchField;

	}

	/*
	 *	GS1 DataBar
	 */
	public FieldData convertGS1DataBarToOldStyle(BasicPropGS1DataBar prop, ItemData parent){
		FieldDataAlloc4Append(1);
	     Fields[nFieldCnt] = new FieldData(this,true);
	     FieldData field = Fields[nFieldCnt];
	     field.parent = parent;

	     //共通部分をセット
	     setFieldDataAsNewStyle(field,prop,false);

	     //  繰り返し
	     field.nRpID = 0;
	     field.nRpCnt = 0;
	     field.nRpDir = 0;
	     field.nRpPitch = 0;
	     field.nRpPitchAmari = 0;
	     field.pos.nX = (int)prop.x;
	     field.pos.nY = (int)prop.y;
	     if (prop.nDir == 0)	/* 横 */
	         field.nEndPos = (int)(prop.x + prop.width);
	     else
	         field.nEndPos = (int)(prop.y + prop.width);
	     allocateFieldBuffer(nFieldCnt);
	     field.fCopyReason = 0;
	     field.fValid = 1;
	     nFieldCnt++;
	     return field;
	}

	/**
	 * バーコードの定義を、旧形式のフィールドの定義にコンバートします。
	 */
	private void setFieldDataAsNewStyle(FieldData target, BasicPropGS1DataBar src, boolean fCreate) {
		if (fCreate) {
			target.Base = new FieldBaseData();
			target.fMakeBaseData = true;
		}

		if (target.nRpCnt > 0) {
			setRepeatInfoToBase(target);
		}

		// Coordinates on an axis that the parent fixes are left as they are; only free axes take
		// the source position.
		int fixedDirection = checkParentDirection(target.parent);

		if (!fixedX(fixedDirection)) {
			target.pos.nX = (int) src.x;
		}
		if (!fixedY(fixedDirection)) {
			target.pos.nY = (int) src.y;
		}

		// nEndPos runs along the print direction: x plus width when nDir is 0, otherwise y plus
		// width.
		if (src.nDir == 0) {
			target.nEndPos = (int) (target.pos.nX + src.width);
		} else {
			target.nEndPos = (int) (target.pos.nY + src.width);
		}

		TextAttribute textAttribute = target.Base.Attr;
		// The barcode kind is stored as 24 plus the source kind, e.g. nKind 2 becomes 26.
		textAttribute.nKind = (byte) (24 + src.nKind);

		if (src.humanChar) {
			textAttribute.nHanKind = 1;
		} else {
			textAttribute.nHanKind = 0;
		}
		if (src.humanChar) {
			textAttribute.nHanKind = 1;
		} else {
			textAttribute.nHanKind = 0;
		}

		textAttribute.nHSizeU = 1;
		textAttribute.nHSizeD = 1;
		textAttribute.nWSizeU = 1;
		textAttribute.nWSizeD = 1;
		textAttribute.nDir = (byte) src.nDir;
		textAttribute.nPoint = (int) src.height;
		textAttribute.nThreeD = 0;
		textAttribute.nRoll = 0;

		textAttribute.nPitchType = 0;
		textAttribute.nPitchDot = 0;

		textAttribute.nColor = getColorIndeces(src.colorIndex, src.colorIndexes, false, this.PageColorBarcode);
		textAttribute.strHighlightFgColor = src.strHighlightFgColor;
		textAttribute.strHighlightBgColor = src.strHighlightBgColor;

		textAttribute.GS1DataBarAttr = new GS1DataBarAttribute();

		GS1DataBarAttribute GS1DataBar = textAttribute.GS1DataBarAttr;
		GS1DataBar.testData = src.testData;
		GS1DataBar.moduleWidth = src.moduleWidth;
		GS1DataBar.moduleHeight = src.moduleHeight;
		GS1DataBar.segmentCount = src.segmentCount;
		GS1DataBar.separatorHeightRatio = src.separatorHeightRatio;
		GS1DataBar.humanCharSize = src.humanCharSize;
		GS1DataBar.humanCharOffset = src.humanCharOffset;
		GS1DataBar.humanCharAlignment = src.humanCharAlignment;
		GS1DataBar.humanCharLF = src.humanCharLF;
		GS1DataBar.composite = src.composite;
		GS1DataBar.dim2ModuleHeightRatio = src.dim2ModuleHeightRatio;
		GS1DataBar.dim2HumanCharLayout = src.dim2HumanCharLayout;
		GS1DataBar.dim2HumanCharAlignment = src.dim2HumanCharAlignment;
		GS1DataBar.dim2HumanCharLF = src.dim2HumanCharLF;
		GS1DataBar.reduceRatio = 1;

		// Field numbers start at 1, one past the current field count.
		target.Base.nNo = nFieldCnt + 1;
		target.Base.strFieldName = src.name;
		target.Base.nKeta = src.nKeta;
		target.Base.nEditStyle = 0;

		target.Base.strEditFormula = src.strEditFormula;
		target.Base.strCalcFormula = src.strCalcFormula;

		checkExistOldAttrChange(src.strEditFormula);
		checkExistOldAttrChange(src.strCalcFormula);

		target.Base.strStr = "";

		// With commonPage the flag string is one "1" per print copy, e.g. nPrintCnt = 3 gives
		// "111"; nPrintCnt = 0 gives "".
		if (src.commonPage) {
			StringBuilder buf = new StringBuilder(0);
			for (int i = 0; i < nPrintCnt; i++) {
				buf.append("1");
			}
			target.Base.strCpy = buf.toString();
		} else {
			target.Base.strCpy = getCopyFlagString(src.pageFlags);
		}

		// This overwrites the strCpy computed just above, so getStrCpy(src) alone decides the
		// stored copy flags.
		target.Base.strCpy = getStrCpy(src);

		target.Base.nZenPitch = 0;
		target.Base.nType = 2;
		target.Base.strLnkFldName = "";
		target.Base.nHanZen = 0;
		target.MskNo = new int[0];
		target.MskNoR = new int[0][];

		target.Base.nLockFlag = 0;
		target.Base.strLinkDelim = "";

		// 出力制御の各設定をビットフラグにまとめる
		int flag1 = 0;
		if (src.maskFlag) {
			flag1 |= 0x1;
		}
		if (src.suppressLineOnDuplicated) {
			flag1 |= 0x2;
		}
		if (src.groupSuppressFree) {
			flag1 |= 0x4;
		}
		if (src.pageFeed) {
			flag1 |= 0x8;
		}
		if (src.onlyFirstPage) {
			flag1 |= 0x10;
		}
		if (src.onlyLastPage) {
			flag1 |= 0x20;
		}
		if (src.centeringOnDuplicated) {
			flag1 |= 0x40;
		}
		if (src.groupSuppress) {
			flag1 |= 0x80;
		}
		if (src.printLastOfGroup) {
			flag1 |= 0x100;
		}
		if (src.clearAccumulateCount) {
			flag1 |= 0x200;
		}
		if (src.clearPageCount) {
			flag1 |= 0x400;
		}
		target.Base.nFlag1 = flag1;

		// nFlag2 carries sort direction in its sign and the key number in its size, e.g. keyNum 3
		// descending gives -3 and ascending gives 3.
		target.Base.nFlag2 = 1;
		target.Base.nFlag2 = src.isDescending ? -1 * target.Base.nFlag2 : target.Base.nFlag2;
		target.Base.nFlag2 = target.Base.nFlag2 * src.keyNum;

		target.Base.nFlag3 = src.keyNum;

		target.Base.strRecName = src.strTotalRecName;
		target.Base.strHdrRecName = src.strHeaderRecName;

		target.Base.strComment = src.strComment;

		target.Base.nBookmarkLevel = 0;
		target.Base.nBuffLen = 0;

		target.fOriginal = 0;
		target.nRecordCount = 0;

		target.layerNumber = src.layerNumber;
		target.visible = src.visible;
		target.isSearchField = src.isSearchField;
		target.Base.isSearchField = target.isSearchField;

	}

	/**
	 * 罫線を旧形式のフォーム共通罫線または罫線にコンバートします。
	 */
	public ItemData convertLineToOldStyle(BasicPropLine data, ItemData parent) {
		// A line flagged common still becomes a form line only if isCommon confirms it for its
		// colours and parent.
		if (data.commonPage) {
			// 共通部品のとき、isCommon()で実際に共通部品かどうか調べる
			if (isCommon(data, PageColorLine, parent)) {
				return convertLineToOldFormLine(data, parent);
			}
		}
		return convertLineToOldLine(data, parent);
	}

	/**
	 * 罫線(line/formLine)を旧形式のフォーム共通罫線または罫線にコンバートします。
	 * （このメソッドでは罫線の件数は増やさない）
	 */
	public ItemData convertLineToOldStyle(AbstractBasicProperties data) {
		ItemData ret = null;

		if (data instanceof BasicPropLine) {
			if (data.commonPage && isCommon(data, PageColorLine, null)) {
				ret = convertLineToOldFormLine((BasicPropLine) data, null);
				// convertLineToOldFormLine always increments nFormLineCnt; decrementing here
				// leaves the count as it was, so the next conversion reuses the same slot.
				nFormLineCnt--;
			} else {
				ret = convertLineToOldLine((BasicPropLine) data, null);
				// convertLineToOldLine always increments nLineCnt; decrementing here leaves the
				// line count unchanged.
				nLineCnt--;
			}
		}
		return ret;
	}

	/**
	 * 罫線を旧形式のフォーム共通罫線にコンバートします。
	 */
	public FormLine convertLineToOldFormLine(BasicPropLine data, ItemData parent) {

		// Ensures FormLines has room for one more entry before FormLines[nFormLineCnt] is written.
		FormLineAlloc4Append(1);

		// The new line goes at slot nFormLineCnt and the counter is advanced only on return, so
		// the returned element is the one just filled and the count grows by exactly one.
		FormLines[nFormLineCnt] = new FormLine(this);
		FormLines[nFormLineCnt].parent = parent;

		setFormLineAsNewStyle(FormLines[nFormLineCnt], data, false);

		return FormLines[nFormLineCnt++];

	}

	/**
	 * 罫線を旧形式のフォーム共通罫線にコンバートします。
	 */
	private void setFormLineAsNewStyle(FormLine target, BasicPropLine src, boolean fCreate) {
		if (fCreate) {
			target.Attr = new LineAttribute();
		}

		target.Start.nX = (int) src.x1;
		target.Start.nY = (int) src.y1;
		target.End.nX = (int) src.x2;
		target.End.nY = (int) src.y2;

		target.Attr.nKind = (byte) src.lineType;

		// Widths 0 to 5 become a width index of 1 to 6 with nThickKind 0; from 6 up, the dot width
		// is used with nThickKind 1.
		if (src.lineWidth < 6) {
			target.Attr.nWidth = (byte) (src.lineWidth + 1);
			target.Attr.nThickKind = 0;
		} else {
			target.Attr.nWidth = (byte) src.lineWidthDot;
			target.Attr.nThickKind = 1;
		}

		target.Attr.nColor = getColorIndeces(src.colorIndex, src.colorIndexes, true, this.PageColorLine);

		target.Extend = new LineExtendData();

		target.Extend.name = src.name;
		target.Extend.lineWidthDot = src.lineWidthDot;
		target.Extend.arrowPos = src.arrowPos;
		target.Extend.arrowSide = src.arrowSide;
		target.Extend.arrowType = src.arrowType;
		target.Extend.arrowAngle = src.arrowAngle;
		target.Extend.arrowSize = src.arrowSize;
		target.Extend.curvePattern = src.curvePattern;
		target.Extend.curveTileType = src.curveTileType;
		target.Extend.curveTileLineDist = (int) src.curveTileLineDist;
		target.Extend.curveTileLineWidth = (int) src.curveTileLineWidth;
		target.Extend.colorIndex = src.colorIndex;
		target.Extend.colorIndexes = src.colorIndexes;
		target.Extend.curveColor2 = src.curveColor2;
		target.fMakeExtendData = true;
		target.layerNumber = src.layerNumber;
		target.visible = src.visible;

	}

	/**
	 * 罫線(line/formLine)を旧形式の罫線にコンバートします。
	 */
	public LineData convertLineToOldLine(BasicPropLine data, ItemData parent) {

		LineDataAlloc4Append(1);

		// The true argument and the position written after setLineDataAsNewStyle set all four
		// coordinates even on axes the parent fixes.
		Lines[nLineCnt] = new LineData(this, true);
		Lines[nLineCnt].parent = parent;

		setLineDataAsNewStyle(Lines[nLineCnt], data, false);

		Lines[nLineCnt].Start.nX = (int) data.x1;
		Lines[nLineCnt].End.nX = (int) data.x2;

		Lines[nLineCnt].Start.nY = (int) data.y1;
		Lines[nLineCnt].End.nY = (int) data.y2;

		Lines[nLineCnt].fCopyReason = 0;
		Lines[nLineCnt].fValid = 1;

		return Lines[nLineCnt++];
	}

	/**
	 * 罫線を旧形式の罫線にコンバートします。
	 */
	private void setLineDataAsNewStyle(LineData target, BasicPropLine src, boolean fCreate) {
		if (fCreate) {
			target.Base = new LineBaseData();
			target.fMakeBaseData = true;
		}

		int fixedDirection = checkParentDirection(target.parent);

		if (!fixedX(fixedDirection)) {
			target.Start.nX = (int) src.x1;
			target.End.nX = (int) src.x2;
		}
		if (!fixedY(fixedDirection)) {
			target.Start.nY = (int) src.y1;
			target.End.nY = (int) src.y2;
		}

		target.Base.Attr.nKind = (byte) src.lineType;

		if (src.lineWidth < 6) {
			target.Base.Attr.nWidth = (byte) (src.lineWidth + 1);
			target.Base.Attr.nThickKind = 0;
		} else {
			target.Base.Attr.nWidth = (byte) src.lineWidthDot;
			target.Base.Attr.nThickKind = 1;
		}

		target.Base.Attr.nCaps = 0;
		target.Base.Attr.nLog = 0;
		target.Base.Attr.nColor = getColorIndeces(src.colorIndex, src.colorIndexes, false, this.PageColorLine);
		target.Base.strCpy = getCopyFlagString(src.pageFlags);

		target.fFixDraw = 0;
		// SaveEnd starts at -9999 on both axes.
		target.SaveEnd.nX = -9999;
		target.SaveEnd.nY = -9999;

		target.Extend = new LineExtendData();

		target.Extend.name = src.name;
		target.Extend.lineWidthDot = src.lineWidthDot;
		target.Extend.arrowPos = src.arrowPos;
		target.Extend.arrowSide = src.arrowSide;
		target.Extend.arrowType = src.arrowType;
		target.Extend.arrowAngle = (int) src.arrowAngle;
		target.Extend.arrowSize = src.arrowSize;
		target.Extend.curvePattern = src.curvePattern;
		target.Extend.curveTileType = src.curveTileType;
		target.Extend.curveTileLineDist = (int) src.curveTileLineDist;
		target.Extend.curveTileLineWidth = (int) src.curveTileLineWidth;
		target.Extend.pageFlags = src.pageFlags;
		target.Extend.colorIndex = src.colorIndex;
		target.Extend.colorIndexes = src.colorIndexes;
		target.Extend.curveColor2 = src.curveColor2;
		target.fMakeExtendData = true;
		target.layerNumber = src.layerNumber;
		target.visible = src.visible;
	}

	/**
	 * 四角形の一辺を旧形式の罫線にコンバートします。
	 */
	private void setLineDataAsNewStyle(LineData target, BasicPropBox src, boolean fCreate) {
		if (fCreate) {
			target.Base = new LineBaseData();
		}

		int fixedDirection = checkParentDirection(target.parent);

		if (!fixedX(fixedDirection)) {
			// nEdgePos picks the box side: 0 uses y1 for both ends, 1 uses y2 for both ends, 2
			// uses x1 for both ends, 3 uses x2 for both ends; the other axis spans from the first
			// coordinate to the second.
			target.Start.nX = (int) (target.nEdgePos != 3 ? src.x1 : src.x2);
			target.End.nX = (int) (target.nEdgePos != 2 ? src.x2 : src.x1);
		}
		if (!fixedY(fixedDirection)) {
			target.Start.nY = (int) (target.nEdgePos != 1 ? src.y1 : src.y2);
			target.End.nY = (int) (target.nEdgePos != 0 ? src.y2 : src.y1);
		}
		target.Base.Attr.nKind = (byte) src.lineType;

		if (src.lineWidth < 6) {
			target.Base.Attr.nWidth = (byte) (src.lineWidth + 1);
			target.Base.Attr.nThickKind = 0;
		} else {
			target.Base.Attr.nWidth = (byte) src.lineWidthDot;
			target.Base.Attr.nThickKind = 1;
		}

		target.Base.Attr.nCaps = 0;
		target.Base.Attr.nLog = 0;
		target.Base.Attr.nColor = getColorIndeces(src.colorIndex, src.colorIndexes, false, this.PageColorLine);
		target.Base.strCpy = getCopyFlagString(src.pageFlags);

		target.fFixDraw = 0;
		target.SaveEnd.nX = -9999;
		target.SaveEnd.nY = -9999;

		target.Extend = new LineExtendData();

		target.Extend.name = src.name;
		target.Extend.lineWidthDot = src.lineWidthDot;
		// Box edges carry no arrows, so all arrow settings are zero.
		target.Extend.arrowPos = 0;
		target.Extend.arrowSide = 0;
		target.Extend.arrowType = 0;
		target.Extend.arrowAngle = 0;
		target.Extend.arrowSize = 0;
		target.Extend.curvePattern = src.curvePattern;
		target.Extend.curveTileType = src.curveTileType;
		target.Extend.curveTileLineDist = (int) src.curveTileLineDist;
		target.Extend.curveTileLineWidth = (int) src.curveTileLineWidth;
		target.Extend.pageFlags = src.pageFlags;
		target.Extend.colorIndex = src.colorIndex;
		target.Extend.colorIndexes = src.colorIndexes;
		target.Extend.curveColor2 = src.curveColor2;
		target.fMakeExtendData = true;
		target.layerNumber = src.layerNumber;
		target.visible = src.visible;
	}

	/**
	 * 四角形を旧形式の四角形にコンバートします。
	 */
	public ItemData convertBoxToOldStyle(BasicPropBox framebox, ItemData parent) {
		boolean isForSubForm = false;
		int[] colorIndex = PageColorBoxLine;
		int[] paintColorIndex = PageColorBoxPaint;

		if (parent != null) {
			if (parent.original instanceof BasicPropSubForm) {
				if (framebox.forSubFormOrRecord) {
					isForSubForm = true;
					colorIndex = PageColorSubForm;
					// Subform frames have no paint colour array, so null is passed to isCommonF.
					paintColorIndex = null;
					((BasicPropSubForm) parent.original).framebox = framebox;
					((BasicPropSubForm) parent.original.org).framebox = (BasicPropBox) framebox.org;
					((SubForm) parent).Box = convertBoxToOldReportBoxDef(framebox, parent);
				}
			} else if (parent.original instanceof BasicPropRecord) {
				if (framebox.forSubFormOrRecord) {
					isForSubForm = true;
					colorIndex = PageColorRecordLine;
					paintColorIndex = PageColorRecordPaint;
					((BasicPropRecord) parent.original).framebox = framebox;
					((BasicPropRecord) parent.original.org).framebox = (BasicPropBox) framebox.org;
					((RecordData) parent).Box = convertBoxToOldReportBoxDef(framebox, parent);
					// Record hatch settings are copied from the frame box before the record's line
					// and paint colours are overwritten with the record palettes.
					setRecordHatch(framebox, (RecordData) parent);
					((RecordData) parent).Box.nLineColor = getColorIndeces(framebox.colorIndex, framebox.colorIndexes,
							false, this.PageColorRecordLine);
					((RecordData) parent).Box.nPaintColor = getColorIndeces(framebox.paintColorIndex,
							framebox.paintColorIndexes,
							false,
							this.PageColorRecordPaint);
				}
			}
		}
		// Boxes that belong to a subform or record are never treated as form-common parts, so the
		// later isCommon checks are skipped for them.
		if ((parent instanceof SubForm) || (parent instanceof RecordData)) {
			framebox.commonPage = false;
		}
		// A box becomes a form-common box only when it is flagged common and both its line colours
		// and its paint colours pass the per-page checks.
		boolean commonPage = framebox.commonPage
				&& isCommon(framebox, colorIndex, parent)
				&& isCommonF(framebox, paintColorIndex, parent);
		ItemData fbox = null;
		if (commonPage) {
			fbox = convertBoxToOldFormBox(framebox, parent);
		} else {
			// 共通部品ではないとき
			fbox = convertBoxToOldBox(framebox, parent);
		}

		// A box taken over as a subform or record frame is marked incompatibleonly.
		if (isForSubForm) {
			fbox.incompatibleonly = true;
		}

		return fbox;

	}

	/**
	 * RecordDataの網掛け設定
	 */
	private void setRecordHatch(BasicPropBox framebox, RecordData parentData) {
		parentData.fPaint = (byte) framebox.fillingType;
		switch (framebox.fillingType) {
			case 0:
				parentData.nHatch = 0;
				break;
			case 1:
				parentData.nHatch = 17;
				// Gray-scale fill stores grayScaleType times grayScaleMultiplyer as a byte, so
				// products above 127 wrap.
				parentData.nPercentage = (byte) (framebox.grayScaleType * grayScaleMultiplyer);
				break;
			case 2:
				parentData.nHatch = 17;
				parentData.nPercentage = (byte) 0;
				break;
			case 3:
				// Tile types 0 to 5 map to hatch 2 to 7, 6 to 11 map to hatch 18 to 23, and any
				// other value becomes 100.
				if (framebox.lineTileType >= 0 && framebox.lineTileType <= 5) {
					parentData.nHatch = (byte) (framebox.lineTileType + 2);
				} else if (framebox.lineTileType >= 6 && framebox.lineTileType <= 11) {
					parentData.nHatch = (byte) (framebox.lineTileType + 12);
				} else {
					parentData.nHatch = 100;
					break;
				}
				break;
			default:
				parentData.nHatch = 100;
				break;
		}
	}

	/**
	 * 四角形を、旧形式の四角形にコンバートします。
	 * （このメソッドでは四角形の件数は増やさない）
	 */
	public ItemData convertBoxToOldStyle(AbstractBasicProperties data) {
		ItemData ret = null;

		if (data instanceof BasicPropBox) {
			int[] bgLineColorIndex = PageColorBoxLine;
			int[] bgPaintColorIndex = PageColorBoxPaint;

			if (data.commonPage && isCommon(data, bgLineColorIndex, null) && isCommonF(data, bgPaintColorIndex, null)) {
				ret = convertBoxToOldFormBox((BasicPropBox) data, null);
				// convertBoxToOldFormBox is expected to advance nFormBoxCnt; this undoes that so
				// the box count does not grow.
				nFormBoxCnt--;
			} else {
				ret = convertBoxToOldBox((BasicPropBox) data, null);
				// Undoes the box-count increment made by convertBoxToOldBox.
				nBoxCnt--;
			}
		}

		return ret;

	}

	/**
	 * 四角形を旧形式の定義ボックスにコンバートします。
	 * 四角形以外のときは null を返します。
	 */
	public ReportBoxDef convertBoxToOldReportBoxDef(AbstractBasicProperties data, ItemData parent) {
		ReportBoxDef boxdef = null;

		if (data instanceof BasicPropBox) {
			boxdef = convertBoxToOldReportBoxDef((BasicPropBox) data, parent);
		}

		return boxdef;

	}

	/**
	 * 四角形を旧形式の定義ボックスにコンバートします。
	 */
	private ReportBoxDef convertBoxToOldReportBoxDef(BasicPropBox data, ItemData parent) {
		ReportBoxDef boxdef = null;

		// An existing Box on a subform or record parent is reused and updated in place; a new
		// ReportBoxDef is made only when there is none.
		if (parent instanceof SubForm) {
			boxdef = ((SubForm) parent).Box;
		} else if (parent instanceof RecordData) {
			boxdef = ((RecordData) parent).Box;
		}
		if (boxdef == null) {
			boxdef = new ReportBoxDef();
		}

		setReportBoxDefAsNewStyle(boxdef, data);

		// parent is dereferenced without a check, so this method needs a non-null parent whose
		// original is set; the box colours come from that properties object, not from data.
		AbstractBasicProperties p = parent.original;
		boxdef.nLineColor = getColorIndeces(p.colorIndex, p.colorIndexes, false, this.PageColorBoxLine);
		boxdef.nPaintColor = getColorIndeces(p.paintColorIndex,
				p.paintColorIndexes,
				false,
				this.PageColorBoxPaint);

		// 親がレコードの場合は、レコードに情報を設定
		// （つまり、親がサブフォームか、もしくは無い場合は、何もしない）
		if (parent instanceof RecordData) {
			RecordData rdata = (RecordData) parent;
			rdata.fPaint = (byte) data.fillingType;
			switch (data.fillingType) {
				case 0:
					rdata.nHatch = 0;
					break;
				case 1:
					rdata.nHatch = 17;
					rdata.nPercentage = (byte) (data.grayScaleType * grayScaleMultiplyer);
					break;
				case 2:
					rdata.nHatch = 17;
					rdata.nPercentage = (byte) 0;
					break;
				case 3:
					// Unlike setRecordHatch, a tile type outside 0 to 11 leaves nHatch unchanged
					// here instead of setting 100.
					if (data.lineTileType >= 0 && data.lineTileType <= 5) {
						rdata.nHatch = (byte) (data.lineTileType + 2);
					} else if (data.lineTileType >= 6 && data.lineTileType <= 11) {
						rdata.nHatch = (byte) (data.lineTileType + 12);
					}
					break;
				default:
					rdata.nHatch = 100;
					break;
			}
		}

		return boxdef;
	}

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
		if (box.pageFlags != null && box.pageFlags.length > 0) 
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
		boxData.Extend.colorIndex = box.colorIndex;
		boxData.Extend.colorIndexes = box.colorIndexes;
		boxData.Extend.paintColorIndex = box.paintColorIndex;
		boxData.Extend.paintColorIndexes = box.paintColorIndexes;

		//差込相手の種類と複写するページ
		boxData.Extend.parentType = box.parentType;
		boxData.Extend.pageFlags = box.pageFlags;

	}

    /**
     * Maps bprqr.kind to one of the older storage arrays: 0 QR, 1 MaxiCode, 2 PDF417, 3
     * DataMatrix. Any other kind adds nothing and returns null.
     */
    public ItemData convertQRCodeToOldStyle(BasicPropQRCode bprqr, ItemData parent) {
        ItemData item = null;
        switch (bprqr.kind) {
        case 0:
            item = convertQRCodeToOldQRCode(bprqr, parent);
            break;
        case 1:
            item = convertQRCodeToOldMaxiCode(bprqr, parent);
            break;
        case 2:
            item = convertQRCodeToOldPDF417Code(bprqr, parent);
            break;
        case 3:
            item = convertQRCodeToOldDataMatrixCode(bprqr, parent);
            break;
        }
        return item;
    }
    
    public ItemData convertQRCodeToOldQRCode(BasicPropQRCode bprQr,
            ItemData parent) {
        // Grows QRCodes so that index nQRCodeCnt exists before it is written.
        QRCodeAlloc4Append(1);
        QRCodes[nQRCodeCnt] = new QRCodeData(this, true);
        QRCodeData qrCodeData = QRCodes[nQRCodeCnt];

        qrCodeData.parent = parent;
        // Called with createCommon false, so no new Base is made and qrCodeData.Base must already
        // be set by the QRCodeData constructor, or every Base write below fails.
        setQRCodeDataAsNewStyle(qrCodeData, bprQr, false);
        // Position is written again after the setter, so the raw x and y win even when fixedX or
        // fixedY kept the setter from writing them.
        qrCodeData.pos.nX = (int) bprQr.x;
        qrCodeData.pos.nY = (int) bprQr.y;

        qrCodeData.fCopyReason = 0;
        qrCodeData.fValid = 1;   // true
        // The count goes up only after the element is filled, so nQRCodeCnt always names the next
        // free slot for the next append.
        nQRCodeCnt++;
        return qrCodeData;
    }

    private void setQRCodeDataAsNewStyle(QRCodeData qrCodeData,
            BasicPropQRCode bprQr, boolean createCommon) {
        qrCodeData.name = bprQr.name;
        int direction = checkParentDirection(qrCodeData.parent);
        if (!fixedX(direction)) {
            qrCodeData.pos.nX =  (int)bprQr.x;
        }
        if (!fixedY(direction)) {
            qrCodeData.pos.nY =  (int)bprQr.y;
        }
        // keep the creation method of an existing base across re-creation
        int method = 1;
        boolean exist = false;
        if (qrCodeData.Base != null) {
            method = qrCodeData.Base.nCreationMethod;
            exist = true;
        }
        // Only when createCommon is true is a new Base made and marked as owned via fMakeBaseData;
        // otherwise the existing Base is changed in place.
        if (createCommon) {
            qrCodeData.Base = new QRCodeBaseData();
            qrCodeData.fMakeBaseData = true;
        }
        if (exist) {
            qrCodeData.Base.nCreationMethod = method;
        }
        
        qrCodeData.Base.nWidth = (int)bprQr.width;
        // Height is taken from width as well, so the stored symbol is always square; bprQr.height
        // is not read here.
        qrCodeData.Base.nHeight = (int)bprQr.width;
        // model is 0-based in the source and 1-based in the stored data, so model 0 is stored as
        // 1.
        qrCodeData.Base.nModelNum = bprQr.model + 1;
        qrCodeData.Base.nErrLevel = bprQr.errorLevel;
        qrCodeData.Base.nCellAdjust = bprQr.adjustCellSize;
        qrCodeData.Base.nRotate = bprQr.rotation;
        qrCodeData.Base.nColumnHeader = evalBooleanToByte(bprQr.outputHeader);
        qrCodeData.Base.nKind = evalBooleanToByte(bprQr.headerOneTime);

        String destDelimiter = bprQr.strDelimiter;
        // Known delimiter names set nDelimiter in the helper; anything else becomes code 3 and
        // keeps the raw text in strDelimiter.
        if (!setQRCodeDelimiter(destDelimiter, qrCodeData)) {
            qrCodeData.Base.nDelimiter = 3; // その他のデリミタ
            qrCodeData.Base.strDelimiter = destDelimiter;
        }
        
        String destEncloser = bprQr.strEncloser;
        // The helper only handles the localized "none" word; quote characters are mapped below.
        boolean setEncloser = setQRCodeEncloser(destEncloser, qrCodeData);
        if (!setEncloser) {
            if (destEncloser.equals("\"")) {
                qrCodeData.Base.nEncloseChar = 1;
            } else if (destEncloser.equals("'")) {
                qrCodeData.Base.nEncloseChar = 2;
            } else if (destEncloser.length() > 0) {
                // Any other encloser is kept as the code of its first character, e.g. "#" gives
                // 35; a longer text keeps only its first character.
                qrCodeData.Base.nEncloseChar = destEncloser.charAt(0);
            } else {
                // An empty encloser is treated like "none".
                qrCodeData.Base.nEncloseChar = 0;
            }
        }
        String destRowEndCode = bprQr.strLFCodeRow;
        // Matching ignores case, so "crlf" gives 3. A value not listed leaves nLineDelimLine as it
        // was.
        if (destRowEndCode.equalsIgnoreCase("")) { // なし
            qrCodeData.Base.nLineDelimLine = 0;
        } else if (destRowEndCode.equalsIgnoreCase("CR")) { // CR
            qrCodeData.Base.nLineDelimLine = 1;
        } else if (destRowEndCode.equalsIgnoreCase("LF")) { // LF
            qrCodeData.Base.nLineDelimLine = 2;
        } else if (destRowEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            qrCodeData.Base.nLineDelimLine = 3;
        }
        String destEndCode = bprQr.strLFCodeLast;
        // Same mapping as the row end code: none 0, CR 1, LF 2, CRLF 3. Unknown text leaves the
        // old value.
        if (destEndCode.equalsIgnoreCase("")) { // なし
            qrCodeData.Base.nLineDelimEnd = 0;
        } else if (destEndCode.equalsIgnoreCase("CR")) { // CR
            qrCodeData.Base.nLineDelimEnd = 1;
        } else if (destEndCode.equalsIgnoreCase("LF")) { // LF
            qrCodeData.Base.nLineDelimEnd = 2;
        } else if (destEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            qrCodeData.Base.nLineDelimEnd = 3;
        }
        qrCodeData.Base.nFieldIndex = getFieldIndices(bprQr.strFields);
        qrCodeData.Base.strCopyFlags = getStrCpy(bprQr);
        qrCodeData.Base.onlyInRecord = bprQr.onlyInRecord;
        // limitLevel is only worked out for items limited to the record; otherwise it keeps its
        // prior value.
        if (bprQr.onlyInRecord) {
            qrCodeData.Base.limitLevel = getLimitLevel(qrCodeData);
        }
        qrCodeData.layerNumber = bprQr.layerNumber;
        qrCodeData.visible = bprQr.visible;

        // Each symbol kind reads its own bit of d2barOutputMode: QR 1, MaxiCode 2, PDF417 4,
        // DataMatrix 8.
        qrCodeData.Base.outputNull = (d2barOutputMode & 1) != 0;
        
        qrCodeData.Base.version = bprQr.version;
        qrCodeData.Base.strLinkQRCode = bprQr.strLinkQRCode;
        // Marks the item as not yet processed so later passes handle it.
        qrCodeData.setProcessed(false);
    }
    
    /**
     * Returns true only when dest is a known name. A null or "Japan" country matches the Japanese
     * names; any other country matches the English ones. "TAB" is accepted in both.
     */
    private boolean setQRCodeDelimiter(String dest, QRCodeData qrCodeData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                qrCodeData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("\u30ab\u30f3\u30de")) { // カンマ
                qrCodeData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                qrCodeData.Base.nDelimiter = 2;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                qrCodeData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("Comma")) { // カンマ
                qrCodeData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                qrCodeData.Base.nDelimiter = 2;
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Only the "none" word for the current country is matched here; true means nEncloseChar is set
     * to 0.
     */
    private boolean setQRCodeEncloser(String dest, QRCodeData qrCodeData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                qrCodeData.Base.nEncloseChar = 0;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                qrCodeData.Base.nEncloseChar = 0;
                result = true;
            }
        }
        return result;
    }
    
    public ItemData convertQRCodeToOldMaxiCode(BasicPropQRCode bprMaxi,
            ItemData parent) {
        MaxiCodeAlloc4Append(1);
        MaxiCodes[nMaxiCodeCnt] = new MaxiCodeData(this, true);
        MaxiCodeData maxiCodeData = MaxiCodes[nMaxiCodeCnt];

        maxiCodeData.parent = parent;
        // Base must already exist, since createCommon is false; position is then forced from x and
        // y as for QR.
        setMaxiCodeDataAsNewStyle(maxiCodeData, bprMaxi, false);
        maxiCodeData.pos.nX = (int) bprMaxi.x;
        maxiCodeData.pos.nY = (int) bprMaxi.y;

        maxiCodeData.fCopyReason = 0;
        maxiCodeData.fValid = 1;   // true
        nMaxiCodeCnt++;
        return maxiCodeData;
    }
    
    private void setMaxiCodeDataAsNewStyle(MaxiCodeData maxiCodeData,
            BasicPropQRCode bprMaxi, boolean createCommon) {
        maxiCodeData.name = bprMaxi.name;
        int direction = checkParentDirection(maxiCodeData.parent);
        if (!fixedX(direction)) {
            maxiCodeData.pos.nX =  (int)bprMaxi.x;
        }
        if (!fixedY(direction)) {
            maxiCodeData.pos.nY =  (int)bprMaxi.y;
        }
        // Unlike the QR setter, nCreationMethod is not kept here when Base is replaced.
        if (createCommon) {
            maxiCodeData.Base = new MaxiCodeBaseData();
            maxiCodeData.fMakeBaseData = true;
        }
        
        maxiCodeData.Base.nWidth = (int)bprMaxi.width;
        // As with QR, height is copied from width, giving a square MaxiCode symbol.
        maxiCodeData.Base.nHeight = (int)bprMaxi.width;
        maxiCodeData.Base.nErrLevel = bprMaxi.errorLevel;
        maxiCodeData.Base.nCellAdjust = bprMaxi.adjustCellSize;
        maxiCodeData.Base.nRotate = bprMaxi.rotation;
        // symbolCombination is stored as 1 or 0.
        maxiCodeData.Base.nAppend = bprMaxi.symbolCombination ? 1 : 0;
        maxiCodeData.Base.nColumnHeader = evalBooleanToByte(bprMaxi.outputHeader);
        maxiCodeData.Base.nKind = evalBooleanToByte(bprMaxi.headerOneTime);

        String destDelimiter = bprMaxi.strDelimiter;
        if (!setMaxiCodeDelimiter(destDelimiter, maxiCodeData)) {
            maxiCodeData.Base.nDelimiter = 3; // その他のデリミタ
            maxiCodeData.Base.strDelimiter = destDelimiter;
        }
        
        String destEncloser = bprMaxi.strEncloser;
        boolean setEncloser = setMaxiCodeEncloser(destEncloser, maxiCodeData);
        if (!setEncloser) {
            if (destEncloser.equals("\"")) {
                maxiCodeData.Base.nEncloseChar = 1;
            } else if (destEncloser.equals("'")) {
                maxiCodeData.Base.nEncloseChar = 2;
            } else if (destEncloser.length() > 0) {
                maxiCodeData.Base.nEncloseChar = destEncloser.charAt(0);
            } else {
                maxiCodeData.Base.nEncloseChar = 0;
            }
        }
        String destRowEndCode = bprMaxi.strLFCodeRow;
        if (destRowEndCode.equalsIgnoreCase("")) { // なし
            maxiCodeData.Base.nLineDelimLine = 0;
        } else if (destRowEndCode.equalsIgnoreCase("CR")) { // CR
            maxiCodeData.Base.nLineDelimLine = 1;
        } else if (destRowEndCode.equalsIgnoreCase("LF")) { // LF
            maxiCodeData.Base.nLineDelimLine = 2;
        } else if (destRowEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            maxiCodeData.Base.nLineDelimLine = 3;
        }
        String destEndCode = bprMaxi.strLFCodeLast;
        if (destEndCode.equalsIgnoreCase("")) { // なし
            maxiCodeData.Base.nLineDelimEnd = 0;
        } else if (destEndCode.equalsIgnoreCase("CR")) { // CR
            maxiCodeData.Base.nLineDelimEnd = 1;
        } else if (destEndCode.equalsIgnoreCase("LF")) { // LF
            maxiCodeData.Base.nLineDelimEnd = 2;
        } else if (destEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            maxiCodeData.Base.nLineDelimEnd = 3;
        }
        // field indices are stored 1-based; 0 means no field
        maxiCodeData.Base.nCountryCodeField = 0;
        for (int i = 0; i < nFieldCnt; i++) {
            if (Fields[i].Base.strFieldName.equals(bprMaxi.strCountryField)) {
                maxiCodeData.Base.nCountryCodeField = i+1;
                break;
            }
        }
        maxiCodeData.Base.nPostalCodeField = 0;
        for (int i = 0; i < nFieldCnt; i++) {
            if (Fields[i].Base.strFieldName.equals(bprMaxi.strPostalField)) {
                maxiCodeData.Base.nPostalCodeField = i+1;
                break;
            }
        }
        maxiCodeData.Base.nServiceClassField = 0;
        for (int i = 0; i < nFieldCnt; i++) {
            if (Fields[i].Base.strFieldName.equals(bprMaxi.strServiceClassField)) {
                maxiCodeData.Base.nServiceClassField = i+1;
                break;
            }
        }
        
        maxiCodeData.Base.nFieldIndex = getFieldIndices(bprMaxi.strFields);
        maxiCodeData.Base.strCopyFlags = getStrCpy(bprMaxi);
        maxiCodeData.Base.onlyInRecord = bprMaxi.onlyInRecord;
        if (bprMaxi.onlyInRecord) {
            maxiCodeData.Base.limitLevel = getLimitLevel(maxiCodeData);
        }
        maxiCodeData.layerNumber = bprMaxi.layerNumber;
        maxiCodeData.visible = bprMaxi.visible;
        
        maxiCodeData.Base.outputNull = (d2barOutputMode & 2) != 0;
        
        maxiCodeData.Base.strLinkQRCode = bprMaxi.strLinkQRCode;
        maxiCodeData.setProcessed(false);           
    }

    /**
     * Same rule as the QR delimiter lookup: true only for a known name in the current country's
     * language.
     */
    private boolean setMaxiCodeDelimiter(String dest, MaxiCodeData maxiCodeData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                maxiCodeData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("\u30ab\u30f3\u30de")) { // カンマ
                maxiCodeData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                maxiCodeData.Base.nDelimiter = 2;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                maxiCodeData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("Comma")) { // カンマ
                maxiCodeData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                maxiCodeData.Base.nDelimiter = 2;
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Matches only the localized "none" word and sets encloser code 0.
     */
    private boolean setMaxiCodeEncloser(String dest, MaxiCodeData maxiCodeData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                maxiCodeData.Base.nEncloseChar = 0;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                maxiCodeData.Base.nEncloseChar = 0;
                result = true;
            }
        }
        return result;
    }
    
    public ItemData convertQRCodeToOldPDF417Code(BasicPropQRCode bprQR, ItemData parent) {
        PDF417CodeAlloc4Append(1);
        PDF417Codes[nPDF417CodeCnt] = new PDF417Data(this, true);
        PDF417Data pDF417Data = PDF417Codes[nPDF417CodeCnt];

        pDF417Data.parent = parent;
        // Base must already exist, since createCommon is false; position is then forced from x and
        // y as for QR.
        setPDF417DataAsNewStyle(pDF417Data, bprQR, false);
        pDF417Data.pos.nX = (int) bprQR.x;
        pDF417Data.pos.nY = (int) bprQR.y;

        pDF417Data.fCopyReason = 0;
        pDF417Data.fValid = 1;   // true
        nPDF417CodeCnt++;
        return pDF417Data;
    }
    
    private void setPDF417DataAsNewStyle(PDF417Data pDF417Data,
            BasicPropQRCode bprQR, boolean createCommon) {
        pDF417Data.name = bprQR.name;
        int direction = checkParentDirection(pDF417Data.parent);
        if (!fixedX(direction)) {
            pDF417Data.pos.nX =  (int)bprQR.x;
        }
        if (!fixedY(direction)) {
            pDF417Data.pos.nY =  (int)bprQR.y;
        }
        if (createCommon) {
            pDF417Data.Base = new PDF417BaseData();
            pDF417Data.fMakeBaseData = true;
        }

        pDF417Data.Base.nRotate = bprQR.rotation;
        // Rotation codes 0 and 2 keep width and height; other codes swap them, so a 1 by 3 source
        // stored with rotation 1 becomes width 3, height 1.
        if (bprQR.rotation == 0 || bprQR.rotation == 2) {
            pDF417Data.Base.nWidth = (int)bprQR.width;
            pDF417Data.Base.nHeight = (int)bprQR.height;
        } else {
            pDF417Data.Base.nWidth = (int)bprQR.height;
            pDF417Data.Base.nHeight = (int)bprQR.width;
        }
        pDF417Data.Base.nErrLevel = bprQR.errorLevel;
        pDF417Data.Base.nCellAdjust = bprQR.adjustCellSize;
        pDF417Data.Base.nColumnHeader = evalBooleanToByte(bprQR.outputHeader);

        String destDelimiter = bprQR.strDelimiter;
        if (!setPDF417Delimiter(destDelimiter, pDF417Data)) {
            pDF417Data.Base.nDelimiter = 3; // その他のデリミタ
            pDF417Data.Base.strDelimiter = destDelimiter;
        }
        pDF417Data.Base.strCopyFlags = getStrCpy(bprQR);
        
        String destEncloser = bprQR.strEncloser;
        boolean setEncloser = setPDF417Encloser(destEncloser, pDF417Data);
        if (!setEncloser) {
            if (destEncloser.equals("\"")) {
                pDF417Data.Base.nEncloseChar = 1;
            } else if (destEncloser.equals("'")) {
                pDF417Data.Base.nEncloseChar = 2;
            } else if (destEncloser.length() > 0) {
                pDF417Data.Base.nEncloseChar = destEncloser.charAt(0);
            } else {
                pDF417Data.Base.nEncloseChar = 0;
            }
            
        }

        String destRowEndCode = bprQR.strLFCodeRow;
        // Unlike the other kinds, the "none" case is matched on the text "null", in any case; an
        // empty string fits no branch and leaves nLineDelimLine as it was.
        if (destRowEndCode.equalsIgnoreCase("null")) { // なし
            pDF417Data.Base.nLineDelimLine = 0;
        } else if (destRowEndCode.equalsIgnoreCase("CR")) { // CR
            pDF417Data.Base.nLineDelimLine = 1;
        } else if (destRowEndCode.equalsIgnoreCase("LF")) { // LF
            pDF417Data.Base.nLineDelimLine = 2;
        } else if (destRowEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            pDF417Data.Base.nLineDelimLine = 3;
        }
        String destEndCode = bprQR.strLFCodeLast;
        // Same rule for the end code: only "null" maps to 0, and an empty string changes nothing.
        if (destEndCode.equalsIgnoreCase("null")) { // なし
            pDF417Data.Base.nLineDelimEnd = 0;
        } else if (destEndCode.equalsIgnoreCase("CR")) { // CR
            pDF417Data.Base.nLineDelimEnd = 1;
        } else if (destEndCode.equalsIgnoreCase("LF")) { // LF
            pDF417Data.Base.nLineDelimEnd = 2;
        } else if (destEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            pDF417Data.Base.nLineDelimEnd = 3;
        }

        pDF417Data.Base.nFieldIndex = getFieldIndices(bprQR.strFields);
        pDF417Data.Base.nKind = evalBooleanToByte(bprQR.headerOneTime);
        pDF417Data.Base.onlyInRecord = bprQR.onlyInRecord;
        if (bprQR.onlyInRecord) {
            pDF417Data.Base.limitLevel = getLimitLevel(pDF417Data); 
        }
        pDF417Data.layerNumber = bprQR.layerNumber;
        pDF417Data.visible = bprQR.visible;

        pDF417Data.Base.outputNull = (d2barOutputMode & 4) != 0;

        pDF417Data.Base.strLinkQRCode = bprQR.strLinkQRCode;
        pDF417Data.Base.version = bprQR.version;
        pDF417Data.setProcessed(false);
    }  
    
    /**
     * Returns true only for a known delimiter name in the current country's language; the caller
     * stores the raw text as code 3 otherwise.
     */
    private boolean setPDF417Delimiter(String dest, PDF417Data data) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                data.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("\u30ab\u30f3\u30de")) { // カンマ
                data.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                data.Base.nDelimiter = 2;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                data.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("Comma")) { // カンマ
                data.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                data.Base.nDelimiter = 2;
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Matches only the localized "none" word and sets encloser code 0.
     */
    private boolean setPDF417Encloser(String dest, PDF417Data data) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                data.Base.nEncloseChar = 0;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                data.Base.nEncloseChar = 0;
                result = true;
            }
        }
        return result;
    }
    
    public ItemData convertQRCodeToOldDataMatrixCode(BasicPropQRCode bprQR, ItemData parent) {
        
        // Grows DataMatrixCodes so index nDataMatrixCodeCnt exists; the count is raised only after
        // the element is filled.
        DataMatrixCodeAlloc4Append(1);
        DataMatrixCodes[nDataMatrixCodeCnt] = new DataMatrixData(this, true);
        DataMatrixData dataMatrixData = DataMatrixCodes[nDataMatrixCodeCnt];

        dataMatrixData.parent = parent;
        setDataMatrixDataAsNewStyle(dataMatrixData, bprQR, false);
        dataMatrixData.pos.nX = (int) bprQR.x;
        dataMatrixData.pos.nY = (int) bprQR.y;
     
        dataMatrixData.fCopyReason = 0;
        dataMatrixData.fValid = 1;   // true
        nDataMatrixCodeCnt++;
        return dataMatrixData;
    }
    
    private void setDataMatrixDataAsNewStyle(DataMatrixData dataMatrixData,
            BasicPropQRCode bprQR, boolean createCommon) {
        dataMatrixData.name = bprQR.name;
        int direction = checkParentDirection(dataMatrixData.parent);
        if (!fixedX(direction)) {
            dataMatrixData.pos.nX =  (int)(bprQR.x);
        }
        if (!fixedY(direction)) {
            dataMatrixData.pos.nY =  (int)(bprQR.y);
        }
        if (createCommon) {
            dataMatrixData.Base = new DataMatrixBaseData();
            dataMatrixData.fMakeBaseData = true;
        }
        
        dataMatrixData.Base.nWidth = (int)bprQR.width;
        // Height is copied from width, so the stored DataMatrix symbol is square.
        dataMatrixData.Base.nHeight = (int)bprQR.width;
        // model goes from 0-based to 1-based, as for QR.
        dataMatrixData.Base.nModelNum = bprQR.model + 1;
        dataMatrixData.Base.nErrLevel = bprQR.errorLevel;
        dataMatrixData.Base.nCellAdjust = bprQR.adjustCellSize;
        dataMatrixData.Base.nRotate = bprQR.rotation;
        dataMatrixData.Base.nColumnHeader = evalBooleanToByte(bprQR.outputHeader);
        dataMatrixData.Base.nKind = evalBooleanToByte(bprQR.headerOneTime);

        String destDelimiter = bprQR.strDelimiter;
        if (!setDataMatrixCodeDelimiter(destDelimiter, dataMatrixData)) {
            dataMatrixData.Base.nDelimiter = 3; // その他のデリミタ
            dataMatrixData.Base.strDelimiter = destDelimiter;
        }
        
        String destEncloser = bprQR.strEncloser;
        boolean setEncloser = setDataMatrixCodeEncloser(destEncloser, dataMatrixData);
        if (!setEncloser) {
            if (destEncloser.equals("\"")) {
                dataMatrixData.Base.nEncloseChar = 1;
            } else if (destEncloser.equals("'")) {
                dataMatrixData.Base.nEncloseChar = 2;
            } else if (destEncloser.length() > 0) {
                dataMatrixData.Base.nEncloseChar = destEncloser.charAt(0);
            } else {
                dataMatrixData.Base.nEncloseChar = 0;
            }
        }
        String destRowEndCode = bprQR.strLFCodeRow;
        if (destRowEndCode.equalsIgnoreCase("")) { // なし
            dataMatrixData.Base.nLineDelimLine = 0;
        } else if (destRowEndCode.equalsIgnoreCase("CR")) { // CR
            dataMatrixData.Base.nLineDelimLine = 1;
        } else if (destRowEndCode.equalsIgnoreCase("LF")) { // LF
            dataMatrixData.Base.nLineDelimLine = 2;
        } else if (destRowEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            dataMatrixData.Base.nLineDelimLine = 3;
        }
        String destEndCode = bprQR.strLFCodeLast;
        if (destEndCode.equalsIgnoreCase("")) { // なし
            dataMatrixData.Base.nLineDelimEnd = 0;
        } else if (destEndCode.equalsIgnoreCase("CR")) { // CR
            dataMatrixData.Base.nLineDelimEnd = 1;
        } else if (destEndCode.equalsIgnoreCase("LF")) { // LF
            dataMatrixData.Base.nLineDelimEnd = 2;
        } else if (destEndCode.equalsIgnoreCase("CRLF")) {// CRLF
            dataMatrixData.Base.nLineDelimEnd = 3;
        }

        dataMatrixData.Base.nFieldIndex = getFieldIndices(bprQR.strFields);
        dataMatrixData.Base.strCopyFlags = getStrCpy(bprQR);
        dataMatrixData.Base.onlyInRecord = bprQR.onlyInRecord;
        if (bprQR.onlyInRecord) {
            dataMatrixData.Base.limitLevel = getLimitLevel(dataMatrixData); 
        }
        dataMatrixData.layerNumber = bprQR.layerNumber;
        dataMatrixData.visible = bprQR.visible;

        dataMatrixData.Base.outputNull = (d2barOutputMode & 8) != 0;

        dataMatrixData.Base.strLinkQRCode = bprQR.strLinkQRCode;
        dataMatrixData.Base.version = bprQR.version;
        dataMatrixData.setProcessed(false);
    }
    
    /**
     * Same rule as the other delimiter lookups: true only for a known name in the current
     * country's language.
     */
    private boolean setDataMatrixCodeDelimiter(String dest, DataMatrixData dataMatrixData) {
        boolean result = false;
        String country = FormInfo.getCountry();
        if (country == null || country.equals("Japan")) {
            if (dest.equals("\u306a\u3057")) { // なし
                dataMatrixData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("\u30ab\u30f3\u30de")) { // カンマ
                dataMatrixData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                dataMatrixData.Base.nDelimiter = 2;
                result = true;
            }
        } else {
            if (dest.equals("None")) { // なし
                dataMatrixData.Base.nDelimiter = 0;
                result = true;
            } else if (dest.equals("Comma")) { // カンマ
                dataMatrixData.Base.nDelimiter = 1;
                result = true;
            } else if (dest.equals("TAB")) { // TAB
                dataMatrixData.Base.nDelimiter = 2;
                result = true;
            }
        }
        return result;
    }

    /**
     * Collects the kinds of containers that enclose the item: bit 1 for a form
     * copy, bit 2 for a record.
     */
    private int getLimitLevel(ItemData item) {
        // Walks up to the root, so an item nested at any depth under a form copy or a record gets
        // that bit.
        int level = 0;
        for (; item != null; item = item.parent) {
            if (item instanceof FormCopyData) {
                level |= 1;
            } else if (item instanceof RecordData) {
                level |= 2;
            }
        }
        return level;
    }

    @Override
    protected void saveInitialCounts() {
        super.saveInitialCounts();
        this.nTextFrameBaseCnt = nTextFrameCnt;
    }

    /**
     * Makes room for nAddCnt more text frames. The array doubles, or grows to exactly the needed
     * size if doubling is not enough. For example, with 8 slots, 7 used and 3 added, 10 is needed
     * and the array becomes 16. An empty set always restarts at 8 slots, dropping the old array.
     */
    public void TextFrameAlloc4Append(int nAddCnt) {
        int i;
        if (nTextFrameCnt == 0) {
            TextFrames = new TextFrameData[8];
        }
        if ((i = nTextFrameCnt + nAddCnt) > TextFrames.length) {
            TextFrameData[] oldarr = TextFrames;
            TextFrames = new TextFrameData[(oldarr.length * 2 < i) ? i
                    : (oldarr.length * 2)];
            System.arraycopy(oldarr, 0, TextFrames, 0, nTextFrameCnt);
        }
    }

    public ItemData convertTextFrameToOldStyle(BasicPropTextFrame textframeprop, ItemData parent) {
        return convertTextFrameToOldTextFrame(textframeprop, parent);
    }

    public ItemData convertTextFrameToOldTextFrame(BasicPropTextFrame textframeprop,
            ItemData parent) {
        TextFrameAlloc4Append(1);
        TextFrames[nTextFrameCnt] = new TextFrameData(this, true);
        TextFrameData ftFrame = TextFrames[nTextFrameCnt];

        ftFrame.parent = parent;
        setTextFrameDataAsNewStyle(ftFrame, textframeprop, false);
        // The position is set again after setTextFrameDataAsNewStyle, so here the XML coordinates
        // win even when the parent fixes the X or Y axis.
        ftFrame.pos.nX = (int) textframeprop.x1;
        ftFrame.pos.nY = (int) textframeprop.y1;
        ftFrame.fCopyReason = 0;
        ftFrame.fValid = 1;
        nTextFrameCnt++;
        return ftFrame;
    }

    private void setTextFrameDataAsNewStyle(TextFrameData ftFrame,
            BasicPropTextFrame textframeprop, boolean fNewBase) {

        // A parent repeating along an axis fixes that coordinate, so only the free axes take the
        // XML values.
        int direction = checkParentDirection(ftFrame.parent);
        if (!fixedX(direction)) {
            ftFrame.pos.nX = (int) textframeprop.x1;
        }
        if (!fixedY(direction)) {
            ftFrame.pos.nY = (int) textframeprop.y1;
        }
        ftFrame.name = textframeprop.name;
        ftFrame.Base.nRotate = 0;
        ftFrame.Base.nWidth = (int) (textframeprop.x2 - textframeprop.x1);
        ftFrame.Base.nHeight = (int) (textframeprop.y2 - textframeprop.y1);
        ftFrame.Base.nColumnHeader = 0;
        ftFrame.Base.nDelimiter = 3;
        ftFrame.Base.strDelimiter = "\u001b";
        ftFrame.Base.strCopyFlags = getStrCpy(textframeprop);
        ftFrame.Base.nEncloseChar = 1;
        ftFrame.Base.nLineDelimLine = 2;
        ftFrame.Base.nLineDelimEnd = 2;
        ftFrame.Base.nFieldIndex = getFieldIndices(textframeprop.fields);
        ftFrame.Base.nKind = 0;
        ftFrame.Base.onlyInRecord = true;
        // Computed after parent is set, because getLimitLevel walks the parent chain.
        ftFrame.Base.limitLevel = getLimitLevel(ftFrame);
        ftFrame.layerNumber = textframeprop.layerNumber;
        ftFrame.visible = textframeprop.visible;
    }

    public ItemData convertRepeatToOldStyle(BasicPropRepeat repeatprop, ItemData parent) {
        // A fresh all-false table, one flag per include name, so each name binds to at most one
        // item during this conversion.
        boolean[] already = new boolean[repeatprop.strIncludeComp.length];
        for (int i = 0; i < repeatprop.strIncludeComp.length; i++) {
            already[i] = false;
        }
        convertRepeatToOldStyle(repeatprop, parent, already);
        // The repeat creates no item of its own. Its effect is only on the items it names.
        return null;
    }

    private void convertRepeatToOldStyle(BasicPropRepeat repeatprop, ItemData parent,
            boolean[] already) {
        boolean source = false;
        // Every call takes a new repeat ID, including calls that match nothing, so IDs stay unique
        // per repeat property.
        this.lastRpId++;
        for (int i = 0; i < repeatprop.strIncludeComp.length; i++) {
            String name = repeatprop.strIncludeComp[i];
            // A name already matched on an earlier pass keeps match true, so every search below is
            // skipped and the name is never bound twice.
            boolean match = already[i];
            for (int j = 0; !match && (j < nFieldCnt); j++) {
                FieldData fd = Fields[j];
                if (name.equals(fd.Base.strFieldName)) {
                    setRepeatAttribute(fd, repeatprop);
                    allocateFieldBuffer(j);
                    setRepeatInfoToBase(fd);
                    if (fd.isSearchField) {
                        repeatprop.isSearchField = true;
                    }
                    match = true;
                    source = true;
                }
            }
            for (int j = 0; !match && (j < nFormLineCnt); j++) {
                if (name.equals(FormLines[j].Extend.name)) {
                    setRepeatAttribute(FormLines[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nLineCnt); j++) {
                if (name.equals(Lines[j].Extend.name)) {
                    setRepeatAttribute(Lines[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nBoxCnt); j++) {
                if (name.equals(Boxes[j].Extend.name) && !Boxes[j].original.isSubProperty) {
                    setRepeatAttribute(Boxes[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nFormBoxCnt); j++) {
                if (name.equals(FormBoxes[j].Extend.name)) {
                    setRepeatAttribute(FormBoxes[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nFormTextCnt); j++) {
                if (name.equals(FormTexts[j].Extend.name)) {
                    setRepeatAttribute(FormTexts[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nTextCnt); j++) {
                if (name.equals(Texts[j].Extend.name) && !Texts[j].original.isSubProperty) {
                    setRepeatAttribute(Texts[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nBitmapCnt); j++) {
                if (name.equals(Bitmaps[j].Extend.name)) {
                    setRepeatAttribute(Bitmaps[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nQRCodeCnt); j++) {
                if (name.equals(QRCodes[j].name)) {
                    setRepeatAttribute(QRCodes[j], repeatprop);
                    match = true;
                }
            }
            for (int j = 0; !match && (j < nMaxiCodeCnt); j++) {
                if (name.equals(MaxiCodes[j].name)) {
                    setRepeatAttribute(MaxiCodes[j], repeatprop);
                    match = true;
                }
            }
            if (maskRepeatEach()) {
                for (int j = 0; !match && (j < nMaskCnt); j++) {
                    if (name.equals(MaskDatas[j].Base.name)) {
                        setRepeatAttribute(MaskDatas[j], repeatprop);
                        match = true;
                    }
                }
            }
            already[i] = match;
        }
        // Only a matched field sets source. The first field repeat records its count; a second one
        // marks the count as -1, and the -1 is then kept.
        if (source != false) {
            if (nFormCopyRepeatCount == 0) {
                nFormCopyRepeatCount = repeatprop.count;
            } else if (nFormCopyRepeatCount > 0) {
                nFormCopyRepeatCount = -1;
            }
        }
        // Names still unmatched are searched for among the XML properties, with the same already
        // flags carried over.
        if ((props != null) && (props.size() > 0)) {
            convertRepeatToOldStyle(repeatprop, parent, (XmlProperties) props, already);
        }
    }

    public void setRepeatInfoToBase(FieldData fd) {
        // The base keeps the count minus one, i.e. the number of extra copies. For example, a
        // count of 3 is stored as 2.
        fd.Base.nRpCnt = fd.nRpCnt - 1;
        fd.Base.nRpDir = fd.nRpDir;
        fd.Base.nRpPitch = fd.nRpPitch;
        fd.Base.nRpPitchAmari = fd.nRpPitchAmari;
        fd.Base.nRpID = fd.nRpID;
    }

    /**
     * Walks the XML property tree depth first. For each include name not yet matched, the first
     * top-level property with that name gets its own repeat array of repeatprop.count clones.
     * Properties already converted, and children of a composition, are skipped.
     */
    private void convertRepeatToOldStyle(BasicPropRepeat repeatprop, ItemData parent,
            XmlProperties xmlprops, boolean[] already) {
        AbstractBasicProperties xmlprop;
        int nxmlPropCnt = xmlprops.size();

        for (int i = 0; i < repeatprop.strIncludeComp.length; i++) {
            boolean match = already[i];
            for (int k = 0; !match && (k < nxmlPropCnt); k++) {
                xmlprop = (AbstractBasicProperties) xmlprops.get(k);
                try {
                    if ((xmlprop != null) && xmlprop.repeatprop != null
                            && !xmlprop.frmComvertible
                            && ((xmlprop.parentProp == null) || !(xmlprop.parentProp instanceof BasicPropComposition))) {
                        // Reads the public field "name" by reflection. Any property class without
                        // that field is skipped silently by the catch below.
                        String name = (String) xmlprop.getClass().getField("name").get(xmlprop);

                        if (repeatprop.strIncludeComp[i].equals(name)) {
                            // The repeat array is still shared with org. A new one is made so the
                            // clones below do not overwrite the original's entries.
                            if (xmlprop.repeat == xmlprop.org.repeat) {
                                xmlprop.repeat = new AbstractBasicProperties[repeatprop.count];
                            }
                            for (int kk = 0; kk < repeatprop.count; kk++) {
                                // Each copy is cloned from org.repeat[kk], so org.repeat must hold
                                // at least repeatprop.count entries.
                                AbstractBasicProperties prop = xmlprop.org.repeat[kk]
                                        .getClone();
                                prop.commonPage = xmlprop.commonPage;
                                prop.layerNumber = xmlprop.layerNumber;
                                prop.visible = repeatprop.visible;
                                prop.formInfo = this;
                                prop.repeatprop = repeatprop;
                                prop.rpIdx = kk;

                                if (prop instanceof BasicPropComposition) {
                                    BasicPropComposition comp = (BasicPropComposition) prop;

                                    // keep the composition's original position
                                    comp.orgX = comp.x;
                                    comp.orgY = comp.y;
                                }

                                xmlprop.repeat[kk] = prop;
                                xmlprop.repeat[kk].org = xmlprop.org.repeat[kk];
                            }
                            match = true;
                            already[i] = true;
                        }
                    }
                    // Sub-properties are searched even after a match, so one name can match again
                    // deeper in the tree.
                    if ((xmlprop != null) && (xmlprop.subProperties != null)
                            && (xmlprop.subProperties.size() > 0)) {
                        convertRepeatToOldStyle(repeatprop, parent, xmlprop.subProperties,
                                already);
                    }
                } catch (NoSuchFieldException nsfe) {
                } catch (IllegalAccessException iae) {
                }
            }
            // Writes back only this level's result. A match found in a recursive call sets
            // already[i] itself, and that value is overwritten here.
            already[i] = match;
        }
    }

    /**
     * Copies the repeat settings onto the item. When the item has an original, it also builds one
     * converted clone per repeat step and links each clone back to the matching entry of
     * original.repeat.
     */
    private void setRepeatAttribute(ItemData ft, BasicPropRepeat repeattprop) {
        ft.nRpID = this.lastRpId;
        ft.nRpCnt = repeattprop.count;
        ft.nRpDir = (byte) repeattprop.direction;
        ft.nRpPitch = (int) repeattprop.pitch;
        // Keeps the fractional part of the pitch in hundredths. For example, pitch 12.37 gives
        // nRpPitch 12 and nRpPitchAmari 37. The int cast truncates toward zero.
        ft.nRpPitchAmari = (int) ((repeattprop.pitch - ft.nRpPitch) * 100.0);
        ft.visible = repeattprop.visible;
        if (ft.original != null) {
            // convertedArray is created only once. If the item is converted again with a larger
            // count, an existing shorter array is reused as it is.
            if (ft.original.convertedArray == null) {
                ft.original.convertedArray = new Object[repeattprop.count];
            }
            for (int i = 0; i < repeattprop.count; i++) {
                ItemData newItem = (ItemData) ft.clone();
                if (hasAttrFormulaInRepeat()) {
                    newItem = ItemData.adjustRepeatCoordinate(newItem, ft.nRpDir, ft.nRpPitch,
                            ft.nRpPitchAmari, i);
                    // An item with attribute formulas is rebuilt from its own repeat entry. The
                    // shifted clone's remaining state is then copied onto the rebuilt item.
                    if ((ft.original != null) && ft.original.hasAttrFormula()) {
                        ItemData item2 = ItemData.getClone(newItem);
                        setItemDataAsNewStyle(item2, ft.original.repeat[i], true);
                        ((ItemData) newItem).copyAlmost(item2);
                        newItem = item2;
                    }
                }
                ((ItemData) newItem).original = ft.original.repeat[i];
                ((ItemData) newItem).original.converted = (ItemData) newItem;
                ft.original.convertedArray[i] = newItem;
                if (newItem != null) {
                    ((ItemData) newItem).parent = ft;
                }
            }
        }
        // Only QR, Maxi and PDF417 codes get the repeat bit. Other item types keep the limitLevel
        // they already had.
        if (ft instanceof QRCodeData) {
            QRCodeData qrcode = (QRCodeData) ft;
            // Bit 4 joins getLimitLevel's bits 1 and 2 to mark a repeated code that is restricted
            // to records.
            if (qrcode.Base.onlyInRecord) {
                qrcode.Base.limitLevel |= 4;
            }
        } else if (ft instanceof MaxiCodeData) {
            MaxiCodeData mcode = (MaxiCodeData) ft;
            if (mcode.Base.onlyInRecord) {
                mcode.Base.limitLevel |= 4;
            }
        } else if (ft instanceof PDF417Data) {
            PDF417Data p417 = (PDF417Data) ft;
            if (p417.Base.onlyInRecord) {
                p417.Base.limitLevel |= 4;
            }
        }
    }

    /**
     * Only the "none" keyword for the active country (Japanese when the country is unset) is
     * recognized. Returns false for any other value, leaving nEncloseChar unchanged.
     */
    private boolean setDataMatrixCodeEncloser(String prop, DataMatrixData dmcode) {
        String country = FormInfo.getCountry();
        boolean found = false;
        if ((country == null) || country.equals("Japan")) {
            if (prop.equals("なし")) {
                dmcode.Base.nEncloseChar = (byte) 0;
                found = true;
            }
        } else {
            if (prop.equals("None")) {
                dmcode.Base.nEncloseChar = (byte) 0;
                found = true;
            }
        }
        return found;
    }

    public ItemData convertMaskToOldStyle(BasicPropMask maskprop, ItemData parent) {
        MaskDataAlloc4Append(1);
        MaskDatas[nMaskCnt] = new MaskData(this, true);
        MaskData mask = MaskDatas[nMaskCnt];

        mask.parent = parent;
        setMaskDataAsNewStyle(mask, maskprop, false);
        // The area is assigned unconditionally, overriding the fixed-axis checks done in
        // setMaskDataAsNewStyle.
        mask.rcArea.left = (int) maskprop.x1;
        mask.rcArea.right = (int) maskprop.x2;
        mask.rcArea.top = (int) maskprop.y1;
        mask.rcArea.bottom = (int) maskprop.y2;
        mask.fCopyReason = 0;
        mask.fValid = 1;
        nMaskCnt++;
        return mask;
    }

    private void setMaskDataAsNewStyle(MaskData mask, BasicPropMask maskprop, boolean fNewBase) {
        // The mask number is a per-form sequence starting at 1, and it is advanced even when
        // fNewBase is false.
        seqMaskNo++;
        if (fNewBase) {
            mask.Base = new MaskBaseData();
        }

        int direction = checkParentDirection(mask.parent);
        if (!fixedX(direction)) {
            mask.rcArea.left = (int) maskprop.x1;
            mask.rcArea.right = (int) maskprop.x2;
        }
        if (!fixedY(direction)) {
            mask.rcArea.top = (int) maskprop.y1;
            mask.rcArea.bottom = (int) maskprop.y2;
        }
        mask.Base.nNo = seqMaskNo;
        mask.Base.strCpy = getStrCpy(maskprop);

        // An empty copy string means every print copy is enabled: one "1" per copy in nPrintCnt.
        if (mask.Base.strCpy.length() == 0) {
            StringBuilder strcpy_swap = new StringBuilder(0);
            for (int i = 0; i < FormInfo.nPrintCnt; i++) {
                strcpy_swap.append("1");
            }
            mask.Base.strCpy = strcpy_swap.toString();
        }
        mask.Base.name = maskprop.name;
    }

    private void setMoveFieldDataAsNewStyle(MoveFieldData move_fd, BasicPropField fieldprop,
            boolean fNewBase) {
        if (fNewBase) {
            move_fd.Base = new MoveFieldBase();
        }

        int direction = checkParentDirection(move_fd.parent);
        if (!fixedX(direction)) {
            move_fd.pos.nX = (int) fieldprop.x;
        }
        if (!fixedY(direction)) {
            move_fd.pos.nY = (int) fieldprop.y;
        }
        move_fd.Base.strName = fieldprop.name;
        move_fd.Base.nNo = 0;
        move_fd.Base.Attr.nKind = (byte) fieldprop.fontNum;
        move_fd.Base.nKeta = fieldprop.charCount;
        // A ratio of 0.5 is stored as the fraction 1/2. Any other ratio is truncated to a whole
        // numerator over 1, so 1.5 becomes 1/1.
        if (fieldprop.vertRatio == 0.5) {
            move_fd.Base.Attr.nHSizeU = 1;
            move_fd.Base.Attr.nHSizeD = 2;
        } else {
            move_fd.Base.Attr.nHSizeU = (byte) fieldprop.vertRatio;
            move_fd.Base.Attr.nHSizeD = 1;
        }
        if (fieldprop.horzRatio == 0.5) {
            move_fd.Base.Attr.nWSizeU = 1;
            move_fd.Base.Attr.nWSizeD = 2;
        } else {
            move_fd.Base.Attr.nWSizeU = (byte) fieldprop.horzRatio;
            move_fd.Base.Attr.nWSizeD = 1;
        }
        move_fd.nEndPos = (int) getFieldEndPos(move_fd.pos.nX, move_fd.pos.nY,
                fieldprop.direction, fieldprop.charCount, 0, fieldprop.pitch, fieldprop.point,
                (fieldprop.direction == 0) ? fieldprop.horzRatio
                        : fieldprop.vertRatio, fieldprop.charType);
        move_fd.Base.Attr.nDir = (byte) fieldprop.direction;
        // The point size is stored in tenths, rounded to the nearest tenth. For example, 10.46
        // becomes 105.
        move_fd.Base.Attr.nPoint = (int) ((fieldprop.point + 0.05) * 10.0);
        move_fd.Base.Attr.nBright = evalBooleanToByte(fieldprop.whiteChar);
        move_fd.Base.Attr.nBold = evalBooleanToByte(fieldprop.bold);
        move_fd.Base.Attr.nItalic = evalBooleanToByte(fieldprop.italic);
        move_fd.Base.Attr.nOutline = evalBooleanToByte(fieldprop.outline);
        move_fd.Base.Attr.nShadow = evalBooleanToByte(fieldprop.shadow);
        move_fd.Base.Attr.nThreeD = 0;
        move_fd.Base.nEditStyle = (byte) fieldprop.editStyle;
        move_fd.Base.strCpy = getStrCpy(fieldprop);
        move_fd.Base.nZenPitch = (byte) fieldprop.pitch;
        move_fd.Base.Attr.nRoll = (int) fieldprop.rotation;
        move_fd.Base.nType = (byte) fieldprop.type;
        move_fd.nRpID = 0;
        move_fd.nRpCnt = 0;
        move_fd.nRpDir = 0;
        move_fd.nRpPitch = 0;
        move_fd.Base.nHanZen = 0;
        move_fd.Base.Attr.nHanKind = (byte) fieldprop.hanFontNum;
        move_fd.Base.Attr.nPitchType = 0;
        // The pitch is rounded to whole dots. For example, 2.5 becomes 3.
        move_fd.Base.Attr.nPitchDot = (int) (fieldprop.pitch + 0.5);
        // Each call consumes the next row of nColorNums, so moving fields must be converted in the
        // same order the rows were stored.
        if (fUseColorInfo) {
            move_fd.Base.Attr.nColor = new byte[FormInfo.nPrintCnt];
            for (int i = 0; i < FormInfo.nPrintCnt; i++) {
                // 17 means the page's field color is used
                if (nColorNums[nColorRefIdx][i] == 17) {
                    move_fd.Base.Attr.nColor[i] = pageColors[i].nField;
                } else {
                    move_fd.Base.Attr.nColor[i] = nColorNums[nColorRefIdx][i];
                }
            }
            nColorRefIdx++;
        }
        move_fd.layerNumber = fieldprop.layerNumber;
    }

    private void setMoveDataAsNewStyle(MoveData move, BasicPropField prop, boolean fNewBase) {
        move.strName1 = prop.strMoveField;
        move.nStartCharPos = prop.moveStartPos;
        move.nCnt = prop.moveCharCount;
        move.strName2 = prop.name;
        move.strCpy = getStrCpy(prop);
        if (move.strCpy.length() == 0) {
            StringBuilder strcpy_swap = new StringBuilder(0);
            for (int i = 0; i < FormInfo.nPrintCnt; i++) {
                strcpy_swap.append("1");
            }
            move.strCpy = strcpy_swap.toString();
        }
    }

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

	/**
	 * パス探索の結果のプロパティと属性名。
	 */
	private class AttrToken {
		/**
		 * 属性名
		 */
		String field = null;
		AbstractBasicProperties prop;

		int id;

		AttrToken() {
			this.id = ++XmlFormInfo.this.attrChangeId;
		}

		void applyValue(String value, String attrName, int index, String defaultRecName, int recno, int copyno)
				throws IllegalAccessException {
			if (XmlFormInfo.this.attrManager.toSkipCheck()) {
				this.prop.changeFieldValue(this.field, value);
				XmlFormInfo.this.attrManager.reportAttributeChange(attrName, 0, index, defaultRecName, recno, copyno,
						this.prop);
			} else {
				this.prop.changeAttribute(this.field, value, attrName, index, defaultRecName, recno, copyno,
						new Integer(this.id), XmlFormInfo.this.attrManager);
			}
			XmlFormInfo.this.attrChanged = true;
		}

	}

	/**
	 * props内のプロパティをtokenizerの名前順にたどってプロパティを見つける。
	 * fDeepSubStrが真なら最後のトークンは属性名として残す。
	 */
	private AbstractBasicProperties findCompProp(String recName, XmlProperties props, StringTokenizer tokenizer,
			int recno, boolean fDeepSubStr, String pth, AttrToken at) {
		AbstractBasicProperties result = null;
		AbstractBasicProperties temp = null;
		boolean xfound = false;
		XmlProperties pnt = props;
		String tok = null;
		String ctok = null;
		int numTokens;

		if (tokenizer == null) {
			tokenizer = new StringTokenizer(pth, ".");
		}
		numTokens = tokenizer.countTokens();
		if (fDeepSubStr)
			numTokens--;

		// xfound starts from the state left by the caller, so a record found by an outer search
		// keeps numbering later lookups.
		xfound = this.recFound;

		for (int i = 0; i < numTokens; ++i) {
			tok = tokenizer.nextToken().trim();
			if (i == 0)
				ctok = tok;
			if (i == 0 && tok.equals("Layer")) {
				// Layer指定は仮想コンポーネントで表す
				result = XmlFormInfo.virtualLayerComp;
				i = numTokens;
			} else if (i == 0 && tok.equals(recName)) {
				// 自分のレコード名
				this.recFound = true;
			} else {
				// Once a record has been passed (xfound), lookups are made with the record number;
				// before that -1 is passed so the declared, unnumbered property is returned.
				result = props.getCompProperty(tok, xfound ? recno : -1, ctok);
				if (result != null) {
					// A text frame is remembered in temp so that a following unknown token can be
					// treated as its attribute name; any other component clears that memory and
					// the attribute name.
					if (result instanceof BasicPropTextFrame) {
						temp = result;
					} else {
						temp = null;
						at.field = null;
						if (result instanceof BasicPropRecord) {
							xfound = true;
							this.recFound = true;
						}
					}

					props = result.subProperties;
				} else {
					// 見つからなければテキストフレームの属性名とみなす
					i = numTokens;
					// When no earlier text frame exists, result stays null for an unknown token,
					// so the whole lookup fails rather than guessing an owner.
					if (temp != null) {
						result = temp;
						at.field = tok;
					}
				}
			}
		}
		// When the match belongs to another record number, the lookup is repeated from the
		// starting level with recno; a subform or record box whose parent is a text frame is kept
		// as found.
		if (result != null && result.getRecordNumber() != recno) {
			if (pnt != props) {
				BasicPropBox propBox = null;
				if (result instanceof BasicPropBox)
					propBox = (BasicPropBox) result;
				if (!(propBox != null && propBox.forSubFormOrRecord && propBox.parentProp instanceof BasicPropTextFrame)) {
					// レコード番号が一致しなければ先頭の階層からレコード番号付きで探し直す
					AbstractBasicProperties trywith = result;
					// tok is the last token consumed by the loop, so the retry looks up only the
					// final component name under the first token ctok, not the whole path.
					result = pnt.getCompProperty(tok, recno, ctok);
					if (result == null)
						result = trywith;
					else {
						this.recFound = true;
					}
				}

			}
		}
		return result;
	}

	/**
	 * ドット区切りのパスからコンポーネントのプロパティと属性名を探す。
	 * まずレコードのコンポーネントツリーから探し、該当しなければフォーム全体から探す。
	 */
	private AttrToken findCompProp(String pth, String recNoCurrent, int recno, boolean onlyThisRecord) {
		AbstractBasicProperties oldresult = null;
		StringTokenizer tokenizer = new StringTokenizer(pth, ".");
		AttrToken fm = new AttrToken();

		int ntokens;
		ntokens = tokenizer.countTokens();
		StringTokenizer oldt = null;

		boolean noPathReferRecProp = false;
		if (recNoCurrent != null || !onlyThisRecord) {
			boolean found = false;
			// Records are tried in order and the loop stops at the first acceptable match; a
			// failed record restores the previous result and tokenizer so a later miss does not
			// erase an earlier partial hit.
			for (int i = 0; !found && i < nRecordCnt; ++i) {
				String recName = Records[i].strName;
				this.currentRecName = null;
				oldresult = fm.prop;
				fm.prop = Records[i].original;
				if (fm.prop != null) {
					tokenizer = new StringTokenizer(pth, ".");
					this.recFound = true;
					// ntokens > 1 keeps the last token unread as the attribute name; with a single
					// token the whole path is looked up as a component.
					fm.prop = findCompProp(recName, fm.prop.subProperties, tokenizer, recno, ntokens > 1, pth, fm);
					if (fm.prop != null) {
						oldt = tokenizer;
						if (fm.prop.getRecordNumber() == recno)
							noPathReferRecProp = true;
						else {
							if (fm.prop instanceof BasicPropBox) {
								BasicPropBox bp = (BasicPropBox) fm.prop;
								noPathReferRecProp = bp.forSubFormOrRecord && !(bp.parentProp instanceof BasicPropTextFrame);
							}
						}
						if (this.currentRecName != null) {
							found = this.currentRecName.equals(recName);
						} else if (recName.equals(recNoCurrent))
							found = true;
						else if (fm.prop instanceof BasicLayerProperties)
							found = true;
						else if (!onlyThisRecord) {
							if (!(fm.prop instanceof BasicPropBox))
								found = true;
							else if (!((BasicPropBox) fm.prop).isSubProperty)
								found = true;
						}
					} else {
						fm.prop = oldresult;
						tokenizer = oldt;
					}
				}
			}
		}

		// The form-wide search runs when no record gave a match of this record number, or when the
		// match is a subform or record box not inside a text frame.
		if (fm.prop == null
				|| !noPathReferRecProp
				|| fm.prop instanceof BasicPropBox && ((BasicPropBox) fm.prop).forSubFormOrRecord
						&& !(fm.prop.parentProp instanceof BasicPropTextFrame)) {
			oldresult = fm.prop;
			tokenizer = new StringTokenizer(pth, ".");
			// With a record number the search uses the live properties so the numbered instance is
			// found; otherwise it uses the original read-in properties with -1.
			if (recno >= 0
					&& (!(fm.prop instanceof BasicPropBox) || !((BasicPropBox) fm.prop).forSubFormOrRecord || fm.prop.parentProp instanceof BasicPropTextFrame)) {
				fm.prop = findCompProp(null, (XmlProperties) this.props, tokenizer, recno, ntokens > 1, pth, fm);
				if (fm.prop != null && fm.prop.getRecordNumber() == recno) {
					this.recFound = true;
				} else
					this.recFound = false;
			} else {
				this.recFound = false;
				fm.prop = findCompProp(null, this.originalProps, tokenizer, -1, ntokens > 1, pth, fm);
			}
			// If the form-wide search finds nothing, the record-level result is kept.
			if (fm.prop == null) {
				fm.prop = oldresult;
			}
		}

		// 残りのトークンを属性名とする
		if (ntokens <= 1) {
			// 単一トークンなら属性名はそのまま
		} else if (tokenizer == null) {
			fm.field = null;
		} else if (fm.prop instanceof BasicPropTextFrame) {
			if (tokenizer.hasMoreTokens()) {
				if (fm.field == null)
					fm.field = tokenizer.nextToken();
				else
					fm.field += "." + tokenizer.nextToken();
				while (tokenizer.hasMoreTokens())
					fm.field += "." + tokenizer.nextToken();
			}
		} else {
			while (tokenizer.hasMoreTokens())
				fm.field = tokenizer.nextToken();
		}

		return fm;
	}

	public int checkSingleAttr(String av, String defaultRec, FieldObject fld) {
		int rv = 0;
		// The string is split at the first '='; an av without '=' gives ix -1 and substring
		// throws.
		int ix = av.indexOf("=");
		String attr = av.substring(0, ix).trim();
		String val = av.substring(ix + 1).trim();
		boolean isxfeed = ((XmlAttributeManager) fld).isRecordConcious();
		AttrToken at = findCompProp(attr, defaultRec, -1, isxfeed);

		if (at != null && at.prop != null) {
			rv = XmlAttributeChecker.checkAttr(at.prop, at.field, val, !at.prop.frmCompatible, (XmlAttributeManager) fld, this);

			// -1 means no repeat; a text sub-property takes the repeat count of its parent.
			int repeatSize = -1;
			if (at.prop.repeat != null)
				repeatSize = at.prop.repeat.length;
			else if (at.prop instanceof BasicPropText) {
				BasicPropText proptext = (BasicPropText) at.prop;
				if (proptext.isSubProperty) {
					if (proptext.parentProp != null) {
						if (proptext.parentProp.repeat != null)
							repeatSize = proptext.parentProp.repeat.length;
					}
				}
			}
			((XmlAttributeManager) fld).setItemRepeatCount(repeatSize);

			// A valid attribute returns 0 only when the property lies under a record; otherwise 1
			// marks it as outside any record.
			if (rv == 0) {
				// レコード配下のプロパティでなければ1を返す
				rv = 1;
				AbstractBasicProperties parent = at.prop;
				while (rv == 1 && parent != null) {
					if (parent instanceof BasicPropRecord)
						rv = 0;
					else
						parent = parent.parentProp;
				}
			}
		} else
			rv = -11;
		if (debug) {
			attrManager.debugPrint("checkSingleAttr({0},{1}) rv=[{2}]", new Object[] { av, defaultRec, new Integer(rv) });
		}

		return rv;
	}

	/**
	 * 最上位階層のフィールドのうち、繰り返しのない最初のものの名前をnameStore[0]に、
	 * 繰り返し数の最も多いものの名前をnameStore[1]に入れる。
	 */
	public void getOuterMostField(String nameStore[]) {
		BasicPropField f = null;
		BasicPropField mostRepeatedNumberField = null;
		nameStore[1] = null;
		nameStore[0] = null;

		for (int i = 0; i < nFieldCnt; ++i) {
			AbstractBasicProperties prop = Fields[i].original;
			if (prop instanceof BasicPropField) {
				if (prop.parentProp == null || prop.parentProp instanceof BasicPropFormCopy) {

					if (prop.repeat == null) {
						if (f == null)
							f = (BasicPropField) prop;
					} else {
						if (mostRepeatedNumberField == null)
							mostRepeatedNumberField = (BasicPropField) prop;
						else if (prop.repeat.length >= mostRepeatedNumberField.repeat.length)
							mostRepeatedNumberField = (BasicPropField) prop;
					}
				}
			}
		}
		if (f != null)
			nameStore[0] = f.name;
		if (mostRepeatedNumberField != null)
			nameStore[1] = mostRepeatedNumberField.name;
	}

	/**
	 * 指定コンポーネントのプロパティに属性値を設定する。
	 * 
	 * @return エラーコード
	 * @param av
	 *            属性指定文字列（名前=値）
	 * @param rN
	 *            反復番号
	 * @param pth
	 *            既定のレコード名
	 * @param recNo
	 *            レコード番号
	 * @param copyNo
	 *            フォーム複写番号
	 * @param attrManager
	 *            属性マネージャ
	 */
	public int setSingleAttrAt(String av, int rN, String pth, int recNo, int copyNo, FieldObject attrManager) {
		int rv = -24;
		XmlAttributeManager fld = (XmlAttributeManager) attrManager;
		boolean isxfeed = fld.isRecordConcious();
		if (debug) {
			fld.debugPrint("setSingleAttrAt({0},{1},{2},{3},{4})", new Object[] { av, new Integer(rN), pth, new Integer(recNo),
					new Integer(copyNo) });
		}
		try {
			// copyNo is wrapped into the form-copy count, e.g. copyNo 5 with 3 copies gives 2; no
			// wrap happens when there are no copies.
			if (FormCopies != null && FormCopies.length > 0 && FormCopies[0] != null && FormCopies[0].nCount > 0)
				if (copyNo >= FormCopies[0].nCount)
					copyNo %= FormCopies[0].nCount; // フォーム複写数で折り返す
			int ix = av.indexOf("=");
			String attr = av.substring(0, ix).trim();
			String val = av.substring(ix + 1).trim();
			// The first lookup uses -1 to get the declared property; the numbered instance is
			// looked up again only for record-bound, non-convertible properties.
			AttrToken at = findCompProp(attr, pth, -1, isxfeed);
			if (debug) {
				fld.debugPrint("  found declared prop={0}[{1}] parent={2}", new Object[] {
						at == null || at.prop == null ? null : at.prop.getClass(),
						new Integer(at == null || at.prop == null ? -1 : at.prop.getId()),
						at == null || at.prop == null ? null : at.prop.parentProp });
			}
			if (at == null || at.prop == null) {
				rv = -11;
			} else if (!this.recFound || recNo < 0 || at.prop instanceof BasicPropSubForm) {
				recNo = -1;
			} else if (at.prop.frmComvertible) {
				// 変換対象のプロパティはそのまま使う
			} else {
				at = findCompProp(attr, pth, recNo, isxfeed);
				if (debug) {
					fld.debugPrint("  found instance prop={0}[{1}] parent={2}", new Object[] {
							at == null || at.prop == null ? null : at.prop.getClass(),
							new Integer(at == null || at.prop == null ? -1 : at.prop.getId()),
							at == null || at.prop == null ? null : at.prop.parentProp });
				}
				if (at == null || at.prop == null)
					rv = -24;
			}
			// recFound is captured before setPropertyAttribute, whose nested findCompProp calls
			// may change it.
			boolean isxfeedAtLeast1 = this.recFound;
			if (at != null && at.prop != null) {
				// Repeat number 0 is always accepted; higher numbers need a repeat slot or a text
				// sub-property.
				if (rN == 0
						|| at.prop.repeat != null && rN < at.prop.repeat.length
						|| at.prop instanceof BasicPropText && ((BasicPropText) at.prop).isSubProperty) {
					Boolean subPropSelfAdd = Boolean.TRUE;
					if (at.prop instanceof BasicPropField) {

						// The annotationLevel attribute is applied without adding the sub-property
						// to itself.
						if ("annotationLevel".equals(at.field))
							subPropSelfAdd = Boolean.FALSE;

						AbstractBasicProperties newProp = getPropForSetAttr(at.prop, recNo, rN, copyNo);

						if (newProp != null) {
							newProp.repeat = at.prop.repeat;
							newProp.repeatprop = at.prop.repeatprop;
							newProp.convertedArray = at.prop.convertedArray;
							newProp.converted = at.prop.converted;
							at.prop = newProp;
						}
					}
					ItemData item = null;
					if (at.prop != XmlFormInfo.virtualLayerComp) {
						item = getTargetItemForAttr(at, rN, recNo, copyNo);
						if (debug) {
							fld.debugPrint("  found item={0}[{1}]", new Object[] { item == null ? null : item.getClass(),
									new Integer(item == null ? -1 : item.id) });
						}
						if (item != null) {
							if (debug) {
								fld.debugPrint("      recno={0}", new Object[] { new Integer(item.getMeisaiNumber()) });
							}
							// With attribute scope 0, or with no record and no form copies, the
							// item's own property is changed; otherwise each item gets its own
							// clone so the change stays local to that record.
							if (this.fAttrScope == 0 || recNo < 0 && nFormCopyCnt == 0) {
								at.prop = item.original;
							} else {
								// アイテムごとにプロパティを複製して設定する
								AbstractBasicProperties attrCopy = item.original.getClone();

								// Pending attribute changes move to the clone before it is offset
								// and numbered, so they are not lost when item.original is
								// replaced.
								attrCopy.moveAttrChanges(item.original);
								attrCopy.translate(item.getOffsetX((ItemData) item.original.converted), item
										.getOffsetY((ItemData) item.original.converted));
								item.original = attrCopy;
								at.prop = attrCopy;
								attrCopy.setRecordNumber(recNo, recNo);

								attrCopy.converted = item;
								attrCopy.forPaint = false;
								copyRepeatProp(attrCopy, item, rN);
							}
						}
					}
					if (item == null && at.prop != XmlFormInfo.virtualLayerComp && at.prop.frmComvertible
							&& !(at.prop instanceof BasicPropText && ((BasicPropText) at.prop).isSubProperty)) {
						rv = -24;
					} else {
						rv = setPropertyAttribute(av, rN, pth, isxfeedAtLeast1 ? recNo : -1, copyNo, at, val, fld);

						if (debug) {
							fld.debugPrint("    set attr rv={0}", new Object[] { new Integer(rv) });
						}
						if (rv == 0) {
							if (!at.prop.frmCompatible)
								this.frmCompatible = false;
							if (at.prop.frmComvertible) {
								boolean hasSubForm = false;
								if (at.prop instanceof BasicPropBox)
									hasSubForm = ((BasicPropBox) at.prop).forSubFormOrRecord;
								rv = applyItemAttribute(item, rN, isxfeedAtLeast1 || hasSubForm ? recNo : -1, at, subPropSelfAdd);
								if (debug) {
									fld.debugPrint("    apply attr rv={0} item={1} id={2}", new Object[] {
											new Integer(rv), item, new Integer(item == null ? -1 : item.id) });
								}
							}
						}
					}
				} else if (at.prop.convertedArray != null && rN >= at.prop.convertedArray.length
						&& FormInfo.nPagingMode > 0) {
					rv = -31;
					fld.setRepeatCount(at.prop.convertedArray.length);
				} else
					rv = -24;
			}
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}

		return rv;
	}

	private void copyRepeatProp(AbstractBasicProperties prop, ItemData item, int rN) {
		if (item.original.repeat != null) {
			int rptLen = item.original.repeat.length;
			prop.convertedArray = new ItemData[rptLen];
			// Every slot gets a clone of the item, but only the property at repeat rN is cloned,
			// so other repeats keep sharing their properties.
			for (int i = rptLen - 1; i >= 0; --i) {
				prop.convertedArray[i] = item.clone();
				if (rN == i)
					prop.repeat[i] = prop.repeat[i].getClone(); // 指定された反復番号のプロパティだけ複製する
				((ItemData) prop.convertedArray[i]).original = prop.repeat[i];
			}
		}
	}

	private AbstractBasicProperties getPropForSetAttr(AbstractBasicProperties prop, int recNo, int rN, int copyID)
			throws InvocationTargetException, IllegalAccessException, InstantiationException {
		AbstractBasicProperties newProp = null;
		try {
			ItemData item = (ItemData) getInstanceForAttr(prop, recNo, rN, copyID);
			if (item != null) {
				Class clazz = prop.getClass();
				String className = clazz.getName();
				Class[] ty = new Class[0];
				Object[] va = new Object[0];
				Constructor constructor = clazz.getConstructor(ty);
				newProp = (AbstractBasicProperties) constructor.newInstance(va);
				newProp.formInfo = this;
				newProp.org = prop.org;
				/* アイテムの内容をPropertyにコピー */
				String mname = "set" + clazz.getSimpleName().substring(9) + "AsOldStyle";
				Class[] argtype = new Class[] { clazz, item.getClass() };
				Method mt = this.getClass().getDeclaredMethod(mname, argtype);
				Object[] args = new Object[] { newProp, item };
				mt.invoke(this, args);
				item.original = newProp;
			}
		} catch (NoSuchMethodException e) {
			newProp = null;
		}
		return newProp;
	}

	/**
	 * コンポーネントのプロパティに属性値を設定する。
	 * 値が'$'で始まればグローバル変数の値を、他のコンポーネント名ならそのフィールドの値を設定する。
	 * 
	 * @param av
	 *            属性指定文字列
	 * @param rN
	 *            反復番号
	 * @param pth
	 *            既定のレコード名
	 * @param recNo
	 *            レコード番号
	 * @param copyNo
	 *            フォーム複写番号
	 * @return エラーコード
	 * @throws IllegalAccessException
	 *             属性値の設定に失敗した場合
	 */
	private int setPropertyAttribute(String av, int rN, String pth, int recNo, int copyNo, AttrToken at, String val,
			XmlAttributeManager callback) throws IllegalAccessException {
		int rv = 0;
		// A value in parentheses is unwrapped up to the first ')', e.g. "(abc)d" gives "abc"; a
		// missing ')' drops only the '('.
		if (val.length() > 0 && val.charAt(0) == '(') {
			int head = val.indexOf(")");
			if (head > 0) {
				val = val.substring(1, head);
			} else {
				val = val.substring(1);
			}
		}
		boolean forFormCopy = false;
		if (at.prop == XmlFormInfo.virtualLayerComp) {
			int layerNo = Integer.parseInt(at.field);
			rw.prohibitLayer(layerNo, val);
		} else if (at.prop != null) {
			AbstractBasicProperties oldProp = at.prop;
			if (oldProp instanceof BasicPropText && ((BasicPropText) oldProp).isSubProperty)
				oldProp = oldProp.parentProp;
			if (formCopyGraphicProps != null) {
				int clen = formCopyGraphicProps.size();
				for (int i = 0; i < clen; ++i) {
					AbstractBasicProperties cp = (AbstractBasicProperties) formCopyGraphicProps.get(i);
					// The last form-copy graphic matching this base and copy number replaces the
					// property.
					if (cp.formCopyBase == oldProp && cp.formCopyNo == copyNo) {
						oldProp = cp;
						forFormCopy = true;
					}
				}
				if (!forFormCopy && !oldProp.frmComvertible && oldProp.getRecordNumber() < 0)
					rv = -24;
			}
			if (rN >= 0) {
				if (oldProp.repeat != null) {
					if (oldProp.repeat.length > rN)
						oldProp = oldProp.repeat[rN];
					else if (FormInfo.nPagingMode > 0 && oldProp.repeat.length > 0)
						oldProp = oldProp.repeat[(rN - 1) % oldProp.repeat.length];
					else
						rv = -24;
				}
			}
			// A text sub-property is reused or created, then made the only sub-property of its
			// owner.
			if (at.prop instanceof BasicPropText && ((BasicPropText) at.prop).isSubProperty) {
				if (oldProp.subProperties.size() > 0) {
					at.prop = (AbstractBasicProperties) oldProp.subProperties.get(0);
				} else
					at.prop = new BasicPropText();
				oldProp.subProperties.clear();
				oldProp.subProperties.add(at.prop);
			} else {
				at.prop = oldProp;
			}
			oldProp = null;
			if (rv == 0) {
				// A '$' value is replaced by the global variable; if the variable is unknown
				// nothing is applied and 0 is returned.
				if (val.length() > 0 && val.charAt(0) == '$') {
					String expanded = callback.getGlobalVariableValue(val);
					if (expanded != null) {
						if (!callback.toSkipCheck())
							rv = XmlAttributeChecker.checkAttr(at.prop, at.field, expanded, !at.prop.frmCompatible, callback, this);
						if (rv == 0) {
							at.applyValue(expanded, av, rN, pth, recNo, copyNo);
						} else if (rv == XmlAttributeChecker.ERR_ILLEGAL_VALUE) {
							rv = -23;
						}
					}
				} else {
					// A value naming another component copies that field's current value; when it
					// names none or has no such field, the value is applied literally.
					AttrToken at2 = findCompProp(val, pth, recNo, callback.isRecordConcious());
					if (at2 != null && at2.prop != null) {
						Object obj = null;
						FieldData instance;
						try {
							Class clazz = at2.prop.getClass();
							clazz.getDeclaredField(at2.field);
							Object fv = null;
							if (rN >= 1 && at2.prop.convertedArray != null) {
								if (at2.prop.convertedArray.length > rN)
									fv = at2.prop.convertedArray[rN];
								else if (FormInfo.nPagingMode > 0 && at.prop.repeat.length > 0)
									fv = at2.prop.convertedArray[rN % at2.prop.convertedArray.length];
								else
									rv = -24;
							} else
								fv = at2.prop.converted;

							// 参照先がフィールドならその値を設定する
							if (fv instanceof FieldData) {
								obj = getInstanceForAttr(at2.prop, recNo, rN, copyNo);
								if (obj != null) {
									instance = (FieldData) obj;
									String otherValue = callback.getFieldValue(instance.Base.strFieldName, rN);
									if (otherValue != null) {
										if (!callback.toSkipCheck())
											rv = XmlAttributeChecker.checkAttr(at.prop, at.field, otherValue, !at.prop.frmCompatible,
													callback, this);
										else
											rv = 0;
										if (rv == 0) {
											at.applyValue(otherValue, av, rN, pth, recNo, copyNo);
										} else if (rv == XmlAttributeChecker.ERR_ILLEGAL_VALUE) {
											rv = -23;
										}
									} else {
										rv = -24;
									}
								}
							}
						} catch (NoSuchFieldException e) {
							at.applyValue(val, av, rN, pth, recNo, copyNo);
						} catch (NullPointerException e) {
							at.applyValue(val, av, rN, pth, recNo, copyNo);
						}
					} else {
						at.applyValue(val, av, rN, pth, recNo, copyNo);
					}
				}
			}
		} else {
			rv = -11;
		}
		return rv;
	}

    /**
     * Resolves a dotted path such as "box1.inner.width" to a property field and appends its text
     * to value. Returns 0 on success, -11 when the path has fewer than two parts or a component is
     * missing, -12 when the field is unknown, -25 on reflection failure. A later failure
     * overwrites an earlier code.
     */
    public int getAttr(String path, StringBuffer value) {
        int ret = 0;
        StringTokenizer st = new StringTokenizer(path, ".");
        int count = st.countTokens();
        if (count > 1) {
            AbstractBasicProperties prop = null;
            Object obj = null;
            XmlProperties container = originalProps;
            String parent = null;
            // Walks every token but the last as a nested component key, each looked up inside the
            // previous component's sub-properties with the previous key as parent; on a missing
            // key the loop is ended by pushing i past the limit and -11 is returned.
            for (int i = 0; i < count - 1; i++) {
                String key = st.nextToken();
                prop = container.getCompProperty(key, -1, parent);
                if (prop != null) {
                    container = prop.subProperties;
                } else {
                    ret = -11;
                    i = count;
                }
                parent = key;
            }
            // The last token is always the attribute name; it is read from the tokenizer even when
            // the walk stopped early, which is safe only because countTokens was taken before the
            // loop.
            String attrKey = st.nextToken();
            if (prop != null) {
                Class<?> cls = prop.getClass();
                if (prop.converted != null) {
                    try {
                        //属性値を書き換える
                        String mname = "set" + cls.getSimpleName().substring(9) + "AsOldStyle";
                        Class<?> ncls = prop.converted.getClass();
                        Method method = this.getClass().getDeclaredMethod(mname, new Class<?>[]{cls, ncls});
                        method.invoke(this, new Object[]{prop, prop.converted});
                    } catch (NoSuchMethodException e) {
                        // ignore
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        ret = -25;
                    }
                }
                Field attrField = null;
                try {
                    // Looks in the property class and then only its direct superclass; fields
                    // declared two or more levels up are reported as -12.
                    attrField = cls.getDeclaredField(attrKey);
                } catch (NoSuchFieldException e) {
                    try {
                        attrField = cls.getSuperclass().getDeclaredField(attrKey);
                    } catch (NoSuchFieldException e1) {
                        ret = -12;
                    }
                }
                if (attrField != null) {
                    try {
                        value.append(getCompAttributeValue(attrField, prop));
                    } catch (IllegalAccessException e) {
                        ret = -25;
                    }
                }
            }
        } else {
            ret = -11;
        }
        return ret;
    }

    /**
     * Arrays of int or boolean are rendered comma separated, e.g. {1,0,3} becomes "1,0,3"; other
     * values use toString, so a null field value throws NullPointerException.
     */
    private String getCompAttributeValue(Field type, AbstractBasicProperties prop) throws IllegalAccessException {
        String ret;
        Object obj = (Object) type.get(prop);
        if (obj instanceof int[]) {
            int[] typeList = (int[]) obj;
            int len = typeList.length;
            StringBuilder sb = new StringBuilder(0);
            for (int j = 0; j < len; j++) {
                if (j != 0) {
                    sb.append(',');
                }
                sb.append(typeList[j]);
            }
            ret = sb.toString();
        } else if (obj instanceof boolean[]) {
            boolean[] typeList = (boolean[]) obj;
            int len = typeList.length;
            StringBuilder sb = new StringBuilder(0);
            for (int j = 0; j < len; j++) {
                if (j != 0) {
                    sb.append(',');
                }
                sb.append(typeList[j]);
            }
            ret = sb.toString();
        } else {
            ret = obj.toString();
        }
        return ret;
    }

    public void setFieldAttribute(FieldAttribute pFA, int rec, int cpyno) {
        if (attrManager != null) {
            attrManager.setFieldAttribute(pFA, rec, cpyno);
        }
    }

    protected void setFieldAttribute(FieldData pfd, BasicPropField prop) {
        super.setFieldAttribute(pfd);
        prop.banner = evalByteToBoolean(pfd.Base.nBanner);
        prop.ffeject = evalByteToBoolean(pfd.Base.nFFEject);
    }

    public void processAttribute() {
        if (attrManager != null) {
            attrManager.processAttribute();
        }
    }

    public void checkAttribute(AbstractBasicProperties prop) {
        if (attrManager != null && attrManager.toSkipCheck() == false && prepareDA) {
            prop.checkAttrConsistency(attrManager);
        }
    }

    /**
     * Each character maps to one copy: only '1' is true, any other character is false, and an
     * empty string gives an empty array.
     */
    public static final boolean[] getCopyFlagArray(String cpyList) {
        int len = cpyList.length();
        boolean[] flags = new boolean[len];
        for (int i = 0; i < len; i++) {
            flags[i] = cpyList.charAt(i) == '1';
        }
        return flags;
    }

    private String getStrCpy(AbstractBasicProperties prop) {
        String ret = "";
        // Common-page properties apply to every print copy, so a string of nPrintCnt ones is
        // returned.
        if (prop.commonPage) {
            StringBuilder sb = new StringBuilder(0);
            for (int i = 0; i < nPrintCnt; i++) {
                sb.append("1");
            }
            ret = sb.toString();
        } else {
            ret = getCopyFlagString(prop.pageFlags);
        }
        return ret;
    }

    /**
     * Always yields exactly nPrintCnt characters; copies beyond the array, or all copies when
     * flags is null, default to '1'.
     */
    private String getCopyFlagString(boolean[] flags) {
        StringBuilder sb = new StringBuilder(0);
        for (int i = 0; i < nPrintCnt; i++) {
            if (flags != null && i < flags.length) {
                sb.append(flags[i] ? '1' : '0');
            } else {
                sb.append("1");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the 1-based indices of the named fields followed by a -1 terminator, e.g. "a,,zz,b"
     * with a at 0 and b at 4 and no zz gives {1,5,-1}. Empty and unknown names are dropped; null
     * input gives an empty array with no terminator.
     */
    private int[] getFieldIndices(String fieldNames) {
        int[] ret;
        if (fieldNames != null) {
            String[] ary = fieldNames.split(",");
            int[] idxs = new int[ary.length];
            int idx = 0;
            for (int i = 0; i < ary.length; i++) {
                idxs[i] = -1;
                if (ary[i].length() == 0) {
                    continue;
                }
                for (int j = 0; j < nFieldCnt; j++) {
                    if (Fields[j].Base.strFieldName.equals(ary[i])) {
                        idxs[i] = j;
                        idx++;
                        break;
                    }
                }
            }
            ret = new int[idx + 1];
            int pos = 0;
            if (idx > 0) {
                for (int i = 0; i < ary.length; i++) {
                    if (idxs[i] >= 0) {
                        ret[pos] = idxs[i] + 1;
                        pos++;
                    }
                }
            }
            ret[pos] = -1;
        } else {
            ret = new int[0];
        }
        return ret;
    }

    private int applyItemAttribute(ItemData item, int index, int rec, AttrToken token, Boolean attrCheckPhase) {
        // -24 is kept when no target item received the attribute; reflection failures are
        // swallowed and also leave -24.
        int ret = -24;
        AbstractBasicProperties prop = token.prop;
        try {
            boolean isFrm;
            // Boxes drawn as the frame of a subform or record are handled by
            // applyFrameBoxAttribute instead of the generic per-class setter.
            if (item instanceof BoxData && isFrame((BoxData) item, item.parent)) {
                isFrm = true;
            } else {
                isFrm = false;
            }
            if (isFrm == false) {
                ret = applyItemAttributeEx(prop, item, index, attrCheckPhase);
            }

            if (item instanceof FieldData) {
                if (prop instanceof BasicPropField) {
                }
            } else {
                if (item instanceof BoxData && isFrm) {
                    ret = applyFrameBoxAttribute(item.parent, (BasicPropBox) prop, rec, index, attrCheckPhase);
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            ;
        }
        return ret;
    }


    private ItemData getTargetItemForAttr(AttrToken token, int index, int rec, int copyNo) {
        ItemData target = null;
        AbstractBasicProperties prop = token.prop;
        if (prop.converted != null) {
            Object obj = null;
            if (debug) {
                attrManager.debugPrint("getTarget() index={0} array={1}", new Object[]{new Integer(index), token.prop.convertedArray});
            }
            // A negative index, or a property with no converted array, uses the single converted
            // item. In paging mode an index beyond the array wraps, e.g. index 5 with length 3
            // uses element 2.
            if (index >= 0 && token.prop.convertedArray != null) {
                if (token.prop.convertedArray.length > index) {
                    obj = token.prop.convertedArray[index];
                } else if (nPagingMode > 0 && token.prop.convertedArray.length > 0) {
                    obj = token.prop.convertedArray[index % token.prop.convertedArray.length];
                }
            } else {
                obj = token.prop.converted;
            }
            if (obj != null) {
                BasicPropBox box = prop instanceof BasicPropBox ? (BasicPropBox) prop : null;
                // No target is produced unless graphics are enabled or the property is frame
                // compatible.
                if (graphicOK || prop.isFrmCompatible()) {
                    if (box != null && box.forSubFormOrRecord) {
                        target = (ItemData) obj;
                    } else {
                        target = (ItemData) getInstanceForAttr(prop, rec, index, copyNo);
                    }
                }
            }
        }
        return target;
    }

    private int applyItemAttributeEx(AbstractBasicProperties prop, ItemData item, int index, Boolean attrCheckPhase)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        int ret = -24;
        Class<?> cls = prop.converted.getClass();
        // setter name is built from the simple class name of the converted item
        String mname = "set" + cls.getSimpleName() + "AsNewStyle";
        Method method = this.getClass().getDeclaredMethod(mname, new Class<?>[]{cls, prop.getClass(), boolean.class});
        if (item != null) {
            method.invoke(this, new Object[]{item, prop, attrCheckPhase});
            // When the item is a copy rather than the property's own original, recorded changes
            // are moved onto the original's property so they are tracked in one place.
            if (prop != item.original && !attrManager.toSkipCheck()) {
                item.original.moveAttrChanges(prop);
            }
            ret = 0;
        }
        return ret;
    }

    private boolean isFrame(BoxData box, ItemData parent) {
        boolean isFrame = false;
        BasicPropBox prop = null;
        if (parent instanceof SubForm) {
            isFrame = box.original != null ? ((BasicPropBox) box.original).forSubFormOrRecord : false;
        } else if (parent instanceof RecordData) {
            isFrame = box.original != null ? ((BasicPropBox) box.original).forSubFormOrRecord : false;
        }
        return isFrame;
    }

    private int applyFrameBoxAttribute(ItemData item, BasicPropBox prop, int rec, int index, Boolean attrCheckPhase) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        int ret = -24;
        String aname = "setReportBoxDefAsNewStyle";
        Class<?> cls = Class.forName("jp.co.cybelio.vfreport.ReportBoxDef");
        Method method = this.getClass().getDeclaredMethod(aname, new Class<?>[]{cls, prop.getClass()});
        Object[] args = new Object[2];
        ReportBoxDef box = null;
        if (item instanceof SubForm) {
            box = ((SubForm) item).Box;
        }
        if (box != null) {
            args[0] = box;
            args[1] = prop;
            method.invoke(this, args);
            ret = 0;
        }
        // Besides the subform box, every box sharing the same org and lying on record rec also
        // receives the attribute.
        for (int i = 0; i < nBoxCnt; i++) {
            if (Boxes[i].original != null) {
                if ((Boxes[i].original.org == prop.org)) {
                    if (Boxes[i].getMeisaiNumber() == rec) {
                        if (applyItemAttributeEx(prop, Boxes[i], index, attrCheckPhase) == 0) {
                            ret = 0;
                        }
                    }
                }
            }
        }
        if (prop.frameKind != 0) {
            // A frame has four edge lines; missing ones are created and appended to Lines, so
            // Lines must have room beyond nLineCnt.
            for (int i = 0; i < 4; i++) {
                if (box == null) {
                    continue;
                }
                if (box.instanceLines[i] == null) {
                    ret = 0;
                    box.instanceLines[i] = Lines[nLineCnt] = new LineData(this, true);
                    nLineCnt++;
                }
                getNewLineFromNewBox(box.instanceLines[i], prop, i);
                ret = 0;
            }
        }
        return ret;
    }

    private Object getInstanceForAttr(AbstractBasicProperties prop, int rec, int index, int copyNo) {
        Object result = null;
        if (prop != null) {
            //rec==-1;複写間未対応
            if ((nFormCopyCnt > 0) && (rec >= 0)) {
                copyNo = 0;
            }
            do {
                if (prop.isSubProperty) {
                    result = getSubPropertyInstanceForAttr(prop, rec, index, copyNo);
                } else {
                    result = getNormalInstanceForAttr(prop, rec, index, copyNo);
                }
                copyNo++;
            } while (result == null && nFormCopyCnt > 0 && rec >= 0 && copyNo < FormCopies[0].nCount);
            return result;
        } else {
            return result;
        }
    }

    private Object getSubPropertyInstanceForAttr(AbstractBasicProperties prop, int rec, int index, int copyNo) {
        Object result;
        result = prop.converted;
        //rec==-1;複写間未対応
        if (((rec < 0) || (rec == prop.getRecordNumber())) && (copyNo < 0)) {
            return result;
        }
        boolean bfnd = true;
        if (result instanceof BoxData) {
            bfnd = false;
            BoxData bx = (BoxData) result;
            BoxData[] boxes = FrmCpyBoxes == null ? Boxes : FrmCpyBoxes[copyNo];
            // Scans from the last box backwards so the most recently added match wins; a box in
            // another record container also matches when both records share a name and frame
            // setting.
            for (int i = nBoxCnt - 1; bfnd == false && i >= 0; i--) {
                if (boxes == null || boxes.length <= i) {
                    continue;
                }
                if ((boxes[i].onTheMeisai(rec) == false) && (bx.parent instanceof SubForm == false) && (bx.parent instanceof RecordData == false)) {
                    continue;
                }
                if (boxes[i].Extend == null) {
                    continue;
                }
                if (boxes[i].onTheMeisai(rec) == false) {
                    continue;
                }
                if (boxes[i].original.isSubProperty == false) {
                    continue;
                }
                if (((ItemData) result).original.isSubProperty == false) {
                    continue;
                }
                if (boxes[i].parent == bx.parent) {
                    result = boxes[i];
                    bfnd = true;
                } else {
                    if (boxes[i].parent instanceof RecordData && bx.parent instanceof RecordData) {
                        if (boxes[i].Extend.forSubFormOrRecord == bx.Extend.forSubFormOrRecord) {
                            RecordData rdk = (RecordData) boxes[i].parent;
                            RecordData rds = (RecordData) bx.parent;
                            if (rdk.strName.equals(rds.strName)) {
                                result = boxes[i];
                                bfnd = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private Object getNormalInstanceForAttr(AbstractBasicProperties prop, int rec, int index, int copyNo) {
        Object result = prop.converted;
        if (debug) {
            attrManager.debugPrint("getInstance() prop={0} prop.rec={1} convert.rec={2}", new Object[]{new Integer(prop.getId()), new Integer(prop.getRecordNumber()), new Integer(result != null ? ((ItemData) result).getMeisaiNumber() : -1)});
        }
        //rec==-1;複写間未対応
        if ((rec >= 0) || (copyNo >= 0)) {
            //対応項目がなければ見つかったものとする
            boolean bfnd = true;
            if (result instanceof FieldData) {
                bfnd = false;
                FieldData fld = (FieldData) result;
                FieldData[] flds = FrmCpyFields == null ? Fields : FrmCpyFields[copyNo];
                int nFldCnt = FrmCpyFields == null ? nFieldCnt : nFormCountsField[copyNo];
                for (int i = nFldCnt - 1; bfnd == false && i >= 0; i--) {
                    if (flds == null || flds.length <= i) {
                        continue;
                    }
                    if (flds[i].Base == null) {
                        continue;
                    }
                    if (flds[i].onTheMeisai(rec) == false) {
                        continue;
                    }

                    if (flds[i].Base.strFieldName.equals(fld.Base.strFieldName)) {
                        result = flds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof LineData) {
                bfnd = false;
                LineData ln = (LineData) result;
                LineData[] lns = FrmCpyLines == null ? Lines : FrmCpyLines[copyNo];
                int nLnCnt = FrmCpyLines == null ? nLineCnt : nFormCountsLine[copyNo];
                for (int i = nLnCnt - 1; bfnd == false && i >= 0; i--) {
                    if (lns == null || lns.length <= i) {
                        continue;
                    }
                    if (lns[i].Base == null) {
                        continue;
                    }
                    if (lns[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (lns[i].Extend == null) {
                        continue;
                    }

                    if (lns[i].Extend.name.equals(ln.Extend.name)) {
                        result = lns[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof BoxData) {
                bfnd = false;
                BoxData bx = (BoxData) result;
                BoxData[] boxes = FrmCpyBoxes == null ? Boxes : FrmCpyBoxes[copyNo];
                int nBxCnt = FrmCpyBoxes == null ? nBoxCnt : nFormCountsBox[copyNo];
                for (int i = nBxCnt - 1; bfnd == false && i >= 0; i--) {
                    if (boxes == null || boxes.length <= i) {
                        continue;
                    }
                    if (boxes[i].Base == null) {
                        continue;
                    }
                    if ((boxes[i].onTheMeisai(rec) == false) && (bx.parent instanceof SubForm == false) && (bx.parent instanceof RecordData == false)) {
                        continue;
                    }

                    if (boxes[i].Extend == null) {
                        continue;
                    }
                    if (boxes[i].Extend.name.equals(bx.Extend.name)) {
                        if (boxes[i].onTheMeisai(rec)) {
                            if (boxes[i].original.isSubProperty == ((ItemData) result).original.isSubProperty) {
                                if (boxes[i].parent == bx.parent) {
                                    result = boxes[i];
                                    bfnd = true;
                                } else {
                                    if (boxes[i].parent instanceof RecordData && bx.parent instanceof RecordData) {
                                        if (boxes[i].Extend.forSubFormOrRecord == bx.Extend.forSubFormOrRecord) {
                                            RecordData rdk = (RecordData) boxes[i].parent;
                                            RecordData rds = (RecordData) bx.parent;
                                            if (rdk.strName.equals(rds.strName)) {
                                                result = boxes[i];
                                                bfnd = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (result instanceof TextData) {
                bfnd = false;
                TextData txt = (TextData) result;
                TextData[] txts = FrmCpyTexts == null ? Texts : FrmCpyTexts[copyNo];
                int nTxCnt = FrmCpyTexts == null ? nTextCnt : nFormCountsText[copyNo];
                for (int i = nTxCnt - 1; bfnd == false && i >= 0; i--) {
                    if (txts == null || txts.length <= i) {
                        continue;
                    }
                    if (txts[i].Base == null) {
                        continue;
                    }
                    if (txts[i].onTheMeisai(rec) == false) {
                        continue;
                    }

                    if (txts[i].Extend.name.equals(txt.Extend.name)) {
                        result = txts[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof BmpData) {
                bfnd = false;
                BmpData bmp = (BmpData) result;
                BmpData[] bmps = FrmCpyBitmaps == null ? Bitmaps : FrmCpyBitmaps[copyNo];
                int nBmpCnt = FrmCpyBitmaps == null ? nBitmapCnt : nFormCountsBitmap[copyNo];
                for (int i = nBmpCnt - 1; bfnd == false && i >= 0; i--) {
                    if (bmps == null || bmps.length <= i) {
                        continue;
                    }
                    if (bmps[i].Base == null) {
                        continue;
                    }
                    if (bmps[i].onTheMeisai(rec) == false) {
                        continue;
                    }

                    if (bmps[i].Extend.name.equals(bmp.Extend.name)) {
                        result = bmps[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof QRCodeData) {
                bfnd = false;
                QRCodeData[] qrcds = QRCodes;
                for (int i = nQRCodeCnt - 1; bfnd == false && i >= 0; i--) {
                    if (qrcds == null || qrcds.length <= i) {
                        continue;
                    }
                    if (qrcds[i].Base == null) {
                        continue;
                    }
                    if (qrcds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    // These barcode and text frame kinds are kept in one list for all copies, so
                    // the copy is matched through formCopyNo rather than a per-copy array.
                    if (qrcds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (qrcds[i].name.equals(((QRCodeData) result).name)) {
                        result = qrcds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof MaxiCodeData) {
                bfnd = false;
                MaxiCodeData[] maxicds = MaxiCodes;
                for (int i = nMaxiCodeCnt - 1; bfnd == false && i >= 0; i--) {
                    if (maxicds == null || maxicds.length <= i) {
                        continue;
                    }
                    if (maxicds[i].Base == null) {
                        continue;
                    }
                    if (maxicds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (maxicds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (maxicds[i].name.equals(((MaxiCodeData) result).name)) {
                        result = maxicds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof PDF417Data) {
                bfnd = false;
                PDF417Data[] pdf417cds = PDF417Codes;
                for (int i = nPDF417CodeCnt - 1; bfnd == false && i >= 0; i--) {
                    if (pdf417cds == null || pdf417cds.length <= i) {
                        continue;
                    }
                    if (pdf417cds[i].Base == null) {
                        continue;
                    }
                    if (pdf417cds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (pdf417cds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (pdf417cds[i].name.equals(((PDF417Data) result).name)) {
                        result = pdf417cds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof DataMatrixData) {
                bfnd = false;
                DataMatrixData[] datmcds = DataMatrixCodes;
                for (int i = nDataMatrixCodeCnt - 1; bfnd == false && i >= 0; i--) {
                    if (datmcds == null || datmcds.length <= i) {
                        continue;
                    }
                    if (datmcds[i].Base == null) {
                        continue;
                    }
                    if (datmcds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (datmcds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (datmcds[i].name.equals(((DataMatrixData) result).name)) {
                        result = datmcds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof TextFrameData) {
                bfnd = false;
                TextFrameData[] tfds = TextFrames;
                for (int i = nTextFrameCnt - 1; bfnd == false && i >= 0; i--) {
                    if (tfds == null || tfds.length <= i) {
                        continue;
                    }
                    if (tfds[i].onTheMeisai(rec) == false) {
                        continue;
                    }
                    if (tfds[i].formCopyNo != copyNo) {
                        continue;
                    }

                    if (tfds[i].name.equals(((TextFrameData) result).name)) {
                        result = tfds[i];
                        bfnd = true;
                    }
                }
            } else if (result instanceof SubForm) {
                bfnd = true;
            }
            // A searched type with no match yields null so the caller may try the next copy.
            if (bfnd == false) {
                result = null;
            }
        }

        // For an array-expanded property the element at index is preferred; fields outside a form
        // copy subitem use it even at index 0.
        if ((index > 0 && result instanceof ItemData)
                || (result instanceof FieldData
                        && (nFormCopyCnt == 0 || !rw.IsSubItem(FormCopies[0], (ItemData) result))
                )
        ) {
            ItemData item = (ItemData) result;
            if (item.original != null && item.original.convertedArray != null && item.original.convertedArray.length > index) {
                result = item.original.convertedArray[index];
            }
        }
        return result;
    }

    public class Variable implements Cloneable {
        String name;
        String value;
        boolean init;
        boolean applied;

        Variable(String name, String value, boolean init) {
            this.name = name;
            this.value = value;
            this.init = init;
            this.applied = false;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    protected boolean BuildStructuredFormTree() {
        int i, j, k;

        FormTreeInfo = new FormTree();

        ArrayList chartFields = new ArrayList();
        // Collects every field a chart refers to: row titles (one name when the row title lives in
        // the row property, otherwise one per row), cell names and column titles.
        for (i = 0,  k = props.size(); i < k; i++) {
            AbstractBasicProperties prop = (AbstractBasicProperties)props
                    .elementAt(i);
            if (prop instanceof BasicChartProperties) {
                ChartReference cr = ((BasicChartProperties)prop)
                        .getChartReference();
                ArrayList refNames = new ArrayList();
                if (cr.rowTitleInRowProp) {
                    refNames.add(cr.rowTitle);
                } else {
                    for (j = 0; j < cr.height; j++) {
                        refNames.add(cr.rowTitleNames.get(j));
                    }
                }
                for (j = 0; j < cr.width; j++) {
                    String fn = (String)cr.cellNames.get(j);
                    refNames.add(fn);
                    int l;
                    // Only cell fields are flagged refChart; title fields are collected below but
                    // not flagged.
                    for (l = 0; l < nFieldCnt; l++) {
                        FieldData fd = Fields[l];
                        if (fd.Base.strFieldName.equalsIgnoreCase(fn)) {
                            fd.Base.refChart = true;
                            break;
                        }
                    }
                }
                for (j = 0; j < cr.width; j++) {
                    refNames.add(cr.columnTitleNames.get(j));
                }
                // A field named several times (as row title, cell and column title) is added to
                // chartFields once only, and each name matches only the first field with that
                // name, compared without case.
                for (j = 0; j < refNames.size(); j++) {
                    String refName = (String)refNames.get(j);
                    int l;
                    for (l = 0; l < nFieldCnt; l++) {
                        FieldData fd = Fields[l];
                        if (fd.Base.strFieldName.equalsIgnoreCase(refName)
                                && !chartFields.contains(fd)) {
                            chartFields.add(fd);
                            break;
                        }
                    }
                }
            }
        }
        FormTreeInfo.ChartFields = new FieldData[chartFields.size()];
        chartFields.toArray(FormTreeInfo.ChartFields);
        FormTreeInfo.nChartFieldCnt = FormTreeInfo.ChartFields.length;

        FormTreeInfo.FormInfo = FormInfo;

        // With no subforms the tree shares the Fields array itself rather than a filtered copy.
        if (nSubFormCnt == 0) {
            FormTreeInfo.Fields = Fields;
            FormTreeInfo.nFieldCnt = nFieldCnt;
            return true;
        }

        int nCount = 0;
        // Top-level fields are those contained in no subform; a field in any subform is left to
        // that subform's tree below.
        for (i = 0; i < nFieldCnt; i++) {
            for (j = 0; j < nSubFormCnt; j++) {
                if (rw.IsSubItem(SubForms[j], Fields[i])) {
                    break;
                }
            }
            if (j == nSubFormCnt) {
                // Arrays start at 64 slots and grow by 64 when full, so after the loop the array
                // may be longer than the count; readers must use nFieldCnt, not length.
                if (nCount == 0) {
                    FormTreeInfo.Fields = new FieldData[64];
                } else if (nCount >= FormTreeInfo.Fields.length) {
                    FieldData fields[] = FormTreeInfo.Fields;
                    FormTreeInfo.Fields = new FieldData[fields.length + 64];
                    System.arraycopy(fields, 0, FormTreeInfo.Fields, 0,
                            fields.length);
                }
                FormTreeInfo.Fields[nCount++] = Fields[i];
            }
        }
        FormTreeInfo.nFieldCnt = nCount;

        FormTreeInfo.SubForms = new SubFormTree[nSubFormCnt];
        FormTreeInfo.nSubFormCnt = nSubFormCnt;

        for (i = 0; i < nSubFormCnt; i++) {
            FormTreeInfo.SubForms[i] = new SubFormTree();
            SubFormTree st = FormTreeInfo.SubForms[i];

            st.SubFormInfo = SubForms[i];

            nCount = 0;
            for (j = 0; j < nFieldCnt; j++) {
                if (rw.IsSubItem(SubForms[i], Fields[j])) {
                    for (k = 0; k < nRecordCnt; k++) {
                        if (Records[k].nSubFormIdx == i
                                && rw.IsSubItem(Records[k], Fields[j])) {
                            break;
                        }

                    }
                    if (nRecordCnt == 0 || k == nRecordCnt) {
                        if (nCount == 0) {
                            st.Fields = new FieldData[64];
                        } else if (nCount >= st.Fields.length) {
                            FieldData fields[] = st.Fields;
                            st.Fields = new FieldData[fields.length + 64];
                            System.arraycopy(fields, 0, st.Fields, 0,
                                    fields.length);
                        }
                        st.Fields[nCount++] = Fields[j];
                    }
                }
            }
            st.nFieldCnt = nCount;

            // Records are counted first so st.Records can be sized exactly; a subform with no
            // records keeps its Records unset and nRecordCnt at its default.
            for (j = nCount = 0; j < nRecordCnt; j++) {
                if (Records[j].nSubFormIdx == i) {
                    nCount++;
                }
            }
            if (nCount == 0) {
                continue;
            }

            st.Records = new RecordTree[nCount];
            st.nRecordCnt = nCount;

            for (j = nCount = 0; j < nRecordCnt; j++) {
                if (Records[j].nSubFormIdx != i) {
                    continue;
                }

                st.Records[nCount] = new RecordTree();
                RecordTree rt = st.Records[nCount];
                nCount++;

                rt.RecInfo = Records[j];

                int cntField = 0;
                for (k = 0; k < nFieldCnt; k++) {
                    if (rw.IsSubItem(Records[j], Fields[k])) {
                        if (cntField == 0) {
                            rt.Fields = new FieldData[64];
                        } else if (cntField >= rt.Fields.length) {
                            FieldData fields[] = rt.Fields;
                            rt.Fields = new FieldData[fields.length + 64];
                            System.arraycopy(fields, 0, rt.Fields, 0,
                                    fields.length);
                        }
                        rt.Fields[cntField++] = Fields[k];
                    }
                }
                rt.nFieldCnt = cntField;
            }
        }

        return true;
    }

    public void setAttrManager(FieldObject lo) {
        attrManager = (XmlAttributeManager)lo;
    }

    /**
     * Variables that the attribute manager accepted are marked applied; the table is cleared only
     * when every one was applied, so a single failure keeps all entries, applied ones included,
     * for the next call.
     */
    public void applyGlobalVariableInitValues() {
        boolean unapplied = false;
        for (Enumeration keys = globals.keys(); keys.hasMoreElements();) {
            String name = (String)keys.nextElement();
            Variable var = (Variable)globals.get(name);
            var.applied = attrManager.setGlobalAttribute(name, var.value,
                    var.init);
            if (!var.applied) {
                unapplied = true;
            }
        }
        if (unapplied == false) {
            globals.clear();
        }
        attrManager.refreshGlobalVariables(); 
    }

    public FieldObject getAttrManager() {
        return attrManager;
    }

    @Override
    protected RectPoint getFieldRect(FieldData fd) {
        return getFieldRect(fd, 0);
    }

    /**
     * nRpCunt selects one repeat of a repeated field; 0 or a value above fd.nRpCnt returns the
     * unshifted rectangle.
     */
    protected RectPoint getFieldRect(FieldData fd, int nRpCunt) {
        RectPoint ret = super.getFieldRect(fd);
        
        double nRoll = (double) fd.Base.Attr.nRoll;
        if ((nRpCunt > 0) && (nRpCunt <= fd.nRpCnt)) {

            // The pitch is a whole part plus a remainder in ten-thousandths, so the remainder only
            // adds once it accumulates; e.g. nRpPitch 100, nRpPitchAmari 2500, nRpCunt 4 gives 400
            // + 10000/10000 = 401.
            int nPitch = fd.nRpPitch * nRpCunt
                    + (fd.nRpPitchAmari * nRpCunt) / 10000;
            // nRpDir 0 repeats along X, any other value along Y.
            if (fd.Base.nRpDir == 0) {
                ret.left += nPitch;
                ret.right += nPitch;
            } else {
                ret.top += nPitch;
                ret.bottom += nPitch;
            }
        }
        
        // Grow the rectangle to the bounding box of the rotated field
        if (fd.original != null && ((AbstractBasicProperties) fd.original).frmCompatible == false) {
            // A holds the width and height, not a corner; B, C and D are the other three corners
            // after turning about the top-left by nRoll, which Math.cos and Math.sin take as
            // radians.
            final Point A = new Point();
            final Point B = new Point();
            final Point C = new Point();
            final Point D = new Point();
            A.nY = ret.bottom - ret.top;
            A.nX = ret.right - ret.left;
            B.nX = ret.left + (int) (A.nX * Math.cos(nRoll));
            B.nY = ret.top + (int) (A.nX * Math.sin(nRoll));
            C.nX = ret.left + (int) (A.nY * Math.sin(nRoll));
            C.nY = ret.top + (int) (A.nY * Math.cos(nRoll));
            D.nX = ret.left + (int) (A.nX * Math.cos(nRoll)) + (int) (A.nY * Math.sin(nRoll));
            D.nY = ret.top + (int) (A.nX * Math.sin(nRoll)) + (int) (A.nY * Math.cos(nRoll));
            // Collapsing the rectangle to its top-left corner and widening it by each corner
            // yields the bounding box of all four corners.
            ret.bottom = ret.top;
            ret.right = ret.left;
            compareRect(ret, B);
            compareRect(ret, C);
            compareRect(ret, D);
        }
        return ret;
    }
    private void compareRect(RectPoint a, Point b) {
        if (a.left > b.nX) {a.left = b.nX;}
        if (a.right < b.nX) {a.right = b.nX;}
        if (a.top > b.nY) {a.top = b.nY;}
        if (a.bottom < b.nY) {a.bottom = b.nY;}
    }

    public void loadFormatParams(BasicPropPaper pp) {
        formFormatParam = FormatParameters.collectFormatParameters(pp);
    }

    public void activateFormFormatParams(FileProperties targetProps) {
        if (formFormatParam != null) {
            formFormatParam.activateFormatParameters(targetProps, false);
        }
    }

    /**
     * Returns 0 for no constraint, 1 for a subform with nDir 0, 2 for any other subform, 3 when a
     * form copy is the parent or grandparent; a record is first replaced by its parent.
     */
    private int checkParentDirection(ItemData parent) {
        int dir = 0;
        if (parent instanceof RecordData) {
            parent = ((RecordData) parent).parent;
        }
        if (parent instanceof SubForm) {
            dir = (((SubForm) parent).nDir == 0 ? 1 : 2);
        }
        if (parent != null && parent.parent instanceof FormCopyData) {
            parent = parent.parent;
        }
        if (parent instanceof FormCopyData) {
            dir = 3;
        }
        return dir;
    }

    /**
     * Direction 1 fixes the X position, 2 the Y position. A form copy (3) fixes neither: its items
     * keep the first copy's coordinates and printing moves them to each copy, so move and pos stand.
     */
    private final boolean fixedX(int dir) {
        return dir == 1;
    }

    private final boolean fixedY(int dir) {
        return dir == 2;
    }
    /**
     * A later call with the same name replaces the earlier variable.
     */
    public void setGlobalAttribute(String name, String value, boolean init) {
        Variable var = new Variable(name, value, init);
        globals.put(name, var);
    }

    public Hashtable getGlobalAttribute() {
        return globals;
    }
    public void setGlobalAttribute(Variable var) {
        globals.put(var.name, var);
    }

    public void forceFrmCompatible(boolean compatible){
        this.frmCompatible = compatible;
    }

    /**
     * The recover steps run only when fAttrScope is 1; props is emptied and rebuilt from a clone
     * of unconvertedProps in every case.
     */
    public void resetGraphicObjects() {
        if (fAttrScope == 1) {
            recoverItems((ItemData[])FormLines, nFormLineCnt);
            recoverItems((ItemData[])FormBoxes, nFormBoxCnt);
            recoverItems((ItemData[])FormTexts, nFormTextCnt);
            recoverItems((ItemData[])Lines, nLineCnt);
            recoverItems((ItemData[])Boxes, nBoxCnt);
            recoverItems((ItemData[])Texts, nTextCnt);

            recoverItems((ItemData[])Fields, nFieldCnt);
            recoverItems((ItemData[])MaskDatas, nMaskCnt);
            recoverItems((ItemData[])SubForms, nSubFormCnt);


            recoverItems((ItemData[])Records, nRecordCnt);
            recoverItems((ItemData[])FormCopies, nFormCopyCnt);
            recoverItems((ItemData[])Bitmaps, nBitmapCnt);
            recoverItems((ItemData[])QRCodes, nQRCodeCnt);
            recoverItems((ItemData[])MaxiCodes, nMaxiCodeCnt);
            recoverItems((ItemData[])PDF417Codes, nPDF417CodeCnt);
            recoverItems((ItemData[])DataMatrixCodes, nDataMatrixCodeCnt);
            recoverItems((ItemData[])TextFrames, nTextFrameCnt);

            recoverProperties((XmlProperties)props);
        }
        props.removeAllElements();
        if (fAttrScope == 1) {
            recoverProperties(originalProps);
            recoverProperties(unconvertedProps);
        }
        props = (XmlProperties)unconvertedProps.clone();
    }

    /**
     * Grows fActiveLayers so that index layer exists, keeping earlier flags; new slots start
     * false, and a negative layer throws.
     */
    public void activateLayer(int layer) {
        if (fActiveLayers == null) {
            fActiveLayers = new boolean[layer + 1];
            for (int i = 0; i < layer; i++) {
                fActiveLayers[i] = false;
            }
        } else if (fActiveLayers.length <= layer) {
            boolean[] tmp = new boolean[layer + 1];
            System.arraycopy(fActiveLayers, 0, tmp, 0, fActiveLayers.length);
            for (int i = fActiveLayers.length; i < tmp.length; i++) {
                tmp[i] = false;
            }
            fActiveLayers = tmp;
        }
        fActiveLayers[layer] = true;
    }

    public AbstractBasicProperties getVirtualLayer() {
        return this.virtualLayerComp;
    }

    /**
     * Places a bitmap from a field's position; when the field came from a bitmap property the size
     * is turned by the rotation in degrees and, if its sign disagrees with the field's extent, the
     * box is laid out from the other corner.
     */
    public void setBitmapAsOldStyle(BasicPropBitmap props, FieldData field) {
        int cpyProp = 1;
        double bkWRatio = 1.0;
        double bkHRatio = 0.0;
        BasicPropBitmap bk = props;
        if (field.original instanceof BasicPropBitmap) {
            try {
                bk = (BasicPropBitmap)field.original;
                double to = -props.rotation * Math.PI / 180;
                bkWRatio = Math.cos(to);
                bkHRatio = Math.sin(to);
                double r_width = bk.width * bkWRatio - bk.height
                        * bkHRatio;
                double r_height = bk.height * bkWRatio + bk.width
                        * bkHRatio;
                // The product of extent and turned size is negative when their signs differ, which
                // puts the field position at x2/y2 instead of x1/y1.
                if (!((field.nEndPos - field.pos.nX) * r_width >= 0.0
                        && (field.Base.Attr.nPoint) * r_height >= 0.0)) {
                    props.x2 = (field.pos.nX);
                    // bk.x1 % 1.0 carries the fractional part of the source coordinate before the
                    // value is truncated to int.
                    props.x1 = (int)(field.pos.nX + (bk.x1 % 1.0) - r_width);
                    props.y2 = (field.pos.nY);
                    props.y1 = (int)(field.pos.nY + (bk.y1 % 1.0) - r_height);
                } else {
                    props.x1 = (field.pos.nX);
                    props.x2 = (int)(field.pos.nX + (bk.x1 % 1.0) + r_width);
                    props.y1 = (field.pos.nY);
                    props.y2 = (int)(field.pos.nY + (bk.y1 % 1.0) + r_height);
                }
                props.initializeOtherItems();
                // cpyProp 0 marks the rotated layout as done; if anything above throws, cpyProp
                // stays 1 and the plain unrotated box below is used.
                cpyProp = 0;
            } catch (Exception e) {
                this.driver.warningPrint("***[setPos]*** setBitmapAsOldStyle Exception: " + getExceptionString4FF(e));
            }
        }
        if (cpyProp == 1) {
            props.x1 = (field.pos.nX);
            props.x2 = (field.pos.nX + field.nEndPos);
            props.y1 = (field.pos.nY);
            props.y2 = (field.pos.nY + field.Base.Attr.nPoint);
        }
        setXmlDoublePos4FF(props, field);

        props.name = (field.Base.strFieldName);
        props.fixSize = (field.Base.Attr.nKind);
        props.commonPage = (false);
        if (field.Extend != null) {
            props.strFileName = (field.Extend.iFileName);
            props.forDraftImage = (field.Extend.forDraftImage);
            props.rotation = (field.Extend.rotation);
            props.commonPage = (field.Extend.commonPage);
            props.pageFlags = field.Extend.pageFlags;
            props.colorIndex = field.Extend.colorIndex;
            props.colorIndexes = field.Extend.colorIndexes;
            setPageColor(props, PageColorBitmap, currentPage);

            props.layerOrder = field.original.layerOrder;
            // Once rotation and size come from the extension, the box is recomputed with the same
            // sign rule while keeping the corner chosen above.
            if (props.isRotated() && cpyProp == 0) {
                double r_width = props.width * bkWRatio - props.height
                        * bkHRatio;
                double r_height = props.height * bkWRatio + props.width
                        * bkHRatio;
                if (!((props.x2 - props.x1) * r_width >= 0.0
                        && (props.y2 - props.y1) * r_height >= 0.0)) {
                    props.x1 = (int)(props.x2 + (bk.x1 % 1.0) - r_width);
                    props.y1 = (int)(props.y2 + (bk.y1 % 1.0) - r_height);
                } else {
                    props.x2 = (int)(props.x1 + (bk.x1 % 1.0) + r_width);
                    props.y2 = (int)(props.y1 + (bk.y1 % 1.0) + r_height);
                }
            }
        }
        // This overwrites any pageFlags taken from field.Extend above.
        props.pageFlags = getCopyFlagArray(field.Base.strCpy);
        props.layerNumber = field.layerNumber;
        props.visible = field.visible;
        props.formInfo = this;
        // A field with no original property counts as frmCompatible.
        props.frmCompatible = field.original != null?((AbstractBasicProperties) field.original).frmCompatible:true;

        props.forPaint = true;
        setBitmapAsOldStyle4FF(props, field);
    }

    /**
     * The repeat map must be built before the graphic objects are imported, and repeats are added
     * to the tree last, after the objects that may be their parents.
     */
    private void setXml4FormFramework(FormInfo formInfo) {
        initFFLayerInfo(formInfo);
        importFFOthers(formInfo);
        importFFVariables(formInfo);
        repeatMap4FF = createRepeatMap4FF(formInfo.props4FF);
        importFFPaper(formInfo);
        importFFFormCopy(formInfo);
        importFFSubForm(formInfo);
        importFFRecord(formInfo);
        importFFVrxTarget(formInfo);

        importFFLine(formInfo);
        importFFFormLine(formInfo);
        importFFBox(formInfo);
        importFFFormBox(formInfo);

        importFFBmp(formInfo);
        importFFText(formInfo);
        importFFFormText(formInfo);
        importFFDim2Barcode(formInfo);

        importFFMask(formInfo);
        importFFGraphicObject(formInfo);
        importFFRepeat();

    }

    private void initFFLayerInfo(FormInfo formInfo) {
        // Room for layers 0 to 50, with only layer 0 active at the start; activateLayer grows the
        // array for higher numbers.
        fActiveLayers = new boolean[51];
        fActiveLayers[0] = true;
    }

    private void importFFRepeat() {
        if (repeatMap4FF == null) {
            return;
        }
        Iterator itr = repeatMap4FF.entrySet().iterator();
        // Layer 33 is switched on only when at least one repeat exists.
        if (itr.hasNext()) {
            activateLayer(33);
        }
        while (itr.hasNext()) {
            Map.Entry e = (Map.Entry) itr.next();
            BasicPropRepeat prop = (BasicPropRepeat) e.getValue();
            if (prop.parentProp == null) {
                props.add(prop);
            } else {
                prop.parentProp.addChildIfYet(prop);
            }
        }
    }

    /**
     * Repeat properties are skipped here because importFFRepeat adds them; null entries are
     * ignored.
     */
    private void importFFGraphicObject(FormInfo formInfo) {
        if (formInfo.props4FF == null) {
            return;
        }
        for (int i = 0; i < formInfo.props4FF.size(); i++) {
            AbstractBasicProperties baseProp = (AbstractBasicProperties) formInfo.props4FF
                    .get(i);
            if (baseProp == null) {
                continue;
            }
            if (baseProp instanceof BasicPropRepeat) {
                continue;
            }
            baseProp.formInfo = this;
            // An object with sub-properties is switched off frmCompatible and becomes the parent
            // of any child that has none.
            if (baseProp.subProperties != null) {
                baseProp.frmCompatible = false;


                for (int j = 0, size2 = baseProp.subProperties.size(); j < size2; j++) {
                    AbstractBasicProperties child = (AbstractBasicProperties) baseProp.subProperties.get(j);
                    child.formInfo = this;
                    if (baseProp instanceof BasicPropPolygon || baseProp instanceof BasicPropRegPolygon || baseProp instanceof BasicPropSpline) {
                        BasicPropVectornodes node = (BasicPropVectornodes) child;
                        node.ClassName = node.getName();
                    }
                    if (child.parentProp == null) {
                        child.parentProp = baseProp;
                    }
                }
            }
            baseProp.initializeOtherItems();
            if (baseProp.getAttrFormulas() != null && baseProp.hasAttrFormula() == true) {
                setHasAttrFormula4FF(baseProp);
            }
            if (baseProp.repeatprop != null){
                buildRepeatProps4FF(baseProp, baseProp.getXmlName());
            }
            // Objects with a parent go under it through addChildIfYet; only parentless ones go to
            // the top-level props.
            if (baseProp.parentProp == null) {
                props.add(baseProp);
            } else {
                baseProp.parentProp.addChildIfYet(baseProp);
            }
            activateLayer(baseProp.layerNumber);
        }

    }

    private void importFFMask(FormInfo formInfo) {
        for (int i = 0; i < formInfo.nMaskCnt; i++) {
            BasicPropMask m = new BasicPropMask();
            MaskData fmask = formInfo.MaskDatas[i];
            setMaskAsOldStyle(m, fmask);
            if (fmask.parent == null) {
                props.add(m);
            } else {
                m.parentProp = fmask.parent.original;
                m.parentProp.addChildIfYet(m);
            }
            activateLayer(fmask.layerNumber);
        }
    } // 外部アプリから利用する帳票描画処理中の場合true

	/**
	 * Converts the form's QR, PDF417 and MaxiCode entries into BasicPropQRCode. Top-level items go
	 * into props; items with a parent are attached to the parent's property instead, so none is
	 * added twice.
	 */
	private void importFFDim2Barcode(FormInfo form) {
		// The null check only protects strCountry. The loops below still dereference form.
		MainForm mf = (form != null) ? form.FormInfo : null;
		String strCountry = (mf != null) ? mf.strCountry : null;

		// BasicPropQRCodeに移行
		for (int i = 0; i < form.nQRCodeCnt; i++) {
			BasicPropQRCode prop = new BasicPropQRCode();
			QRCodeData data = form.QRCodes[i];
			setQRCodeAsOldStyle(prop, data, form.Fields, strCountry);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			// The item's layer is activated whether it is top-level or a child.
			activateLayer(prop.layerNumber);
		}

		for (int i = 0; i < form.nPDF417CodeCnt; i++) {
			BasicPropQRCode prop = new BasicPropQRCode();
			PDF417Data data = form.PDF417Codes[i];
			setQRCodeAsOldStyle(prop, data, form.Fields, strCountry);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}

		for (int i = 0; i < form.nMaxiCodeCnt; i++) {
			BasicPropQRCode prop = new BasicPropQRCode();
			MaxiCodeData data = form.MaxiCodes[i];
			setQRCodeAsOldStyle(prop, data, form.Fields, strCountry);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}

		return;
	}

	/**
	 * Maps a stored delimiter code to its display name. Codes 0 and 1 use English names only when
	 * a country is given and it is not "Japan"; a null country gets the Japanese names. Any
	 * unknown code returns the stored string unchanged.
	 */
	private static final String getD2StrDelimiter(int nDelimiter, String strDelimiter, String strCountry) {
		switch (nDelimiter) {
		case 0:
			if (strCountry != null && !strCountry.equals("Japan")) {
				strDelimiter = "None";
			} else {
				strDelimiter = "\u306a\u3057"; // japanese
			}
			break;
		case 1:
			if (strCountry != null && !strCountry.equals("Japan")) {
				strDelimiter = "Comma";
			} else {
				strDelimiter = "\u30ab\u30f3\u30de"; // japanese
			}
			break;
		case 2:
			strDelimiter = "TAB";
			break;
		default:
			break;
		}
		return strDelimiter;
	}

	/**
	 * Maps the enclose code to a string. For codes other than 0, 1 and 2, the code is used
	 * directly as a single char, e.g. 96 gives "`".
	 */
	private static final String getD2StrEncloser(int nEncloseCharNum, int nEncloseChar, String strCountry) {
		String ret = null;
		char[] too = {(char)nEncloseChar};
		switch (nEncloseCharNum) {
		case 0:
			if (strCountry != null && !strCountry.equals("Japan")) {
				ret = "None";
			} else {
				ret = "\u306a\u3057"; // japanese
			}
			break;
		case 1:
			ret = "\"";
			break;
		case 2:
			ret = "'";
			break;
		default:
			ret = new String(too);
			break;
		}
		return ret;
	}

	/**
	 * Row line-break code: 0 means no break (""), 1 to 3 give CR, LF and CRLF, and any other value
	 * returns null.
	 */
	private static final String getD2StrLFCodeRow(int lineDelimLine) {
		String strLFCodeRow = null;
		switch (lineDelimLine) {
		case 0:
			strLFCodeRow = "";
			break;
		case 1:
			strLFCodeRow = "CR";
			break;
		case 2:
			strLFCodeRow = "LF";
			break;
		case 3:
			strLFCodeRow = "CRLF";
			break;
		default:
			break;
		}
		return strLFCodeRow;
	}

	/**
	 * Same mapping as the row code, but for the line break after the last row. Unknown values also
	 * return null.
	 */
	private static final String getD2StrLFCodeLast(int lineDelimEnd) {
		String strLFCodeLast = null;
		switch (lineDelimEnd) {
		case 0:
			strLFCodeLast = "";
			break;
		case 1:
			strLFCodeLast = "CR";
			break;
		case 2:
			strLFCodeLast = "LF";
			break;
		case 3:
			strLFCodeLast = "CRLF";
			break;
		default:
			break;
		}
		return strLFCodeLast;
	}

	/**
	 * Attribute formulas are copied only while external-app drawing is in progress and the form is
	 * flagged for external use.
	 */
	private void setQRCodeAsOldStyle4FF(BasicPropQRCode prop, ItemData data) {
		if (forExternal && isProcessingSetXml4FF) {
			// 外部アプリ向け描画処理中のみ属性計算式を引き継ぐ
			if (data.getAttrFormulas4FF() != null) {
				prop.getAttrFormulas().addAll(data.getAttrFormulas4FF());
				setHasAttrFormula4FF(data);
			}
		}
	}

	private void setQRCodeAsOldStyle(BasicPropQRCode prop, QRCodeData data, FieldData[] fieldDatas, String strCountry) {
		prop.formInfo = this;
		prop.name = data.name;
		prop.kind = 0;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);

		QRCodeBaseData base = data.Base;
		// This symbol is square, so one stored width sets both sides.
		prop.height = prop.width = base.nWidth;

		// The stored model number is 1-based and the property is 0-based. Model 2 becomes 1.
		prop.model = base.nModelNum - 1;
		prop.errorLevel = base.nErrLevel;
		prop.adjustCellSize = base.nCellAdjust;
		prop.rotation = base.nRotate;
		prop.outputHeader = evalByteToBoolean((byte)base.nColumnHeader);
		prop.headerOneTime = evalByteToBoolean((byte)base.nKind);
		prop.strDelimiter = getD2StrDelimiter(base.nDelimiter, base.strDelimiter, strCountry);
		// The enclose character value is passed both as the selector and as the character, so
		// codes 0 to 2 map to fixed strings and any other value becomes that character itself.
		prop.strEncloser = getD2StrEncloser(base.nEncloseChar, base.nEncloseChar, strCountry);
		prop.strLFCodeRow = getD2StrLFCodeRow(base.nLineDelimLine);
		prop.strLFCodeLast = getD2StrLFCodeLast(base.nLineDelimEnd);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < base.nFieldIndex.length; i++) {
				int fieldIndex = base.nFieldIndex[i];
				if(fieldIndex >= 0) {
					// The comma is decided by the loop position, not by how many names were
					// appended. If slot 0 is negative, the result starts with a comma, e.g.
					// indexes {-1, 2} give ",name2".
					if(i != 0) {
						sb.append(",");
					}
					//フィールド個数を超えた場合、ArrayIndexOutOfBoundsExceptionが発生
					sb.append(fieldDatas[fieldIndex - 1].Base.strFieldName);
				}
			}
		} catch (Exception e) {
			// 例外処理（反映失敗時は空白にする）
			driver.warningPrint(e);
			// On any failure, including an out-of-range field index, the whole field list is
			// cleared rather than kept partial, so strFields ends up empty.
			sb.delete(0, sb.length());
		}
		prop.strFields = sb.toString();
		prop.onlyInRecord = base.onlyInRecord;
		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(base.strCopyFlags);
		// バージョン
		prop.version = data.Base.version;

		setQRCodeAsOldStyle4FF(prop, data);
	}

	private void setQRCodeAsOldStyle(BasicPropQRCode prop, MaxiCodeData data, FieldData[] fieldDatas, String strCountry) {
		prop.formInfo = this;
		prop.name = data.name;
		prop.kind = 1;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);

		MaxiCodeBaseData base = data.Base;
		prop.height = prop.width = base.nWidth;

		prop.errorLevel = base.nErrLevel;
		prop.adjustCellSize = base.nCellAdjust;
		prop.rotation = base.nRotate;
		prop.symbolCombination = (base.nAppend == 1);
		prop.outputHeader = evalByteToBoolean((byte)base.nColumnHeader);
		prop.headerOneTime = evalByteToBoolean((byte)base.nKind);
		prop.strDelimiter = getD2StrDelimiter(base.nDelimiter, base.strDelimiter, strCountry);
		prop.strEncloser = getD2StrEncloser(base.nEncloseChar, base.nEncloseChar, strCountry);
		prop.strLFCodeRow = getD2StrLFCodeRow(base.nLineDelimLine);
		prop.strLFCodeLast = getD2StrLFCodeLast(base.nLineDelimEnd);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < base.nFieldIndex.length; i++) {
				int fieldIndex = base.nFieldIndex[i];
				if(fieldIndex >= 0) {
					if(i != 0) {
						sb.append(",");
					}
					//フィールド個数を超えた場合、ArrayIndexOutOfBoundsExceptionが発生
					sb.append(fieldDatas[fieldIndex - 1].Base.strFieldName);
				}
			}
			// These indexes are also 1-based. A stored 0 (or less) gives -1 or lower, which maps
			// to an empty name instead of reading fieldDatas.
			int nCountryCodeField = base.nCountryCodeField - 1;
			prop.strCountryField = (nCountryCodeField >= 0) ?
					fieldDatas[nCountryCodeField].Base.strFieldName : "";

			int nPostalCodeField = base.nPostalCodeField - 1;
			prop.strPostalField = (nPostalCodeField >= 0) ?
					fieldDatas[nPostalCodeField].Base.strFieldName : "";

			int nServiceClassField = base.nServiceClassField - 1;
			prop.strServiceClassField = (nServiceClassField >= 0) ?
					fieldDatas[nServiceClassField].Base.strFieldName : "";
		} catch (Exception e) {
			// 例外処理（反映失敗時は空白にする）
			driver.warningPrint(e);
			// The three MaxiCode field names are reset together with the list, so one bad index
			// clears all of them.
			sb.delete(0, sb.length());
			prop.strCountryField = "";
			prop.strPostalField = "";
			prop.strServiceClassField = "";
		}
		prop.strFields = sb.toString();
		prop.onlyInRecord = base.onlyInRecord;
		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(base.strCopyFlags);

		setQRCodeAsOldStyle4FF(prop, data);
	}

	private void setQRCodeAsOldStyle(BasicPropQRCode prop, PDF417Data data, FieldData[] fieldDatas, String strCountry) {
		prop.formInfo = this;
		prop.name = data.name;
		prop.kind = 2;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);

		PDF417BaseData base = data.Base;
		// Rotations 0 and 2 keep the stored orientation. Any other value swaps width and height,
		// so a stored 100x30 symbol at rotation 1 becomes width 30 and height 100.
		if (base.nRotate == 0 || base.nRotate == 2) {
			prop.width = base.nWidth;
			prop.height = base.nHeight;
		} else {
			prop.width = base.nHeight;
			prop.height = base.nWidth;
		}
		prop.errorLevel = base.nErrLevel;
		prop.adjustCellSize = base.nCellAdjust;
		prop.rotation = base.nRotate;
		prop.outputHeader = evalByteToBoolean((byte)base.nColumnHeader);
		prop.headerOneTime = evalByteToBoolean((byte)base.nKind);
		prop.strDelimiter = getD2StrDelimiter(base.nDelimiter, base.strDelimiter, strCountry);
		prop.strEncloser = getD2StrEncloser(base.nEncloseChar, base.nEncloseChar, strCountry);
		prop.strLFCodeRow = getD2StrLFCodeRow(base.nLineDelimLine);
		prop.strLFCodeLast = getD2StrLFCodeLast(base.nLineDelimEnd);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < base.nFieldIndex.length; i++) {
				int fieldIndex = base.nFieldIndex[i];
				if(fieldIndex >= 0) {
					if (i != 0) {
						sb.append(",");
					}
					//フィールド個数を超えた場合、ArrayIndexOutOfBoundsExceptionが発生
					sb.append(fieldDatas[fieldIndex - 1].Base.strFieldName);
				}
			}
		} catch (Exception e) {
			// 例外処理（反映失敗時は空白にする）
			driver.warningPrint(e);
			sb.delete(0, sb.length());
		}
		prop.strFields = sb.toString();
		prop.onlyInRecord = base.onlyInRecord;
		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(base.strCopyFlags);

		setQRCodeAsOldStyle4FF(prop, data);
	}

	private void setQRCodeAsOldStyle(BasicPropQRCode prop, DataMatrixData data, FieldData[] fieldDatas, String strCountry) {
		prop.formInfo = this;
		prop.name = data.name;
		// This uses kind 2, the same kind as PDF417.
		prop.kind = 2;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);

		DataMatrixBaseData base = data.Base;
		if (base.nRotate == 0 || base.nRotate == 2) {
			prop.width = base.nWidth;
			prop.height = base.nHeight;
		} else {
			prop.width = base.nHeight;
			prop.height = base.nWidth;
		}
		prop.errorLevel = base.nErrLevel;
		prop.adjustCellSize = base.nCellAdjust;
		prop.rotation = base.nRotate;
		prop.outputHeader = evalByteToBoolean((byte)base.nColumnHeader);
		prop.headerOneTime = evalByteToBoolean((byte)base.nKind);
		prop.strDelimiter = getD2StrDelimiter(base.nDelimiter, base.strDelimiter, strCountry);
		prop.strEncloser = getD2StrEncloser(base.nEncloseChar, base.nEncloseChar, strCountry);
		prop.strLFCodeRow = getD2StrLFCodeRow(base.nLineDelimLine);
		prop.strLFCodeLast = getD2StrLFCodeLast(base.nLineDelimEnd);
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < base.nFieldIndex.length; i++) {
				int fieldIndex = base.nFieldIndex[i];
				if(fieldIndex >= 0) {
					if (i != 0) {
						sb.append(",");
					}
					//フィールド個数を超えた場合、ArrayIndexOutOfBoundsExceptionが発生
					sb.append(fieldDatas[fieldIndex - 1].Base.strFieldName);
				}
			}
		} catch (Exception e) {
			// 例外処理（反映失敗時は空白にする）
			driver.warningPrint(e);
			sb.delete(0, sb.length());
		}
		prop.strFields = sb.toString();
		prop.onlyInRecord = base.onlyInRecord;
		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(base.strCopyFlags);

		setQRCodeAsOldStyle4FF(prop, data);
	}

	private void importFFFormText(FormInfo form) {
		// BasicPropTextに移行
		for (int i = 0; i < form.nFormTextCnt; i++) {
			BasicPropText prop = new BasicPropText();
			FormText data = form.FormTexts[i];
			setTextAsOldStyle(prop, data);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFText(FormInfo form) {
		// TextData. それぞれBasicPropTextに変換
		for (int i = 0; i < form.nTextCnt; i++) {
			BasicPropText prop = new BasicPropText();
			TextData data = form.Texts[i];
			setTextAsOldStyle(prop, data);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFBmp(FormInfo form) {
		// BasicPropBitmapに移行
		for (int i = 0; i < form.nBitmapCnt; i++) {
			BasicPropBitmap prop = new BasicPropBitmap();
			BmpData data = form.Bitmaps[i];
			setBitmapAsOldStyle(prop, data);
			prop.initializeOtherItems();
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFFormBox(FormInfo form) {
		// BasicPropBoxに移行
		for (int i = 0; i < form.nFormBoxCnt; i++) {
			BasicPropBox prop = new BasicPropBox();
			FormBox data = form.FormBoxes[i];
			setBoxAsOldStyle(prop, data);
			prop.initializeOtherItems();
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFBox(FormInfo form) {
		// BasicPropBoxに移行
		for (int i = 0; i < form.nBoxCnt; i++) {
			BasicPropBox prop = new BasicPropBox();
			BoxData data = form.Boxes[i];
			setBoxAsOldStyle(prop, data);
			prop.initializeOtherItems();
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFFormLine(FormInfo form) {
		// BasicPropLineに移行
		for (int i = 0; i < form.nFormLineCnt; i++) {
			BasicPropLine prop = new BasicPropLine();
			FormLine data = form.FormLines[i];
			setLineAsOldStyle(prop, data);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFLine(FormInfo form) {
		// BasicPropLineに移行
		for (int i = 0; i < form.nLineCnt; i++) {
			BasicPropLine prop = new BasicPropLine();
			LineData data = form.Lines[i];
			setLineAsOldStyle(prop, data);
			if (data.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = data.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			activateLayer(prop.layerNumber);
		}
	}

	private void importFFVrxTarget(FormInfo form) {
		for (int i = 0; i < form.nFieldCnt; i++) {
			FieldData data = form.Fields[i];
			setVrsTargetAsOldStyle(data);
			activateLayer(data.layerNumber);
		}
	}

	/*************************************************
	 * フィールド項目処理（種別ごとにプロパティへ変換）
	 *************************************************/
	private void setVrsTargetAsOldStyle(FieldData data) {
		FieldBaseData fbd = data.Base;
		if (fbd == null) {
			return;
		}

		AbstractBasicProperties apro = null;
		switch (fbd.nType) {
		case 0:
		case 1:
			apro = setVrxFieldAsOldStyle(data);
			break;
		case 2:
			apro = setVrxBarcodeAsOldStyle(data);
			break;
		case 3:
			apro = setVrxBitmapAsOldStyle(data);
			break;
		default:
			break;
		}
		// For a field type outside 0 to 3, apro stays null and that null is still added or
		// attached.
		if (data.parent == null) {
			props.add(apro);
		} else {
			apro.parentProp = data.parent.original;
			// Children are added directly to subProperties, without the addChildIfYet check used
			// for the other item kinds.
			data.parent.original.subProperties.add(apro);
		}
	}

	private AbstractBasicProperties setVrxBarcodeAsOldStyle(FieldData data) {
		TextAttribute attr = data.Base.Attr;
		AbstractBasicProperties basicProp;
		if (attr != null && attr.GS1DataBarAttr != null) {
			BasicPropGS1DataBar prop = new BasicPropGS1DataBar();
			setGS1DataBarAsOldStyle(prop, data);
			basicProp = prop;
		} else {
			BasicPropBarcode prop = new BasicPropBarcode();
			setBarcodeAsOldStyle(prop, data);
			basicProp = prop;
		}
		return basicProp;
	}

	private AbstractBasicProperties setVrxBitmapAsOldStyle(FieldData fData) {
		BasicPropBitmap prop = new BasicPropBitmap();
		setBitmapAsOldStyle(prop, fData);
		prop.initializeOtherItems();
		return prop;
	}

	private AbstractBasicProperties setVrxFieldAsOldStyle(FieldData data) {
		BasicPropField prop = new BasicPropField();
		setFieldAsOldStyle(prop, data);
		return prop;
	}

	/**
	 * Set old style properties into specific object
	 * @param prop 新フォーマット保存用Propertyオブジェクト
	 * @param data 旧フォーマットのFieldDataデータ
	 */
	public void setBarcodeAsOldStyle(BasicPropBarcode prop, FieldData data) {
		prop.formInfo = this;
		prop.x = data.pos.nX;
		prop.y = data.pos.nY;
		setXmlDoublePos4FF(prop, data);
		prop.nDir = data.Base.Attr.nDir;
		// Direction 0 measures the length along x from the start to the end position. Any other
		// direction measures along y.
		if (prop.nDir == 0) {
			prop.width = data.nEndPos - data.pos.nX;
		} else {
			prop.width = data.nEndPos - data.pos.nY;
		}
		// Stored kinds up to 16 are offset by 10, so 11 becomes 1. Kinds 19 to 23 map to 7 to 11.
		// Kinds 17 and 18 leave nKind at its default.
		if (data.Base.Attr.nKind <= 16) {
			prop.nKind = data.Base.Attr.nKind - 10;
		} else {
			switch (data.Base.Attr.nKind) {
			case 19: prop.nKind = 7; break;
			case 20: prop.nKind = 8; break;
			case 21: prop.nKind = 9; break;
			case 22: prop.nKind = 10; break;
			case 23: prop.nKind = 11; break;
			default: break;
			}
		}
		prop.humanChar = evalByteToBoolean(data.Base.Attr.nHanKind);
		prop.point = prop.height = data.Base.Attr.nPoint;
		// For kind 7 the point value is stored in tenths, so 85 becomes 8.5. The height keeps the
		// raw value.
		if (prop.nKind == 7) {
			prop.point = data.Base.Attr.nPoint / 10.0;
		}
		prop.nZenPitch = data.Base.Attr.nPitchDot;

		// ハイライト色
		prop.strHighlightFgColor = data.Base.Attr.strHighlightFgColor;
		prop.strHighlightBgColor = data.Base.Attr.strHighlightBgColor;

		prop.name = data.Base.strFieldName;
		prop.nKeta = data.Base.nKeta;
		prop.strEditFormula = data.Base.strEditFormula;
		prop.strCalcFormula = data.Base.strCalcFormula;
		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(data.Base.strCpy);
		// 補正量受け渡し
		prop.nZenPitch = data.Base.nZenPitch + 1;

		// The flags use octal bit masks: 01, 02, 04 and so on up to 02000 are bits 0 through 10.
		prop.maskFlag = (data.Base.nFlag1 & 01) != 0;
		prop.suppressLineOnDuplicated = (data.Base.nFlag1 & 02) != 0;
		prop.groupSuppressFree = (data.Base.nFlag1 & 04) != 0;
		prop.pageFeed = (data.Base.nFlag1 & 010) != 0;
		prop.onlyFirstPage = ((data.Base.nFlag1 & 020) != 0);
		prop.onlyLastPage = ((data.Base.nFlag1 & 040) != 0);
		prop.centeringOnDuplicated = ((data.Base.nFlag1 & 0100) != 0);
		prop.groupSuppress = ((data.Base.nFlag1 & 0200) != 0);
		prop.printLastOfGroup = ((data.Base.nFlag1 & 0400) != 0);
		prop.clearAccumulateCount = ((data.Base.nFlag1 & 01000) != 0);
		prop.clearPageCount = ((data.Base.nFlag1 & 02000) != 0);

		// Only the sign of nFlag2 matters: any negative value means descending order.
		prop.isDescending = (data.Base.nFlag2 < 0);
		prop.keyNum = data.Base.nFlag3;
		prop.strTotalRecName = data.Base.strRecName;
		prop.strHeaderRecName = data.Base.strHdrRecName;
		prop.strComment = data.Base.strComment;

		prop.layerNumber = data.layerNumber;
		prop.visible = data.visible;
		// The page color comes from the barcode color table for the current page index.
		setPageColor(prop, PageColorBarcode, currentPage);

		prop.forPaint = true;

		setBarcodeAsOldStyle4FF(prop, data);
	}

	// 通常バーコード
	private void setBarcodeAsOldStyle4FF(BasicPropBarcode prop, FieldData item) {
		// These extra settings apply only in external mode while the external XML setup is
		// running; otherwise the method does nothing.
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		if (item.Base.Attr.nColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.Base.Attr.nColor);
		}
		if (item.getAttrFormulas4FF() != null) {
			prop.getAttrFormulas().addAll(item.getAttrFormulas4FF());
			setHasAttrFormula4FF(item);
		}
		// Repeat properties are built only for a repeat count above zero, using the name already
		// set on the property.
		if (item.nRpCnt > 0) {
			buildRepeatProps4FF(prop, prop.name);
		}
	}

	// GS1DataBar
	private void setGS1DataBarAsOldStyle(BasicPropGS1DataBar prop, FieldData item) {
		prop.formInfo = this;
		FieldBaseData base = item.Base;
		TextAttribute attr = base.Attr;
		GS1DataBarAttribute dataBarAttr = attr.GS1DataBarAttr;
		prop.x = item.pos.nX;
		prop.y = item.pos.nY;
		setXmlDoublePos4FF(prop, item);
		prop.nDir = attr.nDir;
		// Direction 0 measures the width along X; any other direction measures it along Y from the
		// end position.
		if (prop.nDir == 0) {
			prop.width = item.nEndPos - item.pos.nX;
		} else {
			prop.width = item.nEndPos - item.pos.nY;
		}
		// The GS1 DataBar kind starts at 0x18 in the source kind numbering, so 0x18 becomes 0 and
		// later kinds count up from there.
		prop.nKind = attr.nKind - 24;// 0x18(GS DataBar)==>GS1DataBar=0
		// human Char
		prop.humanChar = evalByteToBoolean(attr.nHanKind);
		prop.height = attr.nPoint;
		setPageColor(prop, PageColorBarcode, currentPage);
		prop.strHighlightFgColor = attr.strHighlightFgColor;
		prop.strHighlightBgColor = attr.strHighlightBgColor;
		// GS1DataBarAttribute
		prop.testData = dataBarAttr.testData;
		prop.moduleWidth = dataBarAttr.moduleWidth;
		prop.moduleHeight = dataBarAttr.moduleHeight;
		prop.segmentCount = dataBarAttr.segmentCount;
		prop.separatorHeightRatio = dataBarAttr.separatorHeightRatio;
		prop.humanCharSize = dataBarAttr.humanCharSize;
		prop.humanCharOffset = dataBarAttr.humanCharOffset;
		prop.humanCharAlignment = dataBarAttr.humanCharAlignment;
		prop.humanCharLF = dataBarAttr.humanCharLF;
		prop.composite = dataBarAttr.composite;
		prop.dim2ModuleHeightRatio = dataBarAttr.dim2ModuleHeightRatio;
		prop.dim2HumanCharLayout = dataBarAttr.dim2HumanCharLayout;
		prop.dim2HumanCharAlignment = dataBarAttr.dim2HumanCharAlignment;
		prop.dim2HumanCharLF = dataBarAttr.dim2HumanCharLF;

		prop.name = base.strFieldName;
		prop.nKeta = base.nKeta;
		prop.strEditFormula = base.strEditFormula;
		prop.strCalcFormula = base.strCalcFormula;

		prop.commonPage = false;
		prop.pageFlags = getCopyFlagArray(item.Base.strCpy);
		// filter flag1
		prop.maskFlag = ((item.Base.nFlag1 & 1) != 0);
		prop.suppressLineOnDuplicated = ((item.Base.nFlag1 & 2) != 0);
		prop.groupSuppressFree = ((item.Base.nFlag1 & 4) != 0);
		prop.pageFeed = ((item.Base.nFlag1 & 8) != 0);
		prop.onlyFirstPage = ((item.Base.nFlag1 & 0x10) != 0);
		prop.onlyLastPage = ((item.Base.nFlag1 & 0x20) != 0);
		prop.centeringOnDuplicated = ((item.Base.nFlag1 & 0x40) != 0);
		prop.groupSuppress = ((item.Base.nFlag1 & 0x80) != 0);
		prop.printLastOfGroup = ((item.Base.nFlag1 & 0x100) != 0);
		prop.clearAccumulateCount = ((item.Base.nFlag1 & 0x200) != 0);
		prop.clearPageCount = ((item.Base.nFlag1 & 0x400) != 0);
		// end filter flag1
		prop.isDescending = (item.Base.nFlag2 < 0);
		prop.keyNum = item.Base.nFlag3;
		prop.strTotalRecName = base.strRecName;
		prop.strHeaderRecName = base.strHdrRecName;
		prop.strComment = base.strComment;
		prop.layerNumber = item.layerNumber;
		prop.visible = item.visible;
		// FF-collabo
		setGS1DataBarAsOldStyle4FF(prop, item);
	}

	// GS1DataBar記述子変換の追加判換分
	private void setGS1DataBarAsOldStyle4FF(BasicPropGS1DataBar prop, FieldData item) {
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		if (item.Base.Attr.nColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.Base.Attr.nColor);
		}
		if (item.getAttrFormulas4FF() != null) {
			prop.getAttrFormulas().addAll(item.getAttrFormulas4FF());
			setHasAttrFormula4FF(item);
		}
		if (item.nRpCnt > 0) {
			buildRepeatProps4FF(prop, prop.name);
		}
	}

	// Record
	private void importFFRecord(FormInfo formInfo) {
		for (int i = 0; i < formInfo.nRecordCnt; i++) {
			RecordData item = formInfo.Records[i];
			BasicPropRecord prop = (BasicPropRecord) item.original;
			// With one sub property or none, the list is kept as is; otherwise fields, barcodes
			// and kind-1 bitmaps are dropped and everything else keeps its order.
			if (prop.subProperties != null && prop.subProperties.size() > 1) {
				XmlProperties save = new XmlProperties();
				// keep all sub properties except fields, barcodes and bitmaps of kind 1
				XmlProperties subProperties = prop.subProperties;
				int size = subProperties.size();
				for (int j = 0; j < size; j++) {
					AbstractBasicProperties tmp = (AbstractBasicProperties) subProperties.get(j);
					if (!(tmp instanceof BasicPropField || tmp instanceof BasicPropBarcode
							|| (tmp instanceof BasicPropBitmap && ((BasicPropBitmap) tmp).bmpKind == 1))) {
						save.add(tmp);
					}
				}
				prop.subProperties = save;
				save = null;
			}
			// The record's own properties are set before the background box is built, because the
			// box reads the record's position through its parent property.
			setRecordAsOldStyle(prop, item);
			// 通終の帳票罫線。背景色も指定可
			BasicPropBox recBackGround = new BasicPropBox();
			// single-layer
			setReportBoxDefAsOldStyle(recBackGround, item);
			recBackGround.initializeOtherItems();
			prop.addChildIfYet(recBackGround);
			// A record without a parent goes to the top-level list; otherwise it is attached to
			// its parent's property, which must already have been converted.
			if (item.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = item.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			item.original = (AbstractBasicProperties) prop;
			// single-layer
			activateLayer(prop.layerNumber);
		}

	}

	// SubForm
	private void importFFSubForm(FormInfo formInfo) {
		for (int i = 0; i < formInfo.nSubFormCnt; i++) {
			SubForm item = formInfo.SubForms[i];
			BasicPropSubForm prop = (BasicPropSubForm) item.original;
			setSubFormAsOldStyle(prop, item);
			// 通終の帳票罫線。背景色も指定可
			BasicPropBox subfmBackGround = new BasicPropBox();
			// single-layer
			setReportBoxDefAsOldStyle(subfmBackGround, item);
			subfmBackGround.initializeOtherItems();
			prop.addChildIfYet(subfmBackGround);
			if (item.parent == null) {
				props.add(prop);
			} else {
				prop.parentProp = item.parent.original;
				prop.parentProp.addChildIfYet(prop);
			}
			item.original = (AbstractBasicProperties) prop;
			// single-layer
			activateLayer(prop.layerNumber);
		}
	}

	// frame lines and corners of the box
	private void setReportBoxDefAsOldStyle(BasicPropBox prop, ReportBoxDef item) {
		prop.name = (item.name4FF != null) ? item.name4FF : prop.name;
		prop.getXmlName(); // called for its side effect only
		switch (item.nBoxFlag) {
		case 0:
			prop.fillingOutline = false;
			break;
		case 1:
			prop.fillingOutline = true;
			prop.frameKind = 0;
			// A thickness kind of 0 stores the width minus one; any other kind uses line width 6
			// and keeps the raw width in the dot field.
			if (item.nThickKind[0] == 0) {
				prop.lineWidth = item.nWidth[0] - 1;
			} else {
				prop.lineWidth = 6;
				prop.lineWidthDot = item.nWidth[0];
			}
			prop.lineType = item.nKind[0];
			if (item.fCorner == 0) {
				// 丸型なし
				prop.cornerType = 0;
			} else {
				// A kind above 1 maps to 2 minus the kind, so 2 gives 0 and 3 gives -1; 0 and 1
				// pass through unchanged.
				prop.cornerType = (item.nCornerKind > 1) ? 2 - item.nCornerKind : item.nCornerKind;
				prop.cornerRadius = item.nRadius;
				// Values specific to the external mode override the corner radius and type only
				// when both external flags are set.
				if (forExternal && isProcessingSetXml4FF) {
					if (item.dRadius4FF != null) {
						prop.cornerRadius = item.dRadius4FF;
					}
					if (item.cornerType4FF != null) {
						prop.cornerType = item.cornerType4FF;
					}
				}
				prop.leftUpperCorner = ((item.fCorner & 1) != 0);
				prop.rightUpperCorner = ((item.fCorner & 2) != 0);
				prop.leftLowerCorner = ((item.fCorner & 4) != 0);
				prop.rightLowerCorner = ((item.fCorner & 8) != 0);
			}
			break;
		case 2:
			prop.fillingOutline = true;
			prop.frameKind = 1;
			// A negative line kind for an edge means that edge is not drawn; index 0 is top, 1
			// bottom, 2 left and 3 right.
			if (item.nKind[0] < 0) {
				prop.topEdge = false;
			} else {
				prop.topEdge = true;
				if (item.nThickKind[0] == 0) {
					prop.lineWidthUP = item.nWidth[0] - 1;
				} else {
					prop.lineWidthUP = 6;
					prop.lineWidthDotUP = item.nWidth[0];
				}
				prop.lineTypeUP = item.nKind[0];
			}
			if (item.nKind[1] < 0) {
				prop.bottomEdge = false;
			} else {
				prop.bottomEdge = true;
				if (item.nThickKind[1] == 0) {
					prop.lineWidthDN = item.nWidth[1] - 1;
				} else {
					prop.lineWidthDN = 6;
					prop.lineWidthDotDN = item.nWidth[1];
				}
				prop.lineTypeDN = item.nKind[1];
			}
			if (item.nKind[2] < 0) {
				prop.leftEdge = false;
			} else {
				prop.leftEdge = true;
				if (item.nThickKind[2] == 0) {
					prop.lineWidthL = item.nWidth[2] - 1;
				} else {
					prop.lineWidthL = 6;
					prop.lineWidthDotL = item.nWidth[2];
				}
				prop.lineTypeL = item.nKind[2];
			}
			if (item.nKind[3] < 0) {
				prop.rightEdge = false;
			} else {
				prop.rightEdge = true;
				if (item.nThickKind[3] == 0) {
					prop.lineWidthR = item.nWidth[3] - 1;
				} else {
					prop.lineWidthR = 6;
					prop.lineWidthDotR = item.nWidth[3];
				}
				prop.lineTypeR = item.nKind[3];
			}
			break;
		}
		setReportBoxDefAsOldStyle4FF(prop, item);// FF-collabo
	}

	// 背景色指定可
	// FF-collabo
	private void setReportBoxDefAsOldStyle4FF(BasicPropBox prop, ReportBoxDef item) {
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		if (item.nLineColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.nLineColor);
		}
		if (item.nPaintColor != null) {
			prop.paintColorIndexes = setColorIndexesAsOldStyle(item.nPaintColor);
		}
	}

	// xml4以下style
	// v4style mode
	private void setReportBoxDefAsOldStyle(BasicPropBox prop, ItemData item) {
		prop.formInfo = this;
		// formInfo is set even when there is no item, so a null item still leaves the box tied to
		// this form.
		if (item == null) {
			return;
		}
		prop.parentProp = item.original;
		if (item instanceof SubForm) {
			SubForm sub = (SubForm) item;
			// Without extended box data the box stays in the compatible form and only the basic
			// box definition is applied.
			prop.frmCompatible = (sub.boxData == null);
			setReportBoxDefAsOldStyle(prop, sub.Box);// v4style
			if (!prop.frmCompatible) {
				// additional settings from the extended box data
				setReportBoxDefExtendAsOldStyle(prop, sub.boxData);
			}
			prop.x1 = sub.rcArea.left;
			prop.y1 = sub.rcArea.top;
			prop.x2 = sub.rcArea.right;
			prop.y2 = sub.rcArea.bottom;
			setXmlDoublePos4FF(prop, (BasicPropSubForm) prop.parentProp);
			prop.parentType = 2;
			prop.copyReason = 3;
		} else if (item instanceof RecordData) {
			RecordData rec = (RecordData) item;
			prop.frmCompatible = (rec.boxData == null);
			// RecordData-based固有設定(hatch flag)
			setRecordHatchAsOldStyle(prop, rec);// FF-collabo

			setReportBoxDefAsOldStyle(prop, rec.Box);// v4style
			if (!prop.frmCompatible) {
				// additional settings from the extended box data
				setReportBoxDefExtendAsOldStyle(prop, rec.boxData);
			}
			SubForm parent;
			// A parent that is not a SubForm, or is null, makes the cast or field access throw;
			// the warning is printed and the coordinates keep their previous values.
			try {
				parent = (SubForm) rec.parent;
				prop.x1 = parent.rcArea.left + rec.rcArea.left;
				prop.y1 = parent.rcArea.top + rec.rcArea.top;
				prop.x2 = parent.rcArea.left + rec.rcArea.right;
				prop.y2 = parent.rcArea.top + rec.rcArea.bottom;
			} catch (Exception e) {
				driver.warningPrint(e);
			}
			// 追加プロパティ
			setXmlDoublePos4FF(prop, (BasicPropRecord) prop.parentProp);
			prop.parentType = 1;
			prop.copyReason = 4;
		}
		prop.isSubProperty = true;
		prop.forSubFormOrRecord = true;
		prop.commonPage = false;
		// A box built for a sub form or record prints on every copy, so all flags in the array are
		// set to true.
		prop.pageFlags = new boolean[FormInfo.nPrintCnt];
		Arrays.fill(prop.pageFlags, true);
		// single-layer
		prop.layerNumber = item.layerNumber;
		prop.visible = item.visible;
		prop.forPaint = true;
	}

	private void setReportBoxDefExtendAsOldStyle(BasicPropBox prop, BoxData boxData) {
		// Missing box data or extended data leaves all curve, tile and gradient settings
		// unchanged.
		if (boxData == null || boxData.Extend == null) {
			return;
		}
		BoxExtendData extData = boxData.Extend;
		prop.curvePattern = extData.curvePattern;
		prop.curveTileType = extData.curveTileType;
		prop.curveTileLineWidth = extData.curveTileLineWidth;
		prop.curveGradientI = extData.curveGradientI;
		prop.curveColor1 = extData.curveColor1;
		prop.curveColor2 = extData.curveColor2;
		prop.curveTileLineDist = extData.curveTileLineDist;

		prop.tileLineWidth = extData.tileLineWidth;
		prop.tileLineDistance = extData.tileLineDistance;

		prop.tileImageFilePath = extData.tileImageFilePath;
		prop.tileImageFitting = extData.tileImageFitting;

		prop.gradientX1 = extData.gradientX1;
		prop.gradientY1 = extData.gradientY1;
		prop.gradientX2 = extData.gradientX2;
		prop.gradientY2 = extData.gradientY2;
		prop.gradientCyclic = extData.gradientCyclic;

		prop.gradientI = extData.gradientI;
		prop.gradientX = extData.gradientX;
		prop.roundGradientX = extData.roundGradientX;
		prop.roundGradientY = extData.roundGradientY;
		prop.gradientColor1 = extData.gradientColor1;
		prop.gradientColor2 = extData.gradientColor2;

		prop.roundGradientRadius = extData.roundGradientRadius;
	}

	// RecordData-based基本固有設定 (FF-collabo)
	private void setRecordHatchAsOldStyle(BasicPropBox prop, RecordData rec) {
		byte fPaint = rec.fPaint;
		byte nHatch = rec.nHatch;
		switch (nHatch) {
		case 0:
			// 塗りなし
			prop.fillingType = 0;
			break;
		case 0x11:
			if (fPaint == 1) {
				// パターン
				prop.fillingType = 1;
				// Integer division, so the percentage is truncated to a gray-scale step; a
				// grayScaleMultiplyer of zero throws ArithmeticException here.
				prop.grayScaleType = rec.nPercentage / grayScaleMultiplyer;
			} else if (fPaint == 2) {
				// イメージ
				prop.fillingType = 2;
				prop.grayScaleType = 0;
			}
			break;
		default:
			// LINE o/r Texture
			if (nHatch >= 2 && nHatch <= 7) {
				prop.fillingType = 3;
				// Hatch 2 to 7 maps to line tile types 0 to 5, e.g. 4 gives 2.
				prop.lineTileType = nHatch - 2;
			} else if (nHatch >= 0x12 && nHatch <= 0x17) {
				prop.fillingType = 3;
				// Hatch 0x12 to 0x17 continues the line tile numbering after the first block, so
				// 0x12 gives 6 and 0x17 gives 11.
				prop.lineTileType = nHatch - 0x12 + 6;
			} else if (rec.boxData == null) {
				// 不正な定義
				// nop
			} else if (rec.boxData.Extend == null) {
				driver.warningPrint("***[FF-collabo]*** setRecordHatchAsOldStyle rec.boxData.Extend==null");
				prop.fillingType = 0;
			} else {
				BoxExtendData extData = rec.boxData.Extend;
				prop.fillingType = extData.fillingType;
				// Same truncating division as the pattern case; reached only when the hatch is
				// outside the line ranges and extended box data exists.
				prop.grayScaleType = rec.nPercentage / grayScaleMultiplyer;
			}
			break;
		}
	}

	private void setRecordAsOldStyle(BasicPropRecord prop, RecordData item) {
		prop.formInfo = this;
		prop.name = item.strName;
		prop.commonPage = false;
		SubForm parent;
		// Record coordinates are relative to the parent sub form and are offset by its top-left
		// corner here.
		try {
			parent = (SubForm) item.parent;
			prop.x1 = parent.rcArea.left + item.rcArea.left;
			prop.y1 = parent.rcArea.top + item.rcArea.top;
			prop.x2 = parent.rcArea.left + item.rcArea.right;
			prop.y2 = parent.rcArea.top + item.rcArea.bottom;
		} catch (Exception e) {
			driver.warningPrint("***[FF-collabo]*** setXmlDoublePos Exception: " + getExceptionString4FF(e));
			if (traceException4FF) {
				driver.warningPrint(e);
			}
		}
		// 追加プロパティ
		setXmlDoublePos4FF(prop, item);

		prop.forcePrint = ((item.nFlag1 & 1) != 0);
		// The mask 0x36 takes bits 1, 2, 4 and 5; a combination that is not exactly one of the
		// listed values leaves prop.type as it was.
		switch (item.nFlag1 & 0x36) {
		case 2:
			prop.type = 0;
			break;
		case 0x10:
			prop.type = 2;
			break;
		case 0x20:
			prop.type = 1;
			break;
		case 4:
			prop.type = 3;
			break;
		}
		prop.topOfDetail = ((item.nFlag1 & 8) != 0);
		prop.notPrintWhenDetailOne = ((item.nFlag1 & 0x40) != 0);
		prop.notPrintOnEmpty = ((item.nFlag1 & 0x80) != 0);
		prop.printOnTopOfPage = ((item.nFlag1 & 0x200) != 0);
		// Up to one flag means no line selection; two flags choose by whether the first is the
		// character '1' (0x31); three or more are written out as a '0'/'1' string.
		switch (item.nLineFlags.length) {
		case 0:
		case 1:
			prop.paintLineSelection = 0;
			break;
		case 2:
			if (item.nLineFlags[0] == 0x31) {
				prop.paintLineSelection = 1;
			} else {
				prop.paintLineSelection = 2;
			}
			break;
		default:
			prop.paintLineSelection = 3;
			StringBuilder buff = new StringBuilder();
			for (int i = 0; i < item.nLineFlags.length; i++) {
				// Any flag other than the character '0' (0x30) is written as '1'.
				if (item.nLineFlags[i] == 0x30) {
					buff.append('0');
				} else {
					buff.append('1');
				}
			}
			prop.strLineSelection = buff.toString();
			break;
		}
		// The pitch is stored in tenths, so 25 becomes 2.5.
		prop.autoLinkPitch = (double) item.nFieldPitch / 10.0d;
		switch (item.nBaseInch) {
		case 0:
			prop.heightUnit = 0;
			break;
		case 6:
			prop.heightUnit = 1;
			break;
		default:
			prop.heightUnit = 2;
			break;
		}
		prop.height = item.nInchNum;
		prop.fixedPosition = item.fixedPosition;
		// single-layer
		prop.layerNumber = item.layerNumber;
		prop.visible = item.visible;
		prop.isSearchField = item.isSearchField;
		// FF-collabo
		setRecordAsOldStyle4FF(prop, item);
	}

	// Record記述子変換の追加判換分
	private void setRecordAsOldStyle4FF(BasicPropRecord prop, RecordData item) {
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		// The compatible flag is set again here so that in external mode it follows the presence
		// of box data.
		prop.frmCompatible = (item.boxData == null);
		if (item.Box.nLineColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.Box.nLineColor);
		}
		if (item.Box.nPaintColor != null) {
			prop.paintColorIndexes = setColorIndexesAsOldStyle(item.Box.nPaintColor);
		}
		// 非表示条件の追加
		if (item.getNoPrintCondition4FF() != null) {
			prop.attrNoPrintCondition = item.getNoPrintCondition4FF();
		}
		// 属性設定の追加
		if (item.getAttrFormulas4FF() != null) {
			prop.getAttrFormulas().addAll(item.getAttrFormulas4FF());
			setHasAttrFormula4FF(item);
		}
	}

	// sub form
	private void setSubFormAsOldStyle(BasicPropSubForm prop, SubForm item) {
		prop.formInfo = this;
		prop.name = item.strName;
		prop.commonPage = false;
		prop.x1 = item.rcArea.left;
		prop.y1 = item.rcArea.top;
		prop.x2 = item.rcArea.right;
		prop.y2 = item.rcArea.bottom;
		// 追加プロパティ
		setXmlDoublePos4FF(prop, item);

		prop.direction = item.nDir;
		prop.noPrintOnEmpty = evalByteToBoolean(item.fFirstIsInvalid);
		prop.linkName = item.strLinkName;
		// Only bit 0 gives the print mode, so the value is 0 or 1.
		prop.printMode = item.nFlag1 & 0x1;
		prop.keyDifferSuppress = ((item.nFlag1 & 0x2) != 0);
		prop.frameSizeFix = evalByteToBoolean(item.Box.nFixDraw);
		// single-layer
		prop.layerNumber = item.layerNumber;
		prop.visible = item.visible;
		prop.isSearchField = item.isSearchField;
		// FF-collabo
		setSubFormAsOldStyle4FF(prop, item);
	}

	// SubForm記述子変換の追加判換分
	private void setSubFormAsOldStyle4FF(BasicPropSubForm prop, SubForm item) {
		if (!forExternal || !isProcessingSetXml4FF) {
			return;
		}
		prop.frmCompatible = (item.boxData == null);
		if (item.Box.nLineColor != null) {
			prop.colorIndexes = setColorIndexesAsOldStyle(item.Box.nLineColor);
		}
		if (item.Box.nPaintColor != null) {
			prop.paintColorIndexes = setColorIndexesAsOldStyle(item.Box.nPaintColor);
		}
		// 属性設定の追加
		if (item.getAttrFormulas4FF() != null) {
			prop.getAttrFormulas().addAll(item.getAttrFormulas4FF());
			setHasAttrFormula4FF(item);
		}
	}

	// convert FormCopy
	private void importFFFormCopy(FormInfo lastPrep) {
		// Each form copy is added at top level, never under a parent, and its layer is activated
		// after it is added.
		for (int i = 0; i < lastPrep.nFormCopyCnt; i++) {
			FormCopyData item = lastPrep.FormCopies[i];
			BasicPropFormCopy prop = (BasicPropFormCopy) item.original;
			setFormCopyAsOldStyle(prop, item);
			item.original = prop;
			props.add(prop);
			activateLayer(prop.layerNumber);
		}
	}

    private void setFormCopyAsOldStyle(BasicPropFormCopy prop, FormCopyData compData){
      prop.formInfo = this;
      prop.commonPage = false;
      prop.direction = compData.nDir;
      prop.x1 = compData.rcOrg.left;
      prop.y1 = compData.rcOrg.top;
      prop.x2 = compData.rcOrg.right;
      prop.y2 = compData.rcOrg.bottom;
      // Called after the integer rectangle is copied, so a double-precision position, where
      // applied, overrides it.
      setXmlDoublePos4FF(prop,compData);
      prop.countHorz = compData.nCountX;
      prop.countVert = compData.nCountY;
      prop.noPrintOnEmptyField = evalByteToBoolean((byte)compData.nOption1);
      if (compData.nOption2 >= 0) {
          prop.outputLine = true;
      } else {
          prop.outputLine = false;
          // A negative nOption2 packs the line type in the low 4 bits and the dot width above
          // them. The shift is arithmetic, so the sign is kept: -29 gives lineType 3 and
          // lineWidthDot -2.
          prop.lineType =	compData.nOption2	& 0xF;
          // The fixed width 6 is paired with the dot width taken from nOption2.
          prop.lineWidth = 6;
          prop.lineWidthDot = ((int)compData.nOption2) >> 4;
      }
      prop.layerNumber = compData.layerNumber;
      prop.visible = compData.visible;
      if (compData.original != null){
        // The name is taken only when an original exists; otherwise the existing name stays.
        prop.name = compData.original.getXmlName();
      }
      prop.isSearchField = compData.isSearchField;
    }

    private void importFFPaper(FormInfo src){
      // A null slot goes in before the paper property, so the paper lands one index after it. Code
      // indexing props relies on that slot.
      props.add(null);
      BasicPropPaper prop = new BasicPropPaper();
      setPaperAsOldStyle(prop, src.FormInfo);
      props.add(prop);
    }

    private void setPaperAsOldStyle(BasicPropPaper prop, MainForm mainForm){
      prop.formInfo = this;
      prop.resolution = mainForm.getResolution();
      prop.size = mainForm.nSize;
      // Inverts the direction flag, so 0 becomes 1 and 1 becomes 0.
      prop.direction = 1-mainForm.nDir;
      prop.scale = mainForm.nMini;
      prop.bin = (byte)mainForm.nHopper;
      prop.adjustX = mainForm.nAdjustX;
      prop.adjustY = mainForm.nAdjustY;
      prop.copyCount = mainForm.nCopyCnt;
      prop.printCount = mainForm.nPrintCnt;
      prop.zenPitch = mainForm.nZenPitch;
      prop.stackMode = mainForm.nStackMode;
      prop.renLength = mainForm.nRenLength;
      // Converts nRenWidth by dividing by 254 and rounding half up: 635 gives 2.5 + 0.5, which is
      // 3.
      prop.renWidth = (int)(((double)mainForm.nRenWidth / (double)(254)) + 0.5);
      prop.pagingMode = evalByteToBoolean(mainForm.nPagingMode);
      prop.barDensity = mainForm.nBarDensity;
      prop.freeWidth = mainForm.dFreeWidth;
      prop.freeHeight = mainForm.dFreeHeight;
      prop.fBarAdjust = evalByteToBoolean(mainForm.nBarAdjust);
      prop.fBarUseElement = evalByteToBoolean(mainForm.nBarUseElement);
      prop.duplexMode = (byte)mainForm.nDuplexMode;
      prop.duplexMargin = mainForm.nDuplexMargin;
      prop.strFormTitle = mainForm.strFormTitle;
      prop.strFormTitleKana = mainForm.strFormTitleKana;
      prop.strLinkFormName = replacePathSeparator(mainForm.strLinkForm);
      prop.strPaperCode = mainForm.strPaperCode;
      prop.fUseColor = evalByteToBoolean(mainForm.nColorInfo);
      fUseColorInfo = prop.fUseColor;
      prop.paperColor = mainForm.paperColor;
      // Created only when absent, so an existing black palette entry is left as it is.
      if (PaletteBlack == null){
        PaletteBlack = new PaletteColorRGB();
        PaletteBlack.nRed = 0;
        PaletteBlack.nGreen = 0;
        PaletteBlack.nBlue = 0;
      }

      prop.frmCompatible = mainForm.frmCompatible;
      prop.strCountry = mainForm.strCountry;
      prop.paperType = mainForm.nPaperType;
    }

    private void setMaskAsOldStyle(BasicPropMask prop, MaskData srcMask){
      prop.formInfo = this;
      prop.x1 = srcMask.rcArea.left;
      prop.x2 = srcMask.rcArea.right;
      prop.y1 = srcMask.rcArea.top;
      prop.y2 = srcMask.rcArea.bottom;
      setXmlDoublePos4FF(prop, srcMask);
      prop.commonPage = false;
      prop.pageFlags = getCopyFlagArray(srcMask.Base.strCpy);
      setMaskAsOldStyle4FF(prop, srcMask);
    }

    /** FF形式プロパティから同名の繰り返しプロパティを検索できるようにMapを作成する. */
    private Map<String, BasicPropRepeat> createRepeatMap4FF(List<AbstractBasicProperties> fieldProps) {
        // Keyed by XML name; when two repeats share a name, the later one in props4FF replaces the
        // earlier.
        Map<String, BasicPropRepeat> ret = new HashMap<String, BasicPropRepeat>();
        if(fieldProps != null) {
            for(int i=0; i<fieldProps.size(); i++) {
                AbstractBasicProperties p = fieldProps.get(i);
                if(p == null) {
                    continue;
                }
                if(p instanceof BasicPropRepeat){
                    ret.put(p.getXmlName(), (BasicPropRepeat)p);
                }
            }
        }
        return ret;
    }

    private void importFFVariables(FormInfo srcFormInfo4FF){
        // 変数インポート
        if(srcFormInfo4FF.getVariables4FF() != null) {
            List<Variable4FF> variables = srcFormInfo4FF.getVariables4FF();
            for(int i=0; i<variables.size(); i++) {
                Variable4FF val = variables.get(i);
                if(val == null) {
                    continue;
                }
                // The third argument is true for variables whose isInit() is false. Null entries
                // are skipped.
                setGlobalAttribute(val.getName(), val.getValue(), !(val.isInit()));
            }
        }
    }

    private void importFFOthers(FormInfo src){
        // フォームの互換性情報インポート
        this.frmCompatible = src.frmCompatible;

        // プロパティ以外のフォーム情報インポート
        this.FormInfo = src.FormInfo;

        // フォントファミリ対応表インポート
        this.hanFontNames = src.hanFontNames;
        this.zenFontNames = src.zenFontNames;

        // カラーパレット(ffo)をカラーパレット(xfo)にインポート
        if(src.PaletteRGBs != null){
          PaletteRGBs = src.PaletteRGBs;
          colorPalette = new String[PaletteRGBs.length];
          for(int i=0; i < PaletteRGBs.length; i++){
            // The & 0xFF keeps each channel in 0–255, so a signed byte -1 prints as 255. The
            // result looks like "255,0,0".
            colorPalette[i] = (PaletteRGBs[i].nRed & 0xFF) + ","
                            + (PaletteRGBs[i].nGreen & 0xFF) + ","
                            + (PaletteRGBs[i].nBlue & 0xFF);
          }
        }

        // ページ毎の色属性インポート
        pageColors = new PageColorInfo[PAGE_NUM];
        for (int i = 0; i < PAGE_NUM; i++){
          pageColors[i] = new PageColorInfo();
        }

        // The same src.pageColor4FF values are copied to all PAGE_NUM pages. pageColors holds
        // fresh default objects and is not filled from the source.
        for(int i=0; i<PAGE_NUM; i++) {
          FormInfo.PageColor pageColor4FF = src.pageColor4FF;
          PageColorField[i] = pageColor4FF.field;      // フィールド色
          PageColorLine[i] = pageColor4FF.line;       // 線属性
          PageColorBoxPaint[i] = pageColor4FF.box;      // 四角形塗りつぶし属性
          PageColorBoxLine[i] = pageColor4FF.boxLine;    // 四角形線属性
          PageColorText[i] = pageColor4FF.text;       // 文字属性
          PageColorBarcode[i] = pageColor4FF.barcode;    // バーコード色属性
          PageColorRecordPaint[i] = pageColor4FF.record;   // レコード種別罫線の塗りつぶし色
          PageColorRecordLine[i] = pageColor4FF.recordLine; // レコード種別罫線の線色
          PageColorSubForm[i] = pageColor4FF.subFormLine;  // フォーム複写四角形属性
          PageColorBitmap[i] = pageColor4FF.bitmap;     // ピクチャ色
        }
        // Colour is on only when nColorInfo is exactly 1; any other value turns it off.
        fUseColorInfo = src.FormInfo.nColorInfo==1;

        // バーコード初期情報インポート
        BarElmInfo = src.BarElmInfo;
    }

    private void setHasAttrFormula4FF(Object fieldData){
      // The form-level flag is set even when fieldData is null. Only the in-repeat flag depends on
      // the type.
      setHasAttrFormula(true);

      // 繰り返し属性式の有無
      if (fieldData == null) { return; }
      boolean isRepeat = false;
      if (fieldData instanceof ItemData) {
        // ItemData counts as repeated when nRpCnt > 0, and properties count when their repeat
        // array is non-empty.
        isRepeat = ((ItemData)fieldData).nRpCnt > 0;
      } else if (fieldData instanceof AbstractBasicProperties) {
        AbstractBasicProperties prop = (AbstractBasicProperties)fieldData;
        isRepeat = (prop.repeat != null && prop.repeat.length > 0);
      }
      if (isRepeat) {
        setHasAttrFormulaInRepeat(true);
      }
    }

    /**
     * repeatprop,repeatを設定して、繰り返しインスタンスを生成する。
     * @param orgProp 繰り返しして元となるプロパティ
     * @param name プロパティ名称
     */
    private void buildRepeatProps4FF(AbstractBasicProperties orgProp,String name){

      // The name must appear in some repeat's strIncludeComp; otherwise getRepeatProp4FF returns
      // null and the next line throws a NullPointerException, so callers only reach this when
      // nRpCnt > 0.
      BasicPropRepeat repeatProps = getRepeatProp4FF(name);
      repeatProps.formInfo = this;
      repeatProps.commonPage = false;

      // Every clone and orgProp share this one array, so each instance can reach its siblings;
      // replacing the array on one instance breaks that link for the rest.
      AbstractBasicProperties[] repeat = new AbstractBasicProperties[repeatProps.count];
      for(int j = 0;j<repeatProps.count;j++){
        repeat[j] = (AbstractBasicProperties)orgProp.getClone();
        repeat[j].repeat = repeat;
      }
      orgProp.repeat = repeat;
      orgProp.repeatprop = repeatProps;
      if(orgProp instanceof BasicPropField){
        // Fields shift their repeat coordinates only when a repeat attribute formula has been
        // recorded, so setHasAttrFormula4FF must run before buildRepeatProps4FF, as the setters
        // below do; reversing that order leaves repeated fields unshifted.
        if(hasAttrFormulaInRepeat()){
          ((AbstractBasicProperties)orgProp).adjustRepeatCoordinate();
        }
      }else{//その他プロパティは常に増加
        ((AbstractBasicProperties)orgProp).adjustRepeatCoordinate();
      }
      orgProp.commonPage = false;
    }

    /** Collects the properties, children too, whose name a repeat lists (not those of a composition). */
    private void collectRepeated(List list, List<AbstractBasicProperties> repeated) {
        for (int i = 0; i < list.size(); i++) {
            AbstractBasicProperties p = (AbstractBasicProperties) list.get(i);
            if (p == null || p instanceof BasicPropRepeat || p instanceof BasicPropComposition) {
                continue;
            }
            if (getRepeatProp4FF(p.getXmlName()) != null) {
                repeated.add(p);
            }
            if (p.subProperties != null) {
                collectRepeated(p.subProperties, repeated);
            }
        }
    }

    /** フォームプロパティ名を指定してその繰り返しプロパティを取得する. */
    private BasicPropRepeat getRepeatProp4FF(String name) {
        BasicPropRepeat prop = null;

        if(repeatMap4FF != null) {
            if(name != null && name.length() > 0) {
                Set<Entry<String,BasicPropRepeat>> entries = repeatMap4FF.entrySet();
                for(Entry<String,BasicPropRepeat> e:entries){
                  BasicPropRepeat rep = e.getValue();
                  String[] strIncludeComp = rep.strIncludeComp;
                  for(int i = 0;i<strIncludeComp.length ;i++){
                    String s = strIncludeComp[i];
                    if (s!=null && s.equalsIgnoreCase(name) ){
                      return rep;
                    }
                  }
                }
            }
        }
        return prop;
    }

    /**
     * Each byte is sign-extended, so 0xFF becomes -1. When the input is null or empty, a warning
     * is printed and a zero-filled array of length FormInfo.nPrintCnt is returned instead.
     */
    private int[] setColorIndexesAsOldStyle(byte[] nColor){
      if( nColor != null && nColor.length>0){
        int[] colorIndexes = new int[nColor.length];
        for(int i = 0;i<nColor.length;i++){
          colorIndexes[i] = nColor[i];
        }
        return colorIndexes;
      }
      driver.warningPrint("***[FF-collabo]*** setColorIndexes nColor[]==null or nColor.length==0");
      return new int[FormInfo.nPrintCnt];
    }

    private void setMaskAsOldStyle4FF(BasicPropMask prop,MaskData srcMask){
      // These 4FF setters do nothing unless both forExternal and isProcessingSetXml4FF are true.
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.name = srcMask.name4FF;
      if (srcMask.nRpCnt > 0) {
        buildRepeatProps4FF(prop,prop.name);
      }
    }

    private void setFieldAsOldStyle4FF(BasicPropField prop,FieldData srcField){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      // A source with no Extend block is treated as the old compatible format, and only then are
      // its point, pitch and colours copied.
      prop.frmCompatible = (srcField.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.point = srcField.Base.Attr.nPoint / ((double)10);
        double point = srcField.Base.Attr.getPoint4FF();
        prop.point = point <= 0 ? prop.point : point;
        double pitch = srcField.Base.Attr.getPitch4FF();
        prop.pitch = pitch < 0 ? 0 : pitch;
        if (srcField.Base.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcField.Base.Attr.nColor);
        }
      }
      if (srcField.getAttrFormulas4FF() != null ) {
        prop.getAttrFormulas().addAll(srcField.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcField);
      }

      if (srcField.nRpCnt > 0) {
        buildRepeatProps4FF(prop,prop.name);
      }
    }

    private void setTextAsOldStyle4FF(BasicPropText prop,TextData srcText){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcText.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcText.name4FF;
        prop.point = srcText.Base.Attr.nPoint / ((double)10);
        double point = srcText.Base.Attr.getPoint4FF();
        prop.point = point <= 0 ? prop.point : point;
        double pitch = srcText.Base.Attr.getPitch4FF();
        prop.pitch = pitch < 0 ? 0 : pitch;
        if (srcText.Base.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcText.Base.Attr.nColor);
        }
      }
      if (srcText.getAttrFormulas4FF() != null) {
        prop.getAttrFormulas().addAll(srcText.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcText);
      }
      if (srcText.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setTextAsOldStyle4FF(BasicPropText prop,FormText srcText){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcText.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcText.name4FF;
        // FormText has no nPoint fallback. A non-positive getPoint4FF leaves prop.point as it
        // already was.
        double point = srcText.Attr.getPoint4FF();
        prop.point = point <= 0 ? prop.point : point;
        double pitch = srcText.Attr.getPitch4FF();
        prop.pitch = pitch < 0 ? 0 : pitch;
        if (srcText.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcText.Attr.nColor);
        }
      }
      //formtextにはattrFormulaはない
      if (srcText.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }

    private void setLineAsOldStyle4FF(BasicPropLine prop,LineData srcLine){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcLine.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcLine.name4FF;
        if (srcLine.Base.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcLine.Base.Attr.nColor);
        }
      }
      if (srcLine.getAttrFormulas4FF() != null) {
        prop.getAttrFormulas().addAll(srcLine.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcLine);
      }

      if (srcLine.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setLineAsOldStyle4FF(BasicPropLine prop,FormLine srcLine){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcLine.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcLine.name4FF;
        if (srcLine.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcLine.Attr.nColor);
        }
      }
      if (srcLine.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setBoxAsOldStyle4FF(BasicPropBox prop,BoxData srcBox){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcBox.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcBox.name4FF;
        if (srcBox.Base.Attr.nLineColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcBox.Base.Attr.nLineColor);
        }
        if (srcBox.Base.Attr.nPaintColor != null) {
          prop.paintColorIndexes = setColorIndexesAsOldStyle(srcBox.Base.Attr.nPaintColor);
        }
      }
      //共通ページは特殊処理
      AbstractBasicProperties original = srcBox.original;
      // A common-page original forces layer 10. This must be set before the formula check below,
      // because formulas are skipped on common pages.
      if(original != null && original.commonPage){
        prop.commonPage = true;
        prop.layerNumber = 10;
      }

      //共通ページには式はおけない！
      if (srcBox.getAttrFormulas4FF() != null && !prop.commonPage){
        prop.getAttrFormulas().addAll(srcBox.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcBox);
      }
      if (srcBox.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setBoxAsOldStyle4FF(BasicPropBox prop,FormBox srcBox){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcBox.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcBox.name4FF;
        if (srcBox.Attr.nLineColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcBox.Attr.nLineColor);
        }
        if (srcBox.Attr.nPaintColor != null) {
          prop.paintColorIndexes = setColorIndexesAsOldStyle(srcBox.Attr.nPaintColor);
        }
      }
      if (srcBox.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setBitmapAsOldStyle4FF(BasicPropBitmap prop,BmpData srcBitmap){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcBitmap.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        prop.name = srcBitmap.name4FF;
        if (srcBitmap.Base.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcBitmap.Base.nColor);
        }
      }
      if (srcBitmap.getAttrFormulas4FF() != null) {
        prop.getAttrFormulas().addAll(srcBitmap.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcBitmap);
      }
      if (srcBitmap.nRpCnt > 0) {
        buildRepeatProps4FF(prop, prop.name);
      }
    }
    private void setBitmapAsOldStyle4FF(BasicPropBitmap prop,FieldData srcBitmap){

      if (!forExternal || !isProcessingSetXml4FF){ return; }
      prop.frmCompatible = (srcBitmap.Extend == null);
      if (prop.frmCompatible) {
        // 旧形式互換フィールド
        if(srcBitmap.Base.Attr.nColor != null) {
          prop.colorIndexes = setColorIndexesAsOldStyle(srcBitmap.Base.Attr.nColor);
        }
      }
      if (srcBitmap.getAttrFormulas4FF() != null ) {
        prop.getAttrFormulas().addAll(srcBitmap.getAttrFormulas4FF());
        setHasAttrFormula4FF(srcBitmap);
      }

      if (srcBitmap.nRpCnt > 0) {
        buildRepeatProps4FF(prop,prop.name);
      }
    }

    private void setXmlDoublePos4FF(BasicPropField prop,FieldData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x = p.getX1();
        prop.y = p.getY1();
        // One point is expected for anchored items and two for rectangles. A mismatch only warns,
        // and the coordinates are still assigned.
        if(p.getInitPointNum() != 1 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
    private void setXmlDoublePos4FF(BasicPropBarcode prop,FieldData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x = p.getX1();
        prop.y = p.getY1();
        if(p.getInitPointNum() != 1 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
    private void setXmlDoublePos4FF(BasicPropGS1DataBar prop,FieldData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x = p.getX1();
        prop.y = p.getY1();
        if(p.getInitPointNum() != 1 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
    private void setXmlDoublePos4FF(BasicPropBitmap prop,FieldData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x1 = p.getX1();
        prop.y1 = p.getY1();
        prop.x2 = p.getX2();
        prop.y2 = p.getY2();
        if(p.getInitPointNum() != 2 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
    private void setXmlDoublePos4FF(BasicPropBitmap prop,BmpData src){
      if (!forExternal || !isProcessingSetXml4FF){ return; }
      try{
        XY12d4FF p = src.xy12d;
        prop.x1 = p.getX1();
        prop.y1 = p.getY1();
        prop.x2 = p.getX2();
        prop.y2 = p.getY2();
        if(p.getInitPointNum() != 2 ){
          driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
        }
      }catch(Exception e){
        driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: " + getExceptionString4FF(e));
        if(traceException4FF){
          driver.warningPrint(e);
        }
      }
    }
	//***** END FF-collaboration *****

	/**
	 * All setXmlDoublePos4FF overloads act only while an external setXml is in progress; otherwise
	 * they leave the target untouched.
	 */
	private void setXmlDoublePos4FF(BasicPropLine propLine, LineData lineData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = lineData.xy12d;
				
				propLine.x1 = xy12d.getX1(); 
				propLine.y1 = xy12d.getY1();
				propLine.x2 = xy12d.getX2();
				propLine.y2 = xy12d.getY2();
				// Coordinates are copied before this check, so a bad point count only logs a
				// warning and the copied values stay.
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropLine propLine, FormLine formLine){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = formLine.xy12d;
				
				propLine.x1 = xy12d.getX1(); 
				propLine.y1 = xy12d.getY1();
				propLine.x2 = xy12d.getX2();
				propLine.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private void setXmlDoublePos4FF(BasicPropBox propBox, BoxData boxData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = boxData.xy12d;
				propBox.x1 = xy12d.getX1();
				propBox.y1 = xy12d.getY1();
				propBox.x2 = xy12d.getX2();
				propBox.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropBox propBox, FormBox formBox){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = formBox.xy12d;
				propBox.x1 = xy12d.getX1();
				propBox.y1 = xy12d.getY1();
				propBox.x2 = xy12d.getX2();
				propBox.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	/**
	 * Point-type items take only the first point, and exactly one point is expected.
	 */
	private void setXmlDoublePos4FF(BasicPropText propText, TextData textData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = textData.xy12d;
				propText.x = xy12d.getX1();
				propText.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropText propText, FormText formText){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = formText.xy12d;
				propText.x = xy12d.getX1();
				propText.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private void setXmlDoublePos4FF(BasicPropQRCode propDim2ITms, QRCodeData qrCode){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = qrCode.xy12d;
				propDim2ITms.x = xy12d.getX1();
				propDim2ITms.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropQRCode propDim2ITms, MaxiCodeData maxiCode){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = maxiCode.xy12d;
				propDim2ITms.x = xy12d.getX1();
				propDim2ITms.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropQRCode propDim2ITms, PDF417Data pdf417Code){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = pdf417Code.xy12d;
				propDim2ITms.x = xy12d.getX1();
				propDim2ITms.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropQRCode propDim2ITms, DataMatrixData dmtxCode){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = dmtxCode.xy12d;
				propDim2ITms.x = xy12d.getX1();
				propDim2ITms.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private void setXmlDoublePos4FF(BasicPropMask propMask, MaskData maskData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = maskData.xy12d;
				propMask.x1 = xy12d.getX1();
				propMask.y1 = xy12d.getY1();
				propMask.x2 = xy12d.getX2();
				propMask.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	/**
	 * Copies straight from the subform's own box, so no point-count check applies.
	 */
	private void setXmlDoublePos4FF(BasicPropBox propBox, BasicPropSubForm subFormItem){
		if(forExternal && isProcessingSetXml4FF){
			try{
				propBox.x1 = subFormItem.x1;
				propBox.y1 = subFormItem.y1;
				propBox.x2 = subFormItem.x2;
				propBox.y2 = subFormItem.y2;
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropBox propBox, BasicPropRecord intermediateRecord){
		if(forExternal && isProcessingSetXml4FF){
			try{
				propBox.x1 = intermediateRecord.x1;
				propBox.y1 = intermediateRecord.y1;
				propBox.x2 = intermediateRecord.x2;
				propBox.y2 = intermediateRecord.y2;
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private String getExceptionString4FF(Exception e){
		StringBuilder sb = new StringBuilder();
		if(e!=null){
			sb.append(e.toString());
			StackTraceElement[] els = e.getStackTrace();
			if(els!=null){
				int nEls = els.length;
				// At most depthOfPick4FF frames are listed, joined with " <- "; a depth of zero or
				// less gives only the exception text with no " @ ".
				int ub = Math.min(nEls, depthOfPick4FF);
				if(ub>0) sb.append(" @ ");
				for(int i=0;i<ub;i++){
					sb.append(els[i]);
					if(i<ub-1) sb.append(" <- ");
				}
			}
		}
		return sb.toString();
	}

	private void setXmlDoublePos4FF(BasicPropFormCopy propCopies, FormCopyData formCopyData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = formCopyData.xy12d;
				propCopies.x1 = xy12d.getX1(); 
				propCopies.y1 = xy12d.getY1();
				propCopies.x2 = xy12d.getX2();
				propCopies.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private void setXmlDoublePos4FF(BasicPropSubForm propSubForm, SubForm subFormObj){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = subFormObj.xy12d;
				propSubForm.x1 = xy12d.getX1(); 
				propSubForm.y1 = xy12d.getY1();
				propSubForm.x2 = xy12d.getX2();
				propSubForm.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	
	private void setXmlDoublePos4FF(BasicPropRecord propRecord, RecordData recordData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = recordData.xy12d;
				propRecord.x1 = xy12d.getX1();
				propRecord.y1 = xy12d.getY1();
				propRecord.x2 = xy12d.getX2();
				propRecord.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}


	/**
	 * Only the position comes from tfd; the width and height already on bptf are kept. Fractional
	 * sizes are truncated, e.g. x1=10.5, x2=30.9 gives width 20. fds is not read.
	 */
	private void setTextFrameAsOldStyle(BasicPropTextFrame bptf, TextFrameData tfd, FieldData[] fds){
		bptf.formInfo = this;
		// keep the frame size, move it to the new position
		int orgW = (int)(bptf.x2 - bptf.x1);
		int orgH = (int)(bptf.y2 - bptf.y1);
		bptf.x1 = tfd.pos.nX;
		bptf.y1 = tfd.pos.nY;
		bptf.x2 = bptf.x1 + orgW;
		bptf.y2 = bptf.y1 + orgH;
	}
	
	/**
	 * Returns null when prop is null, not flagged isDim2OrTxFr, of another type, or has a kind
	 * outside 0 to 3.
	 */
	protected ItemData convertD2ToOldStyle(AbstractBasicProperties prop, boolean shouldConvertFit4DA){
		ItemData item = null;
		if(prop!=null && prop.isDim2OrTxFr){
			if(prop instanceof BasicPropQRCode){
				BasicPropQRCode bpqrc = (BasicPropQRCode)prop;
				switch(bpqrc.kind){
				  case 0:
					item = convertD2ToQR(bpqrc, shouldConvertFit4DA);
					break;
				  case 1:
					item = convertD2ToMaxi(bpqrc, shouldConvertFit4DA);
					break;
				  case 2:
					item = convertD2ToPDF417(bpqrc, shouldConvertFit4DA);
					break;
				  case 3:
					item = convertD2ToDMTX(bpqrc, shouldConvertFit4DA);
					break;
				  default:
					break;
				}
			}else if(prop instanceof BasicPropTextFrame){
				BasicPropTextFrame bptf = (BasicPropTextFrame)prop;
				item = convertD2ToTextFrame(bptf, shouldConvertFit4DA);
			}
		}
		return item;
	}

	/**
	 * Any exception during conversion is swallowed and null is returned, so callers must handle
	 * null. Position is truncated to int.
	 */
	private ItemData convertD2ToTextFrame(BasicPropTextFrame bptf, boolean shouldConvertFit4DA){
		try{
			TextFrameData tfd = new TextFrameData(this, shouldConvertFit4DA);
			setTextFrameDataAsNewStyle(tfd, bptf, shouldConvertFit4DA);
			tfd.pos.nX = (int)bptf.x1;
			tfd.pos.nY = (int)bptf.y1;
			return tfd;
		}catch(Exception e){}
		return null;
	}

	/**
	 * Same contract as the other converters: null on any exception, position truncated to int.
	 */
	private ItemData convertD2ToDMTX(BasicPropQRCode bpqrc, boolean shouldConvertFit4DA){
		try{
			DataMatrixData dmtxd = new DataMatrixData(this, shouldConvertFit4DA);
			setDataMatrixDataAsNewStyle(dmtxd, bpqrc, shouldConvertFit4DA);
			dmtxd.pos.nX = (int)bpqrc.x;
			dmtxd.pos.nY = (int)bpqrc.y;
			return dmtxd;
		}catch(Exception e){}
		return null;
	}

	private ItemData convertD2ToPDF417(BasicPropQRCode bpqrc, boolean shouldConvertFit4DA){
		try{
			PDF417Data pdf417d = new PDF417Data(this, shouldConvertFit4DA);
			setPDF417DataAsNewStyle(pdf417d, bpqrc, shouldConvertFit4DA);
			pdf417d.pos.nX = (int)bpqrc.x;
			pdf417d.pos.nY = (int)bpqrc.y;
			return pdf417d;
		}catch(Exception e){}
		return null;
	}

	private ItemData convertD2ToMaxi(BasicPropQRCode bpqrc, boolean shouldConvertFit4DA){
		try{
			MaxiCodeData maxid = new MaxiCodeData(this, shouldConvertFit4DA);
			setMaxiCodeDataAsNewStyle(maxid, bpqrc, shouldConvertFit4DA);
			maxid.pos.nX = (int)bpqrc.x;
			maxid.pos.nY = (int)bpqrc.y;
			return maxid;
		}catch(Exception e){}
		return null;
	}

	private ItemData convertD2ToQR(BasicPropQRCode bpqrc, boolean shouldConvertFit4DA){
		try{
			QRCodeData qrcd = new QRCodeData(this, shouldConvertFit4DA);
			setQRCodeDataAsNewStyle(qrcd, bpqrc, shouldConvertFit4DA);
			qrcd.pos.nX = (int)bpqrc.x;
			qrcd.pos.nY = (int)bpqrc.y;
			return qrcd;
		}catch(Exception e){}
		return null;
	}

	private void storeItemOrder(Iterator<String> itemNamesItr){
		// Positions start at 1 in iteration order; a duplicate name keeps the later position, e.g.
		// names a, b, a give a=3, b=2.
		itemOrderForFF = new HashMap<String, Integer>();
		int pos = 1;
		while(itemNamesItr.hasNext()){
			String fieldName = (String)itemNamesItr.next();
			itemOrderForFF.put(fieldName, new Integer(pos++));
		}
	}

	private void applyOrderForEachItem(Vector<AbstractBasicProperties> propVector, Map<String, Integer> itemOrder){
		int propCount = propVector.size();
		for(int i=0;i<propCount;i++){
			AbstractBasicProperties prop = (AbstractBasicProperties)propVector.get(i);
			if(prop!=null){
				if(!prop.isSubProperty){
					String id = prop.getXmlName();
					if(id!=null && id.length()>0){
						Integer pos = (Integer)itemOrder.get(id);
						if(pos!=null) prop.layerOrder = pos.intValue();
						// Sub-properties are handled in the recursive call, where each takes its
						// parent's layerOrder; the parent's order must be set first, which is why
						// this follows the lookup above.
						if(prop.subProperties!=null) applyOrderForEachItem(prop.subProperties, itemOrder);
						// Repeated copies share the item's order only when the name was found in
						// the map; unmatched items keep their existing layerOrder.
						if(prop.repeat!=null && pos!=null){
							for(int j=0;j<prop.repeat.length;j++){
								if(prop.repeat[j]!=null) prop.repeat[j].layerOrder = pos.intValue();
							}
						}
					}
				}else if(prop.parentProp!=null){
					// A sub-property only inherits the order already on its parent, so it reads
					// whatever the parent held when this loop reached it.
					prop.layerOrder = prop.parentProp.layerOrder;
				}
			}
		}
		// Sorting happens after every order is assigned; each recursive call also sorts its own
		// sub-property vector.
		VfrPrintDriver.sortGraphics(propVector);
	}

	public void notifyDA(){ prepareDA = true; }

	public boolean prepareDA(){ return prepareDA; }

	public void mergeLayers(boolean[] dstLayerStates){
		// The active-layer array only grows, never shrinks; new slots start false, e.g. 3 active
		// states merged with 5 give a length-5 array with slots 3 and 4 false before the merge.
		if(fActiveLayers.length < dstLayerStates.length){
			boolean[] newArray = new boolean[dstLayerStates.length];
			System.arraycopy(fActiveLayers, 0, newArray, 0, fActiveLayers.length);
			for(int i=fActiveLayers.length; i<dstLayerStates.length; i++){
				newArray[i] = false;
			}
			fActiveLayers = newArray;
		}
		// Merge is a logical OR: a layer active on either side stays active, and nothing is
		// switched off here.
		for(int i=0; i<fActiveLayers.length; i++){
			if(i<dstLayerStates.length && dstLayerStates[i]){
				fActiveLayers[i] = true;
			}
		}
	}

	public boolean hasSearchField(){ return hasSearchField; }

	/**
	 * Each symbology is sorted on its own; a failure in one is logged and leaves that array as it
	 * was, without stopping the rest.
	 */
	private void tsortDim2Barcodes(){
		try{
			QRCodes = (QRCodeData[])Dim2BarcodeHandler.tsort(QRCodes, nQRCodeCnt, "QRCode");
		}catch(VfrException ve){
			driver.warningPrint(ve);
		}
		try{
			MaxiCodes = (MaxiCodeData[])Dim2BarcodeHandler.tsort(MaxiCodes, nMaxiCodeCnt, "MaxiCode");
		}catch(VfrException ve){
			driver.warningPrint(ve);
		}
		try{
			PDF417Codes = (PDF417Data[])Dim2BarcodeHandler.tsort(PDF417Codes, nPDF417CodeCnt, "PDF417");
		}catch(VfrException ve){
			driver.warningPrint(ve);
		}
		try{
			DataMatrixCodes = (DataMatrixData[])Dim2BarcodeHandler.tsort(DataMatrixCodes, nDataMatrixCodeCnt, "DataMatrix");
		}catch(VfrException ve){
			driver.warningPrint(ve);
		}
	}}
