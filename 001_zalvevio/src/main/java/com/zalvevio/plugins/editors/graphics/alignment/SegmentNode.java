package com.zalvevio.plugins.editors.graphics.alignment;

/**
 * Widths of a fixed number of entries kept in a binary indexed (Fenwick) tree, so that offsets,
 * lookups by distance and changes of one width all take logarithmic time.
 */
final class SegmentNode extends OffsetIndexNode {

    /**
     * The entry count is fixed: no method adds or removes entries, only setValue changes a width.
     */
    private final int length;
    private final double[] values;
    /** tree[k] holds the sum of the values (k - lowbit(k), k], 1-based. */
    private final double[] tree;
    /**
     * Kept in step with every setValue, so getExtent needs no tree walk.
     */
    private double extent;

    SegmentNode(int length, double width) {
        this.length = length;
        values = new double[length];
        tree = new double[length + 1];
        for (int i = 0; i < length; i++) {
            values[i] = width;
        }
        // linear construction: each node passes its sum on to its parent
        for (int k = 1; k <= length; k++) {
            tree[k] += width;
            int parent = k + (k & -k);
            if (parent <= length) {
                tree[parent] += tree[k];
            }
        }
        extent = length * width;
    }

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public double getExtent() {
        return extent;
    }

    @Override
    public double getOffset(int ix) {
        double sum = 0;
        for (int k = Math.min(ix, length); k > 0; k -= k & -k) {
            sum += tree[k];
        }
        return sum;
    }

    @Override
    public int findIndex(double distance) {
        if (distance < 0) {
            return -1;
        }
        if (distance >= extent) {
            return length;
        }
        int pos = 0;
        double rest = distance;
        int step = Integer.highestOneBit(Math.max(length, 1));
        for (; step > 0; step >>= 1) {
            int next = pos + step;
            if (next <= length && tree[next] <= rest) {
                pos = next;
                rest -= tree[next];
            }
        }
        // The clamp keeps a distance inside the extent from reaching the value used for "past the
        // end".
        return Math.min(pos, length - 1);
    }

    @Override
    public boolean setValue(int i, double value) {
        double delta = value - values[i];
        if (delta == 0) {
            return false;
        }
        values[i] = value;
        for (int k = i + 1; k <= length; k += k & -k) {
            tree[k] += delta;
        }
        extent += delta;
        return true;
    }
}
