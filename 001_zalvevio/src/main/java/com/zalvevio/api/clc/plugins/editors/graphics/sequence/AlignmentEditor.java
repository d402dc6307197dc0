/*
 * Adds to a multi-sequence editor, whose rows can be marked, a getter for the alignment it edits.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * An editor of an alignment.
 */
public interface AlignmentEditor extends MultiSequenceEditor {

    Alignment getAlignment();
}
