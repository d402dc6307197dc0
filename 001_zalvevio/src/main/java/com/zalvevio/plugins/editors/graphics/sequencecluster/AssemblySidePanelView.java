/*
 * Builds a Swing side panel of assembly display settings and keeps it in step with an
 * AssemblySidePanelModel in both directions. The controls are created once, on the first
 * getComponent call, and their listeners write each user edit straight into the model. updateUI
 * copies the model's values back into the controls and sets the shared updating flag, so that
 * guarded listeners don't echo those values back. The compactness choice switches the packed-only
 * controls on or off. The low-coverage search locks its field and button until the model runs a
 * completion callback.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcNonNegativeIntegerInputField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AssemblySidePanelView extends SidePanelView {

	private static final long serialVersionUID = 8179714933894008026L;

	// Components
	// ---------------------------------------------------------------------
	protected StandardLayout layout = null;
	protected JCheckBox onlySequencesCheckBox; 
	private JCheckBox sequenceEndsCheckBox;
	private JButton forwardSearchButton;
	private ClcNonNegativeIntegerInputField lowCoverageField;
	private JButton lowCoverageButton;
	private JCheckBox packedMismatchesCheckBox; 
	private JCheckBox pairsDisconnectedCheckBox; 
	private JLabel packedHeightLabel;
	private JComboBox packedHeightCombo;
	private JComboBox compactnessCombo; 

	protected JComponent compactnessBox;
	private JComponent packedHeightBox;
	private JComponent lowCoverageBox;
	
	/**
	 * True while the view itself is writing values into controls; the text-field, packed-mismatch,
	 * pairs and packed-height listeners skip their model writes while it is set.
	 */
	private boolean updating = false;
	
	// -------------------------------------------------------
	
	public AssemblySidePanelView(AssemblySidePanelModel model) {
		super(model);
	}
	

	@Override
	public JComponent getComponent() {
		JComponent retObj = layout;
    	// layout stays null until the first call, so it also marks whether the controls exist;
    	// later calls return the same layout without rebuilding or adding listeners twice.
    	if (layout == null) {
    		layout = new StandardLayout();
    		
    		
    		// Compactness
    		// ----------------------------------------------
    		
    		// Combo box
    		compactnessCombo = new JComboBox<CompactnessMode>( ((AssemblySidePanelModel)getModel()).getCompactnesses().toArray(new CompactnessMode[0]));
    		
    		
    		compactnessCombo.setToolTipText(texts[16]);
    		compactnessCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent arg0) {
					
					// The selection is read into a variable so the enablement check below uses the
					// same value that was sent to the model.
					CompactnessMode newCompactness = (CompactnessMode) compactnessCombo.getSelectedItem();
					((AssemblySidePanelModel)getModel()).setCompactness((CompactnessMode) compactnessCombo.getSelectedItem());
					
					if (newCompactness.equals(CompactnessMode.PACKED))
						setPackedControlsEnabled(true);
					else
						setPackedControlsEnabled(false);
				}
			} );
    		
    		// Label
    		compactnessBox = Box.createHorizontalBox();
    		
    		JLabel compactnessLabel = new JLabel( texts[13]);
    		
    		compactnessBox.add(compactnessLabel);
    		compactnessBox.add(Box.createHorizontalStrut(3 ));
    		compactnessBox.add(compactnessCombo);
    		
    		
    		
    		
    		
    		
    		
    		// Sequences only
    		// -------------------------------------------------------
    		onlySequencesCheckBox = new JCheckBox(texts[3]);
    		onlySequencesCheckBox.setToolTipText(texts[4]);
    		onlySequencesCheckBox.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent arg0) {
    				((AssemblySidePanelModel)getModel()).setOnlySequencesInView(onlySequencesCheckBox.isSelected());
    			}
    		});
    		
    		
    		// Sequence ends
    		// -------------------------------------------------------
    		sequenceEndsCheckBox = new JCheckBox(texts[11]);
    		sequenceEndsCheckBox.setToolTipText(texts[5]);
    		
    		sequenceEndsCheckBox.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent arg0) {
    				((AssemblySidePanelModel)getModel()).setShowSequenceEnds(sequenceEndsCheckBox.isSelected());
    			}
    		});
    		
    		
    		// Forward search
    		// --------------------------------------------------------
    		forwardSearchButton = new JButton(texts[1]);
    		forwardSearchButton.setToolTipText(texts[15]);
    		forwardSearchButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					((AssemblySidePanelModel)getModel()).fireInconsistencySearchForward();
				}
			});
    		
    		
    		
    		
    		// Low Coverage search
    		// --------------------------------------------------------
    		
    		
    		ActionListener actionListener = new ActionListener() {
				
    			// Button label shown while a search is running; it is derived from the shared
    			// masking routine.
    			private final String busyText = decode("", 119, 71, 23, 107, 37);
    			
				public void actionPerformed(ActionEvent e) {
					// A valid value starts a search. An invalid one is replaced by the model's
					// current threshold, so the field never keeps text the model didn't accept.
					if (lowCoverageField.canValidate()) {
						// Both controls stay disabled and the label stays busy until the model
						// invokes the Runnable below, which restores them and the idle label.
						lowCoverageField.setEnabled(false);
						lowCoverageButton.setEnabled(false);
						lowCoverageButton.setText(busyText);
						
						((AssemblySidePanelModel)getModel()).fireLowCoverageSearch(lowCoverageField.getValue(),
								new Runnable() {
									private final String idleText = decode("", 2, 76, 24, 27, 4);
									
									public void run() {
										lowCoverageField.setEnabled(true);
										lowCoverageButton.setEnabled(true);
										lowCoverageButton.setText(idleText);
										
									}
								});
					} else {
						// Setting the field fires document events; the flag stops updateThreshold
						// from writing the restored value back into the model.
						updating = true;
						lowCoverageField.setValue(((AssemblySidePanelModel)getModel()).getLowCoverageThreshold());
						updating = false;
					}
					
				}
			};	
    		
    		
			
			
			// The button
    		lowCoverageButton = new JButton(texts[2]);
    		lowCoverageButton.setFocusable(false);
    		lowCoverageButton.setToolTipText(texts[9]);
    		// The button and the field (via its action listener below) share one listener, so
    		// pressing the button and confirming the field start the same search.
    		lowCoverageButton.addActionListener(actionListener);
    		
    		// The field
    		lowCoverageField = new ClcNonNegativeIntegerInputField();
    		lowCoverageField.setToolTipText(texts[8]);
    		
    		lowCoverageField.getTextFieldComponent().getDocument().addDocumentListener(new DocumentListener() {
				
				public void removeUpdate(DocumentEvent e) {
					updateThreshold();
				}
				
				public void insertUpdate(DocumentEvent e) {
					updateThreshold();
				}
				
				public void changedUpdate(DocumentEvent e) {
					updateThreshold();					
				}
				
				
				// Each text edit that validates becomes the model threshold at once. Typing "12"
				// fires two insert events, so the model receives 1 and then 12; edits that fail
				// validation leave the model unchanged.
				private void updateThreshold() {
					if (!updating && lowCoverageField.canValidate())
						((AssemblySidePanelModel)getModel()).setLowCoverageThreshold(lowCoverageField.getValue());
				}
			});
    		
    		lowCoverageField.setFocusable(false);
    		// Reuses the search listener, so confirming the field also runs the low-coverage
    		// search.
    		lowCoverageField.addActionListener(actionListener);
    		lowCoverageField.setColumns(3);
    		
    		
    		// Layout box
    		// --------------------
    		lowCoverageBox = Box.createHorizontalBox();
    		
    		JLabel label = new JLabel(texts[6]);
    		// The label copies the tooltip from the inner text component, which the setToolTipText
    		// call above is expected to have set.
    		label.setToolTipText(lowCoverageField.getTextFieldComponent().getToolTipText());
    		lowCoverageBox.add(label);
    		lowCoverageBox.add(Box.createHorizontalStrut(3 ));
    		lowCoverageBox.add(lowCoverageField);
    		lowCoverageBox.setBorder(BorderFactory.createEmptyBorder(7,0,0,0));
    		
    		
    		
    		
    		
    		// Packed options
    		// --------------------------------------------------------
    		
    		// Show mismatches
    		// ---------------------------
    		packedMismatchesCheckBox = new JCheckBox( texts[18] );
    		packedMismatchesCheckBox.setToolTipText( texts[17] );
    		packedMismatchesCheckBox.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					if (!updating)
						((AssemblySidePanelModel)getModel()).setPackedShowMismatches( packedMismatchesCheckBox.isSelected() );
					
				}
			});
    		
    		pairsDisconnectedCheckBox = new JCheckBox( texts[14] );
    		pairsDisconnectedCheckBox.setToolTipText( texts[12] );
    		pairsDisconnectedCheckBox.addActionListener( new ActionListener() {

    			public void actionPerformed(ActionEvent e) {
    				if (!updating)
    					((AssemblySidePanelModel)getModel()).setPairsDisconnected(pairsDisconnectedCheckBox.isSelected());
    				
    			}
    			
    		});
    		
    		// Packed height
    		packedHeightCombo = new JComboBox(AssemblySidePanelModel.PackedHeights.values());
    		// The initial selection comes from the model. The listener is attached after this
    		// call, so the selection is not written back to the model.
    		packedHeightCombo.setSelectedItem(((AssemblySidePanelModel)getModel()).getPackedHeight());
    		packedHeightCombo.setName(texts[0]);
    		packedHeightCombo.setToolTipText(texts[7]);
    		packedHeightCombo.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					if (!updating)
						((AssemblySidePanelModel)getModel()).setPackedHeight((AssemblySidePanelModel.PackedHeights) packedHeightCombo.getSelectedItem());
				}
				
			});
    		
    		packedHeightLabel = new JLabel(texts[10]);
    		packedHeightLabel.setToolTipText(packedHeightCombo.getToolTipText());
    		
    		// Box
    		packedHeightBox = Box.createHorizontalBox();
    		
    		packedHeightBox.add(packedHeightLabel);
    		packedHeightBox.add( Box.createHorizontalStrut(3));
    		packedHeightBox.add(packedHeightCombo);
    		packedHeightBox.setBorder(BorderFactory.createEmptyBorder(0,0,7,0));
    		
    		
    		
    		
    		// Initial enablement follows the combo's first item. The model must supply at least
    		// one compactness; an empty list leaves no selected item, and equals would then be
    		// called on null.
    		setPackedControlsEnabled(((CompactnessMode)compactnessCombo.getSelectedItem())
    				.equals(CompactnessMode.PACKED));
    		
    		
    		
    		
    		
    		
    		
    		
    		// Runs only after every field above is assigned, because layoutComponents reads them
    		// all.
    		layoutComponents();
    		retObj = layout;
    	}
		return retObj;
	}
	
	
	
	/**
	 * The sequences-only option and the packed options exclude each other: PACKED enables the
	 * mismatch, pairs and height controls and disables the sequences-only box, and any other mode
	 * does the reverse.
	 */
	private void setPackedControlsEnabled(boolean enabled) {
		onlySequencesCheckBox.setEnabled(!enabled);
		packedMismatchesCheckBox.setEnabled(enabled);
		packedHeightLabel.setEnabled(enabled);
		packedHeightCombo.setEnabled(enabled);
		pairsDisconnectedCheckBox.setEnabled(enabled);
	}
	
	
	
	/**
	 * Adds the controls to the layout in this order. It is protected so subclasses can change the
	 * arrangement, but it may only run once getComponent has created the fields.
	 */
	protected void layoutComponents() {
		layout.addComp(compactnessBox);
		layout.addComp(onlySequencesCheckBox);
		layout.addComp(sequenceEndsCheckBox);
		layout.addComp(packedMismatchesCheckBox);
		layout.addComp(pairsDisconnectedCheckBox);
		layout.addComp(packedHeightBox);
		layout.addComp(forwardSearchButton);
		layout.addComp(lowCoverageBox);
		layout.addComp(lowCoverageButton);
	}
	
	

	public void updateUI(SidePanelModel model) {

		super.updateUI();
		// Makes sure the controls exist before their values are set, so updateUI may be called
		// before the panel was ever shown.
		getComponent();
		
		// The guarded listeners ignore the setters below. The check boxes use action listeners,
		// which setSelected does not trigger.
		updating = true;
		
		AssemblySidePanelModel assemblyModel = (AssemblySidePanelModel) model;
		onlySequencesCheckBox.setSelected(assemblyModel.isOnlySequencesInView());
		sequenceEndsCheckBox.setSelected(assemblyModel.showSequenceEnds());
		lowCoverageField.setValue(assemblyModel.getLowCoverageThreshold());
		packedHeightCombo.setSelectedItem(assemblyModel.getPackedHeight());
		packedMismatchesCheckBox.setSelected(assemblyModel.isPackedShowMismatches());
		pairsDisconnectedCheckBox.setSelected(assemblyModel.isPairsDisconnected());
		// Applied last, and the compactness item listener has no updating check. A changed mode
		// therefore still reaches the model and updates which packed controls are enabled.
		compactnessCombo.setSelectedItem(assemblyModel.getCompactness());
		
		updating = false;
	}
    
	
	// TEXTS
	// =========================================================================
	
	private static final String texts[] = { //
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79),
		decode("", 63, 46, 127, 100, 79)
		};
	
	// Reverses the XOR masking of a stored text, cycling through five key values
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles every five characters. For example, index 7 gives 7 % 5 = 2, so key2
			// is used, and index 10 wraps back to key0.
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			// XOR is its own inverse, so applying the same five keys again would restore the
			// input; the result stays within the char range.
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the shared pooled instance, so equal texts decoded more than once
		// share one String object.
		return new String(chars).intern();
	}
	
	public static int guardCounter = 0;

}
