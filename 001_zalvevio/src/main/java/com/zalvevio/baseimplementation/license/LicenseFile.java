/*
 * Reads a text file into a map of License entries, each keyed by the text after the first space on
 * its header line. For each header, following lines are read until a blank line or end of file.
 * Lines carrying stored markers set owner, version range, expiry, key and raw text on the License,
 * and the key and raw text may continue over several lines through readMultiline. hasKey and
 * hasFeature report whether any entry was a trial or a developer license.
 */
package com.zalvevio.baseimplementation.license;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LicenseFile extends Object
{
    private String path;
    private String name;
    private Map entries;
    private boolean hasKey;
    private boolean hasFeature;
    private static final String strings [] = new String [] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Restores a stored string by XOR-ing each character with a five-value key.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 30;
                break;

            case 1:
                key = 26;
                break;

            case 2:
                key = 22;
                break;

            case 3:
                key = 35;
                break;

            default:
                key = 7;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return (new String(ac)).intern();
    }

    public LicenseFile(File file)
        throws IOException
    {
        int flag = License.branchFlag;
        hasKey = false;
        hasFeature = false;
        // Path and name are fixed at construction; toString returns the absolute path.
        path = file.getAbsolutePath();
        name = file.getName();
        entries = new HashMap();
        BufferedReader bufferedreader = new BufferedReader(new FileReader(file));
        String s;
        while((s = bufferedreader.readLine()) != null) 
        {

            // Lines without the header marker strings[5] are skipped, so text before the first
            // header is ignored.
            if(s.indexOf(strings[5]) == -1)
                continue; 
            // If the line has no space, indexOf gives -1 and the whole line becomes the entry
            // name.
            String s1 = s.substring(s.indexOf(" ") + 1);
            if(flag != 0)
                return;
            License license = new License(s1);
            // This loop reads from the same reader, so the outer loop resumes after the blank line
            // that ended the entry.
            for(;;)
            {
                String s2;
                if((s2 = bufferedreader.readLine()) == null)
                    break;
                s2 = s2.trim();
                // An empty line ends the current entry
                if(s2.equals(""))
                {
                    if(flag == 0)
                        break;
                    AbstractDrawingNode.counter++;
                }
                if(s2.indexOf(strings[3]) != -1)
                    license.setOwner(s2.substring(s2.indexOf("") + 2));
                if(s2.indexOf(strings[6]) != -1)
                {
                    String s5 = s2.substring(s2.indexOf("") + 2);
                    try
                    {
                        // A malformed version range is printed and skipped, and reading goes on
                        // with the next line.
                        license.setMinVersion(Integer.parseInt(s5.substring(0, s5.indexOf(""))));
                        license.setMaxVersion(Integer.parseInt(s5.substring(s5.indexOf("") + 1, s5.length())));
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                if(s2.startsWith(strings[1]))
                {
                    String s3 = s2.substring(s2.indexOf("") + 2);
                    try
                    {
                        // A new formatter is built with pattern strings[0] for each expiry line; a
                        // parse failure leaves the expiry unset.
                        java.text.SimpleDateFormat simpledateformat = new SimpleDateFormat(strings[0]);
                        license.setExpiry(simpledateformat.parse(s3));
                    }
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                }
                // readMultiline may read more lines from the same reader, and those lines are not
                // checked for other markers.
                if(s2.indexOf(strings[4]) != -1)
                    license.setKey(readMultiline(s2, bufferedreader));
                if(s2.indexOf(strings[2]) != -1)
                    license.setRawText(readMultiline(s2, bufferedreader));
            }
            if(license.isTrial())
                hasKey = true;
            if(license.isDeveloper())
                hasFeature = true;
            // A later entry with the same name replaces the earlier one in the map.
            entries.put(s1, license);
        }
        bufferedreader.close();
    }

    /**
     * Returns the text of a field that may continue on later lines, recursing on the next line
     * read while the current one ends with the continuation mark. Any exception in a call, such as
     * a null line at end of file, makes that call return an empty string.
     */
    private String readMultiline(String s, BufferedReader bufferedreader)
    {
        try
        {
            String s1 = "";
            s1 = s.substring(s.indexOf("") + 1, s.lastIndexOf(""));
            if(License.branchFlag != 0)
                return s;
            if(!s.endsWith(""))
            {
                s = s1;
                return s;
            }
            return s1 + readMultiline(bufferedreader.readLine(), bufferedreader);
        }
        catch(Exception exception)
        {
            return "";
        }
    }

    public String getPath()
    {
        return path;
    }

    public String getName()
    {
        return name;
    }

    public License getEntry(String s)
    {
        return (License)entries.get(s);
    }

    public boolean hasEntry(String s)
    {
        return entries.containsKey(s);
    }

    /**
     * This is the map's live values view, so it reflects the map rather than a copy.
     */
    public Collection getEntries()
    {
        return entries.values();
    }

    /**
     * True when at least one entry reported isTrial.
     */
    public boolean hasKey()
    {
        return hasKey;
    }

    /**
     * True when at least one entry reported isDeveloper.
     */
    public boolean hasFeature()
    {
        return hasFeature;
    }

    public String toString()
    {
        return path;
    }

}
