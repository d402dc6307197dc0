/*
 * Runs an action whose algorithm spec takes no input, waits for its wizard dialog to appear,
 * presses Finish, and waits for the spec to run.
 */
package com.zalvevio.api.free.algorithm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.actions.ImportAction;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AlgoActionToolsTest {

	/** A spec that takes no input, as Extract subset of a read mapping's table runs: its wizard shows and Finish runs it. */
	@Test
	public void aSpecTakingNoInputShowsItsWizardAndRunsOnFinish() throws Exception {
		WorkbenchFixture.start();
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		final CountDownLatch ran = new CountDownLatch(1);
		// The call is queued on the event thread so that the test thread stays free to wait for
		// the wizard; the spec's lambda counts the latch down when it runs.
		SwingUtilities.invokeLater(() -> AlgoActionTools.executeWithSaveStepWithUserState(manager,
				WorkbenchFixture.action(ImportAction.class), (activity, output, executor) -> ran.countDown(), null, null));
		// Waits until a wizard dialog is showing.
		final ClcWizardDialog wizard = WorkbenchFixture.showing(ClcWizardDialog.class);
		assertNotNull("the wizard", wizard);
		SwingUtilities.invokeLater(() -> wizard.getFinishButton().doClick());
		// Waits up to 30 seconds for the spec to reach the latch.
		assertTrue("the spec runs", ran.await(30, TimeUnit.SECONDS));
	}
}
