/*
 * Fans out rewriting-tree events over terms and rules to every registered listener, acting itself
 * as a single ITreeListener. Root additions and removals are forwarded unconditionally. A rewrite
 * is logged to standard output with the source name and forwarded only when ListUtils.hasInfo
 * accepts its resulting sub-terms.
 */
package logic.utils;

import com.raldevia.utils.collections.ListUtils;

import java.util.Collection;

import logic.core.Rule;
import logic.core.Term;

public class RewritingListeners extends Listeners<ITreeListener<Term, Rule>> implements ITreeListener<Term, Rule> {

    
    
    public RewritingListeners(String source) {
        super(source);
    }

    @Override
    public void addRoots(Collection<? extends Term> roots) {
        for (ITreeListener<Term, Rule> l : listeners) {
            l.addRoots(roots);
        }
    }

    @Override
    public void removed(Term node) {
        for (ITreeListener<Term, Rule> l : listeners) {
            l.removed(node);
        }        
    }

    @Override
    public void rewrote(Term node, Rule used, Collection<? extends Term> subNodes) {
        // A rewrite whose sub-terms fail this test is neither printed nor passed on.
        if (ListUtils.hasInfo(subNodes)) {
            System.out.println(source+" rewrited "+node+" with "+used+" into "+subNodes.toString());
            for (ITreeListener<Term, Rule> l : listeners) {
                l.rewrote(node, used, subNodes);
            }        
        }
    }


}
