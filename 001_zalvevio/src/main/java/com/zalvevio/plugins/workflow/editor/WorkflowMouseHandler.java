/*
 * Turns mouse events on the workflow graph view into editor actions and context menus. The
 * constructor subscribes to pan mode changes so that panMode follows the global mouse mode, which
 * clicks and presses check before acting. A click clears connection selection, may remove a
 * double-clicked element, and then tries a context menu. A press fires a MousePressEvent on the
 * workflow, and both presses and releases try a context menu; showContextMenu picks that menu from
 * the kind of cell under the pointer. Most handlers read the static controlFlag once at their
 * start, and it switches them to a reduced alternative branch.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class WorkflowMouseHandler extends MouseAdapter implements MouseMode.PanModeListener {

    /**
     * Receives the edit commands (element removal, connection resets) and is passed on to each
     * context menu built here.
     */
    private final WorkflowEditorActions commandHandler;

    private final ElementView graphComponent;

    private final EditableWorkflow workflow;

    /**
     * Holds the current selection: the edge menu's item is enabled by it, and the selection
     * listener acts on it.
     */
    private final WorkflowGraph graphModel;

    /**
     * Not final because panModeChanged replaces it whenever the global mouse mode switches;
     * mouseClicked and handlePress compare it against the zoom modes.
     */
    private MouseMode panMode;

    /**
     * Runs behind the single item of the edge menu: it collects the selected cells and passes
     * them, with the workflow and command handler, to addAllConnections.
     */
    private final ActionListener selectionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            WorkflowEditorTools.addAllConnections(IterableTools.getMappedAndNullFilteredList(graphModel.getSelection(), new Mapper<Object, mxCell>() {
                @Override
                public mxCell getMappingOf(Object _object) {
                    final mxCell cell = (mxCell)_object;
                    boolean flag = WorkflowMouseHandler.controlFlag;
                    // With controlFlag clear only edges survive, since vertices map to null and
                    // the null-filtering list drops them; with it set, every selected cell passes
                    // through.
                    return !flag ? cell.isEdge() ? cell : null: cell;
                }
            }), workflow, commandHandler);
        }
    };

    /**
     * Static, so all handler instances share one value; each method copies it into a local once,
     * so all its branches see the same value.
     */
    public static boolean controlFlag;

    public static boolean forceFlag;

    /**
     * Three texts filled once in the static block: index 0 labels the edge menu item, and indices
     * 1 and 2 go to the information dialog shown for a double-clicked element whose
     * requiresConfiguration is false.
     */
    private static final String[] strings;

    // all strings are stored XOR-encoded
    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, so the key sequence
     * repeats every five characters; for example index 7 gives 7 % 5 = 2 and key 67. Applying the
     * routine twice returns the input, and the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public WorkflowMouseHandler(final ElementView _graphComponent, final EditableWorkflow _workflow,
                                final WorkflowEditorActions _commandHandler, final WorkflowGraph _graphModel) {
        graphComponent = _graphComponent;
        workflow = _workflow;
        commandHandler = _commandHandler;
        graphModel = _graphModel;
        // Registering makes the handler hear later mode switches; reading the current mode right
        // after covers the mode already active at construction.
        MouseMode.addPanModeListener(this);
        panMode = MouseMode.getCurrentPanMode();
    }

    @Override
    public void panModeChanged(MouseMode newPanMode) {
        panMode = newPanMode;
    }

    private mxICell cellAt(int _xCoordinate, int _yCoordinate) {
        // The graph component returns a plain Object; the cast treats every hit as an mxICell, and
        // null passes through when nothing lies under the point.
        return (mxICell)graphComponent.getCell(_xCoordinate, _yCoordinate);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        boolean flag = controlFlag;
        if (!flag) {
            // A disabled view ignores clicks entirely, but only while controlFlag is clear.
            if (!graphComponent.getView().isEnabled()) {
                return;
            }
        }

        if (!flag) {
            // In the zoom modes a click only toggles editability and never reaches cell handling:
            // zoom in makes the component editable, zoom out makes it read-only.
            if (panMode == MouseMode.ZOOM_IN_MODE) {
                graphComponent.setEditable(true);
                return;
            }

            if (panMode == MouseMode.ZOOM_OUT_MODE) {
                graphComponent.setEditable(false);
                return;
            }
        } else if (panMode == MouseMode.ZOOM_IN_MODE) {
            graphComponent.setEditable(false);
            return;
        }

        mxICell cell = cellAt(e.getX(), e.getY());

        // Connection selection is cleared before any activation or menu, so earlier input and
        // output choices do not carry into the action.
        resetSelection();
        if (!flag) {
            // A double-click on empty space only opens the workflow menu; on a vertex that maps to
            // an element, it removes the element when requiresConfiguration is true and otherwise
            // shows an information message.
            if (isActivation(e)) {
                if (cell == null) {
                    showContextMenu(e, cell);
                    return;
                }
                if (cell.isVertex()) {
                    EditableWorkflowElement toRemove = WorkflowEditorTools.elementOf(workflow, cell);
                    if (toRemove != null) {
                        if (toRemove.requiresConfiguration()) {
                            commandHandler.removeElement(toRemove);
                        } else {
                            ClcMessages.showInformation(graphComponent.getView(), strings[1], strings[2]);
                        }
                    }
                }
            }
        }
        // Every click that passes the mode checks reaches this call; showContextMenu itself
        // decides whether a menu appears.
        showContextMenu(e, cell);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Listeners on the workflow get the press position before any menu handling.
        workflow.fireEvent(new MousePressEvent(e.getPoint()));
        handlePress(e);
    }

    private void handlePress(MouseEvent e) {
        boolean flag = controlFlag;
        boolean enabled = graphComponent.getView().isEnabled();
        if (!flag) {
            if (!enabled) {
                return;
            }

            // With controlFlag clear, a press goes on only in an enabled view outside the zoom
            // modes; with it set, only the enabled state matters.
            enabled = WorkflowUtil.isNotZoomMode(panMode);
        }

        if (!enabled) {
            return;
        }

        showContextMenu(e, cellAt(e.getX(), e.getY()));
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Releases take the same path as presses because Swing reports the popup trigger on press
        // on some platforms and on release on others.
        handlePress(e);
    }

    /**
     * With controlFlag clear this is true only for exactly two clicks that are not a popup
     * trigger; with it set it is true for any odd click count, e.g. 1 or 3 but not 2.
     */
    private boolean isActivation(MouseEvent e) {
        boolean flag = controlFlag;
        int clickCount = e.getClickCount();
        if (!flag) {
            if (clickCount != 2) {
                return false;
            }

            return !e.isPopupTrigger();
        }

        int state = clickCount;
        return (state & 1) != 0;
    }

    private void resetSelection() {
        //reset input and output connections
        commandHandler.onRemoved(ConnectionKinds.getInputKind());
        commandHandler.onRemoved(ConnectionKinds.getOutputKind());
    }

    /**
     * Builds a menu to match the cell under the pointer and shows it at the pointer; with
     * controlFlag clear it acts only on popup-trigger events.
     */
    private void showContextMenu(MouseEvent e, mxICell _cell) {
        JComponent componentToUse;
        boolean flag = controlFlag;
        if (!flag) {
            if (!e.isPopupTrigger()) {
                return;
            }

            //reset the selection before showing a menu
            resetSelection();
        }

        JPopupMenu contextMenu = null;
        if (!flag) {
            if (_cell == null) {
                // On empty canvas the menu covers the workflow as a whole.
                contextMenu = new WorkflowContextMenu(workflow, graphModel, graphComponent, commandHandler);
            } else if (_cell.isEdge()) {
                contextMenu = new ClcPopupMenu();
                // The edge menu holds one item that runs selectionListener, and the item is
                // enabled only while the graph selection is non-empty.
                MenuItemBuilder.create().withText(strings[0]).withActionListener(selectionListener).withEnabled(graphModel.getSelection().size() > 0).addTo(contextMenu);
            } else if (WorkflowEditorTools.isHandlerCell(_cell)) {
                // Handler cells carry the element id directly, so the element is looked up by the
                // cell id; no menu appears if nothing matches.
                EditableWorkflowElement element = workflow.getElementById(_cell.getId());

                if (element != null) {
                    contextMenu = new ElementContextMenu(element, commandHandler, workflow, graphComponent, graphModel);
                }
            } else if (WorkflowEditorTools.isLabelCell(_cell)) {
                contextMenu = new EdgeContextMenu(_cell, workflow, graphModel, graphComponent);
            } else {
                EditableWorkflowElement element = WorkflowEditorTools.elementOf(workflow, _cell);

                // A cell not tied to an element produces no menu.
                if (element == null) {
                    return;
                }

                // For a port cell the handler is found by cell id on the owning element: output
                // ports get an OutputConnectionMenu and input ports an EditorMenu, and any other
                // cell leaves the menu null.
                if (WorkflowEditorTools.isOutputCell(_cell)) {
                    WorkflowHandler handler = element.findOutputHandler(_cell.getId());
                    contextMenu = new OutputConnectionMenu(element, commandHandler, handler, workflow);
                } else if (WorkflowEditorTools.isInputCell(_cell)) {
                    WorkflowHandler handler = element.findInputHandler(_cell.getId());
                    contextMenu = new EditorMenu(element, commandHandler, handler, workflow);
                }
            }
        } else if (_cell.isEdge()) {
            contextMenu = new EdgeContextMenu(_cell, workflow, graphModel, graphComponent);
        } else {
            EditableWorkflowElement element = WorkflowEditorTools.elementOf(workflow, _cell);

            if (element == null) {
                return;
            }

            if (WorkflowEditorTools.isOutputCell(_cell)) {
                WorkflowHandler handler = element.findInputHandler(_cell.getId());
                contextMenu = new EditorMenu(element, commandHandler, handler, workflow);
            }
        }

        componentToUse = contextMenu;
        if (!flag) {
            if (contextMenu == null) {
                return;
            }

            // With controlFlag clear, the menu is placed relative to the graph view.
            componentToUse = graphComponent.getView();
        }
        // Converts the pointer location from the event's source component into the coordinate
        // space of componentToUse, which is the graph view with controlFlag clear and the menu
        // itself with it set.
        Point posOnGraph = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), componentToUse);
        contextMenu.show(componentToUse, posOnGraph.x, posOnGraph.y);
    }
}
