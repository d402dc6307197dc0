/*
 * Shows the workflow toolbox as a Swing tree and reports which plugins the user picked. The input
 * and output actions sit directly under a hidden root, followed by one node per workflow action
 * group holding its sorted plugins and its sorted child groups. A set of plugin filters, changed
 * through onAdded, onRemoved and workflow element events, decides which plugins get a node.
 * Filters are applied only while the model is built, so a change shows after the next rebuild from
 * buildView or workflowsChanged. Selection is limited to leaves, and double-click and Escape are
 * passed to the callback given to register.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflow.WorkflowActionGroup;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.tree.DefaultClcTreeCellRenderer;
import com.zalvevio.api.free.workbench.WorkflowChangeListener;
import com.zalvevio.plugins.workflow.WorkflowElementEvent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

final class ToolboxTree implements PluginViewProvider, WorkflowChangeListener, ObjectListener {

	private JTree tree;
	/**
	 * Replaced as a whole by workflowsChanged with the factory's current groups.
	 */
	private List<WorkflowActionGroup> groups;
	/**
	 * A plugin gets a node only if every filter here matches it; an empty set lets every plugin
	 * through.
	 */
	private final Set<PluginFilter> filters = new HashSet<PluginFilter>();
	// Two actions use the action order; anything else is ordered by name.
	private static final Comparator<DefaultMutableTreeNode> pluginOrder = new Comparator<DefaultMutableTreeNode>() {
		@Override
		public int compare(DefaultMutableTreeNode a, DefaultMutableTreeNode b) {
			Object ao = a.getUserObject(), bo = b.getUserObject();
			boolean ia = ao instanceof ClcAction, ib = bo instanceof ClcAction;
			if (ia && ib) {
				return ((ClcAction) ao).compareTo((ClcAction) bo);
			}
			return ((ClcPlugin) ao).getName().compareTo( ((ClcPlugin) bo).getName());
		}
	};
	/**
	 * Casts both user objects to WorkflowActionGroup, so it is only used on lists of group nodes.
	 */
	private static final Comparator<DefaultMutableTreeNode> groupOrder = new Comparator<DefaultMutableTreeNode>() {
		@Override
		public int compare(DefaultMutableTreeNode a, DefaultMutableTreeNode b) {
			return ((WorkflowActionGroup) a.getUserObject()).getName().compareTo(
					((WorkflowActionGroup) b.getUserObject()).getName());
		}
	};
	
	/**
	 * Stays null until register is called; the key and mouse adapters call into it.
	 */
	EditorCallback handler;
	
	private static final String treeName = "".intern();
	
	ToolboxTree(List<WorkflowActionGroup> groups) {
		this.groups = groups;
	}
	
	@Override
	public void workflowsChanged() {
		// The list is refreshed even before any view exists, so a later buildView starts from the
		// current groups.
		groups = WorkflowActionFactory.getInstance().getWorkflowActionGroups();
		if (tree == null)
			return;
		buildTreeModel();
	}

	@Override
	public void eventOccurred(ObjectEvent e) {
		if (!(e instanceof WorkflowElementEvent))
			return;
		WorkflowElementEvent wee = (WorkflowElementEvent) e;
		// Because filters is a set, adding several input elements stores the source-kind filter
		// once, and a single REMOVE event with an input element takes it out again.
		switch (wee.getChangeType()) {
		case REMOVE:
			for (EditableWorkflowElement wfe : wee.getElements()) {
				if (wfe != null && wfe.isInput()) {
					filters.remove(ConnectionKinds.getSourceKind());
				}
			}
			break;
		case ADD:
			for (EditableWorkflowElement wfe : wee.getElements()) {
				if (wfe.isInput()) {
					filters.add(ConnectionKinds.getSourceKind());
				}
			}
			break;
		default:
			// Other change types leave the filters as they are.
			return;
		}
	}

	@Override
	public void onAdded(PluginFilter pf) {
		filters.add(pf);
	}

	@Override
	public void onRemoved(PluginFilter pf) {
		filters.remove(pf);
	}

	@Override
	public void register(EditorCallback callback) {
		this.handler = callback;
	}

	/**
	 * Creates a new JTree on each call and stores it in the field, so getPlugins and later
	 * rebuilds act on the most recent view; plugins in sel are only made visible, not selected.
	 */
	@Override
	public JComponent buildView(boolean multiSelect, boolean expandAll,
			Collection<ClcPlugin> sel) {
		tree = new JTree();
		tree.setName(treeName);
		addInputListeners();
		tree.setDragEnabled(false);
		tree.addTreeSelectionListener(new LeafOnlySelectionListener());
		// Must follow the assignment of tree, since buildTreeModel installs its model on that
		// field.
		DefaultMutableTreeNode root = buildTreeModel();
		if (!multiSelect) {
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		} else {
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		}
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new ToolboxCellRenderer());
		TreePath rootPath = new TreePath(root);
		// With expandAll false this opens only the root and its direct children.
		expandPaths(tree, rootPath, expandAll);
		// Expanding the parent found for each plugin reveals that plugin's row; plugins that were
		// filtered out have no node and are skipped.
		for (ClcPlugin clcp : sel) {
			DefaultMutableTreeNode parent = findPluginNode(clcp);
			if (parent != null) {
				TreePath path = new TreePath(parent.getPath());
				tree.expandPath(path);
			}
		}
		// The renderer sets tooltip text, but it only shows once the tree is registered here.
		ToolTipManager.sharedInstance().registerComponent(tree);
		return tree;
	}

	/**
	 * Root children are the input and output actions first, then the group nodes in the order of
	 * the groups list; it writes to tree, so it needs a built view.
	 */
	private DefaultMutableTreeNode buildTreeModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP);
		populateRoot(root);
		List<DefaultMutableTreeNode> list = buildGroupNodes(groups);
		for (DefaultMutableTreeNode dmtn : list) {
			root.add(dmtn);
		}
		tree.setModel(new DefaultTreeModel(root));
		return root;
	}
	private DefaultMutableTreeNode findPluginNode(ClcPlugin clcp) {
		DefaultMutableTreeNode ret = null;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// Breadth-first, so the first node holding an equal plugin wins; the result is that node's
		// parent, or null when no node matches.
		for (Enumeration en = root.breadthFirstEnumeration(); en.hasMoreElements();) {
			DefaultMutableTreeNode current = (DefaultMutableTreeNode) en.nextElement();
			if (clcp.equals(current.getUserObject())) {
				ret = (DefaultMutableTreeNode) current.getParent();
				break;
			}
		}
		return ret;
	}
	private void populateRoot(DefaultMutableTreeNode root) {
		List<DefaultMutableTreeNode> dmtns = new ArrayList<DefaultMutableTreeNode>();
		collectPlugin(WorkflowEditor.inputAction, dmtns);
		collectPlugin(WorkflowEditor.outputAction, dmtns);
		// With a null parent nothing is attached to root's parent; the call only sorts and adds
		// the action nodes.
		attachSortedChildren(null, root, dmtns);
	}
	
	private void addInputListeners() {
		tree.addMouseListener(new MouseConfirmAdapter(this));
		tree.addKeyListener(new KeyCancelAdapter(this));
	}
	/**
	 * The root path has count 1 and its children count 2. For root → group → subgroup with
	 * expandAll false, the group path (2) is expanded, while the subgroup path (3) returns at
	 * once; children are expanded before their parent.
	 */
	private void expandPaths(JTree tree, TreePath path, boolean expandAll) {
		if (path.getPathCount() > 2 && !expandAll)
			return;
		TreeNode node = (TreeNode) path.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration<?> en = node.children(); en.hasMoreElements(); ) {
				expandPaths(tree, path.pathByAddingChild(en.nextElement()), expandAll);
			}
		}
		tree.expandPath(path);
	}
	/**
	 * Recursive: a group node is kept only if it has at least one plugin that passes the filters
	 * or at least one kept child group, so groups left empty by filtering vanish. Plugins are
	 * sorted with pluginOrder and placed before the child groups, which are sorted by name.
	 */
	private List<DefaultMutableTreeNode> buildGroupNodes(List<WorkflowActionGroup> groups) {
		List<DefaultMutableTreeNode> ret = new ArrayList<DefaultMutableTreeNode>();
		for (WorkflowActionGroup wag : groups) {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(wag);
			Collection<ClcPlugin> plugins = wag.get();
			List<DefaultMutableTreeNode> dmtns = new ArrayList<DefaultMutableTreeNode>();
			for (ClcPlugin clcp : plugins) {
				collectPlugin(clcp, dmtns);
			}
			if (dmtns.size() > 0) {
				Collections.sort(dmtns, pluginOrder);
				for (DefaultMutableTreeNode dmtn : dmtns) {
					root.add(dmtn);
				}
				ret.add(root);
			}
			List<DefaultMutableTreeNode> drawingNodes = buildGroupNodes(wag.getChildGroups());
			Collections.sort(drawingNodes, groupOrder);
			for (DefaultMutableTreeNode dmtn : drawingNodes) {
				root.add(dmtn);
			} 
			if (drawingNodes.size() > 0) {
				ret.add(root);
			}
		}
		return ret;
	}
	
	private void attachSortedChildren(DefaultMutableTreeNode parent,
			DefaultMutableTreeNode root,
			List<DefaultMutableTreeNode> clcp) {
		Collections.sort(clcp, pluginOrder);
		for (DefaultMutableTreeNode a : clcp) {
			root.add(a);
		}
		// Attaching only when nodes were added keeps empty branches out of the parent.
		if (parent != null && !clcp.isEmpty()) {
			parent.add(root);
		}
	}
	
	private void collectPlugin(ClcPlugin clcp,
			List<DefaultMutableTreeNode> dmtns) {
		// The empty-set check short-circuits, so with no filters no predicate is created.
		boolean match = filters.isEmpty() || IterableTools.satisfyAll(filters, createPluginPredicate(clcp));
		if (match) {
			dmtns.add(new DefaultMutableTreeNode(clcp));
		}
	}
	
	private Predicate<PluginFilter> createPluginPredicate(ClcPlugin pf) {
		return new PluginMatchPredicate(this, pf);
	}
	
	@Override
	public ClcPlugin[] getPlugins() {
		// A null selection means nothing is picked and becomes an empty array.
		TreePath[] sel = tree.getSelectionModel().getSelectionPaths();
		if (sel == null)
			return new ClcPlugin[0];
		ClcPlugin[] pfs = new ClcPlugin[sel.length];
		for (int i = 0; i < sel.length; ++i) {
			pfs[i] = pluginOf(sel[i]);
		}
		return pfs;
	}
	
	/**
	 * The listener below removes non-leaf paths from the selection, so selected paths end on nodes
	 * built from a plugin.
	 */
	private ClcPlugin pluginOf(TreePath treePath) {
		return (ClcPlugin) ((DefaultMutableTreeNode) treePath.getLastPathComponent()).getUserObject();
	}

	/**
	 * Removing each non-leaf path from the event means clicking a group row selects nothing, and
	 * only plugin rows stay selected.
	 */
	private static final class LeafOnlySelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			TreePath[] sel = e.getPaths();
			for (int i = 0; i < sel.length; ++i) {
				DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) sel[i].getLastPathComponent();
				if (!dmtn.isLeaf()) {
					((JTree) e.getSource()).removeSelectionPath(sel[i]);
				}
			}
		}
	}
	/**
	 * The superclass call fills in the default look first; the style methods then override icon,
	 * text and tooltip for group and plugin nodes.
	 */
	private static final class ToolboxCellRenderer extends DefaultClcTreeCellRenderer {
		private static final long serialVersionUID = 5803485034916837889L;
		/**
		 * Index 1 feeds the open-group fallback icon and index 0 the closed one.
		 */
		private static final String[] iconNames = { "".intern(), "".intern() };
		private static final Icon defaultOpenIcon = new DefaultClcIcon(iconNames[1]);
		private static final Icon defaultCloseIcon = new DefaultClcIcon(iconNames[0]);
		@Override
		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean sel, boolean expanded, boolean leaf,
				int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			// Gives every row a one-pixel gap above it.
			setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
			Object o = treeNode.getUserObject();
			if (o instanceof WorkflowActionGroup) {
				applyGroupStyle(expanded, o);
			}
			else if (o instanceof ClcPlugin) {
				applyPluginStyle(o);
			}
			return this;
		}
		private void applyPluginStyle(Object o) {
			ClcPlugin clcp = (ClcPlugin) o;
			if (clcp instanceof ClcAction) {
				ClcAction a = (ClcAction) clcp;
				setToolTipText(WorkflowEditorTools.tooltipText(a));
				// Disabled actions are drawn with the disabled 16-pixel variant of their icon.
				ClcIconType t = a.isEnabled() ? ClcIconType.NORMAL : ClcIconType.DISABLED;
				setIcon(a.getApplicationIcon().deriveIconVariant(ClcIconSize.size16,  t));
			}
			// Plugins that are not actions still get their name, but keep the icon and tooltip
			// from the superclass call.
			setText(clcp.getName());
		}
		private void applyGroupStyle(boolean expanded, Object o) {
			WorkflowActionGroup wag = (WorkflowActionGroup) o;
			setToolTipText(wag.getName());
			ClcIcon iconOpen = wag.getOpenIcon();
			ClcIcon iconClose = wag.getCloseIcon();
			if (expanded) {
				// The group's own icon is used when it has one; otherwise the shared default for
				// that state is shown.
				Icon openIcon = iconOpen != null ? iconOpen : defaultOpenIcon;
				setIcon(openIcon);
				setText(wag.getName());
			} else {
				Icon closeIcon = iconClose != null ? iconClose : defaultCloseIcon;
				setIcon(closeIcon);
				setText(wag.getName());
			}
		}

	}
}
