/*
 * Replaces one sequence in the open list with the fragments from cutting it at every hit of a
 * single cutter. It asks for residue permission on the sequence first, then for delete and insert
 * permission on the list. With all three granted, it reads the cut positions from infoProvider,
 * removes the sequence and inserts the fragments in its slot. It then adds a history entry, all
 * inside one undo and event block. The site, editor, manager and infoProvider fields come from the
 * superclass.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionSiteTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * This class performs the cut using a single cutter.
 */
public class CutSequenceUsingCutterAction extends AbstractSequenceCutterAction
{
	private static final long serialVersionUID = 4898141559837545068L;

	// XOR key used to decode the stored texts
	private static final int[] KEY = { 5, 40, 18, 72, 89 };

	private static final String[] TEXTS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * XORs each character with KEY[i % 5] and interns the result; it relies on KEY being
	 * initialised before TEXTS.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
		return new String(chars).intern();
	}

	protected void execute(ActionEvent event)
	{
		if (PermissionToolsUi.seekPermission(site.sequence, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, site.sequence, manager.getMainFrame()))
		{
			SequenceList sequenceList = ((SequenceListEditor) editor).getSequenceList();

			// Bail out early if we don't have delete and insert sequences priv
			boolean okToModifyList = PermissionToolsUi.seekPermission(sequenceList, Permissions.SEQUENCE_LIST_DELETE_SEQUENCES, sequenceList, manager.getMainFrame());
			// Insert permission is only sought once delete permission has been granted, so a
			// refusal stops the prompts early.
			if (okToModifyList)
				okToModifyList = PermissionToolsUi.seekPermission(sequenceList, Permissions.SEQUENCE_LIST_INSERT_SEQUENCES, sequenceList, manager.getMainFrame());
			if (okToModifyList)
			{
				// The index is taken before the removal below, because the fragments must go into
				// this same slot.
				int index = sequenceList.getSequenceNumber(site.sequence.getId());

				// Everything up to endUndoAndEventBlock forms one undo step, so the removal and
				// the insertions undo together.
				sequenceList.startUndoAndEventBlock(TEXTS[5]);

				// delete the sequence and put the fragments in the same place
				int cutterIndex = infoProvider.getCutterIndex(site.cutter);
				// getCuts returns an array per cutter, and cutterIndex selects this cutter's cut
				// positions for the sequence.
				List sequenceVector = RestrictionSiteTools.cutSequence(site.sequence, site.cutter, infoProvider.getCuts(site.sequence)[cutterIndex]);
				sequenceList.removeSequence(index);
				for (Object aSequenceVector : sequenceVector)
				{
					sequenceList.addSequence(index, (Sequence) aSequenceVector);
					// Advancing the index keeps the fragments in order: a sequence at 3 cut into
					// three pieces fills 3, 4 and 5, and the old entry at 4 moves to 6.
					index++;
				}

				// generate the history
				HistoryEntry entry = new HistoryEntry(TEXTS[4], manager);
				entry.addParameterEntry(TEXTS[3], site.sequence.getName());
				entry.addParameterEntry(TEXTS[2], site.cutter.getName());
				// Here the history is added to the list directly, inside the undo block.
				sequenceList.addHistory(entry);
				sequenceList.endUndoAndEventBlock();
			}
		}
	}

	@Override
	public int getPreferredMenuLocation()
	{
		return 15;
	}

	@Override
	public String getName()
	{
		// TEXTS[1] comes before the cutter name and TEXTS[0] after it.
		return TEXTS[1] + site.cutter.getName() + TEXTS[0];
	}

	@Override
	public double getVersion()
	{
		return 1.0;
	}

    @Override
    public String getClassKey()
    {
        return TEXTS[6];
    }

	@Override
	public ClcIcon createIcon()
	{
		return EmptyIcon.getInstance();
	}
}
