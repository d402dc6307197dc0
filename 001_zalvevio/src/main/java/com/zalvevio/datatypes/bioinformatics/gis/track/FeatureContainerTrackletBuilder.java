/*
 * Builds a FeatureContainerTracklet by filling the feature container checked out from it when the
 * builder is constructed. add appends features, optionally rejecting those whose type is not in
 * allowedTypes. build, or finish, checks the container back into the tracklet and drops the
 * builder's reference, so add is valid only before build. cleanup acts only when build was never
 * called.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.util.List;

final class FeatureContainerTrackletBuilder implements FeatureTrackletBuilder {
    // Decodes an XOR-masked string constant.
    private static String decode(String text) {
        // Each char is XORed with one of five keys chosen by index modulo 5, and the result is
        // interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The two parts frame the allowed list and the rejected type in the add error message.
     */
    private static final String[] messageParts = { decode(""), decode("") };

    public void add(Feature feature) {
        // The check uses equals on the list; with allowedTypes ["x"], a feature of type "y" throws
        // and is not added.
        if (allowedTypes != null && !allowedTypes.contains(feature.getType()))
            throw new IllegalArgumentException(messageParts[0] + allowedTypes + messageParts[1] + feature.getType());
        container.add(feature);
    }

    public FeatureContainerTracklet build() {
        // Checked in before the field is cleared, so the tracklet owns the filled container
        // afterwards.
        tracklet.checkInData(container);
        container = null;
        return tracklet;
    }

    public void cleanup() {
        // Nothing happens after build, since build sets container to null.
        if (container != null) {
            container.cleanup();
            // The usage count is raised and lowered again, leaving it where it was.
            tracklet.increaseUsage();
            tracklet.decreaseUsage();
        }
    }

    public FeatureTracklet finish() {
        return build();
    }

    final List allowedTypes;
    final FeatureContainerTracklet tracklet;

    FeatureContainerTrackletBuilder(FeatureContainerTracklet tracklet, List allowedTypes) {
        this.tracklet = tracklet;
        this.allowedTypes = allowedTypes;
        // The container is checked out at construction, so every add goes into the tracklet's own
        // container.
        container = (FeatureContainer) this.tracklet.checkOutData();
    }

    FeatureContainer container;
}
