package logic.program.reasoners;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logic.utils.ListsHash;

/**
 * Mapa de listas: cada clave guarda la lista de los valores agregados con ella, en el orden en
 * que se agregaron.
 */
public class ListHash<K, V> {

	private ListsHash<K, V> map = new ListsHash<>();

	/**
	 * Agrega value a la lista de key.
	 * @return la lista de key, ya con value
	 */
	public List<V> put(K key, V value) {
		map.add(key, value);
		return map.get(key);
	}

	/**
	 * @return la lista de key, vacía si no tiene valores
	 */
	public List<V> get(K key) {
		return map.get(key);
	}

	/**
	 * Same as get.
	 */
	public List<V> getValue(K key) {
		return map.get(key);
	}

	/**
	 * @return los valores de todas las claves dadas, sin repetir
	 */
	public Collection<V> getAll(Collection<K> keys) {
		// A LinkedHashSet keeps first-seen order and drops repeats: a→[1,2] and b→[2,3] give
		// [1,2,3].
		Set<V> res = new LinkedHashSet<>();
		for (K key : keys) {
			res.addAll(map.get(key));
		}
		return res;
	}

	public Set<Map.Entry<K, List<V>>> entries() {
		return map.entrySet();
	}
}
