/*
 * Disjunction node whose sub-terms are alternative atoms for one bag. add refuses an atom that
 * passes the containment check against any disjunct already present, so the disjunction does not
 * gain redundant atoms. rewrite records each plain atom in the context's symbol/arity table and
 * descends into nested special terms.
 */
package logic.core.structures;

import java.util.Collection;
import java.util.List;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Term;
import logic.program.reasoners.ContainmentChecker;
import logic.utils.SafeListIterator;

public class OrSpecialTerm extends SpecialTerm {
	public static String LABEL = "or";

	protected OrSpecialTerm(List<Term> subTerms) {
		super(LABEL, subTerms);
	}

	protected OrSpecialTerm(Term... subTerms) {
		super(LABEL, subTerms);
	}

	@Override
	public void rewrite(List<Rule> rules, ComapactPContext context) {
		SafeListIterator<?> iterator = new SafeListIterator<>(getSubTerms());

		while (iterator.hasNext()) {
			Term object = (Term) iterator.next();
			if (object instanceof SpecialTerm) {
				SpecialTerm st = (SpecialTerm) object;
				st.rewrite(rules, context);
			} else {
				context.trackAtom((FTerm) object);
				simpleRewriteAtom(object, rules);
			}

		}
	}

	private void simpleRewriteAtom(Term object, List<Rule> rules) {
	}

	public void addAll(Collection<? extends FTerm> list) {
		for (FTerm term : list) {
			add(term);
		}
	}

	@Override
	public boolean add(FTerm other) {
		// skip the atom if an existing disjunct already contains it
		Rule r = new Rule(other);
		for (Term t : getSubTerms()) {
			ContainmentChecker c = new ContainmentChecker();
			if (c.containmentCheck(r, new Rule((FTerm) t)))
				return false;
		}

		return super.add(other);
	}
}
