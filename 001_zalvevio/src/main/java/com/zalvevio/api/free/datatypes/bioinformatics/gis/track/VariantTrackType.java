/*
 * Singleton track type for Variant items, with VariantTrack as its track interface. On
 * serialization, writeReplace swaps the instance for a VariantTrackTypeValue. The public
 * resolvable returns INSTANCE as the replaceable for that value class.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.VariantTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class VariantTrackType
	extends AbstractTrackType<Variant>
	implements Replaceable
{
	private static final String NAME = decode("");

	public static final Resolvable resolvable = new Resolvable() {
		public Replaceable getReplaceable()
		{
			return INSTANCE;
		}

		public Class<?> getValueObjectClass()
		{
			return VariantTrackTypeValue.class;
		}
	};

	/**
	 * Initialised after NAME, so the constructor passes the decoded name rather than null.
	 */
	public static final VariantTrackType INSTANCE = new VariantTrackType();

	private VariantTrackType()
	{
		super(NAME);
	}

	// Decodes an XOR-masked string constant
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Class<? extends Track<Variant>> getTrackInterface()
	{
		return VariantTrack.class;
	}

	@Override
	public boolean typeChecks(Variant value)
	{
		// Every Variant passes; no check is made on the value.
		return true;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException
	{
		return new VariantTrackTypeValue();
	}

	/**
	 * Nothing is restored, because the type holds no instance state beyond the shared singleton.
	 */
	public void restoreState(Object value) throws ObjectStreamException
	{
	}

}
