/*
 * Asks the user, in a modal dialog, which sequence from a list to insert into a target sequence,
 * and then performs the insert. The constructor fills a combo box with the names of the list's
 * sequences in iterator order. confirmPressed maps the chosen index back to a sequence and asks
 * for permission. It then runs the insert inside an undo and event block, between the two
 * intervals that a subclass supplies through getRightInterval and getLeftInterval. On success it
 * records both names in the history entry.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionSiteTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JComboBox;
import javax.swing.JLabel;

@Deprecated
public abstract class SequenceInsertDialog extends ClcDialog
{
    private static final long serialVersionUID = 745639487603192726L;

    private WorkbenchManager workbenchManager;
    private SequenceList sequenceList;
    private HistoryEntry historyEntry;
    private Sequence sequence;
    private JComboBox sequenceCombo;

    public SequenceInsertDialog(WorkbenchManager workbenchManager, SequenceList sequenceList, Sequence sequence, HistoryEntry historyEntry)
    {
        super(workbenchManager.getMainFrame(), labels[1], labels[4], labels[2]);

        this.workbenchManager = workbenchManager;
        this.historyEntry = historyEntry;
        this.sequenceList = sequenceList;
        this.sequence = sequence;

        String[] strings = new String[sequenceList.size()];

        MovableSequenceIterator sequenceIterator = sequenceList.getSequenceIterator();
        // The names are stored in iterator order, so a combo index matches the index that
        // sequenceList.getSequence takes in confirmPressed.
        for (int i = 0; i < strings.length; i++)
            strings[i] = sequenceIterator.next().getName();

        sequenceCombo = new JComboBox(strings);

        StandardLayout panel = new StandardLayout();

        panel.addComps(new JLabel(labels[3]), sequenceCombo);

        setComponent(panel);
        pack();
        setModal(true);
        // Help is bound to the help button here through the help broker, which is why helpPressed
        // can be left empty.
        workbenchManager.getHelpBroker().enableHelpOnButton(getHelpButton(), HelpFetcher.fetchHelpReference(labels[0]), workbenchManager.getHelpBroker().getHelpSet());
        setLocationRelativeTo(getOwner());
    }

    protected void helpPressed()
    {
    }

    protected abstract Interval getRightInterval() throws PersistenceException;

    protected abstract Interval getLeftInterval() throws PersistenceException;

    @Override
    protected void confirmPressed()
    {
        try
        {
            Sequence sequence2 = sequenceList.getSequence(sequenceCombo.getSelectedIndex());

            // If permission to change residues is refused, the method returns before
            // super.confirmPressed, and nothing is inserted.
            if (!PermissionToolsUi.seekPermission(sequence2, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, sequence2, workbenchManager.getMainFrame()))
            {
                return;
            }

            // Wrapping the insert in this block groups it with its history entry as one undoable
            // change.
            sequenceList.startUndoAndEventBlock(labels[9]);

            // The right interval is passed before the left one, and both abstract getters run only
            // at this point, after permission was granted.
            boolean success = RestrictionSiteTools.insertSequence(sequence, getRightInterval(), getLeftInterval(), sequence2);

            if (success)
            {
                historyEntry.addParameterEntry(labels[6], sequence.getName());
                historyEntry.addParameterEntry(labels[7], sequence2.getName());
                sequence.addHistory(historyEntry);
            }

            // The block is closed whether or not the insert succeeded, and this happens before the
            // error message is shown.
            sequenceList.endUndoAndEventBlock();
            
            if (!success)
            {
                ClcMessages.showError(this, labels[5], labels[8]);
                return;
            }
        }
        catch (PersistenceException ex)
        {
            // On a PersistenceException, only the stack trace is printed, and super.confirmPressed
            // still runs below.
            ex.printStackTrace();
        }

        super.confirmPressed();
    }

    private static final String[] labels;
    // The label strings are stored XOR-masked and decoded once here.
    static
    {
        String[] as = { "", "", "", "", "", "", "", "", "", "" };
        for (int j = 0; j < as.length; j++)
        {
            char ac[] = as[j].toCharArray();
            for (int k = 0; k < ac.length; k++)
            {
                // The mask repeats every five characters, taking one of five fixed values by
                // position.
                int l = (k % 5 == 0) ? 59 : (k % 5 == 1) ? 112 : (k % 5 == 2) ? 101 : (k % 5 == 3) ? 51 : 18;
                ac[k] = (char)(ac[k] ^ l);
            }
            as[j] = (new String(ac)).intern();
        }
        labels = as;
    }
}
