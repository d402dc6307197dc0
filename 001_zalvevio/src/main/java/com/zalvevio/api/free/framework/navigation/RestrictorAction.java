package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;

import java.awt.event.ActionEvent;

/**
 * The menu action that sets a type restrictor on a navigator.
 */
public class RestrictorAction extends DefaultClcAction {

	private static final long serialVersionUID = 8154386392650745123L;

	private final Navigator navigator;
	private final TypeRestrictor restrictor;
	private final int index;

	/**
	 * @param navigator the navigator to restrict
	 * @param restrictor the restrictor to set
	 * @param index the position of the restrictor in the menu
	 */
	public RestrictorAction(Navigator navigator, TypeRestrictor restrictor, int index) {
		this.navigator = navigator;
		this.restrictor = restrictor;
		this.index = index;
		// The index also makes the class key, which keeps the restrictor actions of one menu
		// apart, e.g. RestrictorAction0 and RestrictorAction1.
		setMenuLoc(index);
	}

	@Override
	public String getName() {
		String description = restrictor.getRestrictionDescription();
		// A null description becomes the empty name.
		return description == null || description.length() == 0 ? "" : description;
	}

	@Override
	public String getClassKey() {
		return "RestrictorAction" + index;
	}

	@Override
	public boolean appliesTo(Class<?>[] dataClasses) {
		// Offered for any selection, since it acts on the navigator, not on the selected data.
		return true;
	}

	@Override
	public ClcIcon createIcon() {
		return restrictor.getIcon();
	}

	@Override
	protected void execute(ActionEvent e) {
		navigator.setTypeRestrictor(restrictor);
	}
}
