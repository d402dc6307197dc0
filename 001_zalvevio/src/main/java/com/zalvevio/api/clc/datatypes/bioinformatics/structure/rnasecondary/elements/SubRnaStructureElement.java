/*
 * Base class for composite elements that stand for everything enclosed by one base pair. Both the
 * energy contribution and the region are read from that base pair, so the element holds no
 * structure data of its own. Subclasses supply only the description text and the icon file name
 * through the constructor. toString is the only public method that is not final, and no
 * structure-list references are registered.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import javax.swing.Icon;

/**
 * A collection of all RNA secondary elements in the sub-element interior of a base pair.
 */
public abstract class SubRnaStructureElement implements CompositeRnaStructureElement
{
	/**
	 * Source of both the energy, through getEnergyOfEnclosedStructure, and the region.
	 */
	private final BasePairRnaStructureElement basePair;
	private final String description;
	private final String iconFileName;

	public SubRnaStructureElement(final BasePairRnaStructureElement basePair, final String description, final String iconFileName)
	{
		this.basePair = basePair;
		this.description = description;
		this.iconFileName = iconFileName;
	}

	/**
	 * No feature type is reported, so callers must handle a null return.
	 */
	@Override
	public final String getFeatureType() { return null; }

	@Override
	public final int getEnergyContribution()
	{
		return basePair.getEnergyOfEnclosedStructure();
	}

	@Override
	public final String getDescription()
	{
		return description;
	}

	public final String getEnergyContributionDescription()
	{
		// Joins the description, the base pair's user-facing region text and the formatted energy,
		// with fixed separators taken from the string table.
		return description + strings[2] + getRegion().toUserString() + strings[3] + RnaStructure.formatEnergy(getEnergyContribution());
	}


	@Override
	public final String getEnergyContributionDescription(final Sequence sequence) { return getEnergyContributionDescription(); }

	public final String getEnergyContributionForColocation(final Colocation c)
	{
		return strings[1] + RnaStructure.formatEnergy(getEnergyContribution());
	}

	@Override
	public final double getProbability()
	{
		// NaN means no probability is defined. NaN never equals itself, so callers must test for
		// it with Double.isNaN.
		return Double.NaN;
	}

	@Override
	public final Region getRegion()
	{
		return basePair.getRegion();
	}

	@Override
	public final void addReferenceToStructureLists(RnaStructureElement[] indexInBasePairs, RnaStructureElement[] indexInStemLoop, RnaStructureElement[] indexInAllFeatures)
	{
		// No references are registered for this composite element
	}


	/**
	 * Decoded once at class initialisation; the indices 0 to 3 used in this class follow this
	 * array order.
	 */
	private static final String[] strings = {decode(""), decode(""), decode(""), decode("")};

	/**
	 * Decodes a string that is stored XOR-obfuscated with a five-character key.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			// The key repeats every five characters; for example, index 4 and index 9 both use 91.
			switch (i % 5)
			{
				case 0:
					key = 29;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String toString()
	{
		// Relies on the base pair's own toString for the detail text.
		return strings[0] + basePair + "";
	}


	@Override
	public final Icon getIcon()
	{
		// The file name is the one given to the constructor.
		return IconLoader.loadIcon(iconFileName);
	}


}
