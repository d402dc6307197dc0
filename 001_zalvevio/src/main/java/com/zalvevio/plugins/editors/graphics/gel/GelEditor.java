/*
 * Displays a gel in a graphics editor, either for a gel opened directly or for one built from a
 * sequence list. Initialization stores the gel, registers listeners on it and, for a sequence
 * list, on the list too, creates the side panel models and views, and builds a GelView on the
 * canvas. Changes to the gel, the lane panel or the list rebuild the view and keep the previous
 * vertical scale, while text size changes adjust the scroll-pane zoom instead. Lane popups
 * configure every LaneAction in the lane action group with this editor and the clicked lane, and
 * cleanup detaches the listeners and releases those actions.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelEvent;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gelable;
import com.zalvevio.api.clc.editors.EditorThresholds;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.GelFactory;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class GelEditor extends AbstractGraphicsEditor {
    public static boolean bypassFlag;
    public static boolean shortCircuit;
    private Gelable gel;
    /**
     * Set only when the input is a sequence list; it stays null when a gel is opened directly,
     * which cleanupInner checks before removing the listener.
     */
    private SequenceList sequences = null;
    /**
     * Never reassigned in this class, so getScale returns 30.
     */
    private float scale = 30.0F;
    private GelView gelView;
    private TextLayoutModel textLayoutModel;
    private GelPanelModel laneModel;
    private GelPanelView sidePanelView;
    private ObjectListener sequenceListener;
    /**
     * Kept so it can be removed from the old gel in rebindSequences and from the current gel in
     * cleanupInner.
     */
    private ObjectListener gelListener;

    public GelPanelModel getLaneModel() {
        return this.laneModel;
    }

    @Override
    public boolean isDefaultEditor() {
        return false;
    }

    /**
     * Each step checks for null so cleanup also works when fields were never set, such as for a
     * gel opened directly, where sequences and sequenceListener stay null.
     */
    @Override
    protected void cleanupInner() {
        super.cleanupInner();

        if (this.gel != null && this.gelListener != null) {
            this.gel.removeListener(this.gelListener);
        }

        if (this.sequences != null && this.sequenceListener != null) {
            this.sequences.removeListener(this.sequenceListener);
        }

        // Lane actions are looked up through the manager, so without one there is nothing to
        // release.
        if (this.getManager() != null) {
            cleanupActions(this.getLaneActionGroup());
        }

        if (this.gelView == null) {
            return;
        }
        this.gelView.cleanup();
    }

    @Override
    protected boolean validateInit(WorkbenchManager m, ClcObject[] input) {
        boolean isSequenceList = input[0] instanceof SequenceList;

        if (isSequenceList) {
            SequenceList list = (SequenceList) input[0];

            if (EditorThresholds.TOO_MANY_CHILDREN < list.size()) {
                this.setErrorView(stringTable[2] + EditorThresholds.TOO_MANY_CHILDREN + stringTable[1]);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void initGraphicsEditorInstance(final WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        super.initGraphicsEditorInstance(manager, input, workspace);
        // Vertical stretching matches the rest of the editor, where doZoom and rebuildView change
        // only the y scale and keep x at 1.
        this.getCanvas().setStretchMode(ClcCanvas.STRETCH_Y);
        ClcObject input1 = input[0];

        if (Gelable.class.isAssignableFrom(input1.getClass())) {
            this.gel = (Gelable) input1;
        } else {
            this.sequences = (SequenceList) input1;
            this.sequenceListener = new ObjectListener() {
                public void eventOccurred(ObjectEvent e) {
                    GelEditor.this.rebindSequences();
                }
            };
            this.sequences.addListener(this.sequenceListener);
            this.gel = this.convertToGel((SequenceList) input1);
        }

        this.textLayoutModel = new TextLayoutModel();
        this.laneModel = new GelPanelModel(manager);
        this.laneModel.setExpanded(true);
        this.sidePanelView = new GelPanelView(this.laneModel, this);
        this.addSidePanelView(this.sidePanelView);
        this.addSidePanelView(new TextLayoutView(this.textLayoutModel));
        // Only GelEvents trigger a rebuild, always as a non-initial one; other object events on
        // the gel are ignored.
        this.gelListener = new ObjectListener() {
            public void eventOccurred(ObjectEvent e) {
                if (e instanceof GelEvent) {
                    GelEditor.this.rebuildView(false);
                }

            }
        };
        this.gel.addListener(this.gelListener);
        this.rebuildView(true);
    }

    /**
     * Runs on any sequence list event: builds a new gel from the list, moves the gel listener onto
     * it, rebuilds the view as an initial one and then resets the side panel's markers.
     */
    private void rebindSequences() {
        // The listener must come off the old gel first, or events from a gel that is no longer
        // shown would keep rebuilding the view.
        this.gel.removeListener(this.gelListener);
        this.gel = this.convertToGel(this.sequences);
        this.gelListener = new ObjectListener() {
            public void eventOccurred(ObjectEvent e) {
                if (e instanceof GelEvent) {
                    GelEditor.this.rebuildView(false);
                }

            }
        };
        this.gel.addListener(this.gelListener);
        this.rebuildView(true);
        this.sidePanelView.resetMarkers();
    }

    /**
     * Builds the gel through GelFactory from the list's sequences; if the build is interrupted,
     * null is returned instead of a gel.
     */
    private Gelable convertToGel(SequenceList sequenceList) {
        try {
            return GelFactory.createGel(new ArrayList(), sequenceList.asListOfSequences(), false, this.manager);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Replaces the whole view. The old view's y scale is read before cleanup so the new view keeps
     * it, and 1.0 is used when no view exists yet. For example, after doZoom sets y to 2.5, a lane
     * panel change rebuilds the view with scale (1.0, 2.5).
     */
    protected void rebuildView(boolean isInitial) {
        double previousScale = this.gelView == null ? 1.0D : this.gelView.getScaleY();
        this.cleanupView();
        // After this the canvas holds only the new GelView.
        this.getCanvas().removeAllChildren();
        this.gelView = new GelView(this, isInitial);
        this.getCanvas().addChild(this.gelView);
        this.gelView.setScale(1.0D, previousScale);
        this.repaint();
    }

    protected void cleanupView() {
        if (this.gelView == null) {
            return;
        }
        this.gelView.cleanup();
    }

    @Override
    public void editorLoaded() {
        super.editorLoaded();
        this.textLayoutModel.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel model, SidePanelEvent event) {
                // The zoom grows exponentially with text size as 0.7 × (20/7)^(size/4), so size 0
                // gives 0.7, size 4 gives 2.0 and size 8 gives about 5.71. The cast keeps size/4
                // fractional.
                GelEditor.this.getScrollPane().setZoomFactor(0.7D * Math.pow(2.857142857142857D, (double) GelEditor.this.textLayoutModel.getTextSize() / 4));
                // The view is resized for the new zoom before revalidate lays out the scroll pane
                // again.
                GelEditor.this.gelView.setSize();
                GelEditor.this.revalidate();
                GelEditor.this.repaint();
            }
        }, true);
        this.laneModel.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel model, SidePanelEvent event) {
                // Any lane panel change, such as colour or spacing, rebuilds the view.
                GelEditor.this.rebuildView(false);
            }
        }, true);
        this.sidePanelView.updateUI(this.laneModel);
    }

    @Override
    protected ZoomType getInitialZoom() {
        return ZoomType.ZOOM_FIT;
    }

    public float getScale() {
        return this.scale;
    }

    public Color getLaneColor() {
        return this.laneModel.getForegroundColor();
    }

    public Color getSelectionColor() {
        return this.laneModel.getBackgroundColor();
    }

    /**
     * Lane spacing is the lane model's zoom value.
     */
    public int getLaneSpacing() {
        return this.laneModel.getZoom();
    }

    public Gelable getGel() {
        return this.gel;
    }

    public void setGel(Gel gel) {
        this.gel = gel;
    }

    public TextLayoutModel getTextLayoutModel() {
        return this.textLayoutModel;
    }

    /**
     * Left empty; in this class the vertical scale is set only by doZoom and rebuildView.
     */
    @Override
    protected void setScales(boolean zoomChange) {
    }

    @Override
    public boolean canDoMode(MouseMode mode) {
        return mode == null ? false : mode.isAnyZoomMode();
    }

    @Override
    public boolean canEdit(Class<?>[] classes) {
        return classes == null ? false : classes.length == 1 && (Gelable.class.isAssignableFrom(classes[0]) || NucleotideSequenceList.class.isAssignableFrom(classes[0]));
    }

    public String getSideTitle() {
        return this.getName();
    }

    @Override
    public String getName() {
        return stringTable[7];
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(stringTable[3]);
    }

    public double getVersion() {
        return 1.0D;
    }

    @Override
    public String getClassKey() {
        return stringTable[4];
    }

    @Override
    public State getState() {
        State state = super.getState();
        state.put(stringTable[5], this.textLayoutModel.save());
        state.put(stringTable[6], this.laneModel.save());
        return state;
    }

    @Override
    public void setState(State state) {
        super.setState(state);
        this.textLayoutModel.load(state.getChild(stringTable[5]));
        this.laneModel.load(state.getChild(stringTable[6]));
    }

    @Override
    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        if (this.laneModel == null) {
            return;
        }
        this.laneModel.resetDefaults();
    }

    /**
     * Configures every action in the lane action group, nested groups included, for this lane,
     * then shows the group's popup at the mouse position relative to the scroll pane. It does
     * nothing if the group is not found.
     */
    public void showLaneMenu(GelLane lane, MouseEvent e) {
        ActionGroup group = this.getLaneActionGroup();
        if (group == null) {
            return;
        }
        this.applyLaneActions(group, lane);
        group.getPopup().show(this.getScrollPane(), e.getX(), e.getY());
    }

    protected ActionGroup getLaneActionGroup() {
        return this.getManager().getActionManager().findActionGroup(GelLaneActionGroup.ID);
    }

    /**
     * Walks nested groups depth-first, and every contained action is cast to LaneAction, so the
     * group must hold only LaneActions.
     */
    private void applyLaneActions(ActionGroup group, GelLane lane) {
        if (group == null) {
            return;
        }

        for (ActionGroup actionGroup : group.getChildGroups()) {
            this.applyLaneActions(actionGroup, lane);
        }

        for (Object clcAction : group.getContainedActions()) {
            ((LaneAction) clcAction).setContext(this, lane);
        }
    }

    /**
     * Uses the same traversal as applyLaneActions but calls cleanup on each LaneAction.
     */
    private void cleanupActions(ActionGroup group) {
        if (group == null) {
            return;
        }

        for (ActionGroup actionGroup : group.getChildGroups()) {
            this.cleanupActions(actionGroup);
        }

        for (Object clcAction : group.getContainedActions()) {
            ((LaneAction) clcAction).cleanup();
        }
    }

    @Override
    public String getClcHelpId() {
        return stringTable[0];
    }

    @Override
    public boolean canZoom(ZoomType type) {
        return type == ZoomType.ZOOM_FIT;
    }

    @Override
    public void doZoom(ZoomType type) {
        if (type != ZoomType.ZOOM_FIT) {
            return;
        }
        ViewBounds lastElement = this.getScrollPane().getVerticalViewBounds().get(0);
        double yValue = lastElement.scrollBar.getHeight() / this.getCanvas().getZoomFactor() + (this.gelView.getMinY() - 15.01D);

        if (yValue < 100.0D) {
            yValue = 100.0D;
        }
        this.gelView.setScale(1.0D, yValue / 100.0D);
        this.revalidate();
    }

    @Override
    public int getPreferredLocation() {
        return 25;
    }

    public static final String PLUGIN_GROUP;
    /**
     * Filled once when the class loads; its entries supply the help id, the error text around the
     * size limit, the icon, the class key, the two state keys and the name.
     */
    private static final String[] stringTable;

    static {
        PLUGIN_GROUP = decode("");
        String[] strings = new String[9];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        stringTable = strings;
    }

    // Undoes the XOR scrambling of the string constants, cycling through five key values.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            // The key depends only on index % 5, so characters five positions apart use the same
            // key.
            switch (index % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning returns the shared canonical instance for each decoded string.
        return new String(chars).intern();
    }
}
