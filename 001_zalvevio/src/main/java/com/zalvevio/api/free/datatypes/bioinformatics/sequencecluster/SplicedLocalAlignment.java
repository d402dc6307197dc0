/*
 * Adds no members to ScatteredLocalAlignment and only gives that contract a narrower type.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface SplicedLocalAlignment extends ScatteredLocalAlignment{
}
