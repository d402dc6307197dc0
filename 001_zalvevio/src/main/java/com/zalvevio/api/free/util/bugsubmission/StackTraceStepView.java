/*
 * Displays the model's stack trace in a read-only, word-wrapped text area inside a scroll pane.
 * getUI builds the panel once and then refreshes the text from the model on each call, and commit
 * writes the text back through setStackTrace.
 */
package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class StackTraceStepView extends ClcWizardStepView
{
	private JPanel panel = null;
	private StackTraceStepModel model;
	private JTextArea stackField;

	public StackTraceStepView(StackTraceStepModel model)
	{
		super(model);
		this.model = model;
	}

	@Override
	public boolean commit()
	{
		// Only updateUI sets the field's text and the user cannot edit it, so this writes back the
		// trace that was last loaded.
		model.setStackTrace(stackField.getText());
		return true;
	}

	@Override
	public void updateUI()
	{
		stackField.setText(model.getStackTrace());
		// Moves the caret to the start so the scroll pane shows the beginning of the trace.
		stackField.setCaretPosition(0);
	}

	@Override
	public JComponent getUI()
	{
		if(!BugSubmission.enabled && panel == null)
		{
			panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			stackField = new JTextArea();
			stackField.setLineWrap(true);
			stackField.setWrapStyleWord(true);
			stackField.setEditable(false);
			// Weights of 1.0 with BOTH fill let the scroll pane take all extra space, leaving a
			// 2-pixel margin on each side.
			panel.add(new JScrollPane(stackField), new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(2,2,2,2),0,0));
		}
		// Runs on every call, not just the first, so a trace set after the panel was built still
		// appears.
		if(!BugSubmission.enabled)
		{
			updateUI();
		}
		return panel;
	}
}
