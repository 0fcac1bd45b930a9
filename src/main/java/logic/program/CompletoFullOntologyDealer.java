/*
 * Answers queries over an ontology by rewriting them with a CsaturationPieceUCQRewriter and
 * evaluating the rewritings in SQL. load reads rules through the inherited reader into rules, and
 * loadQueries parses queries into queries. answer() resets the output files and writes one header
 * per query, then rewrites all queries in a single pass. Each pass saturates the rules plus the
 * given queries and keeps the results that mention Q as queries. It sends them to the ABox
 * database when one is named, appends them to the query answers file and adds them to ucq, which
 * grows across calls.
 */
package logic.program;

import com.raldevia.utils.collections.ListUtils;

import edu.ntua.isci.qa.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.SQLDealer;
import logic.program.reasoners.CsaturationPieceUCQRewriter;
import logic.program.reasoners.ResolutionUCQRewriter;

public class CompletoFullOntologyDealer extends IOntologyRewriter {

	private CsaturationPieceUCQRewriter rewriter;
	
	private List<Rule> queries;
	private ResolutionUCQRewriter resolutionRewriter;
	private List<Rule> constraints;
	private List<Rule> rules;
	private List<Rule> sConstraints;
	private String ontologyPath;
	private String aboxName;
	private boolean isNegatedAtom;
	private String answersPath;
	private List<Rule> ucq;
	private String rw;
	private String queryAnswersPath;
	
	/**
	 * List fields start empty rather than null.
	 */
	public CompletoFullOntologyDealer() {
		super();
		reader = new OntologyRulesReader();
		constraints = new ArrayList<Rule>();
		rules = new ArrayList<Rule>();
		sConstraints =  new ArrayList<Rule>();
		queries = new ArrayList<Rule>();
		rewriter = new CsaturationPieceUCQRewriter();
		ucq = new ArrayList<Rule>();
		
	}
	
	public CompletoFullOntologyDealer(String rw) {
		this();
		this.rw = rw;
		setRewriters(rw);
		
	}
	
	private void setRewriters(String rw) {
				
	}

	@Override
	public void load(String ontologyPath) {
		// Uses the database name SQLDealer derives from the ontology path as the ABox name.
		load(ontologyPath, SQLDealer.getDBName(ontologyPath));
	}
	
	@Override
	public void load(String ontologyPath, String aboxname) {
		aboxName = aboxname;
		this.ontologyPath = ontologyPath;
		
		// Rules are read with one atom per head, and the reader's rule list replaces any earlier
		// rules.
		reader.setOneAtomHeadRule(true);
		reader.load(ontologyPath, null);
		
		setRules(reader.getRules());
		
		}
	
	/**
	 * Constraint rules go to constraints and everything else, null entries included, into a fresh
	 * rules list; constraints keeps what it already held.
	 */
	private void splitRules(Collection<Rule> rules) {
		this.rules = new ArrayList<>();
		for (Rule rule : rules) {
			if (rule != null && rule.isConstraint())
				constraints.add(rule);
			else
				this.rules.add(rule);
		}
	}

	@Override
	public void loadQueries(String qpath) {
		// Replaces any earlier queries; registering them as roots lets rewriting listeners trace
		// each rewriting back to its query.
		queries= parseQueries(qpath);
		
		 System.out.println("["+queries.size()+"] "+"Queries");
		 
		 //set the root for tracing the rewriting
		 
		 getRewritingListeners().addRoots(queries);
		
		 }

	@Override
	public void answer() {
		
		int i=0;
		// Both output files are deleted up front because every later write appends to them.
		if (answersPath != null){
			File file = new File(answersPath);
			file.delete();
		}
		if (queryAnswersPath != null){
			File file = new File(queryAnswersPath);
			file.delete();
		}
		// Only headers are written here, numbered from 0 in query order; all queries are then
		// rewritten together in one call, so their answers follow all the headers rather than each
		// its own.
		for (Rule q: queries  ) {
			if (answersPath != null){
				
					try (BufferedWriter out = new BufferedWriter(new FileWriter(answersPath,true))) {
						out.write("### Query "+i+" "+q.toString());
						out.newLine();
						
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				
			}
			if (queryAnswersPath != null){
				
				try (BufferedWriter out = new BufferedWriter(new FileWriter(queryAnswersPath,true))) {
					out.write("### Query "+i+" "+q.toString());
					out.newLine();
					
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			
		}
			i++;
			
		}
		
		answer(queries);
	}

	private void answerInternal(Collection<Rule> q){

		// The queries join the rule set given to the saturator, while setQueries receives the
		// stored queries field rather than q.
		List<Rule> rulesAndQueries = new ArrayList<Rule>(rules);
		rulesAndQueries.addAll(q);
					
		rewriter= new CsaturationPieceUCQRewriter();
		rewriter.setRules(rulesAndQueries);
		rewriter.setQueries(queries);
		// A new rewriter and Context on each call keep state from earlier passes out of this one.
		Context c = new Context();
		rewriter.build(c);
		List<Rule> answers = (List)rewriter.execute(c); 
		// Only saturated rules that mention Q count as rewritings of the queries; each is made
		// Q-headed and split into the queries derived from Q.
		List<Rule> rewritings = ListUtils.allthat(answers, x-> x.findPredicate("Q"));
		System.out.println("["+rewritings.size()+"] Rewriting of the original Queries");	
		rewritings.forEach(x->x.makeHead("Q"));
		List<Rule> myrewritings = new ArrayList<>();
		rewritings.forEach(x-> myrewritings.addAll(x.getQueriesFromPredicate("Q")));
		Utils.printObjectArrayList(System.out, " PROGRAM ("+rewritings.size()+")",  myrewritings);
	
		// SQL evaluation runs only when an ABox name is known; its answers go to answersPath and
		// are also kept through setAnswers.
		if (this.aboxName != null){
			SQLDealer sql = new SQLDealer(this.aboxName);
			sql.setAnswersPath(answersPath);
			List<String[]> l = sql.query(myrewritings);
			this.setAnswers(l);
		}
		if (queryAnswersPath != null){
			toFile(new File(queryAnswersPath), myrewritings);
		}
		ucq.addAll(myrewritings);
	}

	

	
	@Override
	public void linkConstraints(String cpath) {
		String asymbol="_answer";
	}
	
	/**
	 * Opens in append mode, relying on answer() to delete the file first; each rule is written in
	 * clean form ending with a period.
	 */
	private void toFile(File f, Collection<Rule> arules){
		try {
			PrintStream wr = new PrintStream(new FileOutputStream(f,true));
			for (Rule q : arules) {
				wr.println(q.toStringClean()+".");	
			}
			wr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void exportRewritings(PrintStream out) {
		
	}

	@Override
	public void exportRewritings(String file) throws FileNotFoundException {
		
	}

	@Override
	public List<Rule> getRewritings() {
		// Returns the live list, which accumulates the rewritings of every answer call.
		return ucq;
	}

	@Override
	public void answer(Collection<Rule> q){
		System.out.println("Rewrite "+ListUtils.listToString(q, ", "));
		
		loadQueriesInternal(q);

		answerInternal(q);
		
	}
	
	public void answer(Rule ... q){
					
		List<Rule> asList = Arrays.asList(q);
		
		loadQueriesInternal(asList);

		answerInternal(asList);
		
	}

	@Override
	public void answer(int queryIndex) {
		// Rewrites just the query at that index; an index outside the loaded queries throws
		// IndexOutOfBoundsException.
		answer(queries.get(queryIndex));
		
	}
	
	private void loadQueriesInternal(Collection<Rule> q) {
		
	}
	
	
	//exports the negation of each concept as a query
	public void exportNegatedConceptsAsQueries(String path){
		// For each concept term from the reader, builds a query whose body is a negated copy of
		// the term and whose head is Q over the same subterms, adds it to queries and writes it
		// out; the file is overwritten.
		File f = new File(path);
		try {
			PrintStream wr = new PrintStream(new FileOutputStream(f));
			for (FTerm b : reader.getConcepts()) {
				Rule q = new Rule();
				FTerm clone = b.clone();
				clone.setPositive(false);
				q.addToBody(clone);
				q.addToHead(new FTerm("Q",b.getSubTerms()));
				queries.add(q);
				wr.println(q.toString()+".");	
			}		
			wr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void setAnswersPath(String path) {
		answersPath = path;		
	}

	@Override
	public void setQueryAnswersPath(String path) {
		queryAnswersPath = path;
	}

	@Override
	public List<Rule> getRules() {
		return rules;
	}

	@Override
	public void setRules(List<Rule> rules) {
		this.rules = rules;
	}

	

}
