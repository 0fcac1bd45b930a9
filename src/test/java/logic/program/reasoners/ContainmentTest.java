/*
 * Tests ContainmentChecker, which decides whether one query is contained in another by finding a
 * homomorphism, and which prunes a list of queries down to the most general ones. q and f build
 * rules and atoms directly, without a parser.
 */
package logic.program.reasoners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Variable;
import logic.program.Context;

/** Containment of queries by homomorphism. */
public class ContainmentTest {

	static Rule q(String head, FTerm... body) {
		// The head is always the one-argument atom Q over the given variable.
		return new Rule(Arrays.asList(new FTerm("Q", new Variable(head))), Arrays.asList(body));
	}

	static FTerm f(String s, String... vars) {
		FTerm t = new FTerm(s);
		for (String n : vars) {
			// A leading '?' makes an argument a variable; any other name becomes a constant.
			t.getSubTerms().add(n.startsWith("?") ? new Variable(n) : new FTerm(n));
		}
		return t;
	}

	@Test
	void containmentFollowsHomomorphisms() {
		ContainmentChecker c = new ContainmentChecker();
		Rule specific = q("?X", f("A", "?X"), f("R", "?X", "?Y"));
		Rule general = q("?Z", f("A", "?Z"));
		// Mapping Z to X sends A(Z) onto A(X), so the query with the extra R atom is contained in
		// the general one.
		assertTrue(c.containmentCheck(specific, general));
		// The general query has no R atom, so no mapping back exists.
		assertFalse(c.containmentCheck(general, specific));
		// The answer variable must be kept: Q(X) <- R(X, Y) is not in Q(Y) <- R(X, Y).
		assertFalse(c.containmentCheck(q("?X", f("R", "?X", "?Y")), q("?Y", f("R", "?X", "?Y"))));
		// Constants only map to themselves.
		assertFalse(c.containmentCheck(q("?X", f("R", "?X", "b")), q("?X", f("R", "?X", "a"))));
		// A variable may map to a constant: Y goes to a.
		assertTrue(c.containmentCheck(q("?X", f("R", "?X", "a")), q("?X", f("R", "?X", "?Y"))));
	}

	@Test
	void addRulesKeepsOnlyTheMostGeneralQueries() {
		ContainmentChecker c = new ContainmentChecker();
		List<Rule> old = new ArrayList<>(Arrays.asList(q("?X", f("A", "?X"), f("B", "?X"))));
		List<Rule> added = new ArrayList<>(Arrays.asList(q("?X", f("A", "?X")), q("?Y", f("A", "?Y"), f("C", "?Y"))));
		// old is changed in place. Q(?X) <- A(?X) contains the stored A-and-B query and the added
		// A-and-C query, so it is the only rule kept.
		c.addRules(old, added, new Context());
		assertEquals(Arrays.asList(q("?X", f("A", "?X"))), old);
	}
}
