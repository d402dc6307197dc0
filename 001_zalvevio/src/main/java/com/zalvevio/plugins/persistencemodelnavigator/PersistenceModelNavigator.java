/*
 * Builds and drives a Swing panel that shows persistence models as a lazily listed tree, with a
 * search field above it and a paged result list that can take the tree's place. Tree events feed
 * the selection into the navigator's current objects and types, open a context menu, and launch
 * non-folder nodes on double click. Path selection expands one level at a time and waits, through
 * a polling timer, until each node's children are listed before going deeper. Deletion, file
 * import and saving run through persistence transactions on a target folder and then reload the
 * touched nodes. A transfer handler moves, copies or inserts nodes, objects and files dropped or
 * pasted onto folders, and the user state keeps selection ids so a scheduler can restore them.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.search.ui.SearchResultPageController;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.datatransfer.ClcDataFlavors;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.navigation.PersistenceNavigator;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.preferences.SearchHitsPreference;
import com.zalvevio.baseimplementation.ImportTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The project tree: shows the persistence models with their folders and elements, lets the user open,
 * rename, delete, move and copy them, import files into them, save objects into them and search them.
 */
public class PersistenceModelNavigator extends PersistenceNavigator implements CanSaveObject {

    public static boolean controlFlag;
    public static boolean alternateFlow;

    /**
     * Returned by getClassKey and also used as the prefix of the popup action group's key.
     */
    static final String CLASS_KEY = "PersistenceModelNavigator";
    /**
     * Keys of the map built by getUserState; setUserState ignores a map that lacks the path entry.
     */
    private static final String STATE_PATH = "path";
    private static final String STATE_SELECTION = "selection";
    /**
     * Only the initial page size of the controller: search replaces it with the hits-per-page
     * preference before each new query.
     */
    private static final int SEARCH_PAGE_SIZE = 50;
    /** Nodes stay in this program: a serialized copy would lose them */
    private static final DataFlavor NODES_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
            + DraggedNodes.class.getName(), "");

    /**
     * Told when an asynchronous expansion or selection is done.
     */
    public interface CompletionNotifier {
        /**
         * Called by selectPath when the path is refused and by expandPath when the last id is
         * reached; if a listing on the way fails, whenLoaded never runs the next step.
         */
        void onComplete();
    }

    /**
     * Shows whether a search runs.
     */
    static final class SearchStatus extends JLabel {
        private static final long serialVersionUID = 1L;

        /**
         * Visible while a search runs, or afterwards only when it found hits; showTree and an
         * empty page hide it.
         */
        void setState(boolean searching, boolean found) {
            setText(searching ? "" : "");
            setVisible(searching || found);
        }
    }

    /**
     * Workbench passed to init; used for the main frame, preferences, exception handlers and
     * plugin lookup during import.
     */
    WorkbenchManager manager;
    /**
     * Returned by getComponent; its centre holds either the tree, the progress bar, or the result
     * list with the page controller in the south.
     */
    JPanel contentPanel;
    /**
     * The views that runSearch, showSearchResults and showTree swap in and out of contentPanel.
     */
    JComponent progressComponent;
    JComponent errorComponent;
    JComponent resultComponent;
    JComponent secondaryComponent;
    JLabel errorLabel;
    SearchStatus searchStatus;
    NavigatorTree treeComponent;
    /**
     * Emptied and refilled by preparePopup each time before the menu is shown.
     */
    ActionGroup popupProvider;

    private NavigatorTreeModel treeModel;
    private NavigatorActions actions;
    private JComponent treeScroll;
    private JTextField searchField;
    /**
     * Holds the structures of the current result page only; cleared before each page is filled.
     */
    private DefaultListModel resultListModel;
    private JList resultList;
    /**
     * Its search hook calls runSearch with the start and count of the page the controller wants.
     */
    private SearchResultPageController pageController;
    /**
     * Trimmed, non-empty text of the last search; null after a blank query, which makes runSearch
     * do nothing.
     */
    private String currentQuery;
    /**
     * Created lazily by getProgressDialog and disposed in cleanup.
     */
    private JDialog progressDialog;

    public PersistenceModelNavigator() {
        super();
    }

    @Override
    public void init(WorkbenchManager workbench) {
        super.init(workbench);
        this.manager = workbench;
        // The model and actions must exist before buildComponent, which installs treeModel into
        // the tree.
        treeModel = new NavigatorTreeModel(workbench, this);
        actions = new NavigatorActions(workbench, this);
        popupProvider = new ActionGroup(workbench, CLASS_KEY + "Popup", getName(), ActionGroup.SUBMENUTYPE, null);
        // The root is asked to list its children only after the tree exists, so the listing has a
        // view to show in.
        buildComponent();
        ((NavigatorNode) treeModel.getRoot()).load(false, false);
    }

    /**
     * Only the search row and the tree scroll pane go into contentPanel here; the progress bar,
     * result list and page controller are added later by the search methods.
     */
    private void buildComponent() {
        treeComponent = new NavigatorTree(manager, this);
        treeComponent.setModel(treeModel);
        // The root stays hidden and root handles are shown, so the top-level nodes can be expanded
        // on their own.
        treeComponent.setRootVisible(false);
        treeComponent.setShowsRootHandles(true);
        treeComponent.setEditable(true);
        // Beyond painting, the renderer writes each node's expanded flag and sets its icon;
        // activity nodes show their own label instead of the default text.
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                if (value instanceof NavigatorNode) {
                    NavigatorNode node = (NavigatorNode) value;
                    // Keeps the node's flag in step with what is drawn, in addition to what the
                    // expansion listener records.
                    node.setExpanded(expanded);
                    setIcon(NavigatorIcons.iconFor(node));
                    if (value instanceof ActivityNode) {
                        setText(((ActivityNode) value).getLabel());
                    }
                }
                return this;
            }
        };
        treeComponent.setCellRenderer(renderer);
        // The editor gets the same renderer, so a cell being renamed keeps its icon and look.
        treeComponent.setCellEditor(new ModelTreeCellEditor(treeComponent, renderer));
        // Any set of rows may be selected, so a folder and its own children can be selected
        // together; this is why several methods ask getSelectedNodes for top-level nodes only.
        treeComponent.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        treeComponent.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                NavigatorNode node = (NavigatorNode) event.getPath().getLastPathComponent();
                node.setExpanded(true);
                // Each expansion asks the node to list its children, so folders are read only when
                // opened.
                node.load(false, false);
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                ((NavigatorNode) event.getPath().getLastPathComponent()).setExpanded(false);
            }
        });
        treeComponent.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Every selection change recomputes the current objects and the delete operation.
                updateCurrentObjects();
            }
        });
        treeComponent.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Checked on both press and release because platforms differ in which of the two
                // events carries the popup trigger.
                handlePopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                handlePopup(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double left click on empty space gives a null path and does nothing; on a
                // folder it is left to JTree, which toggles expansion, and only other nodes launch
                // the current objects.
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    TreePath path = treeComponent.getPathForLocation(e.getX(), e.getY());
                    if (path != null && !(((NavigatorNode) path.getLastPathComponent()).getStructure() instanceof PersistenceContainer)) {
                        launchCurrentObjects();
                    }
                }
            }
        });
        treeComponent.setDragEnabled(true);
        // Dragging and pasting both go through this handler; see NavigatorTransferHandler.
        treeComponent.setTransferHandler(new NavigatorTransferHandler());

        treeScroll = new JScrollPane(treeComponent);

        searchField = new JTextField();
        // Enter starts a search; blank text switches back to the tree.
        searchField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search(searchField.getText());
            }
        });
        searchStatus = new SearchStatus();
        searchStatus.setVisible(false);

        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        progressComponent = bar;
        errorLabel = new JLabel();
        errorComponent = errorLabel;
        resultListModel = new DefaultListModel();
        resultList = new JList(resultListModel);
        // A click selects the hit's structure in the tree through setSelectedStructure; a double
        // click also brings the tree back into view.
        resultList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Object value = resultList.getSelectedValue();
                if (value instanceof PersistenceStructure) {
                    setSelectedStructure((PersistenceStructure) value);
                    if (e.getClickCount() == 2) {
                        showTree();
                    }
                }
            }
        });
        resultComponent = new JScrollPane(resultList);
        // The page controller drives paging and fetches each page through runSearch.
        pageController = new SearchResultPageController(SEARCH_PAGE_SIZE) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void search(int start, int count, ResultDoneHandler handler) {
                runSearch(start, count, handler);
            }
        };
        secondaryComponent = pageController;

        JPanel searchPanel = new JPanel(new BorderLayout());
        searchPanel.add(searchField, BorderLayout.CENTER);
        searchPanel.add(searchStatus, BorderLayout.EAST);

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(searchPanel, BorderLayout.NORTH);
        contentPanel.add(treeScroll, BorderLayout.CENTER);
    }

    /**
     * Press and release both arrive here, so the non-trigger one must return at once.
     */
    private void handlePopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = treeComponent.getPathForLocation(e.getX(), e.getY());
        // A popup on an unselected row makes it the only selection so the menu acts on it; a popup
        // on a selected row keeps a multi-selection.
        if (path != null && !treeComponent.isPathSelected(path)) {
            treeComponent.setSelectionPath(path);
        }
        // Posted to the event queue, so the menu is shown after the selection change above has
        // been handled.
        SwingUtilities.invokeLater(new NavigatorPopupShower(this, e));
    }

    /**
     * Fills the popup menu with the actions of the navigator.
     */
    void preparePopup() {
        popupProvider.clearActions();
        List<ClcAction> custom = getCustomActionGroup().getContainedActions();
        // With no custom actions a disabled placeholder is added, so the menu is never empty.
        if (custom.isEmpty()) {
            ClcAction header = new NavigatorEmptyPopupAction(this);
            header.setEnabled(false);
            popupProvider.addAction(header);
        }
        for (ClcAction action : custom) {
            popupProvider.addAction(action);
        }
    }

    /**
     * Elements add themselves as objects and folders add their object; a type is added for each
     * node with a structure, so a structure of any other kind adds a type but no object and the
     * two arrays can differ in length.
     */
    private void updateCurrentObjects() {
        NavigatorNode[] nodes = getSelectedNodes(false);
        List<ClcObject> objects = new ArrayList<ClcObject>();
        List<Class<?>> types = new ArrayList<Class<?>>();
        for (NavigatorNode node : nodes) {
            PersistenceStructure structure = node.getStructure();
            if (structure instanceof ClcObject) {
                objects.add((ClcObject) structure);
            } else if (structure instanceof PersistenceContainer) {
                objects.add(structure.getObject());
            }
            if (structure != null) {
                types.add(structure.getType());
            }
        }
        setCurrentObjectTypes(types.toArray(new Class<?>[types.size()]));
        setCurrentObjects(objects.toArray(new ClcObject[objects.size()]));
        updateDeleteOperation();
    }

    /**
     * @param topLevelOnly leave out the nodes of which an ancestor is selected too
     * @return the selected nodes, in the order of the tree
     */
    public NavigatorNode[] getSelectedNodes(boolean topLevelOnly) {
        // A tree not yet built and an empty selection both give an empty array.
        TreePath[] paths = treeComponent == null ? null : treeComponent.getSelectionPaths();
        if (paths == null) {
            return new NavigatorNode[0];
        }
        // The set drops paths ending at the same node and keeps the order getSelectionPaths gave
        // them.
        Set<NavigatorNode> selected = new LinkedHashSet<NavigatorNode>();
        for (TreePath path : paths) {
            selected.add((NavigatorNode) path.getLastPathComponent());
        }
        List<NavigatorNode> result = new ArrayList<NavigatorNode>();
        for (NavigatorNode node : selected) {
            boolean covered = false;
            if (topLevelOnly) {
                // Walks up the ancestors and stops at the first selected one: with folder A and
                // its element A/b selected, only A is kept, so an operation on A is not applied to
                // b a second time.
                for (NavigatorNode p = node.getParent(); p != null && !covered; p = p.getParent()) {
                    covered = selected.contains(p);
                }
            }
            if (!covered) {
                result.add(node);
            }
        }
        return result.toArray(new NavigatorNode[result.size()]);
    }

    /**
     * Selects the nodes (the null entries are skipped) and scrolls to the first.
     */
    public void selectNodes(NavigatorNode[] nodes) {
        // Each path is built from the model, so every node given must still be in it.
        List<TreePath> paths = new ArrayList<TreePath>();
        for (NavigatorNode node : nodes) {
            if (node != null) {
                paths.add(new TreePath(treeModel.getPath(node)));
            }
        }
        // An empty list clears the selection.
        treeComponent.setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
        if (!paths.isEmpty()) {
            treeComponent.scrollPathToVisible(paths.get(0));
        }
    }

    @Override
    public void setSelectedStructure(PersistenceStructure structure) {
        // Collects ids from the structure up to its top ancestor and reverses them, so for c
        // inside b inside a the list becomes [a, b, c]; the notifier passed on does nothing.
        List<String> idPath = new ArrayList<String>();
        for (PersistenceStructure s = structure; s != null; s = s.getParent()) {
            idPath.add(s.getId());
        }
        Collections.reverse(idPath);
        selectPath(idPath, true, new CompletionNotifier() {
            public void onComplete() {
            }
        });
    }

    /**
     * Expands the path of ids from the root (the first id is the root's), listing the folders on the way.
     *
     * @param setSelection select the last node of the path
     */
    public void selectPath(List idPath, boolean setSelection, CompletionNotifier notifier) {
        NavigatorNode root = (NavigatorNode) treeModel.getRoot();
        // Refuses, and tells the notifier at once, a null or empty path or one whose first id is
        // not the root's; the root must have a structure here.
        if (idPath == null || idPath.isEmpty() || !idPath.get(0).equals(root.getStructure().getId())) {
            notifier.onComplete();
            return;
        }
        expandPath(root, idPath, notifier, setSelection);
    }

    /**
     * Expands the node, and once listed goes on with the rest of the path (the first id is the node's).
     */
    void expandPath(NavigatorNode node, List idPath, CompletionNotifier notifier, boolean setSelection) {
        // One id left means this node is the target: it is selected if asked and the walk ends.
        if (idPath.size() == 1) {
            if (setSelection) {
                selectNodes(new NavigatorNode[]{node});
            }
            notifier.onComplete();
            return;
        }
        // The hidden root is never expanded through the tree, only listed below.
        if (node.getParent() != null) {
            treeComponent.expandPath(new TreePath(treeModel.getPath(node)));
        }
        // Listing is started before waiting; the expander carries the rest of the path and goes on
        // once the node's children are in.
        node.load(false, false);
        whenLoaded(node, new NavigatorPathExpander(this, idPath, node, notifier, setSelection));
    }

    /**
     * Runs the task on the event thread once the children of the node are listed (not when the listing fails).
     */
    void whenLoaded(final NavigatorNode node, final Runnable task) {
        // An already listed node gets the task on the next turn of the event thread rather than at
        // once.
        if (node.isLoaded() && !node.isLoading()) {
            SwingUtilities.invokeLater(task);
            return;
        }
        // A Swing timer fires on the event thread, so the task also runs there; it polls every 100
        // ms until loading stops.
        final Timer timer = new Timer(100, null);
        timer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (node.isLoading()) {
                    return;
                }
                timer.stop();
                // Runs the task only when the node ended up listed; a node that is neither loaded
                // nor loading at the first tick stops the timer without running it.
                if (node.isLoaded()) {
                    task.run();
                }
            }
        });
        timer.start();
    }

    /**
     * Starts editing the name of the selected node.
     */
    public void renameSelection() {
        // Only the first selected path is edited when several are selected.
        TreePath path = treeComponent.getSelectionPath();
        if (path != null) {
            treeComponent.startEditingAtPath(path);
        }
    }

    /**
     * @return all persistence models (the data locations)
     */
    public List<PersistenceModel> getModels() {
        List<PersistenceModel> models = new ArrayList<PersistenceModel>();
        try {
            // Only models are kept from the manager's listing.
            Iterator<PersistenceStructure> it = PersistenceModelManager.getInstance().list();
            while (it.hasNext()) {
                PersistenceStructure structure = it.next();
                if (structure instanceof PersistenceModel) {
                    models.add((PersistenceModel) structure);
                }
            }
        } catch (PersistenceException e) {
            // the listed models are shown in the tree
            for (NavigatorNode node : treeModel.getRootChildren()) {
                if (node.getStructure() instanceof PersistenceModel) {
                    models.add((PersistenceModel) node.getStructure());
                }
            }
        }
        return models;
    }

    /**
     * @return the persistence models of the selected structures
     */
    public Collection<PersistenceModel> getPersistenceModels() {
        // The set keeps each model once in order of first appearance: two elements of one model
        // give one entry, and structures without a model are skipped.
        Set<PersistenceModel> models = new LinkedHashSet<PersistenceModel>();
        for (PersistenceStructure structure : getCurrentPersistenceStructures()) {
            if (structure.getPersistenceModel() != null) {
                models.add(structure.getPersistenceModel());
            }
        }
        return models;
    }

    @Override
    public PersistenceStructure[] getCurrentPersistenceStructures() {
        NavigatorNode[] nodes = getSelectedNodes(false);
        List<PersistenceStructure> structures = new ArrayList<PersistenceStructure>();
        for (NavigatorNode node : nodes) {
            // Activity nodes and nodes without a structure are left out.
            if (node.getStructure() != null && !(node instanceof ActivityNode)) {
                structures.add(node.getStructure());
            }
        }
        return structures.toArray(new PersistenceStructure[structures.size()]);
    }

    @Override
    public boolean canDeleteSelection() {
        // Top-level nodes only, so a folder and its contents count once.
        NavigatorNode[] nodes = getSelectedNodes(true);
        if (nodes.length == 0) {
            return false;
        }
        for (NavigatorNode node : nodes) {
            PersistenceStructure structure = node.getStructure();
            // One model, recycle bin, activity node, node without structure, or structure without
            // a parent makes the whole selection undeletable.
            if (structure == null || structure instanceof PersistenceModel || structure instanceof RecycleBin || node instanceof ActivityNode
                    || structure.getParent() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void deleteSelection() {
        if (!canDeleteSelection()) {
            return;
        }
        NavigatorNode[] nodes = getSelectedNodes(true);
        // One transaction, taken from the first node's model, covers every node removed.
        PersistenceTransaction trans = nodes[0].getStructure().getPersistenceModel().beginTransaction();
        deleteNext(nodes, trans, 0);
    }

    private void deleteNext(NavigatorNode[] nodes, PersistenceTransaction trans, int counter) {
        // While nodes remain, the node at the counter is removed from its parent and the method
        // returns at once; the result handler holds the nodes, transaction and counter so the
        // chain can go on when the removal reports back.
        if (counter < nodes.length) {
            NavigatorNode node = nodes[counter];
            node.getStructure().getParent().remove(new DeleteNodeResultHandler(this, node, nodes, trans, counter), node.getStructure(), trans);
            return;
        }
        // Reached only when counter equals nodes.length, e.g. the fourth call for three nodes, so
        // the commit follows the last removal.
        trans.commit();
        // Each distinct parent is listed again once: deleting three elements from one folder
        // reloads that folder once.
        Set<NavigatorNode> parents = new LinkedHashSet<NavigatorNode>();
        for (NavigatorNode node : nodes) {
            if (node.getParent() != null) {
                parents.add(node.getParent());
            }
        }
        for (NavigatorNode parent : parents) {
            parent.load(false, true);
        }
    }

    /**
     * Registers an insert that is going on in the container; shown while the transaction runs.
     */
    void registerInsert(String containerId, PersistenceStructure reference, PersistenceTransaction trans) {
        // Entries are keyed by container id and transaction; unregisterInsert must be called with
        // the same pair to remove one.
        treeModel.addEntry(containerId, reference, trans);
    }

    void unregisterInsert(String containerId, PersistenceTransaction trans) {
        treeModel.removeEntry(containerId, trans);
    }

    /**
     * @return the folder into which new data goes: the selected folder, the folder of the selected element,
     *     or the default persistence model
     */
    private PersistenceContainer getTargetContainer() {
        // Uses the first top-level selected node: a selected folder or model is returned itself,
        // an element gives its parent folder.
        NavigatorNode[] nodes = getSelectedNodes(true);
        if (nodes.length > 0 && nodes[0].getStructure() != null) {
            PersistenceStructure structure = nodes[0].getStructure();
            if (structure instanceof PersistenceContainer && !(structure instanceof PersistenceModelManager)) {
                return (PersistenceContainer) structure;
            }
            // An element directly under the manager, the manager itself, or an empty selection
            // falls through to the default model.
            if (structure.getParent() != null && !(structure.getParent() instanceof PersistenceModelManager)) {
                return structure.getParent();
            }
        }
        return PersistenceModelManager.getInstance().getDefaultPersistenceModel();
    }

    /**
     * Imports the files into the selected folder. A file that its plugin fails on or reads nothing from is
     * shown to the user and left out; the other files of the batch land.
     *
     * @param plugin the import plugin to use, or null to find the one whose format takes the file
     * @param newTps not used by the project tree
     * @param asFile keep each file as it is (an external file) instead of reading it with a plugin
     */
    public void importFile(File[] files, ImportPlugin plugin, TextObservable dialog, Activity act, boolean newTps, boolean asFile) {
        PersistenceContainer target = getTargetContainer();
        // Null only when no folder is selected and there is no default model.
        if (target == null) {
            throw new PersistenceExceptionUnchecked("");
        }
        // All files share one transaction of the target's model.
        PersistenceTransaction trans = target.getPersistenceModel().beginTransaction();
        try {
            // When the activity asks to stop the loop ends, and the files inserted so far are
            // still committed below.
            for (int i = 0; i < files.length && !act.shouldStop(); i++) {
                File file = files[i];
                dialog.setText("" + file.getName());
                act.setCurrentActivity(file.getName());
                // With asFile no plugin is used; otherwise the given plugin serves every file, or
                // one is looked up per file, and a null plugin stores the file as it is.
                ImportPlugin p = asFile ? null : (plugin != null ? plugin : ImportTask.findPlugin(manager, file));
                if (p == null) {
                    target.insertFileBefore(file, trans, null);
                    continue;
                }
                ClcObject[] objects;
                // A plugin failure is shown and the file skipped, while the transaction and the
                // rest of the batch go on.
                try {
                    objects = p.doImport(file, file.getName(), null, Collections.EMPTY_MAP, act);
                } catch (Exception e) {
                    showImportFailure(file, e);
                    continue;
                }
                // A null or empty result counts as a failure with no exception, which shows the
                // file-name message.
                if (objects == null || objects.length == 0) {
                    showImportFailure(file, null);
                    continue;
                }
                for (ClcObject object : objects) {
                    target.insertBefore(object, trans, null, act);
                }
            }
            // An insert or commit that throws rolls back the whole batch, including files already
            // inserted; unchecked persistence exceptions are rethrown as they are, others wrapped.
            trans.commit();
        } catch (PersistenceExceptionUnchecked e) {
            trans.rollback();
            throw e;
        } catch (Exception e) {
            trans.rollback();
            throw new PersistenceExceptionUnchecked(e.getMessage(), e);
        }
        // Reloads only after a successful commit, never after a rollback.
        reloadNodeOf(target);
    }

    /**
     * Tells the user that the file was not imported, as the import wizard does: what the plugin threw through
     * the program's exception handler, a message naming the file where it read nothing.
     */
    private void showImportFailure(final File file, final Exception e) {
        // Posted to the event thread because both messages are Swing windows.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (e != null) {
                    ((GuiExceptionHandler) manager.getExceptionHandlerRegister().getHandler(e.getClass()))
                            .showOperationFailedDialog(treeComponent, e, "", file.getName());
                } else {
                    // Without an exception the user gets a message frame naming the file.
                    manager.getMainFrame().postMessageFrame("", file.getName(), 30,
                            manager.getMainFrame().getHeight() - 220, 320, 150);
                }
            }
        });
    }

    private void reloadNodeOf(final PersistenceContainer container) {
        // Runs on the event thread because it touches tree nodes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only nodes already in the tree are searched: a folder never expanded has no node
                // and is not reloaded here.
                NavigatorNode node = findLoadedNode((NavigatorNode) treeModel.getRoot(), container.getId());
                if (node != null) {
                    node.load(false, true);
                }
            }
        });
    }

    /**
     * Depth-first over the children already listed; returns the first node whose structure has the
     * id, or null.
     */
    private NavigatorNode findLoadedNode(NavigatorNode from, String id) {
        if (from.getStructure() != null && id.equals(from.getStructure().getId())) {
            return from;
        }
        for (NavigatorNode child : from.getChildren()) {
            NavigatorNode found = findLoadedNode(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public boolean canImportInCurrentState() {
        // getTargetContainer falls back to the default model, so this is false only when there is
        // none.
        return getTargetContainer() != null;
    }

    // ---- saving (CanSaveObject)

    public boolean saveObject(ClcObject obj, SaveHandler handler, Activity activity) {
        PersistenceContainer target = getTargetContainer();
        if (target == null) {
            return false;
        }
        // Usage is raised before the insert is started; the result handler gets the object and the
        // caller's handler to report back.
        obj.increaseUsage();
        target.insertBefore(new SaveObjectResultHandler(this, handler, obj), obj, null, null, activity);
        // True means the insert was started, not that it finished.
        return true;
    }

    public ClcAction[] getContextActions() {
        List<ClcAction> custom = getCustomActionGroup().getContainedActions();
        return custom.toArray(new ClcAction[custom.size()]);
    }

    public String canSaveInCurrentState() {
        // Null means saving is possible; a non-null string is returned only when there is no
        // target folder.
        return getTargetContainer() == null ? "" : null;
    }

    // ---- searching

    private void search(String text) {
        // Null or blank text drops the query and shows the tree again.
        String query = text == null ? "" : text.trim();
        if (query.length() == 0) {
            currentQuery = null;
            showTree();
            return;
        }
        currentQuery = query;
        // Page size comes from the user's hits-per-page preference, and setPage(0) starts from the
        // first page, fetched through runSearch.
        pageController.setPageSize(((SearchHitsPreference) manager.getPreferenceManager().getPreferenceSet(SearchHitsPreference.class)).getHitsPerPage());
        pageController.setPage(0);
    }

    private void runSearch(int start, int count, SearchResultPageController.ResultDoneHandler doneHandler) {
        // With no query, as after a blank search, nothing is fetched.
        if (currentQuery == null) {
            return;
        }
        // Every view that might be in the centre is removed first; removing a component that is
        // not a child does nothing.
        contentPanel.remove(treeScroll);
        contentPanel.remove(resultComponent);
        contentPanel.remove(secondaryComponent);
        contentPanel.remove(errorComponent);
        contentPanel.add(progressComponent, BorderLayout.CENTER);
        contentPanel.revalidate();
        contentPanel.repaint();
        searchStatus.setState(true, false);
        // Results arrive through a handler that holds the navigator and the controller's done
        // handler.
        PersistenceModelManager.getInstance().search(new NavigatorSearchResultHandler(this, doneHandler), currentQuery, start, count);
    }

    /**
     * Shows the found structures in the result list (on the event thread).
     */
    void showSearchResults(SearchResultPageController.ResultDoneHandler doneHandler, Iterator<PersistenceStructure> results) {
        // Changes the list model and the layout, so it must run on the event thread.
        resultListModel.clear();
        while (results.hasNext()) {
            resultListModel.addElement(results.next());
        }
        contentPanel.remove(progressComponent);
        contentPanel.add(resultComponent, BorderLayout.CENTER);
        contentPanel.add(secondaryComponent, BorderLayout.SOUTH);
        contentPanel.revalidate();
        contentPanel.repaint();
        // The page's hit count is passed as both arguments, e.g. 50 for a full page of 50.
        int n = resultListModel.size();
        if (doneHandler != null) {
            doneHandler.resultReady(n, n);
        }
        searchStatus.setState(false, n > 0);
    }

    private void showTree() {
        // Removes every search view, puts the tree back in the centre and hides the status label.
        contentPanel.remove(progressComponent);
        contentPanel.remove(resultComponent);
        contentPanel.remove(secondaryComponent);
        contentPanel.remove(errorComponent);
        contentPanel.add(treeScroll, BorderLayout.CENTER);
        contentPanel.revalidate();
        contentPanel.repaint();
        searchStatus.setState(false, false);
    }

    // ---- state

    /**
     * @return the progress dialog shown while a folder is listed slowly
     */
    JDialog getProgressDialog() {
        // Built once, not modal, and placed over the main frame; later calls return the same
        // dialog.
        if (progressDialog == null) {
            progressDialog = new JDialog(manager.getMainFrame(), "", false);
            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate(true);
            progressDialog.getContentPane().add(new JLabel(""), BorderLayout.NORTH);
            progressDialog.getContentPane().add(bar, BorderLayout.CENTER);
            progressDialog.pack();
            progressDialog.setLocationRelativeTo(manager.getMainFrame());
        }
        return progressDialog;
    }

    /**
     * @return a map with the id path to the first selected node's parent and the ids of the selected nodes
     */
    @Override
    public Serializable getUserState() {
        // With nothing selected the map is empty, which setUserState ignores because it has no
        // path entry.
        HashMap<String, Object> state = new HashMap<String, Object>();
        NavigatorNode[] nodes = getSelectedNodes(false);
        if (nodes.length == 0) {
            return state;
        }
        ArrayList<String> path = new ArrayList<String>();
        // Ids run from the top down to the first selected node's parent: selecting c under
        // root/a/b gives path [root, a, b]; every node on the way, root included, needs a
        // structure.
        for (NavigatorNode n = nodes[0].getParent(); n != null; n = n.getParent()) {
            path.add(n.getStructure().getId());
        }
        Collections.reverse(path);
        // The selection keeps the id of every selected node, not only the first.
        String[] ids = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            ids[i] = nodes[i].getStructure().getId();
        }
        state.put(STATE_PATH, path);
        state.put(STATE_SELECTION, ids);
        return state;
    }

    @Override
    public void setUserState(Serializable state) {
        // Anything but a map with a path entry is ignored.
        if (!(state instanceof Map)) {
            return;
        }
        final Map map = (Map) state;
        if (map.get(STATE_PATH) == null) {
            return;
        }
        // The restore is handed to a scheduler that holds the navigator and the map.
        new UserStateRestoreScheduler(this, map).run();
    }

    /**
     * Selects the loaded nodes with the ids.
     */
    private void selectIds(String[] ids) {
        // Ids not found among listed nodes are skipped; if none is found the selection is cleared.
        if (ids == null) {
            return;
        }
        List<NavigatorNode> nodes = new ArrayList<NavigatorNode>();
        NavigatorNode root = (NavigatorNode) treeModel.getRoot();
        for (String id : ids) {
            NavigatorNode node = findLoadedNode(root, id);
            if (node != null) {
                nodes.add(node);
            }
        }
        selectNodes(nodes.toArray(new NavigatorNode[nodes.size()]));
    }

    @Override
    public void refresh() {
        // Before init there is no model, and nothing happens.
        if (treeModel != null) {
            treeModel.refresh();
        }
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return CLASS_KEY;
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public int getPreferredLocation() {
        return 10;
    }

    @Override
    public JComponent getComponent() {
        return contentPanel;
    }

    @Override
    public void cleanup() {
        // The parent's cleanup runs first, then the model's and the dialog's, each only if it was
        // created.
        super.cleanup();
        if (treeModel != null) {
            treeModel.cleanup();
        }
        if (progressDialog != null) {
            progressDialog.dispose();
        }
    }

    /**
     * Gives code in this package a way into the private deletion chain, e.g. to go on with the
     * next counter.
     */
    static void deleteNextOf(PersistenceModelNavigator navigator, NavigatorNode[] nodes, PersistenceTransaction trans, int counter) {
        navigator.deleteNext(nodes, trans, counter);
    }

    /**
     * Gives code in this package a way into the private selectIds, e.g. when restoring a stored
     * selection.
     */
    static void selectIdsOf(PersistenceModelNavigator navigator, String[] ids) {
        navigator.selectIds(ids);
    }

    /**
     * Drags nodes out of the tree and drops nodes, objects and files into its folders.
     */
    private final class NavigatorTransferHandler extends TransferHandler {
        private static final long serialVersionUID = 1L;

        @Override
        public int getSourceActions(JComponent c) {
            // Both copy and move are offered; importData decides which from drop versus paste and
            // the cut flag.
            return COPY_OR_MOVE;
        }

        /** Set while Cut puts the selection on the clipboard: a paste then moves the nodes */
        private boolean cutting;

        @Override
        public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
            // The base method builds the transferable inside this call, so createTransferable sees
            // the flag; finally resets it so later drags and copies are not marked as cut.
            cutting = action == MOVE;
            try {
                super.exportToClipboard(comp, clip, action);
            } finally {
                cutting = false;
            }
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // Top-level nodes only, so a folder dragged with its contents is moved once; the
            // transferable offers only the local flavor and hands back the same DraggedNodes
            // object.
            final NavigatorNode[] nodes = getSelectedNodes(true);
            if (nodes.length == 0) {
                return null;
            }
            final DraggedNodes dragged = new DraggedNodes(PersistenceModelNavigator.this, Arrays.asList(nodes), cutting);
            return new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[]{NODES_FLAVOR};
                }

                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return NODES_FLAVOR.equals(flavor);
                }

                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                    if (!isDataFlavorSupported(flavor)) {
                        throw new UnsupportedFlavorException(flavor);
                    }
                    return dragged;
                }
            };
        }

        /**
         * @return the node of the folder that takes the transfer: the drop location's, or for a paste the
         *     selected folder (the folder of the selected element)
         */
        private NavigatorNode targetOf(TransferSupport support) {
            // A paste takes the first top-level selected node, or its parent when it is an
            // element.
            if (!support.isDrop()) {
                NavigatorNode[] selected = getSelectedNodes(true);
                if (selected.length == 0) {
                    return null;
                }
                return selected[0].getStructure() instanceof PersistenceContainer ? selected[0] : selected[0].getParent();
            }
            JTree.DropLocation location = (JTree.DropLocation) support.getDropLocation();
            // A drop takes the node under the drop path, which may be an element; canImport then
            // refuses it.
            return location.getPath() == null ? null : (NavigatorNode) location.getPath().getLastPathComponent();
        }

        @Override
        public boolean canImport(TransferSupport support) {
            NavigatorNode target = targetOf(support);
            if (target == null) {
                return false;
            }
            // Only folders take a transfer, and the manager itself never does.
            if (!(target.getStructure() instanceof PersistenceContainer) || target.getStructure() instanceof PersistenceModelManager) {
                return false;
            }
            return support.isDataFlavorSupported(NODES_FLAVOR)
                    || support.isDataFlavorSupported(ClcDataFlavors.CLCObjectFlavor)
                    || support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
        }

        @Override
        public boolean importData(TransferSupport support) {
            // Checks again, since a paste can reach importData without canImport having run.
            if (!canImport(support)) {
                return false;
            }
            NavigatorNode target = targetOf(support);
            PersistenceStructure reference = null;
            // A drop's child index picks the child the data goes before: dropping between the
            // first and second child gives 1, and reference becomes the second child's structure.
            int index = support.isDrop() ? ((JTree.DropLocation) support.getDropLocation()).getChildIndex() : -1;
            // A drop onto the node itself gives -1, and a paste always has -1; both, and an index
            // past the last child, leave reference null.
            if (index >= 0 && index < target.getChildren().size()) {
                reference = target.getChildren().get(index).getStructure();
            }
            try {
                Transferable t = support.getTransferable();
                if (support.isDataFlavorSupported(NODES_FLAVOR)) {
                    Object data = t.getTransferData(NODES_FLAVOR);
                    if (!(data instanceof DraggedNodes)) {
                        return false;
                    }
                    DraggedNodes dragged = (DraggedNodes) data;
                    // Refuses a drop into a dragged node or below one, e.g. folder A onto its
                    // child A/B, which would put A inside itself.
                    for (NavigatorNode n = target; n != null; n = n.getParent()) {
                        if (dragged.nodes.contains(n)) {
                            return false;
                        }
                    }
                    // a drop moves within a model; a paste moves what Cut took and copies what Copy took
                    actions.moveOrCopyNodes(target, reference, dragged.nodes, support.isDrop() || dragged.cut ? dragged.source : null);
                    return true;
                }
                if (support.isDataFlavorSupported(ClcDataFlavors.CLCObjectFlavor)) {
                    ClcDataFlavors.ClcObjectDragSpot spot = (ClcDataFlavors.ClcObjectDragSpot) t.getTransferData(ClcDataFlavors.CLCObjectFlavor);
                    actions.insertObjects(target, spot.getObjects(), reference);
                    return true;
                }
                // canImport admitted only three flavors, so what is left here is a file list.
                List<File> files = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
                // Selecting the target makes it the folder getTargetContainer returns.
                selectNodes(new NavigatorNode[]{target});
                if (files.size() == 1) {
                    actions.importFile(files.get(0));
                } else {
                    actions.importFiles(files);
                }
                return true;
            } catch (UnsupportedFlavorException e) {
                return false;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * The nodes dragged out of a project tree, with the navigator they come from.
     */
    static final class DraggedNodes implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Transient, so these live only in this program; the local-object flavor hands over this
         * same instance, while a serialized copy would keep just the cut flag.
         */
        final transient PersistenceModelNavigator source;
        final transient List<NavigatorNode> nodes;
        /** Taken by Cut rather than Copy */
        final boolean cut;

        DraggedNodes(PersistenceModelNavigator source, List<NavigatorNode> nodes, boolean cut) {
            this.source = source;
            this.nodes = nodes;
            this.cut = cut;
        }
    }
}
