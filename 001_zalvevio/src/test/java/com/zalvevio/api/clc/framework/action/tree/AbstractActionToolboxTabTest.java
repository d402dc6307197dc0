/*
 * Builds a recent toolbox tab on the event thread and checks that asking for its user state before
 * the tab has ever been shown still returns a value, not null.
 */
package com.zalvevio.api.clc.framework.action.tree;

import static org.junit.Assert.assertNotNull;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.framework.workspace.RecentToolboxTab;

import java.io.Serializable;
import java.util.concurrent.Callable;

import org.junit.Test;

public class AbstractActionToolboxTabTest {

	@Test
	public void aTabNeverOpenedGivesItsState() throws Exception {
		WorkbenchFixture.start();
		Serializable state = WorkbenchFixture.onEventThread(new Callable<Serializable>() {
			public Serializable call() {
				return new RecentToolboxTab(WorkbenchManager.getSharedInstance()).getUserState();
			}
		});
		assertNotNull(state);
	}
}
