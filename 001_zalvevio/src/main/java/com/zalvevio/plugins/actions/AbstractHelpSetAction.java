/*
 * Adds a help menu entry that opens a help set in its own window. It appears only in the menu,
 * never in the toolbar, and applies to any selection. Subclasses give the resource path and the
 * mnemonic. init registers the mnemonic and adds the action to the top help group. execute finds
 * the help set through the plug-in class loader, builds a broker and shows an 800 by 600 window,
 * showing an error box when the help set cannot be found or loaded.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.Action;

/**
 * A help menu entry that opens a help set of its own in a help window.
 */
public abstract class AbstractHelpSetAction extends ClcAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * @return the resource path of the help set file
	 */
	protected abstract String getHelpSetPath();

	/**
	 * @return the mnemonic key code of the menu entry
	 */
	protected abstract int getHelpSetIndex();

	@Override
	public boolean isInMenu()
	{
		return true;
	}

	@Override
	public boolean isInToolBar()
	{
		return false;
	}

	@Override
	public boolean appliesTo(Class[] classes)
	{
		// Enabled whatever classes are selected.
		return true;
	}

	@Override
	public void init(WorkbenchManager manager)
	{
		super.init(manager);
		// The mnemonic and the help group entry are set here, so init must run before the menu is
		// built.
		putValue(Action.MNEMONIC_KEY, Integer.valueOf(getHelpSetIndex()));
		StaticActionGroupDefinitions.HELP_TOP_GROUP.addAction(this);
	}

	@Override
	protected void execute(ActionEvent event)
	{
		// findHelpSet gives null when the resource is not found, which the next check catches
		// before a HelpSet is built.
		URL url = HelpSet.findHelpSet(PluginManager.getClassLoader(), getHelpSetPath());
		if (url == null)
		{
			ClcMessages.showError(getManager().getMainFrame(), getName(), "" + getHelpSetPath() + "");
			return;
		}
		try
		{
			HelpBroker broker = new HelpSet(PluginManager.getClassLoader(), url).createHelpBroker();
			broker.setSize(new Dimension(800, 600));
			broker.setDisplayed(true);
		}
		catch (HelpSetException e)
		{
			// A help set that is found but cannot be parsed ends here as an error box with the
			// exception message.
			ClcMessages.showError(getManager().getMainFrame(), getName(), "" + e.getMessage());
		}
	}
}
