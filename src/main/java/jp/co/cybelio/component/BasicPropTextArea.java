/*
 * Describes a deprecated text area given by origin, size and text. These values are mirrored into
 * the inherited corner coordinates x1..y2 and the text field. maintainConsistency derives the
 * mirrored values, and initializeOtherItems calls it. Translate and magnify update both sets.
 * Named attributes are parsed in setSpecificItem, which keeps the corners in step.
 */
package jp.co.cybelio.component;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *  テキストエリア指定
 *
 */
@Deprecated
public class BasicPropTextArea
	extends BasicPropTextFrame {

	public static final String cvsid = "$Revision: 8.1 $";

	public double x;

	public double y;

	public double width;

	public double height;

	public String strText = null;

	public BasicPropTextArea() {
		commonPage = false;
		layerNumber = 31;
	}

	@Override
	public void maintainConsistency(){
		// The far corner is origin plus size. For example, x=10 and width=50 give x1=10 and x2=60.
		text= strText;
		x1 = x;
		y1 = y;
		 x2 = x + width;
		 y2 = y + height;
	}

	@Override
	public void initializeOtherItems() {
		maintainConsistency();
	}

	@Override
	public String toString() {
		return "TextArea";
	}

	public void translate( double hturn,double vturn ){
		super.translate(hturn, vturn);
		this.x += hturn;
		this.y += vturn;
	}

	public String getName() {
		return "TextArea";
	}

	public void copyProperties( AbstractBasicProperties source ){
		BasicPropTextArea s = (BasicPropTextArea)source;
		this.name = s.name;
		this.x = s.x;
		this.y = s.y;
		this.width = s.width;
		this.height = s.height;
		this.strText = s.strText;
		this.writeEach = s.writeEach;
		// editInfo is copied into a new list, so later edits to either object's list do not affect
		// the other.
		this.editInfo = new ArrayList<String>(Arrays.asList(s.editInfo.toArray(new String[s.editInfo.size()])));
		this.writeOutline = s.writeOutline;
		this.paintColor = s.paintColor;
		super.copyProperties(source);
	}

	public void magnify(double xbase, double ybase, double hrate, double vrate) {
		super.magnify(xbase, ybase, hrate, vrate);
		x = (x - xbase) * hrate + xbase;
		y = (y - ybase) * vrate + ybase;
		width = width * hrate;
		height = height * vrate;
	}
	
	protected boolean setSpecificItem( String name , String value) throws IllegalAccessException {
		boolean isSet = false;

		//派生クラスで同じものを定義している場合があるので、マッチしたらtrue
		//とする。ただし、IllegalAccessExceptionは上位に
		if( !isSet ){
			if( name.equals("x")){
				this.x1 = this.x = Double.parseDouble(value);
				isSet = true;
			}else
			if( name.equals("y") ){
				this.y1 = this.y = Double.parseDouble(value);
				isSet = true;
			}else
			if( name.equals("stText")){
				this.strText = value;
				text = value;
				isSet = true;
			}else
			if( name.equals("height")){
				this.height = Double.parseDouble(value);
				// The height is added to the current y1, so setting "y" after "height" moves y1
				// but leaves y2 at its old value.
				this.y2 = this.y1 + this.height;
				isSet = true;
			}else
			if( name.equals("width")){
				this.width = Double.parseDouble(value);
				this.x2 = this.x1 + this.width;
				isSet = true;
			}else
			{
				// Names not matched here are passed to the superclass, whose result is returned.
				isSet = super.setSpecificItem(name, value);
			}
		}

		
		return isSet;
	}
}
