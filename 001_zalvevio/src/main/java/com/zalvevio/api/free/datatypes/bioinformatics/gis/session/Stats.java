package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * The statistics that a stats graph session gives for each bucket of values.
 */
public enum Stats {
    MIN,
    AVG,
    MAX
}
