package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectIoListValue;

import java.io.ObjectStreamException;

/**
 * A lazy list of the parts of an object (for example the reads of a read mapping), kept in
 * {@link ClcObjectLazyIoListBlock}s that know the object as their container. Elements that wrap
 * objects are reached through a {@link BlockAccessStrategy}.
 *
 * @param <E> the type of the elements.
 */
public class ClcObjectIoList<E> extends AbstractHookPointLazyIoList<E> implements Replaceable, ClcObjectReplacer {

    private static final long serialVersionUID = -1841592702640006317L;

    /**
     * Container and strategy are transient, so after restoring they are null until
     * setTransientContext is called.
     */
    private transient ClcObject container;

    private transient BlockAccessStrategy strategy;

    public ClcObjectIoList(ClcObject container, BlockAccessStrategy strategy, int blockSize) {
        super(blockSize);
        this.container = container;
        this.strategy = strategy;
    }

    @Deprecated
    public ClcObjectIoList() {
        super();
    }

    /**
     * Sets the object the elements belong to and how objects are reached in them; they are not stored.
     */
    public void setTransientContext(ClcObject container, BlockAccessStrategy strategy) {
        this.container = container;
        this.strategy = strategy;
    }

    public ClcObject getContainer() {
        return container;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter) {
        // Blocks created before the context is set get a null container.
        return (AbstractLazyIoListBlock) ClcObjectLazyIoListBlock.createBlock((LazyReference) checkOuter, this, container);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter, int blockSize) {
        return (AbstractLazyIoListBlock) ClcObjectLazyIoListBlock.createBlock((LazyReference) checkOuter, this, container,
                blockSize);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected AbstractLazyIoListBlock<E> createPerishableBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter) {
        // Perishable blocks are not given the container.
        return (AbstractLazyIoListBlock) ClcObjectLazyIoListBlock.createPerishableBlock((LazyReference) checkOuter, this);
    }

    /**
     * Gives the blocks that are loaded or stored the context of this list.
     */
    @Override
    @SuppressWarnings("rawtypes")
    protected void settingBlock(HookPointLazyReference reference, AbstractLazyIoListBlock<E> block) {
        // Blocks of other types get no context.
        if (block instanceof ClcObjectLazyIoListBlock) {
            ClcObjectLazyIoListBlock clcBlock = (ClcObjectLazyIoListBlock) block;
            clcBlock.setContainerObject(container);
            // The list is set as replacer, so registerReplacement receives the block as source.
            clcBlock.setReplacer(this);
        }
    }

    /**
     * Puts {@code replacement} in place of the element at {@code offset} of block {@code source}, or
     * in that element when it wraps an object.
     */
    @SuppressWarnings("unchecked")
    public void registerReplacement(Object source, int offset, ClcObject replacement) {
        // Source must be a block of this list, and offset an index inside it.
        AbstractLazyIoListBlock<Object> block = (AbstractLazyIoListBlock<Object>) source;
        Object element = block.get(offset);
        // Without a strategy, or when the element wraps no object, the element itself is replaced.
        if (strategy != null && element instanceof ClcObjectContainer) {
            strategy.setClcObjectInBlockEntry((ClcObjectContainer) element, replacement);
        } else {
            block.set(offset, replacement);
        }
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        ClcObjectIoListValue value = new ClcObjectIoListValue();
        writeReplaceLazyIoList(value);
        return value;
    }

    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {
        restoreStateLazyIoList((ClcObjectIoListValue) state);
    }

}
