/*
 * Abstract contract: rewrite a term with a list of rules into a term.
 */
package logic.core.structures;

import java.util.List;

import logic.core.Rule;
import logic.core.Term;

public abstract class Rewriter {
	public abstract Term rewrite(Term t, List<Rule> rules);
}
