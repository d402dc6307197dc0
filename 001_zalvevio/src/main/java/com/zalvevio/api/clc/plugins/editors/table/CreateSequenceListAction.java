/*
 * Copies the chosen rows of a sequence list into a new empty list created by the source, and opens
 * that list. execute walks the selected indices with a movable iterator and copies each element
 * through the sequence factory into a buffered target. Then, inside a no-undo block, it drops
 * pairing when the selection broke pairs, names the list and records a history entry that lists
 * the indices. Finally it shows the result in a bottom split.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.MovableObjectIterator;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListBuffer;
import com.zalvevio.api.free.editors.framework.EditorArea;

import java.awt.event.ActionEvent;
import java.text.NumberFormat;

public final class CreateSequenceListAction extends DefaultClcAction
{
	private static final long serialVersionUID = 8411299444563740731L;
	private SequenceList source;
	/**
	 * Integer formatter for the default locale, used only for the index text in the history entry.
	 */
	private NumberFormat nf = NumberFormat.getIntegerInstance();
	/**
	 * Row indices to copy, read in array order; consecutive runs are read without repositioning
	 * the iterator.
	 */
	private int[] selected;

	public CreateSequenceListAction(SequenceList source, int[] selected)
	{
		super();
		this.source = source;
		this.selected = selected;
	}

	protected void execute(ActionEvent e) throws Exception
	{
		// An empty selection does nothing, which also keeps selected[0] below from failing.
		if( this.selected.length == 0 )
		{
			return;
		}

		SequenceFactory sequenceFactory = FactoryManager.getInstance().getSequenceFactory();
		IoList sourceIoList = this.source.asIoListofBasicSequences();
		SequenceList sl = this.source.createEmptyObject();

		IoList targetIoList = sl.asIoListofBasicSequences();
		IoListBuffer targetBuffer = new IoListBuffer(targetIoList);

		int currentIndex = this.selected[0];
		boolean isPairedSequenceList = PairedSequenceListTools.isPairedSequenceList(this.source);

		// Because currentIndex starts at selected[0], the first pass always takes the jump branch,
		// so pairing survives only if selected[0] is even.
		MovableObjectIterator it = sourceIoList.movableIterator(currentIndex);
		for( int i = 0; i < this.selected.length; i++ )
		{
			// jump over gaps in the selection; pairs only stay whole if every jump lands on the start of a pair
			if( currentIndex + 1 != this.selected[i] )
			{
				it.moveTo(this.selected[i]);
				// Example: {0,1,4,5} jumps to 4 at i=2, both even, so it stays paired; {0,1,3,4}
				// jumps to 3 at i=2, and odd 3 clears the flag.
				isPairedSequenceList = isPairedSequenceList & ((i & 1) == 0) & ((this.selected[i] & 1) == 0);
			}

			// Each element is copied by the factory, and a full Sequence is re-homed to the new
			// list as its container.
			BasicSequence basicSequence = sequenceFactory.createBasicSequence( (BasicSequence) it.next() );
			if( basicSequence instanceof Sequence )
			{
				((Sequence)basicSequence).setContainerObject(sl);
			}
			targetBuffer.add(basicSequence);

			currentIndex = this.selected[i];
		}

		// Pushes the buffered sequences into the target list before the pairing check below reads
		// it.
		targetBuffer.flush();
		sl.startNoUndoBlock();

		// make this a non-paired sequence list, if that easily can be accomplished 
		if( !isPairedSequenceList || !PairedSequenceListTools.isValidPairedSequenceList(sl) )
		{
			if( PairedSequenceListTools.isPairedSequenceList(sl) )
			{
				PairedSequenceListTools.removePairedSequenceList(sl);
			}
		}

		sl.setName(source.getName() + strings[4]);
		HistoryEntry historyEntry = new HistoryEntry(strings[3], getManager());
		StringBuilder sb = new StringBuilder();
		// Up to 30 indices are listed in full; above that only the first 20 are listed, e.g. 45
		// give 20 indices plus a note carrying 25.
		int limit = this.selected.length <= 30 ? this.selected.length : 20;
		for (int i = 0; i < limit; i++)
		{
			if (i > 0)
			{
				sb.append(strings[6]);
			}
			sb.append(nf.format(this.selected[i]));
		}
		if (limit < this.selected.length)
			sb.append(strings[7] + nf.format(this.selected.length - limit) + strings[5]);
		historyEntry.addParameterEntry(strings[2], sb.toString());
		historyEntry.addReferredObject(this.source);
		sl.addHistory(historyEntry);
		sl.endNoUndoBlock();
		// Everything since startNoUndoBlock was set up without undo, and the manager is then
		// emptied, so the new list opens with nothing to undo.
		sl.getUndoManager().discardAllEdits();

		EditorArea currArea = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
		// Opening is skipped when no editor area is current; the list is still built.
		if (currArea != null)
			currArea.doBottomSplit(new ClcObject[] { sl });
	}

	@Override
	public String getName()
	{
		return strings[0];
	}

	@Override
	public String getClassKey()
	{
		return strings[1];
	}

	/**
	 * Text table by position: getName reads 0, getClassKey reads 1, and execute reads 2 to 7.
	 */
	private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for( int i = 0; i < encoded.length; i++ )
		{
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	// restores an obfuscated string constant
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		int position = 0;
		// The guard skips the loop for a zero-length value, which would otherwise index past the
		// array.
		if (chars.length > 0) do
		{
			// XOR with the same key is its own inverse, so each char is restored in place.
			chars[position] ^= keyAt(position);
			position++;
		}
		while( position < chars.length );
		return new String(chars).intern();
	}

	/**
	 * The key repeats with period five, so positions 0, 5 and 10 share one value.
	 */
	private static char keyAt(int position)
	{
		switch( position % 5 )
		{
			case 0:
				return 82;
			case 1:
				return 42;
			case 2:
				return 63;
			case 3:
				return 41;
			default:
				return 65;
		}
	}
}
