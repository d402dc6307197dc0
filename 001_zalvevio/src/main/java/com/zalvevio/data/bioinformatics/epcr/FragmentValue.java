/*
 * Plain serializable record of one PCR fragment: forward and reverse primer positions, names,
 * sequences, ids, mismatch counts and melting points, plus the fragment length and sequence name.
 */
package com.zalvevio.data.bioinformatics.epcr;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted form of a Fragment.
 */
public class FragmentValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Forward and reverse values are kept as paired fields, so a new primer attribute needs both.
     */
    public int fwdPosition;
    public int revPosition;
    public int fragmentLength;
    public int otherFragment;
    public int fwdMisPrimes;
    public int revMisPrimes;
    public double fwdMeltingPoint;
    public double revMeltingPoint;
    public String fwdName;
    public String revName;
    public String fwdSeq;
    public String revSeq;
    public Object region;
    public List<String> ids;
    public String fwdPrimerId;
    public String revPrimerId;
    public String sequenceName;
}
