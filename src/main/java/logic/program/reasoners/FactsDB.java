/*
 * Abstract store of facts that answers conjunctive queries. Subclasses store facts and match a
 * single atom; the conjunctive findSolution hands the atoms and this store to
 * SolutionsIteratorAC0. processRule drives both from rules, adding fact heads and printing each
 * solution of a query body.
 */
package logic.program.reasoners;

import java.util.Collection;
import java.util.List;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Substitution;
import logic.core.unification.SolutionsIteratorAC0;

public abstract class FactsDB extends Reasoner {
    public abstract boolean addFact(FTerm fact);
    public abstract Iterable<Substitution> findSolution(FTerm fact) ;

    /**
     * Goes through the varargs overload, so a subclass override of that overload is the one used.
     */
    public Iterable<Substitution> findSolution(Collection<FTerm> facts) {
        return findSolution(facts.toArray(new FTerm[0]));
    }
    public  Iterable<Substitution> findSolution(FTerm ... facts){
        return new SolutionsIteratorAC0(facts, this);
    }

    public abstract List<FTerm> getList(FTerm fact);

    @Override
    public void processRule(Rule r) {
        switch (r.getType()){
            case FACT:
                for (FTerm atom : r.getHead()) {
                    addFact(atom);
                }
                break;
            case QUERY:
                Iterable<Substitution> sol = findSolution(r.getBody());
                for (Substitution substitution : sol) {
                    System.out.println("Solution " + substitution);
                }
                break;
            default:
                break;
        }


    }

}
