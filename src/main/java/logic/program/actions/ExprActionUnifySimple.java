package logic.program.actions;

import logic.core.Term;

/**
 * t1 = t2: unifies two terms.
 */
public class ExprActionUnifySimple extends UnifyMatchAction {

	public ExprActionUnifySimple(Term t1, Term t2) {
		// No previous step, so solving starts from an empty substitution.
		super(null, t1, t2, true);
	}
}
