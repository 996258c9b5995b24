/*
 * Holds ascending comparators and descending alternates keyed by value class, plus static
 * quicksort and binary-search helpers for Vectors that work with any ObjectComparator. The single
 * instance is built when the class loads and is returned by getInstance. getComparator and
 * getAlternateComparator return null for a class with no entry. binarySearch only gives correct
 * results on a Vector already sorted by the same comparator that sort used.
 */
package com.ralrabex.irc;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

final class ComparatorRegistry {

   Hashtable comparators = new Hashtable(10);

   /**
    * Created during static init.
    */
   static ComparatorRegistry instance = new ComparatorRegistry();

	Hashtable alternateComparators = new Hashtable(10);

	public static int binarySearch(Vector v, Object element, ObjectComparator comparator) {
		int low = 0;
		int high = v.size()-1;
		
		while(low <= high) {
			int middle = (low + high) /2;
			Object current = v.elementAt(middle);
			
			int result = comparator.compare(current, element);
			if(result < 0 ) {
				low = middle + 1;
			} else if(result > 0) {
				high = middle - 1;
			}
			else {
				return middle;
			}
		}
		// A miss returns -(insertion point + 1); e.g. searching 5 in [2, 4, 8]: middle 1 compares
		// 4 < 5 so low = 2, middle 2 compares 8 > 5 so high = 1, and the result is -3. A miss is
		// always negative, so 0 stays a real hit.
		return -(low + 1);
	}

   ObjectComparator getComparator(Class valueClass) {
      return (ObjectComparator)comparators.get(valueClass);
   }

	ObjectComparator getAlternateComparator(Class valueClass) {
		return (ObjectComparator)alternateComparators.get(valueClass);
	}

   ComparatorRegistry() {
      comparators.put(String.class, new StringComparator(this));
		comparators.put(TextDocumentHolder.class, new RoomInfoComparator(this));
		comparators.put(Integer.class, new IntegerComparator(this) );
		comparators.put(Character.class, new CharacterComparator(this) );
		comparators.put(Date.class, new DateComparator(this) );

		// TextDocumentHolder gets no descending entry, so getAlternateComparator returns null for
		// it.
		alternateComparators = new Hashtable(10);
		alternateComparators.put(String.class, new DescendingStringComparator(this));
		alternateComparators.put(Character.class, new DescendingCharacterComparator(this));
		alternateComparators.put(Integer.class, new DescendingIntegerComparator(this) );
		alternateComparators.put(Date.class, new DescendingDateComparator(this) );
   }

	protected static void quickSort(Vector v, int lowerIndex, int upperIndex, ObjectComparator comparator) {
		int i = lowerIndex;
		int j = upperIndex;
		if(upperIndex <= lowerIndex) return;

		// The middle element is the pivot; both inner scans stop at the range ends, so they cannot
		// run outside the part being sorted.
		Object center = v.elementAt( (lowerIndex + upperIndex) / 2);
		while(i <= j) {
			while(i < upperIndex && comparator.compare(v.elementAt(i), center) < 0) {
				i++;
			}
			while(j > lowerIndex && comparator.compare(v.elementAt(j), center) > 0) {
				j--;
			}
	
			if(i <= j) {
				swap(v, i, j);
				i++;
				j--;
			}
		}
		// Recurses only into a side that still holds two or more elements.
		if(lowerIndex < j) quickSort(v, lowerIndex, j, comparator);
		if(i < upperIndex) quickSort(v, i, upperIndex, comparator);

	}

   static ComparatorRegistry getInstance() {
      return instance;
   }

	public static void sort(Vector v, ObjectComparator comp) {
		// An empty Vector gives an upper index of -1, which quickSort returns on at once.
		quickSort(v, 0, v.size()-1, comp);
	}

	private static void swap(Vector v, int i, int j) {
		Object o = v.elementAt(i);
		v.setElementAt(v.elementAt(j), i);
		v.setElementAt(o, j);
	}
}
