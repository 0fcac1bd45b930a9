// Stand-in for the Rapid library: only the members this project calls.
package edu.ntua.isci.common.lp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A Horn clause: one head atom implied by the conjunction of the body atoms.
 */
public class Clause {
	private final Atom head;
	private final List<Atom> body;

	public Clause(Atom head, Collection<Atom> body) {
		this.head = head;
		this.body = new ArrayList<>(body);
	}

	public Atom getHead() {
		return head;
	}

	public List<Atom> getBody() {
		return body;
	}
}
