package logic.utils;

/**
 * Par de valores del mismo tipo.
 */
public class Pair<T> extends FreePair<T, T> {

	/**
	 * Inherits the ordering, equality and hashing of FreePair, so a Pair equals a FreePair holding
	 * the same values.
	 */
	public Pair(T first, T second) {
		super(first, second);
	}
}
