/*
 * Drives the running workbench through WorkbenchFixture. Each run opens a sequence in a view,
 * performs PrintAction and clicks the print dialog's remaining icon button to reach the preview
 * dialog. It then waits until the preview's label carries a page image. The first test repeats
 * this for a text view and a graphical view and counts the showing windows each time. The second
 * test sets header, footer and page number on the page setup model taken from PageSetupAction. It
 * then scans the page image for ink in its top and bottom bands.
 */
package com.zalvevio.framework.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.framework.general.WorkbenchFixture.action;
import static com.zalvevio.framework.general.WorkbenchFixture.all;
import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;
import static com.zalvevio.framework.general.WorkbenchFixture.perform;
import static com.zalvevio.framework.general.WorkbenchFixture.poll;
import static com.zalvevio.framework.general.WorkbenchFixture.showing;

import com.zalvevio.api.clc.print.PageSetupModel;
import com.zalvevio.api.clc.print.PageSetupable;
import com.zalvevio.api.clc.print.PrintDialog;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.editors.SequenceTextEditor;
import com.zalvevio.plugins.editors.graphics.newsequence.FreeSequenceEditor;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * File > Print with a sequence's text view, then its graphical view, current opens the view's print dialog; its
 * Preview shows the pages in the program's preview dialog alone, with no other window beside it; a graphical view's page
 * carries the page setup's header, footer and page number in its margins.
 */
public class PrintActionTest {

	@Test
	public void printOfATextAndASequenceViewPreviewsTheirPagesInThePreviewDialogAlone() throws Exception {
		WorkbenchFixture.start();
		final ClcObject sequence = WorkbenchFixture.sequence("s1", "");
		for (final Editor view : new Editor[] { new SequenceTextEditor(), new FreeSequenceEditor() }) {
			final PreviewDialog preview = preview(sequence, view);
			// Exactly two showing windows means the print dialog is gone once the preview opens,
			// and no other window has appeared.
			assertEquals("only the main window and the preview", 2, onEventThread(new Callable<List<Window>>() {
				public List<Window> call() {
					List<Window> shown = new ArrayList<Window>();
					for (Window window : Window.getWindows()) {
						if (window.isShowing()) {
							shown.add(window);
						}
					}
					return shown;
				}
			}).size());
			// Disposing the preview before the next view keeps it out of that view's window count.
			preview.dispose();
		}
	}

	@Test
	public void theSequenceViewsPreviewShowsThePageSetupsHeaderFooterAndPageNumberInTheMargins() throws Exception {
		WorkbenchFixture.start();
		PageSetupModel model = ((PageSetupable) action(PageSetupAction.class)).getPageSetupModel();
		model.setHeaderText("header");
		model.setFooterText("footer");
		model.setShowPageNumber(true);
		PreviewDialog preview = preview(WorkbenchFixture.sequence("s2", ""), new FreeSequenceEditor());
		// The first label found in the preview holds the page. The casts require its icon to be an
		// ImageIcon over a BufferedImage.
		BufferedImage page = (BufferedImage) ((ImageIcon) find(preview, JLabel.class).getIcon()).getImage();
		// The bands scale with the page. On a 1000-pixel-tall page, the header band is rows 0 to
		// 59 and the footer band is rows 900 to 999.
		assertTrue("the header above the top margin", inked(page, 0, page.getHeight() * 6 / 100));
		assertTrue("the footer and page number below the bottom margin", inked(page, page.getHeight() * 9 / 10, page.getHeight()));
		preview.dispose();
	}

	/** Whether any pixel in these rows of the page is not white. */
	private static boolean inked(BufferedImage page, int fromRow, int toRow) {
		// Rows run from fromRow up to, but not including, toRow. The scan returns at the first
		// pixel that is not white, and an empty range gives false.
		for (int y = fromRow; y < toRow; y++) {
			for (int x = 0; x < page.getWidth(); x++) {
				if (page.getRGB(x, y) != Color.WHITE.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens the object in the view, then File > Print and the print dialog's Preview; returns the preview once it shows a page. */
	private static PreviewDialog preview(final ClcObject object, final Editor view) throws Exception {
		onEventThread(new Callable<Object>() {
			public Object call() {
				// The view has to be current by the time Print is checked, since the next
				// assertion expects Print to be enabled.
				return WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { object }, view);
			}
		});
		assertTrue("enabled with the view current", action(PrintAction.class).isEnabled());
		perform(PrintAction.class);
		final PrintDialog dialog = showing(PrintDialog.class);
		assertNotNull("the print dialog", dialog);
		onEventThread(new Callable<Object>() {
			public Object call() {
				// Clicks every icon button except confirm, cancel, help and page setup. The
				// preview that must show next comes from one of these clicks.
				for (ClcIconButton button : all(dialog, ClcIconButton.class)) {
					if (button != dialog.getConfirmButton() && button != dialog.getCancelButton() && button != dialog.getHelpButton()
							&& button != dialog.getPageSetupButton()) {
						button.doClick();
					}
				}
				return null;
			}
		});
		final PreviewDialog preview = showing(PreviewDialog.class);
		assertNotNull("the preview", preview);
		// The preview can be showing before its label has an icon, so the label's icon goes
		// through the fixture's poll, which must yield one.
		assertNotNull("a page", poll(new Callable<Icon>() {
			public Icon call() {
				return find(preview, JLabel.class).getIcon();
			}
		}));
		return preview;
	}
}
