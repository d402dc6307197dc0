/*
 * Adds a row that shows translated reading frames of a nucleotide sequence part in the sequence
 * editor. createClone ties a new instance to the editor's layout model, and createItems returns
 * one item named by getCanvasName. Frame -2 becomes a NucleotideFramesNode built from the indexer
 * and part, while any other frame becomes a SequenceRowPanel over the part's sequence for that
 * frame and strand. Frame, strand and canvas name come from the inherited translate provider.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.sequence.NucleotideFramesNode;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceRowPanel;

public class TranslatedFrameInfoProvider extends AbstractTranslateInfoProvider implements ItemProvider {
    /**
     * Id returned by getId, decoded once when the class loads.
     */
    private static final String providerId;

    static {
        providerId = unscramble("");
    }

    public TranslatedFrameInfoProvider(WorkbenchManager manager) {
        super(manager);
    }

    /**
     * Only the layout model is copied to the clone; the frame and strand used by createItems are
     * whatever getFrame and isPositiveStrand return on it.
     */
    @Override
    public InfoProvider createClone(SequenceTypeEditor editor) {
        TranslatedFrameInfoProvider clone = new TranslatedFrameInfoProvider(getManager());
        clone.sequenceLayoutModel = editor.getLayoutModel();
        return clone;
    }

    @Override
    public Item[] createItems(PositionProvider start, PositionProvider end, AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode parent, MultiIndexer indexer, SequencePart part) {
        // Views the multi-indexer restricted to the given part; only the single-frame branch reads
        // it.
        BasicIndexer bi = new DefaultBasicIndexer(indexer, part);
        // frame -2 shows all frames at once
        if (getFrame() == -2) {
            NucleotideFramesNode framesNode = new NucleotideFramesNode(start, end, editor, indexer, part,  this);
            return Item.of(framesNode, getCanvasName());
        }

        // The row panel reads the frame and strand once, when it is built.
        SequenceRowPanel rowPanel = new SequenceRowPanel(start, end, editor, bi.getSequence(), this, getFrame(), isPositiveStrand());
        return Item.of(rowPanel, getCanvasName());
    }

    @Override
    public String getId() {
        return providerId;
    }

    // string literals are stored XOR-scrambled with a repeating five-value key
    private static String unscramble(String text) {
        // Unlike the consensus provider, the key is local here and passed to no caller.
        int[] key = {57, 79, 54, 85, 95};
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}
