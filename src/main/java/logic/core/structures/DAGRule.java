/*
 * Rule whose two-argument constructor turns a single head term into a one-element head list.
 */
package logic.core.structures;

import java.util.Arrays;
import java.util.List;

import logic.core.Rule;
import logic.core.Term;

public class DAGRule extends Rule {
  public DAGRule() {}

  public DAGRule(Term head, List<Term> body) {
    super(Arrays.asList(head), body);
  }

}
