/*
 * Checks the help set of the running workbench in two ways. Its home ID must resolve to a URL, and
 * an empty reference passed through HelpFetcher must resolve to that same URL. It then fires the
 * help action as the Help menu would and checks that a showing JHelp window displays the home URL.
 */
package com.zalvevio.plugins.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.zalvevio.framework.general.WorkbenchFixture.action;
import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;

import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.Map;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The help set that ships with the program opens from the Help menu on its home page, and holds the id that
 * the help buttons of wizards and dialogs ask it for.
 */
public class BackgroundInformationHelpSetActionTest {

	@Test
	public void theHelpMenuOpensTheHelpWindowAndHelpButtonsFindTheirPage() throws Exception {
		WorkbenchFixture.start();
		HelpSet helpSet = WorkbenchManager.getSharedInstance().getHelpBroker().getHelpSet();
		URL home = helpSet.getCombinedMap().getURLFromID(helpSet.getHomeID());
		assertNotNull(home);
		assertEquals(home, Map.ID.create(HelpFetcher.fetchHelpReference(""), helpSet).getURL());

		final ActionEvent event = new ActionEvent(this, 0, "");
		// invokeLater leaves the test thread free while the action runs on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action(BackgroundInformationHelpSetAction.class).actionPerformed(event);
			}
		});
		// This is a fixed wait, not a poll: if no help window shows within 2 s, the lookup below
		// returns null and the assertion fails.
		Thread.sleep(2000);
		assertEquals(home, onEventThread(new Callable<URL>() {
			public URL call() {
				for (Window window : Window.getWindows()) {
					JHelp help = find(window, JHelp.class);
					// find runs on every window, but only a showing one counts.
					if (window.isShowing() && help != null) {
						return help.getContentViewer().getCurrentURL();
					}
				}
				return null;
			}
		}));
	}
}
