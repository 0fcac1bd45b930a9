package logic.program.reasoners;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import logic.core.FTerm;
import logic.core.Substitution;
import logic.core.UnificationMaker;
import logic.core.unification.SolutionsIterable;

/**
 * Sirve una colección fija de literales como base de hechos, tal como RuleLiteralsDB lo hace con
 * los de una regla; los literales no se congelan.
 */
public class ListLiteralsDB extends FactsDB {

	private UnificationMaker umaker;
	private List<FTerm> literals;

	public ListLiteralsDB(Collection<FTerm> literals, UnificationMaker umaker) {
		this.umaker = umaker;
		// Copied at construction, so later changes to the given collection are not seen.
		this.literals = new ArrayList<>(literals);
	}

	@Override
	public boolean addFact(FTerm fact) {
		// The base is fixed: adding a fact does nothing and returns false.
		return false;
	}

	@Override
	public Iterable<Substitution> findSolution(FTerm fact) {
		// Each call searches the whole list.
		return new SolutionsIterable(fact, literals, umaker);
	}

	@Override
	public List<FTerm> getList(FTerm fact) {
		return null;
	}
}
