package logic.core;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import logic.program.reasoners.PositionDependencyGraph;
import logic.program.reasoners.RulesDependencyGraph;
import logic.utils.FreePair;

/**
 * Dada una colección de reglas devuelve que conjuntos cumple ella y con cual no.
 * 
 *
 */
public class RulesLabeling {
	
	private ArrayList<FreePair<Function<Collection<Rule>, Boolean>, String>> conditionsLabels = new ArrayList<>();

	
	public RulesLabeling() {
		// The labels are returned in this registration order.
		atomicHypothesisDefinition();
		domainRestrictedDefinition();
		discDefinition();
		frontierGuardedDefinition();
		recursiveDependencyGraphDefinition();
		weaklyAcyclicDefinition();
		frontierOneDefinition();

	}
	
	/**
	 * Obtiene todas las etiquetas que pueden ser aplicadas a la colección de reglas y las devuelve como strings
	 * @param rules colección de reglas
	 * @return colección de etiquetas
	 */
	public List<String> label(Collection<Rule> rules){
		List<String> res = new ArrayList<>();
		// Every rule is marked with 0 and true before any condition runs, so the per-rule tests
		// read fresh marks.
		rules.forEach(t->t.mark(0L, true));
		for (FreePair<Function<Collection<Rule>, Boolean>, String> condition : conditionsLabels) {
			// Each condition is evaluated on every call, including the graph constructions, and
			// nothing is cached between calls.
			if ( condition.first.apply(rules)){
				res.add(condition.second);
			}
		}
		return res;
	}

	/*************************************************************************************
	 *		Lenguages de reglas
	 *************************************************************************************
	 */
	
	/**
	 * Todas las reglas son desconectadas.
	 */
	private void discDefinition(){
		// allof is applied to each rule, so an empty collection gets every all-rules label,
		// provided allof returns true on empty input.
		Function<Collection<Rule>, Boolean> f = c -> ListUtils.allof(c, r->r.isDisc());
		conditionsLabels.add(new FreePair<Function<Collection<Rule>, Boolean>, String>(f, "Disconnected"));
	}

	/**
	 * El grafo de dependencia de posiciones es débilmente acíclico.
	 */
	private void weaklyAcyclicDefinition(){
		Function<Collection<Rule>, Boolean> f = c -> {
			// A new position dependency graph is built from the whole collection on every label
			// call.
			PositionDependencyGraph pd = new PositionDependencyGraph(c);
			return pd.isWeakacyclic();
		};
		conditionsLabels.add(new FreePair<Function<Collection<Rule>, Boolean>, String>(f, "Weakly Acyclic"));
	}

	/**
	 * El grafo de dependencia de reglas es recursivo.
	 */
	private void recursiveDependencyGraphDefinition() {
		Function<Collection<Rule>, Boolean> f = c -> {
			// This is the only label that marks a property of the set as a whole instead of each
			// rule.
			RulesDependencyGraph rdg = new RulesDependencyGraph(c);
			return rdg.isRecursive();
		};
		conditionsLabels.add(new FreePair<Function<Collection<Rule>, Boolean>, String>(f, "Recursive Dependency Graph"));
				
	}


	/*************************************************************************************
	 *		Lenguages de explosión combinatoria
	 *************************************************************************************
	 */

	/**
	 * Todas las reglas son domain restricted.
	 */
	private void domainRestrictedDefinition(){
		Function<Collection<Rule>, Boolean> f = c -> ListUtils.allof(c, r->r.isDomainRestricted());
		conditionsLabels.add(new FreePair<Function<Collection<Rule>, Boolean>, String>(f, "Domain Restricted"));
	}


	/**
	 * La hipotesis de cada regla tiene un solo atomo.
	 */
	private void atomicHypothesisDefinition() {
		Function<Collection<Rule>, Boolean> f = c -> ListUtils.allof(c, (r) -> {
			// Only a body with exactly one atom qualifies. An empty body fails.
			if (r.getBody().size() == 1) {
				return true;
			} else
				return false;
		});
		conditionsLabels.add(new FreePair<Function<Collection<Rule>, Boolean>, String>(f, "Atomic Hypothesis"));
	}
	
	
	/*************************************************************************************
	 *		Lenguages de regla DLs
	 *************************************************************************************
	 */

	/**
	 * Todas las reglas son frontier-guarded.
	 */
	private void frontierGuardedDefinition(){
		Function<Collection<Rule>, Boolean> f = c -> ListUtils.allof(c, r->r.isFrontierGuarded());
		// This label text is what callers receive, so changing it changes the output.
		conditionsLabels.add(new FreePair<Function<Collection<Rule>, Boolean>, String>(f, "Fontier Guarded"));
	}

	
	/**
	 * Todas las reglas son frontier-one.
	 */
	private void frontierOneDefinition(){
		Function<Collection<Rule>, Boolean> f = c -> ListUtils.allof(c, r->r.isFrontierOne());
		conditionsLabels.add(new FreePair<Function<Collection<Rule>, Boolean>, String>(f, "Fontier One"));
	}

}
