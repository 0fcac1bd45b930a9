/*
 * Supplies a graph's edges as pairs of a source node and an EdgeTo naming the destination.
 */
package logic.utils;

import java.util.List;

public interface EdgesBuilder<T> {
	
	public List<FreePair<T, EdgeTo<T>>> buildEdges();

}
