package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Pair;

import java.util.Iterator;
import java.util.List;

/**
 * Follows the blocks of a lazy list (for example to keep statistics of its elements up to date
 * without loading them): told when a block is stored, dropped or gets a new id.
 *
 * @param <E> the type of the elements of the list.
 */
public interface BlockChangeListener<E> {

    /** Tells the listener which list it follows. */
    public void setBlockChangeSubject(AbstractLazyIoList<E> subject);

    /** The block with id {@code id} was stored with the elements {@code block}. */
    public void blockChanged(String id, List<E> block);

    /** All blocks, by id, for example after the list was rebuilt. */
    public void blocksChanged(Iterator<Pair<String, List<E>>> blocks);

    /** The block with id {@code id} was dropped. */
    public void blockDiscarded(String id);

    /** The block with id {@code oldId} is now known as {@code newId}. */
    public void blockReceivedNewID(String oldId, String newId);

}
