package logic.program.actions;

import logic.core.Rule;
import logic.program.Context;
import logic.program.ExprAction;
import logic.program.reasoners.ContainmentChecker;

/**
 * r1 <= r2 ? : checks whether the first rule is contained in the second (the second maps into the
 * first by a homomorphism), prints the answer and returns it.
 */
public class Containment implements ExprAction {
	private final Rule r1, r2;

	public Containment(Rule r1, Rule r2) {
		this.r1 = r1;
		this.r2 = r2;
	}

	@Override
	public void build(Context c) {
	}

	@Override
	public Object execute(Context c) {
		// A new checker for each run.
		boolean contained = new ContainmentChecker().containmentCheck(r1, r2);
		System.out.println(r1 + " <= " + r2 + " ? " + contained);
		return contained;
	}
}
