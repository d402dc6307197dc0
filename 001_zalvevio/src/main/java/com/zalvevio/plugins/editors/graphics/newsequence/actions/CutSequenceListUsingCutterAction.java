package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionSiteTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * This class cuts every sequence in a sequence list using a single cutter.
 */
public class CutSequenceListUsingCutterAction extends AbstractSequenceCutterAction
{
	private static final long serialVersionUID = -3957069611793667104L;

	// XOR key used to decode the stored texts
	private static final int[] KEY = { 58, 98, 58, 98, 55 };

	private static final String[] TEXTS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
		return new String(chars).intern();
	}

	protected void execute(ActionEvent event)
	{
		SequenceList sequenceList = ((SequenceListEditor) editor).getSequenceList();

		// Check if we may insert and delete residues in all of the sequences
		boolean	privilege	= PermissionToolsUi.seekPermission (sequenceList.asListOfSequences(), Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, null, manager.getMainFrame());

		// bail out if we should not proceed
		if (! privilege)
			return;
		
		// Bail out early if we don't have delete and insert sequences priv
		if (PermissionToolsUi.seekPermission(sequenceList, Permissions.SEQUENCE_LIST_DELETE_SEQUENCES, sequenceList, manager.getMainFrame())
			&& PermissionToolsUi.seekPermission(sequenceList, Permissions.SEQUENCE_LIST_INSERT_SEQUENCES, sequenceList, manager.getMainFrame()))
		{
			sequenceList.startUndoAndEventBlock(TEXTS[1]);

			// collect the sequences that will replace the list contents
			List sequenceVector = new ArrayList();

			// get the index for the cutter
			int cutterIndex = infoProvider.getCutterIndex(site.cutter);

			// assemble the new sequences; sequences with trace data are kept uncut
			MovableSequenceIterator sequenceIterator = sequenceList.getSequenceIterator();
			while (sequenceIterator.hasNext())
			{
				Sequence sequence = sequenceIterator.next();
				if (TraceDataTools.hasTraceData(sequence))
					sequenceVector.add(sequence);
				else
					sequenceVector.addAll(RestrictionSiteTools.cutSequence(sequence, site.cutter, infoProvider.getCuts(sequence)[cutterIndex]));
			}

			// replace the list contents with the new sequences
			for (int i = sequenceList.size() - 1; i >= 0; i--)
				sequenceList.removeSequence(i);
			for (Object aSequenceVector : sequenceVector)
				sequenceList.addSequence((Sequence) aSequenceVector);

			// generate the history
			HistoryEntry entry = new HistoryEntry(TEXTS[3], manager);
			entry.addParameterEntry(TEXTS[2], site.cutter.getName());
			sequenceList.addHistory(entry);
			sequenceList.endUndoAndEventBlock();
		}
	}

	@Override
	public int getPreferredMenuLocation()
	{
		return 20;
	}

	@Override
	public String getName()
	{
		return TEXTS[5] + site.cutter.getName() + TEXTS[4];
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
        TEXTS[0];
    }

	@Override
	public ClcIcon createIcon()
	{
		return EmptyIcon.getInstance();
	}
}
