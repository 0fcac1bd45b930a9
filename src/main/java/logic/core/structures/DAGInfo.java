/*
 * Tag carried by a DAG bag. It holds the bag's index in the DAG's sub-term list, the matching node
 * in the connection tree, and an expanded flag. The index stays -1 when no value is given.
 */
package logic.core.structures;

import logic.utils.Tree;

public class DAGInfo {
  private int index = -1;
  private boolean expanded = false;
  private Tree<Integer> treeNode;

  public DAGInfo(int index) {
    this.index = index;
  }

  public DAGInfo(int index, Tree<Integer> treeNode) {
    this.index = index;
    this.treeNode = treeNode;
  }

  public DAGInfo() {}

  public DAGInfo expand() {
    expanded = true;
    return this;
  }

  public int getIndex() {
    return index;
  }

  public Tree<Integer> getTreeNode() {
    return treeNode;
  }

  public void setTreeNode(Tree<Integer> treeNode) {
    this.treeNode = treeNode;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }


}
