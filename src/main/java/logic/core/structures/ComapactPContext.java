/*
 * Holds the state of one query's rewriting: the query rule, the rewriter whose listeners receive
 * the steps, the DAG, and a current context object backed by a stack of earlier ones. It also
 * keeps a table that groups tracked atoms by symbol and arity. pushContextObject and
 * popContextObject must be called in matching pairs, because a pop with no earlier push fails on
 * the empty stack.
 */
package logic.core.structures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import logic.core.FTerm;
import logic.core.Rule;

public class ComapactPContext {
  private SpecialTerm contextObject;
  private DAGTerm dag;

  private Stack<SpecialTerm> stack = new Stack<>();
  private HashMap<String, List<FTerm>> compatibleterms = new HashMap<>();

  private CompactPRewriter compactPRewriter;

  private Rule query;

  public ComapactPContext(CompactPRewriter compactPRewriter, Rule q) {
    this.compactPRewriter = compactPRewriter;
    this.query = q;
  }

  public SpecialTerm getContextObject() {
    return contextObject;
  }

  public void setContextObject(SpecialTerm contextObject) {
    this.contextObject = contextObject;
  }

  /**
   * The previous object is saved even when it is null, so the matching pop restores exactly that
   * value.
   */
  public ComapactPContext pushContextObject(SpecialTerm contextObject) {
    stack.push(this.contextObject);
    setContextObject(contextObject);
    return this;
  }

  public ComapactPContext popContextObject() {
    setContextObject(stack.pop());
    return this;
  }

  public void trackAtom(FTerm t) {
    getBucket(t).add(t);
  }

  private List<FTerm> getBucket(FTerm t) {
    String key = getKey(t);
    List<FTerm> list = compatibleterms.get(key);
    if (list == null) {
      compatibleterms.put(key, list = new ArrayList<>());
    }
    return list;
  }

  /**
   * Example: an atom p with two arguments gets the key "p/2", so atoms with the same symbol and
   * arity share one bucket.
   */
  private String getKey(FTerm t) {
    return t.getSymbol() + "/" + t.getArity();
  }

  public HashMap<String, List<FTerm>> getCompatibleterms() {
    return compatibleterms;
  }

  public DAGTerm getDag() {
    return dag;
  }

  public void setDag(DAGTerm dag) {
    this.dag = dag;
  }

  public CompactPRewriter getCompactPRewriter() {
    return compactPRewriter;
  }

  public void setCompactPRewriter(CompactPRewriter compactPRewriter) {
    this.compactPRewriter = compactPRewriter;
  }

  public Rule getQuery() {
    return query;
  }

  public void setQuery(Rule query) {
    this.query = query;
  }
}
