/*
 * Keeps a list of ints with a stack of minimum levels, so a range can be searched for the first
 * value at or below a threshold without scanning every element. Level 0 holds the elements, and
 * entry j of each higher level holds the minimum of entries 2j and 2j+1 below it. addRange grows
 * all levels, fastSet writes an element and refreshes its minimums upward, and the search descends
 * from the single top entry.
 */
package com.zalvevio.api.base.util.primitive.ints;

import java.util.ArrayList;
import java.util.List;

public class IntegerListWithMinimum extends AbstractIntegerList {

    private List<AbstractIntegerList> levels = new ArrayList<AbstractIntegerList>();

    public IntegerListWithMinimum() {
        levels.add(new MutableIntegerList());
    }

    @Override
    protected void fastSet(int index, int element) {
        levels.get(0).fastSet(index, element);
        AbstractIntegerList current = levels.get(0);
        for (int i = 1; i < levels.size(); i++) {
            index = index >> 1;
            AbstractIntegerList next = levels.get(i);
            // The last entry of an odd-sized level has no partner: with size 5 and index 4, level
            // 1 entry 2 just copies element 4.
            if (current.size() == 2* index + 1) {
                next.fastSet(index, current.fastGet(2 * index));
            } else {
                next.fastSet(index, Math.min(current.fastGet(2 * index), current.fastGet(2 * index + 1)));
            }
            current = next;
        }
    }

    @Override
    protected int fastGet(int index) {
        return levels.get(0).fastGet(index);
    }

    private static final String unsupportedMessage;
    static {
        // XOR-decode the stored message with a repeating 5-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        unsupportedMessage = new String(chars).intern();
    }

    @Override
    protected void removeRange(int idx, int length) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    protected void addRange(int idx, int length) {
        int newSize = size() + length;
        int i = 0;
        int currentSize = newSize;
        // Level i needs ceil(newSize / 2^i) entries; adding 5 to an empty list gives levels of 5,
        // 3, 2 and 1. Slots are appended at each level's end whatever idx is, and new upper
        // minimums are set only when fastSet writes the new elements.
        while (i < levels.size() && levels.get(i).size() < currentSize) {
            AbstractIntegerList current = levels.get(i);
            current.addRange(current.size(), currentSize - current.size());
            i++;
            currentSize = (currentSize + 1) >> 1;
        }
        while (levels.get(levels.size() - 1).size() > 1) {
            AbstractIntegerList next = new MutableIntegerList();
            next.addRange(0, (levels.get(levels.size() - 1).size() + 1) >> 1);
            levels.add(next);
        }
    }

    @Override
    public int size() {
        return levels.get(0).size();
    }

    public int indexOfFirstLessThanOrEqualTo(int fromInclusive, int toExclusive, int threshold) {
        return indexOfFirstHelper(fromInclusive, toExclusive, threshold, levels.size() - 1, 0);
    }

    private int indexOfFirstHelper(int fromInclusive, int toExclusive, int threshold, int level, int index) {
        // A node spans positions [index << level, (index + 1) << level) and is pruned if that span
        // misses the range or its minimum exceeds the threshold; the range test comes first, so
        // with toExclusive at most size() no entry past a level's end is read.
        int indexStart = index << level;
        int indexEnd = (index + 1) << level;
        if (fromInclusive >= indexEnd || toExclusive <= indexStart || levels.get(level).fastGet(index) > threshold) {
            return -1;
        }
        if (level == 0) {
            return index;
        }
        // The lower child is tried first, so the smallest index wins: for 7, 3, 9, 2, 5 over 0 to
        // 5 with threshold 4, the result is 1.
        int rightSearch = indexOfFirstHelper(fromInclusive, toExclusive, threshold, level - 1, 2 * index);
        if (rightSearch != -1) {
            return rightSearch;
        }
        int leftSearch = indexOfFirstHelper(fromInclusive, toExclusive, threshold, level - 1, 2 * index + 1);
        return leftSearch;
    }

}
