package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

import java.awt.event.MouseEvent;

/**
 * An information provider whose row has a name of its own (like the consensus of an alignment)
 * and that shows its own popup menu when that row is right-clicked.
 */
public interface NamedSequenceInfo {

    /**
     * Shows the menu of the provider's row.
     */
    void showConsensusMenu(SequenceTypeEditor editor, MultiIndexer indexer, MouseEvent e);

    /**
     * Shows the popup menu of the row; this is the menu of {@link #showConsensusMenu}.
     */
    default void showPopupMenu(SequenceTypeEditor editor, MultiIndexer indexer, MouseEvent e) {
        // Implementers only need showConsensusMenu. Override this method to give the row a popup
        // that differs from that menu.
        showConsensusMenu(editor, indexer, e);
    }
}
