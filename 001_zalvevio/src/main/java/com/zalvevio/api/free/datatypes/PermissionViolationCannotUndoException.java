package com.zalvevio.api.free.datatypes;

import javax.swing.undo.CannotUndoException;

/**
 * Thrown when an edit cannot be undone because a permission controller of the
 * edited object denies it. It carries the reason given by the controller.
 */
public class PermissionViolationCannotUndoException extends CannotUndoException {

    private static final long serialVersionUID = 3340283126478392281L;

    private final String reason;

    public PermissionViolationCannotUndoException(String reason) {

        super();

        this.reason = reason;
    }

    /**
     * The controller's reason is the message. super() is called without one, so this override is
     * what gives the exception a message.
     */
    @Override
    public String getMessage() {

        return reason;
    }

}
