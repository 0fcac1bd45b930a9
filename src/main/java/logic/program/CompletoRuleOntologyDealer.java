/*
 * Answers queries over a rule ontology by handing the rewriting to an inner IOntologyRewriter
 * chosen by name, then evaluating the kept rewritings against a database. load reads the rules and
 * records the ontology path and database name. linkConstraints fills sConstraints with rewritten
 * constraints, either from a file or by rewriting. Each answer call reloads the ontology into the
 * inner rewriter, turns negated Horn queries into query rules, and rewrites the positive queries
 * together with sConstraints. It then keeps the rewritings that mention the query symbol, runs
 * them as SQL, and appends them to ucq. load must come before linkConstraints or answering, since
 * both reload from the stored ontology path.
 */
package logic.program;

import com.raldevia.utils.collections.ListUtils;

import edu.ntua.isci.qa.utils.Utils;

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

public class CompletoRuleOntologyDealer extends IOntologyRewriter {
	/**
	 * Does the actual rewriting. It is replaced by setRewriters or setRewriter, and it reloads the
	 * ontology before every answer and linkConstraints call, so query rules added for one query
	 * are gone by the next.
	 */
	private IOntologyRewriter rewriter;
	private List<Rule> queries;
	private ResolutionUCQRewriter resolutionRewriter;
	/**
	 * constraints gets the rules whose isConstraint is true, through splitRules. sConstraints
	 * holds their rewritings, or rules read from a file, and is added to the queries being
	 * answered whenever a negated Horn query is present.
	 */
	private List<Rule> constraints, rules, sConstraints;
	private String ontologyPath,aboxName;
	private boolean isNegatedAtom;
	private String answersPath;
	/**
	 * Collects the rewritings of every query answered over this object's life and is returned by
	 * getRewritings. Nothing clears it.
	 */
	private List<Rule> ucq;
	private String rw;

	private String queryAnswersPath;
	public CompletoRuleOntologyDealer() {
		super();
		reader=new OntologyRulesReader();
		constraints=new ArrayList<Rule>();
		this.rules=new ArrayList<Rule>();
		sConstraints=new ArrayList<Rule>();
		queries=new ArrayList<Rule>();
		rewriter=new RapidOntologyDealer();
		ucq = new ArrayList<Rule>();
	}
	
	public CompletoRuleOntologyDealer(String rw) {
		this();
		this.rw = rw;
		
		setRewriters(rw);
	}

	/**
	 * Maps "fus" to OntologyDealer, "graal" to GraalOntologyDealer, and null or any other name to
	 * RapidOntologyDealer. Each case forwards the inner rewriter's progress and rewriting
	 * listeners to this object's listeners. The no-argument constructor builds its
	 * RapidOntologyDealer without this forwarding.
	 */
	private void setRewriters(String rw) {
		if (rw != null) {
			switch (rw) {
			case "fus":
				rewriter = new OntologyDealer();
				rewriter.getProgressListeners().addListener(this.getProgressListeners());
				rewriter.getRewritingListeners().addListener(this.getRewritingListeners());
				return;
			case "graal":
				rewriter = new GraalOntologyDealer();
				rewriter.getProgressListeners().addListener(this.getProgressListeners());
				rewriter.getRewritingListeners().addListener(this.getRewritingListeners());
				return;
			default:
				break;
			}
			
			// Unrecognised names such as "rapid" break out of the switch and land here, then fall
			// through to the listener wiring below.
			rewriter = new RapidOntologyDealer(); // Default
		} else
			// Default
			rewriter = new RapidOntologyDealer();

		
		rewriter.getProgressListeners().addListener(this.getProgressListeners());
		rewriter.getRewritingListeners().addListener(this.getRewritingListeners());
	}

	@Override
	public void load(String ontologyPath) {
		// The database name is derived from the ontology path by SQLDealer.getDBName.
		load(ontologyPath,SQLDealer.getDBName(ontologyPath));
	}

	@Override
	public void load(String ontologyPath,String aboxname) {
		this.aboxName = aboxname;
		this.ontologyPath = ontologyPath;
		// The reader is switched to single-atom heads before parsing. The parsed rules then
		// replace this.rules.
		reader.setOneAtomHeadRule(true);
		reader.load(ontologyPath,null);
		setRules(reader.getRules());
	}
	
	/**
	 * this.rules is replaced with a fresh list, but constraints is appended to and not reset, so a
	 * second call adds the same constraints again. Null entries go to this.rules.
	 */
	private void splitRules(Collection<Rule> rules) {
		this.rules = new ArrayList<>();
		for (Rule rule : rules) {
			if (rule != null && rule.isConstraint()) {
				this.constraints.add(rule);
			} else {
				this.rules.add(rule);
			}
		}
	}
	
	
	@Override
	public void loadQueries(String qpath) {
		this.queries = parseQueries(qpath);
		System.out.println("["+this.queries.size()+"] Queries");
		getRewritingListeners().addRoots(queries);
	}
	
	
	@Override
	public void answer() {
		int i=0; 
		// Both output files are deleted up front because every later write opens them in append
		// mode. Without this, answers from an earlier run would remain.
		if(answersPath!=null){
			File f = new File(answersPath);
			f.delete();
		}

		if(queryAnswersPath!=null){
			File f = new File(queryAnswersPath);
			f.delete();
		}
		
		for (Rule q : queries) {
			if(answersPath!=null){
				 try {
			            // Each query gets a header before its answers. For example, the third
			            // query writes "### Query 2 " followed by its text.
			            BufferedWriter out = new BufferedWriter(new FileWriter(answersPath,true));
			            out.write("### Query "+i+" "+q.toString());
			            out.newLine();
			            out.close();
				 }
			        catch (Exception e) {
			          e.printStackTrace();
			        }

			}

			if(queryAnswersPath!=null){
				 try {
			            BufferedWriter out = new BufferedWriter(new FileWriter(queryAnswersPath,true));
			            out.write("### Query "+i+" "+q.toString());
			            out.newLine();
			            out.close();
				 }
			        catch (Exception e) {
			          e.printStackTrace();
			        }

			}

			answer(q);
			i++;
		}
	}

	private void answerInternal(Collection<Rule> q) {
		
		rewriter.load(ontologyPath);
		
		// Retrieve Query Symbol
		String qsymbol =  ListUtils.first(q).getHead().first().getSymbol();
		
		List<Rule> queriesToAnswer = new ArrayList<>();
		
		// check if in the query body there are negative atoms
		List<Rule> hornQueries = ListUtils.allthat(q, x->(x.isHornQuery()&& (!x.isPositive())));
		if (ListUtils.hasInfo(hornQueries)) {
			// adding the constraints, to be rewritten with the Query
			queriesToAnswer.addAll(sConstraints);
		}
		List<Rule> qrules = ListUtils.transform(hornQueries, x->x.toQueryRule());
		System.out.println("adding "+ListUtils.listToString(qrules,System.lineSeparator()));
		rewriter.addQueryRules(qrules);
		
		// Add all the other Queries with only positive atoms
		queriesToAnswer.addAll(ListUtils.allthat(q, x-> x.isPositive()));
		rewriter.answer(queriesToAnswer);
				
		// Rewritings lacking the query predicate are dropped. The rest get their head set to
		// qsymbol and are expanded by getQueriesFromPredicate into the final queries.
		List<Rule> rewritings =  ListUtils.allthat(rewriter.getRewritings() ,
				x-> x.findPredicate(qsymbol));
		
		System.out.println("["+rewritings.size()+"]"+" Rewriting of the original Queries");
		
		rewritings.forEach(x->x.makeHead(qsymbol));
		List<Rule> myrewritings = new ArrayList<>();
		rewritings.forEach(x->myrewritings.addAll(x.getQueriesFromPredicate(qsymbol)));
		Utils.printObjectArrayList(System.out, " PROGRAM ("+rewritings.size()+")", myrewritings);
		
		// The queries are evaluated only when a database name is known. The answers path is passed
		// along so SQLDealer can write to the same file as the headers.
		if (aboxName!=null) {
			SQLDealer sql = new SQLDealer(aboxName);
			sql.setAnswersPath(answersPath);
			List<String[]> l = sql.query(myrewritings);
			setAnswers(l); 
		}
		
		if(queryAnswersPath!=null) { 
			toFile(new File(queryAnswersPath), myrewritings);
		}
		ucq.addAll(myrewritings);
	}
	
	
	@Override
	public void linkConstraints(String cpath) {
		// negative constraints rewritings
		String asymbol = "_answer";
		// The ontology is reloaded so the constraint rewriting starts from the plain rules.
		rewriter.load(ontologyPath);
		
		File f=cpath!=null?new File(cpath):null;
		// An existing file at cpath is treated as a cache of earlier rewritings. Otherwise the
		// rewritings are computed and, if a path was given, appended to that file.
		if (cpath!= null && f.exists()) {
			sConstraints = parseQueries(cpath);
		} else {
			// Compute the Rewritings of the consistency constraints
			splitRules(reader.getRules());
			// Tag each constraint head with the answer symbol before rewriting
			rewriter.answer(ListUtils.transform(constraints, x->{x.getHead().add(new FTerm(asymbol));return x;}));
			sConstraints = rewriter.getRewritings();
			sConstraints.forEach(x->x.makeHead(asymbol));
			// write results on file
			if(cpath!=null)
				toFile(f, sConstraints);
		}
		
		// The tag is cleaned from every constraint rewriting on both paths, whether read from file
		// or computed.
		sConstraints.forEach(x->x.clean(asymbol));
		
		// This counts constraints, which stays 0 when the rewritings come from the cache file,
		// even if sConstraints is non-empty.
		System.out.println("["+constraints.size()+"]"+" Read Constraints");
	}
	
	/**
	 * Appends each rule in its clean form followed by a period. A missing directory is printed to
	 * the error stream, not thrown.
	 */
	private void toFile(File f, Collection<Rule> arules) {
		PrintStream wr;
		try {
			wr = new PrintStream(new FileOutputStream(f,true));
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
		return ucq;
	}

	@Override
	public void answer(Collection<Rule> q) {		
		System.out.println("Rewrite "+ListUtils.listToString(q,", "));
		loadQueriesInternal(q);
		answerInternal(q);
	}

	public void answer(Rule... q) {		
		List<Rule> asList = Arrays.asList(q);
		loadQueriesInternal(asList);
		answerInternal(asList);
	}
	
	@Override
	public void answer(int queryIndex) {
		// Uses an index into the list filled by loadQueries or exportNegatedConceptsAsQueries. An
		// index outside it throws IndexOutOfBoundsException.
		answer(this.queries.get(queryIndex));
		
	}
	private void loadQueriesInternal(Collection<Rule> q) {
		// True only for a single query whose body is not positive and has exactly one atom.
		this.isNegatedAtom=q.size()==1 && !q.toArray(new Rule[0])[0].isPositive() && q.toArray(new Rule[0])[0].getBody().size()==1;
	}

	/**
	 * Builds, for each concept the reader knows, a query with head Q over the concept's own
	 * arguments and the concept negated in the body. Each query is added to queries and written to
	 * the file, which is overwritten rather than appended.
	 */
	public void exportNegatedConceptsAsQueries(String path) {
		File f = new File(path);
		PrintStream wr;
		try {
			wr = new PrintStream(new FileOutputStream(f));

			for (FTerm b: reader.getConcepts()) {
					Rule q= new Rule();
					FTerm clone = b.clone();
					clone.setPositive(false);
					q.addToBody(clone);
					q.addToHead(new FTerm("Q", b.getSubTerms()));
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
		this.answersPath=path;
		
	}

	@Override
	public void setQueryAnswersPath(String path) {
		this.queryAnswersPath=path;
		
	}
	
	public IOntologyRewriter getRewriter() {
		return rewriter;
	}

	public void setRewriter(IOntologyRewriter rewriter) {
		this.rewriter = rewriter;
	}

	@Override
	public List<Rule> getRules() {
		return rules;
	}

	@Override
	public void setRules(List<Rule> rules) {
		// Only this.rules changes. linkConstraints still takes its rules from the reader.
		this.rules = rules;
	}

}
