/*
 * Enumerates joint solutions of a conjunction of patterns against a FactsDB by depth-first
 * backtracking. goDeep solves the first pattern, applies that solution to the rest and recurses,
 * keeping per level the solution iterator, the patterns and the chosen substitution on three
 * parallel stacks. hasNext resumes at the deepest level that still has an alternative, and next
 * composes the chosen substitutions, so calls must alternate hasNext then next.
 */
package logic.core.unification;

import java.util.Iterator;
import java.util.Stack;

import logic.core.FTerm;
import logic.core.Substitution;
import logic.program.reasoners.FactsDB;

public class SolutionsIteratorAC0 implements Iterable<Substitution>{

    private FTerm[] facts;
    private FactsDB mapfacts;

    private class SolutionsIteratorInternal implements Iterator<Substitution> {

        private Substitution substitution;
        private Stack<Iterator<Substitution>> solutionsTrack;
        private Stack<FTerm[]> factsTrack;
        private Stack<Substitution> solTrack;
        private int[] position;
        private boolean firstTime;

        public SolutionsIteratorInternal() {
            position = new int[facts.length];
            position[0] = -1;
            solutionsTrack = new Stack<>();
            factsTrack = new Stack<>();
            solTrack = new Stack<>();
            firstTime = true;
        }

        /**
         * With pos 1 this drops the pattern just solved: [p(X), q(X,Y)] with X->a gives [q(a,Y)].
         */
        private FTerm[] apply(FTerm[] source, int pos, Substitution s){
            FTerm[] res = new FTerm[source.length-pos];
            for (int i = pos; i < source.length; i++) {
                res[i-pos] = (FTerm) source[i].apply(s);
            }
            return res;
        }

        @Override
        public boolean hasNext() {
            if(firstTime){
                // The first call searches from the initial patterns instead of backtracking.
                firstTime = false;
                return goDeep(facts);
            }

            // backtrack to the deepest level that still has an alternative solution
            FTerm[] q;
            do {
                if(solutionsTrack.empty())
                    return false;
                // Exhausted levels are popped from all three stacks together to keep them aligned.
                while (!solutionsTrack.empty() && !solutionsTrack.lastElement().hasNext()){
                    solutionsTrack.pop();
                    factsTrack.pop();
                    solTrack.pop();
                }
                if(solutionsTrack.isEmpty())
                    return false;
                Substitution sol = solutionsTrack.lastElement().next();
                // The level's previous choice is replaced by the new alternative, and the
                // remaining patterns are derived again from it.
                solTrack.pop();
                solTrack.push(sol);
                q = apply(factsTrack.lastElement(), 1, sol);
            } while (!goDeep(q));
            return true;
        }

        private boolean goDeep(FTerm[] q) {
            // No patterns left means every one was solved; the choices stay on the stacks for
            // next.
            if(q.length==0)
                return true;
            Iterator<Substitution> sol = mapfacts.findSolution(q[0]).iterator();
            while(sol.hasNext()){
                solutionsTrack.push(sol);
                factsTrack.push(q);
                Substitution next = sol.next();
                solTrack.push(next);
                if(goDeep(apply(q, 1, next)))
                    return true;
                // Dead end: undo this level's pushes before trying the iterator's next solution.
                solutionsTrack.pop();
                factsTrack.pop();
                solTrack.pop();
            }
            return false;
        }

        @Override
        public Substitution next() {
            this.substitution = new Substitution();
            // The stack iterates bottom to top, folding each level's choice into the result.
            for(Substitution s : solTrack)
                this.substitution = this.substitution.apply(s);
            return substitution;
        }
    }

    public SolutionsIteratorAC0(FTerm[] facts, FactsDB mapfacts){
        this.mapfacts = mapfacts;
        this.facts = facts;
    }

    @Override
    public Iterator<Substitution> iterator() {
        return new SolutionsIteratorInternal();
    }
}
