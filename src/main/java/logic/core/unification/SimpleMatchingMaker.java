/*
 * Matches terms one way: only variables on the right side get bound, so a left variable is matched
 * only by a right variable, and an already bound right variable must equal the left term exactly.
 */
package logic.core.unification;

import logic.core.Substitution;
import logic.core.Term;
import logic.core.UnificationMaker;
import logic.core.Variable;

public class SimpleMatchingMaker implements UnificationMaker {

    @Override
    public boolean makeUnification(Variable v, Term other, Substitution unifier) {
        if(other instanceof Variable)
            return makeRightUnification(v, (Variable)other, unifier);
        return false;
    }

    @Override
    public boolean makeRightUnification(Term left, Variable right, Substitution unifier) {
        // A right variable occurring inside the left term is rejected.
        boolean res = left.findSubterm(right);
        if(!res){
            if(unifier.contains(right)){
                Term t2 = unifier.get(right);
                return t2.equals(left);
            }
            else
                unifier.add(right, left);
        }
        return !res;
    }

}
