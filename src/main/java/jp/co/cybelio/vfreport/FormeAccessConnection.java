/*
 * Connects the host's form model to the TextAreaAccess text-layout engine obtained from
 * FormeInterface, in two parallel styles: the request* methods drive it through string keys with
 * set, get and run, and the operate* methods use the typed ExtendedInitAccess and
 * ExtendedLoadAccess calls. initForme sets up fonts, colours, tab handling and logging. A
 * SET-with-RUN call then selects a text area, loads its form data, sends the frame's font,
 * rectangle, colours, padding and edit lines (coordinates divided by dpi), and runs the layout. A
 * GET call reads back the region and the laid-out TextAreaComponent list (multiplied by dpi), and
 * flushTextComponents turns those components into box, text and line properties through the
 * abstract factory hooks. Parameter strings are assembled in the shared paramGen buffer, and
 * BasicPropXXXCollection gathers the produced properties and hands them out once.
 */
package jp.co.cybelio.vfreport;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.DataInput;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.cybelio.forme2.formeHandler.formeInterface.FormeInterface;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess.TextAreaComponent;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess.TextAreaComponentAccessKey;
import jp.co.cybelio.forme2.formeHandler.util.ParamSplitter;

/**
 * The type parameters are the host's own types; this class calls no methods on them and only
 * passes values of them between the abstract hooks and the engine.
 */
public abstract class FormeAccessConnection<BASICPROPTEXTFRAME,XMLFORMINFO,VRW32MESSAGES,VFRPRINTDRIVER,DEBUG,UNICODECHARACTER,ABSTRACTBASICPROPERTIES,CLUSTEREDSTRING,FORMECLUSTEREDSTRINGMAP> implements FormeDebugLogger {
	/**
	 * Keys handed to the getBasicPropTextFrameData* hooks to read one property of a text frame;
	 * which hook is used depends on the value type the caller needs.
	 */
	protected enum BasicPropTextFrameAccess {
		name,
		x1,
		y1,
		x2,
		y2,
		text,
		pitch,
		fontNum,
		hanFontNum,
		point,
		bold,
		italic,
		/**
		 * Read as a string; operateFormeSETwithRUN parses it with Integer.parseInt, so it must
		 * hold a decimal colour index.
		 */
		textColor,
		bgTextColor,
		curveColor1,
		blank_top,
		blank_bottom,
		blank_left,
		blank_right,
		fields,
		locked,
		writeEach,
		writeOutline,
		debug,
		/**
		 * Used as the xml-url or ODF file name when getFormFrameworkStream returns null.
		 */
		xmlFileName,
		scalex,
		scaley,
		shiftx,
		shifty,
		/**
		 * When true, automatic-spacing text uses the font's integer size from getSize instead of
		 * getSize2D.
		 */
		fFormeFontSizeCompatible,
		/**
		 * Read as a List of String lines of the form key=value by both SET methods.
		 */
		editInfo,
		/**
		 * Read as an int; only -128 makes operateFormeSETwithRUN send shrinkPoint and amountPoint
		 * through setWidespread.
		 */
		adjustWidespread,
		shrinkPoint,
		amountPoint;
	}
	/**
	 * Adds exception printing and access to the wrapped debug object of type L to
	 * FormeDebugLogger; the typed initForme passes an instance of it to setLogger.
	 */
	public interface SVFDebugLogAccess<L> extends FormeDebugLogger {
		public void debugPrint(Throwable e);
		public Object getDebug();
	}
	/**
	 * Read side of one field value split into character clusters, with its IVS information and its
	 * full, compatible and normalized forms; setNormalizedFieldMap takes a map of these.
	 */
	public static interface ClusteredStringAccess<C> {
		public boolean isIVS(int targetCharCode);
		public boolean hasIVS();
		public String getFullString();
		public String getCompatibleString();
		public C getClusteredString();
		public boolean isParsed();
		public void setNormalizedString(String normalizedString);
		public String getNormalizedString();
	}
	/**
	 * Typed initialisation calls that the accessIF variant of initForme and initFormeMultiLocale
	 * use in place of the init.general-svf.* string keys.
	 */
	public static interface ExtendedInitAccess<L,U> {
		@Deprecated
		public boolean setLogger(L debug);
		public boolean setLogger(SVFDebugLogAccess<L> accessIF);
		public void setDetailLogMode(boolean isDetailLog);
		public void setActionAtError(boolean errorAndStop);
		public void setCharSize(U stdCharSize);
		public void setFontPath(String fontPath);
		public void setLogicalFontMode(boolean isEnableLogicalFont);
		public void setFullFontTable(String[] fullFontTable);
		public void setHalfFontTable(String[] halfFontTable);
		public void setColorTable(String[] colorTable);
		public void setTabCodeBehavior(int tabCodeBehaviour);
		public void setLineBreakBehavior(byte lineBreakBehaviour);
		public void setTextAutospaceBasis(byte autoSpaceStartVersion);
	}
	/**
	 * Typed per-area loading and query calls; the operate* methods use them where the request*
	 * methods use string keys such as .region.rect or .region.forme-infuse.
	 */
	public static interface ExtendedLoadAccess<C> {
		public byte setTextAreaName(String textAreaName);
		public void setFieldMap(Map<String,String> fieldMap);
		public void setNormalizedFieldMap(Map<String,ClusteredStringAccess<C>> normalizedFieldMap);
		public boolean loadODF(String textAreaName,String odfFileName);
		public boolean loadODF(String textAreaName,InputStream odfInputStream);
		public void setAreaRect(String textAreaName,double rectX,double rectY,double rectWidth,double rectHeight);
		public void setPadding(String textAreaName,double paddingTop,double paddingBottom,double paddingLeft,double paddingRight);
		public void setDefaultFont(String textAreaName,int fontNum,int hanFontNum,double fontSize,boolean bold,boolean italic);
		public void setDefaultColor(String textAreaName,int colorIndex);
		public void setDefaultBackgroundColor(String textAreaName,int colorIndex);
		/**
		 * Raw behaviour data for an area; syncWidespread fetches it right after loadODF and hands
		 * it to the abstract overload together with the text frame.
		 */
		public DataInput getBehaviorRAW(String textAreaName);
		public boolean setWidespread(String textAreaName,byte adjustWidespread,double... points);
		public void setEditInfo(String commandName,String commandParameter);
		public long infuse(String textAreaName);
		public double getAreaRectX(String textAreaName);
		public double getAreaRectY(String textAreaName);
		public double getAreaRectWidth(String textAreaName);
		public double getAreaRectHeight(String textAreaName);
		public List<TextAreaComponent> getComponents(String textAreaName);
		/**
		 * Decides whether operateFormeSETwithRUN rethrows a load failure or only reports false.
		 */
		public boolean isThrowError();
	}
	public static interface ExtendedDesignerAccess {
		public Collection<String> getTextFrameNames();
		public int getRegistedFontPathCount();
		public void setTextPropertiesForText(String textAreaName,int textX,int textY,byte charEncodeMode,byte PDFFontEncode,double fontSize,byte lineBreakType,byte breakFormat,short charGap,short aveCharHeight);
		public void setTextPropertiesForLine(String textAreaName,int fontMode,int fontFamilyIndex,String penColorName,double colorWidth,byte deleteLineTypeName,byte deleteLineTypeWidth,double movetoX2,short deleteLineType,double deleteLineTypeAveCharHeight);
		public <SIMPLELOGGER> void setFormFrameworkLogger(SIMPLELOGGER simpleLogger);
		public <DESIGN_PROPERTY_REF> void initSVFCloudAutoShrink(String textAreaName,boolean isOutputDebugPrint,double dpi,double dpiX,double dpiY,DESIGN_PROPERTY_REF designProperty,byte regionTextMode);
		public <DESIGN_PROPERTY_SET> void loadTextArea(String textAreaName,double scale,DESIGN_PROPERTY_SET designProperty);
	}
	/**
	 * Attribute names whose numeric values in edit lines are divided by dpi; needConvert maps a
	 * name to kind 1 (X, Y, POSITION_OFFSET), kind 2 (the sizes, margins and other lengths) or 0
	 * (copied unchanged).
	 */
	protected enum AttrKind {
		X,Y,WIDTH,HEIGHT,TOP,BOTTOM,LEFT,RIGHT,START,END,BEFORE,AFTER,SEND_VALUE,START1ST,POSITION_OFFSET;
		/**
		 * Kind 1 accepts -10000 to 10000 and kind 2 accepts 0 to 10000; kind 0 values are never
		 * parsed.
		 */
		private static final byte ATTR_KIND_0 = 0;
		private static final byte ATTR_KIND_1 = 1;
		private static final byte ATTR_KIND_2 = 2;
		private static final short ATTR_LIMIT_MAX = 10000;
		private static final short ATTR_LIMIT_MIN1 = -10000;
		private static final byte ATTR_LIMIT_MIN2 = 0;
		// offset: upper 32 bits are the start index, lower 32 bits the end index of the name in attrName
		private static int needConvert(String attrName,long offset) {
			// Walks the constants in next() order and returns on the first that matches the slice
			// attrName[start,end) case-insensitively, where an underscore in the constant must be
			// a hyphen in the input; "Width" matches WIDTH, "send-value" matches SEND_VALUE, and
			// "send_value" matches nothing and yields kind 0.
			AttrKind attrKind = X;
			int i = (int)(offset>>>Integer.SIZE);
			// The left then unsigned right shift by 32 leaves only the low half of offset, the end
			// index.
			int toIndex = (int)(offset<<Integer.SIZE>>>Integer.SIZE);
			int expectEqualLength = toIndex-i;
			do {
				final String kindName = attrKind.name();
				boolean isIgnoreCase = true;
				// Only constants of exactly the slice length are compared character by character,
				// so a longer name such as "x1" falls through to kind 0.
				if (expectEqualLength == kindName.length()) {
					for(int j=0,p=i;toIndex>p;++p,++j) {
						final char kindC = kindName.charAt(j);
						final char attrC = attrName.charAt(p);
						if('_' == kindC) {
							if('-' != attrC) {
								isIgnoreCase = false;
								break;
							}
						}else {
							// Upper-casing only the input character is enough because every
							// constant name consists of upper-case letters, digits and
							// underscores.
							if(Character.toUpperCase(attrC)!=kindC && kindC!=attrC) {
								isIgnoreCase = false;
								break;
							}
						}
					}
					if(true == isIgnoreCase) {
						switch(attrKind) {
						case X:
							return ATTR_KIND_1;
						case Y:
							return ATTR_KIND_1;
						case WIDTH:
							return ATTR_KIND_2;
						case HEIGHT:
							return ATTR_KIND_2;
						case TOP:
							return ATTR_KIND_2;
						case BOTTOM:
							return ATTR_KIND_2;
						case LEFT:
							return ATTR_KIND_2;
						case RIGHT:
							return ATTR_KIND_2;
						case START:
							return ATTR_KIND_2;
						case END:
							return ATTR_KIND_2;
						case BEFORE:
							return ATTR_KIND_2;
						case AFTER:
							return ATTR_KIND_2;
						case SEND_VALUE:
							return ATTR_KIND_2;
						case START1ST:
							return ATTR_KIND_2;
						case POSITION_OFFSET:
							return ATTR_KIND_1;
						}
						return Integer.MIN_VALUE;
					}
				}
			}while(null!=(attrKind=attrKind.next()));
			return ATTR_KIND_0;
		}
		/**
		 * Whole-string variant used by convertCoordBefore92: upper-cases the name if it has any
		 * lower-case letter, then compares it with equalsIgnoreCase against each constant, writing
		 * SEND_VALUE and POSITION_OFFSET with a hyphen, so "position-offset" yields kind 1.
		 */
		private static int needConvert(String attrName) {
			AttrKind attrKind = X;
			int i = 0;
			int toIndex = attrName.length();
			boolean isCaseInsensitive = false;
			// Stops scanning at the first lower-case character; a name that is already upper case
			// is left as it is.
			while(true!=isCaseInsensitive && toIndex>i) {
				isCaseInsensitive |= Character.isLowerCase(attrName.charAt(i++));
			}
			if(true == isCaseInsensitive) {
				attrName = attrName.toUpperCase();
			}
			do {
				String kindName = attrKind.name();
				if(SEND_VALUE==attrKind || POSITION_OFFSET==attrKind) {
					kindName = kindName.replace('_', '-');
				}
				if(true == kindName.equalsIgnoreCase(attrName)) {
					switch(attrKind) {
					case X:
						return ATTR_KIND_1;
					case Y:
						return ATTR_KIND_1;
					case WIDTH:
						return ATTR_KIND_2;
					case HEIGHT:
						return ATTR_KIND_2;
					case TOP:
						return ATTR_KIND_2;
					case BOTTOM:
						return ATTR_KIND_2;
					case LEFT:
						return ATTR_KIND_2;
					case RIGHT:
						return ATTR_KIND_2;
					case START:
						return ATTR_KIND_2;
					case END:
						return ATTR_KIND_2;
					case BEFORE:
						return ATTR_KIND_2;
					case AFTER:
						return ATTR_KIND_2;
					case SEND_VALUE:
						return ATTR_KIND_2;
					case START1ST:
						return ATTR_KIND_2;
					case POSITION_OFFSET:
						return ATTR_KIND_1;
					}
					return Integer.MIN_VALUE;
				}
			}while(null!=(attrKind=attrKind.next()));
			return ATTR_KIND_0;
		}
		/**
		 * Every kind fails above 10000; kind 1 also fails below -10000 and kind 2 below 0.
		 * Example: x=-50 passes, width=-50 fails.
		 */
		private static boolean isWithinAllowedRange(int kind,double parsedDouble) {
			if(ATTR_LIMIT_MAX < parsedDouble)return false;
			if(ATTR_KIND_1 == kind) {
				if(ATTR_LIMIT_MIN1 > parsedDouble)return false;
			}else if(ATTR_KIND_2 == kind) {
				if(ATTR_LIMIT_MIN2 > parsedDouble)return false;
			}
			return true;
		}
		/**
		 * Fixed search order for both needConvert methods, matching declaration order; null after
		 * POSITION_OFFSET ends their do-while loops.
		 */
		private AttrKind next() {
			if(this == X)return Y;
			if(this == Y)return WIDTH;
			if(this == WIDTH)return HEIGHT;
			if(this == HEIGHT)return TOP;
			if(this == TOP)return BOTTOM;
			if(this == BOTTOM)return LEFT;
			if(this == LEFT)return RIGHT;
			if(this == RIGHT)return START;
			if(this == START)return END;
			if(this == END)return BEFORE;
			if(this == BEFORE)return AFTER;
			if(this == AFTER)return SEND_VALUE;
			if(this == SEND_VALUE)return START1ST;
			if(this == START1ST)return POSITION_OFFSET;
			return null;
		}
	}
	/**
	 * Hooks the host implements: font and colour tables, font lookups, frame property readers, and
	 * the property factories that the GET methods and flushTextComponents fill.
	 */
	protected abstract UNICODECHARACTER getUnicodeCharacter();
	protected abstract String[] getFullFontTable();
	protected abstract String[] getHalfFontTable();
	protected abstract String[] getColorPalette();
	/**
	 * Returns a replacement font name, or null to keep the given one; getFontPath and getFontNames
	 * both treat null as no replacement.
	 */
	protected abstract String getAvailableFontName(String fontName);
	/**
	 * May return null, in which case the GET methods add no region box.
	 */
	protected abstract <BASICPROPBOX> BASICPROPBOX createBasicPropBox(BASICPROPTEXTFRAME basicPropTextFrame);
	/**
	 * The region box is added to the result only when this returns true.
	 */
	protected abstract <BASICPROPBOX> boolean isBasicPropBoxSetting(BASICPROPBOX basicPropBox);
	protected abstract <BASICPROPBOX,EXTFORMINFO> BASICPROPBOX setBasicPropBoxFrame(BASICPROPBOX basicPropBox,BASICPROPTEXTFRAME basicPropTextFrame,EXTFORMINFO xmlFormInfo,double x,double y,double width,double height,double regionX,double regionY,double regionWidth,double regionHeight);
	protected abstract <BASICPROPBOX,EXTFORMINFO> BASICPROPBOX setBasicPropBoxBgColor(BASICPROPTEXTFRAME basicPropTextFrame,EXTFORMINFO xmlFormInfo,double x1,double y1,double x2,double y2,double width,double height,double regionX,double regionY,double regionWidth,double regionHeight,int mode,String color);
	protected abstract <BASICPROPTEXT,EXTFORMINFO> BASICPROPTEXT createBasicPropText(EXTFORMINFO xmlFormInfo,double x,double y,double size,double baseX,double regionX,double regionY,double regionWidth,double regionHeight,boolean bold,boolean italic,int fontFamilyIndexFull,int fontFamilyIndexHalf,String textColor,String text,int textStart,int textCount,Font font,boolean useRawStringMode);
	protected abstract <BASICPROPLINE,EXTFORMINFO> BASICPROPLINE createBasicPropLine(BASICPROPTEXTFRAME basicPropTextFrame,EXTFORMINFO xmlFormInfo,double x1,double y1,double x2,double regionX,double regionY,double regionWidth,double regionHeight,int mode,int lineType,int width,String colorText);
	protected abstract String getBasicPropTextFrameDataString(BASICPROPTEXTFRAME basicPropTextFrame,BasicPropTextFrameAccess dataType);
	protected abstract boolean getBasicPropTextFrameDataBoolean(BASICPROPTEXTFRAME basicPropTextFrame,BasicPropTextFrameAccess dataType);
	protected abstract int getBasicPropTextFrameDataInt(BASICPROPTEXTFRAME basicPropTextFrame,BasicPropTextFrameAccess dataType);
	protected abstract double getBasicPropTextFrameDataDouble(BASICPROPTEXTFRAME basicPropTextFrame,BasicPropTextFrameAccess dataType);
	protected abstract <E> E getBasicPropTextFrameDataObject(BASICPROPTEXTFRAME basicPropTextFrame,BasicPropTextFrameAccess dataType);
	protected abstract String getFontFamilyName(Font font);
	/**
	 * A negative result means the family is not in the table; flushTextComponents clamps it to 0
	 * for the full-width index only.
	 */
	protected abstract int getFontTableNumber(String fontFamilyName,boolean isHalf);
	/**
	 * A true result, like a bold or italic font, makes flushTextComponents emit each character as
	 * its own text.
	 */
	protected abstract boolean isProportionalFont(String fontFamilyName,int fontFamilyNumber);
	protected abstract boolean isHalfWidth(int charCode);
	/**
	 * True keeps the Font and the raw-string flag on created texts; when false the Font handed to
	 * createBasicPropText is null.
	 */
	protected abstract boolean isPDFDriver();
	protected abstract boolean isIVS(int charCode);
	/**
	 * Receives any throwable raised while one text component is converted; the loop then goes on
	 * with the next component.
	 */
	protected abstract void recordWarningPrint(Throwable e);
	protected abstract void parseEntity(FORMECLUSTEREDSTRINGMAP inputFieldData,XMLFORMINFO xmlFormInfo);
	/**
	 * A non-null stream replaces loading from the file named by xmlFileName.
	 */
	protected abstract InputStream getFormFrameworkStream();
	protected abstract void sortBasicProperties(Object[] basicPropertieses,int size);
	/**
	 * Form information handed to parseEntity whenever a SET call receives field data.
	 */
	protected XMLFORMINFO form;
	/**
	 * Engine handle obtained from FormeInterface when the instance is built; every request* and
	 * operate* method works on it.
	 */
	protected final TextAreaAccess textAreaAccess = FormeInterface.getTextAreaAccess();
	/**
	 * Shared scratch buffer for parameter and message strings; each use appends, calls toString
	 * and ends with setLength(0), so the next use starts empty.
	 */
	protected final StringBuilder paramGen = new StringBuilder(256);
	protected VFRPRINTDRIVER printDriver;
	protected VRW32MESSAGES message;
	/**
	 * Passed to the engine as the log target by the string-key initForme.
	 */
	protected DEBUG debug;
	/**
	 * Older constructor that records requestParseMode; message stays null.
	 */
	@Deprecated
	protected FormeAccessConnection(final XMLFORMINFO form,final VFRPRINTDRIVER printDriver,final DEBUG svfDebug,final boolean requestParseMode) {
		this.form = form;
		this.printDriver = printDriver;
		this.debug = svfDebug;
		this.requestParseMode = requestParseMode;
	}
	/**
	 * Leaves requestParseMode false.
	 */
	protected FormeAccessConnection(final XMLFORMINFO form,final VFRPRINTDRIVER printDriver,final DEBUG svfDebug,final VRW32MESSAGES message) {
		this.form = form;
		this.printDriver = printDriver;
		this.debug = svfDebug;
		this.message = message;
	}
	protected boolean outThisDebug;
	protected boolean requestParseMode;
	/**
	 * Uses 0x20 as the tab code.
	 */
	@Deprecated
	protected final boolean initForme(final String fontPath,final boolean useAlternativeFont,final boolean isLogicalFont,final boolean isOutputDebug) {
		return initForme(fontPath, 0x20, useAlternativeFont, isLogicalFont, isOutputDebug);
	}
	/**
	 * String-key initialisation: sets the log target, char size, logical-font mode, font path,
	 * both font tables, colour palette and tab replacement, and returns whether detailed logging
	 * was switched on; the font path goes through getFontPath only when useAlternativeFont is
	 * true.
	 */
	@Deprecated
	protected final boolean initForme(final String fontPath,final int tabCode,final boolean useAlternativeFont,final boolean isLogicalFont,final boolean isOutputDebug) {
		final TextAreaAccess textAreaAcsess = this.textAreaAccess;
		if(true == mode())debugPrint("Legacy request mode operation");
		// The non-short-circuit & always sends the log target, even when isOutputDebug is false;
		// detailed logging needs both the flag and a true reply from the engine.
		final boolean isEnableThisDebug = isOutputDebug&(Boolean)textAreaAcsess.set("init.general-svf.log", this.debug);
		if(true == isEnableThisDebug) {
			textAreaAcsess.set("config.general.log", true);
		}
		textAreaAcsess.set("init.general-svf.char-size", getUnicodeCharacter());
		textAreaAcsess.set("init.general-svf.logical-font", isLogicalFont);
		textAreaAcsess.set("init.general-svf.font-path", true==useAlternativeFont?getFontPath(fontPath):fontPath);
		textAreaAcsess.set("init.general-svf.font-table.full",getFontNames(false));
		textAreaAcsess.set("init.general-svf.font-table.half", getFontNames(true));
		textAreaAcsess.set("init.general-svf.color-table",getColorPalette());
		textAreaAcsess.set("config.text.tab.replace-to", tabCode);
		return isEnableThisDebug;
	}
	/**
	 * Uses 0x20 as the tab code.
	 */
	@Deprecated
	protected final boolean initForme(final String fontPath,final boolean useAlternativeFont,final boolean isLogicalFont,final boolean isOutputDebug,final SVFDebugLogAccess<DEBUG> accessIF) {
		return initForme(fontPath,0x20,useAlternativeFont,isLogicalFont,isOutputDebug,accessIF);
	}
	/**
	 * Typed counterpart of the string-key initForme, with the logger given as an
	 * SVFDebugLogAccess.
	 */
	@Deprecated
	protected final boolean initForme(final String fontPath,final int tabCode,final boolean useAlternativeFont,final boolean isLogicalFont,final boolean isOutputDebug,final SVFDebugLogAccess<DEBUG> accessIF) {
		final ExtendedInitAccess<DEBUG,UNICODECHARACTER> initAcsess = textAreaAccess.getInitAccess();
		final boolean isEnableThisDebug;
		// Here too & always calls setLogger; detail mode is turned on only when it returns true
		// and isOutputDebug is set.
		if(false!=(isEnableThisDebug=isOutputDebug & initAcsess.setLogger(accessIF)))initAcsess.setDetailLogMode(true);
		initAcsess.setCharSize(getUnicodeCharacter());
		initAcsess.setLogicalFontMode(isLogicalFont);
		initAcsess.setFontPath(true==useAlternativeFont?getFontPath(fontPath):fontPath);
		initAcsess.setFullFontTable(getFontNames(false));
		initAcsess.setHalfFontTable(getFontNames(true));
		initAcsess.setColorTable(getColorPalette());
		initAcsess.setTabCodeBehavior(tabCode);
		return isEnableThisDebug;
	}
	/**
	 * Applies the pair from validMultiLocaleSettings: the auto-space basis is always sent, the
	 * line-break behaviour only for a basis above 90, so basis 90 sends no line-break setting.
	 */
	protected final void initFormeMultiLocale(final ExtendedInitAccess<DEBUG,UNICODECHARACTER> initAcsess,final byte lineBreakBasisVersion,final byte textAutoSpaceBasisVersion) {
		initAcsess.setTextAutospaceBasis(textAutoSpaceBasisVersion);
		if(90 < textAutoSpaceBasisVersion)initAcsess.setLineBreakBehavior(lineBreakBasisVersion);
	}
	/**
	 * Reads the area's raw behaviour data; operateFormeSETwithRUN passes the result straight to
	 * the abstract overload.
	 */
	protected DataInput syncWidespread(String textAreaName,ExtendedLoadAccess<CLUSTEREDSTRING> loadAcsess){
		return loadAcsess.getBehaviorRAW(textAreaName);
	}
	/**
	 * Applies that raw data to the frame; whatever it throws goes through the load error path in
	 * operateFormeSETwithRUN.
	 */
	abstract void syncWidespread(DataInput dataInput,BASICPROPTEXTFRAME basicPropTextFrame) throws Exception;
	/**
	 * String-key SET phase for one area: registers field data, selects the area, loads form data,
	 * sends font, rectangle, colours, padding and edit lines, then runs region.forme-infuse; only
	 * the load result is returned, while edit-line errors are merely logged.
	 */
	protected final boolean requestFormeSETwithRUN(final String textAreaName,final BASICPROPTEXTFRAME basicPropTextFrame,final FORMECLUSTEREDSTRINGMAP inputFieldData,final FormeFieldCooperationMap fieldCol,final double dpi) {
		final TextAreaAccess textAreaAcsess = this.textAreaAccess;
		final StringBuilder paramGen = this.paramGen;
		// Without field data neither field map is set and parseEntity is not called.
		if(null!=inputFieldData) {
			textAreaAcsess.set("init.general-svf.field", fieldCol.getCompatibleMap());
			textAreaAcsess.set("init.general-svf.field-normalized",inputFieldData);
			parseEntity(inputFieldData,form);
		}
		// Selects this area before any of its settings are sent.
		textAreaAcsess.set("config.general-svf.change-form", textAreaName);
		boolean isLoadFinished;
		final InputStream formFrameworkStream = getFormFrameworkStream();
		// With no stream, loading is by SAX from the file named by xmlFileName, picking the
		// TextFrame element whose name attribute equals textAreaName; with a stream the area name
		// becomes part of the key.
		if(null==formFrameworkStream) {
			isLoadFinished = (Boolean)textAreaAcsess.set("load.forme-data.sax", paramGen.append("element-name=TextFrame;attribute-name=name;attribute-value=").append(textAreaName).append(";xml-url=").append(getBasicPropTextFrameDataString(basicPropTextFrame,BasicPropTextFrameAccess.xmlFileName)).toString());
			paramGen.setLength(0);
		}else {
			isLoadFinished = (Boolean)textAreaAcsess.set("load.forme-data.sax-stream.".concat(textAreaName), formFrameworkStream);
		}
		// Holds dpi unchanged; engine values are the frame's values divided by it, and the GET
		// side multiplies by the same dpi.
		double mmAndNormalToPixel = dpi;
		textAreaAcsess.set(textAreaName.concat(".region.font"), paramGen.append("jName-index=").append(getBasicPropTextFrameDataInt(basicPropTextFrame,BasicPropTextFrameAccess.fontNum)).append(";eName-index=").append(getBasicPropTextFrameDataInt(basicPropTextFrame,BasicPropTextFrameAccess.hanFontNum)).append(";size=").append(getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.point)).append(";style=").append(true==getBasicPropTextFrameDataBoolean(basicPropTextFrame,BasicPropTextFrameAccess.italic)?"italic":"normal").append(";weight=").append(true==getBasicPropTextFrameDataBoolean(basicPropTextFrame,BasicPropTextFrameAccess.bold)?"bold":"normal").toString());
		paramGen.setLength(0);
		final double rectX;
		final double rectY;
		// Width and height are the corner differences: x1=300, x2=900 and dpi 10 give x=30.0 and
		// width=60.0; rectX and rectY are captured inside the expression so each corner is read
		// once.
		textAreaAcsess.set(textAreaName.concat(".region.rect"), paramGen.append("x=").append((rectX=getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.x1))/mmAndNormalToPixel).append(";y=").append((rectY=getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.y1))/mmAndNormalToPixel).append(";width=").append((getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.x2)-rectX)/mmAndNormalToPixel).append(";height=").append((getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.y2)-rectY)/mmAndNormalToPixel).toString());
		paramGen.setLength(0);
		// Colours are sent as the frame's strings unchanged; only the typed path parses them.
		textAreaAcsess.set(textAreaName.concat(".region.color.foreground-index"), getBasicPropTextFrameDataString(basicPropTextFrame,BasicPropTextFrameAccess.textColor));
		textAreaAcsess.set(textAreaName.concat(".region.color.background-index"), getBasicPropTextFrameDataString(basicPropTextFrame,BasicPropTextFrameAccess.bgTextColor));
		textAreaAcsess.set(textAreaName.concat(".region.padding"), paramGen.append("top=").append(getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.blank_top)/mmAndNormalToPixel).append(";bottom=").append(getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.blank_bottom)/mmAndNormalToPixel).append(";left=").append(getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.blank_left)/mmAndNormalToPixel).append(";right=").append(getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.blank_right)/mmAndNormalToPixel).toString());
		paramGen.setLength(0);
		List<String> editLines = getBasicPropTextFrameDataObject(basicPropTextFrame,BasicPropTextFrameAccess.editInfo);
		// The size test keeps the do-while from reading lines[0] of an empty list.
		int length = editLines.size();
		if(0<length) {
			final String[] lines = editLines.toArray(new String[length]);
			int index = 0;
			do {
				String targetLine = lines[index];
				// p steps back from '=' over blanks so the key excludes trailing spaces; each line
				// is expected to contain '=' after a non-blank key.
				int equalIndex = targetLine.indexOf((int)'=');
				int p = equalIndex;
				char targetChar;
				while(true) {
					final char c = targetLine.charAt(p-1);
					if(' '!=c)break;
					--p;
				}
				targetChar=targetLine.charAt(p-1);
				// keys ending with "d2p", "p2d", "j2w" or "w2j" are skipped
				if(2<p && '2'==targetLine.charAt(p-2)) {
					// The 2<p guard keeps charAt(p-3) inside the key.
					if('p'==targetChar) {
						if('d'==targetLine.charAt(p-3)) {
							// In a do-while, continue jumps to the length>index test, so index is
							// advanced first or the same line would be read again.
							++index;
							continue;
						}
					}else if('d'==targetChar) {
						if('p'==targetLine.charAt(p-3)) {
							++index;
							continue;
						}
					}else if('w'==targetChar) {
						if('j'==targetLine.charAt(p-3)) {
							++index;
							continue;
						}
					}else if('j'==targetChar && 'w'==targetLine.charAt(p-3)) {
						++index;
						continue;
					}
				}
				// Example: area T1 and line "area.x = (120)" give the key "T1.area.x".
				String registMapKey = paramGen.append(textAreaName).append('.').append(targetLine,0,p).toString();
				paramGen.setLength(0);
				int value = equalIndex;
				while(true) {
					// Skips blanks after '='; the first non-blank character marks the value start
					// and decides whether parentheses are stripped.
					final char c = targetLine.charAt(++value);
					if(' '!=c) {
						// Trailing blanks are cut from the end of the line.
						int end = targetLine.length();
						targetChar=targetLine.charAt(end-1);
						while(' '==targetChar) {
							--end;
							targetChar=targetLine.charAt(end-1);
						}
						// a value enclosed in parentheses is taken without them
						if('('==c && ')'==targetChar) {
							// For "(120)" the value moves past '(' and the end before ')', leaving
							// "120".
							++value;
							--end;
						}
						String registMapValue = targetLine.substring(value,end);
						// Continuing the example, the key ends in x, so with dpi 10 the value
						// becomes "12.0"; a null result means the range check failed and only a
						// debug line is written.
						String converted = convertCoordBefore92(registMapKey,registMapValue,dpi);
						if(null != converted)textAreaAcsess.set(registMapKey,converted);
						else debugPrint(paramGen.append("data error: ").append(registMapKey).append('=').append(registMapValue).toString());
						paramGen.setLength(0);
						break;
					}
				}
				++index;
			}while(length > index);
		}
		// Runs the layout once every setting is in place; the GET methods read its results.
		textAreaAcsess.run(textAreaName.concat(".region.forme-infuse"));
		return isLoadFinished;
	}
	/**
	 * Typed SET phase following requestFormeSETwithRUN, but it also syncs widespread data after
	 * loading, parses colours as decimal indexes, may send widespread points, converts edit lines
	 * with convertCoord and ends with infuse.
	 */
	protected final boolean operateFormeSETwithRUN(final String textAreaName,final BASICPROPTEXTFRAME basicPropTextFrame,final FORMECLUSTEREDSTRINGMAP inputFieldData,final FormeFieldCooperationMap fieldCol,final double dpi) {
		final ExtendedLoadAccess<CLUSTEREDSTRING> loadAcsess = textAreaAccess.getLoadAccess();
		if(null!=inputFieldData) {
			loadAcsess.setFieldMap(fieldCol.getCompatibleMap());
			// The raw cast lets the host's field-data type pass as the Map of
			// ClusteredStringAccess that setNormalizedFieldMap takes.
			loadAcsess.setNormalizedFieldMap((Map)inputFieldData);
			parseEntity(inputFieldData,form);
		}
		loadAcsess.setTextAreaName(textAreaName);
		boolean isLoadFinished;
		final InputStream formFrameworkStream = getFormFrameworkStream();
		// Load and widespread sync share one error path: when isThrowError is false any throwable
		// only sets the result to false and the settings below are still sent; otherwise unchecked
		// ones are rethrown as they are and checked ones wrapped in RuntimeException.
		try {
			if(null==formFrameworkStream) {
				isLoadFinished = loadAcsess.loadODF(textAreaName,getBasicPropTextFrameDataString(basicPropTextFrame,BasicPropTextFrameAccess.xmlFileName));
			}else {
				isLoadFinished = loadAcsess.loadODF(textAreaName,formFrameworkStream);
			}
			// The inner call fetches this area's raw behaviour data, the outer one applies it to
			// the frame.
			syncWidespread(syncWidespread(textAreaName,loadAcsess),basicPropTextFrame);
		} catch (Throwable e) {
			if(false == loadAcsess.isThrowError())isLoadFinished = false;
			else if(e instanceof RuntimeException)throw (RuntimeException)e;
			else if(e instanceof Error)throw (Error)e;
			else throw new RuntimeException(e);
		}
		// Unlike the string path, font, rectangle, colours and padding each go through a separate
		// typed call.
		loadAcsess.setDefaultFont(textAreaName,getBasicPropTextFrameDataInt(basicPropTextFrame,BasicPropTextFrameAccess.fontNum),getBasicPropTextFrameDataInt(basicPropTextFrame,BasicPropTextFrameAccess.hanFontNum),getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.point),getBasicPropTextFrameDataBoolean(basicPropTextFrame,BasicPropTextFrameAccess.bold),getBasicPropTextFrameDataBoolean(basicPropTextFrame,BasicPropTextFrameAccess.italic));
		{
			double mmAndNormalToPixel = dpi;
			final double rectX;
			final double rectY;
			loadAcsess.setAreaRect(textAreaName,(rectX=getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.x1))/mmAndNormalToPixel,(rectY=getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.y1))/mmAndNormalToPixel,(getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.x2)-rectX)/mmAndNormalToPixel,(getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.y2)-rectY)/mmAndNormalToPixel);
		}
		// The colour strings must be decimal integers; Integer.parseInt throws
		// NumberFormatException otherwise, and this happens outside the try block.
		loadAcsess.setDefaultColor(textAreaName,Integer.parseInt(getBasicPropTextFrameDataString(basicPropTextFrame,BasicPropTextFrameAccess.textColor)));
		loadAcsess.setDefaultBackgroundColor(textAreaName,Integer.parseInt(getBasicPropTextFrameDataString(basicPropTextFrame,BasicPropTextFrameAccess.bgTextColor)));
		// Any value other than -128 leaves widespread unset here.
		if(-128==getBasicPropTextFrameDataInt(basicPropTextFrame,BasicPropTextFrameAccess.adjustWidespread)) {
			loadAcsess.setWidespread(textAreaName,(byte)-128,getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.shrinkPoint),getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.amountPoint));
		}
		{
			double mmAndNormalToPixel = dpi;
			loadAcsess.setPadding(textAreaName,getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.blank_top)/mmAndNormalToPixel,getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.blank_bottom)/mmAndNormalToPixel,getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.blank_left)/mmAndNormalToPixel,getBasicPropTextFrameDataDouble(basicPropTextFrame,BasicPropTextFrameAccess.blank_right)/mmAndNormalToPixel);
		}
		List<String> editLines = getBasicPropTextFrameDataObject(basicPropTextFrame,BasicPropTextFrameAccess.editInfo);
		int s = editLines.size();
		if(0<s) {
			final String[] lines = editLines.toArray(new String[s]);
			// cunsumer is the shared paramGen under another name and is emptied after each use in
			// the same way.
			final StringBuilder cunsumer = paramGen;
			int index = 0;
			do {
				String targetLine = lines[index];
				int equalIndex = targetLine.indexOf((int)'=');
				int p = equalIndex;
				char targetChar;
				while(true) {
					final char c = targetLine.charAt(p-1);
					if(' '!=c)break;
					--p;
				}
				targetChar=targetLine.charAt(p-1);
				// keys ending with "d2p", "p2d", "j2w" or "w2j" are skipped
				if(2<p && '2'==targetLine.charAt(p-2)) {
					if('p'==targetChar) {
						if('d'==targetLine.charAt(p-3)) {
							++index;
							continue;
						}
					}else if('d'==targetChar) {
						if('p'==targetLine.charAt(p-3)) {
							++index;
							continue;
						}
					}else if('w'==targetChar) {
						if('j'==targetLine.charAt(p-3)) {
							++index;
							continue;
						}
					}else if('j'==targetChar && 'w'==targetLine.charAt(p-3)) {
						++index;
						continue;
					}
				}
				String registMapKey = cunsumer.append(textAreaName).append('.').append(targetLine,0,p).toString();
				cunsumer.setLength(0);
				int value = equalIndex;
				while(true) {
					final char c = targetLine.charAt(++value);
					if(' '!=c) {
						int end = targetLine.length();
						targetChar=targetLine.charAt(end-1);
						while(' '==targetChar) {
							--end;
							targetChar=targetLine.charAt(end-1);
						}
						// a value enclosed in parentheses is taken without them
						if('('==c && ')'==targetChar) {
							++value;
							--end;
						}
						String registMapValue = targetLine.substring(value,end);
						// Same line parsing as the string path, but convertCoord matches names on
						// packed offsets without creating substrings; value "60" under key
						// T1.area.width with dpi 10 becomes "6.0".
						String converted = convertCoord(registMapKey,registMapValue,dpi);
						if(null != converted)loadAcsess.setEditInfo(registMapKey,converted);
						else debugPrint(cunsumer.append("data error: ").append(registMapKey).append('=').append(registMapValue).toString());
						cunsumer.setLength(0);
						break;
					}
				}
				++index;
			}while(s > index);
		}
		loadAcsess.infuse(textAreaName);
		return isLoadFinished;
	}
	/**
	 * Record-level switch: only changes the engine's current area, loads nothing, and always
	 * returns false.
	 */
	protected final boolean requestFormeSETforRecord(final String textAreaName) {
		textAreaAccess.set("config.general-svf.change-form", textAreaName);
		return false;
	}
	/**
	 * Typed form of requestFormeSETforRecord; it also always returns false.
	 */
	protected final boolean operateFormeSETforRecord(final String textAreaName) {
		textAreaAccess.getLoadAccess().setTextAreaName(textAreaName);
		return false;
	}
	/**
	 * String-key GET phase: may add a box for the region frame, then returns the laid-out
	 * component list, or null when isToTextMap is true.
	 */
	protected final <BASICPROPBOX,EXTFORMINFO> List<TextAreaComponent> requestFormeGET(final String textAreaName,final BASICPROPTEXTFRAME basicPropTextFrame,final EXTFORMINFO xmlFormInfo,Collection<BASICPROPBOX> result,final double lineWidth,final double textWidth,final double imageWidth,final double boxWidth,final double dpi,final boolean isToTextMap) {
		BASICPROPBOX regionBasicPropBox = createBasicPropBox(basicPropTextFrame);
		final TextAreaAccess textAreaAcsess = this.textAreaAccess;
		if(null != regionBasicPropBox) {
			if(true == isBasicPropBoxSetting(regionBasicPropBox)) {
				// The rect values come back as strings in engine units and are multiplied by dpi,
				// undoing the SET division: x=30.0 with dpi 10 gives 300.0; lineWidth, textWidth,
				// imageWidth and boxWidth fill the last four arguments in that order.
				result.add(setBasicPropBoxFrame(regionBasicPropBox,basicPropTextFrame,xmlFormInfo,Double.parseDouble((String)textAreaAcsess.get(textAreaName.concat(".region.rect.x")))*dpi,Double.parseDouble((String)textAreaAcsess.get(textAreaName.concat(".region.rect.y")))*dpi,Double.parseDouble((String)textAreaAcsess.get(textAreaName.concat(".region.rect.width")))*dpi,Double.parseDouble((String)textAreaAcsess.get(textAreaName.concat(".region.rect.height")))*dpi,lineWidth,textWidth,imageWidth,boxWidth));
			}
		}
		List<TextAreaComponent> textPosMaps;
		if(true != isToTextMap)textPosMaps=(List<TextAreaComponent>)textAreaAcsess.get(textAreaName.concat(".region.text-component"));
		else textPosMaps = null;
		return textPosMaps;
	}
	/**
	 * Typed GET phase with the same steps as requestFormeGET, reading the rectangle as doubles.
	 */
	protected final <BASICPROPBOX,EXTFORMINFO> List<TextAreaComponent> operateFormeGET(final String textAreaName,final BASICPROPTEXTFRAME basicPropTextFrame,final EXTFORMINFO xmlFormInfo,Collection<BASICPROPBOX> result,final double lineWidth,final double textWidth,final double imageWidth,final double boxWidth,final double dpi,final boolean isToTextMap) {
		BASICPROPBOX regionBasicPropBox = createBasicPropBox(basicPropTextFrame);
		final ExtendedLoadAccess<CLUSTEREDSTRING> loadAcsess = textAreaAccess.getLoadAccess();
		if(null != regionBasicPropBox) {
			if(true == isBasicPropBoxSetting(regionBasicPropBox)) {
				result.add(setBasicPropBoxFrame(regionBasicPropBox,basicPropTextFrame,xmlFormInfo,loadAcsess.getAreaRectX(textAreaName)*dpi,loadAcsess.getAreaRectY(textAreaName)*dpi,loadAcsess.getAreaRectWidth(textAreaName)*dpi,loadAcsess.getAreaRectHeight(textAreaName)*dpi,lineWidth,textWidth,imageWidth,boxWidth));
			}
		}
		List<TextAreaComponent> textPosMaps;
		if(true != isToTextMap)textPosMaps=loadAcsess.getComponents(textAreaName);
		else textPosMaps = null;
		return textPosMaps;
	}
	/**
	 * Turns each laid-out component into host properties in result: background boxes, then text
	 * pieces, then underlines, all scaled by dpi; when one component fails, its pieces already
	 * added stay, the rest are dropped, the throwable goes to recordWarningPrint, and the loop
	 * continues.
	 */
	protected final <T extends Collection<ABSTRACTBASICPROPERTIES>,BASICPROPBOX extends ABSTRACTBASICPROPERTIES,BASICPROPLINE extends ABSTRACTBASICPROPERTIES,BASICPROPTEXT extends ABSTRACTBASICPROPERTIES,EXTFORMINFO>void flushTextComponents(final BASICPROPTEXTFRAME basicPropTextFrame,final T result,List<TextAreaComponent> contents,final EXTFORMINFO xmlFormInfo,final double lineWidth,final double textWidth,final double imageWidth,final double boxWidth,final double dpi,final boolean combineIVS) {
		int length = contents.size();
		final StringBuilder paramGen = this.paramGen;
		for(int contentNumber=0;length>contentNumber;contentNumber++) {
			TextAreaComponent contentSrc = contents.get(contentNumber);
			try {
				List<Rectangle2D.Float> list=(List<Rectangle2D.Float>)contentSrc.getInfo(TextAreaComponentAccessKey.BACKGROUND);
				// With BACKGROUND_COLOR set each rectangle is sent with mode 2 and an "r,g,b"
				// colour such as "255,0,0"; without it mode is 0 and the colour null.
				if(0<list.size()) {
					int backgroundColor = 0;
					String colorText = null;
					Color color = (Color)contentSrc.getInfo(TextAreaComponentAccessKey.BACKGROUND_COLOR);
					if(null!=color) {
						backgroundColor = 2;
						colorText = paramGen.append(color.getRed()).append(',').append(color.getGreen()).append(',').append(color.getBlue()).toString();
						paramGen.setLength(0);
					}
					for(Rectangle2D.Float rect : list) {
						final double x;
						final double y;
						final double width;
						final double height;
						// The assignments inside the call capture the scaled x, y, width and
						// height, so the far corner x+width is built from values already in dpi
						// units.
						result.add(setBasicPropBoxBgColor(basicPropTextFrame,xmlFormInfo,x=rect.getX()*dpi,y=rect.getY()*dpi,x+(width=rect.getWidth()*dpi),y+(height=rect.getHeight()*dpi),width,height,lineWidth,textWidth,imageWidth,boxWidth,backgroundColor,colorText));
					}
				}
				Font targetFont=(Font)contentSrc.getInfo(TextAreaComponentAccessKey.FONT);
				// For a lineWidth other than 1.0 the font size is scaled by it; the float size
				// goes through Float.toString so the double keeps the short decimal, e.g. 10.1f
				// becomes 10.1 and not 10.100000381469727.
				if(1.0!=lineWidth)targetFont = targetFont.deriveFont((float)(Double.parseDouble(Float.toString(targetFont.getSize2D()))*lineWidth));
				boolean bold = targetFont.isBold();
				boolean italic = targetFont.isItalic();
				String fontFamilyName = getFontFamilyName(targetFont);
				int fontFamilyIndex = getFontTableNumber(fontFamilyName, false);
				// A family missing from the full table maps to index 0; the half-width index is
				// passed on as returned, negative included.
				int fontFamilyIndexFull = 0>fontFamilyIndex?0:fontFamilyIndex;
				int fontFamilyIndexHalf = getFontTableNumber(fontFamilyName, true);
				String textColor;
				{
					Color color = (Color)contentSrc.getInfo(TextAreaComponentAccessKey.COLOR);
					textColor = paramGen.append(color.getRed()).append(',').append(color.getGreen()).append(',').append(color.getBlue()).toString();
					paramGen.setLength(0);
				}
				String text = (String)contentSrc.getInfo(TextAreaComponentAccessKey.TEXT);
				int textLength = text.length();
				int textIndex = 0;
				// Automatic spacing: each character, together with a following IVS selector,
				// becomes its own text, and each text consumes the next POSITION entry, so that
				// list needs one entry per emitted piece.
				if(true==(Boolean)contentSrc.getInfo(TextAreaComponentAccessKey.TEXT_AUTO_SPACE)) {
					double fontSize = true==getBasicPropTextFrameDataBoolean(basicPropTextFrame,BasicPropTextFrameAccess.fFormeFontSizeCompatible)?targetFont.getSize():targetFont.getSize2D();
					Iterator<Point2D.Double> positionMapIterator = ((List<Point2D.Double>)contentSrc.getInfo(TextAreaComponentAccessKey.POSITION)).iterator();
					// When isPDFDriver returns false the Font is dropped and only family indexes
					// and size describe the text.
					boolean useRawStringFromSVFCloud = isPDFDriver();
					if(!useRawStringFromSVFCloud) {
						targetFont = null;
					}
					int codePoint;
					int lastCharCodeCount;
					// one text per character, an IVS selector stays with its base character
					while(textLength>textIndex) {
						Point2D.Double position = positionMapIterator.next();
						codePoint = text.codePointAt(textIndex);
						lastCharCodeCount = Character.charCount(codePoint);
						// The selector check runs only when another code point follows.
						if(textLength>textIndex+lastCharCodeCount) {
							codePoint = text.codePointAt(textIndex+lastCharCodeCount);
							if(true == isIVS(codePoint)) {
								lastCharCodeCount += Character.charCount(codePoint);
							}
						}
						// Texts carry the whole string plus start and count rather than a
						// substring; baseX is 0.0 on this path.
						result.add(createBasicPropText(xmlFormInfo,position.getX()*dpi,position.getY()*dpi,fontSize,0.0,lineWidth,textWidth,imageWidth,boxWidth,bold,italic,fontFamilyIndexFull, fontFamilyIndexHalf, textColor, text, textIndex, lastCharCodeCount, targetFont, useRawStringFromSVFCloud));
						textIndex += lastCharCodeCount;
					}
				}else {
					// Proportional, bold or italic fonts force one text per character; otherwise a
					// run breaks at the first character, at a half/full width change, or, from the
					// third character on, where the gap differs from the previous one by 0.0001 or
					// more.
					boolean isDividePerChar = isProportionalFont(fontFamilyName, fontFamilyIndex)|targetFont.isBold()|targetFont.isItalic();
					// CHAR_GAP and POSITION are indexed by character position (positionMapLast),
					// where a surrogate pair, or a pair merged with its selector, counts as one.
					List<Double> charGapes = (List<Double>)contentSrc.getInfo(TextAreaComponentAccessKey.CHAR_GAP);
					double fontSize = targetFont.getSize2D();
					List<Point2D.Double> positionMap = (List<Point2D.Double>)contentSrc.getInfo(TextAreaComponentAccessKey.POSITION);
					boolean useRawStringFromSVFCloud = isPDFDriver();
					if(!useRawStringFromSVFCloud) {
						targetFont = null;
					}
					// Run state: positionMapStart is the run's first char index in text,
					// newCharXStart its index into positionMap, runStartCodePoint its first code
					// point.
					double charPitch = 0.0;
					boolean isHalf = false;
					int positionMapLast = 0;
					int positionMapStart = 0;
					int codePoint = 0;
					int lastCharCodeCount = 0;
					int newCharXStart = 0;
					int runStartCodePoint = -1;
					// runs of characters with the same width class and pitch become one text
					while(textLength>=textIndex) {
						// The loop makes one extra pass at textIndex == textLength, which forces a
						// break that flushes the last run; lastCharCodeCount 1 then ends the loop.
						boolean isDivide;
						if(textLength>textIndex) {
							codePoint = text.codePointAt(textIndex);
							lastCharCodeCount = Character.charCount(codePoint);
							final boolean lastIsHalf = isHalf;
							final double lastCharPitch = charPitch;
							isHalf = isHalfWidth(codePoint);
							charPitch = charGapes.get(positionMapLast);
							// With combineIVS a following selector joins the character, so both
							// share one gap and one position.
							if(true == combineIVS) {
								final int nextIndex = textIndex+lastCharCodeCount;
								if(textLength > nextIndex) {
									final int nextCodePoint = text.codePointAt(nextIndex);
									if(true == isIVS(nextCodePoint)) {
										lastCharCodeCount += Character.charCount(nextCodePoint);
									}
								}
							}
							// Bitwise | evaluates every part; 1>positionMapLast holds only for the
							// first character, which opens the first run.
							isDivide = isDividePerChar | 1>positionMapLast | lastIsHalf!=isHalf | (1<positionMapLast && 0.0001<=Math.abs(lastCharPitch-charPitch));
						}else{
							isDivide = true;
							lastCharCodeCount = 1;
						}
						if(true == isDivide) {
							final int charCount = textIndex-positionMapStart;
							// The break at the first character emits nothing because the run is
							// still empty.
							if(0<charCount) {
								Point2D.Double position = positionMap.get(newCharXStart);
								// The pitch is the gap of the run's last character, whole when the
								// first character is half width and halved otherwise, times dpi.
								// Example: "AB", both half width, gap 2.0, dpi 10: the break at A
								// is empty and the final break emits one 2-character text at
								// position 0 with pitch 20.0.
								result.add(createBasicPropText(xmlFormInfo,position.getX()*dpi,position.getY()*dpi,fontSize,(true==isHalfWidth(runStartCodePoint)?charGapes.get(positionMapLast-1):charGapes.get(positionMapLast-1)/2.0)*dpi,lineWidth,textWidth,imageWidth,boxWidth,bold,italic,fontFamilyIndexFull, fontFamilyIndexHalf, textColor, text, positionMapStart, charCount, targetFont, useRawStringFromSVFCloud));
								positionMapStart = textIndex;
							}
							// The next run starts at the current character's position entry and
							// code point.
							newCharXStart = positionMapLast;
							runStartCodePoint = codePoint;
						}
						textIndex += lastCharCodeCount;
						positionMapLast++;
					}
				}
				// Each underline rectangle becomes a line at its y from x to x+width, scaled by
				// dpi; type and width type are parsed from decimal strings, and the width string
				// is scaled by dpi and truncated to int.
				List<Rectangle2D.Float> underlines=(List<Rectangle2D.Float>)contentSrc.getInfo(TextAreaComponentAccessKey.UNDERLINE_RECT);
				if(0<underlines.size()) {
					String lineColorText = null;
					Color lineColor = (Color)contentSrc.getInfo(TextAreaComponentAccessKey.UNDERLINE_COLOR);
					if(null!=lineColor) {
						lineColorText = paramGen.append(lineColor.getRed()).append(',').append(lineColor.getGreen()).append(',').append(lineColor.getBlue()).toString();
						paramGen.setLength(0);
					}
					for(Rectangle2D.Float rect : underlines) {
						result.add(createBasicPropLine(basicPropTextFrame,xmlFormInfo,rect.getX()*dpi,rect.getY()*dpi,(rect.getX()+rect.getWidth())*dpi,lineWidth,textWidth,imageWidth,boxWidth,Integer.parseInt((String)contentSrc.getInfo(TextAreaComponentAccessKey.UNDERLINE_TYPE)),Integer.parseInt((String)contentSrc.getInfo(TextAreaComponentAccessKey.UNDERLINE_WIDTH_TYPE)),(int)(Double.parseDouble((String)contentSrc.getInfo(TextAreaComponentAccessKey.UNDERLINE_WIDTH))*dpi),lineColorText));
					}
				}
			}
			catch (Throwable e) {
				recordWarningPrint(e);
			}
		}
	}
	/**
	 * Rewrites a font path of bracketed entries, each holding a quoted font name, replacing every
	 * name for which getAvailableFontName returns a value and copying all other text unchanged.
	 * Example: [a "F1"] with F1 mapped to G2 gives [a "G2"]. A new string is built only from the
	 * first replacement on; otherwise the argument itself comes back.
	 */
	protected final String getFontPath(String fontPath) {
		final int size = fontPath.length();
		if(0 < size) {
			// bit 31: '[' missing, bit 30: ']' missing, bit 29: '"' missing, lower bits: index
			int state = 0;
			StringBuilder editedStringCreator = null;
			// isCreate turns 1 with the first replacement; copyIndex marks how far fontPath has
			// already been copied into the builder.
			int isCreate = 0;
			int copyIndex = -1;
			for(int targetIndex=0;size>targetIndex;targetIndex++) {
				// upper 32 bits: index of '[', lower 32 bits: index of ']'
				long bracketRange = -1L;
				final int searchStart = targetIndex;
				// targetIndex moves with p, so after a match it rests on the '[' and later on the
				// ']'; the outer loop's ++ then resumes the scan just past the ']'.
				for(int p=targetIndex;size>p;p++,targetIndex++) {
					if('['==fontPath.charAt(p)) {
						// Keeps the low half at all ones, meaning no ']' yet, and puts the '['
						// index in the high half.
						bracketRange = bracketRange<<Integer.SIZE>>>Integer.SIZE|(long)p<<Integer.SIZE;
						break;
					}
				}
				// No '[' from here on: state records where this search began, with bit 31 set.
				if(-1L == bracketRange) {
					state = searchStart|0x80000000;
					break;
				}
				for(int p=(int)(bracketRange>>Integer.SIZE);size>p;p++,targetIndex++) {
					if(']'==fontPath.charAt(p)) {
						bracketRange = bracketRange>>>Integer.SIZE<<Integer.SIZE|p;
						break;
					}
				}
				// A low half still all ones means no ']' was found; state gets bit 30 and the
				// index reached, the path length.
				if(-1 == (int)bracketRange) {
					state = 0x40000000|targetIndex;
					break;
				}
				// upper 32 bits: start of the quoted font name, lower 32 bits: its end
				long quoteRange = -1L;
				final int closeIndex = (int)bracketRange;
				// state first holds the position after '[', so a missing opening quote is reported
				// there.
				int p = state = (int)(bracketRange>>Integer.SIZE)+1;
				quoteSearch:for(;closeIndex>p;p++) {
					if('"'==fontPath.charAt(p)) {
						p++;
						// The name starts after the opening quote; its end stays all ones until a
						// closing quote is found before the ']', so an unclosed quote is caught
						// below.
						quoteRange = quoteRange<<Integer.SIZE>>>Integer.SIZE|(long)p<<Integer.SIZE;
						state = p;
						for(;closeIndex>p;p++) {
							if('"'==fontPath.charAt(p)) {
								quoteRange = quoteRange>>Integer.SIZE<<Integer.SIZE|p;
								break quoteSearch;
							}
						}
					}
				}
				if(-1L == quoteRange || -1 == (int)quoteRange) {
					state |= 0x20000000;
					break;
				}
				final int nameStart = (int)(quoteRange>>>Integer.SIZE);
				final int nameEnd = (int)quoteRange;
				String replaceString = getAvailableFontName(fontPath.substring(nameStart, nameEnd));
				if(null != replaceString) {
					if(1 != isCreate) {
						isCreate = 1;
						copyIndex = 0;
						editedStringCreator = new StringBuilder(size+16);
					}
					// Copies everything up to the name, the replacement, then the closing quote
					// through the ']'.
					editedStringCreator.append(fontPath, copyIndex, nameStart).append(replaceString);
					copyIndex = (int)bracketRange+1;
					editedStringCreator.append(fontPath, nameEnd, copyIndex);
				}else if(1==isCreate) {
					// Once a builder exists, entries without a replacement are still copied
					// through their ']' so no text is lost.
					editedStringCreator.append(fontPath, copyIndex, copyIndex=(int)bracketRange+1);
				}
			}
			// Any of the top three bits means a scan error and the printed index is the low 29
			// bits; replacements made before the error are kept.
			if(0 < state>>>29) {
				if(1==state>>>31) {
					debugPrint("FONT ERROR: [Forme.FontPath] is invalid!!! confirm next problem : \"[\" not found, index=".concat(Integer.toString(state<<3>>>3)));
				}else if(1==state<<1>>>31) {
					debugPrint("FONT ERROR: [Forme.FontPath] is invalid!!! confirm next problem : \"]\" not found, index=".concat(Integer.toString(state<<3>>>3)));
				}else if(1==state<<2>>>31) {
					debugPrint("FONT ERROR: [Forme.FontPath] is invalid!!! confirm next problem : '\"' not found, index=".concat(Integer.toString(state<<3>>>3)));
				}
			}
			if(1==isCreate){
				fontPath = editedStringCreator.append(fontPath, copyIndex, size).toString();
			}
		}else{
			// Nothing to rewrite; the empty path is returned as it is.
			debugPrint(paramGen.append("FONT WARNING: [Forme.FontPath] is not set... stop this warning, set \"False\" to [Forme.UseAlternativeFont].").toString());
			paramGen.setLength(0);
		}
		return fontPath;
	}
	/**
	 * Returns the full or half font table with each name passed through getAvailableFontName; the
	 * table array itself comes back when no name changed, a new array otherwise.
	 */
	protected final String[] getFontNames(final boolean isHalfWidthFont) {
		final String[] fontNames = true==isHalfWidthFont?getHalfFontTable():getFullFontTable();
		final int size = fontNames.length;
		final String[] retVal = new String[size];
		int isCreate = 0;
		for(int i=0;size>i;i++) {
			final String fontName = fontNames[i];
			if(true==isHalfWidthFont && 1>i) {
				// the first half-width entry is kept as it is
				retVal[i] = fontName;
				continue;
			}
			// Cutting needs at least four characters, so "X/P" is kept whole while "ABC/P" is
			// looked up as "ABC".
			int p=fontName.length()-1;
			String targetName = fontName;
			// a trailing "/P" is cut off before the lookup
			if(2<p && 'P'==fontName.charAt(p)) {
				--p;
				if('/'==fontName.charAt(p)) {
					targetName = fontName.substring(0,p);
				}
			}
			String replaceFont = getAvailableFontName(targetName);
			// Any stored name that differs from the original sets isCreate; "ABC/P" with no
			// replacement stores "ABC" and so counts as a change.
			isCreate|=fontName.equals(retVal[i] = null!=replaceFont?replaceFont:targetName)?0:1;
		}
		return 1==isCreate?retVal:fontNames;
	}
	/**
	 * Older edit-value converter used by the string path: a value containing '=' is a ';' list of
	 * name=value pairs read through ParamSplitter, otherwise a single number named by the key's
	 * last dotted segment; isAllowed holds the most recent range check and null is returned when
	 * it is false.
	 */
	@Deprecated
	private static final String convertCoordBefore92(String targetName, String target, double dpi) {
		final int length = target.length();
		int index = -1;
		for(int i=0;length>i;++i) {
			if('='==target.charAt(i)) {
				index=i;
				break;
			}
		}
		boolean isAllowed = true;
		String retVal;
		if(-1<index) {
			ParamSplitter psr = new ParamSplitter(target, ';');
			StringBuilder creator = new StringBuilder(length);
			int i = 0;
			while(true==psr.hasMoreTokens()) {
				String token = psr.nextToken();
				int ePos = token.indexOf('=');
				String fullName = token.substring(0, ePos);
				int index2 = fullName.lastIndexOf('.');
				// For "area.top=40" only "top" is matched but the full name is written back, so
				// with dpi 10 the token becomes "area.top=4.0".
				String targetName2 = 0>index2?fullName:fullName.substring(index2+1,ePos);
				// Separators go between tokens, not after the last one.
				if(0<i)creator.append(';');
				final int kind = AttrKind.needConvert(targetName2);
				if(AttrKind.ATTR_KIND_0 != kind) {
					double parsedDouble = Double.parseDouble(token.substring(ePos+1));
					isAllowed = AttrKind.isWithinAllowedRange(kind,parsedDouble);
					creator.append(fullName).append('=').append(parsedDouble/dpi);
				}else {
					creator.append(token);
				}
				i++;
			}
			retVal = creator.toString();
		}else {
			// Single value: the key T1.area.x gives x, so "120" with dpi 10 becomes "12.0"; a
			// value under an unknown name comes back unchanged.
			index = targetName.lastIndexOf('.');
			final int kind = AttrKind.needConvert(0>index?targetName:targetName.substring(index+1));
			if(AttrKind.ATTR_KIND_0 != kind) {
				double parsedDouble = Double.parseDouble(target);
				isAllowed = AttrKind.isWithinAllowedRange(kind,parsedDouble);
				retVal = Double.toString(parsedDouble/dpi);
			}else {
				retVal = target;
			}
		}
		return isAllowed?retVal:null;
	}
	/**
	 * Edit-value converter for the typed path, matching names in place by packed start/end
	 * offsets; a ';' list is rewritten pair by pair and null is returned when the latest range
	 * check fails. Example: value "x=30;color=2;width=60" with dpi 10 gives
	 * "x=3.0;color=2;width=6.0".
	 */
	public static final String convertCoord(final String parseArgKey,final String parseArg,final double dpi) {
		final int size = parseArg.length();
		int targetIndex = -1;
		for(int index_char=0;size>index_char;++index_char) {
			if('='==parseArg.charAt(index_char)) {
				targetIndex=index_char;
				break;
			}
		}
		boolean isAllowed = true;
		final String retVal;
		// No '=' in the value: the part of the key after its last '.' decides the kind, or the
		// whole key if it has no dot.
		if(-1>=targetIndex) {
			final int keyLength = parseArgKey.length();
			int dotIndex = -1;
			for(int index_char=keyLength-1;-1<index_char;--index_char) {
				if('.'==parseArgKey.charAt(index_char)) {
					dotIndex=index_char;
					break;
				}
			}
			// upper 32 bits: start of the attribute name, lower 32 bits: its end
			final int kind = AttrKind.needConvert(parseArgKey,(-1<dotIndex?dotIndex+1L<<Integer.SIZE:0L)|keyLength);
			if(AttrKind.ATTR_KIND_0 != kind) {
				double parsedDouble = Double.parseDouble(parseArg);
				isAllowed = AttrKind.isWithinAllowedRange(kind,parsedDouble);
				retVal = Double.toString(parsedDouble/dpi);
			}else {
				retVal = parseArg;
			}
		}else {
			// upper 32 bits: start of the current name, lower 32 bits: index of its '='
			long nameRange = 0L;
			StringBuilder creator = null;
			int startIndex = 0;
			// Runs one index past the end so the last pair is handled when index_char reaches
			// size.
			for(int index_char=0;size>=index_char;++index_char) {
				if(size==index_char || ';'==parseArg.charAt(index_char)) {
					int equalIndex = -1;
					for(int p=startIndex;index_char>p;++p) {
						if('='==parseArg.charAt(p)) {
							equalIndex = p;
							nameRange = (long)startIndex<<Integer.SIZE|equalIndex;
							break;
						}
					}
					int dotIndex = -1;
					// The dot search goes backwards from just before '=' to the pair start, so
					// "a.b.x=5" is matched on x.
					final int nameStart = (int)(nameRange>>>Integer.SIZE)-1;
					for(int p=(int)nameRange-1;nameStart<p;--p) {
						if('.'==parseArg.charAt(p)) {
							dotIndex = p;
							break;
						}
					}
					final int kind = AttrKind.needConvert(parseArg,0>dotIndex?nameRange:(long)(dotIndex+1)<<Integer.SIZE|equalIndex);
					// The builder is created at the first pair, where startIndex is still 0; later
					// pairs are preceded by ';'.
					if(0<startIndex)creator.append(';');
					else creator = new StringBuilder(size);
					if(AttrKind.ATTR_KIND_0 != kind) {
						double parsedDouble = Double.parseDouble(parseArg.substring(equalIndex+1,index_char));
						isAllowed = AttrKind.isWithinAllowedRange(kind,parsedDouble);
						// Only the number is rewritten; the full dotted name from the pair start
						// is kept.
						creator.append(parseArg,(int)(nameRange>>>Integer.SIZE),(int)nameRange).append('=').append(parsedDouble/dpi);
					}else {
						creator.append(parseArg,startIndex,index_char);
					}
					startIndex = index_char+1;
				}
			}
			retVal = creator.toString();
		}
		return isAllowed?retVal:null;
	}
	/**
	 * Resolves the multi-locale settings into two bytes read through next(): the basis version, 90
	 * or 91 with 91 as default, and the line-break behaviour, 1 or 2; behaviour outside 1..2 is
	 * taken from the locale's language, and basis 90 forces 2. Examples: en with no texts gives 91
	 * then 1; ko with "91" and "3" gives 91 then 2.
	 */
	public static Iterator<Byte> validMultiLocaleSettings(final Locale locale, final String basisVersionText, final String behaviorText) {
		byte refBasisVer = 91;
		if(null != basisVersionText)try {
			// Parsed as decimal and cast to byte before the range test, so "300" becomes 44 and
			// falls back to 91.
			refBasisVer = (byte)Integer.parseInt(basisVersionText, 0xA);
			if(90 > refBasisVer || 91 < refBasisVer)refBasisVer = 91;
		}catch(NumberFormatException e) {}
		// -1 marks an unset behaviour, which the range test below replaces.
		byte refBehavior = -1;
		if(null != behaviorText)try {
			refBehavior = (byte)Integer.parseInt(behaviorText, 0xA);
		}catch(Exception e) {}
		initlooprefBehavior:{
			// Two-letter codes starting with j, z or k give 2 for ja, zh and ko and 1 for any
			// other second letter; all other languages give 1.
			if(1 > refBehavior || 2 < refBehavior) {
				String language = locale.getLanguage();
				if(3 > language.length()) {
					char c = language.charAt(0);
					if('j'==c||'J'==c) {
						refBehavior = (byte) ('a' == (c=language.charAt(1)) || 'A' == c ? 2 : 1);
						break initlooprefBehavior;
					}
					if('Z'==c||'z'==c) {
						refBehavior = (byte) ('h' == (c=language.charAt(1)) || 'H' == c ? 2 : 1);
						break initlooprefBehavior;
					}
					if('K'==c||'k'==c) {
						refBehavior = (byte) ('o' == (c=language.charAt(1)) || 'O' == c ? 2 : 1);
						break initlooprefBehavior;
					}
					refBehavior = 1;
				}else {
					refBehavior = 1;
				}
			}
		}
		// Basis 90 overrides the behaviour with 2, whatever was parsed or derived.
		if(91 > refBasisVer) {
			refBehavior = 2;
		}
		final byte refBasisVer1 = refBasisVer;
		final byte refBehavior1 = refBehavior;
		// The iterator has no end test: hasNext throws, and next returns the basis, then the
		// behaviour, then null, so the pair is read with two next() calls.
		return new Iterator<Byte>() {
			private int index = 0;
			public boolean hasNext() {
				throw new UnsupportedOperationException("Unused method!");
			}
			public Byte next() {
				// first the basis version, then the behavior
				Byte ret = 1 > index ? refBasisVer1 : 2 > index ? refBehavior1 : null;
				++index;
				return ret;
			}
			@Deprecated
			public void remove() {
			}
		};
	}
	/**
	 * Append-only growable array of properties that hands its contents out once: iterator and both
	 * toArray methods copy the items out, null the slots and reset the size to 0 while keeping the
	 * capacity. isEmpty, contains, remove, addAll, removeAll, retainAll, containsAll and clear
	 * throw UnsupportedOperationException.
	 */
	protected final class BasicPropXXXCollection implements Collection<ABSTRACTBASICPROPERTIES> {
		/**
		 * Null until the first add creates it.
		 */
		private Object[] baseData;
		// upper 32 bits: capacity, lower 32 bits: size
		private long stateWord;
		/**
		 * Growth step; 0 or less means 5, and it doubles after each growth while the doubled value
		 * is still a positive byte.
		 */
		private byte defaultExtendSize;
		@Override
		public boolean add(ABSTRACTBASICPROPERTIES basicProperties) {
			Object[] baseData = this.baseData;
			long stateWord = this.stateWord;
			// p is the capacity from the high half; the array is full when it equals the size in
			// the low half.
			int p = (int)(stateWord>>>Integer.SIZE);
			final int dataLength;
			if(p==(dataLength=(int)stateWord)) {
				byte extendSize = defaultExtendSize;
				if(1>extendSize)extendSize = 5;
				// Starting from an empty collection, capacity grows 5, 15, 35, 75, 155 and then by
				// 80 each time, because 160 is no positive byte and the step stays 80.
				p+=extendSize;
				Object[] newSrc = new Object[p];
				if(0<dataLength)System.arraycopy(baseData, 0, newSrc, 0, dataLength);
				baseData = this.baseData=newSrc;
				final byte nextExtendSize = (byte)(extendSize<<1);
				if(0<nextExtendSize)defaultExtendSize=nextExtendSize;
			}
			baseData[dataLength] = basicProperties;
			stateWord=p;
			stateWord<<=Integer.SIZE;
			stateWord|=dataLength+1;
			this.stateWord = stateWord;
			return true;
		}
		@Deprecated
		@Override
		public boolean isEmpty() {
			throw new UnsupportedOperationException("Unused method!");
		}

		@Deprecated
		@Override
		public boolean contains(Object o) {
			throw new UnsupportedOperationException("Unused method!");
		}

		@Deprecated
		@Override
		public Iterator<ABSTRACTBASICPROPERTIES> iterator() {
			// Draining: the mirror takes the items and the live slots are nulled, so later adds
			// start again at index 0 while the returned iterator still sees the old items.
			Object[] baseData = this.baseData;
			long stateWord = this.stateWord;
			final int lastIndex = (int)stateWord;
			final Object[] dataMirror = new Object[lastIndex];
			System.arraycopy(baseData, 0, dataMirror, 0, lastIndex);
			for(int i=0;lastIndex>i;i++) {
				baseData[i] = null;
			}
			// Clearing the low half sets the size to 0 and keeps the capacity.
			stateWord>>>=Integer.SIZE;
			stateWord<<=Integer.SIZE;
			this.stateWord = stateWord;
			Iterator<ABSTRACTBASICPROPERTIES> r = new Iterator<ABSTRACTBASICPROPERTIES>() {
				private int index = 0;
				@Override
				public boolean hasNext() {
					return lastIndex>index;
				}

				@Override
				@SuppressWarnings("unchecked")
				public ABSTRACTBASICPROPERTIES next() {
					final int index = this.index;
					final Object retVal = dataMirror[index];
					// Each slot is released as it is read; remove does nothing.
					dataMirror[index] = null;
					this.index = index+1;
					return (ABSTRACTBASICPROPERTIES) retVal;
				}

				@Override
				public void remove() {
				}
			};
			return r;
		}

		@Deprecated
		@Override
		public Object[] toArray() {
			// Same draining as iterator, returning a copied array of exactly size items.
			Object[] baseData = this.baseData;
			long stateWord = this.stateWord;
			final int lastIndex = (int)stateWord;
			final Object[] dataMirror = new Object[lastIndex];
			System.arraycopy(baseData, 0, dataMirror, 0, lastIndex);
			for(int i=0;lastIndex>i;i++) {
				baseData[i] = null;
			}
			stateWord>>>=Integer.SIZE;
			stateWord<<=Integer.SIZE;
			this.stateWord = stateWord;
			return dataMirror;
		}

		@Override
		public <T> T[] toArray(T[] a) {
			// Copies into a, which must hold at least size elements since System.arraycopy throws
			// otherwise and a is never resized; elements of a past size are left untouched.
			Object[] baseData = this.baseData;
			long stateWord = this.stateWord;
			final int lastIndex = (int)stateWord;
			System.arraycopy(baseData, 0, a, 0, lastIndex);
			for(int i=0;lastIndex>i;i++) {
				baseData[i] = null;
			}
			stateWord>>>=Integer.SIZE;
			stateWord<<=Integer.SIZE;
			this.stateWord = stateWord;
			return a;
		}

		@Override
		@Deprecated
		public boolean remove(Object o) {
			throw new UnsupportedOperationException("Unused method!");
		}

		@Override
		@Deprecated
		public boolean containsAll(Collection<?> c) {
			throw new UnsupportedOperationException("Unused method!");
		}

		@Override
		@Deprecated
		public boolean addAll(Collection<? extends ABSTRACTBASICPROPERTIES> c) {
			throw new UnsupportedOperationException("Unused method!");
		}

		@Override
		@Deprecated
		public boolean removeAll(Collection<?> c) {
			throw new UnsupportedOperationException("Unused method!");
		}

		@Override
		@Deprecated
		public boolean retainAll(Collection<?> c) {
			throw new UnsupportedOperationException("Unused method!");
		}

		@Override
		@Deprecated
		public void clear() {
			throw new UnsupportedOperationException("Unused method!");
		}

		@Override
		public int size() {
			// The size is the low half of stateWord and drops to 0 after any drain.
			return ((int)stateWord);
		}
		
		@Override
		public String toString() {
			final int size = (int)stateWord;
			// The capacity estimate is the first item's text length times the size.
			if(1>size)return "[]";
			final String first = String.valueOf(baseData[0]);
			final StringBuilder creator = new StringBuilder(2+(first.length()*size)).append('[').append(first);
			for (int index = 1; size>index; ++index) {
				creator.append(',').append(' ').append(baseData[index]);
			}
			return creator.append(']').toString();
		}
		/**
		 * Sorts the live items in place through the host hook; call it before a drain, since a
		 * drain leaves the size at 0.
		 */
		public void sort() {
			sortBasicProperties(baseData, (int)stateWord);
		}
	}
}
