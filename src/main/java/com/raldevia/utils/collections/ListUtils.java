package com.raldevia.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ListUtils {

	/**
	 * Returns true on the first container element equal to any item; empty items or empty
	 * container gives false, and a null container element throws on equals.
	 */
	public static boolean containsAny (Iterable<?> container, Iterable<?> items) {
		for (Object item : items) {
			for (Object containerItem : container) {
				if (containerItem.equals(item)) return true;
			}
		}
		return false;
	}
	
	/**
	 * Every item must equal some container element; empty items gives true, since duplicates in
	 * items are each checked, not counted.
	 */
	public static boolean containsAll (Iterable<?> container, Iterable<?> items) {
		for (Object item : items) {
			boolean found = false;
			for (Object containerItem : container) {
				if (containerItem.equals(item)) {
					found = true;
					break;
				}
			}
			if (!found) return false;
		}
		return true;
	}

	/**
	 * Checks if the 'container' contains none of the elements of 'items'
	 * @param container
	 * @param items
	 * @return if containing none is the case
	 */
	public static boolean containsNone(Iterable<?> container, Iterable<?> items) {
		return !containsAny(container, items);
	}

	/**
	 * Check that all items satisfy the condition.
	 * @param items
	 * @param condition
	 * @return if the condition is satisfied
	 */
	public static <T> boolean allof(Iterable<? extends T> items, Predicate<T> condition) {
		// All hold exactly when none fails, so an empty items gives true.
		return !anyof(items, (t) -> {return !condition.test(t);});
	}
	
	public static <T> ArrayList<T> allthat (Iterable<? extends T> items, Predicate<T> condition) {
		ArrayList<T> res = new ArrayList<>();
		for (T t : items) {
			if (condition.test(t)) {
				res.add(t);
			}
		}
		return res;
	}

	/**
	 * Check if the list is not null and contains any element
	 * @param list
	 * @return
	 */
	public static boolean hasInfo(Collection<?> list) {
		return list != null && !list.isEmpty();
	}

	/**
	 * There is at least 1 element satisfying the condition
	 * @param items
	 * @param condition
	 * @return
	 */
	public static <T> boolean anyof(Iterable<? extends T> items, Predicate<T> condition) {
		for (T t : items) {
			if (condition.test(t)) {
				return true;
			}
		}
		return false;
	}

	public static <T, R> ArrayList<R> transform (Iterable<? extends T> objects, Function<T, R> function) {
		ArrayList<R> res = new ArrayList<>();
		for (T t : objects) {
			res.add(function.apply(t));
		}
		return res;
	}

	/**
	 * Wraps the separator-joined text in parentheses, e.g. 1, 2 gives "(1, 2)".
	 */
	public static String listToString(Iterable<?> list) {
		StringBuilder res = new StringBuilder();
		res.append("(").append(listToString(list, ", ")).append(")");
		return res.toString();
	}

	/**
	 * The first element is written without a separator so n elements get n-1 separators; a null
	 * element throws on toString.
	 */
	public static String listToString(Iterable<?> list, String separator) {
		StringBuilder res = new StringBuilder();
		Iterator<?> iterator = list.iterator();
		if (iterator.hasNext()) {
			res.append(iterator.next().toString());
		}
		while(iterator.hasNext()) {
			res.append(separator).append(iterator.next().toString());
		}
		return res.toString();
	}
	
	/**
	 * Null arguments are dropped, so the result may be shorter than elements.
	 */
	public static <T> ArrayList<T> asArrayList(T ... elements) {
		ArrayList<T> list = new ArrayList<>();
		for(T t : elements) {
			if (t!=null) {
				list.add(t);
			}
		}
		return list;
	}

	/**
	 * A null b keeps all of a; every copy of an element present in b is removed.
	 */
	public static <T> ArrayList<T> difference(Collection<? extends T> a, Collection<? extends T> b) {
		ArrayList<T> res = new ArrayList<>();
		res.addAll(a);
		if (b != null) {
			res.removeAll(b);
		}
		return res;
	}

	/**
	 * Returns the last element of the list or null if empty.
	 * @param list
	 * @return
	 */
	public static <T> T last(List<? extends T> list) {
		if (hasInfo(list)) {
			return list.get(list.size()-1);
		} else {
			return null;
		}
	}

	/**
	 * A second iterator is taken for the value, so the first element is read fresh after the
	 * emptiness check.
	 */
	public static <T> T first(Collection<? extends T> list) {
		if (list != null && list.iterator().hasNext()) {
			return list.iterator().next();
		} else {
			return null;
		}
	}
	
	/**
	 * Keeps a's order and duplicates; an empty or null side gives an empty list.
	 */
	public static <T> List<T> intersection(Collection<? extends T> a, Collection<? extends T> b) {
		ArrayList<T> res = new ArrayList<T>();
		if (hasInfo(a) && hasInfo(b)) {
			for(T t : a) {
				if (b.contains(t)) {
					res.add(t);
				}
			}
		}
		return res;	
	}

	public static String toParenthesisString(Iterable list) {
		return "("+listToString(list, ", ")+")";
	}

	
}
