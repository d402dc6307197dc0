package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event fired when a change occurs in an Alignment.
 */

public final class AlignmentChangedEvent extends AlignmentEvent {
	private int changeStart;
	private int changeEnd;
	private int columnDiff;
	private static final String[] STRINGS = { decode(""), decode("") };

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a changed event on the specified alignment. 
	 * The delta is usually the same as the end - start difference, except 
	 * when removing or inserting columns.
	 * @param alignment the changed alignment
	 * @param start the beginning of the change area (in the old representation)
	 * @param end the end of the change area (in the old representation)
	 * @param delta the number of columns that have been inserted or removed
	 */
	public AlignmentChangedEvent(Alignment alignment, int start, int end, int delta) {
		super(alignment);
		this.changeStart = start;
		this.changeEnd = end;
		this.columnDiff = delta;		
	}

	/** Get the first changed location in the alignment */
	public int getChangeStart() {
		return changeStart;
	}

	/** Get the last changed location in the alignment */ 
	public int getChangeEnd() {
		return changeEnd;
	}

	/**
	 * Get the number of columns that have been inserted or deleted. A negative number indicates deletions.
	 * Zero indicates no movements (replacements or gaps)
	 */
	public int getColumnDiff() {
		return columnDiff;
	}

	/** Changed events are never joined */
	@Override
	public boolean join(ObjectEvent otherEvent) {
		return false;
	}

	/**
	 * Creates a joined event based on two consecutive events on the same alignment,
	 * for example when a change on an alignment triggers an event, and 
	 * consequently a move of the offsets.
	 * @param event1 the first arriving event
	 * @param event2 the second event
	 * @return a new joined event or null if no meaningful combination exists.
	 */
	public static AlignmentChangedEvent joinForRegionAdjustment(AlignmentChangedEvent event1, AlignmentChangedEvent event2) {
		if(event1.getAlignment() != event2.getAlignment()) {
			return null;
		}
		// a change without column movement followed by a deletion inside the changed area
		if(event1.columnDiff == 0 && event2.isDeletion()
				&& event1.changeStart <= event2.changeStart && event2.changeEnd <= event1.changeEnd) {
			return new AlignmentChangedEvent(event1.getAlignment(), event1.changeStart, event1.changeEnd, event2.columnDiff);
		}
		if(!event1.isInsertion()) {
			return null;
		}
		// the second event must not insert or delete columns itself
		if(event2.columnDiff != 0) {
			return null;
		}
		if(event2.changeStart > event1.changeStart) {
			return null;
		}
		if(event1.changeStart + event1.columnDiff > event2.changeEnd) {
			return null;
		}
		return new AlignmentChangedEvent(event1.getAlignment(), event2.changeStart, event2.changeEnd - event1.columnDiff, event1.columnDiff);
	}
	
	private boolean isInsertion() {
		return columnDiff > 0 && changeStart == changeEnd;
	}
	
	private boolean isDeletion() {
		return columnDiff < 0 && changeStart == changeEnd + columnDiff;
	}

	@Override
	public String toString() {
		return STRINGS[1] + changeStart + STRINGS[0] + changeEnd + STRINGS[0] + columnDiff;
	}

}
