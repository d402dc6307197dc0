package com.zalvevio.api.clc.gui.events;

import java.util.EventListener;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * Told when the user activates rows of a list: a single row by double click,
 * or the selected rows by pressing enter.
 */
public interface RowListener extends EventListener {

	/**
	 * @param source
	 *            the model of the list
	 * @param row
	 *            the activated row
	 */
	void rowActivated(ListModel source, int row);

	/**
	 * @param source
	 *            the model of the list
	 * @param selection
	 *            the selection of the list, whose rows are activated
	 */
	void selectionActivated(ListModel source, ListSelectionModel selection);
}
