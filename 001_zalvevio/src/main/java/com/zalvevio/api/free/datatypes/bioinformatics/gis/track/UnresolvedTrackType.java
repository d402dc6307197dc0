/*
 * Singleton track type for tracks whose item type is not known: it uses Object as the item type,
 * names UnresolvedTrack as the track interface and accepts every value.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Used when instantiating tracks/tracklets at runtime (where no type information is available).
 *
 */
public class UnresolvedTrackType
	extends AbstractTrackType<Object>
{
	private static final String NAME = decode("");

	/**
	 * Declared after NAME because static fields initialise in declaration order, so the
	 * constructor receives the decoded name rather than null.
	 */
	public static UnresolvedTrackType INSTANCE = new UnresolvedTrackType();

	private UnresolvedTrackType()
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
					key = 61;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Class<? extends Track<Object>> getTrackInterface()
	{
		return UnresolvedTrack.class;
	}

	@Override
	public boolean typeChecks(Object value)
	{
		// No item is rejected, since the item type is unresolved.
		return true;
	}
}
