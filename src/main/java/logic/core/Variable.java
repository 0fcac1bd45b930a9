package logic.core;

import java.util.AbstractCollection;
import java.util.HashMap;

import logic.program.Context;

/**
 * Variable lógica. Dos variables son iguales si tienen el mismo nombre.
 * Una variable congelada (frozen) se comporta como una constante al unificar.
 * El tag del término guarda su VariableStatusTag.
 */
public class Variable extends Term implements Comparable<Term> {

	private String name;

	private boolean frozen;

	public Variable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return el nombre sin el '?' inicial
	 */
	public String getCleanName() {
		return name.startsWith("?") ? name.substring(1) : name;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public VariableStatusTag getRuleMark() {
		// The tag must be a VariableStatusTag or null, or this cast throws.
		return (VariableStatusTag) getTag();
	}

	public VariableStatusTag getOrBuildRuleMark() {
		if (getTag() == null) {
			setTag(new VariableStatusTag());
		}
		return getRuleMark();
	}

	@Override
	public int getArity() {
		return 0;
	}

	@Override
	protected Term applyInternal(Substitution s) {
		// A bound variable is replaced by a clone of its value; an unbound one is returned itself.
		return s.contains(this) ? s.get(this).clone() : this;
	}

	/**
	 * Renombra la variable con un índice nuevo del contexto, el mismo para todas las apariciones
	 * del nombre dentro de names.
	 */
	@Override
	protected Term renameInternal(Context c, HashMap<String, Long> names) {
		// names is shared across the whole renamed term, so p(?x,?x) renames both to the same
		// index.
		Long index = names.get(name);
		if (index == null) {
			index = c.getNewIndex();
			names.put(name, index);
		}
		// Renames in place: name "x" with index 3 becomes "x_3". hashCode and equals follow the
		// name, so a variable held in a hash set or as a map key must be taken out before
		// renaming.
		name = name + "_" + index;
		return this;
	}

	@Override
	public boolean unify(Term o1, Substitution unifier, UnificationMaker umaker) {
		return umaker.makeUnification(this, o1, unifier);
	}

	@Override
	public boolean match(Term o1, Substitution unifier) {
		// A frozen variable matches only a variable of the same name, like a constant.
		if (frozen) {
			return equals(o1);
		}
		// An already bound variable must meet the same term again, so p(?x,?x) does not match
		// p(a,b).
		if (unifier.contains(this)) {
			return unifier.get(this).equals(o1);
		}
		// Binds without looking inside o1: matching only binds this side's variables.
		unifier.add(this, o1);
		return true;
	}

	/**
	 * El clon conserva el estado de congelado y una copia de su VariableStatusTag.
	 */
	@Override
	public Variable clone() {
		Variable clone = (Variable) super.clone();
		if (getRuleMark() != null) {
			// The tag is cloned so that marking the clone leaves the original's mark unchanged.
			clone.setTag(getRuleMark().clone());
		}
		return clone;
	}

	/**
	 * Una variable no tiene subtérminos.
	 */
	@Override
	public boolean findSubterm(Term otro) {
		return false;
	}

	@Override
	public Term freeze(boolean on) {
		frozen = on;
		return this;
	}

	@Override
	public AbstractCollection<Variable> getVariables(AbstractCollection<Variable> list) {
		list.add(this);
		return list;
	}

	@Override
	public int compareTo(Term o) {
		// A variable orders after any functional term, as FTerm.compareTo expects.
		if (o instanceof Variable) {
			return name.compareTo(((Variable) o).name);
		}
		// With 1 for any other term, variables sort after all functional terms; between variables
		// the names order them.
		return 1;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Variable && name.equals(((Variable) obj).name);
	}

	@Override
	public String toString() {
		// Always shows exactly one '?', whether or not the name starts with one.
		return "?" + getCleanName();
	}

}
