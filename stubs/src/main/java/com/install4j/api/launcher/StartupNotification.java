package com.install4j.api.launcher;

/**
 * Stand-in for the installer launcher's startup notification API, which no registry serves.
 * The native launcher hands the command line of a further start of the program to a listener.
 */
public class StartupNotification {

    /** Receives the command line of each further start of the program. */
    public interface Listener {
        void startupPerformed(String parameters);
    }
}
