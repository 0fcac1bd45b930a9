/*
 * Builds a graph of rules with an edge from a rule to each rule it depends on, as decided by
 * Rule.dependsOn. It offers short and long text views and a recursion test. The NeighborRules
 * function checks every rule in the collection against each node, so building the edges makes a
 * quadratic number of dependsOn calls. isRecursive walks the paths given by PathsExplorer and
 * stops at the first one marked as a cycle.
 */
package logic.program.reasoners;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import logic.core.Rule;
import logic.utils.EdgeTo;
import logic.utils.EdgesBuilder;
import logic.utils.Graph;
import logic.utils.PathInfo;
import logic.utils.PathsExplorer;
import logic.utils.ResultsIterable;

public class RulesDependencyGraph extends Graph<Rule>{
	/**
	 * Edge function that scans the whole captured rule collection for each node, which lets the
	 * single-argument constructor derive every dependency edge.
	 */
	private static class NeighborRules implements Function<Rule,List<EdgeTo<Rule>>>{
		private Collection<Rule> rules;

		public NeighborRules(Collection<Rule> rules) {
			this.rules = rules;
		}

		@Override
		public List<EdgeTo<Rule>> apply(Rule node) {
			ArrayList<EdgeTo<Rule>> res = new ArrayList<>();
			for (Rule rule2 : rules) {
				// A rule for which node.dependsOn(node) holds gets an edge to itself.
				if (node.dependsOn(rule2))
					res.add(new EdgeTo(rule2));
			}
			return res;
		}
	}
	public RulesDependencyGraph(Collection<Rule> nodes, Function<Rule, List<EdgeTo<Rule>>> builder) {
		super(nodes, builder);
	}

	public RulesDependencyGraph(EdgesBuilder<Rule> edges) {
		super(edges);
	}

	public RulesDependencyGraph(Collection<Rule> rules) {
		super(rules,new NeighborRules(rules));
	}

	@Override
	public String toString() {
		String str = "";
		for (Rule r : getNodes()) {
			Set<EdgeTo<Rule>> edges = getNeighbors(r);
			// Maps each edge to its destination rule, so the prerequisites print before the arrow
			// and the dependent rule after it.
			ResultsIterable prerequisites = new ResultsIterable(edges,new Function<EdgeTo<Rule>, Rule>() {@Override public Rule apply(EdgeTo<Rule> obj) {return obj.getDestiny();};});
			str += Rule.toShort(prerequisites)+" --> "+Rule.toShort(r);
			str += "\n";
		}
		return str;
		
	}
	public String toLongString() {
		String str = "";
		for (Rule r : getNodes()) {
			Set<EdgeTo<Rule>> edges = getNeighbors(r);
			ResultsIterable prerequisites = new ResultsIterable(edges,new Function<EdgeTo<Rule>, Rule>() {@Override public Rule apply(EdgeTo<Rule> obj) {return obj.getDestiny();};});
			str += prerequisites+" --> "+r.toString();
			str += "\n";
		}
		return str;
		
	}
	
	/**
	 * Returns true as soon as any explored path closes a cycle, and false when no path does,
	 * including on an empty graph.
	 */
	public boolean isRecursive() {
		PathsExplorer<Rule> it = pathExplorer();
		for (PathInfo<Rule> c : it) {
			if (c.isCycle())
				return true;
		}
		return false;
	}
}
