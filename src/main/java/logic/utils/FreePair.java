package logic.utils;

import java.util.Objects;

/**
 * Par de valores de tipos libres. Se ordena por el primero y luego por el segundo, que deben ser
 * Comparable cuando el par se guarda en colecciones ordenadas.
 */
public class FreePair<A, B> implements Comparable<FreePair<A, B>> {

	/**
	 * The fields are public and mutable. Changing a pair held in a hashed or sorted collection
	 * makes it unreachable there.
	 */
	public A first;
	public B second;

	public FreePair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public int compareTo(FreePair<A, B> o) {
		// A value that is not Comparable throws ClassCastException, and a null first value throws
		// NullPointerException.
		int res = ((Comparable) first).compareTo(o.first);
		return res != 0 ? res : ((Comparable) second).compareTo(o.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FreePair)) {
			return false;
		}
		FreePair<?, ?> other = (FreePair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
