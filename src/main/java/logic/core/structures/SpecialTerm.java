/*
 * Base for the "and", "or" and DAG terms: an FTerm with a head atom that rewrites itself with a
 * rule list and a shared context. buildWrap turns a query body into a DAG term.
 */
package logic.core.structures;

import java.util.List;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Term;

public abstract class SpecialTerm extends FTerm {
  protected FTerm head;

  protected SpecialTerm(String symbol) {
    super(symbol);
  }

  protected SpecialTerm(String symbol, List<Term> subTerms) {
    super(symbol, subTerms);
  }

  protected SpecialTerm(String symbol, Term... subTerms) {
    super(symbol, subTerms);
  }

  public abstract void rewrite(List<Rule> rules, ComapactPContext context);

  /**
   * Returns false for a duplicate by equals; subclasses use the result to learn whether a node was
   * appended.
   */
  public boolean add(FTerm other) {
    if (getSubTerms().contains(other))
      return false;
    return getSubTerms().add(other);
  }

  public static SpecialTerm buildWrap(List<FTerm> body) {
    DAGTerm res = new DAGTerm();

    res.buildFrom(body);
    System.out.println(res);

    return res;
  }

  public void setHead(FTerm head) {
    this.head = head;
  }
}
