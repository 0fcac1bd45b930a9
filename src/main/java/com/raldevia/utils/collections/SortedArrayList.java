package com.raldevia.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * The list stays ordered by comparator after add; equal elements go after existing equals, keeping
 * insertion order among them.
 */
public class SortedArrayList<T> extends ArrayList<T>{

	private static final long serialVersionUID = -6818337153028793324L;
	
	private Comparator<T> comparator; 
	
	public SortedArrayList(Comparator<T> comparator) {
		super();
		this.comparator = comparator;
	}
	
	public SortedArrayList(Collection<? extends T> collection, Comparator<T> comparator) {
		this(comparator);
		addAll(collection);
	}
	
	public SortedArrayList(int initialCapacity, Comparator<T> comparator) {
		super(initialCapacity);
		this.comparator = comparator;
	}

	@Override
	public boolean add(T e) {
		if (isEmpty()) {
			return super.add(e);
		}
		int pos = binarySearch(e);
		addAt(e, pos);
		return true;
	}
	
	/**
	 * Nulls are skipped through asArrayList before inserting.
	 */
	public boolean addAll(T ... e) {
		return addAll(ListUtils.asArrayList(e));
	}
	
	@Override
	public boolean addAll(Collection<? extends T> collection) { //inefficient, too
		for (T t : collection) {
			add(t);
		}
		return true;
	}
	
	/**
	 * Same as addAll, but larger collections are sorted first and then merged.
	 * @param collection
	 * @return
	 */
	public boolean addAllSmart(Collection<? extends T> collection) {//inefficient
		// Below 10 elements each is inserted one by one; larger inputs are sorted into a copy and
		// merged.
		if (collection.size()<10) {
			addAll(collection);
			return true;
		}
		SortedArrayList<T> other = new SortedArrayList<>(collection, comparator);
		return merge(other);
	}
	
	private void addAt(T e, int index) {
		if (index < size()) {
			add(index, e);
		} else {
			super.add(e);
		}
	}
	
	public boolean merge(SortedArrayList<? extends T> other) {
		// A merge walk is only used when both lists share the same comparator; otherwise elements
		// are inserted one by one.
		if (comparator.equals(other.comparator)) {
			if (other.isEmpty()) {
				return true;
			}
			// Starts at the insertion point of the smallest other element and only moves forward,
			// since other is sorted too.
			int i = isEmpty() ? 0 : binarySearch(other.get(0)); //first insertion position
			for (int j = 0; j<other.size(); j++) {
				for (; i<size(); i++) { //find position
					int cmp = comparator.compare(other.get(j), get(i));
					// cmp less than 0 means the new element is before get(i); equals are passed, so it
					// goes after them.
					if (cmp < 0) { //behind the element in 'this'
						break;
					}
				}
				addAt(other.get(j), i); //add
			}
			return true;
		} else {
			return addAll(other);
		}
	}
	
	/**
	 * Returns the insertion index after any run of equals, e.g. adding 4 to [1,4,4,5] gives 3.
	 */
	private int binarySearch(T e) {
		int low = 0;
		int high = size()-1;
		int mid = (low+high)/2;
		while(low < high) {
			int cmp = comparator.compare(e, get(mid));
			if (cmp == 0) { //found: go to end of list
				for (; mid+1<size(); mid++) {
					cmp = comparator.compare(e, get(mid+1));
					if (cmp != 0) {//not needed to accomplish the binary-search task, but provides that additional feature of adding after previous 
						break;
					}
				}
				return mid+1; //add after
			}
			if (cmp < 0) { //in get(mid)'s left side
				high = mid-1;
			} else {
				low = mid+1;
			}
			mid = (low+high)/2;
		}
		// The loop can end with low equal to high or past it, so the final compare picks the slot
		// before or after mid.
		if (comparator.compare(e, get(mid)) >= 0) {
			return mid+1;
		}
		return mid;
	}
	
	// Small demonstration of add, clone and merge
	public static void main(String[] args) {
		SortedArrayList<Integer> l = new SortedArrayList<>(new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				// Reversed order, so the demo list is descending.
				return (int) (Math.signum((o2-o1)));
			}
		});
		l.add(2);
		l.add(3);
		l.add(5);
		l.add(1);
		l.add(4);
		l.add(4);
		
		System.out.println(l);
		
		SortedArrayList<Integer> l2 = (SortedArrayList<Integer>)l.clone();
		System.out.println(l2);
		
		l.merge(l2);
		System.out.println(l);
	}

}
