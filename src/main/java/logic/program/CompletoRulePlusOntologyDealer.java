/*
 * Works like the plain rule dealer, except that each query set is first saturated with the
 * rewritten constraints by a resolution rewriter. Only then are negated Horn queries split off and
 * the rest rewritten by the inner rewriter. load must run first to set the ontology path.
 * linkConstraints fills sConstraints, which feeds both the saturation and the query rewriting, so
 * without it the saturation runs with an empty constraint list. Kept rewritings are evaluated over
 * the database named at load, appended to the query answers file, and accumulated in ucq.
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

public class CompletoRulePlusOntologyDealer extends IOntologyRewriter {
	private IOntologyRewriter rewriter;
	private List<Rule> queries;
	private ResolutionUCQRewriter resolutionRewriter;
	/**
	 * constraints is filled by splitRules. sConstraints holds the rewritten or file-read
	 * constraints that feed constraintsSaturation and, for negated Horn queries, the rewriting
	 * step.
	 */
	private List<Rule> constraints, rules, sConstraints;
	private String ontologyPath,aboxName;
	private boolean isNegatedAtom;
	private String answersPath;
	/**
	 * Accumulates the kept rewritings of all queries answered and is returned as-is by
	 * getRewritings.
	 */
	private List<Rule> ucq;
	private String rw;

	private String queryAnswersPath;
	public CompletoRulePlusOntologyDealer() {
		super();
		reader=new OntologyRulesReader();
		constraints=new ArrayList<Rule>();
		this.rules=new ArrayList<Rule>();
		sConstraints=new ArrayList<Rule>();
		queries=new ArrayList<Rule>();
		rewriter=new RapidOntologyDealer();
		ucq = new ArrayList<Rule>();
	}
	
	public CompletoRulePlusOntologyDealer(String rw) {
		this();
		this.rw = rw;
		
		setRewriters(rw);
	}

	/**
	 * "fus" selects OntologyDealer, "graal" GraalOntologyDealer, and null or any other name
	 * RapidOntologyDealer. The inner rewriter's listeners are forwarded to this object's listeners
	 * in every branch.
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
			
			rewriter = new RapidOntologyDealer(); // Default
		} else
			// Default
			rewriter = new RapidOntologyDealer();

		
		rewriter.getProgressListeners().addListener(this.getProgressListeners());
		rewriter.getRewritingListeners().addListener(this.getRewritingListeners());
	}

	@Override
	public void load(String ontologyPath) {
		// The database name comes from the ontology path through SQLDealer.getDBName.
		load(ontologyPath,SQLDealer.getDBName(ontologyPath));
	}

	@Override
	public void load(String ontologyPath,String aboxname) {
		this.aboxName = aboxname;
		this.ontologyPath = ontologyPath;
		// Heads are limited to one atom before parsing, and the parsed rules replace this.rules.
		reader.setOneAtomHeadRule(true);
		reader.load(ontologyPath,null);
		setRules(reader.getRules());
	}
	
	/**
	 * this.rules is replaced with a new list while constraints keeps growing, so calling it twice
	 * lists every constraint twice.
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
	
	/**
	 * A new ResolutionUCQRewriter is built on each call and its listeners are forwarded to this
	 * object's. It is given sConstraints and the queries, then run with build followed by execute
	 * on a fresh Context. The result is its UCQ, the saturated query set that replaces the raw
	 * queries in answerInternal.
	 */
	private List<Rule> constraintsSaturation(Collection<Rule> queries) {
		// Saturation of Constraints + Queries.
		 resolutionRewriter = new ResolutionUCQRewriter();
		 resolutionRewriter.getProgressListeners().addListener(this.getProgressListeners());
		 resolutionRewriter.getRewritingListeners().addListener(this.getRewritingListeners());
		 
		 resolutionRewriter.setConstraints(sConstraints);
		 resolutionRewriter.setQueries(queries);
		 Context c = new Context();
		 // build prepares the Context before execute runs on that same instance. The Context is
		 // not kept after this method returns.
		 resolutionRewriter.build(c);
		 resolutionRewriter.execute(c);
		 
		 System.out.println("["+resolutionRewriter.getUCQ().size()+"] Constraints Saturation");
		 Utils.printObjectArrayList(System.out, "Constraints Saturation", resolutionRewriter.getUCQ());

		return resolutionRewriter.getUCQ();
	}
	
	@Override
	public void answer() {
		int i=0; 
		// Both files are deleted first since every later write appends. Old answers would
		// otherwise stay at the top.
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
			            // The header is written before answering. For example, query index 0
			            // produces "### Query 0 " plus its text.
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

	/**
	 * The ontology is reloaded into the rewriter on every call, so the query rules of earlier
	 * queries are gone. The query symbol still comes from the original first query, not from the
	 * saturated set.
	 */
	private void answerInternal(Collection<Rule> q) {
		rewriter.load(ontologyPath);
		// Saturation has to follow the reload, because the rest of this method works only on the
		// saturated set and the reloaded rewriter.
		List<Rule> saturatedQueries = constraintsSaturation(q);
		
		// Retrieve Query Symbol
		String qsymbol =  ListUtils.first(q).getHead().first().getSymbol();
		
		List<Rule> queriesToAnswer = new ArrayList<>();
		
		// check if in the query body there are negative atoms
		List<Rule> hornQueries = ListUtils.allthat(saturatedQueries, x->(x.isHornQuery()&& (!x.isPositive())));
		if (ListUtils.hasInfo(hornQueries)) {
			// adding the constraints, to be rewritten with the Query
			queriesToAnswer.addAll(sConstraints);
		}
		List<Rule> qrules = ListUtils.transform(hornQueries, x->x.toQueryRule());
		System.out.println("adding "+ListUtils.listToString(qrules,System.lineSeparator()));
		rewriter.addQueryRules(qrules);
		
		// Add all the other Queries with only positive atoms
		queriesToAnswer.addAll(ListUtils.allthat(saturatedQueries, x-> x.isPositive()));
		rewriter.answer(queriesToAnswer);
				
		// Only rewritings containing qsymbol survive. They are given qsymbol as head and expanded
		// by getQueriesFromPredicate into the final list.
		List<Rule> rewritings =  ListUtils.allthat(rewriter.getRewritings() ,
				x-> x.findPredicate(qsymbol));
		
		System.out.println("["+rewritings.size()+"]"+" Rewriting of the original Queries");
		
		rewritings.forEach(x->x.makeHead(qsymbol));
		List<Rule> myrewritings = new ArrayList<>();
		rewritings.forEach(x->myrewritings.addAll(x.getQueriesFromPredicate(qsymbol)));
		Utils.printObjectArrayList(System.out, " PROGRAM ("+rewritings.size()+")", myrewritings);
		
		// SQL runs only when a database name is known, writing to the same answers file as the
		// headers.
		if (aboxName!=null) {
			SQLDealer sql = new SQLDealer(aboxName);
			sql.setAnswersPath(answersPath);
			List<String[]> l = sql.query(myrewritings);
			setAnswers(l); 
		}
		
		if(queryAnswersPath!=null) { 
			toFile(new File(queryAnswersPath), myrewritings);
		}
		// Results are added to ucq on every call, so repeated answers keep growing it.
		ucq.addAll(myrewritings);
	}
	
	
	@Override
	public void linkConstraints(String cpath) {
		// negative constraints rewritings
		String asymbol = "_answer";
		// The ontology is reloaded before the constraints are rewritten.
		rewriter.load(ontologyPath);
		
		File f=cpath!=null?new File(cpath):null;
		// An existing file at cpath is read as previously rewritten constraints. Otherwise the
		// constraints are rewritten now and, if a path was given, appended to it.
		if (cpath != null && f.exists()) {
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
		
		// Both paths remove the "_answer" tag from the rewritings.
		sConstraints.forEach(x->x.clean(asymbol));
		
		// This shows the size of constraints, which is 0 on the file path even when sConstraints
		// holds rules.
		System.out.println("["+constraints.size()+"]"+" Read Constraints");
		Utils.printObjectArrayList(System.out, "Rewritten Constraints", sConstraints);
	}
	
	/**
	 * Appends the rules one per line with a trailing period. If the file cannot be opened, the
	 * error is printed and nothing is written.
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
		// The index refers to queries. Out-of-range values throw IndexOutOfBoundsException.
		answer(this.queries.get(queryIndex));
		
	}
	private void loadQueriesInternal(Collection<Rule> q) {
		// True only for one query whose body is not positive and holds exactly one atom.
		this.isNegatedAtom=q.size()==1 && !q.toArray(new Rule[0])[0].isPositive() && q.toArray(new Rule[0])[0].getBody().size()==1;
	}

	/**
	 * For each concept, builds Q over the concept's arguments with the concept negated in the
	 * body, appends it to queries, and overwrites the file with these queries.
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
		this.rules = rules;
	}

}
