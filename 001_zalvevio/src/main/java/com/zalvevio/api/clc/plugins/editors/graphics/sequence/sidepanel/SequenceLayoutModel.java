package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatter;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatterTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The settings of the sequence layout side panel: spacing, wrapping, strands, the numbers
 * (ticks) above the sequence, and how the names of the sequences are shown.
 */
public class SequenceLayoutModel extends SidePanelModel {

	/** The sequence is not wrapped. */
	public static final int NO_WRAP = 0;
	/** The sequence is wrapped every {@link #getWrapLength()} residues. */
	public static final int FIXED_WRAP = 1;
	/** The sequence is wrapped to the width of the view. */
	public static final int AUTO_WRAP = 2;

	/**
	 * The lines drawn from a selection across the view.
	 */
	public enum SelectionLines {
		/** No lines. */
		NONE
	}

	/**
	 * Mode values NO_WRAP to AUTO_WRAP must stay contiguous, because loadModel accepts only the
	 * range between them.
	 */
	public static boolean flag;
	public static boolean mapColorsOnly;

	private static final String TITLE = "";
	private static final String ID = "sequence_layout";
	/**
	 * These keys name the values in the saved State. Renaming one makes older saved settings miss
	 * it, so that field keeps its current value.
	 */
	private static final String KEY_SPACING = "spacing";
	private static final String KEY_WRAP_MODE = "wrapMode";
	private static final String KEY_WRAP_LENGTH = "wrapLength";
	private static final String KEY_DOUBLE_STRANDED = "doubleStranded";
	private static final String KEY_TICKED = "ticked";
	private static final String KEY_TICK_START = "tickStart";
	private static final String KEY_TICKS_POSITIVE = "ticksOnPositiveStrand";
	private static final String KEY_HIDE_NAMES = "hideNames";
	private static final String KEY_LOCK_NAMES = "lockNames";
	private static final String KEY_LOCK_NUMBERS = "lockNumbers";
	private static final String KEY_FORMATTER = "sequenceFormatter";
	private static final String KEY_DOTS = "showAlignmentDots";
	private static final String KEY_MARK = "showMark";

	/**
	 * Residues per line with FIXED_WRAP, used until a positive length is set or loaded.
	 */
	private static final int DEFAULT_WRAP_LENGTH = 60;

	/**
	 * Not copied. selectedFormatter indexes this array, and getSelectedFormatter needs at least
	 * one entry.
	 */
	private final SequenceNameFormatter[] formatters;
	private final boolean nucleotide;
	private final boolean alignment;

	private SpacingMode spacingMode;
	private int wrapMode;
	private int wrapLength;
	private boolean doubleStranded;
	private boolean ticked;
	private int tickStart;
	private boolean ticksOnPositiveStrand;
	private boolean namesHidden;
	private boolean namesLocked;
	private boolean numbersLocked;
	/** The index of the formatter of the names in {@link #getSequenceFormatters()}. */
	protected int selectedFormatter;
	private boolean showAlignmentDots;
	private boolean showMark;
	private SelectionLines selectionLines = SelectionLines.NONE;
	private boolean sequenceLocker;

	/**
	 * @param manager the workbench
	 * @param isNucleotide true if the sequences are nucleotide sequences
	 * @param isAlignment true if the sequences are aligned
	 */
	public SequenceLayoutModel(WorkbenchManager manager, boolean isNucleotide, boolean isAlignment) {
		this(manager, SequenceNameFormatterTools.getDefaultFormatters(), isNucleotide, isAlignment);
	}

	/**
	 * @param manager the workbench
	 * @param formatters the formats the names of the sequences can be shown in
	 * @param isNucleotide true if the sequences are nucleotide sequences
	 * @param isAlignment true if the sequences are aligned
	 */
	public SequenceLayoutModel(WorkbenchManager manager, SequenceNameFormatter[] formatters, boolean isNucleotide, boolean isAlignment) {
		super(TITLE);
		this.formatters = formatters;
		this.nucleotide = isNucleotide;
		this.alignment = isAlignment;
		// Sets the defaults without fireModelChanged, since nothing listens yet. setToFactory
		// fires afterwards.
		setFactoryValues();
	}

	@Override
	public String getId() {
		return ID;
	}

	private void setFactoryValues() {
		spacingMode = SpacingMode.TEN;
		wrapMode = AUTO_WRAP;
		wrapLength = DEFAULT_WRAP_LENGTH;
		doubleStranded = false;
		ticked = true;
		tickStart = 0;
		ticksOnPositiveStrand = true;
		namesHidden = false;
		namesLocked = true;
		numbersLocked = true;
		selectedFormatter = 0;
		showAlignmentDots = false;
		showMark = false;
	}

	/**
	 * Resets the settings to the factory values.
	 */
	public void setToFactory() {
		setFactoryValues();
		fireModelChanged();
	}

	@Override
	protected void loadModel(State state) {
		// Each value is taken only if present and valid. Otherwise the field keeps its current
		// value, so a partial or older State still loads. Spacing is saved as intValue() but read
		// back as an index into SpacingMode.VALUES, so the round trip holds only while the two
		// agree.
		Integer i = (Integer) state.get(KEY_SPACING, Integer.class);
		if (i != null && 0 <= i.intValue() && i.intValue() < SpacingMode.VALUES.size())
			spacingMode = SpacingMode.VALUES.get(i.intValue());
		i = (Integer) state.get(KEY_WRAP_MODE, Integer.class);
		if (i != null && NO_WRAP <= i.intValue() && i.intValue() <= AUTO_WRAP)
			wrapMode = i.intValue();
		i = (Integer) state.get(KEY_WRAP_LENGTH, Integer.class);
		// Zero or negative lengths are skipped, the same rule as setWrapLength.
		if (i != null && 0 < i.intValue())
			wrapLength = i.intValue();
		Boolean b = (Boolean) state.get(KEY_DOUBLE_STRANDED, Boolean.class);
		if (b != null)
			doubleStranded = b.booleanValue();
		b = (Boolean) state.get(KEY_TICKED, Boolean.class);
		if (b != null)
			ticked = b.booleanValue();
		i = (Integer) state.get(KEY_TICK_START, Integer.class);
		// Any integer is accepted, including negative starts.
		if (i != null)
			tickStart = i.intValue();
		b = (Boolean) state.get(KEY_TICKS_POSITIVE, Boolean.class);
		if (b != null)
			ticksOnPositiveStrand = b.booleanValue();
		b = (Boolean) state.get(KEY_HIDE_NAMES, Boolean.class);
		if (b != null)
			namesHidden = b.booleanValue();
		b = (Boolean) state.get(KEY_LOCK_NAMES, Boolean.class);
		if (b != null)
			namesLocked = b.booleanValue();
		b = (Boolean) state.get(KEY_LOCK_NUMBERS, Boolean.class);
		if (b != null)
			numbersLocked = b.booleanValue();
		i = (Integer) state.get(KEY_FORMATTER, Integer.class);
		// Checked against this model's formatters, so an index saved with a longer list falls back
		// to the current selection.
		if (i != null && 0 <= i.intValue() && i.intValue() < formatters.length)
			selectedFormatter = i.intValue();
		b = (Boolean) state.get(KEY_DOTS, Boolean.class);
		if (b != null)
			showAlignmentDots = b.booleanValue();
		b = (Boolean) state.get(KEY_MARK, Boolean.class);
		if (b != null)
			showMark = b.booleanValue();
		// Fires once after all values are read, even if none changed.
		fireModelChanged();
	}

	@Override
	protected State saveModel() {
		State state = new State();
		// Every key is written, so a later loadModel finds all of them.
		state.put(KEY_SPACING, spacingMode.intValue());
		state.put(KEY_WRAP_MODE, wrapMode);
		state.put(KEY_WRAP_LENGTH, wrapLength);
		state.put(KEY_DOUBLE_STRANDED, doubleStranded);
		state.put(KEY_TICKED, ticked);
		state.put(KEY_TICK_START, tickStart);
		state.put(KEY_TICKS_POSITIVE, ticksOnPositiveStrand);
		state.put(KEY_HIDE_NAMES, namesHidden);
		state.put(KEY_LOCK_NAMES, namesLocked);
		state.put(KEY_LOCK_NUMBERS, numbersLocked);
		state.put(KEY_FORMATTER, selectedFormatter);
		state.put(KEY_DOTS, showAlignmentDots);
		state.put(KEY_MARK, showMark);
		return state;
	}

	/** @return true if the sequences are nucleotide sequences */
	public boolean isNucleotide() {
		return nucleotide;
	}

	/** @return true if the sequences are aligned */
	public boolean isAlignment() {
		return alignment;
	}

	public SpacingMode getSpacingMode() {
		return spacingMode;
	}

	public void setSpacingMode(SpacingMode spacingMode) {
		// Like every setter here, this fires only when the value actually changes. That ends the
		// loop when the view writes the model's values into its components and their listeners
		// call the setters back.
		if (this.spacingMode != spacingMode) {
			this.spacingMode = spacingMode;
			fireModelChanged();
		}
	}

	/** @return {@link #NO_WRAP}, {@link #FIXED_WRAP} or {@link #AUTO_WRAP} */
	public int getWrapMode() {
		return wrapMode;
	}

	public void setWrapMode(int wrapMode) {
		if (this.wrapMode != wrapMode) {
			this.wrapMode = wrapMode;
			fireModelChanged();
		}
	}

	/** @return the number of residues per line with {@link #FIXED_WRAP} */
	public int getWrapLength() {
		return wrapLength;
	}

	public void setWrapLength(int wrapLength) {
		// A length of 0 or less is ignored without notice, and the view keeps showing the model's
		// old length on its next update.
		if (this.wrapLength != wrapLength && 0 < wrapLength) {
			this.wrapLength = wrapLength;
			fireModelChanged();
		}
	}

	/** @return true if both strands of nucleotide sequences are shown */
	public boolean isDoubleStranded() {
		return doubleStranded;
	}

	public void setDoubleStranded(boolean doubleStranded) {
		if (this.doubleStranded != doubleStranded) {
			this.doubleStranded = doubleStranded;
			fireModelChanged();
		}
	}

	/** @return true if the positions are numbered (ticks) */
	public boolean isTicked() {
		return ticked;
	}

	public void setTicked(boolean ticked) {
		if (this.ticked != ticked) {
			this.ticked = ticked;
			fireModelChanged();
		}
	}

	/** @return the position (counted from 0) that the numbers call 1 */
	public int getTickStart() {
		return tickStart;
	}

	public void setTickStart(int tickStart) {
		if (this.tickStart != tickStart) {
			this.tickStart = tickStart;
			fireModelChanged();
		}
	}

	/** @return true if the numbers are drawn above the positive strand */
	public boolean isTicksOnPositiveStrand() {
		return ticksOnPositiveStrand;
	}

	public void setTicksOnPositiveStrand(boolean ticksOnPositiveStrand) {
		if (this.ticksOnPositiveStrand != ticksOnPositiveStrand) {
			this.ticksOnPositiveStrand = ticksOnPositiveStrand;
			fireModelChanged();
		}
	}

	public boolean isNamesHidden() {
		return namesHidden;
	}

	public void setHideNames(boolean hide) {
		if (this.namesHidden != hide) {
			this.namesHidden = hide;
			fireModelChanged();
		}
	}

	/** @return true if the names stay in view when scrolling sideways */
	public boolean isNamesLocked() {
		return namesLocked;
	}

	public void setLockNames(boolean lock) {
		if (this.namesLocked != lock) {
			this.namesLocked = lock;
			fireModelChanged();
		}
	}

	/** @return true if the numbers stay in view when scrolling down */
	public boolean isNumbersLocked() {
		return numbersLocked;
	}

	public void setLockNumbers(boolean lock) {
		if (this.numbersLocked != lock) {
			this.numbersLocked = lock;
			fireModelChanged();
		}
	}

	/** @return the formats the names can be shown in */
	public SequenceNameFormatter[] getSequenceFormatters() {
		return formatters;
	}

	/** @return the format the names are shown in */
	public SequenceNameFormatter getSelectedFormatter() {
		// Throws if the formatter array is empty.
		return formatters[selectedFormatter];
	}

	/** @return the index of the format the names are shown in */
	public int getSelectedFormatterIndex() {
		return selectedFormatter;
	}

	public void setSequenceFormatter(int index) {
		// Out-of-range indices are ignored, including -1 from a combo box with nothing selected.
		if (selectedFormatter != index && 0 <= index && index < formatters.length) {
			selectedFormatter = index;
			fireModelChanged();
		}
	}

	/** @return true if residues that match the consensus are drawn as dots */
	public boolean showAlignmentDots() {
		return showAlignmentDots;
	}

	public void setShowAlignmentDots(boolean show) {
		if (this.showAlignmentDots != show) {
			this.showAlignmentDots = show;
			fireModelChanged();
		}
	}

	/** @return true if the check boxes that mark sequences are shown */
	public boolean showMark() {
		return showMark;
	}

	public void setShowMark(boolean show) {
		if (this.showMark != show) {
			this.showMark = show;
			fireModelChanged();
		}
	}

	public void setSelectionLines(SelectionLines selectionLines) {
		if (this.selectionLines != selectionLines) {
			this.selectionLines = selectionLines;
			fireModelChanged();
		}
	}

	/**
	 * @param lock true to keep the first sequence (the reference) in view when scrolling down
	 */
	public void setSequenceLocker(boolean lock) {
		if (this.sequenceLocker != lock) {
			this.sequenceLocker = lock;
			fireModelChanged();
		}
	}
}
