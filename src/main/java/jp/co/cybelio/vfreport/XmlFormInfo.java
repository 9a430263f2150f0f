package jp.co.cybelio.vfreport;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jp.co.cybelio.chart.interfaces.BasicChartProperties;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropBitmap;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropPaper;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropRepeat;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.XmlProperties;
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
}
