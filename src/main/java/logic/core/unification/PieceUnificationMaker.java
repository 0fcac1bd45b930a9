package logic.core.unification;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import logic.core.Rule;
import logic.core.Substitution;
import logic.core.Term;
import logic.core.UnificationMaker;
import logic.core.Variable;
import logic.core.VariableStatusTag;

public class PieceUnificationMaker implements UnificationMaker {

    private Rule rule1;
    private Rule rule2;
    private List<Variable> frontier;
    private long rule1mark;
    private static final AtomicLong MARKS = new AtomicLong();

    public PieceUnificationMaker(Rule rule1, Rule rule2)
    {
        this.rule1 = rule1;
        this.rule2 = rule2;
        // Each maker takes the next count as the mark that identifies rule1's variables, so no two
        // makers share a mark, and none takes the mark 0 that the other markings use.
        rule1mark = MARKS.incrementAndGet();
        rule1.mark(rule1mark);
        frontier = rule1.getFrontier();
    }

    @Override
    public boolean makeUnification(Variable v, Term other, Substitution unifier) {
        // prefer binding the other term when it is a non-frozen variable
        if(other instanceof Variable && !((Variable)other).isFrozen()){
            if(v.equals(other))
                return true;
            Variable otherVar = (Variable)other;
            other = v;
            v = otherVar;
        }
        if(v.isFrozen())
            return v.equals(other);
        VariableStatusTag mark = v.getRuleMark();
        // Fails on an occurs-check hit, or when v is a non-frontier variable of rule1, which must
        // not be bound.
        boolean res = other.findSubterm(v) || (mark!=null && mark.getRuleMark()==rule1mark && !mark.isFrontier());
        if(!res){
            if(unifier.contains(v)){
                Term t2 = unifier.get(v);
                // An already bound variable is resolved by unifying its current value with the
                // other term.
                return t2.unify(other, unifier, this);
            }
            else
                unifier.add(v, other);
        }
        return !res;
    }

    @Override
    public boolean makeRightUnification(Term left, Variable right, Substitution unifier) {
        return makeUnification(right, left, unifier);
    }

}
