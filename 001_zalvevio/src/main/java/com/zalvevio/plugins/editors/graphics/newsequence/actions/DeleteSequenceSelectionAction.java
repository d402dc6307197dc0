/*
 * Deletes the residues currently selected in a sequence editor and records the deletion in history
 * and audit data. init registers one instance in two selection action groups. setContext enables
 * the action only when a sequence is present and its selection covers at least one position.
 * execute runs only after a permission check. It then opens an undo block, builds a history entry
 * from the selection, adds audit data and deletes the selection, then appends the history entry
 * and closes the block.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListSelectionActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.audit.AuditHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteSequenceSelectionAction extends AbstractSequenceTypeFeatureAction {

    private static final long serialVersionUID = 1540778986517594286L;
    public static final String classKey;
    private static final String[] strings;

    static {
        // Each of the thirteen entries is read by fixed index elsewhere in the class, so the array
        // order must match those indexes.
        String[] values = new String[13];
        for (int i = 0; i < values.length; i++) {
            values[i] = decode("");
        }
        strings = values;
        classKey = String.valueOf(decode(""));
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        // XOR with the same key reverses itself, so running the routine twice returns the input.
        // The key depends only on position modulo 5, so characters 0 and 5 share a key. Interning
        // makes equal results one shared instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Unlike init, this only runs the superclass setup and does not add the action to either
     * action group.
     */
    public void attachToWorkbench(WorkbenchManager wbm) {
        super.init(wbm);
    }

    @Override
    public void init(WorkbenchManager wbm) {
        super.init(wbm);

        // The same instance joins both groups, so its enabled state and value follow whichever
        // context was set last.
        wbm.getActionManager().findActionGroup(SequenceSelectionActionGroup.ID).addAction(this);
        wbm.getActionManager().findActionGroup(SequenceListSelectionActionGroup.ID).addAction(this);
    }

    @Override
    public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo) {
        super.setContext(editor, sequence, featureInfo);

        // Both disabled cases store a value under the same key, strings[9], with a different value
        // for each case. The enabled case clears it to null.
        if (sequence == null) {
            putValue(strings[9], strings[10]);
            setEnabled(false);
        } else {
            Region selectedRegion = sequence.getSelection().getRegion();
            // A missing region and an empty one both mean there is nothing to delete.
            if (selectedRegion == null || selectedRegion.getSize() == 0) {
                putValue(strings[9], strings[8]);
                setEnabled(false);
            } else {
                putValue(strings[9], null);
                setEnabled(true);
            }
        }
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 12;
    }

    protected void execute(ActionEvent actionEvent) throws PersistenceException {
        {
            // If permission is refused, the method does nothing more.
            if (PermissionToolsUi.seekPermission(sequence, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, sequence, manager.getMainFrame())) {
                // The warning is shown at most once, because of the break. Deletion still goes
                // ahead after it.
                if (editor.getLayoutModel().isDoubleStranded()) {
                    Region sel = sequence.getSelection().getRegion();
                    Iterator it = sel.getIntervalIterator();
                    while (it.hasNext()) {
                        Interval iv = (Interval) it.next();
                        if (iv.getStrand() != Region.STRAND_UNDEFINED) {
                            ClcMessages.showWarning(manager.getMainFrame(), strings[2], strings[4]);
                            break;
                        }
                    }
                }
                sequence.startUndoBlock(strings[7]);

                // Intervals are ordered and overlaps removed, then moved to the undefined strand,
                // so the recorded region does not depend on strand.
                Region regionToDelete = RegionTools.getOrderedRegionWithoutOverlaps(sequence.getSelection().getRegion());
                regionToDelete = regionToDelete.getRegionOnStrand(Region.STRAND_UNDEFINED);

                HistoryEntry entry = new HistoryEntry(strings[5], manager);
                entry.addParameterEntry(strings[3], regionToDelete.toUserString());
                // Deleted residues are stored in the entry only for small regions. For example, a
                // size of 150 adds them, but a size of 200 records only the region text.
                if (regionToDelete.getSize() < 200) {
                    Sequence deletedResidues = sequence.getSubsequence(regionToDelete);
                    entry.addParameterEntry(strings[6], deletedResidues.getString());
                }
                // This runs before deleteSelection, while the positions still describe the
                // undeleted sequence. The history entry is added after the deletion, inside the
                // same undo block.
                AuditHelper.addAuditInformation(manager, sequence, entry, collapseToStartPositions(regionToDelete));
                SequenceTools.deleteSelection(sequence);
                sequence.addHistory(entry);
                sequence.endUndoBlock();
            }
        }
    }

    /**
     * Each interval becomes a single-position interval at its first position's minimum, keeping
     * its strand. For example, intervals 10..20 and 40..45 become 10..10 and 40..40.
     */
    private Region collapseToStartPositions(Region r) {
        List result = new ArrayList();
        Iterator it = r.getIntervalIterator();
        while (it.hasNext()) {
            Interval iv = (Interval) it.next();
            int pos = iv.getFirstPos().getMin();
            Interval pointInterval = Interval.createSimple(pos, pos, iv.getStrand());
            result.add(pointInterval);
        }
        return new Region(result);
    }

    @Override
    public ClcIcon createIcon() {
        // The icon is built from table entry 0.
        return new DefaultClcIcon(strings[0]);
    }
}
