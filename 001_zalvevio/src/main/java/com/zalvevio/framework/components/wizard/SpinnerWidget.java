/*
 * Base for widgets that edit a key through a JSpinner. The constructor builds the spinner from the
 * subclass's createModel. With controlFlag false, it also sizes and names the spinner and reports
 * each value change to the shared WizardState. updateWidget copies the key's value and the enabled
 * state into the spinner, and addTo places the spinner under the key's short description.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.Dimension;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class SpinnerWidget<T, K extends Key<T>> extends AbstractWizardWidget<T, K> {

	private final JSpinner spinner;

	public SpinnerWidget(final WizardState state, K key) {
		super(state, key);
		// createModel runs inside the constructor chain, so subclass fields are not yet set when
		// it is called.
		this.spinner = new JSpinner(createModel());
		Dimension dimension = spinner.getPreferredSize();
		if (!AbstractWizardWidget.controlFlag) {
			// Width is raised to at least 50 pixels; the height stays as the spinner computes it.
			if (dimension.width < 50) dimension.width = 50;
			spinner.setPreferredSize(dimension);
			spinner.setName(key.getUniqueKey());
			spinner.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
			spinner.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					state.widgetChanged(SpinnerWidget.this);
				}
			});
		}
	}

	abstract SpinnerNumberModel createModel();

	JSpinner getSpinner() {
		return spinner;
	}

	@Override
	public void addTo(WizardWidgetContainer container) {
		container.addLabeled(key.getShortDescription(), spinner, WizardWidgetContainer.Modifier.NORMAL);
	}

	@Override
	public void updateWidget() {
		spinner.setEnabled(state.isEnabled());
		// Setting a different value fires a change event, so the listener above also reports this
		// update to the state.
		spinner.setValue(key.get());
	}
}
