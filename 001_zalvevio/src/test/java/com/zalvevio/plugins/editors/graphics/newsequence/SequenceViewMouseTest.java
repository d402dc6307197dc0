package com.zalvevio.plugins.editors.graphics.newsequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.actions.tools.PZoomSelectionModeAction;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.FreeAlignmentEditor;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SetTicksToStartAction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The mouse in the sequence views: grabbing an end of a selected interval and dragging it, as the sequence views do (the
 * interval is made the last one, then the last one is replaced), resizes that interval and adds none; a drag in an
 * alignment from a residue to past the end of the rows selects up to the last residue; the toolbar's zoom button
 * pressed again leaves the zoom mode; the status bar numbers the residue under the mouse from 1.
 */
public class SequenceViewMouseTest {

    @Test
    public void draggingAnEndResizesTheInterval() throws Exception {
        FactoryManager.setInstance(new FactoryManagerImpl());
        Sequence sequence = WorkbenchFixture.sequence("s", "");
        SequenceSelection selection = sequence.getSelection();
        // Two intervals, 2 to 8 and 12 to 16. Only a factory manager is set; no workbench is
        // needed for the selection.
        selection.setRegion(new Region(java.util.Arrays.asList(new SimpleInterval(2, 8, Region.STRAND_UNDEFINED), new SimpleInterval(12, 16, Region.STRAND_UNDEFINED))));

        Interval grabbed = selection.getRegion().getIntervalAt(0);
        // Moving the grabbed interval to last and then replacing the last one is how a drag of its
        // start from 2 to 5 updates the region. The count stays at 2, with 12 to 16 now first and
        // 5 to 8 last.
        selection.makeLastInterval(grabbed);
        selection.setLastInterval(new SimpleInterval(5, 8, Region.STRAND_UNDEFINED));

        Region region = selection.getRegion();
        assertEquals(2, region.numIntervals());
        assertEquals(12, region.getIntervalAt(0).getFirstPos().getMin());
        assertEquals(5, region.getIntervalAt(1).getFirstPos().getMin());
        assertEquals(8, region.getIntervalAt(1).getLastPos().getMax());
    }

    /** A drag in an alignment, with the mouse as the view gets it, from a residue to past the end of the rows selects up to the last residue, and throws nothing. */
    @Test
    public void aDragPastTheEndOfTheRowsSelectsUpToTheLastResidue() throws Exception {
        WorkbenchFixture.start();
        Alignment alignment = WorkbenchFixture.alignment("ACGTACGT", "ACGTTACG");
        FreeAlignmentEditor editor = (FreeAlignmentEditor) onEventThread(() -> WorkbenchManager.getSharedInstance().getWorkspaceManager()
                .getCurrentWorkspace().edit(new ClcObject[] { alignment }, new FreeAlignmentEditor()));
        ClcScrollPane pane = editor.getScrollPane();
        // The pane must be showing and laid out before the scroll bar positions can turn view
        // coordinates into pixels.
        WorkbenchFixture.poll(() -> pane.isShowing() && pane.getWidth() > 0);
        onEventThread(() -> {
            AbstractSequenceNode node = (AbstractSequenceNode) editor.getCanvas().getChildren().get(0);
            ViewBounds h = editor.getMainHorizontalBounds();
            ViewBounds v = editor.getMainVerticalBounds();
            double zoom = editor.getCanvas().getZoomFactor();
            // 3.2 columns lands inside column 3 rather than on a boundary, the column asserted as
            // the first selected.
            double x = 3.2 * node.getScaleX();
            double y = editor.getCanvas().minY;
            // the height of the first row: the first that a point over column 3 hits
            while (y < editor.getCanvas().maxY && node.getPositionRangeAt(new ClcMouseEvent(new MouseEvent(pane, 0, 0, 0, 0, 0, 0, false), x, y)) == null) {
                y++;
            }
            // View to pixel: scroll bar origin plus distance from the visible start, times zoom.
            // For example, origin 10, position 0, x 32, zoom 2 gives 10 + 32 × 2 = 74.
            int px = (int) Math.round(h.scrollBar.getX() + (x - h.getPosition()) * zoom);
            int py = (int) Math.round(v.scrollBar.getY() + (y - v.getPosition()) * zoom);
            // Three columns past maxX, outside the rows, where no position range is hit.
            int past = (int) Math.round(h.scrollBar.getX() + (editor.getCanvas().maxX + 3 * node.getScaleX() - h.getPosition()) * zoom);
            // A move comes first, as a real mouse gives one before a press.
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, 0, 0, px, py, 0, false));
            // Press and drag carry BUTTON1_DOWN_MASK; the release has none, as the button is up by
            // then.
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, px, py, 1, false, MouseEvent.BUTTON1));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, past, py, 0, false));
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, 0, past, py, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        Interval selected = alignment.getSelection().getRegion().getIntervalAt(0);
        assertEquals(3, selected.getFirstPos().getMin());
        assertEquals(8, selected.getLastPos().getMax());
        // Only the row found under the start point, row 0, is selected.
        assertTrue(alignment.getSelection().isSequenceSelected(0) && !alignment.getSelection().isSequenceSelected(1));
    }

    /** The toolbar's zoom button pressed a second time on a view leaves the zoom mode, so a drag selects again. */
    @Test
    public void theZoomModePressedAgainGivesBackTheModeInForce() throws Exception {
        FreeSequenceEditor editor = view();
        // The mode in force is kept so the second press can be checked to restore it, not just to
        // leave zoom.
        MouseMode before = editor.getMouseMode();
        ClcAction zoom = WorkbenchFixture.action(PZoomSelectionModeAction.class);
        onEventThread(() -> { zoom.actionPerformed(new ActionEvent(editor, 0, "")); return null; });
        assertSame(MouseMode.ZOOM_SELECTION_MODE, editor.getMouseMode());
        onEventThread(() -> { zoom.actionPerformed(new ActionEvent(editor, 0, "")); return null; });
        assertSame(before, editor.getMouseMode());
    }

    /** The status bar calls the first residue 1, as the ruler numbers from a tick start of 0, by default and after Set ticks to start. */
    @Test
    public void theStatusBarNumbersTheFirstResidueOne() throws Exception {
        FreeSequenceEditor editor = view();
        MousePositionRange first = new MousePositionRange(null, null, 0, 1);
        assertEquals("s: 1", editor.getMessageForPositionRange(first));
        SetTicksToStartAction ticks = (SetTicksToStartAction) WorkbenchFixture.action(SetTicksToStartAction.class);
        // setContext comes before actionPerformed so the action applies to this editor.
        onEventThread(() -> { ticks.setContext(editor); ticks.actionPerformed(new ActionEvent(editor, 0, "")); return null; });
        assertEquals("s: 1", editor.getMessageForPositionRange(first));
    }

    /** A sequence opened in a sequence view of the started workbench, the current editor. */
    private static FreeSequenceEditor view() throws Exception {
        WorkbenchFixture.start();
        Sequence sequence = WorkbenchFixture.sequence("s", "");
        return (FreeSequenceEditor) onEventThread(() -> WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace()
                .edit(new ClcObject[] { sequence }, new FreeSequenceEditor()));
    }
}
