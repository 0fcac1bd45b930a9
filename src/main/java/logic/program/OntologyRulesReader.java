/*
 * Loads an OWL ontology from a local file or an http(s) IRI and turns each logical axiom into
 * rules whose atoms are FTerm objects over the variables ?X and ?Y. The constructor fills a table
 * that maps OWL API types to translation functions. rewrite first breaks compound axioms and
 * intersections into simpler pieces, then passes each remaining object to a matching table entry.
 * load walks the axioms and, when enabled, splits each rule into one-atom-head rules. It keeps the
 * valid rules and their source axioms in two parallel lists, and can also send every axiom to a
 * database through SQLDealer.
 */
package logic.program;

import com.raldevia.utils.collections.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;

import logic.core.FTerm;
import logic.core.MalformedTerm;
import logic.core.Rule;
import logic.core.SQLDealer;
import logic.core.Term;
import logic.core.Variable;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.FileDocumentSource;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLAsymmetricObjectPropertyAxiom;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassAssertionAxiom;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataProperty;
import org.semanticweb.owlapi.model.OWLDataPropertyDomainAxiom;
import org.semanticweb.owlapi.model.OWLDeclarationAxiom;
import org.semanticweb.owlapi.model.OWLDisjointClassesAxiom;
import org.semanticweb.owlapi.model.OWLDisjointObjectPropertiesAxiom;
import org.semanticweb.owlapi.model.OWLDisjointUnionAxiom;
import org.semanticweb.owlapi.model.OWLEquivalentClassesAxiom;
import org.semanticweb.owlapi.model.OWLEquivalentDataPropertiesAxiom;
import org.semanticweb.owlapi.model.OWLEquivalentObjectPropertiesAxiom;
import org.semanticweb.owlapi.model.OWLInverseObjectPropertiesAxiom;
import org.semanticweb.owlapi.model.OWLIrreflexiveObjectPropertyAxiom;
import org.semanticweb.owlapi.model.OWLNamedObject;
import org.semanticweb.owlapi.model.OWLNaryBooleanClassExpression;
import org.semanticweb.owlapi.model.OWLObject;
import org.semanticweb.owlapi.model.OWLObjectAllValuesFrom;
import org.semanticweb.owlapi.model.OWLObjectIntersectionOf;
import org.semanticweb.owlapi.model.OWLObjectInverseOf;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLObjectPropertyDomainAxiom;
import org.semanticweb.owlapi.model.OWLObjectPropertyRangeAxiom;
import org.semanticweb.owlapi.model.OWLObjectSomeValuesFrom;
import org.semanticweb.owlapi.model.OWLObjectUnionOf;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLPropertyAssertionAxiom;
import org.semanticweb.owlapi.model.OWLSubClassOfAxiom;
import org.semanticweb.owlapi.model.OWLSubDataPropertyOfAxiom;
import org.semanticweb.owlapi.model.OWLSubObjectPropertyOfAxiom;
import org.semanticweb.owlapi.model.OWLSubPropertyAxiom;
import org.semanticweb.owlapi.model.OWLSymmetricObjectPropertyAxiom;

import uk.ac.manchester.cs.owl.owlapi.OWLAnnotationAssertionAxiomImpl;
import uk.ac.manchester.cs.owl.owlapi.OWLObjectInverseOfImpl;

public class OntologyRulesReader {

	private static final Function<Term, List<Term>> toList = x -> asList(x) ;
	/**
	 * Keyed by OWL API interface type; rewrite scans the keys and uses the first key the object is
	 * an instance of, and Hashtable defines no iteration order.
	 */
	private Hashtable<Class, Function<OWLObject, List<Term>>> writers;
	/**
	 * Suffix counter for rule names; load does not reset it, so names keep growing across several
	 * loads on one reader.
	 */
	private int index;
	private SQLDealer db;

	/**
	 * Post-increments the counter, so the first call yields "R_{0}" and the next "R_{1}".
	 */
	public String getNewRuleName() {
		return getRulesName() + "_{" + index++ + "}";
	}

	private String getRulesName() {
		return "R";
	}

	public OntologyRulesReader() {
		writers = new Hashtable<Class, Function<OWLObject, List<Term>>>();
		// A property atom puts the subject in ?X and the object in ?Y, e.g. r(?X,?Y).
		writers.put(OWLObjectProperty.class, (obj) -> {

			return asList(new FTerm(getShortName(obj), new Variable("?X"), new Variable("?Y"))) ;

		});
		writers.put(OWLDataProperty.class, (obj) -> {

			return asList(new FTerm(getShortName(obj), new Variable("?X"), new Variable("?Y"))) ;

		});
		// An inverse swaps the variables, so the inverse of r becomes r(?Y,?X); that swap is what
		// the symmetric and range writers rely on.
		writers.put(OWLObjectInverseOf.class, (obj) -> {

			FTerm fTerm = new FTerm(getShortName(((OWLObjectInverseOf) obj).getInverse()), new Variable("?Y"),
					new Variable("?X"));
			return asList(fTerm) ;
		});

		// Each class atom is also collected into concepts, which only load creates, so this writer
		// must run during a load.
		writers.put(OWLClass.class, (obj) -> {

			FTerm fTerm = new FTerm(getShortName(obj), new Variable("?X"));
			concepts.add(fTerm);
			return asList(fTerm) ;
		});

		// Body and head share ?X and ?Y, so sub(?X,?Y) implies super(?X,?Y).
		writers.put(OWLSubObjectPropertyOfAxiom.class, (obj) -> {

			OWLSubPropertyAxiom sub = (OWLSubPropertyAxiom) obj;
			OWLObject subProperty = sub.getSubProperty();
			OWLObject superProperty = sub.getSuperProperty();
			Rule r = new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r) ;
		});
		// Builds r(?X,?Y) -> r(?Y,?X); the cast requires a named property.
		writers.put(OWLSymmetricObjectPropertyAxiom.class, (obj) -> {

			OWLSymmetricObjectPropertyAxiom sub = (OWLSymmetricObjectPropertyAxiom) obj;
			Rule r = new Rule(getNewRuleName());
			r.addToBody(rewrite(sub.getProperty()));
			r.addToHead(rewrite(new OWLObjectInverseOfImpl((OWLObjectProperty) sub.getProperty())));
			return asList(r) ;
		});
		// Puts both r(?X,?Y) and r(?Y,?X) in the body and leaves the head empty.
		writers.put(OWLAsymmetricObjectPropertyAxiom.class, (obj) -> {

			OWLAsymmetricObjectPropertyAxiom sub = (OWLAsymmetricObjectPropertyAxiom) obj;
			Rule r = new Rule(getNewRuleName());
			r.addToBody(rewrite(sub.getProperty()));
			r.addToBody(rewrite(new OWLObjectInverseOfImpl((OWLObjectProperty) sub.getProperty())));
			return asList(r) ;
		});
		// A single body atom r(?X,?X) with no head, written directly rather than through rewrite.
		writers.put(OWLIrreflexiveObjectPropertyAxiom.class, (obj) -> {

			OWLIrreflexiveObjectPropertyAxiom sub = (OWLIrreflexiveObjectPropertyAxiom) obj;
			Rule r = new Rule(getNewRuleName());
			r.addToBody(new FTerm(getShortName(sub.getProperty()), new Variable("?X"), new Variable("?X")));
			return asList(r) ;
		});

		writers.put(OWLSubDataPropertyOfAxiom.class, (obj) -> {

			OWLSubDataPropertyOfAxiom sub = (OWLSubDataPropertyOfAxiom) obj;
			OWLObject subProperty = sub.getSubProperty();
			OWLObject superProperty = sub.getSuperProperty();
			Rule r = new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r) ;
		});

		// Rewriting the inverse gives r(?Y,?X), and the range class C gives C(?X), so the rule is
		// r(?Y,?X) -> C(?X): whatever r points to is a C.
		writers.put(OWLObjectPropertyRangeAxiom.class, (obj) -> {

			OWLObjectPropertyRangeAxiom sub = (OWLObjectPropertyRangeAxiom) obj;
			OWLObject subProperty = new OWLObjectInverseOfImpl((OWLObjectProperty) sub.getProperty());
			OWLObject superProperty = sub.getRange();
			Rule r = new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r) ;
		});

		// Produces r(?X,?Y) -> C(?X), tying the subject of r to the domain class.
		writers.put(OWLObjectPropertyDomainAxiom.class, (obj) -> {

			OWLObjectPropertyDomainAxiom sub = (OWLObjectPropertyDomainAxiom) obj;
			OWLObject subProperty = sub.getProperty();
			OWLObject superProperty = sub.getDomain();
			Rule r = new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r) ;
		});
		writers.put(OWLDataPropertyDomainAxiom.class, (obj) -> {

			OWLDataPropertyDomainAxiom sub = (OWLDataPropertyDomainAxiom) obj;
			OWLObject subProperty = sub.getProperty();
			OWLObject superProperty = sub.getDomain();
			Rule r = new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r) ;
		});

		writers.put(OWLSubClassOfAxiom.class, (obj) -> {

			OWLSubClassOfAxiom sub = (OWLSubClassOfAxiom) obj;
			OWLClassExpression subClass = sub.getSubClass();
			OWLClassExpression superClass = sub.getSuperClass();
			// The head is rewritten once, before any body, and the same head list is shared by
			// every rule built below.
			List<Term> head = rewrite(superClass);

			List<Term> list = new ArrayList<>();

			// A union on the left is split into one rule per disjunct, all sharing the same head
			// list.
			if (subClass instanceof OWLObjectUnionOf) {
				OWLObjectUnionOf union = (OWLObjectUnionOf) subClass;
				union.asDisjunctSet().forEach(member -> {
					Rule r1 = new Rule(getNewRuleName());
					r1.addToBody(rewrite(member));
					r1.addToHead(head);
					list.add(r1);
				});
				return list;

			} else {

				Rule r = new Rule(getNewRuleName());
				r.addToBody(rewrite(subClass));
				r.addToHead(head);
				return asList(r) ;
			}
		});
		// Every member goes into the body and the head stays empty; rewrite only sends axioms with
		// two or fewer classes here and splits larger ones into pairs first.
		writers.put(OWLDisjointClassesAxiom.class, (obj) -> {

			OWLDisjointClassesAxiom d = (OWLDisjointClassesAxiom) obj;
			Rule r = new Rule(getNewRuleName());
			d.classExpressions().forEach((c) -> r.addToBody(rewrite(c)));
			return asList(r) ;
		});

		// Reached only for two or fewer properties, for the same reason as the disjoint-classes
		// writer.
		writers.put(OWLDisjointObjectPropertiesAxiom.class, (obj) -> {

			OWLDisjointObjectPropertiesAxiom d = (OWLDisjointObjectPropertiesAxiom) obj;
			Rule r = new Rule(getNewRuleName());
			d.properties().forEach((c) -> r.addToBody(rewrite(c)));
			return asList(r) ;
		});
		// rewrite handles disjoint unions with more than one class expression itself, so this
		// writer sees only those with one or none.
		writers.put(OWLDisjointUnionAxiom.class, (obj) -> {

			OWLDisjointUnionAxiom d = (OWLDisjointUnionAxiom) obj;
			Rule r = new Rule(getNewRuleName());
			d.classExpressions().forEach((c) -> r.addToBody(rewrite(c)));
			return asList(r) ;
		});

	}

	private static <T> List<T> asList(T... fTerm) {
		return ListUtils.asArrayList(fTerm) ;

	}

	/**
	 * Returns atoms for a class expression or property, or rules for an axiom, and never an empty
	 * list, because the fallback below adds a MalformedTerm.
	 */
	private List<Term> rewrite(OWLObject o) {
		ArrayList<Term> res = new ArrayList<Term>();

		// The labelled block lets the writer scan stop at the first match through break dispatch.
		dispatch: {

			if (o instanceof OWLObjectSomeValuesFrom) {
				OWLObjectSomeValuesFrom os = (OWLObjectSomeValuesFrom) o;
				res.addAll(rewrite(os.getProperty()));

				// A top filler adds no atom, so "some r.Thing" is just r(?X,?Y); a filler that is
				// not a named class is reported and dropped.
				if (!os.getFiller().isTopEntity()) {
					if (os.getFiller() instanceof OWLClass) {
						// The filler concept is applied to the related individual ?Y, the second
						// argument of a plain property atom and the first of an inverse. For
						// example, "some r.C" becomes r(?X,?Y), C(?Y).
						res.add(new FTerm(getShortName(os.getFiller()), new Variable("?Y")));
					} else {
						System.err.println("not considering qualified " + o.getClass());
						System.err.println(o);
					}
				}

			} else if (o instanceof OWLObjectAllValuesFrom) {
				OWLObjectAllValuesFrom os = (OWLObjectAllValuesFrom) o;
				res.addAll(rewrite(os.getProperty()));

				if (!os.getFiller().isTopEntity()) {
					if (os.getFiller() instanceof OWLClass) {

						res.add(new FTerm(getShortName(os.getFiller()), new Variable("?Y")));
					} else {

						System.err.println("not considering qualified " + o.getClass());
						System.err.println(o);
					}
				}
			} else if (o instanceof OWLInverseObjectPropertiesAxiom) {
				// Each inverse axiom becomes sub-property axioms, and every one goes back through
				// rewrite to reach the sub-property writer.
				OWLInverseObjectPropertiesAxiom os = (OWLInverseObjectPropertiesAxiom) o;
				Collection<OWLSubObjectPropertyOfAxiom> axioms = os.asSubObjectPropertyOfAxioms();
				for (OWLSubObjectPropertyOfAxiom ax : axioms) {
					res.addAll(rewrite(ax)) ;
				}
			}

			else if (o instanceof OWLEquivalentObjectPropertiesAxiom) {
				OWLEquivalentObjectPropertiesAxiom os = (OWLEquivalentObjectPropertiesAxiom) o;
				Collection<OWLSubObjectPropertyOfAxiom> axioms = os.asSubObjectPropertyOfAxioms();
				for (OWLSubObjectPropertyOfAxiom ax : axioms) {
					res.addAll(rewrite(ax)) ;
				}
			} else if (o instanceof OWLDisjointObjectPropertiesAxiom
					&& ((OWLDisjointObjectPropertiesAxiom) o).properties().count() > 2) {
				OWLDisjointObjectPropertiesAxiom os = (OWLDisjointObjectPropertiesAxiom) o;
				Collection<OWLDisjointObjectPropertiesAxiom> axioms = os.asPairwiseAxioms();
				for (OWLDisjointObjectPropertiesAxiom ax : axioms) {
					res.addAll(rewrite(ax)) ;
				}
			}

			else if (o instanceof OWLEquivalentDataPropertiesAxiom) {
				OWLEquivalentDataPropertiesAxiom os = (OWLEquivalentDataPropertiesAxiom) o;
				Collection<OWLSubDataPropertyOfAxiom> axioms = os.asSubDataPropertyOfAxioms();
				for (OWLSubDataPropertyOfAxiom ax : axioms) {
					res.addAll(rewrite(ax)) ;
				}
			}

			else if (o instanceof OWLDisjointClassesAxiom
					&& ((OWLDisjointClassesAxiom) o).classExpressions().count() > 2) {
				OWLDisjointClassesAxiom os = (OWLDisjointClassesAxiom) o;
				Collection<OWLDisjointClassesAxiom> axioms = os.asPairwiseAxioms();
				for (OWLDisjointClassesAxiom ax : axioms) {
					res.addAll(rewrite(ax)) ;
				}
			}

			else if (o instanceof OWLDisjointUnionAxiom
					&& ((OWLDisjointUnionAxiom) o).classExpressions().count() > 1) {
				OWLDisjointUnionAxiom os = (OWLDisjointUnionAxiom) o;
				res.addAll(rewrite(os.getOWLDisjointClassesAxiom()));
				res.addAll(rewrite(os.getOWLEquivalentClassesAxiom()));
			}

			else if (o instanceof OWLEquivalentClassesAxiom) {
				// Equivalence becomes subclass axioms, which then take the subclass writer path.
				OWLEquivalentClassesAxiom os = (OWLEquivalentClassesAxiom) o;
				Collection<OWLSubClassOfAxiom> axioms = os.asOWLSubClassOfAxioms();
				for (OWLSubClassOfAxiom ax : axioms) {
					res.addAll(rewrite(ax)) ;
				}
			}

			else if (o instanceof OWLNaryBooleanClassExpression) {

				// Only intersections are expanded, by concatenating each conjunct's atoms under
				// the shared ?X; any other n-ary boolean expression adds nothing and ends as a
				// MalformedTerm below.
				OWLNaryBooleanClassExpression on = (OWLNaryBooleanClassExpression) o;

				if (o instanceof OWLObjectIntersectionOf) {
					for (OWLClassExpression t : on.asConjunctSet()) {
						res.addAll(rewrite(t)) ;
					}

				}

			} else {
				// first writer whose key type matches handles the object
				for (Class c : writers.keySet()) {
					if (c.isInstance(o)) {
						res.addAll(writers.get(c).apply(o)) ;
						break dispatch;
					}
				}
			}
		}

		// The MalformedTerm keeps the result non-empty; load skips non-Rule terms, so such an
		// axiom is later recorded with a null rule.
		if (res.isEmpty()) {
			res.add(MalformedTerm.getInstance()) ;

			// Declarations, annotations and class or property assertions are expected to have no
			// translation, so only other kinds are reported.
			if (!(o instanceof OWLDeclarationAxiom || o instanceof OWLAnnotationAssertionAxiomImpl
					|| o instanceof OWLClassAssertionAxiom || o instanceof OWLPropertyAssertionAxiom)) {
				System.err.println("not considering " + o.getClass().getSimpleName());
				System.err.println(o);

			}

		}
		return res;

	}

	/**
	 * Returns the IRI part after the namespace, e.g. the text after '#'; Optional.get throws when
	 * there is no remainder, and an unnamed object gives null.
	 */
	public static String getShortName(OWLObject obj) {
		if (obj instanceof OWLNamedObject) {
			OWLNamedObject named = (OWLNamedObject) obj;
			IRI iri = named.getIRI();
			return iri.getRemainder().get();
		}
		return null;
	}

	/**
	 * Gives the full IRI for named objects and falls back to toString for anything else.
	 */
	public static String getName(OWLObject obj) {
		if (obj instanceof OWLNamedObject) {
			OWLNamedObject named = (OWLNamedObject) obj;
			IRI iri = named.getIRI();
			return iri.toString();
		}
		return obj.toString();
	}

	private boolean generatingScript;

	public boolean isGeneratingScript() {
		return generatingScript;
	}

	public void setGeneratingScript(boolean generatingScript) {
		this.generatingScript = generatingScript;
	}

	/**
	 * Replaces the rules, concepts and axioms collections on each call, so results from an earlier
	 * load are not kept in them.
	 */
	public void load(String path, String aboxname) {

		// The database is dropped and recreated before parsing, so it holds only this ontology's
		// assertions.
		if (exportingAbox) {

			System.out.println("Db " + aboxname);

			db = new SQLDealer(aboxname);
			db.setGeneratingScript(generatingScript);

			db.dropAndcreateDB(aboxname);
		}

		Context c = new Context();
		rules = new ArrayList<Rule>();
		concepts = new TreeSet<FTerm>();
		axioms=new ArrayList<OWLAxiom>();
		TreeSet<Class> types = new TreeSet<>(new Comparator<Class>() {
			public int compare(Class first, Class second) {
				return first.toString().compareTo(second.toString());
			}

		});
		// Read the ontology
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLOntology ontology;
		try {

			ontology = path.contains("http://") || path.contains("https://") ? manager.loadOntologyFromOntologyDocument(IRI.create(path))
					: manager.loadOntologyFromOntologyDocument(new FileDocumentSource(new File(path)));

			Consumer<? super OWLAxiom> action = e -> {

				if (exportingAbox) {
					// Every logical axiom goes to the database first, whether or not it yields a
					// rule.
					db.addAssertion(e);
				}
				List<Term> res = rewrite(e);

				if (!res.isEmpty()) {

					boolean added = false;
					for (Term term : res) {

						if (!(term instanceof Rule)) {
							continue;
						}
						Rule rule = (Rule) term;

						// When enabled, each rule is split through the shared Context, and each
						// valid piece is added with the same source axiom, so one axiom can appear
						// several times in axioms.
						if (isOneAtomHeadRule()) {
							for (Rule r2 : rule.toOneAtomHead(c)) {
								if (r2.isValid()) {
									add(e, r2);
									added = true;
								}
							}
						} else if (rule.isValid()) {
							add(e, rule);

							added = true;
						}
					}

					// axioms that produced no valid rule are still recorded
					if (!added && !(e instanceof OWLDeclarationAxiom)) {

						// A null entry goes into rules so that rules and axioms stay aligned index
						// by index; readers of getRules must expect nulls.
						add(e, null);
					}
				}

			};

			// Axioms are processed one at a time, since the writers share the concepts set, the
			// rule name counter and the context's index.
			ontology.logicalAxioms().forEach(action);

		} catch (OWLOntologyCreationException e1) {
			// On a load failure the stack trace is printed and the freshly created lists stay
			// empty.
			e1.printStackTrace();
		}

		System.out.println(rules.size() + " Rules");

		if (exportingAbox) {
			// Runs once, after all axioms have been added.
			db.flush();
		}
	}

	private boolean exportingAbox;

	public boolean isExportingAbox() {
		return exportingAbox;
	}

	public void setExportingAbox(boolean exportingAbox) {
		this.exportingAbox = exportingAbox;
	}

	/**
	 * Defaults to splitting rules into one-atom heads.
	 */
	private boolean oneAtomHeadRule = true;
	private List<Rule> rules;
	private Collection<FTerm> concepts;
	private List<OWLAxiom> axioms ;
	

	private boolean isOneAtomHeadRule() {
		return oneAtomHeadRule;
	}

	/**
	 * Appends to both lists in one synchronized step, keeping index i of rules paired with index i
	 * of axioms.
	 */
	private synchronized void add(OWLAxiom e, Term term) {
		rules.add((Rule) term);
		axioms.add(e);
	}

	/**
	 * Returns the live list rather than a copy, so callers' changes affect this reader.
	 */
	public List<Rule> getRules() {

		return rules;
	}

	public List<OWLAxiom> getAxioms() {
		return axioms;
	}
	public void setOneAtomHeadRule(boolean oneAtomHeadRule) {
		this.oneAtomHeadRule = oneAtomHeadRule;
	}

	/**
	 * Holds the class atoms gathered during the last load, with duplicates removed by the TreeSet
	 * ordering.
	 */
	public Collection<FTerm> getConcepts() {

		return concepts;
	}

}
