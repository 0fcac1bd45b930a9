/*
 * Records one path through a graph as its start node and the ordered edges taken, and derives from
 * them the matching lists of edge labels and visited nodes. The cycle flag marks a path whose last
 * node recurs. getCycleSegment cuts a path down to its repeating part, and toString marks where
 * that part closes.
 */
package logic.utils;

import java.util.ArrayList;
import java.util.List;

public class PathInfo<T> {


    private T origin;
    private List<EdgeTo<T>> path;
    private List<Object> labels;
    /**
     * Holds the origin followed by each edge's destiny, so it has one more entry than path; the
     * setters rebuild neither this list nor labels.
     */
    private List<T> nodes;
    private boolean cycle;

    
    public PathInfo(T origin, List<EdgeTo<T>> path, boolean cycle) {
        super();
        this.origin = origin;
        this.path = path;
        this.cycle = cycle;
        this.labels = new ArrayList<>();
        this.nodes = new ArrayList<>();
        this.nodes.add(origin);
        
        for (EdgeTo<T> edgeTo : path) {
            this.labels.add(edgeTo.getLabel());
            this.nodes.add(edgeTo.getDestiny());
        }
    }    
    
    public T getOrigin() {
        return origin;
    }
    public void setOrigin(T origin) {
        this.origin = origin;
    }
    public List<EdgeTo<T>> getPath() {
        return path;
    }
    public void setPath(List<EdgeTo<T>> path) {
        this.path = path;
    }
    public List<Object> getLabels() {
        return labels;
    }
    public void setLabels(List<Object> labels) {
        this.labels = labels;
    }
    public boolean isCycle() {
        return cycle;
    }
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }
    @Override
    public String toString() {
        String res = origin.toString();
        T destiny = path.get(path.size()-1).getDestiny();
        for (EdgeTo<T> e : path) {
            res += e.toString();
            // With cycle set, a star follows every edge that reaches the final node, marking where
            // the loop closes.
            if (cycle && e.getDestiny().equals(destiny)) {
                res += "*";
            }
        }
        return res;
    }

    public List<T> getNodes() {
        return nodes;
    }
    
    /**
     * Returns this path if it ends at its origin. Otherwise returns a cycle PathInfo
     * starting at the destiny of the last edge and holding the edges after the first
     * one that reaches that node.
     */
    public PathInfo<T> getCycleSegment() {
        T last = path.get(path.size()-1).getDestiny();
        if (last.equals(origin)) return this;
        
        int i = 0;
        for (EdgeTo<T> e : path) {
            if (last.equals(e.getDestiny())) {
                break;
            }
            i++;
        }
        // Example: origin A with edges A->B, B->C, C->B; last is B and is first reached at index
        // 0, so the result starts at B with edges B->C, C->B.
        return new PathInfo<T>(last, path.subList(i + 1, path.size()), true);

    }
    
    
    
    
    
}
