/*
 * Orders collections lexicographically. Elements at the same position are compared in iteration
 * order, and the first nonzero result decides. When every shared position is equal, the shorter
 * collection sorts first. Without an element comparator, the elements must be Comparable.
 */
package logic.utils;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class CollectionComparator<T> implements Comparator<Collection<T>>{
	private Comparator<T> elementsComparator;
	public CollectionComparator() {
		elementsComparator = null;
	}
	public CollectionComparator(Comparator<T> elementsComparator) {
		this.elementsComparator = elementsComparator;
	}
	@Override
	public int compare(Collection<T> first, Collection<T> second) {
		//zip both to compare elements of the same position
		Iterator<T> firstIterator = first.iterator();
		Iterator<T> secondIterator = second.iterator();
		for (; firstIterator.hasNext() && secondIterator.hasNext();) {
			T firstItem=firstIterator.next();
			T secondItem=secondIterator.next();
			int comp=compareElements(firstItem,secondItem);
			if (comp!=0) {
				return comp;
			}
		}
		// For [1,2] against [1,2,3], both shared positions are equal, so the result is 2-3 = -1.
		return first.size()-second.size();
	}
	@SuppressWarnings("unchecked")
	int compareElements(Object first, Object second) {
		// With no comparator, the cast throws ClassCastException for an element that is not
		// Comparable.
		return elementsComparator==null?((Comparable)first).compareTo(second):elementsComparator.compare((T)first, (T)second);
	}

}
