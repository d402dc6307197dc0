package com.zalvevio.api.free.algorithms.framework;

/**
 * An interface for GUI {@link Algorithm}s, which 'may' modify objects
 */
public interface MayModifyObjectsGuiAlgorithm extends GuiAlgorithm {
	
	/**
	 * Gets the short descriptions for the modifications
	 */
	public String[] getModificationDescriptions();
	
	public String[] getModificationDescriptionsToolTipText();
	
	/**
	 * Get the flag for if it will modify it anyway
	 */
	public boolean getWillModifyObjectsAnyway();
	
	/**
	 * Must return the boolean flags for if the algorithm is configured to edit the specific objects
	 */
	public boolean[] getWillModifyObjects();
	
	/**
	 * Configures the algorithm for modification by setting the boolean modification flags
	 */
	public void setWillModifyObjects(boolean[] flags);
	
	/**
	 * Sets modification flags to default values
	 */
	public void setWillModifyObjectsToDefault();
	
}
