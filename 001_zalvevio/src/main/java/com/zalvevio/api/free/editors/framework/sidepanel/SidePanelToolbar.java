/*
 * One-row toolbar for a side panel group, built with a single shared GridBagConstraints. Each add
 * call places its component in the current column and then moves gridx one step right, so
 * components appear left to right in the order they were added. An action becomes a
 * MiniToolbarButton. An action group becomes an icon label that opens the group's popup. addFiller
 * inserts a stretching gap, so anything added after it is pushed to the right edge.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

class SidePanelToolbar extends JPanel {
    private static final long serialVersionUID = -3486695219262841370L;
    private GridBagConstraints c;
    private SidePanelGroup sidePanelGroup;

    public SidePanelToolbar(SidePanelGroup sidePanelGroup) {
        this.sidePanelGroup = sidePanelGroup;
        setLayout(new GridBagLayout());
        // Anchor 17 is WEST and fill 0 is NONE; the insets leave one pixel above, left and below
        // each item, with no right gap.
        this.c = new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d, 17, 0, new Insets(1, 1, 1, 0), 0, 0);
    }

    /**
     * Returns the button, so the caller can adjust it after it is placed.
     */
    public JComponent addAction(ClcAction action) {
        ClcFocusLabel button = new MiniToolbarButton(action);
        button.setName(action.getClassKey());
        add(button, this.c);
        this.c.gridx++;
        return button;
    }

    public void addActionGroup(ActionGroup group) {
        final ActionGroup thisGroup = group;
        final ClcFocusLabel actionLabel = new ClcFocusLabel();
        actionLabel.setName(group.getClassKey());
        actionLabel.setToolTipText(group.getName());
        actionLabel.setIcon(group.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        actionLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The group is rebuilt before its popup is shown, so the popup opens at the click
                // point with current contents.
                SidePanelToolbar.this.sidePanelGroup.buildApplyGroup();
                thisGroup.getPopup().show(actionLabel, e.getX(), e.getY());
                actionLabel.setIcon(thisGroup.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // The label shows the HOT icon variant while the pointer is over it and goes back
                // to NORMAL on exit or after a click.
                actionLabel.setIcon(thisGroup.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                actionLabel.setIcon(thisGroup.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
            }
        });
        add(actionLabel, this.c);
        GridBagConstraints gridBagConstraints = this.c;
        gridBagConstraints.gridx++;
    }

    public void addFiller() {
        ClcFocusLabel clcFocusLabel = new ClcFocusLabel();
        // The filler alone takes all spare width. Weight and fill are reset afterwards so later
        // components keep their natural size.
        this.c.weightx = 1.0d;
        this.c.fill = 2;
        add(clcFocusLabel, this.c);
        GridBagConstraints gridBagConstraints = this.c;
        gridBagConstraints.gridx++;
        this.c.weightx = 0.0d;
        this.c.fill = 0;
    }
}
