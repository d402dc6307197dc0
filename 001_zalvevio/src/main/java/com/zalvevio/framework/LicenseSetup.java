package com.zalvevio.framework;

import com.zalvevio.baseimplementation.license.Flags;
import com.zalvevio.baseimplementation.license.LicenseSettings;

import java.awt.BorderLayout;

/**
 * Last wizard page: the licence server settings. Applying hands the licence data of the
 * {@link LicenseSummaryPage} and these settings to the licence manager ({@link LicenseApplyAction}).
 */
class LicenseSetup extends AbstractSettingsPanel {
	private static final long serialVersionUID = 2914307723612452601L;

	/** The page that holds the licence data. */
	final LicenseSummaryPage editor;

	/** The licence server settings to apply; taken from the panel when the user applies. */
	LicenseSettings license;

	private final ProxySettingsPanel settingsPanel;

	public LicenseSetup(LicenseStatusDialog owner, LicenseSummaryPage editor) {
		super(owner, "");
		this.editor = editor;
		try {
			// If the current licence can't be read, the page starts from default settings so it
			// still opens.
			license = Flags.getInstance().getCurrentLicense();
		} catch (Exception e) {
			e.printStackTrace();
			license = new LicenseSettings();
		}
		settingsPanel = new ProxySettingsPanel(license);
		settingsPanel.setOpaque(false);
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(settingsPanel, BorderLayout.CENTER);
		settingsPanel.updateEnabledStates();
	}

	/**
	 * @return the task that applies the entered licence data and settings
	 */
	ThrowingTask createApplyTask() {
		// The settings are read from the panel only now, so all edits up to the apply are
		// included.
		license = settingsPanel.getSettings();
		return new LicenseApplyAction(this);
	}

	@Override
	public boolean isValidInput() {
		// Always valid, so Next is enabled whenever no task is running.
		return true;
	}

	@Override
	public boolean hasChanges() {
		return true;
	}

	@Override
	public AbstractSettingsPanel createPage() {
		// The last page: there is no next page. canSave returning true makes the dialog create the
		// apply task instead.
		return null;
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public boolean canSave() {
		return true;
	}
}
