/*
 * Runs as a thread that waits one minute and then calls checkLicenses on the shared Flags object
 * every two minutes in an endless loop. An interrupt only cuts the current wait short.
 */
package com.zalvevio.baseimplementation.license;

public class LicenseChecker extends Thread{
    
    public static final  int INITIAL_DELAY = (1000*60);
    public static final  int CHECK_INTERVAL=(1000*60*2);
    private Flags manager;
    public LicenseChecker(Flags manager) {
        this.manager=manager;
    }
    
    public void run() {
        try {
            sleep(INITIAL_DELAY);
        } catch (InterruptedException ie) {
        }
        while(true) {
            manager.checkLicenses();
            try {
                sleep(CHECK_INTERVAL);
            } catch (InterruptedException ie) {
            }
        }
    }
    
}
