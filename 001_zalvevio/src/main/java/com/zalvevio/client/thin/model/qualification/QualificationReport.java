package com.zalvevio.client.thin.model.qualification;

/**
 * The server's report on a command checked without running it; each kind of command has its own subclass.
 */
public abstract class QualificationReport {
}
