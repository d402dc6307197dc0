/*
 * Holds a fixed-length array of element type T cut into blocks of blockSize elements, each block
 * kept behind its own lazy reference that checks the block's data out and back in. Reads and
 * writes go through the private arrayCopy pair, which walks block by block; AbstractSession
 * windows translate session-relative positions onto them and keep one current block cached until
 * commit. A block whose reference has id 0 and no eager copy is read as defaults through
 * fillDefault and only gets real data once a write passes through createBlock. Subclasses supply
 * the component type, default filling and aggregate updates, and writeReplaceAbstractIoArray with
 * restoreStateAbstractIoArray carry the block layout and reference ids across persistence.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.AbstractIoArrayValue;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * This class provides base functionality for caching data.
 * @param <T>
 *          the array type.
 * 
 */
public abstract class AbstractIoArray<T extends Cloneable> implements IoArray.Base<T>, LazyReferenceUser, Replaceable
{
    /* STATIC */

    private final static long serialVersionUID = 1652382491881529025L;

    /*
     * Masked message fragments used in exception texts.
     */
    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /*
     * Masked message fragments used in exception texts of the sessions.
     */
    private static final String[] SESSION_MESSAGES = {
        decodeSessionMessage(""), decodeSessionMessage(""), decodeSessionMessage(""),
        decodeSessionMessage(""), decodeSessionMessage(""), decodeSessionMessage("")
    };

    /**
     * Null sentinel that getBlock returns for a block with no stored data; callers test for it by
     * identity and then fill defaults on reads or create the block on writes.
     */
    final T BLOCK_OF_DEFAULTS = null;

    /* INSTANCE */

    private int length;
    /**
     * Elements per block; every block has this size except a possibly shorter last one.
     */
    int blockSize;

    /**
     * One reference per block, where index i covers array positions from i * blockSize; the same
     * list object is shared by every session and emptied by dispose.
     */
    private List<ArrayBlockLazyReference> lazyReferencesToBlocksInternal;
    /**
     * Read-only view over the internal list handed out by getLazyChildren, so it reflects the
     * clearing done in dispose.
     */
    private List<LazyReference<?>> lazyReferencesToBlocksPublic;
    private LazyReference<?> lazyReferenceParent;

    /**
     * Non-null only when the array was built from a source array; createBlock hands each entry
     * over once and nulls its slot.
     */
    T[] eagerBlocks;

    /**
     * Reverses the character masking of a message fragment.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with a mask chosen by its position modulo 5, so the masks repeat
        // every five characters; applying the same cycle twice gives back the input.
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }

        // Interning returns the canonical String instance for the result.
        return new String(chars).intern();
    }

    /**
     * Reverses the character masking of a session message fragment.
     */
    private static String decodeSessionMessage(String encoded)
    {
        // Same position-cycled XOR scheme as decode, but with its own set of five masks.
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    /**
     * Element class passed to Array.newInstance for new blocks and buffers, so T must be an array
     * type with this component.
     */
    abstract Class<?> getComponentType();

    /**
     * Fills in the provided array with default values.
     * @param array
     *          the array to fill in default values in.
     * @param offset
     *          offset from which to start filling in default values.
     * @param length
     *          the number of elements to fill in with default values.
     * @param remove
     *          flag passed on by the caller requesting the default values.
     */
    abstract void fillDefault(T array, int offset, int length, boolean remove);

    /**
     * Initializes the provided map with initial aggregate values.
     * @param aggregates
     *          the map to initialize.
     */
    abstract void initializeAggregates(Map<Aggregate, Number> aggregates);

    /**
     * Updates the aggregate values in the map with the selected part of the provided array.
     * @param aggregates
     *          map with the current aggregate values.
     * @param array
     *          array to update aggregate information from.
     * @param offset
     *          start index of the selection in the array.
     * @param len
     *          end index (exclusive) of the selection in the array.
     */
    abstract void updateAggregates(Map<Aggregate, Number> aggregates, T array, int offset, int len);

    /**
     * Leaves length, block size and both reference lists unset; restoreStateAbstractIoArray is the
     * method here that fills them in.
     */
    public AbstractIoArray()
    {

    }

    /**
     * Creates a new instance with the specified length and block size.
     * @param length
     *          the length of the array.
     * @param blockSize
     *          the block size.
     */
    AbstractIoArray(int length, int blockSize)
    {
        // A length of zero is accepted and produces no blocks, while a block size must be at least
        // one so the divisions below stay defined.
        if (length < 0)
            throw new IllegalArgumentException(MESSAGES[7] + length);

        if (blockSize <= 0)
            throw new IllegalArgumentException(MESSAGES[8] + blockSize);

        this.length = length;
        this.blockSize = blockSize;

        // The block count is the ceiling of length / blockSize; for example, length 25 with
        // blockSize 10 gives 2 full blocks plus 1 partial block of 5 elements.
        int numFullBlocks = length / blockSize;
        int numIncompleteBlocks = length % blockSize == 0 ? 0 : 1;

        int blockCount = numFullBlocks + numIncompleteBlocks;

        lazyReferencesToBlocksInternal = new ArrayList<ArrayBlockLazyReference>(blockCount);

        for (int i = 0; i < blockCount; i++)
            lazyReferencesToBlocksInternal.add(new ArrayBlockLazyReference(i));

        lazyReferencesToBlocksPublic = Collections.unmodifiableList(lazyReferencesToBlocksInternal);
    }

    @SuppressWarnings("unchecked")
    AbstractIoArray(int blockSize, T array, int offset, int length)
    {
        // The chained constructor validates only length and blockSize; a bad offset or a source
        // array that is too short makes System.arraycopy throw below.
        this(length, blockSize);

        Class<?> clazzArray = array.getClass();
        Class<?> clazzComponent = clazzArray.getComponentType();

        eagerBlocks = (T[])Array.newInstance(clazzArray, lazyReferencesToBlocksInternal.size());

        // elementsCopied starts at offset and walks the source; with offset 2, length 25 and
        // blockSize 10, the blocks receive source ranges [2,12), [12,22) and [22,27).
        for (int i = 0, elementsCopied = offset; i < eagerBlocks.length; i++)
        {
            int sizeOfBlock = getBlockSize(i);

            eagerBlocks[i] = (T)Array
                .newInstance(clazzComponent, sizeOfBlock);

            System.arraycopy(array, elementsCopied, eagerBlocks[i], 0, sizeOfBlock);

            elementsCopied += sizeOfBlock;
        }
    }

    /**
     * Returns the size of the block for the specified index.
     * @param blockIndex
     *          the block index.
     * @return
     *          the size of the block corresponding to the index.
     */
    final int getBlockSize(int blockIndex)
    {
        // For length 25, blockSize 10 and block 2 this gives min(10, 25 - 20) = 5; it is
        // meaningful only for indices below the block count.
        return Math.min(blockSize, length - blockIndex * blockSize);
    }

    /**
     * Returns the block data for the specified block index creating it in case it doesn't exist.
     * @param blockIndex
     *          the block index.
     * @return
     *          the block data.
     */
    @SuppressWarnings("unchecked")
    private T createBlock(int blockIndex)
    {
        // Used by ArrayBlockLazyReference.createObject and by the write path when getBlock
        // returned the default sentinel; it builds a default-filled block, or takes the eager copy
        // and clears its slot so the array data is held only by the caller.
        T result;

        if (eagerBlocks == null)
        {
            result = (T)Array.newInstance(getComponentType(), getBlockSize(blockIndex));
            fillDefault(result, 0, getBlockSize(blockIndex), true);
        }
        else
        {
            result = eagerBlocks[blockIndex];
            eagerBlocks[blockIndex] = null;
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.zalvevio.api.free.datatypes.lazycontainer.IoArray.Base#arrayCopy(int, com.zalvevio.api.free.datatypes.
     * lazycontainer.IoArray.Base, int, int)
     */
    public final void arrayCopy(int offset, IoArray.Base<T> destArray, int destOffset, int length)
    {
        // All bounds are checked against both arrays before any session is opened, so an invalid
        // request throws without touching either side.
        checkArraycopyParameters(this.length, offset, destArray.length(), destOffset, length);

        IoArray.Session.Base<T> sessionSource = createSession();
        IoArray.Session.Base<T> sessionDest = destArray.createSession();

        @SuppressWarnings("unchecked")
        T arrayBuffer = (T)Array.newInstance(getComponentType(), Math.min(blockSize, length));

        // The transfer runs in chunks of at most blockSize through one buffer; with length 25 and
        // blockSize 10 the chunks are 10, 10 and 5, and each chunk may span two source blocks.
        for (int i = 0, elementsCopied = 0; i < length; i += elementsCopied)
        {
            elementsCopied = Math.min(blockSize, length - i);

            sessionSource.arrayCopy(i + offset, arrayBuffer, 0, elementsCopied);
            sessionDest.arrayCopy(arrayBuffer, 0, i + destOffset, elementsCopied);
        }

        // Closing an AbstractSession commits its dirty cached block, so the writes become visible
        // in the destination's block references.
        sessionSource.close();
        sessionDest.close();
    }

    public final List<LazyReference<?>> getLazyChildren()
    {
        return lazyReferencesToBlocksPublic;
    }

    public void cleanup()
    {
        dispose();
    }

    public final void dispose()
    {
        // Each block reference is discarded with its children and the list is emptied, so later
        // lookups of a block by index on this array or its sessions fail.
        Iterator<ArrayBlockLazyReference> iterator = lazyReferencesToBlocksInternal.iterator();

        while (iterator.hasNext())
            iterator.next().discardWithChildren();

        lazyReferencesToBlocksInternal.clear();
    }

    public final void setLazyReferenceParent(LazyReference<?> parent)
    {
        this.lazyReferenceParent = parent;
    }

    public final LazyReference<?> getLazyReferenceParent()
    {
        return lazyReferenceParent;
    }

    public final int length()
    {
        return length;
    }

    /**
     * Returns the stored block, the eager block, or BLOCK_OF_DEFAULTS if the block has never been stored.
     */
    private T getBlock(int blockIndex)
    {
        // A non-zero id means the block has stored data, which is checked out and unpacked;
        // otherwise the eager copy is used if present, else the default sentinel.
        ArrayBlockLazyReference currentRef = lazyReferencesToBlocksInternal.get(blockIndex);

        if (currentRef.getId() != 0)
            return currentRef.checkOut().getUnpacked();
        else if (eagerBlocks != null)
            return eagerBlocks[blockIndex];
        else
            return BLOCK_OF_DEFAULTS;
    }

    /**
     * srcPos is in whole-array coordinates; eatBlocks is passed to fillDefault as its remove flag,
     * with session arrayCopy passing false and toArray and the iterator passing true.
     */
    private final void arrayCopy(int srcPos, T dest, int destPos, int elementCount, boolean eatBlocks)
    {
        checkArraycopyParameters(length, srcPos, Array.getLength(dest), destPos, elementCount);

        int currentOffset = 0;
        int currentBlockIndex = srcPos / blockSize;
        int offsetInBlock = srcPos - currentBlockIndex * blockSize;

        while (currentOffset < elementCount)
        {
            // Only the first block can start mid-block; with blockSize 10, srcPos 15 and 12
            // elements, the loop copies 5 from block 1 at offset 5, then 7 from block 2 at offset
            // 0.
            int elementsCopied = Math.min(elementCount - currentOffset, blockSize - offsetInBlock);
            T currentBlock = getBlock(currentBlockIndex);

            if (currentBlock == BLOCK_OF_DEFAULTS)
                fillDefault(dest, destPos + currentOffset, elementsCopied, eatBlocks);
            else
                System.arraycopy(currentBlock, offsetInBlock, dest, destPos + currentOffset, elementsCopied);

            currentOffset += elementsCopied;
            offsetInBlock = 0;

            currentBlockIndex++;
        }
    }

    /**
     * destPos is in whole-array coordinates, while srcPos indexes the caller's array.
     */
    private final void arrayCopy(T src, int srcPos, int destPos, int elementCount)
    {
        checkArraycopyParameters(Array.getLength(src), srcPos, length, destPos, elementCount);

        int currentOffset = 0;
        int currentBlockIndex = destPos / blockSize;
        int offsetInBlock = destPos - currentBlockIndex * blockSize;

        while (currentOffset < elementCount)
        {
            int elementsCopied = Math.min(elementCount - currentOffset, blockSize - offsetInBlock);
            T currentBlock = getBlock(currentBlockIndex);

            // A block holding no data is created here so the write has real storage to land in.
            if (currentBlock == BLOCK_OF_DEFAULTS)
                currentBlock = createBlock(currentBlockIndex);

            System.arraycopy(src, srcPos + currentOffset, currentBlock, offsetInBlock, elementsCopied);

            // Every block touched is checked straight back in as a new PackedObject, so a bulk
            // write is stored block by block without waiting for a session commit.
            lazyReferencesToBlocksInternal.get(currentBlockIndex).checkIn(new PackedObject<T>(currentBlock));

            currentOffset += elementsCopied;
            offsetInBlock = 0;

            currentBlockIndex++;
        }
    }

    private final void checkArraycopyParameters(int srcLength, int srcPos, int destLength, int destPos, int elementCount)
    {
        // Checks run in a fixed order: count, then destination position and range, then source
        // position and range; a position equal to the length passes only with a zero count, and
        // for example srcLength 25, srcPos 20 and count 6 fail because 26 > 25.
        if (elementCount < 0)
            throw new IllegalArgumentException(MESSAGES[3] + elementCount);
        if (destPos < 0 || destPos > destLength)
            throw new IndexOutOfBoundsException(MESSAGES[1] + destPos + MESSAGES[5] + destLength + "");
        if (destPos + elementCount > destLength)
        {
            throw new IllegalArgumentException(MESSAGES[1] + destPos + MESSAGES[2] + elementCount
                + MESSAGES[4] + destLength + "");
        }
        if (srcPos < 0 || srcPos > srcLength)
            throw new IndexOutOfBoundsException(MESSAGES[6] + srcPos + MESSAGES[5] + srcLength + "");
        if (srcPos + elementCount > srcLength)
        {
            throw new IllegalArgumentException(MESSAGES[6] + srcPos + MESSAGES[2] + elementCount
                + MESSAGES[0] + srcLength + "");
        }
    }

    /**
     * Returns the aggregate values for the specified range of this array.
     * @param startPosition
     *          the start index.
     * @param endPosition
     *          the end index.
     * @return
     *          a map containing the calculated aggregate values.
     */
    private final Map<Aggregate, Number> getAggregates(int startPosition, int endPosition)
    {
        // The subclass seeds the map with the aggregates it supports; an empty map means none, and
        // the scan over the blocks is skipped.
        Map<Aggregate, Number> result = new EnumMap<Aggregate, Number>(Aggregate.class);

        initializeAggregates(result);

        if (result.isEmpty())
            return result;

        for (int i = startPosition; i < endPosition;)
        {
            int blockIndex = i / blockSize;
            // For a block holding no data this is the null sentinel, so updateAggregates must
            // accept a null array.
            T block = getBlock(blockIndex);
            int thisBlockSize = getBlockSize(blockIndex);

            // Selection bounds are block-local, with the end exclusive; with blockSize 10, start 3
            // and end 7, the single pass updates over [3,7) and i advances by 4 to 7.
            int arraySelectionStart = i == startPosition ? startPosition % blockSize : 0;
            int arraySelectionEnd = i + (thisBlockSize - arraySelectionStart) > endPosition ? endPosition % blockSize
                : thisBlockSize;

            updateAggregates(result, block, arraySelectionStart, arraySelectionEnd);

            i += arraySelectionEnd - arraySelectionStart;
        }

        // The average is derived as SUM divided by the element count only when the range is
        // non-empty and the subclass did not set AVERAGE itself; for example, a sum of 30 over 4
        // elements gives 7.5.
        if (startPosition < endPosition && result.containsKey(Aggregate.SUM))
        {
            if (!result.containsKey(Aggregate.AVERAGE))
            {
                double sum = result.get(Aggregate.SUM).doubleValue();
                result.put(Aggregate.AVERAGE, sum / (endPosition - startPosition));
            }
        }

        return result;
    }

    /* CLASSES */

    /**
     * A class that keeps track of a block in the array.
     */
    abstract class AbstractSession implements IoArray.Session.Base<T>
    {
        /**
         * Copied from the outer array at construction, so the session shares the same reference
         * list and eager block array objects.
         */
        final List<AbstractIoArray<T>.ArrayBlockLazyReference> lazyReferencesToBlocksInternal;
        final int blockSize;
        final T[] eagerBlocks;

        /*
         *  Variables to hold information for fast access to data. 
        */

        private int blockIndex = -1; // index of current block.
        /**
         * Data of the block at blockIndex, checked out by moveBlock; when isDirty is set, commit
         * checks it back in.
         */
        T block; // data for the current block.

        boolean isDirty;

        /**
         * low and high bound the cached block in session-relative positions, high exclusive; with
         * start 5, blockSize 10 and block 1, low is 5 and high is 15.
         */
        int low = -1; // lowest accessible element for array access.
        int high = -1; // highest accessible element for array access.

        /**
         * Window bounds in whole-array coordinates; end is exclusive, and length() returns end -
         * start.
         */
        int start;
        int end;

        /**
         * Creates an instance for selected elements.
         * @param start
         *          the start index.
         * @param end
         *          the end index.
         */
        public AbstractSession(int start, int end)
        {
            // Both bounds may equal the outer length, and end may equal start for an empty window.
            if (start < 0 || start > AbstractIoArray.this.length)
                throw new IndexOutOfBoundsException(SESSION_MESSAGES[3] + start + SESSION_MESSAGES[0]
                    + AbstractIoArray.this.length + "");
            if (end < 0 || end > AbstractIoArray.this.length)
                throw new IndexOutOfBoundsException(SESSION_MESSAGES[2] + end + SESSION_MESSAGES[0]
                    + AbstractIoArray.this.length + "");
            if (end < start)
                throw new IllegalArgumentException(SESSION_MESSAGES[1] + end + SESSION_MESSAGES[4] + start + "");

            this.start = start;
            this.end = end;

            this.lazyReferencesToBlocksInternal = AbstractIoArray.this.lazyReferencesToBlocksInternal;
            this.blockSize = AbstractIoArray.this.blockSize;

            this.eagerBlocks = AbstractIoArray.this.eagerBlocks;
        }

        public final Iterator<T> iterator()
        {
            // Pending changes to the cached block are committed first because the iterator reads
            // through the block references, not through this session's cache.
            commit();

            return new IoArrayBlockIterator(start, end);
        }

        /*
         * (non-Javadoc)
         * @see com.zalvevio.api.free.datatypes.lazycontainer.IoArray.Session.Base#arrayCopy(int, T, int, int)
         */
        public final void arrayCopy(int srcPos, T dest, int destPos, int length)
        {
            commit();

            // The session-relative srcPos is shifted by start; the commit above makes the cached
            // block's changes visible to this read.
            AbstractIoArray.this.arrayCopy(srcPos + start, dest, destPos, length, false);
        }

        /*
         * (non-Javadoc)
         * @see com.zalvevio.api.free.datatypes.lazycontainer.IoArray.Session.Base#arrayCopy(T, int, int, int)
         */
        public final void arrayCopy(T src, int srcPos, int destPos, int length)
        {
            commit();

            // Only the destination position is shifted by start, since srcPos refers to the
            // caller's array.
            AbstractIoArray.this.arrayCopy(src, srcPos, destPos + start, length);
        }

        public T toArray()
        {
            commit();

            @SuppressWarnings("unchecked")
            T result = (T)Array.newInstance(AbstractIoArray.this.getComponentType(), end - start);
            // Passes true as the eatBlocks flag, which reaches fillDefault for blocks with no
            // data.
            AbstractIoArray.this.arrayCopy(start, result, 0, end - start, true);

            return result;
        }

        public Map<Aggregate, Number> getAggregates()
        {
            commit();

            return AbstractIoArray.this.getAggregates(start, end);
        }

        /*
         * (non-Javadoc)
         * @see com.zalvevio.api.free.datatypes.lazycontainer.IoArray.Session.Base#close()
         */
        public final void close()
        {
            commit();
            // Resetting blockIndex to -1 forces the next moveBlock to check out a block again,
            // since computed indices are never negative.
            blockIndex = -1;
            block = null;

            low = -1;
            high = -1;
        }

        private void commit()
        {
            if (isDirty)
            {
                // The cached block is wrapped in a new PackedObject and checked in to the
                // reference of the cached index.
                lazyReferencesToBlocksInternal.get(blockIndex).checkIn(new PackedObject<T>(block));
                isDirty = false;
            }
        }

        public final void dispose()
        {
            // Disposes the entire outer array, including blocks outside this window.
            AbstractIoArray.this.dispose();
        }

        public final int length()
        {
            return end - start;
        }

        final boolean blockCreatedFor(int i)
        {
            // Takes a session-relative position; it is true when the covering block's reference
            // has a non-zero id, meaning it holds stored data.
            if (i < 0 || (end - start) <= i)
                fail(i);

            return lazyReferencesToBlocksInternal.get((i + start) / blockSize).getId() != 0;
        }

        final void moveBlock(int position)
        {
            if (position < 0 || (end - start) <= position)
                fail(position);

            // Maps the session-relative position to a whole-array block index; with start 5,
            // blockSize 10 and position 7 this is block 1.
            int newBlockIndex = (position + start) / blockSize;

            // Staying inside the cached block keeps the cache and any uncommitted changes as they
            // are.
            if (newBlockIndex == blockIndex)
                return;

            // The previous block must be committed before the cache is replaced, or its changes
            // would be dropped.
            commit();

            blockIndex = newBlockIndex;
            block = lazyReferencesToBlocksInternal.get(blockIndex).checkOut().getUnpacked();

            low = blockIndex * blockSize - start;
            high = low + AbstractIoArray.this.getBlockSize(blockIndex);
        }

        private void fail(int position)
        {
            throw new IndexOutOfBoundsException(SESSION_MESSAGES[5] + position + SESSION_MESSAGES[0]
                + (end - start) + "");
        }
    }

    /**
     * Reference to one block's data, owned by the outer array and tied to a fixed block index.
     */
    private final class ArrayBlockLazyReference extends LazyReference<PackedObject<T>>
    {
        private static final long serialVersionUID = -5694483716257971711L;

        private final int blockIndex;

        ArrayBlockLazyReference(int index)
        {
            // New references get a freshly generated unique id, while the restoring constructor
            // below reuses a stored unique id and id.
            super(AbstractIoArray.this, LazyReference.getNewUniqueId());
            this.blockIndex = index;
        }

        ArrayBlockLazyReference(int index, String uniqueId, int id)
        {
            super(AbstractIoArray.this, uniqueId);
            setId(id);
            this.blockIndex = index;
        }

        @Override
        protected PackedObject<T> createObject()
        {
            // Produces the block's data on demand through createBlock, using the eager copy or
            // default values.
            return new PackedObject<T>(createBlock(blockIndex));
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized PackedObject<T> checkOut() throws PersistenceExceptionUnchecked
        {
            Object object = super.checkOut();
            // The inherited checkOut may yield either a PackedObject or a bare array; a bare array
            // is wrapped so callers can always call getUnpacked.
            return object instanceof PackedObject ? (PackedObject<T>)object : new PackedObject<T>((T)object);
        }
    }

    /**
     * A class for iterating block-by-block through the array.
     */
    final class IoArrayBlockIterator implements Iterator<T>
    {
        private final int start;
        private final int end;
        private int currentIndex;

        public IoArrayBlockIterator(int start, int end)
        {
            this.start = start;
            this.end = end;

            this.currentIndex = start;
        }

        public boolean hasNext()
        {
            return currentIndex < end;
        }

        @SuppressWarnings("unchecked")
        public T next()
        {
            if (end == currentIndex)
                throw new NoSuchElementException();

            int currentBlockIndex = currentIndex / blockSize;
            int sizeOfBlock = getBlockSize(currentBlockIndex);

            // Only the first piece can begin mid-block, and only a piece in the block containing
            // end can stop early, at end % blockSize.
            int internalCopyStart = currentIndex == start ? start % blockSize : 0;
            int internalCopyEnd = end < currentIndex + (sizeOfBlock - internalCopyStart) ? end % blockSize
                : sizeOfBlock;

            T resultBuffer = (T)Array.newInstance(getComponentType(), internalCopyEnd - internalCopyStart);
            AbstractIoArray.this.arrayCopy(currentIndex, resultBuffer, 0, internalCopyEnd - internalCopyStart, true);

            currentIndex += internalCopyEnd - internalCopyStart;

            return resultBuffer;
        }

        /**
         * Always throws UnsupportedOperationException.
         */
        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The block count is the length of lazyRefIds, and lazyRefUniqueIds must be at least as long;
     * eagerBlocks is left untouched.
     */
    public void restoreStateAbstractIoArray(AbstractIoArrayValue value)
    {
        blockSize = value.blockSize;
        length = value.length;
        lazyReferencesToBlocksInternal = new ArrayList<ArrayBlockLazyReference>(value.lazyRefIds.length);

        for (int i = 0; i < value.lazyRefIds.length; i++)
        {
            ArrayBlockLazyReference aref = new ArrayBlockLazyReference(i, value.lazyRefUniqueIds[i], value.lazyRefIds[i]);
            lazyReferencesToBlocksInternal.add(aref);
        }
        lazyReferencesToBlocksPublic = Collections.unmodifiableList(lazyReferencesToBlocksInternal);
    }

    /**
     * Writes the layout and each block reference's unique id and id, but no block data and no
     * eager blocks.
     */
    public void writeReplaceAbstractIoArray(AbstractIoArrayValue newObject)
    {
        newObject.blockSize = blockSize;
        newObject.length = length;

        int nlrs = lazyReferencesToBlocksInternal.size();
        newObject.lazyRefUniqueIds = new String[nlrs];
        newObject.lazyRefIds = new int[nlrs];

        for (int i = 0; i < nlrs; ++i)
        {
            newObject.lazyRefUniqueIds[i] = lazyReferencesToBlocksInternal.get(i).getUniqueId();
            newObject.lazyRefIds[i] = lazyReferencesToBlocksInternal.get(i).getId();
        }
    }

}
