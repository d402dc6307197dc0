/*
 * Builds one GraphInfoComponent for each info provider of a SubSequenceInfoModel and stacks them
 * in a single GridBagLayout column. The providers are read once, in the constructor, so the set of
 * components stays fixed while the view lives. updateUI asks each component to refresh itself and
 * then lays out the panel again.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The side panel view of a group of sequence information providers (graphs and colorings): one
 * GraphInfoComponent per provider, one under the other. A group of one provider shows it
 * without its own title.
 */
public class SequenceInfoView extends SidePanelView {

	private static final long serialVersionUID = 1L;

	private final JPanel panel = new JPanel(new GridBagLayout());
	private final List<GraphInfoComponent> components = new ArrayList<GraphInfoComponent>();

	public SequenceInfoView(SubSequenceInfoModel model) {
		super(model);
		InfoProvider[] providers = model.getDataProviders();
		// Only a group of exactly one provider gets simple = true; the same flag goes to every
		// component.
		boolean simple = providers.length == 1;
		// One constraints object is reused for every row: column 0, full-width fill, horizontal
		// weight only, and a 2-pixel gap below. GridBagLayout copies the constraints on add, so
		// raising gridy afterwards places the next component underneath; three providers land in
		// rows 0, 1 and 2.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 2, 0), 0, 0);
		for (InfoProvider provider : providers) {
			GraphInfoComponent component = new GraphInfoComponent(model, provider.getId(), simple);
			components.add(component);
			panel.add(component, c);
			c.gridy++;
		}
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void updateUI(SidePanelModel sidePanelModel) {
		for (GraphInfoComponent component : components) {
			component.setUI();
		}
		// Revalidating is needed so that size changes in the refreshed components take effect in
		// the layout.
		panel.revalidate();
	}
}
