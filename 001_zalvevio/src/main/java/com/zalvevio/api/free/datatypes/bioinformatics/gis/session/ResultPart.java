/*
 * A result with its start and end coordinates and whether it is complete.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

public interface ResultPart<D> {
    public D getResult();
    public int getStart();
    public int getEnd();
    public boolean isComplete();
}
