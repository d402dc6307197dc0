/*
 * Connects a ListSelectorModel to a two-list Swing selector. The model splits its available items
 * into unselected (base) and selected (pick) lists, and this class owns one ListSelectionModel per
 * list, exposes pick, unpick, move-up and move-down actions, and keeps the two list titles and the
 * action enablement current. User input comes in through the actions or the RowListener, which
 * call pick, unpick or permuteSelected. These read the selected index runs with
 * getSelectedIntervals, change the model, then put back a selection. A SelectionSynchronizer on
 * both selection models and a ChangeListener on the model redo enablement (and titles) after each
 * change, and the static strictMode flag moves most methods onto alternate branches.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.components.SimpleAction;
import com.zalvevio.api.clc.gui.events.RowListener;
import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefaultListSelectorPresentationModel implements ListSelectorPresentationModel {

    /**
     * Holds both lists: getUnselectedItems backs the base list and getSelectedItems backs the pick
     * list, so every count and list model here is read from it on demand.
     */
    private final ListSelectorModel<?> model;
    /**
     * Each format is given to String.format with that list's own item count first and the total
     * available count second.
     */
    private final String baseListTitleFormat;
    private final String pickListTitleFormat;
    private final Property<String> baseListTitle;
    private final Property<String> pickListTitle;
    private final ClcAction pickAction;
    private final ClcAction unpickAction;
    private final ClcAction moveUpAction;
    private final ClcAction moveDownAction;

    /**
     * Package-visible so SelectionSynchronizer can compare event sources against these two models
     * and clear the other one.
     */
    final ListSelectionModel baseListSelectionModel =
         new DefaultListSelectionModel();
    final ListSelectionModel pickListSelectionModel =
         new DefaultListSelectionModel();

    private final RowListener rowClickedListener;

    /**
     * Read afresh at the start of most methods here and in IntegerListModel and
     * SelectionSynchronizer, so changing it affects later calls on every instance.
     */
    public static boolean strictMode;

    static {
        // Unmasks each stored label once at class load; the constructor then takes labels by
        // position for the two initial title values and the four action names.
        String[] masked = { "", "", "", "", "", "" };
        String[] unmasked = new String[masked.length];
        for (int k = 0; k < masked.length; k++) {
            unmasked[k] = unmask(masked[k]);
        }
        labels = unmasked;
    }

    // Labels are stored with each character XOR-ed by a repeating five-value mask.
    private static String unmask (String masked) {
        char[] cs = masked.toCharArray();
        for (int k = 0; k < cs.length; k++) {
            int mask;
            switch (k % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 25;
                    break;
            }
            cs[k] = (char) (cs[k] ^ mask);
        }
        // Interning lets equal labels share one String instance.
        return new String(cs).intern();
    }

    public DefaultListSelectorPresentationModel (
            ListSelectorModel<?> model,
            String baseListTitleFormat, String pickListTitleFormat) {
        this.model = model;
        this.baseListTitleFormat = baseListTitleFormat;
        this.pickListTitleFormat = pickListTitleFormat;
        // The initial label values are replaced by updateTitles at the end of the constructor.
        this.baseListTitle = new DefaultProperty<String>(
                        labels[2],String.class);
        this.pickListTitle = new DefaultProperty<String>(
                        labels[0],String.class);
        pickAction = new SimpleAction(labels[1]) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void execute (ActionEvent ev) throws Exception {
                pick();
            }
        };
        unpickAction = new SimpleAction(labels[3]) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void execute (ActionEvent ev) throws Exception {
                unpick();
            }
        };
        moveUpAction = new SimpleAction(labels[4]) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void execute (ActionEvent ev) throws Exception {
                moveUp();
            }
        };
        moveDownAction = new SimpleAction(labels[5]) {
            private static final long serialVersionUID = 1L;
            @Override
            protected void execute (ActionEvent ev) throws Exception {
                moveDown();
            }
        };
        pickAction.init(null);
        unpickAction.init(null);
        moveUpAction.init(null);
        moveDownAction.init(null);

        // One synchronizer serves both selection models, so its reentrancy flag covers a clear
        // that would otherwise bounce from one list to the other.
        final SelectionSynchronizer synchronizer =
                   new SelectionSynchronizer(this);
        baseListSelectionModel.addListSelectionListener(synchronizer);
        pickListSelectionModel.addListSelectionListener(synchronizer);

        // When strictMode is off, activating a row that comes from the pick list deselects that
        // one item, and activating a row from any other list model selects it, so a double-clicked
        // item moves to the other list.
        rowClickedListener = new RowListener() {
            @Override
			public void rowActivated(ListModel source, int row) {
                boolean strict = strictMode;
                if (!strict) {
                    if (source != model.getSelectedItems()) {                       
                        model.select(row,row+1);                        
                        return;
                    }
                    model.deselect(row,row+1);
                }
                if (strict) {
                   model.select(row,row+1);
                }
            }

        	// When strictMode is off, activation on the base selection model picks all its
        	// selected items, and activation on any other selection model unpicks.
        	@Override
			public void selectionActivated(
                    			ListModel source, ListSelectionModel sel) {
                boolean s = strictMode;
                if (!s) {
                    if (sel != baseListSelectionModel) {
                        unpick();
                        return;
                    }
                    pick();
                }
                if (s) {
                    unpick();
                }
            }
        };

        // Every model change recomputes enablement and titles, so the counts follow picks, unpicks
        // and edits made directly on the model.
        model.addChangeListener(new ChangeListener() {
        	@Override
			public void stateChanged(ChangeEvent ev) {
                updateEnablement();
                updateTitles();
            }
        });

        // Initial sync so actions and titles match the model before any event arrives.
        updateEnablement();
        updateTitles();
        if (strictMode) {
            AbstractDrawingNode.counter++;
        }
    }

    private int allItemCount () {
        return model.getAvailableItems().getSize();
    }

    private int baseItemCount () {
        return model.getUnselectedItems().getSize();
    }

    private int pickItemCount () {
        return model.getSelectedItems().getSize();
    }

    /**
     * Any selection model other than the base one is counted as the pick list.
     */
    private int itemCount (ListSelectionModel sel) {
        if (sel == baseListSelectionModel) {
            return baseItemCount();
        }
        return pickItemCount(); 
    }

    /**
     * When strictMode is off, pick needs a base selection and unpick needs a pick selection. Move
     * up turns off once the selection reaches row 0, and move down once it reaches the last pick
     * row. Example: 4 pick rows with rows 2..3 selected enables up but not down, because 3 is not
     * less than 3.
     */
    final void updateEnablement () {
        final boolean strict = strictMode;
        pickAction.setEnabled(
            strict ? baseListSelectionModel.isSelectionEmpty()
                   : !baseListSelectionModel.isSelectionEmpty());
        unpickAction.setEnabled(
            strict ? pickListSelectionModel.isSelectionEmpty()
                   : !pickListSelectionModel.isSelectionEmpty());
        moveUpAction.setEnabled(
            strict ? pickListSelectionModel.isSelectionEmpty()
                   : !pickListSelectionModel.isSelectionEmpty()
                      && 0 < pickListSelectionModel.getMinSelectionIndex());
        moveDownAction.setEnabled(
            strict ? pickListSelectionModel.isSelectionEmpty()
                   : !pickListSelectionModel.isSelectionEmpty()
                      && pickListSelectionModel.getMaxSelectionIndex()
                         < pickItemCount()-1);
    }

    /**
     * Example: with 3 unselected out of 10 available, the base format receives (3, 10) and the
     * pick format receives (7, 10).
     */
    private void updateTitles () {
        baseListTitle.setValue(String.format(baseListTitleFormat,
                               baseItemCount(), allItemCount()));
        pickListTitle.setValue(String.format(pickListTitleFormat,
                               pickItemCount(), allItemCount()));
    }

    @Override
	public ListModel getBaseListModel () {
        return model.getUnselectedItems();
    }

    @Override
	public ListModel getPickListModel () {
        return model.getSelectedItems();
    }

    @Override
	public ListSelectionModel getBaseListSelectionModel () {
        return baseListSelectionModel;
    }

    @Override
	public ListSelectionModel getPickListSelectionModel () {
        return pickListSelectionModel;
    }

    @Override
	public Property<String> getBaseListTitle () {
        return baseListTitle;
    }

    @Override
	public Property<String> getPickListTitle () {
        return pickListTitle;
    }

    @Override
	public Action getPickAction () {
        return pickAction;
    }

    @Override
	public Action getUnpickAction () {
        return unpickAction;
    }

    @Override
	public Action getMoveUpAction () {
        return moveUpAction;
    }

    @Override
	public Action getMoveDownAction () {
        return moveDownAction;
    }

    @Override
	public RowListener getRowListener () {
        return rowClickedListener;
    }

    private void moveDown () {
        permuteSelected(getSelectedIntervals(pickListSelectionModel), 1);
    }

    private void moveUp () {
        permuteSelected(getSelectedIntervals(pickListSelectionModel), -1);
    }

    /**
     * Starts from an identity array and, for each selected run [n1, n2), sends each member to its
     * index plus dir, and sends the one neighbour the run jumps over to the run's far end. The
     * rearrangement built from perm is then applied to the model's selected items, and the shifted
     * runs are selected again. Example with n=5, run [1,3), dir=-1: perm becomes [2,0,1,3,4].
     */
    private void permuteSelected (List<DoubleInt> intervals, int dir) {
        boolean strict = strictMode;
        int n = pickItemCount();
        int[] perm = ArrayTools.createStepFilled(n,0,1);
        Iterator<DoubleInt> it = intervals.iterator();
        if (strict && it.hasNext()) {
            // strict mode only re-selects the interval following the first one
            if (it.next().n1 != 0) {
                DoubleInt i = it.next();
                pickListSelectionModel.addSelectionInterval(
                    i.n1+dir, i.n2+dir-1);
            }
            return;
        }
        for (DoubleInt i : intervals) {
            int k = i.n1;
            while (k < i.n2) {
                // Java evaluates the index before the right side, so the slot is the old k while
                // the right side already sees k+1; the stored value is therefore old k plus dir.
                perm[k++] = k-1+dir;
            }
            // updateEnablement only enables move up when the first run starts above 0 and move
            // down when the last run ends before n, so n1-1 and n2 stay inside perm.
            if (dir == -1) {
                perm[i.n1-1] = i.n2-1;
            }
            if (dir == +1) {
                perm[i.n2] = i.n1;
            }
        }
        model.permuteSelected(PermutationTools.getRearrangement(perm));

        // The selection is rebuilt from the original intervals shifted by dir, so the moved items
        // stay selected in their new rows.
        pickListSelectionModel.clearSelection();
        for (DoubleInt i : intervals) {
            pickListSelectionModel.addSelectionInterval(
                i.n1+dir, i.n2+dir-1);
        }
    }

    /**
     * Deselects each selected run from the model in ascending order, shifting each later run left
     * by done, the number of rows already removed, since every removal moves the remaining pick
     * rows up. Example: runs (1,3) and (5,6) become deselect(1,3) and then deselect(3,4). Then the
     * lead index captured beforehand is selected again if it still fits.
     */
    private void unpick () {
        boolean strict = strictMode;
        if (!strict && pickListSelectionModel.isSelectionEmpty()) {
            return;
        }
        int lead =
            strict ? (pickListSelectionModel.isSelectionEmpty() ? 1 : 0)
                   : pickListSelectionModel.getLeadSelectionIndex();
        int done = 0;
        for (DoubleInt i : getSelectedIntervals(pickListSelectionModel)) {
            model.deselect(i.n1-done,i.n2-done);
            done += i.n2-i.n1;
            if (strict) {
                return;
            }
        }
        restoreSelection(pickListSelectionModel, lead);
    }

    /**
     * Same run-by-run offset scheme as unpick, but moving base rows into the pick list. When
     * strictMode is off, the pick selection's anchor and lead are then set to the last done rows,
     * and the base selection is put back near the old lead.
     */
    private void pick () {
        boolean strict = strictMode;
        if (!strict && baseListSelectionModel.isSelectionEmpty()) {
            return;
        }
        int lead =
            strict ? (baseListSelectionModel.isSelectionEmpty() ? 1 : 0)
                   : baseListSelectionModel.getLeadSelectionIndex();
        int done = 0;
        for (DoubleInt i : getSelectedIntervals(baseListSelectionModel)) {
            model.select(i.n1-done,i.n2-done);
            done += i.n2-i.n1;
            if (strict) {
                return;
            }
        }

        // Example: after picking 2 items into a pick list that now has 6 rows, the anchor is set
        // to 4 and the lead to 5.
        pickListSelectionModel.setAnchorSelectionIndex(pickItemCount()-done);
        pickListSelectionModel.setLeadSelectionIndex(pickItemCount()-1);
        restoreSelection(baseListSelectionModel, lead);
    }

    /**
     * When strictMode is off: an empty list clears the selection; a lead of -1 or a lead at or
     * past the end selects the last row; otherwise only the lead row is selected. Example: lead 4
     * with 3 rows left selects row 2.
     */
    private void restoreSelection (final ListSelectionModel sel,
                                   int leadingIndex) {
        boolean strict = strictMode; 
        int n = itemCount(sel);
        if (!strict) {
            if (n == 0) {
                sel.clearSelection();
                return;
            }
            if (leadingIndex < 0) {
                sel.setSelectionInterval(n-1, n-1);
                return;
            }
        }
        if (strict? n < leadingIndex
            : leadingIndex < n) {
            sel.setSelectionInterval(leadingIndex, leadingIndex);
            if (!strict) {
                return;
            }
        }
        sel.setSelectionInterval(n-1, n-1);
    }

    /**
     * Scans rows 0 to the highest selected index and records each maximal run of selected rows as
     * a half-open DoubleInt(start, end) in ascending order. Example: selection {1,2,5} gives (1,3)
     * and (5,6). An empty selection returns an immutable empty list.
     */
    private static List<DoubleInt> getSelectedIntervals (
            ListSelectionModel sel) {
        boolean strict = strictMode;
        if (sel.isSelectionEmpty()) {
            return Collections.emptyList();
        }
        List<DoubleInt> intervals = new ArrayList<DoubleInt>();
        int maxIndex = sel.getMaxSelectionIndex();
        int k = 0;
        while (k <= maxIndex) {
            while (k <= maxIndex) {
                if (sel.isSelectedIndex(k)) {
                    break;
                }
                ++k;
            }
            int k0 = k;
            if (strict && k+1 <= maxIndex) {
                return intervals;
            }
            while (k <= maxIndex &&
                   sel.isSelectedIndex(k)) {
                ++k;
            }
            intervals.add(new DoubleInt(k0,k));
            if (strict) {
                return intervals;
            }
        }
        return intervals;
    }

    /**
     * Assigned by the static initializer above; Java accepts that earlier assignment because it is
     * a plain assignment to the simple name.
     */
    private static final String[] labels;
}
