/*
 * Keeps a value lookup in both directions with two TreeMaps: left to right and right to left. Keys
 * on each side need a natural ordering. AutoIncBiHashMap hands out increasing integer ids to
 * values and returns the existing id for a value it has already seen.
 */
package logic.utils;

import java.util.NavigableMap;
import java.util.TreeMap;

public class BiHashMap<K,V> {
	public static class AutoIncBiHashMap<V> extends BiHashMap<Integer, V> {
		private int cursor = 0;

		@Override
		public void put(Integer left, V right) {
			// A one-key subMap view writes through to its backing map. Each direction is filled
			// only when its key is absent, so an existing entry is never replaced.
			NavigableMap<Integer, V> map = getLeft2right().subMap(left, true, left, true);
			if (!map.containsKey(left)) {
				map.put(left, right);
			}
			NavigableMap<V, Integer> map2 = getRight2left().subMap(right, true, right, true);
			if (!map2.containsKey(right)) {
				map2.put(right, left);
			}			
		}
		/**
		 * On an empty map, put("x") gives 0 and put("y") gives 1. A second put("x") finds "x" on
		 * the right side and returns 0 without taking a new id.
		 */
		public int put(V value) {
			NavigableMap<V, Integer> map = getRight2left().subMap(value, true, value, true);
			if(map.containsKey(value)) {
				return map.get(value);
			}
			int i = nextIndex();
			put(i,value);
			return i;
		}

		/**
		 * Post-increment returns the current cursor and then advances it, so ids start at 0.
		 */
		private int nextIndex() {
			return cursor++;
		}
	}
	private NavigableMap<K,V> left2right = new TreeMap<>();
	private NavigableMap<V,K> right2left = new TreeMap<>();

	public NavigableMap<K, V> getLeft2right() {
		return left2right;
	}

	public NavigableMap<V, K> getRight2left() {
		return right2left;
	}

	public void put(K left,V right) {
		left2right.put(left,right);
		right2left.put(right,left);
	}	
	public V getRight(K left) {
		return left2right.get(left);		
	}
	public K getLeft(V right) {
		return right2left.get(right);		
	}

	public void clear() {
		left2right.clear();
		right2left.clear();
	}
	
	/**
	 * Counts only the left-to-right entries.
	 */
	public int size() {
		return left2right.size();
	}



}
