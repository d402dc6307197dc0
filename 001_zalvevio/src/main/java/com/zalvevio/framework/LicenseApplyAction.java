/*
 * Task that first copies the license data from the owning setup's editor into the shared Flags
 * instance, then applies the setup's license there.
 */
package com.zalvevio.framework;

import com.zalvevio.baseimplementation.license.Flags;

class LicenseApplyAction implements ThrowingTask {

    final LicenseSetup owner;

    LicenseApplyAction(LicenseSetup setup) {
        owner = setup;
    }

    @Override
    public void execute() throws Exception {
        Flags.getInstance().setLicenseData(owner.editor.getLicenseData());
        Flags.getInstance().applyLicense(owner.license);
    }
}
