/*
 * Builds older data twice, as a temporary folder and as a zip beside it with byte-for-byte the
 * same entries. It then runs SequenceStore.parseInto on each and reads back what landed in the
 * running workbench's default persistence model. The index entry is plain ASCII text. The symbol
 * and feature blocks are Java-serialized objects under the SYMBOLS and FEATURES paths, keyed s0
 * and s1. Each source must convert without errors into a container named like the source file,
 * whose first entry is the sequence with the joined residues and the feature.
 */
package com.zalvevio.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureBlock;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolsBlock;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Older data, a folder or a zip of it with an index and the symbol and feature blocks of each sequence,
 * is converted into a folder of the data location.
 */
public class SequenceStoreTest {

	@Test
	public void aSequenceWithResiduesAndFeaturesIsConvertedFromAFolderAndFromItsZip() throws Exception {
		// parseInto's result is looked up in the default persistence model, so the workbench must
		// be running; start launches it only if no earlier test in this JVM has.
		WorkbenchFixture.start();
		File old = Files.createTempDirectory("old").toFile();
		// The zip is named after the folder with .zip appended, so the two sources, and the
		// containers looked up by their names, differ.
		File zip = new File(old.getParentFile(), old.getName() + ".zip");
		FeatureBlock features = new FeatureBlock("f", 100, 0);
		features.addFeature(new Feature("geneA", new Region(0, 6), "gene"));
		// The order is the index, then the two symbol blocks, then the features; the i == 0 branch
		// below relies on the index coming first.
		String[] names = { SequenceStore.INDEX, SequenceStore.SYMBOLS + "/s0", SequenceStore.SYMBOLS + "/s1", SequenceStore.FEATURES + "/s0" };
		Object[] contents = { "<index><sequence id=\"s\" name=\"oldseq\" type=\"DNA\"/></index>",
				new SymbolsBlock("a", AlphabetTools.getDnaAlphabet().getSymbolIndices("ATGGCC"), 0),
				new SymbolsBlock("b", AlphabetTools.getDnaAlphabet().getSymbolIndices("TGGTAA"), 1), features };
		ZipOutputStream zipped = new ZipOutputStream(new FileOutputStream(zip));
		for (int i = 0; i < names.length; i++) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Only the index is raw text; every other entry is written as a serialized object.
			if (i == 0) {
				bytes.write(((String) contents[i]).getBytes("US-ASCII"));
			} else {
				ObjectOutputStream objects = new ObjectOutputStream(bytes);
				objects.writeObject(contents[i]);
				objects.close();
			}
			File file = new File(old, names[i]);
			// The SYMBOLS and FEATURES entry names hold a subfolder, which must exist before the
			// file is written.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), bytes.toByteArray());
			zipped.putNextEntry(new ZipEntry(names[i]));
			// The same bytes go into the zip, so both sources carry identical content.
			zipped.write(bytes.toByteArray());
		}
		zipped.close();

		for (File src : new File[] { old, zip }) {
			List errors = new ArrayList();
			SequenceStore.parseInto(src, null, new TextObservable(), errors);
			assertTrue(errors.toString(), errors.isEmpty());
			PersistenceContainer folder = null;
			for (Iterator<PersistenceStructure> it = PersistenceModelManager.getInstance().getDefaultPersistenceModel().list(); it.hasNext();) {
				PersistenceStructure structure = it.next();
				// The container is matched by the source's full file name, so the zip's container
				// is expected under its name with the .zip ending.
				if (structure.getName().equals(src.getName())) {
					folder = (PersistenceContainer) structure;
				}
			}
			Sequence sequence = (Sequence) folder.list().next();
			assertEquals("oldseq", sequence.getName());
			// The expected residues are s0's ATGGCC followed by s1's TGGTAA.
			assertEquals("ATGGCCTGGTAA", sequence.getString());
			assertEquals("geneA", sequence.getFeatures().get(0).getName());
		}
	}
}
