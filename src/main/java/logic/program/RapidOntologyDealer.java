package logic.program;

import com.raldevia.utils.collections.ListUtils;

import edu.ntua.isci.qa.Rewriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logic.core.Rule;
import logic.program.reasoners.ContainmentChecker;

/**
 * Rewrites the queries against the ontology's rules with the Rapid library, converting rules and
 * queries to its clauses and the rewritings back.
 */
public class RapidOntologyDealer extends IOntologyRewriter {
	private List<Rule> queries;
	private List<Rule> ucq = new ArrayList<>();

	public RapidOntologyDealer() {
		reader = new OntologyRulesReader();
	}

	/**
	 * Reads the ontology into rules with one-atom heads; the ABox name is unused here.
	 */
	@Override
	public void load(String ontologyPath, String aboxname) {
		// Heads are split into one atom each. The auxiliary atoms this brings in are the ones
		// answer drops from the rewritings.
		reader.setOneAtomHeadRule(true);
		// The ABox name is never passed to the reader.
		reader.load(ontologyPath, null);
		setRules(reader.getRules());
	}

	@Override
	public void loadQueries(String qpath) {
		queries = parseQueries(qpath);
		// The queries are registered as the listeners' roots before any of them is answered.
		getRewritingListeners().addRoots(queries);
	}

	/**
	 * Rewrites each query on its own; the UCQ keeps the rewritings of all of them.
	 */
	@Override
	public void answer() {
		List<Rule> all = new ArrayList<>();
		// queries must be loaded first. answer(Collection) replaces ucq, so each query's result is
		// gathered right after its call.
		for (Rule q : queries) {
			answer(Arrays.asList(q));
			all.addAll(ucq);
		}
		// No containment check runs across queries, so a rewriting of one query may subsume
		// another query's and both are kept.
		ucq = all;
	}

	@Override
	public void answer(int queryIndex) {
		answer(Arrays.asList(queries.get(queryIndex)));
	}

	/**
	 * Rewrites each query against the rules that have a head (constraints and the reader's null
	 * entries are left out); the rewritings of all of them, without subsumed ones, make the new
	 * UCQ. The rewritings of a headless query lose the "_answer" head that toClause gives it, and
	 * the rewritings with the auxiliary atoms of split heads are dropped, as in PieceUCQRewriter.
	 */
	@Override
	public void answer(Collection<Rule> q) {
		// Filtered again on every call, so rules added in between are used.
		List<Rule> rules = ListUtils.allthat(getRules(), r -> r != null && !r.getHead().isEmpty());
		Set<String> aux = new HashSet<>();
		// The symbols of non-original head atoms mark the auxiliary predicates.
		rules.forEach(r -> r.getHead().forEach(h -> { if (!h.isOriginal()) aux.add(h.getSymbol()); }));
		ucq = new ArrayList<>();
		for (Rule query : q) {
			List<Rule> rewritings = rewrite(query, rules);
			rewritings.removeIf(r -> ListUtils.anyof(r.getBody(), a -> aux.contains(a.getSymbol())));
			if (query.getHead().isEmpty())
				rewritings.forEach(r -> r.getHead().clear());
			getRewritingListeners().rewrote(query, null, rewritings);
			// Each query's rewritings are merged into the same ucq through the checker.
			new ContainmentChecker().addRules(ucq, rewritings, new Context());
		}
	}

	/**
	 * Rewrites one query into a UCQ.
	 */
	protected List<Rule> rewrite(Rule query, List<Rule> rules) {
		// Query and rules go through JFactOntologyDealer's clause conversion, and the results come
		// back as rules.
		return ListUtils.transform(Rewriter.rewrite(JFactOntologyDealer.toClause(query),
				ListUtils.transform(rules, JFactOntologyDealer::toClause)), JFactOntologyDealer::toRule);
	}

	@Override
	public void linkConstraints(String cpath) {
	}

	@Override
	public List<Rule> getRewritings() {
		return ucq;
	}

	@Override
	public void setAnswersPath(String path) {
	}
}
