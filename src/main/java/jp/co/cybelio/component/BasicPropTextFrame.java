/*
 * Holds a text frame's box, text and styling as public fields, filled one attribute at a time by
 * setSpecificItem and read by formulas through the underscore accessors. translate and magnify
 * leave the corner fields alone and instead build up an offset in shiftx/shifty and a scale in
 * scalex/scaley. copyProperties assigns each field directly, so a copy shares the editInfo list
 * and the ivsFieldData and linkField maps with its source. When isFormCopyIVS is set,
 * getIVSFieldData uses up ivsFieldData one entry per call.
 */
package jp.co.cybelio.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.interfaces.Log;
import jp.co.cybelio.vfreport.FormeAccess;

/**
 * テキストフレームの属性を保持します.
 * ベクタコンポーネントで、テキストオブジェクトです .
 */

public class BasicPropTextFrame extends AbstractBasicProperties 
{
	private static final long serialVersionUID = -4889409441925693603L;
	public static final String cvsid = "$Revision: 8.12 $";


	/*	変数		*/
	public String name;
	/**
	 * x1,y1 and x2,y2 are absolute corners; the size-width and size-height attributes set x2 and
	 * y2 relative to the current x1 and y1.
	 */
	public double x1, y1;	/* 左上の位置 */
	public double x2, y2;	/* 右下の位置 */
	public String text = "";		/* テキスト文字列 */
	public double pitch;		/* テキスト文字間ピッチ */
	public int fontNum;		/* 英数文字フォント番号 */
	public int hanFontNum;
	public double point = 10.8;		/* テキストのポイント数 */
	public boolean bold;		/* ボールド指定 */
	public boolean italic;		/* 斜体指定 */
	public String textColor;	/* テキストの色 */
	public String bgTextColor;	/* 背景色 */
	public byte adjustWidespread;	/* 拡縮の抑制設定 */
	public double shrinkPoint;		/* 縮小時ポイント */
	public double amountPoint;	/* 縮小時ぎりぎりのポイント */
	public double blank_top;		/* 天側のあまり */
	public double blank_bottom;		/* 底辺側のあまり */
	public double blank_left;		/* 左辺側のあまり */
	public double blank_right;		/* 右辺側のあまり */
	public boolean writeOutline;		/* 輪郭文字フラグ */
	public boolean writeEach;		/* 文字単位で配置する場合はtrue */
	public String fields;
	public boolean locked;
	public Log debug;			/* ログファイル */
	public String xmlFileName;		/* xmlファイル名 */
	public double scalex=1.0;			/* 拡大率 */
	public double scaley=1.0;			/* 拡大率 */
	/**
	 * Built up by translate and rescaled by magnify; the corner fields are never moved by either.
	 */
	public double shiftx,shifty;			/* 平行移動距離 */
	public boolean fFormeFontSizeCompatible;		/* フォームデザイナのフォントサイズを互換モードで印字する場合 true */
	/**
	 * setSpecificItem appends "attr=(value)" here for each attribute it does not match.
	 */
	public List<String> editInfo = new ArrayList<String>(); // 未処理の属性の記録
	public Map ivsFieldData;
	public Map<String, String> linkField;
	public boolean isFormCopyIVS;
	public boolean isInfuseInForme;

	public byte abortOnError = -1; /* 中断指定 */


	public boolean isTextComponent() { return true; }
	public boolean isImageComponent() { return false; }
	public boolean isGraphicComponent() { return true; }

	public void initializeOtherItems() { }
	public String toString() { return "TextFrame"; }
	public String getName() { return "TextFrame"; }

	public BasicPropTextFrame() {
		super();
		isDim2OrTxFr = true;
		frmComvertible = true;
	}
		
	
	
	/**
	 * <p>平行移動します.</p>
	 * @param x X軸の値
	 * @param y Y軸の値
	 */
	public void translate(double x,double y) {
		// Offsets add up across calls: translate(5,0) twice leaves shiftx at 10 and x1 and x2
		// unchanged.
		this.shiftx+=x;
		this.shifty+=y;

	}

	/**
	 * <p>プロパティをコピーします.</p>
	 * @param src コピー元プロパティ
	 */
	public void copyProperties(AbstractBasicProperties src) {
		// Throws ClassCastException when src is not a BasicPropTextFrame.
		BasicPropTextFrame other=(BasicPropTextFrame)src;
		this.name             = other.name;                 /* テキスト枠のID */
		this.x1               = other.x1;                   /* ０点側のX位置 */
		this.x2               = other.x2;                   /* 終点側のX位置 */
		this.y1               = other.y1;                   /* ０点側のY位置 */
		this.y2               = other.y2;                   /* 終点側のY位置 */
		this.text             = other.text;                 /* 文字列データ */
		this.pitch            = other.pitch;                /* 英数文字ピッチ */
		this.fontNum          = other.fontNum;              /* 英数フォント番号 */
		this.hanFontNum       = other.hanFontNum;           /* 半角カタカナフォント番号 */
		this.point            = other.point;                /* 文字のポイント数 */
		this.bold             = other.bold;                 /* 文字のボールド指定 */
		this.italic           = other.italic;               /* 文字のイタリック指定 */
		this.textColor        = other.textColor;            /* 文字の色 */
		this.bgTextColor      = other.bgTextColor;          /* テキスト枠の背景色 */
		this.adjustWidespread = other.adjustWidespread;     /* 拡縮の抑制設定 */
		this.shrinkPoint      = other.shrinkPoint;          /* 縮小時ポイント */
		this.amountPoint      = other.amountPoint;          /* 縮小時ポイント */
		this.blank_top        = other.blank_top;            /* 余白 */
		this.blank_bottom     = other.blank_bottom;
		this.blank_left       = other.blank_left;
		this.blank_right      = other.blank_right;
		this.writeOutline     = other.writeOutline;         /* 輪郭文字フラグ */
		this.writeEach        = other.writeEach;            /* 文字単位配置フラグ */
		this.debug            = other.debug;                /* デバッグ出力 */
		this.xmlFileName      = other.xmlFileName;          /* xmlファイル名 */
		this.scalex           = other.scalex;
		this.scaley           = other.scaley;
		this.shiftx           = other.shiftx;
		this.shifty           = other.shifty;
		this.fields           = other.fields;
		// The list reference is shared, not copied, so later additions through either frame show
		// up in both.
		this.editInfo         = other.editInfo;
		this.fFormeFontSizeCompatible
		                      = other.fFormeFontSizeCompatible;
		this.ivsFieldData     = other.ivsFieldData;
		this.linkField        = other.linkField;
		this.isFormCopyIVS    = other.isFormCopyIVS;
		this.isInfuseInForme  = other.isInfuseInForme;
		this.abortOnError     = other.abortOnError; /* 中断指定 */

		copySubProperties(other);
	}
	
	
	/**
	 * <p>IVS フィールドを取得します</p>
	 * @return Map
	 */

	public Map getIVSFieldData() {
		// When isFormCopyIVS is false, the whole map is returned as it is, including null.
		if (true != isFormCopyIVS) {
			return ivsFieldData;
		} else {
			// mapIvs is the field's own map, so the removal below shrinks ivsFieldData. Each call
			// returns the value of the first entry in iteration order and drops that entry.
			// Successive calls therefore walk through the entries, and FormeAccess.EMPTY_MAP is
			// returned once all are used.
			Map mapIvs = ivsFieldData;
			if (0 < mapIvs.size()) {
				Iterator mapItL = mapIvs.entrySet().iterator();
				Map.Entry mapEntry = (Map.Entry)mapItL.next();
				Map result = (Map)mapEntry.getValue();
				
				ivsFieldData.remove(mapEntry.getKey());
				
				return result;
			} else {
				return FormeAccess.EMPTY_MAP;
			}
		}
	}


	/**
	 * <p>拡大縮小します.</p>
	 * @param cx X軸の基準点
	 * @param cy Y軸の基準点
	 * @param scx X軸拡大率
	 * @param scy Y軸拡大率
	 */
	public void magnify( double cx, double cy, double scx, double scy ) {
		// Scales the offset about the base point: shiftx 10, cx 4, scx 2 gives (10-4)*2+4 = 16.
		// The scale factors multiply, so two calls with scx 2 leave scalex at 4.
		this.shiftx=(this.shiftx-cx)*scx+cx;
		this.shifty=(this.shifty-cy)*scy+cy;
		this.scalex *= scx;
		this.scaley *= scy;
	}
	
	/**
	 * The superclass gets the first chance at each attribute. After that, the first character
	 * picks a case and a suffix picks the field, so any name with that first letter and ending
	 * matches. Parse methods throw NumberFormatException on non-numeric values. The method returns
	 * true when it sets a field or records the attribute in editInfo. It returns false for the
	 * names it declines, without recording them.
	 */
	protected boolean	setSpecificItem( String attr, String value ) throws IllegalAccessException {
		if( true == super.setSpecificItem(attr, value) )
			return true;
		
		switch(attr.charAt(0)) {
		case 'a':
			if( true == attr.endsWith("djustWidespread")	) 
				{ adjustWidespread	= (byte)Integer.parseInt(value); return true; }
			if( true == attr.endsWith("mountPoint")			) 
				{ amountPoint		= Double.parseDouble(value); return true; }
			break;
		case 'b':						
			if( true == attr.endsWith("old")				) 
				{ bold				= Boolean.parseBoolean(value); return true; }
			if( true == attr.endsWith("gTextColor") 		)
				{ bgTextColor		= value;  return true; }
			if( true == attr.endsWith("lank_top")	 		) 
				{ blank_top			= Double.parseDouble(value); return true; } 
			if( true == attr.endsWith("lank_bottom")		) 
				{ blank_bottom		= Double.parseDouble(value); return true; }
			if( true == attr.endsWith("lank_left")			) 
				{ blank_left		= Double.parseDouble(value); return true; } 
			if( true == attr.endsWith("lank_right")			) 
				{ blank_right		= Double.parseDouble(value); return true; } 
			break;
		case 'c':
			if( true == attr.endsWith("urveColor1")			) 
				return false;
			break;
		case 'f':
			if( true == attr.endsWith("ontNum")				)
				{ fontNum			= Integer.parseInt(value); return true; }
			if( true == attr.endsWith("ields")				)
				{ fields			= value; return true; }
			break;
		case 'g':					
			if( true == attr.endsWith("roupIndex") 			) 
				return false;
			break;
		case 'h':
			if( true == attr.endsWith("anFontNum")			) 
				{ hanFontNum		= Integer.parseInt(value); return true; }
			break;
		case 'i':					
			if( true == attr.endsWith("talic")				) 
				{ italic			= new Boolean(value); return true; }
			break;
		case 'l':
			if( true == attr.endsWith("ocation-x")			) 
				{ x1		= Double.parseDouble(value); return true; }
			if( true == attr.endsWith("ocation-y")			) 
				{ y1		= Double.parseDouble(value); return true; }
			if( true == attr.endsWith("ocked")				) 
				return false;
			break;
		case 'n':						
			if( true == attr.endsWith("ame")				) 
				{ name				= value; return false; } 
			break;
		case 'p':							
			if( true == attr.endsWith("itch")				) 	
				{ pitch				= Double.parseDouble(value); return true; }
			if( true == attr.endsWith("oint")				) 
				{ point				= Double.parseDouble(value); return true; } 
			if( true == attr.endsWith("adding_top")			) 
				{ blank_top			= Double.parseDouble(value); return true; } 
			if( true == attr.endsWith("adding_bottom")		) 
				{ blank_bottom		= Double.parseDouble(value); return true; }
			if( true == attr.endsWith("adding_left")		) 
				{ blank_left		= Double.parseDouble(value); return true; } 
			if( true == attr.endsWith("adding_right")		) 
				{ blank_right		= Double.parseDouble(value); return true; } 
			break;
		case 's':
			if( true == attr.endsWith("ize-width")			) 
				{ x2				= x1 + Double.parseDouble(value); return true; } 
			if( true == attr.endsWith("ize-height")			) 
				{ y2				= y1 + Double.parseDouble(value); return true; }
			if( true == attr.endsWith("hrinkPoint")			) 
				{ shrinkPoint		= Double.parseDouble(value); return true; }
			if( true == attr.endsWith("trs_fontNum") 		)
				return false;
			if( true == attr.endsWith("trs_hanFontNum") 	)
				return false;
			if( true == attr.endsWith("trs_hanFontNum_real") 	)
				return false;
			break;
		case 't':
			if( true == attr.endsWith("ext")				) 
				{ text 				= value; return true; } 
			if( true == attr.endsWith("ransparent_bgTextColor")) 
				return false;
			if( true == attr.endsWith("extColor")			) 
				{ textColor			= value; return true; } 
			break;
		case 'u':						
			if( true == attr.endsWith("nique1y-name")	|| true == attr.endsWith("niquely-name") ) 
				{ name				= value; return false; } 
			break;
		case 'x':						
			if( true == attr.endsWith("1")					) 
				{ x1				= Double.parseDouble(value); return true; } 
			if( true == attr.endsWith("2")					) 
				{ x2				= Double.parseDouble(value); return true; } 
			break;
		case 'y':
			if( true == attr.endsWith("1") 					) 
				{ y1				= Double.parseDouble(value); return true; } 
			if( true == attr.endsWith("2")					) 
				{ y2				= Double.parseDouble(value); return true; }
			break;
		}
		
		// Reached by any attribute that falls through, including those whose first character has
		// no case. These are recorded and still reported as handled.
		editInfo.add(String.format("%s=(%s)", attr, value));
		return true;

	}
	
	
	//Formula用内部変数系//

	public String getXmlName() {
		// Reads the same name field that the name and uniquely-name attributes write.
		return name;
	}

	public void setXmlName(String s) { 
		name = s;
	} 
   
	public double _end_xval() {
		return x2;
	}
	
	public double _end_xval(Object target) {
		// Each one-argument accessor hands off to the target's own accessor. Any other type fails
		// with FormulaException code -728, and a null target throws NullPointerException from
		// getClass.
		if (target instanceof BasicPropTextFrame) {
			return ((BasicPropTextFrame) target)._end_xval();
		}
		throw new FormulaException(-728, 
			"Illegal TextFrame._end_xval object:" + target.getClass().getName());
	}
	
	public double _end_yval() {
		return y2;
	}
	
	public double _end_yval(Object target) {
		if (target instanceof BasicPropTextFrame) {
			return ((BasicPropTextFrame) target)._end_yval();
		}
		throw new FormulaException(-728, 
			"Illegal TextFrame._end_yval object:" + target.getClass().getName());
	}

	public double _start_xval() {
		return x1;
	}
	
	public double _start_xval(Object target) {
		if (target instanceof BasicPropTextFrame) {
			return ((BasicPropTextFrame) target)._start_xval();
		}
		throw new FormulaException(-728, 
			"Illegal TextFrame._start_xval object:" + target.getClass().getName());
	}
	
	public double _start_yval() {
		return y1;
	}
	
	public double _start_yval(Object target) {
		if (target instanceof BasicPropTextFrame) {
			return ((BasicPropTextFrame) target)._start_yval();
		}
		throw new FormulaException(-728, 
			"Illegal TextFrame._start_yval object:" + target.getClass().getName());
	}

	public double _xval() {
		// The centre uses the stored corners only, ignoring shift and scale: x1 10 and x2 30 give
		// 20.
		return (x1 + x2) / 2d;
	}

	public double _xval(Object target) {
		if (target instanceof BasicPropTextFrame) {
			return ((BasicPropTextFrame) target)._xval();
		}
		throw new FormulaException(-728, 
			"Illegal TextFrame._xval object:" + target.getClass().getName());
	}

	public double _yval() {
		return (y1 + y2) / 2d;
	}

	public double _yval(Object target) {
		if (target instanceof BasicPropTextFrame) {
			return ((BasicPropTextFrame) target)._yval();
		}
		throw new FormulaException(-728, 
			"Illegal TextFrame._yval object:" + target.getClass().getName());
	}

	public String _attrval( String attrName ) {
		// Returns null for every attrName.
		return null;
	}
	
	
}
