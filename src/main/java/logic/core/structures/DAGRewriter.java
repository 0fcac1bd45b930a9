/*
 * Abstract rewriter with a rule list visible in the package; its term rewrite returns null.
 */
package logic.core.structures;

import java.util.List;

import logic.core.Rule;
import logic.core.Term;

public abstract class DAGRewriter extends Rewriter {
	List<Rule> rules;

	@Override
	public Term rewrite(Term t, List<Rule> rules) {
		return null;
	}


}
