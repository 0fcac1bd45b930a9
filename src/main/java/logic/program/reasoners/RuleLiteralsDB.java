/*
 * Presents one rule as a fact store that cannot be added to. The constructor builds a single
 * literal list: each frozen head literal is wrapped in an _ANSWER term, and the frozen body
 * literals follow. Queries hand that list and the stored UnificationMaker to SolutionsIterable.
 */
package logic.program.reasoners;

import java.util.ArrayList;
import java.util.List;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Substitution;
import logic.core.UnificationMaker;
import logic.core.unification.SolutionsIterable;

public class RuleLiteralsDB extends FactsDB {

	private Rule rule;
	private UnificationMaker umaker;
	private List<FTerm> literals;

	public RuleLiteralsDB(Rule rule, UnificationMaker umaker) {
		super();
		this.rule = rule;
		this.umaker = umaker;
		literals = new ArrayList<>();
		for (FTerm fTerm : rule.getHead()) {
			// Head literals go inside an _ANSWER term built on the frozen head, while body
			// literals are added frozen and unwrapped.
			literals.add(new FTerm("_ANSWER", fTerm.freeze()));
		}
		for (FTerm fTerm : rule.getBody()) {
			literals.add((FTerm) fTerm.freeze());
		}
	}

	@Override
	public boolean addFact(FTerm fact) {
		// Nothing is stored, so the literal list stays exactly as the constructor built it.
		return false;
	}

	@Override
	public Iterable<Substitution> findSolution(FTerm fact) {
		return new SolutionsIterable(fact, literals, umaker);
	}

	/**
	 * Gives the query rule the same head/body shape as the stored list, though unfrozen, and
	 * passes it to the inherited findSolution overload that takes a list.
	 */
	public Iterable<Substitution> findRuleSolution(Rule rule) {
		ArrayList<FTerm> l = new ArrayList<FTerm>();
		for (FTerm fTerm : rule.getHead()) {
			l.add(new FTerm("_ANSWER", fTerm));
		}
		l.addAll(rule.getBody());
		return findSolution(l);
	}

	@Override
	public List<FTerm> getList(FTerm fTerm) {
		return null;
	}
}
