package logic.core;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Representa la estructura de datos necesaria para una sustitución.
 * Los elemento derecho de la búsqueda es en base a la igualdad.
 * 
 *
 */
public class Substitution implements Iterable<Object> {

	/**
	 * El mapa de sustitución
	 */
	private HashMap<Object,Term> substitution;
	
	/**
	 * Crea una sustitución vacía
	 */
	public Substitution() {
		this.substitution = new HashMap<>();
	}

	
	public Substitution(Variable var, Term term) {
		this.substitution = new HashMap<>();
		// Keys are the Variable objects themselves, so lookups rely on Variable's equals and
		// hashCode.
		substitution.put(getVarKey(var),term);
	}

	/**
	 * Crea una sustitución a partir de otra. NO CLONA los términos.
	 * @param other Que copiar (NO se clonan los KEYS)
	 */
	public Substitution(Substitution other) {
		this.substitution = new HashMap<>();
		for(Object object:other){
			// Only the map is new. Both substitutions share the same term objects, so mutating a
			// term in one changes the other.
			this.substitution.put(object, other.substitution.get(object));
		}
	}

	private Object getVarKey(Variable var) {
		return var;
	}
	/**
	 * Determina si la sustitución no contiene valores.
	 * @return true en el caso de estar vacia
	 */

	public boolean isEmty(){
		return this.substitution.isEmpty();
	}
	
	/**
	 * Añade un nuevo elemento a la sustitución y lo aplica a los términos existentes. Se clona el término.
	 * @param v la variable
	 * @param term el término asociado
	 */
	public void add(Variable v, Term term) {
		// The term is cloned so the caller's term is never stored or later changed through this
		// substitution.
		term = term.clone(); // esto duplica el costo operativo.

		
		Substitution simple = new Substitution(v, term );
		// apply substitution to all the sutitution
		for (Object var : this.substitution.keySet()) {
			Term t = substitution.get(var);
			// Only values are replaced for existing keys, so changing the map while iterating its
			// keySet is allowed here.
			substitution.put(var, t.apply(simple));
		}
		substitution.put(getVarKey(v), term );
	}
	
	/**
	 * Genera una nueva sustitución aplicando otra.
	 * @param other a aplicar
	 * @return la composición de las dos sutituciones
	 */
	public Substitution apply(Substitution other) {
		Substitution result = new Substitution();
		
		// apply substitution to all the substitution of this substitution
		for (Object var : this.substitution.keySet()) {
			Term t = substitution.get(var);
			// Each of this substitution's values is rewritten by other. Keys of other that also
			// appear here are dropped, so this binding wins.
			result.substitution.put(var, t.apply(other));
		}
		// apply substitution to all the substitution of the other wasn't addressed
		for (Object var : other.substitution.keySet()) {
			Term t = other.substitution.get(var);
			if ( ! this.substitution.containsKey(var) ){
				// Other's own bindings are applied to themselves, which resolves chains inside
				// other. Bindings already in this substitution are not applied to them.
				result.substitution.put(var, t.apply(other));
			}
		}
		return result;
	}
	
	
	/**
	 * Determina si la sustitución contiene la variable v.
	 * @param v
	 * @return true en caso de ser verdadero
	 */
	public boolean contains(Variable v){
		return this.substitution.containsKey(getVarKey(v));
	}
	
	/**
	 * Retorna el término asociado a la variable v.
	 * @param v
	 * @return El término asociado o null
	 */
	public Term get(Variable v){
		return this.substitution.get(getVarKey(v));
	}
	
	
	@Override
	public String toString(){
		String res ="Subst = { ";
		for (Object v : substitution.keySet()) {
			res+= v +" <-- "+ substitution.get(v) +"; ";
		}
		return res + " }";
	}
	


	@Override
	public Iterator<Object> iterator() {
		return substitution.keySet().iterator();
	}


	/**
	 * Determina si la substitucion contiene cualquier elemento de la coleccion de separadores. 
	 * Una sustitución es un separador si contiene uno de ellos.
	 * @param separator los separadores
	 * @return
	 */
	public boolean containsAny(Iterable<Variable> separator) {
		for (Variable v : separator) {
			if(this.contains(v)) {
				return true;
			}
		}
		return false;
	}

}
