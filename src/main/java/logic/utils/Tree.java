/*
 * A node of a tree, or of a graph where a node may have several parents, carrying one info value
 * and exposing it to a SwingX tree table. Parent links are added through addParent by the linking
 * constructor, addChild and insert, while the three-argument constructor takes both lists as
 * given. find and visitDFS walk depth-first through children, insert pushes this node's content
 * one level down, and fromList builds a single chain.
 */
package logic.utils;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.tree.TreeNode;

import logic.core.Rule;
import logic.program.reasoners.StatusInfo;

import org.jdesktop.swingx.treetable.TreeTableNode;

public class Tree<T> implements TreeTableNode{

    protected T info;
    protected List<Tree<T>> children;
    protected List<Tree<T>> parents;

    public Tree(){}
    
    /**
     * Takes parents and children as given, without adding this node to the children's parent
     * lists.
     */
    public Tree(List<Tree<T>> parents, T info, List<Tree<T>> children) {
        super();
        this.parents = parents;
        this.info = info;
        this.children = children;
    }

    /**
     * Each child gets this node appended as a parent. A null children list is accepted, but
     * getChildCount, isLeaf and addChild dereference it.
     */
    public Tree(T info, List<Tree<T>> children) {
        super();
        this.info = info;
        this.children = children;
        if (children != null) {
            for (Tree<T> tree : children) {
                tree.addParent(this);
            }
        }
    }
    
    public Tree(T info, Tree<T>... children) {
        this(info, ListUtils.asArrayList(children));
    }
    
    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public List<Tree<T>> getChildren() {
        return children;
    }

    public void addChild(Tree<T> t) {
        this.children.add(t);
        t.addParent(this);
    }

    public void addParent(Tree<T> tree) {
        // The list is created lazily, so a null argument still leaves an empty, non-null list.
        if (parents == null) parents = new ArrayList<>();
        if (tree != null)
            parents.add(tree);
    }
    
    @Override
    public TreeTableNode getChildAt(int childIndex) {
        return children.get(childIndex);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public TreeTableNode getParent() {
        // A node with several parents reports only the first to the tree table.
        return ListUtils.hasInfo(parents)?parents.get(0):null;
    }

    @Override
    public int getIndex(TreeNode node) {
        return children.indexOf(node);
    }

    @Override
    public boolean getAllowsChildren() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        return children.isEmpty();
    }

    @Override
    public Enumeration children() {
        return new EnumerationIterator<>(children.iterator());
    }

    @Override
    public Object getValueAt(int column) {
        return info; 
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public boolean isEditable(int column) {
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int column) {
    }

    @Override
    public Object getUserObject() {
        return null;
    }

    @Override
    public void setUserObject(Object userObject) {
    }

    

    @SuppressWarnings("unchecked")
    public Tree find(T info) {
        // Compares the argument with the stored info, so a null argument throws while a null
        // stored info simply does not match.
        if (info.equals(this.info)) {
            // Equal but not the same instance: print debugging information.
            if (this.info != info) {
                System.out.println("duplicate wrong!!!!");
                System.out.println(info);
                // Only a rule with a StatusInfo tag, and a REASON property in it, has more to print.
                if (info instanceof Rule && ((Rule) info).getTag() instanceof StatusInfo) {
                    StatusInfo tag = (StatusInfo) ((Rule)info).getTag();
                    Rule r = (Rule) tag.getAdditionalProperties().get(StatusInfo.REASON);
                    if (r != null)
                        r.getBody().first().equals(r.getBody().last());
                    System.out.println(tag);
                }
            }
            return this;
        }
        else if (children != null) {
            // Pre-order search: the first match in child order wins, and a node reachable through
            // two parents may be searched twice.
            for (Tree<T> tree : children) {
                Tree node = tree.find(info); 
                if (node != null) {
                    return node;
                }
            }
        }
        return  null;
    }

    /**
     * Requires every current child to list this node among its parents, otherwise indexOf gives -1
     * and the parent update throws.
     */
    public void insert(T object) {
        // Example: node A with children B and C becomes X with the single child A(B,C); the new
        // node takes over the old info and child list.
        Tree<T> newNode = new Tree<T>(null, getInfo(), getChildren());
        setInfo(object);
        // Parent links of the old children now point to newNode, in this node's place.
        if (children != null)
            for (Tree<T> child : children)
                child.parents.set(child.parents.indexOf(this), newNode);
        children = ListUtils.asArrayList(newNode);
        // newNode was built with null parents, so this call creates its list holding only this
        // node.
        newNode.addParent(this);
    }

    public boolean hasChildren() {
        if (children != null && !children.isEmpty()) {
            return true;
        }
        else return false;
    }
    
    @Override
    public String toString() {
        String res = toStringInfo();
        if (hasChildren()) {
            res += ListUtils.toParenthesisString(getChildren());
        }
        return res;
    }

    private String toStringInfo() {
        return info == null?"":info.toString();
    }

    
    /**
     * Builds a chain where each element is the only child of the previous one: a, b, c gives
     * a(b(c)), and an empty collection gives null.
     */
    public static <T> Tree<T> fromList(Collection<T> nodes){
        Tree<T> res = null;
        Tree<T> pointer;
        Iterator<T> it = nodes.iterator();
        if (it.hasNext()) {
            res = new Tree<T>(it.next());
        }
        pointer = res;
        while(it.hasNext()) {
            pointer.addChild(new Tree<>(it.next()));
            pointer = pointer.getChildren().get(0);
        }
        
        return res;
        
    }
    
    public void visitDFS(Consumer<Tree<T>> f) {
        // Pre-order: the visitor sees a node before any of its descendants, and a node shared by
        // several parents is visited once per parent.
        f.accept(this);
        if (hasChildren()) 
            for (Tree<T> tree : children) {
                tree.visitDFS(f);
            }    
        
    }

}
