// Stand-in for the Rapid library: only the members this project calls.
package edu.ntua.isci.common.lp;

/**
 * An argument of an atom.
 */
public interface Term {
}
