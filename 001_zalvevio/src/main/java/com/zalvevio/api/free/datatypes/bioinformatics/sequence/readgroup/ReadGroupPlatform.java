package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

/**
 * The sequencing platforms that reads can come from (the platform values of the SAM format).
 */
public enum ReadGroupPlatform {
    /**
     * Constant names are spelled as the SAM format platform values.
     */
    CAPILLARY,
    LS454,
    ILLUMINA,
    SOLID,
    HELICOS,
    IONTORRENT,
    PACBIO
}
