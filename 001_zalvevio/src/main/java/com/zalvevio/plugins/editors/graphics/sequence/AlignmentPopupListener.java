/*
 * Shows the context menu for an alignment graph node when the platform's popup trigger occurs. If
 * the provider is a NamedSequenceInfo, it supplies its own menu. Otherwise two export actions are
 * looked up in the action manager, configured with this node's indexer and provider, and shown at
 * the click point. The event is consumed whenever a menu is shown.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractAlignmentPlotInfoProvider;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.plugins.editors.graphics.sequence.actions.ExportAlignmentGraphAction;
import com.zalvevio.plugins.editors.graphics.sequence.actions.ExportAlignmentGraphToCsvAction;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

class AlignmentPopupListener extends MouseInputAdapter {

    final AbstractAlignmentPlotInfoProvider dataProvider;
    final SequenceTypeEditor sequenceTypeEditor;
    final MultiIndexer multiIndexer;
    final AlignmentGraphNode alignmentGraphNode;
    /**
     * Action lookup keys: strings[1] finds the graph export action and strings[0] finds the CSV
     * export action.
     */
    private static final String[] strings = {decode(""), decode("")};

    // Each character is XOR-masked with a five-value repeating key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    AlignmentPopupListener(AlignmentGraphNode alignmentGraphNode, AbstractAlignmentPlotInfoProvider dataProvider, SequenceTypeEditor sequenceTypeEditor, MultiIndexer multiIndexer) {
        this.alignmentGraphNode = alignmentGraphNode;
        this.dataProvider = dataProvider;
        this.sequenceTypeEditor = sequenceTypeEditor;
        this.multiIndexer = multiIndexer;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // isPopupTrigger depends on the platform, firing on press on some systems and on release
        // on others, so both handlers check it.
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }

    private void showPopupMenu(MouseEvent e) {
        // A provider-supplied menu takes precedence, and the export actions are then not offered.
        if (dataProvider instanceof NamedSequenceInfo) {
            ((NamedSequenceInfo) dataProvider).showPopupMenu(sequenceTypeEditor, multiIndexer, e);
            e.consume();
            return;
        }
        ClcAction action = sequenceTypeEditor.getManager().getActionManager().getAction(strings[1]);
        // If the first export action is not registered, no menu is shown at all.
        if (action == null) {
            return;
        }
        ((ExportAlignmentGraphAction) action).configure(multiIndexer, dataProvider);
        JPopupMenu popup = new ClcPopupMenu();
        popup.add(action);
        ClcAction action1 = sequenceTypeEditor.getManager().getActionManager().getAction(strings[0]);
        ((ExportAlignmentGraphToCsvAction) action1).configure(multiIndexer, dataProvider);
        popup.add(action1);
        popup.show(e.getComponent(), e.getX(), e.getY());
        // Consuming marks the trigger as handled for later listeners.
        e.consume();
    }

}
