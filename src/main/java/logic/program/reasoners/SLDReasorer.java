/*
 * Reasoner subclass that declares a rules map and a key builder over symbol and arity.
 */
package logic.program.reasoners;

import java.util.HashMap;

import logic.core.FTerm;
import logic.core.Rule;

public class SLDReasorer extends Reasoner{

	private HashMap<String, Rule> rules;
	
	/**
	 * For symbol p with arity 2 the key is "p/2".
	 */
	private String key(FTerm fact) {
		return ""+fact.getSymbol()+"/"+fact.getArity();
	}
	@Override
	public void processRule(Rule r) {
		
	}


	
}
