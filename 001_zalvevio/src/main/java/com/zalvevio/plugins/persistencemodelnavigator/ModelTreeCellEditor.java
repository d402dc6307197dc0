/*
 * Tree cell editor that adds a TreeCellRenameListener when it is built. It refuses to start
 * editing when a mouse event lands on an ActivityNode. While editing, it shows the icon that
 * NavigatorIcons picks for the selected node.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

class ModelTreeCellEditor extends DefaultTreeCellEditor
{

    public ModelTreeCellEditor(JTree jtree, DefaultTreeCellRenderer defaulttreecellrenderer){
    	
        super(jtree, defaulttreecellrenderer);
        addCellEditorListener(new TreeCellRenameListener(this, jtree));
    }

    @Override
    public boolean isCellEditable(EventObject eventobject)
    {
    	boolean flag = PersistenceModelNavigator.controlFlag;
    	if (!flag) {
	        if(eventobject instanceof MouseEvent){
	        	 Object obj = tree.
		            getPathForLocation(((MouseEvent)eventobject).getX(), ((MouseEvent)eventobject).getY()).getLastPathComponent();
		        if ((obj instanceof ActivityNode))
		        {
		        	if(!flag)
		        		return false;
		        }
	        }
	        return super.isCellEditable(eventobject);
    	}
    	// With controlFlag true, any mouse event counts as editable and any other event does not,
    	// so the superclass rules are bypassed.
    	return eventobject instanceof MouseEvent;
       
    }

    @Override
    protected void prepareForEditing()
    {
        super.prepareForEditing();
        // The node is read after super.prepareForEditing, so the icon chosen for it replaces
        // whatever editingIcon held.
        selectedNode = (NavigatorNode)tree.getLastSelectedPathComponent();
        editingIcon =  NavigatorIcons.iconFor(selectedNode);
    }

    NavigatorNode selectedNode;
}
