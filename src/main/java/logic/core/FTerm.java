package logic.core;

import com.raldevia.utils.collections.ListUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.program.Context;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLObjectPropertyExpression;
import org.semanticweb.owlapi.model.OWLOntologyManager;

import uk.ac.manchester.cs.owl.owlapi.OWLClassImpl;
import uk.ac.manchester.cs.owl.owlapi.OWLObjectPropertyImpl;
import uk.ac.manchester.cs.owl.owlapi.OWLObjectSomeValuesFromImpl;

/**
 * Predicado o Functor. Es un Term que puede tomar dos formas:
 * 	- Si Arity = 0 entonces predicado, si no Functor.
 * 
 *
 */
public class FTerm extends Term implements Comparable<Term>{

	/**
	 * Comparador por defecto
	 */
	private static FTermComparator comparator = new FTermComparator();

	/**
	 * El símbolo de este functor.
	 */
	private String symbol;

	/**
	 * Los subterminos
	 */
	private List<Term> subTerms;

	/**
	 * Indica si este predicado es original. Un predicado es original si fue ingresado
	 * por el usuario y no es derivado durante la ejecución del algoritmo o no es la negación usada en una regla. 
	 */
	private boolean original = true;

	/**
	 * En el caso de ser original, indica si este predicado es positivo o negativo,
	 * de no ser original el estado es positivo.
	 */
	private boolean positive = true;

	/**
	 * Crea un functor con símbolo hd y cuyos subterminos son terms
	 * @param hd
	 * @param terms
	 */
	public FTerm(String hd, List<? extends Term> terms) {
		// The list is copied, so later changes to the caller's list do not affect this term.
		this.symbol = hd;
		this.subTerms = new ArrayList<>(terms);
	}

	/**
	 * Crea un functor con símbolo hd y subterminos subterm
	 * @param hd
	 * @param subterm
	 */
	public FTerm(String hd, Term ... subterm) {
		this.symbol = hd;
		this.subTerms = new ArrayList<>(subterm.length);
		for (Term term : subterm) {
			this.subTerms.add(term);
		}
	}

	/**
	 * Crea un predicado con símbolo pred.
	 * @param pred
	 */
	public FTerm(String pred) {
		this.symbol = pred;
		this.subTerms = new ArrayList<>(0);
	}

	/**
	 * @return the symbol
	 */
	public String getSymbol() {
		return symbol;
	}

	/**
	 * @param sym the symbol to set
	 */
	public void setSymbol(String sym) {
		this.symbol = sym;
	}

	/**
	 * @return the subTerms
	 */
	public List<Term> getSubTerms() {
		return subTerms;
	}

	/**
	 * @param subTerms the subTerms to set
	 */
	public void setSubTerms(List<Term> subTerms) {
		this.subTerms = subTerms;
	}

	/**
	 *@see logic.core.Term#getArity()
	 */
	@Override
	public int getArity() {
		return subTerms.size();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The flags are folded into one value from 0 to 3, so terms that differ only in sign or
		// origin hash differently, as equals requires.
		result = prime * result
				+ (2*(original ? 1 : 0) + (positive ? 1 : 0));
		result = prime * result + ((subTerms == null) ? 0 : subTerms.hashCode());
		result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FTerm other = (FTerm) obj;
		if (original != other.original)
			return false;
		if (positive != other.positive)
			return false;
		if (subTerms == null) {
			if (other.subTerms != null)
				return false;
		} else if (!subTerms.equals(other.subTerms))
			return false;
		if (symbol == null) {
			if (other.symbol != null)
				return false;
		} else if (!symbol.equals(other.symbol))
			return false;
		return true;
	}

	@Override
	public Term applyInternal(Substitution s) {
		// The subterm list is mutated in place. apply in Term clones before calling this, so
		// callers of apply see a new term.
		for (int i = 0; i < subTerms.size(); i++) {
			Term element = subTerms.get(i);
			subTerms.set(i, element.applyInternal(s));
		}
		return this;
	}

	@Override
	public Term renameInternal(Context c, HashMap<String, Long> names) {
		for (int i = 0; i < subTerms.size(); i++) {
			Term element = subTerms.get(i);
			// Only the subterms' own renameInternal side effects count, because their results are
			// discarded.
			element.renameInternal(c, names);
		}
		return this;
	}

	@Override
	public FTerm clone() {
		FTerm clone = (FTerm) super.clone();
		// Subterms are deep-cloned so that applyInternal on the clone cannot touch this term's
		// subterms.
		clone.subTerms = new ArrayList<>(ListUtils.transform(subTerms, x -> x.clone()));
		return clone;
	}

	@Override
	public Term freeze(boolean on) {
		for (Term term : subTerms) {
			term.freeze(on);
		}
		return this;
	}

	/**
	 * "Compara" si otro término es subtérmino de este. Compara por igualdad.
	 * @param otro
	 * @return
	 */
	@Override
	public boolean findSubterm(Term otro){
		for(Term term : this.subTerms){
			if(term.equals(otro)) return true;
			if(term.findSubterm(otro)) return true;
		}
		return false;
	}

	@Override
	public boolean unify(Term o, Substitution unifier, UnificationMaker umaker) {
		// When the right side is a variable, binding is left to the UnificationMaker in its
		// right-hand order.
		if(o instanceof Variable)
			return umaker.makeRightUnification(this,(Variable) o, unifier);
		// Any other non-FTerm on the right throws ClassCastException.
		FTerm o1 = (FTerm) o;
		// The sign takes part, so p(x) never unifies with -p(x). The original flag is ignored
		// here, although equals compares it.
		if(!symbol.equals(o1.symbol) || 
				this.getArity() != o1.getArity() || 
				this.isPositive() != o1.isPositive() 
				){ 
			return false;
		}
		for(int i = 0; i < subTerms.size(); i++){
			// si me equivoco retorno false.
			if(!subTerms.get(i).unify(o1.subTerms.get(i),unifier,umaker)) return false;
		}
		return true;
	}

	@Override
	public boolean match(Term o, Substitution unifier) {
		// Matching never binds a variable on the right. Only this side's terms can be matched
		// against it.
		if(o instanceof Variable)
			return false;
		FTerm o1 = (FTerm) o;
		if(!symbol.equals(o1.symbol) || 
				this.getArity() != o1.getArity() || 
				this.isPositive() != o1.isPositive() 
				){ 
			return false;
		}
		for(int i = 0; i < subTerms.size(); i++){
			// si me equivoco retorno false.
			if(!subTerms.get(i).match(o1.subTerms.get(i),unifier)) return false;
		}
		return true;
	}

	@Override
	public String toString() {
		String sign = isPositive() ? "" : "-";
		if (this.getArity() > 0) {
			String s = ListUtils.listToString(subTerms, ", ");
			
			return sign + symbol +"("+ s +")";
		} else {
			return sign + symbol;
		}
	}

	@Override
	public AbstractCollection<Variable> getVariables(AbstractCollection<Variable> list) {
		for (Term term : subTerms) {
			term.getVariables(list);
		}
		return list;
	}

	@Override
	public int compareTo(Term o) {
		if (o instanceof FTerm )
			return comparator.compare(this, (FTerm) o);
		// Any non-FTerm orders after an FTerm.
		return -1; //this < constant
	}

	public boolean isOriginal() {
		return original;
	}

	public FTerm setOriginal(boolean original) {
		this.original = original;
		return this;
	}

	public boolean isPositive() {
		return positive;
	}

	public FTerm setPositive(boolean b) {
		this.positive = b;
		return this;
	}

	public FTerm complement() {
		// The sign is flipped in place and this same object is returned, not a copy.
		positive = !positive;
		return this;
	}


	public OWLClassExpression toOwl(Variable x, String prefix ) {
		if (getArity() == 1 ){
				IRI iri = IRI.create(prefix, getSymbol() );
				return new OWLClassImpl(iri );
		}

		if (getArity() == 2 ){
				IRI iri = IRI.create(prefix, getSymbol() );
				OWLObjectPropertyExpression p = new OWLObjectPropertyImpl(iri );
				
				// For a binary atom, the property is inverted unless x is its first argument. For
				// example, r(y, x) with x becomes the inverse of r, some Thing.
				p = ListUtils.first(getSubTerms()).equals(x) ? p : p.getInverseProperty();
			OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
			OWLDataFactory factory = manager.getOWLDataFactory();
			return new OWLObjectSomeValuesFromImpl( p, factory.getOWLThing() );
		}
		
		// Atoms of other arities have no mapping and return null.
		return null;
	}


}
