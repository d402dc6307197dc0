/*
 * Provides the one shared type for expression tracks over Feature items. Writing it out replaces
 * it with a new ExpressionTrackTypeValue, and the resolvable maps that value class back to
 * INSTANCE rather than to a new object.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.ExpressionTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class ExpressionTrackType extends AbstractTrackType<Feature>
    implements Replaceable
{

	private static final String name = "";

    public static final ExpressionTrackType INSTANCE = new ExpressionTrackType();



	public static final Resolvable resolvable = new Resolvable()
	{

		public Class<?> getValueObjectClass()
		{
			return ExpressionTrackTypeValue.class;
		}

		public Replaceable getReplaceable()
		{
			return ExpressionTrackType.INSTANCE;
		}
	};

	/**
	 * Private so that INSTANCE stays the only object of this type.
	 */
	private ExpressionTrackType()
    {
		super(ExpressionTrackType.name);

    }

	public Class<ExpressionTrack> getTrackInterface()
	{
		return ExpressionTrack.class;
	}


	public boolean typeChecks(Feature feat)
	{
		// Accepts every feature; this type puts no limit on feature type.
		return true;
	}

	public void restoreState(Object value) throws ObjectStreamException
    {
	}

	public Object writeReplace() throws ObjectStreamException
	{
		return new ExpressionTrackTypeValue();
	}
}
