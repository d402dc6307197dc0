/*
 * Turns a count of hours into a readable label built from a fixed table of text pieces, and keeps
 * both the count and the label. The constructor stores the hours and asks describeHours for the
 * label, which toString then returns.
 */
package com.zalvevio.baseimplementation.license;

public class Duration
{

    /**
     * Seven text pieces restored once at class load; describeHours uses indexes 0 to 5 and the
     * constructor uses index 6 only as a first value.
     */
    private static final String labels[] = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private int hours;
    private String text;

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
                key = 27;
                break;

            case 1:
                key = 32;
                break;

            case 2:
                key = 11;
                break;

            case 3:
                key = 26;
                break;

            default:
                key = 51;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return (new String(ac)).intern();
    }

    public int getHours()
    {
        return hours;
    }

    public String toString()
    {
        return text;
    }

    public Duration(int i)
    {
        text = labels[6];
        hours = i;
        text = describeHours(i);
    }

    /**
     * When Flags.branchFlag is false, the count is split into whole days and leftover hours: for
     * 50, 50/24 = 2 days and 50%24 = 2 hours give "2"+labels[2]+labels[5]+"2"+labels[4]. When the
     * flag is true, only the day count and labels[2] are shown.
     */
    public static String describeHours(int i)
    {
        boolean flag = Flags.branchFlag;
        String s = "";
        if(!flag)
        {
            if(i == 1)
                return labels[0];
            if(i < 24)
                return i + labels[4];
            if(i / 24 == 1)
                s = labels[1];
            else
                s = i / 24 + labels[2];
            // For 25, 25/24 = 1 picks labels[1] and 25%24 = 1 appends labels[3], with no labels[5]
            // joining piece.
            if(i % 24 == 1)
                return s + labels[3];
            if(i % 24 != 0)
                s = s + labels[5] + i % 24 + labels[4];
            return s;
        }
        return i / 24 + labels[2];
    }

}
