package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;

/**
 * A node that holds a number of sequential children stacked from top to bottom. The children are
 * made when the container is laid out: all at once when it lays out synchronously, otherwise a
 * batch at a time, the rest following on the event thread.
 */
public abstract class LazyChildContainer extends ChildDrawingNode implements ChildSizeTracker, ScalingSensitiveLayouter {

    /** Whether all children are made and laid out at once. */
    protected final boolean synchronous;
    /** The number of children the container shows. */
    private int childCount;
    /** The number of children made in one pass when not synchronous. */
    private final int batchSize;
    /** The children made so far, in order. */
    private int created;
    /** Whether a pass making the next batch is waiting on the event thread. */
    private boolean pending;

    public LazyChildContainer(boolean synchronous, int childCount, int batchSize) {
        this.synchronous = synchronous;
        this.childCount = childCount;
        // A batch size of 0 or less becomes 1, so every pass makes at least one child and the
        // chain of queued passes ends.
        this.batchSize = Math.max(1, batchSize);
    }

    /** Makes the child at the index. */
    protected abstract SequentialChildNode createChild(int index);

    /** Lays a child out again at the present scale. */
    protected abstract void layoutChild(SequentialChildNode node);

    /** Told when children were added or changed size after a layout. */
    protected abstract void childrenChanged();

    public int getChildCount() {
        return childCount;
    }

    /** Drops the children made so far; the given number of children are made at the next layout. */
    public void setChildCount(int childCount) {
        // Children that can clean up do so before they are removed.
        for (ChildDrawingNode child : getChildren()) {
            if (child instanceof com.zalvevio.api.base.misc.Cleanupable) {
                ((com.zalvevio.api.base.misc.Cleanupable) child).cleanup();
            }
        }
        removeAllChildren();
        // The next layout makes children again from index 0.
        this.created = 0;
        this.childCount = childCount;
    }

    /** @return the number of children made so far */
    public int getCreatedCount() {
        return created;
    }

    /** @return the child at the index, or null when it is not made yet */
    public SequentialChildNode getChild(int index) {
        return index >= 0 && index < created ? (SequentialChildNode) getChildren().get(index) : null;
    }

    @Override
    public void doLayoutWithPresentScaling(boolean synchronous) {
        for (ChildDrawingNode child : getChildren()) {
            child.setScale(scaleX, scaleY);
            layoutChild((SequentialChildNode) child);
        }
        // A synchronous call makes every remaining child, even when the container itself is not
        // synchronous.
        createChildren(synchronous || this.synchronous);
    }

    private void createChildren(boolean all) {
        // Example: with childCount 10, created 4 and batchSize 3, end is 7. When making all, end
        // is 10.
        int end = all ? childCount : Math.min(childCount, created + batchSize);
        while (created < end) {
            SequentialChildNode child = createChild(created);
            created++;
            addChild(child);
        }
        stack();
        // pending keeps at most one pass queued. Each pass queues the next until all children are
        // made.
        if (created < childCount && !pending) {
            pending = true;
            Edt.execute(new Runnable() {
                public void run() {
                    // Cleared first so that the call below can queue the next batch.
                    pending = false;
                    createChildren(false);
                    // The subclass is told after the batch is added and stacked.
                    childrenChanged();
                }
            });
        }
    }

    /** Places the children one below the other, the first at the top. */
    private void stack() {
        double y = 0.0;
        for (ChildDrawingNode child : getChildren()) {
            // The offset puts each child's top (minY) at y and keeps its x offset.
            child.setOffset(child.getOffsetX(), y - child.getMinY());
            y += child.getHeight();
        }
        setSize();
    }

    /**
     * @return the index of the child whose vertical extent holds y (in the coordinates of the
     *         container), the nearest child when y lies outside them all, -1 without children
     */
    public int indexAtY(double y) {
        // Walks the children top to bottom and stops at the first one whose top lies below y.
        // Example: with tops 0, 20 and 40, y = 25 gives 1, y = -5 gives 0, and y = 100 gives 2.
        int index = -1;
        for (ChildDrawingNode child : getChildren()) {
            double top = child.getFullOffsetY() + child.getMinY();
            if (index >= 0 && top > y) {
                break;
            }
            index++;
        }
        return index;
    }

    @Override
    public void sizeOfChildChanged(ChildDrawingNode node) {
        // Restacks first so the new size moves the children below it, then tells the subclass.
        stack();
        childrenChanged();
    }
}
