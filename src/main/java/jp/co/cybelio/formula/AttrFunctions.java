/*
 * Registers attribute-change script functions on top of the table inherited from SvfrFunctionsEx
 * and validates the arguments of each call to them. createScriptMethods turns every
 * ATTR_FUNCTION_DEFS row into a ScriptMethod bound to this object. invoke later receives that
 * row's id, sends it to a private handler, and passes any id it does not know to the superclass.
 * Each handler reads the current item or form from the AttrResolver, asks the AttrDetector about
 * it, and checks arguments from last to first with the AttrFuncChecker. It returns an inherited
 * NULL, NUMBER or STRING operand only when the argument count matches, every check passes and
 * nExists is false. setResolvers must run before invoke, and the field curCheckArgIdx records
 * which argument is being checked so that invoke can report it in a FormulaArgException.
 */
package jp.co.cybelio.formula;

import java.util.Hashtable;

import jp.co.cybelio.calculate.ExternalDataResolver;
import jp.co.cybelio.calculate.IFOperand;
import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.calculate.ScriptMethod;
import jp.co.cybelio.calculate.SvfrFunctionsEx;
import jp.co.cybelio.util.ClusteredStringBuilder;
import jp.co.cybelio.util.FileProperties;

/**
 * 属性変更用 関数クラス
 * 
 */
public class AttrFunctions extends SvfrFunctionsEx {
	public static final String cvsid = "$Revision: 8.1 $";

	/**
	 * Supplies the current item and the current form to the handlers; it is set only by
	 * setResolvers, together with detector.
	 */
	private AttrResolver resolver;
	/**
	 * Answers questions about an item or form for the handlers: its name, whether it supports
	 * nodes, its kind, and limits such as the maximum font id or page number.
	 */
	private AttrDetector detector;
	/**
	 * Argument validator built in setResolvers around this object; when one of its boolean checks
	 * returns false, the calling handler breaks out and returns null.
	 */
	private AttrFuncChecker checker;
	private AttrFuncRegister register;
	/**
	 * Each of these four getters returns null until setResolvers has been called.
	 */
	public AttrDetector getDetector() {
		return detector;
	}
	public AttrResolver getResolver() {
		return resolver;
	}
	public AttrFuncRegister getRegister() {
		return register;
	}
	public AttrFuncChecker getChecker() {
		return checker;
	}

	// エラー時に報告する引数の位置
	private int curCheckArgIdx;

	// 関数の種類
	private static final int OPEN_FUNC = 1;
	/**
	 * OPEN_FUNC and CLOSE_FUNC are the kind values in the third slot of each ATTR_FUNCTION_DEFS
	 * row, and they are handed to ScriptMethod unchanged.
	 */
	private static final int CLOSE_FUNC = 2;

	// 関数ＩＤ
	// オープン使用の関数
	private static final int AS_VISIBLE = 1000;
	private static final int AS_TEXT_COLOR = 1001;
	private static final int AS_MONO_COLOR = 1002;
	private static final int AS_STROKE_COLOR = 1003;
	private static final int AS_FILL_COLOR = 1004;
	private static final int AS_MOVE = 1005;
	private static final int AS_POS = 1006;
	private static final int AS_START_POS = 1007;
	private static final int AS_END_POS = 1008;
	private static final int AS_SCALE = 1009;
	private static final int AS_JUSTIFY = 1010;
	private static final int AS_BOLD = 1011;
	private static final int AS_ITALIC = 1012;
	private static final int AS_FONT_ID = 1013;
	private static final int AS_HALF_FONT_ID = 1014;
	private static final int AS_FONT_SIZE = 1015;
	private static final int AS_UNDERLINE = 1016;
	private static final int AS_PAINT = 1017;
	private static final int AS_AREA = 1018;
	private static final int AS_TEXT = 1019;
	private static final int AS_FONT_STYLE = 1020;
	private static final int AS_IMAGE_STYLE = 1021;
	private static final int AS_STROKE_STYLE = 1022;
	private static final int AS_FILL_STYLE = 1023;
	private static final int AS_ARROW_STYLE = 1024;
	private static final int AS_PAGE_VISIBLE = 1025;
	private static final int AS_TEXT_PAGE_COLOR = 1026;
	private static final int AS_MONO_PAGE_COLOR = 1027;
	private static final int AS_STROKE_PAGE_COLOR = 1028;
	private static final int AS_FILL_PAGE_COLOR = 1029;
	private static final int AS_SET_CSV = 1030;

	// オープン使用のグローバル関数
	private static final int AG_XVAL = 1500;
	private static final int AG_YVAL = 1501;
	private static final int AG_START_XVAL = 1502;
	private static final int AG_START_YVAL = 1503;
	private static final int AG_END_XVAL = 1504;
	private static final int AG_END_YVAL = 1505;

	// クローズのみ使用の関数
	private static final int AS_ATTR = 2000;
	private static final int AS_TEXT_BRIGHT = 2001;
	private static final int AS_MONO_BRIGHT = 2002;
	private static final int AS_STROKE_BRIGHT = 2003;
	private static final int AS_FILL_BRIGHT = 2004;
	private static final int AS_ROTATE = 2005;
	private static final int AS_MOVE_NODE = 2006;
	private static final int AS_INSERT_NODE = 2007;
	private static final int AS_APPEND_NODE = 2008;
	private static final int AS_DEL_NODE = 2009;
	private static final int AS_HYPERLINK = 2010;
	private static final int AS_ERASE = 2011;

	// クローズ使用のグローバル関数
	private static final int AG_ATTRVAL = 2500;
	private static final int AG_NODE_XVAL = 2501;
	private static final int AG_NODE_YVAL = 2502;

	// 両方共通部分
	private static final int AS_SIDE = 3000;
	private static final int AS_PAPER_ATTR = 3001;
	private static final int AS_COMOUT_HEAD = 3002;
	private static final int AS_COMOUT_EVERY_PAGE = 3003;

	/**
	 * Each row pairs a function name with an int array read by position in createScriptMethods:
	 * id, cid, kind, orig. Several names share one id (move and move2 both use AS_MOVE; underline,
	 * underline2 and underline3 all use AS_UNDERLINE), so they reach the same handler in invoke.
	 * Row order matters to getFuncName, which reports the first name found for an id.
	 */
	private static final Object[][] ATTR_FUNCTION_DEFS =
	{
		// 関数名と ScriptMethod への登録値
		// 1000関数
		{ "visible" 		,new int[] { AS_VISIBLE 		 ,16 ,OPEN_FUNC, -1 } },
		{ "text_color"  	,new int[] { AS_TEXT_COLOR	,16 ,OPEN_FUNC, -1 } },
		{ "mono_color"  	,new int[] { AS_MONO_COLOR  	 ,16 ,OPEN_FUNC, -1 } },
		{ "stroke_color" ,new int[] { AS_STROKE_COLOR	,16 ,OPEN_FUNC, -1 } },
		{ "fill_color"  	,new int[] { AS_FILL_COLOR  	 ,16 ,OPEN_FUNC, -1 } },
		{ "move"  				,new int[] { AS_MOVE  			 ,80 ,OPEN_FUNC, -1 } },
		{ "pos"  				,new int[] { AS_POS  			  	,80 ,OPEN_FUNC, -1 } },
		{ "start_pos"  		,new int[] { AS_START_POS  	,80 ,OPEN_FUNC, -1 } },
		{ "end_pos"  		,new int[] { AS_END_POS  		,80 ,OPEN_FUNC, -1 } },
		{ "scale"  				,new int[] { AS_SCALE  			 ,80 ,OPEN_FUNC, -1 } },

		{ "rotate"  		,new int[] { AS_ROTATE  	 ,16 ,OPEN_FUNC, -1 } },

		{ "bold"  			,new int[] { AS_BOLD  			 ,16 ,OPEN_FUNC, -1 } },
		{ "italic"  			,new int[] { AS_ITALIC  		 ,16 ,OPEN_FUNC, -1 } },
		{ "font_id"  		,new int[] { AS_FONT_ID  		 	 ,16 ,OPEN_FUNC, -1 } },

		{ "half_font_id"  ,new int[] { AS_HALF_FONT_ID  ,16 ,OPEN_FUNC, -1 } },

		{ "font_size"  		,new int[] { AS_FONT_SIZE  			 	 ,16 ,OPEN_FUNC, -1 } },
		{ "underline"  		,new int[] { AS_UNDERLINE  		 		 	 ,16 ,OPEN_FUNC, -1 } },
		{ "paint"  				,new int[] { AS_PAINT  			 		 	 	 ,16 ,OPEN_FUNC, -1 } },
		{ "area"  				,new int[] { AS_AREA  			 		 	 	 	 ,16 ,OPEN_FUNC, -1 } },
		{ "text"  				,new int[] { AS_TEXT  			 		 	 	 	 	 ,16 ,OPEN_FUNC, -1 } },

		{ "font_style"    ,new int[] { AS_FONT_STYLE  	,16 ,OPEN_FUNC, -1 } },
		{ "image_style"   ,new int[] { AS_IMAGE_STYLE  	,16 ,OPEN_FUNC, -1 } },
		{ "stroke_style"  ,new int[] { AS_STROKE_STYLE  ,16 ,OPEN_FUNC, -1 } },
		{ "fill_style"    ,new int[] { AS_FILL_STYLE  	  ,16 ,OPEN_FUNC, -1 } },
		{ "arrow_style"   ,new int[] { AS_ARROW_STYLE  	,16 ,OPEN_FUNC, -1 } },

		{ "page_visible"  			,new int[] { AS_PAGE_VISIBLE  		 		 ,16 ,OPEN_FUNC, -1 } },
		{ "text_page_color"  	 ,new int[] { AS_TEXT_PAGE_COLOR  		 	 ,16 ,OPEN_FUNC, -1 } },
		{ "mono_page_color"  	 ,new int[] { AS_MONO_PAGE_COLOR  		 	 ,16 ,OPEN_FUNC, -1 } },
		{ "stroke_page_color"  ,new int[] { AS_STROKE_PAGE_COLOR  	 ,16 ,OPEN_FUNC, -1 } },
		{ "fill_page_color"  	 ,new int[] { AS_FILL_PAGE_COLOR  		 	 ,16 ,OPEN_FUNC, -1 } },
		{ "set_csv"  			 	 ,new int[] { AS_SET_CSV  				 ,16 ,OPEN_FUNC, -1 } },

		// 1500関数
		{ "xval"  					,new int[] { AG_XVAL  				 ,96 ,OPEN_FUNC, 0 } },
		{ "yval"  					,new int[] { AG_YVAL  				 ,96 ,OPEN_FUNC, 0 } },
		{ "start_xval"  			,new int[] { AG_START_XVAL  	 ,96 ,OPEN_FUNC, 0 } },
		{ "start_yval"  			,new int[] { AG_START_YVAL  	 ,96 ,OPEN_FUNC, 0 } },
		{ "end_xval"  				,new int[] { AG_END_XVAL  	 ,96 ,OPEN_FUNC, 0 } },
		{ "end_yval"  				,new int[] { AG_END_YVAL  	 ,96 ,OPEN_FUNC, 0 } },

		// 2000関数
		{ "attr"  			,new int[] { AS_ATTR  ,16 ,CLOSE_FUNC, -1 } },

		{ "text_bright"  			,new int[] { AS_TEXT_BRIGHT  		 		 ,16 ,CLOSE_FUNC, -1 } },
		{ "mono_bright"  			,new int[] { AS_MONO_BRIGHT  		 		 ,16 ,CLOSE_FUNC, -1 } },
		{ "stroke_bright"  	,new int[] { AS_STROKE_BRIGHT  	 	 ,16 ,CLOSE_FUNC, -1 } },
		{ "fill_bright"  		,new int[] { AS_FILL_BRIGHT  		 	 ,16 ,CLOSE_FUNC, -1 } },

		{ "justify"  				,new int[] { AS_JUSTIFY  				 ,80 ,CLOSE_FUNC, -1 } },
		{ "move_node"  				,new int[] { AS_MOVE_NODE  			 ,16 ,CLOSE_FUNC, -1 } },
		{ "insert_node"  			 	,new int[] { AS_INSERT_NODE  			 	,16 ,CLOSE_FUNC, -1 } },
		{ "append_node"  		 ,new int[] { AS_APPEND_NODE  		 	,16 ,CLOSE_FUNC, -1 } },
		{ "del_node"  					,new int[] { AS_DEL_NODE  					,16 ,CLOSE_FUNC, -1 } },

		{ "hyperlink"  			,new int[] { AS_HYPERLINK  				,16 ,CLOSE_FUNC, -1 } },
		{ "erase"  					,new int[] { AS_ERASE  					,16 ,CLOSE_FUNC, -1 } },

		// 2500関数
		{ "attrval"  				,new int[] { AG_ATTRVAL  				,32 ,CLOSE_FUNC, 1 } },
		{ "node_xval"  				,new int[] { AG_NODE_XVAL  			 ,32 ,CLOSE_FUNC, 1 } },
		{ "node_yval"  				,new int[] { AG_NODE_YVAL  			 ,32 ,CLOSE_FUNC, 1 } },

		//両方共通部分
		{ "side"  					,new int[] { AS_SIDE  				,16 ,CLOSE_FUNC, -1 } },
		{ "paper_attr"  		,new int[] { AS_PAPER_ATTR  	 ,16 ,CLOSE_FUNC, -1 } },
		{ "comout_head"  		,new int[] { AS_COMOUT_HEAD  		 ,16 ,CLOSE_FUNC, -1 } },
		{ "comout_every_page" ,new int[] { AS_COMOUT_EVERY_PAGE  	,16 ,CLOSE_FUNC, -1 } },

		//オープンでの拡張　名前は最後に"2"がつく
		{ "move2"  					,new int[] { AS_MOVE  			 ,16 ,CLOSE_FUNC, -1 } },
		{ "pos2"  					,new int[] { AS_POS  			 ,16 ,CLOSE_FUNC, -1 } },
		{ "start_pos2"  	    	,new int[] { AS_START_POS  		 ,16 ,CLOSE_FUNC, -1 } },
		{ "end_pos2"  				,new int[] { AS_END_POS  			 ,16 ,CLOSE_FUNC, -1 } },
		{ "scale2"  		    ,new int[] { AS_SCALE  			 ,16 ,CLOSE_FUNC, -1 } },
		{ "justify2"  	    ,new int[] { AS_JUSTIFY  	 ,16 ,CLOSE_FUNC, -1 } },
		{ "font_size2"  	    ,new int[] { AS_FONT_SIZE  	 ,16 ,CLOSE_FUNC, -1 } },
		{ "underline2"  	    ,new int[] { AS_UNDERLINE  	 ,16 ,CLOSE_FUNC, -1 } },
		{ "paint2"  		    ,new int[] { AS_PAINT  		  ,16 ,CLOSE_FUNC, -1 } },
		{ "area2"  				,new int[] { AS_AREA  	 		,16 ,CLOSE_FUNC, -1 } },
		{ "move_node2"  	,new int[] { AS_MOVE_NODE  ,16 ,CLOSE_FUNC, -1 } },

		{ "underline3"				,new int[] { AS_UNDERLINE  	 ,16 ,CLOSE_FUNC, -1 } },
	};

	/**
	 * Only forwards the file properties and string builder to the superclass; resolver, detector,
	 * checker and register stay null until setResolvers is called.
	 */
	public AttrFunctions(FileProperties fprop, ClusteredStringBuilder csb)
	{
		super(fprop, csb);
	}

	// Resolverの設定
	public void setResolvers(AttrResolver resolver, AttrDetector detector) {
		this.resolver = resolver;
		this.detector = detector;
		// checker and register are replaced with new instances on every call, each built around
		// this object, after resolver and detector have been assigned.
		checker = new AttrFuncChecker(this);
		register = new AttrFuncRegister(this);
	}

	@Override
	protected Hashtable<String, ScriptMethod> createScriptMethods()
	{
		// Starts from the inherited table so the base functions stay registered; a row whose name
		// equals an inherited key replaces that entry, because Hashtable.put overwrites.
		Hashtable<String, ScriptMethod> smTbl = super.createScriptMethods();
		for (int i=0; i<ATTR_FUNCTION_DEFS.length; i++) {
			String name = (String)ATTR_FUNCTION_DEFS[i][0];
			// The id drives dispatch in invoke; cid, kind and orig are passed to ScriptMethod as
			// they are, with a literal 0 between cid and kind.
			int id = ((int[])ATTR_FUNCTION_DEFS[i][1])[0];
			int cid = ((int[])ATTR_FUNCTION_DEFS[i][1])[1];
			int kind = ((int[])ATTR_FUNCTION_DEFS[i][1])[2];
			int orig = ((int[])ATTR_FUNCTION_DEFS[i][1])[3];
			smTbl.put(name,	new ScriptMethod(name, null, this, id, cid, 0, kind, orig));
		}
		return smTbl;
	}

	/**
	 * The ExternalDataResolver is ignored; validation is identical to the three-argument form.
	 */
	public Operand invoke(ExternalDataResolver erd, int id, boolean nExists, Operand[] sublist) {
		return invoke(id, nExists, sublist);
	}

	@Override
	public Operand invoke(int id, boolean nExists, Operand[] sublist)
	{
		Operand result = null;
		try {
			// Because names that share an id reach the same handler, a handler cannot tell which
			// name was used in the script, for example move versus move2.
			switch(id) {
				case AS_VISIBLE 		: result = _visible(nExists, sublist); break;
				case AS_TEXT_COLOR  	: result = _text_color(nExists, sublist); break;
				case AS_MONO_COLOR  	: result = _mono_color(nExists, sublist); break;
				case AS_STROKE_COLOR 	: result = _stroke_color(nExists, sublist); break;
				case AS_FILL_COLOR  	: result = _fill_color(nExists, sublist); break;
				case AS_MOVE  			: result = _move(nExists, sublist); break;
				case AS_POS  			: result = _pos(nExists, sublist); break;
				case AS_START_POS  		: result = _start_pos(nExists, sublist); break;
				case AS_END_POS  		: result = _end_pos(nExists, sublist); break;
				case AS_SCALE  			: result = _scale(nExists, sublist); break;
				case AS_JUSTIFY  		: result = _justify(nExists, sublist); break;

				case AS_BOLD  			: result = _bold(nExists, sublist); break;
				case AS_ITALIC  		: result = _italic(nExists, sublist); break;
				case AS_FONT_ID  		: result = _font_id(nExists, sublist); break;

				case AS_HALF_FONT_ID  	: result = _half_font_id(nExists, sublist); break;

				case AS_FONT_SIZE  		: result = _font_size(nExists, sublist); break;
				case AS_UNDERLINE  		: result = _underline(nExists, sublist); break;
				case AS_PAINT  			: result = _paint(nExists, sublist); break;
				case AS_AREA  			: result = _area(nExists, sublist); break;
				case AS_TEXT  			: result = _text(nExists, sublist); break;

				case AS_FONT_STYLE  	: result = _font_style(nExists, sublist); break;
				case AS_IMAGE_STYLE  	: result = _image_style(nExists, sublist); break;
				case AS_STROKE_STYLE  	: result = _stroke_style(nExists, sublist); break;
				case AS_FILL_STYLE  	: result = _fill_style(nExists, sublist); break;
				case AS_ARROW_STYLE  	: result = _arrow_style(nExists, sublist); break;

				case AS_PAGE_VISIBLE  		: result = _page_visible(nExists, sublist); break;
				case AS_TEXT_PAGE_COLOR  	: result = _text_page_color(nExists, sublist); break;
				case AS_MONO_PAGE_COLOR  	: result = _mono_page_color(nExists, sublist); break;
				case AS_STROKE_PAGE_COLOR  	: result = _stroke_page_color(nExists, sublist); break;
				case AS_FILL_PAGE_COLOR  	: result = _fill_page_color(nExists, sublist); break;
				case AS_SET_CSV  			: result = _set_csv(nExists, sublist); break;

				case AG_XVAL  			: result = _xval(nExists, sublist); break;
				case AG_YVAL  			: result = _yval(nExists, sublist); break;
				case AG_START_XVAL  	: result = _start_xval(nExists, sublist); break;
				case AG_START_YVAL  	: result = _start_yval(nExists, sublist); break;
				case AG_END_XVAL  		: result = _end_xval(nExists, sublist); break;
				case AG_END_YVAL  		: result = _end_yval(nExists, sublist); break;

				case AS_ATTR  			: result = _attr(nExists, sublist); break;

				case AS_TEXT_BRIGHT  	: result = _text_bright(nExists, sublist); break;
				case AS_MONO_BRIGHT  	: result = _mono_bright(nExists, sublist); break;
				case AS_STROKE_BRIGHT  	: result = _stroke_bright(nExists, sublist); break;
				case AS_FILL_BRIGHT  	: result = _fill_bright(nExists, sublist); break;
				case AS_ROTATE  		: result = _rotate(nExists, sublist); break;

				case AS_MOVE_NODE  		: result = _move_node(nExists, sublist); break;
				case AS_INSERT_NODE  	: result = _insert_node(nExists, sublist); break;
				case AS_APPEND_NODE  	: result = _append_node(nExists, sublist); break;
				case AS_DEL_NODE  		: result = _del_node(nExists, sublist); break;

				case AS_HYPERLINK  		: result = _hyperlink(nExists, sublist); break;
				case AS_ERASE  			: result = _erase(nExists, sublist); break;

				case AG_ATTRVAL  		: result = _attr_val(nExists, sublist); break;
				case AG_NODE_XVAL  		: result = _node_xval(nExists, sublist); break;
				case AG_NODE_YVAL  		: result = _node_yval(nExists, sublist); break;

				case AS_SIDE  			: result = _side(nExists, sublist); break;
				case AS_PAPER_ATTR  	: result = _paper_attr(nExists, sublist); break;
				case AS_COMOUT_HEAD  	: result = _comout_head(nExists, sublist); break;
				case AS_COMOUT_EVERY_PAGE : result = _comout_every_page(nExists, sublist); break;

				default:
					// Any other id belongs to an inherited function; a FormulaArgException from it
					// is still decorated below, and getFuncName then yields an empty name because
					// that id is not in this table.
					result = super.invoke(id, nExists, sublist);
			}
		}
		catch (FormulaArgException nae) {
			// curCheckArgIdx still holds the zero-based index that the failing handler stored
			// through curCheckIdx just before the check that threw.
			nae.setFunc(getFuncName(id));
			// The length guard keeps the lookup inside the argument array. An item argument is
			// reported by its name; any other argument is reported by its string value.
			if (sublist.length > curCheckArgIdx) {
				Operand oprand = sublist[curCheckArgIdx];
				if (!oprand.isItem()) {
					nae.setErrValue(oprand.stringValue());
				}
				else {
					nae.setErrValue(((IFOperand)oprand).getName());
				}
			}
			// The zero-based index becomes a one-based position. For example, pos(x, y) failing on
			// x is checked at index 0 and reported as 1. The pre-increment also leaves the field
			// changed for later calls.
			nae.setIndex(++curCheckArgIdx);
			throw nae;
		}
		catch (FormulaItemCondException nace) {
			// Item-condition errors already carry their own code and message (and sometimes an
			// item name); only the function name is added here.
			nace.setFunc(getFuncName(id));
			throw nace;
		}
		return result;
	}

	// 各関数の共通部分
	private Operand common_boolean(boolean nExists, Operand[] sublist) {
		// Exactly one argument is accepted; any other count skips the switch and ends at the final
		// return null.
		switch (sublist.length) {
			case 1 :
				//SUB
				if (!checker.isBooleanInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				// Reached only after every check has passed. When nExists is true the handler
				// still returns null; otherwise it returns the inherited NULL operand. Every
				// handler below ends its switch the same way.
				return NULL;
		}
		return null;
	}

	private Operand common_color(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		// isFrm is the negation of isFrmCompatible for the current item and is forwarded to the
		// color check.
		boolean isFrm = !detector.isFrmCompatible(item);

		switch (sublist.length) {
			case 1:
				//SUB
				if (!checker.isColorInt(sublist[curCheckIdx(0)], isFrm)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand common_page_color(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		boolean isFrm = !detector.isFrmCompatible(item);

		Object form = resolver.getCurForm();
		// The upper bound for the page-number argument comes from the current form.
		int max = detector.getMaxTuzuriNum(form);

		switch (sublist.length) {
			// Two arguments only: the second is checked against max first, then the first is
			// checked as a color.
			case 2:
		  		//TUZURIBAN
				if (!checker.isTuzuriInt(sublist[curCheckIdx(1)], max)) break;
				//SUB
				if (!checker.isColorInt(sublist[curCheckIdx(0)], isFrm)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand common_pos(boolean nExists, Operand[] sublist)
	{
		switch (sublist.length) {
			// Fall-through handles the optional unit. With three arguments the unit at index 2 is
			// checked and control drops into case 2; with two, the unit check is skipped. Y is
			// validated before X.
			case 3:
				//MAGRITION
				if (!checker.isUnitInt(sublist[curCheckIdx(2)])) break;
			case 2:
				//YPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(1)])) break;
				//XPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}


	// 戻り値:浮動小数点数 固定
	// 引数:0 or 1 (項目)
	// 引数:0 の場合、現在処理中の項目とする
	private Operand common_xyval(boolean nExists, Operand[] sublist)
	{
		switch (sublist.length) {
			// With one argument it must be an item. With none, no check runs and control falls
			// straight into case 0.
			case 1:
				//ITEM
				if (!checker.isItem(sublist[curCheckIdx(0)])) break;
			case 0:
				//JUDGEMENT
				if (nExists) break;
				// Returns the inherited NUMBER operand rather than NULL, which distinguishes these
				// value functions from the setter handlers.
				return NUMBER;
		}
		return null;
	}

	// 戻り値:浮動小数点数 固定
	// 引数:1 or 2 (ノード番号 (項目))
	private Operand common_node_xyval(boolean nExists, Operand[] sublist)
	{
		// The current item is the default target. A second argument, once accepted by isItem,
		// replaces it with its source object.
		Object item = resolver.getCurItem();
		switch (sublist.length) {
			case 2:
				//ITEM
				if (!checker.isItem(sublist[curCheckIdx(1)])) break;
				// The cast to IFOperand is reached only after isItem has succeeded on the same
				// argument.
				item = ((IFOperand)sublist[1]).getSource();
			case 1:
				// The node check runs for both argument counts on whichever item was chosen. It
				// throws -711 with that item's name before the node index is examined.
				if (!detector.hasNode(item)) {
					FormulaItemCondException ex = new FormulaItemCondException(
						-711,
						"Illegal item. Can't refer NODE.");

					ex.setItemName(detector.getItemName(item));
					throw ex;
				}
				// NODEINDEX
				if (!checker.isPositiveInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NUMBER;
		}
		return null;
	}


	private Operand common_bright(boolean nExists, Operand[] sublist)
	{
		// One argument, checked with isBrightNumber.
		switch (sublist.length) {
			case 1:
				//DARK
				if (!checker.isBrightNumber(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	// 個別の関数ごとの処理
	//-------------------------------------------------------------------
	private Operand _visible(boolean nExists, Operand[] sublist)
	{
		return common_boolean(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _text_color(boolean nExists, Operand[] sublist)
	{
		return common_color(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _mono_color(boolean nExists, Operand[] sublist)
	{
		return common_color(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _stroke_color(boolean nExists, Operand[] sublist)
	{
		return common_color(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _fill_color(boolean nExists, Operand[] sublist)
	{
		return common_color(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _move(boolean nExists, Operand[] sublist)
	{
		// Same checks as common_pos, written inline: optional unit at index 2, then Y, then X.
		switch (sublist.length) {
			case 3:
				//MAGRITION
				if (!checker.isUnitInt(sublist[curCheckIdx(2)])) break;
			case 2:
				//YPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(1)])) break;
				//XPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	private Operand _pos(boolean nExists, Operand[] sublist)
	{
		return common_pos(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _start_pos(boolean nExists, Operand[] sublist)
	{
		return common_pos(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _end_pos(boolean nExists, Operand[] sublist)
	{
		return common_pos(nExists, sublist);
	}

	/** 項目のスケール変更 **/
	// 第一引数：倍率
	// 第二引数：倍率
	private Operand _scale(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		boolean isFrm = !detector.isFrmCompatible(item);
		// Text is tested first, so an item reported as both characters and figure gets type 1.
		boolean isText = detector.isCharactors(item);
		boolean isImage = detector.isFigure(item);

		// 1:文字 2:図形 0:対象外
		int type = 0;
		if (isText) type = 1;
		else if (isImage) type = 2;
		// An item that is neither type throws -712 before any argument is examined, even when the
		// argument count would not match.
		if (type == 0) {
			FormulaItemCondException ex = new FormulaItemCondException(
				-712,
				"Illegal item. Can't change SCALE.");
			ex.setItemName(detector.getItemName(item));
			throw ex;
		}
		switch (sublist.length) {
			// Exactly two arguments; Y is checked before X, and both checks receive isFrm and
			// type.
			case 2:
				//YSCALE
				if (!checker.isScaleNumber(sublist[curCheckIdx(1)], isFrm, type)) break;
				//XSCALE
				if (!checker.isScaleNumber(sublist[curCheckIdx(0)], isFrm, type)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	// 引数1:項目
	// 引数2:整定方式
	// 引数3:マージン
	// 引数4:単位
	private Operand _justify(boolean nExists, Operand[] sublist)
	{
		switch (sublist.length) {
			// The arguments are item, align type, margin and an optional unit; fall-through checks
			// them from the highest index present down to index 0.
			case 4:
				//MAGRITION
				if (!checker.isUnitInt(sublist[curCheckIdx(3)])) break;
			case 3:
				//MARGIN
				Operand magr = null;
				// The margin check sees the unit operand only when a fourth argument exists; with
				// three arguments magr stays null.
				if (sublist.length > 3) magr = sublist[3];
				if (!checker.isMarginNumber(
					sublist[curCheckIdx(2)], magr
				)) break;
			case 2:
				//ALIGN TYPE
				if (!checker.isAlignTypeInt(sublist[curCheckIdx(1)])) break;
				//ITEM
				if (!checker.isItem(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _bold(boolean nExists, Operand[] sublist)
	{
		return common_boolean(nExists, sublist);
	}

	private Operand _italic(boolean nExists, Operand[] sublist)
	{
		return common_boolean(nExists, sublist);
	}

	private Operand _font_id(boolean nExists, Operand[] sublist)
	{
		Object form = resolver.getCurForm();
		// The highest allowed font id is taken from the current form and bounds the single
		// argument.
		int max = detector.getMaxFontId(form);
		switch (sublist.length) {
			case 1:
				//ID
				if (!checker.isFontIDInt(sublist[curCheckIdx(0)], max)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	private Operand _half_font_id(boolean nExists, Operand[] sublist)
	{
		Object form = resolver.getCurForm();
		// As in _font_id, but the bound comes from getMaxHalfFontId and the check is
		// isHalfFontIDInt.
		int max = detector.getMaxHalfFontId(form);
		switch (sublist.length) {
			case 1:
				//ID
				if (!checker.isHalfFontIDInt(sublist[curCheckIdx(0)], max)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	private Operand _font_size(boolean nExists, Operand[] sublist)
	{
		switch (sublist.length) {
			// One or two arguments; the optional unit at index 1 is validated first.
			case 2:
				//MAGRITION
				if (!checker.isUnitInt(sublist[curCheckIdx(1)])) break;
			case 1:
				//SIZE
				Operand magr = null;
				// The size check receives the unit argument when it is present, otherwise null,
				// for example font_size(12) passes null.
				if (sublist.length > 1) magr = sublist[1];
				if (!checker.isFontSizeNumber(sublist[curCheckIdx(0)], magr)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _underline(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		String itemName = detector.getItemName(item);
		boolean isFrm = !detector.isFrmCompatible(item);

		// When isFrm is true the call fails with -713 before any argument is examined; the item
		// name goes into the message, not into setItemName.
		if (isFrm) {
			throw new FormulaItemCondException(
				-713,
				"Illegal FIELD. Can't change to [" + itemName + "]");
		}

		switch (sublist.length) {
			// Three to eight arguments are accepted. Each higher case checks one trailing optional
			// argument and falls through, so with eight arguments all eight checks run from index
			// 7 down to 0.
			case 8:
				//CONVERT
				if (!checker.isConvertInt(sublist[curCheckIdx(7)])) break;
			case 7:
				//COLOR NUMBERS
				if (!checker.isSpecifyNumStr(sublist[curCheckIdx(6)])) break;
			case 6:
				//INSPECTION
				if (!checker.isSpecifierStr(
					sublist[curCheckIdx(5)], sublist[4])) break;
			case 5:
				//RANGE
				if (!checker.isRangeInt(sublist[curCheckIdx(4)], true)) break;
			case 4:
				//UNDERLINE COLOR
				if (!checker.isColorInt(sublist[curCheckIdx(3)], isFrm)) break;
			case 3:
				//UNDERLINE KIND
				if (!checker.isUnderlineKindInt(sublist[curCheckIdx(2)])) break;
				//LINE WIDTH
				if (!checker.isLineWidthInt(sublist[curCheckIdx(1)])) break;
				//LINE TYPE
				if (!checker.isLineTypeInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _paint(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		String itemName = detector.getItemName(item);
		boolean isFrm = !detector.isFrmCompatible(item);

		// The same -713 rejection as in _underline, applied before any argument is checked.
		if (isFrm) {
			throw new FormulaItemCondException(
				-713,
				"Illegal FIELD. Can't change to [" + itemName + "]");
		}

		switch (sublist.length) {
			// Two to five arguments; color at index 0 and brightness at index 1 are always
			// required, and input type, range and paint rule are optional trailing arguments.
			case 5:
				//INPUT TYPE
				if (!checker.isConvertInt(sublist[curCheckIdx(4)])) break;
			case 4:
				//RANGE
				if (!checker.isRangeInt(sublist[curCheckIdx(3)], false)) break;
			case 3:
				//PAINT RULE
				if (!checker.isPaintRuleInt(sublist[curCheckIdx(2)])) break;
			case 2:
				//DARK
				if (!checker.isBrightNumber(sublist[curCheckIdx(1)])) break;
				//COLOR
				if (!checker.isColorInt(sublist[curCheckIdx(0)], isFrm)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _area(boolean nExists, Operand[] sublist)
	{
		switch (sublist.length) {
			// Three to six arguments; the unit at index 4 is optional and is shared by both size
			// checks.
			case 6:
				//INPUT TYPE
				if (!checker.isConvertInt(sublist[curCheckIdx(5)])) break;
			case 5:
				//MAGRITION
				if (!checker.isUnitInt(sublist[curCheckIdx(4)])) break;
			case 4:
				//CENTERING
				if (!checker.isAlignTypeInt(sublist[curCheckIdx(3)])) break;
			case 3:
				//LENGTH TYPE
				if (!checker.isAspectTypeInt(sublist[curCheckIdx(2)])) break;
				//YSIZE
				Operand magr = null;
				// With three or four arguments there is no unit, and magr stays null; for example,
				// area(w, h, t, c) checks both sizes without one.
				if (sublist.length > 4) magr = sublist[4];
				if (!checker.isAreaNumber(sublist[curCheckIdx(1)], magr)) break;
				//XSIZE
				if (!checker.isAreaNumber(sublist[curCheckIdx(0)], magr)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _text(boolean nExists, Operand[] sublist)
	{
		switch (sublist.length) {
			case 1:
				//TEXT
				if (!checker.isTextStr(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _font_style(boolean nExists, Operand[] sublist)
	{
		// The current item's name is looked up before the count is examined, so it is fetched even
		// for calls that end up returning null.
		String name_SE = detector.getItemName(resolver.getCurItem());
		switch (sublist.length) {
			case 1:
				//MASTER
				if (!checker.isItem(sublist[curCheckIdx(0)])) break;
				// The single argument must be an item. The name of its source and the current
				// item's name are passed to isEnableFontStyle in that order.
				String name_MA = detector.getItemName(((IFOperand)sublist[0]).getSource());
				if (!checker.isEnableFontStyle(name_MA, name_SE)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _image_style(boolean nExists, Operand[] sublist)
	{
		String name_SE = detector.getItemName(resolver.getCurItem());
		switch (sublist.length) {
			case 1:
				//MASTER
				if (!checker.isItem(sublist[curCheckIdx(0)])) break;
				// Same pattern as _font_style, with isEnableImageStyle deciding the pair.
				String name_MA = detector.getItemName(((IFOperand)sublist[0]).getSource());
				if (!checker.isEnableImageStyle(name_MA, name_SE)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _stroke_style(boolean nExists, Operand[] sublist)
	{
		String name_SE = detector.getItemName(resolver.getCurItem());
		switch (sublist.length) {
			case 1:
				//MASTER
				if (!checker.isItem(sublist[curCheckIdx(0)])) break;
				// Same pattern as _font_style, with isEnableStrokeStyle deciding the pair.
				String name_MA = detector.getItemName(((IFOperand)sublist[0]).getSource());
				if (!checker.isEnableStrokeStyle(name_MA, name_SE)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _fill_style(boolean nExists, Operand[] sublist)
	{
		String name_SE = detector.getItemName(resolver.getCurItem());
		switch (sublist.length) {
			case 1:
				//MASTER
				if (!checker.isItem(sublist[curCheckIdx(0)])) break;
				// Same pattern as _font_style, with isEnableFillStyle deciding the pair.
				String name_MA = detector.getItemName(((IFOperand)sublist[0]).getSource());
				if (!checker.isEnableFillStyle(name_MA, name_SE)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _arrow_style(boolean nExists, Operand[] sublist)
	{
		String name_SE = detector.getItemName(resolver.getCurItem());
		switch (sublist.length) {
			case 1:
				//MASTER
				if (!checker.isItem(sublist[curCheckIdx(0)])) break;
				// Same pattern as _font_style, with isEnableArrowStyle deciding the pair.
				String name_MA = detector.getItemName(((IFOperand)sublist[0]).getSource());
				if (!checker.isEnableArrowStyle(name_MA, name_SE)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	//VISIBILITY
	private Operand _page_visible(boolean nExists, Operand[] sublist)
	{
		Object form = resolver.getCurForm();
		// The page-number argument at index 1 is bounded by the form's maximum and is checked
		// before the visibility flag at index 0.
		int max = detector.getMaxTuzuriNum(form);
		switch (sublist.length) {
			case 2:
				//PAGE NUM
				if (!checker.isTuzuriInt(sublist[curCheckIdx(1)], max)) break;
				//VISIBILITY
				if (!checker.isBooleanInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	//TEXT COLOR
	private Operand _text_page_color(boolean nExists, Operand[] sublist)
	{
		return common_page_color(nExists, sublist);
	}

	//-------------------------------------------------------------------
	//MONO COLOR
	private Operand _mono_page_color(boolean nExists, Operand[] sublist)
	{
		return common_page_color(nExists, sublist);
	}

	//-------------------------------------------------------------------
	//STROKE COLOR
	private Operand _stroke_page_color(boolean nExists, Operand[] sublist)
	{
		return common_page_color(nExists, sublist);
	}

	//-------------------------------------------------------------------
	//FILL COLOR
	private Operand _fill_page_color(boolean nExists, Operand[] sublist)
	{
		return common_page_color(nExists, sublist);
	}

	//-------------------------------------------------------------------
	/** CSVファイルのセット **/
	private Operand _set_csv(boolean nExists, Operand[] sublist)
	{
		switch (sublist.length) {
			// The encoding at index 1 is optional. The file path check also receives nExists,
			// unlike the other checks.
			case 2:
				//ENCODING
				if (!checker.isEncodingStr(sublist[curCheckIdx(1)])) break;
			case 1:
				//FILE NAME
				if (!checker.isFilePathStr(sublist[curCheckIdx(0)], nExists)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	private Operand _xval(boolean nExists, Operand[] sublist)
	{
		return common_xyval(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _yval(boolean nExists, Operand[] sublist)
	{
		return common_xyval(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _start_xval(boolean nExists, Operand[] sublist)
	{
		return common_xyval(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _start_yval(boolean nExists, Operand[] sublist)
	{
		return common_xyval(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _end_xval(boolean nExists, Operand[] sublist)
	{
		return common_xyval(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _end_yval(boolean nExists, Operand[] sublist)
	{
		return common_xyval(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _attr(boolean nExists, Operand[] sublist) {
		Object item = resolver.getCurItem();
		switch (sublist.length) {
			case 2:
				// Exactly two arguments; isVariableProp receives them in reverse order together
				// with the current item, and success yields the inherited STRING operand.
				if (!checker.isVariableProp(sublist[1], sublist[0], item)) break;
				if (nExists) break;
				return STRING;
		}
		return null;
	}

	//-------------------------------------------------------------------
	private Operand _text_bright(boolean nExists, Operand[] sublist) {
		return common_bright(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _mono_bright(boolean nExists, Operand[] sublist) {
		return common_bright(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _stroke_bright(boolean nExists, Operand[] sublist) {
		return common_bright(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _fill_bright(boolean nExists, Operand[] sublist) {
		return common_bright(nExists, sublist);
	}

	//-------------------------------------------------------------------
	private Operand _rotate(boolean nExists, Operand[] sublist) {
		Object item = resolver.getCurItem();
		String itemName = detector.getItemName(item);
		boolean isFrm = !detector.isFrmCompatible(item);

		// -752 is thrown only when a current item exists, the detector reports it as an image, and
		// isFrmCompatible is true for it (isFrm false).
		if (item != null && detector.isImage(item) && !isFrm) {
			throw new FormulaItemCondException(
				-752,
				"Illegal IMAGE. Can't change to [" + itemName + "]");
		}

		switch (sublist.length) {
			case 1:
				//ROTATE
				if (!checker.isRotateNumber(sublist[curCheckIdx(0)], isFrm)) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	//NODE INDEX
	//XTRANS
	//YTRANS
	private Operand _move_node(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		// Every node-editing handler first requires the current item to support nodes. Otherwise
		// it throws -711 with the item's name, whatever the argument count.
		if (!detector.hasNode(item)) {
			FormulaItemCondException ex = new FormulaItemCondException(
				-711,
				"Illegal item. Can't refer NODE.");

			ex.setItemName(detector.getItemName(item));
			throw ex;
		}

		switch (sublist.length) {
			// The node number at index 0 must be positive. X and Y follow it, and an optional unit
			// at index 3 is checked first when present.
			case 4:
				//MAGRITION
				if (!checker.isUnitInt(sublist[curCheckIdx(3)])) break;
			case 3:
				//YPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(2)])) break;
				//XPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(1)])) break;
				//NODE NUMBER
				if (!checker.isPositiveInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	//NODE INDEX
	//XPOS
	//YPOS
	private Operand _insert_node(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		if (!detector.hasNode(item)) {
			FormulaItemCondException ex = new FormulaItemCondException(
				-711,
				"Illegal item. Can't refer NODE.");

			ex.setItemName(detector.getItemName(item));
			throw ex;
		}

		switch (sublist.length) {
			// Exactly three arguments, node number, X and Y; unlike _move_node there is no unit
			// form.
			case 3:
				//YPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(2)])) break;
				//XPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(1)])) break;
				//NODE NUMBER
				if (!checker.isPositiveInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	//XPOS
	//YPOS
	private Operand _append_node(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		if (!detector.hasNode(item)) {
			FormulaItemCondException ex = new FormulaItemCondException(
				-711,
				"Illegal item. Can't refer NODE.");

			ex.setItemName(detector.getItemName(item));
			throw ex;
		}

		switch (sublist.length) {
			// Exactly two arguments, X and Y; no node number is taken.
			case 2:
				//YPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(1)])) break;
				//XPOS
				if (!checker.isInnerInteger(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	//NODE INDEX
	private Operand _del_node(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		if (!detector.hasNode(item)) {
			FormulaItemCondException ex = new FormulaItemCondException(
				-711,
				"Illegal item. Can't refer NODE.");

			ex.setItemName(detector.getItemName(item));
			throw ex;
		}

		switch (sublist.length) {
			// Exactly one argument, the node number, which must be positive.
			case 1:

				//NODE NUMBER
				if (!checker.isPositiveInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	//HYPER LINK
	private Operand _hyperlink(boolean nExists, Operand[] sublist) {
		// One argument, validated by isHyperlinkStr; no item condition is checked.
		switch (sublist.length) {
			case 1:
				//HYPERLINK
				if (!checker.isHyperlinkStr(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	//ERASE DIRECTION
	private Operand _erase(boolean nExists, Operand[] sublist) {
		Object item = resolver.getCurItem();
		String itemName = detector.getItemName(item);
		boolean isFrm = !detector.isFrmCompatible(item);
		// The same -713 rejection as in _underline, made before the single direction argument is
		// checked.
		if (isFrm) {
			throw new FormulaItemCondException(
				-713,
				"Illegal FIELD. Can't change to [" + itemName + "]");
		}

		switch (sublist.length) {
			case 1:
				//ERASE DIRECTION
				if (!checker.isEraseDirInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	//-------------------------------------------------------------------
	private Operand _attr_val(boolean nExists, Operand[] sublist)
	{
		Object item = resolver.getCurItem();
		switch (sublist.length) {
			case 2:
				//ITEM
				if (!checker.isItem(sublist[curCheckIdx(1)])) break;
			// isVariableProp gets the current item in both forms; when a second argument is given,
			// it is only checked with isItem. Success yields STRING.
			case 1:
				//VARIABLE
				if (!checker.isVariableProp(sublist[curCheckIdx(0)], item)) break;
				//JUDGEMENT
				if (nExists) break;
				return STRING;
		}
		return null;
	}

	// 戻り値:浮動小数点数 固定
	private Operand _node_xval(boolean nExists, Operand[] sublist)
	{
		return common_node_xyval(nExists, sublist);
	}

	// 戻り値:浮動小数点数 固定
	private Operand _node_yval(boolean nExists, Operand[] sublist)
	{
		return common_node_xyval(nExists, sublist);
	}

	//-------------------------------------------------------------------
	// 表裏設定
	private Operand _side(boolean nExists, Operand[] sublist) {
		switch (sublist.length) {
			// One or two arguments; the optional second must pass isAttrFunction, and the first is
			// checked with isSideInt.
			case 2:
				//ATTR FUNCTION
				if (!checker.isAttrFunction(sublist[curCheckIdx(1)])) break;
			case 1:
				//SIDE_ATTR
				if (!checker.isSideInt(sublist[curCheckIdx(0)])) break;
				//JUDGEMENT
				if (nExists) break;
				return NULL;
		}
		return null;
	}

	private Operand _paper_attr(boolean nExists, Operand[] sublist) {
		return null;
	}//_paper_attr()

	private Operand _comout_head(boolean nExists, Operand[] sublist) {
		return null;
	}//_comout_head()

	private Operand _comout_every_page(boolean nExists, Operand[] sublist) {
		return null;
	}//_comout_every_page()

	//=============================================================================
	// ユーティリティメソッド
	private String getFuncName(int id) {
		String result = "";
		for (int i=0; i<ATTR_FUNCTION_DEFS.length; i++) {
			// A linear scan that stops at the first row with this id. AS_MOVE therefore gives
			// move, never move2, and an id with no row leaves the empty string.
			if (id == ((int[])ATTR_FUNCTION_DEFS[i][1])[0]) {
				result = (String)ATTR_FUNCTION_DEFS[i][0];
				break;
			}
		}
		return result;
	}//End of getFuncName

	//=============================================================================
	//　AttrFuncChecker処理用
	//=============================================================================
	private int curCheckIdx(int argIdx) {
		// Stores the index before the checker runs, so that if the check throws, invoke knows
		// which argument to report; the same index is returned for use inside the array access.
		curCheckArgIdx = argIdx;
		return argIdx;
	}
}//End of AttrFunctions
