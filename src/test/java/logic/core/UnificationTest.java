/*
 * Tests unification, matching and renaming on terms and rules. It covers bindings in both
 * directions, failure on symbol, arity or sign, the occurs check, frozen variables that act as
 * constants, renaming from a Context, makeHead and the frontier. It also covers piece unification,
 * which keeps a rule's existential variables from meeting shared query variables. The helpers v
 * and f build variables and functional terms.
 */
package logic.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import logic.core.unification.PieceUnificationMaker;
import logic.core.unification.SimpleUnificationMaker;
import logic.program.Context;

/** Unification, matching and renaming of variables and functional terms. */
public class UnificationTest {

	static Variable v(String n) {
		return new Variable(n);
	}

	static FTerm f(String s, Term... t) {
		return new FTerm(s, t);
	}

	/**
	 * Each call uses a new SimpleUnificationMaker, but bindings accumulate in the given
	 * substitution, so a test that reuses s is checked against its earlier bindings.
	 */
	static boolean unify(Term a, Term b, Substitution s) {
		return a.unify(b, s, new SimpleUnificationMaker());
	}

	@Test
	void unificationBindsVariablesBothWays() {
		Substitution s = new Substitution();
		assertTrue(unify(f("p", v("?X"), f("a")), f("p", f("b"), v("?Y")), s));
		assertEquals(f("b"), s.get(v("?X")));
		assertEquals(f("a"), s.get(v("?Y")));
		// Applying the substitution replaces both variables, which gives p(b, a).
		assertEquals(f("p", f("b"), f("a")), f("p", v("?X"), v("?Y")).apply(s));
	}

	@Test
	void unificationFailsOnSymbolArityOrSign() {
		assertFalse(unify(f("p", v("?X")), f("q", v("?X")), new Substitution()));
		assertFalse(unify(f("p", v("?X")), f("p", v("?X"), v("?Y")), new Substitution()));
		// The complement differs from the atom only in sign, and that alone makes unification
		// fail.
		assertFalse(unify(f("p", v("?X")), f("p", v("?X")).complement(), new Substitution()));
	}

	@Test
	void occursCheckAndExistingBinding() {
		// ?X cannot bind to f(?X), because that term contains ?X.
		assertFalse(unify(v("?X"), f("f", v("?X")), new Substitution()));
		Substitution s = new Substitution(v("?X"), f("a"));
		// With ?X already bound to a, the term b is rejected and a is accepted.
		assertFalse(unify(v("?X"), f("b"), s));
		assertTrue(unify(v("?X"), f("a"), s));
		// p(X, X) with p(a, b): the second argument meets the binding of the first.
		assertFalse(unify(f("p", v("?X"), v("?X")), f("p", f("a"), f("b")), new Substitution()));
	}

	@Test
	void frozenVariablesActAsConstants() {
		Variable x = (Variable) v("?X").freeze();
		assertFalse(unify(x, f("a"), new Substitution()));
		// Two frozen variables unify only when they have the same name, as constants would.
		assertFalse(unify(x, v("?Y").freeze(), new Substitution()));
		assertTrue(unify(x, v("?X").freeze(), new Substitution()));
		// A free variable is bound to the frozen one.
		Substitution s = new Substitution();
		assertTrue(unify(x, v("?Y"), s));
		assertEquals(x, s.get(v("?Y")));
		// Cloning keeps the frozen flag.
		assertTrue(x.clone().isFrozen());
	}

	@Test
	void matchingBindsOnlyTheLeftSide() {
		Substitution s = new Substitution();
		assertTrue(f("p", v("?X"), f("a")).match(f("p", f("b"), f("a")), s));
		assertEquals(f("b"), s.get(v("?X")));
		// Matching fails when the variable stands on the right, since only the left side may be
		// bound.
		assertFalse(f("p", f("a")).match(f("p", v("?Y")), new Substitution()));
		assertFalse(f("p", v("?X"), v("?X")).match(f("p", f("a"), f("b")), new Substitution()));
	}

	@Test
	void renamingGivesFreshNamesConsistentInsideTheRule() {
		Rule r = new Rule(Arrays.asList(f("A", v("?X"), v("?Y"))), Arrays.asList(f("B", v("?X"))));
		Context c = new Context();
		// Both renamings use the same Context, so its counter keeps going: the first copy gets
		// suffixes 1 and 2, the second gets 3 and 4, and the original rule is unchanged.
		Rule r1 = (Rule) r.rename(c);
		Rule r2 = (Rule) r.rename(c);
		assertEquals("A(?X_1, ?Y_2) <- B(?X_1)", r1.toString());
		assertEquals("A(?X_3, ?Y_4) <- B(?X_3)", r2.toString());
		assertEquals("A(?X, ?Y) <- B(?X)", r.toString());
	}

	@Test
	void renamingSortsTheAtomsByTheirNewNames() {
		// P(?A) sorts before P(?A1), but P(?A_1) after P(?A1_2).
		Rule r = new Rule(Arrays.asList(f("Q", v("?A"))), Arrays.asList(f("P", v("?A")), f("P", v("?A1"))));
		Rule renamed = (Rule) r.rename(new Context());
		// ?A becomes ?A_1 and ?A1 becomes ?A1_2, and the body, re-sorted under the new names, must
		// still hold P(?A1_2).
		assertTrue(renamed.getBody().contains(f("P", v("?A1_2"))), renamed.toString());
	}

	@Test
	void makeHeadAppliesTheUnifierToTheRule() {
		Rule r = new Rule(Arrays.asList(f("Q", v("?X"))), Arrays.asList(f("Q", f("a")), f("B", v("?X"))));
		r.makeHead("Q");
		// The body atom Q(a) unifies with the head Q(?X), which binds ?X to a throughout the rule
		// and leaves Q(a) out of the body.
		assertEquals("Q(a) <- B(a)", r.toString());
	}

	@Test
	void frontierHoldsEachVariableOnce() {
		Rule r = new Rule(Arrays.asList(f("B", v("?X"))), Arrays.asList(f("A", v("?X"))));
		// The rule is marked before its frontier is read; ?X appears in both head and body and is
		// listed once.
		r.mark(0);
		assertEquals(Arrays.asList(v("?X")), r.getFrontier());
		assertTrue(r.isDLLite());
	}

	@Test
	void pieceUnificationKeepsExistentialsApart() {
		// A(X, Z) <- B(X): Z is existential, so it may not meet the frontier variable X.
		Rule rule = new Rule(Arrays.asList(f("A", v("?X"), v("?Z"))), Arrays.asList(f("B", v("?X"))));
		Rule query = new Rule(Arrays.asList(f("Q", v("?U"))), Arrays.asList(f("A", v("?U"), v("?U"))));
		PieceUnificationMaker m = new PieceUnificationMaker(rule, query);
		FTerm head = rule.getHeadAtom();
		// Z would have to meet ?U, which also takes the frontier position, so A(?U, ?U) cannot
		// unify with the head.
		assertFalse(head.unify(query.getBody().first(), new Substitution(), m));
		Substitution s = new Substitution();
		// With a fresh ?W in the second position, ?W is bound to a tagged variable whose rule mark
		// is existential.
		assertTrue(head.unify(f("A", v("?U"), v("?W")), s, m));
		assertNotEquals(null, s.get(v("?W")).getTag());
		assertTrue(((Variable) s.get(v("?W"))).getRuleMark().isExistencial());
	}

	@Test
	void pieceUnificationMakersMarkTheirRulesApart() {
		// Y, existential for the first maker, is a variable of the other rule for the second one,
		// built right after it, and may be bound.
		for (int i = 0; i < 20; i++) {
			Rule rule = new Rule(Arrays.asList(f("R", v("?X"), v("?Y"))), Arrays.asList(f("A", v("?X"))));
			Rule other = new Rule(Arrays.asList(f("S", v("?Z"))), Arrays.asList(f("B", v("?Z"))));
			// The first maker's result is discarded; it marks rule, with ?Y existential, before
			// the second maker marks the same pair the other way round.
			new PieceUnificationMaker(rule, other);
			PieceUnificationMaker m = new PieceUnificationMaker(other, rule);
			Term y = rule.getHeadAtom().getSubTerms().get(1);
			// The head of other, S(?Z), must unify with S applied to rule's ?Y, the second
			// argument of rule's head.
			assertTrue(other.getHeadAtom().unify(f("S", y), new Substitution(), m));
		}
	}
}
