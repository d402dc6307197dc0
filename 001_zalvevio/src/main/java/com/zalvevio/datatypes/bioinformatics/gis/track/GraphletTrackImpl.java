/*
 * Genome-wide graphlet track that hands per-chromosome data to tracklets. getTracklet finds the
 * tracklet for a chromosome through the base class and casts it to GraphletTracklet. Copying,
 * serialization through a GraphletTrackValue, and the static resolvable used on restore all go
 * through base-class helpers. getTableModel builds a table model over the track.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GraphletTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class GraphletTrackImpl extends AbstractTrack<Graphlet> implements GraphletTrack, Replaceable {

    /**
     * Computed once when the class loads and returned by every getClassKey call.
     */
    private static final String classKey = decode("");

    // Decodes an obfuscated string literal
    private static String decode(String encoded) {
        // Same scheme as in the tracklet class, but with different keys: each character is XORed
        // with a key chosen by index mod 5, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    GraphletTrackImpl(Genome genome) {
        super(genome);
    }

    /**
     * Used by the resolvable and createObjectInner; the state is filled afterwards by restoreState
     * or copyFields.
     */
    private GraphletTrackImpl() {
    }

    public String getClassKey() {
        return classKey;
    }

    @Override
    public GraphletTracklet getTracklet(Chromosome chr) {
        // Throws ClassCastException if the chromosome's tracklet is not a GraphletTracklet.
        return (GraphletTracklet) getTrackletFor(chr);
    }

    @Override
    protected GraphletTrack createObjectInner(Activity activity) throws InterruptedException {
        // The copy gets only what copyFields sets; nothing else is done here.
        GraphletTrackImpl result = new GraphletTrackImpl();
        super.copyFields(result);
        return result;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        GraphletTrackValue replacement = new GraphletTrackValue();
        super.writeReplaceAbstractTrack(replacement);
        return replacement;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Any value that is not a GraphletTrackValue fails with a ClassCastException.
        super.restoreStateAbstractTrack((GraphletTrackValue) value);
    }

    @Override
    public GraphletTableModel getTableModel() {
        // Each call returns a new model over this track.
        return new GraphletTableModelImpl(this);
    }
    private static final long serialVersionUID = 1L;
    /**
     * Hands persistence a blank track and the value class that restoreState expects.
     */
    public static final Resolvable resolvable = new Resolvable() {

        @Override
        public Replaceable getReplaceable() {
            return new GraphletTrackImpl();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return GraphletTrackValue.class;
        }
    };
}
