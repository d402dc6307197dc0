package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * How the positions of a main (reference) sequence move when it is edited: for each position
 * before the edit, its position after, or -1 where the residue was deleted.
 */
public final class RefMap {

    private final int[] newPositions;

    private final int newLength;

    /**
     * @param newPositions for each old position the new one, or -1; increasing where not -1
     * @param newLength the length of the main sequence after the edit
     */
    public RefMap(int[] newPositions, int newLength) {
        // The array is copied, so later writes to the caller's array do not change the map.
        this.newPositions = newPositions.clone();
        this.newLength = newLength;
    }

    /**
     * The new position of the old one, or -1 where it was deleted.
     */
    public int get(int oldPosition) {
        return newPositions[oldPosition];
    }

    /**
     * The new position of the first residue at or after the old position that was kept, or the new
     * length where none was.
     */
    public int getNext(int oldPosition) {
        // A negative position starts the search at 0. For example, with {0, -1, -1, 1} and new
        // length 2, getNext(1) is 1 and getNext(4) is 2.
        for (int p = Math.max(0, oldPosition); p < newPositions.length; p++) {
            if (newPositions[p] >= 0) {
                return newPositions[p];
            }
        }
        return newLength;
    }
}
