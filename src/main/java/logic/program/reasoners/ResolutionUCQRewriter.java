/*
 * Rewrites queries against constraints by resolution and saturates the result into a union of
 * conjunctive queries. Constraints are indexed by the predicate symbol and arity of their body
 * atoms. execute seeds a queue with the queries. Each expansion step resolves the polled rule with
 * every constraint sharing a body key, passes the results through a ContainmentChecker that may
 * drop rules from the working set, and queues the survivors. Rules carry StatusInfo tags and are
 * expanded only while tagged TO_EXPAND; constraints must be set, by constructor or build, and
 * build must run before execute or expandOneStep.
 */
package logic.program.reasoners;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.RulesLabeling;
import logic.core.Substitution;
import logic.core.Variable;
import logic.core.VariableStatusTag;
import logic.core.unification.PieceUnificationMaker;
import logic.core.unification.SimpleUnificationMaker;
import logic.program.Context;
import logic.utils.Pair;
import logic.utils.RewritingListeners;
import logic.utils.SubsetIterator;
import logic.utils.Utils;

import ui.Progress;
import ui.ProgressListeners;

public class ResolutionUCQRewriter extends GeneralRewriter {

	private static final Logger LOGGER = Logger.getLogger(ResolutionUCQRewriter.class.getName());

	private Queue<Rule> toExpand;
	/**
	 * Maps each (symbol, arity) key of a constraint's body atoms to that constraint; it is filled
	 * only by setConstraints.
	 */
	ListHash<PieceKey, Rule> piecesConstraintsAtoms;

	private int totalToExpand;
	private int expanded;
	private int interval;
	private int iteration;
	private long time;

	private ContainmentChecker checker;

	public ResolutionUCQRewriter() {
		queries = new ArrayList<Rule>();
		toExpand = new LinkedList<>();
	}

	public ResolutionUCQRewriter(List<Rule> constraints, Rule... queries) {
		this(constraints, Arrays.asList(queries));
	}

	public ResolutionUCQRewriter(Collection<Rule> constraints, Collection<Rule> queries) {
		listeners = new RewritingListeners(getClass().getName());
		progressListeners = new ProgressListeners(getClass().getName());
		setConstraints(constraints);
		this.queries = queries;
		this.toExpand = new LinkedList<Rule>();
	}

	/**
	 * Gives one key per atom of the head or body, in the set's order, so two atoms with the same
	 * symbol and arity give two keys with the same contents.
	 */
	List<PieceKey> getKeys(Rule constraint, boolean head) {
		ArrayList<PieceKey> res = new ArrayList<PieceKey>();
		TreeSet<FTerm> atoms = head ? constraint.getHead() : constraint.getBody();
		for (FTerm t : atoms) {
			res.add(new PieceKey(t.getSymbol(), t.getArity()));
		}
		return res;
	}

	public void setConstraints(Collection<Rule> constraints) {
		if (constraints != null) {
			// Null entries are removed from the passed collection itself, so the caller sees the
			// change.
			constraints.removeIf(r -> r == null);
		}
		this.rules = constraints;
		// A null collection leaves the index as it was, so build can fill it later from the
		// context.
		if (constraints != null) {
			this.piecesConstraintsAtoms = new ListHash<>();
			for (Rule constraint : constraints) {
				if (constraint != null) {
					for (PieceKey k : getKeys(constraint, false)) {
						piecesConstraintsAtoms.put(k, constraint);
					}
				}
			}
		}
	}

	@Override
	public void build(Context c) {
		// With no constraints set, build keeps only the context's rules with empty heads as
		// constraints.
		if (rules == null) {
			List<Rule> allConstraints = new ArrayList<Rule>();
			c.getAllRules().forEach(r -> {
				if (r.getHead().isEmpty()) {
					allConstraints.add(r);
				}
			});
			setConstraints(allConstraints);
		}
		for (Rule q : queries) {
			q.build(c);
		}
		this.time = System.currentTimeMillis();
		this.iteration = 0;
		this.interval = 20;
		this.totalToExpand = 0;
		this.expanded = 0;
		getProgressListeners().updateProgress(new Progress());
		// Each build creates a new checker and subscribes this rewriter's rewriting listeners to
		// it.
		checker = new ContainmentChecker();
		checker.getListeners().addListener(listeners);
	}

	@Override
	public Object execute(Context c) {
		// k = 0 means rules for which hasAtMostNegative(0) holds stay in the result but are never
		// expanded.
		return saturate(c, 0);
	}

	private Object saturate(Context c, int k) {
		TreeSet<Rule> all_rules = new TreeSet<>();
		// first load queries and set them as to be expanded
		for (Rule rule : queries) {
			rule.setTag(StatusInfo.toExpand());
			// Every query enters all_rules, but only those failing the hasAtMostNegative(k) test
			// are queued.
			if (!rule.hasAtMostNegative(k)) {
				toExpand.add(rule);
			}
			all_rules.add(rule);
		}
		// Counts all queries, whether queued or not.
		totalToExpand = queries.size();
		// Breadth-first: expandOneStep appends new rules to this same queue and may prune queued
		// ones, and the loop ends when nothing remains.
		while (!toExpand.isEmpty()) {
			Rule ruleToExpand = toExpand.poll();
			this.expanded++;
			expandOneStep(c, all_rules, ruleToExpand, k);
		} // end of while
		// The UCQ follows the TreeSet's ordering of rules, not the order in which they were found.
		UCQ = new ArrayList<>(all_rules);
		logSomeInfo(all_rules);
		if (LOGGER.isLoggable(Level.FINER)) {
			getRulesString(all_rules);
			LOGGER.finer(ListUtils.listToString(UCQ, System.lineSeparator()).toString()); // print UCQ
		}
		return UCQ;
	}

	/**
	 * Count the number of rules with only original atoms in the body. This is the
	 * number of rules in the UCQ
	 */
	private int computeSize() {
		// Rules containing any atom that is not original are left out of the count.
		return ListUtils.allthat(UCQ, x -> ListUtils.allof(x.getBody(), y -> y.isOriginal())).size();
	}

	private void logSomeInfo(TreeSet<Rule> all_rules) {
		if (LOGGER.isLoggable(Level.FINE)) {
			String msg = getRulesString(all_rules);
			LOGGER.fine("===All Rules===\n" + msg);
		}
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

	/**
	 * Expands a single rule on its own. It is tagged TO_EXPAND so the step runs, and the returned
	 * set holds it plus whatever the checker keeps. New rules that qualify are still appended to
	 * the shared toExpand queue.
	 */
	public Collection<Rule> expandOneStep(Context c, Rule ruleToExpand, int k) {
		TreeSet<Rule> all_rules = new TreeSet<>();
		ruleToExpand.setTag(StatusInfo.toExpand());
		all_rules.add(ruleToExpand);
		return expandOneStep(c, all_rules, ruleToExpand, k);
	}

	/**
	 * Same as the single-rule variant, but containment is checked against a copy of other_rules,
	 * so the passed collection itself is not modified.
	 */
	public Collection<Rule> expandOneStep(Context c, Rule ruleToExpand, Collection<Rule> other_rules, int k) {
		TreeSet<Rule> all_rules = new TreeSet<>(other_rules);
		ruleToExpand.setTag(StatusInfo.toExpand());
		all_rules.add(ruleToExpand);
		return expandOneStep(c, all_rules, ruleToExpand, k);
	}

	private Collection<Rule> expandOneStep(Context c, TreeSet<Rule> all_rules, Rule ruleToExpand, int k) {
		// Rules whose tag is not TO_EXPAND come back untouched; the tag must be a StatusInfo, or
		// the cast fails.
		if (isExpandable(ruleToExpand)) {
			long itime = System.currentTimeMillis();
			if (LOGGER.isLoggable(Level.FINEST))
				LOGGER.finest("<<< Rewrite " + ruleToExpand + " >>>");
			// Retagging before rewriting keeps the rule from being expanded again if it is reached
			// once more.
			ruleToExpand.setTag(StatusInfo.expanded());
			// Only constraints with a body atom of the same symbol and arity as one of the rule's
			// body atoms are tried; the rest are skipped.
			Collection<Rule> filteredConstraints = piecesConstraintsAtoms.getAll(getKeys(ruleToExpand, false));
			for (Rule constraint : filteredConstraints) {
				if (constraint != null) {
					TreeSet<Rule> new_rules = new TreeSet<>();
					new_rules.addAll(rewrite(constraint, ruleToExpand, c));
					// The checker merges new_rules into all_rules and may drop rules from
					// all_rules, including newly made ones.
					checker.addRules(all_rules, new_rules, c);
					// handle the rules directly (before they are expanded) that are removed by the
					// new rules
					for (Iterator<Rule> iterator = toExpand.iterator(); iterator.hasNext(); ) {
						Rule r = iterator.next();
						if (!all_rules.contains(r)) {
							iterator.remove();
							totalToExpand--;
						}
					}

					// load all new rules that should be expanded
					for (Rule rule : new_rules) {
						// A new rule is queued only if it survived containment and fails the
						// hasAtMostNegative(k) test.
						if (all_rules.contains(rule) && !rule.hasAtMostNegative(k)) {
							toExpand.add(rule);
							totalToExpand++;
						}
					}
					if (!new_rules.isEmpty() && LOGGER.isLoggable(Level.FINEST)) {
						String msg = getRulesString(new_rules);
						LOGGER.finest("===Rewriting from " + constraint + " ===\n" + msg);
					}
					reportRewriting(ruleToExpand, constraint, new_rules);
				}
			}
			if (LOGGER.isLoggable(Level.FINER)) {
				String msg = getRulesString(all_rules);
				LOGGER.finer("===All Rules===\n" + msg);
			}
			iteration++;
			if (LOGGER.isLoggable(Level.FINER)) {
				// Stats are logged every interval (20) steps, or after any step that took more
				// than 5000 ms.
				if ((iteration % interval == 0) || ((System.currentTimeMillis() - itime) > 5000)) {
					long timeSpent = System.currentTimeMillis() - this.time;
					getProgressListeners().updateProgress(new Progress(timeSpent, expanded, totalToExpand));
					String msg = "all_rules [" + all_rules.size() + "]\n"
							+ "iterations [" + iteration + "]\n" + "time ["
							+ Utils.getTimeFormat(timeSpent) + "]\n";
					LOGGER.finer("=== STATS ===\n" + msg);
				}
			}
			return all_rules;
		}
		return all_rules;
	}

	private void reportRewriting(Rule erule, Rule rule, TreeSet<Rule> new_rules) {
		this.listeners.rewrote(erule, rule, new_rules);
	}

	public void label() {
		RulesLabeling lb = new RulesLabeling();
		List<String> res = lb.label(rules);
		System.out.println(res);
	}

	private boolean isExpandable(Rule erule) {
		// Example: a rule tagged by StatusInfo.toExpand() passes until expandOneStep retags it
		// with StatusInfo.expanded().
		return ((StatusInfo) erule.getTag()).getStatus().equals(RWSTATUS.TO_EXPAND);
	}

	private String getRulesString(TreeSet<Rule> all_rules) {
		String msg = "";
		msg += "++++++++++++++++++++++++++\n";
		for (Rule rule : all_rules) {
			msg += rule + "\n";
		}
		msg += "++++++++++++++++++++++++++\n";
		return msg;
	}

	@Override
	public List<Rule> rewrite(Rule constraint, Rule query, Context c) {
		ArrayList<Rule> result = new ArrayList<>();
		// try the different subsets Q' of the query body that unify with a complemented
		// constraint atom
		List<FTerm> complements = ListUtils.transform(constraint.getBody(), x -> x.clone().complement());

		SubsetIterator<FTerm> ss = new SubsetIterator<FTerm>(query.getBody()) {
			@Override
			public boolean condition(FTerm element) {
				for (FTerm h : complements) {
					if (h.unify(element, new Substitution(), new SimpleUnificationMaker())) {
						return true;
					}
				}
				return false;
			}
		};
		// The constraint is renamed through the context, complemented and marked once; each
		// solution then works on a clone of this copy.
		Rule renamed = ((Rule) constraint.rename(c)).complementThis();
		renamed.mark(0);
		for (Pair<List<FTerm>> list : ss) {
			if (LOGGER.isLoggable(Level.FINEST)) {
				LOGGER.finest("====== Trying Q'=" + list.first + " and rest=" + list.second);
			}
			ListLiteralsDB rdb = new ListLiteralsDB(renamed.getBody(), new PieceUnificationMaker(renamed, query));
			
			Iterable<Substitution> it = rdb.findSolution(list.first);
			boolean got = false;
			// Called for its side effect: before the solutions are iterated, it tags as separators
			// the Q' variables that also occur in the rest or in the head.
			getSeparator(list.first, list.second, query.getHead());
			for (Substitution solution : it) {
				if (LOGGER.isLoggable(Level.FINEST)) {
					LOGGER.finest("====== Trying " + solution);
				}
				boolean ok = true;

				if (ok) {
					got = true;
					Rule res = new Rule();
					Rule renamedRule = renamed.clone();
					res.getHead().addAll(query.getHead());
					renamedRule = (Rule) renamedRule.apply(solution);
					// Removes the images of Q', leaving only the constraint atoms that were not
					// matched.
					renamedRule.getBody().removeAll(ListUtils.transform(list.first, x -> x.apply(solution)));
					// The leftover atoms go through complementThis again before they join the
					// resolvent body.
					res.getBody().addAll(renamedRule.complementThis().getBody());
					res.getBody().addAll(list.second);
					// Applying the solution to the whole rule also rewrites the query head and the
					// untouched rest.
					res = (Rule) res.apply(solution);
					result.add(res);

				}

			}
			if (!got) {
				if (LOGGER.isLoggable(Level.FINER))
					LOGGER.finest("Error:: Cannot rewrite");
			}
		}
		return result;
	}

	/**
	 * Tags Q' variables that occur in the rest of the body or in the head as separators, and
	 * resets the tag of every other Q' variable to null. A variable that already has a tag gets
	 * its rule mark flagged instead, and one without a tag gets a SeparatorVar tag.
	 */
	private List<Variable> getSeparator(List<FTerm> first, Collection<FTerm> second, Collection<FTerm> head) {
		ArrayList<Variable> variables = new ArrayList<Variable>();
		for (FTerm t : first) {
			t.getVariables(variables);
		}
		ArrayList<Variable> separators = new ArrayList<Variable>();
		for (Variable v : variables) {
			if (contained(v, second, head)) {
				separators.add(v);
				if (v.getTag() != null) {
					v.getRuleMark().setSeparator(true);
				} else {
					v.setTag(VariableStatusTag.SeparatorVar());
				}
			} else {
				v.setTag(null);// reset status
			}
		}
		return separators;
	}

	/**
	 * True as soon as any atom in any of the given collections has v among its subterms.
	 */
	private boolean contained(Variable v, Collection<FTerm>... rest) {
		for (Collection<FTerm> list : rest) {
			for (FTerm t : list) {
				if (t.findSubterm(v)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Every call ends in a RuntimeException.
	 */
	public GeneralRewriter getRenamed(Context c) {
		new ResolutionUCQRewriter();
		throw new RuntimeException("Implement getRenamed");
	}

	/**
	 * Demo: builds one query and three constraints, runs build and execute on a fresh Context, and
	 * prints a constraint, the query and the resulting UCQ.
	 */
	public static void main(String[] args) {
		Rule q = new Rule(Arrays.asList(new FTerm("q", new Variable("X"), new Variable("Y"))),
				Arrays.asList(new FTerm("a", new Variable("X"), new Variable("Y")).complement(),
						new FTerm("ss", new Variable("H")).complement(), new FTerm("b", new Variable("X"))));

		Rule c = new Rule(new FTerm("a", new Variable("X"), new Variable("Y")), new FTerm("s", new Variable("X")));
		Rule c1 = new Rule(new FTerm("a", new Variable("Y")), new FTerm("s", new Variable("X")));
		Rule c2 = new Rule(new FTerm("a", new Variable("Y")), new FTerm("ss", new Variable("X")));

		ResolutionUCQRewriter rw = new ResolutionUCQRewriter(Arrays.asList(c, c1, c2), q);
		Context cx = new Context();
		rw.build(cx);
		rw.execute(cx);
		System.out.println(c);
		System.out.println(q);
		System.out.println(rw.getUCQ());

	}

}
