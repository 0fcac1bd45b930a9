/*
 * Answers queries over an ontology in two stages: a ResolutionUCQRewriter first saturates them
 * against rewritten constraints, then an inner rewriter chosen at construction rewrites that
 * saturation further, unless the query is a single negated atom. load reads the rules,
 * linkConstraints computes or reads the rewritten constraints into sConstraints, and loadQueries
 * parses queries. load must precede linkConstraints, which must precede answering for constraints
 * to take part. Each answer call saturates, rewrites, evaluates the rewritings in SQL when an ABox
 * name is set and adds them to ucq.
 */
package logic.program;

import com.raldevia.utils.collections.ListUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.SQLDealer;
import logic.program.reasoners.ResolutionUCQRewriter;

public class CompletoOntologyDealer extends IOntologyRewriter {

	private IOntologyRewriter rewriter;
	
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
	
	/**
	 * The no-argument form uses a RapidOntologyDealer without forwarding listeners to it.
	 */
	public CompletoOntologyDealer() {
		super();
		reader = new OntologyRulesReader();
		constraints = new ArrayList<Rule>();
		rules = new ArrayList<Rule>();
		sConstraints =  new ArrayList<Rule>();
		queries = new ArrayList<Rule>();
		rewriter = new RapidOntologyDealer();
		ucq = new ArrayList<Rule>();
		
	}
	
	/**
	 * Picks the inner rewriter: "fus" gives OntologyDealer, "rapid" or any other string gives
	 * RapidOntologyDealer, and null gives OntologyDealer; in every case this object's progress and
	 * rewriting listeners are attached to it.
	 */
	public CompletoOntologyDealer(String rw) {
		this();
		if (rw != null){
			switch (rw) {
			case "fus":
				rewriter = new OntologyDealer();
				rewriter.getProgressListeners().addListener(getProgressListeners());
				rewriter.getRewritingListeners().addListener(getRewritingListeners());
				return; 
			case "rapid":
			default:
				rewriter = new RapidOntologyDealer();
				rewriter.getProgressListeners().addListener(getProgressListeners());
				rewriter.getRewritingListeners().addListener(getRewritingListeners());

			}
		}
		else{
			rewriter = new OntologyDealer();
			rewriter.getProgressListeners().addListener(getProgressListeners());
			rewriter.getRewritingListeners().addListener(getRewritingListeners());			
		}
		
	}

	@Override
	public void load(String ontologyPath) {
		load(ontologyPath, SQLDealer.getDBName(ontologyPath));
	}
	
	@Override
	public void load(String ontologyPath, String aboxname) {
		aboxName = aboxname;
		this.ontologyPath = ontologyPath;
		
		reader.setOneAtomHeadRule(true);
		reader.load(ontologyPath, null);
		
		setRules(reader.getRules());
		
		}
	
	/**
	 * Sends constraint rules to constraints and the rest into a new rules list; constraints keeps
	 * what it already held.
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
		queries= parseQueries(qpath);
		
		 System.out.println("["+queries.size()+"] "+"Queries");
		 
		 //set the root for tracing the rewriting
		 
		 getRewritingListeners().addRoots(queries);
		
		 }

	@Override
	public void answer() {
		
		int i=0;
		// The answers file is cleared once, then each query appends a header numbered from 0 and
		// is answered on its own, so its SQL answers land right after its header.
		if (answersPath != null){
			File file = new File(answersPath);
			file.delete();
		}
		for (Rule q: queries  ) {
			
			if (answersPath != null){
				
					try {
												
						BufferedWriter out = new BufferedWriter(new FileWriter(answersPath,true));
						out.write("### Query "+i+" "+q.toString());
						out.newLine();
						out.close();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			}
			//answer rule and export answers to answerspath
			answer(q);
			i++;
			
		}
	}

	private void answerInternal(Collection<Rule> q){

		// Saturation results that are not positive are dropped before any further rewriting or
		// SQL.
		List<Rule> constraintsSaturation=resolutionRewriter.getUCQ();
		constraintsSaturation.removeIf(x->!x.isPositive());						
		
		
		// Example: a single query whose body is one negated atom sets isNegatedAtom, so the
		// saturation itself becomes the rewriting and the inner rewriter is skipped.
		if (!isNegatedAtom){
			rewriter.load(ontologyPath);
			// Only negative Horn queries are converted to query rules and added to the inner
			// rewriter, which then rewrites the positive saturation.
			List<Rule> qrules = ListUtils.transform(ListUtils.allthat(q, x-> x.isHornQuery() && !x.isPositive()),x->x.toQueryRule());
			System.out.println("adding "+ListUtils.listToString(qrules, System.lineSeparator()));
			rewriter.addQueryRules(qrules);
			rewriter.answer(constraintsSaturation);
		}

		List<Rule> rewritings = isNegatedAtom?constraintsSaturation:rewriter.getRewritings();
		System.out.println("["+rewritings.size()+"]"+" Rewriting of the original Queries");
		// SQL runs only with an ABox name, writing answers to answersPath.
		if (aboxName != null){
			
			SQLDealer sql = new SQLDealer(aboxName);
			sql.setAnswersPath(answersPath);
			sql.query(rewritings);
		}
		ucq.addAll(rewritings);

	}

	

	

	@Override
	public void linkConstraints(String cpath) {
			// Needs ontologyPath set by load, since the inner rewriter loads the same ontology.
			rewriter.load(this.ontologyPath);
			File f = (cpath!=null)?new File(cpath):null;
			// A constraints file already at cpath is reused; otherwise constraints are split from
			// the rules, each gets an _answer head atom so it can be rewritten like a query, and
			// the result is saved to cpath when one is given.
			if (cpath!=null && f.exists()){
				sConstraints=(parseQueries(cpath));
			}
			else{
				splitRules(reader.getRules());
				
				rewriter.answer(ListUtils.transform(constraints, x -> {x.getHead().add(new FTerm("_answer")); return x;}));		
				sConstraints = rewriter.getRewritings();
				if (cpath!=null)
					toFile(f,sConstraints);
			}
			// The temporary _answer atom is removed from every constraint, whether read from file
			// or computed.
			sConstraints.forEach(x-> x.clean("_answer"));
			
			System.out.println("["+sConstraints.size()+"] "+"Rewritten Constraints");
		
		
	
	}
	
	/**
	 * Overwrites the file, unlike the appending writes used for answers.
	 */
	private void toFile(File f, Collection<Rule> arules){
		try {
			PrintStream wr = new PrintStream(new FileOutputStream(f));
			for (Rule q : arules) {
				wr.println(q.toStringClean()+".");	
			}
			wr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public List<Rule> getRewritings() {
		// Live list accumulating rewritings across answer calls.
		return ucq;
	}

	@Override
	public void answer(Collection<Rule> q){
		System.out.println("Rewrite "+ListUtils.listToString(q, ", "));
		
		// loadQueriesInternal must run first: it sets isNegatedAtom and builds the
		// resolutionRewriter that answerInternal reads.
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
		
		// An index outside the loaded queries throws IndexOutOfBoundsException.
		answer(queries.get(queryIndex));
	}
	
	private void loadQueriesInternal(Collection<Rule> q) {
		// True only for exactly one query that is negative and has a single body atom.
		isNegatedAtom = q.size()==1 && !q.toArray(new Rule[0])[0].isPositive() && q.toArray(new Rule[0])[0].getBody().size()==1;
		resolutionRewriter = new ResolutionUCQRewriter();
		resolutionRewriter.getProgressListeners().addListener(getProgressListeners());
		resolutionRewriter.getRewritingListeners().addListener(getRewritingListeners());
		
		// Saturation uses sConstraints as set by linkConstraints; before that call the list is
		// empty.
		resolutionRewriter.setConstraints(sConstraints);
		resolutionRewriter.setQueries(q);
		Context c = new Context();
		resolutionRewriter.build(c);
		resolutionRewriter.execute(c);	//Constraints Saturation
		System.out.println("["+resolutionRewriter.getUCQ().size()+"] "+"Constraints Saturation");
		
	}
	
	
	//exports the negation of each concept as a query
	public void exportNegatedConceptsAsQueries(String path){
		// For each concept term, builds a query whose body is a negated copy of the term and whose
		// head is Q over the same subterms, adds it to queries and writes it; the file is
		// overwritten.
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

	public IOntologyRewriter getRewriter() {
		return rewriter;
	}

	/**
	 * Replacing the inner rewriter does not attach this object's listeners to the new one.
	 */
	public void setRewriter(IOntologyRewriter rewriter) {
		this.rewriter = rewriter;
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
