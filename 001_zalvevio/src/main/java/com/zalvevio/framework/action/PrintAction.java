/*
 * Starts disabled and then follows the workspace: a listener enables it exactly when the new
 * current container implements ClcPrintable. execute asks that container to print itself; the
 * print setting is only stored and returned for callers through the ClcPrintActionable accessors.
 */
package com.zalvevio.framework.action;

import com.zalvevio.api.clc.print.ClcPrintActionable;
import com.zalvevio.api.clc.print.ClcPrintable;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

/**
 * Prints the current view through its print dialog; enabled while the current view can print.
 * Keeps the part of a view that was last chosen for printing.
 */
public class PrintAction extends DefaultClcAction implements ClcPrintActionable {

	private static final long serialVersionUID = -3056771582734096158L;

	/**
	 * VIEW until a caller sets another setting.
	 */
	private PrintSetting printSetting = PrintSetting.VIEW;

	public PrintAction() {
		setMenuLoc(40);
	}

	@Override
	public void init(final WorkbenchManager manager) {
		super.init(manager);
		StaticActionGroupDefinitions.FILE_EXPORT_GROUP.addAction(this);
		// Stays disabled until the first container change, since the current container is not
		// checked at init.
		setEnabled(false);
		manager.getWorkspaceManager().addCurrentContainerListener(new CurrentContainerListener() {
			@Override
			public void currentContainerChanged(final CurrentObjectsContainer oldContainer, final CurrentObjectsContainer newContainer) {
				// instanceof is false for null, so losing the current container disables the
				// action.
				setEnabled(newContainer instanceof ClcPrintable);
			}
		});
	}

	@Override
	public PrintSetting getPrintSetting() {
		return printSetting;
	}

	@Override
	public void setPrintSetting(final PrintSetting printSetting) {
		this.printSetting = printSetting;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getClassKey() {
		return getClass().getName();
	}

	@Override
	public boolean invokesDialog() {
		return true;
	}

	@Override
	protected void execute(final ActionEvent e) {
		final CurrentObjectsContainer container = getManager().getWorkspaceManager().getCurrentObjectsContainer();
		// The container is fetched again here; one that is not printable makes the action do
		// nothing.
		if (container instanceof ClcPrintable) {
			((ClcPrintable) container).doPrint();
		}
	}
}
