/*
 * Speeds up binary search over a sorted IoList by first searching a cached list of block-start
 * elements, then searching only inside the one block that can hold the key. The constructor
 * records one BlockStart per block, but each element is read from the list only the first time a
 * comparison needs it. A null comparator means natural ordering, so the elements must then be
 * Comparable. The list must be sorted in the same order, and must not change size after the
 * searcher is built, or the block indexes no longer match it.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class can be used to quickly find elements in a large sorted {@link IoList}. To reduce the number of elements that is fetched from the IoList,
 * the first element of each block is cached.
 * 
 *
 * @param <T> the type of elements in the IoList.
 */
public class IoListSearcher<T> {

    private final IoList<T> list;
    private final int blockSize;
    private final Comparator<? super T> comparator;
    private final List<BlockStart> blockStarts;

    public static <T extends Comparable<? super T>> IoListSearcher<T> createSearcher(IoList<T> list) {
        return new IoListSearcher<T>(list, null);
    }

    public static <T> IoListSearcher<T> createSearcher(IoList<T> list, Comparator<? super T> comparator) {
        return new IoListSearcher<T>(list, comparator);
    }

    public IoList<T> getList() {
        return list;
    }

    private IoListSearcher(IoList<T> list, Comparator<? super T> comparator) {
        this.list = list;
        if (list instanceof AbstractLazyIoList) {
            blockSize = ((AbstractLazyIoList) list).getMaxBlockSize();
        } else {
            // For other lists the block is at least 1024 elements and grows with the list, e.g.
            // 2,000,000 elements give 2,000,000 / 1024 = 1953.
            blockSize = Math.max(IoListBuffer.DEFAULT_BUFFER_SIZE, list.size() / IoListBuffer.DEFAULT_BUFFER_SIZE);
        }
        this.comparator = comparator;
        blockStarts = new ArrayList<IoListSearcher<T>.BlockStart>(1 + (list.size() / blockSize));
        for (int i = 0, size = list.size(); i < size; i += blockSize) {
            blockStarts.add(new BlockStart(i));
        }
        
    }
    
    public int binarySearch(T key) {
        // The key is wrapped in a BlockStart so it can be compared against the block starts.
        final int blockSearchIndex = Collections.binarySearch(blockStarts, new BlockStart(key));
        if (blockSearchIndex >= 0) {
            return blockSearchIndex * blockSize;
        }
        // The insertion point p from the first search means the key lies after block p-1's first
        // element. For example, with blockSize 4 and starts at 0, 4 and 8, a key between elements
        // 4 and 8 gives ~2, so p is 2 and the block starts at (2-1)*4 = 4.
        final int blockStartIndex = ~blockSearchIndex * blockSize - blockSize;
        // Here p was 0, so the key sorts before the list's first element, and -1 is the encoded
        // insertion point 0.
        if (blockStartIndex < 0) {
            return -1;
        }
        // The last block may be shorter than blockSize, so the range is clipped to the list size.
        final int size = Math.min(list.size(), blockStartIndex + blockSize);
        final int result = Collections.binarySearch(list.subList(blockStartIndex, size), key, comparator);
        // Positions inside the sublist are shifted back to list indexes, and not-found results are
        // re-encoded as ~(list insertion point).
        return result >= 0 ? blockStartIndex + result : ~(blockStartIndex + ~result);
    }

    /**
     * A block start compares its element by the searcher's comparator. A search key is built
     * already fetched with index -1, so get() never reads the list for it.
     */
    private final class BlockStart implements Comparable<IoListSearcher<T>.BlockStart> {

        final int index;
        boolean fetched;
        T element;

        BlockStart(int index) {
            this.index = index;
        }

        BlockStart(T element) {
            this.index = -1;
            fetched = true;
            this.element = element;
        }

        T get() {
            if (!fetched) {
                element = list.get(index);
                fetched = true;
            }
            return element;
        }

        @Override
        public int compareTo(BlockStart blockStart) {
            final T t1 = this.get();
            final T t2 = blockStart.get();
            final Comparator<? super T> comp = IoListSearcher.this.comparator;
            if (comp == null) {
                return ((Comparable<? super T>) t1).compareTo(t2);
            } else {
                return comp.compare(t1, t2);
            }
        }
    }
}
