/*
 * Lazily yields, for each fact in a collection that unifies with one pattern, the substitution
 * found, using the supplied unification maker.
 */
package logic.core.unification;

import java.util.Iterator;

import logic.core.FTerm;
import logic.core.Substitution;
import logic.core.UnificationMaker;

public class SolutionsIterable implements Iterable<Substitution>{

    private FTerm fact;
    private Iterable<FTerm> facts;
    private Substitution substitution;
    private UnificationMaker umaker;

    private class SolutionsIteratorInternal implements Iterator<Substitution> {

        private Iterator<FTerm> iterator;

        public SolutionsIteratorInternal() {
            this.iterator = facts.iterator();
        }

        @Override
        public boolean hasNext() {
            // hasNext advances the fact iterator and leaves the match in the shared field, so it
            // must be called once before each next; the field sits on the enclosing object, so
            // iterators from one iterable share it.
            while (iterator.hasNext()) {
                // A fresh substitution per candidate keeps bindings from a failed attempt out of
                // the next one.
                substitution = new Substitution();
                FTerm t = iterator.next();
                if (t.unify(fact, substitution, umaker))
                    return true;
            }
            return false;
        }

        @Override
        public Substitution next() {
            return substitution;
        }
    }

    public SolutionsIterable(FTerm fact, Iterable<FTerm> facts, UnificationMaker umaker){
        this.umaker = umaker;
        this.fact = fact;
        this.facts = facts;
    }

    @Override
    public Iterator<Substitution> iterator() {
        return new SolutionsIteratorInternal();
    }
}
