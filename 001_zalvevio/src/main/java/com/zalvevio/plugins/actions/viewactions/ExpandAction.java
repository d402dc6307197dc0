/*
 * Toggles the workspace view between maximized and normal each time the action fires. Init stores
 * the workbench manager, sets a mnemonic and an accelerator of the menu shortcut key plus M, and
 * places the action in the view-maximize group. Unlike the other view actions here, it registers
 * no listener and sets no enabled state itself. Execute reads the view's current zoom state and
 * calls either unZoom or zoom.
 */
package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.workspace.WorkspaceView;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ExpandAction extends ClcAction
{
	private static final long serialVersionUID = 5481652723463509283L;
	private WorkbenchManager workbenchManager;

	/**
	 * Five slots; init, getClassKey, getName and createIcon read indexes 0, 2, 3 and 4.
	 */
	private static final String[] strings;

	//Decode the string table
	static
	{
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		// Starting at -1 routes the first pass to the default branch for slot 0; states 0 to 3
		// then fill slots 1 to 4, and state 3 publishes the array.
		int nextState = -1;
		decode: while(true)
		{
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if(length == 1)
			{
				phase = 0;
			}
			else
			{
				phase = 1;
			}
			while(true)
			{
				if(phase == 0)
				{
					char[] work = buffer;
					int slot = position;
					while(true)
					{
						char ch = work[slot];
						int key;
						// Position modulo 5 selects the key, so positions 1 and 6 both use the
						// case-1 key.
						switch(position % 5)
						{
							case 0:
								key = 70;
								break;
							case 1:
								key = 63;
								break;
							case 2:
								key = 115;
								break;
							case 3:
								key = 106;
								break;
							default:
								key = 95;
								break;
						}
						work[slot] = (char) (ch ^ key);
						position++;
						if((limit = limit) != 0)
						{
							break;
						}
						work = buffer;
						slot = limit;
					}
					phase = 1;
					continue;
				}
				if((limit = limit) <= position)
				{
					String value = new String(buffer).intern();
					int slot = limit;
					switch(state)
					{
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							nextState = 3;
							continue decode;
						case 3:
							target[index] = value;
							strings = decoded;
							break decode;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}


	/**
	 * Always applicable; the action is not tied to any selection type.
	 */
	public boolean appliesTo(Class<?>[] cardinalities)
	{
		return true;
	}

	public void init(WorkbenchManager manager)
	{
		super.init(manager);

		this.workbenchManager = manager;

		putValue(strings[0], new Integer(KeyEvent.VK_M));
		// Uses the platform's menu shortcut mask together with M; UnZoomAction binds the same key
		// with Shift added, so the two shortcuts stay distinct.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		StaticActionGroupDefinitions.VIEW_MAXIMIZE_GROUP.addAction(this);
	}

	public ClcIcon createIcon()
	{
		return new DefaultClcIcon(strings[4]);
	}

	/*
	 * Other
	 */
	public String getName()
	{
		return strings[3];
	}

	public double getVersion()
	{
		return 1.0;
	}

	public String getClassKey()
	{
		return strings[2];
	}

	public int getPreferredMenuLocation()
	{
		return 75;
	}

	public boolean isInToolBar()
	{
		return false;
	}

	public boolean isInMenu()
	{
		return true;
	}

	public JComponent getToolbarComponent()
	{
		return null;
	}
	/*
	 * Functionality
	 */
	protected void execute(ActionEvent event)
	{
		//Get a handle to the current WorkspaceView
		WorkspaceView view = workbenchManager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView();

		//If the view is currently maximized, this action must unzoom 
		if(view.isZoomed())
		{
			// Returning right after unZoom stops a single invocation from unzooming and then
			// zooming again.
			view.unZoom();
			return;
		}

		//Otherwise we call zoom/maximize 
		view.zoom();
	}
}
