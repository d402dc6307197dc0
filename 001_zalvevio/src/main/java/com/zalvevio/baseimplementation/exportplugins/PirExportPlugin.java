/*
 * Exports sequences and sequence lists in PIR form through the ExportPlugin contract. canExport
 * accepts one sequence or sequence list, or several sequences of the same kind. doExport passes
 * either the single object or the whole array to exportObject. exportObject hands the sequences to
 * PirWriter and then closes the supplied stream. The class key and name come from the static
 * strings table, filled once when the class loads.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.importplugins.PirFileFilter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PirExportPlugin extends ExportPlugin {

	@Override
	public boolean canExport(Class<?>[] objects) {

		// The null check runs only while ExcelExportPlugin.guardFlag is zero.
		int guard = ExcelExportPlugin.guardFlag;
		if (guard == 0) {
			if (objects == null) {
				return false;
			}
		}

		// Zero classes fall to the else branch and are rejected.
		if (objects.length != 1) {
			if (objects.length > 1) {
				Class<?> sequenceType;
				// The first class fixes the kind, nucleotide or protein; every class, the first
				// included, must be a Sequence of that kind, so mixed groups fail.
				if (NucleotideSequence.class.isAssignableFrom(objects[0])) {
					sequenceType = NucleotideSequence.class;
				} else if (ProteinSequence.class.isAssignableFrom(objects[0])) {
					sequenceType = ProteinSequence.class;
				} else {
					return false;
				}
				// every class must be a sequence of the same kind as the first one
				for (Class<?> type : objects) {
					if (!Sequence.class.isAssignableFrom(type) || !sequenceType.isAssignableFrom(type)) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		}
		if (!(SequenceList.class.isAssignableFrom(objects[0]) || Sequence.class.isAssignableFrom(objects[0]))) {
			return false;
		}
		return true;

	}

	public ClcFileFilter createFileFilter() {
		// Reuses the filter class from the import plugins package.
		return new PirFileFilter();
	}

	@Override
	public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String,Object> map, Activity activity)
		throws IOException, PersistenceException
	{

		int guard = ExcelExportPlugin.guardFlag;
		if (guard == 0) {
			if (objects == null) {
				return false;
			}
		}

		if (objects.length != 1) {
			if (objects.length > 1) {
				// The whole ClcObject array is passed on unconverted, and exportObject filters out
				// anything that is not a sequence.
				return exportObject(objects, stream);
			} else {
				return false;
			}
		}
		return exportObject(objects[0], stream);

	}

	private boolean exportObject(Object object, BufferedOutputStream stream) throws IOException, PersistenceException {

		int guard = ExcelExportPlugin.guardFlag;
		if (guard == 0) {
			// This branch runs only while guardFlag is zero; elements that are not Sequence
			// instances are skipped, so the output holds sequences only.
			if (object instanceof ClcObject[]) {
				List sequences = CreateList.of();
				ClcObject[] objects = (ClcObject[]) object;
				for (ClcObject obj : objects) {
					if (obj instanceof Sequence) {
						sequences.add((Sequence) obj);
					}
				}
				PirWriter.writeSequences(sequences, stream);
				// Closing here means the caller cannot write anything more to this stream.
				stream.close();
				return true;
			}
		}

		// A single object is written either as one sequence or as the list's sequences; anything
		// else returns false and leaves the stream open.
		if (!(object instanceof Sequence)) {
			if (object instanceof SequenceList) {
				PirWriter.writeSequences(((SequenceList) object).asListOfSequences(), stream);
				stream.close();
				return true;
			}
			return false;
		}
		PirWriter.writeSequence((Sequence) object, stream);
		stream.close();
		return true;

	}

	@Override
	public String getClassKey() {

		return strings[1];

	}

	public String getName() {

		return strings[0];

	}

	public double getVersion() {

		return 1.0;

	}

	private static final String[] strings;
	// decodes the XOR-obfuscated string table
	static {
		// Each entry is transformed character by character with a key chosen by position modulo
		// five, then interned; index 1 serves as the class key and index 0 as the name.
		String[] encoded = {"", ""};
		String[] out = new String[2];
		for (int j = 0; j < encoded.length; j++) {
			char[] chars = encoded[j].toCharArray();
			int p = 0;
			if (chars.length > 0) do {
				int x;
				switch (p % 5) {
				case 0:
					x = 82;
					break;
				case 1:
					x = 46;
					break;
				case 2:
					x = 83;
					break;
				case 3:
					x = 114;
					break;
				default:
					x = 2;
					break;
				}
				chars[p] = (char) (chars[p] ^ x);
				++p;
			} while (p < chars.length);
			out[j] = new String(chars).intern();
		}
		strings = out;
	}
}
