/*
 * A copy-only Swing transfer handler that turns the editor's current sequence selection into plain
 * text. getPersistenceStructures extracts the selection of each sequence returned by
 * getSelectedSequences. getVariantTransferableState decides whether the complementary strand is
 * added. getVariantTransferData joins the sequences into one string, or returns a message instead
 * when the total length passes EditorThresholds.TOO_LONG_STRING. Imports are always refused, and
 * subclasses supply the selected sequence.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.editors.EditorThresholds;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.framework.datatransfer.AbstractPersistenceStructureVariantTransferHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.text.NumberFormat;

import javax.swing.JComponent;

public abstract class AbstractSequenceSelectionTransferHandler extends AbstractPersistenceStructureVariantTransferHandler {
    private static final long serialVersionUID = -2672592526168697392L;
    private final SequenceTypeEditor editor;
    private static final String[] tooLongParts;

    static {
        tooLongParts = new String[]{decode(""), decode("")};
    }

    // XOR-decodes a stored string constant with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public AbstractSequenceSelectionTransferHandler(SequenceTypeEditor editor) {
        // Only plain string data is offered to the clipboard.
        super(new DataFlavor[]{DataFlavor.stringFlavor});
        this.editor = editor;
    }

    protected final PersistenceStructure[] getPersistenceStructures() {
        // With no selection there is nothing to transfer, so null is returned.
        if (!this.editor.hasSelection()) {
            return null;
        } else {
            Sequence[] selected = this.getSelectedSequences();
            PersistenceStructure[] retS = new PersistenceStructure[selected.length];
            for (int i = 0; i < selected.length; i++) {
                retS[i] = selected[i].extractSelection();
            }
            return retS;
        }
    }

    protected final Object getVariantTransferableState(JComponent c) {
        boolean ret = false;
        // The state is Boolean true only when the layout is double-stranded and the selected
        // region has an undefined strand. In that case both strands are copied.
        if (this.editor.getLayoutModel().isDoubleStranded() && this.editor.hasSelection()) {
            if (this.getSelectedSequence().getSelection().getRegion().getStrand() == Region.STRAND_UNDEFINED) {
                ret = true;
            }
        }

        return ret;
    }

    protected final Object getVariantTransferData(Object varS, DataFlavor f, PersistenceStructure[] pS) throws UnsupportedFlavorException {
        if (f == DataFlavor.stringFlavor) {
            if (pS != null && pS.length > 0) {
                // each sequence on its own line(s)
                StringBuilder text = new StringBuilder();
                int n2 = 0;
                for (PersistenceStructure structure : pS) {
                    Sequence seq = (Sequence)structure;
                    // One null structure aborts the whole transfer with null, discarding any text
                    // already built.
                    if (seq == null) {
                        return null;
                    }
                    // varS is the Boolean produced by getVariantTransferableState.
                    boolean seqCompl = (Boolean)varS;
                    int n = seqCompl ? 2 : 1;
                    // n2 is a running character total over all sequences, and complemented
                    // sequences count twice. For example, two sequences of 600 with complement
                    // give 1200, then 2400.
                    n2 += n * seq.getLength();
                    // The check runs after each addition, so the first sequence that pushes the
                    // total over the limit returns the message and drops the text built so far.
                    if (n2 > EditorThresholds.TOO_LONG_STRING) {
                        NumberFormat formatter = NumberFormat.getIntegerInstance();
                        return tooLongParts[1] + formatter.format(EditorThresholds.TOO_LONG_STRING) + tooLongParts[0];
                    } else {
                        // A line separator goes only between sequences, not after the last. With
                        // the complement, each sequence line is followed by its complement line.
                        text.append(text.length() > 0 ? Platform.getLineSeparator() : "").append(seqCompl ? seq.getString() + Platform.getLineSeparator() + SequenceTools.getComplement(seq).getString() : seq.getString());
                    }
                }
                return text.toString();
            } else {
                return null;
            }
        } else {
            throw new UnsupportedFlavorException(f);
        }
    }

    @Override
    public final boolean canImport(JComponent c, DataFlavor[] df) {
        // Nothing can be dropped or pasted into this component.
        return false;
    }

    protected final void doImport(PersistenceStructure[] psa) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getSourceActions(JComponent component) {
        // 1 is TransferHandler.COPY, so only copying is supported, not moving.
        return 1;
    }

    /**
     * Used directly for the strand check in getVariantTransferableState, even when
     * getSelectedSequences is overridden.
     */
    protected abstract Sequence getSelectedSequence();

    /** @return the sequences whose selections are copied: by default the one selected sequence */
    protected Sequence[] getSelectedSequences() {
        return new Sequence[]{this.getSelectedSequence()};
    }
}
