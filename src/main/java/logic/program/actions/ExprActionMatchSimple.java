package logic.program.actions;

import logic.core.Term;

/**
 * t1 ~ t2: matches two terms.
 */
public class ExprActionMatchSimple extends UnifyMatchAction {

	public ExprActionMatchSimple(Term t1, Term t2) {
		// No previous step, so solving starts from an empty substitution.
		super(null, t1, t2, false);
	}
}
