/*
 * Builds the calculation workspace screen: a horizontal main split whose left side holds a
 * vertical split (navigator tabs above the toolbox panel) and whose right side holds the editor
 * panel. Showing or hiding the calculation area moves the tabs panel between the vertical split
 * and the main split, remembering the vertical divider in between. Zooming lifts the current
 * editor area's view out of its splitter or the right panel to fill the whole view, recording
 * where it came from so unZoom can put it back. User state is saved as a keyed State and restored
 * partly at once and partly in later event-queue passes, ending with the workbench being told
 * launching is done. Editing runs editor initialisation through a memory handler, then places the
 * editor in the current editor area or the main one.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.icon.IconFetcher;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxView;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcXml;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceView;
import com.zalvevio.api.free.framework.workspace.WorkspaceViewTabListener;
import com.zalvevio.api.free.gui.components.tabs.VerticalTab;
import com.zalvevio.api.free.gui.components.tabs.VerticalTabs;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.gui.icon.SimpleClcIcon;
import com.zalvevio.api.free.gui.theme.TitlePanel;
import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class CalculationWorkspaceView extends WorkspaceView
{
    private static final long serialVersionUID = -3381191889963053535L;
    public static int controlFlag;

    /**
     * Used to log a warning when the saved navigator tab cannot be selected during setUserState.
     */
    private Logger logger = Logger.getLogger(STRINGS[9]);

    /**
     * Holds the navigator title and tabs. It is the top of leftSplitter while the calculation area
     * shows, and the direct left side of mainSplitter while it is hidden.
     */
    private JPanel tabsPanel;
    JPanel rightPanel;
    JPanel emptyPanel;
    /**
     * Vertical split with the tabs panel on top and the toolbox panel below; it sits on
     * mainSplitter's left only while the calculation area is visible.
     */
    JSplitPane leftSplitter;
    private ToolboxPanel calculationView;
    private JSplitPane mainSplitter;
    private VerticalTabs navigatorTabs;
    WorkbenchManager workbenchManager;

    /**
     * A copy-on-write list lets a listener add or remove listeners while
     * notifyNavigatorTabSelected is iterating, without a ConcurrentModificationException.
     */
    private List<WorkspaceViewTabListener> tabListeners = new CopyOnWriteArrayList<WorkspaceViewTabListener>();
    Workspace workspace;
    EditorArea mainEditorArea;


    /**
     * leftSplitter's divider, saved when the calculation area is hidden and put back when it is
     * shown again; it starts at 500, matching the initial divider set in initComponents.
     */
    int dividerLocation = 500;
    /**
     * Zoom state: zoomedInSplit tells unZoom whether the zoomed view goes back into a parent
     * splitter or into rightPanel, and zoomedArea and zoomedOnRightSide say which area and which
     * side.
     */
    private boolean zoomed = false;
    private boolean zoomedInSplit = false;
    private EditorArea zoomedArea;
    private boolean zoomedOnRightSide = false;

    /**
     * Parent splitter's divider at zoom time, reapplied by unZoom so the split comes back at the
     * same position.
     */
    private int savedSplitDivider;
    /**
     * Replaced on every addNavigator call, so it refers only to the panel of the most recently
     * added navigator.
     */
    private JComponent navigatorPanel;
    boolean calculationVisible = true;



    // each part of the saved state under a key of its own
    private String dividerKey = "divider";
    /**
     * getUserState writes and setUserState reads with these same keys; renaming one means states
     * saved under the old name no longer restore that part.
     */
    private String navigatorIndexKey = "navigatorIndex";
    private String editorAreaKey = "editorArea";
    private String calculationSplitKey = "calculationSplit";
    private String calculationStateKey = "calculationState";
    private String calculationVisibleKey = "calculationVisible";

    /**
     * Creates and initializes a new instance of <code>CalculationWorkspaceView</code>.
     *
     * @param workbenchManager the {@link com.zalvevio.api.free.workbench.WorkbenchManager workbench manager} which manages this <code>View</code>. Must
     *                         not be <code>null</code>.
     * @param workspace the {@link com.zalvevio.api.free.framework.workspace.Workspace workspace} which owns this <code>View</code>. Must
     *                         not be <code>null</code>.
     */
    public CalculationWorkspaceView(WorkbenchManager workbenchManager, Workspace workspace)
    {
        // Both fields are set before initComponents because the components it builds are given the
        // manager and workspace.
        this.workbenchManager = workbenchManager;
        this.workspace = workspace;
        initComponents();
    }

    @Override
    public void cleanup()
    {
        // Cleans up the toolbox panel, then has the main frame drop the container registrations
        // made for navigators in addNavigator.
        calculationView.cleanup();
        workbenchManager.getMainFrame().cleanContainerRegistrants();
    }

    @Override
    public void showCalculationArea(final boolean visible)
    {
        final int loc = visible && !calculationView.isVisible() ? mainSplitter.getDividerLocation() : mainSplitter.getDividerLocation();
        if (visible)
        {
            // Showing: the tabs panel comes off the main split into the top of leftSplitter,
            // leftSplitter goes back on the left, and the divider saved when hiding is restored.
            mainSplitter.remove(tabsPanel);
            leftSplitter.setLeftComponent(tabsPanel);
            mainSplitter.setLeftComponent(leftSplitter);
            leftSplitter.setDividerLocation(dividerLocation);
        }
        else
        {
            // Hiding: the vertical divider is saved before leftSplitter is removed, then the tabs
            // panel alone takes the left side, so the toolbox panel drops out of view.
            dividerLocation = leftSplitter.getDividerLocation();
            mainSplitter.remove(leftSplitter);
            leftSplitter.remove(tabsPanel);
            mainSplitter.setLeftComponent(tabsPanel);
        }
        calculationVisible = visible;
        // The main divider is reset in a later event-queue pass, after the component swap above
        // has been handled.
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                mainSplitter.setDividerLocation(loc);
            }
        });
    }

    public boolean isCalculationVisible()
    {
        return calculationVisible;
    }

    @Override
    public void toggleCalculationPanelShowing()
    {
        // Flips the flag kept by showCalculationArea, so two calls bring the layout back to where
        // it started.
        boolean visible = isCalculationVisible();
        visible = !visible;
        showCalculationArea(visible);
    }

    private void initComponents()
    {
        emptyPanel = new EmptyPanel(workbenchManager);


        leftSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // Initial dividers: 500 pixels down for the tabs/toolbox split and 250 across for the main
        // split; user state may override both.
        leftSplitter.setDividerLocation(500);
        leftSplitter.addPropertyChangeListener(new DividerLocationListener(this));
        calculationView = new ToolboxPanel(this.workbenchManager, workspace);
        mainEditorArea = new CalculationWorkspaceEditor(this, this.workbenchManager, null, workspace);
        mainSplitter = new JSplitPane();
        mainSplitter.setDividerLocation(250);
        tabsPanel = new JPanel();
        tabsPanel.setFocusable(false);
        rightPanel = new JPanel();
        mainSplitter.setLeftComponent(calculationView);
        leftSplitter.setLeftComponent(tabsPanel);
        // The toolbox panel becomes the lower half of the vertical split under the navigator tabs.
        leftSplitter.setRightComponent(calculationView);
        mainSplitter.setLeftComponent(leftSplitter);
        mainSplitter.setRightComponent(rightPanel);
        rightPanel.setLayout(new BorderLayout());
        // The right side starts with the empty panel in it.
        rightPanel.add(emptyPanel);
        tabsPanel.setLayout(new GridBagLayout());
        navigatorTabs = new NavigatorTabs(this);
        // The title row has vertical weight 0 and fills only horizontally, so it keeps its natural
        // height; the tabs row below has weight 1 and fill BOTH, so it takes all remaining space.
        tabsPanel.add(new TitlePanel(STRINGS[10], false), new GridBagConstraints(0, 0, 1, 1, 1.0,
                                                                                  0.0,
                                                                                  GridBagConstraints.WEST,
                                                                                  GridBagConstraints.HORIZONTAL,
                                                                                  new Insets(0, 0, 0, 0),
                                                                                  0, 0));
        tabsPanel.add(navigatorTabs, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        setLayout(new BorderLayout());
        add(mainSplitter);
        // Queued so that it runs after construction has finished and the view is in place.
        SwingUtilities.invokeLater(new EmptyRunnable(this));
        // Drops onto the empty panel go through the view's transfer handler;
        // DroppedObjectsEditRunnable shows the dropped objects ending up in the workspace's
        // editMixedObjects.
        emptyPanel.setTransferHandler(new CalculationViewTransferHandler(this));
    }

    @Override
    public void zoom()
    {
        // Zooming is a no-op when already zoomed or when no editor is current.
        if (isZoomed())
        {
            return;
        }
        Editor editor = workbenchManager.getEditorManager().getCurrentEditor();
        if (editor == null)
        {
            return;
        }
        // A non-null parent area means the editor's area is one half of a split; null means the
        // main, unsplit area is zoomed instead.
        EditorArea currentEditorArea = getEditorArea().getAreaForEditor(editor);
        EditorArea parentArea = currentEditorArea.getParentArea();
        // The main splitter is taken out so the zoomed view is the only child left in this view.
        remove(mainSplitter);
        if (parentArea != null)
        {
            JSplitPane parentSplitPane = parentArea.getSplitter();
            savedSplitDivider = parentSplitPane.getDividerLocation();
            // The side is found by comparing identity with the splitter's right component, so
            // unZoom reinserts the view on the same side.
            zoomedOnRightSide = parentSplitPane.getRightComponent() == currentEditorArea.getView();
            parentSplitPane.remove(currentEditorArea.getView());
            add(currentEditorArea.getView());
            zoomedInSplit = true;
            zoomedArea = currentEditorArea;
            // Dropping onto the zoomed tabs is turned off while zoomed; unZoom turns it back on.
            currentEditorArea.getTabs().setDropable(false);
        } else
        {
            rightPanel.remove(mainEditorArea.getView());
            add(mainEditorArea.getView());
            zoomedInSplit = false;
            mainEditorArea.getTabs().setDropable(false);
        }
        // The component tree changed, so layout and painting are redone before the zoomed flag is
        // set.
        revalidate();
        repaint();
        requestFocus();
        zoomed = true;
    }

    @Override
    public void unZoom()
    {
        if (!isZoomed())
        {
            return;
        }
        // Reverses zoom: the view goes back to its recorded side and divider in the parent
        // splitter, or back into rightPanel for the main area.
        if (zoomedInSplit)
        {
            remove(zoomedArea.getView());
            JSplitPane parentSplitPane = zoomedArea.getParentArea().getSplitter();
            if (zoomedOnRightSide)
            {
                parentSplitPane.setRightComponent(zoomedArea.getView());
            } else
            {
                parentSplitPane.setLeftComponent(zoomedArea.getView());
            }
            parentSplitPane.setDividerLocation(savedSplitDivider);
            zoomedArea.getTabs().setDropable(true);
        } else
        {
            remove(mainEditorArea.getView());
            rightPanel.add(mainEditorArea.getView());
            mainEditorArea.getTabs().setDropable(true);
        }
        // The main splitter comes back only after the zoomed view has been returned, restoring the
        // layout from before zoom.
        add(mainSplitter);
        revalidate();
        repaint();
        zoomed = false;
    }

    @Override
    public boolean isZoomed()
    {
        return zoomed;
    }

    /**
     * Adds a {@code navigator} to the navigator list of this view.
     *
     * @param navigator the navigator to be added.
     *
     * @throws NullPointerException if {@code navigator} is {@code null}.
     */
    @Override
    public void addNavigator(final Navigator navigator)
    {
        // Icon fallback order: the navigator's own icon, then one fetched by its class key, then
        // EmptyIcon when both are null.
        Icon icon = navigator.getIcon();
        if (icon == null)
        {
            icon = IconFetcher.fetchIcon(navigator.getClassKey());
        }
        navigator.getComponent().setBorder(BorderFactory.createLineBorder(Color.white, 2));
        ClcIcon clcIcon = icon == null ? EmptyIcon.getInstance() : new SimpleClcIcon(icon);
        navigatorPanel = new JPanel();
        navigatorPanel.setLayout(new BorderLayout());
        navigatorPanel.add(navigator.getNavigatorToolbar());
        navigatorPanel.add(navigator.getComponent());
        VerticalTab tab = new VerticalTab(navigatorPanel, clcIcon, navigator.getName());
        navigatorTabs.addTab(tab);
        // The container registration is queued two event-queue passes deep, so it runs after the
        // tab added above has been processed.
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        workbenchManager.getMainFrame().registerCurrentObjectsContainer(navigator.getComponent(), navigator);
                    }
                });
            }
        }

        );
        if (AbstractDrawingNode.tickCount != 0)
        {
            tickCount++;
        }
    }

    /**
     * Returns the tabbed editor area of this view.
     *
     * @return the tabbed editor area of this view.
     */
    @Override
    public EditorArea getEditorArea()
    {
        return mainEditorArea;
    }

    /**
     * Gets the user state of this view.
     *
     * @return the user state.
     */
    @Override
    public Serializable getUserState()
    {
        // Stores six entries: toolbox state, calculation visibility, both divider locations,
        // editor area state and selected navigator index.
        State state = new State();
        state.put(calculationStateKey, calculationView.getUserState());
        state.put(calculationVisibleKey, isCalculationVisible());
        state.put(dividerKey, mainSplitter.getDividerLocation());
        state.put(editorAreaKey, mainEditorArea.getUserState());
        state.put(calculationSplitKey, leftSplitter.getDividerLocation());
        state.put(navigatorIndexKey, navigatorTabs.getSelectedIndex());
        return state.asSerializable();
    }

    /**
     * Restores the state of this view.
     *
     * @param serializable the state.
     */
    @Override
    public void setUserState(final Serializable serializable)
    {
        // Restore order: the vertical divider, toolbox state and calculation visibility are
        // applied at once; the navigator tab is selected one event-queue pass later; the editor
        // area and main divider are restored two passes later inside the busy window. Because
        // showCalculationArea also queues a main-divider reset, the deeper pass setting the saved
        // divider runs later and its value is the one that remains.
        final State state = State.fromSerializable(serializable);
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    private static final String busyMessage;

                    static
                    {
                        char[] chars = "".toCharArray();
                        int[] key = {79, 104, 120, 60, 56};
                        for (int pos = 0; pos < chars.length; pos++)
                        {
                            chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                        }
                        busyMessage = new String(chars).intern();
                    }

                    @Override
                    public void run()
                    {
                        BusyWindow.showBusyMessage(busyMessage, workbenchManager.getMainFrame(), new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // Editor area state goes in first; the area is then rearranged, an
                                // unsplit area left with no editors fires its empty event with
                                // true, and current areas are set recursively.
                                mainEditorArea.setUserState(state.get(editorAreaKey, Serializable.class));
                                mainSplitter.setDividerLocation(state.get(dividerKey, Integer.class));
                                mainEditorArea.fusionateIfEmptyRecursively();
                                if (!mainEditorArea.isSplit())
                                {
                                    if (mainEditorArea.getEditorList().size() == 0)
                                    {
                                        mainEditorArea.fireEmpty(true);
                                    }
                                }
                                mainEditorArea.setCurrentRecursively();

                                // doneLaunching is queued after the editor area restore, so the
                                // workbench hears of it only once restoring has run.
                                SwingUtilities.invokeLater(new Runnable()
                                {

                                    @Override
                                    public void run()
                                    {
                                        workbenchManager.doneLaunching();
                                    }
                                });

                            }
                        }

                        );
                    }
                }

                );
            }

        }

        );
        leftSplitter.setDividerLocation(state.get(calculationSplitKey, Integer.class));
        calculationView.setUserState(state.get(calculationStateKey, Serializable.class));
        showCalculationArea(state.get(calculationVisibleKey, Boolean.class));
        SwingUtilities.invokeLater(new Runnable()
        {
            private static final String logMessage;

            static
            {
                char[] chars = "".toCharArray();
                int[] key = {114, 109, 42, 71, 78};
                for (int pos = 0; pos < chars.length; pos++)
                {
                    chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                }
                logMessage = new String(chars).intern();
            }

            @Override
            public void run()
            {
                // Any exception from selecting the saved index is logged as a warning instead of
                // escaping the event-queue task.
                try
                {
                    navigatorTabs.select(state.get(navigatorIndexKey, Integer.class));
                } catch (Exception ex)
                {
                    logger.log(Level.WARNING, logMessage, ex);
                }
            }
        });
    }

    /**
     * Adds the specified {@code WorkspaceViewTabListener} to the set
     * of tab listeners for this workspace view.
     *
     * @param l the {@code WorkspaceViewTabListener} instance that
     * should listen for events from this workspace view.  Must not
     * be {@code null}.
     */
    @Override
    public void addTabListener(WorkspaceViewTabListener l)
    {
        tabListeners.add(l);
    }

    /**
     * Removes the specified {@code WorkspaceViewTabListener} from the
     * set of tab listeners for this workspace view.
     *
     * @param l the {@code WorkspaceViewTabListener} instance that
     * should no longer listen for events from this workspace view.
     * Might very well be {@code null}, in which case nothing
     * happens.
     */
    @Override
    public void removeTabListener(WorkspaceViewTabListener l)
    {
        tabListeners.remove(l);
    }

    /**
     * Gets the index of the currently visible navigator in this
     * view.
     *
     * @return the index of the currently visible navigator.
     */
    @Override
    public int getCurrentNavigatorIndex()
    {
        return navigatorTabs.getSelectedIndex();
    }

    @Override
    public void setCurrentNavigatorIndex(int index)
    {
        navigatorTabs.select(index);
    }

    /**
     * Called by NavigatorTabs on each tab change; every listener receives the index of the tab
     * selected now.
     */
    final void notifyNavigatorTabSelected()
    {
        for (WorkspaceViewTabListener v : tabListeners)
        {
            v.navigatorTabSelected(getCurrentNavigatorIndex());
        }
    }


    @Override
    public void edit(final ClcObject[] models, final Editor editor)
    {
        // A single ClcXml model is not opened and the method returns; a null models array goes on
        // to editor initialisation.
        if (models != null)
        {

            if (models.length == 1 && models[0] instanceof ClcXml)
            {
                return;
            }
        }

        // Checked after the init step, with editor.isCleanedUp(), to decide whether the editor is
        // placed into an editor area.
        pendingEdit = true;
        final MemoryUtil.MemoryHandler memoryHandler = MemoryUtil.createMemoryHandler(workbenchManager, STRINGS[1]);

        memoryHandler.handle(new Runnable()
        {
            private static final String[] messages;

            static
            {
                String[] encoded = {"", ""};
                int[] key = {53, 30, 25, 74, 116};
                messages = new String[encoded.length];
                for (int index = 0; index < encoded.length; index++)
                {
                    char[] chars = encoded[index].toCharArray();
                    for (int pos = 0; pos < chars.length; pos++)
                    {
                        chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                    }
                    messages[index] = new String(chars).intern();
                }
            }

            @Override
            public void run()
            {
                try
                {
                    // The editor is initialised against the workspace current at run time; on any
                    // exception it is cleaned up and the handler registered for that exception's
                    // class shows a failure dialog.
                    editor.init(workbenchManager,models,workbenchManager.getWorkspaceManager().getCurrentWorkspace());
                } catch (Exception ex)
                {
                    editor.cleanup();
                    GuiExceptionHandler handler = (GuiExceptionHandler) workbenchManager.getExceptionHandlerRegister().getHandler(ex.getClass());
                    handler.showOperationFailedDialog(workbenchManager.getMainFrame(), ex, messages[1], messages[0]);
                }
            }
        }

        );
        if (!pendingEdit || editor.isCleanedUp())
        {
            return;
        }
        // Placement runs later through the memory handler: into the workspace's current editor
        // area when there is one, otherwise into the main area, which then becomes the current
        // area.
        memoryHandler.handleLater(new Runnable()
        {

            @Override
            public void run()
            {
                EditorArea currentArea = workspace.getCurrentEditorArea();
                if (currentArea != null)
                {
                    workspace.getCurrentEditorArea().addEditor(editor);
                    workspace.getCurrentEditorArea().setCurrentEditor(editor);
                } else
                {
                    mainEditorArea.addEditor(editor);
                    mainEditorArea.setCurrentEditor(editor);
                    workspace.setCurrentEditorArea(mainEditorArea);
                }
                // The model view is captured now and focused in a further later step, after the
                // editor has been added and made current.
                final JComponent comp = editor.getModelView();

                memoryHandler.handleLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        comp.requestFocusInWindow();
                    }
                });

            }
        });
    }

    private boolean pendingEdit;

    @Override
    public ToolboxView getCalculationPanel()
    {
        // Returns the toolbox panel built in initComponents.
        return calculationView;
    }

    @Override
    public void initCalculationActions()
    {
        // The toolbox panel's delayed initialisation runs only when this method is called, not at
        // construction.
        calculationView.initDelayed();
    }

    public static int tickCount;

    /**
     * Strings looked up by index in this class: entry 9 names the logger, 10 titles the navigator
     * panel and 1 labels the memory handler in edit.
     */
    private static final String[] STRINGS;

    static
    {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        int[] key = {19, 97, 93, 74, 89};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
