/*
 * Builds a side-panel view for a FormatterPanelModel, made of one check box and a labelled combo
 * box built from the model's formatter model. Check-box changes go to a ComparisonOptionListener
 * that is given both this panel and the model. updateUI copies the model's enabled state into the
 * check box while updatingUI is raised.
 */
package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class ComparisonOptionsPanel extends SidePanelView
{
	private final JCheckBox optionCheckBox;
	/**
	 * Package-visible, so classes in this package such as ComparisonOptionListener can read it. It
	 * is true only during updateUI's setSelected call.
	 */
	boolean updatingUI=false;
	private static final long serialVersionUID = 1128741125730758765L;
    private final StandardLayout layout;
	private static final String[] TEXTS;

	public ComparisonOptionsPanel(final FormatterPanelModel fScoreCalculator)
	{
		super(fScoreCalculator);
        layout = new StandardLayout();
        optionCheckBox =new JCheckBox(TEXTS[0]);
        // The listener receives this panel as well as the model, which gives it access to
        // updatingUI.
        optionCheckBox.addItemListener(new ComparisonOptionListener(this, fScoreCalculator));
        layout.addComp(optionCheckBox);
        layout.addComp(new JLabel(TEXTS[1]));
        layout.addComp(new JComboBox(fScoreCalculator.getFormatterModel()),StandardLayout.FILL_ACROSS);
		
	}

	
	public JComponent getComponent()
	{
		return layout;
	}

	
	public void updateUI(SidePanelModel model)
	{
		// Casts to FormatterPanelModel, so any other SidePanelModel subtype throws
		// ClassCastException.
		FormatterPanelModel formatterModel=(FormatterPanelModel)model;
		updatingUI=true;
		optionCheckBox.setSelected(formatterModel.isEnabled());
		updatingUI=false;
	}


	// Decodes the obfuscated texts into TEXTS
	static
	{
		// Runs two passes: step -1 takes the default branch and stores slot 0, then step 0 stores
		// slot 1 and ends the loop. The constructor needs both slots.
		String[] strings = new String[2];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true)
		{
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length == 1)
			{
				phase = 0;
			}
			else
			{
				phase = 1;
			}
			while (true)
			{
				if (phase == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						// Each character is XORed with one of five keys cycled by position modulo
						// 5.
						switch (pos % 5)
						{
						case 0:
							key = 68;
							break;
						case 1:
							key = 87;
							break;
						case 2:
							key = 40;
							break;
						case 3:
							key = 115;
							break;
						default:
							key = 16;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0)
						{
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos)
				{
					String value = new String(buffer).intern();
					switch (current)
					{
					case 0:
						target[index] = value;
						break outer;
					default:
						target[index] = value;
						target = strings;
						index = 1;
						encoded = "";
						step = 0;
						continue outer;
					}
				}
				phase = 0;
			}
		}
		TEXTS = strings;
	}

}
