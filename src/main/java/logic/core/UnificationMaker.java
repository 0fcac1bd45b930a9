package logic.core;

/**
 * Abstrae las operaciones de unificación de dos términos y el orden. Algunos funcionan mejor y
 * con mas eficiencia haciendo una unificación desde la derecha y otros desde la izquierda.
 *
 */
public interface UnificationMaker {
	
	
	/**
	 * Realiza una unificación de la variable x con o que es una constante
 	 * o una variable. Sea *x* la variable que busco unificar "con algo" y *y* el romoto. Luego
	 * la sutitución principal (mci) es
	 * - x <-- y
	 * - y <-- x
	 * @param x término izquierdo
	 * @param o término derecho
	 * @param unifier unificador
	 * @return true en el caso de ser verdadero.
	 */
	public boolean makeUnification(Variable x, Term o, Substitution unifier);
	
	
	/**
	 * Realiza una unificación de la variable x con o que es una constante 
	 * o una variable. Sea *x* la variable que busco unificar "con algo" y *y* el romoto. Luego
	 * la sutitución principal (mci) es
	 * - x <-- y
	 * - y <-- x
	 * La única diferencia con el makeUnification es el orden. Dependiendo de como esta diseñado el algoritmo
	 * ciertas variables pueden saldrian mas facilmente del "centro" de la unificación a un lado o al otro logrando
	 * de cierta forma que sea mas rápida la unificación especialmente en el caso de querere despues reemplazar términos
	 * por variables frescas. Esto último es útil para el testeo de piezas.  
	 * @param o término izquierdo
	 * @param x término derecho
	 * @param unifier unificador
	 * @return true en el caso de ser verdadero.
	 */
	public boolean makeRightUnification(Term o, Variable x, Substitution unifier);


}
