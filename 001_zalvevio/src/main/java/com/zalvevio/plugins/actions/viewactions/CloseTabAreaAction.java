package com.zalvevio.plugins.actions.viewactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

public class CloseTabAreaAction extends ClcAction
{
	private static final long serialVersionUID = -7977626797953741831L;
	private WorkbenchManager workbenchManager;
	private boolean suppressed = false;

	private static final String[] strings;

	//Decode the string table
	static
	{
		String[] decoded = new String[4];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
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
						switch(position % 5)
						{
							case 0:
								key = 47;
								break;
							case 1:
								key = 95;
								break;
							case 2:
								key = 125;
								break;
							case 3:
								key = 65;
								break;
							default:
								key = 58;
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


	public boolean appliesTo(Class<?>[] cardinalities)
	{
		return isEnabled();
	}

	public void init(WorkbenchManager manager)
	{
		super.init(manager);

		workbenchManager = manager;
		StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
		putValue(strings[3], new Integer(KeyEvent.VK_T));

		setEnabled(false);

		//The enabled state depends on the current editor area and
		//on whether the current container is an editor

		//Update the enabled state when the current editor area changes
		this.workbenchManager.getWorkspaceManager().addEditorAreaListener(
			new WorkspaceEditorAreaListener()
			{
				public void currentEditorAreaChanged(EditorArea oldEditorArea, EditorArea newEditorArea)
				{
					updateEnabledState(newEditorArea);
				}
			}
		);

		//Also update the enabled state when the current container changes
		this.workbenchManager.getWorkspaceManager().addCurrentContainerListener(
			new CurrentContainerListener()
			{
				public void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer newContainer)
				{
					//Get the current editor area and updated the enabled state accordingly
					EditorArea area = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();
					updateEnabledState(area);
				}
			}
		);
	}

	public ClcIcon createIcon()
	{
		return new DefaultClcIcon(strings[2]);
	}

	private void updateEnabledState(EditorArea newArea)
	{
		boolean flag = false;

		if(!suppressed && newArea != null)
		{
			//If the current container is an editor, enable the action, else not
			Object container = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer();
			if(container instanceof Editor)
			{
				flag = true;
			}
		}
		setEnabled(flag);
	}

	/*
	 * Other
	 */
	public String getName()
	{
		return strings[0];
	}

	public double getVersion()
	{
		return 1.0;
	}

	public String getClassKey()
	{
		return strings[1];
	}

	public int getPreferredMenuLocation()
	{
		return 12;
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
		//First save all editors that are open.
		if(!workbenchManager.getWorkspaceManager().getCurrentWorkspace().saveAllDirtyObjects(false, true, true, true, null))
		{
			//Saving was not completed
			return;
		}

		//Get the current tab area
		EditorArea area = workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();

		//If no current tab area, skip the closing
		if(area != null)
		{
			//Make sure to unzoom before closing
			workbenchManager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().unZoom();

			//Now remove all editors in the tab area
			area.removeAllEditors(true);

			EditorArea parentArea = area.getParentArea();

			//If there was a parent, make sure to fusionate it if needed
			if(parentArea != null)
			{
				parentArea.fusionateIfEmpty();
			}
		}

		//Get the current tab area again, it may have changed
		area = this.workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea();

		//If the current tab area is empty, there is no current editor
		if(area != null && area.getEditorList().size() == 0)
		{
			this.workbenchManager.getEditorManager().setCurrentEditor(null);
		}
	}
}
