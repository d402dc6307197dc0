/*
 * Receives each region found by the coverage search, selects it in the main sequence and fires a
 * center-selection event for it, then runs the done callback. A null region in MODE 0 ends the
 * search: status text is shown, the view is reset and the search markers are set to -2 and -1.
 * When a result ends at the same maximum as the previous one, that maximum becomes confirmed and
 * access$5700 is called with the threshold and the callback.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

// Referenced classes of package com.zalvevio.plugins.editors.graphics.sequencecluster:
//            ClusterViewState

class CoverageSearchResultHandler implements Target<Region> {
    private static final String statusText;

    static {
        // Decodes the obfuscated string constant
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            // The key depends only on the character index modulo 5, so it repeats every five
            // characters.
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        statusText = new String(chars).intern();
    }

    @Override
    public void put(Region v) {
        if (ClusterViewState.MODE == 0 && v == null)
        {
            search.owner.editor.setStatusInformation(this, statusText);
            search.owner.resetView();
            search.confirmedMax = -2;
            search.lastMax = -1;
            whenDone.run();
            return;
        }
        int max = v.getLastPos().getMax();
        // Example: lastMax starts at -1. A region ending at 120 sets lastMax to 120. A second
        // region ending at 120 sets confirmedMax to 120, and lastMax is set back to 120 below.
        if (max == search.lastMax) {
            search.confirmedMax = search.lastMax;
            search.lastMax = -1;
            ClusterViewState.CoverageSearch.access$5700(search, lowCoverageThreshold, whenDone);
        }
        // The region arrives in alignment coordinates and is converted with the main indexer
        // before it becomes the main sequence's selection.
        v = RegionTools.convertFromAlignmentCoordinates(v, search.owner.flowState.getMainIndexer());
        search.editor.getMainSequence().getSelection().setRegion(v);
        search.editor.getMainSequence().fireEvent(new SequenceCenterSelectionEvent(search.editor.getMainSequence()));
        search.lastMax = max;
        whenDone.run();
    }

    final ClusterViewState.CoverageSearch search;
    final Runnable whenDone;
    final int lowCoverageThreshold;

    CoverageSearchResultHandler(ClusterViewState.CoverageSearch coveragesearch, Runnable runnable, int i)
    {
        search = coveragesearch;
        whenDone = runnable;
        lowCoverageThreshold = i;
    }
}
