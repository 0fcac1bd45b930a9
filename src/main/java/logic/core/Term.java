package logic.core;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.program.Context;

/**
 * Clase abstracta para definir un término en la expresión.
 * Estos pueden ser:
 * - Functores
 * - Constantes 
 * - Variables
 */
public abstract class Term implements Cloneable{

	private Object tag;
	
	/**
	 * Return the arity of this expression (0 for a constant or predicate and n for functor with
	 * n sub terms).
	 * @return
	 */
	public abstract int getArity();

	/**
	 * Aplica una sustitución sobre el término. Por lo general es clonado y luego invocado el método apply
	 * @param s Sustitución a aplicar
	 * @return Nuevo término con la sustitución aplicada
	 */

	public Term apply(Substitution s) {
		// The clone comes first so applyInternal's in-place edits never reach this term.
		return this.clone().applyInternal(s);
	}

	/**
	 * Renombra las variables del termino.
	 * @param c
	 * @return
	 */
	public Term rename(Context c) {
		// A fresh name map per call keeps renaming consistent within one term, but not between
		// separate calls.
		HashMap<String, Long> names = new HashMap<>();
		return this.clone().renameInternal(c,names);
	}

	/**
	 * Aplica un sustituto al término. y realiza cualquier otra operación
	 * @param s la sustitución
	 * @return
	 */
	protected abstract Term applyInternal(Substitution s);
	

	/**
	 * Renombra el objeto
	 * @param c context para obtener timestamps entre otras configuraciones globales a cada objeto
	 * @param names mapa donde almacenarguardar los pares formados por 
	 * (VariableName,NewVariableName) o (ConstantName,NewConstantName). 
	 * Si el objeto es una constante clonarla en ambos lados (e insertar el par a la estructura 
	 * para poder determinar si existe o no previamente al par) apara ser renombrada.
	 * Si el objeto es una variable clonarla en el primer lado y obtener su nuevo nombre 
	 * luego para clonarlo en el segundo lado y poder determinar si existe o no previamente al par. 
	 * En caso de necesitar obtener el nuevo nombre este también debe insertarse a la estructura
	 * de caso de ser inmutable este ignora toda opción de renombrar. Debe retornar el objeto renombrado.
	 */
	protected abstract Term renameInternal(Context c, HashMap<String, Long> names);
	

	/**
	 * Intenta unificar el termino o1 con este, extendiendo el unificador.
	 * @param o1
	 * @param unifier
	 * @param umaker
	 * @return
	 */
	public abstract boolean unify(Term o1, Substitution unifier, UnificationMaker umaker);

	/**
	 * Intenta hacer match al termino o1 sobre este y al constrir una sustitución principal.
	 * @param o1 el 
	 * @param unifier
	 * @return
	 */
	public abstract boolean match(Term o1, Substitution unifier);

	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Term clone(){
		Term clone = null;
		try {
			clone = (Term) super.clone();
			// A clone never inherits the tag, so variable status tags have to be set again on
			// copies.
			clone.tag = null; //XXX esto depende del sistema pero tags no tendria que ser propagado.
		} catch (CloneNotSupportedException e) {
			// Term is Cloneable, so this branch is not expected to run. If it did, null would be
			// returned.
			e.printStackTrace();
		}
		return clone;
	}
	
	
	/**
	 * Intenta buscar el término otro dentro de este
	 * @param otro
	 * @return
	 */
	public abstract boolean findSubterm(Term otro);



	
	/**
	 * Pone el flag en ofrecer (on). Cada término tiene su flag propio y es propagado hacia sus subtérminos.
	 * Un valor de verdadero es el valor por defecto de las variables (cuando son creadas). Cuando se invoca el 
	 * método con ofrecer = false este se propaga a todas las hojas. Estos valores son usados por algunos cores
	 * para optimizar los tiempos de las consultas.
	 * @param on
	 */
	public abstract Term freeze(boolean on);

	
	/**
	 * Pone el flag en ofrecer. Cada término tiene su flag propio y es propagado hacia sus subtérminos.
	 * Un valor de verdadero es el valor por defecto de las variables (cuando son creadas). Cuando se invoca el 
	 * método con ofrecer = false este se propaga a todas las hojas. Estos valores son usados por algunos cores
	 * para optimizar los tiempos de las consultas.
	 */
	public Term freeze(){
		return freeze(true);
	}
	

	/**
	 * Despone el flag en ofrecer. Cada término tiene su flag propio y es propagado hacia sus subtérminos.
	 * Un valor de verdadero es el valor por defecto de las variables (cuando son creadas). Cuando se invoca el 
	 * método con ofrecer = false este se propaga a todas las hojas. Estos valores son usados por algunos cores
	 * para optimizar los tiempos de las consultas.
	 */

	public Term unFreeze(){
		return freeze(false);
	}


	/**
	 * Retorna el conjunto de variables del termino. Nunca es nulo pero puede ser vacía.
	 * @return
	 */
	public List<Variable> getVariables(){
		ArrayList<Variable> res = new ArrayList<>();
		// The cast holds because an ArrayList is passed in and the same collection is returned.
		return (List<Variable>) getVariables(res);
	}
	
	/**
	 * Añade todas las variables de este termino en list y devuelve el mismo objeto
	 * @param list colección donde agregar las variables
	 * @return la colección list
	 */
	public abstract AbstractCollection<Variable> getVariables(AbstractCollection<Variable> list);

	/**
	 * Devuelve el tag que se le fue asignado al termino.
	 * @return
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * Asocia un tag al Term.
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}




}
