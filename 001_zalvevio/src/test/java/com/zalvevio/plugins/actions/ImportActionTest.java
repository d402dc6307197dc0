/*
 * Drives File > Import end to end through the running workbench. It writes two FASTA files, an
 * empty .fa file and a zip of two FASTA entries to a temporary folder, selects the project tree's
 * first row, fires ImportAction and waits for the file chooser. It then chooses four files and
 * approves them. Finally it polls until the data location has four more entries and an error
 * window names the empty file. notes.txt is never chosen; it only checks that auto mode maps .txt
 * to the text plugin, as two.zip checks the zip plugin.
 */
package com.zalvevio.plugins.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static com.zalvevio.framework.general.WorkbenchFixture.action;
import static com.zalvevio.framework.general.WorkbenchFixture.find;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.clc.plugins.actions.wizards.ClcFileImportChooser;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.ImportTask;
import com.zalvevio.baseimplementation.importplugins.TextImportPlugin;
import com.zalvevio.baseimplementation.importplugins.ZipImportPlugin;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File > Import as a user works it: with the data location selected in the project tree, two FASTA files,
 * an empty one and a zip of two FASTA files chosen in the import dialog and Open pressed land in that folder;
 * auto mode picks each file's plugin by its extension, the zip's entries by theirs, and the empty file is
 * shown to the user by name while the others land.
 */
public class ImportActionTest {

	@Test
	public void openInTheImportDialogImportsTheChosenFiles() throws Exception {
		File in = Files.createTempDirectory("import-in").toFile();
		final File[] files = { new File(in, "a.fa"), new File(in, "b.fa"), new File(in, "notes.txt"), new File(in, "two.zip"),
				new File(in, "empty.fa") };
		Files.write(files[0].toPath(), ">seqA\nACGTACGT\n".getBytes("US-ASCII"));
		Files.write(files[1].toPath(), ">seqB\nGGCCAATT\n".getBytes("US-ASCII"));
		// The file has zero bytes, so its import fails and must be reported by name while the rest
		// go on.
		Files.write(files[4].toPath(), new byte[0]);
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(files[3]));
		for (String name : new String[] { "C", "D" }) {
			// Entries sit under a folder inside the zip; each is expected to land as a sequence of
			// its own, seqC and seqD.
			zip.putNextEntry(new ZipEntry("in/" + name + ".fa"));
			zip.write((">seq" + name + "\nTTGGCCAA\n").getBytes("US-ASCII"));
		}
		zip.close();
		WorkbenchFixture.start();
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		assertSame(TextImportPlugin.class, ImportTask.findPlugin(manager, files[2]).getClass());
		assertSame(ZipImportPlugin.class, ImportTask.findPlugin(manager, files[3]).getClass());

		final PersistenceContainer root = (PersistenceContainer) PersistenceModelManager.getInstance().getDefaultPersistenceModel();
		// Four new entries are expected: seqA, seqB and the zip's seqC and seqD; the empty file
		// adds none.
		final int before = count(root);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Row 0 is the data location, the folder the import writes into.
				find(manager.getMainFrame().getContentPane(), JTree.class).setSelectionRow(0);
			}
		});
		final ClcAction action = action(ImportAction.class);
		// invokeLater lets the test thread go on to look for the chooser that the action shows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(manager.getMainFrame(), 0, ""));
			}
		});
		final ClcFileImportChooser[] chooser = new ClcFileImportChooser[1];
		// The loop makes up to 40 tries 250 ms apart, about 10 s, for the chooser to show.
		for (int wait = 0; wait < 40 && chooser[0] == null; wait++) {
			Thread.sleep(250);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window window : Window.getWindows()) {
						if (window.isShowing() && chooser[0] == null) {
							chooser[0] = find(window, ClcFileImportChooser.class);
						}
					}
				}
			});
		}
		assertNotNull("the import dialog", chooser[0]);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The empty file sits between working ones, so the files after it landing shows
				// that one failed file does not stop the rest.
				chooser[0].setSelectedFiles(new File[] { files[0], files[4], files[1], files[3] });
				chooser[0].approveSelection();
			}
		});
		final Window[] error = new Window[1];
		// The loop keeps waiting while the count is short or the error window is not found, and
		// stops once both hold or after about 10 s.
		for (int wait = 0; wait < 40 && (count(root) < before + 4 || error[0] == null); wait++) {
			Thread.sleep(250);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window window : Window.getWindows()) {
						JTextArea message = find(window, JTextArea.class);
						// The error is matched by a text area holding exactly the file name.
						if (window.isShowing() && message != null && message.getText().equals("empty.fa")) {
							error[0] = window;
						}
					}
				}
			});
		}
		assertNotNull("the error names the empty file", error[0]);
		error[0].dispose();
		assertEquals("the other files and the zip's entries land in the selected folder", before + 4, count(root));
		// Approving the selection must also have closed the chooser's window.
		assertEquals(false, SwingUtilities.getWindowAncestor(chooser[0]).isShowing());
	}

	private static int count(PersistenceContainer container) throws Exception {
		int count = 0;
		// Only direct children are counted; the loop's update step advances the iterator.
		for (Iterator<PersistenceStructure> it = container.list(); it.hasNext(); it.next()) {
			count++;
		}
		return count;
	}
}
