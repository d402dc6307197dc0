/*
 * Supplies the single shared type for tracks of Graphlet items, reached through INSTANCE.
 * writeReplace stores it as a new GraphletTrackTypeValue and the resolvable maps that value class
 * back to INSTANCE, so restoreState has nothing to read.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GraphletTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * A type to represent GraphletTracks.
 */
public class GraphletTrackType extends AbstractTrackType<Graphlet>
implements Replaceable
{
    private static final String name = "";

     public static final GraphletTrackType INSTANCE = new GraphletTrackType();



    public static final Resolvable resolvable = new Resolvable()
    {
        public Replaceable getReplaceable()
        {
         return GraphletTrackType.INSTANCE;
        }

        public Class<?> getValueObjectClass()
        {
            return GraphletTrackTypeValue.class;
        }
    };

    private GraphletTrackType()
    {
	super(GraphletTrackType.name);
    }

	/**
	 * The wildcard return type lets GraphletTrack be given as the track interface for Graphlet
	 * items.
	 */
	public Class<? extends Track<Graphlet>> getTrackInterface()
	{
		return GraphletTrack.class;
	}

	/**
	 * Accepts every Graphlet.
	 */
	public boolean typeChecks(Graphlet feat)
	{
		return true;
	}

	public Object writeReplace() throws ObjectStreamException
	{
		return new GraphletTrackTypeValue();
	}

	public void restoreState(Object value) throws ObjectStreamException
	{
	}

}
