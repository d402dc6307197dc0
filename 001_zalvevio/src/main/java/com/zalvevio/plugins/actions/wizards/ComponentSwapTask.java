/*
 * Swaps one search row's value editor inside the wizard's rows panel; it is queued to the Swing
 * event thread. When SearchWizard.switchFlag is zero it removes the old editor, adds the new one
 * and revalidates. It repaints in every case, then increments switchFlag if
 * AbstractDrawingNode.guardCounter is nonzero.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;

class ComponentSwapTask implements Runnable
{
	final SearchWizard.ValueEditor oldWidget;
	final SearchWizard.ValueEditor newWidget;
	final SearchWizard.SearchRow line;

	final RowSwapHandler handler;

	ComponentSwapTask(RowSwapHandler handler, SearchWizard.ValueEditor oldWidget, SearchWizard.ValueEditor newWidget, SearchWizard.SearchRow line)
	{
		this.handler = handler;
		this.oldWidget = oldWidget;
		this.newWidget = newWidget;
		this.line = line;

	}

	@Override
	public void run()
	{

		if (SearchWizard.switchFlag == 0)
		{
			// A null old editor means there is nothing to remove, but the new editor is still
			// added.
			if (oldWidget != null)
				handler.wizard.rowsPanel.remove((JComponent) oldWidget);

			// Places the editor in grid column 1 on the row's index, with full horizontal weight,
			// anchored west and inset 5 pixels top, left and right, so it stretches across the
			// panel.
			this.handler.wizard.rowsPanel.add((JComponent) newWidget, new GridBagConstraints(1, line.getIndex(), 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
			this.handler.wizard.rowsPanel.revalidate();
		}

		this.handler.wizard.rowsPanel.repaint();
		if (AbstractDrawingNode.guardCounter != 0)
		{
			SearchWizard.switchFlag++;
		}

	}
}
