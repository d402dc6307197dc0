/*
 * Computes a per-position value equal to the share of the most frequent letter among the counts
 * held in a sequence's transient annotation, and passes those raw counts to a letter-stack
 * drawing. The public constructor makes an instance with no combo box. createClone makes the
 * editor-bound instance, which scans the editor's sequences for the annotation, adds a mode combo
 * box to the graph panel, and enables the color and graph panels only if it finds an annotated
 * sequence. Reversed sequences are read from the mirrored column, and getCounts also moves each
 * count onto its complement letter. The combo selection is saved and restored through saveModel
 * and loadModel.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.EditorThresholds;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractSequencePlotInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.annotation.ReverseTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.sequence.LetterStackGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

public class PositionCountInfoProvider extends AbstractSequencePlotInfoProvider implements ItemProvider {

	/**
	 * Holds the decoded entries after the first; strings[0] is the annotation key that every
	 * lookup here uses.
	 */
	private static final String[] strings;

	// Decodes the XOR-encoded string table; the first entry is the provider id
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int keyIndex = pos % 5;
				int key = keyIndex == 2 ? 46 : keyIndex == 3 ? 44 : keyIndex == 1 ? 41 : keyIndex == 0 ? 47 : 98;
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		// Entry 0 becomes providerId and entries 1 to 8 are copied into strings, so strings[k] is
		// decoded entry k+1.
		providerId = decoded[0];
		strings = new String[8];
		System.arraycopy(decoded, 1, strings, 0, 8);
	}

	/** Identifier of this provider */
	public static final String providerId;

	private final String providerName;

	private String[] modeOptions;

	private String[] modeLabels;

	private JComboBox modeCombo;

	/**
	 * Set by the editor constructor when at least one sequence carries the annotation, and it
	 * decides whether the panels are enabled.
	 */
	private boolean hasAnnotatedSequence;

	public PositionCountInfoProvider(WorkbenchManager man,
			ColorGradient[] gradientArray) {
		super(man, gradientArray, null, null);
		providerName = strings[1];
		modeOptions = new String[] { strings[3], strings[4] };
		// Index 0 maps to a null label, so getSelectedMode returns null while the first option is
		// selected.
		modeLabels = new String[] { null, strings[2] };
	}

	private PositionCountInfoProvider(WorkbenchManager man,
			ColorGradient[] gradientArray, SequenceTypeEditor editor) {
		super(man, gradientArray, "", "");
		providerName = strings[1];
		modeOptions = new String[] { strings[3], strings[4] };
		modeLabels = new String[] { null, strings[2] };
		// The flag is 1 only when the editor's object has fewer children than the threshold. For
		// larger objects the scan is skipped and hasAnnotatedSequence stays false, so the panels
		// stay disabled.
		int tooMuch = (editor.getObject().getContainedObjects().size() < EditorThresholds.TOO_MANY_CHILDREN) ? 1
				: 0;
		if (tooMuch != 0) {
			Iterator iter;
			for (iter = SequenceTools.getSequenceIterator(SequenceType.ALL,
					new Object[] { editor.getObject() }); iter.hasNext();) {
				Sequence seq = (Sequence) iter.next();
				// Stops at the first annotated sequence, because one is enough to enable the
				// panels.
				if (seq.hasTransientAnnotation(strings[0])) {
					hasAnnotatedSequence = true;
					break;
				}
			}
		}

		modeCombo = new JComboBox(modeOptions);
		// Index 1 is the default, the same index that setToFactoryInternal restores.
		modeCombo.setSelectedIndex(1);
		modeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any change of selection triggers a graph change so the plot is redrawn.
				fireGraphChange();
			}
		});
		graphPanel.addPair(new ParameterPair(strings[5], modeCombo));
		setPanelsEnabled(hasAnnotatedSequence);
	}

	@Override
	public boolean showGraphByDefault() {
		return false;
	}

	/**
	 * These bounds match getValue, whose max-over-total ratio lies between 0 and 1.
	 */
	@Override
	public float getMaximumLimit(BasicIndexer indexer) {
		return 1f;
	}

	@Override
	public float getMinimumLimit(BasicIndexer indexer) {
		return 0f;
	}

	@Override
	public float getValue(Sequence key, int position) {
		// A sequence without the annotation yields NaN (0f/0f) rather than a number.
		if (key.hasTransientAnnotation(strings[0])) {
			List list1 = (List) key.getTransientAnnotation(strings[0]);
			// The stored columns run in the opposite direction on a reversed sequence, so position
			// p maps to length-p-1. With length 10, position 2 reads column 7.
			if (ReverseTools.isReversed((BasicSequence) key))
				position = key.getLength() - position - 1;
			int[] counts = (int[]) list1.get(position);
			int max = 0;
			int total = 0;
			int r = 0;
			do {
				if (r >= counts.length)
					break;
				int c = counts[r];
				if (c > max)
					max = c;
				total += c;
				r++;
			} while (true);
			// Example: counts {3, 1, 0, 0} give max 3 and total 4, so the value is 0.75.
			return (float) max / total;
		} else
			return 0f / 0f;
	}

	/**
	 * Builds a new array in which each count moves to the index of its letter's complement in the
	 * sequence's alphabet. The input array is not written to.
	 */
	private int[] complementCounts(Sequence seq, int[] counts) {
		int[] complementCounts = new int[counts.length];
		int i = 0;
		do {
			if (i < counts.length)
				complementCounts[seq.getAlphabet().getComplement((byte) i)] = counts[i];
			else
				break;
			i++;
		} while (true);
		return complementCounts;
	}

	public int[] getCounts(Sequence seq, int i) {
		// Returns null when the annotation is missing or i lies outside 0 to length-1.
		if (seq.hasTransientAnnotation(strings[0]) && i >= 0
				&& i < seq.getLength()) {
			List columns = (List) seq.getTransientAnnotation(strings[0]);
			if (ReverseTools.isReversed((BasicSequence) seq))
				i = seq.getLength() - i - 1;
			int[] counts = (int[]) columns.get(i);
			// Counts from a reversed sequence are also complemented, so each count lands on the
			// complementary letter.
			if (ReverseTools.isReversed(seq))
				counts = complementCounts(seq, counts);
			return counts;
		} else
			return null;
	}

	@Override
	public InfoProvider createClone(SequenceTypeEditor editor) {
		return new PositionCountInfoProvider(getManager(), getGradients(), editor);
	}

	@Override
	public String getId() {
		return providerId;
	}

	@Override
	public String getName() {
		return providerName;
	}

	@Override
	public String getGraphLabel() {
		return strings[6];
	}

	@Override
	public void loadModel(State state) {
		super.loadModel(state);
		if (state == null) {
			return;
		}
		Integer integer = (Integer) state.asMap().get(strings[7]);
		if (integer == null) {
			return;
		}
		int intValue = integer.intValue();
		// A stored index outside the combo's range is ignored, and the current selection is kept.
		if (intValue >= 0 && intValue < modeCombo.getItemCount())
			modeCombo.setSelectedIndex(intValue);
	}

	@Override
	public State saveModel() {
		State s = new State();
		// Only the selected mode index is saved, under strings[7], the same key that loadModel
		// reads.
		if (graphPanel != null)
			s.put(strings[7], new Integer(modeCombo.getSelectedIndex()));
		return s;
	}

	@Override
	protected void setToFactoryInternal() {
		super.setToFactoryInternal();
		modeCombo.setSelectedIndex(1);
	}

	/**
	 * Shown only for sequences carrying the position count annotation.
	 */
	@Override
	public boolean showForSequence(Sequence sequence) {
		return sequence.hasTransientAnnotation(strings[0]);
	}

	public String getSelectedMode() {
		return modeLabels[modeCombo.getSelectedIndex()];
	}

	@Override
	protected void setModes() {
	}

	/**
	 * Turns the background and foreground color panels and the graph component on or off together.
	 */
	private void setPanelsEnabled(boolean enable) {
		bgColorPanel.setEnabled(enable);
		fgColorPanel.setEnabled(enable);
		getGraphComponent().setEnabled(enable);
	}

	@Override
	public NumberFormat getUserFormat() {
		return DecimalFormat.getInstance();
	}

	@Override
	protected String getStartString() {
		return "";
	}

	@Override
	protected String getEndString() {
		return "";
	}

	@Override
	public ItemProvider.Item[] createItems(PositionProvider pp,
			PositionProvider yp, AbstractLinearSequenceTypeEditor nativeEditor,
			AbstractSequenceNode node, MultiIndexer index, SequencePart selection) {
		BasicIndexer basicIndexer = new DefaultBasicIndexer(index,
				selection);
		// Creates one LetterStackGraph item only when the selected sequence carries the
		// annotation; otherwise it returns an empty array.
		boolean create = showForSequence(basicIndexer.getSequence());
		if (create)
			return ItemProvider.Item.of(new LetterStackGraph(pp, yp, nativeEditor,
					basicIndexer, this), getCanvasName());
		else
			return new ItemProvider.Item[0];
	}
}
