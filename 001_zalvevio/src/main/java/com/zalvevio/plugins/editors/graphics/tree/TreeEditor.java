/*
 * Shows a phylogenetic tree on a graphics canvas. Three side-panel models (text layout,
 * scale/style and labels) and a tree listener each trigger the same relayout: clamp the horizontal
 * scale, resize the drawing node, then revalidate. initGraphicsEditorInstance must run first,
 * because it creates the models, the listeners and, last of all, the drawing node that every other
 * method uses. Collapsed nodes live in a set here that the drawing reads through isCollapsed.
 * getState and setState save and restore the models, the drawing node, the collapsed node ids and
 * the horizontal scale.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.CanvasListener;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.FeatureListener;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloDragFinishedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloDragStartedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloListener;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.tree.actions.ChangeBranchLabelAction;
import com.zalvevio.plugins.editors.graphics.tree.actions.ChangeLabelAction;
import com.zalvevio.plugins.editors.graphics.tree.actions.SetRootAboveAction;
import com.zalvevio.plugins.editors.graphics.tree.actions.SetRootHereAction;
import com.zalvevio.plugins.editors.graphics.tree.actions.ToggleCollapseAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Editor for (phylogenetic) trees.
 *
 */
public class TreeEditor extends AbstractGraphicsEditor implements TreeEditorIF {

    /**
     * The single tree being shown, taken from data[0]; null until initGraphicsEditorInstance runs,
     * which cleanupInner checks for.
     */
    private PhyloTree tree;
    /**
     * The canvas's only child, replaced by rebuildDrawingNode; it holds the x/y scales and turns
     * pixel widths into branch lengths.
     */
    private TreeScaleRootNode treeDrawingNode;
    /**
     * Created on the first call to getCanvasListener and reused after that.
     */
    private CanvasListener canvasListener = null;
    /**
     * Created on the first call to getNodeMouseListener and reused after that.
     */
    private NodeMouseListener nodeMouseListener = null;
    private TextLayoutModel textLayoutModel;
    private ScalePanelModel scalePanelModel;
    private LabelPanelModel labelPanelModel;
    /**
     * Nodes currently drawn collapsed, matched by the nodes' equals/hashCode; getState saves them
     * as node ids and setState maps ids back through tree.getNode.
     */
    private Set<PhyloNode> collapsedNodes;
    /**
     * Kept in a field so cleanupInner can remove the same instance that was added.
     */
    private PhyloListener treeListener;

    /** String table (state keys, resource names, label types), decoded at class load. */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Flips each character with XOR against a mask picked by index % 5 from a five-value cycle,
     * then interns the result so equal table entries share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Cleans up the superclass first, then the drawing node, and detaches the tree listener only
     * if a tree was ever assigned.
     */
    protected void cleanupInner() {
        super.cleanupInner();
        if (treeDrawingNode != null) {
            treeDrawingNode.cleanup();
        }
        if (tree == null) {
            return;
        }
        tree.removeListener(treeListener);
    }

    public boolean isDefaultEditor() {
        return true;
    }

    /**
     * Popups are checked on both press and release because Swing platforms differ in which of the
     * two reports isPopupTrigger.
     */
    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] data, Workspace workspace) {
        super.initGraphicsEditorInstance(manager, data, workspace);
        getCanvas().addCanvasMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopup(e);
                }
            }
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopup(e);
                }
            }

            private void showPopup(MouseEvent e) {
                CanvasListener listener = getCanvasListener();
                if (listener == null) {
                    return;
                }
                listener.popup(e);
            }
        });
        // From here on, the listeners dereference treeDrawingNode, which rebuildDrawingNode
        // creates only at the end of this method, so they must not run before then.
        tree = (PhyloTree) data[0];
        collapsedNodes = new HashSet<>();
        textLayoutModel = new TextLayoutModel();
        SidePanelListener textLayoutListener = new SidePanelListener() {
            public void modelChanged(SidePanelModel source, SidePanelEvent event) {
                // Zoom grows exponentially with text size: 2.857142857 is 20/7, so size 0 gives
                // 0.7, size 4 gives 0.7*20/7 = 2.0 and size 8 gives 0.7*(20/7)^2 ≈ 5.71.
                double zoomFactor = 0.7 * Math.pow(2.857142857142857, textLayoutModel.getTextSize() / 4.0d);
                getScrollPane().setZoomFactor(zoomFactor);
                treeDrawingNode.setSize();
                setScales();
                revalidate();
            }
        };
        textLayoutModel.addSidePanelListener(textLayoutListener, true);
        scalePanelModel = new ScalePanelModel(getManager());
        scalePanelModel.setExpanded(true);
        addSidePanelView(new TreeStylePanel(scalePanelModel, getManager()));
        scalePanelModel.addSidePanelListener(new SidePanelListener() {
            // Holds the layout type as it was when the listener was registered, so a change of
            // layout can be told apart from other style edits.
            private int layoutType = scalePanelModel.getLayoutType();
            public void modelChanged(SidePanelModel source, SidePanelEvent event) {
                setScales();
                treeDrawingNode.setSize();
                // A new layout type gets a zoom-to-fit instead of a plain revalidate, and the
                // stored type is updated so the next unrelated edit revalidates normally.
                if (scalePanelModel.getLayoutType() != layoutType) {
                    doZoom(ZoomType.ZOOM_FIT);
                    layoutType = scalePanelModel.getLayoutType();
                    return;
                }
                revalidate();
            }
        }, true);
        labelPanelModel = new LabelPanelModel(tree);
        labelPanelModel.setExpanded(true);
        addSidePanelView(new LabelPanelView(labelPanelModel));
        labelPanelModel.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel source, SidePanelEvent event) {
                setScales();
                treeDrawingNode.setSize();
                revalidate();
            }
        }, true);

        addSidePanelView(new TextLayoutView(textLayoutModel));
        treeListener = new PhyloListener() {
            public void eventOccurred(PhyloEvent event, boolean userEdit) {

                // Drag start and finish only switch the canvas in and out of simple drawing and
                // return early, skipping the relayout that every other tree event triggers.
                if (event instanceof PhyloDragStartedEvent) {
                    getCanvas().simpleDrawStart();
                    return;
                } else if (event instanceof PhyloDragFinishedEvent) {
                    getCanvas().simpleDrawEnd();
                    return;
                }

                setScales();
                treeDrawingNode.setSize();
                revalidate();
            }
        };
        tree.addListener(treeListener);
        rebuildDrawingNode();

    }

    public PhyloTree getTree() {
        return tree;
    }

    /**
     * Clears every canvas child before adding a new drawing node, so the canvas never holds more
     * than one.
     */
    protected void rebuildDrawingNode() {
        getCanvas().removeAllChildren();
        treeDrawingNode = new TreeScaleRootNode(this, tree);
        getCanvas().addChild(treeDrawingNode);
    }

    public TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }

    public ScalePanelModel getScalePanelModel() {
        return scalePanelModel;
    }

    /**
     * Returns the same model as getScalePanelModel; colors and scale settings share one object.
     */
    public ScalePanelModel getColorSettingsModel() {
        return scalePanelModel;
    }

    public LabelPanelModel getLabelPanelModel() {
        return labelPanelModel;
    }

    /**
     * Only the group from getContextGroup is shown; the parent and chooseMode groups wrap it but
     * contribute nothing to the popup.
     */
    public CanvasListener getCanvasListener() {

        if (canvasListener == null) {
            canvasListener = new CanvasListener() {
                public void popup(MouseEvent e) {

                    ActionGroup parent = new ActionGroup(getManager(), "", "", ActionGroup.AREATYPE, null);
                    ActionGroup contextMenu = new ActionGroup(getManager(), "", "", ActionGroup.AREATYPE, null);
                    contextMenu.addActionGroup(getContextGroup());
                    ActionGroup chooseMode = new ActionGroup(getManager(), "", "", ActionGroup.AREATYPE, null);

                    parent.addActionGroup(contextMenu);
                    parent.addActionGroup(chooseMode);
                    JPopupMenu popup = contextMenu.getPopup();
                    // The popup is placed at the event's coordinates relative to the scroll pane,
                    // then given focus.
                    popup.show(getScrollPane(), e.getX(), e.getY());
                    popup.requestFocus();

                }
            };
        }
        return canvasListener;
    }

    /**
     * This editor provides no name listener, so callers must accept null.
     */
    public EditorNameListener getEditorNameListener() {
        return null;
    }

    /**
     * This editor provides no feature listener, so callers must accept null.
     */
    public FeatureListener getFeatureListener() {
        return null;
    }

    /**
     * Every mouse mode is accepted.
     */
    public boolean canDoMode(MouseMode mode) {
        return true;
    }

    /**
     * Accepts exactly one class that is PhyloTree or a subclass of it; null, an empty array or
     * several classes give false.
     */
    public boolean canEdit(Class<?>[] classes) {
        if (classes == null) {
            return false;
        }
        if (classes.length != 1) {
            return false;
        }
        if (PhyloTree.class.isAssignableFrom(classes[0])) {
            return true;
        }
        return false;
    }

    public String getSideTitle() {
        return STRINGS[9];
    }

    public String getName() {
        return STRINGS[9];
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(STRINGS[6]);
    }

    /**
     * Collapsed nodes are stored as a TreeSet of ids, so the saved set has a fixed ascending order
     * regardless of hash order.
     */
    public State getState() {
        State state = super.getState();
        state.put(STRINGS[3], textLayoutModel.save());
        state.put(STRINGS[5], scalePanelModel.save());
        state.put(STRINGS[1], labelPanelModel.save());
        state.put(STRINGS[0], treeDrawingNode.saveState());
        Set<Integer> ids = new TreeSet<Integer>();
        for (PhyloNode n : collapsedNodes) {
            ids.add(n.getId());
        }
        state.put(STRINGS[2], ids);
        state.put(STRINGS[4], treeDrawingNode.getScaleX());
        return state;
    }

    public void setState(State state) {
        super.setState(state);
        textLayoutModel.load(state.getChild(STRINGS[3]));
        scalePanelModel.load(state.getChild(STRINGS[5]));
        labelPanelModel.load(state.getChild(STRINGS[1]));
        treeDrawingNode.restoreState(state.getChild(STRINGS[0]));
        // Collapsed nodes are added to the current set one by one, each mapped through
        // tree.getNode; a missing entry leaves the set as it is.
        Set<Integer> ids = (Set<Integer>) state.get(STRINGS[2], Set.class);
        if (ids != null) {
            for (int id : ids) {
                collapsedNodes.add(tree.getNode(id));
            }
        }
        final Double scale = (Double) state.get(STRINGS[4], Double.class);
        if (scale != null) {
            // Two nested invokeLater calls put the scale step behind the events already queued and
            // behind anything those events queue in turn, so it comes after the relayouts set off
            // by the loads above.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            scaleSet = true;
                            setScale(scale);
                            revalidate();
                        }
                    });
                }
            });
        }
    }

    /**
     * Changes only the horizontal scale and keeps the current vertical one.
     */
    private void setScale(double scale) {
        treeDrawingNode.setScale(scale, treeDrawingNode.getScaleY());
    }

    public boolean isCollapsed(PhyloNode node) {
        return collapsedNodes.contains(node);
    }

    /**
     * Adding a node that is already collapsed, or removing one that is not, changes nothing in the
     * set, but the drawing is resized and revalidated either way.
     */
    public void setCollapsed(PhyloNode node, boolean collapsed) {
        if (collapsed) {
            collapsedNodes.add(node);
        } else {
            collapsedNodes.remove(node);
        }
        treeDrawingNode.setSize();
        revalidate();
    }

    public NodeMouseListener getNodeMouseListener() {
        if (nodeMouseListener == null) {
            nodeMouseListener = new NodeMouseListener() {
                // Builds a fresh menu on every call; each of the five actions is initialised with
                // the manager before it is added, and the menu opens at the event position in the
                // scroll pane.
                public void showNodeMenu(PhyloNode node, MouseEvent event) {
                    JPopupMenu p = new ClcPopupMenu();
                    SetRootAboveAction rootAboveAction = new SetRootAboveAction(TreeEditor.this, node);
                    rootAboveAction.init(getManager());
                    p.add(rootAboveAction);
                    SetRootHereAction rootHereAction = new SetRootHereAction(TreeEditor.this, node);
                    rootHereAction.init(getManager());
                    p.add(rootHereAction);
                    ToggleCollapseAction collapseAction = new ToggleCollapseAction(TreeEditor.this, node);
                    collapseAction.init(getManager());
                    p.add(collapseAction);
                    ChangeLabelAction labelAction = new ChangeLabelAction(TreeEditor.this, node);
                    labelAction.init(getManager());
                    p.add(labelAction);
                    ChangeBranchLabelAction branchLabelAction = new ChangeBranchLabelAction(TreeEditor.this, node);
                    branchLabelAction.init(getManager());
                    p.add(branchLabelAction);
                    p.show(getScrollPane(), event.getX(), event.getY());
                }

                public void handleNodeClick(PhyloNode node, MouseEvent event) {
                    // The toggle needs a left-button double click, pan mode and a node under the
                    // pointer; anything else is ignored.
                    if (event.getClickCount() != 2 || event.getButton() != MouseEvent.BUTTON1) {
                        return;
                    }
                    if (getMouseMode() != MouseMode.PAN_MODE) {
                        return;
                    }
                    if (node == null) {
                        return;
                    }
                    setCollapsed(node, !isCollapsed(node));
                }
            };
        }
        return nodeMouseListener;
    }

    protected void setScales(boolean force) {
        // The viewport width plus one, raised to at least 100: a 399-pixel viewport gives 400, a
        // 50-pixel one gives 51 and then 100.
        int scrollPaneActualWidth = getScrollPane().getViewport().getWidth() + 1;
        if (scrollPaneActualWidth < 100) {
            scrollPaneActualWidth = 100;
        }
        double scrollPaneWidthPlusOne = scrollPaneActualWidth;
        // The scale bounds are the branch lengths at half and at twice that width; with 400 they
        // are getBranchLengthAt(200) and getBranchLengthAt(800).
        double minScaleX = treeDrawingNode.getBranchLengthAt((int)(scrollPaneWidthPlusOne / 2));
        double maxScaleX = treeDrawingNode.getBranchLengthAt((int)(2*scrollPaneWidthPlusOne));
        treeDrawingNode.setMinScaleX(minScaleX);
        treeDrawingNode.setMaxScaleX(maxScaleX);
        // Moves the current x scale back inside [min, max]; with force set the scale is still
        // changed but revalidate is left to the caller.
        if (treeDrawingNode.getScaleX() < minScaleX) {
            setScale(minScaleX);
            if (!force) {
                revalidate();
            }
        }
        if (treeDrawingNode.getScaleX() > maxScaleX) {
            setScale(maxScaleX);
            if (!force) {
                revalidate();
            }
        }
    }

    /**
     * Only fit, zoom in and zoom out are offered; doZoom handles fit itself and passes in and out
     * to the superclass.
     */
    public boolean canZoom(ZoomType zoomType) {
        if (zoomType == ZoomType.ZOOM_FIT) {
            return true;
        }
        if (zoomType == ZoomType.ZOOM_IN) {
            return true;
        }
        if (zoomType == ZoomType.ZOOM_OUT) {
            return true;
        }
        return false;
    }

    public void doZoom(ZoomType zoomType) {
        if (zoomType == ZoomType.ZOOM_FIT) {
            // Fit sets the scale so that the tree's width matches the horizontal scroll bar's
            // width, then lays out the scroll pane at once.
            double width = ((ViewBounds) getScrollPane().getHorizontalViewBounds().get(0)).scrollBar.getWidth();
            double scale = treeDrawingNode.getBranchLengthAt((int)width);
            setScale(scale);
            getScrollPane().doLayout();
            // After the layout pass has run, the bounds are recomputed and the fit is repeated
            // with the scroll bar width as it is then, because the first layout can change that
            // width.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setScales();
                    double newWidth = ((ViewBounds) getScrollPane().getHorizontalViewBounds().get(0)).scrollBar.getWidth();
                    double scale = treeDrawingNode.getBranchLengthAt((int)newWidth);
                    setScale(scale);
                    revalidate();
                }
            });
            return;
        }
        super.doZoom(zoomType);
    }

    public String getNodeName(int nodeId) {
        // The node's sequence name is used when the label type matches the name entries
        // (STRINGS[8] ignoring case, or LabelPanelModel.NAME) or when the tree has no annotation
        // under STRINGS[7]; otherwise the type selects a column of that annotation for the node
        // id.
        String type = getLabelPanelModel().getNodeLabelType();
        ArrayAnnotationData annotation;
        if (type.equalsIgnoreCase(STRINGS[8]) || type.equals(LabelPanelModel.NAME) || tree.getAnnotation(STRINGS[7]) == null) {
            PhyloNode node = tree.getNode(nodeId);
            return node.getSeqName();
        }
        annotation = (ArrayAnnotationData) tree.getAnnotation(STRINGS[7]);
        return (String) annotation.getAnnotation(type, nodeId);
    }

    public String getBranchLabel(int nodeId) {
        String type = getLabelPanelModel().getBranchLabelType();
        ArrayAnnotationData annotation;
        // For the branch-length label types, the length is formatted with the DecimalFormat
        // pattern in STRINGS[12]; any other type is read as a String from the annotation under
        // STRINGS[11].
        if (type.equalsIgnoreCase(STRINGS[10]) || type.equals(LabelPanelModel.BRANCH_LENGTH)) {
            PhyloNode node = tree.getNode(nodeId);
            String format = STRINGS[12];
            DecimalFormat df = new DecimalFormat(format);
            return df.format(node.getBranchLength());
        }
        annotation = (ArrayAnnotationData) tree.getAnnotation(STRINGS[11]);
        return (String) annotation.getAnnotation(type, nodeId);

    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return STRINGS[13];
    }

    public String getClcHelpId() {
        return STRINGS[14];
    }

    /**
     * Resets the superclass first, then the three side-panel models, then fits the zoom to the new
     * settings.
     */
    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        textLayoutModel.setToFactory();
        labelPanelModel.resetToDefault();
        scalePanelModel.resetToDefault();
        doZoom(ZoomType.ZOOM_FIT);

    }

    public int getPreferredLocation() {
        return 19;
    }
}
