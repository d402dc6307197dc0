/*
 * Base for count sessions whose data is an int array holding one count per bucket of the
 * granularity level. getItem maps a position to its bucket's count. getItemDescription builds text
 * from that count, a noun read from a track property, the count format string and the bucket
 * location from the positional base class.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

public abstract class AbstractCountTrackSession extends AbstractPositionalTrackSession<int[], Integer> implements CountTrackSession {

    private static final String[] strings = decode(new String[]{ 
		"",
		"",
		"",
	});
        
    public AbstractCountTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        super(tracklet, granularity, executor);
    }

    @Override
    public Integer getItem(int[] data, int intervalStart, int pos) {
        // Turns the position into a bucket index relative to the interval start; if floor rounds
        // 137 down to 130 at level 10 with interval start 100, the index is (130-100)/10 = 3.
        int ix = (getGranularity().floor(pos)-intervalStart)/getGranularity().level;
        return data[ix];
    }

    @Override
    public String getItemDescription(Integer item, int bucket) {
        String what = getTracklet().getTrack().getTrackProperty(strings[0], String.class, strings[1]);
        String desc = StringTools.getCountString(item, what, getCountFormatString())+getBucketLocationDescription(bucket);
        return desc;
    }
    
    @Override
    public String getCountFormatString() {
        return strings[2];
    }
    
    // Decodes the obfuscated strings
    private static String[] decode(String[] strings) {
	int i = 0;
	while (i<strings.length) {
	    char[] buffer = strings[i].toCharArray();
	    int j = 0;
	    while (j < buffer.length) {
		int key;
		switch (j % 5) {
		    case 0: key = 124; break;
		    case 1: key = 100; break;
		    case 2: key = 47; break;
		    case 3: key = 11; break;
		    default: key = 111; break;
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
