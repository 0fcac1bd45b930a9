/*
 * Rewrites queries in a single pass through an inner rewriter, a CsaturationPieceUCQRewriter
 * unless another is supplied. build loads rules and queries from the context when none were given
 * and splits the rules into constraints and regular rules. It then hands the inner rewriter one
 * combined rule list of regular rules, cover queries, queries and constraints. execute sets the
 * queries on the inner rewriter, builds and runs it, and stores its output as UCQ, so build must
 * come first to give the inner rewriter its rules.
 */
package logic.program.reasoners;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Logger;

import logic.core.Rule;
import logic.program.Context;

import ui.Progress;

public class CompletoFullUCQRewriter extends GeneralRewriter {
    private static final Logger LOGGER = Logger.getLogger(CompletoFullUCQRewriter.class.getName());


    private GeneralRewriter rewriter;


    protected List<Rule> constraints = new ArrayList<Rule>();


    ListHash<PieceKey, Rule> piecesConstraintsAtoms;

     private ContainmentChecker checker;


    public CompletoFullUCQRewriter() {
        rewriter = new CsaturationPieceUCQRewriter();
    }



    public CompletoFullUCQRewriter(GeneralRewriter rewriter) {
        this();
        this.rewriter = rewriter;
    }





    public CompletoFullUCQRewriter(List<Rule> constraints, final Rule... queries) {
        this(constraints, Arrays.asList(queries));
    }

    /**
     * Only the queries are stored here, so the rule list stays empty and build loads the rules
     * from the context.
     */
    public CompletoFullUCQRewriter(List<Rule> rules, List<Rule> queries) {
        this();
        this.queries = queries;
    }


    /**
     * Appends rather than replaces, so repeated calls accumulate rules in both lists.
     */
    private void splitRules(Collection<Rule> rules) {
        for (Rule rule : rules) {
            if (rule.isConstraint()) {
                constraints.add(rule);
            } else {
                this.rules.add(rule);
            }
        }
    }



    @Override
    public void setRules(Collection<Rule> rules) {
        splitRules(rules);
    }

    @Override
    public void build(Context c) {
        // split the rules into constraints and regular rules.
        if (rules == null || rules.isEmpty())
            setRules(c.getAllRules());
        if (!ListUtils.hasInfo(queries))
            setQueries(c.getAllQueries());

        getProgressListeners().updateProgress(new Progress());


        checker = new ContainmentChecker();
        checker.getListeners().addListener( listeners);


        // Copying getRules() keeps the additions below out of this rewriter's own rule list.
        ArrayList allRules = new ArrayList(getRules());
        allRules.addAll(getCoverQueries());
        allRules.addAll(getQueries());
        allRules.addAll(constraints);

        rewriter.setRules(allRules);

    }

    @Override
    public Object execute(Context c) {

        rewriter.getProgressListeners().addListener(getProgressListeners());
        rewriter.getRewritingListeners().addListener(getRewritingListeners());

        rewriter.setQueries(queries);
        // The inner rewriter is built here rather than in build, after its queries are set.
        rewriter.build( c);
        return UCQ = (List<Rule>) rewriter.execute( c);
    }


    private void reportRewriting(Rule erule, Rule rule, TreeSet<Rule> new_rules) {
        listeners.rewrote(erule, rule, new_rules);
    }


    public GeneralRewriter getRewriter() {
        return rewriter;
    }

    public void setRewriter(GeneralRewriter rewriter) {
        this.rewriter = rewriter;
    }

    public List<Rule> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<Rule> constraints) {
        this.constraints = constraints;
    }

    @Override
    public List<Rule> rewrite(Rule r1, Rule r2, Context c) {
        return rewriter.rewrite(r1, r2, c);
    }


}
