package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Utilities related to track data access.
 *
 * 
 */
public class TrackDataAccessTools {

    private TrackDataAccessTools() {
    }
}
