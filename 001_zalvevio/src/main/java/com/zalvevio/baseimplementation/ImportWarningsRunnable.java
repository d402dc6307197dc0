/*
 * When run, passes the stored warning list and plugin to the owner's errorHandler.showWarnings.
 * The list is held by reference, so changes made before run appear in what is shown.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.io.ImportPlugin;

import java.util.List;

class ImportWarningsRunnable implements Runnable
{
    final List warnings;
    final ImportPlugin plugin;
    final ImportTask owner;
    
    ImportWarningsRunnable(final ImportTask owner, final List warnings, final ImportPlugin plugin) {
        this.owner = owner;
        this.warnings = warnings;
        this.plugin = plugin;
    }
    
    @Override
    public void run() {
        this.owner.errorHandler.showWarnings(this.warnings, this.plugin);
    }
}
