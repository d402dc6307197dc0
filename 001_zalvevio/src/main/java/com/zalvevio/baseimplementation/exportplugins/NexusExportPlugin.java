/*
 * Exports sequences, alignments, sequence lists and phylogenetic trees through the ExportPlugin
 * contract. canExport checks the classes of the selection, doExport passes either one object or a
 * group of sequences to exportObject, and exportObject picks a PhylipWriter method by runtime
 * type. Output goes through an OutputStreamWriter that is closed after writing, which also closes
 * the supplied stream. The class key, name and filter description come from the static strings
 * table, filled once when the class loads.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.baseimplementation.importplugins.PhylipWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Map;

public class NexusExportPlugin extends ExportPlugin {

	@Override
	public boolean canExport(Class<?>[] objects) {

		// The null check below runs only while ExcelExportPlugin.guardFlag is zero.
		int guard = ExcelExportPlugin.guardFlag;
		if (guard == 0) {
			if (objects == null) {
				return false;
			}
		}

		// An empty array reaches the else branch and is rejected; a single class is checked
		// against the four exportable types further down.
		if (objects.length != 1) {
			if (objects.length > 1) {
				Class<?> sequenceType;
				// The first class fixes the kind, nucleotide or protein, for the whole group, so
				// {NucleotideSequence, ProteinSequence} fails on its second entry.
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
		if (!(Alignment.class.isAssignableFrom(objects[0]) || SequenceList.class.isAssignableFrom(objects[0]) || Sequence.class.isAssignableFrom(objects[0])
				|| PhyloTree.class.isAssignableFrom(objects[0]))) {
			return false;
		}
		return true;

	}

	public ClcFileFilter createFileFilter() {
		// Offers both the "nex" and "nxs" extensions, with the third table entry as the
		// description.
		return new ClcFileFilter(new String[] {"nex", "nxs"}, strings[2]);
	}

	@Override
	public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String,Object> params, Activity activity)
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
				// Several objects are downcast to a Sequence array and written as one set, relying
				// on canExport having accepted only sequences.
				return exportObject(ArrayTools.downCast(objects, Sequence.class), stream);
			} else {
				return false;
			}
		}
		return exportObject(objects[0], stream);

	}

	/**
	 * Returns false for any type it does not handle; each successful branch closes the writer, and
	 * with it the caller's stream.
	 */
	private boolean exportObject(Object object, BufferedOutputStream stream) throws IOException {

		int guard = ExcelExportPlugin.guardFlag;
		if (guard == 0) {
			// The Alignment branch can only be reached while guardFlag is zero.
			if (object instanceof Alignment) {
				Writer writer = new OutputStreamWriter(stream);
				PhylipWriter.writeAlignment((Alignment) object, writer);
				writer.close();
				return true;
			}
		}

		// The array from doExport is handled last; a single object is tried as a list, then a
		// sequence, then a tree.
		if (!(object instanceof Sequence[])) {
			if (object instanceof SequenceList) {
				Writer writer = new OutputStreamWriter(stream);
				PhylipWriter.writeSequences(((SequenceList) object).asListOfSequences(), writer);
				writer.close();
				return true;
			}
			if (object instanceof Sequence) {
				Writer writer = new OutputStreamWriter(stream);
				PhylipWriter.writeSequence((Sequence) object, writer);
				writer.close();
				return true;
			}
			if (object instanceof PhyloTree) {
				Writer writer = new OutputStreamWriter(stream);
				PhylipWriter.writeTree((PhyloTree) object, writer);
				writer.close();
				return true;
			}
			return false;
		}
		Writer writer = new OutputStreamWriter(stream);
		PhylipWriter.writeSequences(Arrays.asList((Sequence[]) object), writer);
		writer.close();
		return true;

	}

	@Override
	public String getClassKey() {

		return strings[0];

	}

	public String getName() {

		return strings[3];

	}

	public double getVersion() {

		return 1.0;

	}

	private static final String[] strings;
	// decodes the XOR-obfuscated string table
	static {
		// Each entry is transformed character by character with a key chosen by position modulo
		// five and then interned, so the table is fixed for the life of the class.
		String[] encoded = {"", "", "", ""};
		String[] out = new String[4];
		for (int j = 0; j < encoded.length; j++) {
			char[] chars = encoded[j].toCharArray();
			int p = 0;
			if (chars.length > 0) do {
				int x;
				switch (p % 5) {
				case 0:
					x = 53;
					break;
				case 1:
					x = 21;
					break;
				case 2:
					x = 40;
					break;
				case 3:
					x = 101;
					break;
				default:
					x = 121;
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
