package logic.core.structures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import logic.core.Rule;
import logic.program.Context;
import logic.program.ExprAction;
import logic.program.reasoners.GeneralRewriter;

/**
 * Wraps each query body into a DAG term during build, rewrites that DAG during execute and
 * reports its size.
 */
public class CompactPRewriter extends GeneralRewriter implements ExprAction {
  public CompactPRewriter( Collection<Rule> constraints, Rule... queries) {
    this(constraints, Arrays.asList(queries));
  }

  public CompactPRewriter(Collection<Rule> constraints, Collection<Rule> queries) {
    setConstraints(constraints);
    this.queries = queries;
  }

  /**
   * Removes null rules from the given collection in place, so the caller's collection is changed
   * and must be mutable.
   */
  public void setConstraints(Collection<Rule> rules) {
    if (rules != null)
      rules.removeIf((r) -> r == null);
    this.rules = rules;
  }

  @Override
  public void build(Context c) {
    // With no constraints set, every rule of the context becomes a constraint instead of being
    // built here.
    if (rules != null)
      for (Rule rule : rules)
        rule.build(c);
    else
      setConstraints(c.getAllRules());
    for (Rule rule : queries)
      rule.build(c);
    // Replaces each query body with a single DAG term, so execute can assume the first body
    // element is a DAGTerm.
    for (Rule q : queries) {
      // A constraint has no head atom to hand to its DAG, so it stays as it is.
      if (q.getHead().isEmpty())
        continue;
      SpecialTerm t = SpecialTerm.buildWrap(new ArrayList<>(q.getBody()));
      t.setHead(q.getHeadAtom());
      q.getBody().clear();
      q.addToBody(t);
    }
  }

  @Override
  public Object execute(Context c) {
    for (Rule q : queries) {
      if (q.getHead().isEmpty())
        continue;
      long time = System.currentTimeMillis();
      System.out.println("Query " + q);
      SpecialTerm t = (SpecialTerm) q.getBody().first();
      t.rewrite(new ArrayList<>(rules), new ComapactPContext(this, q));
      long timeSpent = System.currentTimeMillis() - time;
      logStats(timeSpent, ((DAGTerm) t).computeCQSize());
    }
    // Each query stands for the UCQ its DAG represents.
    return UCQ = new ArrayList<>(queries);
  }

  @Override
  public List<Rule> rewrite(Rule r1, Rule r2, Context c) {
    return null;
  }
}
