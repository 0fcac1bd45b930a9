/*
 * Holds the pieces of a DLGP program: prefixes, base, top, the unique name assumption flag and the
 * rules. execute hands the rules to a CompletoRuleOntologyDealer backed by the "graal" rewriter,
 * answers, and prints each answer row.
 */
package logic.program;

import edu.ntua.isci.qa.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import logic.core.Rule;
import logic.core.SQLDealer;

public class DLGPDealer implements ExprAction {

	private HashMap<String,String> prefixes;
	private String base,top;
	private boolean uniqueNameAssumption;
	/**
	 * Stays null until setRules is called. toString and execute both depend on it.
	 */
	private List<Rule> rules;
	private SQLDealer db;
	
	
	
	public DLGPDealer() {
		prefixes= new HashMap<>();
	}
	public void addPrefix(String name,String iri) {
		prefixes.put(name,iri);
	}
	public HashMap<String, String> getPrefixes() {
		return prefixes;
	}
	public void setPrefixes(HashMap<String, String> prefixes) {
		this.prefixes = prefixes;
	}
	public String getBase() {
		return base;
	}
	public void setBase(String base) {
		this.base = base;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public boolean isUniqueNameAssumption() {
		return uniqueNameAssumption;
	}
	public void setUniqueNameAssumption(boolean uniqueNameAssumption) {
		this.uniqueNameAssumption = uniqueNameAssumption;
	}
	
	public List<Rule> getRules() {
		return rules;
	}
	public void setRules(List<Rule> rules) {
		this.rules = rules;
	}
	@Override
	public String toString() {
		// Prints the whole program to standard output as a side effect. It throws
		// NullPointerException while rules is null.
		Utils.printObjectArrayList(System.out, " PROGRAM ("+getRules().size()+")", getRules());
		
		return "DLGPDealer [prefixes=" + prefixes + ", base=" + base + ", top=" + top
				+ (uniqueNameAssumption ? ", UNA" : "") + "]" + System.lineSeparator() + "[" + getRules().size() + "] Rules";
	}
	/**
	 * Does nothing, so execute relies only on the rules set beforehand.
	 */
	@Override
	public void build(Context c) {
	
	}
	@Override
	public Object execute(Context c) {
		// The dealer receives only the rules. answer() iterates the dealer's own queries list,
		// which only loadQueries or exportNegatedConceptsAsQueries fill.
		CompletoRuleOntologyDealer d = new CompletoRuleOntologyDealer("graal");
		d.setRules(getRules());
		d.answer();
		List<String[]> l = d.getAnswers();
		for (String[] strings : l) {
			System.out.println(Arrays.toString(strings));
		}
		// Answers are printed, never returned, so this always yields null.
		return null;
	}
	
	
}
