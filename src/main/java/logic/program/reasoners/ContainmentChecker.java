package logic.program.reasoners;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Substitution;
import logic.core.UnificationMaker;
import logic.core.unification.SimpleUnificationMaker;
import logic.program.Context;
import logic.utils.FreePair;
import logic.utils.Pair;
import logic.utils.RewritingListeners;

/**
 * Checks for containment of two rules.
 *     using a homomorphism of r1 into r2.
 *
 */
public class ContainmentChecker extends Observable {
    private static final Logger LOGGER = Logger.getLogger(ContainmentChecker.class.getName());

    private static  final String _ANSWER = "?_answer";
    private HashMap<Rule, FactsDB> queriesDBs = new HashMap<>();
    private Queue<Pair<Rule>> queriesToCheck = new LinkedList<>();


    private RewritingListeners listeners = new RewritingListeners("ContainmentChck");

    /**
     *  Check for homomorphism, return all the found substitutions
     */
    public Iterable<Substitution> homomorphismCheck(Rule r1, Rule r2) {

        UnificationMaker m = new logic.core.unification.SimpleUnificationMaker();
        // The first rule is cloned so that building the literal database cannot change the
        // caller's rule.
        RuleLiteralsDB  db1 = new RuleLiteralsDB(r1.clone(), m);

        return db1.findRuleSolution(r2);
    }

    /**
     * Containment holds when at least one homomorphism from the first rule into the second exists;
     * the finest log consumes that first substitution only for display.
     */
    public boolean containmentCheck(Rule r1, Rule r2) {

        Iterator<Substitution> iterator = homomorphismCheck(r1, r2).iterator();
        boolean hasNext = iterator.hasNext();

        if (hasNext && LOGGER.isLoggable(Level.FINER))
            LOGGER.finer(r2.toString() + " >= " + r1.toString());

        if (hasNext && LOGGER.isLoggable(Level.FINEST))
            LOGGER.finest(" Substitution = " + iterator.next());
        return hasNext;
    }


    /**
     * The head atom becomes an answer atom so heads are matched together with the body literals.
     */
    private List<FTerm> getQuery(Rule r2) {
        ArrayList<FTerm> q = new ArrayList<>();
        if (!r2.getHead().isEmpty()) {
            q.add(new FTerm(_ANSWER, r2.getHeadAtom().getSubTerms()));
        }
        for(FTerm a: r2.getBody()) {
                q.add(a);
        }
        return q;
    }

    /**
     * Rules are frozen before being stored as facts, so their variables behave as constants during
     * matching.
     */
    private FactsDB getOrBuildFactsDB(Rule r1) {
        FactsDB db;
        // Built databases are never put into the cache, so a new one is built on every call.
        if (!queriesDBs.containsKey(r1)) {
            db = new HashMapFactsDB( new logic.core.unification.SimpleUnificationMaker());
            if (!r1.getHead().isEmpty())
                db.addFact(new FTerm(_ANSWER, ((FTerm) r1.getHeadAtom().freeze()).getSubTerms()));
            for (FTerm a : r1.getBody()) {
                db.addFact((FTerm) a.freeze());
            }
        } else
            db = queriesDBs.get(r1);
        return db;
    }


    public void checkLater(final Pair<Rule> ... pairs) {
        // Locking the queue lets several threads add pairs at once.
        synchronized (queriesToCheck) {
            for (Pair<Rule> p: pairs)
                queriesToCheck.add(p);
        }
    }

  public void checkLater(final Rule ... rules) {
        Pair<Rule>[] pairs = getPairs(rules);
        checkLater(pairs);
  }

    /**
     * Builds every ordered pair of distinct rules, n*(n-1) of them; for 3 rules that gives 6
     * pairs. Duplicate rules in the array still form pairs with each other.
     */
    private Pair<Rule>[] getPairs(Rule[] rules) {
        Pair<Rule>[] pairs = new Pair[rules.length * (rules.length-1)];
        int pos = 0;
        for (int i = 0 ; i < rules.length; i++) {
            Rule rule1 = rules[i];
            for (int j = 0 ; j < rules.length; j++) {
                Rule rule2;
                if (i != j) {
                    rule2 = rules[j];
                    pairs[pos++] = new Pair<>(rule1, rule2);
                }
            }
        }
        return pairs;
    }

    /**
     * Adds the new rules to the old set, checking containment among the new rules
     * and between each new rule and the old ones:
     *      a new rule contained in another new rule is dropped;
     *      a new rule strictly contained in an old rule is dropped;
     *      an old rule strictly contained in a new rule is removed from the old set;
     *      for equivalent rules the one with the smaller body is kept, the old one on ties.
     */
    public Collection<Rule> addRules(Collection<Rule> oldset, Context c, Rule... newset) {
       return addRules(oldset, ListUtils.asArrayList(newset), c);
    }

    /**
     * The new-rule collection is changed in place and must support iterator removal; the old set
     * is changed and returned.
     */
    public Collection<Rule> addRules(Collection<Rule> oldset, Collection<Rule> newset, Context c) {
        final Collection<Rule> candidates = newset;

        Iterator<Rule> iterator = candidates.iterator();


        // remove rules that are contained in some other new rule.
        while(iterator.hasNext()) {
            Rule rule = iterator.next();
            rule.setTag(StatusInfo.toExpand());
            // Because a dropped rule is removed before later ones are checked, of two equivalent
            // new rules only the first is removed and the second survives.
            Iterator<Rule> otherIterator = candidates.iterator();
                while (otherIterator.hasNext()){
                    Rule other = otherIterator.next();
                    if (other != rule) {
                        boolean check = containmentCheck(rule, other);
                        if (check) {
                            iterator.remove();
                            rule.setTag(StatusInfo.removed().setAdditionalProperty(StatusInfo.REASON, other));
                            listeners.removed(rule);
                            break;
                        }
                    }
                }
        }

        Iterator<Rule> newIterator;

        for (newIterator = candidates.iterator(); newIterator.hasNext(); ) {
            Rule rule = newIterator.next();
            for (Iterator<Rule> oldIterator = oldset.iterator(); oldIterator.hasNext(); ) {
                Rule ruleOld = oldIterator.next();

                // We check both directions
                boolean newInOld = containmentCheck(rule, ruleOld); // rule < ruleOld
                boolean oldInNew = containmentCheck(ruleOld, rule); // rule > ruleOld

                if (newInOld && !oldInNew) {    // rule < ruleOld and rule !> ruleOld
                    newIterator.remove();
                    rule.setTag(StatusInfo.removed().setAdditionalProperty(StatusInfo.REASON, ruleOld));
                    break;
                } else if (!newInOld && oldInNew) {
                    // The old rule is removed but the loop goes on, so one new rule can remove
                    // several old ones.
                    oldIterator.remove();
                    ruleOld.setTag(StatusInfo.removed().setAdditionalProperty(StatusInfo.REASON, rule));
                    listeners.removed(ruleOld);
                } else if (newInOld && oldInNew){  // rule>=ruleOld and ruleOld >= rule
                    // then we need to choose which one we may keep in the new set of rules.
                    // we keep the one with the smaller body. In case of ties, we keep the old one

                    if (rule.getBody().size() < ruleOld.getBody().size()) {
                        oldIterator.remove();
                        // The kept new rule inherits the removed old rule's tag.
                        rule.setTag(ruleOld.getTag());
                        ruleOld.setTag(StatusInfo.removed().setAdditionalProperty(StatusInfo.REASON, rule));
                        listeners.removed(ruleOld);
                        break;
                    } else {// rule is not smaller than ruleOld
                        newIterator.remove();
                        rule.setTag(StatusInfo.removed().setAdditionalProperty(StatusInfo.REASON, ruleOld));
                        break;
                    }
                }// other wise, both are incomparable
            }
        }

        // The surviving new rules are appended after the old rules.
        oldset.addAll(candidates);
        return oldset;
    }


    // For every pair of rule, run them,
    // candidate for parallel processing.
    public void checkQueue() {
        // Each result is sent to observers as the pair together with its boolean outcome.
        while (!queriesToCheck.isEmpty()) {
            Pair<Rule> pair = queriesToCheck.poll();
            boolean res = containmentCheck(pair.first, pair.second);
            setChanged();
            notifyObservers(new FreePair(pair, res));
        }
    }

    public RewritingListeners getListeners() {
        return listeners;
    }

    public void setListeners(RewritingListeners listeners) {
        this.listeners = listeners;
    }
}
