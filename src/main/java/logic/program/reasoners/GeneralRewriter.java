/*
 * Base state shared by the rewriters: rules, queries, cover queries and the UCQ result, plus
 * rewriting and progress listeners named after the concrete class. Subclasses implement rewrite
 * and fill UCQ when executed, so getUCQ returns null until then.
 */
package logic.program.reasoners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import logic.core.Rule;
import logic.program.Context;
import logic.program.ExprAction;
import logic.utils.RewritingListeners;
import logic.utils.Utils;

import ui.ProgressListeners;

abstract public class GeneralRewriter implements ExprAction {
    protected  Collection<Rule> rules = new ArrayList<>();
    private static final Logger LOGGER = Logger.getLogger(GeneralRewriter.class.getName());
    protected List<Rule> UCQ;
    protected Collection<Rule> queries = new ArrayList<>();
    protected Collection<Rule> coverQueries = new ArrayList<>();

    protected RewritingListeners listeners;
    protected ProgressListeners progressListeners;



    public GeneralRewriter() {
        // getClass() gives the runtime subclass, so each rewriter's listeners carry its own class
        // name.
        listeners = new RewritingListeners(getClass().getName());
        progressListeners = new ProgressListeners(getClass().getName());
    }

    public abstract List<Rule> rewrite(Rule r1, Rule r2, Context c);

    /**
     * Copies the argument, so later changes to the caller's collection don't reach this rewriter.
     */
    public void setQueries(Collection<Rule> queries) {
        this.queries = new ArrayList<>(queries);
    }

    public void setQueries(Rule... queries) {
        // Arrays.asList wraps the array in a fixed-size list backed by it, unlike the copying
        // overload above.
        this.queries = Arrays.asList(queries);
    }


    public Collection<Rule> getRules() {
        return rules;
    }

    /**
     * Stores the collection itself; the splitting rewriters override this to append into their own
     * lists instead.
     */
    public void setRules(Collection<Rule> rules) {
        this.rules = rules;
    }

    public Collection<Rule> getQueries() {
        return queries;
    }

    public List<Rule> getUCQ() {
        return UCQ;
    }

    public RewritingListeners getRewritingListeners() {
        return listeners;
    }

    public ProgressListeners getProgressListeners() {
        return progressListeners;
    }

    protected void logStats(long timeSpent, int size) {
        // logs the size of the rewriting and the time taken to compute it.
        String msg =
                "rewriting_size=" + size + "\n" +
                "runtime=" + Utils.getTimeFormat(timeSpent) + "\n" +
                "runtimems=" + timeSpent + "\n" ;
        LOGGER.info("\n" + msg);
    }

    public Collection<Rule> getCoverQueries() {
        return coverQueries;
    }

    public void setCoverQueries(Collection<Rule> coverQueries) {
        this.coverQueries = coverQueries;
    }
}
