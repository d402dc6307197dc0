/*
 * Builds a complete int list on top of five abstract primitives: size, unchecked get and set, and
 * opening or closing a run of positions. Public methods check indexes first, using 0..size-1 for
 * reads and 0..size for inserts, and then call the fast primitives. Inserts open positions with
 * addRange and fill them with fastSet afterwards, so those two calls must stay in that order.
 * Arrays, boxed lists, sets, sorting, hashing and text all work from a fresh copy made element by
 * element with fastGet. The iterator reads this list live and does not take a snapshot.
 */
package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Base of the int lists. It gives all list operations on top of five that a subclass implements:
 * {@link #size()}, {@link #fastGet(int)}, {@link #fastSet(int, int)}, {@link #addRange(int, int)} and
 * {@link #removeRange(int, int)}. Indexes are checked here, so the fast operations get valid ones.
 */
public abstract class AbstractIntegerList implements IntegerList {

    /**
     * @return the element at the index, which is known to be valid
     */
    protected abstract int fastGet(int index);

    /**
     * Sets the element at the index, which is known to be valid.
     */
    protected abstract void fastSet(int index, int element);

    /**
     * Opens count new positions at the index (0..size), moving the later elements up; the new positions
     * are then set by the caller.
     */
    protected abstract void addRange(int index, int count);

    /**
     * Removes the count elements from the index on, moving the later elements down.
     */
    protected abstract void removeRange(int index, int count);

    public abstract int size();

    public boolean isEmpty() {
        return size() == 0;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("" + index + "" + size());
        }
    }

    private void checkInsertIndex(int index) {
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException("" + index + "" + size());
        }
    }

    public int get(int index) {
        checkIndex(index);
        return fastGet(index);
    }

    public int set(int index, int element) {
        checkIndex(index);
        // The old value is read before fastSet overwrites it, so the caller gets the previous
        // element back.
        int old = fastGet(index);
        fastSet(index, element);
        return old;
    }

    /**
     * Linear scan that returns the first match. It returns -1 when the element is absent or the
     * list is empty.
     */
    public int indexOf(int element) {
        int size = size();
        for (int i = 0; i < size; i++) {
            if (fastGet(i) == element) {
                return i;
            }
        }
        return -1;
    }

    public int lastIndexOf(int element) {
        // On an empty list the start index is -1, so the loop never runs and the method returns
        // -1.
        for (int i = size() - 1; i >= 0; i--) {
            if (fastGet(i) == element) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(int element) {
        return indexOf(element) >= 0;
    }

    public boolean containsAll(IntegerCollection c) {
        IntegerIterator it = c.iterator();
        while (it.hasNext()) {
            // Each element of c costs a linear scan of this list. An empty c gives true.
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    public int removeAt(int index) {
        checkIndex(index);
        int old = fastGet(index);
        removeRange(index, 1);
        return old;
    }

    /**
     * Removes only the first occurrence. No index check is needed because indexOf returns either a
     * valid index or -1.
     */
    public boolean remove(int element) {
        int index = indexOf(element);
        if (index < 0) {
            return false;
        }
        removeRange(index, 1);
        return true;
    }

    public boolean removeAll(IntegerCollection c) {
        boolean changed = false;
        // Walks from the end so that removeRange, which shifts later elements down, never moves an
        // unvisited element into a visited slot. For example, removing 2 from [1,2,2] removes at
        // i=2, then at i=1, and leaves [1]. A forward walk would skip the second 2.
        for (int i = size() - 1; i >= 0; i--) {
            if (c.contains(fastGet(i))) {
                removeRange(i, 1);
                changed = true;
            }
        }
        return changed;
    }

    public boolean retainAll(IntegerCollection c) {
        boolean changed = false;
        // Walks backward for the same reason as removeAll.
        for (int i = size() - 1; i >= 0; i--) {
            if (!c.contains(fastGet(i))) {
                removeRange(i, 1);
                changed = true;
            }
        }
        return changed;
    }

    public void clear() {
        // On an empty list this calls removeRange(0, 0).
        removeRange(0, size());
    }

    public boolean add(int element) {
        // The size is read before addRange because afterwards size() is one larger, while the new
        // slot sits at the old size.
        int size = size();
        addRange(size, 1);
        fastSet(size, element);
        return true;
    }

    public void add(int index, int element) {
        checkInsertIndex(index);
        addRange(index, 1);
        fastSet(index, element);
    }

    public boolean addAll(IntegerCollection c) {
        int count = c.size();
        addAll(size(), c);
        // Reports a change exactly when c had at least one element.
        return count > 0;
    }

    public void addAll(int index, IntegerCollection c) {
        checkInsertIndex(index);
        // The values are copied out of c before addRange opens positions. Passing this list itself
        // therefore inserts its old contents once.
        int[] values = c.toArray();
        addRange(index, values.length);
        for (int i = 0; i < values.length; i++) {
            fastSet(index + i, values[i]);
        }
    }

    /**
     * @return a view of the elements fromIndex (inclusive) to toIndex (exclusive); changes go through to this
     *         list
     */
    public IntegerList subList(int fromIndex, int toIndex) {
        // fromIndex equal to toIndex passes and gives an empty view.
        if (fromIndex < 0 || toIndex > size() || fromIndex > toIndex) {
            throw new IndexOutOfBoundsException("" + fromIndex + ".." + toIndex + "" + size());
        }
        return new SubIntegerList(this, fromIndex, toIndex);
    }

    public MovableIntegerIterator iterator() {
        return new MovableIntegerIterator() {
            private int position;

            public boolean hasNext() {
                // size() is read on every call, so elements added or removed during iteration
                // change where it stops.
                return position < size();
            }

            public int next() {
                if (position >= size()) {
                    throw new NoSuchElementException();
                }
                return fastGet(position++);
            }

            public void moveTo(int newPosition) {
                position = newPosition;
            }

            public int getPosition() {
                return position;
            }
        };
    }

    public int[] toArray() {
        int size = size();
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = fastGet(i);
        }
        return result;
    }

    public List<Integer> toList() {
        int size = size();
        List<Integer> result = new ArrayList<Integer>(size);
        for (int i = 0; i < size; i++) {
            result.add(fastGet(i));
        }
        return result;
    }

    public Set<Integer> toSet() {
        // Duplicates collapse in the HashSet, so the set can be smaller than the list.
        return new HashSet<Integer>(toList());
    }

    public void sort() {
        // Sorts a copy in ascending order and writes it back, because fastGet and fastSet are the
        // only element access.
        int[] values = toArray();
        Arrays.sort(values);
        for (int i = 0; i < values.length; i++) {
            fastSet(i, values[i]);
        }
    }

    public void reverse() {
        // Swaps pairs from both ends until the indexes meet. The middle element of an odd length
        // stays put; for [1,2,3], only indexes 0 and 2 swap.
        for (int i = 0, j = size() - 1; i < j; i++, j--) {
            int t = fastGet(i);
            fastSet(i, fastGet(j));
            fastSet(j, t);
        }
    }

    /**
     * Rearranges the elements as the permutation says; inserted positions get 0.
     */
    public void permute(Permutation p) {
        List<Integer> list = toList();
        // The permutation works on a boxed copy and may change its length or leave null entries.
        p.permute(list);
        int size = size();
        // The list is grown or shrunk at its end to the permuted length, so the loop below can
        // overwrite every position.
        if (list.size() > size) {
            addRange(size, list.size() - size);
        } else if (list.size() < size) {
            removeRange(list.size(), size - list.size());
        }
        for (int i = 0; i < list.size(); i++) {
            Integer value = list.get(i);
            // Null entries from the permutation are written as 0.
            fastSet(i, value == null ? 0 : value.intValue());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntegerList)) {
            return false;
        }
        IntegerList other = (IntegerList) obj;
        int size = size();
        if (other.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            // Compares element by element in order against any IntegerList, using that list's
            // checked get.
            if (fastGet(i) != other.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash and text follow the elements in order, so equal contents give equal results here.
        return Arrays.hashCode(toArray());
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}
