package com.zalvevio.framework.general;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Makes the newly focused Swing component the overlay's current one, unless resolver
 * initialization is set.
 */
class FocusOwnerListener implements PropertyChangeListener
{
	final WorkspaceOverlay overlay;

	public void propertyChange(PropertyChangeEvent evt)
	{
		boolean flag = ResolverRegistrator.initialized;
		Object obj = evt.getNewValue();
		// the focus coming back to the component of a view that had it last (after a popup or another
		// window) is no new choice of view: a press in a view makes it current where it takes no focus
		if(!flag && obj instanceof JComponent && obj != overlay.currentComponent)
		{
			overlay.resolveCurrentObjectsContainer((JComponent)obj);
			// Only a component for which a container was resolved becomes current; otherwise the
			// previous component stays.
			if(overlay.currentContainer != null)
				overlay.currentComponent = (JComponent)obj;
		}
	}

	FocusOwnerListener(WorkspaceOverlay workspaceoverlay)
	{
		super();
		overlay = workspaceoverlay;
	}
}
