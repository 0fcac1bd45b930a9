// Stand-in for the Rapid library: only the members this project calls.
package edu.ntua.isci.common.lp;

/**
 * A variable, named without the leading '?'.
 */
public class Variable implements Term {
	private final String name;

	public Variable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
