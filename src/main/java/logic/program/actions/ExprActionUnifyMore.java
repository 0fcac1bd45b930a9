package logic.program.actions;

import logic.core.Term;

/**
 * chain = t: unifies the last term of the chain with t, under the chain's substitution.
 */
public class ExprActionUnifyMore extends UnifyMatchAction {

	public ExprActionUnifyMore(UnifyMatchAction chain, Term t) {
		// The chain's right term becomes this step's left, so "a = b = c" unifies b with c under
		// the bindings from a = b.
		super(chain, chain.right, t, true);
	}
}
