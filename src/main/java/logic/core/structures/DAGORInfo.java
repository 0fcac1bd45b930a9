/*
 * Extends the bag tag with a separator list. The list holds the variables a bag shares with the
 * query head or with another bag; freezeSeparator fills it and applySubstitution reads it.
 */
package logic.core.structures;

import java.util.ArrayList;
import java.util.List;

import logic.core.Variable;
import logic.utils.Tree;

public class DAGORInfo extends DAGInfo {
  private List<Variable> separator = new ArrayList<>();

  public DAGORInfo() {
    super();
  }

  public DAGORInfo(int index, Tree<Integer> treeNode) {
    super(index, treeNode);
  }

  public DAGORInfo(int index) {
    super(index);
  }

  public List<Variable> getSeparator() {
    return separator;
  }

  public void setSeparator(List<Variable> separator) {
    this.separator = separator;
  }

  public void addSeparatorVariable(Variable v) {
    this.separator.add(v);
  }

}
