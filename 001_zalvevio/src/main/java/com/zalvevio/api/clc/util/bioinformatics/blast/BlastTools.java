/*
 * Helpers for BLAST data: choosing a database string from a BlastOutput's program, building
 * BlastServerSettings from a plugin's stored preferences, moving the pattern-matching part of
 * sequence names into the accession field, and taking the highest identity or positive percentage
 * over a hit's HSPs. The public static controlFlag, read once at the start of each call, changes
 * what each method does. getMaxPosivityPercent can raise that flag when
 * AbstractDrawingNode.controlCounter is nonzero, and createServerSettings raises the counter while
 * the flag is set, so calls affect later ones through this shared state.
 */
package com.zalvevio.api.clc.util.bioinformatics.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastServerSettings;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Map;

public class BlastTools {
    public static int controlFlag;

    public BlastTools() {
    }

    /*
     * picks one of two database strings depending on the program of the BlastOutput
     */
    public static String getDatabase(BlastOutput blastOutput) {
        int flag = controlFlag;
        String blastProgram = blastOutput.getProgram();

        // A nonzero flag returns strings[5] whatever the program is. Otherwise programs equal to
        // strings[5], strings[4] or strings[6] map to strings[3], and any other value, null
        // included, gets strings[2], because equals with a null argument is false.
        if (flag != 0) {
            return strings[5];
        }

        if (strings[5].equals(blastProgram) ||
            strings[4].equals(blastProgram)) {
            return strings[3];
        }

        if (strings[6].equals(blastProgram)) {
            return strings[3];
        }

        return strings[2];
    }

    /**
     * creates a BlastServerSettings from the preferences of a plugin
     */
    public static BlastServerSettings createServerSettings(WorkbenchManager workbenchMgr) {
        int flag = controlFlag;
        Map prefsSet = (Map) workbenchMgr.getPreferenceManager().getPluginById(strings[9]).getPreferences();
        // Both numbers are stored as strings and parsed here, so a missing key or non-numeric text
        // throws NumberFormatException before any settings object exists.
        int timeOut = Integer.valueOf((String)prefsSet.get(strings[10])).intValue();
        long newTimeStamp = Long.valueOf((String)prefsSet.get(strings[8])).longValue();
        String selectedDBName = (String) (prefsSet.get(strings[7]));
        BlastServerSettings settings = new BlastServerSettings(selectedDBName, 
                                                               timeOut, 
                                                               newTimeStamp);
        if (flag != 0) {
            AbstractDrawingNode.controlCounter++;
        }
        return settings;
    }

    public static void correctWrongLabels(ClcObject[] objects) {
        int flag = controlFlag;
        // With a nonzero flag only objects[0] is looked at, and only when it is a SequenceList.
        // Otherwise every element is visited: lists entry by entry, single Sequences through
        // correctWrongLabel, and other ClcObject types are skipped.
        if (flag != 0) {
            if (objects.length > 0 && objects[0] instanceof SequenceList) {
                correctWrongLabel((Sequence) objects[0]);
            }
            return;
        }
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] instanceof SequenceList) {
                SequenceList seqList = (SequenceList)objects[i];
                // lists with more than 10000 sequences are left unchanged
                for (int j = (seqList.size() > 10000) ? seqList.size() : 0; j < seqList.size(); j++) {
                    boolean found = seqList.getSequence(j).getName().indexOf("") != -1;
                    if (found) {
                        // strings[1] is used as a regular expression, and the name needs at least
                        // one match or index 1 throws; only the two leading pieces are used. Each
                        // piece is trimmed and tested against strings[0] as a whole-string match,
                        // with the first piece winning when both match. The untrimmed piece is
                        // stored as the accession and the other piece becomes the name.
                        String first = seqList.getSequence(j).getName().split(strings[1])[0];
                        String second = seqList.getSequence(j).getName().split(strings[1])[1];
                        if (first.trim().matches(strings[0])) {
                            seqList.getSequence(j).setAccession(first);
                            seqList.getSequence(j).setName(second);
                        } else if (second.trim().matches(strings[0])) {
                            seqList.getSequence(j).setAccession(second);
                            seqList.getSequence(j).setName(first);
                        }
                    }    
                }
            } 
            else if (objects[i] instanceof Sequence) { // block runs on single Sequence (Not in List)
                Sequence seq = (Sequence)objects[i];
                correctWrongLabel(seq);
            }
        }
    }

    public static void correctWrongLabel(Sequence sequence) {
        int flag = controlFlag;
        int index = sequence.getName().indexOf("");
        // The test flips with the flag: at zero a hit means index != -1, otherwise index != 0.
        boolean found = (flag == 0) ? index != -1 : index != 0;
        if (found) {
            String first = sequence.getName().split(strings[1])[0];
            String second = sequence.getName().split(strings[1])[1];
            if (first.trim().matches(strings[0])) {
                sequence.setAccession(first);
                sequence.setName(second);
                // With a nonzero flag this undoes the assignment just made, leaving the second
                // piece as accession and the first as name. The else branch below runs only when
                // the flag is zero.
                if (flag != 0) {
                    sequence.setAccession(second);
                    sequence.setName(first);
                }
            } else if (flag == 0 && second.trim().matches(strings[0])) {
                sequence.setAccession(second);
                sequence.setName(first);
            }

        }
    }

    /*
     * goes through Hsps to find highest Identity percent amongst these Hsps
     */
    public static double getMaxIdentityPercent(BlastHit blastHit) {
            int flag = controlFlag;
            // Starting from 0 means an empty HSP array, or one with only negative percentages,
            // returns 0. For example, 85.0, 92.5 and 70.0 give 92.5, while a nonzero flag stops
            // after the first HSP and returns 85.0.
            double max = 0;
            double temp;
            BlastHsp hspArray[] = blastHit.getHsps();
            for (int j=0; j<hspArray.length; j++) {
                temp = Math.max(max, hspArray[j].getIdentityPercent());
                max = temp;
                if (flag != 0) {
                    break;
                }
            }
            return max;
        }

    /*
     * goes through Hsps to find highest Positive percent amongst these Hsps
     */
    public static double getMaxPosivityPercent(BlastHit blastHit) {
            int flag = controlFlag;
            double max = 0;
            double temp;
            BlastHsp hspArray[] = blastHit.getHsps();
            for (int j=0; j<hspArray.length; j++) {
                temp = Math.max(max, hspArray[j].getPositivePercent());
                max = temp;
                if (flag != 0) {
                    break;
                }
            }
            // When the counter is nonzero, controlFlag becomes the value read at entry plus one,
            // which changes the branches taken by later calls that read it.
            if (AbstractDrawingNode.controlCounter != 0) {
                controlFlag = flag + 1;
            }
            return max;
        }


    private static final String[] strings;

    // XOR-decodes the encoded string table
    static {
        // Same decoding as a position-keyed XOR, cycling through keys 29, 47, 127, 100 and 118 by
        // index modulo 5.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 118;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            strings[n] = new String(chars).intern();
        }
    }
}
