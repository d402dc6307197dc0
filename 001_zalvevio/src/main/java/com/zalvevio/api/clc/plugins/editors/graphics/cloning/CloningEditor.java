package com.zalvevio.api.clc.plugins.editors.graphics.cloning;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

/**
 * The editor in which sequences are cloned (cut and joined with restriction enzymes).
 */
public interface CloningEditor extends SequenceTypeEditor {
}
