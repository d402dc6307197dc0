package com.zalvevio.api.free.actions.framework;

/**
 * Interface for components having a radio-button action mode
 */
public interface ActionModeComponent {
	
	void setSelectedMode(boolean on);
	boolean getSelectedMode();
	
	
}
