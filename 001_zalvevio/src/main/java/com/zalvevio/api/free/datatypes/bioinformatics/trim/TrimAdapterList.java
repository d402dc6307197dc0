/*
 * Holds an ordered list of trim adapters with undoable add, remove and replace operations. Each of
 * those three posts a ClcUndoableEdit whose undo and redo call the opposite or the same operation.
 * It then changes the list, fires a TrimAdapterListEvent and marks the object dirty. The direct
 * setters and the iterator's remove only mark it dirty. Serialization swaps in a
 * TrimAdapterListValue through writeReplace, and restoreState reads one back. The table view is
 * built by the TrimAdapterTools singleton.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.trim;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.trim.TrimAdapterListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * A collection of Trim linkers.
 */

public final class TrimAdapterList extends AbstractClcObject implements Replaceable, Tabular, Iterable<TrimAdapter> {

	private static final long serialVersionUID = -3219966797378347427L;
	private static final String CLASS_ID;
	/**
	 * Order matters: the indexes used by getTrimLinker and setTrimLinker, and the positions
	 * captured for undo, all refer to positions in this list.
	 */
	private List<TrimAdapter> linkers = new ArrayList<TrimAdapter>();

	public static boolean stop;

	static {
		// ICON_PATH is declared further down; a static block may still assign a blank static final
		// that is declared later, as long as it only assigns it.
		ICON_PATH = decode("");
		CLASS_ID = decode("");
	}

	/**
	 * Decodes an encoded string constant by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TrimAdapterList(){
		super();
	}
	
	/**
	 * Returns a new list filled with each adapter's createObject() result, so adding to or
	 * removing from the returned list leaves this list unchanged.
	 */
	public List<TrimAdapter> getTrimLinkers(){
		return createClone(linkers);
	}
	
	/**
	 * Returns the stored adapter itself, not a createObject() result; an index outside 0..size()-1
	 * throws IndexOutOfBoundsException.
	 */
	public TrimAdapter getTrimLinker(int i){
		return linkers.get(i);
	}
			
	/**
	 * trimLinker must be in the list, where indexOf finds it by equals. Undo calls replace with
	 * the arguments swapped, so replacing A with B is undone by replacing B with A.
	 */
	public void replace(final TrimAdapter trimLinker, final TrimAdapter newTrimLinker){
	
		postEdit(new ClcUndoableEdit(this){
			private static final long serialVersionUID = -4208159456316555102L;

			protected void performUndo() throws CannotUndoException {
				replace(newTrimLinker, trimLinker);
			}

			protected void performRedo() throws CannotRedoException {
				replace(trimLinker , newTrimLinker);
			}
		});
		
		// Goes through setTrimLinker, which also marks the list dirty; the size stays the same and
		// only the slot that held trimLinker changes.
		setTrimLinker(linkers.indexOf(trimLinker), newTrimLinker);
		fireEvent(new TrimAdapterListEvent(this, TrimAdapterListEvent.TrimEventType.MODIFY));
		setDirty(true);
		
	}

	public int size(){
		return linkers.size();
	}
							
	/**
	 * Stores a fresh list built from the argument, so later changes to the caller's list do not
	 * affect this one; no event or undo edit is produced.
	 */
	public void setTrimLinkers(List<TrimAdapter> linkers){
		this.linkers = createClone(linkers);
		setDirty(true);
	}

	/**
	 * Plain positional write with no undoable edit or event; replace uses it for the actual swap.
	 */
	public void setTrimLinker(int i, TrimAdapter linker){
		linkers.set(i, linker);
		setDirty(true);
	}

	public void removeTrimLinker(final TrimAdapter linker){

		// The index is taken before removal so that undo can reinsert at the same place. Removing
		// B from [A, B, C] records 1, and undo puts B back at index 1, giving [A, B, C] again.
		final int index = linkers.indexOf(linker);
		postEdit(new ClcUndoableEdit(this){

			private static final long serialVersionUID = -5361924760232317825L;

			protected void performUndo() throws CannotUndoException {
				addTrimLinker(linker, index);
			}

			protected void performRedo() throws CannotRedoException {
				removeTrimLinker(linker);
			}
			
		});
		
		// remove(Object) deletes only the first equal element. If linker is absent, the list is
		// unchanged, but the event and the dirty flag still happen.
		linkers.remove(linker);
		fireEvent(new TrimAdapterListEvent(this, TrimAdapterListEvent.TrimEventType.DELETE));
		setDirty(true);
	}
	
	/**
	 * Appends at the end: with three adapters, the location passed is 3.
	 */
	public void addTrimLinker(TrimAdapter linker){
		addTrimLinker(linker, linkers.size());
	}

	/**
	 * location must be in 0..size(). Undo removes the adapter by value, and redo reinserts it at
	 * the same location.
	 */
	private void addTrimLinker(final TrimAdapter linker, final int location){
		
		postEdit(new ClcUndoableEdit(this){

			private static final long serialVersionUID = -3105740486103124377L;

			protected void performUndo() throws CannotUndoException {
				removeTrimLinker(linker);
			}

			protected void performRedo() throws CannotRedoException {
				addTrimLinker(linker, location);
			}
			
		});

		
		linkers.add(location, linker);
		fireEvent(new TrimAdapterListEvent(this, TrimAdapterListEvent.TrimEventType.ADD));
		setDirty(true);
	}

	public String getClassKey(){
		return CLASS_ID;
	}

	private static final String ICON_PATH;

	public Icon getIcon() {
		return IconLoader.loadIcon(ICON_PATH);
	}

	/**
	 * Builds a list presized to the source length, adding each element's createObject() result in
	 * source order.
	 */
	private static List<TrimAdapter> createClone(List<TrimAdapter> list){
		
		boolean returnNow = TrimAdapterList.stop;

		List<TrimAdapter> clone = new ArrayList<TrimAdapter>(list.size());
		for (TrimAdapter linker : list) {
			if (returnNow) return clone;
			clone.add(linker.createObject());
			if (returnNow) return clone;
		}
		
		return clone;
		
	}

	/**
	 * Delegates to the TrimAdapterTools singleton, which is null if its implementation class could
	 * not be loaded.
	 */
	public ClcTableModel getTableModel() {
		return TrimAdapterTools.getInstance().createTableModel(this);
	}

	/**
	 * Wraps the live list iterator so that removing during iteration marks the list dirty; unlike
	 * removeTrimLinker, it posts no undo edit and fires no event.
	 */
	private class TrimAdapterIterator implements Iterator<TrimAdapter>{

		private final Iterator<TrimAdapter> iterator;

		private TrimAdapterIterator() {
			super();
			this.iterator  = TrimAdapterList.this.linkers.iterator();
		}

		public boolean hasNext() {
			return iterator.hasNext();
		}

		public TrimAdapter next() {
			return iterator.next();
		}

		public void remove() {
		  setDirty(true);	
			iterator.remove();
		}

	}
	
	public Iterator<TrimAdapter> iterator(){
		return new TrimAdapterIterator();
	}

	/**
	 * Serializes a TrimAdapterListValue in place of this object; the value's linkers field gets
	 * this object's own list reference, not a rebuilt list.
	 */
	public Object writeReplace() throws ObjectStreamException {

		TrimAdapterListValue sv = new TrimAdapterListValue();
		super.writeReplaceClcObject(sv);
		sv.linkers = linkers;
		return sv;
		
	}
	
	/**
	 * o must be a TrimAdapterListValue, or the cast throws ClassCastException; the restored object
	 * then uses that value's list directly.
	 */
	public void restoreState(Object o) throws ObjectStreamException {

		TrimAdapterListValue sv = (TrimAdapterListValue) o;
		super.restoreStateClcObject(sv);
		linkers = sv.linkers;
		
	}
	
	
}
