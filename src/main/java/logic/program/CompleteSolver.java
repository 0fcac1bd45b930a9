/*
 * Runs query answering end to end on an OntologyDealer: build it on an ontology path, set the
 * rewriter type, load, read queries from a file, then answer, in that order.
 */
package logic.program;

import logic.program.reasoners.RewriterType;

public class CompleteSolver 
{
	private static IOntologyRewriter dealer;
	
	private static void runUCQ(String path , String qpath){
		OntologyDealer d = new OntologyDealer(path);
		d.setRewriterType(RewriterType.UCQ);
		d.load();
		d.loadQueries(qpath);
		d.answer();
	}
	
	private static void runRapid(String path , String qpath){
		OntologyDealer d = new OntologyDealer(path);
		d.setRewriterType(RewriterType.UCQ);
		d.load();
		d.loadQueries(qpath);
		d.answer();
	}
	
	

}
