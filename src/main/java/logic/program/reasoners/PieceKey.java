/*
 * Identifies a predicate by symbol and arity, ordered by symbol and then by arity, so atoms with
 * the same name but a different arity get different keys in sorted or hashed indexes.
 */
package logic.program.reasoners;

import java.util.Objects;

/**
 * Clave de un átomo para indexar piezas: símbolo del predicado y aridad.
 */
public class PieceKey implements Comparable<PieceKey> {

	private String symbol;
	private int arity;

	public PieceKey(String symbol, int arity) {
		this.symbol = symbol;
		this.arity = arity;
	}

	@Override
	public int compareTo(PieceKey o) {
		int res = symbol.compareTo(o.symbol);
		return res != 0 ? res : Integer.compare(arity, o.arity);
	}

	@Override
	public int hashCode() {
		return Objects.hash(symbol, arity);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality follows compareTo, so it agrees with the hash of both fields.
		return obj instanceof PieceKey && compareTo((PieceKey) obj) == 0;
	}

	@Override
	public String toString() {
		return symbol + "/" + arity;
	}
}
