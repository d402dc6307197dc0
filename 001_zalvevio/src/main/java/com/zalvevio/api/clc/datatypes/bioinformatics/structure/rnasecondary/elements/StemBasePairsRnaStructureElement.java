package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * A stem in a RNA sequence with base pairs with all possible buldges.
 */
public class StemBasePairsRnaStructureElement implements CompositeRnaStructureElement
{
	private final Region openingRegion;
	private final Region closingRegion;
	private final Region region;
	private final int nestingDepth;
	private final int energyContribution;

	public StemBasePairsRnaStructureElement(final int nestingDepth, final int energyContribution, final BasePairRnaStructureElement firstBasePair, final List<BasePairRnaStructureElement> rest)
	{
		this.nestingDepth = nestingDepth;
		this.energyContribution = energyContribution;

		List<Interval> openingI = new ArrayList<Interval>();
		List<Interval> closingI = new ArrayList<Interval>();

		int[] opening = initOpening(firstBasePair);
		int[] closing = initClosing(firstBasePair);

		for (BasePairRnaStructureElement pair : rest)
		{
			if (opening[1] == pair.getFirstPosition() - 1)
				opening[1]++;
			else
			{
				openingI.add(new SimpleInterval(opening[0], opening[1] + 1));
				opening = initOpening(pair);
			}

			if (closing[0] == pair.getLastPosition() + 1)
				closing[0]--;
			else
			{
				closingI.add(new SimpleInterval(closing[0], closing[1] + 1));
				closing = initClosing(pair);
			}
		}
		openingI.add(new SimpleInterval(opening[0], opening[1] + 1));
		closingI.add(new SimpleInterval(closing[0], closing[1] + 1));
		Collections.reverse(closingI);
		openingRegion = new Region(openingI);
		closingRegion = new Region(closingI);
		openingI.addAll(closingI);
		region = new Region(openingI);
	}

	private int[] initOpening(final BasePairRnaStructureElement first)
	{
		return new int[]{first.getFirstPosition(), first.getFirstPosition()};
	}

	private int[] initClosing(final BasePairRnaStructureElement first)
	{
		return new int[]{first.getLastPosition(), first.getLastPosition()};
	}

	@Override
	public void addReferenceToStructureLists(RnaStructureElement[] indexInBasePairs, RnaStructureElement[] indexInStemLoop, RnaStructureElement[] indexInAllFeatures)
	{
		// There is no reference to features exclusively belonging to the stem
	}

	@Override
	public String getFeatureType()
	{
		return FeatureTypes.STEM;
	}

	@Override
	public int getEnergyContribution()
	{
		return energyContribution;
	}


	/**
	 * Returns a label for this element that can be used to identify this element to user.
	 *
	 * @return a label for this element that can be used to identify this element to user.
	 */
	@Override
	public String getDescription()
	{
		return strings[3];
	}


	/**
	 * Returns a long description including location of energy contribution.
	 *
	 * @return a long description including location of energy contribution.
	 */
	public String getEnergyContributionDescription()
	{
		return strings[2] + region.toUserString() + strings[1] + RnaStructure.formatEnergy(energyContribution);
	}


	/**
	 * Returns a long description including location of energy contribution.
	 *
	 * @param sequence the sequence the element is associated with.
	 * @return a long description including location of energy contribution.
	 */
	@Override
	public String getEnergyContributionDescription(final Sequence sequence)
	{
		return getEnergyContributionDescription();
	}


	/**
	 * Returns a short description of energy contribution in colocation.
	 *
	 * @param c the colocation to describe.
	 * @return a short description of energy contribution in colocation.
	 */
	public String getEnergyContributionForColocation(final Colocation c)
	{
		return strings[5] + RnaStructure.formatEnergy(energyContribution);
	}


	/**
	 * Returns the probabilitiy of this feature. <code>Double.NaN</code> is returned if no probability is defined for the feature.
	 *
	 * @return the probabilitiy of this feature
	 */
	@Override
	public double getProbability()
	{
		return Double.NaN;
	}

	/**
	 * The region to which the helix with base pair stacking binds.
	 *
	 * @return the region to which the helix with base pairs stacking binds.
	 */
	@Override
	public Region getRegion()
	{
		return region;
	}

	public Region getOpeningRegion()
	{
		return openingRegion;
	}

	public Region getClosingRegion()
	{
		return closingRegion;
	}

	public int getNestingDepth()
	{
		return nestingDepth;
	}

	private static final String[] strings =
			{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	/**
	 * Decodes a string that is stored XOR-obfuscated with a five-character key.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			switch (i % 5)
			{
				case 0:
					key = 37;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String toString()
	{
		return strings[0] + region + "";
	}


	@Override
	public Icon getIcon()
	{
		return IconLoader.loadIcon(strings[4]);
	}
}
