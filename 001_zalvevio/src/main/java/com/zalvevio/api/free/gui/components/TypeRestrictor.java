package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

/**
 * Restricts what a navigator shows and lets the user select: which elements
 * may be selected, and which folders are shown.
 */
public interface TypeRestrictor {

	/**
	 * The icon of restrictors that have no icon of their own.
	 */
	public static final ClcIcon TEMP_RESTRICTORICON = new DefaultClcIcon("restrictor");

	/**
	 * Returns whether the structure may be selected.
	 * 
	 * @param selection the objects selected so far
	 * @param structure the structure to consider
	 */
	boolean persistenceStructureSelected(ClcObject[] selection, PersistenceStructure structure);

	/**
	 * @return a description of what the restrictor lets through, or the empty
	 *         string
	 */
	String getRestrictionDescription();

	/**
	 * @return the icon shown for the restriction
	 */
	ClcIcon getIcon();

	/**
	 * @return whether the container is shown
	 */
	boolean showContainer(PersistenceContainer container);
}
