/*
 * Swing side panel that shows one check box per table column, plus buttons to select or deselect
 * all, bound to a TableSidePanelModel. Each box remembers its column index, and one shared
 * listener writes the box's state to the model through setColumnUsed. The buttons only change the
 * model. The boxes are brought back in line in updateUI, which rebuilds them when the column count
 * changed and otherwise updates each one's text, selection and tooltip in place.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class TableSidePanelView extends SidePanelView {

	private static final long serialVersionUID = -1185110720119691601L;

	// Button labels, stored XOR-encoded and decoded on class load
	private static final String[] TEXTS = { decode(""), decode("") };

	/**
	 * Kept in column order, so position i holds the box for column i, which updateUI relies on.
	 */
	private final List<NumberCheckBox> boxList = new ArrayList();

	/**
	 * Created once and shared by every box, which is why it reads the column from the event source
	 * instead of capturing it.
	 */
	private final ActionListener checkBoxActionListener;

	private final StandardLayout panel;

	private final StandardLayout checkBoxPanel;

	private final TableSidePanelModel model;

	public TableSidePanelView(SidePanelModel model) {
		super(model);

		this.model = (TableSidePanelModel) model;
		this.panel = new StandardLayout();

		// Must be assigned before repopulateCheckBoxPanel below, which attaches it to each new
		// box.
		this.checkBoxActionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				NumberCheckBox source = (NumberCheckBox) event.getSource();
				TableSidePanelView.this.model.setColumnUsed(source.number,
						source.isSelected());
			}
		};

		this.checkBoxPanel = new StandardLayout();
		// The model's setTableModel must already have run, since getColumnCount reads its
		// used-flags array.
		repopulateCheckBoxPanel();
		this.panel.addComp(this.checkBoxPanel);

		JButton deselectAll = new JButton(TEXTS[0]);
		deselectAll.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				TableSidePanelView.this.model.setColumnUsedAll(false);
			}

		});

		JButton selectAll = new JButton(TEXTS[1]);
		selectAll.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				TableSidePanelView.this.model.setColumnUsedAll(true);
			}

		});
		this.panel.addComp(selectAll);
		this.panel.addComp(deselectAll);
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public JComponent getComponent() {
		return this.panel;
	}

	@Override
	public void updateUI(SidePanelModel model) {
		int count = this.model.getColumnCount();
		// A count change, for example from 3 to 5 columns, rebuilds every box. With the same count
		// the boxes are reused and relabelled, so a column renamed at the same position keeps its
		// box.
		if (count != this.boxList.size()) {
			repopulateCheckBoxPanel();
		} else {
			for (int i = 0; i < count; i++) {
				updateCheckBox((NumberCheckBox) this.boxList.get(i), i);
			}
		}
	}

	private void repopulateCheckBoxPanel() {
		// Clears both the panel and the list so their contents stay paired.
		this.checkBoxPanel.removeAll();
		this.boxList.clear();

		int count = this.model.getColumnCount();

		for (int i = 0; i < count; i++) {
			NumberCheckBox checkBox = createCheckBox(i,
					this.checkBoxActionListener);
			this.boxList.add(checkBox);
			this.checkBoxPanel.addComp(checkBox);
		}
	}

	private NumberCheckBox createCheckBox(int number, ActionListener listener) {
		NumberCheckBox checkBox = new NumberCheckBox(number);
		checkBox.addActionListener(listener);
		// Shows the model's current text and selection before the box is returned, without waiting
		// for updateUI.
		updateCheckBox(checkBox, number);
		return checkBox;
	}

	private void updateCheckBox(NumberCheckBox box, int number) {
		box.setText(this.model.getColumnName(number));
		box.setSelected(this.model.isColumUsed(number));
		String tooltip = this.model.getToolTip(number);
		// A null tooltip skips the call, so a reused box keeps whatever tooltip it already had.
		if (tooltip != null) {
			box.setToolTipText(tooltip);
		}
	}

	/**
	 * Check box tagged at creation with the column index it controls.
	 */
	private static final class NumberCheckBox extends JCheckBox {
		private static final long serialVersionUID = 1136055748921762323L;

		public final int number;

		public NumberCheckBox(int number) {
			this.number = number;
		}
	}

}
