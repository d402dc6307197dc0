package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.bioinformatics.gis.track.BandTrackTypeValue;

import java.io.ObjectStreamException;

/**
 * The track type of a {@link BandTrack}. Represents all Track Types that use the {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature}
 * classes to represent their data.
 */
public class BandTrackType extends AbstractTrackType<Feature> implements com.zalvevio.data.Replaceable {
    public final static com.zalvevio.data.persistence.Resolvable resolvable = new com.zalvevio.data.persistence.Resolvable() {
        public com.zalvevio.data.Replaceable getReplaceable() { return INSTANCE; }
        @SuppressWarnings({"unchecked"})
        public Class<?> getValueObjectClass() { return BandTrackTypeValue.class; }
    };
    private static final String typeName = decode("");
    public static final BandTrackType INSTANCE = new BandTrackType();

    // Decodes a string stored XOR-ed with a five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private BandTrackType() {
        super(typeName);
    }

    public Class<BandTrack> getTrackInterface() {
        return BandTrack.class;
    }

    public boolean typeChecks(Feature feature) {
        return true;
    }

    /**
     * Restores state to this object from value for deserialization. This type has no state to restore.
     *
     * @param value the value object created in <code>writeReplace()</code>.
     */
    public void restoreState(Object value) throws ObjectStreamException {

    }

    /**
     * Returns a data transfer object suitable for replacing this object. For serialization to XML or
     * binary, this replacing value object is written instead.
     *
     * @return the value object
     */
    public Object writeReplace() throws ObjectStreamException {
        BandTrackTypeValue value = new BandTrackTypeValue();
        return value;
    }
}
