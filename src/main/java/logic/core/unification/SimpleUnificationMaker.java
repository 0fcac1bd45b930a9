/*
 * Performs the variable step of ordinary unification with an occurs check, recursing through
 * Term.unify when the variable is already bound; a flag chooses whether frozen variables act as
 * constants or as ordinary variables.
 */
package logic.core.unification;

import logic.core.Substitution;
import logic.core.Term;
import logic.core.UnificationMaker;
import logic.core.Variable;

public class SimpleUnificationMaker implements UnificationMaker {

    private boolean defreeze = false;

    /**
     * With defreeze true, checkFrozen returns false for every variable.
     */
    public SimpleUnificationMaker(boolean defreeze){
        this.defreeze = defreeze;
    }

    public SimpleUnificationMaker(){
    }

    @Override
    public boolean makeUnification(Variable v, Term other, Substitution unifier) {
        // prefer binding the other term when it is a non-frozen variable
        if (other instanceof Variable && !checkFrozen((Variable) other)) {
            Variable otherVar = (Variable) other;
            other = v;
            v = otherVar;
        }
        // A frozen variable acts as a constant and unifies only with a term equal to it.
        if (checkFrozen(v)) {
            if (v.equals(other))
                return checkFrozen((Variable) other);
            else
                return false;
        }
        // Occurs check: binding X to f(X) would need an infinite term, so it fails.
        boolean res = other.findSubterm(v);
        if (!res) {
            if (unifier.contains(v)) {
                Term t2 = unifier.get(v);
                // When v is already bound, its value must equal or unify with other, and that
                // unification may add further bindings to the same unifier.
                if(!t2.equals(other) && !t2.unify(other, unifier, this))
                    return false;
                return true;
            } else {
                unifier.add(v, other);
            }
        }
        return !res;
    }

    private boolean checkFrozen(Variable v) {
        if(!defreeze) {
            if (v.isFrozen())
                return true;
        }
        return false;
    }

    @Override
    public boolean makeRightUnification(Term left, Variable right, Substitution unifier) {
        return makeUnification(right, left, unifier);
    }

}
