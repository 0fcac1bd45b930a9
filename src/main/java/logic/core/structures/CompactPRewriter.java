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
 * Wraps each query body into a DAG term during build and reports the size of that DAG during
 * execute.
 */
public class CompactPRewriter extends GeneralRewriter implements ExprAction {
  public CompactPRewriter( Collection<Rule> rule1, Rule... rule2) {
    this(rule1, Arrays.asList(rule2));
  }

  public CompactPRewriter(Collection<Rule> rule1, Collection<Rule> rule2) {
    setConstraints(rule1);
    this.queries = rule2;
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
      SpecialTerm t = SpecialTerm.buildWrap(new ArrayList<>(q.getBody()));
      t.setHead(q.getHeadAtom());
      q.getBody().clear();
      q.addToBody(t);
    }
  }

  @Override
  public Object execute(Context c) {
    for (Rule q : queries) {
      long time = System.currentTimeMillis();
      System.out.println(new StringBuilder().append("Query ").append(q).toString());
      SpecialTerm t = (SpecialTerm) q.getBody().first();
      long timeSpent = System.currentTimeMillis() - time;
      logStats(timeSpent, ((DAGTerm) t).computeCQSize());
    }
    return null;
  }

  @Override
  public List<Rule> rewrite(Rule r1, Rule r2, Context c) {
    return null;
  }
}
