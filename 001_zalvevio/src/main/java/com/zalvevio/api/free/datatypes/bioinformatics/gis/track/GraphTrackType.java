/*
 * Supplies the single shared type for graph tracks whose items are DoubleSource values. Storage
 * swaps it for a new GraphTrackTypeValue, and the resolvable maps that value class back to
 * INSTANCE.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GraphTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * A type to represent GraphTracks.
 */
public class GraphTrackType extends AbstractTrackType<DoubleSource>
	implements Replaceable
{


	private static final String name = "";

	public static final GraphTrackType INSTANCE = new GraphTrackType();



	public static final Resolvable resolvable = new Resolvable()
	{


		public Class<?> getValueObjectClass()
		{
			return GraphTrackTypeValue.class;
		}


		public Replaceable getReplaceable()
		{
			return GraphTrackType.INSTANCE;
		}
	};

	private GraphTrackType()
    {
	super(GraphTrackType.name);
	
    }

	public Class<GraphTrack> getTrackInterface()
	{
		return GraphTrack.class;
	}


	/**
	 * Every DoubleSource passes; graph tracks have no item filter.
	 */
	public boolean typeChecks(DoubleSource feat)
	{
		return true;
	}


	/**
	 * Nothing to copy back, because the resolvable already hands out INSTANCE.
	 */
	public void restoreState(Object value) throws ObjectStreamException
    {
	}

	public Object writeReplace() throws ObjectStreamException
	{
		return new GraphTrackTypeValue();
	}
}
