/*
 * Declares a callback that, given a start and end position plus the editor, sequence node, indexer
 * and sequence part, returns an array of Item entries. Each Item pairs a sequential child node
 * with an optional label and an optional name listener.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameListener;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;

public interface ItemProvider {
    
    /**
     * Immutable entry. The label and listener may be null, as the shorter of() overloads leave
     * them unset.
     */
    public static final class Item {
        public final SequentialChildNode node;
        public final String label;
        public final EditorNameListener listener;

        public Item(SequentialChildNode node, String label, EditorNameListener listener) {
            this.node = node;
            this.label = label;
            this.listener = listener;
        }
        
        /**
         * One zero-length array is shared by every empty() call. A zero-length array holds nothing
         * that callers could change, so sharing it is harmless.
         */
        private static final Item[] EMPTY = new Item[0];
        
        public static Item[] empty() {
            return EMPTY;
        }
        
        /**
         * Each of() overload wraps a single new Item in a one-element array, so a provider can
         * return exactly one item directly.
         */
        public static Item[] of(SequentialChildNode node) {
            return new Item[] { new Item(node, null, null) };
        }
        
        public static Item[] of(SequentialChildNode node, String label) {
            return new Item[] { new Item(node, label, null) };
        }
        
        public static Item[] of(SequentialChildNode node, String label, EditorNameListener listener) {
            return new Item[] { new Item(node, label, listener) };
        }
    }

    Item[] createItems(PositionProvider start, PositionProvider end, 
            AbstractLinearSequenceTypeEditor editor, 
            AbstractSequenceNode sequenceNode, MultiIndexer multiIndexer, SequencePart sequencePart);
}
