// Stand-in for the Rapid library: its query rewriting, handed on to Graal's backward chaining.
package edu.ntua.isci.qa;

import com.raldevia.utils.collections.ListUtils;

import edu.ntua.isci.common.lp.Clause;

import java.util.Collection;
import java.util.List;

import logic.program.GraalOntologyDealer;
import logic.program.JFactOntologyDealer;

public class Rewriter {

	/**
	 * Rewrites the query clause against the clauses of the program into a union of conjunctive
	 * queries with the query's head atom.
	 */
	public static List<Clause> rewrite(Clause query, Collection<Clause> program) {
		List<logic.core.Rule> rules = ListUtils.transform(program, JFactOntologyDealer::toRule);
		return ListUtils.transform(GraalOntologyDealer.rewriteWithGraal(JFactOntologyDealer.toRule(query), rules),
				JFactOntologyDealer::toClause);
	}
}
