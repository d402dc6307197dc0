/*
 * Builds the Swing controls of the sequence layout side panel, attaches to each a listener that is
 * given the model, and fills the controls from the model in updateUI. The updating flag is set
 * while the constructor runs and while updateUI writes model values into the controls. While it is
 * set, parse returns null and RestartTimer leaves its timer alone. The wrap length and tick start
 * fields are read on Enter or, through single-shot timers, 700 ms after the last key stroke.
 * setPanel chooses which controls are shown and must run after every component exists.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatter;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The sequence layout side panel. Editors choose which of the components they show by
 * overriding {@link #setPanel()}.
 */
public class SequenceLayoutView extends SidePanelView {
	private static final long serialVersionUID = 1L;

	/** Milliseconds from the last key stroke in a number field to its use. */
	private static final int TYPING_DELAY = 700;

	/**
	 * Null until setPanel runs; updateUI treats null as "components not built yet".
	 */
	protected ParameterPanel panel;
	/**
	 * Read only by setPanel, to decide whether the dots box is shown.
	 */
	protected final boolean allowDots;

	protected JComboBox spacingModeBox;
	protected JRadioButton noWrapButton;
	protected JRadioButton wrapButton;
	protected JRadioButton autoWrapButton;
	protected JTextField wrapLengthField;
	protected ParameterPair wrapLengthPair;
	protected JCheckBox isDoubleStrandedBox;
	protected JCheckBox isTickedBox;
	protected JTextField tickStartField;
	protected ParameterPair tickPair;
	protected JCheckBox ticksOnPositiveStrandBox;
	protected JCheckBox namesHideBox;
	protected JCheckBox namesLockBox;
	protected JCheckBox numbersLockBox;
	protected JComboBox sequenceFormatterBox;
	protected JCheckBox showDotsBox;
	protected JCheckBox showMarksBox;

	/**
	 * Set while the controls are built or filled from the model, so those changes are not read
	 * back as user input.
	 */
	private boolean updating = false;

	/**
	 * @param model the model of the panel
	 * @param allowDots true if the panel offers to draw matching residues as dots
	 */
	public SequenceLayoutView(SequenceLayoutModel model, boolean allowDots) {
		super(model);
		this.allowDots = allowDots;
		// Set before any listener is attached, so an updateUI call made during construction
		// returns at once.
		updating = true;

		spacingModeBox = new JComboBox(SpacingMode.VALUES.toArray());
		spacingModeBox.addItemListener(new SequenceLayoutSpacingModeListener(this, model));

		// A non-repeating timer that each text change restarts fires once, TYPING_DELAY ms after
		// the last change.
		final Timer wrapTimer = new Timer(TYPING_DELAY, null);
		wrapTimer.setRepeats(false);
		wrapTimer.addActionListener(new SequenceLayoutWrapTimerListener(this, wrapTimer));
		// One listener serves all three wrap radio buttons; it is also given the wrap timer.
		SequenceLayoutWrapModeListener wrapModeListener = new SequenceLayoutWrapModeListener(this, wrapTimer, model);
		noWrapButton = new JRadioButton("");
		wrapButton = new JRadioButton("");
		autoWrapButton = new JRadioButton("");
		// The group keeps at most one wrap mode selected; updateUI selects the one matching the
		// model's wrap mode.
		ButtonGroup wrapGroup = new ButtonGroup();
		wrapGroup.add(noWrapButton);
		wrapGroup.add(autoWrapButton);
		wrapGroup.add(wrapButton);
		noWrapButton.addActionListener(wrapModeListener);
		autoWrapButton.addActionListener(wrapModeListener);
		wrapButton.addActionListener(wrapModeListener);
		wrapLengthField = new JTextField(4);
		wrapLengthField.addActionListener(new SequenceLayoutWrapLengthListener(this));
		// Typing restarts the timer; Enter reaches the value at once through the action listener
		// above.
		wrapLengthField.getDocument().addDocumentListener(new RestartTimer(wrapTimer));
		wrapLengthPair = new ParameterPair("", wrapLengthField);

		isDoubleStrandedBox = new JCheckBox("");
		isDoubleStrandedBox.addItemListener(new SequenceLayoutDoubleStrandedListener(this, model));

		final Timer tickTimer = new Timer(TYPING_DELAY, null);
		tickTimer.setRepeats(false);
		tickTimer.addActionListener(new SequenceLayoutTickTimerListener(this, tickTimer));
		isTickedBox = new JCheckBox("");
		isTickedBox.addItemListener(new SequenceLayoutTickedListener(this, model));
		tickStartField = new JTextField(6);
		tickStartField.addActionListener(new SequenceLayoutTickStartListener(this));
		tickStartField.getDocument().addDocumentListener(new RestartTimer(tickTimer));
		tickPair = new ParameterPair("", tickStartField);
		ticksOnPositiveStrandBox = new JCheckBox("");
		// The strand box listener is also given the tick timer.
		ticksOnPositiveStrandBox.addItemListener(new SequenceLayoutTicksOnPositiveStrandListener(this, tickTimer, model));

		namesHideBox = new JCheckBox("");
		namesHideBox.addItemListener(new SequenceLayoutHideNamesListener(this, model));
		namesLockBox = new JCheckBox("");
		namesLockBox.addItemListener(new SequenceLayoutLockNamesListener(this, model));
		numbersLockBox = new JCheckBox("");
		numbersLockBox.addItemListener(new SequenceLayoutLockNumbersListener(this, model));

		// Names are filled in formatter order, so a combo index equals a formatter index; updateUI
		// relies on this when it calls setSelectedIndex.
		SequenceNameFormatter[] formatters = model.getSequenceFormatters();
		String[] formatterNames = new String[formatters.length];
		for (int i = 0; i < formatters.length; i++)
			formatterNames[i] = formatters[i].getFormatterName();
		sequenceFormatterBox = new JComboBox(formatterNames);
		sequenceFormatterBox.addItemListener(new SequenceLayoutFormatterListener(this, model));

		showDotsBox = new JCheckBox("");
		showDotsBox.addItemListener(new SequenceLayoutShowDotsListener(this, model));
		showMarksBox = new JCheckBox("");
		showMarksBox.addItemListener(new SequenceLayoutShowMarksListener(this, model));

		// setPanel adds the components, so it must come after they are all built. updating is
		// cleared first, otherwise updateUI would return without filling anything.
		setPanel();
		updating = false;
		updateUI(model);
	}

	/**
	 * Puts the components the panel shows in {@link #panel}.
	 */
	protected void setPanel() {
		// Components left out here still exist and are still filled by updateUI; they are just not
		// shown.
		SequenceLayoutModel model = (SequenceLayoutModel) getModel();
		panel = new ParameterPanel();
		panel.addPair(spacingModeBox);
		panel.addPair(noWrapButton);
		panel.addPair(autoWrapButton);
		panel.addPair(wrapButton);
		panel.addPair(wrapLengthPair);
		if (model.isNucleotide())
			panel.addPair(isDoubleStrandedBox);
		panel.addPair(isTickedBox);
		panel.addPair(tickPair);
		if (model.isNucleotide())
			panel.addPair(ticksOnPositiveStrandBox);
		panel.addPair(namesHideBox);
		panel.addPair(namesLockBox);
		panel.addPair(numbersLockBox);
		// With one formatter there is nothing to choose: for a length of 1, the test 1 < 1 fails
		// and the box is left out.
		if (1 < model.getSequenceFormatters().length)
			panel.addPair(sequenceFormatterBox);
		if (allowDots)
			panel.addPair(showDotsBox);
		if (model.isAlignment())
			panel.addPair(showMarksBox);
	}

	/**
	 * Gives the model the number typed in the tick start field.
	 */
	void setTickStart() {
		// Unlike the wrap length, zero and negative starts are passed on.
		Integer value = parse(tickStartField);
		if (value != null)
			((SequenceLayoutModel) getModel()).setTickStart(value.intValue());
	}

	/**
	 * Gives the model the number typed in the wrap length field.
	 */
	void setWrapLength() {
		Integer value = parse(wrapLengthField);
		// Only positive lengths reach the model. "0" or "-5" parse but are dropped, while "abc"
		// gives null.
		if (value != null && 0 < value.intValue())
			((SequenceLayoutModel) getModel()).setWrapLength(value.intValue());
	}

	private Integer parse(JTextField field) {
		// Returning null here keeps text written by updateUI from being sent back to the model.
		if (updating)
			return null;
		try {
			// Surrounding spaces are allowed. Empty text, decimals and numbers outside int range
			// such as "3000000000" throw, and all become null.
			return Integer.valueOf(field.getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void updateUI(SidePanelModel sidePanelModel) {
		// Called by the super constructor before the components exist
		if (panel == null || updating)
			return;
		SequenceLayoutModel model = (SequenceLayoutModel) sidePanelModel;
		// The finally block clears the flag even if a model getter throws, so the fields keep
		// responding.
		updating = true;
		try {
			spacingModeBox.setSelectedItem(model.getSpacingMode());
			int wrapMode = model.getWrapMode();
			noWrapButton.setSelected(wrapMode == SequenceLayoutModel.NO_WRAP);
			wrapButton.setSelected(wrapMode == SequenceLayoutModel.FIXED_WRAP);
			autoWrapButton.setSelected(wrapMode == SequenceLayoutModel.AUTO_WRAP);
			// The text is only rewritten when its trimmed value differs, so a field that already
			// shows the model's number, for example " 60 " for 60, keeps its text and caret.
			if (!wrapLengthField.getText().trim().equals(String.valueOf(model.getWrapLength())))
				wrapLengthField.setText(String.valueOf(model.getWrapLength()));
			// The wrap length field can only be edited in fixed wrap mode.
			wrapLengthField.setEnabled(wrapMode == SequenceLayoutModel.FIXED_WRAP);
			isDoubleStrandedBox.setSelected(model.isDoubleStranded());
			isTickedBox.setSelected(model.isTicked());
			if (!tickStartField.getText().trim().equals(String.valueOf(model.getTickStart())))
				tickStartField.setText(String.valueOf(model.getTickStart()));
			tickStartField.setEnabled(model.isTicked());
			ticksOnPositiveStrandBox.setSelected(model.isTicksOnPositiveStrand());
			// Enabled only when ticks are shown and the sequence is drawn double stranded.
			ticksOnPositiveStrandBox.setEnabled(model.isTicked() && model.isDoubleStranded());
			namesHideBox.setSelected(model.isNamesHidden());
			namesLockBox.setSelected(model.isNamesLocked());
			numbersLockBox.setSelected(model.isNumbersLocked());
			sequenceFormatterBox.setSelectedIndex(model.getSelectedFormatterIndex());
			showDotsBox.setSelected(model.showAlignmentDots());
			showMarksBox.setSelected(model.showMark());
		} finally {
			updating = false;
		}
	}

	/**
	 * Restarts a timer at each change of a text field, so the value is used once typing pauses.
	 */
	private final class RestartTimer implements DocumentListener {
		private final Timer timer;

		RestartTimer(Timer timer) {
			this.timer = timer;
		}

		/**
		 * Text set by updateUI arrives while updating is true, so it does not start a delayed
		 * read.
		 */
		private void changed() {
			if (!updating)
				timer.restart();
		}

		public void insertUpdate(DocumentEvent e) {
			changed();
		}

		public void removeUpdate(DocumentEvent e) {
			changed();
		}

		public void changedUpdate(DocumentEvent e) {
			changed();
		}
	}
}
