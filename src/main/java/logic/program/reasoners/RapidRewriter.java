/*
 * Holds the setup of a rewriter over rules and queries. build prepares rules and queries against a
 * Context, resets the counters and the timer, and wires a fresh ContainmentChecker to the
 * rewriting listeners. execute returns the inherited UCQ field as it stands, and the pairwise
 * rewrite throws, so results come only from whatever UCQ already holds. Helpers format rule sets
 * and report counts and elapsed time through the logger and the progress listeners.
 */
package logic.program.reasoners;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import logic.core.Rule;
import logic.program.Context;
import logic.utils.RewritingListeners;
import logic.utils.Utils;

import ui.Progress;
import ui.ProgressListeners;

public class RapidRewriter extends GeneralRewriter {

	private static final Logger LOGGER = Logger.getLogger(RapidRewriter.class.getName());

	private Queue<Rule> toExpand;

	private int totalToExpand;
	private int expanded;
	private int interval;
	private int iteration;
	private long time;

	private ContainmentChecker checker;

	public RapidRewriter() {
		queries = new ArrayList<Rule>();
		toExpand = new LinkedList<>();
	}

	public RapidRewriter(List<Rule> rules, Rule... queries) {
		this(rules, Arrays.asList(queries));
	}

	public RapidRewriter(List<Rule> rules, List<Rule> queries) {
		listeners = new RewritingListeners(getClass().getName());
		progressListeners = new ProgressListeners(getClass().getName());
		// setRules removes null entries from the passed list in place, so the caller's list
		// changes too.
		setRules(rules);
		this.queries = queries;
		this.toExpand = new LinkedList<Rule>();
	}

	public void setRules(List<Rule> rules) {
		if (rules != null) {
			rules.removeIf(r -> r == null);
		}
		this.rules = rules;
	}

	@Override
	public void build(Context c) {
		// Rules given up front are built against the context; otherwise every rule the context
		// holds is taken as it comes, without a build call.
		if (rules != null) {
			for (Rule rule : rules) {
				rule.build(c);
			}
		} else {
			setRules(c.getAllRules());
		}
		for (Rule rule : queries) {
			rule.build(c);
		}
		// The timer and counters start here, so stats logged later measure from the last build.
		this.time = System.currentTimeMillis();
		this.iteration = 0;
		this.interval = 20;
		this.totalToExpand = 0;
		this.expanded = 0;
		getProgressListeners().updateProgress(new Progress());
		checker = new ContainmentChecker();
		checker.getListeners().addListener(listeners);
	}

	@Override
	public Object execute(Context c) {
		return UCQ;
	}

	/**
	 * Count the number of rules with only original atoms in the body. This is the
	 * number of rules in the UCQ
	 */
	private int computeSize() {
		// Counts the UCQ rules whose every body atom is original.
		return ListUtils.allthat(UCQ, x -> ListUtils.allof(x.getBody(), y -> y.isOriginal())).size();
	}

	private void logSomeInfo(TreeSet<Rule> all_rules) {
		if (LOGGER.isLoggable(Level.FINE)) {
			String msg = getRulesString(all_rules);
			LOGGER.fine("===All Rules===\n" + msg);
		}
		// Stats need INFO logging; below that level the progress listeners get no final update
		// from here.
		if (LOGGER.isLoggable(Level.INFO)) {
			long timeSpent = System.currentTimeMillis() - this.time;
			getProgressListeners().updateProgress(new Progress(timeSpent, expanded, totalToExpand, true));
			int size = computeSize();
			String msg = "DONE all_rules [" + size + "]\n" + "iterations ["
					+ iteration + "]\n" + "time [" + Utils.getTimeFormat(timeSpent)
					+ "]\n";
			LOGGER.info("=== STATS ===\n" + msg);
			logStats (timeSpent, size);
		}
	}

	private void reportRewriting(Rule erule, Rule rule, TreeSet<Rule> new_rules) {
		this.listeners.rewrote(erule, rule, new_rules);
	}

	private String getRulesString(TreeSet<Rule> all_rules) {
		String msg = "";
		msg += "++++++++++++++++++++++++++\n";
		for (Rule rule : all_rules) {
			// Builds the listing by string concatenation, one rule per line between two rows of
			// plus signs.
			msg += rule + "\n";
		}
		msg += "++++++++++++++++++++++++++\n";
		return msg;
	}

	@Override
	public List<Rule> rewrite(Rule r1, Rule r2, Context c) {
		throw new RuntimeException("not supported");
	}
}
