/*
 * Combines the paired-end and spliced local alignment contracts in one type without adding
 * methods.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface PairedEndSplicedLocalAlignment extends PairedEndLocalAlignment, SplicedLocalAlignment {

}
