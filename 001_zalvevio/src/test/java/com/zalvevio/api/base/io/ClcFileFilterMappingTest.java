/*
 * Checks that the formats picked by hand map back to their own plugins. Five import formats, three
 * of them FASTA, are put in a combo box, and each index must select itself. Five export formats
 * are added to a file chooser, and each must lead the export plugin manager back to the exact
 * plugin that gave it. Then FASTA and EMBL saves must keep the file names x.fa and x.embl through
 * approveSelection.
 */
package com.zalvevio.api.base.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zalvevio.api.free.gui.components.ClcFileExportChooser;
import com.zalvevio.baseimplementation.exportplugins.AceExportPlugin;
import com.zalvevio.baseimplementation.exportplugins.CsvAnnotationExportPlugin;
import com.zalvevio.baseimplementation.exportplugins.EmblExportPlugin;
import com.zalvevio.baseimplementation.exportplugins.FastaExportPlugin;
import com.zalvevio.baseimplementation.exportplugins.TsvExportPlugin;
import com.zalvevio.baseimplementation.importplugins.CsvTableImportPlugin;
import com.zalvevio.baseimplementation.importplugins.FastaImportPlugin;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.importplugins.FastaProteinImportPlugin;
import com.zalvevio.baseimplementation.importplugins.TextImportPlugin;

import java.io.File;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * A format chosen by hand is its own plugin's: the import format list (as File > Import and the import wizard
 * build it) and the export chooser (as File > Export fills it) keep one entry a plugin, and FASTA and EMBL
 * export keep the names x.fa and x.embl.
 */
public class ClcFileFilterMappingTest {

	@Test
	public void eachChosenFormatIsItsOwnPlugins() throws Exception {
		// The three FASTA importers give similar formats; they still have to stay apart from each
		// other and from the table and text formats.
		ImportPlugin[] importers = { new FastaImportPlugin(), new FastaNucleotideImportPlugin(), new FastaProteinImportPlugin(),
				new CsvTableImportPlugin(), new TextImportPlugin() };
		ClcFileFilter[] formats = new ClcFileFilter[importers.length];
		for (int i = 0; i < importers.length; i++) {
			formats[i] = importers[i].getImportFormat();
		}
		JComboBox combo = new JComboBox(formats);
		for (int i = 0; i < formats.length; i++) {
			combo.setSelectedIndex(i);
			// JComboBox finds the selected index by equals, so two equal formats would make the
			// later one report the earlier index.
			assertEquals(i, combo.getSelectedIndex());
		}

		DefaultExportPluginManager manager = new DefaultExportPluginManager();
		ExportPlugin[] exporters = { new AceExportPlugin(), new CsvAnnotationExportPlugin(), new TsvExportPlugin(),
				new FastaExportPlugin(), new EmblExportPlugin() };
		ClcFileExportChooser chooser = new ClcFileExportChooser(null, null);
		// Without the accept-all filter the chooser holds only the added formats, so the count
		// below must come to exactly five.
		chooser.setAcceptAllFileFilterUsed(false);
		for (ExportPlugin exporter : exporters) {
			manager.addPlugin(exporter);
			chooser.addChoosableFileFilter(exporter.getExportFormat());
		}
		// JFileChooser skips a filter that equals one it already has, so equal export formats
		// would make this count come up short.
		assertEquals(exporters.length, chooser.getChoosableFileFilters().length);
		for (ExportPlugin exporter : exporters) {
			chooser.setFileFilter(exporter.getExportFormat());
			// The filter read back from the chooser must lead the manager to the very instance
			// that gave it, not to another plugin of an equal format.
			assertSame(exporter, manager.getPluginFromFilter((ClcFileFilter) chooser.getFileFilter()));
		}
		for (String name : new String[] { "x.fa", "x.embl" }) {
			// Index 3 is the FASTA exporter and index 4 the EMBL exporter, picked by the name's
			// ending.
			chooser.setFileFilter(exporters[name.endsWith(".fa") ? 3 : 4].getExportFormat());
			chooser.setSelectedFile(new File(name).getAbsoluteFile());
			// approveSelection is where the chosen name is handled against the selected filter;
			// the name must come out as typed.
			chooser.approveSelection();
			assertEquals(name, chooser.getSelectedFile().getName());
		}
	}
}
