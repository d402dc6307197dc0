/*
 * Keeps a list split into blocks held behind lazy references, with a parallel list of block sizes
 * that must stay index-for-index in step with the references and sum to size. Reads walk the sizes
 * to find a block and an offset. Edits gather the affected blocks into one list, change it, and
 * re-chunk it into new blocks through replaceBlocks and storeBlock. Filter, sort and reverse load
 * every element and rebuild all blocks. For persisting, the elements are flattened into a value
 * object, and fill re-chunks them on restore.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.MovableObjectIterator;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.bioinformatics.lazycontainer.AbstractLazyIoListValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A list kept in blocks of at most {@link #getMaxBlockSize()} elements, each behind a
 * {@link LazyReference}, so that blocks not in use can be swapped out of memory. Subclasses
 * make the blocks.
 *
 * @param <E> the type of the elements.
 */
public abstract class AbstractLazyIoList<E> extends AbstractIoList<E> implements LazyReferenceUser {

    /** Takes the elements of a stream one at a time. */
    interface Consumer {

        /**
         * Declares InterruptedException so a consumer can abort a stream part way; fill passes it
         * on to its caller.
         */
        void consume(Object element) throws InterruptedException;
    }

    static final int DEFAULT_BLOCK_SIZE = 1000;

    /**
     * Upper limit on a block's element count; blocks from replaceBlocks may hold fewer, and the
     * last block laid out by fill holds the remainder.
     */
    private int maxBlockSize;

    /** The references to the blocks, in list order. */
    List<LazyReference<AbstractLazyIoListBlock<E>>> lazyReferencesToBlocks = new ArrayList<LazyReference<AbstractLazyIoListBlock<E>>>();

    /** The number of elements in each block. */
    List<Integer> blockSizes = new ArrayList<Integer>();

    /**
     * Kept apart from the blocks and updated by each edit, so size() needs no block to be loaded.
     */
    private int size;

    /**
     * Transient, so it is not written with the list and stays null after deserialization until set
     * again.
     */
    private transient LazyReference<?> lazyReferenceParent;

    protected AbstractLazyIoList() {
        this(DEFAULT_BLOCK_SIZE);
    }

    protected AbstractLazyIoList(int blockSize) {
        // Zero or negative sizes are refused because the chunking loops advance by this value and
        // would never end.
        if (blockSize <= 0) {
            throw new IllegalArgumentException("" + blockSize);
        }
        this.maxBlockSize = blockSize;
    }

    protected AbstractLazyIoList(Collection<? extends E> c) {
        this(DEFAULT_BLOCK_SIZE);
        addAll(c);
    }

    // Blocks.

    protected abstract AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter);

    protected abstract AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter,
            int blockSize);

    protected abstract AbstractLazyIoListBlock<E> createPerishableBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter);

    /**
     * A reference to a new block, stored under {@code fileName}.
     */
    protected LazyReference<AbstractLazyIoListBlock<E>> createLazyReferenceToBlock(String fileName) {
        return new LazyReference<AbstractLazyIoListBlock<E>>(this, fileName) {

            private static final long serialVersionUID = 1L;

            @Override
            protected AbstractLazyIoListBlock<E> createObject() {
                // The reference makes its block through the subclass, using the current maximum
                // block size.
                return createBlock(this, maxBlockSize);
            }
        };
    }

    public int getMaxBlockSize() {
        return maxBlockSize;
    }

    /** The number of elements in block {@code blockIndex}. */
    public int getBlockSize(int blockIndex) {
        return blockSizes.get(blockIndex);
    }

    /**
     * The number of elements in each block, by the id the block is stored under, in list order.
     */
    public Map<String, Integer> getBlockSizes() {
        Map<String, Integer> sizes = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < lazyReferencesToBlocks.size(); i++) {
            sizes.put(lazyReferencesToBlocks.get(i).getUniqueId(), blockSizes.get(i));
        }
        return sizes;
    }

    /**
     * The blocks with the ids they are stored under.
     */
    public Iterator<Pair<String, List<E>>> getBlocks() {
        // Iterates over a copy of the references, so blocks replaced during the iteration do not
        // disturb it; each step checks out one block.
        final Iterator<LazyReference<AbstractLazyIoListBlock<E>>> references = new ArrayList<LazyReference<AbstractLazyIoListBlock<E>>>(
                lazyReferencesToBlocks).iterator();
        return new Iterator<Pair<String, List<E>>>() {

            public boolean hasNext() {
                return references.hasNext();
            }

            public Pair<String, List<E>> next() {
                LazyReference<AbstractLazyIoListBlock<E>> reference = references.next();
                return Pair.<String, List<E>>of(reference.getUniqueId(), reference.checkOut());
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /** Sets the progress of {@code activity} to step {@code step} of {@code steps} between {@code from} and {@code to}. */
    void setProgress(Activity activity, double from, int step, int steps, double to) {
        // Nothing is reported without an activity or when there are no steps.
        if (activity != null && steps > 0) {
            // Linear between from and to: step 1 of 2 between 0 and 1 gives 0.5.
            activity.setProgress(from + (to - from) * step / steps);
        }
    }

    private LazyReference<AbstractLazyIoListBlock<E>> storeBlock(List<E> elements) {
        // Each stored block gets a new unique id and is filled and checked in at once, so every
        // reference that replaceBlocks inserts already holds its elements.
        LazyReference<AbstractLazyIoListBlock<E>> reference = createLazyReferenceToBlock(LazyReference.getNewUniqueId());
        AbstractLazyIoListBlock<E> block = createBlock(reference, maxBlockSize);
        block.addAll(elements);
        reference.checkIn(block);
        return reference;
    }

    /**
     * Replaces blocks {@code fromBlock} to {@code toBlock} (exclusive) by blocks holding {@code elements}.
     */
    private void replaceBlocks(int fromBlock, int toBlock, List<E> elements) {
        // Old blocks are discarded before the new ones are stored, so the caller must already have
        // copied out any element it still needs.
        for (int b = fromBlock; b < toBlock; b++) {
            lazyReferencesToBlocks.get(b).discard();
        }
        List<LazyReference<AbstractLazyIoListBlock<E>>> references = new ArrayList<LazyReference<AbstractLazyIoListBlock<E>>>();
        List<Integer> sizes = new ArrayList<Integer>();
        // Chunks of at most the maximum: 2350 elements with blocks of 1000 give sizes 1000, 1000
        // and 350. With no elements, the old blocks are removed and none are added.
        for (int start = 0; start < elements.size(); start += maxBlockSize) {
            List<E> part = elements.subList(start, Math.min(elements.size(), start + maxBlockSize));
            references.add(storeBlock(part));
            sizes.add(part.size());
        }
        // References and sizes are spliced at the same index so the two lists stay aligned.
        lazyReferencesToBlocks.subList(fromBlock, toBlock).clear();
        lazyReferencesToBlocks.addAll(fromBlock, references);
        blockSizes.subList(fromBlock, toBlock).clear();
        blockSizes.addAll(fromBlock, sizes);
    }

    /** All elements, in order. */
    private List<E> elements() {
        // Loads every block, so the whole list is in memory at once.
        List<E> all = new ArrayList<E>(size);
        for (LazyReference<AbstractLazyIoListBlock<E>> reference : lazyReferencesToBlocks) {
            all.addAll(reference.checkOut());
        }
        return all;
    }

    private void rebuild(List<E> elements) {
        replaceBlocks(0, lazyReferencesToBlocks.size(), elements);
        size = elements.size();
        // The whole list is rewritten, so size is taken from the new elements and modCount is
        // raised.
        modCount++;
    }

    /**
     * Fills the list, which must be empty, from {@code elements}.
     */
    private void fill(Iterator<? extends E> elements, int count, Activity activity) throws InterruptedException {
        // References and sizes are laid out before any element is read: 2500 elements with blocks
        // of 1000 give sizes 1000, 1000 and 500.
        for (int left = count; left > 0; left -= maxBlockSize) {
            lazyReferencesToBlocks.add(createLazyReferenceToBlock(LazyReference.getNewUniqueId()));
            blockSizes.add(Math.min(left, maxBlockSize));
        }
        if (count == 0) {
            return;
        }
        // Each block is sized to the elements it gets, so the consumer checks in every block.
        BlockFillingConsumer consumer = new BlockFillingConsumer(this, activity);
        int consumed = 0;
        while (consumed < count && elements.hasNext()) {
            consumer.consume(elements.next());
            consumed++;
            if (activity != null) {
                activity.checkStop();
            }
        }
        // An iterator that runs out early leaves the count unmet and fails here, before size is
        // set.
        if (consumed != count) {
            throw new IllegalStateException("" + count + "" + consumed);
        }
        size = count;
    }

    // The list.

    @Override
    public int size() {
        return size;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(index + "" + size);
        }
        int offset = index;
        // Takes off each whole block in turn. With sizes 1000, 600 and 1000, index 1700 leaves
        // offset 700 after the first block and 100 in the third, so only that block is checked
        // out.
        for (int b = 0; b < blockSizes.size(); b++) {
            int blockSize = blockSizes.get(b);
            if (offset < blockSize) {
                return lazyReferencesToBlocks.get(b).checkOut().get(offset);
            }
            offset -= blockSize;
        }
        throw new IndexOutOfBoundsException(index + "" + size);
    }

    /**
     * Replaces the elements from {@code fromIndex} to {@code toIndex} by {@code numberOfElements}
     * elements of {@code replacements}; the replaced elements are added to {@code removed} unless it is null.
     * Only the blocks that hold the replaced elements are rewritten.
     */
    public void replace(int fromIndex, int toIndex, int numberOfElements, Iterator<? extends E> replacements,
            Collection<? super E> removed) {
        // fromIndex equal to size is allowed, which makes an append.
        if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
            throw new IndexOutOfBoundsException(fromIndex + ".." + toIndex + "" + size);
        }
        int firstBlock = 0;
        int firstStart = 0;
        int lastBlock;
        int blocks = blockSizes.size();
        // Appending to an empty list or after a full last block opens new blocks after the last
        // one without loading any, so affected starts empty.
        if (fromIndex == size && toIndex == size && (blocks == 0 || blockSizes.get(blocks - 1) >= maxBlockSize)) {
            // Appending after a full block starts new blocks.
            firstBlock = blocks;
            firstStart = size;
            lastBlock = blocks;
        } else {
            // Stops at the last block at most, so an append into a last block with room lands in
            // that block.
            while (firstBlock < blocks - 1 && firstStart + blockSizes.get(firstBlock) <= fromIndex) {
                firstStart += blockSizes.get(firstBlock);
                firstBlock++;
            }
            lastBlock = firstBlock;
            int lastEnd = firstStart;
            // Takes at least one block, then more until the covered range reaches toIndex. With
            // sizes 1000 and 1000 and indices 900 to 1100, both blocks are taken and lastEnd
            // becomes 2000.
            while (lastBlock < blocks && (lastBlock == firstBlock || lastEnd < toIndex)) {
                lastEnd += blockSizes.get(lastBlock);
                lastBlock++;
            }
        }
        List<E> affected = new ArrayList<E>();
        for (int b = firstBlock; b < lastBlock; b++) {
            affected.addAll(lazyReferencesToBlocks.get(b).checkOut());
        }
        // Offsets are relative to the first affected block; clearing this view later removes the
        // replaced elements from affected.
        List<E> replaced = affected.subList(fromIndex - firstStart, toIndex - firstStart);
        if (removed != null) {
            removed.addAll(replaced);
        }
        // Exactly numberOfElements are drawn from replacements, all before any block is changed,
        // so an iterator that fails here leaves the blocks as they were.
        List<E> added = new ArrayList<E>(numberOfElements);
        for (int i = 0; i < numberOfElements; i++) {
            added.add(replacements.next());
        }
        replaced.clear();
        affected.addAll(fromIndex - firstStart, added);
        // Only the affected blocks are rewritten, re-chunked from their start. In the example
        // above with 50 replacements, 2000 - 200 + 50 = 1850 elements become blocks of 1000 and
        // 850.
        replaceBlocks(firstBlock, lastBlock, affected);
        // Net change in length: replacing 200 elements by 50 reduces size by 150.
        size += numberOfElements - (toIndex - fromIndex);
        modCount++;
    }

    public MovableObjectIterator<E> movableIterator(final int index) {
        return new MovableObjectIterator<E>() {

            private int position = index;

            public void moveTo(int position) {
                this.position = position;
            }

            public int getPosition() {
                return position;
            }

            public boolean hasNext() {
                // Reads size on every call, so the iterator follows edits made while it is in use.
                return position < size;
            }

            public E next() {
                if (position >= size) {
                    throw new NoSuchElementException();
                }
                return get(position++);
            }

            public void remove() {
                // Steps back first so the index is that of the element just returned by next.
                AbstractLazyIoList.this.remove(--position);
            }
        };
    }

    /**
     * Keeps the elements that {@code filter} accepts; the others are added to {@code removed} unless it is null.
     *
     * @return true if an element was removed.
     */
    public boolean filter(IoList.Filter<? super E> filter, Collection<? super E> removed) {
        List<E> kept = new ArrayList<E>(size);
        boolean changed = false;
        // The whole list is loaded; the blocks are rebuilt only when some element was rejected.
        for (E element : elements()) {
            if (filter.accept(element)) {
                kept.add(element);
            } else {
                changed = true;
                if (removed != null) {
                    removed.add(element);
                }
            }
        }
        if (changed) {
            rebuild(kept);
        }
        return changed;
    }

    /**
     * Replaces each element from {@code fromIndex} to {@code toIndex} by what {@code modifier} makes of it,
     * block by block.
     */
    public void modifyAll(IoList.Modifier<? super E, ? extends E> modifier, int fromIndex, int toIndex, Activity activity)
            throws InterruptedException {
        int blockStart = 0;
        // Stops once a block starts at or after toIndex and skips blocks that end at or before
        // fromIndex. With blocks of 1000 and indices 1500 to 2500, only the second and third
        // blocks are touched.
        for (int b = 0; b < lazyReferencesToBlocks.size() && blockStart < toIndex; b++) {
            int blockSize = blockSizes.get(b);
            if (blockStart + blockSize > fromIndex) {
                LazyReference<AbstractLazyIoListBlock<E>> reference = lazyReferencesToBlocks.get(b);
                AbstractLazyIoListBlock<E> block = reference.checkOut();
                for (int i = Math.max(fromIndex, blockStart); i < Math.min(toIndex, blockStart + blockSize); i++) {
                    // The modifier gets the list index, not the offset in the block, and its
                    // result is written back in place.
                    block.set(i - blockStart, modifier.modify(i, block.get(i - blockStart)));
                }
                reference.checkIn(block);
                if (activity != null) {
                    activity.checkStop();
                }
                // Progress counts blocks over the whole list, so a range in the middle reports
                // from its first block's position.
                setProgress(activity, 0, b + 1, lazyReferencesToBlocks.size(), 1);
            }
            blockStart += blockSize;
        }
        modCount++;
    }

    public void sort(Comparator<? super E> comparator, Activity activity) throws InterruptedException {
        sort(comparator, null, activity);
    }

    /**
     * Sorts the list; {@code visitor}, unless null, is shown the elements before and after.
     */
    public void sort(Comparator<? super E> comparator, IoList.SortingVisitor<? super E> visitor, Activity activity)
            throws InterruptedException {
        // The visitor sees the elements in their old order before sorting and in the new order
        // after the list is rebuilt.
        List<E> all = elements();
        if (visitor != null) {
            visitor.visitStart();
            for (E element : all) {
                visitor.visitUnsorted(element);
            }
            visitor.visitMid();
        }
        if (activity != null) {
            activity.checkStop();
        }
        // Collections.sort is stable, so equal elements keep their old order.
        Collections.sort(all, comparator);
        setProgress(activity, 0, 1, 2, 1);
        // The sorted elements replace every block. Progress is half done after sorting and
        // complete once the visitor has finished.
        rebuild(all);
        if (visitor != null) {
            for (int i = 0; i < all.size(); i++) {
                visitor.visitSorted(i, all.get(i));
            }
            visitor.visitEnd();
        }
        setProgress(activity, 0, 2, 2, 1);
    }

    public void reverse(Activity activity) throws InterruptedException {
        List<E> all = elements();
        if (activity != null) {
            activity.checkStop();
        }
        Collections.reverse(all);
        rebuild(all);
    }

    // LazyReferenceUser.

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
    }

    public List<LazyReference<?>> getLazyChildren() {
        // A copy, so callers cannot change the block list through it.
        return new ArrayList<LazyReference<?>>(lazyReferencesToBlocks);
    }

    // Persisted form: the elements, stored with the list.

    protected void writeReplaceLazyIoList(AbstractLazyIoListValue value) {
        value.maxBlockSize = maxBlockSize;
        // Only the maximum block size and the flat elements are stored; the block layout is made
        // anew on restore.
        value.elements = elements().toArray();
    }

    @SuppressWarnings("unchecked")
    protected void restoreStateLazyIoList(AbstractLazyIoListValue value) {
        // A stored value of zero or less falls back to the default, which keeps the chunking in
        // fill from looping.
        maxBlockSize = value.maxBlockSize > 0 ? value.maxBlockSize : DEFAULT_BLOCK_SIZE;
        // The block lists and size are reset because fill expects an empty list.
        lazyReferencesToBlocks = new ArrayList<LazyReference<AbstractLazyIoListBlock<E>>>();
        blockSizes = new ArrayList<Integer>();
        size = 0;
        // A missing array is read as an empty list.
        Object[] elements = value.elements == null ? new Object[0] : value.elements;
        List<E> list = new ArrayList<E>(elements.length);
        for (Object element : elements) {
            list.add((E) element);
        }
        try {
            // No activity is passed, so the restore cannot be stopped. An InterruptedException
            // from the consumer sets the thread's interrupt flag again and is rethrown unchecked.
            fill(list.iterator(), list.size(), null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

}
