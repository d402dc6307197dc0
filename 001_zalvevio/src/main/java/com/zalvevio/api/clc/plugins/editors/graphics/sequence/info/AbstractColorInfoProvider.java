package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;

/**
 * A partial implementation of ColorInfoProvider that uses 2
 * color models with start and end colors. Still abstract subclasses
 * should implement getBgColor and getFgColor.
 *
 */
public abstract class AbstractColorInfoProvider extends AbstractInfoProvider
{
	/**
	 * The state key for the foreground color model.
	 */
	private static final String KEY_FG_COLOR_MODEL = decode("");
	/**
	 * The state key for the background color model.
	 */
	private static final String KEY_BG_COLOR_MODEL = decode("");

	/**
	 * The model for foreground.
	 */
	protected ColorGradientModel fgColorModel;
	/**
	 * The model for background.
	 */
	protected ColorGradientModel bgColorModel;
	/**
	 * The foreground part of the UI.
	 */
	protected ParameterPanel fgColorPanel;
	/**
	 * The background part of the UI.
	 */
	protected ParameterPanel bgColorPanel;

	/**
	 * Decodes a string that is stored in encoded form.
	 *
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			switch (i % 5)
			{
				case 0:
					key = 121;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor.
	 * @param manager workbench manager objects
	 *
	 * @param gradients the gradients to offer
	 * @param startString describes start color
	 * @param endString describes end color
	 */
	public AbstractColorInfoProvider(WorkbenchManager manager, ColorGradient[] gradients, String startString, String endString)
	{
		super(manager);
		final GradientModelAdapter adapter = new GradientModelAdapter()
		{
			/**
			 * A color has changed. Issues a color change notification.
			 */
			@Override
			public void gradientChanged()
			{
				fireColorChange();
			}

			/**
			 * The start/end values has changed.
			 */
			@Override
			public void limitChanged()
			{
				fireColorChange();
			}

			/**
			 * The state is about to change
			 */
			@Override
			public void changeStarting()
			{
				fireChangeStarting();
			}

			/**
			 * The change has ended
			 */
			@Override
			public void changeEnding()
			{
				fireChangeEnding();
			}
		};
		fgColorModel = new ColorGradientModel(gradients, startString, endString);
		fgColorModel.addListener(adapter);
		bgColorModel = new ColorGradientModel(gradients, startString, endString);
		bgColorModel.setSelected(4);
		bgColorModel.addListener(adapter);

		fgColorPanel = new ParameterPanel();
		fgColorPanel.addPair(new GradientChooser(fgColorModel));


		bgColorPanel = new ParameterPanel();
		bgColorPanel.addPair(new GradientChooser(bgColorModel));
	}

	/**
	 * Returns the gradients used by the color models
	 *
	 * @return the gradients
	 */
	protected ColorGradient[] getGradients()
	{
		return fgColorModel.getGradients();
	}


	public Component getFgColorComponent()
	{
		return fgColorPanel;
	}

	public Component getBgColorComponent()
	{
		return bgColorPanel;
	}

	/**
	 * Updates start/end color string for the current gradient.
	 */
	protected final void updateStartEndString()
	{
		final String startString = getStartString();
		final String endString = getEndString();
		fgColorModel.setStartEndStrings(startString, endString);
		bgColorModel.setStartEndStrings(startString, endString);
	}

	/**
	 * Returns descriptor for start of gradient.
	 *
	 * @return the descriptor
	 */
	protected String getStartString()
	{
		return fgColorModel.getStartString();
	}

	/**
	 * Returns descriptor for end of gradient.
	 *
	 * @return the descriptor
	 */
	protected String getEndString()
	{
		return fgColorModel.getEndString();
	}



	@Override
	public void loadModel(State state)
	{
		fgColorModel.setState(state.getChild(KEY_FG_COLOR_MODEL));
		bgColorModel.setState(state.getChild(KEY_BG_COLOR_MODEL));
	}

	@Override
	public State saveModel()
	{
		final State result = super.saveModel();
		result.put(KEY_FG_COLOR_MODEL, fgColorModel.getState());
		result.put(KEY_BG_COLOR_MODEL, bgColorModel.getState());
		return result;
	}

	@Override
	protected void setToFactoryInternal()
	{
		fgColorModel.setStart(0.0f);
		fgColorModel.setEnd(1.0f);
		fgColorModel.setSelected(0);
		bgColorModel.setStart(0.0f);
		bgColorModel.setEnd(1.0f);
		bgColorModel.setSelected(4);
	}
}
