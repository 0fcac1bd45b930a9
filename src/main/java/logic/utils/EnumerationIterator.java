/*
 * Adapts an Iterator to the Enumeration interface by forwarding each call, so it consumes the
 * wrapped iterator and shares its position with any other user of it.
 */
package logic.utils;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Presenta un Iterator como Enumeration.
 */
public class EnumerationIterator<T> implements Enumeration<T> {

	private Iterator<T> iterator;

	public EnumerationIterator(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	@Override
	public boolean hasMoreElements() {
		return iterator.hasNext();
	}

	@Override
	public T nextElement() {
		return iterator.next();
	}
}
