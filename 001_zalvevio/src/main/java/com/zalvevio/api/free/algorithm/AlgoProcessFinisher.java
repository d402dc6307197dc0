/*
 * Runnable that finishes an AlgoProcess. It picks a base message from whether the progress
 * measurer asked to stop, adds text for an out-of-memory state or for collected exceptions, and
 * sets the current activity to match. It then sets progress to 1.0, stops the process, and adds
 * the algo name plus the built message to the process log when there is a log.
 */
package com.zalvevio.api.free.algorithm;

import java.util.List;

    class AlgoProcessFinisher
implements Runnable
{

    public void run() {
        int flag = AlgoAction.controlFlag;
        String s=null;
        // shouldStop picks the base message: index 3 when a stop was asked for, index 2 otherwise.
        if(process.progressMeasurer.shouldStop())
            s = messages[3];
        else
            s = messages[2];
        // With controlFlag at 0, running out of memory takes priority over any collected
        // exceptions: it adds message 6 and sets activity 4, and the exception list is not
        // checked.
        if(flag == 0 && outOfMem) {
            s += messages[6];
            process.progressMeasurer.setCurrentActivity(messages[4]);
        } else {
            // With the control flag set the out-of-memory state is tested instead of the exceptions
            boolean clean = flag == 0 ? exceptions.isEmpty() : outOfMem;
            // A non-empty exception list adds message 5 followed by the list's string form, and
            // sets activity 0.
            if(!clean) {
                s += messages[5] + exceptions + "";
                process.progressMeasurer.setCurrentActivity(messages[0]);
            }
            if(clean || flag != 0) {
                s += "";
                process.progressMeasurer.setCurrentActivity(messages[1]);
            }
        }

        // Progress is set to 1.0 whichever branch ran, and this happens before doStop.
        process.progressMeasurer.setProgress(1.0D);
        process.doStop();
        // The log is optional; without one the built message is dropped after the process is
        // stopped.
        if(process.state.log != null)
            process.state.log.addEntry(process.algo.getName() + s);
    }

    final AlgoAction.AlgoProcess process;
    final boolean outOfMem;
    final List exceptions;
    private static final String messages[];
    static 
    {
        // Each slot is decoded once at class initialization, so the indexes used in run stay
        // fixed.
        String encoded[] = { "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
            messages[i] = decode(encoded[i]);
    }

    AlgoProcessFinisher(AlgoAction.AlgoProcess algoProcess, boolean outOfMemory, List list)
    {
        super();
        process = algoProcess;
        outOfMem = outOfMemory;
        exceptions = list;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded)
    {
        // Each char is XORed with a key chosen by its index modulo 5; index 12 gives 12 % 5 = 2,
        // so key 92.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 127;
                break;

            case 1:
                key = 22;
                break;

            case 2:
                key = 92;
                break;

            case 3:
                key = 20;
                break;

            default:
                key = 80;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
