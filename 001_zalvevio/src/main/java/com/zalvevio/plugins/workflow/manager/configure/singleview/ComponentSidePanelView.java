/*
 * Shows one fixed Swing component as a side panel view. The constructor stores the content next to
 * an empty JPanel, and each updateUI call clears that panel and adds the content back.
 */
package com.zalvevio.plugins.workflow.manager.configure.singleview;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class ComponentSidePanelView extends SidePanelView {
	private final JPanel panel;
	private final JComponent content;

	public ComponentSidePanelView(final SidePanelModel model, final JComponent content) {
		super(model);
		this.panel = new JPanel();
		this.content = content;
	}

	public JComponent getComponent() {
		return panel;
	}

	public void updateUI(final SidePanelModel model) {
		panel.removeAll();
		panel.add(content);
	}
}
