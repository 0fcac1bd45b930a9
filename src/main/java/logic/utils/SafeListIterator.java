/*
 * Iterates a list by index, reading it by position on every call, so the caller can add to or
 * remove from it during the traversal.
 */
package logic.utils;

import java.util.Iterator;
import java.util.List;

public class SafeListIterator<T> implements Iterator<T>{
    
    private int cursor;
    private List<T> list;

    public SafeListIterator(List<T> list) {
        this.list = list;
        this.cursor = -1;
    }

    // Advances the cursor; next() returns the element at the current cursor.
    @Override
    public boolean hasNext() {
        // The cursor starts at -1, so the first call moves to index 0; calling hasNext twice in a
        // row skips an element.
        if (++cursor < list.size())
            return true;
        
        return false;
    }

    @Override
    public T next() {
        return list.get(cursor);
    }

    public boolean add(T e) {
        // Appended elements are reached later by the same traversal.
        return list.add(e);
    }
    
    @Override
    public void remove() {
        // Stepping back lets the following hasNext land on the element that shifted into the
        // removed slot.
        list.remove(cursor--);
    }

}
