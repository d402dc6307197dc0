/*
 * Exposes navigator nodes to a Swing tree and keeps, for each container id, the structures and
 * transactions registered against it. The first getRoot call creates the root node lazily around
 * the persistence model manager's singleton, and refresh, reload, getRootChildren and cleanup all
 * work through that root. Only nodes whose structure is a container report children, and only once
 * they are loaded; element nodes and nodes with no structure are leaves. Listeners are kept in a
 * list and notified through a dispatch object that picks which listener method to call.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class NavigatorTreeModel implements TreeModel, Cleanupable {

    private NavigatorNode root = null;

    private List<TreeModelListener> listeners = new ArrayList<>();

    private PersistenceModelNavigator navigator;
    private WorkbenchManager manager;

    /**
     * Maps a container id to the entries added for it. A list is created on the first add and
     * stays in the map even after removeEntry empties it.
     */
    private Map<String, List<Entry>> entries = new HashMap<>();

    public NavigatorTreeModel(WorkbenchManager manager, PersistenceModelNavigator navigator) {
        this.navigator = navigator;
        this.manager = manager;
    }

    @Override
    public Object getRoot() {
        if (root == null) {
            PersistenceModelManager pmm = PersistenceModelManager.getInstance();
            root = new NavigatorNode(manager, null, pmm, this, navigator);
        }
        return root;
    }

    public void addEntry(String containerId, PersistenceStructure re, PersistenceTransaction pt) {
        // A null structure is stored with a null structure id rather than rejected.
        Entry entry = new Entry(re == null ? null : re.getId(), pt);
        List<Entry> list = entries.get(containerId);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(entry);
        entries.put(containerId, list);
    }

    /**
     * Matches entries by transaction identity and removes every entry with that transaction. The
     * container id must already have a list from addEntry, because entries.get returns null for an
     * unknown id.
     */
    public void removeEntry(String containerId, PersistenceTransaction pt) {
        Iterator<Entry> iter = entries.get(containerId).iterator();
        while (iter.hasNext()) {
            Entry e = iter.next();
            if (e.transaction == pt) {
                iter.remove();
            }
        }
    }

    public List<Entry> getEntries(String id) {
        List<Entry> list = entries.get(id);
        if (list != null) {
            // Callers get a read-only view of the live list, so later adds and removes show
            // through it. An unknown id gives an empty list instead of null.
            return Collections.unmodifiableList(list);
        } else {
            return Collections.emptyList();
        }
    }

    public List<NavigatorNode> getRootChildren() {
        // Reads the root field directly, so getRoot must have run first; until then root is null.
        return root.getChildren();
    }

    public void refresh() {
        ((NavigatorNode) getRoot()).refresh();

    }

    public void reload() {
        ((NavigatorNode) getRoot()).reload();
    }

    @Override
    public void cleanup() {
        // Like getRootChildren, this needs getRoot to have created the root first.
        root.cleanup();
        listeners.clear();
        entries.clear();
    }

    @Override
    public Object getChild(Object parent, int index) {
        Object o = ((NavigatorNode) parent).getStructure();
        if (o instanceof PersistenceContainer) {
            return ((NavigatorNode) parent).getChildren().get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getChildCount(Object parent) {
        if (((NavigatorNode) parent).getStructure() instanceof PersistenceContainer) {
            // An unloaded container reports zero children, but isLeaf still treats it as a branch,
            // so the tree can show it as expandable before its children are loaded.
            if (((NavigatorNode) parent).isLoaded()) {
                return ((NavigatorNode) parent).getChildren().size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public boolean isLeaf(Object node) {
        PersistenceStructure ps = ((NavigatorNode) node).getStructure();
        // A node with no structure is a leaf, as is any element; every other structure counts as a
        // branch.
        if (ps == null) {
            return true;
        } else if (ps instanceof PersistenceElement) {
            return true;
        }
        return false;
    }

    @Override
    public void valueForPathChanged(TreePath tp, Object o) {
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (((NavigatorNode) parent).getStructure() instanceof PersistenceContainer) {
            return ((NavigatorNode) parent).getChildren().indexOf(child);
        } else {
            return -1;
        }
    }

    /**
     * The dispatch decides which listener method receives the event, so this one loop serves every
     * kind of tree event.
     */
    void notifyListeners(TreeModelEvent tme, TreeModelDispatch dispatch) {
        for (TreeModelListener tml : listeners) {

            dispatch.fire(tml, tme);
        }
    }

    /**
     * Walks parent links up to the root and then reverses the list, so the array runs root first.
     * For a node C under B under root R, the result is [R, B, C]. A null node gives an empty
     * array.
     */
    Object[] getPath(NavigatorNode node) {
        if (node == null) {
            return new Object[0];
        } else {
            List<NavigatorNode> nodes = new ArrayList<NavigatorNode>();
            NavigatorNode tmpNode = node;
            while (tmpNode != null) {
                nodes.add(tmpNode);
                tmpNode = tmpNode.getParent();
            }
            Collections.reverse(nodes);
            Object[] list = new Object[nodes.size()];
            int n = 0;
            for (Object o : nodes) {
                list[n++] = o;
            }
            return list;
        }
    }

    @Override
    public void addTreeModelListener(TreeModelListener tl) {
        listeners.add(tl);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener tl) {
        listeners.remove(tl);
    }

    /**
     * A node returns itself when none of its children match the filter; otherwise the search
     * descends into each matching child. For a root R with children A (matching) and B (not
     * matching), where A has no matching children, the result is [A]. If no child of R matches,
     * the result is [R].
     */
    private List<NavigatorNode> collectLeafNodes(NavigatorNode node) {
        List<NavigatorNode> children = node.getChildren();
        List<NavigatorNode> childContainedInFilter = new ArrayList<NavigatorNode>();
        for (NavigatorNode nn : children) {
            boolean contains = nn.matchesFilter();
            if (contains) {
                childContainedInFilter.add(nn);
            }
        }
        List<NavigatorNode> leafNodes = new ArrayList<NavigatorNode>();
        if (childContainedInFilter.size() == 0) {
            leafNodes.add(node);
        } else {
            for (NavigatorNode ledeContained : childContainedInFilter) {
                List<NavigatorNode> result = collectLeafNodes(ledeContained);
                leafNodes.addAll(result);
            }
        }
        return leafNodes;
    }

    /**
     * Returns, for each deepest node matching the filter, the structure ids on the path from the root to it.
     */
    List<List<String>> getLeafPathIds() {
        List<NavigatorNode> leafNodes = collectLeafNodes((NavigatorNode) root);
        List<List<String>> result = new ArrayList<List<String>>();
        for (NavigatorNode leafNode : leafNodes) {
            List<String> path = new ArrayList<String>();
            NavigatorNode tmpNode = leafNode;
            while (tmpNode != null) {
                // Ids are collected from the leaf upward and then reversed so each path runs root
                // first.
                path.add(tmpNode.getStructure().getId());
                tmpNode = tmpNode.getParent();
            }
            Collections.reverse(path);
            result.add(path);
        }

        return result;
    }

    /**
     * Pairs a structure id, which may be null, with the transaction it was added under.
     */
    public static final class Entry {

        public String structureId;
        public PersistenceTransaction transaction;

        public Entry(String structureId, PersistenceTransaction pt) {
            this.structureId = structureId;
            this.transaction = pt;
        }
    }
}
