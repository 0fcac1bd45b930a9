package logic.core;

import java.util.Comparator;

import logic.utils.CollectionComparator;

/**
 * Compara functores
 * 		- Si son positivos o negativos
 * 		- Orden lexicográfico simbolo
 * 		- Arity
 * 		- Si los dos anteriores son iguales, coleccion de sub terms
 * 
 *
 */
public class FTermComparator implements Comparator<FTerm> {

	/**
	 * Sirve para comparar colecciones (de sub terms)
	 */
	private CollectionComparator<Term> comp = new CollectionComparator<Term>();

	@Override
	public int compare(FTerm o1, FTerm o2) {
		// Negative functors sort before positive ones.
		if (o1.isPositive() != o2.isPositive())
			return o1.isPositive() ? 1 : -1;
		int diff = o1.getSymbol().compareTo(o2.getSymbol()); 
		if (diff == 0){
			// With equal symbols, the functor with more subterms sorts first. Arity 3 against
			// arity 1 gives -3 + 1 = -2.
			diff = -o1.getArity() + o2.getArity();
			if (diff == 0 ){
				diff = comp.compare(o1.getSubTerms(),o2.getSubTerms());
			}
		}
		return diff;
	}

}
