package com.zalvevio.api.free.datatypes;

import javax.swing.undo.CannotUndoException;

/**
 * This class is intended for the cases where there is an attempt to redo an edit which
 * doesn't permit redo. It carries a description as to why the edit could not
 * be redone.
 */
public class ClcCannotRedoException extends CannotUndoException {

    private static final long serialVersionUID = -4102969471689229840L;

    private final String message;

    public ClcCannotRedoException(String message) {

        super();

        this.message = message;
    }

    @Override
    public String getMessage() {

        return message;
    }

}
