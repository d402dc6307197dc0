/*
 * Reports licensing events on the console as a LicenseHandler: server and plugin errors, status,
 * licence sets, banner and notice each print entries from the strings table to standard error or
 * standard output. The table is built once in the static initializer by XOR-ing each stored
 * character with a key chosen by its position modulo five, and the methods only index into it. The
 * error handlers return a LicenseHandler result code for the caller. Both error paths read
 * Flags.flowFlag first and take a different route when it is set.
 */
package com.zalvevio.baseimplementation.license;

import com.zalvevio.api.base.license.LicensablePlugin;
import com.xformation.lmx.LmxException;

import java.util.Set;
import java.util.StringTokenizer;

public class DefaultLicenseHandler extends LicenseHandler {
    
    private static final String[] strings;
    static
    {
        // the strings are stored XOR-masked with a five-value key
        String[] strs = new String[11];
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < strs.length; index++)
        {
            char[] cs = encoded[index].toCharArray();
            for (int n = 0; n < cs.length; n++)
            {
                int key;
                // Cycling five keys means characters n and n+5 share a key; for example positions
                // 0, 5 and 10 are all XOR-ed with 81.
                switch (n%5)
                {
                    case 0: key = 81; break;
                    case 1: key = 92; break;
                    case 2: key = 46; break;
                    case 3: key = 123; break;
                    default: key = 116; break;
                }
                cs[n] = ( char ) (cs[n]^key );
            }
            // Interning lets equal decoded entries share one String instance.
            strs[index] = new java.lang.String(cs).intern();
        }
        strings = strs;
    }
    
    
    public DefaultLicenseHandler(Flags manager) {
        super(manager);
    }
    
    
    /**
     * Prints the server error between two separator lines, filtering its message line by line, and
     * returns RESULT_CONTINUE once the try block is done.
     */
    public int handleServerError(String name, int major, int minor, Exception e) {
        boolean clinit= Flags.flowFlag;
        System.err.println(strings[7]);
        System.err.println(strings[1]);
        String shortMsg=null;
        try {
            shortMsg=e.getMessage();
            // An LmxException carries a fuller error text in getErrorStr, which replaces the plain
            // message.
            if (clinit || e instanceof LmxException)
            shortMsg=((LmxException)e).getErrorStr();
            StringTokenizer st= new StringTokenizer(shortMsg,"\n");
            boolean anySuggestions=false;
            
            // Lines equal to either of two fixed entries, and empty lines, are dropped; any other
            // line is printed and records that something was shown.
            while(st.hasMoreTokens())
            {
                String line=st.nextToken();
                boolean equals=line.equals(strings[4]);
                if (clinit)
                {
                    anySuggestions=equals;
                    break;
                }
                if (equals)
                    continue;
                equals=line.equals(strings[5]);
                if (equals) continue;
                equals=line.equals("");
                if (equals)
                    continue;
                anySuggestions=true;
                System.err.println(line);
            }
            // When every line was filtered out, a fallback entry is printed in their place.
            if (!anySuggestions)
            {
               java.lang.System.err.println(strings[6]);
            }
        } catch (Exception e2) {
            // A failure while reading or splitting the message, such as a null message reaching
            // StringTokenizer, is reported here so the closing separator is still printed.
            e2.printStackTrace();
        }
        System.err.println(strings[1]);
        return LicenseHandler.RESULT_CONTINUE;
    }
    
    public void showStatus() {
        java.lang.System.err.println(strings[9]);
    }
    
    public void reset() {
    }
    
    
    public int handleLicenseSet(Set set) {
        java.lang.System.err.println(strings[8]);
        return RESULT_CONTINUE;
    }
    
    /**
     * When Flags.flowFlag is set, nothing is printed and the result is 1 for an LmxException and 0
     * otherwise. When the flag is clear, the message is printed between separators and the result
     * is RESULT_CONTINUE, which is 2.
     */
    public int handlePluginError(LicensablePlugin lp, Exception e) {
        boolean clinit = Flags.flowFlag;
        String shortMessage=e.getMessage();
        boolean usableMsg = (e instanceof LmxException);
        int ret=usableMsg ? 1 : 0;
        if (!clinit)
        {
            if (usableMsg)
                shortMessage=((LmxException)e).getErrorStr();

            java.lang.System.err.println(strings[0]);
            java.lang.System.err.println(strings[1]);
            java.lang.System.err.println(shortMessage);
            java.lang.System.err.println(strings[1]);
            java.lang.System.err.println(strings[2]);
            ret=LicenseHandler.RESULT_CONTINUE;
        }
        return ret;
    }
    
    
    public void showBanner() {
        System.out.println(strings[3]);
    }
    public void showNotice() {
        System.out.println(strings[10]);
    }
    
}
