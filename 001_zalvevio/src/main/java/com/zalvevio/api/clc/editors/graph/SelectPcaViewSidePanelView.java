/*
 * Shows two mutually exclusive radio buttons in a ParameterPanel, labelled from labels, that
 * choose between projection and correlation views of a SelectPcaViewSidePanelModel. updateUI
 * copies the model's projection flag into the buttons while isUpdatingViewFromModel is raised, so
 * the item listener does not write the change back. User clicks reach the model only through
 * setProjection.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

final public class SelectPcaViewSidePanelView extends SidePanelView {

    private static final long serialVersionUID = 3058578786009290075L;
    private final ParameterPanel view;
    final JRadioButton isProj;
    private final JRadioButton isCorr;
    boolean isUpdatingViewFromModel = false;

	public SelectPcaViewSidePanelView(final SelectPcaViewSidePanelModel model) {
		super(model);
		view = new ParameterPanel();
		// isProj takes labels[1] and isCorr takes labels[0]; the indices are crossed relative to
		// declaration order.
		isProj = new JRadioButton(labels[1]);
		isCorr = new JRadioButton(labels[0]);
		ButtonGroup group = new ButtonGroup();
		group.add(isProj);
		group.add(isCorr);
		// Only isProj has a listener, but the ButtonGroup deselects isProj whenever isCorr is
		// chosen, so that click still fires here and sets projection to false.
		isProj.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(DefaultPlotSidePanelModel.controlFlowFlag||!isUpdatingViewFromModel){
					model.setProjection(isProj.isSelected());
				}
			}
		});
		view.addPair(isProj);
		view.addPair(isCorr);
		updateUI(model);
	}
	
	@Override
	public JComponent getComponent() {
		return view;
	}

	private static final String[] labels = { decode(""), decode("") };

	//Decodes an XOR-obfuscated string constant.
	private static String decode(final String s) {
		// Each character is XORed with a key picked by its position modulo 5, cycling 31, 96, 42,
		// 14, 3, and the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 3;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void updateUI(final SidePanelModel m) {
		SelectPcaViewSidePanelModel spm = (SelectPcaViewSidePanelModel) m;
		// Raised before setSelected so the listener ignores events caused by this sync, then
		// lowered once both buttons are set.
		isUpdatingViewFromModel = true;
		isProj.setSelected(spm.isProjection());
		// With the flag clear this is the negation of isProjection, e.g. projection true leaves
		// isCorr unselected.
		isCorr.setSelected(spm.isProjection()^!DefaultPlotSidePanelModel.controlFlowFlag);
		isUpdatingViewFromModel = false;
	}

}
