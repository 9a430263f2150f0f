/*
 * Keeps each value both under its key and in insertion order, so add and clear update the map and
 * the list together.
 */
package jp.co.cybelio.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * キーでも追加順の位置でも引ける配列.
 */
public class HashedArray {
	private final Map<Object, Object> map = new HashMap<Object, Object>();
	private final List<Object> values = new ArrayList<Object>();

	/** 値を末尾に追加し、キーでも引けるようにする. */
	public void add(Object key, Object value) {
		// Adding an existing key replaces its map entry yet appends again, so size counts adds.
		map.put(key, value);
		values.add(value);
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public Object get(int index) {
		return values.get(index);
	}

	public int size() {
		return values.size();
	}

	public void clear() {
		map.clear();
		values.clear();
	}
}
