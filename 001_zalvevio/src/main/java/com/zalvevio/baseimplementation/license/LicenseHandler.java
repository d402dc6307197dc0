/*
 * Defines the callbacks for reporting licence server and plugin errors, licence sets, status,
 * banner and notice, and keeps the Flags object given at construction. The error and licence-set
 * callbacks answer with one of three result codes: retry, continue or abort.
 */
package com.zalvevio.baseimplementation.license;

import com.zalvevio.api.base.license.LicensablePlugin;

import java.util.Set;

public abstract class LicenseHandler {
    
    public static int RESULT_RETRY=1;
    public static int RESULT_CONTINUE=2;
    public static int RESULT_ABORT=3;
    
    protected Flags manager;
    
    public LicenseHandler(Flags manager) {
        this.manager=manager;
    }
    
    public abstract int handleServerError(String name, int major, int minor, Exception e);
    
    public abstract int handlePluginError(LicensablePlugin lp,Exception e);
    
    public abstract void showStatus();
    
    public abstract int handleLicenseSet(Set set);
    
    public abstract void showBanner();
    
    public abstract void showNotice();
}
