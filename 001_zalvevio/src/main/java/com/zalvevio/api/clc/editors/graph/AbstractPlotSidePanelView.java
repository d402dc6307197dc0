package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class AbstractPlotSidePanelView extends SidePanelView {
	private static final long serialVersionUID = 1644440905208761666L;
	private DefaultPlotSidePanelModel model;
	protected final ParameterPanel view;
	final JCheckBox lockAxesBox;
	final JCheckBox frameBox;
	final JCheckBox showLegendBox;

	protected boolean isUpdatingViewFromModel;

	public AbstractPlotSidePanelView(DefaultPlotSidePanelModel model) {
		super(model);
		this.model = model;
		view = new ParameterPanel();
		lockAxesBox = new JCheckBox(strings[1]);
		lockAxesBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!isUpdatingViewFromModel) {
					model.setLockAxes(lockAxesBox.isSelected());
				}
			}
		});
		view.addPair(lockAxesBox);

		frameBox = new JCheckBox(strings[0]);
		frameBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!isUpdatingViewFromModel) {
					model.setFrame(frameBox.isSelected());
				}
			}
		});
		view.addPair(frameBox);
		showLegendBox = new JCheckBox(strings[2]);
		showLegendBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!isUpdatingViewFromModel) {
					model.setShowLegend(showLegendBox.isSelected());
				}
			}
		});
		view.addPair(showLegendBox);
	}

	public final JComponent getComponent() {
		return view;
	}

	public final void updateUI(SidePanelModel model) {
		isUpdatingViewFromModel = true;

		updateViewInternal(model);

		isUpdatingViewFromModel = false;
	}

	protected void updateViewInternal(SidePanelModel model) {
		lockAxesBox.setSelected(this.model.lockAxes());
		frameBox.setSelected(this.model.hasFrame());
		showLegendBox.setSelected(this.model.isShowLegend());
		showLegendBox.setEnabled(this.model.canShowLegend());
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		CharSequence[] cstrings = new CharSequence[]{"", "", ""};
		char[] ENCODING = new char[] {'h', 'N', '\b', '\u0001', 'q'};
		for (int i = 0; i < cstrings.length; i++) {
			char[] data = cstrings[i].toString().toCharArray();
			for (int j = 0; j < data.length; j++) {
				data[j] ^= ENCODING[j % ENCODING.length];
			}
			decoded[i] = new String(data).intern();
		}
		strings = decoded;
	}
}
