/*
 * Rewrites queries over rules read from an ontology into a union of conjunctive queries. load has
 * the rule reader parse the ontology file into rules and axioms, and loadQueries parses a query
 * file into rules. Each answer form hands queries and rules to a rewriter chosen by rewriterType
 * and keeps the resulting UCQ for getRewritings. The calls must come in that order, since
 * answering reads both the rules and the query list. main drives the same sequence from
 * command-line arguments.
 */
package logic.program;

import dalbetro.Parser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import java_cup.runtime.Symbol;

import logic.core.Rule;
import logic.core.unification.SimpleUnificationMaker;
import logic.program.reasoners.CompleteUCQRewriter;
import logic.program.reasoners.ContainmentChecker;
import logic.program.reasoners.GeneralRewriter;
import logic.program.reasoners.HashMapFactsDB;
import logic.program.reasoners.RewriterType;
import logic.utils.MyFormatter;

import org.semanticweb.owlapi.model.OWLAxiom;

public class OntologyDealer extends IOntologyRewriter {

    private String ontologyPath;

    /**
     * Together with the rewriter type, this decides whether the reader produces one-atom-head
     * rules; see computeOneAtomHeadRule.
     */
    private boolean toOneHeadRule = true;
    private ArrayList<Rule> queries;

    /**
     * Null until an answer form runs; after that it holds the UCQ of the last rewrite.
     */
    private List<Rule> ucq;

    private List<OWLAxiom> axioms;

    public OntologyDealer() {
        reader = new OntologyRulesReader();
    }

    public OntologyDealer(String ontologyPath) {
        this();
        this.ontologyPath = ontologyPath;
    }

    @Override
    public void load(String path, String aboxname) {
        ontologyPath = path;
        load();
    }

    private RewriterType rewriterType = RewriterType.UCQ;


    @Override
    public List<OWLAxiom> getAxioms() {
        return axioms;
    }

    public List<Rule> getQueries() {
        return queries;
    }

    public void load() {
        // The setting is passed before reader.load so that it is in force while the rules are
        // read.
        reader.setOneAtomHeadRule(computeOneAtomHeadRule());
        reader.load(ontologyPath, null);
        setRules(reader.getRules());
        axioms = reader.getAxioms();

    }

    private boolean computeOneAtomHeadRule() {
        // Returns true unless both conditions hold: toOneHeadRule false with type UCQ gives false,
        // while the same flag with DAG gives true.
        if (toOneHeadRule == false && rewriterType.equals(RewriterType.DAG) == false) {
            return false;
        }
        return true;
    }

    public void markAll() {

        // Null entries in the rule list are skipped, and every other rule gets mark 0.
        for (Rule r : getRules()) {
            if (r != null)
                r.mark(0L);
        }


    }


    @Override
    public void loadQueries(String qpath) {

        // The list is reset first, so a failed parse leaves an empty query list rather than the
        // previous one.
        queries = new ArrayList<>();
        MyFormatter newFormatter = new MyFormatter();
        newFormatter.setPrintLocation(false);
        Logger LOGGER = Logger.getLogger(ContainmentChecker.class.getName());
        LOGGER.setLevel(Level.INFO);
        LOGGER = Logger.getLogger(logic.program.reasoners.PieceUCQRewriter.class.getName());
        LOGGER.setLevel(Level.FINEST);
        try {
            Parser par = new Parser(new File(qpath));
            Symbol o = par.parse();
            ExprAction act = (ExprAction) o.value;
            Context c = new Context(new HashMapFactsDB(new SimpleUnificationMaker()));
            act.build(c);
            if (act instanceof ListExpr) {
                ListExpr nact = (ListExpr) act;
                // Only Rule elements become queries; any other element is reported and skipped,
                // and the rest are kept.
                for (ExprAction rule : nact) {
                    if (rule instanceof Rule) {
                        queries.add((Rule) rule);
                    } else {
                        System.err.println("The file should contain a list of queries.");
                    }
                }
            } else {
                System.err.println("The file should contain a list of queries.");
            }

        } catch (Exception e) {
            // Parse errors are only printed, so the method continues with whatever queries were
            // collected.
            e.printStackTrace();
        }
        for (Rule rule : queries) {
            System.out.println(rule);
        }

        // The queries are registered as roots with the rewriting listeners even when the list is
        // empty.
        getRewritingListeners().addRoots(queries);
    }

    @Override
    public void answer() {

        // Each query is rewritten on its own, so after the loop ucq holds only the last
        // query's UCQ.
        for (Rule q : queries) {
            answer(q);
        }

    }

    @Override
    public void answerAll() {
        // Rewrites all queries together in one run, unlike answer(), which runs a separate rewrite
        // for each query.
        answer(queries);
    }

    public void answer(Rule... q) {
        answer(Arrays.asList(q));
    }

    @Override
    public void answer(int queryIndex) {
        answer(queries.get(queryIndex));
    }


    @Override
    public void answer(Collection<Rule> q) {
        System.out.println("Query " + q);
        // The rewriter built for the chosen type is wrapped by CompleteUCQRewriter, which then
        // receives the same rules and queries.
        GeneralRewriter rw = new CompleteUCQRewriter(rewriterType.buildRewriter(q, getRules()));

        rw.setRules(getRules());
        rw.setQueries(q);
        rw.setCoverQueries(getCoverQueries());

        // Forwards the rewriter's rewriting and progress events to this object's listeners.
        rw.getRewritingListeners().addListener(getRewritingListeners());
        rw.getProgressListeners().addListener(getProgressListeners());
        Context c = new Context();
        // build must run before execute, and both use the same fresh context.
        rw.build(c);

        rw.execute(c);
        // Replaces any earlier UCQ, so getRewritings reflects only this call.
        ucq = rw.getUCQ();
    }

    public boolean isToOneHeadRule() {
        return toOneHeadRule;
    }

    public void setToOneHeadRule(boolean toOneHeadRule) {
        this.toOneHeadRule = toOneHeadRule;
    }

    public static void main(String[] args) {
        OntologyDealer d = new OntologyDealer(args[0]);

        d.toOneHeadRule = false;

        // The arguments are the ontology path, the query file, the query index and an optional
        // rewriter type name. Fewer than three arguments throws, and an unknown type name makes
        // valueOf throw.
        int pos = Integer.parseInt(args[2]);

        if (args.length > 3)
            d.rewriterType = RewriterType.valueOf(args[3]);
        d.load();
        d.loadQueries(args[1]);
        // A negative index rewrites every query one by one; otherwise only the query at that
        // position is rewritten.
        if (pos < 0)
            d.answer();
        else
            d.answer(d.getQueries().get(pos));
    }


    public void setRewriterType(RewriterType r) {
        rewriterType = r;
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
