package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.HairpinLoopRnaStructureElementValue;

import javax.swing.Icon;

/**
 * Hairpin loop element of RNA structure.
 *
 */
public final class HairpinLoopRnaStructureElement extends AbstractStemLoopRnaStructureElement {
	private static final long serialVersionUID = -6069669098240591356L;

	/** Creates a hairpin loop structure element.
	 * @param energyContribution the free energy contribution of the hairpin loop
	 * @param startPosition the start position of the hairpin loop
	 * @param endPosition the end position of the hairpin loop
	 */
	public HairpinLoopRnaStructureElement(int energyContribution, int startPosition, int endPosition) {
		super(energyContribution, new int[] {startPosition, endPosition});
	}

	/**
	 * Clone constructor.
	 *
	 * @param e the element to copy
	 */
	private HairpinLoopRnaStructureElement(final HairpinLoopRnaStructureElement e) {
		super(e);
	}

	@Override
	public Object clone() {
		return new HairpinLoopRnaStructureElement(this);
	}

	public int getStartPosition() {
		return getPositions()[0];
	}

	public int getEndPosition() {
		return getPositions()[1];
	}

	public int getFirstPosition() {
		return Math.min(getPositions()[0], getPositions()[1]);
	}
	public int getLastPosition() {
		return Math.max(getPositions()[0], getPositions()[1]);
	}

	@Override
	public void addReferenceToStructureLists(RnaStructureElement[] position, RnaStructureElement[] positionList, RnaStructureElement[] helixList) {
		final int l = getLastPosition();
		final int f= getFirstPosition();
		
		setAtAllPositions(position, f+1, l, CollisionMode.IGNORE); // do not overwrite any other elements
		
		setAtResiduePosition(positionList, f+1, CollisionMode.FAIL); // if we have an element overlapping something else already, let's fail here
	}

	@Override
	public String toString() {
		return strings[2] + super.toString() + "";
	}

	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon(strings[4]);
	}

	@Override
	public Region getRegion() {
		return new Region(getFirstPosition()+1, getLastPosition());
	}

	@Override
	public String getFeatureType() {
		return FeatureTypes.HAIRPIN_LOOP;
	}

	@Override
	public String getDescription() {
		return strings[3];
	}

	@Override
	public String getEnergyContributionDescription(Sequence s) {
		return strings[1] + getRegion().toUserString() + strings[0] + RnaStructure.formatEnergy(getEnergyContribution());
	}

	/*
	 * Serialization and replacement
	 */

	/**
	 * For serialization only.
	 *
	 * @deprecated
	 */
	@Deprecated
	public HairpinLoopRnaStructureElement() {
		// hook for serialization
	}

	@Override
	@Deprecated
	public Object writeReplace() {
		final HairpinLoopRnaStructureElementValue v = new HairpinLoopRnaStructureElementValue();
		super.writeReplace(v);
		return v;
	}

	@Deprecated
	public void restoreState(final Object o) {
		super.restoreState((HairpinLoopRnaStructureElementValue)o);
	}


	private static final String[] strings;
	static {
		String[] encoded =
		{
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
					mask = 91;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 76;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			strings[i] = new String(chars).intern();
		}
	}

}
