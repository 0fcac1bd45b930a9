// Stand-in for the Rapid library: only the members this project calls.
package edu.ntua.isci.common.lp;

/**
 * A predicate applied to a tuple of terms.
 */
public class Atom {
	private final Predicate predicate;
	private final Tuple arguments;

	public Atom(Predicate predicate, Term[] terms) {
		this.predicate = predicate;
		this.arguments = new Tuple(terms);
	}

	public Predicate getPredicate() {
		return predicate;
	}

	public Tuple getArguments() {
		return arguments;
	}

	/**
	 * The arguments of an atom, in order.
	 */
	public static class Tuple {
		private final Term[] terms;

		public Tuple(Term[] terms) {
			this.terms = terms;
		}

		public Term[] getTerms() {
			return terms;
		}
	}
}
