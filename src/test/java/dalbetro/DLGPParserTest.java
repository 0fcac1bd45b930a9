/*
 * Tests the DLGP parser on a file with prefix, base, top and unique-name headers and every
 * section, then on negated, equality and IRI atoms with prefixed names, then on non-ASCII text and
 * on a parser built over a given lexer. Each test casts the parse result's value to a DLGPDealer
 * and compares its rules by their string form.
 */
package dalbetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import java_cup.runtime.ComplexSymbolFactory;

import logic.core.FTerm;
import logic.program.DLGPDealer;

public class DLGPParserTest {

	@Test
	void readsHeadersAndEverySection() throws Exception {
		DLGPDealer d = (DLGPDealer) new DLGPParser(new File("src/test/resources/dlgp/all.dlgp")).parse().value;
		assertEquals(Map.of("ex:", "http://example.org/ns#"), d.getPrefixes());
		assertEquals("http://example.org/base/", d.getBase());
		assertEquals("thing", d.getTop());
		assertTrue(d.isUniqueNameAssumption());
		// Facts print with an empty body after "<-", the query prints with no predicate before its
		// answer variables, and the constraint prints with an empty head. Named rules keep their
		// label before a colon.
		assertEquals(List.of("f1:ex:q(http://example.org/c), p(a, b) <- ", "r(\"text\"@en, 42) <- ",
				"r1:ex:q(?X) <- p(?X, ?Y)", "q1:(?X) <- ex:q(?Y), p(?X, ?Y)", "c1: <- p(?X, ?X)"),
				d.getRules().stream().map(Object::toString).toList());
	}

	@Test
	void keepsNegationEqualityIrisAndPrefixedNames() throws Exception {
		DLGPDealer d = (DLGPDealer) new DLGPParser("s(X) :- <http://e.org/p>(X, ex:a), not ex:t(X), X = :b.").parse().value;
		// The body is copied into a list so atoms can be picked by position; the printed order
		// puts the negated atom first, then the equality, then the IRI atom.
		List<FTerm> body = List.copyOf(d.getRules().get(0).getBody());
		assertEquals("[-ex:t(?X), =(?X, :b), http://e.org/p(?X, ex:a)]", body.toString());
		assertFalse(body.get(0).isPositive());
		assertEquals("=", body.get(1).getSymbol());
		// A missing comma between arguments must make the parse throw.
		assertThrows(Exception.class, () -> new DLGPParser("p(a b).").parse());
	}

	@Test
	void readsNonAsciiTextAndParsesWithTheGivenScanner() throws Exception {
		DLGPDealer d = (DLGPDealer) new DLGPParser("p(café, <http://e.org/ü>).").parse().value;
		assertEquals("[p(café, http://e.org/ü) <- ]", d.getRules().toString());
		d = (DLGPDealer) new DLGPParser(new DLGPLexer(new ByteArrayInputStream("p(a).".getBytes())), new ComplexSymbolFactory()).parse().value;
		assertEquals("[p(a) <- ]", d.getRules().toString());
	}
}
