package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/**
 * An abstract implementation of <code>SequenceTypeNameAction</code>.
 *
 */
public abstract class AbstractSequenceTypeNameAction extends DefaultClcAction implements SequenceTypeNameAction
{
	private static final long serialVersionUID = -7665744429071427180L;
	/**
	 * Local reference to the rendering context.
	 */
	protected SequenceTypeEditor editor;
	/**
	 * Local reference to the sequence.
	 */
	protected Sequence sequence;
	/**
	 * Flag indicating whether the action should
	 * be added to the pop-up menu. Default is yes.
	 */
	private boolean isInMenu = true;

	/**
	 * {@inheritDoc}
	 *
	 * The passed objects is available as local fields:
	 * {@code editor} for the rendering context and
	 * {@code sequence} for the sequence.
	 */
	@Override
	public void setContext(SequenceTypeEditor editor, Sequence sequence)
	{
		this.editor = editor;
		this.sequence = sequence;
	}

	@Override
	public void cleanup()
	{
		editor = null;
		sequence = null;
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
