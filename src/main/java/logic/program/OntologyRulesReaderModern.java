/*
 * Converts the logical axioms of an OWL ontology file into rule terms and keeps each produced rule
 * next to the axiom it came from. The constructor fills a table that maps OWL API classes to
 * functions, and each function turns one entity or axiom into atoms over the variables ?X and ?Y
 * or into rules. The recursive rewrite breaks composite axioms and class expressions into simpler
 * ones before it falls back to that table. load() creates fresh result collections, optionally
 * mirrors every axiom into an SQLDealer, rewrites each axiom, and stores the valid rules through
 * add(), which keeps the rule and axiom lists aligned.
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

public class OntologyRulesReaderModern {
	private static final Function<Term, List<Term>> toList = (x) -> asList(x);
	/**
	 * Maps an OWL API type to the function that rewrites instances of it; rewrite() uses the first
	 * key whose class matches, in the table's hash order rather than the order of the put calls.
	 */
	private Hashtable<Class, Function<OWLObject, List<Term>>> writers;
	/**
	 * Produces names R_{0}, R_{1}, … from the shared counter; synchronized so that concurrent
	 * writers never get the same number.
	 */
	public synchronized String getNewRuleName() {
		return getRulesName()+"_{"+(index++)+"}";
	}

	private String getRulesName() {
		return "R";
	}

	private int index;
	private SQLDealer db;
	/**
	 * rules and axioms are parallel lists filled only by add(): entry i of rules was produced by
	 * entry i of axioms, and it may be null.
	 */
	private List<Rule> rules;
	/**
	 * Receives every class atom built by the OWLClass writer; it is created in load(), so
	 * rewriting a class before load() has run fails on the synchronized block.
	 */
	private Collection<FTerm> concepts;
	private List<OWLAxiom> axioms;
	/**
	 * When true, load() splits each rule with toOneAtomHead before validating it.
	 */
	private boolean oneAtomHeadRule=true;
	private boolean exportingAbox;
	private boolean generatingScript;



	public OntologyRulesReaderModern() {
		this.writers=new Hashtable<Class, Function<OWLObject, List<Term>>>();
		// A property becomes the binary atom p(?X,?Y), with ?X as subject and ?Y as object.
		writers.put(OWLObjectProperty.class, (obj)-> asList(new FTerm(getShortName(obj),new Variable("?X"),new Variable("?Y"))));
		writers.put(OWLDataProperty.class, (obj)-> asList(new FTerm(getShortName(obj),new Variable("?X"),new Variable("?Y"))));
		// The inverse of p swaps the variables to p(?Y,?X), so rules can place the object in the
		// ?X slot.
		writers.put(OWLObjectInverseOf.class, (obj)->{ final FTerm fTerm = new FTerm(getShortName(((OWLObjectInverseOf)obj).getInverse()),new Variable("?Y"),new Variable("?X"));return asList(fTerm);} );
		// A class C becomes the unary atom C(?X), and that atom is also recorded in concepts.
		writers.put(OWLClass.class, (obj)->{ final FTerm fTerm = new FTerm(getShortName(obj),new Variable("?X"));
		synchronized (concepts) {
			concepts.add(fTerm);
		}
		return asList(fTerm);
		});
		// Sub-property: body holds the sub-property atom and head the super-property atom, e.g. r
		// ⊑ s yields r(?X,?Y) → s(?X,?Y).
		writers.put(OWLSubObjectPropertyOfAxiom.class, (obj)->{OWLSubPropertyAxiom sub=(OWLSubPropertyAxiom)obj; 
		OWLObject subProperty=sub.getSubProperty();
		OWLObject superProperty=sub.getSuperProperty();
		Rule r=new Rule(getNewRuleName());
		r.addToBody(rewrite(subProperty));
		r.addToHead(rewrite(superProperty));
		return asList(r);
		});
		writers.put(OWLSymmetricObjectPropertyAxiom.class, (obj)->{OWLSymmetricObjectPropertyAxiom sub=(OWLSymmetricObjectPropertyAxiom)obj; 
		Rule r=new Rule(getNewRuleName());
		r.addToBody(rewrite(sub.getProperty()));
		// The head is the inverse of the same property, giving p(?X,?Y) → p(?Y,?X); the cast means
		// only named object properties are accepted here.
		r.addToHead(rewrite(new OWLObjectInverseOfImpl((OWLObjectProperty) sub.getProperty())));
		return asList(r);
		});
		// Both directions go into the body and no head is added, so the rule reads as a constraint
		// that p(?X,?Y) and p(?Y,?X) never hold together.
		writers.put(OWLAsymmetricObjectPropertyAxiom.class, (obj)->{OWLAsymmetricObjectPropertyAxiom sub=(OWLAsymmetricObjectPropertyAxiom)obj; 
		Rule r=new Rule(getNewRuleName());
		r.addToBody(rewrite(sub.getProperty()));
		r.addToBody(rewrite(new OWLObjectInverseOfImpl((OWLObjectProperty) sub.getProperty())));
		return asList(r);
		});
		writers.put(OWLIrreflexiveObjectPropertyAxiom.class, (obj)->{OWLIrreflexiveObjectPropertyAxiom sub=(OWLIrreflexiveObjectPropertyAxiom)obj; 
		Rule r=new Rule(getNewRuleName());
		// The same variable in both positions builds p(?X,?X) as a body-only constraint.
		r.addToBody(new FTerm(getShortName (sub.getProperty()),new Variable("?X"),new Variable("?X")));
		return asList(r);
		});
		writers.put(OWLSubDataPropertyOfAxiom.class, (obj)->{OWLSubDataPropertyOfAxiom sub=(OWLSubDataPropertyOfAxiom)obj;
		OWLObject subProperty=sub.getSubProperty();
			OWLObject superProperty=sub.getSuperProperty();
			Rule r=new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r);
			});
		writers.put(OWLObjectPropertyRangeAxiom.class, (obj)->{OWLObjectPropertyRangeAxiom sub=(OWLObjectPropertyRangeAxiom)obj; 
		// Range is expressed through the inverse so the object lands in ?X: range R of p gives
		// p(?Y,?X) → R(?X).
		OWLObject subProperty=new OWLObjectInverseOfImpl((OWLObjectProperty) sub.getProperty());
			OWLObject superProperty=sub.getRange();
			Rule r=new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r);
			});
		// Domain D of p gives p(?X,?Y) → D(?X).
		writers.put(OWLObjectPropertyDomainAxiom.class, (obj)->{OWLObjectPropertyDomainAxiom sub=(OWLObjectPropertyDomainAxiom)obj; 
		OWLObject subProperty=sub.getProperty();
			OWLObject superProperty=sub.getDomain();
			Rule r=new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r);
			});
		writers.put(OWLDataPropertyDomainAxiom.class, (obj)->{OWLDataPropertyDomainAxiom sub=(OWLDataPropertyDomainAxiom)obj; 
		OWLObject subProperty=sub.getProperty();
			OWLObject superProperty=sub.getDomain();
			Rule r=new Rule(getNewRuleName());
			r.addToBody(rewrite(subProperty));
			r.addToHead(rewrite(superProperty));
			return asList(r);
			});
		writers.put(OWLSubClassOfAxiom.class, (obj)->{OWLSubClassOfAxiom sub=(OWLSubClassOfAxiom)obj;
		OWLClassExpression subClass=sub.getSubClass();
		OWLClassExpression superClass=sub.getSuperClass();
		// The head is rewritten once and the same list is shared by every rule built below.
		List<Term> head=rewrite(superClass);
		List<Term> list=  new ArrayList<>();
		// For example A ⊔ B ⊑ C yields A(?X) → C(?X) and B(?X) → C(?X) rather than a single rule
		// whose body is a union.
		if(subClass instanceof OWLObjectUnionOf) {
			// one rule per disjunct of the union
			OWLObjectUnionOf union=(OWLObjectUnionOf) subClass;
			union.asDisjunctSet().forEach(member->{
				Rule r1=new Rule(getNewRuleName());
				r1.addToBody(rewrite(member));
				r1.addToHead(head);
				list.add(r1);

			});
		return list;
		}
			Rule r=new Rule(getNewRuleName());
			r.addToBody(rewrite(subClass));
			r.addToHead(head);
			return asList(r);
			});


		// Every member class goes into one body with an empty head, a constraint that they share
		// no instance; rewrite() only reaches this writer when there are at most two members.
		writers.put(OWLDisjointClassesAxiom.class, (obj)->{OWLDisjointClassesAxiom d=(OWLDisjointClassesAxiom)obj;
		Rule r=new Rule(getNewRuleName());
		d.classExpressions().forEach(c->{
			r.addToBody(rewrite(c));
		});
		return asList(r);
		});

		writers.put(OWLDisjointObjectPropertiesAxiom.class, (obj)->{
			OWLDisjointObjectPropertiesAxiom d=(OWLDisjointObjectPropertiesAxiom)obj;
		Rule r=new Rule(getNewRuleName());
		d.properties().forEach(c->{
			r.addToBody(rewrite(c));
		});
		return asList(r);
		});

		// Reached only when the union lists at most one class expression, because rewrite()
		// handles larger ones itself.
		writers.put(OWLDisjointUnionAxiom.class, obj-> {
			OWLDisjointUnionAxiom d=(OWLDisjointUnionAxiom)obj;
		Rule r=new Rule(getNewRuleName());
		d.classExpressions().forEach(c->{
			r.addToBody(rewrite(c));
		});
		return asList(r);
		});


	}



	/**
	 * Wraps the varargs array through ListUtils so every writer returns a List.
	 */
	private static <T> List<T> asList(T... fTerm) {
		return ListUtils.asArrayList(fTerm);
	}

	
	
	
	/**
	 * Returns the atoms or rules for one OWL object by recursing into its parts; the result is
	 * never empty, since an object that yields nothing becomes a single MalformedTerm.
	 */
	private List<Term> rewrite(OWLObject o) {
		ArrayList<Term> res=new ArrayList<Term>();

			// ∃r.B becomes r(?X,?Y), B(?Y); with a top filler only r(?X,?Y) remains, and a
			// non-class filler is reported and dropped, leaving just the property atom.
			if(o instanceof OWLObjectSomeValuesFrom) {
				OWLObjectSomeValuesFrom os=(OWLObjectSomeValuesFrom)o;
				res.addAll(rewrite(os.getProperty()));
				if(!os.getFiller().isTopEntity()) {
					if(os.getFiller() instanceof OWLClass)
						res.add(new FTerm(getShortName(os.getFiller()), new Variable("?Y")));
					else {
					System.err.println("not considering qualified "+o.getClass());
					System.err.println(o);
					}
				}
			}else
			
			if(o instanceof OWLObjectAllValuesFrom) {
				OWLObjectAllValuesFrom os=(OWLObjectAllValuesFrom)o;
				res.addAll(rewrite(os.getProperty()));
				if(!os.getFiller().isTopEntity()) {
					if(os.getFiller() instanceof OWLClass)
						res.add(new FTerm(getShortName(os.getFiller()), new Variable("?Y")));
					else {
					System.err.println("not considering qualified "+o.getClass());
					System.err.println(o);
					}
				}
			}else
				if(o instanceof OWLInverseObjectPropertiesAxiom) {
					OWLInverseObjectPropertiesAxiom os=(OWLInverseObjectPropertiesAxiom)o;
					Collection<OWLSubObjectPropertyOfAxiom> axioms = os.asSubObjectPropertyOfAxioms();
					for (OWLSubObjectPropertyOfAxiom a : axioms) {
						res.addAll(rewrite(a));
					}
						
				}else 
					if(o instanceof OWLEquivalentObjectPropertiesAxiom) {
						OWLEquivalentObjectPropertiesAxiom os=(OWLEquivalentObjectPropertiesAxiom)o;
						Collection<OWLSubObjectPropertyOfAxiom> axioms = os.asSubObjectPropertyOfAxioms();
						for (OWLSubObjectPropertyOfAxiom a : axioms) {
							res.addAll(rewrite(a));
						}
							
					}else if(o instanceof OWLDisjointObjectPropertiesAxiom && ((OWLDisjointObjectPropertiesAxiom)o).properties().count()>2) {
						OWLDisjointObjectPropertiesAxiom os=(OWLDisjointObjectPropertiesAxiom)o;
						Collection<OWLDisjointObjectPropertiesAxiom> axioms = os.asPairwiseAxioms();
						for (OWLDisjointObjectPropertiesAxiom a : axioms) {
							res.addAll(rewrite(a));
						}
							
					}

				else 
					if(o instanceof OWLEquivalentDataPropertiesAxiom) {
						OWLEquivalentDataPropertiesAxiom os=(OWLEquivalentDataPropertiesAxiom)o;
						Collection<OWLSubDataPropertyOfAxiom> axioms = os.asSubDataPropertyOfAxioms();
						for (OWLSubDataPropertyOfAxiom a : axioms) {
							res.addAll(rewrite(a));
						}

					}else if(o instanceof OWLDisjointClassesAxiom && ((OWLDisjointClassesAxiom)o).classExpressions().count()>2) {
						OWLDisjointClassesAxiom os=(OWLDisjointClassesAxiom)o;
						Collection<OWLDisjointClassesAxiom> axioms = os.asPairwiseAxioms();
						for (OWLDisjointClassesAxiom a : axioms) {
							res.addAll(rewrite(a));
						}

					}else if(o instanceof OWLDisjointUnionAxiom && ((OWLDisjointUnionAxiom)o).classExpressions().count()>1) {
						OWLDisjointUnionAxiom os=(OWLDisjointUnionAxiom)o;
						res.addAll(rewrite(os.getOWLDisjointClassesAxiom()));
						res.addAll(rewrite(os.getOWLEquivalentClassesAxiom()));
					}
							else if(o instanceof OWLEquivalentClassesAxiom) {
								OWLEquivalentClassesAxiom os=(OWLEquivalentClassesAxiom)o;
								Collection<OWLSubClassOfAxiom> axioms = os.asOWLSubClassOfAxioms();
								for (OWLSubClassOfAxiom a : axioms) {
									res.addAll(rewrite(a));
								}

							}else if(o instanceof OWLNaryBooleanClassExpression) {
								OWLNaryBooleanClassExpression on=(OWLNaryBooleanClassExpression)o;
								if(o instanceof OWLObjectIntersectionOf) {
									
										for (OWLClassExpression  t: on.asConjunctSet()) {
											res.addAll(rewrite(t));
										}
								}

					}else {
						// first registered writer whose class matches
						for (Class cls : writers.keySet()) {
							if(cls.isInstance(o)) {
								res.addAll(writers.get(cls).apply(o));
								break;
							}
						}
					}
			// The placeholder keeps callers from receiving an empty list; declarations,
			// annotations and assertions are replaced silently, while every other unhandled type
			// is reported on stderr.
			if(res.isEmpty()) {
				res.add(MalformedTerm.getInstance());
				if(!(o instanceof OWLDeclarationAxiom ||  o instanceof OWLAnnotationAssertionAxiomImpl ||  o instanceof OWLClassAssertionAxiom || o instanceof OWLPropertyAssertionAxiom) ) {
				System.err.println("not considering "+o.getClass().getSimpleName());
				System.err.println(o);
				}
			}
		return res;
	}



	/**
	 * Returns the IRI remainder, e.g. the part after the last # or /; objects without an IRI give
	 * null, and an IRI with no remainder makes the Optional get throw NoSuchElementException.
	 */
	public static String getShortName(OWLObject obj) {
		if(obj instanceof OWLNamedObject) {
			OWLNamedObject named=(OWLNamedObject)obj;
			IRI iri=named.getIRI();
			return iri.getRemainder().get();
		}
		return null;
	}


	
	/**
	 * Unlike getShortName, this returns the full IRI and falls back to toString() instead of null.
	 */
	public static String getName(OWLObject obj) {
		if(obj instanceof OWLNamedObject) {
			OWLNamedObject named=(OWLNamedObject)obj;
			IRI iri=named.getIRI();
			return iri.toString();
		}
		return obj.toString();
	}






	public boolean isGeneratingScript() {
		return generatingScript;
	}






	public void setGeneratingScript(boolean generatingScript) {
		this.generatingScript = generatingScript;
	}






	/**
	 * Rebuilds rules, concepts and axioms on every call, so lists fetched by an earlier call are
	 * not filled any further; with exportingAbox set, the named database is dropped and recreated
	 * first.
	 */
	public void load(String path,String aboxname) {
		if(exportingAbox) {
			db=new SQLDealer(aboxname);
			db.setGeneratingScript(generatingScript);
			db.dropAndcreateDB(aboxname);
		}
		
		// A single Context serves every toOneAtomHead call during this load.
		Context context=new Context();
		rules=new ArrayList<>();
		concepts=new TreeSet<>();
		axioms=new ArrayList<>();
		TreeSet<Class> t=new TreeSet<>(new Comparator<Class>() {
			@Override
			public int compare(Class o1, Class o2) {
				return o1.toString().compareTo(o2.toString());
			}
		});
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		try {
			OWLOntology ontology = manager.loadOntologyFromOntologyDocument(new FileDocumentSource(new File( path)));
			Consumer<? super OWLAxiom> action=(e)->{
				if(exportingAbox)	{
					// Each axiom is handed to the database before it is rewritten, whether or not
					// it produces a rule.
					db.addAssertion(e);
				}

				List<Term> res = rewrite(e);
				if(!res.isEmpty()) {
					boolean added=false;
					for (Term term : res) {
						if(term instanceof logic.core.Rule) {
							logic.core.Rule r=(logic.core.Rule)term;
							if(isOneAtomHeadRule()) {
								// A rule may split into several one-atom-head rules, and each
								// valid piece is stored against the same source axiom.
								for (logic.core.Rule r2 : r.toOneAtomHead(context)) {
									if(r2.isValid()) {
										add(e, r2);
										added=true;
									}
								}
							}else if(r.isValid()) {
								add(e, r);
								added=true;
							}
						}
					}
					// An axiom that produced no valid rule is still recorded with a null rule,
					// unless it is a declaration, so the two lists keep the same length.
					if(!added && !(e instanceof OWLDeclarationAxiom))
					{
						add(e, null);
					}
				}
			};
			// Axioms are processed one at a time, since the writers share the context's index.
			ontology.logicalAxioms().forEach(action);
		} catch (OWLOntologyCreationException e) {
			// A load failure is only printed; the method goes on, prints a count of 0 and flushes
			// the database when exporting.
			e.printStackTrace();
		}
		System.out.println(rules.size()+" Rules");
		if(exportingAbox) {
			db.flush();
		}

	}





	public boolean isExportingAbox() {
		return exportingAbox;
	}






	public void setExportingAbox(boolean exportingAbox) {
		this.exportingAbox = exportingAbox;
	}





	private boolean isOneAtomHeadRule() {
		return oneAtomHeadRule;
	}






	/**
	 * Synchronized so that each rule and its axiom are appended together; the cast permits null,
	 * which load() uses for axioms without rules.
	 */
	private synchronized void  add(OWLAxiom e,Term term) {
		rules.add((Rule) term);
		axioms.add(e);

	}





	/**
	 * Returns the live list, which contains null entries for axioms that yielded no valid rule.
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
	 * Holds the class atoms gathered during the last load; it is null before load() has been
	 * called.
	 */
	public Collection<FTerm> getConcepts() {
		return concepts;
	}
	
	




}
