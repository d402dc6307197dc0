package com.zalvevio.api.free.algorithms.framework;

/**
 * An interface for GUI {@link Algorithm}s, which 'may' create objects
 */
public interface MayCreateObjectsGuiAlgorithm extends CreateObjectsAlgorithm, GuiAlgorithm {
	
	/**
	 * Gets the short descriptions for the output objects
	 */
	public String[] getCreationDescriptions();
	
	public String[] getCreationDescriptionsToolTipText();
	
	/**
	 * Must return the boolean flags for if the algorithm is configured to produce a specific output
	 */
	public boolean[] getWillCreateObjects();
	
	/**
	 * Configures the algorithm for output by setting the boolean output flags
	 */
	public void setWillCreateObjects(boolean[] flags);
	
	/**
	 * Sets output flags to default values
	 */
	public void setWillCreateObjectsToDefault();
}
