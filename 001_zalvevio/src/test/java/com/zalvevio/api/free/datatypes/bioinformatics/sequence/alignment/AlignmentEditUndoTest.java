package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

/**
 * Edit selection in the alignment editor replaces a row's residues in one undo block, as the action
 * does: Undo takes back exactly that edit (rows and residues) and Redo makes it again.
 */
public class AlignmentEditUndoTest {

    @Test
    public void editSelectionUndoesAndRedoes() {
        FactoryManager.setInstance(new FactoryManagerImpl());
        AlignmentBuilder builder = FactoryManager.getInstance().getAlignmentFactory().createBuilder();
        builder.init(AlphabetTools.getAlphabet(AlphabetTools.DNATYPE));
        builder.addInfo(0, "ACGTACGTAC--GTA");
        builder.setName(0, "a");
        builder.addInfo(1, "ACGTTCGTACAAGTA");
        builder.setName(1, "b");
        Alignment alignment = builder.finish();
        String[] before = { alignment.getSequenceString(0), alignment.getSequenceString(1) };
        alignment.startUndoAndEventBlock("edit");
        AlignmentTools.replaceSymbols(alignment, 0, AlphabetTools.convertToBytes("TTTTTTTT", alignment.getSequence(0).getAlphabet()),
                2, 7, new SingleBool(false), new SingleBool(false));
        alignment.endUndoAndEventBlock();
        String[] after = { alignment.getSequenceString(0), alignment.getSequenceString(1) };
        assertEquals("ACTTTTTTTTTAC--GTA", after[0]);
        alignment.getUndoManager().undo();
        assertEquals(before[0] + " " + before[1], alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        assertEquals("ACGTACGTACGTA", alignment.getSequence(0).getString());
        alignment.getUndoManager().redo();
        assertEquals(after[0] + " " + after[1], alignment.getSequenceString(0) + " " + alignment.getSequenceString(1));
        assertEquals(2, alignment.getSequenceCount());
    }
}
