/*
 * Rewrites queries under constraints in two passes through one inner rewriter, a PieceUCQRewriter
 * unless another is supplied. build sorts the input rules into constraints and regular rules. It
 * then has the inner rewriter rewrite the constraints by the regular rules, and keeps that output
 * as the new constraints. execute resolves those constraints against the queries with a
 * ResolutionUCQRewriter and hands its UCQ to the inner rewriter as queries over the regular rules,
 * storing the result in UCQ. build must run before execute, since execute reads the constraints
 * that build replaces.
 */
package logic.program.reasoners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Logger;

import logic.core.Rule;
import logic.program.Context;

import ui.Progress;

public class CompleteUCQRewriter extends GeneralRewriter {
    private static final Logger LOGGER = Logger.getLogger(CompleteUCQRewriter.class.getName());


    private GeneralRewriter rewriter;


    protected List<Rule> constraints = new ArrayList<Rule>();


    ListHash<PieceKey, Rule> piecesConstraintsAtoms;

     private ContainmentChecker checker;


    public CompleteUCQRewriter() {
        rewriter = new PieceUCQRewriter();
    }



    /**
     * this() first installs a PieceUCQRewriter, which the next line replaces with the given one.
     */
    public CompleteUCQRewriter(GeneralRewriter rewriter) {
        this();
        this.rewriter = rewriter;
    }





    public CompleteUCQRewriter(List<Rule> constraints, final Rule... queries) {
        this(constraints, Arrays.asList(queries));
    }

    /**
     * The rules argument is split into constraints and regular rules; rules are only taken from the
     * context in build when no regular rule was given.
     */
    public CompleteUCQRewriter(List<Rule> rules, List<Rule> queries) {
        this();
        setRules(rules);
        // The caller's list is kept as is, unlike the inherited setQueries, which copies its
        // argument.
        this.queries = queries;
    }


    /**
     * Appends to the existing lists rather than replacing them, so repeated calls accumulate
     * rules, duplicates included.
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

        getProgressListeners().updateProgress(new Progress());


        checker = new ContainmentChecker();
        checker.getListeners().addListener( listeners);

        rewriter.setRules(getRules());
        // The constraints are the queries of this first pass, so what gets rewritten is the
        // constraints, by the regular rules.
        rewriter.setQueries(constraints);
        rewriter.build( c);
        rewriter.execute(c);

        List<Rule> rewrittenConstraints = rewriter.getUCQ();

        // From here on constraints holds the rewritten list, which execute passes to the
        // resolution step.
        setConstraints(rewrittenConstraints);

        System.out.println("=======================");
        System.out.println(rewrittenConstraints);

    }

    @Override
    public Object execute(Context c) {

        ResolutionUCQRewriter rrw = new ResolutionUCQRewriter(constraints, queries);

        rrw.getProgressListeners().addListener(getProgressListeners());
        rrw.getRewritingListeners().addListener(getRewritingListeners());

        rrw.build( c);
        rrw.execute( c);

        rewriter.getProgressListeners().addListener(getProgressListeners());
        rewriter.getRewritingListeners().addListener(getRewritingListeners());

        // The inner rewriter is reconfigured and rebuilt for the second pass: the resolution
        // output becomes its queries and its rules are set to the regular rules.
        rewriter.setQueries(rrw.getUCQ());
        rewriter.setRules(getRules());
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
