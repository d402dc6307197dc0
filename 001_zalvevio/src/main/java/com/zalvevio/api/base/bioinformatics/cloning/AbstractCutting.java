package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for cuttings.
 */
public abstract class AbstractCutting implements Cutting {
    /**
     * The length of the sequence that this cutting is of.
     */
    final int sequenceLength;
    /**
     * Tells whether wrapping cut sites are allowed (e.g. for circular sequences).
     */
    final boolean allowWrapping;

    private static final String[] messages;

    // Message fragments are stored encoded and XOR-decoded when the class is loaded.
    static {
        String[] encoded = {"", "", "", ""};
        int[] key = {24, 25, 97, 122, 47};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            messages[i] = new String(chars).intern();
        }
    }

    protected AbstractCutting(int sequenceLength, boolean allowWrapping) {
        this.sequenceLength = sequenceLength;
        this.allowWrapping = allowWrapping;
    }

    @Override
    public final int sequenceLength() {
        return sequenceLength;
    }

    public final boolean allowWrapping() {
        return allowWrapping;
    }

    @Override
    public List<LinearFragment> linearFragments() {
        return LinearFragment.linearizeSorted(circularFragments());
    }

    @Override
    public List<LinearFragment> linearFragments(FragmentType fragmentType) {
        List<LinearFragment> result = new ArrayList<LinearFragment>();
        for (LinearFragment fragment : linearFragments()) {
            if (fragment.getType().equals(fragmentType)) {
                result.add(fragment);
            }
        }
        return result;
    }

    @Override
    public List<CircularFragment> circularFragments(FragmentType fragmentType) {
        List<CircularFragment> result = new ArrayList<CircularFragment>();
        for (CircularFragment fragment : circularFragments()) {
            if (fragment.getType().equals(fragmentType)) {
                result.add(fragment);
            }
        }
        return result;
    }

    @Override
    public CircularFragment circularFragment(FragmentId fragmentId) {
        throw new IllegalArgumentException(messages[0] + fragmentId + messages[1] + this);
    }

    /**
     * Returns 'true' iff the given cut site is consistent with every cut site in this cutting.
     */
    @Override
    public boolean isConsistentWith(CutSite site) {
        for (int i = 0, nCutSites = cutSiteCount(); i < nCutSites; i++) {
            boolean consistent = cutSite(i).isConsistentWith(site);
            if (!consistent) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Region overhang(int cutSiteIndex, SequenceEnd sequenceEnd) {
        return cutSite(cutSiteIndex).overhang(0, sequenceEnd);
    }

    protected final void checkIndex(int cutSiteIndex) {
        if (cutSiteIndex < 0 || cutSiteCount() <= cutSiteIndex) {
            throw new IndexOutOfBoundsException(
                    messages[2] + cutSiteCount() + messages[3] + cutSiteIndex);
        }
    }

    /**
     * Returns a string representation of the given region, shifted by the specified offset.
     *
     * @param region The region to shift and represent as a string.
     * @param offset The shift on the location.
     * @return A string representation of the given offset region.
     */
    protected final String toUserString(Region region, int offset) {
        return region.getShifted(offset).toUserString();
    }

    /**
     * Returns the single position at the given offset as a region circularized to the sequence length. The strand
     * argument is not used.
     */
    protected final Region asRegionOnSequence(int offset, Region.Strand cutSiteStrand) {
        Region region = new Region(offset, offset, Region.Strand.UNDEFINED);
        Region circRegion = RegionTools.getCircularized(region, sequenceLength);

        return circRegion;
    }
}
