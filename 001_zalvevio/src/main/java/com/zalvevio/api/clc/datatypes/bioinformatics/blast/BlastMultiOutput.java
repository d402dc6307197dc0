/*
 * Gathers the BlastOutput results of one BLAST over several query sequences into one container
 * with its own history. The constructor makes itself the container of each result, names itself
 * from the result count, and adds an entry listing query names and given history items, then one
 * copying the first result's latest parameters but one. getContainedObjects gives the results
 * read-only, and serialization stores them as an array in a BlastMultiOutputValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastMultiOutputValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Class that contains
 * all BlastOutput values from
 * one BLAST of several sequences
 *
 * @deprecated
 */
public class BlastMultiOutput extends AbstractClcObject implements Replaceable{

	private List blastResults;
	private static final String[] strings;
	static{
		// Fills all twelve slots of the string table once at class load; the constructor and
		// getClassKey read fixed slots from it.
		String[] s = new String[12];
		int _i = -1;
		String _s = "";
		char[] chars;
		while(true) {
			int i = _i;
			chars = _s.toCharArray();
			int j;
			for (j = 0; j < chars.length; j++) {
				chars[j] ^= j % 5 == 0 ? 43 :
				j % 5 == 1 ? 61 :
				j % 5 == 2 ? 13 :
				j % 5 == 3 ? 72 : 110;
			}
			String substring = new String(chars).intern();
			switch(i) {
				case 0: s[1] = substring;
					_s = "";
					_i = 1;
					continue;
				case 1: s[2] = substring;
					_s = "";
					_i = 2;
					continue;
				case 2: s[3] = substring;
					_s = "";
					_i = 3;
					continue;
				case 3: s[4] = substring;
					_s = "";
					_i = 4;
					continue;
				case 4: s[5] = substring;
					_s = "";
					_i = 5;
					continue;
				case 5: s[6] = substring;
					_s = "";
					_i = 6;
					continue;
				case 6: s[7] = substring;
					_s = "";
					_i = 7;
					continue;
				case 7: s[8] = substring;
					_s = "";
					_i = 8;
					continue;
				case 8: s[9] = substring;
					_s = "";
					_i = 9;
					continue;
				case 9: s[10] = substring;
					_s = "";
					_i = 10;
					continue;
				case 10: s[11] = substring; break;
				default: s[0] = substring;
					_s = "";
					_i = 0;
					continue;
			}
			break;
		}
		strings = s;
	}

	@Deprecated
	public BlastMultiOutput(){ }

	/**
	 * Keeps the results list as given, not copied; every element must be a BlastOutput, as each is
	 * cast. Naming and both history entries are made inside one no-undo block.
	 */
	public BlastMultiOutput(List blastResults, List history) {
		boolean disabled = BlastOutput.disabled;
		this.blastResults = blastResults;
		int lim = blastResults.size();
		int i = 0;
		do {
			if (i >= lim) {
				startNoUndoBlock();
				// The result count sits between two table strings, so three results give a name
				// with 3 in the middle.
				setName(strings[10] + this.blastResults.size() + strings[9]);
				break;
			}
			((BlastOutput) this.blastResults.get(i)).setContainerObject(this);
			i++;
		} while (!disabled);
		HistoryEntry entry = new HistoryEntry(strings[8]);
		if (this.blastResults.size() > 0) {
			Sequence querySequence = ((BlastOutput) this.blastResults.get(0)).getQuerySequence();
			// without a query sequence on the first result the comment stays unset
			if (disabled || querySequence != null) {
				// The comment opens with the result count and the first query name; each later
				// result's query name follows a separator string.
				entry.setComment(strings[2] + this.blastResults.size() + strings[3] + querySequence.getName());
				int m = 1;
				do {
					if (m >= this.blastResults.size()) {
						break;
					}
					entry.setComment(entry.getComment() + strings[6] + ((BlastOutput) this.blastResults.get(m)).getQuerySequence().getName());
					m++;
				} while (!disabled);
			}
		} else {
			entry.setComment(strings[5]);
		}
		int howMany = history.size();
		if (!disabled) {
			if (howMany > 0) {
				// Given history items go on a new line after a label, separated like the names;
				// for items a and b the comment gains the line separator, label, a, separator, b.
				entry.setComment(entry.getComment() + Platform.getLineSeparator() + strings[7] + history.get(0));
				int i1 = 1;
				do {
					if (i1 >= history.size()) {
						break;
					}
					entry.setComment(entry.getComment() + strings[6] + history.get(i1));
					i1++;
				} while (!disabled);
			}
			addHistory(entry);
		}
		// The parameter entry is added only when there is at least one result.
		if (disabled ? howMany > 0 : this.blastResults.size() > 0) {
			List entries = ((BlastOutput) this.blastResults.get(0)).getHistory().getEntries();
			HistoryEntry exceptStringInputFiles = new HistoryEntry(strings[4]);
			// Reads the last entry of the first result's history, so that history must hold at
			// least one entry.
			List parameterList = ((HistoryEntry) entries.get(entries.size() - 1)).getParameterList();
			int j = 0;
			do {
				if (j >= parameterList.size()) {
					break;
				}
				if (disabled) {
					return;
				}
				// Copies each parameter name and value except those whose name equals one table
				// string exactly, case included.
				if (!((ParameterEntry) parameterList.get(j)).getParameterName().equals(strings[1]))
					exceptStringInputFiles.addParameterEntry(((ParameterEntry) parameterList.get(j)).getParameterName(),
							((ParameterEntry) parameterList.get(j)).getParameterValue());
				j++;
			} while (!disabled);
			addHistory(exceptStringInputFiles);
		}
		endNoUndoBlock();
	}

	public final List getContainedObjects() {
		return Collections.unmodifiableList(blastResults);
	}

	public void restoreState(Object value) throws ObjectStreamException {
		BlastMultiOutputValue v = (BlastMultiOutputValue) value;
		super.restoreStateClcObject(v);
			// Arrays.asList gives a fixed-size list backed by the array, assigned before
			// initializeContainedObjects runs.
			blastResults = Arrays.asList((BlastOutput[]) (BlastOutput[]) v.blastResults);
		initializeContainedObjects();
	}

	public Object writeReplace() throws ObjectStreamException {
		BlastMultiOutputValue v = new BlastMultiOutputValue();
		super.writeReplaceClcObject(v);
		v.blastResults = (BlastOutput[]) blastResults.toArray(new BlastOutput[blastResults.size()]);
		return v;
	}

	public String getClassKey() {
		return strings[0];
	}
}
