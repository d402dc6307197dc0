package com.zalvevio.framework.components;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.DefaultMultiSelectRestrictor;

/**
 * A restrictor of a selection of objects: an object may be added when its type is
 * acceptable to the selection, and a selection is done when it holds at least the
 * minimum number of objects, each acceptable.
 */
public abstract class SelectionValidator extends DefaultMultiSelectRestrictor {

    private final int minimum;

    /**
     * @param minimum the least number of objects of a valid selection
     */
    public SelectionValidator(int minimum) {
        this.minimum = minimum;
    }

    /**
     * @return whether an object of the data type may join the selection
     */
    public abstract boolean isAcceptable(ClcObject[] selection, Class dataType);

    @Override
    public boolean canAddObject(ClcObject[] selection, ClcObject object) {
        // A null object is never acceptable; only its runtime class is checked.
        return object != null && isAcceptable(selection, object.getClass());
    }

    @Override
    public boolean verifySelection(ClcObject[] selection) {
        // A null selection, or one shorter than minimum, fails; with minimum 0 an empty selection
        // passes if nothing else fails.
        if (selection == null || selection.length < minimum) return false;
        for (ClcObject object : selection) {
            if (object == null || !isAcceptable(selection, object.getClass())) return false;
        }
        return true;
    }
}
