/*
 * Wizard step model for one workflow element, optionally tied to a parameter group. It derives the
 * step id, titles and descriptions from the element and group. When the step is entered it turns
 * on the help set found for the element, and it turns help off again when the step is left.
 */
package com.zalvevio.plugins.workflow.manager.configure.singleview;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.ParameterGroup;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.help.HelpUser;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

public final class WorkflowStepModel extends AlgoWizardStepModel {

	/** The element this step model represents. */
	private final WorkflowElement element;
	/**
	 * May be null, in which case titles fall back to the element name.
	 */
	private final ParameterGroup parameterGroup;

	public WorkflowStepModel(AlgoParameters parameters, ClcWizardStepModel model, WorkflowElement element, ParameterGroup parameterGroup) {
		super(parameters, model);
		this.element = element;
		this.parameterGroup = parameterGroup;
	}

	/** @return the element this step model represents. */
	public WorkflowElement getElement() {
		return element;
	}

	@Override
	public String getUniqueStepID() {
		// Uses the element's unique id, so each element gives a distinct step id.
		return element.getUniqueId();
	}
	
	public String getShortDescription() {
		String displayTitle;
		// The element name is appended after a separator only when the display title differs from
		// it, which happens when a titled parameter group is present.
		if(!((displayTitle = getDisplayTitle()).equals(element.getName()))) {
			return displayTitle + strings[0] + element.getName() + "";
		}
		
		return displayTitle;
	}

	
	public String getDescription() {
		return getDisplayTitle();
	}

	private String getDisplayTitle() {
		// A group title is used only when both the group and its title are non-null; otherwise the
		// element name is returned.
		if(parameterGroup != null && parameterGroup.getTitle() != null) {
			return strings[1] + parameterGroup.getTitle();
		}
		return element.getName();
	}

	@Override
	protected void stepEntered() {
		ClcWizardModel model = getModel();
		HelpUser helpUser = WorkflowUtil.getHelpUser(element, model.getManager());

		// Help is enabled only when a help user exists and both its help id and help set name are
		// non-null; otherwise help is cleared.
		if(helpUser != null && Null.notNull(helpUser.getHelpID(), helpUser.getHelpSetName())) {
			String id = HelpFetcher.fetchHelpReference(helpUser.getHelpID());
			// If the fetched reference equals the stored constant, the raw help id is used in its
			// place.
			if(strings[2].equals(id)) {
				id = helpUser.getHelpID();
			}
			model.enableHelp(HelpFetcher.fetchHelpBrooker(helpUser.getHelpSetName()), id);
		} else {
			model.enableHelp(null, null);
		}
	}

	@Override
	protected void stepExited() {
		ClcWizardModel model = getModel();
		// Clears help on leaving so the next step does not inherit this element's help.
		model.enableHelp(null, null);
	}

	private static final String[] strings = { decode(""), decode(""), decode("") };

	/** Decodes a string stored in XOR-masked form. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0: mask = 121; break;
			case 1: mask = 123; break;
			case 2: mask = 23; break;
			case 3: mask = 5; break;
			default: mask = 97; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
