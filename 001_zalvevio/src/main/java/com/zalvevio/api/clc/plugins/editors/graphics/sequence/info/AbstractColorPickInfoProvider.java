package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;

/**
 * Abstract base class for canvas types that allows the
 * user to pick a fore- and background color.
 *
 */
public abstract class AbstractColorPickInfoProvider extends AbstractColorSchemeInfoProvider
{
	/** Color picking label that controls the foreground. */
	private ColorPickerLabel fgColorLabel;
	/** Color picking label that controls the background. */
	private ColorPickerLabel bgColorLabel;
	/** State key for foreground color. */
	private final static String KEY_FG_COLOR = decode("");
	/** State key for background color. */
	private final static String KEY_BG_COLOR = decode("");
	/** The labels to use for the UI panel: title, foreground label, background label. */
	private final static String[] labels = new String[]
     				   		 			  {
												decode(""), decode(""), decode("")
                                          };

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
					key = 31;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 3;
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
	 * @param name the name of the plugin (used for state)
	 */
	protected AbstractColorPickInfoProvider(WorkbenchManager manager, String name)
	{
		super(manager, name);
		fgColorLabel = new ColorPickerLabel(Color.RED, labels[0], manager)
		{
			private static final long serialVersionUID = 1L;

			protected void colorChosen(Color color)
			{
				setColors();
				fireColorChange();
			}
		};
	    bgColorLabel = new ColorPickerLabel(Color.PINK, labels[0], manager)
	    {
	    	private static final long serialVersionUID = 1L;

	    	protected void colorChosen(Color color)
	    	{
	    		setColors();
	    		fireColorChange();
	    	}
	    };
	}

	/**
	 * Returns the chosen foreground color for use by subclasses.
	 *
	 * @return the chosen color
	 */
	protected Color getFgColor()
	{
		return fgColorLabel.getColor();
	}

	/**
	 * Returns the chosen background color for use by subclasses.
	 *
	 * @return the chosen color
	 */
	protected Color getBgColor()
	{
		return bgColorLabel.getColor();
	}

	@Override
	public Component getFgColorComponent()
	{
		return new ParameterPair(labels[1], fgColorLabel);
	}

	@Override
	public Component getBgColorComponent()
	{
		return new ParameterPair(labels[2], bgColorLabel);
	}

	@Override
	public void loadModel(State state)
	{
		final boolean b = AbstractInfoProvider.stateFlag != 0;
		Color color = (Color)state.get(KEY_FG_COLOR, Color.class);
		if (!b)
		{
			if (color != null)
			{
				fgColorLabel.setColor(color);
			}
			color = (Color)state.get(KEY_BG_COLOR, Color.class);
		}
		if (color != null)
		{
			bgColorLabel.setColor(color);
		}
		setColors();
	}

	@Override
	public State saveModel()
	{
		final State result = new State();
		result.put(KEY_FG_COLOR, fgColorLabel.getColor());
		result.put(KEY_BG_COLOR, bgColorLabel.getColor());
		return result;
	}

	@Override
	protected void setToFactoryInternal()
	{
		fgColorLabel.setColor(Color.RED);
		bgColorLabel.setColor(Color.PINK);
		setColors();
	}
}
