/*
 * Tests the parser of the rule language. It runs a .dtg job through the UCQ rewriter's main,
 * rebuilds rules from their own string form, executes each expression kind against a fresh
 * context, resolves references to named rules, reads non-ASCII input and stops on syntax errors.
 * Printed output is captured with Out.of and checked by substring or by whole lines.
 */
package dalbetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import java_cup.runtime.ComplexSymbolFactory;

import logic.UCQRewriter;
import logic.core.FTerm;
import logic.core.QueryRule;
import logic.core.Rule;
import logic.core.Variable;
import logic.program.Context;
import logic.program.ExprAction;
import logic.program.ListExpr;
import logic.program.actions.Containment;
import testutil.Out;

/** The rule language: the .dtg job, rules read back from their toString, each expression kind. */
public class ParserTest {

	/**
	 * Parses the text and unwraps the ListExpr value into its list of expressions, one for each
	 * statement ending in a period.
	 */
	static List<ExprAction> parse(String text) throws Exception {
		return ((ListExpr) new Parser(text).parse().value).getList();
	}

	@Test
	void dtgJobRewritesTheQuery() throws Exception {
		String out = Out.of(() -> UCQRewriter.main(new String[] { "src/test/resources/sample.dtg" }));
		assertTrue(out.contains("A(?X, b) = A(a, ?Y) : Subst = { ?X <-- a; ?Y <-- b;  }"), out);
		assertTrue(out.contains("Q(?X) <- A(?X), B(?X) <= Q(?X) <- B(?X) ? true"), out);
		assertTrue(out.contains("with B(?X) <- A(?X) into [ <- A(?X_1), C(?X_1), Q(?X_1)]"), out);
		assertTrue(out.contains("with B(?X) <- R(?X, ?Y) into [ <- C(?X_2), Q(?X_2), R(?X_2, ?Y_3)]"), out);
		// The job ends with three CQs in the rewriting and no candidate rules.
		assertTrue(out.contains("CQs 3 and Candidate Rules 0"), out);
	}

	@Test
	void rulesReadBackFromToString() throws Exception {
		Variable x = new Variable("?X"), y = new Variable("?Y_12");
		Rule named = new Rule("r1");
		named.addToHead(new FTerm("B", x));
		named.addToBody(new FTerm("A", x), new FTerm("R", x, new FTerm("a"), new FTerm("1"), new FTerm("\"b c\"")));
		Rule negated = new Rule(Arrays.asList(new FTerm("Q", x)),
				Arrays.asList(new FTerm("A", x), new FTerm("B", x).setPositive(false), new FTerm("R", x, y)));
		Rule bodyOnly = new Rule(new FTerm("A", x), new FTerm("B", x));
		for (Rule r : new Rule[] { named, negated, bodyOnly }) {
			// A period is appended because toString leaves it out and every statement must end
			// with one. The rebuilt rule must equal the original and keep its name, including the
			// body-only rule and the rule with a negated atom.
			Rule back = (Rule) parse(r + ".").get(0);
			assertEquals(r, back);
			assertEquals(r.getName(), back.getName());
		}
	}

	@Test
	void expressions() throws Exception {
		List<ExprAction> l = parse("A(?X) = A(a) = A(?Y). f(?X, b) ~ f(a, b). f(?X) ~ f(a) = f(b).\n"
				+ "Q(?X) <- A(?X), B(?X) <= Q(?X) <- A(?X) ?. q(?X) ?- A(?X). A(a).");
		// The containment statement and the query statement parse into their own expression types,
		// and a bare atom parses into a fact.
		assertTrue(l.get(3) instanceof Containment && l.get(4) instanceof QueryRule, l.toString());
		assertTrue(((Rule) l.get(5)).isFact());
		// Each expression runs on its own new Context, and the printed lines are compared in
		// order.
		String out = Out.of(() -> l.forEach(e -> e.execute(new Context())));
		// The three-way unification binds both ?X and ?Y to a. The last one fails because a and b
		// cannot meet, and it prints "no substitution".
		assertEquals("A(?X) = A(a) = A(?Y) : Subst = { ?X <-- a; ?Y <-- a;  }\n"
				+ "f(?X, b) ~ f(a, b) : Subst = { ?X <-- a;  }\n"
				+ "f(?X) ~ f(a) = f(b) : no substitution\n"
				+ "Q(?X) <- A(?X), B(?X) <= Q(?X) <- A(?X) ? true\n", out);
	}

	@Test
	void ruleNameReferencesTheNamedRule() throws Exception {
		List<ExprAction> l = parse("r1:B(?X) <- A(?X). r1.");
		Context c = new Context();
		// Building every expression in one shared Context registers r1, so the later bare
		// reference prints as the full named rule.
		l.forEach(e -> e.build(c));
		assertEquals("r1:B(?X) <- A(?X)", l.get(1).toString());
	}

	@Test
	void readsNonAsciiTextAndParsesWithTheGivenScanner() throws Exception {
		assertEquals("[A(café) <- ]", parse("A(café).").toString());
		// The second parse passes an explicit lexer over a byte stream and a symbol factory,
		// instead of a string.
		Parser p = new Parser(new Lexer(new ByteArrayInputStream("A(b).".getBytes())), new ComplexSymbolFactory());
		assertEquals("[A(b) <- ]", ((ListExpr) p.parse().value).getList().toString());
	}

	@Test
	void syntaxErrorStopsTheParse() {
		// Two atoms without a separating comma raise an exception instead of parsing.
		assertThrows(Exception.class, () -> parse("A(?X) B(?X)."));
	}
}
