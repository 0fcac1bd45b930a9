/*
 * Scrollable tree-table view of a rewriting process. It listens for new roots, rewrite steps and
 * removals, grows a TreePair tree of terms, and tells the model which path changed. Each listener
 * call queues its tree change on the Swing event thread, so the tree and the model are only
 * touched there. Selecting a row prints the selected term and its tag, and a double click expands
 * every node.
 */
package ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import logic.core.Rule;
import logic.core.Term;
import logic.utils.ITreeListener;
import logic.utils.TreePair;

import org.jdesktop.swingx.JXTreeTable;

public class ReWritingView extends JScrollPane implements ITreeListener<Term, Rule> {

	/**
	 * Root of the data tree. Each addRoots call sets it as the model's root again.
	 */
	private TreePair<Term> rulestree;
	private JXTreeTable tree;

	private MyTreeModel mytreemodel;

	public ReWritingView() {
		initialize();
	}

	private void initialize() {

		rulestree = new TreePair<Term>();

 		// The model starts with no root until addRoots sets one.
 		tree = new JXTreeTable(mytreemodel = new MyTreeModel());
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				Term rule = getSelectedQuery();
				if(rule!=null)
				System.out.println(rule.toString() + " --> " + rule.getTag());
			}
		});

		// Doble click expande todo el arbol
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				JTable table = (JTable) me.getSource();
				if (me.getClickCount() == 2) {
					Point p = me.getPoint();
					table.rowAtPoint(p);
					tree.expandAll();
				}
			}
		});

		setViewportView(tree);
		
		DefaultTableCellRenderer renderer = new RulesRenderer();

		// RulesRenderer is registered for Term values, and the hierarchical column is drawn with
		// QueryTreeRenderer.
		tree.setDefaultRenderer(Term.class, renderer);

		tree.setTreeCellRenderer(new QueryTreeRenderer());
	}

	/**
	 * Casts the column-0 value of the selected row to Term, so that column must hold Terms.
	 */
	public Term getSelectedQuery(){
		return (Term) tree.getValueAt(tree.getSelectedRow(), 0);
	}
	
	@Override
	public void addRoots(final Collection<? extends Term> roots) {
		// As the other events, the tree update runs on the event thread, after the updates queued
		// before it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rulestree.addRoots(roots);
				mytreemodel.setRoot(rulestree);
			}
		});
	}

	@Override
	public void rewrote(final Term node, final Rule used, final Collection<? extends Term> subNodes) {
		System.out.println(node + "  ---> " + used);
		// The used rule is marked at once on the calling thread, before the tree change is queued.
		if(used!=null) used.mark(0);

		// Crear un nodo del Tree (pasando el rule/query principal y un colleccion de reglas)
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// add returns the changed node, which fire turns into a path-changed event. A null
				// result fires nothing.
				TreePair<Term> r = rulestree.add(node, used, subNodes);
				mytreemodel.fire(r);
			}
		});
	}

	@Override
	public void removed(final Term node) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Nothing is taken out of the data tree; the found node's path is only fired again
				// so that it is redrawn. If find yields null, fire does nothing.
				TreePair<Term> r = (TreePair<Term>) rulestree.find(node);
				mytreemodel.fire(r);
			}
		});
	}
}
