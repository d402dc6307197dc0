package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.io.File;

public abstract class ImportNavigator extends Navigator {

    public ImportNavigator() {
        super();
    }

    abstract public void importFile(File file [], ImportPlugin plugin, TextObservable dialog,
                                    Activity act, boolean newTps, boolean template);

    /**
     *
     * @return true if it is possible to use this import in the current state
     */
    public abstract boolean canImportInCurrentState();
}
