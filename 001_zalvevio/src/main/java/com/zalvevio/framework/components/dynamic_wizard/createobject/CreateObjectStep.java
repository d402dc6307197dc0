package com.zalvevio.framework.components.dynamic_wizard.createobject;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

/**
 * The step of a <code>CreateObjectWizard</code> where the user describes the new object.
 */
public abstract class CreateObjectStep extends ClcWizardStepModel {

	/**
	 * @return the object described by the step, or null if there is none
	 */
	protected abstract ClcObject createObject() throws PersistenceException;
}
