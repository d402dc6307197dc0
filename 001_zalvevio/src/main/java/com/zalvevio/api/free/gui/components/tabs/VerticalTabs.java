package com.zalvevio.api.free.gui.components.tabs;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Tabs shown as a column of {@link VerticalTab}s at the left side, with the
 * component of the selected tab to their right.
 */
public class VerticalTabs extends JPanel {

	private static final long serialVersionUID = -4466962700716624581L;

	/** Flag of the obfuscator */
	public static int mode;

	/**
	 * Each tab's card in content is named by its index in this list, as a string.
	 */
	private final List<VerticalTab> tabs = new ArrayList<VerticalTab>();
	private final JPanel tabColumn = new JPanel(new GridBagLayout());
	private final JPanel filler = new JPanel();
	private final CardLayout cards = new CardLayout();
	private final JPanel content = new JPanel(cards);
	private int selectedIndex = -1;

	private final VerticalTab.TabListener tabListener = new VerticalTab.TabListener() {
		@Override
		public void tabSelected(VerticalTab tab) {
			select(tabs.indexOf(tab));
		}
	};

	public VerticalTabs() {
		super(new BorderLayout());
		filler.setOpaque(false);
		add(tabColumn, BorderLayout.WEST);
		add(content, BorderLayout.CENTER);
	}

	/**
	 * Adds the tab below the others; the first tab added is selected.
	 */
	public void addTab(VerticalTab tab) {
		int index = tabs.size();
		tabs.add(tab);
		tab.addTabListener(tabListener);
		// The filler is removed and added again below the new tab. This keeps it in the last row,
		// where it takes the spare height and pushes the tabs to the top.
		tabColumn.remove(filler);
		tabColumn.add(tab, new GridBagConstraints(0, index, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		tabColumn.add(filler, new GridBagConstraints(0, index + 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		content.add(tab.getComponent(), String.valueOf(index));
		// Only the first tab added is selected; later tabs leave the selection as it is.
		if (selectedIndex < 0) {
			select(0);
		}
		revalidate();
	}

	/**
	 * Selects the tab at the index and shows its component.
	 */
	public void select(int index) {
		// Indices out of range are ignored, including -1 from a tab not in the list.
		if (index < 0 || index >= tabs.size()) {
			return;
		}
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelected(i == index);
		}
		cards.show(content, String.valueOf(index));
		// Selecting the current tab again refreshes the tabs and the card but does not call
		// tabChanged.
		boolean changed = index != selectedIndex;
		selectedIndex = index;
		if (changed) {
			tabChanged();
		}
		repaint();
	}

	/**
	 * @return the index of the selected tab, or -1 when there are no tabs
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Called when another tab has been selected.
	 */
	protected void tabChanged() {
		revalidate();
	}
}
