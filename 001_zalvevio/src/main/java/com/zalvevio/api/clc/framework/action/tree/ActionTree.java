/*
 * Shows a workbench's actions and action groups as a Swing tree, and rebuilds it whenever the
 * workflow manager reports a change. Subclasses supply the top-level actions and groups. buildTree
 * wraps them in a hidden root group and a new model. getUserState and setUserState save and
 * restore which groups are expanded, keyed by group class key, around each rebuild. Selection,
 * tooltip timing, focus repaint and drop handling are wired once in init; a drop does not import
 * the dropped objects but runs the selected action.
 */
package com.zalvevio.api.clc.framework.action.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.datatransfer.ClcObjectTransferHandler;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkflowChangeListener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class ActionTree extends JTree implements WorkflowChangeListener {

	private static final long serialVersionUID = 6195537718784854903L;

	private DefaultTreeModel model;
	private ActionGroupTreeNode root;
	private ActionTreeRenderer renderer;
	private WorkbenchManager manager;
	/**
	 * Holds the shared tooltip dismiss delay read on mouse entry, so it can be put back on exit.
	 */
	private int tooltipLength;
	/**
	 * Dismiss delay in milliseconds while the pointer is over this tree, here 15 seconds.
	 */
	private final static int ACTIONTREE_TOOLTIP_DISMISSDELAY = 15000;

	public ActionTree( WorkbenchManager manager )
	{
		this.manager = manager;
		manager.getWorkflowManager().addWorkflowChangeListener( this );
		// Builds the tree at once, so the subclass's getGroups and getActions run inside this
		// constructor, before the subclass's own field initializers have run.
		init();
	}	

	/**
	 * May return null, in which case buildTree adds no groups from it.
	 */
	protected abstract List<ActionGroup> getGroups();
	
	/**
	 * May return null; otherwise only actions whose isInActionTree is true are added.
	 */
	protected abstract List<ClcAction> getActions();

    private static final String EXPANSION_KEY = decode("");
    private static final String EXPANSION_CLASSKEYS_KEY = decode("");

    // the two labels passed to the invisible root action group
    private static final String[] BASE_GROUP_LABELS = { decode(""), decode("") };

    /**
     * Decodes a string constant that is stored in XOR-scrambled form.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal constants share one instance.
        return new String(chars).intern();
    }

    public Serializable getUserState() {
        State ustate = new State();
        Set<String> expandedActionclasskeys = getExpansionActionGroupClasskeys();
        // Only the class-key set is written; the row-list form under EXPANSION_KEY is read by
        // setUserState but never stored here.
        ustate.put(EXPANSION_CLASSKEYS_KEY, expandedActionclasskeys);
        return ustate.asSerializable();
    }

    protected Set<String> getExpansionActionGroupClasskeys() {
    	Set<String> expandedActionClasskeys = new HashSet<String>();
    	int rowCount = getRowCount();
    	// Rows cover only visible nodes, so a group inside a collapsed parent is not recorded even
    	// if it was expanded before.
    	for (int i = 0; i < rowCount; i++) {

    		if (isExpanded(i)) {
    			Object t = getPathForRow(i).getLastPathComponent();
    			if (t instanceof ActionGroupTreeNode) {
    				ActionGroup ag = ((ActionGroupTreeNode) t).getActionGroup();
            		// Groups that share a class key become one entry, so restoring expands every
            		// group with that key.
            		expandedActionClasskeys.add(ag.getClassKey());
    			}
    		}
    	}
		return expandedActionClasskeys;
	}

	public void setUserState( Serializable userState )
	{
		State s = State.fromSerializable( userState );
		List l;
		// Prefers the class-key set; otherwise it falls back to a list of booleans by row index,
		// where [false, true] expands only row 1. Expanding a row adds its children as new rows,
		// so later indices count rows after that expansion.
		if (s.containsKey(EXPANSION_CLASSKEYS_KEY)) {
			Set<String> expClasskeys = s.get( EXPANSION_CLASSKEYS_KEY, Set.class, new HashSet() );
			expandActionGroupClasskeys(expClasskeys);
		} else {
			l = s.get( EXPANSION_KEY, List.class, new ArrayList() );
			for( int i=0; i < l.size(); i++ )
			{
				// Unboxing throws if an entry is null or not a Boolean.
				boolean expand = (Boolean)( l.get( i ) );
				if( expand ) expandRow( i );
			}	
		}
	}

	protected void expandActionGroupClasskeys(Set<String> classkeys) {
		// getRowCount is read again on each pass, so children shown by expanding row i are visited
		// too; a nested group is restored only when its ancestor groups are listed as well.
		for (int i=0; i<getRowCount(); i++) {
			Object t = getPathForRow(i).getLastPathComponent();
			if (t instanceof ActionGroupTreeNode) {
				ActionGroup ag = ((ActionGroupTreeNode) t).getActionGroup();
				if (classkeys.contains(ag.getClassKey())) {
					expandRow(i);
				}
			}
		}
	}


	protected void init() {
		buildTree();

		// Editable, but ActionTreeEditor.isCellEditable always returns false, so no cell is ever
		// edited.
		setEditable( true );
		setRootVisible( false );
		setShowsRootHandles( true );

		renderer = new ActionTreeRenderer();
		setCellRenderer( renderer );
		setCellEditor( new ActionTreeEditor( this, renderer ) );

		// Registration is required for a JTree to show per-node tooltips from its renderer.
		ToolTipManager.sharedInstance().registerComponent( this );
		setupListeners();

	}

	private void setupListeners()
	{
		// selection listener
		addTreeSelectionListener( new TreeSelectionListener(){
			public void valueChanged( TreeSelectionEvent e )
			{
				TreePath tp = getSelectionPath();
				// Clearing the selection also fires this listener; nodeSelected is not called
				// then.
				if( tp == null ) return;
				Object o = tp.getLastPathComponent();
				nodeSelected( o );
			}
		});

		addMouseListener( new MouseAdapter(){
			public void mouseEntered( MouseEvent e )
			{				
				super.mouseEntered( e );
				// ToolTipManager is shared, so the longer delay affects every component until
				// mouseExited restores the saved value.
				tooltipLength = ToolTipManager.sharedInstance().getDismissDelay();	
				ToolTipManager.sharedInstance().setDismissDelay( ACTIONTREE_TOOLTIP_DISMISSDELAY );
				
			}

			public void mouseExited( MouseEvent e )
			{
				super.mouseExited( e );
				ToolTipManager.sharedInstance().setDismissDelay( tooltipLength );
			}
		});

		// repaint on focus change
		addFocusListener( new FocusListener(){
			public void focusLost( FocusEvent e )
			{
				repaint();
			}

			public void focusGained( FocusEvent e )
			{
				repaint();
			}                                          
		});

		// drop target support
		ClcObjectTransferHandler handler = new ClcObjectTransferHandler(){
			private static final long serialVersionUID = 1935055900787489426L;

			protected ClcObject[] exportCLCObjects( JComponent s )
			{
				// Nothing can be dragged out of the tree.
				return new ClcObject[0];
			}

			protected void importFileList( JComponent parent, List<File> fileList ) 
			{
			}

			protected void importCLCObjects( JComponent component, ClcObject[] objects, boolean isDrop )
			{
				// The dropped objects are ignored. With no action node selected the drop does
				// nothing; otherwise the selected action runs with the drop component as event
				// source and id 0.
				ClcAction action = getSelectedAction();
				if( null == action ) return;
				ActionEvent ae = new ActionEvent( component, 0, "");
				action.actionPerformed( ae );
			}

			public void cleanup(JComponent c, boolean remove) {}			
		}; 

		setTransferHandler( handler );	
	}

	protected void buildTree() {
		// Each rebuild creates a new hidden base group; actions pass the isInActionTree filter
		// here and again in ActionGroupTreeNode.
		ActionGroup baseGroup = 
			new ActionGroup(manager, 
											BASE_GROUP_LABELS[0],
											BASE_GROUP_LABELS[1],
											ActionGroup.SUBMENUTYPE,
											null); 

		List<ClcAction> toolActions = getActions();
		if (toolActions!=null){
			for (ClcAction action : toolActions) {
				if (action.isInActionTree()) {
					baseGroup.addAction(action);
				}
			}
		}

		List<ActionGroup> toolGroups = getGroups();
		if (toolGroups!=null){
			for (ActionGroup group : toolGroups) {
				baseGroup.addActionGroup(group);
			}
		}

		// Only this root overrides subNodeChanged, so a node's change notice reaches the model
		// only while the node hangs under it.
		root = new ActionGroupTreeNode( manager, baseGroup ){				
			private static final long serialVersionUID = -3272471594914841722L;

			public void subNodeChanged( TreeNode child )
			{
				// Tells the model that the child and its subtree changed, so their rows are
				// redrawn.
				model.nodeStructureChanged( child );
				repaint();
			}
		};

		// Setting a new model clears expansion, which is why workflowsChanged saves and restores
		// user state around buildTree.
		model = new DefaultTreeModel( root );
		this.setModel( model );
	}





	/**
	 * Hook for subclasses; it receives the last node of the new selection, which may be an action
	 * node or a group node.
	 */
	protected void nodeSelected( Object node )
	{
	}

	public ClcAction getSelectedAction()
	{
		TreePath tp = this.getSelectionPath();
		if( tp == null ) return null;
		Object o = tp.getLastPathComponent();
		// Returns null for a selected group node as well as for no selection.
		if( !( o instanceof ActionTreeNode ) ) return null;
		ActionTreeNode an = (ActionTreeNode)o;
		return an.getAction(); 

	}

	/**
	 * Gives the action's class key for an action node, the group's class key for a group node, and
	 * null otherwise.
	 */
	protected String getSelectedClasskey() {
		TreePath tp = this.getSelectionPath();
		if( tp == null ) return null;
		Object o = tp.getLastPathComponent();
		if( !( o instanceof ActionTreeNode ) ) {
			if (o instanceof ActionGroupTreeNode) {
				return ((ActionGroupTreeNode) o).getActionGroup().getClassKey();
			} else {
				return null;
			}
		}
		ActionTreeNode an = (ActionTreeNode)o;
		return an.getAction().getClassKey(); 
	}
	
	/**
	 * Finds the action in the tree and selects its action node.
	 * No effect if action could not be found.
	 * @param action
	 */
	public void setSelectedAction( ClcAction action )
	{
		// Breadth-first, so with duplicate class keys the shallowest matching action node is
		// selected; group nodes are skipped. A null action throws once any action node is reached.
		for( Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements(); )
		{
			Object o = e.nextElement();
			if( !( o instanceof ActionTreeNode ) ) continue;
			ActionTreeNode ln = (ActionTreeNode)( o );

			if( ln.getAction().getClassKey().equals( action.getClassKey() ) )
			{
				TreePath tp = new TreePath( ln.getPath() );
				// Set through the selection model, so the selection listener and nodeSelected run;
				// unlike JTree.setSelectionPath, parents are not expanded and nothing scrolls.
				getSelectionModel().setSelectionPath( tp );
				break;
			}
		}
	}

	public WorkbenchManager getManager()
	{
		return manager;
	}	

	/**
	 * Override to avoid NPE during initialization.
	 */
	public void setBackground( Color c )
	{
		super.setBackground( c );
		if( renderer == null ) return;
		renderer.setBackgroundNonSelectionColor( c );
	}		

	public void workflowsChanged() {
		// Expansion is captured before buildTree replaces the model, then reapplied by class key
		// to the new nodes.
		Serializable us = getUserState();
		buildTree();
		setUserState(us);
	}
	
}
