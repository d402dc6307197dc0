/*
 * Undoable edit for removing one attribute from an AbstractClcObject's annotation attribute map.
 * Undo puts the map form of the saved info back under its class key. Redo removes the entry under
 * attributeClassId again. Both then fire a fields-changed notification and an
 * attribute-value-changed event so listeners see the new state.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.listener.AttributeValueChangedEvent;

import javax.swing.undo.CannotRedoException;

class AttributeRemovalEdit extends ClcUndoableEdit {

	private static final long serialVersionUID = 5081200367282805748L;

	final AbstractClcObject abstractObject;

    final AttributeInfo oldInfo;

    final String attributeClassId;

    final boolean setDirty;

    AttributeRemovalEdit(AbstractClcObject abstractObject,
            ClcObject object, AttributeInfo oldInfo, String attributeClassId, boolean setDirty ) {

        super(object);

        this.abstractObject = abstractObject;
        this.oldInfo = oldInfo;
        this.attributeClassId = attributeClassId;
        this.setDirty = setDirty;

    }

    @Override
    protected void performUndo() throws CannotRedoException {

        // With no saved info there is nothing to restore, and no events are fired.
        if (oldInfo == null) {
            return;
        }

        abstractObject.getAnnotationAttributeMap().put(oldInfo.getClassKey(), oldInfo.getMap());

        abstractObject.fireFieldsChanged();
        abstractObject.fireEvent(new AttributeValueChangedEvent(abstractObject));

    }

    @Override
    protected void performRedo() throws CannotRedoException {

        abstractObject.getAnnotationAttributeMap().remove(attributeClassId);

        // Only redo marks the object dirty; undo leaves the dirty flag as it is.
        if (setDirty) {
            abstractObject.setDirty(true); // Now redone and thus dirty again.
        }

        abstractObject.fireFieldsChanged();
        abstractObject.fireEvent(new AttributeValueChangedEvent(abstractObject));

    }

}
