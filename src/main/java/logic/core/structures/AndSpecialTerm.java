/*
 * Groups terms under the "and" symbol. rewrite hands the same rules and context to each sub-term
 * in order. wrap builds a conjunction in which every input term is put inside its own new "or"
 * node, and each of those nodes is tagged with a DAG index of -1.
 */
package logic.core.structures;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import logic.core.Rule;
import logic.core.Term;

public class AndSpecialTerm extends SpecialTerm {
  public static String LABEL = "and";

  protected AndSpecialTerm(List<Term> subTerms) {
    super(LABEL, subTerms);
  }

  public AndSpecialTerm(Term... subTerms) {
    super(LABEL, subTerms);
  }

  @Override
  public void rewrite(List<Rule> rules, ComapactPContext context) {
    // Every sub-term must be a SpecialTerm, since each one is cast before its rewrite is called.
    for (Term specialTerm : getSubTerms()) {
      ((SpecialTerm) specialTerm).rewrite(rules, context);
    }
  }

  public static AndSpecialTerm wrap(Iterable<? extends Term> subTerms) {
    AndSpecialTerm res = new AndSpecialTerm(new ArrayList<>());
    Function<Term, Term> function = (t) -> {
      OrSpecialTerm r = new OrSpecialTerm(t);
      r.setTag(new DAGInfo(-1));
      return r;
    };
    List<Term> l = ListUtils.transform(subTerms, function);
    res.setSubTerms(l);
    return res;
  }
}
