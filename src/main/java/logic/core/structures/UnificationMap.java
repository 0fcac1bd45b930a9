package logic.core.structures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import logic.core.FTerm;

/**
 * This class implements a hash map between facts and plausible unifications.
 * 
 *
 */
class UnificationMap {

	/**
	 * Groups tags by DAGTerm.getKey of their term, so only atoms sharing a key are ever tried
	 * against each other.
	 */
	HashMap<String, List<UnificationTag>> mapUA;
	private Stack<Integer> path;

	public UnificationMap() {
		mapUA = new HashMap<>();
		path = new Stack<>();
	}

	public List<UnificationTag> get(boolean force, String key) {
		List<UnificationTag> res = mapUA.get(key);
		// With force, an empty list is created and stored, so later adds under the same key land
		// in the stored list.
		if (res == null && force)
			mapUA.put(key, res = new ArrayList<>());
		return res;
	}

	public void pushNode(Integer node) {
		path.push(node);
	}

	public void popNode() {
		path.pop();
	}

	public Collection<Integer> getPath() {
		return path;
	}

	/*
	 * Removes each given tag from the list stored under its term's key.
	 */
	public void remove(List<UnificationTag> list) {
		for (UnificationTag unificationTag : list) {
			// Lookup without force returns null for an unknown key, so every tag passed here must
			// have been added first.
			List<UnificationTag> l = get(false, DAGTerm.getKey(unificationTag.term));
			l.remove(unificationTag);
		}
	}

	/*
	 * Returns a fresh tag for the atom plus the tags obtained by adding the atom
	 * to every stored tag under the same key that unifies with it.
	 */
	public List<UnificationTag> expand(FTerm o, Integer bag) {
		List<UnificationTag> res = new ArrayList<UnificationTag>();
		String key = DAGTerm.getKey(o);
		// Forcing the lookup registers the key even when nothing unifies, leaving an empty list
		// behind.
		List<UnificationTag> l = get(true, key);
		res.add(new UnificationTag(o, bag));
		for (UnificationTag unificationTag : l) {
			// Only a test; addAtom repeats the unification with the stored unifier and returns
			// null when those bindings conflict with the atom, which is then left out.
			if (unificationTag.unify(o)) {
				UnificationTag newbag = unificationTag.addAtom(o, bag);
				if (newbag != null)
					res.add(newbag);
			}
		}
		return res;
	}

	public void addAll(List<UnificationTag> unifiedAtoms) {
		for (UnificationTag unificationTag : unifiedAtoms) {
			List<UnificationTag> l = get(true, DAGTerm.getKey(unificationTag.term));
			l.add(unificationTag);
		}
	}
}
