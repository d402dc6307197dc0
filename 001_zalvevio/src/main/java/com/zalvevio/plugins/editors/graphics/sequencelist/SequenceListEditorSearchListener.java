/*
 * Binds the sequence list search listener to a single editor: the editor is kept at construction,
 * and each request for the list to search is answered with that editor's current sequence list.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

public class SequenceListEditorSearchListener extends SequenceListSearchListener {

    private AbstractSequenceListEditor editor;

    public SequenceListEditorSearchListener(AbstractSequenceListEditor editor, Searcher searcher, SearchModel model) {
        super(editor, searcher, model);
        this.editor = editor;
    }

    @Override
    protected SequenceList getSequenceList() {
        return editor.getSequenceList();
    }
}
