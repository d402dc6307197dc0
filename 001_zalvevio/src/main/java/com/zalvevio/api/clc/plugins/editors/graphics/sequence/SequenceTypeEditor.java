package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

/**
 * An editor that shows sequence data (a sequence, a list of sequences, an alignment, an
 * assembly, ...) with its side panel models for layout, features, text and information panels.
 */
public interface SequenceTypeEditor extends NameEditor {

    /**
     * @return the alphabet of the sequences shown
     */
    Alphabet getAlphabet();

    /**
     * @return the indexer of the rows of sequences shown
     */
    MultiIndexer getMultiIndexer();

    /**
     * @return the model of the sequence layout side panel
     */
    SequenceLayoutModel getLayoutModel();

    /**
     * @return the model of the annotation layout side panel
     */
    FeatureLayoutModel getFeatureLayoutModel();

    /**
     * @return the model of which annotation types are shown, and in which colours
     */
    FeatureShowModel getFeatureShowModel();

    /**
     * @return the model of the information panels (graphs, colours) shown with the sequences
     */
    SequenceInfoModel getSequenceInfoModel();

    /**
     * @return the model of the search side panel
     */
    SearchModel getSearchModel();

    /**
     * Creates the sequence layout side panel of the editor.
     */
    SequenceLayoutView createSequenceLayoutView();

    /**
     * @param index the index of the row
     * @return the listener to mouse events on the annotations of the row
     */
    FeatureMotionListener getFeatureListener(int index);

    /**
     * @param index the index of the row
     * @return the listener to mouse events on the selection of the row
     */
    FeatureMotionListener getSelectionListener(int index);

    /**
     * @return the glyphs of the alphabet's symbols in the font of the editor
     */
    AlphabetGlyphInfo getCharGlyphInfo(Alphabet alphabet);

    /**
     * Shows the tool tip of an annotation.
     *
     * @param source the object that shows the tool tip
     */
    void setFeatureToolTip(Object source, int x, int y, Feature feature);

    /**
     * @return true if something is selected in the editor
     */
    boolean hasSelection();

    /**
     * Paints the editor again.
     */
    void repaint();
}
