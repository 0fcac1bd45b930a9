/*
 * Checks the work of the window without showing it. A CompletoOntologyDealer runs load, queries,
 * constraints, answer, label and graph export, with a ReWritingView as its rewriting listener. The
 * test then reads the view's tree table model and the HTML text of the rule and query renderers.
 * Other tests cover the weak acyclicity label, Tree's parent links and equality lookup, and how
 * the view puts roots on the event thread. Only the last test builds a Win, and it is skipped
 * without a display.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.Test;

import dalbetro.Parser;
import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Term;
import logic.core.Variable;
import logic.core.structures.AndSpecialTerm;
import logic.core.structures.OrSpecialTerm;
import logic.program.CompletoOntologyDealer;
import logic.program.ListExpr;
import logic.program.reasoners.PieceUCQRewriter;
import logic.program.reasoners.RewriterType;
import logic.utils.Tree;
import testutil.Out;

/** The window's job without the window: the dealer Win builds feeding the query view, and the renderers. */
public class WinTest {

	@Test
	void rewritingReachesTheQueryViewAndTheRenderers() throws Exception {
		Path dir = Files.createTempDirectory("win");
		// The ontology is written in OWL functional syntax. Student is disjoint from Professor,
		// and Professor gets an existential over teaches.
		Path onto = Files.writeString(dir.resolve("u.owl"), "Prefix(:=<http://example.org/u#>) Ontology(<http://example.org/u>"
				+ " SubClassOf(:Student :Person) SubClassOf(:Professor ObjectSomeValuesFrom(:teaches :Course))"
				+ " ObjectPropertyDomain(:attends :Student) DisjointClasses(:Student :Professor))");
		// Two queries: Person, and Person without Student.
		Path queries = Files.writeString(dir.resolve("u.queries"), "Q(?X) <- Person(?X).\nQ(?X) <- Person(?X), -Student(?X).\n");
		// as Win's loadOntology, loadQueries and rewrite do, with the view as the listener
		CompletoOntologyDealer dealer = new CompletoOntologyDealer("fus");
		ReWritingView view = new ReWritingView();
		String out = Out.of(() -> {
			dealer.load(onto.toString(), null);
			// The listener is added before the queries are loaded, so the view receives every
			// root.
			dealer.getRewritingListeners().addListener(view);
			dealer.loadQueries(queries.toString());
			// The constraints file sits next to the ontology in the temporary directory.
			dealer.linkConstraints(onto + ".constraints.txt");
			dealer.answer();
			dealer.label();
			dealer.exportGraph(dir.resolve("rules.tex").toString());
		});
		// An empty task waits until all earlier queued event-thread work, including the view's
		// updates, has run.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(out.contains("[Atomic Hypothesis") && Files.readString(dir.resolve("rules.tex")).contains("tikzpicture"), out);

		// The model root holds one child per loaded query.
		Tree<?> root = (Tree<?>) ((JXTreeTable) view.getViewport().getView()).getTreeTableModel().getRoot();
		assertEquals(2, root.getChildCount());
		// Person from Student, then Student from attends; the negated Student resolved with the disjointness
		assertEquals("[Q(?X) <- Student(?X)[1]]", root.getChildren().get(0).getChildren().toString().replaceAll("_\\d+", ""));
		assertTrue(root.getChildren().get(1).getChildren().toString().replaceAll("_\\d+", "").contains("Q(?X) <- Person(?X), Professor(?X)"));

		JTable table = new JTable();
		// get() throws if no head symbol starts with _Aux.
		Rule aux = dealer.getRules().stream().filter(r -> r.getHead().first().getSymbol().startsWith("_Aux")).findFirst().get();
		aux.mark(0);
		String html = ((JLabel) new RulesRenderer().getTableCellRendererComponent(table, aux, false, false, 0, 0)).getText();
		// After mark(0), the rendered rule must show ?X with a blue * and ?Y with a blue +, with ←
		// as the arrow.
		assertTrue(html.matches("<html>_Aux_\\d+\\(\\?X<font color=\"blue\">\\*</font>, \\?Y<font color=\"blue\">\\+</font>\\) &larr; Professor\\(\\?X<font color=\"blue\">\\*</font>\\)</html>"), html);
		Rule negated = (Rule) root.getChildren().get(1).getInfo();
		// The negated atom is rendered first, with the ¬ entity.
		assertTrue(((JLabel) new RulesRenderer().getTableCellRendererComponent(table, negated, true, true, 0, 1)).getText().contains("Q(?X) &larr; &not;Student(?X), Person(?X)"));
		// Wrapping a one-term list gives an AndSpecialTerm whose first subterm is an
		// OrSpecialTerm. Adding Course to it makes a two-term disjunction.
		OrSpecialTerm bag = (OrSpecialTerm) AndSpecialTerm.wrap(List.of(new FTerm("Person", new Variable("?X")))).getSubTerms().get(0);
		bag.add(new FTerm("Course", new Variable("?Y")));
		JLabel cell = (JLabel) new QueryTreeRenderer().getTreeCellRendererComponent(new JTree(), new Tree<Term>(bag), false, false, true, 0, false);
		assertEquals("<html>{Person(?X) &or; Course(?Y)}</html>", cell.getText());
	}

	@Test
	void weakAcyclicityLabelAndTreeNodes() throws Exception {
		// A(?X) leads by a special edge into the cycle R[1] -> R[2] -> R[1], whose own edges are plain
		List<Rule> rules = new ArrayList<>(List.of(rule("R(?X, ?Z) <- A(?X)."), rule("R(?Y, ?X) <- R(?X, ?Y).")));
		// label prints its verdict; here it must be Weakly Acyclic.
		String out = Out.of(() -> new PieceUCQRewriter(rules).label());
		assertTrue(out.contains("Weakly Acyclic"), out);

		Tree<Integer> t = new Tree<>(1, new Tree<>(2));
		t.insert(0);
		Tree<Integer> moved = t.getChildren().get(0);
		// After insert, the moved child's own child must point back to it as parent.
		assertSame(moved, moved.getChildren().get(0).getParent());
		// find by an equal value, not the same instance: a string, and a rule with no REASON tag
		Tree<String> s = new Tree<>("a");
		Tree<Rule> r = new Tree<>(rule("R(?X, ?Z) <- A(?X)."));
		Out.of(() -> {
			// new String forces a distinct instance, so find must compare by equals.
			assertSame(s, s.find(new String("a")));
			assertSame(r, r.find(rule("R(?X, ?Z) <- A(?X).")));
		});
	}

	static Rule rule(String text) throws Exception {
		// Only the first parsed element is returned, cast to Rule.
		return (Rule) ((ListExpr) new Parser(text).parse().value).getList().get(0);
	}

	@Test
	void rootsReachTheQueryViewOnTheEventThread() throws Exception {
		ReWritingView view = new ReWritingView();
		JXTreeTable tree = (JXTreeTable) view.getViewport().getView();
		CountDownLatch busy = new CountDownLatch(1);
		// The latch keeps the event thread busy until countDown.
		SwingUtilities.invokeLater(() -> { try { busy.await(); } catch (InterruptedException e) { } });
		// addRoots is called off the event thread. It queues its change instead of touching the
		// tree directly.
		view.addRoots(List.of(new FTerm("A", new Variable("?X"))));
		// the event thread is busy: the tree is not touched from this thread
		assertNull(tree.getTreeTableModel().getRoot());
		busy.countDown();
		// Waiting on an empty task makes sure the queued root update has run.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(1, ((Tree<?>) tree.getTreeTableModel().getRoot()).getChildCount());
	}

	@Test
	void actionsBeforeAnOntologyDoNothing() throws Exception {
		// Win is a real window, so the test is skipped when there is no display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "the window needs a display");
		Win[] w = new Win[1];
		// rewrite is called before any ontology is loaded, on the event thread.
		SwingUtilities.invokeAndWait(() -> (w[0] = new Win()).rewrite(RewriterType.UCQ));
		SwingUtilities.invokeLater(w[0]::loadQueries);
		SwingUtilities.invokeAndWait(() -> {});
		// Neither action may open a dialog.
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(d -> d instanceof JDialog && d.isShowing()));
	}
}
