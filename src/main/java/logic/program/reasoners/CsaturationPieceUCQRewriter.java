/*
 * Computes a rewriting of conjunctive queries (CQs) under a rule set by alternating two fixpoint
 * steps. build splits the rules into Horn rules, CQ-shaped constraints and the remaining candidate
 * rules, and indexes each group by predicate symbol and arity. execute then drains two queues:
 * toExpand, whose CQs are piece-rewritten by Horn rules whose heads share a key with their body
 * (rewrite), and toSaturate, whose candidate rules are resolved against constraints on their
 * negated atoms (saturate). New CQs, Horn rules and candidates feed back into the indices and
 * re-queue what they trigger, while checker.addRules merges new rules into the shared sets and
 * queued rules no longer in those sets are dropped. build must run before execute, and only rules
 * marked original are returned.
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
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.RulesLabeling;
import logic.core.Substitution;
import logic.core.Term;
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

public class CsaturationPieceUCQRewriter extends GeneralRewriter {

	private static final Logger  LOGGER = Logger.getLogger(CsaturationPieceUCQRewriter.class.getName());
	/**
	 * CQs waiting for a piece-rewriting step; filled from queries in execute and by addNewCQs and
	 * saturateOneStep, drained by execute.
	 */
	private Queue<Rule> toExpand;
	/**
	 * Candidate rules waiting to be saturated against constraints; refilled when new CQs or new
	 * candidate rules appear.
	 */
	private Queue<Rule> toSaturate;

	/**
	 * Maps the key of each body atom to the constraints containing it, so a candidate's negated
	 * atoms or a new Horn head find only constraints that can meet them.
	 */
	ListHash<PieceKey, Rule> piecesConstraintsAtoms;
	/**
	 * Maps the key of each negated body atom to the candidate rules holding it.
	 */
	ListHash<PieceKey, Rule> piecesNegated;
	/**
	 * Maps head-atom keys to Horn rules, so expansion tries only rules whose head can match some
	 * body atom.
	 */
	ListHash<PieceKey, Rule> piecesHeads;

	/**
	 * Rules that are neither CQs nor Horn rules; set by build and seeded into toSaturate by
	 * execute.
	 */
	private List<Rule> ruleCandidates;

	/**
	 * Progress counts: totalToExpand rises when a CQ is queued and falls when a queued CQ is
	 * pruned.
	 */
	private int totalToExpand;
	private int totalToSaturate;
	/**
	 * Number of rules polled from either queue.
	 */
	private int expanded;
	/**
	 * Stats are logged every interval-th step; build sets it to 20.
	 */
	private int interval;
	/**
	 * Counts steps that passed isExpandable, across both queues.
	 */
	private int iteration;

	/**
	 * Start time in milliseconds, set by build.
	 */
	private long time;
	private ContainmentChecker checker;

	
	/**
	 * Sets no rules and, unlike the other constructors, creates no listener objects here.
	 */
	public CsaturationPieceUCQRewriter() {
		queries = new ArrayList<Rule>();
		this.toExpand = new LinkedList<Rule>();
		this.toSaturate = new LinkedList<Rule>();
	}

	/**
	 * Delegates with the queries wrapped by Arrays.asList, a fixed-size list.
	 */
	public CsaturationPieceUCQRewriter(Collection<Rule> rules, Rule... queries) {
		this(rules, Arrays.asList(queries));
	}



	/**
	 * Null rules are removed through setRules; build must still be called before execute.
	 */
	public CsaturationPieceUCQRewriter(Collection<Rule> rules, Collection<Rule> queries) {
		this.listeners = new RewritingListeners(getClass().getName());
		this.progressListeners = new ProgressListeners(getClass().getName());
		setRules(rules);
		this.queries = queries;
		this.toExpand = new LinkedList<Rule>();
		this.toSaturate = new LinkedList<Rule>();		
	}

	/**
	 * Returns one key per head or body atom in the TreeSet's order; atoms sharing symbol and
	 * arity, such as p(X) and p(Y), give two equal keys.
	 */
	List<PieceKey> getKeys(Rule rule, boolean head) {
		ArrayList<PieceKey> res = new ArrayList<PieceKey>();
		TreeSet<FTerm> atoms = head?rule.getHead():rule.getBody();
		for (FTerm t : atoms) {
			res.add(new PieceKey(t.getSymbol(), t.getArity()));
		}
		return res;
	}


	/**
	 * Keys only of body atoms for which isPositive is false, the atoms saturate resolves on.
	 */
	List<PieceKey> getNegativeKeys(Rule rule) {
		ArrayList<PieceKey> res = new ArrayList<PieceKey>();
		TreeSet<FTerm> atoms = rule.getBody();
		for (FTerm t : atoms) {
			if (!t.isPositive()) res.add(new PieceKey(t.getSymbol(), t.getArity()));
		}
		return res;
	}


	/**
	 * Collects keys over all rules; the TreeSet removes duplicates, so p(X) in one rule and p(Y)
	 * in another yield a single key p/1.
	 */
	List<PieceKey> getKeys(Collection<Rule> rules, boolean head) {
		TreeSet<PieceKey> res = new TreeSet<PieceKey>();
		for (Rule rule : rules) {
			TreeSet<FTerm> atoms = head?rule.getHead():rule.getBody();
			for (FTerm t : atoms) {
				res.add(new PieceKey(t.getSymbol(), t.getArity()));
			}
		}
		return new ArrayList<PieceKey>(res);
	}


	/**
	 * Removes null entries from the caller's collection in place, then keeps that same collection
	 * rather than a copy.
	 */
	@Override
	public void setRules(Collection<Rule> rules) {
		if (rules!=null) rules.removeIf(r -> r==null);
		this.rules=rules;
	}


	/**
	 * Adds each rule under every head key; the index is created on first use and only grows, so it
	 * also receives Horn rules derived during saturation.
	 */
	private void readRulesPieces(Collection<Rule> rules) {
		if (piecesHeads==null) piecesHeads=new ListHash<PieceKey, Rule>();
		for (Rule rule : rules) {
			System.out.println("-------------Pieces for Rule "+rule);
			if (rule==null) continue;
			if (!rule.isPositive()) System.out.println("problem here");
			for (PieceKey k : getKeys(rule, true)) {
				piecesHeads.put(k, rule);
			}
		}
	}
	
	/**
	 * Indexes each constraint under all its body keys; called from build and again for every batch
	 * of new CQs in addNewCQs.
	 */
	void readConstraintPieces(Collection<Rule> cq) {
		if (piecesConstraintsAtoms==null) piecesConstraintsAtoms=new ListHash<PieceKey, Rule>();
		for (Rule constraint : cq) {
			System.out.println("-------------Pieces for Constraint "+constraint);
			if (constraint==null) continue;
			for (PieceKey k : getKeys(constraint, false)) {
				piecesConstraintsAtoms.put(k, constraint);
			}
		}
	}

	
	/**
	 * Indexes candidates under negated body keys only, so a rule with no negated atom is never
	 * triggered through this index.
	 */
	void readNegatedPieces(Collection<Rule> cq) {
		if (piecesNegated==null) piecesNegated=new ListHash<PieceKey, Rule>();
		for (Rule constraint : cq) {
			System.out.println("-------------Pieces for CR "+constraint);
			if (constraint==null) continue;
			for (PieceKey k : getNegativeKeys(constraint)) {
				piecesNegated.put(k, constraint);
			}
		}
	}

	

	/**
	 * Builds rules and queries against the context, falling back to the context's rules when none
	 * were given. Then rules is replaced by the Horn rules in query-rule form and queries by
	 * constraint forms of the CQ-shaped rules, so the queries built here are not kept. Indices are
	 * filled after the split because they read the new fields. Counters, timing and the checker
	 * are reset, so build precedes every execute.
	 */
	@Override
	public void build(Context c) {
		ruleCandidates = new ArrayList<Rule>();
		if (this.rules!=null) {
			for (Rule rule : this.rules) {
				rule.build(c);
			}
		}
		else setRules(c.getAllRules());
		for (Rule rule : queries) {
			rule.build(c);
		}
		
		ArrayList<Rule> horn = new ArrayList<Rule>();
		ArrayList<Rule> constraints = new ArrayList<Rule>();
		ArrayList<Rule> candidates = new ArrayList<Rule>();
		// Order of tests matters: a rule that is a CQ goes to constraints even if isHornRule would
		// also hold.
		for (Rule rule : rules) {
			if (rule.isCQ()) {
				constraints.add(rule.toConstraint());
			} else
				if (rule.isHornRule()) {
					horn.add(rule.toQueryRule());				
				} else {
					candidates.add(rule);
				}
		}
		this.rules=horn;
		this.queries=constraints;
		this.ruleCandidates =candidates;
		
		readConstraintPieces(queries);
		readRulesPieces(rules);
		readNegatedPieces(ruleCandidates);
		
		
		this.time = System.currentTimeMillis();
		this.iteration = 0;
		this.interval=20;
		
		this.totalToExpand=0;
		this.totalToSaturate=0;
		expanded=0;
		
		getProgressListeners().updateProgress(new Progress());
		// The checker forwards its events to this rewriter's rewriting listeners.
		checker = new ContainmentChecker();
		checker.getListeners().addListener(listeners);

	}




	/**
	 * Tags every constraint and candidate as to-expand and seeds both queues; cover queries join
	 * the CQ set but are not queued. The outer loop repeats until both queues are empty at once,
	 * because saturation can queue new CQs and expansion can queue candidates again. At the end
	 * non-original rules are dropped and the rest becomes UCQ, which is returned.
	 */
	@Override
	public Object execute(Context c) {

		TreeSet<Rule> all_UCQs = new TreeSet<Rule>();
		TreeSet<Rule> all_CR = new TreeSet<Rule>();

		for (Rule rule : queries) {
			rule.setTag(StatusInfo.toExpand());
			all_UCQs.add(rule);
			toExpand.add(rule);
		}
		
		for (Rule rule : ruleCandidates) {
			rule.setTag(StatusInfo.toExpand());
			all_CR.add(rule);
			toSaturate.add(rule);			
		}

		if (getCoverQueries()!=null) {
			for (Rule rule : getCoverQueries()) {
				all_UCQs.add(rule);
			}
		}

		// The progress total starts at the number of constraints; addNewCQs and pruning adjust it.
		this.totalToExpand = this.queries.size();
		
		while (!toExpand.isEmpty() || !toSaturate.isEmpty()) {

			while (!toExpand.isEmpty()) {
				Rule ruleToExpand = toExpand.poll();
				expanded++;
				expandOneStep(c,all_UCQs,all_CR, ruleToExpand);
			}
			
			while (!toSaturate.isEmpty()) {
				Rule ruleToSaturate = toSaturate.poll();
				expanded++;
				// k=1 is the negated-atom bound saturateOneStep uses to decide whether a new
				// candidate rule is queued again.
				saturateOneStep(c,all_UCQs,all_CR, ruleToSaturate,1);
			}
			
			logStatus(all_UCQs, all_CR);

		}
		
		
		removeTemp(all_UCQs);

		UCQ = new ArrayList<Rule>(all_UCQs);
		logSomeInfo(all_UCQs);
		logSomeInfo(rules);
		
		String msg = logStatus(all_UCQs, all_CR);

		if (LOGGER.isLoggable(Level.FINER))	LOGGER.finer(msg);

		return UCQ;
	}
	





	/**
	 * Prints the sizes of both sets and returns an empty string.
	 */
	private String logStatus(TreeSet<Rule> all_UCQs, TreeSet<Rule> all_CR) {
		String msg="";
		System.out.println("CQs "+all_UCQs.size() + " and Candidate Rules "+all_CR.size());
		return msg;
	}



	/**
	 * Counts UCQ rules whose body atoms all report isOriginal; read only for the final stats,
	 * after UCQ is set.
	 */
	private int computeSize() {
		return ListUtils.allthat(UCQ, x -> ListUtils.allof(x.getBody(), y -> y.isOriginal())).size();
	}

	/**
	 * At FINE dumps the given rules; at INFO sends a final progress event flagged done and logs
	 * size, iterations and elapsed time.
	 */
	private void logSomeInfo(Collection<Rule> all_rules) {
		if (LOGGER.isLoggable(Level.FINE)) {
			String msg=getRulesString(all_rules); 
			LOGGER.fine("===All Rules===\n" + msg);
		}
		if (LOGGER.isLoggable(Level.INFO)) {					
			long timeSpent = System.currentTimeMillis()-time;
			getProgressListeners().updateProgress(new Progress(timeSpent, expanded, totalToExpand, true));
			int size = computeSize();							
			String msg="DONE all_rules ["+size+"]\n" +  "iterations ["+iteration+"]\n" + "time ["+ Utils.getTimeFormat(timeSpent) +"]\n";
			LOGGER.info("=== STATS ===\n"+msg);
			logStats(timeSpent, size);
		}
	}



	/**
	 * Does nothing unless the rule's tag has status TO_EXPAND. Otherwise each Horn rule indexed
	 * under one of its body keys rewrites it; results are shrunk with shrinkQuery, passed to
	 * addNewCQs, and used to collect candidates whose negated keys meet their bodies. Those
	 * candidates are queued for saturation only if some new rule is original. Returns the CQ set
	 * it was given.
	 */
	private Collection<Rule> expandOneStep(Context c, TreeSet<Rule> all_CQs, TreeSet<Rule> all_CR, Rule ruleToExpand) {

		if (isExpandable(ruleToExpand)) {
			long itime = System.currentTimeMillis();
			boolean newRewritings = false;
			if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("<<< Rewrite "+ruleToExpand+" >>>");
			Collection<Rule> matchingRules = rules;
			// A body with p/2 and q/1 atoms pulls only Horn rules whose heads hold a p/2 or q/1
			// atom.
			matchingRules=piecesHeads.getAll(getKeys(ruleToExpand, false));
			TreeSet<Rule> triggeredCR = new TreeSet<Rule>();

			for (Rule rule : matchingRules) {
				if (rule==null) continue;
				TreeSet<Rule> new_rules = new TreeSet<Rule>();

				List<Rule> rewrite = rewrite(rule, ruleToExpand, c);
				new_rules.addAll(ListUtils.transform(rewrite, x -> x.shrinkQuery()));
				newRewritings = addNewCQs(c,new_rules, all_CQs, newRewritings);
				// Collected for every batch, but used only if newRewritings ends true.
				triggeredCR.addAll(piecesNegated.getAll(getKeys(new_rules, false)));

				if (!new_rules.isEmpty() && LOGGER.isLoggable(Level.FINEST)) {
					String msg=getRulesString(new_rules);
					LOGGER.finest("===Rewriting from "+rule+" ===\n" + msg);
				}
				reportRewriting(ruleToExpand, rule, new_rules);
			}

			if (newRewritings) {
				System.out.println("------------------------------========== new CQs");
				// Skips candidates already waiting, so a rule is not queued twice at once.
				toSaturate .addAll(ListUtils.allthat(triggeredCR, x -> !toSaturate.contains(x)));				
			} 
			if (LOGGER.isLoggable(Level.FINER)) {
				String msg=getRulesString(all_CQs); 
				LOGGER.finer("===All Rules===\n" + msg);
			}

			iteration++;
			if (LOGGER.isLoggable(Level.FINER)) {
				// Stats are logged at iterations 20, 40 and so on, or when this step took over
				// five seconds.
				if ((iteration % interval == 0) || (System.currentTimeMillis()-itime>5000)) {

					long timeSpent = System.currentTimeMillis()-time;
					getProgressListeners().updateProgress(new Progress(timeSpent, expanded, totalToExpand));
					String msg="all_rules ["+all_CQs.size()+"]\n" +  "iterations ["+iteration+"]\n" + "time ["+ Utils.getTimeFormat(timeSpent) +"]\n";
					LOGGER.finer("=== STATS ===\n"+msg);
				}
			}
		}

		return all_CQs;

	}
	
	
	

	/**
	 * Drops rules not marked original from the set, then removes queued CQs no longer in it and
	 * lowers the progress total for each.
	 */
	private void removeTemp(Collection<Rule> all_CQs) {
		for (Iterator<Rule> iterator = all_CQs.iterator(); iterator.hasNext();) {
			Rule rule = iterator.next();
			if (!rule.isOriginal()) iterator.remove();
		}
		for (Iterator<Rule> iterator = toExpand.iterator(); iterator.hasNext();) {
			Rule r = iterator.next();
			if (!all_CQs.contains(r)) {
				iterator.remove();
				totalToExpand--;
			}
		}
	}
	
	

	/**
	 * Merges new rules into the CQ set through the checker, then prunes toExpand of rules the
	 * merge removed. Each new rule whose tag says TO_EXPAND is queued and counted, and all new
	 * rules are indexed as constraints. Returns the incoming flag ORed with whether any new rule
	 * is original, so callers chain it across batches.
	 */
	private boolean addNewCQs(Context c,Collection<Rule> new_rules, Collection<Rule> all_CQs,
			boolean newRewritings) {
		checker.addRules(all_CQs, new_rules, c);
		for (Iterator<Rule> iterator = toExpand.iterator(); iterator.hasNext();) {
			Rule r = iterator.next();
			if (!all_CQs.contains(r)) {
				iterator.remove();
				totalToExpand--;
			}
		}
		
		Consumer<Rule> addToExpand = new Consumer<Rule>(){
			@Override
			public void accept(Rule t) {
				if (isExpandable(t)) {
					totalToExpand++;
					toExpand.add(t);
				}
			}
		};
		new_rules.forEach(addToExpand);
		
		readConstraintPieces(new_rules);				
	
		// An empty batch leaves the flag unchanged; a batch with at least one original rule sets
		// it true.
		newRewritings|=!new_rules.isEmpty() && ListUtils.anyof(new_rules,x -> x.isOriginal());
		return newRewritings;
	}

	
	/**
	 * For a candidate with status TO_EXPAND, each constraint indexed under one of its negated keys
	 * is resolved against it by saturate. Results join the candidate set through the checker and
	 * are split: those kept and beyond the bound k are queued again, CQ-shaped ones become
	 * constraints via addNewCQs, and other Horn queries become Horn rules indexed by head. After
	 * the loop, constraints meeting the new Horn heads go to toExpand and candidates meeting the
	 * new CQs go to toSaturate.
	 */
	private Collection<Rule> saturateOneStep(Context c, TreeSet<Rule> all_CQs, TreeSet<Rule> all_CR,
			Rule ruleToExpand,int k) {


		
		if (isExpandable(ruleToExpand)) {			
			long itime = System.currentTimeMillis();

			if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("<<< Rewrite "+ruleToExpand+" >>>");
			Collection<Rule> filteredConstraints = piecesConstraintsAtoms.getAll(getNegativeKeys(ruleToExpand));
			boolean hasNewHornRules = false;
			boolean newRewritings = false;
			
			TreeSet<Rule> triggeredConstraints = new TreeSet<Rule>(); 
			TreeSet<Rule> triggeredCR =  new TreeSet<Rule>();  
			for (Rule constraint : filteredConstraints) {
				if (constraint==null) continue;
				// Constraints not marked original are indexed but never resolved here.
				if (!constraint.isOriginal()) continue;
				TreeSet<Rule> new_rules = new TreeSet<Rule>();
				new_rules.addAll(saturate(constraint, ruleToExpand, c));
				// After the merge, queued candidates no longer in the set are removed so later
				// polls skip rules the merge discarded.
				checker.addRules(all_CR, new_rules, c);
				
				for (Iterator<Rule> iterator = toSaturate.iterator(); iterator.hasNext();) {
					Rule r = iterator.next();
					if (!all_CR.contains(r)) {
						iterator.remove();
						totalToSaturate--;
					}
				}
				
				// Kept only if the merge left it in the set and hasAtMostNegative(k) is false, so
				// rules within the bound are not saturated again.
				List<Rule> newCR = ListUtils.allthat(new_rules, rule -> all_CR.contains(rule) && !rule.hasAtMostNegative(k));			
				totalToSaturate += newCR.size();
				toSaturate.addAll(newCR);
				readNegatedPieces(newCR);
							
				// CQ-shaped results are converted with toConstraint before they join the CQ set,
				// as build does for CQ-shaped input rules.
				ArrayList<Rule> newCQs = ListUtils.transform(ListUtils.allthat(new_rules, r -> r.isCQ()), x -> x.toConstraint());				
				newRewritings=addNewCQs(c,newCQs, all_CQs, newRewritings);
				triggeredCR.addAll(piecesNegated.getAll(getKeys(newCQs,false)));

				
				// isCQ is tested first, so no result is both a new constraint and a new Horn rule.
				ArrayList<Rule> newHornRules = ListUtils.transform(ListUtils.allthat(new_rules, r -> !r.isCQ() && r.isHornQuery()) , x ->  x.toQueryRule());
				hasNewHornRules|=!newHornRules.isEmpty();
				readRulesPieces(newHornRules);
				// Constraints with a body key equal to a new Horn head key can now be rewritten
				// further.
				triggeredConstraints.addAll(piecesConstraintsAtoms.getAll(getKeys(newHornRules, true)));
				
				if (!new_rules.isEmpty() && LOGGER.isLoggable(Level.FINEST)) {
					String msg=getRulesString(new_rules);
					LOGGER.finest("===Rewriting from "+constraint+" ===\n" + msg);
				}
				this.reportRewriting(ruleToExpand, constraint, new_rules);
			}
			
			if (LOGGER.isLoggable(Level.FINER)) {
				String msg=getRulesString(all_CR); 
				LOGGER.finer("===All Rules===\n" + msg);
			}

			iteration++;
			if (LOGGER.isLoggable(Level.FINER)) {
				if ((iteration % interval == 0) || (System.currentTimeMillis()-itime>5000)) {

					long timeSpent = System.currentTimeMillis()-time;
					getProgressListeners().updateProgress(new Progress(timeSpent, expanded, totalToExpand));
					String msg="all_rules ["+all_CR.size()+"]\n" +  "iterations ["+iteration+"]\n" + "time ["+ Utils.getTimeFormat(timeSpent) +"]\n";
					LOGGER.finer("=== STATS ===\n"+msg);
				}
			}
			
			// Constraints are re-queued without raising totalToExpand, and expandOneStep acts only
			// on those whose tag is still TO_EXPAND.
			if (hasNewHornRules) {
				toExpand.addAll(ListUtils.allthat(triggeredConstraints, x -> !toExpand.contains(x)));
			}
			if (newRewritings) {
				toSaturate.addAll(ListUtils.allthat(triggeredCR, x -> !toSaturate.contains(x)));				
			} 
			
			return all_CR;
			
		} else return all_CR;

	}



	/**
	 * Notifies listeners which rule produced which new rules from the rule being processed.
	 */
	private void reportRewriting(Rule erule, Rule rule,	TreeSet<Rule> new_rules) {
		listeners.rewrote(erule, rule, new_rules);
	}


	/**
	 * Labels the current rules and prints the result; after build, rules holds only the Horn
	 * rules.
	 */
	public void label() {
		RulesLabeling lb = new RulesLabeling();
		List<String> res = lb.label(rules);
		System.out.println(res);
	}
	
	


	/**
	 * Requires the tag to be a StatusInfo; a rule with no tag makes getStatus fail with a
	 * NullPointerException.
	 */
	private boolean isExpandable(Rule erule) {
		return ((StatusInfo)erule.getTag()).getStatus().equals(RWSTATUS.TO_EXPAND);
	}



	/**
	 * Numbers rules from 0 between two marker lines, in the collection's iteration order.
	 */
	private String getRulesString(Collection<Rule> all_rules) {
		int i=0;
		String msg="";
		msg+="++++++++++++++++++++++++++\n";
		for (Rule rule : all_rules) {
			msg+=i+". "+rule.toString()+System.lineSeparator();
			i++;
		}
		msg+="++++++++++++++++++++++++++\n";
		return msg;
	}
	

	/**
	 * Resolves a constraint query against a rule whose negated body atoms can match its atoms.
	 * Subsets are drawn from query atoms that unify with the complement of some negated atom; each
	 * single-predicate subset is complemented and unified with the renamed rule's negated atoms. A
	 * solution is kept only if frontier and separator variables map to frontier variables, frozen
	 * variables or functional terms. The result is the renamed rule under the solution, minus the
	 * substituted subset, plus the substituted remaining query atoms.
	 */
	public List<Rule> saturate(Rule query, Rule druleAsNQ, Context c) {
		boolean rorig = druleAsNQ.isOriginal();
		ArrayList<Rule> result = new ArrayList<Rule>();
		SubsetIterator<FTerm> ss = new SubsetIterator<FTerm>(query.clone().getBody()) {
			@Override
			public boolean condition(FTerm element) {
				for (FTerm h : druleAsNQ.getBody()) {
					if (!h.isPositive()) {
						FTerm h1 = h.clone().complement();
						if (h1.unify(element, new Substitution(), new SimpleUnificationMaker())) {
							return true; 
						}
					}
				}
				return false;
			}
		};
		// Renaming through the context keeps the rule's variables apart from the query's.
		Rule renamed = (Rule) druleAsNQ.rename(c);
		renamed.mark(0);
		List<Variable> frontier = renamed.getFrontier();
		if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("====== Trying Rule "+renamed+"\nFrontier "+frontier);
		for (Pair<List<FTerm>> list : ss) {

			if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("====== Trying Q'="+list.first+" and rest="+list.second);
			Collection<FTerm> negated = ListUtils.transform(ListUtils.allthat(renamed.getBody(), x -> !x.isPositive()), x-> x);
			String p = list.first.get(0).getSymbol();
			// [p(X), p(Y)] passes and [p(X), q(Y)] is skipped; get(0) requires a non-empty subset.
			boolean cond = ListUtils.allof(list.first, x -> x.getSymbol().equals(p));
			if (cond) {
				ListLiteralsDB rdb = new ListLiteralsDB(negated, new PieceUnificationMaker(renamed, query));
				Iterable<Substitution> it = rdb.findSolution(ListUtils.transform(list.first, x->x.complement()));
				boolean got = false;
				// Called for its effect on the tags of the subset's variables, which become
				// separators when they also occur in the rest of the query or its head.
				getSeparator(list.first, list.second, query.getHead());
				Iterator<Substitution> iterator = it.iterator();
				while (iterator.hasNext()) {
					Substitution solution = iterator.next();
					if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("====== Trying "+solution);
					boolean ok=true;
					for (Iterator<Variable> iterator2 = frontier.iterator(); iterator2.hasNext(); ) {
						Variable v = iterator2.next();
						if (solution.contains(v)) {
							Term t = solution.get(v);
							// The cast assumes any non-FTerm term is a Variable; frontier X mapped
							// to an unfrozen Y outside the frontier rejects the solution.
							if (!frontier.contains(t) && !(t instanceof FTerm) && !(((Variable)t).isFrozen())) {
								if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("Error:: 0 Discarded "+v+" <-- "+t+(t.getTag()!=null?t.getTag():""));
								ok = false;
							}
						}
					}
					if (ok) {
						for (Object o : solution) {
							Variable v = (Variable) o;
							VariableStatusTag vtag = v.getRuleMark();
							if (vtag!=null && (vtag.isFrontier() || vtag.isSeparator())) {
								Term t = solution.get(v);
								// accepted only when mapped to a frozen or frontier variable, or to a functional term
								ok = false;
								if (t instanceof Variable) {
									Variable mapped = (Variable) t;
									VariableStatusTag m = mapped.getRuleMark();
									if (mapped.isFrozen() || (m!= null && m.isFrontier())) {
										 ok = true;
									} 
								} 
								if ((t instanceof FTerm)) ok = true;
								if (!ok) {
									if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("Error:: Discarded "+v+vtag+" <-- "+t+(t.getTag()!=null?t.getTag():""));
									// Stops at the first rejected variable, leaving ok false.
									break;
								}
							}
						}
					}
					if (ok) { got = true;
					
					Rule res = new Rule();
					res.getHead().addAll(renamed.getHead());
					res.getBody().addAll(renamed.getBody());
					// The solution is applied before and after editing the body, so both the
					// removed subset atoms and the added rest atoms match the substituted rule.
					res = (Rule) res.apply(solution);
					res.getBody().removeAll(ListUtils.transform(list.first, x -> (FTerm)x.apply(solution)));
					res.getBody().addAll(ListUtils.transform(list.second, x -> (FTerm)x.apply(solution)));
					res = (Rule)res.apply(solution);
						res.countNonOriginal();						
						// A result from an original rule is kept only if it is original itself;
						// results of non-original rules need only pass checkOriginalOrCorrect.
						if (res.checkOriginalOrCorrect() && (res.isOriginal()||!rorig)) result.add(res);
					}

				}
				if (!got && LOGGER.isLoggable(Level.FINER)) LOGGER.finest("Error:: Cannot rewrite");
			}
		}
		return result;
	}

	
	/**
	 * Alternative saturation with the constraint as the complemented side: subsets of the
	 * candidate's body that unify with a complemented constraint atom are matched against the
	 * renamed, complemented constraint. Results keep the candidate's head and join the unmatched
	 * constraint atoms, complemented back, with the rest of the candidate body; tautologies are
	 * printed and dropped. No frontier or separator test filters these solutions.
	 */
	public List<Rule> saturateOld(Rule constraint, Rule candidateRule, Context c) {
		ArrayList<Rule> result = new ArrayList<Rule>();
		List<FTerm> complements = ListUtils.transform(constraint.getBody(), x -> x.clone().complement());
		SubsetIterator<FTerm> ss = new SubsetIterator<FTerm>(candidateRule.getBody()) {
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
		Rule renamed = ((Rule) constraint.rename(c)).complementThis();
		renamed.mark(0);
		for (Pair<List<FTerm>> list : ss) {
			if (!samePredicate(list.first)) continue;
			if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("====== Trying Q'="+list.first+" and rest="+list.second);
			ListLiteralsDB rdb = new ListLiteralsDB(renamed.getBody(), new PieceUnificationMaker(renamed, candidateRule));
			Iterable<Substitution> it = rdb.findSolution(list.first);
			boolean got = false;
			getSeparator(list.first, list.second, candidateRule.getHead());
			Iterator<Substitution> iterator = it.iterator();
			while (iterator.hasNext()) {
				Substitution solution = iterator.next();
				if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("====== Trying "+solution);
				boolean ok=true;
				if (ok) {
					got = true;
					Rule res = new Rule();
					// Each solution edits a fresh clone, so one solution's changes do not leak
					// into the next.
					Rule renamedRule = renamed.clone();
					res.getHead().addAll(candidateRule.getHead());
					renamedRule = (Rule) renamedRule.apply(solution);
					renamedRule.getBody().removeAll(ListUtils.transform(list.first, x -> x.apply(solution)));
					res.getBody().addAll(renamedRule.complementThis().getBody());
					res.getBody().addAll(list.second);

					res = (Rule) res.apply(solution);
					if (!res.isTautology()) {
						result.add(res);
					}
					else System.out.println("TAUTOLOGY "+res);
				}
			}
			if (!got && LOGGER.isLoggable(Level.FINER)) LOGGER.finest("Error:: Cannot rewrite");
		}
		return result;

	}

	/**
	 * True when every atom has the first atom's symbol; the list must be non-empty.
	 */
	private boolean samePredicate(List<FTerm> l) {
		String f = ListUtils.first(l).getSymbol();
		return ListUtils.allof(l, x -> x.getSymbol().equals(f));

	}

	/**
	 * Piece rewriting of r2 by r1: subsets of r2's body that unify with some head atom of r1 are
	 * unified with the renamed r1's head. Each accepted solution replaces the subset with r1's
	 * body, giving r2's head, the renamed body and the unmatched atoms under the solution. The
	 * frontier and separator tests and the final keep rule match those in saturate.
	 */
	@Override
	public List<Rule> rewrite(Rule r1, Rule r2, Context c) {
		boolean rorig = r1.isOriginal();
		ArrayList<Rule> result = new ArrayList<Rule>();
		SubsetIterator<FTerm> ss = new SubsetIterator<FTerm>(r2.getBody()) {
			@Override
			public boolean condition(FTerm element) {
				for (FTerm h : r1.getHead()) {
					if (h.unify(element, new Substitution(), new SimpleUnificationMaker())) return true;
				}
				return false;
			}
		};

		Rule renamed = (Rule) r1.rename(c);
		renamed.mark(0);

		List<Variable> frontier = renamed.getFrontier();
		if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("====== Trying Rule "+renamed+"\nFrontier "+frontier);
		for (Pair<List<FTerm>> list : ss) {
			if (LOGGER.isLoggable(Level.FINEST))  LOGGER.finest("====== Trying Q'="+list.first+" and rest="+list.second);
			// Solutions unify the subset with the renamed head only, not with r2's other atoms.
			ListLiteralsDB rdb = new ListLiteralsDB(renamed.getHead(), new PieceUnificationMaker(renamed, r2));
			Iterable<Substitution> it = rdb.findSolution(list.first);
			boolean got = false;
			getSeparator(list.first, list.second, r2.getHead());
			Iterator<Substitution> iterator = it.iterator();
			while (iterator.hasNext()) {
				Substitution solution = iterator.next();
				if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("====== Trying "+solution);
				boolean ok=true;
				for (Iterator<Variable> iterator2 = frontier.iterator(); iterator2.hasNext(); ) {
					Variable v = iterator2.next();
					if (solution.contains(v)) {
						Term t = solution.get(v);
						if (!frontier.contains(t) && !(t instanceof FTerm) && !(((Variable)t).isFrozen())) {
							if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("Error:: 0 Discarded "+v+" <-- "+t+(t.getTag()!=null?t.getTag():""));
							ok = false;
						}
					}
				}
				if (ok) {
					for (Object o : solution) {
						Variable v = (Variable) o;
						VariableStatusTag vtag = v.getRuleMark();
						if (vtag!=null && (vtag.isFrontier() || vtag.isSeparator())) {
							Term t = solution.get(v);
							// accepted only when mapped to a frozen or frontier variable, or to a functional term
							ok = false;
							if (t instanceof Variable) {
								Variable mapped = (Variable) t;
								VariableStatusTag m = mapped.getRuleMark();
								if (mapped.isFrozen() || (m!= null && m.isFrontier())) {
									ok = true;
								} 
							} 
							if ((t instanceof FTerm)) ok = true;
							
							if (!ok) {
								if (LOGGER.isLoggable(Level.FINEST)) LOGGER.finest("Error:: Discarded "+v+vtag+" <-- "+t+(t.getTag()!=null?t.getTag():""));
								break;
							}
						}
					}
				}
				if (ok) { got = true;
				Rule res = new Rule();
				res.getHead().addAll(r2.getHead());
				res.getBody().addAll(renamed.getBody());

				// Only the unmatched atoms are added, which drops the subset covered by the head.
				res.getBody().addAll(list.second);

				res = (Rule) res.apply(solution);
				res.countNonOriginal();						
				if (res.checkOriginalOrCorrect() && (res.isOriginal()||!rorig)) result.add(res);
				}
			}
			if (!got && LOGGER.isLoggable(Level.FINER)) LOGGER.finest("Error:: Cannot rewrite");
		}
		return result;
	}

	/**
	 * Collects the subset's variables, duplicates included, and tags each: one also occurring in
	 * the rest or the head becomes a separator, keeping an existing tag and setting its separator
	 * flag or else getting a new SeparatorVar tag; any other variable's tag is set to null.
	 * Returns the separators in collection order.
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
				if (v.getTag()!=null) { 
					v.getRuleMark().setSeparator(true);
				}
				else v.setTag(VariableStatusTag.SeparatorVar());
			} else v.setTag(null);
		}
		return separators;
	}




	/**
	 * True if v occurs as a subterm of an atom in any given collection; with no collections it
	 * returns false.
	 */
	private boolean contained(Variable v, Collection<FTerm>... rest) {
		for (Collection<FTerm> list : rest) {
			for (FTerm fTerm : list) {
				if (fTerm.findSubterm(v)) return true; 
			}
		}
		return false;
	}


	public GeneralRewriter getRenamed(Context c) {
		new CsaturationPieceUCQRewriter();
		throw new RuntimeException("Implement getRenamed");
	}



}
