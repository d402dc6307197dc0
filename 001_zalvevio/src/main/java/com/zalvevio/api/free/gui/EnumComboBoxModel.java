/*
 * Adapts the constants of one enum type to a Swing combo box. The list and its order come from the
 * enum and never change, so the only mutable state is the selected constant. Every real change of
 * that selection sends a contents-changed event to each registered listener, while re-selecting
 * the same value sends nothing.
 */
package com.zalvevio.api.free.gui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public final class EnumComboBoxModel<E extends Enum<E>> implements ComboBoxModel
{
	public EnumComboBoxModel(Class<E> enumClass) 
	{
		this.enumClass = enumClass;
		// The constants are cached once in declaration order, so the element at index i is the
		// constant whose ordinal is i.
		this.enumConstants = enumClass.getEnumConstants();
	}

	@Override
	public E getSelectedItem() 
	{
		return this.selectedConstant;
	}

	@Override
	public void setSelectedItem(Object item) {
		
		// A null item clears the selection, and listeners are notified only if a constant had
		// actually been selected.
		if (item == null) {
			if (this.selectedConstant == null) {
				return ;
			}
			this.selectedConstant = null;
			this.fireContentsChanged();
			return ;
		}
		
		// Any object that is not a constant of this enum is rejected with an exception, and the
		// current selection is left unchanged.
		if (!this.enumClass.isInstance(item)) {
			throw new IllegalArgumentException(EnumComboBoxModel.errorMessagePrefix + this.enumClass.getName());
		}
		
		if (this.selectedConstant != null && this.selectedConstant.equals(item)) {
			return ;
		}
		
		this.selectedConstant = this.enumClass.cast(item);
		this.fireContentsChanged();
	}
	
	private static final String errorMessagePrefix = "";

	@Override
	public E getElementAt(int index) {
		return this.enumConstants[index];
	}

	@Override
	public int getSize() {
		return this.enumConstants.length;
	}
	
	private void fireContentsChanged()
	{
		for (ListDataListener l : this.listeners) {
			// An index range of -1 to -1 reports a selection change rather than a change to the
			// list's elements.
			l.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1));
		}
	}

	@Override
	public void addListDataListener(ListDataListener l) {
		this.listeners.add(l);
	}
	
	@Override
	public void removeListDataListener(ListDataListener l) {
		this.listeners.remove(l);
	}

	private final E[] enumConstants;
	private E selectedConstant = null;
	/**
	 * With a copy-on-write list, a listener can add or remove listeners during notification
	 * without breaking the loop.
	 */
	private List<ListDataListener> listeners = new CopyOnWriteArrayList<ListDataListener>();
	private final Class<E> enumClass;
}
