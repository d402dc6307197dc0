package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Tools for working on circular sequences in cloning.
 */
public final class RestrictionTools {
    private RestrictionTools() {
    }

    /**
     * Rotate a circular sequence so that it starts at the given position; the features move with the
     * residues, and a feature that comes to pass the origin is split over it.
     *
     * @param sequence the circular sequence
     * @param newStart the position that becomes the first position
     */
    public static void rotateSequence(Sequence sequence, int newStart) {
        int length = sequence.getLength();
        if (length == 0) {
            return;
        }
        // Normalizes to [0, length): with length 10, newStart -3 and 17 both become 7; 0 or a
        // multiple of the length changes nothing.
        int start = ((newStart % length) + length) % length;
        if (start == 0) {
            return;
        }
        byte[] symbols = sequence.getSymbols();
        byte[] rotated = new byte[length];
        // The tail from start comes first, then the head: ABCDE rotated to start 2 gives CDEAB.
        System.arraycopy(symbols, start, rotated, 0, length - start);
        System.arraycopy(symbols, 0, rotated, length - start, start);

        List<Feature> moved = new ArrayList<Feature>();
        for (Feature feature : sequence.getFeatures()) {
            Feature copy = new Feature(feature);
            // Linearizing makes a feature that crosses the origin one continuous region before the
            // shift; circularizing splits it again at the new origin.
            Region joined = RegionTools.getLinearized(feature.getRegion(), length);
            copy.setRegion(RegionTools.getCircularized(joined.getShifted(-start), length));
            moved.add(copy);
        }
        // All copies are built from the old features before the sequence changes, then attached to
        // the rotated symbols.
        sequence.removeAllFeatures();
        sequence.replaceSymbols(rotated, 0, length);
        sequence.addFeatures(moved);
    }
}
