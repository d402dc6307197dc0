package com.zalvevio.api.base.process;

/**
 * The RemoteClcProcess interface designates that a process is remote and needs to be handled in a special way.
 */
public interface RemoteClcProcess {

}
