/*
 * Runs OntologyRewriter.main on the school ontology and query file with each algorithm and
 * delegate rewriter, capturing standard output through Out. It then parses the printed program or
 * the written rewriting file back into rules and compares canonical string sets. run always puts
 * the ontology and query file first. program reads only the block after the last PROGRAM header,
 * and rewritings sends the result to a file in the per-test temporary directory. Later tests call
 * the dealers directly for answers files, constraint files and the Clause conversions.
 */
package logic.program;

import static logic.program.OntologyDealerTest.canon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.raldevia.utils.collections.ListUtils;

import dalbetro.Parser;
import edu.ntua.isci.common.lp.Clause;
import logic.core.Rule;
import testutil.Out;

/** The command line with every algorithm, and the rules the dealers rest on. */
public class OntologyRewriterTest {

	/**
	 * Both paths are relative, so they resolve against the working directory, which must be the
	 * project root.
	 */
	static final String ONTO = "src/test/resources/school.owl", QUERIES = "src/test/resources/school.queries";
	// Query 1 is Q(?X) <- teaches(?X, ?Y), Course(?Y); query 2 is Q(?X) <- Person(?X), -Teacher(?X).
	static final Set<String> TEACHES = Set.of("Q(V0) <- teaches(V0, V1)", "Q(V0) <- taughtBy(V1, V0)",
			"Q(V0) <- Teacher(V0)", "Q(V0) <- Professor(V0)");
	/**
	 * The expected sets hold rules as canon prints them, with variables renumbered V0, V1, so they
	 * compare equal whatever names the rewriter chose.
	 */
	static final Set<String> NOT_TEACHER = Set.of("Q(V0) <- Student(V0)", "Q(V0) <- attends(V0, V1)");

	/**
	 * JUnit injects a fresh directory for each test, so files such as rw never carry over between
	 * tests.
	 */
	@TempDir
	Path dir;

	/**
	 * For example, run("-qi", "2") calls main with -o ONTO -q QUERIES -qi 2. The returned string
	 * is everything main printed.
	 */
	static String run(String... args) throws Exception {
		List<String> l = new ArrayList<>(Arrays.asList("-o", ONTO, "-q", QUERIES));
		l.addAll(Arrays.asList(args));
		return Out.of(() -> OntologyRewriter.main(l.toArray(new String[0])));
	}

	/**
	 * Every parsed element is cast to Rule, so text holding anything else throws
	 * ClassCastException.
	 */
	static List<Rule> parse(String text) throws Exception {
		return ListUtils.transform(((ListExpr) new Parser(text).parse().value).getList(), e -> (Rule) e);
	}

	/** The rules printed under the last PROGRAM header. */
	static Set<String> program(String out) throws Exception {
		// When several programs are printed, only the last one counts. If no header is printed at
		// all, lastIndexOf gives -1 and substring throws.
		String s = out.substring(out.lastIndexOf(" PROGRAM ("));
		// The header line is skipped, and a period is added after each line-ending parenthesis so
		// that the parser sees terminated rules. For example, "Q(V0) <- Student(V0)\n" becomes
		// "Q(V0) <- Student(V0).\n".
		return canon(parse(s.substring(s.indexOf('\n')).replaceAll("\\)\\s*\n", ").\n")));
	}

	/**
	 * The printed output is discarded here; only the file named by -qrewritings is read back.
	 */
	Set<String> rewritings(String... args) throws Exception {
		Path f = dir.resolve("rw");
		List<String> l = new ArrayList<>(Arrays.asList(args));
		l.addAll(List.of("-qrewritings", f.toString()));
		run(l.toArray(new String[0]));
		return canon(parse(Files.readString(f)));
	}

	@Test
	void completoAndItsDelegates() throws Exception {
		// Without -a, the result must match the two completo runs that follow.
		assertEquals(NOT_TEACHER, rewritings("-qi", "2"));
		assertEquals(NOT_TEACHER, rewritings("-qi", "2", "-a", "completo", "-erewriter", "rapid"));
		assertEquals(NOT_TEACHER, rewritings("-qi", "2", "-a", "completo", "-erewriter", "fus"));
	}

	@Test
	void completorAndCompletorPlusWithEveryDelegate() throws Exception {
		for (String a : List.of("completor", "completor+")) {
			assertEquals(NOT_TEACHER, program(run("-qi", "2", "-a", a)), a);
			// The message a + e names the algorithm and delegate pair that failed.
			for (String e : List.of("graal", "fus"))
				assertEquals(NOT_TEACHER, program(run("-qi", "2", "-a", a, "-erewriter", e)), a + e);
		}
		// the query rules of a negated query do not reach the queries answered after it
		assertEquals(8, program(run("-a", "completor+")).size());
	}

	@Test
	void rapidLinearAndCompletofGiveOneUCQ() throws Exception {
		assertEquals(TEACHES, rewritings("-qi", "1", "-a", "rapid"));
		assertEquals(TEACHES, rewritings("-qi", "1", "-a", "linear"));
		// completof is checked through the printed program, not a rewriting file.
		assertEquals(TEACHES, program(run("-qi", "1", "-a", "completof")));
	}

	@Test
	void reasonersWriteTheIndividualsOfEachQuery() throws Exception {
		for (String a : List.of("jfact", "hermit")) {
			Path f = dir.resolve(a);
			run("-a", a, "-apath", f.toString());
			String s = Files.readString(f);
			// Both section headers must be present, or indexOf gives -1 and substring throws. The
			// slice is the text of query 2 alone.
			String q2 = s.substring(s.indexOf("### Query 2"), s.indexOf("### Query 3"));
			// Matching "#bob>" checks the end of an individual's IRI, so a longer name ending in
			// bob would not match.
			assertTrue(q2.contains("#bob>") && q2.contains("#eve>") && !q2.contains("#dan>"), s);
			assertTrue(s.substring(s.indexOf("### Query 0"), s.indexOf("### Query 1")).contains("#ann>"), s);
		}
	}

	@Test
	void reasonersAnswerAGivenListOfQueries() throws Exception {
		JFactOntologyDealer d = new JFactOntologyDealer();
		Path f = dir.resolve("a");
		Out.of(() -> {
			// The answers path is set after load and before answer, so that answer has a file to
			// write to.
			d.load(ONTO, null);
			d.setAnswersPath(f.toString());
			d.answer(parse("Q(?X) <- Teacher(?X)."));
		});
		assertTrue(Files.readString(f).contains("#ann>"));
		// A reasoner answers directly and leaves the rewriting list empty.
		assertEquals(List.of(), d.getRewritings());
	}

	@Test
	void negatedConceptsAreWrittenAsQueries() throws Exception {
		Path f = dir.resolve("nq");
		// -nconcepts writes one negated query per concept into the file named by -q, here five of
		// them.
		Out.of(() -> OntologyRewriter.main(new String[] { "-o", ONTO, "-q", f.toString(), "-nconcepts" }));
		assertEquals(Set.of("Q(V0) <- -Course(V0)", "Q(V0) <- -Person(V0)", "Q(V0) <- -Professor(V0)",
				"Q(V0) <- -Student(V0)", "Q(V0) <- -Teacher(V0)"), canon(parse(Files.readString(f))));
		// The file just written is read back as the query file, and query 4 must rewrite like
		// query 2 of the school queries.
		String out = Out.of(() -> OntologyRewriter.main(new String[] { "-o", ONTO, "-q", f.toString(), "-a", "completor", "-qi", "4" }));
		assertEquals(NOT_TEACHER, program(out));
	}

	@Test
	void constraintsAreSplitRewrittenOnceAndReadBack() throws Exception {
		String c = dir.resolve("c").toString();
		// The constraints file does not exist yet, so this run writes it.
		String out = run("-a", "completor", "-c", c);
		assertTrue(out.contains("[1] Read Constraints"), out);
		assertEquals(Set.of("_answer <- Student(V0), Teacher(V0)", "_answer <- Professor(V0), Student(V0)",
				"_answer <- Teacher(V0), attends(V0, V1)", "_answer <- Professor(V0), attends(V0, V1)"),
				canon(parse(Files.readString(Path.of(c)))));
		// Four lines for four distinct rules means one rule per line, with no blank lines or
		// repeats.
		assertEquals(4, Files.readAllLines(Path.of(c)).size());
		out = run("-a", "completor", "-c", c, "-qi", "2");
		// The second run finds the file and prints a different count.
		assertTrue(out.contains("[0] Read Constraints"), out);
		assertEquals(NOT_TEACHER, program(out));
	}

	@Test
	void rewritingsWithoutTheQuerySymbolAreDropped() throws Exception {
		CompletoRuleOntologyDealer d = new CompletoRuleOntologyDealer("graal");
		Out.of(() -> {
			d.load(ONTO, null);
			// The steps follow a fixed order: load the ontology, link constraints (none here),
			// load queries, then answer query 2.
			d.linkConstraints(null);
			d.loadQueries(QUERIES);
			d.answer(2);
		});
		// The rewriter's own output holds at least one rule without Q, which getRewritings must
		// leave out.
		assertTrue(ListUtils.anyof(d.getRewriter().getRewritings(), r -> !r.findPredicate("Q")));
		assertEquals(NOT_TEACHER, canon(d.getRewritings()));
	}

	@Test
	void conversionsKeepPredicatesAndVariableOrder() throws Exception {
		List<Rule> rules = parse("Q(?Y, ?X) <- R(?X, ?Y), A(?Y). <- A(?X).");
		Clause c = JFactOntologyDealer.toClause(rules.get(0));
		assertEquals("Q", c.getHead().getPredicate().getName());
		// Variable names lose the leading '?', and the head keeps Q(?Y, ?X) in that argument
		// order.
		assertEquals("Y", ((edu.ntua.isci.common.lp.Variable) c.getHead().getArguments().getTerms()[0]).getName());
		assertEquals(rules.get(0), JFactOntologyDealer.toRule(c));
		// A rule with an empty head gets the predicate _answer.
		assertEquals("_answer", JFactOntologyDealer.toClause(rules.get(1)).getHead().getPredicate().getName());
		// with no rules, Graal gives back the query itself
		assertEquals(List.of(rules.get(0)), GraalOntologyDealer.rewriteWithGraal(rules.get(0), List.of()));
		assertEquals(List.of(rules.get(1)), GraalOntologyDealer.rewriteWithGraal(rules.get(1), List.of()));
	}
}
