package com.zalvevio.framework.general;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

class GClosure6 implements PropertyChangeListener
{
	final WorkspaceOverlay overlay;

	public void propertyChange(PropertyChangeEvent evt)
	{
		boolean flag = ResolverRegistrator.initialized;
		Object obj = evt.getNewValue();
		if(!flag && obj instanceof JComponent)
		{
			overlay.currentComponent = (JComponent)obj;
			overlay.resolveCurrentObjectsContainer((JComponent)obj);
		} else
		{
			overlay.currentComponent = null;
		}
	}

	GClosure6(WorkspaceOverlay workspaceoverlay)
	{
		super();
		overlay = workspaceoverlay;
	}
}
