package com.zalvevio.framework;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.framework.installables.InstallableDescriptor;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.baseimplementation.license.Flags;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * The licence dialog of the product or of a commercial plugin: a wizard that finds the licence of an
 * earlier installation ({@link LicenseWizardPage}), shows what was found and takes the licence data
 * ({@link LicenseSummaryPage}), and takes the licence server settings and applies them through the
 * licence manager ({@link LicenseSetup}). Whether a licence is granted is for the licence manager
 * alone to decide; a refusal is shown in a {@link LicenseErrorDialog}.
 */
public class LicenseStatusDialog extends AbstractTwoToneDialog {

	private static final long serialVersionUID = -2470851311364758113L;
	private static final String ACTION_NEXT = "next";
	private static final String ACTION_CANCEL = "cancel";

	private final InstallableDescriptor descriptor;
	private AbstractSettingsPanel page;
	private JButton nextButton;
	private JButton cancelButton;

	/** Work for the background thread; null to run the current page's search. */
	private ThrowingTask task;
	private Exception taskError;
	private boolean running;

	/**
	 * @param owner the dialog that opens this one
	 * @param descriptor the plugin whose licence is shown, or null for the product itself
	 * @param modal whether the dialog blocks its owner while open
	 */
	public LicenseStatusDialog(Dialog owner, InstallableDescriptor descriptor, boolean modal) {
		super(owner);
		this.descriptor = descriptor;
		init();
		setModal(modal);
	}

	@Override
	protected String getTitleString() {
		// With no plugin the title is fixed; otherwise it includes the plugin name.
		return descriptor == null ? "" : "" + descriptor.getName();
	}

	@Override
	protected void localInit() {
		setTopPanelEnabled(false);
		setBottomPanelEnabled(true);
		setSize(560, 480);
		setResizable(true);
		getMainPanel().setLayout(new BorderLayout());
		cancelButton = new JButton("");
		cancelButton.setActionCommand(ACTION_CANCEL);
		cancelButton.addActionListener(this);
		nextButton = new JButton("");
		nextButton.setActionCommand(ACTION_NEXT);
		nextButton.addActionListener(this);
		addRightComponent(cancelButton);
		addRightComponent(nextButton);
	}

	/**
	 * @return the name of the licence entry that licenses the plugin, or the product when there is no plugin
	 */
	public String getLicenseEntryName() {
		if (descriptor != null && descriptor.getLicenseFeatureName() != null
				&& descriptor.getLicenseFeatureName().length() > 0) {
			return descriptor.getLicenseFeatureName();
		}
		return ProgramInfo.getProductId();
	}

	/**
	 * Show the first page, start its search for an earlier licence, and show the dialog.
	 */
	public void open() {
		showPage(new LicenseWizardPage(this));
		// The search must start before setVisible, which blocks until the dialog closes when it is
		// modal.
		startTask(null);
		setVisible(true);
	}

	private void showPage(AbstractSettingsPanel next) {
		page = next;
		getMainPanel().removeAll();
		getMainPanel().add(page, BorderLayout.CENTER);
		getMainPanel().revalidate();
		getMainPanel().repaint();
		updateButtons();
	}

	private void startTask(ThrowingTask work) {
		// The state is set before the thread starts, and updateButtons disables both buttons while
		// the task runs.
		task = work;
		taskError = null;
		running = true;
		updateButtons();
		Thread thread = new Thread(new DbClosure1(this));
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Runs in the background: the pending task, or else the current page's search.
	 */
	void runTask() {
		ThrowingTask work = task;
		if (work == null) {
			// With no task, the page's onDeactivate runs on this background thread, outside the
			// try.
			page.onDeactivate();
			return;
		}
		try {
			work.execute();
		} catch (Exception e) {
			// The error is kept for refresh on the event thread instead of being thrown here.
			taskError = e;
		}
	}

	/**
	 * Back on the event thread after a background task: show its outcome.
	 */
	void refresh() {
		ThrowingTask work = task;
		Exception error = taskError;
		// The task state is cleared first. A task that succeeds closes the dialog; a failed one
		// shows the error and lets the user try again.
		task = null;
		taskError = null;
		running = false;
		if (work != null) {
			if (error != null) {
				new LicenseErrorDialog(this, Flags.getInstance(), error).displayDialog();
			} else {
				dispose();
				return;
			}
		}
		updateButtons();
	}

	/**
	 * Enable the buttons as the current page allows.
	 */
	public void updateButtons() {
		// Does nothing until both a page and the buttons exist.
		if (page == null || nextButton == null) {
			return;
		}
		nextButton.setText(page.canSave() ? "" : "");
		nextButton.setEnabled(!running && page.isValidInput());
		cancelButton.setEnabled(!running && page.canClose());
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (ACTION_NEXT.equals(command) || ACTION_ENTER.equals(command)) {
			// Enter does not go through the button, so the running and enabled checks are repeated
			// here.
			if (running || page == null || !nextButton.isEnabled()) {
				return;
			}
			if (page.canSave()) {
				// The cast relies on only the LicenseSetup page returning true from canSave.
				startTask(((LicenseSetup) page).createApplyTask());
				return;
			}
			AbstractSettingsPanel next = page.createPage();
			// With no next page the dialog stays on the current page.
			if (next != null) {
				showPage(next);
			}
		} else if (ACTION_CANCEL.equals(command) || ACTION_ESCAPE.equals(command)) {
			// Cancel is ignored while a task runs, so refresh never runs after dispose.
			if (!running) {
				dispose();
			}
		}
	}

	@Override
	public void windowClosing(java.awt.event.WindowEvent e) {
		// Closing the window is ignored while a task runs, as with Cancel.
		if (!running) {
			dispose();
		}
	}
}
