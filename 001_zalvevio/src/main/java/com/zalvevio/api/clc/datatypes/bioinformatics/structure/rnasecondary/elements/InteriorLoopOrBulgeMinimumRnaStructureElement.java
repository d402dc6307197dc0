package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.InteriorLoopOrBulgeMinimumRnaStructureElementValue;

import java.util.Arrays;

import javax.swing.Icon;

/**
 * Interior loop or a bulge in the secondary structure.
 */
public final class InteriorLoopOrBulgeMinimumRnaStructureElement extends AbstractStemLoopRnaStructureElement
{
    private static final long serialVersionUID = -4163108005917581354L;

    /**
     * The minimum free energy when the sub sequence of this structure element is
     * folded using the standard Rna folding technique.
     */
    private final transient int minimumFreeEnergy;
    private transient int[] sortedPositions;
    private transient Region region;

    public InteriorLoopOrBulgeMinimumRnaStructureElement(int outerFirstPosition, int outerLastPosition, int innerFirstPosition, int innerLastPosition, int mfe, int energyContribution)
    {
        super(energyContribution, new int[]{outerFirstPosition, outerLastPosition, innerLastPosition, innerFirstPosition});
        minimumFreeEnergy = mfe;
    }

    private InteriorLoopOrBulgeMinimumRnaStructureElement(InteriorLoopOrBulgeMinimumRnaStructureElement e)
    {
        super(e);
        minimumFreeEnergy = e.minimumFreeEnergy;
    }
    
    @Override
    public Object clone()
    {
        return new InteriorLoopOrBulgeMinimumRnaStructureElement(this);
    }

    public int getMinimumFreeEnergy()
    {
        return minimumFreeEnergy;
    }

    public int getStartPosition()
    {
        return getPositions()[0];
    }

    public int getEndPosition()
    {
        return getPositions()[1];
    }

    /**
     * Returns the last position that is still bound to the 3' loop or bulge end.
     * 
     * @return The last position that is still bound to the 3' loop or bulge end.
     */
    public int getThreePrimeLoopOrBulgeEnd()
    {
        return getPositions()[2];
    }

    /**
     * Returns the first position that is still bound to the 5' loop or bulge end.
     *
     * @return The first position that is still bound to the 5' loop or bulge end.
     */
    public int getFivePrimeLoopOrBulgeEnd()
    {
        return getPositions()[3];
    }

    /**
     * Returns the outermost position that is still bound to the 5' loop or bulge end.
     *
     * @return The  position that is still bound to the 5' loop or bulge end.
     */
    public int getOuterFirstPosition()
    {
        initSortedPositions();
        return sortedPositions[0];
    }

    /**
     * Returns the innermost position that is still bound to the 5' loop or bulge end.
     *
     * @return The  position that is still bound to the 5' loop or bulge end.
     */
    public int getInnerFirstPosition()
    {
        initSortedPositions();
        return sortedPositions[1];
    }
    /**
     * Returns the innermost position that is still bound to the 3' loop or bulge end.
     *
     * @return The  position that is still bound to the 3' loop or bulge end.
     */
    public int getInnerLastPosition()
    {
        initSortedPositions();
        return sortedPositions[2];
    }
    /**
     * Returns the outermost position that is still bound to the 3' loop or bulge end.
     *
     * @return The  position that is still bound to the 3' loop or bulge end.
     */
    public int getOuterLastPosition()
    {
        initSortedPositions();
        return sortedPositions[3];
    }

    public boolean isBulge()
    {
        return (getOuterFirstPosition() + 1 == getInnerFirstPosition() || getInnerLastPosition()+1 == getOuterLastPosition());
    }

    @Override
    public void addReferenceToStructureLists(RnaStructureElement[] pairedElements, RnaStructureElement[] enclosingElements, RnaStructureElement[] notEnclosingElements)
    {
        setAtAllPositions(pairedElements, getOuterFirstPosition()+1, getInnerFirstPosition(), AbstractRnaStructureElement.CollisionMode.IGNORE);
        setAtAllPositions(pairedElements, getInnerLastPosition()+1, getOuterLastPosition(), AbstractRnaStructureElement.CollisionMode.IGNORE);
        if(getOuterFirstPosition() + 1 < getInnerFirstPosition())
        {
            setAtResiduePosition(enclosingElements, getOuterFirstPosition()+1, AbstractRnaStructureElement.CollisionMode.FAIL);
        }
        else
        {
            setAtResiduePosition(enclosingElements, getInnerLastPosition()+1, AbstractRnaStructureElement.CollisionMode.FAIL);
        }
    }

    @Override
    public Region getRegion()
    {
        if(region == null)
        {
            Interval a = getOuterFirstPosition()+1 == getInnerFirstPosition() ? new BetweenInterval(getOuterFirstPosition()+1, getInnerFirstPosition()) : new SimpleInterval(getOuterFirstPosition()+1, getInnerFirstPosition());
            Interval b = getInnerLastPosition()+1 == getOuterLastPosition() ? new BetweenInterval(getInnerLastPosition()+1, getOuterLastPosition()) : new SimpleInterval(getInnerLastPosition()+1, getOuterLastPosition());
            region = new Region(Arrays.asList(a, b));
        }
        return region;
    }


    @Override
    public String getDescription()
    {
        return isBulge() ? descriptionStrings[1] : descriptionStrings[0];
    }
    @Override
    public String getEnergyContributionDescription(Sequence sequence)
    {
        return getDescription() + descriptionStrings[5] + getRegion().toUserString() + descriptionStrings[4] + RnaStructure.formatEnergy(getEnergyContribution());
    }

    @Override
    public String getFeatureType()
    {
        return isBulge() ? FeatureTypes.BULGE : FeatureTypes.INTERIOR_LOOP;
    }

    private void initSortedPositions()
    {
        if(sortedPositions == null)
        {
            sortedPositions = (int[])getPositions().clone();
            Arrays.sort(sortedPositions);
        }
    }

    @Override
    public String toString()
    {
        return descriptionStrings[7] + super.toString() + descriptionStrings[6] + minimumFreeEnergy + "";
    }

    @Override
    public Icon getIcon()
    {
        return isBulge() ? IconLoader.loadIcon(descriptionStrings[3]) : IconLoader.loadIcon(descriptionStrings[2]);
    }

    @Deprecated
    public InteriorLoopOrBulgeMinimumRnaStructureElement()
    {
        minimumFreeEnergy = 0;
    }

	/**
	 * Method to be used when serializing the class.
	 * 
	 * @return The value class used for storing the object.
	 * @deprecated
	 */
	@Override
	@Deprecated
	public Object writeReplace() {
		InteriorLoopOrBulgeMinimumRnaStructureElementValue tmp = new InteriorLoopOrBulgeMinimumRnaStructureElementValue();
		super.writeReplace(tmp);
		return tmp;
	}

	/**
	 * Can be used in conjunction with the writeReplace function.
	 * 
	 * @param obj
	 *            The write replaced object which was originally returned by
	 *            calling writeReplace.
	 * @deprecated
	 */
	@Deprecated
	public void restoreState(Object obj) {
		InteriorLoopOrBulgeMinimumRnaStructureElementValue state = (InteriorLoopOrBulgeMinimumRnaStructureElementValue) obj;
		super.restoreState(state);
	}
    private static final String[] descriptionStrings;

    static {
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        outer: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char c = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 49;
                                break;
                            case 1:
                                key = 21;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 118;
                                break;
                            default:
                                key = 37;
                                break;
                        }
                        work[offset] = (char) (c ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextState = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            descriptionStrings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
