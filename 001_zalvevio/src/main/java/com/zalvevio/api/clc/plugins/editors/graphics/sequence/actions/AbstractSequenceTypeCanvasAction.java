package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/**
 * An abstract implementation of <code>SequenceTypeCanvasAction</code>.
 *
 */
public abstract class AbstractSequenceTypeCanvasAction extends DefaultClcAction implements SequenceTypeCanvasAction
{
	private static final long serialVersionUID = 1723861579394064450L;
	/**
	 * Local reference to the rendering context.
	 */
	protected SequenceTypeEditor editor;
	/**
	 * Flag indicating whether the action should
	 * be added to the pop-up menu. Default is yes.
	 */
	private boolean isInMenu = true;

	/**
	 * {@inheritDoc}
	 *
	 * The passed {@code editor} is available as the local field {@code editor}.
	 */
	@Override
	public void setContext(SequenceTypeEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void cleanup()
	{
		editor = null;
	}

	/**
	 * Creates an icon to display in menus etc. and returns it.
	 * Default is <code>null</code>.
	 *
	 * @return icon to display for this action.
	 */
	public ClcIcon createIcon()
	{
		return null;
	}

	/**
	 * Sets whether the action should be in the pop-up menu. Default is true.
	 *
	 * @param isVisible whether action should be in the pop-up menu
	 */
	public void setVisible(boolean isVisible)
	{
		isInMenu = isVisible;
	}

	@Override
	public boolean isInMenu()
	{
		return isInMenu;
	}

}
