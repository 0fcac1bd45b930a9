// Stand-in for the Rapid library: only the members this project calls.
package edu.ntua.isci.common.lp;

/**
 * A predicate name; its arity is the number of terms of the atoms that use it.
 */
public class Predicate {
	private final String name;

	public Predicate(String name, int arity) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
