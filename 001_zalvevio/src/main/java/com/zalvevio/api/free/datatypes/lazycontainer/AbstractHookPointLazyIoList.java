/*
 * Adds hook points and change notification to a lazily loaded block list. Every block reference
 * the list creates is a HookPointLazyReference. Its check-out, check-in and context-setting calls
 * run the empty protected hooks that subclasses may override. When a BlockChangeListener is set,
 * each reference reports new IDs, blocks changed on check-in, and discards. The listener learns
 * its subject when it is registered and can be resynchronized with resetBlockChangeListener. Each
 * reference also counts how many times a block was set on it.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractHookPointLazyIoList<E> extends AbstractLazyIoList<E>
{
    protected final class HookPointLazyReference extends LazyReference<AbstractLazyIoListBlock<E>>
    {
        private static final long serialVersionUID = 1L;

        public HookPointLazyReference(LazyReferenceUser storage, String fileName)
        {
            super(storage, fileName);
        }

        @Override
        public void updateUniqueId()
        {
            // The ID is read before the update so the listener gets both old and new values;
            // reading it afterwards would yield the new ID twice.
            String oldId    = getUniqueId();
            super.updateUniqueId();

            boolean contains = blockChangeListener != null;

            if (contains)
            {
                blockChangeListener.blockReceivedNewID(oldId, getUniqueId());
            }
        }

        @Override
        public AbstractLazyIoListBlock<E> checkOut() throws PersistenceExceptionUnchecked
        {
            AbstractLazyIoListBlock<E> block = super.checkOut();
            // The hook runs after super.checkOut returns, so it receives the same block the caller
            // gets.
            checkingOutBlock(this, block);
            return block;
        }

        @Override
        public void checkIn(AbstractLazyIoListBlock<E> block) throws PersistenceExceptionUnchecked
        {
            // Order matters: setContextOn (count and settingBlock), then the checkingInBlock hook,
            // then the real check-in, and the listener only after super.checkIn completes.
            setContextOn(block);
            checkingInBlock(this, block);
            super.checkIn(block);

            boolean contains = blockChangeListener != null;

            if (contains)
            {
                blockChangeListener.blockChanged(getUniqueId(), block);
            }
        }

        /**
         * Counts setContextOn calls; it is atomic, so the unsynchronized getCheckInCount can still
         * read it safely.
         */
        private final AtomicInteger checkInCount = new AtomicInteger();

        @Override
        synchronized public void setContextOn(AbstractLazyIoListBlock<E> block) throws PersistenceExceptionUnchecked
        {
            checkInCount.incrementAndGet();
            settingBlock(this, block);
        }

        /**
         * Sets the block as context and checks it in without notifying the block change listener.
         * @param block
         * @throws PersistenceExceptionUnchecked
         */
        @Override
        public synchronized void setAsCheckedIn(AbstractLazyIoListBlock<E> block) throws PersistenceExceptionUnchecked
        {
            // Unlike checkIn, this path also skips the checkingInBlock hook; only the count and
            // settingBlock run.
            setContextOn(block);
            super.checkIn(block);
        }

        /**
         * Returns how many times a block has been set on this reference.
         */
        public int getCheckInCount()
        {
            return checkInCount.get();
        }
        
        @Override
        protected AbstractLazyIoListBlock<E> createObject()
        {
            // Block creation is delegated to the enclosing list, with this reference passed so the
            // block is tied to it.
            return AbstractHookPointLazyIoList.this.createBlock(this);
        }

        @Override
        public void discard()
        {
            super.discard();

            boolean contains = blockChangeListener != null;

            if (contains)
            {
                blockChangeListener.blockDiscarded(getUniqueId());
            }
        }

        @Override
        public void discardWithChildren()
        {
            // Sends the same blockDiscarded notice as discard, keyed by this reference's ID read
            // after the super call.
            super.discardWithChildren();

            boolean contains = blockChangeListener != null;

            if (contains)
            {
                blockChangeListener.blockDiscarded(getUniqueId());
            }
        }
        
    }
    
    /**
     * The hooks are empty by default. checkingOutBlock runs after each checkOut. checkingInBlock
     * runs before each checkIn, but not via setAsCheckedIn. settingBlock runs on every
     * setContextOn.
     */
    protected void checkingOutBlock(HookPointLazyReference reference, AbstractLazyIoListBlock<E> block)
    {
    }

    protected void checkingInBlock(HookPointLazyReference reference, AbstractLazyIoListBlock<E> block)
    {
    }

    protected void settingBlock(HookPointLazyReference reference, AbstractLazyIoListBlock<E> block)
    {
    }

    
    /**
     * At most one listener; while it is null, the references send no notifications.
     */
    private BlockChangeListener<E> blockChangeListener;
    
    /**
     * Replaces any previous listener without telling it; null turns notification off, otherwise
     * the new listener is given this list as its subject.
     */
    final public void setBlockChangeListener(BlockChangeListener<E> listener)
    {
        this.blockChangeListener = listener;

        if (listener != null)
        {
            listener.setBlockChangeSubject(this);
        }
    }
    
    final public void resetBlockChangeListener()
    {
        // Pushes the current getBlocks() result to the listener in one blocksChanged call; does
        // nothing when no listener is set.
        if (blockChangeListener != null)
        {        
            blockChangeListener.blocksChanged(getBlocks());
        }
    }
    
    /**
     * Final, so every reference the superclass creates is a HookPointLazyReference, which the
     * hooks and listener rely on.
     */
    @Override
    final protected LazyReference<AbstractLazyIoListBlock<E>> createLazyReferenceToBlock(String fileName)
    {
        return new HookPointLazyReference(this, fileName);
    }

    public AbstractHookPointLazyIoList()
    {
        super();
    }

    public AbstractHookPointLazyIoList(int blockSize)
    {
        super(blockSize);
    }


}
