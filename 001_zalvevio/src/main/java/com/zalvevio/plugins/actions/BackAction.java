package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class BackAction extends ClcAction
{

	private static final long serialVersionUID = 6118975047376354037L;

	@Override
	public boolean appliesTo(Class[] cs)
	{
		return true;
	}

	@Override
	public void init(WorkbenchManager manager)
	{
		super.init(manager);
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ActionEvent.ALT_MASK));
		StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
	}

	public ClcIcon createIcon()
	{
		return new DefaultClcIcon(lookupStrings[3]);
	}

	protected void execute(ActionEvent e)
	{

	}

	@Override
	public double getVersion()
	{
		return 1.0;
	}

	@Override
	public String getClassKey()
	{
		return lookupStrings[0];
	}

	@Override
	public int getPreferredMenuLocation()
	{
		return 100;
	}

	@Override
	public boolean isInToolBar()
	{
		return true;
	}

	@Override
	public boolean isInMenu()
	{
		return true;
	}

	@Override
	public String getName()
	{
		return lookupStrings[2];
	}

	@Override
	public JComponent getToolbarComponent()
	{
		return null;
	}

	private static final String[] lookupStrings;

	// Decodes the obfuscated strings.
	static
	{
		String[] encoded = { "", "", "", "" };
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;
			int i = 0;
			if (chars.length > 0) do
			{
				int key;
				switch (i % 5)
				{
				case 0:
					key = 106;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 6;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			while (length > i);
			strings[index] = new String(chars).intern();
		}
		lookupStrings = strings;
	}
}
