/*
 * Creates a bug-submit wizard model from a workbench manager, stacktrace text and the related
 * throwables.
 */
package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;

public interface BugSubmitWizardFactory {
    BugSubmitWizardModel createBugSubmitWizard(WorkbenchManager workbenchManager, String stacktrace, List<? extends Throwable> throwables);
}
