/*
 * Models one wizard step that gathers sequence cutters into a working table and, when the object
 * is created, builds a named SequenceCutterList from them with a history entry that lists their
 * names. The view adds cutters by index from the wizard model's source table and removes rows from
 * the working table, and each change fires a model-changed event. The step reads the static mode
 * field of CreateCutterListStepView to choose its paths. With mode 0 it can commit once it holds
 * at least one cutter, and it builds its single view lazily.
 */
package com.zalvevio.plugins.actions.wizards.createenzymelist;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterListTableModel;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectStep;

import java.util.HashMap;
import java.util.List;

/**
 * This is a model class for a wizard created according to the MVC
 * pattern.
 */
public class CreateCutterListStepModel extends CreateObjectStep {

    /**
     * Created on the first getView call while mode is 0, then reused for later calls.
     */
    private CreateCutterListStepView view = null;

    /**
     * Holds the cutters chosen for the new list; it is created in the constructor, so it is never
     * null, and getCutterModel hands this same instance to the view.
     */
    private SequenceCutterListTableModel cutterTable = null;

    /**
     * Looked up by index: [0] separates cutter names, [1] is the description, [2] the list name,
     * [3] the history text, [4] the parameter key and [5] the step ID.
     */
    private final static String[] strings;

    static {
        // XOR-decode the string constants
        String[] string = new String[6];
        for (int index = 0; index < string.length; index++) {
            char[] cs = "".toCharArray();
            int i = 0;
            if (cs.length > 0) do {
                int key;
                // The key repeats every five characters, so the character at position 7 uses the
                // case 2 key.
                switch (i % 5) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 68;
                        break;
                    default:
                        key = 7;
                        break;
                }
                cs[i] = (char) (cs[i] ^ key);
                i++;
            } while (i < cs.length);
            string[index] = new String(cs).intern();
        }

        strings = string;
    }

    public CreateCutterListStepModel() {
        super();
        cutterTable = new SequenceCutterListTableModel();
    }

    protected String getListName() {
        return strings[2];
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    @Override
    protected ClcObject createObject() throws PersistenceException {
        HistoryEntry historyEntry = new HistoryEntry(strings[3]);
        // The list takes every cutter currently in the working table, and the history parameter
        // reads the same table again for its names.
        SequenceCutterList cutterList = new SequenceCutterList(cutterTable.getAllCutters());
        try {
            historyEntry.addParameterEntry(strings[4], joinCutterNames(cutterTable.getAllCutters()));
            // If a call between startNoUndoBlock and endNoUndoBlock throws, endNoUndoBlock is not
            // reached, because the catch only rethrows.
            cutterList.startNoUndoBlock();
            cutterList.addHistory(historyEntry);
            cutterList.setName(strings[2]);
            cutterList.endNoUndoBlock();
        } catch (Exception ex) {
            throw ex;
        }

        // Once AbstractDrawingNode.counter is nonzero, mode goes up, and later calls in all three
        // classes take their mode != 0 paths.
        if (AbstractDrawingNode.counter != 0) {
            CreateCutterListStepView.mode++;
        }
        return cutterList;
    }

    /**
     * With mode 0, each name except the last gets strings[0] after it, and the last is appended
     * bare; A, B, C gives A+sep+B+sep+C, one cutter gives its name alone and an empty list gives
     * "".
     */
    private String joinCutterNames(List cutters) {
        int mode = CreateCutterListStepView.mode;
        StringBuffer res = new StringBuffer();
        for (int j = 0; ; ) {
            if (j < cutters.size() - 1) {
                String name = ((SequenceCutter) cutters.get(j)).getName();
                res.append(name + strings[0]);
                j++;
                if (mode == 0) {
                    continue;
                }
                break;
            }
            if (cutters.size() > 0) {
                res.append(((SequenceCutter) cutters.get(cutters.size() - 1)).getName());
            }
            break;
        }

        return res.toString();
    }

    @Override
    public boolean isCommitable() {
        // With mode 0, any positive row count becomes 1, so 4 rows give true and 0 rows give
        // false.
        int i = cutterTable.getRowCount();
        if (CreateCutterListStepView.mode == 0) {
            i = ((i > 0) ? 1 : 0);
        }
        return (i & 1) != 0;
    }

    public void loadModel(HashMap hashmap) {

    }

    public HashMap saveModel() {
        return null;
    }

    public void addCutter(final SequenceCutter cutter) {
        cutterTable.addCutter(cutter);
        fireModelChanged();
    }

    public SequenceCutterListTableModel getCutterModel() {
        return cutterTable;
    }

    public SequenceCutterListTableModel getSourceCutterModel() {
        // getModel must return the enclosing CreateCutterListWizardModel, or this cast throws
        // ClassCastException.
        return ((CreateCutterListWizardModel) getModel()).getTableModel();
    }

    public SequenceCutter getCutter2(final int index) {
        return getSourceCutterModel().getCutter(index);
    }

    /**
     * The index counts rows in the source model's own order, so callers map sorted view rows
     * through modelIndex first.
     */
    public void addCutterByIndex(final int index) {
        final SequenceCutter cutter = getCutter2(index);
        cutterTable.addCutter(cutter);
        fireModelChanged();
    }

    public String getDescription() {
        return strings[1];
    }

    @Override
    public String getUniqueStepID() {
        return strings[5];
    }

    @Override
    public ClcWizardStepView getView() {
        CreateCutterListStepView _view = this.view;
        if (CreateCutterListStepView.mode == 0) {
            if (_view == null) {
                view = new CreateCutterListStepView(this);
            }

            _view = view;
        }
        return _view;
    }

    /**
     * The row indices refer to the working table's model order, not to its sorted view.
     */
    public void removeCutters(int[] rows) {
        cutterTable.removeCutter(rows);
        fireModelChanged();
    }
}
