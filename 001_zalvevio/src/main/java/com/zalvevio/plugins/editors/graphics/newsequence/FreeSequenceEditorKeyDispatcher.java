/*
 * Wraps another key dispatcher and handles a few selection shortcuts on key presses. Every event
 * is then passed on, so the wrapped dispatcher still sees keys that were already acted on here.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditorKeyDispatcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.KeyEvent;

final class FreeSequenceEditorKeyDispatcher implements SequenceEditorKeyDispatcher {
	final SequenceEditorKeyDispatcher delegate;
 
	FreeSequenceEditorKeyDispatcher(SequenceEditorKeyDispatcher dispatcher) {
		this.delegate = dispatcher;
	}

	@Override
	public boolean dispatchKeyEvent(WorkbenchManager manager, Sequence sequence, KeyEvent event) {
		if (event.getID() == KeyEvent.KEY_PRESSED) {
			// Ctrl/Cmd+A selects the whole sequence
			if (event.getKeyCode() == KeyEvent.VK_A) {
				if (Platform.isControlOrCommandDown(event)) {
					// The new region spans from 0 to the sequence length. Pressing A without Ctrl
					// or Cmd leaves the selection untouched.
					sequence.getSelection().setRegion(new Region(0, sequence.getLength()));
				}
			}
			// Shift+Right/Left moves the last selected interval
			if (event.isShiftDown()) {
				if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
					moveSelection(sequence, 1);
				} else if (event.getKeyCode() == KeyEvent.VK_LEFT) {
					moveSelection(sequence, -1);
				}
			}
		}
		// With no wrapped dispatcher the event is reported as unhandled, even when a shortcut
		// above has already changed the selection.
		if (delegate == null) {
			return false;
		}
		return delegate.dispatchKeyEvent(manager, sequence, event);
	}

	/**
	 * A delta of 1 shifts the interval right and -1 shifts it left; the selection object itself
	 * decides how the last interval moves.
	 */
	private final void moveSelection(Sequence sequence, int delta) {
		sequence.getSelection().moveLastInterval(delta);
	}
}
