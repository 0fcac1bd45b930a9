/*
 * Represents one candidate unification of atoms: the current term, the substitution that produced
 * it, how many atoms it covers and the bag index recorded for each. A tag starts from one atom and
 * its bag, and addAtom derives a new tag instead of changing the existing one, so a stored tag
 * stays usable as the base for further extensions.
 */
package logic.core.structures;

import java.util.ArrayList;
import java.util.List;

import logic.core.FTerm;
import logic.core.Substitution;
import logic.core.UnificationMaker;
import logic.core.unification.SimpleUnificationMaker;
import logic.utils.Tree;

class UnificationTag {
	FTerm term;
	/**
	 * Starts at 1, and addAtom sets it to one more than the source tag, so for tags built from a
	 * term it matches the size of unifiedBags.
	 */
	int unifiedAtoms;
	boolean rewritten;
	private Substitution unifier;
	private UnificationMaker umaker;
	private List<Integer> unifiedBags;
	private Tree<Integer> tail;

	public UnificationTag() {
		unifier = new Substitution();
		// Passing true turns off frozen checks, so frozen variables are bound like ordinary ones.
		umaker = new SimpleUnificationMaker(true);
		unifiedAtoms = 1;
		rewritten = false;
		unifiedBags = new ArrayList<>();
	}

	@Override
	public String toString() {
		return "UnificationTag [" + System.lineSeparator() + "term=" + term
				+ System.lineSeparator() + ", unifiedAtoms=" + unifiedAtoms
				+ System.lineSeparator() + ", unifier=" + unifier
				+ System.lineSeparator() + ", unifiedBags=" + unifiedBags
				+ System.lineSeparator() + "]";
	}

	public void addUnifiedBag(int index) {
		unifiedBags.add(index);
	}

	public Tree<Integer> getTail() {
		return tail;
	}

	public void setTail(Tree<Integer> tail) {
		this.tail = tail;
	}

	/**
	 * Only tags that cover two or more atoms and have not yet been marked by tagRewritten need
	 * rewriting.
	 */
	public boolean toRewrite() {
		if (!rewritten && unifiedAtoms > 1)
			return true;
		return false;
	}

	public FTerm getTerm() {
		return term;
	}

	public void tagRewritten() {
		rewritten = true;
	}

	public UnificationTag(FTerm term, Integer bag) {
		this();
		this.term = term;
		unifiedBags.add(bag);
	}

	public boolean unify(FTerm newAtom) {
		Substitution u = new Substitution();
		if (term.unify(newAtom, u, umaker))
			return true;
		return false;
	}

	public UnificationTag addAtom(FTerm newAtom, Integer bag) {
		// A copy of the stored unifier makes the new atom agree with earlier bindings while
		// leaving this tag's own unifier untouched.
		Substitution u = new Substitution(unifier);
		if (term.unify(newAtom, u, umaker)) {
			UnificationTag res = new UnificationTag();
			res.term = (FTerm) term.apply(u);
			res.rewritten = false;
			res.unifiedAtoms = unifiedAtoms + 1;
			res.unifier = u;
			res.unifiedBags = new ArrayList<>(unifiedBags);
			res.unifiedBags.add(bag);
			return res;
		}
		return null;
	}

	public List<Integer> getUnifiedBags() {
		return unifiedBags;
	}

	public Substitution getSubstitution() {
		return unifier;
	}

}
