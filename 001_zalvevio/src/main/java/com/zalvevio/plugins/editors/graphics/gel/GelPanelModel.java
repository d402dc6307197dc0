/*
 * Holds the gel side panel's settings: foreground and background colours, zoom, whether user
 * markers are shown, and the gel or marker view mode. Most setters store the value and call
 * fireModelChanged so listening views refresh, but setGelViewMode only stores it, and the mode
 * reaches the gel only through applyToGelable. saveModel and loadModel move the colours, zoom,
 * marker flag and the gel's user marker list through a State under keys from stringTable.
 * setGelable must be called before saving or resetting, and before loading a State that holds
 * markers, since those paths read or write the gel's markers.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gelable;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMap;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Model for the gel editor side panel
 * 
 */
public class GelPanelModel extends SidePanelModel {
	
	/**
	 * Indices 0 to 4 are State keys, 5 is passed to the superclass constructor and 6 is returned
	 * as the panel id.
	 */
	private static final String[] stringTable;
	
	// XOR-decodes the string table
	static {
		String[] encoded = new String[]{"", "", "", "", "", "", ""};
		String[] strings = new String[7];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// so position 7 (7 % 5 = 2) uses 123.
				switch (pos % 5) {
					case 0: key = 88; break;
					case 1: key = 105; break;
					case 2: key = 123; break;
					case 3: key = 82; break;
					default: key = 49; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
		stringTable = strings;
	}
	
	private Color foregroundColor = Color.BLACK;
	private Color backgroundColor = Color.WHITE;
	/**
	 * Matches the slider's starting value of 50, within its range of 0 to 140.
	 */
	private int zoom = 50;

    public boolean isReady() {
        return true;
    }

	public void refresh() {
		fireModelChanged();
	}
	
	private boolean gelViewMode = false;

    /**
     * No model change is fired here; the new mode only reaches the gel when applyToGelable runs.
     */
    public void setGelViewMode(boolean viewMode) {
        this.gelViewMode = viewMode;
    }

	private boolean showMarkers = false;
	
	public void setShowMarkers(boolean show) {
		this.showMarkers = show;
		fireModelChanged();
	}
	
	public boolean isShowMarkers() {
		return showMarkers;
	}

	/**
	 * Whether the markers are shown with their lengths written after the last lane, which
	 * takes room to the right of the lanes.
	 */
	public boolean hasLastLine() {
		// Checks gelable for null, so it can be called before setGelable.
		return showMarkers && gelable != null && !gelable.getUserMarkers().isEmpty();
	}
	
	private Gelable gelable;
	
	public GelPanelModel(WorkbenchManager manager) {
		super(stringTable[5]);
		// The panel starts collapsed.
		setExpanded(false);
	}
	
	public void setBackgroundColor(Color color) {
		this.backgroundColor=color;
		fireModelChanged();
	}
	
	public void setForegroundColor(Color color) {
		this.foregroundColor=color;
		fireModelChanged();
	}
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	public Color getForegroundColor() {
		return foregroundColor;
	}
	
	public void setZoom(int zoom) {
		this.zoom=zoom;
		fireModelChanged();
	}
	
	public int getZoom() {
		return zoom;
	}
	
    public void loadModel(State state) {
        backgroundColor=(Color) state.get(stringTable[3], Color.class, backgroundColor);
        foregroundColor=(Color) state.get(stringTable[1], Color.class, foregroundColor);
        zoom=((java.lang.Integer) state.get(stringTable[2], Integer.class, Integer.valueOf(zoom))).intValue();
        showMarkers=((java.lang.Boolean) state.get(stringTable[0], Boolean.class)).booleanValue();
        List markers=(List) state.get(stringTable[4], List.class);
        // When GelEditor.bypassFlag is set, the colours, zoom and marker flag above are already
        // updated, but the stored markers are not applied and no model change is fired.
        if(GelEditor.bypassFlag) return;
        // A State without a marker list leaves the gel's current markers unchanged.
        if (markers != null) {
            gelable.setUserMarkers(markers);
        }
		fireModelChanged();
	}

	public State saveModel() {
		State state=new State();
		state.put(stringTable[3], backgroundColor);
		state.put(stringTable[1], foregroundColor);
		state.put(stringTable[2], zoom);
		state.put(stringTable[0], showMarkers);
		// The markers are copied into a new list, so later changes to the gel's list do not alter
		// the saved state.
		state.put(stringTable[4], new ArrayList<Integer>(gelable.getUserMarkers()));
		return state;
	}
	
	public String getId() { 
		return stringTable[6];
	}
	/**
	 * Zoom and view mode keep their values; the gel's markers are replaced with an empty list.
	 */
	public void resetDefaults() {
		foregroundColor=Color.BLACK;
		backgroundColor=Color.WHITE;
		showMarkers=false;
		gelable.setUserMarkers(new ArrayList<Integer>());
		fireModelChanged();
	}

    /**
     * The cast throws ClassCastException for any other gel, so the view calls this only from the
     * mode buttons, which it creates only for RestrictionMap gels.
     */
    public void applyToGelable(Gelable gel) {
        ((RestrictionMap) gel).switchGelView(gelViewMode);
        fireModelChanged();
    }

    public void setGelable(Gelable gelable) {
		this.gelable=gelable;
	}
	
}
