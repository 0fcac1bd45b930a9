/*
 * Receives tree events: roots added, a node rewritten by a rule into results, and a node removed.
 */
package logic.utils;

import java.util.Collection;

public interface ITreeListener<T, B> {

	void addRoots(Collection<? extends T> roots);

	void rewrote(T node, B rule, Collection<? extends T> results);

	void removed(T node);
}
