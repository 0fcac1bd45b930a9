package logic.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * get never returns null; for an absent key it gives a new, unstored list, so changing that list
 * does not change the map.
 */
public class ListsHash<K,T> extends HashMap<K,List<T>> {
	@Override
	public List<T> get(Object key) {
		List<T> l = super.get(key);
		if (l==null){
			l = new ArrayList<>();
		}
		return l;
	}
	public void add(K key,T value){
		List<T> l = get(key);
		// a fresh list from get must be stored, otherwise the value is lost
		if (!containsKey(key)){
			put(key, l);
		}
		l.add(value);
	}
}
