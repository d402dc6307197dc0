/*
 * Checks that the hit text for a query in a negative frame numbers the query rows downward from
 * queryTo across the 60-column row break.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlastTextFormatterTest {

    @Test(timeout = 10000)
    public void reverseStrandQueryRowStartsAtTheQueryEnd() {
        BlastHsp hsp = new BlastHsp();
        hsp.qseq = "MKVLA-" + "W".repeat(64);
        hsp.hseq = "MKVLAG" + "Y".repeat(64);
        hsp.midline = "MKVLA " + " ".repeat(64);
        hsp.alignLen = 70;
        hsp.queryFrom = 94;
        hsp.queryTo = 300;
        hsp.queryFrame = -2;
        hsp.hitFrom = 1;
        hsp.hitTo = 70;
        String text = BlastTextFormatter.createHitText(new BlastHit(), hsp, new BlastOutput("rid")).toString();
        // The first row spans 60 columns: 59 residues and one gap, so 59 × 3 = 177 bases and 300 −
        // 177 + 1 = 124. The next row then starts at 123.
        assertTrue(text, text.contains("300" + hsp.qseq.substring(0, 60) + "124\n"));
        assertTrue(text, text.contains("123" + hsp.qseq.substring(60)));
    }
}
