package logic.program.actions;

import logic.core.Substitution;
import logic.core.Term;
import logic.core.unification.SimpleUnificationMaker;
import logic.program.Context;
import logic.program.ExprAction;

/**
 * A chain t1 op t2 op ... op tn, op being = (unify) or ~ (match): each step unifies, or matches,
 * two neighbouring terms under one substitution. Executing it prints that substitution, or that
 * there is none, and returns it (null for none).
 */
public abstract class UnifyMatchAction implements ExprAction {
	final UnifyMatchAction previous;
	final Term left, right;
	final boolean unify;

	UnifyMatchAction(UnifyMatchAction previous, Term left, Term right, boolean unify) {
		this.previous = previous;
		this.left = left;
		this.right = right;
		this.unify = unify;
	}

	/**
	 * @return the substitution of the whole chain, or null if a step fails
	 */
	public Substitution solve() {
		// Solves from the first step on, one substitution passed along so each step sees the
		// earlier bindings. Each call builds a new one.
		Substitution s = previous == null ? new Substitution() : previous.solve();
		// A failed earlier step makes the whole chain fail.
		if (s == null)
			return null;
		// Each unification step gets a new SimpleUnificationMaker.
		boolean ok = unify ? left.unify(right, s, new SimpleUnificationMaker()) : left.match(right, s);
		return ok ? s : null;
	}

	@Override
	public void build(Context c) {
	}

	@Override
	public Object execute(Context c) {
		Substitution s = solve();
		System.out.println(this + " : " + (s == null ? "no substitution" : s));
		return s;
	}

	@Override
	public String toString() {
		// The previous step already prints up to its right term, which is this step's left, so
		// each term appears once: "a = b ~ c".
		return (previous == null ? left : previous) + (unify ? " = " : " ~ ") + right;
	}
}
