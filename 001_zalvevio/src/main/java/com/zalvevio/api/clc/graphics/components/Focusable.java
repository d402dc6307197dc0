package com.zalvevio.api.clc.graphics.components;


import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.TransferHandler;

/**
 * A drawing node that can take the keyboard focus of its editor, for selecting and copying.
 */
public interface Focusable {

	/**
	 * Called when the node gets the focus; the node puts its key bindings in the maps.
	 *
	 * @return the transfer handler for copying the node's selection, or null.
	 */
	public TransferHandler focusGained(InputMap inputMap, ActionMap actionMap);

	/**
	 * Called when the node loses the focus; the node removes its key bindings.
	 */
	public void focusLost(InputMap inputMap, ActionMap actionMap);

	/**
	 * @return whether something in the node is selected.
	 */
	public boolean hasSelection();
}
