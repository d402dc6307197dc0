/*
 * Builds a side-panel view that edits a PairwiseComparisonPanelModel through several Swing
 * components: two combo boxes built from the model's first and second pick lists, two gradient
 * choosers, and three mutually exclusive radio buttons that set a three-way mode in the model.
 * Selecting a radio button calls setFlagTrue, setFlagFalse or clearFlag on the model. updateUI
 * copies the model's state back into the buttons, raising the updatingUI field around its
 * setSelected calls. The side-panel framework gets the laid-out components through getComponent.
 */
package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public final class ComparisonModePanel extends SidePanelView
{
	private final JRadioButton firstModeButton;
	private final JRadioButton secondModeButton;
	private final JRadioButton thirdModeButton;
	private final JComboBox firstCombo, secondCombo;
	
	/**
	 * True only while updateUI is pushing model state into the buttons. When
	 * PairwiseComparisonPanelModel.controlFlag is false, the listeners see it and return early, so
	 * those programmatic setSelected calls do not write back into the model.
	 */
	private boolean updatingUI;

	private static final long serialVersionUID = -3047193617075712310L;
	private final StandardLayout layout = new StandardLayout();
	/**
	 * Component labels, filled once by the static initializer below. The constructor reads slots 0
	 * to 6, so all seven must be set before any panel is built.
	 */
	private static final String[] TEXTS;
	
	
	public ComparisonModePanel(PairwiseComparisonPanelModel model)
	{
		super(model);
		boolean flag = PairwiseComparisonPanelModel.controlFlag;
		String tt=model.buildTooltip();
		// Both combos share one tooltip, built once by the model.
		firstCombo =new JComboBox(model.getFirstPick());
		firstCombo.setToolTipText(tt);
		secondCombo=new JComboBox(model.getSecondPick());
		secondCombo.setToolTipText(tt);
		firstModeButton=new JRadioButton(TEXTS[6]);
		firstModeButton.addItemListener(new ItemListener()
		{
			
			public void itemStateChanged(ItemEvent e)
			{
				int state = updatingUI ? 1 : 0;
				if (!PairwiseComparisonPanelModel.controlFlag)
				{
					if (state != 0)
						return;
					// Only a selection reaches the model. A deselection reports
					// ItemEvent.DESELECTED and is ignored, which matters because the ButtonGroup
					// deselects the old button whenever another one is chosen.
					state = e.getStateChange();
				}
				if (state==ItemEvent.SELECTED)
					model.setFlagTrue();
			}
		});
		secondModeButton=new JRadioButton(TEXTS[5]);
		secondModeButton.addItemListener(new ItemListener()
		{
			
			public void itemStateChanged(ItemEvent e)
			{
				int state = updatingUI ? 1 : 0;
				if (!PairwiseComparisonPanelModel.controlFlag)
				{
					if (state != 0)
						return;
					state = e.getStateChange();
				}
				if (state==ItemEvent.SELECTED)
					model.setFlagFalse();
			}
		});
		thirdModeButton=new JRadioButton(TEXTS[2]);
		thirdModeButton.addItemListener(new ItemListener()
		{
			
			public void itemStateChanged(ItemEvent e)
			{
				int state = updatingUI ? 1 : 0;
				if (!PairwiseComparisonPanelModel.controlFlag)
				{
					if (state != 0)
						return;
					state = e.getStateChange();
				}
				if (state==ItemEvent.SELECTED)
					model.clearFlag();
			}
		});
		// The group keeps at most one of the three buttons selected, so choosing one deselects the
		// other two.
		ButtonGroup gr=new ButtonGroup();
		gr.add(firstModeButton);
		gr.add(secondModeButton);
		gr.add(thirdModeButton);
		// Components are added in display order: each label is followed by its combo or gradient
		// chooser, and the three radio buttons come last.
		layout.addComp(new JLabel(TEXTS[3]));
		layout.addComp(firstCombo,StandardLayout.FILL_ACROSS);
		layout.addComp(new JLabel(TEXTS[4]));
		layout.addComp(new GradientChooser(model.getFirstGradient()),StandardLayout.FILL_ACROSS);
		layout.addComp(new JLabel(TEXTS[1]));
		layout.addComp(secondCombo,StandardLayout.FILL_ACROSS);
		layout.addComp(new JLabel(TEXTS[0]));
		layout.addComp(new GradientChooser(model.getSecondGradient()),StandardLayout.FILL_ACROSS);
		layout.addComp(firstModeButton);
		layout.addComp(secondModeButton);
		layout.addComp(thirdModeButton);
		if (flag)
		{
			AbstractDrawingNode.controlCounter++;
		}
	}



	
	public JComponent getComponent()
	{
		return layout;
	}

	
	/**
	 * Casts to PairwiseComparisonPanelModel, so any other SidePanelModel subtype throws
	 * ClassCastException here.
	 */
	public void updateUI(SidePanelModel model)
	{
		boolean flag = PairwiseComparisonPanelModel.controlFlag;
		PairwiseComparisonPanelModel panel=(PairwiseComparisonPanelModel)model;
		// Raised before the setSelected calls and lowered on both return paths, so events fired by
		// those calls are recognised as coming from the model.
		updatingUI=true;
		firstModeButton.setSelected(panel.isFlagTrue());
		secondModeButton.setSelected(panel.isFlagFalse());
		// The third button ends up selected when the model reports neither flag true nor flag
		// false. For example, isFlagTrue false and isFlagFalse false gives third = true, while
		// isFlagTrue true deselects it and returns at once.
		boolean third = panel.isFlagTrue();
		if (!flag)
		{
			if (third)
			{
				thirdModeButton.setSelected(false);
				updatingUI=false;
				return;
			}
			third = !panel.isFlagFalse();
		}
		
		thirdModeButton.setSelected(third);
		updatingUI=false;
	}


	// Decodes the obfuscated texts into TEXTS
	static
	{
		// Fills the seven slots in a fixed order. The first pass runs with step -1, so the default
		// branch stores slot 0; each later pass advances step by one and stores the next slot,
		// until step 5 stores slot 6 and leaves the outer loop.
		String[] strings = new String[7];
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
						// Each character is XORed with one of five keys chosen by its position
						// modulo 5, so the keys repeat every five characters.
						switch (pos % 5)
						{
						case 0:
							key = 29;
							break;
						case 1:
							key = 60;
							break;
						case 2:
							key = 120;
							break;
						case 3:
							key = 115;
							break;
						default:
							key = 4;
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
				// Once pos reaches the array length, every character has been transformed, and the
				// buffer is interned and stored in the current slot.
				if (limit <= pos)
				{
					String value = new String(buffer).intern();
					switch (current)
					{
					case 0:
						target[index] = value;
						target = strings;
						index = 2;
						encoded = "";
						step = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = strings;
						index = 3;
						encoded = "";
						step = 2;
						continue outer;
					case 2:
						target[index] = value;
						target = strings;
						index = 4;
						encoded = "";
						step = 3;
						continue outer;
					case 3:
						target[index] = value;
						target = strings;
						index = 5;
						encoded = "";
						step = 4;
						continue outer;
					case 4:
						target[index] = value;
						target = strings;
						index = 6;
						encoded = "";
						step = 5;
						continue outer;
					case 5:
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
