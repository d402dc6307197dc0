/*
 * Checks that after one folder has been seen, two files sharing a base name in a second folder get
 * one group name.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class NgsGroupNameProviderTest {

    @Test
    public void filesOfASecondFolderShareOneGroup() {
        NgsGroupNameProvider provider = new NgsGroupNameProvider();
        provider.getGroupName(new File("/a/run.sff"), "run");
        String first = provider.getGroupName(new File("/b/run.sff"), "run");
        assertEquals(first, provider.getGroupName(new File("/b/run.fastq"), "run"));
    }
}
