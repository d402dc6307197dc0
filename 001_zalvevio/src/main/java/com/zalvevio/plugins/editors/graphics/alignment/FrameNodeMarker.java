package com.zalvevio.plugins.editors.graphics.alignment;

/**
 * Marks the nodes that show the translated reading frames of a sequence.
 */
public interface FrameNodeMarker {

    /**
     * @return the offset of the first frame row within the node
     */
    double getMinFrameOffset();
}
