/*
 * Builds the preview of how an insert's ends meet the cut sites of a sequence, for one step of a
 * wizard. computeTables reads the start and end intervals from the enclosing
 * ClusterFeatureWizardModel. It cuts the flanking residues on each side out of the sequence and
 * fills four row tables, which the view reads back through the getters. The strand label arrays
 * must be set before computeTables, because it indexes them directly. The other fields hold plain
 * state for the view and the wizard: selection, features, offsets, lengths, and the next step that
 * next() returns.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.CircularSequenceHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloningInsertStepModel extends ClcWizardStepModel implements FactoryRestorable {

	private String[][] enzymeSiteRows = null;
	private String[][] enzymePreviewRows = null;
	private ClcWizardStepView view = null;
	private List<Sequence> sequences = null;
	private ClcWizardStepModel nextStep = null;
	private boolean commitable = false;
	private Sequence sequence;
	private String[] firstStrandLabels = null;
	private String[] secondStrandLabels = null;
	private String[] secondStrandAltLabels = null;
	private String[] firstStrandAltLabels = null;
	private String[][] enzymeSiteDisplayRows;
	private String[][] enzymePreviewDisplayRows;
	private int insertStart;
	private int insertEnd;
	private Sequence insertSequence;
	private int firstOffset;
	private int secondOffset;
	private int firstLength;
	private int secondLength;
	private String cutterName;

	private List<Feature> topFeatures = null;
	private List<Feature> bottomFeatures = null;

	private int topOffset = 0;
	private int bottomOffset = 0;
	private int leftPadding;
	private int rightPadding;
	/**
	 * A value of -1 in selectionStart and selectionEnd means nothing is selected; reset puts both
	 * back to -1.
	 */
	private int selectionStart = -1;
	private int selectionEnd = -1;
	/**
	 * The static block fills labels when the class initialises, which is before any instance
	 * exists, so this lookup is always valid here.
	 */
	private String stepTitle = labels[1];
	private List<Feature> otherFeatures;
	private List<Feature> hitFeatures;

	/**
	 * Circular sequences are wrapped in CircularSequenceHelper, so every later getSubsequence call
	 * in computeTables goes through that wrapper; linear sequences are used as given. The feature
	 * lists start empty rather than null.
	 */
	public CloningInsertStepModel(Sequence sequence2) {
		hitFeatures=null;
		if(sequence2.isLinear()) {
			this.sequence = sequence2;
		}
		else {
			this.sequence = new CircularSequenceHelper(sequence2);
		}

		topFeatures = new ArrayList<Feature>();
		bottomFeatures = new ArrayList<Feature>();

	}

	/**
	 * The tables are rebuilt from the wizard model's intervals each time this is called, and
	 * insertStart, insertEnd and both paddings are overwritten on every call.
	 */
	public void computeTables() {
		String upperLeft = "" ;
		String lowerLeft ="";
		String upperRight="";
		String lowerRight="";

		String upperLeftTrimmed="";
		String lowerLeftTrimmed="";
		String upperRightTrimmed="";
		String lowerRightTrimmed="";

		String upperLeftPadding="";
		String upperRightPadding="";
		String lowerLeftPadding="";
		String lowerRightPadding="";

		try {
			Interval endInterval = ((ClusterFeatureWizardModel)getModel()).getEndInterval();
			Interval startInterval = ((ClusterFeatureWizardModel)getModel()).getStartInterval();
			// A missing end interval falls back to position 0, and a missing start interval falls
			// back to the sequence length, so the preview then reaches to that end of the
			// sequence.
			if (endInterval == null) {
				endInterval = new SimpleInterval(0, 0);
			}
			if (startInterval == null) {
				startInterval = new SimpleInterval(sequence.getLength(), sequence.getLength());
			}

			// Each side normally shows three extra residues beyond its interval, so leftPos and
			// rightPos are where those flanks would start and end.
			int leftPos = endInterval.getFirstPos().getMin() - 3;
			int rightPos = startInterval.getLastPos().getMax() + 3;

			leftPadding = 3;
			rightPadding = 3;

			// The left flank is shortened when it would run before position 0. For example, if the
			// end interval starts at 1, leftPos is -2, leftPadding becomes 1, and insertStart
			// becomes 0.
			if (leftPos < 0) {
				leftPadding = 3 - new Double(Math.abs(leftPos)).intValue();
			}
			// The right flank is shortened in the same way past the sequence end. For example,
			// with length 100 and a start interval ending at 99, rightPos is 102, rightPadding
			// becomes 3 - (102 - 100) = 1, and insertEnd becomes 100.
			if (rightPos > sequence.getLength()) {
				rightPadding = 3 - (new Double(Math.abs(rightPos)).intValue() - sequence.getLength());
			}
			Interval leftOverhangInterval = new SimpleInterval(endInterval.getFirstPos().getMin() - leftPadding, endInterval.getLastPos().getMax(), endInterval.getStrand());
			Interval rightOverhangInterval = new SimpleInterval(startInterval.getFirstPos().getMin(), startInterval.getLastPos().getMax() + rightPadding, startInterval.getStrand());
			insertStart = endInterval.getFirstPos().getMin() - leftPadding;
			insertEnd = startInterval.getLastPos().getMax() + rightPadding;
			// On the plus strand, the upper row is the stored residues and the lower row is their
			// complement.
			if (!leftOverhangInterval.getStrand().equals(Region.STRAND_MINUS)) {
				upperLeft = sequence.getSubsequence(new Region(leftOverhangInterval)).getString();
				lowerLeft = SequenceTools.getComplement(sequence.getSubsequence(new Region(leftOverhangInterval))).getString();

				upperLeftTrimmed=upperLeft;
				// Dropping the last getMaxLength() characters removes the overhang from the lower
				// row only, so the upper row keeps the single-stranded end. The filler built from
				// the full length sits in the lower row of the preview.
				lowerLeftTrimmed=lowerLeft.substring(0, lowerLeft.length() - endInterval.getMaxLength());
				lowerLeftPadding=StringTools.fillUp(" ", lowerLeft.length());

			} else {
				// On the minus strand, the rows swap roles: the upper row is the reverse
				// complement and the lower row is the reverse, and the overhang is then trimmed
				// from the upper row.
				upperLeft = SequenceTools.getReverseComplement(sequence.getSubsequence(new Region(leftOverhangInterval))).getString();
				lowerLeft = SequenceTools.getReverse(sequence.getSubsequence(new Region(leftOverhangInterval))).getString();
				lowerLeftTrimmed=lowerLeft;
				upperLeftTrimmed=upperLeft.substring(0, upperLeft.length() - endInterval.getMaxLength());

				upperLeftPadding=StringTools.fillUp(" ", upperLeft.length());
			}
			if (!rightOverhangInterval.getStrand().equals(Region.STRAND_MINUS)) {
				upperRight = sequence.getSubsequence(new Region(rightOverhangInterval)).getString();
				lowerRight = SequenceTools.getComplement(sequence.getSubsequence(new Region(rightOverhangInterval))).getString();

				upperRightTrimmed=upperRight;
				// On the right side, the overhang is at the start of the string, so trimming keeps
				// everything from index getMaxLength() on, rather than cutting the tail as on the
				// left.
				lowerRightTrimmed=lowerRight.substring(startInterval.getMaxLength(), lowerRight.length());
				lowerRightPadding=StringTools.fillUp(" ", upperRight.length());
			} else {
				upperRight = SequenceTools.getReverseComplement(sequence.getSubsequence(new Region(rightOverhangInterval))).getString();
				lowerRight = SequenceTools.getReverse(sequence.getSubsequence(new Region(rightOverhangInterval))).getString();
				lowerRightTrimmed=lowerRight;
				upperRightTrimmed=upperRight.substring(startInterval.getMaxLength(), upperRight.length());
				upperRightPadding=StringTools.fillUp(" ", lowerRight.length());
			}
		}
		catch (PersistenceException e) {
			e.printStackTrace();
		}

		// The site table has two rows of three cells: the full left flank, a first-strand label,
		// and the full right flank. Each flank is wrapped in labels[2] at its outer edge.
		enzymeSiteRows = new String[][] { { labels[2] + upperLeft, firstStrandLabels[0], upperRight + labels[2] },
				{ labels[2] + lowerLeft, firstStrandLabels[1], lowerRight + labels[2] } };
		// The preview table has seven cells per row: the trimmed flank, filler, three
		// second-strand labels (indices 0-2 for the top row, 3-5 for the bottom row), filler again
		// and the trimmed right flank.
		enzymePreviewRows = new String[][] {
				{ labels[2] + upperLeftTrimmed, upperLeftPadding, secondStrandLabels[0], secondStrandLabels[1], secondStrandLabels[2], upperRightPadding, upperRightTrimmed + labels[2] },
				{ labels[2] + lowerLeftTrimmed, lowerLeftPadding, secondStrandLabels[3], secondStrandLabels[4], secondStrandLabels[5], lowerRightPadding, lowerRightTrimmed + labels[2] } };

		// The two display tables repeat the layout of the tables above but take their middle cells
		// from the alternative label arrays.
		enzymeSiteDisplayRows = new String[][] { { labels[2] + upperLeft, firstStrandAltLabels[0], upperRight + labels[2] },
				{ labels[2] + lowerLeft, firstStrandAltLabels[1], lowerRight + labels[2] } };

		enzymePreviewDisplayRows = new String[][] {
				{ labels[2] + upperLeftTrimmed, upperLeftPadding, secondStrandAltLabels[0], secondStrandAltLabels[1], secondStrandAltLabels[2], upperRightPadding, upperRightTrimmed + labels[2] },
				{ labels[2] + lowerLeftTrimmed, lowerLeftPadding, secondStrandAltLabels[3], secondStrandAltLabels[4], secondStrandAltLabels[5], lowerRightPadding, lowerRightTrimmed + labels[2] } };

	}

	public final void setView(ClcWizardStepView view2) {
		this.view = view2;
	}

	@Override
	public ClcWizardStepView getView() {
		return view;
	}

	public String getDescription() {
		return labels[3];
	}

	@Override
	public String getUniqueStepID() {
		return labels[0];
	}

	public void setCommitable(boolean commit) {
		this.commitable = commit;
	}

	@Override
	public boolean isCommitable() {
		return commitable;
	}

	/**
	 * This step persists nothing: saveModel returns null and loadModel ignores its map.
	 */
	public HashMap saveModel() {
		return null;
	}

	public void loadModel(HashMap hashmap) {}

	/**
	 * This requires the view set through setView to be a CloningInsert2WizardStepView; any other
	 * view type fails the cast.
	 */
	@Override
	public void restoreToFactory() {
		((CloningInsert2WizardStepView)getView()).restoreDefault();	
	}

	public void setCutterName(String cutterName) {
		this.cutterName =cutterName;
	}
	public String getCutterName() {
		return cutterName;
	}

	@Override
	public ClcWizardStepModel next() {
		return nextStep;
	}

	public final void setNextStep(ClcWizardStepModel next)
	{
		nextStep = next;
	}

	public List<Sequence> getSequences() {
		return sequences;
	}

	public void setSequences(List<Sequence> list) {
		sequences=list;
	}

	public Sequence getSequence() {
		return sequence;
	}


	/**
	 * These four label arrays must be set before computeTables. The first-strand arrays need at
	 * least two entries and the second-strand arrays at least six.
	 */
	public void setFirstStrandLabels(String[] labels) {
		this.firstStrandLabels = labels;
	}

	public void setSecondStrandLabels(String[] secondStrandLabels) {
		this.secondStrandLabels = secondStrandLabels;
	}

	public void setFirstStrandAltLabels(String[] labels) {
		this.firstStrandAltLabels = labels;
	}

	public void setSecondStrandAltLabels(String[] secondStrandLabels) {
		this.secondStrandAltLabels = secondStrandLabels;
	}

	public String[][] getEnzymeSiteRows() {
		return enzymeSiteRows;
	}

	public String[][] getEnzymePreviewRows() {
		return enzymePreviewRows;
	}

	public String[][] getEnzymeSiteDisplayRows() {
		return enzymeSiteDisplayRows;
	}

	public String[][] getEnzymePreviewDisplayRows() {
		return enzymePreviewDisplayRows;

	}

	public void setInsertSequence(Sequence sequence2) {
		this.insertSequence = sequence2;

	}

	public Sequence getInsertSequence() {
		return insertSequence;

	}

	public int getInsertStart() {
		return insertStart;
	}

	public int getInsertEnd() {
		return insertEnd;
	}

	public void setInsertStart(int insertStart) {
		this.insertStart=insertStart;

	}

	public void setInsertEnd(int insertEnd) {
		this.insertEnd=insertEnd;

	}

	/**
	 * Forgets what was chosen in this step, as when another insert sequence was chosen before it.
	 */
	public void reset() {
		// insertStart, insertEnd, the offsets, the lengths, the cutter name and the computed
		// tables are left as they were. The top and bottom feature lists get fresh empty lists,
		// while hitFeatures and otherFeatures become null.
		insertSequence = null;
		selectionStart = -1;
		selectionEnd = -1;
		topFeatures = new ArrayList<Feature>();
		bottomFeatures = new ArrayList<Feature>();
		topOffset = 0;
		bottomOffset = 0;
		hitFeatures = null;
		otherFeatures = null;
		commitable = false;
	}

	/**
	 * This has the same view-type requirement as restoreToFactory.
	 */
	public void refreshView() {
		((CloningInsert2WizardStepView)getView()).refresh();
	}

	public int getFirstOffset() {

		return firstOffset;
	}

	public int getSecondOffset() {
		return secondOffset;
	}
	public void setFirstOffset(int firstOffset) {
		this.firstOffset=firstOffset;
	}

	public void setSecondOffset(int secondOffset) {
		this.secondOffset=secondOffset;
	}


	public void setFirstLength(int firstLength) {
		this.firstLength=firstLength;
	}

	public void setSecondLength(int secondLength) {
		this.secondLength=secondLength;
	}

	public int getFirstLength() {
		return firstLength;
	}

	public int getSecondLength() {
		return secondLength;
	}

	public List<Feature> getTopFeatures() {
		return topFeatures;
	}

	public List<Feature> getBottomFeatures() {
		return bottomFeatures;
	}

	public void setTopFeatures(List<Feature> features) {
		this.topFeatures=features;
	}

	public void setBottomFeatures(List<Feature> features) {
		this.bottomFeatures=features;

	}

	public int getTopOffset() {
		return topOffset;
	}

	public int getBottomOffset() {
		return bottomOffset;
	}

	public void setTopOffset(int offset) {
		this.topOffset=offset;

	}

	public void setBottomOffset(int offset) {
		this.bottomOffset=offset;
	}

	public void setSelectionStart(int start)
	{
		this.selectionStart=start;

	}

	public void setSelectionEnd(int end)
	{
		this.selectionEnd=end;
	}

	public int getSelectionStart()
	{
		return selectionStart;
	}

	public int getSelectionEnd()
	{
		return selectionEnd;
	}

	public String getStepTitle() {
		return stepTitle;
	}

	public void setStepTitle(String title) {
		this.stepTitle=title;
	}

	public List<Feature> getHitFeatures() {
		return hitFeatures;
	}

	public void setHitFeatures(List<Feature> hitFeatures) {
		this.hitFeatures=hitFeatures;
	}

	public void setOtherFeatures(List<Feature> hitFeatures) {
		this.otherFeatures=hitFeatures;
	}

	public List<Feature> getOtherFeatures() {
		return otherFeatures;
	}

	private static final String[] labels;
	// The label strings are stored XOR-masked and decoded once here.
	static {
		String[] s = { "", "", "", "" };
		for (int i = 0; i < s.length; i++)
		{
			char ac[] = s[i].toCharArray();
			for (int i1 = 0; i1 < ac.length; i1++)
			{
				// The mask repeats every five characters, taking one of five fixed values by
				// position within that cycle.
				int j1 = (i1 % 5 == 0) ? 62 : ((i1 % 5 == 1) ? 93 : ((i1 % 5 == 2) ? 108 : ((i1 % 5 == 3) ? 60 : 117)));
				ac[i1] = (char)(ac[i1] ^ j1);
			}
			// Interning gives each decoded label one shared instance.
			s[i] = (new String(ac)).intern();
		}
		labels = s;
	}
}
