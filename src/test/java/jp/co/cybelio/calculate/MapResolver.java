/*
 * Supplies canned external data to the calculator under test. Field lookups look in vars first and
 * then in items. resolveExternalField turns a known name into its kind: "item", "string" or
 * "number". Each method-data request is appended to calls as text, and resolveExternalMethod
 * answers from methodsKnown alone.
 */
package jp.co.cybelio.calculate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test resolver: variables (Double → "number", String → "string"), items ("item"), and
 * attribute methods that succeed and return the item "SELF"; each method call is recorded.
 */
public class MapResolver implements ExternalDataResolver {

	public final Map<String, Object> vars = new HashMap<String, Object>();
	public final Map<String, Object> items = new HashMap<String, Object>();
	public final List<String> calls = new ArrayList<String>();
	public boolean methodsKnown = true;

	public Object getExternalFieldData(String cmd, Operand[] args) {
		// A key in vars wins even when it maps to null, so an item of the same name is then never
		// reached.
		return vars.containsKey(cmd) ? vars.get(cmd) : items.get(cmd);
	}

	public Object getExternalMethodData(String cmd, Operand[] args, String returnType) {
		StringBuilder sb = new StringBuilder(cmd).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i > 0 ? "," : "").append(args[i].stringValue());
		}
		// Each request is logged in a form like "f(1,x)", built from every argument's
		// stringValue() joined by commas.
		calls.add(sb.append(')').toString());
		// The result is "SELF" only when returnType is the text "null"; any other returnType gives
		// null.
		return "null".equals(returnType) ? "SELF" : null;
	}

	public Object resolveExternalField(String cmd, Operand[] args) {
		Object v = vars.containsKey(cmd) ? vars.get(cmd) : items.get(cmd);
		// A name in neither map, or mapped to null in the map that is looked up, has no kind.
		if (v == null) {
			return null;
		}
		// A name only in items is "item". Otherwise a String value is "string" and every other
		// non-null value, not only Double, is "number".
		return items.containsKey(cmd) && !vars.containsKey(cmd) ? "item" : v instanceof String ? "string" : "number";
	}

	public boolean resolveExternalMethod(String cmd, Operand[] args, String returnType) {
		return methodsKnown;
	}

	public Object findItem(String name) {
		return items.get(name);
	}

	public Object findCurrent(String name) {
		// Gives a text built from the name, not the stored item, and only when the item key
		// exists.
		return items.containsKey(name) ? "current of " + name : null;
	}
}
