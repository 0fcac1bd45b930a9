/*
 * In-memory fact store that groups facts into lists keyed by predicate symbol and arity, e.g.
 * "p/2" for p(a,b). addFact appends to the list for its key, and single-atom findSolution matches
 * an atom against that list with the given unification maker. The conjunctive form solves through
 * SolutionsIteratorAC0 over this store.
 */
package logic.program.reasoners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.core.FTerm;
import logic.core.Substitution;
import logic.core.UnificationMaker;
import logic.core.unification.SolutionsIterable;
import logic.core.unification.SolutionsIteratorAC0;

public class HashMapFactsDB extends FactsDB {
    private HashMap<String, List<FTerm>> facts;
    private UnificationMaker umaker;

    public HashMapFactsDB(UnificationMaker umaker) {
        this.umaker = umaker;
        facts = new HashMap<>();
    }


    private String key(FTerm fact) {
        return fact.getSymbol() + "/" + fact.getArity();
    }

    /**
     * Creates and stores an empty list on a miss, so even a lookup through findSolution leaves a
     * key behind.
     */
    public List<FTerm> getOrBuildList(FTerm fact) {
        String key = key(fact);
        if (!facts.containsKey(key))
            facts.put(key, new ArrayList<FTerm>());
        return facts.get(key);
    }

    @Override
    public boolean addFact(FTerm fact) {
        List<FTerm> list = getOrBuildList(fact);
        // Duplicates are kept, and ArrayList.add always returns true.
        return list.add(fact);
    }

    @Override
    public Iterable<Substitution> findSolution(FTerm fact)  {
        return new SolutionsIterable(fact, getOrBuildList(fact), umaker);
    }

    @Override
    public Iterable<Substitution> findSolution(FTerm... facts) {
        return new SolutionsIteratorAC0(facts, this);
    }

    @Override
    public List<FTerm> getList(FTerm fTerm) {
        String key = key(fTerm);
        // Unlike getOrBuildList, a miss returns a new list that is not stored.
        if (!facts.containsKey(key))
            return new ArrayList<>();
        else
            return facts.get(key);
    }
}
