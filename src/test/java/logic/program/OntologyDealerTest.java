/*
 * Tests query rewriting against ontology rules. It covers the UCQRewriter and OntologyDealer entry
 * points, PieceUCQRewriter on rules parsed from text, DAG rewritings measured against UCQ ones,
 * the rule readers on several OWL constructs, and CompleteUCQRewriter with constraints. Rewritings
 * are compared through canon, which renames variables by order of appearance, so the suffixes
 * added by renaming don't affect equality.
 */
package logic.program;

import static logic.program.OntologyRewriterTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import dalbetro.Parser;
import logic.UCQRewriter;
import logic.core.Rule;
import logic.core.structures.DAGTerm;
import logic.program.reasoners.CompleteUCQRewriter;
import logic.program.reasoners.PieceUCQRewriter;
import logic.program.reasoners.RewriterType;
import testutil.Out;

/** Rewriting of queries against an ontology's rules by piece unification. */
public class OntologyDealerTest {

	static final String ONTO = "src/test/resources/univ.owl", QUERIES = "src/test/resources/univ.queries";

	/** The rules of a UCQ with their variables named V0, V1, ... in order of appearance. */
	static Set<String> canon(List<Rule> ucq) {
		// A TreeSet makes the order of rewritings irrelevant and merges rules that become equal
		// once renamed.
		Set<String> res = new TreeSet<>();
		for (Rule r : ucq) {
			// Each ?-prefixed word is a variable, and the first new one becomes V0, the next V1,
			// so Q(?X_3) <- R(?X_3, ?Y_4) gives Q(V0) <- R(V0, V1).
			Matcher m = Pattern.compile("\\?\\w+").matcher(r.toStringClean());
			HashMap<String, String> names = new HashMap<>();
			StringBuffer b = new StringBuffer();
			while (m.find())
				m.appendReplacement(b, names.computeIfAbsent(m.group(), k -> "V" + names.size()));
			res.add(m.appendTail(b).toString());
		}
		return res;
	}

	static List<Rule> rewrite(String rules, String query) throws Exception {
		List<Rule> l = new ArrayList<>();
		// Every statement of the rules text must be a rule, or the cast fails.
		for (ExprAction e : (ListExpr) new Parser(rules).parse().value)
			l.add((Rule) e);
		PieceUCQRewriter rw = new PieceUCQRewriter(l, new ArrayList<>());
		// Only the first expression of the query text is used.
		rw.setQueries((Rule) ((ListExpr) new Parser(query).parse().value).getList().get(0));
		Context c = new Context();
		// build must come before execute, which uses the head index and the containment checker
		// that build sets up.
		rw.build(c);
		rw.execute(c);
		return rw.getUCQ();
	}

	@Test
	void ucqRewriterRewritesAQueryAgainstTheOntology() throws Exception {
		// With argument 1, the output names the second query of the file and not the first.
		String out = Out.of(() -> UCQRewriter.main(new String[] { ONTO, QUERIES, "1" }));
		assertTrue(out.contains("Query [Q(?X) <- Course(?Y), teaches(?X, ?Y)]"), out);
		assertTrue(out.contains("OntologyDealer rewrited") && !out.contains("Query [Q(?X) <- Person(?X)]"), out);

		OntologyDealer d = new OntologyDealer(ONTO);
		d.load();
		d.loadQueries(QUERIES);
		// Each answer replaces the rewritings, so each check reads getRewritings right after its
		// own answer.
		d.answer(d.getQueries().get(0));
		assertEquals(Set.of("Q(V0) <- Person(V0)", "Q(V0) <- Student(V0)", "Q(V0) <- attends(V0, V1)"), canon(d.getRewritings()));
		d.answer(d.getQueries().get(1));
		// range, existential and inverse role: the Course atom is implied by teaches
		assertEquals(Set.of("Q(V0) <- teaches(V0, V1)", "Q(V0) <- Professor(V0)", "Q(V0) <- taughtBy(V1, V0)"), canon(d.getRewritings()));
	}

	@Test
	void ontologyDealerRunsTheNamedRewriter() throws Exception {
		String out = Out.of(() -> OntologyDealer.main(new String[] { ONTO, QUERIES, "-1", "UCQ" }));
		// multi-atom heads are kept: Professor gives Course(?Y), teaches(?X, ?Y) at once
		assertTrue(out.contains("with R_{") && out.contains("Course(?Y), teaches(?X, ?Y) <- Professor(?X) into [Q(?X_"), out);
		// school.owl has a disjointness axiom: its constraint goes to the resolution unwrapped
		String school = "src/test/resources/school.owl", schoolQueries = "src/test/resources/school.queries";
		out = Out.of(() -> OntologyDealer.main(new String[] { school, schoolQueries, "-1", "DAG" }));
		// The DAG query's body must not be wrapped in or(...).
		assertTrue(out.contains("Query Q(?X) <- DAG[") && !out.contains("or(DAG["), out);
		// the DAG of Teacher(?X) stands for as many queries as the UCQ: Teacher(?X), Professor(?X)
		int ucqSize = firstQueryRewritings(school, schoolQueries, RewriterType.UCQ).size();
		Rule dag = firstQueryRewritings(school, schoolQueries, RewriterType.DAG).get(0);
		// The school UCQ has two queries, and the first body term of the DAG counts the same
		// number of CQs.
		assertEquals(2, ucqSize);
		assertEquals(ucqSize, ((DAGTerm) dag.getBody().first()).computeCQSize());
	}

	static List<Rule> firstQueryRewritings(String onto, String queries, RewriterType t) throws Exception {
		OntologyDealer d = new OntologyDealer(onto);
		d.setRewriterType(t);
		d.load();
		d.loadQueries(queries);
		Out.of(() -> d.answer(d.getQueries().get(0)));
		return d.getRewritings();
	}

	@Test
	void dagTreeAndNodesStayInStepThroughFactorization() throws Exception {
		Path dir = Files.createTempDirectory("dag");
		// The ontology has a single axiom, under which A and B together imply C.
		Path onto = Files.writeString(dir.resolve("i.owl"), "Prefix(:=<http://example.org/i#>) Ontology(<http://example.org/i>"
				+ " SubClassOf(ObjectIntersectionOf(:A :B) :C))");
		Path queries = Files.writeString(dir.resolve("i.queries"), "Q(?X) <- A(?X), C(?X).\n"
				+ "Q(?V) <- p(a, ?V), p(?B, b), s(?V, ?B).\nQ(?C) <- r(a, ?V), r(?B, b), r(?V, ?B), t(?C).\n");
		OntologyDealer d = new OntologyDealer(onto.toString());
		d.setRewriterType(RewriterType.DAG);
		d.load();
		List<DAGTerm> dags = new ArrayList<>();
		Out.of(() -> {
			d.loadQueries(queries.toString());
			for (Rule q : d.getQueries()) {
				d.answer(q);
				// For each query, only the first body term of the first rewriting is kept, as a
				// DAGTerm.
				dags.add((DAGTerm) d.getRewritings().get(0).getBody().first());
			}
		});
		// C(?X) rewrites to A(?X), B(?X): the node A(?X) already there is taken, not the last one
		assertTrue(dags.get(0).toString().endsWith("(0((1, 2(0))))"), dags.get(0).toString());
		// p(a, b) yields no rewriting, so that node goes again, not a substituted copy after it
		assertEquals(1, dags.get(1).computeCQSize());
		// The ground atom p(a, b) must not appear in the DAG.
		assertFalse(dags.get(1).toString().contains("p(a, b)"), dags.get(1).toString());
		// r(a, b) binds ?V to b: r(?V, ?B) unifies with r(a, b) alone but not with those bindings
		assertEquals(1, dags.get(2).computeCQSize());
	}

	@Test
	void existentialsOnlyMeetUnsharedVariables() throws Exception {
		// Z occurs only in the head, so it is existential.
		String rule = "R(?X, ?Z) <- A(?X).";
		// ?Y occurs only in R, so R(?X, ?Y) rewrites to A(?X).
		assertEquals(Set.of("Q(V0) <- R(V0, V1)", "Q(V0) <- A(V0)"), canon(rewrite(rule, "Q(?X) <- R(?X, ?Y).")));
		// ?Y is an answer variable, so it cannot meet Z and no rewriting is made.
		assertEquals(Set.of("Q(V0, V1) <- R(V0, V1)"), canon(rewrite(rule, "Q(?X, ?Y) <- R(?X, ?Y).")));
		// ?Y also appears in B(?Y), which the rule cannot produce, so no rewriting is made.
		assertEquals(Set.of("Q(V0) <- B(V1), R(V0, V1)"), canon(rewrite(rule, "Q(?X) <- R(?X, ?Y), B(?Y).")));
		// Z cannot meet ?X, which sits at the frontier position too.
		assertEquals(Set.of("Q(V0) <- R(V0, V0)"), canon(rewrite(rule, "Q(?X) <- R(?X, ?X).")));
	}

	@Test
	void subsumedQueriesAreRemovedAndUnmatchedRulesIgnored() throws Exception {
		// Rewriting B(?X) gives Q(?X) <- A(?X), which subsumes the original query, so only that
		// rewriting remains.
		assertEquals(Set.of("Q(V0) <- A(V0)"), canon(rewrite("B(?X) <- A(?X).", "Q(?X) <- A(?X), B(?X).")));
		// No head has symbol A with arity 1: C is another symbol and A(?X, ?Y) has arity 2, so the
		// query is left unchanged.
		assertEquals(Set.of("Q(V0) <- A(V0)"), canon(rewrite("C(?X) <- D(?X). A(?X, ?Y) <- D(?X).", "Q(?X) <- A(?X).")));
	}

	@Test
	void unionOperandsInverseFillersAndDisjointUnionsBecomeRules() throws Exception {
		String onto = "src/test/resources/constructs.owl";
		Set<String> expected = Set.of("C(V0) <- A(V0)", "C(V0) <- B(V1), r(V0, V1)", "E(V0) <- D(V1), r(V1, V0)",
				"F(V0) <- G(V0)", "F(V0) <- H(V0)", " <- G(V0), H(V0)");
		OntologyRulesReader r = new OntologyRulesReader();
		OntologyRulesReaderModern m = new OntologyRulesReaderModern();
		Out.of(() -> {
			r.load(onto, null);
			m.load(onto, null);
		});
		assertEquals(expected, canon(r.getRules()));
		// Both rule readers must give the same rules from the same file, including the two rules
		// of the union and the constraint of the disjoint union.
		assertEquals(expected, canon(m.getRules()));
	}

	@Test
	void constraintsGivenToTheCompleteRewriterAreUsed() throws Exception {
		Context c = new Context();
		c.addRule(parse("S(?X) <- A(?X).").get(0));
		// The constraint is passed to the rewriter apart from the context's rules. Resolving
		// -T(?X) with it drops the negated atom, and the context rule then rewrites S into A.
		CompleteUCQRewriter rw = new CompleteUCQRewriter(parse("<- S(?X), T(?X)."), parse("Q(?X) <- -T(?X), S(?X).").get(0));
		Out.of(() -> {
			rw.build(c);
			rw.execute(c);
		});
		assertEquals(Set.of("Q(V0) <- S(V0)", "Q(V0) <- A(V0)"), canon(rw.getUCQ()));
	}
}
