/*
 * Shows an action's icon as a clickable label that follows the action: the constructor registers
 * listeners for the action's enable state and icon, and mouse entry and exit toggle a hot flag.
 * Each change recomputes the icon through updateIcon. A click runs the action only while it is
 * enabled. After cleanup removes the listeners and clears the action, updateIcon and clicks do
 * nothing.
 */
package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The button of an action in the toolbar of a navigator: shows the icon of
 * the action (highlighted under the mouse, grey when the action is
 * disabled) and runs the action when clicked.
 */
public class NavigatorToolbarButton extends ClcFocusLabel implements Cleanupable {

	private static final long serialVersionUID = -4034707419006447411L;

	private ClcAction action;
	/**
	 * True while the mouse is over the button; it selects the HOT icon variant.
	 */
	private boolean hot = false;

	private final ClcAction.EnableListener enableListener = new ClcAction.EnableListener() {
		@Override
		public void enabled(boolean enable) {
			// Enabled state is set before updateIcon, which reads isEnabled to pick the variant.
			setEnabled(enable);
			updateIcon();
		}
	};

	private final ClcAction.IconListener iconListener = new ClcAction.IconListener() {
		@Override
		public void iconChanged() {
			updateIcon();
		}
	};

	private final MouseAdapter mouseListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			// The action field is null after cleanup, so a late click is ignored.
			if (action != null && action.isEnabled()) {
				action.actionPerformed(new ActionEvent(NavigatorToolbarButton.this,
						ActionEvent.ACTION_PERFORMED, action.getClassKey()));
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			hot = true;
			updateIcon();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			hot = false;
			updateIcon();
		}
	};

	public NavigatorToolbarButton(ClcAction action) {
		this.action = action;
		setName(action.getClassKey());
		setToolTipText(action.getToolTip());
		setEnabled(action.isEnabled());
		updateIcon();
		action.addEnableListner(enableListener);
		action.addIconListener(iconListener);
		addMouseListener(mouseListener);
	}

	private void updateIcon() {
		if (action == null) {
			return;
		}
		ClcIcon icon = action.getApplicationIcon();
		if (icon == null) {
			setIcon(null);
			return;
		}
		// Disabled wins over hot: a disabled action under the mouse still shows the DISABLED
		// variant.
		ClcIconType type = !isEnabled() ? ClcIconType.DISABLED : hot ? ClcIconType.HOT : ClcIconType.NORMAL;
		setIcon(icon.deriveIconVariant(ClcIconSize.size16, type));
		// Also set so the label has a grey icon to show whenever it is disabled.
		setDisabledIcon(icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.DISABLED));
	}

	/**
	 * Stops following the action.
	 */
	@Override
	public void cleanup() {
		if (action != null) {
			action.removeEnableListener(enableListener);
			action.removeIconListener(iconListener);
			removeMouseListener(mouseListener);
			// Clearing the action makes a second cleanup call do nothing.
			action = null;
		}
	}
}
