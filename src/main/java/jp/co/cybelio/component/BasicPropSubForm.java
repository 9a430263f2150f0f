/*
 * Holds the properties of a subform region: two corner points, offsets, a link name and a frame
 * box. Geometry calls move or scale the corners and offsets together. Formula-callable methods
 * report the corners, using the form-copy rectangle for this name when the operator has one. The
 * stroke methods change the frame in a fixed order. They validate the input, locate the current
 * SubForm, and under "EOSF" return early if nothing changed. They set the change flags and store
 * an edited clone keyed by the form-copy index. Under "EOFR" they also apply the change to the
 * frame at once.
 */
package jp.co.cybelio.component;

import java.io.Serializable;

import jp.co.cybelio.formula.AttrFormulaManager;
import jp.co.cybelio.formula.FormulaException;
import jp.co.cybelio.vfreport.AttrOperator;
import jp.co.cybelio.vfreport.MetaXMLElement;
import jp.co.cybelio.vfreport.RectPoint;
import jp.co.cybelio.vfreport.SubForm;
import jp.co.cybelio.vfreport.XmlFormInfo;

/**
 * サブフォームオブジェクト（領域）のプロパティ群
 */
public class BasicPropSubForm extends AbstractBasicProperties implements
		Serializable {

	public static final String cvsid = "$Revision: 8.4 $";

	private static final long serialVersionUID = 2846721174890820091L;

	/**
	 * Used as the XML name and as the lookup key for the current subform, its form-copy rectangle
	 * and the frame change.
	 */
	public String name;

	/**
	 * The corners (x1, y1) and (x2, y2) move as one in translate and magnify. The offsets shift
	 * with them.
	 */
	public double x1;

	public double y1;

	public double x2;

	public double y2;

	/**
	 * 0:長方形による指定 1または未設定値:始点と幅・高さによる指定
	 */
	public int direction = 1;

	public String linkName;

	public boolean noPrintOnEmpty;

	public boolean keyDifferSuppress;

	public boolean frameSizeFix;

	public int printMode;

	/**
	 * 表示中の表に付属する罫線データ。
	 */
	public BasicPropBox framebox;

	/**
	 * 指定された位置からのオフセット量
	 */
	public double offsetX = 0;

	public double offsetY = 0;

	/**
	 * Colour validation in the stroke methods reads frmCompatible and frmComvertible, which are
	 * both set here. framebox starts null until one is assigned.
	 */
	public BasicPropSubForm() {
		enableAttrFormula = true;
		name = "";
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		linkName = "";
		frmCompatible = true;
		frmComvertible = true;
		framebox = null;
	}

	/**
	 * The cast throws ClassCastException for any other property type. framebox is copied by
	 * reference, so both objects share one box. identifyCurrentSubFormPut clones the box before it
	 * edits it.
	 */
	public void copyProperties(AbstractBasicProperties source) {
		BasicPropSubForm s = (BasicPropSubForm) source;
		name = s.name;
		x1 = s.x1;
		y1 = s.y1;
		x2 = s.x2;
		y2 = s.y2;
		direction = s.direction;
		linkName = new String(s.linkName);
		noPrintOnEmpty = s.noPrintOnEmpty;
		keyDifferSuppress = s.keyDifferSuppress;
		frameSizeFix = s.frameSizeFix;
		printMode = s.printMode;
		framebox = s.framebox;
		offsetX = s.offsetX;
		offsetY = s.offsetY;
	}

	@Override
	public void initializeOtherItems() {

	}

	/**
	 * オフセット量も一緒に移動
	 */
	public void translate(double hturn, double vturn) {
		x1 += hturn;
		y1 += vturn;
		x2 += hturn;
		y2 += vturn;
		offsetX += hturn;
		offsetY += vturn;
	}

	public void magnify(double xbase, double ybase, double hrate, double vrate) {
		// A zero rate returns without change rather than collapsing every corner onto the base
		// point.
		if (hrate == 0 || vrate == 0)
			return;

		// Each corner is scaled about the base point. For example, x1=30, xbase=10 and hrate=2
		// give (30-10)*2+10=50.
		x1 = (x1 - xbase) * hrate + xbase;
		y1 = (y1 - ybase) * vrate + ybase;
		x2 = (x2 - xbase) * hrate + xbase;
		y2 = (y2 - ybase) * vrate + ybase;

		// The offsets are distances rather than positions, so they are scaled without the base
		// point.
		offsetX = offsetX * hrate;
		offsetY = offsetY * vrate;
	}

	public String getName() {
		return "SubForm";
	}

	@Override
	public String toString() {
		return "Rectangle";
	}

	public boolean isTextComponent() {
		return false;
	}

	public boolean isImageComponent() {
		return false;
	}

	public boolean isGraphicComponent() {
		return true;
	}

	/**
	 * isRotated is true only when direction is 0. getRotationAngle returns direction itself, so
	 * with the default it returns 1.
	 */
	public boolean isRotated() {
		return direction == 0;
	}

	public boolean isColorsUsed() {
		return true;
	}

	public boolean isPaintColorsUsed() {
		return true;
	}

	public double getRotationAngle() {
		return direction;
	}

	public String getXmlName() {
		return name;
	}

	public void setXmlName(String strName) {
		name = strName;
	}
	
	// FormCopyする場合の座標補正
	public double _end_xval(){
		// The form-copy rectangle for this name takes precedence. The stored x2 is used when there
		// is no execMgr, no form copy, or no rectangle for the name.
		if(execMgr!=null && execMgr.getOperator().hasFormCopy){
			RectPoint rec = execMgr.getOperator().getFormCopySubfRect(name);
			if( rec != null ) return rec.getRight();
		}
		return x2;
	}
	
	/**
	 * This overload lets a formula pass any object. Anything that is not a subform property set
	 * raises FormulaException -728.
	 */
	public double _end_xval(Object o){
		if(o instanceof BasicPropSubForm)
			return ((BasicPropSubForm)o)._end_xval();
		throw new FormulaException(-728,
				"Illegal SubForm._end_xval object:" + o.getClass().getName());
	}
	public double _end_yval(){
		if(execMgr!=null && execMgr.getOperator().hasFormCopy){
			RectPoint rec = execMgr.getOperator().getFormCopySubfRect(name);
			if( rec != null ) return rec.getBottom();
		}
		return y2;
	}
	public double _end_yval(Object o){
		if(o instanceof BasicPropSubForm)
			return ((BasicPropSubForm)o)._end_yval();
		throw new FormulaException(-728,
				"Illegal SubForm._end_yval object:" +o.getClass().getName());
	}
	
	public double _start_xval(){
		if(execMgr!=null && execMgr.getOperator().hasFormCopy){
			RectPoint rec = execMgr.getOperator().getFormCopySubfRect(name);
			if( rec != null ) return rec.getLeft();
			
		}
		return x1;
	}
	public double _start_xval(Object o){
		if(o instanceof BasicPropSubForm)
			return ((BasicPropSubForm)o)._start_xval();
		throw new FormulaException(-728,
				"Illegal SubForm._start_xval object:" + o.getClass().getName());
	}
	public double _start_yval(){
		if(execMgr!=null && execMgr.getOperator().hasFormCopy){
			RectPoint rec = execMgr.getOperator().getFormCopySubfRect(name);
			if( rec != null ) return rec.getTop();
		}
		return y1;
	}
	public double _start_yval(Object o){
		if(o instanceof BasicPropSubForm)
			return ((BasicPropSubForm)o)._start_yval();
		throw new FormulaException(-728,
				"Illegal SubForm._start_yval object:" + o.getClass().getName());
	}
	/**
	 * Sets the frame stroke colour for every page. It uses the same sequence as
	 * _stroke_page_color, with pos 0 meaning all pages.
	 */
	public void _stroke_color(int val) {
		String cmd = execMgr.getCurCmd();
		if (!checker.isValidColorIndex(val, !frmCompatible, frmComvertible))
			throw new FormulaException(
					-728, "Illegal stroke_color index:" + Integer.toString(val));

		int max_paint_cnt = execMgr.getOperator().getTuzuriCnt();
		SubForm cur = identifyCurrentSubForm();
		BasicPropBox box = ((BasicPropSubForm) cur.original).framebox;

		StrokeStyle style = null;
		// Under "EOSF" the call returns early when val already equals each of the first
		// getTuzuriCnt() colour indexes. Otherwise it resets the current record number to -1
		// before it stores the change.
		if (cmd != null && cmd.equals("EOSF")) {
			boolean changed = false;
			for (int i = 0; i < max_paint_cnt; i++) {
				if (val != cur.original.colorIndexes[i]) {
					changed = true;
					break;
				}
			}
			if (!changed) {
				return;
			}
			execMgr.setCurRecNo(-1);
		}

		// Both flags are raised before the store and cleared again if the store fails, so a failed
		// call does not leave this object marked as changed. Store errors surface as -756.
		bConcernFrame = true;
		this.bFormulaChanged = true;
		try {
			this.identifyCurrentSubFormPut(val, 0, style, box);
		} catch (Exception e) {
			bConcernFrame = false;
			this.bFormulaChanged = false;
			throw new FormulaException(
					-756, e);
		}

		// Under "EOFR" the colour is also applied at once to the form's PageColorSubForm. Failures
		// there surface as -755.
		if (cmd != null && cmd.equals("EOFR")) {
			try {
				XmlFormInfo xFormInfo = (XmlFormInfo) execMgr.getCurForm();

				applyFrameStrokeColorChange(this.name, -1, xFormInfo.PageColorSubForm, val,
						0);
			} catch (Exception e) {
				throw new FormulaException(
						-755, e);
			}

		}

	}

	public void _stroke_page_color(int val, int pos) {
		String cmd = execMgr.getCurCmd();

		if (!checker.isValidColorIndex(val, !frmCompatible, frmComvertible))
			throw new FormulaException(
					-728, "Illegal stroke_color index:" + Integer.toString(val));

		int max_paint_cnt = execMgr.getOperator().getTuzuriCnt();
		// pos is 1-based and must be from 1 to getTuzuriCnt(). With a count of 3, pos 3 is
		// accepted and compared against colorIndexes[2].
		if (pos <= 0 || pos > max_paint_cnt)
			throw new FormulaException(
					-728, "Illegal stroke_page_color page:" + String.valueOf(pos));

		SubForm cur = identifyCurrentSubForm();
		BasicPropBox box = ((BasicPropSubForm) cur.original).framebox;
		StrokeStyle style = null;

		if (cmd != null && cmd.equals("EOSF")) {

			// Only the colour of the requested page is compared, not the colours of all pages.
			if (val == cur.original.colorIndexes[pos - 1]) {
				return;
			}

			execMgr.setCurRecNo(-1);
		}

		bConcernFrame = true;
		this.bFormulaChanged = true;
		try {
			this.identifyCurrentSubFormPut(val, pos, style, box);
		} catch (Exception e) {
			bConcernFrame = false;
			this.bFormulaChanged = false;
			throw new FormulaException(
					-756, e);
		}

		if (cmd != null && cmd.equals("EOFR")) {
			try {
				XmlFormInfo xFormInfo = (XmlFormInfo) execMgr.getCurForm();
				applyFrameStrokeColorChange(this.name, -1, xFormInfo.PageColorSubForm, val,
						pos);

			} catch (Exception e) {
				throw new FormulaException(
						-755, e);
			}

		}

	}

	public void _stroke_style(Object o) {
		String cmd = execMgr.getCurCmd();
		// The referenced style is resolved first, so an invalid reference fails before any state
		// is touched.
		Object ref = confirmRefItem(o);

		StrokeStyle style = null;
		try {
			style = getFrameStrokeStyle(this.name, ref);
		} catch (FormulaException e) {
			throw e;
		}
		SubForm cur = identifyCurrentSubForm();
		BasicPropBox box = ((BasicPropSubForm) cur.original).framebox;
		if (cmd != null && cmd.equals("EOSF")) {
			try {
				// An equal style ends the call under "EOSF". Any exception raised by this
				// comparison is logged, and the call returns without applying the style.
				if (box.getStrokeStyle().equals(style)) {
					return;
				}
			} catch (Exception e) {
				if (execMgr != null)
					execMgr.outLog("***** Exception occured. (_stroke_style.equals) describe=[{0}]", 1,
							new Object[]{AttrFormulaManager.outException(e)});
				return;
			}

			execMgr.setCurRecNo(-1);
		}
		bConcernFrame = true;
		this.bFormulaChanged = true;

		// A null index with pos -1 makes the store leave the colour indexes alone and change only
		// the stroke style.
		Integer index = null;

		BasicPropBox cur2;
		try {
			cur2 = this.identifyCurrentSubFormPut(index, -1, style, box);
		} catch (Exception e) {
			bConcernFrame = false;
			this.bFormulaChanged = false;
			throw new FormulaException(
					-756, e);
		}

		if (cmd != null && cmd.equals("EOFR")) {
			try {
				// Under "EOFR" the returned box cur2 is applied through setFrameStyle, using the
				// subform's current rectangle.
				RectPoint rec = execMgr.getOperator().getSubFormRect(cur);
				this.setFrameStyle(this.name,0,cur,rec,cur2);
			} catch (Exception e) {
				throw new FormulaException(
						-755, e);
			}
		}
	}

	/**
	 * _attr does nothing, and _attrval always returns null for any name.
	 */
	public void _attr(String name, String value) {
	}

	public String _attrval(String name) {
		return null;
	}

	/**
	 * Finds the current SubForm by name, then looks up a pending property set for the form-copy
	 * index. That set's frame box is adopted only if its clone is flagged as formula-changed. If
	 * there is no pending set and the copy index is above 0, cur.original is replaced by a clone
	 * of its org. Exceptions after the initial lookup are logged, and cur is still returned.
	 */
	private SubForm identifyCurrentSubForm() {
		XmlFormInfo xFormInfo = (XmlFormInfo) execMgr.getCurForm();
		SubForm cur = (SubForm) execMgr.getOperator().findCurrent(name);
		try {
			int copyIdx = xFormInfo.nFormCopyIdx;
			BasicPropSubForm target = (BasicPropSubForm) execMgr.getInvoker()
					.identifyCurrent(name,
							Integer.valueOf(copyIdx));
			if (target != null) {
				BasicPropBox ptext = (BasicPropBox) target.framebox.getClone();
				if (ptext.bFormulaChanged) {
					((BasicPropSubForm) cur.original).colorIndexes = ptext.colorIndexes;
					((BasicPropSubForm) cur.original).framebox = ptext;
				}
			} else if( copyIdx > 0){
				cur.original = (BasicPropSubForm)cur.original.org.getClone();
			}

		} catch (Exception e) {
			if (execMgr != null)
				execMgr.outLog("***** Exception occured. (identifyCurrentSubForm) describe=[{0}]", 1,
						new Object[]{AttrFormulaManager.outException(e)});
		}
		return cur;
	}


	/**
	 * 
	 * paintcountで保持すると、次回からは指定した値でpaintするようになる。
	 * 
	 * @param index
	 *            設定ＩＤＸ　あるいはnull
	 * @param pos
	 *            ＩＤＸ使用するpagerange IDX値は-1時 未使用
	 * @param style
	 *            ストロークスタイル、null時未使用
	 * @param cur
	 *            編集対象
	 */
	private BasicPropBox identifyCurrentSubFormPut(Integer index, int pos,
			StrokeStyle style, BasicPropBox cur) {
		// The edits go into clones of this object and of the given box, so neither the box nor the
		// shared framebox reference is changed in place.
		XmlFormInfo xFormInfo = (XmlFormInfo) execMgr.getCurForm();
		AttrOperator operator = execMgr.getOperator();
		BasicPropBox resBox = null;
		BasicPropSubForm target = (BasicPropSubForm)this.getClone();
		BasicPropBox other = (BasicPropBox) cur.getClone();
		int[] retColors = null;
		// A positive pos edits one page of this object's colour indexes. Otherwise
		// copyColorIndexes(index) builds the indexes from the index alone.
		if (index != null){
			if(pos > 0)
				retColors = operator.copyColorIndexes(this.colorIndexes,index.intValue(),pos);
			else
				retColors = operator.copyColorIndexes(index.intValue());
		}
		if (retColors != null){
			other.colorIndexes = retColors;
			resBox = other; 
		}

		// resBox stays null unless colours or a style were actually applied. In that case the
		// caller gets null back.
		if (style != null) {
			other.setStrokeStyle(style);
			resBox = other;

		}
		
		// The box is always flagged here, and identifyCurrentSubForm tests this flag on a stored
		// frame box before adopting it.
		other.bFormulaChanged = true;
		target.framebox = other;
		// The edited clone is put into getRstCurrents under the key that decideCurrentKey derives
		// from the current form-copy index.
		execMgr.getRstCurrents().put(execMgr.decideCurrentKey(xFormInfo.nFormCopyIdx), target);
		
		return resBox;
	}

	/**
	 * The name, direction, linkName and sub-properties are added to the element built by the
	 * superclass.
	 */
	protected MetaXMLElement getMetaDataEx(MetaXMLElement mxmlProp) {
		MetaXMLElement mxmlDetail = super.getMetaDataEx(mxmlProp);

		mxmlDetail.addName(name);
		mxmlDetail.addAttribute("direction", Integer.toString(direction));

		mxmlDetail.addAttribute("linkName", linkName);

		mxmlDetail.addSubProps(subProperties);

		return mxmlDetail;
	}

}
