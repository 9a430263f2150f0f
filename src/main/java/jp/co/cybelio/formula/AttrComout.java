/*
 * Holds one parsed COMOUT attribute: type, item name, repeat index, ordered function arguments,
 * optional parent name and record number.
 */
package jp.co.cybelio.formula;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttrComout {
	String type;
	String itemName;
	int rpIdx;
	Map<String, List<AttrComoutArgData>> functions =
		new LinkedHashMap<String, List<AttrComoutArgData>>();
	
	/* nullである場合あり */
	String parentName;
	Integer recNo;
}
