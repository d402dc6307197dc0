/*
 * Checked exception whose message is a fixed restored prefix followed by the given detail.
 * getDetail returns the detail alone, without the prefix.
 */
package com.zalvevio.baseimplementation.license;

public class LicenseException extends Exception
{

    private static final long serialVersionUID = 5718600158444764759L;
    private String detail;
    /**
     * Restored once at class load and placed in front of every message this class builds.
     */
    private static final String prefix = decode("");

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
                key = 47;
                break;

            case 1:
                key = 17;
                break;

            case 2:
                key = 126;
                break;

            case 3:
                key = 73;
                break;

            default:
                key = 65;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return (new String(ac)).intern();
    }

    public LicenseException(String s)
    {
        // For detail s the message is prefix + s; a null s appears in the message as the text
        // "null", while getDetail returns null.
        super(prefix + s);
        detail = s;
    }

    public String getDetail()
    {
        return detail;
    }

}
