/*
 * Base type for reasoners that take rules one at a time through processRule.
 */
package logic.program.reasoners;

import logic.core.Rule;

public abstract class Reasoner {
	
	public abstract void processRule(Rule r);
}
