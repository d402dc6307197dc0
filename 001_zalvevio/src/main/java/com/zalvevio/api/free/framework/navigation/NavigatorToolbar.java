/*
 * Single-row panel of navigator controls laid out with GridBagLayout, where one shared constraints
 * object advances gridx after each add so items sit left to right in call order. Action buttons
 * and action-group labels are tracked, so that cleanup can clean up the buttons and detach the
 * icon listeners registered on each group.
 */
package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class NavigatorToolbar extends ClcFocusPanel implements Cleanupable {

    private static final long serialVersionUID = -8765522365497653471L;
    private GridBagConstraints constraints;
    private List navButtons = new ArrayList();
    private List iconNotifiers = new ArrayList();

    public NavigatorToolbar() {
        super();
        this.setLayout(new GridBagLayout());
        // Row 0, anchored west, no stretching, insets of 2 above and below and 3 left and right;
        // weightx 0 keeps items at preferred width unless addFiller is used.
        constraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 3, 2, 3), 0, 0);
    }

    /**
     * Adds action to toolbar and returns the created component
     */
    public JComponent addAction(ClcAction action) {
        NavigatorToolbarButton button = new NavigatorToolbarButton(action);
        navButtons.add(button);
        add(button, constraints);
        constraints.gridx++;
        return button;
    }

    public void cleanup() {

        // Each tracked button is cast to Cleanupable, and each notifier entry is the [group,
        // handler] list built by addActionGroup, so index 0 and index 1 must stay in that order.
        Iterator iterator = navButtons.iterator();
        while (iterator.hasNext()) {
            Cleanupable c = (Cleanupable) iterator.next();
            c.cleanup();
        }
        iterator = iconNotifiers.iterator();
        while (iterator.hasNext()) {
            List data = (List) iterator.next();
            ActionGroup group = (ActionGroup) data.get(0);
            group.removeIconNotifier((Runnable) data.get(1));
        }

        navButtons.clear();
        iconNotifiers.clear();
    }

    /**
     * Not tracked, so cleanup leaves this component alone.
     */
    public void addComponent(JComponent component) {
        this.add(component, constraints);
        constraints.gridx++;
    }

    public void addActionGroup(final ActionGroup group) {
        final ClcFocusLabel label = new ClcFocusLabel();
        label.setToolTipText(group.getName());
        label.setIcon(group.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        label.setToolTipText(group.getToolTip());
        // Hovering swaps in the HOT icon variant; a click opens the group's popup at the click
        // point and restores the NORMAL icon.
        label.addMouseListener(new MouseAdapter() {

            public void mouseClicked(final MouseEvent e) {
                group.getPopup().show(label, e.getX(), e.getY());
                label.setIcon(group.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));

            }

            public void mouseEntered(final MouseEvent me) {

                label.setIcon(group.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));

            }

            public void mouseExited(final MouseEvent me) {

                label.setIcon(group.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));

            }
        });
        add(label, constraints);
        // Updates the label when the group's icon changes
        Runnable handler = new Runnable() {

            public void run() {
                label.setIcon(group.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
                label.setToolTipText(group.getToolTip());
            }
        };
        // The group and handler are kept as a pair so that cleanup can later call
        // removeIconNotifier with this same handler.
        group.addIconNotifier(handler);
        List data = new ArrayList();
        data.add(group);
        data.add(handler);
        iconNotifiers.add(data);
        constraints.gridx++;
    }

    public void addFiller() {
        ClcFocusLabel filler = new ClcFocusLabel();
        // weightx 1 with horizontal fill lets this empty label take all spare width, pushing later
        // items to the right edge; both values are reset afterwards so later items keep their
        // preferred size.
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(filler, constraints);
        constraints.gridx++;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
    }
}
