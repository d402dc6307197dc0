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
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.DanglingNucleotideRnaStructureElementValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * Dangling nucleotide element.
 *
 */
public final class DanglingNucleotideRnaStructureElement extends AbstractRnaStructureElement implements AtomicRnaStructureElement, UnpairedNucleotideProvider, Colocation  {
	private static final long serialVersionUID = 936290696648659870L;

	/**
	 * Helper class implementing the {@link com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation} interface
	 */
	private final transient ColocationSupport colocationSupport = new ColocationSupport(this);
	private transient Region region;

	private static final String[] strings;
	static {
		String[] encoded =
		{
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// XOR each character with a repeating five-value mask
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 119;
					break;
				default:
					mask = 97;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			strings[i] = new String(chars).intern();
		}
	}

	/** Creates a dangling nucleotide element.
	 *
	 * @param freeEnergyContribution the free energy contribution of the element
	 * @param position the position of the non-paired (dangling) nucleotide
	 * @param danglingAtPosition the position the nucleotide is dangling at
	 */
	public DanglingNucleotideRnaStructureElement(int freeEnergyContribution, int position, int danglingAtPosition) {
		super(freeEnergyContribution, new int[] {position, danglingAtPosition} );
	}
	private DanglingNucleotideRnaStructureElement(final DanglingNucleotideRnaStructureElement e) {
		super(e);
	}

	@Override
	public Object clone() {
		return new DanglingNucleotideRnaStructureElement(this);
	}

	@Override
	public Region getRegion() {
		// lazily built; the two intervals are ordered by position
		if(region == null) {
			final Interval a = new SimpleInterval(getDanglerPosition(), getDanglerPosition()+1);
			final Interval b = new BetweenInterval(getBetweenPosition(), getBetweenPosition());
			region = (getBetweenPosition() > getDanglerPosition()) ? new Region(Arrays.asList(a, b)) : new Region(Arrays.asList(b,a));
		}
		return region;
	}

	/**
	 * Returns the dangler position.
	 *
	 * @return the dangler position
	 */
	public int getDanglerPosition() {
		return getPositions()[0];
	}

	/**
	 * Returns the larger of the dangler position and the position it is dangling at.
	 *
	 * @return the larger of the two positions
	 */
	public int getBetweenPosition() {
		return Math.max(getPositions()[0], getPositions()[1]);
	}

	/**
	 * Returns the position the dangler is dangling at.
	 *
	 * @return the position the dangler is dangling at
	 */
	public int getDanglerAtPosition() {
		return getPositions()[1];
	}

	/**
	 * Adds positional references to this element to the structure lists passed.
	 *
	 * @param position      the list receiving references at the dangler and between positions
	 * @param positionList  the list receiving a reference at the dangler position
	 * @param helixList     not used by this element
	 */
	@Override
	public void addReferenceToStructureLists(RnaStructureElement[] position, RnaStructureElement[] positionList, RnaStructureElement[] helixList) {
		setAtResiduePosition(position, getDanglerPosition(), CollisionMode.FAIL);
		setAtPosition(position,getBetweenPosition(), CollisionMode.FAIL);
		setAtResiduePosition(positionList, getDanglerPosition(), CollisionMode.FAIL);
	}

	@Override
	public String getDescription() {
		return strings[6];
	}

	@Override
	public String getEnergyContributionDescription(final Sequence s) {
		final String part1 = strings[2] + getSymbolString(s, getDanglerPosition(), strings[0]) + strings[4] + (getDanglerPosition()+1) + strings[1] + (getDanglerAtPosition()+1) + strings[3];
		final String part2 = RnaStructure.formatEnergy(getEnergyContribution());
		String part3 = "";
		if(colocationSupport.hasColocatedElements()) {
			part3 = Platform.getLineSeparator() + colocationSupport.getEnergyContributionDescription(s);
		}

		return part1 + part2 + part3;
	}

	@Override
	public String toString() {
		return strings[7] + super.toString() + "";
	}

	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon(strings[5]);
	}

	@Override
	public List<RnaStructureElement> createUnpairedNucleotideElements() {
		final RnaStructureElement e = new NonstructuralNucleotideRnaStructureElement(getDanglerPosition());
		return Collections.singletonList(e);
	}

	@Override
	public void addColocatedElement(final Colocatable e) {
		colocationSupport.addColocatedElement(e);
	}

	@Override
	public List<Colocatable> getColocatedElements() {
		return colocationSupport.getColocatedElements();
	}

	/**
	 * For serialization only.
	 *
	 * @deprecated
	 */
	@Deprecated
	public DanglingNucleotideRnaStructureElement() {
		// hook for serialization
	}

	@Deprecated
	@Override
	public Object writeReplace() {
		final DanglingNucleotideRnaStructureElementValue v = new DanglingNucleotideRnaStructureElementValue();
		super.writeReplace(v);
		return v;
	}

	@Deprecated
	public void restoreState(final Object o) {
		super.restoreState((DanglingNucleotideRnaStructureElementValue)o);
	}

}
