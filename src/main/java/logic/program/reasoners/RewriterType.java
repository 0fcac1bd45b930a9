/*
 * Chooses a rewriter implementation by name: DAG builds a CompactPRewriter and UCQ a
 * PieceUCQRewriter, each given the rules first and the queries second.
 */
package logic.program.reasoners;

import java.util.Collection;
import java.util.List;

import logic.core.Rule;
import logic.core.structures.CompactPRewriter;

public enum RewriterType {
	DAG {
		@Override
		public GeneralRewriter buildRewriter(Collection<Rule> q, List<Rule> rules) {
			return new CompactPRewriter(rules, q);
		}
	},
	UCQ {
		@Override
		public GeneralRewriter buildRewriter(Collection<Rule> q, List<Rule> rules) {
			return new PieceUCQRewriter(rules, q);
		}
	};

	/**
	 * Default: no rewriter.
	 */
	public GeneralRewriter buildRewriter(Rule q, List<Rule> rules) {
		// Neither constant overrides the single-query form, so both return this null.
		return null;
	}

	/**
	 * Default: no rewriter.
	 */
	public GeneralRewriter buildRewriter(Collection<Rule> q, List<Rule> rules) {
		return null;
	}
	
}
