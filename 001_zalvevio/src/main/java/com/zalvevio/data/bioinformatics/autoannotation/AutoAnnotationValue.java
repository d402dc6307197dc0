/*
 * Holds the persisted state of an auto annotation object as public fields added to those of
 * CLCObjectImplValue: the query sequence, three status texts, and the lists of hit sequences,
 * sub-sequence and ORF BLAST outputs, and result sequences.
 */
package com.zalvevio.data.bioinformatics.autoannotation;

import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.HitSequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.OrfBlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.ResultSequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.SubSeqBlastOutput;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of an AutoAnnotationObject.
 */
public class AutoAnnotationValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object, so a reader must cast it to whatever type was stored.
     */
    public Object querySeq;
    public String blastStatus;
    public String hitSeqStatus;
    public String annoStatus;
    /**
     * The four lists hold api objects directly rather than their value classes, such as
     * HitSequenceValue.
     */
    public List<HitSequence> hitSeqs;
    public List<SubSeqBlastOutput> subSeqBos;
    public List<OrfBlastOutput> orfBos;
    public List<ResultSequence> resultSeqs;
}
