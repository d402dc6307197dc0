/*
 * Represents a genome track whose items are DoubleSource values, with per-chromosome data read
 * through GraphTracklet. It adds no state of its own: copying and persistence pass everything to
 * the base class. GraphTrackValue is the value object written by writeReplace and read back by
 * restoreState into an empty instance from the static resolvable.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GraphTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class GraphTrackImpl extends AbstractTrack<DoubleSource> implements GraphTrack, Replaceable {

    private static final long serialVersionUID = 1L;

    private static final String CLASS_KEY = decode("");

    /** Decodes a string stored in encoded form in this class. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // XORs each character with one of five keys picked by its index modulo 5, so the keys
        // repeat every five characters; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    GraphTrackImpl(Genome genome) {
        super(genome);
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    @Override
    public GraphTracklet getTracklet(Chromosome c) {
        // Casts whatever the base lookup returns for this chromosome to GraphTracklet.
        return (GraphTracklet) getTrackletFor(c);
    }

    /**
     * Creates a new track with the fields of this track.
     */
    @Override
    protected Track<DoubleSource> createObjectInner(Activity activity) throws InterruptedException {
        // Built through the private constructor with no genome argument; all state then comes from
        // copyFields, since this class has no fields of its own.
        GraphTrackImpl obj = new GraphTrackImpl();
        super.copyFields(obj);
        return obj;
    }

    /////////////////////////////////////////////////////////////////////
    ///////////// Persistent interface /////////////////////////////////
    /////////////////////////////////////////////////////////////////////

    public static final Resolvable resolvable = new Resolvable() {

        @Override
        public Replaceable getReplaceable() {
            // Returns an empty track that restoreState can fill from a GraphTrackValue.
            return new GraphTrackImpl();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return GraphTrackValue.class;
        }
    };

    private GraphTrackImpl() { // used by the resolvable
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // The cast throws ClassCastException if the state is not a GraphTrackValue; all restored
        // state belongs to the base class.
        GraphTrackValue sv = (GraphTrackValue) state;
        super.restoreStateAbstractTrack(sv);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        GraphTrackValue sv = new GraphTrackValue();
        // Only the base class fields are written, which matches what restoreState reads back.
        super.writeReplaceAbstractTrack(sv);
        return sv;
    }
}
