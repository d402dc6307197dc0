package com.zalvevio.api.free.gui.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements most of the general methods in the SlidingTextModel interface.
 */
public abstract class AbstractSlidingTextModel implements SlidingTextModel {
	/* A reusable instance of the change event */
	private final ChangeEvent CHANGE_EVENT = new ChangeEvent(this);
	
	/* The change listeners */
	private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
	
	/* The current minimum positions of the sliders */
	protected final int[] minPositions; 

	/* The current positions of the sliders */
	protected final int[] curPositions; 

	/* The current maximum positions of the sliders */
	protected final int[] maxPositions; 
	
	AbstractSlidingTextModel(final int sliderCount) {
		this.minPositions = new int[sliderCount];
		this.curPositions = new int[sliderCount];
		this.maxPositions = new int[sliderCount];
	}

	@Override
	public final int getSliderCount() {
		return this.minPositions.length;
	}
	
	@Override
	public final int getCurSliderPosition(final int i) {
		return this.curPositions[i];
	}

	@Override
	public final int getMinSliderPosition(final int i) {
		return this.minPositions[i];
	}

	@Override
	public final int getMaxSliderPosition(final int i) {
		return this.maxPositions[i];
	}
	
	@Override
	public final void setSliderBounds(final int i, final int min, final int cur,
			final int max) {
		this.minPositions[i] = min;
		this.curPositions[i] = cur;
		this.maxPositions[i] = max;
	}
	
	@Override
	public final void setCurSliderPosition(final int i, final int curPosition) {
		this.curPositions[i] = Math.max(this.minPositions[i], Math.min(this.maxPositions[i], curPosition));
		fireStateChange();
	}

	@Override
	public final void addChangeListener(final ChangeListener listener) {
		this.changeListeners.add(listener);
	}

	@Override
	public final void removeChangeListener(final ChangeListener listener) {
		this.changeListeners.remove(listener);
	}
	
	/**
	 * Notify change listeners that the state of this model has changed.
	 */
	protected final void fireStateChange() {
		for (int i = this.changeListeners.size() - 1; i >= 0; i--) {
			this.changeListeners.get(i).stateChanged(this.CHANGE_EVENT);
		}
	}

}
