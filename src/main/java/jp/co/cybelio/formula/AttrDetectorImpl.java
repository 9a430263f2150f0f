/*
 * Answers item and form questions for the formula layer. Most item checks resolve the caller's
 * object to an AbstractBasicProperties through the AttrFormulaManager and branch on the numeric
 * code FormulaDef.getPropCodeXml gives for its class name, throwing FormulaException -709 for a
 * class with no code. Form checks require a FormInfo and throw -710 otherwise. isFamily,
 * isAutoLinkField, getItemXmlName and isLineal walk the parentProp chain upward. The manager is
 * stored at construction and must be usable before those checks run, since takeItemProp,
 * getResolver and getCenter come from it.
 */
package jp.co.cybelio.formula;

import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.XmlProperties;
import jp.co.cybelio.vfreport.FormInfo;
import jp.co.cybelio.vfreport.ItemData;
import jp.co.cybelio.vfreport.MainFormAccess;
import jp.co.cybelio.vfreport.VfrPrintDriver;

public class AttrDetectorImpl implements AttrDetector {
	public static final String cvsid = "$Revision: 8.1 $";
	/**
	 * Source of item properties, the name resolver and the print driver; most methods depend on
	 * it.
	 */
	private AttrFormulaManager manager;
	
	public void setManager(AttrFormulaManager manager) {
		this.manager = manager;
	}
	
	public AttrFormulaManager getManager() {
		return manager;
	}
	
	public AttrDetectorImpl(AttrFormulaManager manager) {
		this.setManager(manager);
	}
	
	
	
	@Override
	public String getItemName(Object item) {
		// Returns the XML-level name used in COMOUT attributes, with no parent prefix, unlike
		// getItemXmlName.
		AbstractBasicProperties prop = manager.takeItemProp(item);
		return prop.getXmlName();
	}
	
	
	@Override
	public boolean isFrmCompatible(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		return prop.isFrmCompatible();
	}
	
	
	@Override
	public boolean isFrmConvertible(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		return prop.frmComvertible;
	}
	
	
	/**
	 * The type checks below share one pattern: known codes outside the case list give false and a
	 * class with no code throws -709. Here codes 1 and 4 give true.
	 */
	@Override
	public boolean isCharactors(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		boolean result = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
				case 1:
				case 4:
					result = true;
					break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isCharactors.");
		}
		return result;
	}
	
	
	/**
	 * True for the sixteen listed codes, which include codes 3, 5 and 43 to 45 that isBox, isImage
	 * and isBO also accept.
	 */
	@Override
	public boolean isFigure(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		boolean b = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
				case 2:
				case 3:
				case 5:
				case 31:
				case 32:
				case 33:
				case 34:
				case 36:
				case 37:
				case 38:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
					b = true;
					break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isFigure.");
		}
		return b;
	}
	
	
	/**
	 * Only code 1 can qualify; it is cast to BasicPropField and counts when strLinkFieldName is
	 * non-empty, so that field must not be null.
	 */
	@Override
	public boolean isLinkField(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		boolean b = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
				case 1:
					BasicPropField field = (BasicPropField) prop;
					b = (field.strLinkFieldName.length() > 0);
					break;
				default:
					break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isLinkField.");
		}
		return b;
	}
	
	
	/**
	 * For code 1 a repeating field never qualifies. Otherwise the XML name must equal the link
	 * field name ignoring case, and the property or an ancestor must be a BasicPropRecord. For
	 * example, name amount with link AMOUNT under a record gives true, while the same pair outside
	 * any record gives false.
	 */
	@Override
	public boolean isAutoLinkField(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		boolean b = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
			case 1:
				BasicPropField field = (BasicPropField) prop;
				if(isRepeat(field)) {
					break;
				} else {
					boolean linkFlag = false;
					String textCaption = field.getXmlName();
					String linkCaption = field.strLinkFieldName;
					linkFlag = textCaption.toUpperCase().equals(linkCaption.toUpperCase());
					
					AbstractBasicProperties f = field;
					boolean formFlag = false;
					while (f != null) {
						if(f instanceof BasicPropRecord) {
							formFlag = true;
							break;
						}
						f = f.parentProp;
					}
					b = linkFlag && formFlag;
				}
			// Also reached by falling through from case 1, where it only breaks.
			default:
				break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isAutoLinkField.");
		}
		return b;
	}
	
	
	@Override
	public boolean isText(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		boolean b = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
				case 4:
					b = true;
					break;
				default:
					break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isText.");
		}
		return b;
	}
	
	
	@Override
	public boolean isBO(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		boolean b = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
				case 43:
				case 44:
				case 45:
					b = true;
					break;
				default:
					break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isBO.");
		}
		return b;
	}
	
	
	@Override
	public boolean isBox(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		boolean b = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
				case 3:
					b = true;
					break;
				default:
					break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isBox.");
		}
		return b;
	}

	
	@Override
	public boolean isSubfRec(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		boolean b = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
				case 20:
				case 21:
					b = true;
					break;
				default:
					break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isSubfRec.");
		}
		return b;
	}
	
	
	/**
	 * Unlike the code checks, an unresolved item gives false instead of an exception; true only
	 * when the repeat array exists and is non-empty.
	 */
	@Override
	public boolean isRepeat(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		if(prop == null) return false;
		boolean b = false;
		AbstractBasicProperties[] repList = prop.repeat;
		if (repList != null) {
			if (repList.length > 0) {
				b = true;
			}
		}
		return b;
	}
	

	@Override
	public boolean hasNode(Object item) {
		AbstractBasicProperties prop = manager.takeItemProp(item);
		// Starts as false; only codes 30 and 39 set it to true.
		boolean b = false;
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		if (propCode != null) {
			switch (propCode) {
				case 30:
				case 39:
					b = true;
					break;
				default:
					break;
			}
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect hasNode.");
		}
		return b;
	}
	
	
	
	
	/**
	 * Returns the last valid index of the full-width font names, e.g. three names give 2 and an
	 * empty array gives -1.
	 */
	@Override
	public int getMaxFontId(Object form) {
		int ret = 0;
		if(form instanceof FormInfo) {
			FormInfo formInfo = (FormInfo) form;
			String[] fonts = formInfo.zenFontNames;
			ret = fonts.length - 1;
		} else {
			throw new FormulaException(-710, "Illegal form. Can't detect getMaxFontId.");
		}
		return ret;
	}
	

	
	/**
	 * Same calculation as getMaxFontId, over the half-width font names.
	 */
	@Override
	public int getMaxHalfFontId(Object form) {
		int ret = 0;
		if(form instanceof FormInfo) {
			FormInfo formInfo = (FormInfo) form;
			String[] fonts = formInfo.hanFontNames;
			ret = fonts.length - 1;
		} else {
			throw new FormulaException(-710, "Illegal form. Can't detect getMaxHalfFontId.");
		}
		return ret;
	}
	
	
	
	@Override
	public int getMaxTuzuriNum(Object form) {
		int ret = 0;
		if(form instanceof FormInfo) {
			FormInfo formInfo = (FormInfo) form;
			// The inner FormInfo field is cast to MainFormAccess, so any other type there throws
			// ClassCastException.
			ret = ((MainFormAccess)formInfo.FormInfo).getPrintCnt();
		} else {
			throw new FormulaException(-710, "Illegal form. Can't detect getMaxTuzuriNum.");
		}
		return ret;
	}
	
	
	@Override
	public int getResolution(Object form) {
		int ret = 0;
		if(form instanceof FormInfo) {
			FormInfo formInfo = (FormInfo) form;
			ret = formInfo.nResolution;
		} else {
			throw new FormulaException(-710, "Illegal form. Can't detect getMaxTuzuriNum.");
		}
		return ret;
	}
	
	
	/**
	 * An empty parentName matches anything. Otherwise the walk starts at the item itself, so an
	 * item whose XML name equals parentName counts as its own family. Names are compared exactly,
	 * and an item findItem cannot resolve gives false.
	 */
	@Override
	public boolean isFamily(String itemName, String parentName) {
		if(parentName != null && parentName.length() == 0) {
			/* 親項目名が空の場合は常に一致とする */
			return true;
		}
		
		
		boolean ret = false;
		AbstractBasicProperties properties = null;
		// The cast expects the resolver to return an AbstractBasicProperties or null.
		properties = (AbstractBasicProperties) manager.getResolver().findItem(itemName);
		
		while(properties != null) {
			if(parentName.equals(properties.getXmlName())) {
				ret = true;
				break;
			}
			properties = properties.parentProp;
		}
		
		return ret;
	}
	
	
	/** item指定の項目のXMLレベルの項目名を取得します。
	 * @param item 項目界情報
	 * @return XMLレベルの項目名(COMOUT属性用)
	 */
	public String getItemXmlName(Object item) {
		// Sub-properties get their parent's XML name and a dot as prefix, e.g. Parent.Child; with
		// no parent the result starts with the dot, and an unresolved item gives an empty string.
		AbstractBasicProperties properties = manager.takeItemProp(item);
		StringBuilder sb = new StringBuilder();
		if (properties == null) {
			return sb.toString();
		}
		if (properties.isSubProperty) {
			AbstractBasicProperties parent = properties.parentProp;
			if (parent != null) {
				sb.append(parent.getXmlName());
			}
			sb.append(".");
		}
		sb.append(properties.getXmlName());
		return sb.toString();
	}
	
	
	/**
	 * Clones only the three listed kinds, passing true to getClone for properties; anything else,
	 * including null, gives null.
	 */
	public static Object getItemClone(Object item) {
		Object result = null;
		if(item instanceof AbstractBasicProperties) {
			result = ((AbstractBasicProperties) item).getClone(true);
		} else if (item instanceof XmlProperties) {
			result = ((XmlProperties) item).clone();
		} else if (item instanceof ItemData) {
			ItemData data = (ItemData) item;
			result = data.clone();
		}
		return result;
	}
	
	
	@Override
	public boolean isColorMode(Object form) {
		boolean ret = false;
		// The instanceof test also rejects null; the result is true exactly when fUseColorInfo is
		// set.
		if(form != null && form instanceof FormInfo) {
			FormInfo formInfo = (FormInfo) form;
			ret = (formInfo.fUseColorInfo == false) ? false : true;
		} else {
			throw new FormulaException(-710, "Illegal form. Can't detect isColorMode.");
		}
		return ret;
	}
	
	
	
	@Override
	public boolean isNoRotateItem(Object item) {
		boolean ret = false;
		// The item must itself be an AbstractBasicProperties and is not resolved through the
		// manager. The angle is compared exactly with zero, so any non-zero value, however small,
		// gives false.
		if(item != null && item instanceof AbstractBasicProperties) {
			AbstractBasicProperties p = (AbstractBasicProperties) item;
			double rotAngle = p.getRotationAngle();
			ret = (rotAngle == 0d) ? true : false;
		} else {
			throw new FormulaException(-709, "Illegal item. Can't detect isNoRotateItem.");
		}
		return ret;
	}
	
	
	
	public boolean isUsingProportionalFont(Object item) {
		
		// This also guarantees a known code of 1 or 4, so the switch below never unboxes null and
		// only its two casts can run.
		if(!isCharactors(item)) {
			throw new FormulaException(-709, "Illegal item. Can't detect isUsingProportionalFont.");
		}
		
		
		/* 指定項目の項目プロパティに設定された全角・半角フォントのサフィックスを取得し比較します。
		 * いずれかが"/P"の場合、プロポーショナルフォントが設定されていると判定します。
		 */
		VfrPrintDriver driver = manager.getCenter().getPrintDriver();
		boolean ret = false;
		AbstractBasicProperties prop = manager.takeItemProp(item);
		
		String zenName = "";
		String hanName = "";
		// A half-width font number of 0 reuses the full-width name, and a negative one leaves
		// hanName empty, so then only the full-width font decides.
		switch(FormulaDef.getPropCodeXml(prop.getClass().getName())) {
			case 1:
				BasicPropField baseProp = (BasicPropField) prop;
				zenName = driver.getDesignerZenFontName(baseProp.fontNum);
				if(baseProp.hanFontNum > 0) {
					hanName = driver.getDesignerHanFontName(baseProp.hanFontNum);
				} else if(baseProp.hanFontNum == 0) {
					hanName = zenName;
				}
				break;
				
			case 4:
				BasicPropText textProp = (BasicPropText) prop;
				zenName = driver.getDesignerZenFontName(textProp.fontNum);
				if(textProp.hanFontNum > 0) {
					hanName = driver.getDesignerHanFontName(textProp.hanFontNum);
				} else if(textProp.hanFontNum == 0) {
					hanName = zenName;
				}
				break;
			default:
				break;
		}
		
		// Either name ending in /P makes the result true; null names from the driver are ignored.
		if(zenName != null && zenName.endsWith("/P")) {
			ret = true;
		}
		
		if(hanName != null && hanName.endsWith("/P")) {
			ret = true;
		}
		
		
		return ret;
	}
	
	/**
	 * Unlike isRepeat, an empty repeat array still counts. The manager's isVrxOutTarget is asked
	 * only when the array exists and must also agree. An unresolved item throws -709.
	 */
	public boolean isRepeatField(Object item) {
		AttrFormulaManager mng = getManager();
		AbstractBasicProperties prop = manager.takeItemProp(item);
		if(prop == null) {
			throw new FormulaException(-709, "Illegal item. Can't detect isRepeatField.");
		}
		
		boolean ret = true;
		ret &= (prop.repeat != null) ? true : false;
		ret = ret && mng.isVrxOutTarget(prop);
		
		return ret;
	}
	
	
	public boolean isFullWidthUsableCountry(Object form) {
		
		boolean ret = false;
		// A form that is not a FormInfo throws ClassCastException here rather than -710.
		FormInfo formInfo = (FormInfo) form;
		
		if (formInfo == null || formInfo.FormInfo == null) {
			throw new FormulaException(-710, "Illegal form. Can't detect isFullWidthUsableCountry.");
		}
		
		String country = formInfo.FormInfo.getCountry();
		// Only these country names allow full-width text; the comparison is exact and
		// case-sensitive. No country is Japan, as in XmlFormInfo.
		if (country == null
				|| country.equals("Japan")
				|| country.equals("Chinese")
				|| country.equals("Taiwan")
				|| country.equals("Korea")
				) {
			return true;
		}
		
		return ret;
	}
	
	
	/** 項目が画像出力対象項目かを判定します。
	 * @param item 項目
	 * @return 判定結果 true:画像出力対象項目 false:画像出力対象項目以外
	 */
	public boolean isImage(Object item) {
		// Only code 5 gives true; an unknown class still throws -709.
		AbstractBasicProperties prop = manager.takeItemProp(item);
		Integer propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
		boolean result = false;
		if(propCode == null) {
			throw new FormulaException(-709, "Illegal item. Can't detect isImage.");
		} else {
			if (propCode == 5) {
				result = true;
			}
		}
		return result;
	}
	
	
	/**
	 * A parent with no collected ancestry, including null, accepts any item. Otherwise the item's
	 * genealogy string must start with the parent's, e.g. 20_INV\21_DETAIL starts with 20_INV.
	 */
	public boolean isLineal(Object item, Object parent) {
		String itemGene = createGenealogyStr(item);
		String parentGene = createGenealogyStr(parent);
		if (parentGene.length() == 0) {
			return true;
		}
		if (!itemGene.startsWith(parentGene)) {
			return false;
		}
		return true;
	}
	
	/* 祖先の明細・帳票項目を「種別コード_項目名」で上位から\区切りに連結した系譜文字列を作成します */
	private String createGenealogyStr(Object item) {
		// A non-null item must be an AbstractBasicProperties or the cast throws. Levels with codes
		// 20, 21 or 22 are collected from the item upward, including the item itself, then written
		// in reverse so the topmost comes first. For example, a code-21 detail under a code-20 inv
		// gives 20_INV\21_DETAIL. getItemName resolves each level through the manager again.
		List<String> lineage = new ArrayList<String>();
		AbstractBasicProperties prop = null;
		Integer propCode = -1;
		int propCodeInt = -1;
		if (item != null) {
			prop = (AbstractBasicProperties) item;
		}
		while (prop != null) {
			propCode = FormulaDef.getPropCodeXml(prop.getClass().getName());
			if (propCode != null) {
				propCodeInt = propCode.intValue();
			} else {
				propCodeInt = -1;
			}
			if (propCodeInt == 21 || propCodeInt == 20 || propCodeInt == 22) {
				lineage.add(propCode.toString() + "_" + getItemName(prop).toUpperCase());
			}
			prop = prop.parentProp;
		}
		StringBuilder result = new StringBuilder();
		int lineageSize = lineage.size();
		if (lineageSize > 0) {
			for (int i = lineageSize - 1; i >= 0; i--) {
				result.append(lineage.get(i));
				if (i > 0) {
					result.append(Character.toString('\\'));
				}
			}
		}
		return result.toString();
	}

	

	
	
}
