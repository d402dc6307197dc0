/*
 * Builds a side panel of three radio buttons that read and write a single colour on the panel's
 * model, which is cast to CodonTableDatabase. getComponent lazily creates the buttons, groups them
 * and attaches listeners that store the chosen colour in the model. updateUI works the other way:
 * on the Swing event thread it reads the model's colour and selects the matching button. Button
 * labels come from a string table decoded once when the class loads.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class ColorChoicePanel extends SidePanelView {
	
	private JRadioButton blueButton;
	private JRadioButton redButton;
	private JRadioButton yellowButton;
	private JPanel panel;
	private WorkbenchManager workbenchManager;
	/**
	 * Static, so it is shared by every instance; while it is true, getComponent builds no widgets.
	 */
	public static boolean disabled = false;
	/**
	 * Filled once by the static initializer below; getComponent reads its entries by index for the
	 * button labels.
	 */
	private static final String strings[];
	
	static {
		String tmp[] = new String[3];
		String encoded[] = { "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char decode_char[] = encoded[index].toCharArray();
			int i = 0;
			// XOR-decodes the entry
			if (decode_char.length > 0) do {
				// Each character is XORed with a key character chosen by its position mod 5, so
				// the key repeats every five characters; the decoded string is interned before it
				// is stored.
				decode_char[i] = (char)(decode_char[i] ^ (i % 5 == 4 ? '\034' : i % 5 == 3 ? 'o' : i % 5 == 2 ? 'Y' : i % 5 == 1 ? 'o' : '\025'));
				i++;
			} while (i < decode_char.length);
			tmp[index] = (new String(decode_char)).intern();
		}
		strings = tmp;
	}
	
	public ColorChoicePanel(SidePanelModel model, WorkbenchManager workbenchManager) {
		super(model);
		this.workbenchManager = workbenchManager;
	}

	@Override
	public JComponent getComponent() {
		// The widgets are built at most once, and later calls return the cached panel; if the
		// panel is disabled and not yet built, this returns null.
		if(!disabled && panel == null) {
			blueButton = new JRadioButton(strings[1]);
			redButton = new JRadioButton(strings[2]);
			yellowButton = new JRadioButton(strings[0]);
			// Grouping the buttons lets at most one be selected at a time.
			ButtonGroup group = new ButtonGroup();
			group.add(blueButton);
			group.add(redButton);
			group.add(yellowButton);
			
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.add(blueButton);
			panel.add(redButton);
			panel.add(yellowButton);

			// Each listener writes its own fixed colour into the model, so the model must be a
			// CodonTableDatabase or the cast throws.
			blueButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					((CodonTableDatabase)getModel()).setColor(Color.blue);
				}
			});
			redButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					((CodonTableDatabase)getModel()).setColor(Color.red);
				}
			});
			yellowButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					((CodonTableDatabase)getModel()).setColor(Color.yellow);
				}
			});
		}
		return panel;
	}

	@Override
	public void updateUI(SidePanelModel m) {
		// Runs on the event dispatch thread because this method may be called from elsewhere. It
		// reads the button fields, so getComponent must have run first.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				boolean c = disabled;
				Color color = ((CodonTableDatabase)getModel()).getColor();
				blueButton.setSelected(false);
				redButton.setSelected(false);
				yellowButton.setSelected(false);
				// When not disabled, the checks run blue, then red, then yellow. For a red model
				// colour, the blue test is false, the red test selects redButton, and the yellow
				// test is false.
				boolean b = color.equals(Color.blue);
				if(!c) {
					if(b) {
						blueButton.setSelected(true);
					}
					b = color.equals(Color.red);
				}
				if(!c) {
					if(b) {
						redButton.setSelected(true);
					}
					b = color.equals(Color.yellow);
				}
				if(b) {
					yellowButton.setSelected(true);
				}
				if(c) AbstractDrawingNode.counter++;
			}
		});
	}
	
	private static final long serialVersionUID = -5498481316397403534L;

}
