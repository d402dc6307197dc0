package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Shows the translation of nucleotide sequences in one or more reading frames. The user
 * chooses a single frame (+1, +2, +3, -1, -2, -3) or a group of frames.
 */
public abstract class AbstractTranslateInfoProvider extends AbstractInfoProvider implements GraphInfoProvider {

	/** The value of {@link #getFrame()} when a group of frames is chosen. */
	protected static final int MULTIPLE_FRAMES = -2;

	private static final String NAME = "";
	private static final String KEY_FRAME_CHOICE = "frameChoice";

	/** The frames, in the order of their indices. */
	private static final String[] FRAME_NAMES = { "+1", "+2", "+3", "-1", "-2", "-3" };
	/**
	 * FRAME_VALUES and STRAND_VALUES run parallel to FRAME_NAMES. For example, index 4 is "-2":
	 * frame 2, negative strand.
	 */
	private static final int[] FRAME_VALUES = { 1, 2, 3, 1, 2, 3 };
	private static final boolean[] STRAND_VALUES = { true, true, true, false, false, false };

	/** The choices of the user: each single frame, then the groups of frames. */
	private static final String[] CHOICE_NAMES = { "+1", "+2", "+3", "-1", "-2", "-3", "", "", "" };
	/** The frames (indices from, to exclusive) of each choice. */
	private static final DoubleInt[] CHOICE_FRAMES = { new DoubleInt(0, 1), new DoubleInt(1, 2), new DoubleInt(2, 3),
			new DoubleInt(3, 4), new DoubleInt(4, 5), new DoubleInt(5, 6),
			new DoubleInt(0, 3), new DoubleInt(3, 6), new DoubleInt(0, 6) };
	/**
	 * Index 0 is the "+1" choice.
	 */
	private static final int FACTORY_CHOICE = 0;

	/** The layout of the editor that the provider works for; set by createClone. */
	protected SequenceLayoutModel sequenceLayoutModel;

	private final JComboBox frameBox;
	private final ParameterPanel graphPanel;

	public AbstractTranslateInfoProvider(WorkbenchManager manager) {
		super(manager);
		graphPanel = new ParameterPanel();
		frameBox = new JComboBox(CHOICE_NAMES);
		frameBox.setSelectedIndex(FACTORY_CHOICE);
		frameBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// setSelectedIndex calls in loadModel and setToFactoryInternal reach this listener
				// too, so they also fire a graph change.
				fireGraphChange();
			}
		});
		graphPanel.addPair(new ParameterPair("", frameBox));
		// The panel of the subclass is made here, so its settings exist before they are read
		extendsGraphPanel(graphPanel);
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * @return the name of the translation rows on the canvas
	 */
	public String getCanvasName() {
		return getName();
	}

	/**
	 * Lets a subclass add its own settings to the panel of the translation.
	 */
	protected void extendsGraphPanel(ParameterPanel graphPanel) {
	}

	/**
	 * The index is used in both CHOICE_NAMES and CHOICE_FRAMES, so the two arrays must keep the
	 * same length and order.
	 */
	private int getChoice() {
		return frameBox.getSelectedIndex();
	}

	/**
	 * @return the range of indices (from, to exclusive) of the frames shown
	 */
	public DoubleInt getFrames() {
		DoubleInt frames = CHOICE_FRAMES[getChoice()];
		// Returns a new DoubleInt, so a caller that changes it cannot alter the shared
		// CHOICE_FRAMES entry.
		return new DoubleInt(frames.n1, frames.n2);
	}

	/**
	 * @return the frame shown (1, 2 or 3), or {@link #MULTIPLE_FRAMES} when several are shown
	 */
	public int getFrame() {
		DoubleInt frames = CHOICE_FRAMES[getChoice()];
		// A range one frame wide is a single frame. Choice 4 gives (4,5) and FRAME_VALUES[4] = 2.
		// Choice 7 gives (3,6), which is MULTIPLE_FRAMES.
		return frames.n2 - frames.n1 == 1 ? FRAME_VALUES[frames.n1] : MULTIPLE_FRAMES;
	}

	/**
	 * @return true if the single frame shown is on the positive strand
	 */
	public boolean isPositiveStrand() {
		// For a group this reads the group's first frame. Choice 7 (3,6) gives STRAND_VALUES[3] =
		// false, and choice 8 (0,6) gives true.
		return STRAND_VALUES[CHOICE_FRAMES[getChoice()].n1];
	}

	/** @return the frame (1, 2 or 3) of each frame index */
	public int[] getFrameValues() {
		// These return copies, so callers cannot change the shared tables.
		return FRAME_VALUES.clone();
	}

	/** @return whether each frame index is on the positive strand */
	public boolean[] getStrandValues() {
		return STRAND_VALUES.clone();
	}

	/** @return the name of each frame index */
	public String[] getFrameNames() {
		return FRAME_NAMES.clone();
	}

	@Override
	public Component getGraphComponent() {
		return graphPanel;
	}

	@Override
	public void showGraphChanged(boolean visible) {
	}

	@Override
	public void loadModel(State state) {
		super.loadModel(state);
		Integer choice = (Integer) state.get(KEY_FRAME_CHOICE, Integer.class);
		// A missing choice, or one outside 0..8, keeps the current selection.
		if (choice != null && 0 <= choice.intValue() && choice.intValue() < CHOICE_NAMES.length) {
			frameBox.setSelectedIndex(choice.intValue());
		}
	}

	@Override
	public State saveModel() {
		State state = super.saveModel();
		// The index is what gets saved, so reordering CHOICE_NAMES changes the meaning of states
		// saved earlier.
		state.put(KEY_FRAME_CHOICE, getChoice());
		return state;
	}

	@Override
	protected void setToFactoryInternal() {
		frameBox.setSelectedIndex(FACTORY_CHOICE);
	}
}
