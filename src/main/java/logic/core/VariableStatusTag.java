package logic.core;

/**
 * Describe el estado que tienen las variables en una regla. Este puede ser
 * 
 * 		- Frontera
 * 		- Separador
 * 		- Existencial
 *
 */
public class VariableStatusTag implements Cloneable{
	
	private long ruleMark; //id de la regla

	private boolean frontier;
	
	private boolean separator;
	
	private boolean existencial;

	@Override
	public String toString() {
		// Existential takes precedence over frontier in the printed form, and a separator prints
		// like an ordinary variable.
		return (existencial? "+":frontier?"*":"-");
	}
	
	
	/**
	 * Clona sin resetear los flags separator y frontier.
	 * @return El clone
	 */
	@Override
	public VariableStatusTag clone(){
		// The constructor used here leaves ruleMark at 0, so it has to be copied back explicitly.
		VariableStatusTag variableStatusTag = new VariableStatusTag(this.frontier,this.separator,this.existencial);
		variableStatusTag.setRuleMark(ruleMark);
		return variableStatusTag;
	}
	
	/**
	 * Crea un nuevo Tag sin rule mark.
	 */
	protected VariableStatusTag(){}
	
	
	/**
	 * Crea un nuevo tag con en ruleMark
	 * @param ruleMark
	 */
	public VariableStatusTag(long ruleMark, boolean frontier, boolean separator, boolean existencial){
		this.ruleMark = ruleMark;
		this.frontier = frontier;
		this.separator = separator;
		this.existencial = existencial;
	}

	
	/**
	 * Crea un nuevo VariableStatusTag con flags iniciales
	 * @param frontier es frontera
	 * @param separator es separator
	 * @param existencial es existencial
	 */
	protected VariableStatusTag(boolean frontier, boolean separator, boolean existencial){
		this.frontier = frontier;
		this.separator = separator;
		this.existencial = existencial;
	}
	
	
	/**
	 * Crea una nueva variable frontera en la regla rulemark
	 * @param rulemark número que identifica la regla
	 */
	public static VariableStatusTag FrontierVar(long rulemark){
		return new VariableStatusTag(rulemark,true,false,false);
	}

	public static VariableStatusTag SeparatorVar() {
		// A separator is not tied to any rule, so its ruleMark stays at 0.
		return new VariableStatusTag(false,true,false);
	}
	
	/**
	 * Crea una nueva variable existencial en la regla rulemark
	 * @param rulemark número que identifica la regla
	 * @return
	 */
	public static VariableStatusTag ExistentialVar(long rulemark){
		return new VariableStatusTag(rulemark,false,false,true);
	}
	

	/**
	 * @return determina si es una variable frontera.
	 */
	public boolean isFrontier() {
		return frontier;
	}

	/** 
	 * @param frontier indica si es una variable frontera
	 */
	public void setFrontier(boolean frontier) {
		this.frontier = frontier;
	}

	/**
	 * @return true en el caso de ser variable separadora.
	 */
	public boolean isSeparator() {
		return separator;
	}

	/**
	 * @param separator marca o desmarca la variable como separadora
	 */
	public void setSeparator(boolean separator) {
		this.separator = separator;
	}

	/**
	 * @return value true if I am an existencial variable.
	 */
	public boolean isExistencial() {
		return existencial;
	}

	/**
	 * Marca o desmarca la variable al estado existencial.
	 * @param existencial true en el caso de ser existencial
	 */

	public void setExistencial(boolean existencial) {
		this.existencial = existencial;
	}

	/**
	 * @return el identificador/estampilla de la regla
	 */
	public long getRuleMark() {
		return ruleMark;
	}

	/**
	 * @param ruleMark la nueva estampilla de la regla
	 */
	public void setRuleMark(long ruleMark) {
		this.ruleMark = ruleMark;
	}
	
}
