/*
 * Rewrites each query into a union of conjunctive queries with Graal's PureRewriter, in place of
 * the Rapid call of the parent dealer, whose answer(Collection) calls rewrite once per query.
 * Rules and queries are turned into Graal atoms before rewriting, and each rewritten query is
 * turned back into a Rule. Variables cross over by name without their leading '?', which toTerm
 * adds back.
 */
package logic.program;

import com.raldevia.utils.collections.ListUtils;

import fr.lirmm.graphik.graal.api.core.Atom;
import fr.lirmm.graphik.graal.api.core.ConjunctiveQuery;
import fr.lirmm.graphik.graal.api.core.Predicate;
import fr.lirmm.graphik.graal.api.factory.TermFactory;
import fr.lirmm.graphik.graal.backward_chaining.pure.PureRewriter;
import fr.lirmm.graphik.graal.core.DefaultAtom;
import fr.lirmm.graphik.graal.core.atomset.LinkedListAtomSet;
import fr.lirmm.graphik.graal.core.factory.DefaultConjunctiveQueryFactory;
import fr.lirmm.graphik.graal.core.factory.DefaultRuleFactory;
import fr.lirmm.graphik.graal.core.term.DefaultTermFactory;
import fr.lirmm.graphik.util.stream.CloseableIteratorWithoutException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Term;
import logic.core.Variable;

/**
 * Rewrites the queries against the ontology's rules with Graal's backward chaining.
 */
public class GraalOntologyDealer extends RapidOntologyDealer {

	/**
	 * Only the rewriting step changes; the dropping of auxiliary atoms, the clearing of heads and
	 * the subsumption check stay in RapidOntologyDealer.answer.
	 */
	@Override
	protected List<Rule> rewrite(Rule query, List<Rule> rules) {
		return rewriteWithGraal(query, rules);
	}

	/**
	 * Rewrites the query into a UCQ with PureRewriter. The head atom's terms are the answer
	 * terms; each rewriting gets the query's head symbol over its answer terms, or no head when
	 * the query has none.
	 */
	public static List<Rule> rewriteWithGraal(Rule query, Collection<Rule> rules) {
		// A headless query gives no answer terms, so each of its rewritings is boolean.
		FTerm head = query.getHead().isEmpty() ? null : query.getHeadAtom();
		List<fr.lirmm.graphik.graal.api.core.Rule> grules = ListUtils.transform(rules,
				r -> DefaultRuleFactory.instance().create(toGraal(r.getBody()), toGraal(r.getHead())));
		// The answer terms are the converted arguments of the head atom, so a constant in the head
		// stays a constant answer term.
		ConjunctiveQuery cq = DefaultConjunctiveQueryFactory.instance().create(
				new LinkedListAtomSet(toGraal(query.getBody())),
				head == null ? Collections.emptyList() : toGraal(head).getTerms());

		List<Rule> res = new ArrayList<>();
		CloseableIteratorWithoutException<ConjunctiveQuery> it = new PureRewriter().execute(cq, grules);
		while (it.hasNext()) {
			ConjunctiveQuery r = it.next();
			Rule rule = new Rule();
			// The head reuses the query's head symbol over the rewriting's answer variables, in
			// Graal's order.
			if (head != null)
				rule.addToHead(new FTerm(head.getSymbol(), ListUtils.transform(r.getAnswerVariables(), GraalOntologyDealer::toTerm)));
			for (CloseableIteratorWithoutException<Atom> atoms = r.iterator(); atoms.hasNext();) {
				Atom a = atoms.next();
				// The text of the predicate identifier becomes the atom's symbol.
				rule.addToBody(new FTerm(a.getPredicate().getIdentifier().toString(), ListUtils.transform(a.getTerms(), GraalOntologyDealer::toTerm)));
			}
			res.add(rule);
		}
		return res;
	}

	private static Atom[] toGraal(Collection<FTerm> atoms) {
		return ListUtils.transform(atoms, GraalOntologyDealer::toGraal).toArray(new Atom[0]);
	}

	/**
	 * Variables keep their clean name; an FTerm argument is a constant.
	 */
	private static Atom toGraal(FTerm atom) {
		TermFactory f = DefaultTermFactory.instance();
		// Each predicate carries its arity, so p/1 and p/2 stay distinct. Any argument that is not
		// a Variable is cast to FTerm and becomes a constant named by its symbol alone.
		return new DefaultAtom(new Predicate(atom.getSymbol(), atom.getArity()),
				ListUtils.transform(atom.getSubTerms(), t -> t instanceof Variable ? f.createVariable(((Variable) t).getCleanName())
						: f.createConstant(((FTerm) t).getSymbol())));
	}

	private static Term toTerm(fr.lirmm.graphik.graal.api.core.Term t) {
		// A Graal variable labelled x comes back as Variable "?x", whose clean name is x again.
		return t.isVariable() ? new Variable("?" + t.getLabel()) : new FTerm(t.getLabel());
	}
}
