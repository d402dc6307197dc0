/*
 * Enables a menu action only while the current editor area has a parent area that is split, and on
 * execution merges that parent area via fusionateArea. Init adds the action to the close group,
 * starts it disabled and registers a listener on the workspace manager; each editor-area change
 * runs updateEnabledState with the new area, which steps one level up to the parent before
 * deciding. Execute repeats the same area-to-parent lookup itself and returns quietly when either
 * level is null.
 */
package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

public class CollapseViewAction extends ClcAction
{
	private static final long serialVersionUID = -7491250901243866530L;
	/**
	 * Set in init and read by the listener and by execute, so neither can run before init has
	 * stored it.
	 */
	private WorkbenchManager workbenchManager;

	/**
	 * Filled once by the static block below; getClassKey, init and getName read fixed slots 0, 1
	 * and 2, so the array must hold three entries.
	 */
	private static final String[] strings;

	//Decode the string table
	static
	{
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		// Starting at -1 routes the first pass to the default branch, which fills slot 0 and hands
		// off to state 0 for slot 1.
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
			// A one-character buffer is transformed first; otherwise the length check below runs
			// first and switches to phase 0 while characters remain.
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
						// The key cycles every five positions, so the character at position 7 uses
						// the case-2 key, the same as position 2.
						switch(position % 5)
						{
							case 0:
								key = 13;
								break;
							case 1:
								key = 27;
								break;
							case 2:
								key = 18;
								break;
							case 3:
								key = 88;
								break;
							default:
								key = 99;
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
				// Once position has reached the buffer length, the finished text is interned and
				// stored, and the switch on state picks the next slot.
				if((limit = limit) <= position)
				{
					String value = new String(buffer).intern();
					int slot = limit;
					// Default fills slot 0, state 0 fills slot 1, and state 1 fills slot 2, then
					// publishes the array to strings and leaves the loop, so the final static is
					// assigned exactly once.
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
	 * Applies to any selection; availability is governed only by the enabled flag kept by the
	 * listener.
	 */
	public boolean appliesTo(Class[] classes)
	{
		return true;
	}

	public void init(WorkbenchManager workbenchM)
	{
		super.init(workbenchM);
		
		//Set the accelerator
		putValue(strings[1], new Integer(KeyEvent.VK_P));

		//Keep a reference
		workbenchManager = workbenchM;

		//Set not enabled at start
		StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
		// Starts disabled because no area has been checked until the first editor-area event
		// arrives.
		setEnabled(false);

		//Listen when the current view changes, to see if the action
		//needs to be enabled
		workbenchManager.getWorkspaceManager().addEditorAreaListener(
			new WorkspaceEditorAreaListener()
			{
				public void currentEditorAreaChanged(EditorArea oldEditorArea, EditorArea newEditorArea)
				{
					updateEnabledState(newEditorArea);
				}

				// With rebuildEditor false, the state is recomputed from the workspace's current
				// area; with true, the action is simply disabled.
				public void refreshEnabledState(boolean rebuildEditor)
				{
					if(!rebuildEditor)
					{
						//Update according to the current tab area
						EditorArea newTabArea = workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
						updateEnabledState(newTabArea);
					}
					else
					{
						//Just turn the action off
						setEnabled(false);
					}
				}
			}
		);
	}

	public ClcIcon createIcon()
	{
		return EmptyIcon.getInstance();
	}

	/**
	 * Example: a current area whose parent is split enables the action, a parent that is not split
	 * disables it, and a null area disables it at once.
	 */
	private void updateEnabledState(EditorArea newArea)
	{
		EditorArea area = newArea;

		//If area is null now this action is not enabled
		if(area == null)
		{
			setEnabled(false);
			return;
		}
		else
		{
			//Get the area above to see if it is split or not
			area = newArea.getParentArea();
		}

		// When the area exists but has no parent, setEnabled is not called, so the action keeps
		// whatever state it had before.
		if(area != null)
		{
			//Update enabled state according to if the parent area is split
			setEnabled(area.isSplit());
		}
	}

	/*
	 * Other
	 */
	public String getName()
	{
		return strings[2];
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
		return 40;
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
		// Looks the area up afresh instead of relying on the enabled flag, so fusionateArea is
		// only reached with a non-null parent.
		EditorArea area = workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();

		if(area == null)
		{
			return;
		}
		else
		{
			area = area.getParentArea();
		}

		if(area == null)
		{
			return;
		}

		//Fusionate the parent area
		area.fusionateArea();
	}
}
