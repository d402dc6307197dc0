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
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File > Import as a user works it: with the data location selected in the project tree, two FASTA files
 * chosen in the import dialog and Open pressed land in that folder; auto mode picks each file's plugin by
 * its extension.
 */
public class ImportActionTest {

	@Test
	public void openInTheImportDialogImportsTheChosenFiles() throws Exception {
		File in = Files.createTempDirectory("import-in").toFile();
		final File[] files = { new File(in, "a.fa"), new File(in, "b.fa"), new File(in, "notes.txt"), new File(in, "two.zip") };
		Files.write(files[0].toPath(), ">seqA\nACGTACGT\n".getBytes("US-ASCII"));
		Files.write(files[1].toPath(), ">seqB\nGGCCAATT\n".getBytes("US-ASCII"));
		WorkbenchFixture.start();
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		assertSame(TextImportPlugin.class, ImportTask.findPlugin(manager, files[2]).getClass());
		assertSame(ZipImportPlugin.class, ImportTask.findPlugin(manager, files[3]).getClass());

		final PersistenceContainer root = (PersistenceContainer) PersistenceModelManager.getInstance().getDefaultPersistenceModel();
		final int before = count(root);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(manager.getMainFrame().getContentPane(), JTree.class).setSelectionRow(0);
			}
		});
		final ClcAction action = action(ImportAction.class);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(manager.getMainFrame(), 0, ""));
			}
		});
		final ClcFileImportChooser[] chooser = new ClcFileImportChooser[1];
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
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser[0].setSelectedFiles(new File[] { files[0], files[1] });
				chooser[0].approveSelection();
			}
		});
		for (int wait = 0; wait < 40 && count(root) < before + 2; wait++) {
			Thread.sleep(250);
		}
		assertEquals("both files land in the selected folder", before + 2, count(root));
		assertEquals(false, SwingUtilities.getWindowAncestor(chooser[0]).isShowing());
	}

	private static int count(PersistenceContainer container) throws Exception {
		int count = 0;
		for (Iterator<PersistenceStructure> it = container.list(); it.hasNext(); it.next()) {
			count++;
		}
		return count;
	}
}
