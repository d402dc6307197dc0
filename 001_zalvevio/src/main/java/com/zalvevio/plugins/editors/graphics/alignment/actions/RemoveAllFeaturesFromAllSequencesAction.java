/*
 * Strips every feature from every sequence inside the object of the current editor and is
 * registered in six canvas and feature action groups. setContext disables it with a reason when
 * the object has more contained objects than EditorThresholds.TOO_MANY_CHILDREN, and the
 * feature-level setContext reuses that check. execute asks permission for all sequences at once.
 * Inside an undo block it removes features per sequence, giving a history entry only to sequences
 * that changed. It adds one object-level entry when any did.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListCanvasActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.editors.EditorThresholds;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeCanvasAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterCanvasActionGroup;

import java.awt.event.ActionEvent;
import java.util.List;

public class RemoveAllFeaturesFromAllSequencesAction extends AbstractSequenceTypeCanvasAction
        implements SequenceTypeFeatureAction {

    private static final long serialVersionUID = 5401131341754681522L;

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        manager.getActionManager().findActionGroup(AlignmentCanvasActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceListCanvasActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceClusterCanvasActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(AlignmentFeatureActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceListFeatureActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceClusterFeatureActionGroup.ID).addAction(this);
    }

    /**
     * Unlike init, this initialises the base action without adding it to any action group.
     */
    public void setUp(WorkbenchManager manager) {
        super.init(manager);
    }

    @Override
    public void setContext(SequenceTypeEditor editor) {
        super.setContext(editor);
        // The test is strictly greater than, so an object with exactly the threshold count is
        // still allowed. The reason text embeds the threshold value between two table entries.
        if (editor.getObject().getContainedObjects().size() > EditorThresholds.TOO_MANY_CHILDREN) {
            putValue(lookupStrings[7], lookupStrings[8] + EditorThresholds.TOO_MANY_CHILDREN + lookupStrings[6]);
            setEnabled(false);
            return;
        }
        putValue(lookupStrings[7], null);
        setEnabled(true);
    }

    @Override
    public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo) {
        // The sequence and feature arguments are ignored, because the action always acts on the
        // whole object.
        setContext(editor);
    }

    @Override
    public String getName() {
        return lookupStrings[9];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return lookupStrings[5];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 50;
    }

    protected void execute(ActionEvent event) throws PersistenceException {
        ClcObject object = editor.getObject();
        List<Sequence> sequences = SequenceTools.getSequences(object);
        boolean permissionGranted = false;
        {
            // Permission covers the whole list in one request. Refusal returns before the undo
            // block is opened, so nothing is changed.
            permissionGranted = PermissionToolsUi.seekPermission(sequences, Permissions.SEQUENCE_CHANGE_FEATURES, this,
                    manager.getMainFrame());
            if (!permissionGranted) {
                return;
            }
            object.startUndoAndEventBlock(lookupStrings[10]);

            // The blocks nest: the child-history block opens inside the undo block and closes
            // before the object's own history entry and the end of the undo block.
            object.startNoChildHistoriesBlock();
            boolean anyModifications = false;
            for (Sequence sequence : sequences) {
                // removeAllFeatures reports whether anything was removed, so sequences that had no
                // features get no history entry.
                boolean modified = sequence.removeAllFeatures();
                if (modified) {
                    sequence.addHistory(new HistoryEntry(lookupStrings[11], manager));
                    anyModifications = true;
                }
            }
            object.endNoChildHistoriesBlock();
            // The object gets a single entry only if at least one sequence changed. For example,
            // with three sequences of which one had features, there is one sequence entry and one
            // object entry. With none there are no entries.
            if (anyModifications) {
                object.addHistory(new HistoryEntry(lookupStrings[11], manager));
            }
            object.endUndoAndEventBlock();
        }

    }

    @Override
    public ClcIcon createIcon() {
        // The action has no picture and uses the shared empty icon.
        return EmptyIcon.getInstance();
    }

    private static final String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR encoding of the stored string literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by index modulo 5. For example, index 6 gives 6 % 5 = 1 and takes
            // key 83.
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
