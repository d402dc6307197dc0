/*
 * Holds a block of ClcObjectComponent elements and exposes the ClcObjects in it, taken directly
 * from the block or from nested ClcObjectContainer elements. It also records the ClcObject that
 * owns the block, a replacer and a checkOuter reference. Lookups by id scan the elements in order
 * and search nested containers. updateRepresentationIds asks each placeholder element to resync
 * its id. writeReplace always serializes through a ClcObjectLazyIoListBlockValue2, while
 * restoreState accepts any of three value types. The three fields are transient, so a restored
 * block starts with all of them null.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectComponent;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.ClcObjectRepresentationContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue2;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue3;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class ClcObjectLazyIoListBlock<E extends ClcObjectComponent> extends 
AbstractLazyIoListBlock<E> implements Replaceable, ClcObjectRepresentationContainer {

	private static final long serialVersionUID = -8768816910589931519L;
	
	transient private ClcObjectReplacer replacer;
	
	transient private ClcObject container;
	
	transient private LazyReference<AbstractLazyIoListBlock<E>> checkOuter;
	
	final LazyReference<AbstractLazyIoListBlock<E>> getCheckOuter() {
		return checkOuter;
	}

	final void setCheckOuter(final LazyReference<AbstractLazyIoListBlock<E>> ref) {
		checkOuter = ref;
	}
	
	/**
	 * Clears checkOuter, so getCheckOuter returns null once this hook has run.
	 */
	@Override
	void contentsDeserialized() {
		checkOuter = null;
	}
	
	ClcObjectReplacer getReplacer() {
		return replacer;
	}

	void setReplacer(ClcObjectReplacer replacer) {
		this.replacer = replacer;
	}
	
	@Override
	public void setContainerObject(ClcObject container) {
		this.container = container;
	}

	@Override
	public ClcObject getContainerObject() {
		return container;
	}

	@Override
	public void updateRepresentationIds() {		
		// Elements that are not placeholders are skipped.
		for(int i = 0, n = size(); i < n; i++) {
			Object obj = get(i);
			if(obj instanceof ClcObjectPlaceHolder) {
				ClcObjectPlaceHolder holder = (ClcObjectPlaceHolder) obj;
				holder.updateId();
			}
		}		
	}
	
	@Override
	public List<ClcObject> getContainedObjects() {
		
		// The first pass checks whether every element is itself a ClcObject. An empty block passes
		// this check and gets an empty read-only view.
		boolean allClcObjects = true;
		for(int i = 0, n = size(); i < n; i++) {		
			if(!(get(i) instanceof ClcObject)) {
				allClcObjects = false;
				break;
			}
		}

		if(allClcObjects) {
			// The raw cast is sound only because every element was just checked to be a ClcObject.
			// The result is a read-only view of this block, not a copy, so later changes to the
			// block show through it.
			return Collections.unmodifiableList((List) this);
		} else {
			// Otherwise a flattened copy is built: containers contribute their contained objects
			// and other elements are dropped. For example, [A, container{B, C}, D] gives [A, B, C,
			// D].
			List<ClcObject> objects = new ArrayList<ClcObject>(size());
			for(int i = 0, n = size(); i < n; i++) {
				addClcObjects(objects, get(i));
			}
			return objects;
		}
	}
	
	@Override
	public ClcObject getContainedObjectById(String id) {
		for(int i = 0, n = size(); i < n; i++) {
			// The cast requires every element to be a ClcObjectComponent. The first match in
			// element order is returned, so a match inside an earlier container wins over a later
			// direct element.
			ClcObjectComponent cc = (ClcObjectComponent) get(i);			
			if(cc instanceof ClcObject) {
				ClcObject obj = (ClcObject) cc;
				if(obj.getId().equals(id)) {
					return obj;
				}
			} else if(cc instanceof ClcObjectContainer) {
				ClcObjectContainer cont = (ClcObjectContainer) cc;
				ClcObject obj = cont.getContainedObjectById(id);
				if(obj != null) {
					return obj;
				}			
			}			
		}
		// Null when no element or nested container has the id, which includes the empty block.
		return null;
	}
	
	private void addClcObjects(List<ClcObject> objects, Object o) {
		if(o instanceof ClcObject) {
			objects.add((ClcObject) o);
		} else if(o instanceof ClcObjectContainer) {
			ClcObjectContainer objectContainer = (ClcObjectContainer) o;
			objects.addAll(objectContainer.getContainedObjects());
		}
	}
	
	static public <T extends ClcObjectComponent> ClcObjectLazyIoListBlock<T> createBlock(
			LazyReference<AbstractLazyIoListBlock<T>> checkOuter, 
			ClcObjectReplacer replacer, ClcObject container, int blockSize) {
		return new ClcObjectLazyIoListBlock<T>(checkOuter, replacer, container, blockSize);
	} 

	static public <T extends ClcObjectComponent> ClcObjectLazyIoListBlock<T> createBlock(
			LazyReference<AbstractLazyIoListBlock<T>> checkOuter,
			ClcObjectReplacer replacer, ClcObject container) {
		// The same as the overload above, with a block size of 10.
		return new ClcObjectLazyIoListBlock<T>(checkOuter, replacer, container, 10);
	}

	static public <T extends ClcObjectComponent> ClcObjectLazyIoListBlock<T> createPerishableBlock(
			LazyReference<AbstractLazyIoListBlock<T>> checkOuter,
			ClcObjectReplacer replacer) {
		// Passes no container and a block size of -1.
		return new ClcObjectLazyIoListBlock<T>(checkOuter, replacer, null, -1);		
	} 
	
	private ClcObjectLazyIoListBlock(LazyReference<AbstractLazyIoListBlock<E>> checkOuter,
			ClcObjectReplacer replacer, ClcObject container, int blockSize) {
		
		super(blockSize);

		this.replacer = replacer;
		this.container = container;
		this.checkOuter = checkOuter;
	}
	
	/**
	 * Leaves replacer, container and checkOuter null.
	 */
	public ClcObjectLazyIoListBlock() {
	}
	
	public void restoreState(Object value) throws ObjectStreamException {
		
		if(value instanceof ClcObjectLazyIoListBlockValue) {
			super.restoreStateAbstractLazyIoListBlock((ClcObjectLazyIoListBlockValue) value);
		} else if(value instanceof ClcObjectLazyIoListBlockValue2) {
			super.restoreStateAbstractLazyIoListBlock((ClcObjectLazyIoListBlockValue2) value);
		} else {
			// Any value that is not one of the first two types is cast to the third, so an
			// unrelated object throws ClassCastException.
			super.restoreStateAbstractLazyIoListBlock((ClcObjectLazyIoListBlockValue3) value);			
		}		
	}
	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		
		ClcObjectLazyIoListBlockValue2 value = new ClcObjectLazyIoListBlockValue2();
		super.writeReplaceAbstractLazyIoListBlock(value);
		return value;
	}	
}
