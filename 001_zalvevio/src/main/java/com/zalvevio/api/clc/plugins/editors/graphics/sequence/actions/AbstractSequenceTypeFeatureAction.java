package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/**
 * An abstract implementation of <code>SequenceTypeFeatureAction</code>.
 *
 */
public abstract class AbstractSequenceTypeFeatureAction extends DefaultClcAction implements SequenceTypeFeatureAction
{
	private static final long serialVersionUID = -3755458649803901902L;
	/**
	 * Local reference to the rendering context.
	 */
	protected SequenceTypeEditor editor;
	/**
	 * Local reference to the sequence.
	 */
	protected Sequence sequence;
	/**
	 * Local reference to the clicked feature.
	 */
	protected FeatureInfo featureInfo;
	/**
	 * Flag indicating whether the action should
	 * be added to the pop-up menu. Default is yes.
	 */
	private boolean isInMenu = true;
	public static int contextCount;

	/**
	 * {@inheritDoc}
	 *
	 * The passed objects is available as local fields:
	 * {@code editor} for the rendering context,
	 * {@code sequence} for the sequence
	 * and {@code featureInfo} for the clicked feature.
	 */
	@Override
	public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo)
	{
		this.editor = editor;
		this.sequence = sequence;
		this.featureInfo = featureInfo;
		if (AbstractDrawingNode.counter != 0)
		{
			contextCount++;
		}
	}

	@Override
	public void cleanup()
	{
		editor = null;
		sequence = null;
		featureInfo = null;
		if (contextCount != 0)
		{
			AbstractDrawingNode.counter++;
		}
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

}
