/*
 * Side panel that shows one check box for each feature type in a FeatureTypeVisibilityModel, plus
 * buttons to select all or none. The component is built lazily on first request and rebuilt from
 * the model whenever updateUI is called. Each user change ends in storeSelection, which writes a
 * fresh map from name to visibility back to the model. The updatingSelection flag lets a bulk
 * change store once instead of once per box.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SidePanelEditor extends SidePanelView {

	private static final long serialVersionUID = -5226980652847729052L;
	private StandardLayout layout = null;
	/**
	 * Read by CheckBoxSelectionListener; while it is true, single check box events do not store
	 * the selection.
	 */
	boolean updatingSelection = false;


	/**
	 * Holds ColumnCheckBox instances in the sorted order in which they were added to the layout.
	 */
	private List checkBoxes = new ArrayList();
	private JButton selectAllButton = new JButton(strings[0]);
	private JButton selectNoneButton = new JButton(strings[1]);

	public SidePanelEditor(final FeatureTypeVisibilityModel model) {
		super(model);
	}
	
	private FeatureTypeVisibilityModel getPanelModel() {
		return (FeatureTypeVisibilityModel)getModel();
	}
	
	@Override
	public JComponent getComponent() {
		// Built once; later calls return the same layout, and later model changes reach it through
		// updateUI.
		if (layout == null) {
			layout = new StandardLayout();

			populateCheckBoxes();

			selectAllButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The flag brackets the loop so the per-box listeners skip storing, and the
					// selection is then stored once.
					updatingSelection = true;
					for (Iterator it = checkBoxes.iterator(); it.hasNext(); ) {
						ColumnCheckBox cbx = (ColumnCheckBox)it.next();
						cbx.setSelected(true);
					}
					updatingSelection = false;
					storeSelection();
				}
			});
			selectNoneButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					updatingSelection = true;
					for (Iterator it = checkBoxes.iterator(); it.hasNext(); ) {
						ColumnCheckBox cbx = (ColumnCheckBox)it.next();
						cbx.setSelected(false);
					}
					updatingSelection = false;
					storeSelection();
				}
			});

		}
		
		return layout;
	}

	private void populateCheckBoxes() {
		Map featureVisibility = getPanelModel().getFeatureVisibility();
		// Cleared first because updateUI calls this method again to rebuild the boxes.
		checkBoxes.clear();
		List featureTypes = new ArrayList(featureVisibility.keySet());
		// Keys are cast to String and ordered ignoring case, so "beta" and "Alpha" come out as
		// Alpha, beta.
		Collections.sort(featureTypes, String.CASE_INSENSITIVE_ORDER);
		for (Iterator it = featureTypes.iterator(); it.hasNext(); ) {
			String item = (String)it.next();
			boolean visible;
			Boolean v = (Boolean)featureVisibility.get(item);
			// A feature type with no visibility value is shown as checked.
			if (v == null) {
				visible = true;
			} else {
				visible = v.booleanValue();
			}
			ColumnCheckBox cbx = new ColumnCheckBox(item);
			cbx.setSelected(visible);
			cbx.addActionListener(new CheckBoxSelectionListener(this));
			layout.addComp(cbx);
			checkBoxes.add(cbx);
		}

		// The buttons go after the check boxes and are added again on each rebuild.
		layout.addComp(selectAllButton);
		layout.addComp(selectNoneButton);
	}


	/**
	 * Builds a new map from every check box, keyed by its label, and replaces the model's
	 * visibility with it.
	 */
	final void storeSelection() {
		Map visibilityMap = new HashMap();
		for (Iterator it = checkBoxes.iterator(); it.hasNext(); ) {
			ColumnCheckBox cbx = (ColumnCheckBox)it.next();
			visibilityMap.put(cbx.key, new Boolean(cbx.isSelected()));
		}
		getPanelModel().setFeatureVisibility(visibilityMap);
	}
	

	@Override
	public void updateUI(final SidePanelModel model) {
		// Before getComponent has run there is nothing to rebuild, and the first build reads the
		// model at that point.
		if (layout != null) {
			layout.removeAll();
			populateCheckBoxes();
			layout.revalidate();
		}
	}
	
	private class ColumnCheckBox extends JCheckBox {
		private static final long serialVersionUID = -1009553347192131024L;
		public String key;
		public ColumnCheckBox(final String label) {
			super(label);
			key = label;
		}
	}

	private static final String[] strings;
	// decodes the masked text constants
	static {
		String[] encoded = { "", "" };
		String[] s = new String[2];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			if (chars.length > 0) do {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 120;
					break;
				default:
					mask = 96;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			s[n] = new String(chars).intern();
		}

		strings = s;
	}
}
