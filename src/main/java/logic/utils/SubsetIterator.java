/*
 * Enumerates ways of splitting a fixed collection of terms into two lists, where only elements
 * passing condition can move into the first list. The iterator treats the allowed positions as a
 * binary counter that hasNext advances, and next builds a pair of cloned lists from the current
 * bits.
 */
package logic.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import logic.core.FTerm;

public abstract class SubsetIterator<T extends FTerm> implements Iterable<Pair<List<T>>>{

    private List<T> elements;
    private boolean [] mask;
    
    
    public SubsetIterator(Collection<T> elements) {
        super();
        this.elements = new ArrayList<T>();
        this.elements.addAll(elements);
        // Computed once here, so condition runs during construction, before any subclass fields
        // are initialized.
        mask = new boolean[elements.size()];
        for (int i = 0; i < mask.length; i++) {
            mask[i] = condition(this.elements.get(i));
        }
    }


    /**
     * @return true if the element may be placed in the first list of a pair;
     *         false keeps it always in the second list
     */
    public abstract boolean condition(T element);
    
    @Override
    public Iterator<Pair<List<T>>> iterator() {
        
        return new Iterator<Pair<List<T>>>() {
            
            private boolean [] included;
            private boolean hasnext;
            
            {
                // Starts all false, and hasNext increments before next reads it, so the split with
                // an empty first list is never returned: k allowed elements give 2^k - 1 pairs.
                included = new boolean [elements.size()];    
            }
            
            @Override
            public boolean hasNext() {
                increment();
                return hasnext;
            }


            // Binary increment over the masked positions; ends when it overflows.
            private void increment() {
                // Example with mask true,false,true: successive calls set the bits to 001, 100,
                // 101, then the carry runs off position 0 and iteration ends; unmasked bits never
                // change.
                int pos = included.length-1;
                boolean acc = true;
                while (pos>=0 && acc){
                    if (mask[pos]) {
                        acc = included[pos];
                        included[pos] = !included[pos]; 
                    }
                    pos--;
                }
           
                // A carry left over means every allowed bit was true and all wrapped to false;
                // with no allowed element this is true on the very first call.
                hasnext = !acc;                
            }

            @Override
            public Pair<List<T>> next() {
                ArrayList<T> res1 = new ArrayList<>();
                ArrayList<T> res2 = new ArrayList<>();
                for (int i = 0; i < included.length; i++) {
                    if (included[i]) {
                        res1.add((T)elements.get(i).clone());
                    }
                    else {
                        res2.add((T)elements.get(i).clone());
                    }
                }
                return new Pair<>(res1, res2);
            }
        };
    }


}
