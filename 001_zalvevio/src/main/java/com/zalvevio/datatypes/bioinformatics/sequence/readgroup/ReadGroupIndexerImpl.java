/*
 * Assigns one-based integer indices to read groups by their id and looks read groups up by index.
 * A list keeps read groups in insertion order and an id-to-index map is filled alongside it, so
 * the group with index n sits at list position n-1. Index 0 stands for null. Both stores are
 * created lazily by the first getOrAddIndex call with a non-null group, and the getters return
 * empty results before that. The static guard flag switches several methods to other branches, and
 * the messages array supplies the text of the out-of-range exception and of toString.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ReadGroupIndexerImpl implements Iterable<ReadGroup>, ReadGroupIndexer {
	/**
	 * Read groups in order of first indexing; stays null until the first non-null group is
	 * indexed.
	 */
	private List<ReadGroup> readGroups;
	/**
	 * Maps a read group id to its one-based index, kept in step with readGroups.
	 */
	private Map<ReadGroupId, Integer> readGroupIndices;
	/**
	 * Defaults to false; when true, the methods below take their alternate branches and skip the
	 * null and bounds checks.
	 */
	public static boolean guard;
	private static final String[] messages;

	// Decodes the message strings at class load.
	static {
		// Runs four passes, each storing one string in the next slot of decoded from 0 to 3, then
		// publishes the filled array as messages.
		String[] decoded = new String[4];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int state = -1;
		decoding: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase;
			if (length == 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 109;
							break;
						case 1:
							key = 51;
							break;
						case 2:
							key = 127;
							break;
						case 3:
							key = 42;
							break;
						default:
							key = 9;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					phase = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = value;
						target = decoded;
						slot = 2;
						encoded = "";
						state = 1;
						continue decoding;
					case 1:
						target[slot] = value;
						target = decoded;
						slot = 3;
						encoded = "";
						state = 2;
						continue decoding;
					case 2:
						target[slot] = value;
						messages = decoded;
						break decoding;
					default:
						target[slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						state = 0;
						continue decoding;
					}
				}
				phase = 0;
			}
		}
	}

	/**
	 * Creates both stores once; an existing readGroups list means the map was created with it, so
	 * the method returns early.
	 */
	private void initializeStorage() {
		if (!guard) {
			if (readGroups != null) {
				return;
			}
			readGroups = new ArrayList<ReadGroup>(1);
		}
		readGroupIndices = new HashMap<ReadGroupId, Integer>(1);
	}

	/**
	 * Returns the stored index for the group's id, or appends the group and gives it the next
	 * index. For example, with two groups stored, a new id gets 3 and lands at list position 2. A
	 * null group maps to 0 without creating storage. Groups with equal ids share one index, so a
	 * later group with the same id is not stored.
	 */
	public int getOrAddIndex(ReadGroup readGroup) {
		boolean guarded = guard;
		Object found = readGroup;
		if (!guarded) {
			if (readGroup == null) {
				return 0;
			}
			initializeStorage();
			found = readGroupIndices.get(readGroup.getId());
		}
		Integer index = (Integer) found;
		if (!guarded && index == null) {
			// One-based, so the first group gets 1 and 0 stays reserved for null.
			index = readGroups.size() + 1;
			readGroupIndices.put(readGroup.getId(), index);
			readGroups.add(readGroup);
		}
		return index;
	}

	/**
	 * Read-only view of the stored groups, or an empty list before any group was indexed.
	 */
	public List<ReadGroup> getReadGroups() {
		if (guard) {
			return readGroups;
		}
		return readGroups == null ? Collections.<ReadGroup>emptyList()
				: Collections.unmodifiableList(readGroups);
	}

	/**
	 * True for null, because null always has index 0; otherwise true only if the group's id is
	 * already in the map. The group is never added here.
	 */
	public boolean indexes(ReadGroup rg) {
		if (rg == null) {
			return true;
		} else if (guard) {
			return readGroupIndices != null;
		} else {
			return readGroupIndices == null ? false : readGroupIndices.get(rg.getId()) != null;
		}
	}

	/**
	 * Unknown groups are added, so calling indexOf grows the indexer.
	 */
	@Override
	public int indexOf(ReadGroup rg) {
		return getOrAddIndex(rg);
	}

	/**
	 * Empties only the id map while readGroups keeps its entries. Later getOrAddIndex calls
	 * therefore give re-seen groups new indices after the old ones and append them again.
	 */
	public void clearIndices() {
		if (guard || readGroupIndices != null) {
			readGroupIndices.clear();
		}
	}

	@Override
	public ReadGroup getReadGroup(int index) {
		boolean guarded = guard;
		int upperLimit = index;
		if (!guarded) {
			if (index == 0) {
				return null;
			}
			upperLimit = nextIndex();
		}
		if ((!guarded && index < 0) || index >= upperLimit) {
			throw new IndexOutOfBoundsException(messages[3] + index
					+ messages[1]
					+ upperLimit + messages[2]);
		}
		return readGroups.get(index - 1);
	}

	@Override
	public boolean hasIndex(int index) {
		if (guard) {
			return 0 < index;
		}
		return 0 <= index && index < nextIndex();
	}

	/**
	 * One past the highest index in use, or 1 when nothing is stored.
	 */
	private int nextIndex() {
		return 1 + (!guard && readGroups == null ? 0 : readGroups.size());
	}

	@Override
	public Iterator<ReadGroup> iterator() {
		return !guard && readGroups == null ? IteratorTools.<ReadGroup>getEmptyIterator()
				: readGroups.iterator();
	}

	@Override
	public String toString() {
		return messages[0] + readGroups + "";
	}
}
