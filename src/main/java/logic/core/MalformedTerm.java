package logic.core;

/**
 * Cuando una regla es inválida porque 
 * 		- Tiene algún Term INVALID en su contenido.
 * 		- Falla al ser reconstruida durante su ejecución.
 *
 */
public class MalformedTerm extends FTerm{
	
	/**
	 * There is a single instance, created here, with the symbol INVALID and arity 0.
	 */
	private MalformedTerm(){
		super("INVALID");
	}
	
	private static MalformedTerm instance = new MalformedTerm();
	
	public static Term getInstance(){
		return instance;
	}
	
	/**
	 * Any MalformedTerm is equal to any other. hashCode is inherited and uses the fixed symbol and
	 * flags, so all instances stay consistent with it.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof MalformedTerm;
	}
	
}
