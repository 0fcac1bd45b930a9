/*
 * Carries state shared by a build and execute pass: a counter for fresh variable indices, an
 * optional facts database, lists of rules, queries and constraints, and a map of named values. The
 * list getters return the live lists, so callers see later additions.
 */
package logic.program;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.core.Rule;
import logic.program.reasoners.FactsDB;

public class Context {

	private long variablesIndex;
	private FactsDB facts;
	private List<Rule> rules, queries, constraints;
	private HashMap<String, Object> references;
	
	
	public Context() {
		this.variablesIndex=0;
		this.references=new HashMap<>();
		this.rules=new ArrayList<>();
		this.queries=new ArrayList<>();
		this.constraints=new ArrayList<>();
	}
	public Context(FactsDB facts) {
		this();
		this.facts=facts;
	}
	/**
	 * Pre-increment, so the first call returns 1, then 2, and so on. It only counts up.
	 */
	public long getNewIndex() {
		return ++variablesIndex;
	}

	public FactsDB getFacts() {
		return facts;
	}

	public void setFacts(FactsDB facts) {
		this.facts = facts;
	}

	public Object getReferenceValue(String name) {
		return references.get(name);
	}

	public void addRule(Rule r) {
		rules.add(r);
	}
	
	public void addQuery(Rule r) {
		queries.add(r);
	}
	
	public void addConstraint(Rule c) {
		constraints.add(c);
	}
	/**
	 * Returns the value previously stored under the name, or null if there was none.
	 */
	public Object addReferenceValue(String name ,Object value) {
		return references.put(name, value);
	}
	
	/* ================================================================== 
	 * 
	 * List retrieval
	 * 
	 * ==================================================================
	 */
	public List<Rule> getAllRules() {
		return rules;
	}
	public List<Rule> getAllQueries() {
		return queries;
	}
	public List<Rule> getConstraints() {
		return constraints;
	}
}
