/*
 * Wraps a JTree with the root node hidden and root handles shown, and reports activation to
 * registered TreeNodeListeners. A double click on a row sends that row's path, and typing Enter
 * sends the tree's current model and selection model. The tree model and selection model are also
 * exposed as properties whose change listeners install each new value into the tree. This class
 * adds no listener that writes tree changes back into the properties.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.clc.gui.events.TreeNodeListener;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeWidget extends AbstractWidget
{
    private JTree tree;

    /**
     * CopyOnWriteArrayList lets listeners be added while an event loop iterates; each loop sees
     * the list as it was when it began.
     */
    private final List<TreeNodeListener> nodeListeners = new CopyOnWriteArrayList<TreeNodeListener>();
    private Property<TreeSelectionModel> treeSelectionModelProperty;
    private Property<TreeModel> treeModelProperty;

    private final static String[] propertyNames = { "", "", "", "" };

    public final static TreeWidget create (final WidgetId id, TreeModel treeModel, final TreeSelectionModel treeSelectionModel)
    {
        return new TreeWidget(id, treeModel, treeSelectionModel, null);
    }

    public final static TreeWidget create (final WidgetId id, TreeModel treeModel, final TreeSelectionModel treeSelectionModel, TreeCellRenderer treeCellRenderer)
    {
        return new TreeWidget(id, treeModel, treeSelectionModel, treeCellRenderer);
    }

    private TreeWidget (final WidgetId id, TreeModel treeModel, final TreeSelectionModel treeSelectionModel, TreeCellRenderer treeCellRenderer)
    {
        super(id);

        this.tree = new JTree(treeModel);
        this.tree.setRootVisible(false);
        this.tree.setModel(treeModel);
        this.tree.setSelectionModel(treeSelectionModel);
        this.tree.setShowsRootHandles(true);
        this.tree.putClientProperty (propertyNames[1], propertyNames[0]);
        
        // A null renderer gets a DefaultTreeCellRenderer with leaf, open and closed icons removed,
        // so rows show text only.
        if (treeCellRenderer == null)
        {
            DefaultTreeCellRenderer defaultTreeCellRenderer = new DefaultTreeCellRenderer();
            defaultTreeCellRenderer.setLeafIcon(null);
            defaultTreeCellRenderer.setOpenIcon(null);
            defaultTreeCellRenderer.setClosedIcon(null);
            treeCellRenderer = defaultTreeCellRenderer;
        }

        this.tree.setCellRenderer (treeCellRenderer);
        this.tree.addMouseListener(
                new MouseAdapter()
                {
                    @Override
                    public void mouseClicked (MouseEvent mouseEvent)
                    {
                        // Only double clicks count; the path comes from the click point, so a
                        // click on empty space below the rows gives null and notifies nobody.
                        if (mouseEvent.getClickCount() == 2)
                        {
                            TreePath clickedPath = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
                            if (clickedPath != null)
                            {
                                for (TreeNodeListener nodeListener : nodeListeners)
                                {
                                    nodeListener.nodeActivated(clickedPath);
                                }
                            }
                        }
                    }
                }
        );
        this.tree.addKeyListener(
                new KeyAdapter()
                {
                    @Override
                    public void keyTyped (KeyEvent keyEvent)
                    {
                        // VK_ENTER equals the newline character, so this matches the typed Enter
                        // key; listeners get the models rather than a path and read the selected
                        // rows themselves.
                        if (keyEvent.getKeyChar() == KeyEvent.VK_ENTER)
                        {
                            for (TreeNodeListener nodeListener : nodeListeners)
                            {
                                TreeSelectionModel tsm = tree.getSelectionModel();
                                nodeListener.selectionActivated(tree.getModel(),tsm);
                            }
                        }
                    }
                }
        );

        this.tree.setName(id.id);
        this.registerComponent(this.tree);
        this.tree.setSelectionModel(treeSelectionModel);

        // Starting values are the constructor arguments, matching what the tree already holds.
        this.treeModelProperty = new DefaultProperty<TreeModel>(propertyNames[3], TreeModel.class, treeModel);
        this.treeSelectionModelProperty = new DefaultProperty<TreeSelectionModel>(propertyNames[2], TreeSelectionModel.class, treeSelectionModel);
        
        this.treeModelProperty.addChangeListener(
                new ChangeListener()
                {
                    @Override
                    public void stateChanged (ChangeEvent e)
                    {
                        // The handlers above read the model from the tree, so they follow a model
                        // swapped in through this property.
                        tree.setModel(treeModelProperty.getValue());
                    }
                }
        );
        this.treeSelectionModelProperty.addChangeListener(
                new ChangeListener()
                {
                    @Override
                    public void stateChanged (ChangeEvent e)
                    {
                        // The new selection model replaces the old one in the tree, so a selection
                        // made before the swap is not carried over.
                        tree.setSelectionModel(treeSelectionModelProperty.getValue());
                    }
                }
        );
    }

    @Override
    public JComponent getComponent ()
    {
        return tree;
    }

    public Property<TreeSelectionModel> getTreeSelectionModelProperty ()
    {
        return treeSelectionModelProperty;
    }

    public Property<TreeModel> getTreeModelProperty ()
    {
        return treeModelProperty;
    }

    /**
     * Listeners are notified in order of registration; duplicates are not filtered, so one added
     * twice is notified twice per event.
     */
    public void addNodeListener (TreeNodeListener nodeListener)
    {
        this.nodeListeners.add(nodeListener);
    }
}
