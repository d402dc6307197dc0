/*
 * Builds a side panel with one row per feature type from a FeatureShowModel: a color swatch, a
 * visibility checkbox and a find icon, followed by select-all and clear-all buttons. The
 * constructor builds the rows once and makes updateUI run on every change to the editor's feature
 * layout model. updateUI rebuilds the rows when the model's set of types no longer matches the
 * checkboxes, copies visibility and colors back into them, and enables or disables the controls.
 * Checkbox and color edits write straight back to the model. RegionCenterListener selects a region
 * on a sequence and asks views to center on it.
 */
package com.zalvevio.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboPopup;

public class FeatureShowSidePanel extends SidePanelView {
	
	/**
	 * With controlFlag false, a non-null editor gets a layout-model listener, so every model
	 * change re-syncs this panel through updateUI.
	 */
	public FeatureShowSidePanel(WorkbenchManager workbenchManager, SequenceTypeEditor sequenceEditor, FeatureShowModel model) {
		super(model);
		this.workbenchManager = workbenchManager;
		this.sequenceEditor = sequenceEditor;
		if (!controlFlag) {
		  if (sequenceEditor != null)
			  sequenceEditor.getFeatureLayoutModel().addSidePanelListener(new SidePanelListener() {
				  public void modelChanged(SidePanelModel model, SidePanelEvent e) {
					  updateUI(getModel());
				  }
			  }, true);
		  buildPanel();
		}
	}
	

	@Override
	public void cleanup() {
		super.cleanup();
		// Once the editor is dropped, updateUI still syncs the rows but stops before the enable
		// step, which needs the editor.
		sequenceEditor = null;
	}

	/**
	 * Guarded by parameterPanel, so repeated getComponent calls reuse the existing rows rather
	 * than rebuilding them.
	 */
	private void buildPanel() {
		if (!controlFlag) {
		  if (parameterPanel != null)
			  return;
			
		  parameterPanel = new ParameterPanel();
	  }
	  rebuildRows();
	}

	private void rebuildRows() {
		workbenchManager.getMainFrame();
		// Both maps are replaced, not cleared, so any map reference taken before a rebuild goes
		// stale.
		parameterPanel.removeAll();
		checkBoxes = new HashMap<String, JCheckBox>();
		colorLabels = new HashMap<String, ColorPickerLabel>();
		final List<String> types = new ArrayList<String>(((FeatureShowModel) getModel()).getTypes());
		// Case-insensitive order, so "gene", "CDS", "mRNA" are listed as "CDS", "gene", "mRNA".
		Collections.sort(types, String.CASE_INSENSITIVE_ORDER);
		// One listener serves every checkbox and uses the checkbox text as the type key, so each
		// label must stay exactly the type name.
		final ItemListener checkBoxListener = new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				JCheckBox checkBox = (JCheckBox) event.getSource();
				((FeatureShowModel) getModel()).setShouldShow(checkBox.getText(), checkBox.isSelected());
			}
		};

		// A single constraints object is mutated for each cell; gridx and fill are reset before
		// every add because settings carry over from the previous cell and row.
		GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		
		
		for (final String type : types) {
			JCheckBox checkBox = new JCheckBox(type);
			checkBoxes.put(type, checkBox);
			checkBox.addItemListener(checkBoxListener);
			JPanel panel = new JPanel();

			ColorPickerLabel colorPicker = new ColorPickerLabel(((FeatureShowModel) getModel()).getColor(type),
					STRINGS[1], workbenchManager) {
				private static final long serialVersionUID = 6285851792801820762L;

				@Override
				protected void colorChosen(Color color) {
					((FeatureShowModel) getModel()).setColor(type, color);
				}
			};
			// The text is cleared so the label shows only a fixed 25x15 color swatch.
			colorPicker.setText("");
			colorPicker.setPreferredSize(new Dimension(25, 15));
			panel.setLayout(new GridBagLayout());
			constraints.gridx = 0;
			constraints.weightx = 0;
			constraints.fill = GridBagConstraints.NONE;
			panel.add(colorPicker, constraints);
			constraints.gridx = 1;
			constraints.fill = GridBagConstraints.NONE;
			panel.add(checkBox, constraints);
			constraints.gridx = 2;
			constraints.fill = GridBagConstraints.NONE;
		    final JLabel iconComponent = new JLabel(new DefaultClcIcon(STRINGS[0]));
			iconComponent.addMouseListener(new MouseAdapter() {
				private final String iconName = decode("", new int[] {103, 119, 29, 84, 70});

				// Hovering swaps in the HOT variant of the same icon at size16; leaving restores
				// the NORMAL variant.
				@Override
				public void mouseEntered(MouseEvent e) {
					iconComponent.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16,
							ClcIconType.HOT));
				}

				@Override
				public void mouseExited(MouseEvent e) {
					iconComponent.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16,
							ClcIconType.NORMAL));
				}
			});
			int shown         = 1000;
			int maximumNumber = 100000;
			iconComponent.setToolTipText(STRINGS[4]);
			iconComponent.addMouseListener(new FeatureFindListener(this, type));
			panel.add(iconComponent, constraints);
			constraints.gridx = 3;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1;
			// An empty label with weightx 1 takes up the spare width, keeping the first three
			// cells packed to the left.
			panel.add(new JLabel(), constraints);
			colorLabels.put(type, colorPicker);
			parameterPanel.addPair(panel);
			if (controlFlag)
				return;
		}
			
		selectAllButton = new JButton(STRINGS[3]);
		selectAllButton.addActionListener(new ActionListener() {
			// setSelected fires the shared item listener only when the state actually changes, so
			// the resulting setShouldShow calls all fall between startTransaction and
			// endTransaction.
			public void actionPerformed(ActionEvent event) {
				((FeatureShowModel) getModel()).startTransaction();
				for (JCheckBox checkBox : checkBoxes.values()) {
					checkBox.setSelected(true);
					if (controlFlag)
						return;
				}
				((FeatureShowModel) getModel()).endTransaction();
			}
		});

		clearAllButton = new JButton(STRINGS[2]);
		clearAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				((FeatureShowModel) getModel()).startTransaction();
				for (JCheckBox checkBox : checkBoxes.values()) {
					checkBox.setSelected(false);
					if (controlFlag)
						return;
				}
				((FeatureShowModel) getModel()).endTransaction();
			}
		});

		parameterPanel.addPair(selectAllButton);
		parameterPanel.addPair(clearAllButton);
	}

	public JComponent getComponent() {
		buildPanel();
		return parameterPanel;
	}

	public void updateUI(SidePanelModel model) {
		// Nothing can be synced before the rows exist.
		if (!controlFlag && (parameterPanel == null))
			return;
		Set<String> featureModelTypes = ((FeatureShowModel) getModel()).getTypes();
		Set<String> checkBoxTypes;
		// Rows are rebuilt when either set has a type the other lacks. For example, checkboxes {A,
		// B} against model {A, B, C} fail the first containsAll test.
		if (controlFlag || !checkBoxes.keySet().containsAll(featureModelTypes) || !(checkBoxTypes = featureModelTypes).containsAll(this.checkBoxes.keySet()))
			rebuildRows();
		// The loop reads the passed model, but rows were matched against getModel(), so both must
		// report the same types or the map lookups return null.
		checkBoxTypes = ((FeatureShowModel) model).getTypes();
		for (String type : checkBoxTypes) {
			checkBoxes.get(type).setSelected(((FeatureShowModel) model).shouldShow(type));
			colorLabels.get(type).setColor(((FeatureShowModel) getModel()).getColor(type));
			if (controlFlag)
				return;
		}

		if (!controlFlag && sequenceEditor == null)
			return;
		// Checkboxes, swatches and both buttons are enabled only while the layout model shows
		// features.
		boolean showingFeatures = sequenceEditor.getFeatureLayoutModel().showFeatures();
		for (JCheckBox checkBox : checkBoxes.values()) {
			checkBox.setEnabled(showingFeatures);
			if (controlFlag)
				return;
		}
		for (ColorPickerLabel colorPickerLabel : colorLabels.values()) {
			colorPickerLabel.setEnabled(showingFeatures);
			if (controlFlag) {
				// leaving early skips the select-all button
				clearAllButton.setEnabled(showingFeatures);
				return;
			}
		}
		selectAllButton.setEnabled(showingFeatures);
		clearAllButton.setEnabled(showingFeatures);
	}

	// Decodes an XOR-scrambled string literal with a repeating five-value key.
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key index wraps every five characters, so the key needs at least five entries.
			// The result is interned, so equal results share one instance.
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	static class RegionCenterListener implements ActionListener {

		BasicSequence pressed;
		Region region;

		public RegionCenterListener(BasicSequence pressed, MultiIndexer indexer, Region region) {
			this.pressed = pressed;
			this.region = region;
			this.indexer = indexer;
		}

		/**
		 * pressed is used directly when it is a Sequence; otherwise the owning sequence is found
		 * through the indexer's locator.
		 */
		public void actionPerformed(ActionEvent event) {
		  Sequence sequence;
		  if (!controlFlag && pressed instanceof Sequence)
			  sequence = (Sequence) pressed;
		  else
			  sequence = indexer.getSequence(indexer.getSequenceLocator(pressed));
			// The region is set before the event fires, so listeners that handle the center event
			// already see the new selection.
			sequence.getSelection().setRegion(region);
			sequence.fireEvent(new SequenceCenterSelectionEvent(sequence));
		}
		private MultiIndexer indexer;
	}

    private static final long serialVersionUID = 1647793924065760252L;

    /**
     * Package access lets FeatureFindChoiceListener hide this popup once a region has been chosen.
     */
    BasicComboPopup regionPopup;

    private WorkbenchManager workbenchManager;
    SequenceTypeEditor sequenceEditor;
    private ParameterPanel parameterPanel;
    /**
     * Keyed by feature type and replaced on every rebuild. Package access exposes it to other
     * classes in this package.
     */
    HashMap<String, JCheckBox> checkBoxes;
	private HashMap<String, ColorPickerLabel> colorLabels;
    private JButton selectAllButton;
    private JButton clearAllButton;
    /**
     * While true, FeatureFindChoiceListener ignores combo box actions.
     */
    boolean popupSuppressed = false;
    /**
     * Static, so a change reaches every panel instance and every RegionCenterListener at once.
     */
    public static boolean controlFlag;
    public static boolean bypass;
    /**
     * KEY must be declared before STRINGS, because static initializers run in textual order and
     * decode would otherwise receive a null key.
     */
    private static final int[] KEY = {54, 30, 115, 105, 75};
    /**
     * Entries by use: 0 is the find icon, 1 is passed to each color picker, 2 labels clear-all, 3
     * labels select-all and 4 is the find icon's tooltip.
     */
    private static final String[] STRINGS = {decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY)};
}
