/*
 * An edge toward a destination node, with or without a label. Edges are ordered first by
 * destination and then by label, and an unlabelled edge sorts before any labelled one.
 */
package logic.utils;

import java.util.Objects;

/**
 * Arista hacia el nodo destiny, con una etiqueta opcional. Se ordena por destino y luego por
 * etiqueta.
 */
public class EdgeTo<T> implements Comparable<EdgeTo<T>> {

	private String label;
	private T destiny;

	public EdgeTo(T destiny) {
		this(null, destiny);
	}

	public EdgeTo(String label, T destiny) {
		this.label = label;
		this.destiny = destiny;
	}

	public T getDestiny() {
		return destiny;
	}

	public String getLabel() {
		return label;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public int compareTo(EdgeTo<T> o) {
		// The destination must be Comparable, since the raw cast fails at runtime otherwise.
		int res = ((Comparable) destiny).compareTo(o.destiny);
		if (res != 0) {
			return res;
		}
		// Null labels sort first: an unlabelled edge comes before a labelled edge to the same
		// node, and two unlabelled edges compare as equal.
		return label == null ? (o.label == null ? 0 : -1) : (o.label == null ? 1 : label.compareTo(o.label));
	}

	@Override
	public int hashCode() {
		return Objects.hash(label, destiny);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof EdgeTo && Objects.equals(label, ((EdgeTo<?>) obj).label)
				&& Objects.equals(destiny, ((EdgeTo<?>) obj).destiny);
	}

	@Override
	public String toString() {
		// An unlabelled edge to 3 prints as " --> 3", and one labelled r prints as " -r-> 3".
		return " -" + (label == null ? "" : label) + "-> " + destiny;
	}
}
