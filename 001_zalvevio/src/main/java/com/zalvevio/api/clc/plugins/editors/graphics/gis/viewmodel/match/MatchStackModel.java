package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

/**
 * How the reads of a read mapping track are stacked in rows.
 */
public interface MatchStackModel extends TrackSessionViewModel {

    /**
     * The limits on the number of rows that reads are stacked in.
     */
    enum StackRowLimitEnum {
        /**
         * Each limit carries its row count; MEDIUM stacks reads in at most 200 rows.
         */
        MEDIUM(200);

        private final int rows;

        private StackRowLimitEnum(int rows) {
            this.rows = rows;
        }

        public int getRows() {
            return rows;
        }
    }

    /** @return true if the track height decides how many rows are shown */
    boolean heightDeterminesLayout();

    /** @return the largest number of rows that reads are stacked in */
    int getStackRowLimit();

    boolean isShowMismatches();

    /** @return true if reads with mismatches are placed before the others */
    boolean isPrioritizeMismatches();

    /** @return true if residues that match the reference are drawn as dots */
    boolean isShowMatchingAsDot();

    boolean isShowUnalignedEnds();

    /** @return true if the two reads of a pair are drawn apart */
    boolean isPairsDisconnected();

    /** @return the number of rows scrolled by one step of the mouse wheel */
    int getScrollStep();
}
