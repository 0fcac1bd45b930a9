package logic.program;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.FileDocumentSource;
import org.semanticweb.owlapi.model.AxiomType;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLNamedIndividual;
import org.semanticweb.owlapi.model.OWLObjectInverseOf;
import org.semanticweb.owlapi.model.OWLObjectProperty;
import org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom;
import org.semanticweb.owlapi.model.OWLObjectPropertyExpression;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Converts an OWL ontology into an ARFF file with one boolean attribute per class, object property
 * and inverse property, and one data row per named individual.
 */
public class ArfffOntology {
	private OWLOntology ontology;
	private List<Object> exprs;
	private List<String> atts;
	/**
	 * The nominal type lists three values, but data rows only ever write true or false.
	 */
	private static final String BOOLEAN="{dummy,true,false}";
	public void transform(String opath,String arffpath)
    {
		exprs=new ArrayList<>();
		atts=new ArrayList<>();
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		manager.getOWLDataFactory();
		try (PrintStream out = new PrintStream(arffpath )) {
			//write the name of the ontology as the relation name
			out.println("@relation " + getName(opath));
			
			//load the ontology
			if (opath.contains("http://") || opath.contains("https://"))
				ontology = manager.loadOntologyFromOntologyDocument(IRI.create(opath));
			else
				ontology = manager.loadOntologyFromOntologyDocument(new FileDocumentSource(new File(opath)));
			
			//create the list of attributes
			ontology.classesInSignature().forEach(x->exprs.add(x));
			// Each property adds two entries, the property and then its inverse, so the attribute
			// header and every data row use that same pair order.
			ontology.objectPropertiesInSignature().forEach(x-> {
				exprs.add(x);
				exprs.add(x.getInverseProperty());
			});
			
			// The order of exprs fixes the attribute order, and data rows walk the same list, so
			// column i of a row matches attribute i.
			for (Object expr : exprs) {

				if (expr instanceof OWLClass) {
					IRI iri = ((OWLClass) expr).getIRI();
					addBooleanAttr("_class",iri);
				}
					
				if (expr instanceof OWLObjectProperty) {
					IRI iri = ((OWLObjectProperty) expr).getIRI();
					addBooleanAttr("_objectProperty",iri);		
				}
					
				// Inverse attributes take the IRI of the named property, and only the suffix tells
				// them apart from the property itself.
				if (expr instanceof OWLObjectInverseOf) {
					IRI iri = ((OWLObjectInverseOf) expr)
							.getNamedProperty().getIRI();
					addBooleanAttr("_inverseObjectProperty",iri);		
				}
			}
			
			//define attributes in arff
			for (String string : atts) {			
				out.println("@attribute " + string+" "+BOOLEAN);
			}
			
			out.println("@DATA");
			//read individuals and construct the arff representation
			for (OWLNamedIndividual ind : ontology.individualsInSignature().collect(Collectors.toList())) {
					
				HashMap<Object, Object> values=new HashMap<>();
				
				//find the classes and set the values to "true" if the individual belongs to them
				ontology.classAssertionAxioms(ind)
					.forEach(axiom->{
						// Map keys are class expressions: a named class matches its entry in exprs,
						// an anonymous one matches no attribute.
						values.put(axiom.getClassExpression(), true);	
					});
				
				//find the properties and set the values to "true"; the inverse is used when the individual is the object
				ontology.referencingAxioms(ind).filter(a->a.isOfType(AxiomType.OBJECT_PROPERTY_ASSERTION)).forEach(a->{
						OWLObjectPropertyAssertionAxiom axiom = (OWLObjectPropertyAssertionAxiom) a;
						OWLObjectPropertyExpression p = axiom.getProperty();
						// When the individual is the subject, the property itself is marked true;
						// when it is the object, the inverse expression is marked.
						if (ind.equals(axiom.getSubject()))
							values.put(p, true);
						if (ind.equals(axiom.getObject()))
							values.put(p.getInverseProperty(), true);
					});			
				
				StringBuilder b = new StringBuilder();
				for (Object expr : exprs) {
					// A separator goes only between values, so a row with n attributes holds n-1
					// commas.
					if (b.length()>0)
						b.append(", ");
					if (values.containsKey(expr))
						b.append("true");
					else
						b.append("false");
				}
			out.println(b.toString());
			
			}

			} catch (OWLOntologyCreationException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		
	}
	
	private void addBooleanAttr(String suffix, IRI iri) {
		atts.add("\""+iri.toString()+suffix+"\"");
		
		
	}

	private void addAttr(String string, String string2) {
		
	}

	private String getName(String opath) {
		// The path must contain a '.' after its last separator, or substring throws; for example
		// "/data/wines.owl" with "/" gives "wines".
		return opath.substring(opath.lastIndexOf(File.separator)+1,opath.lastIndexOf('.'));
		
	}

	public static void main(String[] args) {
		ArfffOntology o= new ArfffOntology();
		o.transform("C:\\Users\\user\\Downloads\\wines.owl", "test.arff");
	}
}
