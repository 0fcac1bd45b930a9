/*
 * Chains the path iterators the graph gives for each of its nodes into one iteration, taking start
 * nodes in the TreeSet's natural order. Every node on a returned path is dropped from the
 * remaining starts, so later iterations only begin at nodes that no earlier path has touched.
 */
package logic.utils;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class PathsExplorer<T> implements Iterable<PathInfo<T>>{

    private Graph<T> graph;
    
    public PathsExplorer(Graph<T> graph) {
        super();
        this.graph = graph;
    }

    @Override
    public Iterator<PathInfo<T>> iterator() {
        
        return new Iterator<PathInfo<T>>() {
            
            private Iterator<PathInfo<T>> current;
            private Set<T> starts;
            
            {
                // This is a sorted copy of the graph's nodes, so T must be Comparable for the
                // TreeSet to accept them.
                starts = new TreeSet<T>(graph.getNodes());
            }
            
            @Override
            public boolean hasNext() {
                if (current != null && current.hasNext()) {
                    return true;
                }
                else {
                    Iterator<T> startsIt = starts.iterator();
                    while (startsIt.hasNext()){
                        T next = startsIt.next();
                        current = graph.pathsIterator(next);
                        if (current.hasNext()) {
                            return true;
                        }
                        else {
                            // Starts that yield no path are discarded so they are not retried.
                            startsIt.remove();
                        }
                    }
                }
                return false;
            }

            @Override
            public PathInfo<T> next() {
                // Relies on hasNext having set current; calling next before any hasNext
                // dereferences null.
                PathInfo<T> next = current.next();
                starts.removeAll(next.getNodes());
                return next;
            }
        };
        
    }


}
