/*
 * Builds and drives the gel side panel's Swing controls: two colour pickers, a zoom slider, a
 * marker check box, a marker text field and, for restriction-map gels, two view-mode radio
 * buttons. Each control's listener writes into the shared GelPanelModel, and updateUI copies the
 * model back into the controls. applyMarkers parses the field into the gel's user markers, either
 * on Enter or two seconds after the last keystroke through a one-shot Timer. A listener on the gel
 * rewrites the field when its markers change, and cleanup removes it from the gel.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelMarkersChangedEvent;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gelable;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMap;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Gel panel view
 * 
 */
public class GelPanelView extends SidePanelView {
	private static final long serialVersionUID = 1754134506920396284L;
	
	/**
	 * Labels, field texts, the tooltip and the marker separator used below, filled once by the
	 * static block.
	 */
	private static final String[] stringTable;
	
	// XOR-decodes the string table
	static {
		String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", ""};
		String[] strings = new String[10];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				// Position 6 gives 6 % 5 = 1, so that character is XORed with 0x50.
				switch (pos % 5) {
					case 0: key = 0x27; break;
					case 1: key = 0x50; break;
					case 2: key = 0x60; break;
					case 3: key = 0x26; break;
					default: key = 0x43; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
		stringTable = strings;
	}
	
	private StandardLayout layout = null;
	private StandardLayout modeLayout = null;
	/**
	 * Package-visible, like the editor, slider, check box, field and marker mode button, so the
	 * listener classes in this package can reach them.
	 */
	GelPanelModel model;
	private ColorPickerLabel foregroundPicker;
	private ColorPickerLabel backgroundPicker;
	private JLabel zoomLabel;
	
	private JLabel markerLabel;
	
	private JLabel titleLabel;
	
	GelEditor editor;
	JSlider zoomSlider;
	JCheckBox markersCheckBox;
	JTextField markerField;
	JRadioButton markerModeButton;
	private JRadioButton gelModeButton;
	/**
	 * Kept in a field so the same listener can be added to a new gel in resetMarkers and removed
	 * in cleanup.
	 */
	private ObjectListener markerListener;
	
	public GelPanelView(GelPanelModel model, GelEditor editor) {
		super(model);
		this.model=model;
		this.editor=editor;
		// Links the model to the gel the view listens to, so saving and resetting the model act on
		// that gel.
		model.setGelable(editor.getGel());
		markerListener = new ObjectListener() {

			public void eventOccurred(ObjectEvent event) {
				// Other gel events are ignored.
				if (event instanceof GelMarkersChangedEvent) {
					updateMarkerText();
				}
				
			}
			
		};
		editor.getGel().addListener(markerListener);
		buildLayout();
	}
	
	private void buildLayout() {
		// When bypassFlag is set, both the early return and the creation of the pickers, slider,
		// check box and zoom label are skipped, so those must already exist from an earlier call.
		boolean bypass = GelEditor.bypassFlag;
		if (!bypass) {
			// layout acts as the built flag: later calls from getComponent and updateUI return
			// here, including the nested call from updateUI at the end of the first build.
			if (layout!=null) {
				return;
			}
			layout=new StandardLayout();
			
			backgroundPicker = new BackgroundColorPicker(this, model.getBackgroundColor(), stringTable[9], editor.getManager());
			foregroundPicker = new ForegroundColorPicker(this, model.getForegroundColor(), stringTable[9], editor.getManager());
			
			titleLabel=new JLabel(stringTable[5]);
			
			
			zoomSlider=new JSlider(0, 140, 50);
			zoomSlider.setPreferredSize(new Dimension(75, zoomSlider.getPreferredSize().height));
			zoomSlider.addChangeListener(new ZoomSliderChangeListener(this));
			
			markersCheckBox=new JCheckBox(stringTable[3]);
			markersCheckBox.addActionListener(new MarkersCheckBoxListener(this));
			
			zoomLabel=new JLabel(stringTable[2]);
		}
			
		markerLabel = new JLabel(stringTable[4]);
		// One-shot two-second timer shared by the Enter handler, which stops it, and the key
		// listener, which starts or restarts it; when it fires, the field is applied.
		final Timer markerTimer = new Timer(2000, new MarkerTimerActionListener(this));
			
		markerTimer.setRepeats(false);
		markerField = new JTextField(stringTable[0]);
		markerField.setToolTipText(stringTable[8]);
		markerField.addActionListener(new MarkerFieldActionListener(this, markerTimer));
		markerField.addKeyListener(new MarkerTimerKeyListener(this, markerTimer));
			
		layout.addComps(backgroundPicker, zoomLabel);
		layout.addComps(foregroundPicker, markerLabel);
		layout.addComps(titleLabel, zoomSlider);
		layout.addComp(markersCheckBox);
		if (!bypass) {
			layout.addComp(markerField);
			// The mode buttons exist only for restriction-map gels because their listeners reach
			// applyToGelable, which casts the gel to RestrictionMap.
			if (RestrictionMap.class.isInstance(editor.getGel())) {
				modeLayout = new StandardLayout();
				markerModeButton = new JRadioButton(stringTable[6]);
				gelModeButton = new JRadioButton(stringTable[7]);
				ButtonGroup buttonGroup = new ButtonGroup();
				buttonGroup.add(gelModeButton);
				buttonGroup.add(markerModeButton);
				markerModeButton.addActionListener(new MarkerModeButtonListener(this));
				gelModeButton.addActionListener(new ModeButtonListener(this));
				
				modeLayout.addComp(gelModeButton);
				modeLayout.addComp(markerModeButton);
				layout.addComp(modeLayout);
				// The click selects gel mode and runs ModeButtonListener at once, so the gel
				// starts with view mode false and the field applied.
				gelModeButton.doClick();
			}
		}
		updateUI(getModel());
	}
	
	/**
	 * Moves the view to the gel that the editor made anew from its sequences: the marker listener
	 * follows the new gel, and the markers in the field are set on it.
	 */
	public void resetMarkers() {
		model.setGelable(editor.getGel());
		editor.getGel().addListener(markerListener);
		// Applies the field's current text to the new gel, so markers typed earlier carry over.
		applyMarkers();
	}

	public void rebuildMarkers() {
		// Each click toggles the box and runs MarkersCheckBoxListener, which sets the model's
		// marker flag, fires a model change and selects the field text; each pair of clicks
		// returns the box to its previous state.
		markersCheckBox.doClick();
		markersCheckBox.doClick();
		updateMarkerText();
		applyMarkers();
		markersCheckBox.doClick();
		markersCheckBox.doClick();
		
	}
	
	public void applyMarkers() {
		boolean bypass = GelEditor.bypassFlag;
		String testText = markerField.getText();
        String[] split = testText.split("");
		Gelable gel = editor.getGel();
        List<Integer> markers = new ArrayList<Integer>();
		for (int i=0;i<split.length;i++) {
			try {
				// Entries that do not parse as numbers are skipped by the catch; values below 1
				// are dropped and the rest truncated, so 12.9 becomes 12.
				double readDouble = Double.parseDouble(split[i].trim());
                // With bypassFlag set, a first entry that parses ends the method with only a UI
                // refresh, leaving the gel's markers unchanged; an unparsable first entry reaches
                // the break instead, and the gel then gets an empty list.
                if (bypass) {
                    updateUI(getModel());
                    return;
                }
                if (readDouble>=1) {
                    markers.add((int) readDouble);
				}
			} catch (NumberFormatException e) {
				// IGNORE
			}
			if (bypass) {
				break;
			}
		}
		// Replaces the gel's markers; if the gel sends a GelMarkersChangedEvent, the marker
		// listener rewrites the field.
		gel.setUserMarkers(markers);
		updateUI(getModel());
	}
	
	public JComponent getComponent() {
		buildLayout();
		return layout;
	}
	private void updateFieldEnabled() {
		// The field is editable only while markers are shown.
		boolean showMarkers = ((GelPanelModel) getModel()).isShowMarkers();
		markerField.setEnabled(showMarkers);
	}
	public void updateUI(SidePanelModel model) {
		buildLayout();
		// buildLayout above makes sure every control exists before model values are copied into
		// them.
		foregroundPicker.setColor(((GelPanelModel) getModel()).getForegroundColor());
		backgroundPicker.setColor(((GelPanelModel) getModel()).getBackgroundColor());
		zoomSlider.setValue(((GelPanelModel) getModel()).getZoom());
		markersCheckBox.setSelected(((GelPanelModel) getModel()).isShowMarkers());
		// The text is refreshed before the enabled state is set, so updateMarkerText sees the
		// field's previous enabled state.
		updateMarkerText();
		updateFieldEnabled();
	}
	
	public void updateMarkerText() {
		boolean bypass = GelEditor.bypassFlag;
		StringBuffer text = new StringBuffer();
		Iterator<Integer> iterator = editor.getGel().getUserMarkers().iterator();
		if (!bypass) {
			// Joins the markers with the separator in stringTable[1], with none before the first.
			while (iterator.hasNext()) {
				if (text.length()>0) {
					text.append(stringTable[1]);
				}
				text.append(iterator.next());
			}
			// A disabled field shows stringTable[0] instead of the marker list.
			if (!markerField.isEnabled()) {
				markerField.setText(stringTable[0]);
				return;
			}
		}
		// With bypassFlag set, the loop is skipped and the field is set to an empty string.
		markerField.setText(text.toString());
	}
    
	@Override
	public void cleanup() {
		super.cleanup();
		if (GelEditor.bypassFlag || editor!=null) {
			// Removes the marker listener from the editor's current gel.
			editor.getGel().removeListener(markerListener);
		}
	}
	
}
