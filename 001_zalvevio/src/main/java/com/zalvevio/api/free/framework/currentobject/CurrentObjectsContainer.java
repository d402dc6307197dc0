package com.zalvevio.api.free.framework.currentobject;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.ClcObject;

import javax.help.HelpBroker;

/**
 * A container holding the current objects. A plug-in can set such a container
 * as the current container.
 * <p>
 * The CurrentContainerManager manages the current container. CurrentContainerListeners
 * added to it react to changes in the current container.
 *
 */
public interface CurrentObjectsContainer extends Cleanupable{

	/**
	 * @return The current objects.
	 */
	public abstract ClcObject[] getCurrentObjects();

	/**
	 * Sets the current objects.
	 * @param objects
	 */
	public abstract void setCurrentObjects(ClcObject[] objects);

	/**
	 * @return Gets the classes for the objects of this CurrentObjectsContainer.
	 */
	public abstract Class<?>[] getCurrentObjectTypes();

	/**
	 * Sets the types of the objects for this CurrentObjectsContainer.
	 * @param types
	 */
	public abstract void setCurrentObjectTypes(Class<?>[] types);

	/**
	 * Set the current object container as selected or not selected.
	 *
	 * @param selected
	 */
	public abstract void setSelected( boolean selected);

	/**
	 * @return TRUE if this CurrentObjectsContainer has been cleaned up.
	 */
	public abstract boolean isCleanedUp();

	/**
	 * Returns the help id of this container.<br>
	 * This identifier connects the container to a section in the help
	 * documentation.
	 *
	 * @return the help id of this container.
	 */
	public abstract String getClcHelpId();
	/**
	 * Sets the HelpBroker responsible for the plugins with this container.<br>
	 *
	 * @param broker
	 *            the HelpBroker.
	 * @param id
	 *            the help group id.
	 */
	public abstract void setPluginHelp( HelpBroker broker, String id);
	/**
	 * @return the HelpBroker responsible for this container.
	 *
	 */
	public abstract HelpBroker getPluginHelpBroker();
	/**
	 * Returns the <code>clcHelpId</code> of the plugin that uses this
	 * container.
	 *
	 * @return the <code>clcHelpId</code> of the plugin.
	 *
	 */
	public abstract String getPluginHelpId();

	/**
	 * Deletes the current selection.
	 */
	public abstract void deleteSelection();

}
