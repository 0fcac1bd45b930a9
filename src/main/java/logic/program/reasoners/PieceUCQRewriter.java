package logic.program.reasoners;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import logic.core.Rule;
import logic.program.Context;
import logic.utils.Utils;

import ui.Progress;

/**
 * Rewrites the queries into a UCQ by piece unification: the queries are expanded breadth first
 * with the rules whose head shares a predicate with their body, and the UCQ is kept free of
 * subsumed queries. It is the expansion of CQs of CsaturationPieceUCQRewriter, whose rewrite and
 * label it uses, without the saturation of candidate rules.
 */
public class PieceUCQRewriter extends CsaturationPieceUCQRewriter {

	private static final Logger LOGGER = Logger.getLogger(PieceUCQRewriter.class.getName());
	private Queue<Rule> toExpand = new LinkedList<Rule>();
	private ContainmentChecker checker;
	private int totalToExpand;
	private int expanded;
	private long time;

	public PieceUCQRewriter() {
	}

	public PieceUCQRewriter(Collection<Rule> rules) {
		this(rules, new ArrayList<Rule>());
	}

	public PieceUCQRewriter(Collection<Rule> rules, Collection<Rule> queries) {
		super(rules, queries);
	}

	/**
	 * Indexes the rules by the keys of their head atoms. The queries may be set after build, since
	 * execute reads them.
	 */
	@Override
	public void build(Context c) {
		// Rules given to a constructor are kept; only when there are none are all the rules of the
		// context used.
		if (rules == null)
			setRules(c.getAllRules());
		for (Rule rule : queries) {
			rule.build(c);
		}
		// The index is rebuilt on every build, so keys of rules from an earlier build do not
		// remain.
		piecesHeads = new ListHash<PieceKey, Rule>();
		for (Rule rule : rules) {
			for (PieceKey k : getKeys(rule, true)) {
				piecesHeads.put(k, rule);
			}
		}
		// The time reported by execute is counted from here, so it covers everything after build
		// as well.
		time = System.currentTimeMillis();
		expanded = 0;
		getProgressListeners().updateProgress(new Progress());
		checker = new ContainmentChecker();
		checker.getListeners().addListener(listeners);
	}

	@Override
	public Object execute(Context c) {
		TreeSet<Rule> all_CQs = new TreeSet<Rule>(getCoverQueries());
		toExpand.clear();
		for (Rule rule : queries) {
			// Without this tag the status test in expandOneStep would skip the query.
			rule.setTag(StatusInfo.toExpand());
			all_CQs.add(rule);
			toExpand.add(rule);
		}
		totalToExpand = queries.size();
		// The queue is first in, first out, so the expansion goes breadth first; it ends only when
		// a step adds no rewriting.
		while (!toExpand.isEmpty()) {
			expanded++;
			expandOneStep(c, all_CQs, toExpand.poll());
		}
		// rewritings with auxiliary atoms are not part of the UCQ
		all_CQs.removeIf(r -> !r.isOriginal());
		UCQ = new ArrayList<Rule>(all_CQs);

		long timeSpent = System.currentTimeMillis() - time;
		getProgressListeners().updateProgress(new Progress(timeSpent, expanded, totalToExpand, true));
		LOGGER.info("=== STATS ===\nDONE all_rules [" + UCQ.size() + "]\niterations [" + expanded + "]\ntime ["
				+ Utils.getTimeFormat(timeSpent) + "]\n");
		logStats(timeSpent, UCQ.size());
		return UCQ;
	}

	/**
	 * One rewriting step of ruleToExpand among the queries other_rules.
	 * @return the queries after the step, the new rewritings included
	 */
	public Collection<Rule> expandOneStep(Context c, Rule ruleToExpand, Collection<Rule> other_rules) {
		TreeSet<Rule> all_CQs = new TreeSet<Rule>(other_rules);
		// Tagged so that the private step below expands the rule instead of skipping it.
		ruleToExpand.setTag(StatusInfo.toExpand());
		all_CQs.add(ruleToExpand);
		return expandOneStep(c, all_CQs, ruleToExpand);
	}

	private Collection<Rule> expandOneStep(Context c, TreeSet<Rule> all_CQs, Rule ruleToExpand) {
		// a query removed as subsumed after it was queued is not expanded
		if (!((StatusInfo) ruleToExpand.getTag()).getStatus().equals(RWSTATUS.TO_EXPAND))
			return all_CQs;
		// Marked before rewriting, so a copy of this rule that reaches the queue again is not
		// expanded twice.
		ruleToExpand.setTag(StatusInfo.expanded());
		if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("<<< Rewrite " + ruleToExpand + " >>>");
		// Only rules with a head key, meaning symbol and arity, equal to a key of the query are
		// tried.
		for (Rule rule : piecesHeads.getAll(getKeys(ruleToExpand, false))) {
			// The TreeSet drops rewritings that are equal after shrinking.
			TreeSet<Rule> new_rules = new TreeSet<Rule>(ListUtils.transform(rewrite(rule, ruleToExpand, c), x -> x.shrinkQuery()));
			checker.addRules(all_CQs, new_rules, c);
			// Every new rewriting is counted and queued; the status test at the top decides later
			// whether it is expanded.
			totalToExpand += new_rules.size();
			toExpand.addAll(new_rules);
			if (!new_rules.isEmpty() && LOGGER.isLoggable(Level.FINEST))
				LOGGER.finest("===Rewriting from " + rule + " ===\n" + ListUtils.listToString(new_rules, "\n"));
			listeners.rewrote(ruleToExpand, rule, new_rules);
		}
		return all_CQs;
	}
}
