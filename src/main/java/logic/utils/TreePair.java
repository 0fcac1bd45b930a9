package logic.utils;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Tree node that has two associated objects.
 */
public class TreePair<T> extends Tree<T> {

    /**
     * Second value shown alongside info; it is set only at construction.
     */
    private T info2;

    public TreePair() {
        this(null, null);
    }

    public TreePair(T info, T info2) {
        super();
        this.info = info;
        this.info2 = info2;
        // Children list always exists here, unlike in Tree, so add and addRoots can append.
        this.children = new ArrayList<>();
    }

    public TreePair(T info, T info2, TreePair<T> father) {
        super();
        this.info = info;
        this.info2 = info2;
        addParent(father);
        this.children = new ArrayList<>();
    }

    public TreePair<T> addRoots(Collection<? extends T> children) {
        for (T t : children) {
            // Raw constructor call; each root gets no second value and links this node as parent.
            this.children.add(new TreePair(t, null, this));
        }
        return this;
    }

    /**
     * Adds the children, each with <info2> as second object, to the first node
     * whose info equals <node>.
     * 
     * @return the node the children were added to, or null if none was found
     */
    public TreePair<T> add(T node, T info2, Collection<? extends T> children) {
        // Nodes with null info never match but are still searched below.
        if (info == null || !info.equals(node)) {
            for (Tree<T> t : this.children) {
                TreePair<T> r = ((TreePair<T>) t).add(node, info2, children);
                if (r != null)
                    return r;
            }
            return null;
        } else {
            // The children go only to the first depth-first match; later equal nodes are not
            // changed.
            this.children.addAll(ListUtils.transform(children, o -> new TreePair<T>(o, info2, this)));
            return this;
        }
    }

    public T getInfo2() {
        return info2;
    }

    @Override
    public String toString() {
        return (info != null ? info.toString() : "") + "[" + getChildCount() + "]";
    }

}
