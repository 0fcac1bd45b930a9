/*
 * Adapts a tree of Tree and TreePair nodes to a two-column tree table, where each node supplies
 * its own children, its index among them and the values shown in each column. The view that owns
 * the model calls fire after changing a node, so the table refreshes that node's path.
 */
package ui;

import javax.swing.tree.TreePath;

import logic.core.Rule;
import logic.utils.Tree;
import logic.utils.TreePair;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

final class MyTreeModel extends DefaultTreeTableModel {

	private final String[] COLUMN_NAMES = { "Q", "Used" };

	public MyTreeModel() {
		super();
	}

	public MyTreeModel(TreeTableNode root) {
		super(root);
	}

	public Class<?> getColumnClass(int column) {
		return Rule.class;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/**
	 * Column 1 casts to TreePair, so any node asked for that column must be a TreePair; any other
	 * column index yields an empty string.
	 */
	public Object getValueAt(Object node, int column) {
		switch (column) {
		case 0:
			return ((Tree)node).getInfo();
			
		case 1:
			return ((TreePair)node).getInfo2();
			
		default:
			return "";
		}
	}

	public Object getChild(Object parent, int index) {
		return ((Tree)parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((Tree)parent).getChildCount();
	}

	public int getIndexOfChild(Object parent, Object child) {
		return ((Tree)parent).getIndex((TreePair) child);
	}
	
	/**
	 * A null node is ignored, so callers can pass a lookup that found nothing; otherwise listeners
	 * get a change event for the path from the root down to the node.
	 */
	public void fire(TreePair node){
		if(node!=null)
			modelSupport.firePathChanged(new TreePath(getPathToRoot(node)));
	}
}
