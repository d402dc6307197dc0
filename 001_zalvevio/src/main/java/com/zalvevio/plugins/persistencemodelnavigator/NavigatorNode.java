package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeModelEvent;

/**
 * A node of the project tree: one persistence structure (the root of all models, a model, a folder or an
 * element). The children of a container are listed lazily, the first time the node is expanded.
 */
public class NavigatorNode implements Cleanupable {

    /** Delay before the progress dialog of a slow listing is shown, in milliseconds. */
    private static final int PROGRESS_DELAY = 1500;

    final WorkbenchManager application;
    final PersistenceStructure structure;
    /** The navigator that shows the node; gives the component and the progress dialog of long listings. */
    final PersistenceModelNavigator dialog;
    private final NavigatorNode parent;
    private final NavigatorTreeModel model;

    /** The child nodes, or null while the children are not listed. */
    List<NavigatorNode> childNodes;
    /** Ids of the children whose listing runs. */
    final Set<String> loadingNodes = new HashSet<String>();
    /** Ids of the children listed by the last listing. */
    final Set<String> loadedNodes = new HashSet<String>();
    /** True when the last listing failed (the container is shown as not accessible). */
    boolean failed = false;
    /** Id of the child to select once the children are listed, or null. */
    String dialogTarget;

    private boolean loading = false;
    private boolean expanded = false;
    private PersistenceListener listener;
    private Timer progressTimer;

    /**
     * Only containers get a listener. Metadata and dirty changes just repaint the node, while
     * inserts, removals and content changes list the children again. cleanup removes the listener.
     */
    public NavigatorNode(WorkbenchManager manager, NavigatorNode parent, PersistenceStructure structure, NavigatorTreeModel model, PersistenceModelNavigator navigator) {
        this.application = manager;
        this.parent = parent;
        this.structure = structure;
        this.model = model;
        this.dialog = navigator;
        if (structure instanceof PersistenceContainer) {
            listener = new PersistenceListener() {
                public void metaDataChanged() {
                    refreshLater();
                }

                public void dirtyChanged(boolean dirty) {
                    refreshLater();
                }

                public void structuresInserted(PersistenceStructure[] structures, PersistenceStructure beforeSibling) {
                    reloadLater();
                }

                public void structuresRemoved(PersistenceStructure[] structures) {
                    reloadLater();
                }

                public void contentChanged() {
                    reloadLater();
                }
            };
            structure.addListener(listener);
        }
    }

    public PersistenceStructure getStructure() {
        return structure;
    }

    /**
     * @return the structure shown by the node
     */
    public PersistenceStructure getItem() {
        return structure;
    }

    public NavigatorNode getParent() {
        return parent;
    }

    /**
     * @return the listed children; empty while they are not listed
     */
    public List<NavigatorNode> getChildren() {
        // An empty list rather than null, so callers can iterate a node that has not been listed.
        if (childNodes == null) {
            return Collections.emptyList();
        }
        return childNodes;
    }

    public boolean isLoaded() {
        return childNodes != null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * @return false when the container could not be listed (e.g. no read permission)
     */
    public boolean isAccessible() {
        return !failed;
    }

    /**
     * @return true for the nodes on an expanded path; these make up the tree state that is saved and restored
     */
    public boolean matchesFilter() {
        // A collapsed node, or one not yet listed, is left out of the saved state.
        return expanded && isLoaded();
    }

    /**
     * @return the child showing the structure with the id, or null
     */
    public NavigatorNode findChild(String id) {
        if (childNodes == null || id == null) {
            return null;
        }
        for (NavigatorNode child : childNodes) {
            if (child.structure != null && id.equals(child.structure.getId())) {
                return child;
            }
        }
        return null;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
        // The timer exists only while a listing started by load runs. Stopping it and hiding the
        // dialog also covers a dialog that was never shown.
        if (!loading && progressTimer != null) {
            progressTimer.stop();
            progressTimer = null;
            new NavigatorProgressDialogCloser(this).actionPerformed(null);
        }
    }

    boolean isLoading() {
        return loading;
    }

    /**
     * Lists the children of the container in the background. Children that were shown before keep their
     * nodes (and so their expansion).
     *
     * @param setUserState restore the navigator's saved tree state once listed
     * @param force list again even when the children are listed
     */
    public void load(boolean setUserState, boolean force) {
        // Leaves have no children, and a listing that is running is not started twice.
        if (!(structure instanceof PersistenceContainer) || loading) {
            return;
        }
        if (isLoaded() && !force) {
            return;
        }
        setLoading(true);
        failed = false;
        // Old children keyed by id, so a child listed again keeps its node, and with it its
        // expansion and listener.
        Map<String, NavigatorNode> oldNodes = new HashMap<String, NavigatorNode>();
        for (NavigatorNode child : getChildren()) {
            if (child.structure != null) {
                oldNodes.put(child.structure.getId(), child);
            }
        }
        // The tree state is taken before listing, because the structure change drops the selection
        // below this node.
        Serializable us = setUserState ? dialog.getUserState() : null;
        // A single-shot timer: the dialog appears only if the listing still runs after
        // PROGRESS_DELAY (1500 ms).
        progressTimer = new Timer(PROGRESS_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (loading) {
                    dialog.getProgressDialog().setVisible(true);
                }
            }
        });
        progressTimer.setRepeats(false);
        progressTimer.start();
        ((PersistenceContainer) structure).list(new NavigatorListResultHandler(this, dialog.getTypeRestrictor(), setUserState, us, oldNodes));
    }

    /**
     * Takes the listed structures as the new children (on the event thread).
     */
    void addResults(Iterator iterator, TypeRestrictor typeRestrictor, boolean setUserState, Serializable us, Map tmpCopyNodeMap) {
        List<NavigatorNode> newChildren = new ArrayList<NavigatorNode>();
        loadedNodes.clear();
        // The bin is added after the listed structures, so it is always the last child.
        if (structure instanceof PersistenceModel && ((PersistenceModel) structure).getRecycleBin() != null) {
            // the model's recycle bin (a folder its listing leaves out) is its last child
            List<Object> withBin = new ArrayList<Object>();
            while (iterator.hasNext()) {
                withBin.add(iterator.next());
            }
            withBin.add(((PersistenceModel) structure).getRecycleBin());
            iterator = withBin.iterator();
        }
        while (iterator.hasNext()) {
            PersistenceStructure ps = (PersistenceStructure) iterator.next();
            if (typeRestrictor != null && ps instanceof PersistenceContainer
                    && !typeRestrictor.showContainer((PersistenceContainer) ps)) {
                continue;
            }
            // Removing the entry leaves only vanished children in the map. A node is reused only
            // for the identical structure object; a new object with the same id gets a fresh node,
            // and the old node is cleaned up.
            NavigatorNode node = (NavigatorNode) tmpCopyNodeMap.remove(ps.getId());
            if (node == null || node.structure != ps) {
                if (node != null) {
                    node.cleanup();
                }
                if (ps instanceof BusyClcObject) {
                    node = new BusyNode(application, this, (BusyClcObject) ps, model, dialog);
                } else {
                    node = new NavigatorNode(application, this, ps, model, dialog);
                }
            }
            newChildren.add(node);
            loadedNodes.add(ps.getId());
        }
        // Children that are no longer listed lose their listeners.
        for (Object old : tmpCopyNodeMap.values()) {
            ((NavigatorNode) old).cleanup();
        }
        // childNodes is set before the structure event, so the tree reads the new children.
        loadingNodes.clear();
        childNodes = newChildren;
        // listed anew, the tree drops its selection below this node: that makes it current only where it is so already
        dialog.enableCurrentObjectManager(application.getWorkspaceManager().getCurrentObjectsContainer() == dialog);
        fireStructureChanged();
        dialog.enableCurrentObjectManager(true);
        if (setUserState && us != null) {
            dialog.setUserState(us);
        }
        // A pending insert target is selected once the new children are in place.
        if (dialogTarget != null) {
            new NavigatorApplyTargetScheduler(this).run();
        }
    }

    /**
     * Selects the child with the id in the navigator, and forgets the target.
     */
    void applyTarget(String id) {
        // Cleared first, so a target is applied at most once.
        dialogTarget = null;
        NavigatorNode child = findChild(id);
        if (child != null) {
            dialog.selectNodes(new NavigatorNode[]{child});
        }
    }

    /**
     * Prepares the node for an insert: the children are listed (synchronously when needed) and the
     * inserted structure is selected once the node is listed again.
     *
     * @param referenceId id of the sibling before which the insert goes, or null for the end
     */
    void prepareInsert(String referenceId, PersistenceTransaction trans, ProgressMeasurer progress) {
        progress.setCurrentActivity(structure.getName());
        if (referenceId != null) {
            dialogTarget = referenceId;
        }
        // Lists on the calling thread, then blocks until addResults has run on the event thread.
        // invokeAndWait cannot be called from the event thread itself.
        if (!isLoaded() && structure instanceof PersistenceContainer) {
            try {
                Iterator<PersistenceStructure> it = ((PersistenceContainer) structure).list();
                final List<PersistenceStructure> listed = new ArrayList<PersistenceStructure>();
                while (it.hasNext()) {
                    listed.add(it.next());
                }
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        addResults(listed.iterator(), dialog.getTypeRestrictor(), false, null, new HashMap());
                    }
                });
            } catch (Exception e) {
                // No exception leaves the method; the node is shown as not accessible.
                failed = true;
            }
        }
    }

    /**
     * Forgets the listed children; they are listed again when the node is expanded.
     */
    void resetState() {
        if (childNodes != null) {
            for (NavigatorNode child : childNodes) {
                child.cleanup();
            }
        }
        // Back to "not listed", so the next expansion lists again.
        childNodes = null;
        fireStructureChanged();
    }

    /**
     * Lists the children again, keeping the tree state.
     */
    public void reload() {
        load(true, true);
    }

    /**
     * Called when a child changed state (e.g. a busy object finished): lists the children again.
     */
    public void update() {
        load(false, true);
    }

    /**
     * Repaints the node and, on the event thread, its children.
     */
    public void refresh() {
        fireNodeChanged();
        SwingUtilities.invokeLater(new NavigatorChildrenRefresher(this));
    }

    /**
     * Tree events are fired on the event thread.
     */
    private void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireNodeChanged();
            }
        });
    }

    private void reloadLater() {
        // An unlisted node has nothing to refresh; it is listed when it is expanded.
        if (!isLoaded()) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                load(false, true);
            }
        });
    }

    private void fireStructureChanged() {
        TreeModelEvent event = new TreeModelEvent(model, model.getPath(this));
        model.notifyListeners(event, TreeModelDispatch.structureChanged);
    }

    private void fireNodeChanged() {
        TreeModelEvent event;
        // The root has no index in a parent, so the event names only its path.
        if (parent == null) {
            event = new TreeModelEvent(model, model.getPath(this));
        } else {
            int index = parent.getChildren().indexOf(this);
            // The node is no longer among its parent's children (a listing replaced it), so there
            // is nothing to repaint.
            if (index < 0) {
                return;
            }
            event = new TreeModelEvent(model, model.getPath(parent), new int[]{index}, new Object[]{this});
        }
        model.notifyListeners(event, TreeModelDispatch.nodesChanged);
    }

    @Override
    public void cleanup() {
        // The listener is removed once, then children are cleaned recursively.
        if (listener != null) {
            structure.removeListener(listener);
            listener = null;
        }
        if (childNodes != null) {
            for (NavigatorNode child : childNodes) {
                child.cleanup();
            }
        }
    }

    @Override
    public String toString() {
        return structure == null ? "" : structure.getName();
    }
}
