package com.zalvevio.plugins.editors.graphics.newsequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.actions.tools.PZoomSelectionModeAction;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SetTicksToStartAction;

import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * Grabbing an end of a selected interval and dragging it, as the sequence views do (the interval is made the
 * last one, then the last one is replaced), resizes that interval and adds none.
 */
public class SelectionEndDragTest {

    @Test
    public void draggingAnEndResizesTheInterval() throws Exception {
        FactoryManager.setInstance(new FactoryManagerImpl());
        Sequence sequence = WorkbenchFixture.sequence("s", "");
        SequenceSelection selection = sequence.getSelection();
        selection.setRegion(new Region(java.util.Arrays.asList(new SimpleInterval(2, 8, Region.STRAND_UNDEFINED), new SimpleInterval(12, 16, Region.STRAND_UNDEFINED))));

        Interval grabbed = selection.getRegion().getIntervalAt(0);
        selection.makeLastInterval(grabbed);
        selection.setLastInterval(new SimpleInterval(5, 8, Region.STRAND_UNDEFINED));

        Region region = selection.getRegion();
        assertEquals(2, region.numIntervals());
        assertEquals(12, region.getIntervalAt(0).getFirstPos().getMin());
        assertEquals(5, region.getIntervalAt(1).getFirstPos().getMin());
        assertEquals(8, region.getIntervalAt(1).getLastPos().getMax());
    }

    /** The toolbar's zoom button pressed a second time on a view leaves the zoom mode, so a drag selects again. */
    @Test
    public void theZoomModePressedAgainGivesBackTheModeInForce() throws Exception {
        FreeSequenceEditor editor = view();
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
