package com.zalvevio.api.base.test;

/**
 * TPResultType for a successful test.
 */
public class TPResultTypeOK implements TPResultType
{

    private static final String typeDesc = "";

    /**
     *  Constructor for TPResultTypeOK
     */
    public TPResultTypeOK()
    {
    }

    /**
     * 
     * @return an empty string.
     */
    public String getMessage()
    {
        return "";
    }

    /**
     * Static constructor
     * 
     * @return an instance of TPResultTypeOK
     */
    public static TPResultTypeOK instance()
    {
        return new TPResultTypeOK();
    }

    /**
     * 
     * @return the type description.
     */
    public String getTypeDesc()
    {
        return typeDesc;
    }

}
