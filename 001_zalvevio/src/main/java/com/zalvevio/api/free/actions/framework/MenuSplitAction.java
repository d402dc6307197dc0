/*
 * Placeholder action that does nothing when run and exists only to take a menu position given at
 * construction. Its name and class key come from its text table, its version is 1.0, and it is
 * shown only in menus, as in DefaultClcAction.
 */
package com.zalvevio.api.free.actions.framework;

import java.awt.event.ActionEvent;

/**
 * An action without behaviour, placed at a preferred location in a menu.
 */
public final class MenuSplitAction extends DefaultClcAction 
{
	private static final long serialVersionUID = 5666737021236994200L;
	
	private int preferredLocation;
	
	private static final String messages[]=
		{
			decode(""),
			decode("")
		};

	/** Decodes an XOR-encoded string literal. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 83;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * The location is stored as given, without a range check.
	 */
	public MenuSplitAction(final int menuLocation) 
	{
		this.preferredLocation = menuLocation;
	}
	
	public String getName() 
	{
		return messages[0];
	}
	
	public double getVersion() 
	{
		return 1.0;
	}
	
	public String getClassKey() 
	{
		return messages[1];
	}

	/**
	 * Overrides the inherited location, so setMenuLoc has no effect on this action.
	 */
	public int getPreferredMenuLocation() 
	{
		return preferredLocation;
	}
	
	/**
	 * Left empty on purpose: running the action has no effect.
	 */
	protected void execute(ActionEvent e) throws Exception {
		
	}
	
} /* End of final class MenuSplitAction extends DefaultClcAction */
