package com.zalvevio.framework.general;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.framework.general.WorkbenchFixture.perform;
import static com.zalvevio.framework.general.WorkbenchFixture.poll;
import static com.zalvevio.framework.general.WorkbenchFixture.saveWhere;

import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.actions.NewWorkflowAction;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Closing the main window with a new workflow unsaved asks whether to save it and where, and ends the
 * program once it is saved there (it ends the program: a class of its own).
 */
public class WorkbenchCloseTest {

	@Test
	public void closingAsksWhereToSaveANewWorkflow() throws Exception {
		File data = WorkbenchFixture.freshHome();
		// Launched here, not through the fixture, because closing ends the program; that is why
		// this test has a class of its own.
		new WorkbenchManagerImpl().launch();
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		perform(NewWorkflowAction.class);
		// Queued on the event thread so the save question and the wizard it opens do not block
		// this thread, which answers them in saveWhere.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				manager.exitWorkbench(false);
			}
		});
		assertNotNull("asks where to save it", saveWhere());
		assertTrue("the program ends", poll(new Callable<Boolean>() {
			public Boolean call() {
				// A main frame that is no longer displayable has been disposed.
				return Boolean.valueOf(!manager.getMainFrame().isDisplayable());
			}
		}));
		// Any stored Workflow counts as the saved one.
		for (Iterator<?> stored = new FileSystemPersistenceModel(data).list(); stored.hasNext();) {
			if (stored.next() instanceof Workflow) {
				return;
			}
		}
		throw new AssertionError("the workflow is not in the data location");
	}
}
