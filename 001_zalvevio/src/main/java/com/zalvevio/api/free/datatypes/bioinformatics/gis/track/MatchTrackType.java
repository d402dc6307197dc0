package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * Class describing the type "MatchTrack" (a track of alignments). Use the singleton instance 
 * {@code #INSTANCE} to get a reference to the one and only "MatchTrackType" object.  For example:
 * 
 * <pre>
 * MatchTrack c = ...
 * TrackType type = c.getType ();
 * if ( type == MatchTrackType.INSTANCE ) {
 *    // The track type is of "MatchTrack" type 
 *    ...
 * } else {
 *    // The track type is not "MatchTrack"
 *    ...
 * }
 * </pre> 
 * 
 * @see MatchTrack
 * @see MatchTracklet
 * 
 */
public class MatchTrackType extends AbstractTrackType<ScatteredLocalAlignment> implements Replaceable {

    public static final Resolvable resolvable = new Resolvable() {
        
        @Override
        public Replaceable getReplaceable () {
            return MatchTrackType.INSTANCE;
        }

        @Override
        public Class<?> getValueObjectClass () {
            return MatchTrackTypeValue.class;
        }
    };
    
    /**
     * @fowler Singleton
     * @undocumented
     */
    public final static MatchTrackType INSTANCE = new MatchTrackType ();
    
    /**
     * The name of the Match track type.
     */
    private final static String NAME = "";

    /**
     * Accepts every item without checking it.
     * 
     * @return {@code true}
     */
    public boolean typeChecks ( ScatteredLocalAlignment item ) {
        return true ;
    }

    @Override
    public Class<MatchTrack> getTrackInterface ()  {
        return MatchTrack.class;
    }

    private MatchTrackType() {
        super(NAME);
    }

    public void restoreState (Object state)
            throws ObjectStreamException {
    }

    @Override
    public Object writeReplace ()
            throws ObjectStreamException {
        return new MatchTrackTypeValue ();
    }
    
}
