/*
 * Represents an interaction between two base pairs in an RNA secondary structure, with an energy
 * contribution and four stored pair positions optionally followed by two intervening nucleotide
 * positions. The named getters read a sorted copy of the positions that is built on first use,
 * while getBasePairPositions and getInterveningNucleotidePositions copy the positions in
 * constructor order. The element registers itself in the structure's site array and exposes a
 * Region of its residues. It creates unpaired nucleotide elements for the intervening positions
 * and builds energy text that also includes the text of colocated elements held by its
 * ColocationSupport.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.UnpairedNucleotideProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.CoaxialInteractionRnaStructureElementValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public final class CoaxialInteractionRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement, UnpairedNucleotideProvider, Colocation, Colocatable {
	private static final long serialVersionUID = -3607861516971812412L;

	// Strings are stored XOR-encoded and decoded when the class is loaded
	private static final int[] KEY = {37, 67, 92, 117, 85};
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Each instance gets its own support object and the copy constructor does not copy it, so a
	 * clone starts with no colocated elements.
	 */
	private final transient ColocationSupport colocationSupport = new ColocationSupport(this);

	/**
	 * Built by initSortedPos on first use and never recomputed afterwards. Being transient and not
	 * set by the copy constructor, it is null in clones, so they rebuild it.
	 */
	private transient int[] sortedPos;
	/**
	 * Cached by getRegion on its first call and reused after that.
	 */
	private transient Region region;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String(chars).intern();
	}

	public CoaxialInteractionRnaStructureElement(int energyContribution, int firstPairStart, int firstPairEnd, int secondPairStart, int secondPairEnd) {
		super(energyContribution, new int[] {firstPairStart, firstPairEnd, secondPairStart, secondPairEnd});
	}
	/**
	 * The last two entries are the intervening nucleotides, and hasInterveningNucleotides detects
	 * them only from the array length of six.
	 */
	public CoaxialInteractionRnaStructureElement(int energyContribution, int firstPairStart, int firstPairEnd, int secondPairStart, int secondPairEnd, int firstInterveningNucleotide, int secondInterveningNucleotide) {
		super(energyContribution, new int[] {firstPairStart, firstPairEnd, secondPairStart, secondPairEnd, firstInterveningNucleotide, secondInterveningNucleotide});
	}

	private CoaxialInteractionRnaStructureElement(CoaxialInteractionRnaStructureElement element) {
		super(element);
	}

	@Override
	public Object clone() {
		return new CoaxialInteractionRnaStructureElement(this);
	}

	/**
	 * Returns the stored order, so a pair given as end before start stays reversed here, unlike in
	 * getFirstPairStart and the related getters.
	 */
	public int[] getBasePairPositions() {
		int[] result = new int[4];
		System.arraycopy(getPositions(), 0, result, 0, 4);
		return result;
	}
	/**
	 * Returns null unless exactly six positions were stored. The two values are not sorted.
	 */
	public int[] getInterveningNucleotidePositions() {
		int n = getPositions().length;
		if (n != 6) return null;
		int[] result = new int[2];
		System.arraycopy(getPositions(), 4, result, 0, 2);
		return result;
	}
	public int getFirstPairStart() {
		initSortedPos();
		return sortedPos[0];
	}
	public int getFirstPairEnd() {
		initSortedPos();
		return sortedPos[1];
	}
	public int getSecondPairStart() {
		initSortedPos();
		return sortedPos[2];
	}
	public int getSecondPairEnd() {
		initSortedPos();
		return sortedPos[3];
	}
	public boolean hasInterveningNucleotides() {
		initSortedPos();
		return (sortedPos.length > 4);
	}
	/**
	 * Call this only when hasInterveningNucleotides is true; on a four-position element index 4 is
	 * out of bounds and an ArrayIndexOutOfBoundsException is thrown, as it is in
	 * getSecondInterveningNucleotide.
	 */
	public int getFirstInterveningNucleotide() {
		initSortedPos();
		return sortedPos[4];
	}
	public int getSecondInterveningNucleotide() {
		initSortedPos();
		return sortedPos[5];
	}

	@Override
	public void addReferenceToStructureLists(RnaStructureElement[] sites, RnaStructureElement[] multiLoops, RnaStructureElement[] elements) {
		// Only the pair starts and, when present, the intervening nucleotides are registered,
		// never the pair ends. Pair starts use COLOCATE_OR_FAIL while intervening nucleotides use
		// FAIL.
		setAtResiduePosition(sites, getFirstPairStart(), CollisionMode.COLOCATE_OR_FAIL);
		setAtResiduePosition(sites, getSecondPairStart(), CollisionMode.COLOCATE_OR_FAIL);
		if (! hasInterveningNucleotides()) return;
		setAtResiduePosition(sites, getFirstInterveningNucleotide(), CollisionMode.FAIL);
		setAtResiduePosition(sites, getSecondInterveningNucleotide(), CollisionMode.FAIL);
	}

	/**
	 * Orders each pair ascending and then orders the pairs by start. For example, {20, 8, 3, 10}
	 * becomes {8, 20, 3, 10} and then {3, 10, 8, 20}. The intervening pair is only ordered within
	 * itself.
	 */
	private void initSortedPos() {
		if (sortedPos != null) return;
		sortedPos = getPositions().clone();
		if (sortedPos[0] > sortedPos[1]) swap(0, 1);
		if (sortedPos[2] > sortedPos[3]) swap(2, 3);
		// Both swaps move the whole pair, so each start stays with its own end.
		if (sortedPos[0] > sortedPos[2]) { swap(0, 2); swap(1, 3); }
		if (sortedPos.length <= 4) return;
		if (sortedPos[4] > sortedPos[5]) swap(4, 5);
	}
	private void swap(int i1, int i2) {
		int tmp = sortedPos[i1];
		sortedPos[i1] = sortedPos[i2];
		sortedPos[i2] = tmp;
	}
	@Override
	public Region getRegion() {
		if (region == null) {
			initSortedPos();
			List intervals = new ArrayList<>(sortedPos.length);
			intervals.add(new SimpleInterval(getFirstPairStart(), getFirstPairStart()+1));
			intervals.add(new SimpleInterval(getFirstPairEnd(), getFirstPairEnd()+1));
			intervals.add(new SimpleInterval(getSecondPairStart(), getSecondPairStart()+1));
			intervals.add(new SimpleInterval(getSecondPairEnd(), getSecondPairEnd()+1));
			if (hasInterveningNucleotides()) {
				intervals.add(new SimpleInterval(getFirstInterveningNucleotide(), getFirstInterveningNucleotide()+1));
				intervals.add(new SimpleInterval(getSecondInterveningNucleotide(), getSecondInterveningNucleotide()+1));
			}
			this.region = new Region(intervals);
			// The raw Region holds one single-residue interval per position. RegionTools then
			// returns an ordered form without overlaps, which replaces the field.
			this.region = RegionTools.getOrderedRegionWithoutOverlaps(region);
		}
		return region;
	}

	@Override
	public String getDescription() {
		return STRINGS[5];
	}

	@Override
	public String getEnergyContributionDescription(Sequence seq) {
		StringBuilder result = new StringBuilder();
		result.append(STRINGS[2]);
		// Adding 1 shows 0-based positions as 1-based, so a first pair start of 3 appears as 4.
		result.append(getFirstPairStart() + 1); result.append(STRINGS[1]); result.append(getFirstPairEnd() + 1);
		result.append(STRINGS[4]);
		result.append(getSecondPairStart() + 1); result.append(STRINGS[1]); result.append(getSecondPairEnd() + 1);
		result.append(STRINGS[3]);
		result.append(RnaStructure.formatEnergy(getEnergyContribution()));
		// Colocated elements' texts follow on a new line only when at least one colocated element
		// exists.
		if (colocationSupport.hasColocatedElements()) {
			result.append(Platform.getLineSeparator());
			result.append(colocationSupport.getEnergyContributionDescription(seq));
		}
		return result.toString();
	}
	@Override
	public String getEnergyContributionForColocation(Colocation c, Sequence seq) {
		// The colocated element reports the pair it does not share. With sorted positions {3, 10,
		// 11, 20} and a colocation whose region starts at 11, first is true, so the first pair is
		// shown as 4 and 11.
		boolean first = (c.getRegion().getFirstPos().getMin() == getSecondPairStart());
		StringBuilder result = new StringBuilder();
		result.append(STRINGS[7]);
		result.append((first ? getFirstPairStart() : getSecondPairStart()) + 1); result.append(STRINGS[1]); result.append(first ? getFirstPairEnd() + 1 : getSecondPairEnd() + 1);
		result.append(STRINGS[3]);
		result.append(RnaStructure.formatEnergy(getEnergyContribution()));
		return result.toString();
	}

	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon(STRINGS[6]);
	}

	@Override
	public String toString() {
		return STRINGS[0]+super.toString()+"";
	}

	@Override
	public List<RnaStructureElement> createUnpairedNucleotideElements() {
		// The empty case returns the shared immutable empty list, and the non-empty case returns
		// an unmodifiable wrapper, so callers can never change the returned list.
		if (! hasInterveningNucleotides()) return Collections.emptyList();
		int[] positions = getInterveningNucleotidePositions();
		List<RnaStructureElement> result = new ArrayList<>(positions.length);
		for (int i=0; i<positions.length; i++) {
			// Each intervening position becomes its own element with energy 0, in stored order
			// rather than sorted order.
			result.add(new MultiLoopNucleotideRnaStructureElement(0, positions[i]));
		}
		return Collections.unmodifiableList(result);
	}

	@Override
	public void addColocatedElement(Colocatable l) {
		colocationSupport.addColocatedElement(l);
	}
	@Override
	public List<Colocatable> getColocatedElements() {
		return colocationSupport.getColocatedElements();
	}

	// Deprecated constructors and methods

	@Deprecated public CoaxialInteractionRnaStructureElement() {}

	/**
	 * During serialization a value object stands in for this element, and the superclass fills it
	 * with the shared state.
	 */
	@Override @Deprecated public Object writeReplace() {
		CoaxialInteractionRnaStructureElementValue result = new CoaxialInteractionRnaStructureElementValue();
		super.writeReplace(result);
		return result;
	}
	@Deprecated public void restoreState(Object value) {
		// Any value that is not a CoaxialInteractionRnaStructureElementValue causes a
		// ClassCastException.
		super.restoreState((CoaxialInteractionRnaStructureElementValue) value);
	}
}
