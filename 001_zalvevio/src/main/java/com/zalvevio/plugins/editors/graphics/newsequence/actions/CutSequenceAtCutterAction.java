/*
 * Adds a menu action that cuts one sequence of the open sequence list at one selected restriction
 * hit. It first asks for permission to change residues in that sequence, then for permission to
 * delete and to insert sequences in the list. Any refusal ends the action with no change. It then
 * builds a history entry naming the sequence and the cutter, and passes it with the sequence's
 * list position to RestrictionSiteTools. The site, editor and manager fields it reads come from
 * the superclass.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionSiteTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.ActionEvent;

/**
 * This class facilitates cutting of a sequence in a sequence list at
 * a selected restriction site.
 */
public class CutSequenceAtCutterAction extends AbstractSequenceCutterAction
{
	private static final long serialVersionUID = 6510144419029421158L;

	// XOR key used to decode the stored texts
	private static final int[] KEY = { 12, 30, 109, 71, 111 };

	private static final String[] TEXTS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Each character is XORed with KEY[i % 5], so the key repeats every five characters, and the
	 * result is interned; KEY must stay declared above TEXTS because static initialisers run in
	 * order.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
		return new String(chars).intern();
	}

	protected void execute(ActionEvent event)
		throws PersistenceException
	{
		// The && below short-circuits, so insert permission is only asked for once delete
		// permission has been granted.
		if (PermissionToolsUi.seekPermission(site.sequence, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, site.sequence, manager.getMainFrame()))
		{
			SequenceList sequenceList = ((SequenceListEditor) editor).getSequenceList();

			if (PermissionToolsUi.seekPermission(sequenceList, Permissions.SEQUENCE_LIST_DELETE_SEQUENCES, sequenceList, manager.getMainFrame())
				&& PermissionToolsUi.seekPermission(sequenceList, Permissions.SEQUENCE_LIST_INSERT_SEQUENCES, sequenceList, manager.getMainFrame()))
			{
				// The entry is handed to cutSequenceAtCutter rather than added to the list here.
				HistoryEntry historyEntry = new HistoryEntry(TEXTS[2], manager);
				historyEntry.addParameterEntry(TEXTS[3], site.sequence.getName());
				historyEntry.addParameterEntry(TEXTS[4], site.cutter.getName());
				// The position is looked up by sequence id, and site.hit picks the single hit to
				// cut at.
				RestrictionSiteTools.cutSequenceAtCutter(sequenceList, sequenceList.getSequenceNumber(site.sequence.getId()), site.cutter, site.hit, manager, historyEntry);
			}
		}
	}

	@Override
	public int getPreferredMenuLocation()
	{
		// The sibling cutter actions use 15 and 20 for the same purpose.
		return 10;
	}

	@Override
	public String getName()
	{
		return TEXTS[0] + site.cutter.getName() + TEXTS[1];
	}

	@Override
	public double getVersion()
	{
		return 1.0;
	}

    @Override
    public String getClassKey()
    {
        return 
        TEXTS[5];
    }

	@Override
	public ClcIcon createIcon()
	{
		return new DefaultClcIcon(TEXTS[6]);
	}
}
