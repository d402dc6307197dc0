/*
 * Receives the data of a track session as result parts.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

public interface TrackSessionDataHandler<D> extends TrackSessionResultHandler<ResultPart<D>> { }
