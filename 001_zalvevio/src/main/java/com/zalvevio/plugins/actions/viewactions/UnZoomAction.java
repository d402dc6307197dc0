/*
 * Restores the workspace view from its maximized state. Init sets a mnemonic and an accelerator of
 * the menu shortcut key plus Shift plus M, adds the action to the close group and starts it
 * disabled. A listener on the workspace manager then enables it while a current editor area exists
 * and disables it when the area becomes null. Execute calls unZoom on the current workspace view
 * without checking whether the view is zoomed.
 */
package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class UnZoomAction extends ClcAction
{
	private static final long serialVersionUID = 4588950785083011335L;
	private WorkbenchManager workbenchManager;

	/**
	 * Five slots; getClassKey, init, createIcon and getName read indexes 0, 2, 3 and 4.
	 */
	private static final String[] strings;

	//Decode the string table
	static
	{
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		// Starting at -1 sends the first pass to the default branch for slot 0; states 0 to 3 fill
		// slots 1 to 4, and state 3 assigns strings and ends the loop.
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
						// The key repeats with period five, so positions 3 and 8 share the case-3
						// key.
						switch(position % 5)
						{
							case 0:
								key = 77;
								break;
							case 1:
								key = 116;
								break;
							case 2:
								key = 99;
								break;
							case 3:
								key = 27;
								break;
							default:
								key = 115;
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
	 * Always true; whether the action can run comes from the enabled flag set by the listener.
	 */
	public boolean appliesTo(Class[] classes)
	{
		return true;
	}

	public void init(WorkbenchManager manager)
	{
		super.init(manager);

		putValue(strings[2], new Integer(KeyEvent.VK_N));
		// The menu shortcut mask and SHIFT_MASK occupy different bits, so adding them equals
		// OR-ing them. For example, a Ctrl mask of 2 plus Shift of 1 gives 3, meaning
		// Ctrl+Shift+M, which keeps it apart from ExpandAction's Ctrl+M.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + ActionEvent.SHIFT_MASK));

		// Stored for execute; the listener below works only from the area it is handed.
		this.workbenchManager = manager;

		//Place the action in the close menu
		StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);

		//Set not enabled at start
		setEnabled(false);

		//Listen when the current editor area changes.
		workbenchManager.getWorkspaceManager().addEditorAreaListener(
			new WorkspaceEditorAreaListener()
			{
				// Enablement follows whether an area exists, not whether the view is actually
				// zoomed at that moment.
				public void currentEditorAreaChanged(EditorArea oldEditorArea, EditorArea newEditorArea)
				{
					//Enabled only while there is a current editor area
					setEnabled(newEditorArea != null);
				}

				// Copies the flag straight into the enabled state, so true enables and false
				// disables regardless of the current area.
				public void refreshEnabledState(boolean rebuildEditor)
				{
					setEnabled(rebuildEditor);
				}
			}
		);
	}

	public ClcIcon createIcon()
	{
		return new DefaultClcIcon(strings[3]);
	}

	/*
	 * Other
	 */
	public String getName()
	{
		return strings[4];
	}

	public double getVersion()
	{
		return 1.0;
	}

	public String getClassKey()
	{
		return strings[0];
	}

	public int getPreferredMenuLocation()
	{
		return 80;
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
		// Relies on a current workspace and view being present; the enabled flag set by the area
		// listener is the only gate before this call.
		workbenchManager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().unZoom();
	}
}
