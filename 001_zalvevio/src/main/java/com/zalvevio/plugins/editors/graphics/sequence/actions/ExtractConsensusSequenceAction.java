/*
 * Builds a new sequence from the consensus of an alignment. execute asks the provider for the
 * consensus symbol of every alignment column. withoutGaps then removes gaps and columns without a
 * consensus. The remaining symbols become a sequence of the alignment's alphabet type, with a
 * history entry that refers back to the alignment, and the result is opened in the current
 * workspace.
 */
package com.zalvevio.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.plugins.editors.graphics.sequence.info.ConsensusInfoProvider2;

import java.awt.event.ActionEvent;

/**
 * Makes a new sequence of the consensus of an alignment, as the consensus panel shows it (its
 * threshold and ambiguity settings), without the gaps, and opens it.
 */
public class ExtractConsensusSequenceAction extends DefaultClcAction {

    private static final long serialVersionUID = -8163049162286016322L;

    private final MultiIndexer indexer;
    private final ConsensusInfoProvider2 provider;

    public ExtractConsensusSequenceAction(MultiIndexer indexer, ConsensusInfoProvider2 provider) {
        this.indexer = indexer;
        this.provider = provider;
    }

    protected void execute(ActionEvent event) {
        Alphabet alphabet = indexer.getAlphabet();
        byte[] symbols = new byte[indexer.getLength()];
        for (int position = 0; position < symbols.length; position++) {
            symbols[position] = provider.getConsensusSymbol(indexer, position);
        }
        // The gap is whatever symbol index the alignment's alphabet gives to '-'.
        byte[] residues = withoutGaps(symbols, alphabet.getSymbolIndex('-'));
        String name = indexer.getObject().getName() + "";
        Sequence consensus = FactoryManager.getInstance().getSequenceFactory().createSequence(name, residues, alphabet.getType());
        consensus.startNoUndoBlock();
        HistoryEntry entry = new HistoryEntry("", getManager());
        entry.addReferredObject(indexer.getObject());
        consensus.addHistory(entry);
        consensus.endNoUndoBlock();
        // Opening goes through getManager(), so the action must be attached to a manager that has
        // a current workspace.
        getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { consensus });
    }

    /**
     * The symbols without the gaps and without the positions that have no consensus (negative
     * symbol indices).
     */
    static byte[] withoutGaps(byte[] symbols, byte gap) {
        // The method makes two passes. The first counts the kept symbols so the result array has
        // exactly that length; the second copies them in order. For example, the symbols 0, gap,
        // -1, 2 give a count of 2 and the result 0, 2.
        int count = 0;
        for (byte symbol : symbols) {
            // Bytes are signed, so the test symbol >= 0 drops every negative index.
            if (symbol >= 0 && symbol != gap) {
                count++;
            }
        }
        byte[] result = new byte[count];
        int i = 0;
        for (byte symbol : symbols) {
            if (symbol >= 0 && symbol != gap) {
                result[i++] = symbol;
            }
        }
        return result;
    }

    public String getName() {
        return "";
    }

    public String getClassKey() {
        return "extract_consensus_sequence_action";
    }

    public double getVersion() {
        return 1.0;
    }

    public ClcIcon createIcon() {
        return null;
    }
}
