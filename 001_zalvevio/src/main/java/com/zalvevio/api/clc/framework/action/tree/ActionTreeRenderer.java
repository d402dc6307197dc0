/*
 * Customises how action-tree cells look after the base renderer has drawn them. Group nodes get an
 * open or closed icon, by expansion state, and their group name as tooltip. Action nodes get a
 * 16-pixel variant of their application icon, normal or disabled, plus a tooltip assembled from
 * the action's tooltip paragraphs. The two static initializers run in textual order, so
 * lookupStrings is filled before the icon block reads entries 4 and 5.
 */
package com.zalvevio.api.clc.framework.action.tree;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.tree.DefaultClcTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ActionTreeRenderer extends DefaultClcTreeCellRenderer {


	private static final long serialVersionUID = 5803485034916837889L;
	public static Icon ACTION_ICON;

	
	public static final Icon ACTIONGROUP_ICON_OPEN; 
	public static final Icon ACTIONGROUP_ICON_CLOSE; 
	public static final Icon ACTIONSTATE_ICON;


	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		
		
		// The base call sets the text, colours and default icon; the code below only overrides
		// border, tooltip, icon and, for disabled actions, foreground.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		
		// Every node value is assumed to be a DefaultMutableTreeNode; any other node type throws
		// ClassCastException here.
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
		if (treeNode instanceof ActionGroupTreeNode) {
			ActionGroupTreeNode agtn = (ActionGroupTreeNode) treeNode;
			setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
			setToolTipText(agtn.getActionGroup().getName());
		
			Icon iconOpen = ACTIONGROUP_ICON_OPEN;
			Icon iconClose = ACTIONGROUP_ICON_CLOSE;
			ClcIcon clcIcon_icon_open = agtn.getActionGroup().getOpenIcon();
			ClcIcon clcIcon_icon_close =agtn.getActionGroup().getCloseIcon();
			// Custom group icons are used only as a pair: if either is missing, both defaults
			// apply.
			if (clcIcon_icon_open == null ||
				 clcIcon_icon_close == null) // then use the default group icons
			{
				iconOpen = ACTIONGROUP_ICON_OPEN;
				iconClose = ACTIONGROUP_ICON_CLOSE;
			}
			else  // use the explicitly stated icons
			{
				iconOpen = clcIcon_icon_open;
				iconClose = clcIcon_icon_close;
			}
			
			if (expanded)
				this.setIcon(iconOpen);
			else
				this.setIcon(iconClose);
		} 

			
		if (treeNode instanceof ActionTreeNode) {
			ActionTreeNode atNode = (ActionTreeNode) treeNode;
			ClcAction action = atNode.getAction();
			
			setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
			setToolTipText(getFormattedToolTip(action));
		
			 
			if (action.isEnabled()) {
				this.setIcon(atNode.getAction().getApplicationIcon().deriveIconVariant(
						ClcIconSize.size16, ClcIconType.NORMAL));
			} else { 
				this.setIcon(atNode.getAction().getApplicationIcon().deriveIconVariant(
						ClcIconSize.size16, ClcIconType.DISABLED));		
				// This renderer component is reused for every cell, so the gray foreground stays
				// set for later cells unless the base call at the top resets it.
				setForeground(Color.GRAY);
			}
		} 

		return this;
	}
	
	
	/**
	 * Wraps each paragraph in two copies of lookupStrings[3] followed by lookupStrings[2], between
	 * an opening lookupStrings[1] and a closing lookupStrings[0]; paragraphs A and B give
	 * [1][3]A[3][2][3]B[3][2][0], and an empty array gives [1][0].
	 */
	private String getFormattedToolTip(ClcAction action) {
		StringBuffer sb = new StringBuffer();
		sb.append(lookupStrings[1]);
		
		String[] tmp = action.getToolTipHtmlParagraphs();
		for(int i = 0; i < tmp.length; i++) {
			sb.append(lookupStrings[3]);
			sb.append(tmp[i]);
			sb.append(lookupStrings[3]);
			
			if (i < tmp.length) {
				sb.append(lookupStrings[2]);
			}
		}
		sb.append(lookupStrings[0]);
		return sb.toString();
	}
	
	private static final String[] lookupStrings;
	static
	{
	    lookupStrings = new String[] {
	            decode(""),
	            decode(""),
	            decode(""),
	            decode(""),
	            decode(""),
	            decode("") };
	}
	
	// Reverses the XOR masking of the string table with a repeating five-value key
	private static String decode(String encoded)
	{
	    char[] b = encoded.toCharArray();
	    for (int i = 0; i < b.length; i++)
	    {
	        int key;
	        // The key depends only on the position modulo 5: index 7 gives 7 % 5 = 2, so key 43.
	        // Applying the same XOR twice restores the input.
	        switch (i % 5)
	        {
	        case 0:
	            key = 45;
	            break;
	        case 1:
	            key = 52;
	            break;
	        case 2:
	            key = 43;
	            break;
	        case 3:
	            key = 43;
	            break;
	        default:
	            key = 94;
	            break;
	        }
	        b[i] = (char) (b[i] ^ key);
	    }
	    // Interning returns one shared instance for equal decoded strings.
	    return new String(b).intern();
	}
	
	static
	{
	    // Two icons come from IconLoader, while the group icons wrap decoded names in
	    // DefaultClcIcon.
	    ACTION_ICON = IconLoader.loadIcon(decode(""));
		ACTIONGROUP_ICON_OPEN = new DefaultClcIcon(lookupStrings[5]);
		ACTIONGROUP_ICON_CLOSE = new DefaultClcIcon(lookupStrings[4]);
		ACTIONSTATE_ICON = IconLoader.loadIcon(decode(""));	
	}

}
