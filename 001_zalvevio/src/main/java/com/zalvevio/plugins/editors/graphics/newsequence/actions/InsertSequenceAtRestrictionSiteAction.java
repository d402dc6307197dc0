/*
 * Provides an editor action that inserts another sequence into the selected sequence at a
 * restriction site, using a two-step wizard. updateEnabledState decides whether the action is
 * available, based on whether the site's sequence carries trace data. execute checks edit
 * permission and builds the first step, where the insert sequence and overhang rows are chosen,
 * and the second step, which holds the insert details. It links the two steps and wraps them in a
 * wizard model whose start and end intervals come from the cutter's cut positions around the hit.
 * After the user approves, the linear or circular edit runs inside one undo and event block and is
 * recorded as a history entry. All user-facing text, keys and the icon name come from the static
 * strings table built when the class loads.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionSiteTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on inherited state that is read here but not set here: site (the sequence, cutter and hit
 * of the chosen restriction site), editor, manager and bypassFlag.
 */
public class InsertSequenceAtRestrictionSiteAction extends AbstractSequenceCutterAction {
    private static final long serialVersionUID = 1L;

    /**
     * First wizard step, replaced on every execute call.
     */
    private OverhangStepModel wizard;
    /**
     * Second wizard step. The first step's stepExited writes into it, so it must be assigned
     * before the dialog is shown.
     */
    private CloningInsertStepModel model;

    /**
     * Recomputes enablement after the superclass update. With bypassFlag clear, the action is
     * enabled only when the site's sequence has no trace data; otherwise strings[11] is stored
     * under the key strings[12] and the action is disabled.
     */
    public void updateEnabledState(SequenceListEditor view, RestrictionSiteInfoProvider infoProvider, RestrictionSite rs) {
        super.updateEnabledState(view, infoProvider, rs);
        boolean enable = TraceDataTools.hasTraceData(rs.sequence);
        if (!bypassFlag) {
            // Inverts the flag so that trace data disables the action.
            enable = !enable;
        }
        setEnabled(enable);
        if (!bypassFlag) {
            if (isEnabled()) {
                // The enabled case stops here and stores no value.
                return;
            }
            putValue(strings[12], strings[11]);
        }
        // Reached when the action stayed disabled, and always when bypassFlag is set.
        setEnabled(false);
    }

    /**
     * Runs the whole insertion in order: permission, wizard setup, dialog, then the edit and its
     * history. It returns without changes if permission is refused or the dialog is not approved.
     */
    protected void execute(ActionEvent ae) {
        if (!bypassFlag) {
            // Asks for the right to insert and delete residues in the target sequence before any
            // wizard is built.
            if (!PermissionToolsUi.seekPermission(site.sequence, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, site.sequence, manager.getMainFrame())) {
                return;
            }
        }
        SequenceList list = ((SequenceListEditor) editor).getSequenceList();
        // Every sequence in the editor's list is offered as a candidate insert in the first step.
        List<Sequence> seqList = SequenceTools.getSequences(list);
        // The entry collects parameters as the work proceeds, but it is attached to the sequence
        // only after the edit has run.
        HistoryEntry entry = new HistoryEntry(strings[7], manager);
        // Cutter and hit are captured once here; getEndInterval uses these captured values.
        SequenceCutter cutter = site.cutter;
        RestrictionHit hit = site.hit;
        entry.addParameterEntry(strings[4], cutter.getName());
        // Anonymous first step whose stepExited carries the user's choices into the second step.
        wizard = new OverhangStepModel() {
            @Override
            public void stepExited() {
                // The first array slot holds the chosen insert; when bypassFlag is clear, null
                // ends the callback before anything is copied.
                Sequence tmp = getSequenceArray()[0];
                if (!bypassFlag) {
                    if (tmp == null) {
                        return;
                    }
                    // Copies the candidate sequences, the four overhang label rows and the
                    // positions into the second step; the first length takes the maximum position
                    // and the second length the minimum, then computeTables builds from them.
                    model.setSequences(Arrays.asList(getSequenceArray()));

                    model.setFirstStrandLabels(getSelectedTopRow());
                    model.setSecondStrandLabels(getSelectedTopComplementRow());
                    model.setFirstStrandAltLabels(getSelectedBottomRow());
                    model.setSecondStrandAltLabels(getSelectedBottomComplementRow());
                    model.setFirstLength(getMaxPosition());
                    model.setSecondLength(getMinPosition());
                    model.computeTables();
                    // tmp now holds the previously selected sequence, which is compared below with
                    // the new choice.
                    tmp = getSelectedSequence();
                }
                // a different sequence than before was chosen
                if (tmp != null && !bypassFlag) {
                    // A mismatch between the remembered selection and the current first slot
                    // resets the second step.
                    if (!getSelectedSequence().equals(getSequenceArray()[0])) {
                        model.reset();
                    }
                }
                // Remembers the current choice so the next exit from this step can detect a
                // change.
                setSelectedSequence(getSequenceArray()[0]);
            }
        };
        // The view and candidate list must be set before the dialog shows this step.
        wizard.setView(new CloningInsert1WizardStepView(wizard, site.sequence));
        wizard.setSequences(seqList);

        // Created for the target sequence and linked as the step after the first.
        model = new CloningInsertStepModel(site.sequence);
        model.setView(new CloningInsert2WizardStepView(model));
        wizard.setNextStep(model);

        // Wizard model titled with the cutter name placed between strings[0] and strings[1]; its
        // two overrides supply the intervals around the cut.
        ClusterFeatureWizardModel wizModel =
                new ClusterFeatureWizardModel(getManager(), wizard,
                strings[0] + cutter.getName() + strings[1], strings[3]) {

                    @Override
                    protected Interval getEndInterval() throws PersistenceException {
                        int min;
                        int max;
                        {
                            if (hit.isOnPosStrand()) {
                                // For a plus-strand hit the offsets add to the hit position.
                                // Example: pos 100, min minus position 2 and min plus position 6
                                // give min 102 and max 106.
                                min = cutter.getMinMinusPosition() + hit.getPos();
                                max = cutter.getMinPlusPosition() + hit.getPos();
                            } else {
                                // For a minus-strand hit the offsets are mirrored across the
                                // pattern length. Example: length 6, max plus 5, max minus 1 and
                                // pos 100 give min 101 and max 105.
                                min = cutter.getPattern().length() - cutter.getMaxPlusPosition() + hit.getPos();
                                max = cutter.getPattern().length() - cutter.getMaxMinusPosition() + hit.getPos();
                            }
                            // Ascending bounds give a minus-strand interval; otherwise the bounds
                            // are swapped and the strand becomes plus. Equal bounds also take the
                            // swapped branch.
                            return min < max ? new SimpleInterval(min, max, Region.STRAND_MINUS)
                                    : new SimpleInterval(max, min, Region.STRAND_PLUS);
                        }
                    }

                    @Override
                    protected Interval getStartInterval() throws PersistenceException {
                        int min;
                        int max;
                        // Reads site.cutter at call time, whereas getEndInterval uses the cutter
                        // captured in execute.
                        SequenceCutter cutter = site.cutter;
                        {
                            if (hit.isOnPosStrand()) {
                                // Uses the max offsets on the plus strand and the mirrored min
                                // offsets on the minus strand, the converse of getEndInterval.
                                // Example: pos 100, max minus 4 and max plus 8 give 104 to 108.
                                min = cutter.getMaxMinusPosition() + hit.getPos();
                                max = cutter.getMaxPlusPosition() + hit.getPos();
                            } else {
                                min = cutter.getPattern().length() - cutter.getMinPlusPosition() + hit.getPos();
                                max = cutter.getPattern().length() - cutter.getMinMinusPosition() + hit.getPos();
                            }
                            // The strand choice is the reverse of getEndInterval: ascending bounds
                            // give plus, swapped bounds give minus.
                            return min < max ? new SimpleInterval(min, max, Region.STRAND_PLUS)
                                    : new SimpleInterval(max, min, Region.STRAND_MINUS);
                        }
                    }
                };

        // Gives the second step access to the wizard model.
        model.setModel(wizModel);
        ClcWizardDialog dialog = new ClcWizardDialog(getManager().getMainFrame(), wizModel);
        // Fixed dialog size in pixels.
        dialog.setSize(850, 530);
        if (!bypassFlag) {
            // The approval check below reads the dialog's result after it has been shown.
            dialog.setVisible(true);
            // A second permission check, this time on the chosen insert sequence; refusal returns
            // before any edit.
            if (wizard.getSequenceArray()[0] != null
                    && !PermissionToolsUi.seekPermission(wizard.getSequenceArray()[0], Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, wizard.getSequenceArray()[0], manager.getMainFrame())) {
                return;
            }
        }
        // Without approval nothing is changed and the history entry is discarded.
        if (!dialog.userHasApproved()) {
            return;
        }
        // Groups the replacement and the history entry into one undo step and one batch of events.
        list.startUndoAndEventBlock(strings[8]);
        // Linear and circular targets use separate tool calls with the same arguments: target,
        // insert, insert range and four feature groups taken from the second step.
        if (site.sequence.isLinear()) {

            RestrictionSiteTools.replaceAndInsertSequenceWithStubsOnLinearSequence(
                    site.sequence,
                    model.getInsertSequence(),
                    model.getInsertStart(), model.getInsertEnd(),
                    model.getBottomFeatures(), model.getTopFeatures(),
                    model.getHitFeatures(), model.getOtherFeatures());
        } else {

            RestrictionSiteTools.replaceAndInsertSequenceWithStubsOnCircularSequence(
                    site.sequence,
                    model.getInsertSequence(),
                    model.getInsertStart(), model.getInsertEnd(),
                    model.getBottomFeatures(), model.getTopFeatures(),
                    model.getHitFeatures(), model.getOtherFeatures());
        }

        // Records the target and insert names, then the cutter name as the comment, after the edit
        // has been applied.
        entry.addParameterEntry(strings[6], site.sequence.getName());
        entry.addParameterEntry(strings[5], wizard.getSequenceArray()[0].getName());
        entry.setComment(model.getCutterName());
        site.sequence.addHistory(entry);
        // Closes the block opened before the edit.
        list.endUndoAndEventBlock();
    }

    @Override
    public String getName() {
        // Same title pattern as the wizard: the cutter name placed between strings[0] and
        // strings[1].
        return strings[0] + site.cutter.getName() + strings[1];
    }

    public boolean invokesDialog() {
        // Tells callers that running this action opens a wizard dialog.
        return true;
    }

    public String getDescription() {
        return strings[10];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return strings[2];
    }

    @Override
    public ClcIcon createIcon() {
        return new DefaultClcIcon(strings[9]);
    }

    /**
     * Text table filled by the static initializer; its 13 entries serve as the names, labels, keys
     * and icon name used above.
     */
    private static final String[] strings;

    // decodes the encoded string table
    static {
        // Walks one encoded string at a time through a state loop, transforms each character with
        // a key chosen by its position, interns the result and stores it in the next slot.
        String[] decoded = new String[13];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass of the outer loop handles one entry; step tells which slot the result goes to
        // and which slot comes next.
        outer: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // A single-character input starts in the transform state; any other length starts in
            // the completion check.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key cycles with period 5 over the character position.
                        switch (pos % 5) {
                            case 0:
                                key = 90;
                                break;
                            case 1:
                                key = 4;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 64;
                                break;
                            default:
                                key = 92;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once every character has been processed, the buffer becomes the entry's value.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // The default branch, taken first with step -1, fills slot 0; cases 0 to 10
                    // fill slots 1 to 11 and advance, and case 11 fills slot 12.
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            // The table is published only after the last slot has been filled.
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
