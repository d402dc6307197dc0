package com.zalvevio.api.clc.gui.components;

import com.zalvevio.api.free.actions.framework.ClcAction;

/**
 * A {@link ClcAction} for buttons and menus of a component: it has only a
 * name and its work, and is not placed in the workbench menus or tool bar.
 * Subclasses implement {@link #execute(java.awt.event.ActionEvent)}.
 */
public abstract class SimpleAction extends ClcAction {

	private static final long serialVersionUID = 1L;

	private final String name;

	public SimpleAction(final String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Applies whatever the legal actions are, because it belongs to one component.
	 */
	@Override
	public boolean appliesTo(final Class<?>[] legalActions) {
		return true;
	}

	@Override
	public boolean isInMenu() {
		return false;
	}

	@Override
	public boolean isInToolBar() {
		return false;
	}

	/**
	 * The position has no effect, since isInMenu() is false.
	 */
	@Override
	public int getPreferredMenuLocation() {
		return 0;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	/**
	 * Keyed by the concrete subclass, so each subclass gets its own key.
	 */
	@Override
	public String getClassKey() {
		return getClass().getName();
	}
}
