package logic.program;

import com.raldevia.utils.collections.ListUtils;

import dalbetro.Parser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import java_cup.runtime.Symbol;

import logic.core.Rule;
import logic.core.unification.SimpleUnificationMaker;
import logic.program.reasoners.HashMapFactsDB;
import logic.program.reasoners.PieceUCQRewriter;
import logic.program.reasoners.RulesDependencyGraph;
import logic.utils.GraphToLatexFormatter;
import logic.utils.RewritingListeners;

import org.semanticweb.owlapi.model.OWLAxiom;

import ui.ProgressListeners;

/**
 * Base of the dealers: loads an ontology into rules, reads queries and answers them with a
 * rewriter, reporting the rewriting and its progress to the listeners.
 */
public abstract class IOntologyRewriter {

	/**
	 * Reads the ontology into rules; the subclasses create it.
	 */
	protected OntologyRulesReader reader;

	private List<Rule> rules;
	/**
	 * Starts empty; getCoverQueries returns this list itself.
	 */
	private List<Rule> coverQueries = new ArrayList<>();
	/**
	 * Null until setAnswers is called.
	 */
	private List<String[]> answers;
	/**
	 * getClass() is the runtime class, so the listeners are named after the concrete dealer.
	 */
	private RewritingListeners rewritingListeners = new RewritingListeners(getClass().getName());
	private ProgressListeners progressListeners = new ProgressListeners(getClass().getName());

	/**
	 * Loads the ontology without an ABox name.
	 */
	public void load(String ontologyPath) {
		load(ontologyPath, null);
	}

	public abstract void load(String ontologyPath, String aboxname);

	public abstract void loadQueries(String qpath);

	/**
	 * Reads the rules of a queries file with the rule parser.
	 */
	public List<Rule> parseQueries(String qpath) {
		List<Rule> result = new ArrayList<>();		
		try {
			
			// Non-rule entries are reported and skipped; on any exception the trace is printed and
			// the rules collected so far are returned, possibly none.
			Parser par = new Parser(new File (qpath));
			// The parse result's value is the file's top expression.
			Symbol o=par.parse();
			ExprAction act = (ExprAction)o.value;	
           	// A throwaway context with its own facts base; it is dropped once the queries are
           	// read.
           	Context c = new Context(new HashMapFactsDB(new SimpleUnificationMaker()));
			// Built before its entries are read, as ExprAction requires.
			act.build(c);
			if(act instanceof ListExpr){
				ListExpr nact = (ListExpr)act;
				// Rule entries are kept in file order; a non-rule entry prints a message and the
				// rest still go on.
				for (ExprAction rule : nact) {
					if (rule instanceof Rule)
						result.add((Rule)rule);
					else
						System.err.println("The file should contain a list of queries.");
				}
				
			}
			else
				System.err.println("The file should contain a list of queries.");
				
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return result;
	}

	public abstract void answer();

	/**
	 * Answers all the loaded queries.
	 */
	public void answerAll() {
		answer();
	}

	public abstract void answer(int queryIndex);

	public abstract void answer(Collection<Rule> q);

	/**
	 * Adds rules built from queries to the rules used for rewriting.
	 */
	public void addQueryRules(List<Rule> qrules) {
		// Needs rules loaded first. The loaded list itself grows, so everyone sharing it sees the
		// added rules.
		getRules().addAll(qrules);
	}

	public abstract void linkConstraints(String cpath);

	public abstract List<Rule> getRewritings();

	public abstract void setAnswersPath(String path);

	/**
	 * The rewritings are written by exportRewritings; dealers that write them while answering
	 * keep the path.
	 */
	public void setQueryAnswersPath(String path) {
	}

	/**
	 * Writes the rewritings, one rule per line ending in '.', as the rule parser reads them.
	 */
	public void exportRewritings(PrintStream out) {
		for (Rule r : getRewritings()) {
			out.println(r.toStringClean() + ".");
		}
	}

	public void exportRewritings(String file) throws FileNotFoundException {
		// The stream is closed even if writing throws. An existing file is overwritten.
		try (PrintStream out = new PrintStream(file)) {
			exportRewritings(out);
		}
	}

	/**
	 * Writes the dependency graph of the rules to file as LaTeX.
	 */
	public void exportGraph(String file) {

		// Null entries in the rule list are filtered out before the dependency graph is built.
		RulesDependencyGraph graph = new RulesDependencyGraph(ListUtils.allthat(getRules(), x -> {
			if (x != null)
				return true;

			return false;
		}));
		// The graph is also printed to standard output.
		System.out.println(graph.toLongString());
		GraphToLatexFormatter<Rule> formatter = new GraphToLatexFormatter<Rule>(new Function<Rule, String>() {
			@Override
			public String apply(Rule t) {
				// Each node is labelled with the rule's short form in LaTeX math mode.
				return "$" + Rule.toShort(t) + "$";
			}
		});
		try {
			// Overwrites the file. If it cannot be created, the trace is printed and nothing is
			// written.
			PrintStream o = new PrintStream(file);

			o.println(formatter.export(graph));
			o.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Prints the labels (rule classes) the rules fall into.
	 */
	public void label() {

		PieceUCQRewriter rw = new PieceUCQRewriter(getRules());

		rw.label();

	}

	public List<Rule> getRules() {
		return rules;
	}

	public void setRules(List<Rule> rules) {
		this.rules = rules;
	}

	/**
	 * @return the axioms of the ontology, entry i being the one that gave rule i of the reader
	 */
	public List<OWLAxiom> getAxioms() {
		// Needs a loaded reader.
		return reader.getAxioms();
	}

	public RewritingListeners getRewritingListeners() {
		return rewritingListeners;
	}

	public ProgressListeners getProgressListeners() {
		return progressListeners;
	}

	public List<Rule> getCoverQueries() {
		return coverQueries;
	}

	public List<String[]> getAnswers() {
		return answers;
	}

	public void setAnswers(List<String[]> answers) {
		this.answers = answers;
	}
}
