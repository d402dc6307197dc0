/*
 * Renders tree rows with icons chosen by node type, on top of the default Swing renderer. The
 * superclass first sets text, colours and a default icon. When CodonTableDatabase.guard is 0,
 * group nodes install the open and closed icons on this shared renderer, and codon frequency table
 * nodes get the leaf icon. For any other guard value, group nodes get the leaf icon instead.
 */
package com.zalvevio.algorithms;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.translation.CodonFrequencyTableDB;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that shows custom icons for group nodes and codon frequency table nodes.
 */
public class ClcTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = -2426431066420183145L;
    private static final String[] strings = { "", "" };
    public static final Icon openIcon = new DefaultClcIcon(strings[1]);
    public static final Icon closedIcon =  new DefaultClcIcon(strings[0]);
    public static final Icon leafIcon = IconLoader.loadIcon("");

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        // The superclass picks its icon from the renderer's open, closed and leaf icon fields, so
        // values set by setOpenIcon below take effect for rows rendered afterwards, not for this
        // call.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Every value passed in must be a DefaultMutableTreeNode, or the cast throws
        // ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        // The flag first means "is a group node" and is reused below to mean "gets the leaf icon".
        boolean useLeafIcon = node instanceof CodonTableDatabase.GroupNode;
        // The open and closed icons set here stay on the renderer and apply to every later row,
        // because Swing reuses one renderer instance for all rows.
        if (CodonTableDatabase.guard == 0)
        {
            if (useLeafIcon)
            {
                this.setOpenIcon(openIcon);
                this.setClosedIcon(closedIcon);
            }
            useLeafIcon = node instanceof CodonFrequencyTableDB.CodonFrequencyTableNode;
        }
        if (useLeafIcon)
        {
            // Replaces the icon the superclass chose for this row only.
            this.setIcon(leafIcon);
        }
        return this;
    }


}
