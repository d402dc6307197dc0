/*
 * Exposes a match tracklet's alignment as a numeric graph track. The referenced object must be a
 * MatchTracklet. asDoubleSource combines that tracklet's match list, global alignment and
 * reference sequence with the stored SequenceClusterGraph into a DoubleSource. createTrackSession
 * wraps this source in a DoubleGraphTrackSession, and for any granularity other than ONE it adds a
 * StatsBucketTrackSession on top. The cursor yields one item spanning the whole tracklet.
 * Persistence goes through MatchGraphTrackletValue: writeReplace fills it, and the resolvable's
 * empty instance is rebuilt by restoreState.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchGraphTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.concurrent.Executor;

public class MatchGraphTracklet extends
            AbstractClcObjectTracklet<DoubleSource> implements GraphTracklet, Replaceable
{
    private static final long serialVersionUID = 1;
    /**
     * Copies made by createObjectInner share this graph reference. It stays null on a
     * resolvable-created instance until restoreState runs.
     */
    private SequenceClusterGraph graph;

    public DoubleSource asDoubleSource() {
        // The cast throws ClassCastException if the referenced object is not a MatchTracklet. A
        // new source is built on every call; nothing is cached.
        MatchTracklet t = (MatchTracklet) getReferencedObject();
        MatchList m = t.asMatchList();
        return SequenceClusterGraphTools.asDoubleSource(
                m, m.getGlobalAlignment(), t.getReferenceSequence(), graph, true);
    }

    @Override
    public GraphTrack getTrack() {
        // The container must be a GraphTrack, or the cast fails.
        return (GraphTrack)getContainerObject();
    }

    @Override
    protected MatchGraphTracklet createObjectInner(Activity activity) throws InterruptedException {
        MatchGraphTracklet newNode = new MatchGraphTracklet();
        // Superclass fields are copied first, then the graph reference. The copy shares the same
        // graph object.
        super.copyFields(newNode);
        newNode.graph = graph;
        return newNode;
    }

    public TrackSession<?> createTrackSession(
        Executor executor,
        Granularity granularity
    )
    {
        // A range is passed only when the graph fixes both bounds. For example, a fixed min of 0
        // and max of 1 gives DoubleDouble(0, 1); if either bound is null, the range is null.
        Double min = graph.getMinIfFixed();
        Double max = graph.getMaxIfFixed();
        DoubleDouble range = min != null && max != null ? new DoubleDouble(min, max) : null;
        DoubleGraphTrackSession doubleSession = new DoubleGraphTrackSession(
            executor,
            asDoubleSource(),
            range,
            this
        );
        // Granularity ONE returns the unbucketed session directly. Any other granularity wraps
        // that same session so statistics are computed per bucket.
        if (Granularity.ONE == granularity)return doubleSession;
        return new StatsBucketTrackSession(executor, doubleSession, granularity);
    }

    /******************************************* ClcObject ****************************************************/

    public String getClassKey() {
        // Returns the key decoded once when the class was initialised.
        return classKey;
    }

    /******************************** Replaceable ************************************************************************/

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new MatchGraphTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return MatchGraphTrackletValue.class;
        }
    };

    /**
     * Private, so outside this class new instances come only from the resolvable.
     */
    private MatchGraphTracklet() {}

    public void restoreState(Object valueObject) throws ObjectStreamException {
        MatchGraphTrackletValue in = (MatchGraphTrackletValue) valueObject;
        // Superclass state is restored before the graph, the same order writeReplace uses.
        super.restoreStateAbstractClcObjectTracklet(in);
        // The stored graph must be a SequenceClusterGraph, or the cast throws.
        graph = (SequenceClusterGraph) in.graph;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        MatchGraphTrackletValue out = new MatchGraphTrackletValue();
        super.writeReplaceAbstractClcObjectTracklet(out);
        // The graph is stored by reference in the value object.
        out.graph = graph;
        return out;
    }

    /******************************** Cursor **********************************************************************/

    public TrackCursor<DoubleSource> getCursor() {
        // The cursor holds exactly one item, covering positions 0 through getLength().
        return TrackCursorTools.singleton(
                new TrackItem<DoubleSource>() {
                    @Override
                    public DoubleSource get() {
                        // Each call to get() rebuilds the source through asDoubleSource.
                        return MatchGraphTracklet.this.asDoubleSource();
                    }
                    @Override
                    public int getStart() {
                        return 0;
                    }
                    @Override
                    public int getEnd() {
                        // The end is read at call time, so it follows the tracklet's current
                        // length.
                        return MatchGraphTracklet.this.getLength();
                    }
                    public Tracklet<DoubleSource> getTracklet() {
                        return MatchGraphTracklet.this;
                }
                }
        );
    }

    /******************************** Other Strings *****************************************************************/

    private static final String classKey = decode("");

    // XOR-decodes an encoded string literal with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period 5 over the character positions.
            switch (i % 5) {
                case 0: key = 127; break;
                case 1: key = 47; break;
                case 2: key = 77; break;
                case 3: key = 84; break;
                default: key = 19; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
