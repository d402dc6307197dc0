/*
 * Checks that merging tracks which are all already in a track list reorders the list: the merged
 * tracks come first, in merge order, then the rest. The list proxy keeps its order in a real
 * ArrayList and answers indexOf and move from it, so the test reads the result from that list.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TrackListToolsTest {

    private static Object proxy(Class<?> type, List<Track<?>> tracks) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            switch (m.getName()) {
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return "track" + System.identityHashCode(p);
                case "indexOf": return tracks.indexOf(a[0]);
                // move(from, to); the int cast picks remove(int) rather than remove(Object).
                case "move": tracks.add((Integer) a[1], tracks.remove((int) (Integer) a[0])); return null;
                default: return null;
            }
        });
    }

    @Test
    public void tracksAlreadyInTheListKeepTheMergedOrder() {
        List<Track<?>> tracks = new ArrayList<Track<?>>();
        for (int i = 0; i < 4; i++) {
            tracks.add((Track<?>) proxy(Track.class, null));
        }
        Track<?> a = tracks.get(0), b = tracks.get(1), c = tracks.get(2), d = tracks.get(3);
        TrackList list = (TrackList) proxy(TrackList.class, tracks);
        // From a, b, c, d, merging a, d, c at 0 gives a, d, c, b: b was not merged, so it ends up
        // last.
        TrackListTools.mergeTracksWithHistoryUndoable(list, Arrays.asList(a, d, c), 0, null);
        assertEquals(Arrays.asList(a, d, c, b), tracks);
    }
}
