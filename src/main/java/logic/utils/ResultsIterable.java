/*
 * Wraps an Iterable so that each traversal yields the calculator's result for every underlying
 * element, computed lazily as the ResultsIterator advances.
 */
package logic.utils;

import java.util.Iterator;
import java.util.function.Function;

/**
 * Apply the calculator function to each element od the underlying iterable.
 */
public class ResultsIterable<T, TResult> implements Iterable<TResult>{

    private Iterable<T> iterable;
    private Function<T, TResult> calculator;


    public ResultsIterable(Iterable<T> iterable, Function<T, TResult> calculator) {
        super();
        this.iterable = iterable;
        this.calculator = calculator;
    }

    @Override
    public Iterator<TResult> iterator() {
        // Each call starts a fresh traversal of the underlying iterable.
        return new ResultsIterator<T, TResult>(iterable.iterator(), calculator);
    }

    @Override
    public String toString() {
        String res = "";
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            // Every result is prefixed by the separator, so results 1 and 2 give "; 1; 2" and an
            // empty iterable gives an empty string.
            res += "; "+iterator.next();
        }
        return res;
    }
    
    
    
    
    

}
