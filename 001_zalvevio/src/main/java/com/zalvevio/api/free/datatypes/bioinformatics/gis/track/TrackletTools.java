/*
 * Produces size descriptions for tracklets: a feature count with a unit built from the track
 * type's name, or a symbol length through a format string. Both draw on a string table that is
 * unmasked once when the class loads.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.StringTools;

/**
 * Helpers for describing the size of tracklets.
 */
public class TrackletTools
{
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	private TrackletTools()
	{
	}

	// Decodes an XOR-masked string constant
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key repeats every five characters, so index 5 uses the same key as index 0.
			switch (i % 5)
			{
				case 0:
					key = 97;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static String getDefaultSizeDescription(FeatureTracklet tracklet)
	{
		Integer size = tracklet.getFeatureCountIfKnown();
		// An unknown count yields null rather than a description of zero features.
		if (size == null)
			return null;

		String unit = tracklet.getTrack().getTrackType().getName() + STRINGS[1];
		return StringTools.getCountString(size.intValue(), unit, STRINGS[2]);
	}

	public static String getDefaultSizeDescription(SymbolTracklet tracklet)
	{
		return String.format(STRINGS[0], tracklet.getLength());
	}
}
