/*
 * Adapts an iterator by passing each element through a function as it is requested; hasNext
 * delegates directly, so it ends exactly when the source does.
 */
package logic.utils;

import java.util.Iterator;
import java.util.function.Function;

/**
 * Iterate the iterator and apply the calculator function to each element.
 */
public class ResultsIterator<T, TResult> implements Iterator<TResult> {
    private Iterator<T> iterator;
    private Function<T, TResult> calculator;

    public ResultsIterator(Iterator<T> iterator, Function<T, TResult> calculator) {
        super();
        this.iterator = iterator;
        this.calculator = calculator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public TResult next() {
        // The function runs once per next call and never on hasNext.
        return calculator.apply(iterator.next());
    }

}
