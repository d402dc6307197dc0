/*
 * Checked exception whose message is a fixed restored prefix followed by the given detail.
 * getDetail returns the detail alone, so callers can show it without the prefix.
 */
package com.zalvevio.baseimplementation.license;

public class LicenseKeyException extends Exception
{

    private static final long serialVersionUID = 3327897196952545271L;
    private String detail;
    /**
     * Restored once at class load with this class's own five-value key, then placed in front of
     * every message.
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
                key = 113;
                break;

            case 1:
                key = 107;
                break;

            case 2:
                key = 92;
                break;

            case 3:
                key = 67;
                break;

            default:
                key = 123;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return (new String(ac)).intern();
    }

    public LicenseKeyException(String s)
    {
        // For detail s the message is prefix + s; a null s shows as the text "null" in the
        // message.
        super(prefix + s);
        detail = s;
    }

    public String getDetail()
    {
        return detail;
    }

}
