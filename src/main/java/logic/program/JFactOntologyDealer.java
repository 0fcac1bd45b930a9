/*
 * Answers conjunctive queries by turning each one into an OWL class expression and asking an OWL
 * reasoner for its instances. The reasoner is JFact unless getReasonerFactory is overridden. load
 * reads the ontology file and loadQueries parses the queries, and answer() needs both. answer()
 * adds the axioms produced by the query conversion to the ontology, builds and precomputes the
 * reasoner, and writes each query with its instances when an answers path is set. The other answer
 * forms replace the stored query list and then call answer(), while toRule and toClause convert
 * between this program's rules and the lp clause type.
 */
package logic.program;

import com.raldevia.utils.collections.ListUtils;

import edu.ntua.isci.common.lp.Atom;
import edu.ntua.isci.common.lp.Clause;
import edu.ntua.isci.common.lp.Predicate;
import edu.ntua.isci.common.lp.Term;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Variable;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.FileDocumentSource;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.reasoner.ConsoleProgressMonitor;
import org.semanticweb.owlapi.reasoner.NodeSet;
import org.semanticweb.owlapi.reasoner.OWLReasoner;
import org.semanticweb.owlapi.reasoner.OWLReasonerConfiguration;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;
import org.semanticweb.owlapi.reasoner.SimpleConfiguration;

import uk.ac.manchester.cs.jfact.JFactFactory;

/**
 * Answers the queries with the JFact reasoner and writes the instances
 * found for each query to the answers file.
 */
public class JFactOntologyDealer extends IOntologyRewriter {
	/**
	 * Index j of this list pairs with index j of the class expressions built in answer(), and j is
	 * the number written in each query header.
	 */
	private List<Rule> queries;
	private ArrayList<Clause>[] rewritings;
	private List<Rule> answers = new ArrayList<>();
	/**
	 * Set only by load(); answer() adds the query axioms to it before the reasoner is created.
	 */
	private OWLOntology ont;
	private String answersPath;


	@Override
	public void load(String ontologyPath, String aboxname) {
		// The aboxname argument is not used; only the ontology file is read.
		try {
			OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
			IRI.create(ontologyPath);

			// Load the ontology
			ont = manager.loadOntologyFromOntologyDocument(new FileDocumentSource(new File(ontologyPath)));

		} catch (Exception e) {
			// A failure is only printed and ont is left unchanged, so answer() still needs an
			// earlier successful load.
			e.printStackTrace();
		}
	}

	@Override
	public void loadQueries(String qpath) {
		queries = parseQueries(qpath);
		getRewritingListeners().addRoots(queries);
	}

	@Override
	public void addQueryRules(List<Rule> qrules) {
	}

	/**
	 * The reasoner that answers the queries.
	 */
	protected OWLReasonerFactory getReasonerFactory() {
		// answer() calls this once per run, so an override swaps the reasoner for the whole run.
		return new JFactFactory();
	}

	@Override
	public void answer() {
		System.out.println("Loaded " + ont.getOntologyID());

		OWLReasonerFactory reasonerFactory = getReasonerFactory();
		ConsoleProgressMonitor progressMonitor = new ConsoleProgressMonitor();
		OWLReasonerConfiguration config = new SimpleConfiguration(progressMonitor);

		String defaultPrefix = ont.getFormat().asPrefixOWLDocumentFormat().getDefaultPrefix();
		// Class names built from this prefix need a separator, so for example a prefix ending in
		// onto becomes one ending in onto#.
		if (!defaultPrefix.endsWith("#")) {
			defaultPrefix += "#";
		}
		// The prefix is copied into a final variable because the lambda below cannot capture
		// defaultPrefix, which is reassigned above.
		final String pre = defaultPrefix;
		ArrayList<OWLAxiom> add = new ArrayList<>();
		// Each conversion may append helper axioms to add, and only the subclass side of the
		// returned axiom is kept as the query expression.
		List<OWLClassExpression> oqueries = ListUtils.transform(queries, q -> {
			return q.toOwl(pre, add).getSubClass();
		});
		// The helper axioms are added before the reasoner is built so that the reasoner takes them
		// into account.
		ont.addAxioms(add);

		OWLReasoner reasoner = reasonerFactory.createReasoner(ont, config);

		// Ask the reasoner to do all the necessary work now
		reasoner.precomputeInferences();

		// We can determine if the ontology is consistent
		boolean consistent = reasoner.isConsistent();
		System.out.println("Consistent: " + consistent);
		System.out.println("\n");

		if (answersPath != null) {
			File file = new File(answersPath);
			// The old file is removed because the writer below opens in append mode, so each run
			// starts from an empty file.
			file.delete();
		}

		// With no answers path the resource is null, which try-with-resources allows, and every
		// write below checks the same condition.
		try (BufferedWriter out = answersPath != null ? new BufferedWriter(new FileWriter(answersPath, true)) : null) {
			for (int j = 0; j < queries.size(); j++) {
				Rule q = queries.get(j);
				OWLClassExpression query = oqueries.get(j);

				if (answersPath != null) {
					out.write("### Query " + j + " " + q.toString());
					out.newLine();
				}
				if (answersPath != null) {
					out.write("### Query " + j + " " + query.toString());
					out.newLine();
				}

				// false asks for all instances rather than only direct ones, so individuals of
				// subclasses are included.
				NodeSet<OWLNamedIndividual> individualsNodeSet = reasoner.getInstances(query, false);

				Stream<OWLNamedIndividual> individuals = individualsNodeSet.entities();
				if (answersPath != null)
					individuals.forEach(x -> {
						try {
							out.write("    " + x);
							out.newLine();
						} catch (IOException ex) {
							// forEach cannot throw a checked exception, so the IOException is
							// wrapped and propagates out of answer().
							throw new UncheckedIOException(ex);
						}
					});
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.out.println("FINISHED.");
	}

	@Override
	public void answer(Collection<Rule> q) {
		// This reads the answers field, which answer() never sets here, so it keeps whatever value
		// it held before, at first an empty list.
		ArrayList<Rule> allanswers = new ArrayList<>();
		// The given collection replaces the stored queries, so later calls to answer() or
		// answer(int) use it.
		queries = new ArrayList<>(q);
		answer();
		allanswers.addAll(answers);
		answers = allanswers;

	}

	public void answer(Rule... q) {
		answer(Arrays.asList(q));
	}

	@Override
	public void answer(int queryIndex) {
		// The stored list shrinks to this one query, so later index values refer to the new list,
		// and an index outside the old list throws.
		queries = Arrays.asList(queries.get(queryIndex));
		answer();
	}

	@Override
	public void linkConstraints(String cpath) {
	}

	@Override
	public List<Rule> getRewritings() {
		return answers;
	}

	public static Rule toRule(Clause cs) {
		Rule r = new Rule();
		Atom head = cs.getHead();
		// Every term must be an lp Variable or the cast fails; for example, a variable named X
		// becomes ?X.
		Function<Term, Variable> function = x -> new Variable("?" + ((edu.ntua.isci.common.lp.Variable) x).getName());
		List<Variable> headArgs = ListUtils.transform(Arrays.asList(head.getArguments().getTerms()), function);
		r.addToHead(new FTerm(head.getPredicate().getName(), headArgs));

		for (Atom atom : cs.getBody()) {
			List<Variable> args = ListUtils.transform(Arrays.asList(atom.getArguments().getTerms()), function);
			r.addToBody(new FTerm(atom.getPredicate().getName(), args));
		}

		return r;
	}

	public static Clause toClause(Rule r) {
		Function<logic.core.Term, Term> function = x -> new edu.ntua.isci.common.lp.Variable(
				((Variable) x).getCleanName());
		// A rule with an empty head gets a zero-argument _answer head; otherwise only the first
		// head term is used.
		FTerm h = r.getHead().isEmpty() ? new FTerm("_answer") : r.getHead().first();

		List<Term> l = ListUtils.transform(h.getSubTerms(), function);
		// Arity comes from the argument count, so p(?x, ?y) gives a predicate p of arity 2.
		Atom headAtom = new Atom(new Predicate(h.getSymbol(), l.size()), l.toArray(new Term[0]));

		Collection<Atom> bodyAtoms = ListUtils.transform(r.getBody(), t -> {
			List<Term> a = ListUtils.transform(t.getSubTerms(), function);
			return new Atom(new Predicate(t.getSymbol(), a.size()), a.toArray(new Term[0]));
		});

		return new Clause(headAtom, bodyAtoms);
	}

	@Override
	public void setAnswersPath(String path) {
		answersPath = path;
	}

}
