/*
 * Supplies ReadGroupBuilder instances through its single creation method.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

public interface ReadGroupFactory {
    ReadGroupBuilder createReadGroupBuilder();
    
}
