/*
 * Runs the main method of several sample programs (SQLDealer, ResolutionUCQRewriter, Graph and
 * SortedArrayList). Each test captures standard output with Out.of and checks it by prefix or by
 * substring.
 */
package logic.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.raldevia.utils.collections.SortedArrayList;

import logic.program.reasoners.ResolutionUCQRewriter;
import logic.utils.Graph;
import testutil.Out;

/** The sample programs of the core classes, run from their main. */
public class SamplesTest {

	@Test
	void sqlDealerPrintsTheSampleQuery() throws Exception {
		String out = Out.of(() -> SQLDealer.main(new String[0]));
		assertTrue(out.startsWith("SELECT DISTINCT individual2.name, individual3.name FROM \"p_class\", \"a_class\" a_class0, \"a_class\" a_class1"), out);
		assertTrue(out.contains("a_class0.C0=individual2.id AND individual2.id=\"p_class\".C0"), out);
	}

	@Test
	void resolutionRewriterResolvesNegatedAtomsWithConstraints() throws Exception {
		String out = Out.of(() -> ResolutionUCQRewriter.main(new String[0]));
		// Only the text from the last "[" onward is checked, taken as the printed UCQ.
		String ucq = out.substring(out.lastIndexOf('['));
		// -a(X,Y) resolved with <- a(X,Y), s(X); -ss(H) with <- a(Y), ss(X); and both.
		assertTrue(ucq.contains("q(?X, ?Y) <- -a(?X, ?Y), -ss(?H), b(?X)"), ucq);
		assertTrue(ucq.contains("q(?X, ?Y) <- -a(?X, ?Y), a(?Y_3), b(?X)"), ucq);
		assertTrue(ucq.contains("q(?X_1, ?Y_2) <- -ss(?H), b(?X_1), s(?X_1)"), ucq);
		assertTrue(ucq.contains("q(?X_1, ?Y_2) <- a(?Y_5), b(?X_1), s(?X_1)"), ucq);
	}

	@Test
	void graphPrintsPathsAndComponents() throws Exception {
		String out = Out.of(() -> Graph.main(new String[0]));
		// Paths print with --> between nodes, and the starred node is repeated where the path
		// returns to it.
		assertTrue(out.contains("1 --> 2* --> 3 --> 4 --> 2*"), out);
		assertTrue(out.contains("1 --> 4* --> 2 --> 4*"), out);
		// Both components, [5] and [1, 2, 3, 4], must appear.
		assertTrue(out.contains("[5]") && out.contains("[1, 2, 3, 4]"), out);
	}

	@Test
	void sortedArrayListKeepsItsOrder() throws Exception {
		String out = Out.of(() -> SortedArrayList.main(new String[0]));
		// The list prints in descending order with duplicates kept.
		assertTrue(out.startsWith("[5, 4, 4, 3, 2, 1]"), out);
		assertTrue(out.contains("[5, 5, 4, 4, 4, 4, 3, 3, 2, 2, 1, 1]"), out);
	}
}
