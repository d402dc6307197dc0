/*
 * Builds a small clickable label that acts as a toolbar button for a ClcAction: its tooltip is the
 * action name and its icon is the action's size16 variant. Mouse-over swaps in the HOT variant,
 * leaving restores NORMAL, and a click runs the action.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class MiniToolbarButton extends ClcFocusLabel {

	private static final long serialVersionUID = 9071042155095175491L;
	
	public MiniToolbarButton(final ClcAction action) {
        this(action, null);
    }
    public MiniToolbarButton(final ClcAction action, final JComponent focusOwner) {
        setToolTipText(action.getName());
        setIcon(action.getApplicationIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        // One adapter handles click, enter and exit, so the shown variant follows the pointer.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Inside the anonymous adapter, this is the adapter rather than the label, so the
                // event source is the adapter, with id 0 and an empty command string.
                action.actionPerformed(new ActionEvent(this, 0, ""));
                // The icon is derived again after the action runs, so any icon change the action
                // made shows at once.
                setIcon(action.getApplicationIcon().deriveIconVariant(
                        ClcIconSize.size16, ClcIconType.NORMAL));
                // When a focus owner is given, focus returns to it after each click.
                if (!SidePanelModel.suppressed && focusOwner == null) return;
                focusOwner.requestFocus();
            }
            public void mouseEntered(MouseEvent e) {
                setIcon(action.getApplicationIcon().deriveIconVariant(
                        ClcIconSize.size16, ClcIconType.HOT));
            }
            public void mouseExited(MouseEvent e) {
                setIcon(action.getApplicationIcon().deriveIconVariant(
                        ClcIconSize.size16, ClcIconType.NORMAL));
            }
        });
    }
}
