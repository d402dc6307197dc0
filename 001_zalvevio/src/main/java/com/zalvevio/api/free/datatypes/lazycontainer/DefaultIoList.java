/*
 * A lazy list whose blocks are plain LazyIoListBlocks. Each block factory ignores the checkOuter
 * reference it receives and delegates to the matching LazyIoListBlock factory. Serialization goes
 * through a DefaultIoListValue, which writeReplace fills and restoreState reads back.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.DefaultIoListValue;

import java.io.ObjectStreamException;
import java.util.Collection;

public final class DefaultIoList<E> extends AbstractLazyIoList<E> implements Replaceable {
	
	private static final long serialVersionUID = 2032810994982556914L;
	
	public DefaultIoList() {
	}
	
	public DefaultIoList(Collection<? extends E> c) {
		super(c);
	}
	
	@Override
	protected AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter) {
		return LazyIoListBlock.createBlock();
	}

	@Override
	protected AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter, int blockSize) {
		return LazyIoListBlock.createBlock(blockSize);
	}
	
	@Override
	protected AbstractLazyIoListBlock<E> createPerishableBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter) {
		return LazyIoListBlock.createPerishableBlock();
	}
	
	public DefaultIoList(int blockSize) {
		super(blockSize);
	}
	
	/**
	 * Calls super(blockSize) and then addAll instead of super(c), so the list is set up with the
	 * given block size before the elements of c are added.
	 */
	public DefaultIoList(Collection<? extends E> c, int blockSize) {
		
		super(blockSize);
		addAll(c);
	}
	
	@Deprecated
	public void restoreState(Object obj) throws ObjectStreamException {
				
		// Any other type of object throws ClassCastException here.
		DefaultIoListValue value = (DefaultIoListValue) obj;
		
		super.restoreStateLazyIoList(value);		
	}
	
	@Override
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {

		DefaultIoListValue value = new DefaultIoListValue();
		super.writeReplaceLazyIoList(value);
		
		return value;
	}
	
}
