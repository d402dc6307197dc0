/*
 * Base for sessions read position by position, adding an integer number format and a text telling
 * where a bucket lies.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.text.NumberFormat;
import java.util.concurrent.Executor;

public abstract class AbstractPositionalTrackSession<D,I> extends AbstractTrackSession<D> implements PositionalTrackSession<D, I> {
    
    /**
     * Uses the default locale's integer format, so grouping separators follow that locale.
     */
    protected final NumberFormat nf = NumberFormat.getIntegerInstance();

    public AbstractPositionalTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        super(tracklet, granularity, executor);
    }
    
    protected String getBucketLocationDescription(int pos) {
        Granularity g = getGranularity();
        // Positions are shown 1-based, so pos 0 prints as 1; at single-base granularity only the
        // position is given.
        if (g==Granularity.ONE) {
            return strings[0]+nf.format(pos+1);
        }
        // A full bucket shows the granularity's abbreviation as its size, while one cut short by
        // the end shows its real size: level 10, length 25, pos 20 gives 25-20 = 5.
        if (pos+g.level <= getLength()) {
            return strings[1]+g.abbreviation+strings[2]+nf.format(pos+1);
        }
        return strings[1]+nf.format(getLength()-pos)+strings[2]+nf.format(pos+1);
    }
    
    private static final String[] strings  = decode(new String[]{ 
		"",
		"",
		"",
	});

    // Decodes the obfuscated strings
    private static String[] decode(String[] strings) {
	int i = 0;
	while (i<strings.length) {
	    char[] buffer = strings[i].toCharArray();
	    int j = 0;
	    while (j < buffer.length) {
		int key;
		switch (j % 5) {
		    case 0: key = 8; break;
		    case 1: key = 51; break;
		    case 2: key = 23; break;
		    case 3: key = 73; break;
		    default: key = 75; break;
		}
		buffer[j] = (char)(buffer[j]^key);
		j++;
	    }
	    strings[i] = new String(buffer).intern();
	    i++;
	}
        return strings;
    }
}
