/*
 * A symbol container whose parts load lazily. It creates LazySubSymbolContainer children and
 * reports their still-lazy symbol arrays to a lazy-reference owner. When the owner is set, it
 * passes itself to each child. Emptiness and the size estimate use the inline symbolBytes when
 * present and the set of sub-containers otherwise. For persistence, writeReplace fills a
 * LazySymbolContainerValue through saveTo, and restoreState reads it back with loadFrom. The
 * AbstractSymbols.guard value selects alternate branches in these methods.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.PerishableReferencedObject;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolContainerValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;

public class LazySymbolContainer extends AbstractSymbolContainer
    implements LazyReferenceUser, PerishableReferencedObject, Replaceable, SizeEstimateable
{

	private static final long serialVersionUID = -6345981218459936126L;
	
	/**
	 * The lazy reference that owns this container; being transient, it is not written when the
	 * object is serialized.
	 */
	transient LazyReference<?> lazyParent;
	
	/**
	 * Each child gets a back link to this container, which setLazyReferenceParent refreshes for
	 * all children.
	 */
	@Override
	protected AbstractSymbols createContainer() {
		return new LazySubSymbolContainer(this);
	}
	
	/**
	 * Like the no-argument variant, but the child starts with the given symbol bytes.
	 */
	@Override
	protected AbstractSymbols createContainer(byte[] symbolField) {
		return new LazySubSymbolContainer(this, symbolField);
			}

	/**
	 * Collects only children whose symbolArray is still lazy, skipping null entries and leaving
	 * out arrays that are already loaded. With no containers it returns an immutable empty list;
	 * otherwise the result follows the set's sort order.
	 */
	@Override
	public List<LazyReference<?>> getLazyChildren() {
		int guard = AbstractSymbols.guard;
		if (containers == null) {
			return Collections.emptyList();
		}
		List<LazyReference<?>> lazyChildren = new ArrayList<LazyReference<?>>();
		// The raw double cast lets the field be iterated as LazySubSymbolContainer; an element of
		// any other type throws ClassCastException here.
		for (LazySubSymbolContainer subContainer : (SortedSet<LazySubSymbolContainer>) (SortedSet) containers) {
			if (guard == 0 && subContainer == null) {
				continue;
			}
			boolean isLazy = subContainer.symbolArray.isLazy();
			if (guard == 0 && isLazy) {
				lazyChildren.add(subContainer.symbolArray);
			}
			if (guard != 0) 
				break; 
		}
		return lazyChildren;
	}
	
	public LazyReference<?> getLazyReferenceParent() {
		return lazyParent;
	}
	
	/**
	 * Returns early when the parent is unchanged, so the children are not walked again. Otherwise
	 * it stores the new parent and points each child at this container.
	 */
	@Override
	public void setLazyReferenceParent(LazyReference<?> parent) {
		int guard = AbstractSymbols.guard;
		if (guard == 0) {
			if ( lazyParent==parent)
					return;
			this.lazyParent = parent;
		}

		SortedSet<LazySubSymbolContainer> sc = (SortedSet<LazySubSymbolContainer>) (SortedSet) containers;
		if (guard == 0 && sc == null) return;
		for (LazySubSymbolContainer containeree : sc) {
				containeree.setLazySymbolContainer(this);
			if (guard != 0) 
				break; 
		}
	}

	/**
	 * Inline symbolBytes mean content is present; without them, the reference is empty exactly
	 * when there are no sub-containers.
	 */
	@Override
	public boolean referenceIsEmpty() {
		int guard = AbstractSymbols.guard;
		if (guard == 0 && this.symbolBytes != null) 
			return false;
		boolean empty = this.containers.isEmpty();
		if (guard != 0) 
			return empty;
		if (empty)
			return true;
		return false;
	}
	
	/**
	 * One object header plus either the inline byte count or one object per sub-container. For
	 * example, 100 inline bytes give OBJECTS.toBytes(1)+100, while no inline bytes and three
	 * children give OBJECTS.toBytes(1)+OBJECTS.toBytes(3).
	 */
	@Override
	public int getEstimatedSizeInBytes() {
		int estimate = SizeEstimateable.SizeUnit.OBJECTS.toBytes(1);
		
		final byte[] sb = this.symbolBytes;
		if ( AbstractSymbols.guard == 0 ) {
			if ( sb==null )
				estimate += SizeEstimateable.SizeUnit.OBJECTS.toBytes(containers.size());
			else
				estimate += sb.length;
		} else {
			estimate += sb.length;
		}
			
		return estimate;
	}
	
	
    //
    // Replaceable implementation
    //
	
    public void restoreState(Object objectState) throws ObjectStreamException {
    	// The cast throws ClassCastException unless the state is a LazySymbolContainerValue, the
    	// type that writeReplace produces.
    	super.loadFrom( (LazySymbolContainerValue) objectState);
    }

    /**
     * Serialization writes this value object in place of the container, and restoreState turns it
     * back through loadFrom.
     */
    @Override
    public Object writeReplace() throws ObjectStreamException {
    	LazySymbolContainerValue v = new LazySymbolContainerValue();
    	super.saveTo(v);
    	return v;
    }
}
