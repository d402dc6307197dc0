/*
 * Sorts the widgets for a series of parameter keys into two Swing panels, then stacks them in one
 * scrollable panel. put must come before add: it sets the current key and forwards it to the
 * shared ConfigurationWizardState. add sends a row to the primary panel when the configuration
 * marks the key as overruled, and to the secondary panel otherwise. createPanel puts the two
 * panels together.
 */
package com.zalvevio.plugins.workflow.manager.configure.singleview;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.plugins.workflow.manager.configure.ConfigurationWizardState;
import com.zalvevio.plugins.workflow.manager.configure.WorkflowWidgetFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;

import net.miginfocom.swing.MigLayout;

final class KeyWidgetContainer implements WizardWidgetContainer, Target<Key<?>> {

	/**
	 * Set by the latest put; add and createHelpComponent read it.
	 */
	private Key<?> key;
	private final ConfigurationWizardState configuration;
	private JPanel primaryPanel;
	private final JPanel secondaryPanel;
	private final boolean showPrimaryPanel;
	private final Map<Key<?>, WizardWidget> widgets;

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	// The strings are stored XOR-encoded with a repeating five-value mask.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			// The index modulo 5 selects the mask, so positions 0, 5 and 10 share one value; the
			// output keeps the input's length and is interned.
			switch (i % 5) {
			case 0:
				mask = 48;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 61;
				break;
			case 3:
				mask = 41;
				break;
			default:
				mask = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	KeyWidgetContainer(final ConfigurationWizardState configuration, final boolean showPrimaryPanel) {
		this.showPrimaryPanel = showPrimaryPanel;
		this.widgets = new HashMap<Key<?>, WizardWidget>();
		// Each role branch uses its own MigLayout constraints, and in both the secondary panel
		// gets an empty 10-pixel top border.
		if (configuration.getRole() != WorkflowRole.ENDUSER) {
			this.primaryPanel = new JPanel(new MigLayout(STRINGS[3], STRINGS[6], ""));
			this.secondaryPanel = new JPanel(new MigLayout(STRINGS[3], STRINGS[6], ""));
			this.secondaryPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		} else {
			this.primaryPanel = new JPanel(new MigLayout(STRINGS[5], STRINGS[4], ""));
			this.secondaryPanel = new JPanel(new MigLayout(STRINGS[5], STRINGS[4], ""));
			this.secondaryPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		}
		this.configuration = configuration;
	}

	@Override
	public void put(final Key<?> key) {
		this.key = key;
		configuration.put(key);
	}

	@Override
	public void add(final JComponent component, final Modifier modifier) {
		final JPanel panel;
		if (configuration.isOverruled(key)) {
			panel = primaryPanel;
		} else {
			panel = secondaryPanel;
		}
		// Non-ENDUSER rows start with a help cell, so they have one more component than ENDUSER
		// rows.
		if (configuration.getRole() != WorkflowRole.ENDUSER) {
			panel.add(createHelpComponent());
		}
		panel.add(new JLabel(key.getShortDescription()));
		// The check box text is cleared because the JLabel just added already shows the key's
		// description.
		if (component instanceof JCheckBox) {
			((JCheckBox) component).setText("");
		}
		panel.add(component);
	}

	private Component createHelpComponent() {
		// Only overruled keys get a factory label, and it is given the widget registered for the
		// key; HashMap.get yields null if there is none. Other keys get an empty JLabel, which
		// keeps the help column filled.
		if (configuration.isOverruled(key)) {
			return WorkflowWidgetFactory.createLabel(key, configuration, widgets.get(key));
		}
		return new JLabel();
	}

	@Override
	public void addLabeled(final String label, final JComponent component, final Modifier modifier) {
		// The row is labeled with the key's short description by add, not with the label passed
		// in.
		add(component, modifier);
	}

	public void addUnrelated() {
	}

	public void increaseIndent() {
	}

	public void decreaseIndent() {
	}

	JComponent createPanel() {
		final JPanel panel;
		panel = new ScrollablePanel();
		panel.setLayout(new MigLayout(STRINGS[2], STRINGS[1], ""));
		if (showPrimaryPanel) {
			panel.add(primaryPanel);
		}
		// An empty secondary panel is left out, so with showPrimaryPanel false the result can have
		// no children at all.
		if (secondaryPanel.getComponentCount() <= 0) {
			return panel;
		}
		// When the primary panel is shown, the secondary rows are wrapped in a side panel view;
		// otherwise they are added directly.
		if (showPrimaryPanel) {
			panel.add(new ComponentSidePanelView(new ConfigurationSidePanelModel(STRINGS[0], false),
					secondaryPanel));
			return panel;
		}
		panel.add(secondaryPanel);
		return panel;
	}

	/**
	 * Tracks the viewport's width but not its height, so it only scrolls vertically: 10 pixels per
	 * unit, 50 per block. A minimum width of 0 lets it shrink to any viewport.
	 */
	private static final class ScrollablePanel extends JPanel implements Scrollable {
		private static final long serialVersionUID = 1L;

		@Override
		public Dimension getMinimumSize() {
			return new Dimension(0, this.getPreferredSize().height);
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return this.getPreferredSize();
		}

		@Override
		public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation,
				final int direction) {
			return 50;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return false;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		@Override
		public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
			return 10;
		}

	}

	/**
	 * A repeated key replaces the earlier widget.
	 */
	void registerWidget(final Key<?> key, final WizardWidget wizardWidget) {
		widgets.put(key, wizardWidget);
	}

	/**
	 * For each registered key, the key is put into the given configuration before its widget's
	 * updateWidget runs. The keys are visited in HashMap order.
	 */
	void pushWidgetValues(final ConfigurationWizardState configuration) {
		if (widgets == null) {
			return;
		}
		for (final Map.Entry<Key<?>, WizardWidget> entry : widgets.entrySet()) {
			final Key<?> key = entry.getKey();
			configuration.put(key);
			entry.getValue().updateWidget();
		}
	}

}
