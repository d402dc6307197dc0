package com.zalvevio.api.free.gui.components.tabs;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.framework.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link VerticalTabs} that manages {@link Navigator}s
 */
public class NavigatorTabs extends VerticalTabs implements Cleanupable
{

	private static final long serialVersionUID = 6576355760082528155L;
	private List<Navigator> navigatorList = new ArrayList<Navigator>();

	/**
	 * @param navigator
	 *            The {@link Navigator} you wish to add.
	 */
	public final void addNavigator(Navigator navigator)
	{
		navigatorList.add(navigator);
		addTab(new VerticalTab(navigator.getComponent(), navigator.getIcon(), navigator.getName()));
	}

	/**
	 * @return The the {@link Navigator} that is currently displayed.
	 */
	public final Navigator getSelectedNavigator()
	{
		return navigatorList.get(getSelectedIndex());
	}

	@Override
	public void cleanup()
	{
		for(Navigator navigator : navigatorList)
			navigator.cleanup();
		navigatorList.clear();
	}

	/**
	 * @return a list of {@link Navigator}s
	 */
	public final List<Navigator> getNavigators()
	{
		return new ArrayList<Navigator>(navigatorList);
	}

	/**
	 * Get a {@link Navigator} based on a class key
	 *
	 * @param classKey
	 *            the class key
	 * @return a {@link Navigator} or null
	 */
	public final Navigator getNavigator(String classKey)
	{
		for(Navigator navigator : navigatorList)
		{
			if(navigator.getClassKey().equals(classKey))
			{
				return navigator;
			}
		}
		return null;
	}

}
