package logic.program;

/**
 * Expresión del programa: se construye sobre el contexto (registra reglas, hechos y consultas) y
 * luego se ejecuta.
 */
public interface ExprAction {

	/**
	 * Called before execute, with the same context.
	 */
	public void build(Context c);

	/**
	 * The result's type depends on the expression.
	 */
	public Object execute(Context c);
}
