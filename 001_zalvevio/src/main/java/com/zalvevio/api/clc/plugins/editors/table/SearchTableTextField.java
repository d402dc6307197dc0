package com.zalvevio.api.clc.plugins.editors.table;

import javax.swing.JTextField;

/**
 * A text field that searches as the user types: a short while after the last change, the
 * text is given to a {@link SearchStrategy}.
 */
public class SearchTableTextField extends JTextField {
    private static final long serialVersionUID = 1L;

    /** Milliseconds from the last key stroke to the search. */
    private static final int DELAY = 300;

    /**
     * Searches for the text of the field.
     */
    public interface SearchStrategy {
        void search(String text);
    }

    /**
     * @param strategy what searches for the text
     * @param columns the width of the field in columns
     */
    public SearchTableTextField(SearchStrategy strategy, int columns) {
        super(columns);
        // Every change to the document starts a timer of DELAY milliseconds.
        getDocument().addDocumentListener(new SearchDocumentListener(this, DELAY, strategy));
    }
}
