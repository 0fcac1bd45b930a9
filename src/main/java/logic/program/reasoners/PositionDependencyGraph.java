/*
 * Builds a position dependency graph from a rule collection and tests it for weak acyclicity.
 * Nodes are (predicate symbol, zero-based argument index) pairs. The anonymous builder scans each
 * rule's body for frontier variables and links their positions to head positions: the edge is
 * labelled "-" when the head holds the same variable and "*" when it holds an existential one.
 * isWeakacyclic then walks the graph's paths and rejects any cycle that passes through a "*" edge.
 */
package logic.program.reasoners;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Term;
import logic.core.Variable;
import logic.utils.EdgeTo;
import logic.utils.EdgesBuilder;
import logic.utils.FreePair;
import logic.utils.Graph;
import logic.utils.GraphToLatexFormatter;
import logic.utils.PathInfo;
import logic.utils.PathsExplorer;

public class PositionDependencyGraph extends Graph<FreePair<String,Integer>> {
	
	
	/**
	 * Label of edges that lead into an existential head position; isWeakacyclic compares edge
	 * labels against it.
	 */
	private static final String SPECIAL="*";
	
	public PositionDependencyGraph(Collection<Rule> rules) {
		// The builder's list pairs each source position with a labelled edge to its target
		// position.
		super(new EdgesBuilder<FreePair<String, Integer>>() {			
			@Override
			public List<FreePair<FreePair<String, Integer>, EdgeTo<FreePair<String, Integer>>>> buildEdges() {
				List<FreePair<FreePair<String, Integer>, EdgeTo<FreePair<String, Integer>>>> res=new ArrayList<>();
				for(Rule r:rules) {
					// Marking must come first, since the frontier and existential tests below read
					// the variables' rule marks.
					r.mark(0);
					for(FTerm atom:r.getBody()) {
						// Starts at -1 so that the increment at the top of the loop gives the
						// first argument index 0.
						int pos=-1;
						for(Term tvar:atom.getSubTerms()) {
							pos++;
							if(tvar instanceof Variable) {
								Variable var=(Variable)tvar;
								// Constants and variables without a rule mark get no edges.
								if(var.getRuleMark()!=null && var.getRuleMark().isFrontier()) {
									// link this frontier position to head positions holding the same variable or an existential one
									for(FTerm hatom:r.getHead()) {
										int posh=-1;// position inside the head atom
										for(Term thvar:hatom.getSubTerms()) {											
											posh++;
											if(thvar instanceof Variable) {
												Variable hvar=(Variable)thvar;
												// Example: body p(X,Y) with frontier X and head
												// q(X,Z) with existential Z yields (p,0) -"-"->
												// (q,0) and (p,0) -"*"-> (q,1). Head variables that
												// are neither the same variable nor existential add
												// nothing.
												if(var.equals(hvar)) {
													res.add(new FreePair<FreePair<String,Integer>,EdgeTo<FreePair<String,Integer>>>(
															new FreePair<String, Integer>(atom.getSymbol(), pos),
															new EdgeTo<>("-",new FreePair<String, Integer>(hatom.getSymbol(), posh))));													
												}else if(hvar.getRuleMark().isExistencial()){
													res.add(new FreePair<FreePair<String,Integer>,EdgeTo<FreePair<String,Integer>>>(
															new FreePair<String, Integer>(atom.getSymbol(), pos),
															new EdgeTo<>(SPECIAL,new FreePair<String, Integer>(hatom.getSymbol(), posh))));		
												}
											}
										}
									}
								}
							}
						}
						
					}
				}
				return res;
			}
		});
	}
	
	private void latexExport() {
		GraphToLatexFormatter<FreePair<String, Integer>> formatter = new GraphToLatexFormatter<>(
				new Function<FreePair<String, Integer>, String>() {					
					@Override
					public String apply(FreePair<String, Integer> t) {						
						// Wraps each node's string form in dollar signs so it is typeset in LaTeX
						// math mode.
						return "$" + t.toString() + "$";
					}
				});
		System.out.println(formatter.export(this));
	}
	/**
	 * A rule set is weak-acyclic if in its PDG there is no cycle including at least one special edge
	 * */
	public boolean isWeakacyclic() {
		PathsExplorer<FreePair<String, Integer>> it = pathExplorer();
		for(PathInfo<FreePair<String,Integer>> path:it) {
			// Only the cycle segment is scanned, so a "*" edge on the path leading into a cycle
			// does not count.
			if(path.isCycle()) {
				Iterator iterator = path.getCycleSegment().getPath().iterator();
				while(iterator.hasNext()) {
					EdgeTo<FreePair<String, Integer>> edge = (EdgeTo<FreePair<String, Integer>>) iterator.next();
					if(SPECIAL.equals(edge.getLabel())) {						
						return false;
					}
				}
			}
		}
		// Reached when no explored cycle contains a special edge, including when there are no
		// cycles at all.
		return true;
	}
		
}
