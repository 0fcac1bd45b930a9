/*
 * Rewrites queries under constraints and returns only rewritings tied to the first query's head
 * predicate. build splits the rules, has the inner rewriter (a PieceUCQRewriter by default)
 * rewrite the constraints by the regular rules, and keeps that output as the constraints. execute
 * saturates those constraints with the queries through a ResolutionUCQRewriter. It turns the
 * saturation rules that are Horn queries and not positive into extra query rules, and runs the
 * inner rewriter again on the positive queries, plus the constraints when such Horn queries exist.
 * Its output is filtered by the query predicate and split into queries for it, so build must
 * precede execute.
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

public class CompletoPUCQRewriter extends GeneralRewriter {
    private static final Logger LOGGER = Logger.getLogger(CompletoPUCQRewriter.class.getName());


    private GeneralRewriter rewriter;


    protected List<Rule> constraints = new ArrayList<Rule>();


    ListHash<PieceKey, Rule> piecesConstraintsAtoms;

     private ContainmentChecker checker;


    public CompletoPUCQRewriter() {
        rewriter = new PieceUCQRewriter();
    }



    public CompletoPUCQRewriter(GeneralRewriter rewriter) {
        this();
        this.rewriter = rewriter;
    }





    public CompletoPUCQRewriter(List<Rule> constraints, final Rule... queries) {
        this(constraints, Arrays.asList(queries));
    }

    public CompletoPUCQRewriter(List<Rule> rules, List<Rule> queries) {
        this();
        this.queries = queries;
    }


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
        rewriter.build( c);

        // The queries are set after the inner build call, just before execution.
        rewriter.setQueries(constraints);
        rewriter.execute(c);

        List<Rule> rewrittenConstraints = rewriter.getUCQ();

        setConstraints(rewrittenConstraints);

        System.out.println("=======================");
        System.out.println(rewrittenConstraints);

    }

    @Override
    public Object execute(Context c) {

        // The saturation combines the rewritten constraints from build with the input queries; its
        // UCQ is read below.
        ResolutionUCQRewriter rrw = new ResolutionUCQRewriter(constraints, queries);

        rrw.getProgressListeners().addListener(getProgressListeners());
        rrw.getRewritingListeners().addListener(getRewritingListeners());

        rrw.build( c);
        rrw.execute( c);

        // Filled in order: the constraints, only when non-positive Horn queries exist, then every
        // positive input query.
        List<Rule> queriesToAnswer = new ArrayList<>();
        List<Rule> saturation = rrw.getUCQ();

        // The head symbol of the first query names the predicate whose rewritings are returned;
        // this fails when the query list or the first query's head is empty.
        String qsymbol = ListUtils.first(queries).getHead().first().getSymbol();

        // negative horn queries of the saturation become query rules
        ArrayList<Rule> hornQueries =
                ListUtils.allthat(saturation, x ->(x.isHornQuery() &&
                        !x.isPositive() ));

        if (ListUtils.hasInfo(hornQueries))
            queriesToAnswer.addAll(constraints);

        // These converted Horn queries, followed by the regular rules, are the inner rewriter's
        // rules for the second pass.
        List<Rule> qrules = ListUtils.transform(hornQueries, x -> x.toQueryRule());
        System.out.println("adding " + ListUtils.listToString(qrules, System.lineSeparator()));
        qrules.addAll(getRules());

        queriesToAnswer.addAll(ListUtils.allthat(queries, x -> x.isPositive()));


        rewriter.getProgressListeners().addListener(getProgressListeners());
        rewriter.getRewritingListeners().addListener(getRewritingListeners());

        rewriter.setQueries(queriesToAnswer);
        rewriter.setRules(qrules);
        rewriter.build( c);
        List<Rule> crw = ((List<Rule>) rewriter.execute( c));

        // Example: if the first query's head is q(X), qsymbol is q and only results for which
        // findPredicate("q") holds are kept.
        List<Rule> rewritings = ListUtils.allthat(crw, x -> x.findPredicate(qsymbol));

        System.out.println("[" + rewritings.size() + "]" +" Rewriting of the original Queries");
        // Each kept rule gets its head set from qsymbol, then contributes the queries
        // getQueriesFromPredicate extracts for that symbol; their union becomes UCQ.
        rewritings.forEach(x -> x.makeHead(qsymbol));

        List<Rule> myrewritings = new ArrayList<>();

        rewritings.forEach(x -> myrewritings.addAll(x.getQueriesFromPredicate(qsymbol)));

        return UCQ = myrewritings;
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
