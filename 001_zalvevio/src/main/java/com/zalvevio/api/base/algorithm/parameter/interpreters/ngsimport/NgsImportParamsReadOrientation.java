/*
 * Adds a read orientation to the shared import parameters of sequencing reads. The orientation is
 * stored as the name of a PairedSequenceListTools.ReadOrientation constant in a string parameter,
 * and it is turned back into the constant with valueOf when read.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters.ngsimport;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;

/**
 * Import parameters of paired reads with the orientation of the reads of a pair.
 */
public abstract class NgsImportParamsReadOrientation extends NgsImportParamsInterpreter {

    private static final String KEY_READ_ORIENTATION = "read_orientation";

    protected NgsImportParamsReadOrientation(AlgoParameters params) {
        super(params);
        // The superclass constructor has already added its keys, so this key joins KEYS after them
        // and comes last in getKeys.
        KEYS.add(KEY_READ_ORIENTATION);
    }

    @Override
    public void setToDefault() {
        super.setToDefault();
        setReadOrientation(PairedSequenceListTools.ReadOrientation.FORWARD_REVERSE);
    }

    public PairedSequenceListTools.ReadOrientation getReadOrientation() {
        // valueOf fails with IllegalArgumentException if the stored text is not the name of a
        // constant.
        return PairedSequenceListTools.ReadOrientation.valueOf(getStringParameter(KEY_READ_ORIENTATION).getValue());
    }

    public void setReadOrientation(PairedSequenceListTools.ReadOrientation orientation) {
        putStringParameter(KEY_READ_ORIENTATION, pf.createStringParameter(KEY_READ_ORIENTATION, "", null,
                pf.createEnumParameterValueDefinition(PairedSequenceListTools.ReadOrientation.class), false, orientation.name()));
    }
}
