/*
 * Static helpers over Iterables: equality membership tests, predicate quantifiers, filtering,
 * mapping, joining into strings, null-skipping list building, and list difference.
 */
package logic.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public class ListUtilsOld {
	/**
	 * Iterates source once for each candidate, so source must be iterable more than once. The cost
	 * is the product of both sizes, and empty candidates give false.
	 */
	public static boolean containsAny(Iterable source, Iterable candidates){
		for (Object candidate : candidates) {
			for (Object t : source) {
				if (t.equals(candidate))
					return true;
			}
		}
		return false;
	}
	public static boolean containsNone(Iterable source, Iterable candidates){
		return !containsAny(source,candidates);
	}
	
	/**
	 * Defined as "no item fails", so an empty iterable gives true.
	 */
	public static <T> boolean allof(Iterable<T> items, Function<T,Boolean> condition){
		return !anyof(items,t->!condition.apply(t));
	}
	public static <T> List<T> allthat(Iterable<T> items, Function<T,Boolean> condition){
		List<T> res = new ArrayList<>();
		for (T item : items) {
			if (condition.apply(item))
				res.add(item);			
		}
		return res;
	}
	/**
	 * Returns false for both null and empty collections.
	 */
	public static <T> boolean hasInfo(Collection<T> list){
		return list!=null && !list.isEmpty();
	}

	public static <T> boolean anyof(Iterable<T> items, Function<T,Boolean> condition){
		for (T t : items) {
			if (condition.apply(t))
				return true;
		}
		return false;
	}
	public static <T,R> List<R> transform(Iterable<? extends T> objects, Function<T,R> function){
		List<R> res = new ArrayList<>();
		for (T t : objects) {
			res.add(function.apply(t));
		}
		return res;
	}
	public static String toParenthesisString(Iterable list){
		return "("+toString(list,", ")+")";
	}
	/**
	 * ["a","b","c"] with ", " gives "a, b, c", and an empty list gives "".
	 */
	public static String toString(Iterable list, String sep){
		StringBuilder res = new StringBuilder();
		Iterator iterator = list.iterator();
		if (iterator.hasNext()){
			res.append(iterator.next().toString());
		}
		while (iterator.hasNext()){
			res.append(sep+iterator.next().toString());
		}
		return res.toString();
	}
	@SafeVarargs
	public static <T> List<T> asList(T...values) {
		ArrayList<T> list = new ArrayList<T>();
		for (T t : values) {
			if (t != null)
				list.add(t);
		}
		return list;

	}
	/**
	 * Keeps the order and duplicates of items. Each lookup in the excluded List is linear.
	 */
	public static <T> List<T> difference(Collection<T> items, List<T> excluded) {
		List<T> res = new ArrayList<T>();
		for (T t : items) {
			if (!excluded.contains(t))
				res.add(t);
		}
		return res;
	}

}
