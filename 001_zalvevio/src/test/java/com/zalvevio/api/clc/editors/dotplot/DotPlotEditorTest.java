/*
 * Opens a dot plot in the workbench editor and reads the colour gradient end that the editor's
 * side panel starts with, checking that the value reflects scores from the whole plot. The plot,
 * the editor and the private side panel model are all reached on the event thread.
 */
package com.zalvevio.api.clc.editors.dotplot;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.MovingAverageStringDotPlotCalculator;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.SimpleDotPlot;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchFixture;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;

public class DotPlotEditorTest {

	@Test
	public void initialColorsComeFromTheWholePlot() throws Exception {
		// Starts the workbench whose shared instance provides the current workspace used below.
		WorkbenchFixture.start();
		// the first 200 rows score nothing, the last 200 score the maximum
		final SimpleDotPlot plot = new SimpleDotPlot(new MovingAverageStringDotPlotCalculator("A".repeat(400),
				"C".repeat(200) + "A".repeat(200), 1, "h", "v") {
			// Scores 1 for equal characters and 0 otherwise; the horizontal sequence is all A, so
			// only the A half of the vertical sequence matches.
			protected int getScore(char h, char v) {
				return h == v ? 1 : 0;
			}
		}, 0, new HistoryEntry("plot"));
		// The editor is created and its side panel is read on the event thread because both touch
		// Swing components.
		final DotPlotEditor editor = WorkbenchFixture.onEventThread(new Callable<DotPlotEditor>() {
			public DotPlotEditor call() {
				return (DotPlotEditor) WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace()
						.edit(new ClcObject[] { plot }, new DotPlotEditor());
			}
		});
		// The side panel model is a private field, so it is read by reflection; renaming that
		// field breaks this test.
		final Field model = DotPlotEditor.class.getDeclaredField("sidePanelModel");
		model.setAccessible(true);
		float end = WorkbenchFixture.onEventThread(new Callable<Float>() {
			public Float call() throws Exception {
				return ((DotPlotSidePanelModel) model.get(editor)).getColorGradientEnd();
			}
		});
		assertEquals(0.99, end, 0.001);
	}
}
