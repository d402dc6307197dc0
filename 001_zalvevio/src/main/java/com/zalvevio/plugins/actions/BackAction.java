package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorListenerAdapter;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class BackAction extends ClcAction
{

	private static final long serialVersionUID = 6118975047376354037L;

	/** The editors brought to the front before the one in front, the latest first, and those that Back stepped over */
	static final Deque<Editor> backs = new ArrayDeque<Editor>(), forwards = new ArrayDeque<Editor>();
	private static Editor front;
	private static boolean stepping;

	@Override
	public boolean appliesTo(Class[] cs)
	{
		return !backs.isEmpty();
	}

	/**
	 * Records each editor brought to the front, unless a step of Back or Forward brought it, drops the closed
	 * ones, and enables the action when it has a step.
	 */
	static void follow(final ClcAction action)
	{
		action.manager.getEditorManager().addEditorListener(new EditorListenerAdapter()
		{
			@Override
			public void currentEditor(Editor editor)
			{
				if (editor != null && editor != front)
				{
					if (!stepping && front != null)
					{
						backs.push(front);
						forwards.clear();
					}
					front = editor;
				}
				for (Deque<Editor> editors : Arrays.asList(backs, forwards))
				{
					editors.removeIf(Editor::isCleanedUp);
					while (front != null && editors.peek() == front)
					{
						editors.pop();
					}
				}
				action.setEnabled(action.appliesTo(null));
			}
		});
	}

	/** Brings the latest editor of the one list to the front, the one in front going to the other list. */
	static void step(WorkbenchManager manager, Deque<Editor> from, Deque<Editor> to)
	{
		stepping = true;
		try
		{
			Editor editor = from.pop();
			to.push(front);
			manager.getWorkspaceManager().selectEditor(editor, false);
		}
		finally
		{
			stepping = false;
		}
	}

	@Override
	public void init(WorkbenchManager manager)
	{
		super.init(manager);
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ActionEvent.ALT_MASK));
		StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
		follow(this);
	}

	public ClcIcon createIcon()
	{
		return new DefaultClcIcon(lookupStrings[3]);
	}

	protected void execute(ActionEvent e)
	{
		step(manager, backs, forwards);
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
