/*
 * Sorts components into three linked lists by kind code (text, rectangle, line) and hands out
 * position-based iterators over them.
 */
package jp.co.cybelio.ODFFormHandler.component;

import java.util.LinkedList;
import java.util.List;

public class ComponentList {

	public static final transient int TEXT_COMP = 0 ;
	public static final transient int RECT_COMP = 1;
	public static final transient int LINE_COMP = 2;
	
	private List textComponentList;
	private List rectComponentList;
	private List lineComponentList;
	
	public ComponentList(){
		textComponentList = new LinkedList();
		rectComponentList = new LinkedList();
		lineComponentList = new LinkedList();
	}
	
	public void add(int comp_type,Object comp){
		switch(comp_type){
		case TEXT_COMP:
			this.textComponentList.add(comp);
			break;
		// This branch and the LINE_COMP one add to their own lists.
		case RECT_COMP:
			this.rectComponentList.add(comp);
			break;
		case LINE_COMP:
			this.lineComponentList.add(comp);
			break;
		// Unknown kind codes are dropped without error.
		default:
			break;
		}
	}
	
	/**
	 * Each call makes a new iterator over the live list, which sees only the list's size at that
	 * moment; unknown codes return null.
	 */
	public AbstractComponentIterator getIterator(int comp_type){
		switch(comp_type){
		case TEXT_COMP:
			return new ComponentIteratorNeo(textComponentList);
		case RECT_COMP:
			return new ComponentIteratorNeo(rectComponentList);
		case LINE_COMP:
			return new ComponentIteratorNeo(lineComponentList);
		default:
			return null;
		}
	}
}
